package unnamed;

/**
 * Windows-1251 text kept as one char per byte (chars 0..255) and Unicode text, one char for one
 * char each way, so the length never changes.
 */
public class TextCodec {

    /**
     * Заменять спецсимволы при парсинге тэгов (the fifth byte of iShell.dat)
     */
    public static boolean delim = false;

    /**
     * Bytes 0x80..0xBF of Windows-1251; 0xC0..0xFF are А..я in a row. 0x98 has no letter and is
     * kept as it is.
     */
    private static final String HIGH =
            "\u0402\u0403\u201a\u0453\u201e\u2026\u2020\u2021\u20ac\u2030\u0409\u2039\u040a\u040c\u040b\u040f"
          + "\u0452\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u0098\u2122\u0459\u203a\u045a\u045c\u045b\u045f"
          + "\u00a0\u040e\u045e\u0408\u00a4\u0490\u00a6\u00a7\u0401\u00a9\u0404\u00ab\u00ac\u00ad\u00ae\u0407"
          + "\u00b0\u00b1\u0406\u0456\u0491\u00b5\u00b6\u00b7\u0451\u2116\u0454\u00bb\u0458\u0405\u0455\u0457";

    /**
     * Из Windows-1251 в Unicode: chars 0x80..0xFF become their letters, all others stay.
     */
    public static String ascii2utf(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= 0xC0 && c[i] <= 0xFF) {
                // 0xC0..0xFF run straight through А..я: 0xC0 becomes U+0410 and 0xFF becomes
                // U+044F.
                c[i] = (char) (c[i] - 0xC0 + 0x0410);
            } else if (c[i] >= 0x80 && c[i] < 0xC0) {
                // The offset is 0..63, one HIGH entry per byte 0x80..0xBF.
                c[i] = HIGH.charAt(c[i] - 0x80);
            }
        }
        return new String(c);
    }

    /**
     * Из Unicode в Windows-1251: a char with no byte in the code page becomes '?'.
     */
    public static String utf2ascii(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Chars below 0x80 are the same in both forms.
            if (c[i] < 0x80) {
                continue;
            }
            if (c[i] >= 0x0410 && c[i] <= 0x044F) {
                // The inverse of ascii2utf: U+0410 becomes 0xC0.
                c[i] = (char) (c[i] - 0x0410 + 0xC0);
            } else {
                // The position in HIGH gives the byte back, so ascii2utf followed by utf2ascii
                // restores chars 0x80..0xBF.
                int p = HIGH.indexOf(c[i]);
                // Replacing a char with '?' keeps the string the same length.
                c[i] = (p >= 0) ? (char) (0x80 + p) : '?';
            }
        }
        return new String(c);
    }
}
