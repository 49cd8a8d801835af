/*
 * Moves an OverlayItem from a start point toward a target in steps, one step per advance call.
 * start places the item at the start and resets the step size. Each advance moves x and y by the
 * current step toward the target, clamps at the target, then grows the step by acceleration.
 * Listeners fire on start and when the item is found at the target.
 */
package app.ads;

public class PositionAnimator {
    private int acceleration;
    private StartListener startListener;
    private int currentStep;
    private CompletionListener endListener;
    private OverlayItem target;
    private int initialStep;
    private boolean running;
    private int startX;
    private int startY;
    private int targetX;
    private int targetY;

    public PositionAnimator(OverlayItem target) {
        this.target = target;
    }

    public void advance() {
        if (this.running) {
            int newX = this.target.getX();
            // Direction comes from start against target, not from the current position; an axis
            // whose start equals its target stays where it is.
            if (this.targetX > this.startX) {
                newX = this.target.getX() + this.currentStep;
                // Clamp example: x 90, step 15, target 100 gives 105, cut back to 100.
                if (newX > this.targetX) {
                    newX = this.targetX;
                }
            } else if (this.targetX < this.startX) {
                newX = this.target.getX() - this.currentStep;
                if (newX < this.targetX) {
                    newX = this.targetX;
                }
            }
            int newY = this.target.getY();
            if (this.targetY > this.startY) {
                newY = this.target.getY() + this.currentStep;
                if (newY > this.targetY) {
                    newY = this.targetY;
                }
            } else if (this.targetY < this.startY) {
                newY = this.target.getY() - this.currentStep;
                if (newY < this.targetY) {
                    newY = this.targetY;
                }
            }
            // Arrival is checked on the item's position before this call's move, so completion
            // fires on the advance after the one that lands on the target, and running stops then.
            if (this.targetX == this.target.getX() && this.targetY == this.target.getY()) {
                this.running = false;
                if (this.endListener != null) {
                    this.endListener.onComplete();
                }
            }
            this.target.setX(newX);
            this.target.setY(newY);
            // The step grows linearly: initial step 2 with acceleration 3 gives steps 2, 5, 8.
            this.currentStep += this.acceleration;
        }
    }

    public void setEndListener(CompletionListener listener) {
        this.endListener = listener;
    }

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    /**
     * start reads startX, startY and initialStep at call time, so they must be set before it; the
     * targets can still change during the run.
     */
    public void start() {
        this.running = true;
        this.target.setX(this.startX);
        this.target.setY(this.startY);
        this.currentStep = this.initialStep;
        if (this.startListener != null) {
            this.startListener.onStart();
        }
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public boolean isRunning() {
        return this.running;
    }

    public OverlayItem getTarget() {
        return this.target;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setInitialStep(int initialStep) {
        this.initialStep = initialStep;
    }

    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }
}
