/*
 * Supplies the audio output format for a BaseEncoder that prefers the named AAC encoder: 44100 Hz,
 * two channels, AAC profile 1 and an 80000 bit-per-second rate.
 */
package recorder;

import android.media.MediaFormat;

import app.feedback.SubtitleDecoderFactory;

public final class AacEncoder extends BaseEncoder {
    public final SubtitleDecoderFactory config;

    public AacEncoder(SubtitleDecoderFactory config) {
        super("OMX.google.aac.encoder");
        this.config = config;
    }

    @Override
    public final MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        format.setInteger("aac-profile", 1);
        format.setInteger("bitrate", 80000);
        return format;
    }
}
