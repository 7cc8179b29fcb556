/*
 * Tracks integer keys, each with a done flag, and runs a hub cleanse once every key is done.
 * DataHubTask changes the flags map and then calls cleanse. cleanse scans the map, submits a task
 * to the executor of the HubStoreConfig held by the cleaner handler, then resets every flag to
 * false so the next round starts over. Failures are wrapped as Result failures and passed to
 * ViewResultUtils.logResult instead of being thrown.
 */
package app.datahub;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core6.TaggedHandler;
import app.executor.KeyedExecutorService;
import app.hub.HubStoreConfig;
import app.support2.ViewResultUtils;
import app.task3.TaskRunnable;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class DataHubController {

    public final KeyedExecutorService executor;
    public final TaggedHandler cleaner;
    /**
     * Maps each key to its done flag, in insertion order; DataHubTask adds keys as false, sets
     * them true or removes them.
     */
    public final LinkedHashMap<Integer, Boolean> flags;

    public DataHubController(KeyedExecutorService keyedExecutorService, TaggedHandler dbfc) {
        this.executor = keyedExecutorService;
        this.cleaner = dbfc;
        this.flags = new LinkedHashMap<>();
    }

    public final void cleanse() {
        Object unitsome2;
        LinkedHashMap<Integer, Boolean> linkedHashMap = this.flags;
        Object obj;
        int resultCompanion;
        TaggedHandler dbh;
        HubStoreConfig fmf2;

        try {
            resultCompanion = Result.b;

            // Despite its name, this becomes true as soon as one entry is false; with an empty map
            // it stays false, so an empty map also triggers the cleanse.
            boolean allfalse = false;
            if (!linkedHashMap.isEmpty()) {
                Iterator<Map.Entry<Integer, Boolean>> map$EntryIt = linkedHashMap.entrySet().iterator();
                while (true) {
                    if (map$EntryIt.hasNext()) {
                        Map.Entry<Integer, Boolean> next2 = map$EntryIt.next();
                        if (!((Boolean) next2.getValue()).booleanValue()) {
                            allfalse = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // The hub is only cleansed once every registered key has been marked done
            if (!allfalse) {
                dbh = this.cleaner;
                dbh.getClass();
                try {
                    resultCompanion = Result.b;
                    // A target that is not a HubStoreConfig throws here and is logged through the
                    // inner catch as a cleanse error, and the flags below are still reset.
                    fmf2 = (HubStoreConfig) dbh.target;
                    fmf2.executor.execute(new TaskRunnable(fmf2, 21), "dh-controller-exec");
                    unitsome2 = Unit.INSTANCE;
                } catch (Throwable t3) {
                    resultCompanion = Result.b;
                    unitsome2 = ResultKt.createFailure(t3);
                }
                ViewResultUtils.logResult(6, unitsome2, "Error while cleansing data hub.", null);

                Iterator<Integer> iit2 = linkedHashMap.keySet().iterator();
                while (iit2.hasNext()) {
                    int key = iit2.next().intValue();
                    // Replacing the value of an existing key is not a structural change to a
                    // LinkedHashMap, so putting during the keySet iteration keeps the iterator
                    // valid.
                    linkedHashMap.put(key, false);
                }
            }
            obj = Unit.INSTANCE;
        } catch (Throwable t) {
            resultCompanion = Result.b;
            obj = ResultKt.createFailure(t);
        }
        ViewResultUtils.logResult(6, obj, "Couldn't cleanse", null);
    }

}
