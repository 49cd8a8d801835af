package app.ads;

public abstract class AbstractAdRequestTask extends Task {
    public AbstractAdRequestTask(GameContext context, Request request) {
        super(context, request);
    }

    /**
     * Returns the promo module from AppBase's singleton, typed as DeviceInfoHolder.
     */
    protected DeviceInfoHolder getAdController() {
        return AppBase.getInstance().getPromoModule();
    }
}
