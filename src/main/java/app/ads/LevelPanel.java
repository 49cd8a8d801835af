/*
 * Lays out a chapter's difficulty panel over the whole screen and keeps its selected mode. A
 * centred container holds the background, the map strip and preview, a monster-group caption,
 * three mode check boxes, a close button and a start button. The saved unlock state from
 * UnlockManager picks which boxes start checked and enabled and the first caption; after that the
 * three mode listeners change selectedMode and the caption through updateModeText and uncheck the
 * other boxes through the package-visible fields.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.empire.Defense;
import com.studio.empire.defense.R;

public class LevelPanel extends OverlayGroup {
    /**
     * Mode whose caption is shown, 0 to 2; it starts from the saved state and changes on each mode
     * tap.
     */
    int selectedMode = 0;
    /**
     * Chapter index; chapter 0 loads the map1 preview and UnlockManager is queried with it as is.
     */
    int chapter;
    private CaptionImage monsterGroup;
    /**
     * Package-visible so each mode listener can uncheck the other two boxes.
     */
    CheckBox easyBox;
    CheckBox normalBox;
    CheckBox hardBox;
    private ToggleImage closeButton;
    private LabeledImage startButton;
    /**
     * Only right and top are read, as the close button's margins inside the background.
     */
    private Rect closeInset;

    /**
     * Full-screen overlay for choosing a chapter's difficulty. The three mode boxes act as one radio
     * group, and the start button stamps the chosen chapter and mode onto the item it passes on.
     */
    public LevelPanel(Context context, final int chapter) {
        this.chapter = chapter;
        setX(0);
        setY(0);
        final int screenWidth = BitmapRenderer.getScreenWidth();
        final int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);
        closeInset = new Rect(55, 52, 57, 60);

        Paint textPaint = new TextPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(35f);
        textPaint.setColor(context.getResources().getColor(R.color.bf));

        Bitmap bg = ImageLoader.getBitmap("game_level_bg");
        int panelHeight = bg.getHeight() + 60;
        Bitmap map = ImageLoader.getBitmap("maptitle_map" + (chapter + 1) + ".preview");
        Bitmap mapStrip = ImageLoader.getBitmap("game_level_map_bg");

        // Halving the leftover with >> 1 centres the panel; e.g. a 1280 screen and an 800
        // background give left = 240.
        int left = (screenWidth - bg.getWidth()) >> 1;
        int top = (screenHeight - bg.getHeight() - 60) >> 1;
        Rect panelBounds = new Rect(left, top, left + bg.getWidth(), top + panelHeight);

        Rect bgContentRect = new Rect(0, 75, bg.getWidth(), 75 + bg.getHeight());
        // The strip sits at (90, 15) in the container, and the preview below is centred on the
        // strip horizontally, 40 below its top.
        Rect stripRect = new Rect(90, 15, 90 + mapStrip.getWidth(), 15 + mapStrip.getHeight());

        int mapTop = stripRect.top + 40;
        Rect mapRectBounds = new Rect(stripRect.centerX() - map.getWidth() / 2, mapTop,
                stripRect.centerX() + map.getWidth() / 2, mapTop + map.getHeight());

        monsterGroup = new CaptionImage(ImageLoader.getBitmap("game_level_monster_group"));
        monsterGroup.setTextSize(30);
        monsterGroup.setTextColor(context.getResources().getColor(R.color.bg));
        // The caption starts 17 right of the strip's left edge and 30 below the preview's centre.
        Rect monsterGrpRect = new Rect(stripRect.left + 17, mapRectBounds.centerY() + 30,
                stripRect.left + 17 + monsterGroup.getWidth(), mapRectBounds.centerY() + 30
                + monsterGroup.getHeight());

        // This listener is on the panel itself, not the close button, which gets its listener from
        // setCloseListener.
        setListener(new CloseListener(this));

        OverlayGroup container = new OverlayGroup();
        container.setWidth(panelBounds.width());
        container.setHeight(panelBounds.height());
        container.setX(panelBounds.left);
        container.setY(panelBounds.top);
        addItem(container);

        ImageItem bgItem = new ImageItem(bg);
        bgItem.setX(bgContentRect.left);
        bgItem.setY(bgContentRect.top);
        container.addItem(bgItem);

        ImageItem mapBgItem = new ImageItem(mapStrip);
        mapBgItem.setX(stripRect.left);
        mapBgItem.setY(stripRect.top);
        container.addItem(mapBgItem);

        ImageItem mapImgItem = new ImageItem(map);
        mapImgItem.setX(mapRectBounds.left);
        mapImgItem.setY(mapRectBounds.top);
        container.addItem(mapImgItem);

        monsterGroup.setX(monsterGrpRect.left);
        monsterGroup.setY(monsterGrpRect.top);
        container.addItem(monsterGroup);

        // The first box starts 20 left of the caption's centre and 5 below the preview; each later
        // box follows the previous one's width plus a 55 or 35 gap.
        int cbLeft = monsterGrpRect.centerX() - 20;
        int cbTop = mapRectBounds.bottom + 5;

        // Only the box whose index equals the saved state starts checked.
        easyBox = new CheckBox(isModeSelected(0), ImageLoader.getBitmap("game_level_check"),
                ImageLoader.getBitmap("game_level_uncheck"),
                ImageLoader.getBitmap("game_level_disable"));
        easyBox.setText(ResourceHelper.getString(context, R.string.cj), textPaint);
        easyBox.setTextMargin(20);
        easyBox.setX(cbLeft);
        easyBox.setY(cbTop);
        easyBox.setListener(new FirstModeListener(this, context, textPaint));
        // A mode is selectable only when the saved unlock state for this chapter is at least that
        // mode's index. With a state of 1, easy and normal are enabled and hard is not.
        easyBox.setEnabled(getSavedMode() >= 0);
        container.addItem(easyBox);

        cbLeft += easyBox.getWidth() + 55;
        normalBox = new CheckBox(isModeSelected(1), ImageLoader.getBitmap("game_level_check"),
                ImageLoader.getBitmap("game_level_uncheck"),
                ImageLoader.getBitmap("game_level_disable"));
        normalBox.setText(ResourceHelper.getString(context, R.string.ck), textPaint);
        normalBox.setTextMargin(20);
        normalBox.setX(cbLeft);
        normalBox.setY(cbTop);
        normalBox.setListener(new SecondModeListener(this, context, textPaint));
        normalBox.setEnabled(getSavedMode() >= 1);
        container.addItem(normalBox);

        cbLeft += normalBox.getWidth() + 35;
        hardBox = new CheckBox(isModeSelected(2), ImageLoader.getBitmap("game_level_check"),
                ImageLoader.getBitmap("game_level_uncheck"),
                ImageLoader.getBitmap("game_level_disable"));
        hardBox.setText(ResourceHelper.getString(context, R.string.cl), textPaint);
        hardBox.setTextMargin(20);
        hardBox.setX(cbLeft);
        hardBox.setY(cbTop);
        hardBox.setListener(new ThirdModeListener(this, context, textPaint));
        hardBox.setEnabled(getSavedMode() >= 2);
        container.addItem(hardBox);

        closeButton = new ToggleImage(ImageLoader.getBitmap("game_level_close"),
                ImageLoader.getBitmap("game_level_close_press"));
        // With the inset this puts the close button 57 in from the background's right edge and 52
        // below its top.
        closeButton.setX(bgContentRect.right - closeButton.getWidth() - closeInset.right);
        closeButton.setY(bgContentRect.top + closeInset.top);
        container.addItem(closeButton);

        int strokeColor = context.getResources().getColor(R.color.as);
        Bitmap btnNormal = ImageLoader.getBitmap("game_level_btn");
        startButton = new LabeledImage(btnNormal, ImageLoader.getBitmap("game_level_btn_press"),
                ResourceHelper.getString(context, R.string.cn), textPaint);
        startButton.setWidth(btnNormal.getWidth());
        startButton.setHeight(btnNormal.getHeight());
        startButton.setTextSize(45, textPaint);
        startButton.setSelectedColor(strokeColor);
        startButton.setNormalColor(strokeColor);
        startButton.setX(bgContentRect.centerX() - startButton.getWidth() / 2);
        // The start button centres on the background and sits 18 below the map strip.
        startButton.setY(stripRect.bottom + 18);
        container.addItem(startButton);

        // A nonzero kind means this chapter unlocks a turret. The preview is shown and an analytics
        // event is logged each time the panel is built.
        int unlockKind = UnlockManager.getInstance().toTurretKind(chapter);
        if (unlockKind != 0) {
            LevelUnlockTowerView unlockBadge = new LevelUnlockTowerView(context, chapter);
            // The badge hangs at the preview's lower right corner, 25 in from the right and 30 up
            // from the bottom.
            unlockBadge.setX(mapRectBounds.right - 25);
            unlockBadge.setY(mapRectBounds.bottom - 30);
            container.addItem(unlockBadge);

            Analytics.logEvent(Defense.getConfig(), "data", "play_game", "unlock_" + unlockKind);
        }
        // Sets the first caption and selectedMode from the saved state once the caption item
        // exists.
        updateModeText(context, textPaint, getSavedMode());
    }

    /**
     * Records the mode and rebuilds the caption from that mode's tier speed; it also switches the
     * passed paint, which the boxes and start button were given too, to centred alignment.
     */
    final void updateModeText(Context context, Paint paint, int mode) {
        selectedMode = mode;
        paint.setTextAlign(Paint.Align.CENTER);
        monsterGroup.setLabel(ResourceHelper.getString(context, R.string.cm, UnlockManager.getInstance()
                .getTierSpeed(mode)), paint);
    }

    /**
     * The saved unlock state serves both as the default mode and as the highest mode that may be
     * chosen.
     */
    private int getSavedMode() {
        return UnlockManager.getInstance().getUnlockState(chapter);
    }

    /**
     * The constructor gives the close button no listener, so callers attach one here.
     */
    public void setCloseListener(ItemListener closeListener) {
        closeButton.setListener(closeListener);
    }

    /**
     * Wraps the caller's listener so the chapter/mode order is set on the item before it is
     * forwarded.
     */
    public void setStartListener(ItemListener startListener) {
        startButton.setListener(new LevelOrderListener(this, startListener));
    }

    /**
     * Compares with the saved state, not selectedMode, so the answer does not follow taps on the
     * boxes.
     */
    public boolean isModeSelected(int mode) {
        return getSavedMode() == mode;
    }
}
