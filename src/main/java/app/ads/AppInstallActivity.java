/*
 * Supplies BaseActivity with its view and its controller, each built with this activity.
 */
package app.ads;

/**
 * Hosts the app-install ad screen (AppInstallView).
 */
public class AppInstallActivity extends BaseActivity<AppInstallController, AppInstallView> {

    @Override
    protected AppInstallView createView() {
        return new AppInstallView(this);
    }

    @Override
    protected AppInstallController createPresenter() {
        return new AppInstallController(this);
    }
}
