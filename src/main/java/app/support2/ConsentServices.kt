/*
 * Holds lazily created, process-wide instances for the user consent flow and related features.
 * Each getter fills its own nullable field on the first call and returns the same object
 * afterwards. createConsentWrapper depends on getUserConsentsManager, which shares its repository
 * and configuration provider across calls. getDomException is stateless and turns credential error
 * type strings into exception objects. getScreenshotCapture builds its capture only on API 34+
 * when screenshot invocation is active.
 */
package app.support2

import android.os.Build
import com.instabug.bug.userConsent.b_2

/**
 * Provides consent related services for the user consent flow.
 */
internal object ConsentServices {
    /**
     * This is the repository built inside getUserConsentsManager. It stays null until that method
     * first runs the creation branch.
     */
    private var consentRepoHolder: hz.b_2? = null
    /**
     * This field is filled by getCache with mw.c_2(11) and returned by every later getCache call.
     */
    private var consentManagerHolder: mw.c_2? = null
    /**
     * This field is filled by createConsentWrapper. Its field b supplies the manager that the
     * wrappers receive.
     */
    private var consentWrapperHolder: mt.g_2? = null
    private var fileHolder: mw.d_2? = null
    private var cacheHolder: op.b_2? = null
    private var sessionHolder: ly.i_2? = null
    private var networkHolder: d2.j? = null
    /**
     * Once this is non-null, getScreenshotCapture returns it without checking the API level or
     * invocation modes again.
     */
    private var screenshotCapture: ba.f0_2? = null
    /**
     * This field is assigned only by getUserConsentsManager and is never reset.
     */
    private var userConsentsManager: b_2? = null

