/*
 * Empty Callback type whose class keys the battery state in AdDataStore.
 */
package app.ads;

public class LoadState extends Callback {}
