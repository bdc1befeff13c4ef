/** The filters that requests and notices pass through, in their plainest form. */
public final class Range {
    public static boolean enabled;

    public static String encode(String text) {
        return text;
    }

    public static boolean isExcluded(String text) {
        // Only the empty text is excluded, and isValid accepts every id.
        return text.length() == 0;
    }

    public static boolean isValid(int id) {
        return true;
    }

    public static void reset() {
        enabled = false;
    }
}
