/*
 * Empty SpriteMap subclass that the scene types in this package extend.
 */
package app.ads;

public class BaseScene
        extends
            SpriteMap
{
    
}
