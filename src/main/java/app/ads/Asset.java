/*
 * Holds the entries map, keyed by name, which subclasses fill with Callback states.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * A store of states kept under names, which its subclasses make and hand out.
 */
public class Asset {
    protected final Map<String, Callback> entries = new HashMap<>();
}
