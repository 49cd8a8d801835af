/*
 * Listener set on the whole rating dialog group; any action on the group disables the dialog
 * without recording a rating.
 */
package app.ads;

class FiveStarDismissClick implements ItemListener {
    final FiveStarDialog dialog;

    FiveStarDismissClick(FiveStarDialog fiveStarDialog) {
        this.dialog = fiveStarDialog;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.dialog.setEnabled(false);
    }
}
