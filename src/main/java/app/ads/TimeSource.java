/*
 * Supplies a timestamp and a duration, with DEFAULT_SOURCE as one shared SystemTimeSource
 * instance.
 */
package app.ads;

public interface TimeSource {
    TimeSource DEFAULT_SOURCE = new SystemTimeSource();

    long getTimestamp();

    long getDuration();
}
