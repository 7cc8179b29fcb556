/*
 * Shared holder for a feedback-type map, seeded by FeedbackManager's constructor.
 */
package app.feedback2;

import java.util.HashMap;

public final class FeedbackTypeStore {
    public static FeedbackTypeStore instance;
    public HashMap feedbackTypes;
}
