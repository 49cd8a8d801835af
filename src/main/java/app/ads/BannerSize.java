/*
 * Wraps an AdSize in a deprecated value type with preset sizes. Width, height, equality, hash code
 * and string form all come from the wrapped AdSize, so two BannerSize objects are equal exactly
 * when their AdSize values are equal.
 */
package app.ads;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class BannerSize {
    /**
     * Each preset is built through the private constructor, which ignores its third argument;
     * fluid passes -1 and -2 as width and height.
     */
    public static final BannerSize fluid = new BannerSize(-1, -2, "mb");
    public static final BannerSize banner = new BannerSize(320, 50, "mb");
    public static final BannerSize mediumRectangle = new BannerSize(300, 250, "as");
    public static final BannerSize fullBanner = new BannerSize(468, 60, "as");
    public static final BannerSize leaderboard = new BannerSize(728, 90, "as");
    public static final BannerSize wideSkyscraper = new BannerSize(160, 600, "as");

    private final AdSize adSize;

    /**
     * Only width and height reach the AdSize; the string argument is dropped.
     */
    private BannerSize(int width, int height, String unused) {
        this(new AdSize(width, height));
    }

    public BannerSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final int getWidth() {
        return this.adSize.getWidth();
    }

    public final int getHeight() {
        return this.adSize.getHeight();
    }

    public final boolean equals(Object other) {
        if (!(other instanceof BannerSize)) {
            return false;
        }
        BannerSize otherBannerSize = (BannerSize) other;
        return this.adSize.equals(otherBannerSize.adSize);
    }

    public final int hashCode() {
        return this.adSize.hashCode();
    }

    public final String toString() {
        return this.adSize.toString();
    }
}
