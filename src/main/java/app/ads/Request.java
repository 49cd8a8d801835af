/*
 * Carries the name a task asks its data source to read, fixed when the request is made.
 */
package app.ads;

/**
 * What a task asks its data source for, by name.
 */
public class Request {
    private final String name;

    public Request(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
