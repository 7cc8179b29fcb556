/*
 * Builds a FieldOwner from a context, any object and an insertion-ordered set, and rewraps a
 * CouponClickListener failure as FactoryException.
 */
package app.factory3;

import android.content.Context;

import app.core.CouponClickListener;
import app.core.FactoryException;

import java.util.LinkedHashSet;

import work.tasks.FieldOwner;

public final class ClientFactory {
    public static final FieldOwner create(Context context, Object obj, LinkedHashSet linkedHashSet) throws FactoryException {
        try {
            return new FieldOwner(context, obj, linkedHashSet);
        } catch (CouponClickListener e) {
            // The caught exception is handed to FactoryException, so callers of create handle only
            // that one checked type.
            throw new FactoryException(e);
        }
    }
}
