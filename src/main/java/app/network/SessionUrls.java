package app.network;

import android.support.v4.media.session.a_2;
import activityresult.CommonUtils;

/**
 * Builds session endpoint URLs from the APM base URL; the log and attachment paths keep a literal
 * :session_id segment.
 */
public abstract class SessionUrls {

    public static final String sessionsUrl = a_2.r(ApiUrls.apmUrl, "/sessions/v3", new StringBuilder());
    public static final String sessionLogsUrl = CommonUtils.concatTwo(ApiUrls.apmUrl, "/sessions/:session_id/logs");
    public static final String sessionAttachmentsUrl = CommonUtils.concatTwo(ApiUrls.apmUrl, "/sessions/:session_id/attachments");


}
