/*
 * Stores the payload's value in the shared DeviceInfoHolder as memory info; a value that is not a
 * MemoryInfo makes the cast throw ClassCastException.
 */
package app.ads;

public class AdRequestTask extends AbstractAdRequestTask {
    public AdRequestTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        getDeviceInfo().setMemoryInfo((MemoryInfo) payload.getValue());
    }
}
