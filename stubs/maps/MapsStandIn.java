/*
 * Stand-in for the Google Play services maps module, which a device provides and which can't be had
 * here. The maps SDK from the registry (play-services-maps) loads its renderer from Play services;
 * install() hands it this stand-in instead, so MapView, GoogleMap, markers, polylines, camera moves
 * and bitmap descriptors work as plain objects: nothing is drawn, and each map keeps its markers,
 * its route lines and its camera in memory for the app's code (and a test) to read.
 */
package maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class MapsStandIn {
    /** Every map handed out since install(), oldest first. */
    public static final List<StandInMap> maps = new ArrayList<>();

    private MapsStandIn() {
    }

    /** Makes the maps SDK use this stand-in in place of the Play services module. */
    public static void install() {
        try {
            Class<?> creatorType = Class.forName("com.google.android.gms.maps.internal.zzf");
            Field holder = Class.forName("com.google.android.gms.maps.internal.zzcc").getDeclaredField("zzc");
            holder.setAccessible(true);
            holder.set(null, proxy(creatorType, (self, method, args) -> creator(method, args)));
            maps.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("maps SDK layout changed", e);
        }
    }

    /** The newest map, or null before any map view asked for one. */
    public static StandInMap lastMap() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    /** One map: its markers, its polylines and where its camera looks. */
    public static final class StandInMap {
        public final List<StandInMarker> markers = new ArrayList<>();
        public final List<List<LatLng>> polylines = new ArrayList<>();
        public LatLng target = new LatLng(0, 0);
        public float zoom;
        public boolean myLocationEnabled;
        private Object markerClickListener;
        final IGoogleMapDelegate delegate = (IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, this::call);

        private Object call(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "addMarker":
                    StandInMarker marker = new StandInMarker((MarkerOptions) args[0]);
                    markers.add(marker);
                    return marker.delegate;
                case "addPolyline":
                    polylines.add(new ArrayList<>(((PolylineOptions) args[0]).getPoints()));
                    return proxy(method.getReturnType(), (s, m, a) -> standard(s, m, a));
                case "clear":
                    markers.clear();
                    polylines.clear();
                    return null;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    // Every camera change lands at once, and a callback passed to an animated move
                    // is never called, whereas the real GoogleMap calls onFinish or onCancel.
                    move(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "getCameraPosition":
                    // Tilt and bearing are always 0 here, whatever update was applied.
                    return new CameraPosition(target, zoom, 0, 0);
                case "setMyLocationEnabled":
                    myLocationEnabled = (Boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocationEnabled;
                case "setOnMarkerClickListener":
                    markerClickListener = args[0];
                    return null;
                case "getMaxZoomLevel":
                    // A fixed value, whereas the real map's maximum can vary with map type and
                    // place.
                    return 21f;
                default:
                    if (IInterfaceType.is(method.getReturnType())) return proxy(method.getReturnType(), (s, m, a) -> standard(s, m, a));
                    return standard(self, method, args);
            }
        }

        /** A user's tap on [marker]: the app's marker-click listener hears it; true when the app handled it. */
        public boolean tap(StandInMarker marker) {
            if (markerClickListener == null) return false;
            for (Method m : markerClickListener.getClass().getMethods()) {
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(marker.delegate) && m.getReturnType() == boolean.class) {
                    try {
                        m.setAccessible(true);
                        return (Boolean) m.invoke(markerClickListener, marker.delegate);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new IllegalStateException("maps SDK layout changed");
        }

        private void move(Object update) {
            if (update instanceof LatLng) {
                target = (LatLng) update;
            } else if (update instanceof CameraPosition) {
                target = ((CameraPosition) update).target;
                zoom = ((CameraPosition) update).zoom;
            } else if (update instanceof LatLngBounds) {
                // A bounds update only recentres the camera and keeps the old zoom, whereas the
                // real map also zooms to fit the bounds.
                target = ((LatLngBounds) update).getCenter();
            } else if (update instanceof Float) {
                zoom = (Float) update;
            }
        }
    }

    /** One marker: where it stands and the icon it shows (what the app's descriptor wrapped). */
    public static final class StandInMarker {
        public LatLng position;
        public Object icon;
        public String title;
        public boolean removed;
        private Object tag;
        final Object delegate;

        StandInMarker(MarkerOptions options) {
            position = options.getPosition();
            icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
            title = options.getTitle();
            delegate = proxy(classOf("com.google.android.gms.internal.maps.zzah"), this::call);
        }

        private Object call(Object self, Method method, Object[] args) {
            Class<?>[] types = method.getParameterTypes();
            Class<?> result = method.getReturnType();
            if (result == LatLng.class) return position;
            if (types.length == 1 && types[0] == LatLng.class) {
                position = (LatLng) args[0];
                return null;
            }
            if (method.getName().equals("zzt")) {
                icon = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return null;
            }
            if (types.length == 1 && types[0] == IObjectWrapper.class) {
                tag = args[0];
                return null;
            }
            if (result == IObjectWrapper.class) return tag;
            if (types.length == 1 && types[0] == self.getClass().getInterfaces()[0]) return self == args[0];
            if (method.getName().equals("zzo")) {
                removed = true;
                return null;
            }
            if (result == int.class) return System.identityHashCode(self);
            return standard(self, method, args);
        }
    }

    private static Object creator(Method method, Object[] args) {
        Class<?> result = method.getReturnType();
        if (result == int.class) return 0;
        if (result.getSimpleName().equals("ICameraUpdateFactoryDelegate")) {
            return proxy(result, (self, m, a) -> {
                switch (m.getName()) {
                    case "newLatLng":
                        return ObjectWrapper.wrap(a[0]);
                    case "newLatLngZoom":
                        return ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0));
                    case "newCameraPosition":
                    case "newLatLngBounds":
                    case "newLatLngBoundsWithSize":
                    case "zoomTo":
                        return ObjectWrapper.wrap(a[0]);
                    default:
                        // Other updates, such as zoomIn or scrollBy, wrap just the method's name,
                        // which move ignores, so the camera stays put, unlike on a real map.
                        return ObjectWrapper.wrap(m.getName());
                }
            });
        }
        if (result.getSimpleName().equals("IMapViewDelegate")) {
            Context context = (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            FrameLayout view = new FrameLayout(context);
            StandInMap map = new StandInMap();
            return proxy(result, (self, m, a) -> {
                switch (m.getName()) {
                    case "getView":
                        return ObjectWrapper.wrap(view);
                    case "getMap":
                        return map.delegate;
                    case "getMapAsync":
                        if (!maps.contains(map)) maps.add(map);
                        zzat callback = (zzat) a[0];
                        new Handler(Looper.getMainLooper()).post(() -> {
                            try {
                                callback.zzb(map.delegate);
                            } catch (android.os.RemoteException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                        return null;
                    default:
                        return standard(self, m, a);
                }
            });
        }
        if (result == classOf("com.google.android.gms.internal.maps.zzi")) {
            // bitmap descriptors: the wrapped value is what the app drew (a Bitmap) or asked for
            return proxy(result, (self, m, a) -> ObjectWrapper.wrap(a == null || a.length == 0 ? "default" : a[0]));
        }
        if (IInterfaceType.is(result)) return proxy(result, (self, m, a) -> standard(self, m, a));
        return null;
    }

    /** Object's own methods, and a neutral answer for every other call. */
    private static Object standard(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            case "toString":
                return "stand-in " + method.getDeclaringClass().getSimpleName();
            default:
                break;
        }
        Class<?> t = method.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        return null;
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class IInterfaceType {
        static boolean is(Class<?> type) {
            return type.isInterface() && android.os.IInterface.class.isAssignableFrom(type);
        }
    }
}
