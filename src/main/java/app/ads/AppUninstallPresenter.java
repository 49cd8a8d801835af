/*
 * Drives the uninstall ad screen by reacting to bus messages for the APP_UNINSTALL placement. A
 * placement message finishes the activity, and a ready message makes AdPopupView attach the ad. On
 * destroy it hides that ad and starts loading the APP_UNINSTALL_DEFER placement. The other
 * lifecycle hooks do nothing.
 */
package app.ads;

import android.content.Intent;
import android.os.Message;

public class AppUninstallPresenter extends BasePresenter<AdPopupView> {

    public AppUninstallPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void sendIntent(Intent intent) {
        view.onMessage(1, intent);
    }

    @Override
    public void onMessage(Message message) {
        // Both branches match only when obj equals the APP_UNINSTALL key, so messages for other
        // placements pass through untouched. The finishing branch also marks the message by
        // setting arg1 to message_handled.
        if (message.what == ResourceIds.ViewIds.placement_message && GameAction.APP_UNINSTALL.getKey().equals(message.obj)) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
            message.arg1 = ResourceIds.ViewIds.message_handled;
        } else if (message.what == ResourceIds.ViewIds.placement_ready && GameAction.APP_UNINSTALL.getKey().equals(message.obj)) {
            // The ad's view has become ready: the view attaches it.
            view.onRefresh(1);
        }
    }

    @Override
    public void onEvent(Callback callback, Event event, Object extra) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        settings.getAdManager().hideAd(GameAction.APP_UNINSTALL);
        settings.getAdManager().loadAd(GameAction.APP_UNINSTALL_DEFER);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreated() {

    }
}
