package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.studio.empire.defense.R;

public class VictoryPanel extends OverlayGroup {
    /**
     * Win screen: same 120 px title/background overlap as the lose screen, with a single button
     * fixed 80 px below the title.
     */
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
        int textColor = context.getResources().getColor(R.color.as);
        int w = bg.getWidth();
        // The 120 px overlap keeps the container height equal to the visible extent of title plus
        // background.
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

        String nextText = ResourceHelper.getString(context, R.string.cs);
        LabeledImage nextButton = new LabeledImage(btnNormal, btnSelect, nextText, paint);
        nextButton.setListener(new NextListener(this, battleScene));
        nextButton.setNormalColor(textColor);
        nextButton.setSelectedColor(textColor);
        nextButton.setTextSize(28, paint);
        nextButton.setX((w - nextButton.getWidth()) / 2);
        nextButton.setY((titleItem.getY() + titleItem.getHeight()) + 80);
        container.addItem(nextButton);

        container.setX((screenWidth - w) / 2);
        container.setY((screenHeight - h) / 2);
        addItem(container);
    }
}
