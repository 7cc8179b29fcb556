/*
 * Wraps an AnnotationLayout so that a completion callback, through onComplete, runs
 * AnnotationLayout.a on it.
 */
package animation2;

import com.instabug.chat.annotation.AnnotationLayout;

import app.locale2.Completion;

public final class LayoutResetAction implements Annotatable, PrefCollectorStateD, FileSelector, FileTask, Completion {
    public final AnnotationLayout layout;

    public LayoutResetAction(AnnotationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        AnnotationLayout.a(this.layout);
    }
}
