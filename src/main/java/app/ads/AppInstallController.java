/*
 * Presenter for the app-install screen that reacts to placement messages. When the APP_INSTALL
 * placement message arrives it closes the activity, and when that placement becomes ready it asks
 * its view to reattach the placement view. On destroy it hides APP_INSTALL and starts loading
 * APP_INSTALL_DEFER. Intents given to dispatchIntent go to the view as message 1, and the other
 * lifecycle hooks do nothing.
 */
package app.ads;

import android.content.Intent;
import android.os.Message;

// Presenter for AppInstallView.
public class AppInstallController extends BasePresenter<AppInstallView> {
    public AppInstallController(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispatchIntent(Intent intent) {
        // Message 1 carries the intent to the view's onMessage unchanged.
        view.onMessage(1, intent);
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == ResourceIds.ViewIds.placement_message) {
            String identifier = GameAction.APP_INSTALL.getKey();
            if (identifier.equals(message.obj)) {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
                // Writing message_handled into arg1 marks this message as consumed.
                message.arg1 = ResourceIds.ViewIds.message_handled;
            }
        } else if (message.what == ResourceIds.ViewIds.placement_ready && GameAction.APP_INSTALL.getKey().equals(message.obj)) {
            // The placement's view has become ready: the view attaches it.
            view.onRefresh(1);
        }
    }

    @Override
    public void onEvent(Callback callback, Event event, Object data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        settings.getAdManager().hideAd(GameAction.APP_INSTALL);
        settings.getAdManager().loadAd(GameAction.APP_INSTALL_DEFER);
    }

    @Override
    public void onBackPressed() {
    }
}
