/*
 * Stores the last chat time and reads a TTL in the SharedPreferences held as the TaskDispatcher
 * singleton's payload; while that payload is null, writes are dropped and the TTL falls back to
 * 60.
 */
package app.support2;

import android.content.SharedPreferences;

import app.dispatch4.TaskDispatcher;

public abstract class ChatTimeStore {

	public static void setLastChatTime(long time) {

		TaskDispatcher dispatcher = TaskDispatcher.getInstance();
		SharedPreferences prefs = (SharedPreferences) dispatcher.payload;
		if (prefs == null) {
			return;
		}

		prefs.edit().putLong("ibc_last_chat_time", time).apply();
	}

	public static long getChatTtl() {

		TaskDispatcher dispatcher = TaskDispatcher.getInstance();
		SharedPreferences prefs = (SharedPreferences) dispatcher.payload;
		if (prefs == null) {
			return 60L;
		}

		return prefs.getLong("ibc_ttl", 60L);
	}
}
