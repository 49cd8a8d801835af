/*
 * Empty Callback type whose class keys the memory state in AdDataStore.
 */
package app.ads;

public class RequestState extends Callback {}
