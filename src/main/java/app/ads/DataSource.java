/*
 * LoadHandle calls read off the main thread and turns any exception it throws into a FAILED event.
 */
package app.ads;

/**
 * Where a loader's tasks get their data: it reads the value a request names, on a background
 * thread, with the arguments the load was started with.
 */
public interface DataSource {
    Object read(Request request, Object... args) throws Exception;
}
