/*
 * Holds process-wide feedback state in one lazily created instance: text fields, display toggles,
 * status flags, a replies list and a per-instance cache map. Building the first manager also seeds
 * the shared FeedbackTypeStore if none exists yet. The store gets three feedback-type keys, each
 * mapped to TRUE, and every manager points its defaults at that same store.
 */
package app.feedback2;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.HashMap;

import app.attachments.AttachmentInfo;
import app.core6.FeatureState;
import app.video.VideoSegment;

public final class FeedbackManager {
    public static FeedbackManager instance;
    public AttachmentInfo attachmentInfo;
    public String bodyText;
    public FeatureState colorTheme = FeatureState.ENABLED;
    public final HashMap cache;
    public final FeedbackTypeStore defaults;
    public String hintText;
    public boolean loaded = false;
    public boolean sending = false;
    public boolean showReplies = true;
    public boolean showDismiss = true;
    public boolean showAvatar = true;
    public VideoSegment pendingResult = null;
    public int unreadCount = 0;
    public ToggleFlags settings = new ToggleFlags();
    public final ArrayList replies = new ArrayList();
    public Spanned spannedMessage;
    public String titleText;

    public FeedbackManager() {
        // Seeds only when no store exists, so a store set earlier keeps its own map and is not
        // replaced.
        if (FeedbackTypeStore.instance == null) {
            FeedbackTypeStore store = new FeedbackTypeStore();
            Boolean bool = Boolean.TRUE;
            (store.feedbackTypes = new HashMap()).put("feedback", bool);
            store.feedbackTypes.put("bug", bool);
            store.feedbackTypes.put("ask a question", bool);
            FeedbackTypeStore.instance = store;
        }
        this.defaults = FeedbackTypeStore.instance;
        this.cache = new HashMap();
    }

    public static synchronized FeedbackManager getInstance() {
        FeedbackManager feedbackManager;
        synchronized (FeedbackManager.class) {
            // The null check and the assignment both run while holding the class monitor, so
            // callers of this method cannot each build their own instance.
            if (instance == null) {
                instance = new FeedbackManager();
            }
            feedbackManager = instance;
        }
        return feedbackManager;
    }
}
