package app.ads;

import android.content.DialogInterface;

// Listener for the exit dialog's cancel button; does nothing.
class CancelDialogListener implements DialogInterface.OnClickListener {
    final HomeScreen screen;

    CancelDialogListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
