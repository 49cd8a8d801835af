/*
 * execute casts the payload value to BatteryInfo, so any other type throws ClassCastException, and
 * then stores it.
 */
package app.ads;

/**
 * Hands a battery reading to the DeviceInfoHolder.
 */
public class AdLoadTask extends AbstractAdRequestTask {
    public AdLoadTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        getDeviceInfo().setBatteryInfo((BatteryInfo) payload.getValue());
    }
}
