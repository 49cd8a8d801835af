/*
 * Builds a horizontal strip of six hero buttons over a background and routes taps on them to the
 * battle scene. The constructor makes the first two slots live buttons with orders 1 and 2, and
 * four hidden placeholder slots with order -1, and onAction dispatches by that order. Each hide
 * method hides slot 0 or 1, then tells the scene whether any slot is still visible, so the scene's
 * hero button goes away once every slot is hidden.
 */
package app.ads;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ControlBar extends ScrollStrip implements ItemListener {
    private BattleScene host;
    private ArrayList<ToggleImage> controls;
    private int offsetY;

    public ControlBar(BattleScene battleScene) {
        super(false);
        host = battleScene;
        Bitmap background = ImageLoader.getBitmap("turrent_control_bg");
        Bitmap placeholder = ImageLoader.getBitmap("hero_control_unlock");
        controls = new ArrayList<>();

        setBackgroundBitmap(background);
        int containerWidth = getWidth();
        int containerHeight = getHeight();

        int itemWidth = placeholder.getWidth();
        // The placeholder's height is used to centre every control vertically in the strip.
        offsetY = (containerHeight - placeholder.getHeight()) / 2;
        // Shares the width left after six items and 120 pixels reserved for padding (60 of it
        // leading) among the five gaps; e.g. a 900-wide bar with 100-wide items gives (900 - 600 -
        // 120) / 5 = 36.
        int actualSpacing = (containerWidth - itemWidth * 6 - 120) / 5;
        setLeadingPadding(60);
        setItemSpacing(actualSpacing);

        ToggleImage control;
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0 -> {
                    control = new ToggleImage(ImageLoader.getBitmap("ordin_control_nor"),
                            ImageLoader.getBitmap("ordin_control_pre"));
                    control.setDisabledImage(ImageLoader.getBitmap("ordin_control_gray"));
                    control.setListener(this);
                    control.setOrder(1);
                    control.setVisible(true);
                }
                case 1 -> {
                    control = new ToggleImage(ImageLoader.getBitmap("athena_control_nor"),
                            ImageLoader.getBitmap("athena_control_pre"));
                    control.setDisabledImage(ImageLoader.getBitmap("athena_control_gray"));
                    control.setListener(this);
                    control.setOrder(2);
                    control.setVisible(true);
                }
                // Slots 2 to 5 stay hidden, with no listener and order -1.
                default -> {
                    control = new ToggleImage(placeholder, placeholder);
                    control.setDisabledImage(placeholder);
                    control.setVisible(false);
                    control.setOrder(-1);
                }
            }
            control.setY(offsetY);
            controls.add(control);
            addItem(control);
        }
    }

    /**
     * Scans from slot 0 and stops at the first visible control; an empty list counts as all
     * hidden.
     */
    private boolean allHidden() {
        boolean allHidden = true;
        int count = controls.size();
        for (int i = 0; i < count; i++) {
            ToggleImage control = controls.get(i);
            if (control.isVisible()) {
                allHidden = false;
                break;
            }
        }
        return allHidden;
    }

    @Override
    public void onAction(OverlayItem item) {
        // The hero bar slides out before dispatch on every tap, even for orders that match no case.
        host.slideHeroBarOut();
        int order = item.getOrder();
        switch (order) {
            case 1 -> host.showOdinBuyPanel();
            case 2 -> host.onHeroButtonClicked();
            default -> {}
        }
    }

    public void hideOdinControl() {
        controls.get(0).setVisible(false);
        host.setHeroButtonVisible(!allHidden());
    }

    public void hideAthenaControl() {
        controls.get(1).setVisible(false);
        host.setHeroButtonVisible(!allHidden());
    }
}
