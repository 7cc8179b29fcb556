/*
 * Applies one change to a DataHubController's flags: mode 0 marks a known key done, mode 1 removes
 * a known key, and any other mode registers a new key as not done. Only modes 0 and 1 call
 * cleanse, since only they can leave every remaining key done.
 */
package app.datahub;

import java.util.Map;

public final class DataHubTask implements Runnable {
    public final int mode;
    public final DataHubController hub;
    public final int key;

    public DataHubTask(DataHubController hub, int key, int mode) {
        this.mode = mode;
        this.hub = hub;
        this.key = key;
    }

    @Override
    public void run() {

        switch(mode){
            case 0: {
                Map<Integer, Boolean> aMap = hub.flags;
                if (aMap.containsKey(key)) {
                    aMap.put(key, true);
                    hub.cleanse();
                }
            }
            break;
            case 1: {
                Map<Integer, Boolean> aMap = hub.flags;
                if (aMap.containsKey(key)) {
                    aMap.remove(key);
                    hub.cleanse();
                }
            }
            break;
            default: {
                Map<Integer, Boolean> aMap = hub.flags;
                // A key already present keeps its flag, so re-registering never undoes a done
                // mark.
                if (!aMap.containsKey(key)) {
                    aMap.put(key, false);
                }
            }
            break;
        }
    }
}
