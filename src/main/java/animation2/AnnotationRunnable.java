/*
 * Runs one of three annotation actions on a view and its history, chosen by mode. Mode 0 hands
 * both to AnnotationView.f, mode 1 starts a new state with a rectangle outline tool, and any other
 * mode starts one with a filled rectangle tool.
 */
package animation2;

import com.instabug.chat.annotation.AnnotationView;

import shapes.FillRectShape;
import shapes.RectShape;

public final class AnnotationRunnable implements Runnable {

    /**
     * Switch constant
     */
    public final int mode;
    public final AnnotationView view;
    public final AnnotationHistory history;

    public AnnotationRunnable(AnnotationView view, AnnotationHistory history, int mode) {
        this.mode = mode;
        this.view = view;
        this.history = history;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AnnotationView.f(this.view, this.history);
                return;
            case 1: {
                AnnotationView view = this.view;
                AnnotationHistory history = this.history;

                // The new state is stored in the static AnnotationView.W0 before it is added, so
                // that field and the history's last entry hold the same object; invalidate then
                // schedules a redraw.
                AnnotationView.W0 = new AnnotationState(new RectShape(view.h, view.g.getStrokeWidth(), 0));
                history.addState(AnnotationView.W0);
                view.invalidate();
                return;
            }
            default: {
                AnnotationView view = this.view;
                AnnotationHistory history = this.history;

                AnnotationView.W0 = new AnnotationState(new FillRectShape(view.h, view.g.getStrokeWidth(), 0));
                history.addState(AnnotationView.W0);
                view.invalidate();
                return;
            }
        }
    }
}
