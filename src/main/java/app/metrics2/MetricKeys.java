/*
 * Fixed list of three metric key names, held in one static array.
 */
package app.metrics2;

public abstract class MetricKeys {
    public static final String[] keys;

    static {
        keys = new String[]{"lcp_mus", "cls", "fid_mus"};
    }
}
