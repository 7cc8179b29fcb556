/*
 * Computes and formats the distance between two Locations, and deletes a cache directory tree.
 * formatDistanceMiles builds on distanceMeters, so a failed computation shows as zero miles.
 */
package app.support2;

import android.location.Location;

import com.instabug.commons.caching.FileCacheDirectory;

import java.io.File;
import java.text.NumberFormat;

import kotlin.io.FilesKt;

public abstract class LocationUtil {

    // Great-circle (haversine) distance in meters; 0 if the computation fails.
    public static final float distanceMeters(Location location, Location location2) {
        float distance;
        try {
            double latitude = Math.toRadians(location2.getLatitude() - location.getLatitude());
            double longitude = Math.toRadians(location2.getLongitude() - location.getLongitude());
            // Haversine term, built from the radian deltas and the cosines of both latitudes.
            double sin = Math.sin(latitude / 2) * Math.sin(latitude / 2) + Math.cos(Math.toRadians(location.getLatitude())) * Math.cos(Math.toRadians(location2.getLatitude())) * Math.sin(longitude / 2) * Math.sin(longitude / 2);
            // The central angle is multiplied by the mean Earth radius of 6371000 m; for example,
            // two points one degree of latitude apart give about 111195 m.
            distance = (float) (Math.atan2(Math.sqrt(sin), Math.sqrt(1 - sin)) * 2 * 6371000.0d);
        } catch (Exception e) {
            // Any exception, such as a null Location, yields 0 instead of propagating.
            distance = 0.0f;
        }
        return distance;
    }

    public static void clearCacheDirectory(FileCacheDirectory fileCacheDirectory) {
        File file = fileCacheDirectory.getFileDirectory();
        if (file != null) {
            // A directory that does not exist is skipped, so only an existing path reaches
            // deleteRecursively.
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                FilesKt.deleteRecursively(file);
            }
        }
    }

    public static final String formatDistanceMiles(Location location, Location location2) {
        double distanceMeters = (double) distanceMeters(location, location2);
        double metersPerMile = 1609.344;
        // For example, 111195 m / 1609.344 ≈ 69.09, which is shown as "69.1 mi"; the decimal
        // separator follows the default locale.
        double miles = distanceMeters / metersPerMile;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(miles) + " mi";
    }
}
