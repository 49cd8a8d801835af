/*
 * Strip of six turret buttons for choosing a turret's type, where the slot index is the turret id
 * minus one. The constructor fills all six slots with hidden placeholders of order -1. It then
 * gives each owned id its bitmaps, uses the id as the slot's order, and makes this panel the
 * listener. refreshSlot applies the same setup to one id. After setTurretType names a turret,
 * tapping a slot sets that turret's type, hides the panels, charges the level-0 price and posts a
 * message. updateSlotAvailability shows only the slots the given amount covers.
 */
package app.ads;

import android.graphics.Bitmap;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

import java.util.ArrayList;

public class TurretUpgradePanel extends ScrollStrip implements ItemListener {
    private BattleScene game;
    private ArrayList<ToggleImage> slots;
    private int slotY;
    /**
     * Turret that the next tap applies to; taps do nothing while it is null.
     */
    private Turret turretType;

    public TurretUpgradePanel(BattleScene battleScene) {
        super(false);
        this.game = battleScene;
        Bitmap bitmap = ImageLoader.getBitmap("turrent_control_bg");
        Bitmap controlUnlockBitmap = ImageLoader.getBitmap("turrent_control_unlock");
        this.slots = new ArrayList<>();
        setBackgroundBitmap(bitmap);
        int width = getWidth();
        int height = getHeight();
        int width2 = controlUnlockBitmap.getWidth();
        this.slotY = (height - controlUnlockBitmap.getHeight()) / 2;
        // Spacing divides what remains after six slots and two 60 px margins among five gaps. For
        // width 1000 with 120 px slots, (1000 - 720 - 120) / 5 = 32.
        int i = ((width - (width2 * 6)) - 120) / 5;
        setLeadingPadding(60);
        setItemSpacing(i);
        ArrayList<Integer> ownedTurrets = UnlockManager.getInstance().getOwnedTurrets();
        int size = ownedTurrets.size();
        // Placeholders use the unlock bitmap in every state and have order -1, which
        // updateSlotAvailability skips.
        for (i = 0; i < 6; i++) {
            ToggleImage toggleImage = new ToggleImage(controlUnlockBitmap, controlUnlockBitmap);
            toggleImage.setDisabledImage(controlUnlockBitmap);
            toggleImage.setVisible(false);
            toggleImage.setY(this.slotY);
            toggleImage.setOrder(-1);
            this.slots.add(toggleImage);
            addItem(toggleImage);
        }
        for (i = 0; i < size; i++) {
            int intValue = ownedTurrets.get(i).intValue();
            // Owned ids must be 1 to 6, because the id selects slot id - 1.
            ToggleImage toggleImage2 = this.slots.get(intValue - 1);
            toggleImage2.setListener(this);
            toggleImage2.setDisabledImage(Turret.getControlGrayBitmap(intValue));
            toggleImage2.setNormalImage(Turret.getControlNormalBitmap(intValue));
            toggleImage2.setSelectedImage(Turret.getControlPressedBitmap(intValue));
            toggleImage2.setOrder(intValue);
            toggleImage2.setVisible(true);
        }
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        if (this.turretType != null) {
            // The slot's order is the turret id it was given when set up.
            int order = overlayItem2.getOrder();
            // The level-0 price of the chosen type is the coin amount deducted below.
            int stat = Turret.getPrice(order, 0);
            this.turretType.setType(this.game.getContext(), this.game.getPaint(), order);
            this.game.setSpriteSorted(this.turretType, true);
            this.game.hideAllPanels();
            this.game.removeCoins(stat);
            Message obtain = Message.obtain();
            obtain.what = R.id.g2;
            obtain.obj = "turrent_upgrade";
            Defense.getConfig().postMessage(obtain);
        }
    }

    public void setTurretType(Turret turret) {
        this.turretType = turret;
    }

    public void refreshSlot(int i) {
        // Same setup as the owned-turret loop in the constructor, for a single id from 1 to 6.
        ToggleImage toggleImage = this.slots.get(i - 1);
        toggleImage.setListener(this);
        toggleImage.setDisabledImage(Turret.getControlGrayBitmap(i));
        toggleImage.setNormalImage(Turret.getControlNormalBitmap(i));
        toggleImage.setSelectedImage(Turret.getControlPressedBitmap(i));
        toggleImage.setOrder(i);
        toggleImage.setVisible(true);
    }

    /**
     * Shows a slot only when i is at least its level-0 price, so with 150 a slot needing 200 is
     * hidden. Placeholders keep their visibility.
     */
    public void updateSlotAvailability(int i) {
        boolean z;
        int size = this.slots.size();
        for (int i2 = 0; i2 < size; i2++) {
            ToggleImage toggleImage = this.slots.get(i2);
            int order = toggleImage.getOrder();
            if (order != -1) {
                if (i >= Turret.getPrice(order, 0)) {
                    z = true;
                } else {
                    z = false;
                }
                toggleImage.setVisible(z);
            }
        }
    }
}
