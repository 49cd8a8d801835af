/*
 * Stand-in for appcompat's AppCompatActivity (obfuscated name): here the platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class IJS extends Activity {
}
