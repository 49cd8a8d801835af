/*
 * Gives the base activity its view and presenter: an AdPopupView and an AppUninstallPresenter,
 * each built with this activity.
 */
package app.ads;

/**
 * Hosts the uninstall ad popup (AdPopupView).
 */
public class UninstallAdActivity extends BaseActivity<AppUninstallPresenter, AdPopupView> {

    @Override
    protected AdPopupView createView() {
        return new AdPopupView(this);
    }

    @Override
    protected AppUninstallPresenter createPresenter() {
        return new AppUninstallPresenter(this);
    }
}
