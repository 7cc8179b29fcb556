/*
 * Runs on the owner's serial executor and replaces the owner's pending completer. Any earlier
 * completer is failed with an exception saying the options were updated. The request's completer
 * then becomes the owner's current one. When the owner's optionsChanged flag is set, a background
 * job built from the owner's camera is submitted. A TaskRunnable is then queued back on the serial
 * executor for when that job finishes.
 */
package app.camera;

import errors.FileMissingException;

import app.concurrent.SerialExecutor;

import app.support2.RunnableFutures;

import app.tasks4.BackgroundExecutor;

import app.tasks7.VideoTrimTask;

import app.feed.ResultCallback;

import work.tasks.ToolbarBinding;

import futures.Completer;

public final class CameraOptionsTask implements Runnable {
    // Both kinds run the same update.
    public final int kind;
    public final VideoTrimTask owner;
    public final Completer requestCompleter;

    public CameraOptionsTask(VideoTrimTask videoTrimTask, Completer completer, int i) {
        this.kind = i;
        this.owner = videoTrimTask;
        this.requestCompleter = completer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                VideoTrimTask videoTrimTask = this.owner;
                // The flag is raised before the completer swap, and only the optionsChanged branch
                // lowers it again in this method.
                videoTrimTask.updating = true;
                FileMissingException cause = new FileMissingException("Camera2CameraControl was updated with new options.");
                Completer completer = (Completer) videoTrimTask.completer;
                // Only one completer is held at a time. The older request is failed and not just
                // overwritten, so whoever waits on it still gets an outcome.
                if (completer != null) {
                    completer.fail(cause);
                    videoTrimTask.completer = null;
                }
                videoTrimTask.completer = this.requestCompleter;
                if (videoTrimTask.optionsChanged) {
                    ToolbarBinding camera2CameraImpl = (ToolbarBinding) videoTrimTask.camera;
                    // getClass() is called only for its side effect: it throws
                    // NullPointerException if camera is null, before the value is captured by the
                    // callback.
                    camera2CameraImpl.getClass();
                    // The listener is registered with the serial executor, so the follow-up
                    // TaskRunnable runs in order with the other tasks queued there and not on a
                    // background thread.
                    BackgroundExecutor.submit(RunnableFutures.wrap(new ResultCallback(camera2CameraImpl, 9))).addListener(new TaskRunnable(videoTrimTask, 0), (SerialExecutor) videoTrimTask.executor);
                    videoTrimTask.updating = false;
                    return;
                }
                return;
            }
            default: {
                VideoTrimTask videoTrimTask = this.owner;
                videoTrimTask.updating = true;
                FileMissingException cause = new FileMissingException("Camera2CameraControl was updated with new options.");
                Completer completer = (Completer) videoTrimTask.completer;
                if (completer != null) {
                    completer.fail(cause);
                    videoTrimTask.completer = null;
                }
                videoTrimTask.completer = this.requestCompleter;
                if (videoTrimTask.optionsChanged) {
                    ToolbarBinding camera2CameraImpl = (ToolbarBinding) videoTrimTask.camera;
                    camera2CameraImpl.getClass();
                    BackgroundExecutor.submit(RunnableFutures.wrap(new ResultCallback(camera2CameraImpl, 9))).addListener(new TaskRunnable(videoTrimTask, 0), (SerialExecutor) videoTrimTask.executor);
                    videoTrimTask.updating = false;
                    return;
                }
                return;
            }
        }
    }
}
