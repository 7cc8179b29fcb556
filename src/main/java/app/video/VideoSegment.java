/*
 * Pairs a fixed segment index and Uri with a mutable state that starts at -1.
 */
package app.video;

import android.net.Uri;

public final class VideoSegment {
    public final int segmentIndex;
    public final Uri uri;
    public int state = -1;

    public VideoSegment(int i, Uri uri) {
        this.segmentIndex = i;
        this.uri = uri;
    }
}
