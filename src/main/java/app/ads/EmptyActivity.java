/*
 * Pairs the empty view with its presenter; each factory builds a fresh instance bound to this
 * activity.
 */
package app.ads;

/**
 * Hosts the empty screen (EmptyView).
 */
public class EmptyActivity extends BaseActivity<EmptyPresenter, EmptyView> {

    @Override
    protected EmptyView createView() {
        return new EmptyView(this);
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter(this);
    }
}
