/*
 * Process-wide singleton that holds one mutable File reference, null until it is assigned.
 */
package app.video;

import java.io.File;

public final class VideoFileHolder {
    public File file;
    public static final VideoFileHolder instance = new VideoFileHolder();
}
