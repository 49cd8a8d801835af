/*
 * Binds the status screen to HomeScreenController; each factory builds a new instance for this
 * activity.
 */
package app.ads;

/**
 * Hosts the status screen (HomeScreen).
 */
public class HomeScreenActivity extends BaseActivity<HomeScreenController, HomeScreen> {

    @Override
    protected HomeScreen createView() {
        return new HomeScreen(this);
    }

    @Override
    protected HomeScreenController createPresenter() {
        return new HomeScreenController(this);
    }
}
