/*
 * Sets up microphone capture that feeds an AAC encoder and routes results through a
 * CallbackRouter. prepare must run on a Looper thread. It creates a MuxerHandler on that thread,
 * starts a separate "MicRecorder" HandlerThread, and sends message 0 to a RecordingHandler on it.
 * The recording flag starts false.
 */
package recorder;

import android.media.AudioRecord;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.feedback.SubtitleDecoderFactory;

import handlers.MuxerHandler;

public final class MicRecorder implements Encoder {
    public RecordingHandler recordingHandler;
    public AudioRecord audioRecord;
    public CallbackRouter callback;
    public MuxerHandler muxerHandler;
    public final AtomicBoolean recording = new AtomicBoolean(false);
    public LinkedHashMap buffers = new LinkedHashMap<>(2);
    public final AacEncoder aacEncoder;
    public final int sampleRate;
    public final int bytesPerSecond;
    public final int channelConfig;
    public final HandlerThread thread;

    public MicRecorder(SubtitleDecoderFactory config) {
        this.aacEncoder = new AacEncoder(config);
        this.sampleRate = 44100;
        // The value 88200 is twice the 44100 sample rate set above.
        this.bytesPerSecond = 88200;
        this.channelConfig = 12;
        this.thread = new HandlerThread("MicRecorder");
    }

    public final void prepare() {
        Looper looper = Looper.myLooper();
        // A thread without a Looper is rejected with a NullPointerException, not an
        // IllegalStateException.
        if (looper == null) {
            throw new NullPointerException("Should prepare in HandlerThread");
        }
        CallbackRouter router = this.callback;
        MuxerHandler handler = new MuxerHandler(looper);
        // The router is copied at this moment, so callback must be assigned before prepare for the
        // handler to receive it.
        handler.callback = router;
        this.muxerHandler = handler;
        HandlerThread recordingThread = this.thread;
        // A HandlerThread can be started only once, so a second prepare call on the same instance
        // throws IllegalThreadStateException.
        recordingThread.start();
        Looper threadLooper = recordingThread.getLooper();
        this.recordingHandler = new RecordingHandler(this, threadLooper);
        // Message 0 is handled on the recording thread, not on the thread that called prepare.
        this.recordingHandler.sendEmptyMessage(0);
    }
}
