package animation2;

import java.io.Serializable;
import java.util.Stack;

import shapes.Shape;

/**
 * State in annotation history: the shape being drawn and its rect history.
 */
public final class AnnotationState implements Serializable {
    public volatile Shape tool;
    public final Shape initialTool;
    public ResizableRect current;
    public ResizableRect previous;
    public final Stack undoStack;

    public AnnotationState(Shape tool) {
        this.current = new ResizableRect();
        this.previous = new ResizableRect();
        this.undoStack = new Stack();
        this.tool = tool;
        this.initialTool = tool;
    }

    /**
     * Pushes a copy of the previous rect onto the undo stack and replaces it with {@code rect}.
     */
    public final void selectTestcase(ResizableRect rect) {
        // Only a copy is pushed, so later changes to the previous rect do not alter the undo
        // entry.
        if (this.previous != null) {
            ResizableRect clonedPrevious = new ResizableRect(this.previous);
            this.undoStack.push(clonedPrevious);
        }

        // The given rect itself is stored, not a copy, so later changes by the caller show up
        // here.
        this.previous = rect;
    }
}
