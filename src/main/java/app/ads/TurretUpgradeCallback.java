/*
 * Animation listener on a turret's image that calls onUpgradeEffectEnd when the image animation
 * ends.
 */
package app.ads;

class TurretUpgradeCallback
        implements
            Updatable
{
    final Turret        turret;
    
    TurretUpgradeCallback(Turret turret)
    {
        this.turret = turret;
    }
    
    @Override
    public void onAnimationEnd()
    {
        this.turret.onUpgradeEffectEnd();
    }
}
