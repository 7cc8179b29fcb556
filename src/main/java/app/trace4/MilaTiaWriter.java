/*
 * Persists a report as a row in the apm_ui_traces table and marks it as saved by setting bit 1 in
 * its flags. Reports without a name, or for which hasStatus(1) is true, are skipped, and the
 * database connector is fetched from the helper on every save.
 */
package app.trace4;

import android.content.ContentValues;

import logs.AppLog;

import storage.DatabaseHelper;

import handlers.ErrorHandler;

import records.ResourceReport;

import connection.DatabaseConnector;

import rm.AppStateProvider;

public final class MilaTiaWriter {
    public final ErrorHandler traceConverter;
    public final AppStateProvider preferences;
    public final DatabaseHelper database;

    public MilaTiaWriter(DatabaseHelper database, ErrorHandler traceConverter, AppStateProvider preferences, AppLog config) {
        this.database = database;
        this.traceConverter = traceConverter;
        this.preferences = preferences;
    }

    public final void saveMilaTia(ResourceReport milaTia) {
        long insertedRowId;
        ResourceReport trace = milaTia.name != null ? milaTia : null;
        if (trace != null) {
            ResourceReport trace2 = trace.hasStatus((byte) 1) ? null : trace;
            if (trace2 != null) {
                DatabaseConnector dbManager = database.getConnector();
                if (dbManager != null) {
                    DatabaseHelper helper = dbManager.getHelper();
                    ContentValues contentValues = DatabaseHelper.toContentValues(trace2);
                    long j = trace2.id;
                    // An id of 0 or less is left out of the row values, so only a positive id is
                    // written explicitly.
                    if (j > 0) {
                        contentValues.put("id", Long.valueOf(j));
                    }
                    insertedRowId = helper.insert("apm_ui_traces", contentValues);
                } else {
                    // A missing connector is treated like a failed insert, so the report's flags
                    // stay unchanged.
                    insertedRowId = -1;
                }
                Long rowId = insertedRowId;
                // -1 marks failure here; any other result, for example row id 42, sets bit 1, and
                // a bit already set stays set.
                if ((insertedRowId != -1 ? rowId : null) != null) {
                    milaTia.flags |= 1;
                }
            }
        }
    }
}
