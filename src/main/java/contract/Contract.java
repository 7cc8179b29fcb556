/*
 * Adds no members of its own and only extends ConfigProvider.
 */
package contract;

import app.tasks2.ConfigProvider;

public interface Contract extends ConfigProvider {
}
