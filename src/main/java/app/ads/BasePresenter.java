/*
 * Holds the screen's view and the app settings between attachView and detachView, and holds the
 * owning activity for its whole life. BaseActivity calls attachView in onCreate and detachView at
 * the end of onDestroy, so view and settings are null outside that span. The abstract hooks
 * receive the activity's lifecycle calls and bus traffic.
 */
package app.ads;

import android.content.Intent;
import android.os.Message;

public abstract class BasePresenter<V extends BaseView> {

    public V view;
    protected AppBase settings;
    private BaseActivity activity;

    public BasePresenter(BaseActivity context) {
        this.activity = context;
    }

    public abstract void onResume();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onMessage(Message msg);

    public void attachView(V view) {
        this.view = view;
        this.settings = AppBase.getInstance();
    }

    public abstract void onEvent(Callback callback, Event event, Object extra);

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onBackPressed();

    public abstract void onCreated();

    public void detachView() {
        this.view = null;
        this.settings = null;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
