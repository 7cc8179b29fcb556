/*
 * KeyProvider singleton exposing a read-only set of three reserved keys: id, pid and rp.
 */
package app.session5;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class ReservedKeys implements KeyProvider {

    public static final ReservedKeys instance = new ReservedKeys();

    public static final Set keys = SetsKt.setOf(
            new String[]{"id", "pid", "rp"}
    );
}
