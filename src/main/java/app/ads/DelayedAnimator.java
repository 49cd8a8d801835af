/*
 * Extends PositionAnimator with a pause after arrival. The constructor installs a DelayStarter as
 * end listener, which sets delaying. Each later advance raises elapsed until it reaches delay,
 * then clears delaying and calls the finish listener.
 */
package app.ads;

public class DelayedAnimator extends PositionAnimator {
    private FinishListener finishListener;
    private int delay;
    boolean delaying;
    private int elapsed;

    public DelayedAnimator(OverlayItem target) {
        super(target);
        setEndListener(new DelayStarter(this));
    }

    public void advance() {
        super.advance();
        if (this.delaying) {
            // The advance that fires onComplete already counts: with delay 3, that call and the
            // next two raise elapsed to 3, and the third advance after it fires onDelayFinished.
            if (this.elapsed < this.delay) {
                this.elapsed++;
                return;
            }
            this.delaying = false;
            if (this.finishListener != null) {
                this.finishListener.onDelayFinished();
            }
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
