/*
 * Subclasses keep the request for the loader to read and implement execute; the context argument
 * is not stored.
 */
package app.ads;

/**
 * A piece of work on data: a loader reads the task's request from its data source, then runs
 * execute with what was read, on the main thread.
 */
public abstract class Task {
    protected final Request request;

    public Task(GameContext context, Request request) {
        this.request = request;
    }

    public abstract void execute(Payload payload);
}
