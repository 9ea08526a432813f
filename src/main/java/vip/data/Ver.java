/*
 * Builds a fixed version string once, at class load, by slicing digits out of two keyword strings.
 */
package vip.data;

/*
 * Version string built from the SVN date and revision keywords.
 */
public class Ver {
    private final static String GetVersion() {
        final String dateSvn = "$Date: 2013-12-02 15:25:41 +0800 (星期一, 02 十二月 2013) $";
        final String revSvn = "$Rev: 12076 $";
        int ind = dateSvn.indexOf('-');
        // Slices at fixed offsets from the first hyphen, so any other keyword format would yield
        // wrong digits or throw.
        String yy = dateSvn.substring(ind + 1, ind + 3);
        String mm = dateSvn.substring(ind + 4, ind + 6);
        // Drops the six-character prefix and the trailing space and dollar sign, leaving only the
        // digits.
        String rr = revSvn.substring(6, revSvn.length() - 2);
        String res = yy + mm + "." + rr;
        return res;
    }

    public static final String ver = "Jar 2.1.0." + GetVersion();
}
