/*
 * Every BasePresenter hook has an empty body, so the screen keeps no state and ignores lifecycle
 * calls, results, bus messages and state events alike.
 */
package app.ads;

import android.content.Intent;
import android.os.Message;

/**
 * Presenter of the empty screen: there is nothing to load, show or answer.
 */
public class EmptyPresenter extends BasePresenter<EmptyView> {

    public EmptyPresenter(BaseActivity activity) {
        // Only hands the activity up; no fields of its own are set.
        super(activity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void onEvent(Callback callback, Event event, Object extra) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreated() {
    }
}
