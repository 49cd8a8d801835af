/*
 * Loads a scene's sprites from a data stream and sizes the on-screen view to fit the map.
 * readSprites reads the image sprites and then the widget sprites from the same stream, inserting
 * each into the map, and updateViewSize writes the view rectangle into the shared Config fields.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.util.ArrayList;

public class MapSceneLoader extends BaseScene
{
    @Override
    public void readSprites(Context context, DataInputStream in, Paint p)
            throws Exception
    {
        // The two reads must stay in this order, because both consume the same stream one after
        // the other.
        ArrayList<ImageSprite> tiles = Config.readImageSprites(in);
        int numTiles = tiles.size();
        for (int i = 0; i < numTiles; i++)
        {
            ImageSprite tile = tiles.get(i);
            insertSprite(tile);
        }
        
        ArrayList<WidgetSprite> widgets = Config.readWidgetSprites(context, in);
        int numWidgets = widgets.size();
        for (int i = 0; i < numWidgets; i++)
        {
            WidgetSprite widget = widgets.get(i);
            insertSprite(widget);
        }
    }
    
    @Override
    public void updateViewSize()
    {
        // Each axis is handled the same way: a map smaller than the screen keeps its own size and
        // is centred, e.g. map width 600 on a 1000-pixel screen gives viewWidth 600 and viewX 200;
        // otherwise the view fills the screen from 0.
        int packedWidth = getMapWidth();
        int packedHeight = getMapHeight();
        
        int maxWidth = BitmapRenderer.getScreenWidth();
        int maxHeight = BitmapRenderer.getScreenHeight();
        
        if (packedWidth < maxWidth)
        {
            Config.viewWidth = packedWidth;
            Config.viewX = (maxWidth - packedWidth) / 2;
        }
        else
        {
            Config.viewWidth = maxWidth;
            Config.viewX = 0;
        }
        
        if (packedHeight < maxHeight)
        {
            Config.viewHeight = packedHeight;
            Config.viewY = (maxHeight - packedHeight) / 2;
        }
        else
        {
            Config.viewHeight = maxHeight;
            Config.viewY = 0;
        }
    }
}
