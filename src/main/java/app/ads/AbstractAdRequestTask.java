/*
 * Base for tasks such as AdRequestTask, which hand their context and request to Task and write
 * their results into shared device info.
 */
package app.ads;

public abstract class AbstractAdRequestTask extends Task {
    public AbstractAdRequestTask(GameContext context, Request request) {
        super(context, request);
    }

    /**
     * Returns the DeviceInfoHolder of AppBase's singleton.
     */
    protected DeviceInfoHolder getDeviceInfo() {
        return AppBase.getInstance().getDeviceInfo();
    }
}
