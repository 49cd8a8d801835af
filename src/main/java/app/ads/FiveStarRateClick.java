/*
 * Listener for the dialog's second button. It hands off to openFeedback, which does nothing until
 * a star has been chosen.
 */
package app.ads;

class FiveStarRateClick extends ButtonClickListener {
    final FiveStarDialog dialog;

    FiveStarRateClick(FiveStarDialog fiveStarDialog) {
        this.dialog = fiveStarDialog;
    }

    @Override
    public void onButtonClicked(OverlayItem overlayItem2) {
        this.dialog.openFeedback();
    }
}
