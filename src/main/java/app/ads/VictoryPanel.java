/*
 * Builds the full-screen win overlay: a centred container with the background, the title over its
 * top, and a single labelled button that returns to the map through NextListener. As on the lose
 * screen, layout is derived from the bitmap sizes.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.studio.empire.defense.R;

public class VictoryPanel extends OverlayGroup {
    public VictoryPanel(BattleScene battleScene, Paint paint) {
        super(true);

        Context context = battleScene.getContext();
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);

        Bitmap bg = ImageLoader.getBitmap("game_success_bg");
        Bitmap title = ImageLoader.getBitmap("game_success_title");
        Bitmap btnNormal = ImageLoader.getBitmap("btn_n2");
        Bitmap btnSelect = ImageLoader.getBitmap("btn_s2");
        int strokeColor = context.getResources().getColor(R.color.as);
        int w = bg.getWidth();
        // The title overlaps the background by 120 pixels; e.g. a 400-high background and a
        // 200-high title give a 480-high container with the background at y 80.
        int h = (bg.getHeight() + title.getHeight()) - 120;

        OverlayGroup container = new OverlayGroup();
        container.setWidth(w);
        container.setHeight(h);

        ImageItem bgItem = new ImageItem(bg);
        bgItem.setX((w - bgItem.getWidth()) / 2);
        bgItem.setY(title.getHeight() - 120);
        container.addItem(bgItem);

        ImageItem titleItem = new ImageItem(title);
        titleItem.setX((w - titleItem.getWidth()) / 2);
        container.addItem(titleItem);

        String text2 = ResourceHelper.getString(context, R.string.cs);
        LabeledImage btn2 = new LabeledImage(btnNormal, btnSelect, text2, paint);
        btn2.setListener(new NextListener(this, battleScene));
        btn2.setNormalColor(strokeColor);
        btn2.setSelectedColor(strokeColor);
        btn2.setTextSize(28, paint);
        btn2.setX((w - btn2.getWidth()) / 2);
        // Unlike the lose screen's evenly spread buttons, the one button sits a fixed 80 pixels
        // below the title.
        btn2.setY((titleItem.getY() + titleItem.getHeight()) + 80);
        container.addItem(btn2);

        container.setX((screenWidth - w) / 2);
        container.setY((screenHeight - h) / 2);
        addItem(container);
    }
}
