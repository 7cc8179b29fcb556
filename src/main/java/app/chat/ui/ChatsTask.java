/*
 * Runs one of two background jobs over the list passed at construction. With kind 0 it passes the
 * items to NotificationHelper along with the app context. With any other kind it writes each item
 * as a Survey inside a single database transaction, holding the SurveyRepository class lock.
 */
package app.chat.ui;

import java.util.List;

import app.core6.AppDispatcher;
import app.database.DatabaseConnector;
import app.notifications.NotificationHelper;
import app.storage.DatabaseHelper;
import app.surveys.SurveyRepository;
import app.surveys.model.Survey;

public final class ChatsTask implements Runnable {
    // 0 shows notifications for the items, anything else stores them as surveys.
    public final int kind;
    public final List items;

    public ChatsTask(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Skipped when no app context is available.
                if (AppDispatcher.getAppContext() != null) {
                    NotificationHelper.getInstance().showNotifications(AppDispatcher.getAppContext(), this.items);
                }
                return;
            default:
                // The unchecked assignment requires every item to be a Survey; any other element
                // throws ClassCastException inside the loop.
                List<Survey> surveys = this.items;
                // Locking on SurveyRepository.class serializes this write with any other code that
                // holds the same lock.
                synchronized (SurveyRepository.class) {
                    DatabaseHelper databaseHelper = DatabaseConnector.getInstance().getDatabase();
                    try {
                        databaseHelper.beginTransaction();
                        for (Survey survey : surveys) {
                            SurveyRepository.insertSurvey(databaseHelper, survey);
                        }
                        // This line is reached only after every insert returns; an exception skips
                        // it and goes straight to endTransaction.
                        databaseHelper.setTransactionSuccessful();
                    } finally {
                        databaseHelper.endTransaction();
                        synchronized (databaseHelper) {
                        }
                    }
                }
                return;
        }
    }
}
