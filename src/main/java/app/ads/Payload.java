/*
 * Holds one value that a data source read, and hands it unchanged to a task's execute method.
 */
package app.ads;

/**
 * The value a data source read for a task.
 */
public class Payload {
    private final Object value;

    public Payload(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
