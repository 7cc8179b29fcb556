/*
 * Value record of a custom trace: id, name, duration, background flags, start time and a mutable
 * attributes map. equals and hashCode both use every field except attributes, so traces that
 * differ only in attributes compare equal and hash alike. toString prints the micros fields as
 * fixed zeros.
 */
package app.trace3;

import android.support.v4.media.session.a_2;

import java.util.HashMap;

import traces.TracesManagerProvider;

public final class CustomTrace {
    public final long id;
    public final String name;
    public final long duration;
    public final boolean startedInBG;
    public final boolean endedInBG;
    public final long startTime;
    public HashMap attributes;

    public CustomTrace(long id, String name, long duration, boolean startedInBG, boolean endedInBG, long startTime, int defaultsMask) {
        // Set bits in defaultsMask replace the matching arguments with their defaults
        if ((defaultsMask & 1) != 0) id = -1L;
        // For a mask of 0x21, id becomes -1 and startedInBG false while endedInBG keeps its
        // argument; bits other than 0x01, 0x20 and 0x40 change nothing.
        if ((defaultsMask & 0x20) != 0) startedInBG = false;
        if ((defaultsMask & 0x40) != 0) endedInBG = false;
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.startedInBG = startedInBG;
        this.endedInBG = endedInBG;
        this.startTime = startTime;
        this.attributes = new HashMap<>();
        // The returned manager is discarded; only the call itself happens here.
        TracesManagerProvider.getTracesManager();
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(other instanceof CustomTrace) {
            CustomTrace trace = (CustomTrace)other;
            if(this.id == trace.id) {
                // name must be non-null on the receiver, since name.equals is called on it.
                if(!this.name.equals(trace.name)) {
                    return false;
                }
                if(this.duration != trace.duration) {
                    return false;
                }
                return this.startedInBG == trace.startedInBG ? this.endedInBG == trace.endedInBG && this.startTime == trace.startTime : false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 31 * Long.hashCode(this.id);
        long duration = this.duration;
        hash = a_2.h(hash, this.name, 0x1F);
        // startTimeMicros and endTimeMicros are always 0
        hash = a_2.e(hash, 0x1F, 0L);
        hash = a_2.e(hash, 0x1F, 0L);
        hash = a_2.e(hash, 0x1F, duration);
        // Booleans add 1 or 0, and the running total is multiplied by 31 (0x1F) after each.
        hash = (hash + (this.startedInBG ? 1 : 0)) * 0x1F;
        hash = (hash + (this.endedInBG ? 1 : 0)) * 0x1F;
        return Long.hashCode(this.startTime) + hash;
    }

    @Override
    public String toString() {
        return "IBGCustomTrace(id=" + this.id + ", name=" + this.name + ", startTimeMicros=0, endTimeMicros=0, duration=" + this.duration + ", startedInBG=" + this.startedInBG + ", endedInBG=" + this.endedInBG + ", startTime=" + this.startTime + ")";
    }

}
