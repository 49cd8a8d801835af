package app.ads;

public final class ResourceIds {
    /**
     * These are set in a static block, so they are not compile-time constants and are not inlined
     * into callers.
     */
    public static final class Ids {
        public static final int zero;
        public static final int[] ids;

        static {
            zero = 0;
            ids = new int[]{2130903088};
        }
    }
}
