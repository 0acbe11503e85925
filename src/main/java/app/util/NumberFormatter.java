package app.util;

/**
 * Short counts for labels, by the same rule as VideoFeedAdapter.formatCount: below 1000 the plain
 * digits, otherwise one decimal and a unit letter, for example 1500 gives "1.5 k".
 */
public class NumberFormatter {

    public static String format(long value) {
        // Negative values also come here and keep their plain digits.
        if (value < 1000) return "" + value;
        // exp is the power of 1000: 1500 gives 1, 2500000 gives 2.
        int exp = (int) (Math.log(value) / Math.log(1000));
        // The decimal mark follows the default locale, so "1,5 k" is possible.
        return String.format("%.1f %c",
                value / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }
}
