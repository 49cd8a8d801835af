/*
 * Contract a limiter meets: decide with canShow, then record each request and show.
 */
package app.ads;

public interface AdGate {
    boolean canShow(AdConfig config);

    void recordShow();

    void recordRequest();
}
