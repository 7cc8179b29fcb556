package crash;

/**
 * Kinds of crash a CrashSource reports; foreground and background ANRs are separate values.
 */
public enum CrashType {
    /**
     * Fatal crash
     **/
    FatalCrash,
    /**
     * Non-fatal crash
     **/
    NonFatalCrash,
    /**
     * ANR crashes in the foreground
     **/
    ANR,
    /**
     * ANR crashes in the background
     **/
    BG_ANR,
    /**
     * Process termination
     **/
    Termination,
    /**
     * NDK crash
     **/
    NDKCrash,
    /**
     * Fatal hang
     **/
    LorsaRix;

}