    /**
     * Creates a user consent wrapper for the given type.
     * @param type The type to create the consent wrapper for.
     * @return The consent wrapper, or null if the type is not supported.
     */
    fun createConsentWrapper(type: bq.t_2): bq.y_2? {
        // The holder is created once around getUserConsentsManager(). Its b is cast back to b_2,
        // so the two must stay of that type.
        val userConsentsManager = (consentWrapperHolder ?: mt.g_2(getUserConsentsManager()).also {
            consentWrapperHolder = it
        }).b as b_2
        // Each supported type becomes a cq.b_2 with its own index from 0 to 3. Any other type
        // gives null instead of throwing.
        return when (type) {
            is cq.a_2 -> cq.b_2(type, userConsentsManager, 0)
            is dq.a_2 -> cq.b_2(type, userConsentsManager, 1)
            is eq.a_2 -> cq.b_2(type, userConsentsManager, 2)
            is fq.a_2 -> cq.b_2(type, userConsentsManager, 3)
            else -> null
        }
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    fun getCache(): uo.a_2 {
        // The first call creates the instance, and later calls return the same one. mw.c_2 must
        // remain a subtype of uo.a_2 for this return to compile.
        return consentManagerHolder ?: mw.c_2(11).also {
            consentManagerHolder = it
        }
    }

    /**
     * The match is on the full string "<prefix>/<error type>". Each known error type calls
     * qf.gb_2.a with c6.a_2 at the index listed for that branch, from 0 to 28. For example,
     * ".../androidx.credentials.TYPE_TIMEOUT_ERROR" uses c6.a_2(24). Only e6.a_2 is caught. Other
     * exceptions from the helpers, or a result that fails the b6.f_2 cast, propagate to the
     * caller.
     */
    fun getDomException(
        exceptionClass: String,
        errorMessage: String,
    ): b6.f_2 {
        try {
            // The root exception is built before the match with c6.a_2(26), the same index as the
            // TYPE_UNKNOWN_ERROR branch. Every branch shares it as the cause argument.
            val rootException = d6.b_2(c6.a_2(26), null)

            return when (exceptionClass) {
                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR" -> {
                    qf.gb_2.a(
                        c6.a_2(0),
                        errorMessage,
                        rootException
                    )
                }

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR" -> {
                    qf.gb_2.a(
                        c6.a_2(1), errorMessage, rootException
                    )
                }

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR" -> qf.gb_2.a(
                    c6.a_2(2), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR" -> qf.gb_2.a(
                    c6.a_2(3), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR" -> qf.gb_2.a(
                    c6.a_2(4), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR" -> qf.gb_2.a(
                    c6.a_2(5), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR" -> qf.gb_2.a(
                    c6.a_2(6), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR" -> qf.gb_2.a(
                    c6.a_2(7), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR" -> qf.gb_2.a(
                    c6.a_2(8), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR" -> qf.gb_2.a(
                    c6.a_2(9), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR" -> qf.gb_2.a(
                    c6.a_2(10), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR" -> qf.gb_2.a(
                    c6.a_2(11), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR" -> qf.gb_2.a(
                    c6.a_2(12), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR" -> qf.gb_2.a(
                    c6.a_2(13), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR" -> qf.gb_2.a(
                    c6.a_2(14), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR" -> qf.gb_2.a(
                    c6.a_2(15), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR" -> qf.gb_2.a(
                    c6.a_2(16), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR" -> qf.gb_2.a(
                    c6.a_2(17), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR" -> qf.gb_2.a(
                    c6.a_2(18), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR" -> qf.gb_2.a(
                    c6.a_2(19), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR" -> qf.gb_2.a(
                    c6.a_2(20), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR" -> qf.gb_2.a(
                    c6.a_2(21), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR" -> qf.gb_2.a(
                    c6.a_2(22), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR" -> qf.gb_2.a(
                    c6.a_2(23), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR" -> qf.gb_2.a(
                    c6.a_2(24), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR" -> qf.gb_2.a(
                    c6.a_2(25), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR" -> qf.gb_2.a(
                    c6.a_2(26), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR" -> qf.gb_2.a(
                    c6.a_2(27), errorMessage, rootException
                )

                "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR" -> qf.gb_2.a(
                    c6.a_2(28), errorMessage, rootException
                )

                else -> throw e6.a_2()
            } as b6.f_2
        } catch (e: e6.a_2) {
            // Unrecognized type: keep the raw type and message as they are.
            return b6.e_2(errorMessage, exceptionClass)
        }
    }

    /**
     * Gets the screenshot capture instance, created only on API 34+ when the screenshot invocation mode is enabled.
     */
    fun getScreenshotCapture(): cp.k? {
        // skip starting if already started or api < UPSIDE_DOWN_CAKE
        if (screenshotCapture != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // When the API level is below 34 and nothing is cached, this returns null.
            return screenshotCapture
        }
        // b holds the configured invocation modes, read through length() and get(i) below.
        val invocationModes = ap.e_2.k().b
        // The field is still null here, so missing modes or a DISABLED state give null. Nothing is
        // cached in that case, so a later call checks again.
        if (invocationModes == null || (mt.m_2.c().b as mt.l_2) == mt.l_2.DISABLED) {
            return screenshotCapture
        }

        // Only the first SCREENSHOT entry matters because of the break. Without one, the field
        // stays null.
        for (i in 0 until invocationModes.length()) {
            // The cast is nullable, so a null entry simply fails the comparison.
            val mode = invocationModes.get(i) as ax.a_2?
            if (ax.a_2.SCREENSHOT == mode) {
                // enable only if screenshot mode is ON
                val callback = cp.j(ap.e_2.k())
                // The callback and the capture are created together. The callback is built from
                // the same ap.e_2.k() instance that supplied the modes.
                screenshotCapture = ba.f0_2().also {
                    it.a_3 = callback
                }
                break
            }
        }

        // This is null when the list has no SCREENSHOT mode.
        return screenshotCapture
    }

    /**
     *
     * Provides the shared user consents manager, creating it on first use.
     *
     * @return the user consents manager.
     */
    fun getUserConsentsManager(): b_2 {
        // Creation happens only on the first call. A repository already in consentRepoHolder is
        // reused rather than rebuilt.
        if (userConsentsManager == null) {
            val consentRepository = consentRepoHolder ?: hz.b_2(vo.b_2.a).also {
                consentRepoHolder = it
            }
            // The same vo.b_2.a is passed both directly and wrapped in ul.a_2, so both arguments
            // see the same configuration.
            val configProvider = vo.b_2.a
            userConsentsManager = b_2(
                consentRepository,
                ul.a_2(configProvider),
                configProvider
            )
        }
        // The value is non-null here because the branch above assigns it whenever it was null.
        return userConsentsManager!!
    }
}
