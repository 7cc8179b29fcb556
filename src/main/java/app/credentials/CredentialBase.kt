package app.credentials

import android.os.Bundle

/**
 * Base class for a credential type.
 */
abstract class Credential(
    type: String,
    data: Bundle
)
