/*
 * An immutable value that AppInfoProvider builds from the package manager: the loaded icon, the
 * label and the package file's byte length.
 */
package app.ads;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the install screen shows it: icon, name and size in bytes.
 */
public class AppInfo {
    private final Drawable icon;
    private final CharSequence name;
    private final long size;

    public AppInfo(Drawable icon, CharSequence name, long size) {
        this.icon = icon;
        this.name = name;
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
