/*
 * Single-method callback that receives one string per dispatch.
 */
package app.exit;

public interface Listener {
    void dispatch(String str);
}
