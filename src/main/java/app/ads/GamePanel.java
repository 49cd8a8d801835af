/*
 * Empty subclass of Asset that adds no fields or behavior.
 */
package app.ads;

public class GamePanel extends Asset {
}
