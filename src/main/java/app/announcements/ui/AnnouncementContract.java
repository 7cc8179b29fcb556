package app.announcements.ui;

import app.ui4.BaseView;

/**
 * This is a marker view type. The presenter casts its held view to this type and then to FileTask.
 */
public interface AnnouncementContract extends BaseView {
}
