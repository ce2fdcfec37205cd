package app.convert;

// Base-62 text form of numbers (digits 0-9A-Za-z, most significant first), used for the
// preference keys and for the numbers stored in the cloud copy of the user's data.
public abstract class ValueConverter {

    private static final String digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static String encodeInt(int value) {
        return encodeLong(value);
    }

    /**
     * Example: 3843 is 61*62+61, so it gives "zz"; 62 gives "10"; -62 gives "-10".
     */
    public static String encodeLong(long value) {
        if (value < 0) {
            return "-" + encodeLong(-value);
        }
        StringBuilder sb = new StringBuilder();
        // A do-while, so zero still yields one digit, "0", not an empty string.
        do {
            // Digits come out least significant first here and are reversed at the end.
            sb.append(digits.charAt((int) (value % 62)));
            value /= 62;
        } while (value > 0);
        return sb.reverse().toString();
    }

    // A decimal number given as text (such as a yyyyMMdd date) in base 62
    public static String encodeKey(String decimal) {
        // Integer.parseInt throws NumberFormatException for text that is not a decimal int; "3843"
        // gives "zz".
        return encodeInt(Integer.parseInt(decimal));
    }

    /**
     * Null or empty text decodes to 0; "-zz" gives -3843.
     */
    public static int decodeInt(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        if (text.charAt(0) == '-') {
            return -decodeInt(text.substring(1));
        }
        int value = 0;
        for (int i = 0; i < text.length(); i++) {
            value = value * 62 + digits.indexOf(text.charAt(i));
        }
        return value;
    }
}
