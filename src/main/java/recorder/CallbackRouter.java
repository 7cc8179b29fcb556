/*
 * Routes encoder events for one recording stream into a shared Muxer. The kind field picks video
 * or microphone handling for output buffers, format changes and errors. Failures are reported as
 * message 2 carrying the exception on the muxer's handler, and sample-write errors are caught so
 * they do not propagate. The class also holds two static Compose helpers: one remembers a scroll
 * state and one applies vertical scrolling with that state.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Message;

import androidx.compose.foundation.ScrollingLayoutElement;

import app.compose.l_2;

import app.tasks3.h1_2;

import app.coroutine2.x0;

import kotlin.jvm.functions.Function0;

import app.compose2.o_2;
import app.compose2.p_2;
import app.compose2.u_2;

import u2.k;

import handlers.MuxerHandler;

import log.DebugLog;

public final class CallbackRouter {
    // 0 routes video encoder events; any other value routes microphone events.
    public final int kind;
    public final Muxer target;

    public CallbackRouter(Muxer target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Remembers a saveable scroll state, recreating its factory when the composer reports a change.
    public static final h1_2 rememberScrollState(p_2 composer) {
        // The empty input array means the remembered state is not keyed on any values.
        Object[] inputs = new Object[0];
        boolean changed = ((u_2) composer).d(0);
        u_2 composerImpl = (u_2) composer;
        Object factory = composerImpl.K();
        // A new l_2(18) factory is stored when the change check passes or when the slot holds the
        // o_2.a marker. Otherwise the stored object is reused as the initializer.
        if (changed || factory == o_2.a) {
            factory = new l_2(18);
            composerImpl.f0(factory);
        }
        Function0 init = (Function0) factory;
        return (h1_2) k.c(inputs, h1_2.i, init, composerImpl, 0);
    }

    public static x2.p_2 verticalScroll(x2.p_2 modifier, h1_2 state) {
        // The modifier is built from state and state.c with Vertical orientation, and then a
        // ScrollingLayoutElement for the same state is chained onto it.
        return androidx.compose.foundation.a_2.d(modifier, state, x0.Vertical, true, null, state.c, true, null, null)
                .d(new ScrollingLayoutElement(state));
    }

    public final void onOutputBuffer(int index, MediaCodec.BufferInfo info) {
        switch (kind) {
            case 0: {
                Muxer muxer = this.target;
                try {
                    // A write failure is caught here, so the codec's callback thread never sees
                    // it. The muxer learns of it only through the handler message.
                    muxer.writeVideoSample(index, info);
                } catch (Exception e) {
                    DebugLog.error("", "Muxer encountered an error! ", e);
                    MuxerHandler handler = muxer.handler;
                    if (handler != null) {
                        // Message 2 carries the exception as its object. If the muxer has no
                        // handler, the error is only logged.
                        Message.obtain(handler, 2, e).sendToTarget();
                    }
                }
                return;
            }
            default: {
                Muxer muxer = this.target;
                try {
                    muxer.writeAudioSample(index, info);
                } catch (Exception e) {
                    DebugLog.error("", "Muxer encountered an error! ", e);
                    MuxerHandler handler = muxer.handler;
                    if (handler != null) {
                        Message.obtain(handler, 2, e).sendToTarget();
                    }
                }
                return;
            }
        }
    }

    public final void onFormatChanged(MediaFormat format) {
        switch (kind) {
            case 0: {
                Muxer muxer = this.target;
                // The check and the store run under the muxer's lock, so two encoders reporting at
                // once cannot both pass the check.
                synchronized (muxer) {
                    // A second format change for a track that already has an index, or any change
                    // after the muxer starts, throws instead of replacing the format.
                    if (muxer.videoTrackIndex >= 0 || muxer.muxerStarted) {
                        throw new IllegalStateException("output format already changed!");
                    }
                    muxer.videoOutputFormat = format;
                }
                // This runs outside the lock. It can proceed only once the other stream has also
                // stored its format.
                Muxer.startMuxerIfReady(this.target);
                return;
            }
            default: {
                Muxer muxer = this.target;
                synchronized (muxer) {
                    if (muxer.audioTrackIndex >= 0 || muxer.muxerStarted) {
                        throw new IllegalStateException("output format already changed!");
                    }
                    muxer.audioOutputFormat = format;
                }
                Muxer.startMuxerIfReady(this.target);
                return;
            }
        }
    }

    /**
     * Both kinds post the same message 2 and differ only in the log text.
     */
    public final void onError(Exception e) {
        switch (kind) {
            case 0: {
                DebugLog.error("", "VideoEncoder ran into an error! ", e);
                MuxerHandler handler = this.target.handler;
                if (handler != null) {
                    Message.obtain(handler, 2, e).sendToTarget();
                }
                return;
            }
            default: {
                DebugLog.error("", "MicRecorder ran into an error! ", e);
                MuxerHandler handler = this.target.handler;
                if (handler != null) {
                    Message.obtain(handler, 2, e).sendToTarget();
                }
                return;
            }
        }
    }
}
