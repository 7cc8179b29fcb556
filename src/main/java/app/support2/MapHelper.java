package app.support2;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

/**
 * Camera moves of the store maps and the URL of the directions request between two points.
 */
public abstract class MapHelper {

    /** Setting that names the directions service; without it, Google's web service. */
    public static final String DIRECTIONS_URL_PROPERTY = "rt.directions.url";

    /** Metres per pixel at zoom 0 on the equator. */
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    /**
     * The directions request from origin to destination in the given travel mode ("driving",
     * "walking").
     */
    public static String buildDirectionsUrl(Context context, String mode, LatLng origin, LatLng destination) {
        String base = System.getProperty(DIRECTIONS_URL_PROPERTY, "https://maps.googleapis.com/maps/api/directions/json");
        return String.format(Locale.US, "%s?origin=%f,%f&destination=%f,%f&mode=%s", base,
                origin.latitude, origin.longitude, destination.latitude, destination.longitude, mode);
    }

    /** The driving directions request from origin to a place the Places search found, by its id. */
    public static String buildDirectionsUrl(Context context, LatLng origin, String placeId) {
        String base = System.getProperty(DIRECTIONS_URL_PROPERTY, "https://maps.googleapis.com/maps/api/directions/json");
        return String.format(Locale.US, "%s?origin=%f,%f&destination=place_id:%s&mode=driving", base,
                origin.latitude, origin.longitude, placeId);
    }

    /** Frames every point, padding pixels from the map's edges. */
    public static CameraUpdate zoomToMarkers(List<LatLng> points, Context context, int padding) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) builder.include(point);
        return CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
    }

    /**
     * Centres on center at the zoom where radius metres on each side fill a map widthPixels wide.
     */
    public static CameraUpdate newCameraUpdate(LatLng center, int widthPixels, double radius) {
        double metersPerPixel = 2 * radius / Math.max(widthPixels, 1);
        double zoom = Math.log(METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(center.latitude)) / metersPerPixel) / Math.log(2);
        return CameraUpdateFactory.newLatLngZoom(center, (float) Math.max(0, Math.min(21, zoom)));
    }
}
