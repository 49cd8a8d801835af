/*
 * Confirm handler for the home screen's exit dialog: it disables the ad manager's module and then
 * finishes the activity.
 */
package app.ads;

import android.content.DialogInterface;

// Listener for the exit dialog's confirm button.
class ExitDialogListener implements DialogInterface.OnClickListener {
    final HomeScreen screen;

    ExitDialogListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        screen.settings.getAdManager().getModule().setEnabled(false);
        screen.getActivity().finish();
    }
}
