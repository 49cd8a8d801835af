/*
 * Stand-in for EasyPermissions (obfuscated name): a(...) is onRequestPermissionsResult. No screen
 * here takes the results, so it hands them to no one.
 */
package pub.devrel.easypermissions;

public class p3I {

    public static void a(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
    }
}
