/*
 * Runs one of two cleanups on the features_flags table, chosen by mode. Mode 0 deletes every row,
 * and any other mode keeps only rows up to the stored limit. Both modes first check the
 * configuration's getMode2(); when it returns 0, nothing is deleted and a level 3 message is
 * logged instead. The outcome of the trim, either success or the caught failure, is passed to
 * ViewResultUtils.logResult.
 */
package app.featureflags;

import app.settings.StoreConfig;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;

import db.Database;
import db.QueryArg;

import app.support2.ViewResultUtils;

import app.tracing.TraceWrapper;

import storage.paths.DiagnosticsLog;

import util.ListUtils;

public final class FeatureFlagsTask implements Runnable {
    /**
     * Switch constant
     */
    public final int mode;
    public final FeatureFlagsFetcher owner;

    public FeatureFlagsTask(FeatureFlagsFetcher owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FeatureFlagsFetcher fetcher = this.owner;
                StoreConfig config = (StoreConfig) fetcher.configuration;
                if (config.getMode2() != 0) {
                    Database database = fetcher.database.delegate;
                    // With no underlying database, the delete is skipped without any log.
                    if (database != null) {
                        database.delete("features_flags", null, null);
                    }
                } else {
                    DiagnosticsLog.log(3, "Feature flags mode is disabled from BE");
                }

                return;
            }
            default:
                {
                    FeatureFlagsFetcher fetcher = this.owner;
                    StoreConfig config = (StoreConfig) fetcher.configuration;
                    if (config.getMode2() != 0) {
                        TraceWrapper wrapper = fetcher.database;
                        // The limit comes from the config's delegated storeLimit property. It is
                        // read outside the try, so failures here are not caught.
                        int limit = ((Number) config.storeLimit.getValue(config, StoreConfig.properties[1])).intValue();
                        Database database = wrapper.delegate;

                        Object result;
                        try {
                            // Keep only the newest `limit` rows
                            ArrayList args = ListUtils.toList(new QueryArg[] {new QueryArg("-1", true), new QueryArg(String.valueOf(limit), true)});
                            if (database != null) {
                                database.delete("features_flags",
                                        "features_flags_id IN (SELECT features_flags_id \nFROM features_flags\nORDER BY features_flags_id DESC LIMIT ? OFFSET ?)",
                                        args);
                            }

                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }

                        ViewResultUtils.logResult(2, result, "Delete features flags from DataBase when reached limit failed", "IBG-Core");
                    } else {
                        DiagnosticsLog.log(3, "Feature flags mode is disabled from BE");
                    }

                    return;
                }
        }
    }
}
