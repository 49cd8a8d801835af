package app.ads;

/**
 * Hands a battery reading to the promo module.
 */
public class AdLoadTask extends AbstractAdRequestTask {
    public AdLoadTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        getAdController().setBatteryInfo((BatteryInfo) payload.getValue());
    }
}
