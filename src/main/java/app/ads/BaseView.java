/*
 * Base for screen views: the constructor reads the settings, takes the context as the owning
 * BaseActivity, builds the content with createView and binds it with bindView. The presenter
 * arrives later through setPresenter, so bindView must not use it. Subclass field initializers
 * have also not run yet when createView and bindView are called.
 */
package app.ads;

import android.content.Context;
import android.view.View;

public abstract class BaseView<P extends BasePresenter> extends ContextView {

    protected BaseActivity activity;
    protected P presenter;
    protected AppBase settings;
    protected View rootView;

    public BaseView(Context context) {
        super(context);
        settings = AppBase.getInstance();
        // Throws ClassCastException when the context is not a BaseActivity.
        this.activity = (BaseActivity) context;
        this.rootView = createView(context);
        bindView(rootView);
    }

    public abstract View createView(Context context);

    public String getString(int resId, Object... var) {
        return ResourceHelper.getString(getActivity(), resId, var);
    }

    public void onMessage(int msg, Object extra) {

    }

    public abstract void bindView(View rv);

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void onLoad() {
    }

    /**
     * Type 1: the screen's ad view has become ready.
     */
    public void onRefresh(int type) {
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
