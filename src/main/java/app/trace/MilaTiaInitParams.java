/*
 * Immutable holder of the values used to start a trace: trace id, microsecond timestamps, battery
 * level, power-save flag, screen orientation, name and screen title. equals compares all eight
 * fields, using Objects.equals for the four nullable ones, and hashCode covers the same fields.
 * toString prints them along with a constant isUserDefined entry.
 */
package app.trace;

import activityresult.CommonUtils;

import android.support.v4.media.session.a_2;

import java.util.Objects;

public final class MilaTiaInitParams {
    public final long startTimeMicro;
    public final Boolean isPowerSaveModeEnabled;
    public final String name;
    public final String screenTitle;
    public final String screenOrientation;
    public final long timeStampMicros;
    public final long traceId;
    public final int batteryLevel;

    public MilaTiaInitParams(
            long traceId,
            long timeStampMicros,
            long startTimeMicro,
            int batteryLevel,
            Boolean isPowerSaveModeEnabled,
            String screenOrientation,
            String name,
            String screenTitle) {
        this.traceId = traceId;
        this.timeStampMicros = timeStampMicros;
        this.startTimeMicro = startTimeMicro;
        this.batteryLevel = batteryLevel;
        this.isPowerSaveModeEnabled = isPowerSaveModeEnabled;
        this.screenOrientation = screenOrientation;
        this.name = name;
        this.screenTitle = screenTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MilaTiaInitParams)) return false;
        MilaTiaInitParams that = (MilaTiaInitParams) o;
        return traceId == that.traceId && timeStampMicros == that.timeStampMicros &&
                startTimeMicro == that.startTimeMicro && batteryLevel == that.batteryLevel &&
                Objects.equals(isPowerSaveModeEnabled, that.isPowerSaveModeEnabled) &&
                Objects.equals(screenOrientation, that.screenOrientation) &&
                Objects.equals(name, that.name) &&
                Objects.equals(screenTitle, that.screenTitle);
    }

    @Override
    public int hashCode() {
        // Starts from Long.hashCode(traceId) * 31 and folds in the remaining fields in the same
        // order equals compares them, passing 31 as the multiplier at each step; Objects.hashCode
        // gives 0 for a null power-save flag.
        int result = a_2.e(a_2.e(Long.hashCode(traceId) * 31, 31, timeStampMicros), 31, startTimeMicro);
        result = CommonUtils.combineHash(batteryLevel, result, 31);
        return a_2.h(a_2.h(a_2.h((Objects.hashCode(isPowerSaveModeEnabled) + result) * 31, screenOrientation, 31),
                name, 31), screenTitle, 31);
    }

    @Override
    public String toString() {
        // isUserDefined is always printed as false; it is not a field and plays no part in equals
        // or hashCode.
        return "MilaTiaInitParams(" +
                "traceId=" + traceId +
                ", timeStampMicros=" + timeStampMicros +
                ", startTimeMicro=" + startTimeMicro +
                ", batteryLevel=" + batteryLevel +
                ", isPowerSaveModeEnabled=" + isPowerSaveModeEnabled +
                ", screenOrientation=" + screenOrientation +
                ", name=" + name +
                ", screenTitle=" + screenTitle +
                ", isUserDefined=" + false +
                ')';
    }
}
