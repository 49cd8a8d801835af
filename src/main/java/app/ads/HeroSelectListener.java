/*
 * Click listener that treats the clicked sprite as a Turret and hands it, with the stored Paint,
 * to onTurretSelected. Any other sprite type fails the cast.
 */
package app.ads;

import android.graphics.Paint;

class HeroSelectListener implements ClickListener {
    final BattleScene layer;
    final Paint paint;

    HeroSelectListener(BattleScene layer, Paint paint) {
        this.layer = layer;
        this.paint = paint;
    }

    public void selectTurret(Turret turret) {
        layer.onTurretSelected(turret, paint);
    }

    @Override
    public void onClick(Sprite button) {
        selectTurret((Turret) button);
    }
}
