/*
 * LoadHandle sends STARTED before a read and FINISHED or FAILED after it.
 */
package app.ads;

/**
 * What happened to a state: it started, finished or failed.
 */
public enum Event {
    STARTED, FINISHED, FAILED
}
