/*
 * Listener for the dialog's first button; it disables the dialog without saving a rating or
 * setting the feedback flag.
 */
package app.ads;

class FiveStarLaterClick extends ButtonClickListener {
    final FiveStarDialog dialog;

    FiveStarLaterClick(FiveStarDialog fiveStarDialog) {
        this.dialog = fiveStarDialog;
    }

    @Override
    public void onButtonClicked(OverlayItem overlayItem2) {
        this.dialog.setEnabled(false);
    }
}
