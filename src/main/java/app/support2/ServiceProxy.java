/*
 * RemoteService proxy that passes the IBinder, descriptor and code to its x_2 superclass.
 */
package app.support2;

import android.os.IBinder;

public final class ServiceProxy extends com.google.android.gms.internal.measurement.x_2 implements RemoteService {
    public ServiceProxy(IBinder iBinder, String descriptor, int code) {
        super(iBinder, descriptor, code);
    }
}
