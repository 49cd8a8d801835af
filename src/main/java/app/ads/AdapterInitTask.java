/*
 * Runnable that logs its adapter config through the initializer, then gets an adapter from the
 * initializer's factory using the initializer's context and initializes that adapter with the
 * config.
 */
package app.ads;

class AdapterInitTask implements Runnable {
    final AdapterConfig adapterConfig;
    final AdapterInitializer initializer;

    AdapterInitTask(AdapterInitializer adapterInitializer, AdapterConfig config) {
        this.initializer = adapterInitializer;
        this.adapterConfig = config;
    }

    @Override
    public void run() {
        this.initializer.log("Auto-initing adapter: " + this.adapterConfig);
        this.initializer.adapterFactory.getAdapter(this.initializer.context).initializeAdapter(this.adapterConfig, this.initializer.context);
    }
}
