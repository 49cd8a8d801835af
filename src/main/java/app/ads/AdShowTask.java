package app.ads;

/**
 * Hands a storage reading to the promo module.
 */
public class AdShowTask extends AbstractAdRequestTask {
    public AdShowTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        getAdController().setStorageInfo((StorageInfo) payload.getValue());
    }
}
