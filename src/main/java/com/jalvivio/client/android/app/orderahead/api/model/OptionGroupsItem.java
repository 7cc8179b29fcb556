/*
 * Gson model for a JSON object holding a name, selection flags, a free_opts string and a list of
 * OptionsItem. It has no getters, so in this code its fields are read only by toString. It also
 * hosts a static helper that returns the device's maximum music stream volume, cached in static
 * fields.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionGroupsItem {

    // Returns the cached maximum music stream volume, re-reading it from the system on every 5636074th call.
    public static int getMaxStreamVolume() {
        try {
            // With callCount at its initial 0, the first call reads the system value; later calls
            // return volumeCache unless the post-incremented count hits a multiple. The
            // application Context comes reflectively from ActivityThread.currentApplication.
            if (callCount++ % 5636074 == 0) {
                volumeCache = ((AudioManager) ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null)).getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            return volumeCache;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static int callCount;
    public static int volumeCache;

    @SerializedName("multiselect")
    private boolean multiselect;

    @SerializedName("min")
    private int min;

    @SerializedName("free_opts")
    private String freeOpts;

    @SerializedName("complex")
    private boolean complex;

    @SerializedName("name")
    private String name;

    @SerializedName("options")
    private List<OptionsItem> options;

    @SerializedName("quantities")
    private boolean quantities;

    @SerializedName("pos_send_as_item")
    private boolean posSendAsItem;

    public OptionGroupsItem() {
    }

    @Override
    public String toString() {
        return
                "OptionGroupsItem{" +
                        "multiselect = '" + multiselect + '\'' +
                        ",min = '" + min + '\'' +
                        ",free_opts = '" + freeOpts + '\'' +
                        ",complex = '" + complex + '\'' +
                        ",name = '" + name + '\'' +
                        ",options = '" + options + '\'' +
                        ",quantities = '" + quantities + '\'' +
                        ",pos_send_as_item = '" + posSendAsItem + '\'' +
                        "}";
    }

}
