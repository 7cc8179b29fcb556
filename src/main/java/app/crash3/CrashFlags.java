/*
 * Defines the crashes_rsa_availability flag key, paired with the default value false.
 */
package app.crash3;

import kotlin.Pair;

public abstract class CrashFlags {

    public static final Pair crashesRsaAvailability;

    static {
        crashesRsaAvailability = new Pair("crashes_rsa_availability", Boolean.FALSE);
    }
}
