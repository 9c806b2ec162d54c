/* Stand-in for the clusterware API's string utilities. */
package oracle.ops.util;

public final class Utils {

    private Utils() {
    }

    /** Each message preceded by the separator; "" for none. */
    public static String getString(String[] msgs, String separator) {
        StringBuilder b = new StringBuilder();
        if (msgs != null) {
            for (String m : msgs) {
                b.append(separator).append(m);
            }
        }
        return b.toString();
    }
}
