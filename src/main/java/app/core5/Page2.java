/*
 * State that one tracked page exposes: activation flag and time, id, name and visibility.
 */
package app.core5;

public interface Page2 {
    boolean isActive();
    String getName();
    void deactivate();
    long getActivatedAt();
    int getId();
    void activate();
    boolean isVisible();
}
