/*
 * Adapts asynchronous MediaCodec events to the owning encoder's CallbackRouter. The router is read
 * fresh at every event, so events arriving while it is null are dropped. Input-buffer notices are
 * ignored.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

public final class CodecCallback extends MediaCodec.Callback {
    public final BaseEncoder encoder;

    public CodecCallback(BaseEncoder encoder) {
        super();
        this.encoder = encoder;
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        CallbackRouter router = this.encoder.callback;
        if (router != null) {
            router.onError(e);
        }
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        CallbackRouter router = this.encoder.callback;
        if (router != null) {
            router.onOutputBuffer(index, info);
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        CallbackRouter router = this.encoder.callback;
        if (router != null) {
            router.onFormatChanged(format);
        }
    }
}
