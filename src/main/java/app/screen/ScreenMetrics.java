/*
 * Reports the screen height and a maximum height ratio, both as floats.
 */
package app.screen;

public interface ScreenMetrics {
    float getMaxHeightRatio();

    float getScreenHeight();
}
