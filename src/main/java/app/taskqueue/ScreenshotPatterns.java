/*
 * Holds the pattern that matches a screenshot folder segment within a file path.
 */
package app.taskqueue;

import java.util.regex.Pattern;

public abstract class ScreenshotPatterns {
    public static final Pattern screenshotPattern =
            Pattern.compile("screenshot(s?| |$)\\/");
}
