/*
 * Empty Callback type whose class keys the storage state in AdDataStore.
 */
package app.ads;

public class ShowState extends Callback {}
