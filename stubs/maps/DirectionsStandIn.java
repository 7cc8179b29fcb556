/*
 * Stand-in for Google's Directions web service, which can't be had here. A small HTTP server on
 * this machine that answers the store screens' directions request (origin, destination, mode) with
 * one straight-line route: its distance from the haversine formula, its duration at a walking or
 * driving pace, and the line encoded as the service encodes polylines, with a vertex every few
 * kilometres as a road's line has. An end may be a point ("lat,lng") or a place the Places
 * stand-in knows ("place_id:ID"). start() points the app's directions URL (MapHelper's setting
 * rt.directions.url) at it.
 */
package maps;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class DirectionsStandIn {
    private static final double EARTH_RADIUS_M = 6371000.0;
    private final HttpServer server;

    private DirectionsStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/maps/api/directions/json", this::serve);
    }

    /** Starts on a free port and points the app's directions requests at it. */
    public static DirectionsStandIn start() {
        try {
            DirectionsStandIn standIn = new DirectionsStandIn();
            standIn.server.start();
            System.setProperty("rt.directions.url",
                    "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/maps/api/directions/json");
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("directions stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonObject();
        double[] from = point(query.get("origin"));
        double[] to = point(query.get("destination"));
        if (from == null || to == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            reply.add("routes", new JsonArray());
        } else {
            double meters = haversine(from, to);
            // metres per second: a walking pace, or a town driving pace
            double speed = "walking".equals(query.get("mode")) ? 1.4 : 13.4;
            int seconds = (int) Math.round(meters / speed);
            JsonObject leg = new JsonObject();
            leg.add("start_location", latLng(from));
            leg.add("end_location", latLng(to));
            leg.add("duration", textValue((seconds / 60) + " mins", seconds));
            leg.add("distance", textValue(String.format(java.util.Locale.US, "%.1f mi", meters / 1609.344), (int) Math.round(meters)));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject line = new JsonObject();
            line.addProperty("points", encodeLine(from, to, meters));
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            route.add("overview_polyline", line);
            JsonArray routes = new JsonArray();
            routes.add(route);
            reply.addProperty("status", "OK");
            reply.add("routes", routes);
        }
        reply.add("geocoded_waypoints", new JsonArray());
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double[] point(String text) {
        if (text == null) return null;
        if (text.startsWith("place_id:")) return PlacesClient.location(text.substring("place_id:".length()));
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /** The encoded-polyline form of the first point. */
    private static String encode(double[] p) {
        return encodeNumber(Math.round(p[0] * 1e5)) + encodeNumber(Math.round(p[1] * 1e5));
    }

    /** The line from one end to the other with a vertex at least every 5 km, each after the first as its offset. */
    private static String encodeLine(double[] from, double[] to, double meters) {
        int steps = Math.max(1, (int) Math.ceil(meters / 5000));
        StringBuilder out = new StringBuilder(encode(from));
        double[] last = from;
        for (int i = 1; i <= steps; i++) {
            double[] next = {from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps};
            out.append(encodeDelta(last, next));
            last = next;
        }
        return out.toString();
    }

    private static String encodeDelta(double[] from, double[] to) {
        return encodeNumber(Math.round(to[0] * 1e5) - Math.round(from[0] * 1e5))
                + encodeNumber(Math.round(to[1] * 1e5) - Math.round(from[1] * 1e5));
    }

    private static String encodeNumber(long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        StringBuilder out = new StringBuilder();
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
        return out.toString();
    }
}
