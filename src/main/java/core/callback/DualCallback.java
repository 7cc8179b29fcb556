/*
 * Combines ModesListener and ConfigProvider into one type without adding members.
 */
package core.callback;

import app.tasks2.ConfigProvider;
import app.tasks2.ModesListener;

public interface DualCallback extends ModesListener, ConfigProvider {
}
