package app.ads;

/**
 * Hands a storage reading to the DeviceInfoHolder.
 */
public class AdShowTask extends AbstractAdRequestTask {
    public AdShowTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        getDeviceInfo().setStorageInfo((StorageInfo) payload.getValue());
    }
}
