package app.ads;

import android.graphics.Bitmap;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

import java.util.ArrayList;

/**
 * Strip of six upgrade buttons. Slot n-1 holds turret type n and stays hidden until that type is
 * owned.
 */
public class TurretUpgradePanel extends ScrollStrip implements ItemListener {
    private BattleScene game;
    private ArrayList<ToggleImage> slots;
    private int slotY;
    private Turret targetSlot;

    public TurretUpgradePanel(BattleScene battleScene) {
        super(false);
        this.game = battleScene;
        Bitmap bitmap = ImageLoader.getBitmap("turrent_control_bg");
        Bitmap controlUnlockBitmap = ImageLoader.getBitmap("turrent_control_unlock");
        this.slots = new ArrayList<>();
        setBackgroundBitmap(bitmap);
        int width = getWidth();
        int height = getHeight();
        int slotWidth = controlUnlockBitmap.getWidth();
        // Centers the slot bitmaps vertically inside the background.
        this.slotY = (height - controlUnlockBitmap.getHeight()) / 2;
        // Spreads the width left over after six slots and 60px padding on each side across five
        // gaps. For example, 900 wide with 100px slots gives (900-600-120)/5 = 36.
        int spacing = ((width - (slotWidth * 6)) - 120) / 5;
        setLeadingPadding(60);
        setItemSpacing(spacing);
        ArrayList<Integer> ownedTurrets = UnlockManager.getInstance().getOwnedTurrets();
        int size = ownedTurrets.size();
        // All six slots begin as hidden placeholders with order -1, which updateSlotAvailability
        // skips.
        for (int i = 0; i < 6; i++) {
            ToggleImage toggleImage = new ToggleImage(controlUnlockBitmap, controlUnlockBitmap);
            toggleImage.setDisabledImage(controlUnlockBitmap);
            toggleImage.setVisible(false);
            toggleImage.setY(this.slotY);
            toggleImage.setOrder(-1);
            this.slots.add(toggleImage);
            addItem(toggleImage);
        }
        for (int i = 0; i < size; i++) {
            int kind = ownedTurrets.get(i).intValue();
            // Turret ids are 1-based; an id outside 1..6 throws IndexOutOfBoundsException.
            ToggleImage slot = this.slots.get(kind - 1);
            slot.setListener(this);
            slot.setDisabledImage(Turret.getControlGrayBitmap(kind));
            slot.setNormalImage(Turret.getControlNormalBitmap(kind));
            slot.setSelectedImage(Turret.getControlPressedBitmap(kind));
            // The order carries the turret id, which onAction and updateSlotAvailability read
            // back.
            slot.setOrder(kind);
            slot.setVisible(true);
        }
    }

    @Override
    public void onAction(OverlayItem item) {
        // Does nothing until setTargetSlot has chosen the empty slot to build in.
        if (this.targetSlot != null) {
            int order = item.getOrder();
            // The level-0 price of the chosen type is the coin amount deducted below.
            int price = Turret.getPrice(order, 0);
            this.targetSlot.setType(this.game.getContext(), this.game.getPaint(), order);
            this.game.setSpriteSorted(this.targetSlot, true);
            this.game.hideAllPanels();
            this.game.removeCoins(price);
            Message msg = Message.obtain();
            msg.what = R.id.g2;
            msg.obj = "turrent_upgrade";
            Defense.getConfig().postMessage(msg);
        }
    }

    public void setTargetSlot(Turret turret) {
        this.targetSlot = turret;
    }

    /**
     * Same setup as for an owned slot in the constructor, for a type gained later; kind is 1-based.
     */
    public void refreshSlot(int kind) {
        ToggleImage toggleImage = this.slots.get(kind - 1);
        toggleImage.setListener(this);
        toggleImage.setDisabledImage(Turret.getControlGrayBitmap(kind));
        toggleImage.setNormalImage(Turret.getControlNormalBitmap(kind));
        toggleImage.setSelectedImage(Turret.getControlPressedBitmap(kind));
        toggleImage.setOrder(kind);
        toggleImage.setVisible(true);
    }

    /**
     * Shows a slot only when coins is at least its level-0 price, so with 150 a slot needing 200 is
     * hidden. Placeholders keep their visibility.
     */
    public void updateSlotAvailability(int coins) {
        int size = this.slots.size();
        for (int index = 0; index < size; index++) {
            ToggleImage toggleImage = this.slots.get(index);
            int order = toggleImage.getOrder();
            if (order != -1) {
                toggleImage.setVisible(coins >= Turret.getPrice(order, 0));
            }
        }
    }
}
