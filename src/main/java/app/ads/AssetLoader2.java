/*
 * loadGameAssets releases UI and unused bitmaps, then prepares game ones; loadUiAssets prepares
 * UI, then clears BitmapRenderer.
 */
package app.ads;

public class AssetLoader2  {

    public static void loadGameAssets(){
        ResourceLoader.releaseUi();

        BitmapRenderer.releaseUnused();
        BitmapRenderer.updateIndices();
        ResourceLoader.prepareGame();
    }

    public static void loadUiAssets(){
        ResourceLoader.prepareUi();
        BitmapRenderer.clear();

    }

}
