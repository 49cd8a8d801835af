/*
 * Wraps an adapter name taken from ads.json, and toString returns that name unchanged.
 */
package app.ads;

/**
 * One mediation adapter to start, by its network's name.
 */
public class AdapterConfig {
    private final String name;

    public AdapterConfig(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
