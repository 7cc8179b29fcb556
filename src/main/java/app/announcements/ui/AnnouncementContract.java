/*
 * Marker view interface for the announcement screen, adding no members.
 */
package app.announcements.ui;

import com.instabug.library.core.ui.BaseContract;

public interface AnnouncementContract extends BaseContract.View {
}
