package animation2;

/**
 * Horizontal side of rectangle.
 */
public enum HorizontalSide {
    /**
     * Values held in ResizableRect.startHorizontal and endHorizontal, which may also be null.
     */
    LEFT,
    RIGHT;
}
