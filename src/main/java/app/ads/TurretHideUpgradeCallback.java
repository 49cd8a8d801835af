/*
 * Animation listener that detaches a turret's upgrade effect when that effect's animation ends.
 */
package app.ads;

class TurretHideUpgradeCallback
        implements
            Updatable
{
    final Turret        turret;
    
    TurretHideUpgradeCallback(Turret turret)
    {
        this.turret = turret;
    }
    
    @Override
    public void onAnimationEnd()
    {
        this.turret.hideUpgradeEffect();
    }
}
