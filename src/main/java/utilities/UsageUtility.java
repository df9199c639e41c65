package utilities;

public class UsageUtility {
    /**
     * get the internet usage unit that fits the passed size
     *
     * @param size to be changed into right format
     * @return the usage unit eg: MB-GB-TB, or "0" for a negative size
     */
    public static String getInternetUsage(double size) {
        if (size < 0) return "0";
        if (size == 0) return "MB";
        final String[] UNITS = new String[]{"MB", "GB", "TB"};
        // Only a unit is returned; size is not scaled. Base-1024 log picks the unit: 500 gives MB,
        // 2048 gives GB, and anything at or above 1024² is clamped to TB. Sizes between 0 and 1
        // give a negative log, which is clamped to MB.
        int digitGroups = Math.max(0, Math.min(UNITS.length - 1, (int) (Math.log10(size) / Math.log10(1024))));
        return UNITS[digitGroups];

    }
}
