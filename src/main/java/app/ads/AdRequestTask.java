package app.ads;

public class AdRequestTask extends AbstractAdRequestTask {
    public AdRequestTask(GameContext context, Request request) {
        super(context, request);
    }

    @Override
    public void execute(Payload payload) {
        Object value = payload.getValue();
        // The payload value must be a MemoryInfo; any other type throws ClassCastException.
        MemoryInfo memoryInfo = (MemoryInfo)value;
        getDeviceInfo().setMemoryInfo(memoryInfo);
    }
}
