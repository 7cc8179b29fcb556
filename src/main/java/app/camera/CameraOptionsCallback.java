/*
 * Hands a camera options request to its owner's serial executor. applyOptions queues a
 * CameraOptionsTask that carries the caller's Completer, then returns at once with a label naming
 * the operation. The completer is not settled here; the queued task takes it over.
 */
package app.camera;

import app.concurrent.SerialExecutor;

import app.tasks7.VideoTrimTask;

import futures.Completer;
import futures.Resolver;

public final class CameraOptionsCallback implements Resolver {
    // 0 adds capture request options, anything else clears them.
    public final int kind;
    public final VideoTrimTask owner;

    public CameraOptionsCallback(VideoTrimTask videoTrimTask, int i) {
        this.kind = i;
        this.owner = videoTrimTask;
    }

    @Override
    public final Object applyOptions(Completer completer) {
        // Kind 0 maps to task kind 1, and any other kind maps to task kind 0. CameraOptionsTask
        // runs the same code for both kinds, so these branches differ only in the label they
        // return.
        switch (this.kind) {
            case 0: {
                VideoTrimTask videoTrimTask = this.owner;
                ((SerialExecutor) videoTrimTask.executor).execute(new CameraOptionsTask(videoTrimTask, completer, 1));
                return "addCaptureRequestOptions";
            }
            default: {
                VideoTrimTask videoTrimTask = this.owner;
                ((SerialExecutor) videoTrimTask.executor).execute(new CameraOptionsTask(videoTrimTask, completer, 0));
                return "clearCaptureRequestOptions";
            }
        }
    }
}
