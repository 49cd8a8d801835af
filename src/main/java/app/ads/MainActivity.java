package app.ads;

/**
 * The game's launcher activity.
 */
public class MainActivity extends GameActivity {
}
