/*
 * A panel of two buttons for the bound turret. bindTurret must run before refreshAffordability or
 * a tap, since both read the turret. Labels are set from the turret's level at bind time. A tap
 * upgrades the turret and charges the cost, or clears it and refunds, then hides every panel.
 */
package app.ads;

import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

/**
 * Upgrade and sell buttons for a built turret, labelled with the coins each moves. Upgrading costs
 * the next level's upgrade cost and stops at level 3; selling pays the refund and empties the slot.
 */
public class TurretControlPanel extends OverlayGroup implements ItemListener {
    private final BattleScene scene;
    private final Paint paint;
    private final LabeledImage upgradeButton;
    private final LabeledImage sellButton;
    private Turret turret;

    public TurretControlPanel(BattleScene scene, Paint paint) {
        this.scene = scene;
        this.paint = paint;
        upgradeButton = new LabeledImage(ImageLoader.getBitmap("turrent_upgrade_nor"),
                ImageLoader.getBitmap("turrent_upgrade_pre"), null, paint);
        // A hidden ToggleImage draws this image and takes no touches.
        upgradeButton.setDisabledImage(ImageLoader.getBitmap("turrent_upgrade_gray"));
        upgradeButton.setListener(this);
        upgradeButton.setTextSize(26, paint);
        sellButton = new LabeledImage(ImageLoader.getBitmap("turrent_sell_nor"),
                ImageLoader.getBitmap("turrent_sell_pre"), null, paint);
        sellButton.setListener(this);
        sellButton.setTextSize(26, paint);
        // The sell button sits 20 pixels to the right of the upgrade button, and the panel's size
        // is what encloses both.
        sellButton.setX(upgradeButton.getWidth() + 20);
        setWidth(sellButton.getX() + sellButton.getWidth());
        setHeight(Math.max(upgradeButton.getHeight(), sellButton.getHeight()));
        addItem(upgradeButton);
        addItem(sellButton);
    }

    public void bindTurret(Turret turret) {
        this.turret = turret;
        upgradeButton.setLabel("-" + Turret.getUpgradeCost(turret.getType(), turret.getUpgradeLevel()), paint);
        sellButton.setLabel("+" + Turret.getRefund(turret.getType(), turret.getUpgradeLevel()), paint);
    }

    public void refreshAffordability(int coins) {
        // The upgrade button is shown only below level 3 when the coins cover the cost; at level 1
        // with a cost of 80, 70 coins hide it.
        upgradeButton.setVisible(turret.getUpgradeLevel() < 3
                && coins >= Turret.getUpgradeCost(turret.getType(), turret.getUpgradeLevel()));
    }

    @Override
    public void onAction(OverlayItem item) {
        int type = turret.getType();
        // Type and level are read before the upgrade raises the level, so the charge and the
        // refund use the same level the labels showed.
        int level = turret.getUpgradeLevel();
        if (item == upgradeButton) {
            turret.upgrade(scene.getContext(), paint);
            // The cost of the old level is removed after the turret has been upgraded.
            scene.removeCoins(Turret.getUpgradeCost(type, level));
            Message msg = Message.obtain();
            msg.what = R.id.g2;
            msg.obj = "turrent_upgrade";
            // The effect name is posted under R.id.g2, the code SoundEffects names are sent with.
            Defense.getConfig().postMessage(msg);
        } else {
            turret.clearUpgrades(scene.getContext(), paint);
            // An empty slot goes back among the overlays, where TurretUpgradePanel took it from.
            scene.setSpriteSorted(turret, false);
            scene.addCoins(Turret.getRefund(type, level));
        }
        // Either way every panel closes, so a fresh bind is needed before the next tap.
        scene.hideAllPanels();
    }
}
