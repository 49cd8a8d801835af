/*
 * Builds the full-screen lose overlay: a centred container holding the background, the title over
 * its top, and two stacked labelled buttons for replay and going back to the map. Every size and
 * offset is derived from the loaded bitmaps, so the layout follows whatever images are supplied.
 * The replay button hands its click to ReplayListener and the back button to MenuListener, both
 * bound to the same battle scene.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.studio.empire.defense.R;

public class DefeatPanel extends OverlayGroup {
    public DefeatPanel(BattleScene battleScene, Paint paint) {
        super(true);
        Context context = battleScene.getContext();
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);

        Bitmap bg = ImageLoader.getBitmap("game_lose_bg");
        Bitmap title = ImageLoader.getBitmap("game_lose_title");
        Bitmap btnNormal = ImageLoader.getBitmap("lose_btn_replay_nor");
        Bitmap btnSelect = ImageLoader.getBitmap("lose_btn_replay_pre");
        Bitmap btnNormal2 = ImageLoader.getBitmap("lose_btn_back_nor");
        Bitmap btnSelect2 = ImageLoader.getBitmap("lose_btn_back_pre");
        int strokeColor = context.getResources().getColor(R.color.as);
        int w = bg.getWidth();
        // The title overlaps the background by 120 pixels, so the container is that much shorter
        // than the two images stacked end to end.
        int h = (bg.getHeight() + title.getHeight()) - 120;

        OverlayGroup container = new OverlayGroup();
        container.setWidth(w);
        container.setHeight(h);

        ImageItem bgItem = new ImageItem(bg);
        bgItem.setX((w - bgItem.getWidth()) / 2);
        // Pushes the background down so that only the last 120 pixels of the title, which stays at
        // y 0 and is added after it, lie over it.
        bgItem.setY(title.getHeight() - 120);
        container.addItem(bgItem);

        ImageItem titleItem = new ImageItem(title);
        titleItem.setX((w - titleItem.getWidth()) / 2);
        container.addItem(titleItem);

        // Splits the space below the title, minus both button heights and 40 more pixels, into
        // three equal gaps; e.g. 300 pixels left and two 80-high buttons give (300 - 160 - 40) / 3
        // = 33.
        int btnOffset = (h - (titleItem.getY() + titleItem.getHeight()) - btnNormal.getHeight() * 2
                - 40) / 3;

        String text1 = ResourceHelper.getString(context, R.string.co);
        LabeledImage btn1 = new LabeledImage(btnNormal, btnSelect, text1, paint);
        btn1.setListener(new ReplayListener(this, battleScene));
        btn1.setNormalColor(strokeColor);
        btn1.setSelectedColor(strokeColor);
        btn1.setTextSize(28, paint);
        btn1.setX((w - btn1.getWidth()) / 2);
        btn1.setY((titleItem.getY() + titleItem.getHeight()) + btnOffset);
        container.addItem(btn1);

        String text2 = ResourceHelper.getString(context, R.string.cp);
        LabeledImage btn2 = new LabeledImage(btnNormal2, btnSelect2, text2, paint);
        btn2.setListener(new MenuListener(this, battleScene));
        btn2.setNormalColor(strokeColor);
        btn2.setSelectedColor(strokeColor);
        btn2.setTextSize(28, paint);
        btn2.setX((w - btn2.getWidth()) / 2);
        btn2.setY(btn1.getY() + btn1.getHeight() + btnOffset);
        container.addItem(btn2);

        container.setX((screenWidth - w) / 2);
        container.setY((screenHeight - h) / 2);
        addItem(container);
    }
}
