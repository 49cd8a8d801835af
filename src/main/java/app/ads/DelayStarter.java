/*
 * End listener that switches its DelayedAnimator into the delay phase by setting that animator's
 * delaying flag.
 */
package app.ads;

class DelayStarter implements CompletionListener {
    final DelayedAnimator owner;

    DelayStarter(DelayedAnimator owner) {
        this.owner = owner;
    }

    public void onComplete() {
        this.owner.delaying = true;
    }
}
