package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.studio.empire.defense.R;

public class DefeatPanel extends OverlayGroup {
    /**
     * Lose screen: the title image overlaps the top of the background by 120 px, with replay and
     * back buttons stacked beneath it.
     */
    public DefeatPanel(BattleScene battleScene, Paint paint) {
        super(true);
        Context context = battleScene.getContext();
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);

        Bitmap bg = ImageLoader.getBitmap("game_lose_bg");
        Bitmap title = ImageLoader.getBitmap("game_lose_title");
        Bitmap replayNor = ImageLoader.getBitmap("lose_btn_replay_nor");
        Bitmap replayPre = ImageLoader.getBitmap("lose_btn_replay_pre");
        Bitmap backNor = ImageLoader.getBitmap("lose_btn_back_nor");
        Bitmap backPre = ImageLoader.getBitmap("lose_btn_back_pre");
        int textColor = context.getResources().getColor(R.color.as);
        int w = bg.getWidth();
        // 120 is subtracted because the background starts 120 px above the title's bottom edge.
        // Title height 200 and background height 500 give h = 580.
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

        // Splits the space below the title into three equal gaps after two button heights and 40
        // px. With h 600, title bottom 200 and button height 80: (600 - 200 - 160 - 40) / 3 = 66.
        int btnOffset = (h - (titleItem.getY() + titleItem.getHeight()) - replayNor.getHeight() * 2
                - 40) / 3;

        String replayText = ResourceHelper.getString(context, R.string.co);
        LabeledImage replayButton = new LabeledImage(replayNor, replayPre, replayText, paint);
        replayButton.setListener(new ReplayListener(this, battleScene));
        replayButton.setNormalColor(textColor);
        replayButton.setSelectedColor(textColor);
        replayButton.setTextSize(28, paint);
        replayButton.setX((w - replayButton.getWidth()) / 2);
        replayButton.setY((titleItem.getY() + titleItem.getHeight()) + btnOffset);
        container.addItem(replayButton);

        String backText = ResourceHelper.getString(context, R.string.cp);
        LabeledImage backButton = new LabeledImage(backNor, backPre, backText, paint);
        backButton.setListener(new MenuListener(this, battleScene));
        backButton.setNormalColor(textColor);
        backButton.setSelectedColor(textColor);
        backButton.setTextSize(28, paint);
        backButton.setX((w - backButton.getWidth()) / 2);
        backButton.setY(replayButton.getY() + replayButton.getHeight() + btnOffset);
        container.addItem(backButton);

        // Centering happens after the children are added. Their coordinates are relative to the
        // container, so this order does not affect them.
        container.setX((screenWidth - w) / 2);
        container.setY((screenHeight - h) / 2);
        addItem(container);
    }
}
