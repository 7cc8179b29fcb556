/*
 * Holds the shared MediaCodec encoder lifecycle for subclasses that supply only a MediaFormat.
 * prepareCodec creates, configures and starts the codec on a background Looper thread. Codec
 * events reach the CallbackRouter through CodecCallback. The buffer and stop helpers log failures
 * instead of throwing them.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import log.DebugLog;

import text.StringConcat;

import util.ErrorLogger;

public abstract class BaseEncoder implements Encoder {
    public MediaCodec codec;
    public CallbackRouter callback;
    public final CodecCallback codecCallback = new CodecCallback(this);
    public final String codecName;

    public BaseEncoder(String codecName) {
        this.codecName = codecName;
    }

    public void onCodecConfigured(MediaCodec codec) {
    }

    public final MediaCodec requireCodec() {
        MediaCodec current = this.codec;
        // If this is called before a successful prepareCodec, it throws a NullPointerException
        // whose message explains why.
        Objects.requireNonNull(current, "doesn't prepare()");
        return current;
    }

    public final ByteBuffer getOutputBuffer(int index) {
        try {
            return this.requireCodec().getOutputBuffer(index);
        } catch (Exception e) {
            DebugLog.error("", "Something went wrong while calling getOutputBuffer. " + e.getMessage(), e);
            // Callers receive null on any failure, so they must check the result before reading
            // the buffer.
            return null;
        }
    }

    public final void prepareCodec() throws IOException {
        // A thread without a Looper, or the main thread, is rejected. Only a HandlerThread-style
        // worker is accepted.
        if (Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("should run in a HandlerThread");
        }
        if (this.codec != null) {
            throw new IllegalStateException("prepared!");
        }
        MediaFormat format = this.createFormat();
        String mime = format.getString("mime");
        String name = this.codecName;
        MediaCodec newCodec = null;
        if (name != null) {
            try {
                newCodec = MediaCodec.createByCodecName(name);
            } catch (IOException | IllegalArgumentException e) {
                ErrorLogger.log(e, StringConcat.concat("Create MediaCodec by name '", name, "' failure! "), "");
            }
        }
        // Fall back to any encoder for the MIME type when the named codec is unavailable.
        if (newCodec == null) {
            newCodec = MediaCodec.createEncoderByType(mime);
        }
        try {
            // The router must be assigned before this method runs. If it is null here, the codec
            // is started without a callback and no output, format or error events are routed.
            if (this.callback != null) {
                newCodec.setCallback(this.codecCallback);
            }
            // MediaCodec requires setCallback before configure. Flag 1 is
            // MediaCodec.CONFIGURE_FLAG_ENCODE, and the two nulls mean no surface and no crypto.
            newCodec.configure(format, null, null, 1);
            // The hook runs after configure and before start, the only window where a subclass can
            // adjust the configured codec.
            this.onCodecConfigured(newCodec);
            newCodec.start();
        } catch (Exception e) {
            DebugLog.error("", "Configure codec failure!\n  with format" + format, e);
            throw e;
        }
        // The field is set only after start succeeds. If an earlier step throws, codec stays null
        // and requireCodec keeps failing.
        this.codec = newCodec;
    }

    public final void releaseOutputBuffer(int index) {
        try {
            // Passing false returns the buffer to the codec without rendering it to a surface.
            this.requireCodec().releaseOutputBuffer(index, false);
        } catch (Exception e) {
            DebugLog.error("", "Something went wrong while calling releaseOutputBuffer. " + e.getMessage(), e);
        }
    }

    public final void stop() {
        MediaCodec current = this.codec;
        if (current != null) {
            try {
                // Only IllegalStateException is caught. The codec field stays set afterward, so a
                // later prepareCodec on this instance throws "prepared!".
                current.stop();
            } catch (IllegalStateException e) {
                DebugLog.error("", "Something went wrong while stopping the encoder. " + e.getMessage(), e);
            }
        }
    }

    public abstract MediaFormat createFormat();
}
