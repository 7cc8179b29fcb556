/*
 * Replacement for the app's backend, which can't be had here. A small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver) that keeps what the app's API calls write and
 * answers what they read from that state, in the envelope the app parses:
 * {responseCode, responseStatus, errors, data}. It starts from seed.json beside this file.
 *
 * Start it with Backend.start() (a free port on 127.0.0.1), or Backend.startForApp(), which also
 * points the app at it (system property rt.api.baseUrl, read by app.api.RtServices.baseUrl()).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    /** The app's setting naming the backend's base URL (see app.api.RtServices). */
    public static final String BASE_URL_PROPERTY = "rt.api.baseUrl";

    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final long REFRESH_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final HttpServer server;
    private final JsonObject db;
    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    /** Session token -> user id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Refresh token -> user id. */
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    /** Phone number -> the last code texted to it. */
    private final Map<String, String> smsOutbox = new HashMap<>();
    private int nextCode = 104729;
    /** Stored files (clip media) by key, with their content types, served under /files/. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /** Upload signature -> the file key it may be PUT to, once. */
    private final Map<String, String> uploads = new HashMap<>();
    /** The car-wash plans' payment service (a stand-in that answers unpaid, see Billing). */
    public volatile Billing billing = Billing.UNPAID;
    /** Calls whose path matches this pattern (e.g. "/v2/users/me/delete") answer a server error instead. */
    public volatile String failingPath;

    private Backend(JsonObject seed) throws IOException {
        db = seed;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/files/", this::serveFile);
        server.createContext("/billing/", Billing::servePage);
        // The sign-in's terms link ("terms", which the app joins to the base URL): the seed's terms page.
        server.createContext("/v2/terms", exchange -> {
            byte[] page = str(db, "terms").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
                JsonObject file = e.getValue().getAsJsonObject();
                files.put(e.getKey(), java.util.Base64.getDecoder().decode(str(file, "base64")));
                fileTypes.put(e.getKey(), str(file, "content_type"));
            }
        }
        defineRoutes();
    }

    /** Starts a backend seeded from seed.json on a free port of this machine. */
    public static Backend start() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Backend backend = new Backend(seed);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    /** Starts a backend and points the app's API layer at it. */
    public static Backend startForApp() {
        Backend backend = start();
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** The base URL the app's Retrofit service uses, ending in "/v2/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the sign-in the app configuration asks for (app_login_type.version: 2 email, 3 phone, 4 SMS code). */
    public synchronized void setLoginType(long version) {
        db.getAsJsonObject("app_version").getAsJsonObject("app_config").getAsJsonObject("app_login_type").addProperty("version", version);
    }

    /** Sets the loyalty program the app configuration names (features.loyalty_type: "points", or "jalvivio" with its reward lists). */
    public synchronized void setLoyaltyType(String type) {
        db.getAsJsonObject("app_version").getAsJsonObject("features").addProperty("loyalty_type", type);
    }

    /** Sets which store screens the app opens (app_config.store_navigator_version: 1 the directory and the store overlay, else the store list and map). */
    public synchronized void setStoreNavigatorVersion(long version) {
        db.getAsJsonObject("app_version").getAsJsonObject("app_config").addProperty("store_navigator_version", version);
    }

    /** Sets the route the store list and map open when no store is chosen and the device has no location (app_config.no_default_store_no_gps). */
    public synchronized void setNoStoreNoGpsRoute(String route, String type) {
        JsonObject info = new JsonObject();
        info.addProperty("route", route);
        info.addProperty("route_type", type);
        db.getAsJsonObject("app_version").getAsJsonObject("app_config").add("no_default_store_no_gps", info);
    }

    /** Sets the tab bar's style (features.bottom_bar_config.bottom_bar: "standard", "filled_highlight", "bubble_above"...). */
    public synchronized void setBottomBar(String style) {
        db.getAsJsonObject("app_version").getAsJsonObject("features").getAsJsonObject("bottom_bar_config").addProperty("bottom_bar", style);
    }

    /** Adds [count] stores ("Store 1000"...) each a little further north of the first seeded one. */
    public synchronized void addStores(int count) {
        JsonArray stores = db.getAsJsonArray("stores");
        JsonObject first = stores.get(0).getAsJsonObject();
        for (int i = 0; i < count; i++) {
            JsonObject store = first.deepCopy();
            store.addProperty("id", 1000 + i);
            store.addProperty("name", "Store " + (1000 + i));
            store.addProperty("latitude", String.valueOf(Double.parseDouble(str(first, "latitude")) + 0.1 + i * 0.01));
            stores.add(store);
        }
    }

    /** Sets whether the app asks for a store review (features.attributes.enable_rating_prompts). */
    public synchronized void setRatingPrompts(boolean enabled) {
        db.getAsJsonObject("app_version").getAsJsonObject("features").getAsJsonObject("attributes").addProperty("enable_rating_prompts", enabled);
    }

    /** Sets the phone sign-in's (v4) background: "video" plays the stored file [file] in a loop, "image" shows it. */
    public synchronized void setLoginBackground(String type, String file) {
        JsonObject data = db.getAsJsonObject("app_version").getAsJsonObject("app_config").getAsJsonObject("app_login_data");
        data.addProperty("background_type", type);
        data.addProperty("background_url", root() + "files/" + file);
    }

    /** The push tokens registered for a user (by e-mail), where the push sender would send. */
    public synchronized List<String> pushTokens(String email) {
        List<String> tokens = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "push_tokens")) tokens.add(e.getAsString());
        return tokens;
    }

    /** The phones a user (by e-mail) has invited (users/me/generateInviteLink), oldest first. */
    public synchronized List<String> invites(String email) {
        List<String> phones = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "invites")) phones.add(str(e.getAsJsonObject(), "invited_user_phone"));
        return phones;
    }

    /** The notifications a user (by e-mail) saw in the app, as logged: each one's id and whether it showed in the app. */
    public synchronized List<String> notificationLogs(String email) {
        List<String> logs = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "notification_logs")) logs.add(str(e.getAsJsonObject(), "user_app_notification_id") + " in_app=" + str(e.getAsJsonObject(), "in_app"));
        return logs;
    }

    /**
     * A game played on the game page: what the game's own server records when the page reports the
     * end of a game (the page calls it itself; the app only reloads the figures).
     */
    public synchronized void gamePlayed(String email, int score, int coins) {
        JsonObject user = userBy("email", email);
        user.addProperty("game_plays", num(user, "game_plays") + 1);
        user.addProperty("game_score", Math.max(score, num(user, "game_score")));
        user.addProperty("game_coins", num(user, "game_coins") + coins);
    }

    /** The actions a user (by e-mail) has saved (users/me/saveAction), each as "action store_id", oldest first. */
    public synchronized List<String> savedActions(String email) {
        List<String> actions = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "actions")) actions.add(str(e.getAsJsonObject(), "action") + " " + str(e.getAsJsonObject(), "store_id"));
        return actions;
    }

    /** A user's (by e-mail) Go-To store, 0 with none. */
    public synchronized long defaultStore(String email) {
        JsonObject user = userBy("email", email);
        return user == null ? 0 : num(user, "default_store");
    }

    /** The car-wash package a user (by e-mail) has active, or "" with none. */
    public synchronized String carWashPackage(String email) {
        JsonObject user = userBy("email", email);
        return user == null ? "" : str(user, "car_wash_package");
    }

    /** The scanners (club ids) whose code a user (by e-mail) has scanned. */
    public synchronized List<String> scanned(String email) {
        List<String> ids = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "scanned")) ids.add(e.getAsString());
        return ids;
    }

    /** The messages of a user's (by e-mail) car-wash receipts of one type (codes, payments). */
    public synchronized List<String> receipts(String email, String type) {
        List<String> messages = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "receipts_" + type)) messages.add(str(e.getAsJsonObject(), "message"));
        return messages;
    }

    /** The subjects of the e-mails sent to a user (by e-mail), as that user's mailbox would show them. */
    public synchronized List<String> emailSubjects(String email) {
        List<String> subjects = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "emails")) subjects.add(str(e.getAsJsonObject(), "subject"));
        return subjects;
    }

    /** The messages of the support tickets a user (by e-mail) sent. */
    public synchronized List<String> supportTickets(String email) {
        List<String> messages = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "support_tickets")) messages.add(str(e.getAsJsonObject(), "message"));
        return messages;
    }

    /** The reports of discounts not accepted that a user (by e-mail) sent: each one's discount and reason. */
    public synchronized List<String> discountReports(String email) {
        List<String> reports = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "discount_reports")) reports.add(str(e.getAsJsonObject(), "discount_id") + ": " + str(e.getAsJsonObject(), "reason"));
        return reports;
    }

    /** The numbers of the extra loyalty cards on an account. */
    public synchronized List<String> extraCardNumbers(String email) {
        List<String> numbers = new ArrayList<>();
        JsonObject user = userBy("email", email);
        if (user != null) for (JsonElement e : list(user, "extra_cards")) numbers.add(str(e.getAsJsonObject(), "number"));
        return numbers;
    }

    /** A field of an account as the backend stores it. */
    public synchronized String userField(String email, String field) {
        JsonObject user = userBy("email", email);
        return user == null ? null : str(user, field);
    }

    /** Whether an account is signed in on the device with this id. */
    public synchronized boolean hasAccountOn(String deviceUid) {
        return userByDevice(deviceUid) != null;
    }

    /** The last verification code texted to a phone number, as the user would read it. */
    public synchronized String lastSmsCode(String phone) {
        return smsOutbox.get(digits(phone));
    }

    // ---------------------------------------------------------------- routes

    private void defineRoutes() {
        get("/v2/app/versionCheckExt", c -> envelope(db.get("app_version")));

        // sessions
        post("/v2/authenticate/checkStatus", this::checkStatus);
        post("/v3/authenticate/checkStatus", this::checkStatus);
        post("/v2/authenticate", this::authenticate);
        post("/v4/sms/getCode", c -> {
            String phone = digits(c.param("mobile_phone_number"));
            if (phone.isEmpty()) return error(400, "mobile_phone_number is required");
            JsonObject data = new JsonObject();
            data.addProperty("validate", textCode(phone));
            return envelope(data);
        });
        post("(/v2)?/v4/sms/validateCode", c -> {
            String phone = digits(c.param("mobile_phone_number"));
            if (phone.isEmpty() || !c.param("sms_verification_code").equals(smsOutbox.get(phone))) {
                return error(401, "The code is not valid");
            }
            smsOutbox.remove(phone);
            JsonObject user = userBy("phone", phone);
            if (user == null) user = newUser("", phone);
            return envelope(tokenData(user));
        });
        post("/v4/sms/refreshToken", c -> {
            if (c.param("refresh_token").isEmpty()) {
                // A device with no refresh token yet gets a session that still has to sign in.
                String device = c.param("device_uid");
                if (device.isEmpty()) return error(400, "device_uid is required");
                JsonObject user = userByDevice(device);
                if (user == null) {
                    user = newUser("", "");
                    attachDevice(user, device);
                }
                JsonObject data = tokenData(user);
                data.addProperty("is_locked_out", true);
                return envelope(data);
            }
            Integer userId = refreshTokens.remove(c.param("refresh_token"));
            if (userId == null) return error(401, "Refresh token expired");
            JsonObject user = userById(userId);
            attachDevice(user, c.param("device_uid"));
            return envelope(tokenData(user));
        });
        post("/v2/authenticate/sendSMSVerification", c -> {
            JsonObject user = c.requireUser();
            String phone = digits(c.param("mobile_phone_number"));
            if (phone.isEmpty()) return error(400, "mobile_phone_number is required");
            user.addProperty("pending_phone", phone);
            textCode(phone);
            return envelope(null);
        });
        post("/v2/authenticate/verifySMS", c -> {
            JsonObject user = c.requireUser();
            String phone = str(user, "pending_phone");
            if (phone.isEmpty() || !c.param("code").equals(smsOutbox.get(phone))) return error(401, "The code is not valid");
            smsOutbox.remove(phone);
            user.remove("pending_phone");
            // A number that already has an account signs this device into that account.
            JsonObject owner = userBy("phone", phone);
            if (owner != null && owner != user) {
                JsonArray devices = list(user, "device_uids");
                if (devices.size() > 0) attachDevice(owner, devices.get(0).getAsString());
                JsonObject reply = checkData(owner, openSession(owner), false);
                addEnvelopeFields(reply, 200);
                return reply;
            }
            user.addProperty("phone", phone);
            JsonObject reply = checkData(user, c.token, false);
            addEnvelopeFields(reply, 200);
            return reply;
        });

        // loyalty sign-in: the loyalty card number (or email) and PIN of an account
        post("/v2/authenticate/loyaltyAuthenticate/login", c -> {
            JsonObject user = loyaltyAccount(c);
            JsonObject reply = checkData(user, openSession(user), false);
            addEnvelopeFields(reply, 200);
            return reply;
        });
        post("/v2/loyalty/extra/login", c -> {
            JsonObject user = c.requireUser();
            JsonObject account = loyaltyAccount(c);
            if (account != user) user.addProperty("loyalty_number", str(account, "loyalty_number"));
            user.addProperty("loyalty_card", true);
            JsonObject reply = checkData(user, c.token, false);
            addEnvelopeFields(reply, 200);
            return reply;
        });

        // the user
        get("/v2/users/me", c -> envelope(userData(c.requireUser())));
        get("/v2/users/me/headerExt", c -> envelope(header(c.requireUser())));
        post("/v2/users/me/saveAction", c -> {
            JsonObject user = c.requireUser();
            JsonObject action = new JsonObject();
            for (Map.Entry<String, String> e : c.params.entrySet()) action.addProperty(e.getKey(), e.getValue());
            list(user, "actions").add(action);
            return envelope(null);
        });
        post("/v2/users/me/registerNotifications", c -> {
            JsonObject user = c.requireUser();
            String token = c.param("token");
            if (token.isEmpty()) return error(400, "token is required");
            if (!contains(list(user, "push_tokens"), token)) list(user, "push_tokens").add(token);
            return envelope(null);
        });

        // loyalty
        get("/v2/loyalty/userCardExt", c -> {
            JsonObject user = c.requireUser();
            if (!bool(user, "loyalty_card")) return error(405, "No loyalty card");
            return envelope(userCard(user));
        });
        get("/v2/loyalty/logout", c -> {
            c.requireUser().addProperty("loyalty_card", false);
            return envelope(null);
        });
        get("/v2/loyalty/levels", c -> {
            JsonObject user = c.requireUser();
            JsonObject data = new JsonObject();
            data.add("levels", levels(num(user, "points")));
            return envelope(data);
        });

        // inbox
        get("/v2/users/me/push_notifications", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> mine = inbox(user);
            int start = c.intParam("start", 0);
            int limit = c.intParam("limit", mine.size());
            JsonArray page = new JsonArray();
            for (int i = start; i < mine.size() && i < start + limit; i++) {
                // A message names this server's files by path; it goes out with their full URLs.
                JsonObject message = mine.get(i).deepCopy();
                message.addProperty("message", str(message, "message").replace("src=\"/files/", "src=\"" + root() + "files/"));
                page.add(message);
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("unread", unread(user));
            JsonObject data = new JsonObject();
            data.add("notifications", page);
            data.add("stats", stats);
            return envelope(data);
        });
        put("/v2/users/me/push_notifications/([^/]+)", c -> {
            JsonObject message = message(c.requireUser(), c.group(1));
            if (message == null) return error(404, "No such message");
            message.addProperty("read", Boolean.parseBoolean(c.param("read")));
            return envelope(null);
        });
        delete("/v2/users/me/push_notifications/([^/]+)", c -> {
            JsonObject message = message(c.requireUser(), c.group(1));
            if (message == null) return error(404, "No such message");
            db.getAsJsonArray("inbox").remove(message);
            return envelope(null);
        });
        delete("/v2/users/me/push_notifications", c -> {
            for (JsonObject message : inbox(c.requireUser())) db.getAsJsonArray("inbox").remove(message);
            return envelope(null);
        });

        // actions the user takes
        post("/v2/users/me/share", c -> record(c, "shares"));
        post("/v2/users/me/shareApp", c -> record(c, "shares"));
        // an invite for a friend's phone (the contacts list): the text to send them, with the invite's link
        post("/v2/users/me/generateInviteLink", c -> {
            JsonObject user = c.requireUser();
            String phone = digits(c.param("invited_user_phone"));
            if (phone.isEmpty()) return error(400, "invited_user_phone is required");
            if (userBy("phone", phone) != null) return error(409, "Your friend already has the app");
            JsonObject invite = new JsonObject();
            invite.addProperty("invited_user_phone", phone);
            invite.addProperty("code", num(user, "id") + "-" + phone);
            list(user, "invites").add(invite);
            JsonObject data = new JsonObject();
            data.addProperty("share_copy", "Join me on the app: https://www.retailer.example/invite/" + str(invite, "code"));
            return envelope(data);
        });
        post("/v2/users/me/logNotification", c -> record(c, "notification_logs"));
        post("/v2/users/me/supportTicket", c -> {
            if (c.param("message").isEmpty()) return error(400, "message is required");
            return record(c, "support_tickets");
        });
        // The app takes 409 as the report's acceptance: the redeemed discount is in question, and a ticket is open on it.
        post("/v2/users/me/reportDiscount", c -> {
            JsonObject user = c.requireUser();
            if (byId("discounts", c.param("discount_id")) == null) return error(404, "No such discount");
            record(c, "discount_reports");
            return contains(list(user, "redeemed"), c.param("discount_id")) ? error(409, "Redemption reported") : envelope(null);
        });
        post("/v2/users/me/delete", c -> {
            JsonObject user = c.requireUser();
            users().remove(user);
            sessions.values().removeIf(id -> id == num(user, "id"));
            refreshTokens.values().removeIf(id -> id == num(user, "id"));
            return envelope(null);
        });

        // the recovery e-mail address: set it, have its change confirmed, recover the account by it
        post("/v2/authenticate/setRecoveryEmailAddress", c -> {
            JsonObject user = c.requireUser();
            if (!c.param("recovery_email_address").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "The e-mail address is not valid");
            user.addProperty("recovery_email", c.param("recovery_email_address"));
            return envelope(null);
        });
        post("/v2/authenticate/sendRecoveryEmailAddressResetMessage", c -> {
            JsonObject user = c.requireUser();
            String address = c.param("recovery_email_address");
            if (address.isEmpty() || !address.equalsIgnoreCase(str(user, "recovery_email"))) return error(404, "No recovery e-mail address is set");
            return mail(user, address, "Change your recovery e-mail address");
        });
        post("/v2/authenticate/sendAccountRecoveryMessage", c -> {
            String address = c.param("recovery_email_address");
            for (JsonElement e : users()) {
                JsonObject user = e.getAsJsonObject();
                if (!address.isEmpty() && address.equalsIgnoreCase(str(user, "recovery_email"))) return mail(user, address, "Recover your account");
            }
            return error(404, "No account has this recovery e-mail address");
        });

        post("/v2/users/me/defaultStore", c -> {
            JsonObject user = c.requireUser();
            // No store clears the user's Go-To Store.
            if (c.param("store_id").isEmpty()) {
                user.remove("default_store");
                return envelope(null);
            }
            if (byId("stores", c.param("store_id")) == null) return error(404, "No such store");
            user.addProperty("default_store", c.intParam("store_id", 0));
            return envelope(null);
        });
        post("/v2/specials/age_gate", c -> {
            JsonObject user = c.requireUser();
            JsonObject data = new JsonObject();
            try {
                // The app sends the picked day, month and year as "d-M-yyyy" (ClickActionHandler's age-gate branch).
                java.time.LocalDate born = java.time.LocalDate.parse(c.param("birthday"), java.time.format.DateTimeFormatter.ofPattern("d-M-uuuu"));
                boolean old = !born.plusYears(21).isAfter(java.time.LocalDate.now());
                data.addProperty("status", old);
                data.addProperty("message", old ? "Welcome" : "You must be 21 or older.");
                // A pass is kept for the user and the page: the page then comes without its gate.
                if (old && !contains(list(user, "age_gate_passed"), c.param("page_id"))) list(user, "age_gate_passed").add(c.param("page_id"));
            } catch (java.time.format.DateTimeParseException e) {
                return error(400, "birthday must be day-month-year");
            }
            return envelope(data);
        });
        get("/v2/utility/checkEmail", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", c.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
            return envelope(data);
        });

        // stores
        get("/v2/stores/lookupExt", c -> stores(c, false));
        post("/v2/map/list", this::storeMap);
        get("/v2/stores/lookupExt/favorites", c -> stores(c, true));
        get("/v2/stores/states", c -> {
            java.util.TreeSet<String> states = new java.util.TreeSet<>();
            for (JsonElement e : db.getAsJsonArray("stores")) states.add(str(e.getAsJsonObject().getAsJsonObject("location"), "state"));
            return envelope(gson.toJsonTree(states));
        });
        post("/v2/users/me/favoriteStore", c -> {
            JsonObject user = c.requireUser();
            String id = c.param("store_id");
            if (byId("stores", id) == null) return error(404, "No such store");
            JsonArray favorites = list(user, "favorites");
            favorites.remove(new com.google.gson.JsonPrimitive(Integer.parseInt(id)));
            if (Boolean.parseBoolean(c.param("favorite"))) favorites.add(Integer.parseInt(id));
            return envelope(null);
        });

        // discounts, their feed page and comments
        get("/v2/pages/([^/]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(c.group(1));
            if (page == null) return error(404, "No such page");
            JsonObject feed = feedPage(user, page, c.param("search_string").trim());
            boolean gate = feed.has("preview") && str(feed.getAsJsonObject("preview"), "type").equals("age_gate");
            if (gate && contains(list(user, "age_gate_passed"), c.group(1))) feed.remove("preview");
            return envelope(feed);
        });
        // the card row's pages: the user's card number as a barcode, the same number to scan and pay, and the pumps
        get("/v2/barcode/card", c -> {
            JsonObject user = c.requireUser();
            JsonObject barcode = new JsonObject();
            barcode.addProperty("barcode_type", "code_128");
            barcode.addProperty("barcode_value", str(user, "loyalty_number"));
            barcode.addProperty("show_card_number", true);
            // With no card on file there is no code to scan to pay: the page says so, and it and its link open the card.
            boolean card = !str(user, "loyalty_number").isEmpty();
            JsonObject scan = new JsonObject();
            if (card) scan.addProperty("barcode_type", "qr_code");
            if (card) scan.addProperty("barcode_value", "PAY-" + str(user, "loyalty_number"));
            scan.addProperty("header", "Scan to pay");
            scan.addProperty("copy", card ? "Pay with your card on file" : "Add your card to pay with your phone");
            scan.addProperty("link_text", "Manage your card");
            scan.addProperty("route", "user_loyalty_card");
            scan.addProperty("route_type", "view");
            JsonObject pump = new JsonObject();
            pump.addProperty("header", "Pay at the pump");
            pump.addProperty("copy", "Start a pump from your phone");
            pump.addProperty("route", "pump");
            pump.addProperty("route_type", "modal");
            JsonObject sections = new JsonObject();
            sections.add("barcode", barcode);
            sections.add("scan_to_pay", scan);
            sections.add("pay_at_pump", pump);
            JsonObject data = new JsonObject();
            data.add("sections", sections);
            return envelope(data);
        });
        get("/v2/discount/([^/]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject discount = byId("discounts", c.group(1));
            if (discount == null) return error(404, "No such discount");
            JsonObject redeem = new JsonObject();
            redeem.addProperty("id", str(discount, "id"));
            redeem.addProperty("headline", str(discount, "headline"));
            redeem.addProperty("subject", str(discount, "subject"));
            redeem.addProperty("barcode", str(discount, "barcode"));
            redeem.addProperty("barcode_type", "upc");
            redeem.addProperty("image", str(discount, "image"));
            redeem.add("lines", discount.has("lines") ? discount.get("lines") : new JsonArray());
            JsonObject module = new JsonObject();
            module.add("redeem", redeem);
            // Discounts that ask the user to confirm before the code is shown carry the dialog's copy.
            if (discount.has("confirmation")) module.add("confirmation", discount.get("confirmation"));
            module.addProperty("redeemed", contains(list(user, "redeemed"), str(discount, "id")));
            return envelope(module);
        });
        post("/v2/discounts/saveCompact", c -> {
            JsonObject user = c.requireUser();
            String id = c.param("discount_id");
            JsonObject discount = byId("discounts", id);
            if (discount == null) return error(404, "No such discount");
            boolean save = Boolean.parseBoolean(c.param("status"));
            JsonArray saved = list(user, "saved");
            saved.remove(new com.google.gson.JsonPrimitive(id));
            if (save) saved.add(id);
            JsonObject data = new JsonObject();
            data.addProperty("status", save);
            data.addProperty("show_animation", save);
            data.addProperty("alert", false);
            // A discount may say what its saving shows (a message with a route to follow) and whether its page reloads.
            if (save && discount.has("on_save")) for (Map.Entry<String, JsonElement> e : discount.getAsJsonObject("on_save").entrySet()) data.add(e.getKey(), e.getValue());
            return envelope(data);
        });
        // an api_trigger route: every deal of a page goes on the user's card; the answer is the post modal itself
        post("/v2/pages/([^/]+)/saveAll", c -> {
            JsonObject user = c.requireUser();
            JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(c.group(1));
            if (page == null) return error(404, "No such page");
            JsonArray saved = list(user, "saved");
            int added = 0;
            for (JsonElement e : page.getAsJsonArray("discounts")) if (!saved.contains(e)) { saved.add(e); added++; }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("toast_text", added == 0 ? "These deals are on your card already" : added + (added == 1 ? " deal" : " deals") + " added to your card");
            return answer;
        });
        // an api_trigger route called with GET: how many of a page's deals are on the user's card, named by its query's label
        get("/v2/pages/([^/]+)/onCard", c -> {
            JsonObject user = c.requireUser();
            JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(c.group(1));
            if (page == null) return error(404, "No such page");
            JsonArray deals = page.getAsJsonArray("discounts");
            int on = 0;
            for (JsonElement e : deals) if (list(user, "saved").contains(e)) on++;
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("toast_text", on + " of " + deals.size() + " " + c.param("label") + " are on your card");
            return answer;
        });
        post("/v2/discounts/redeemDiscount", c -> {
            JsonObject user = c.requireUser();
            String id = c.param("discount_id");
            if (byId("discounts", id) == null) return error(404, "No such discount");
            if (contains(list(user, "redeemed"), id)) return error(409, "Already redeemed");
            list(user, "redeemed").add(id);
            return envelope(null);
        });
        get("/v2/stores/([^/]+)/discounts/([^/]+)/comments", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("comments")) {
                if (c.group(2).equals(str(e.getAsJsonObject(), "discount_id"))) found.add(e.getAsJsonObject());
            }
            // Newest first; comments of the same second by the order they were written.
            found.sort((a, b) -> a.get("created").getAsLong() != b.get("created").getAsLong()
                ? Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()) : Integer.compare(num(b, "id"), num(a, "id")));
            int start = c.intParam("start", 0);
            JsonArray page = new JsonArray();
            for (int i = start; i < found.size() && i < start + c.intParam("limit", 20); i++) page.add(commentJson(found.get(i), user));
            return envelope(page);
        });
        post("/v2/users/me/createDiscountComment", c -> {
            JsonObject user = c.requireUser();
            if (byId("discounts", c.param("discount_id")) == null) return error(404, "No such discount");
            if (c.param("comment").isBlank()) return error(400, "comment is required");
            int id = 0;
            for (JsonElement e : db.getAsJsonArray("comments")) id = Math.max(id, num(e.getAsJsonObject(), "id"));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", id + 1);
            comment.addProperty("discount_id", c.param("discount_id"));
            comment.addProperty("user_id", num(user, "id"));
            comment.addProperty("comment", c.param("comment"));
            comment.add("votes", new JsonObject());
            comment.add("reported_by", new JsonArray());
            comment.addProperty("created", now());
            db.getAsJsonArray("comments").add(comment);
            return envelope(commentJson(comment, user));
        });
        put("/v2/comments/([0-9]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject comment = byId("comments", c.group(1));
            if (comment == null) return error(404, "No such comment");
            String me = String.valueOf(num(user, "id"));
            if (c.params.containsKey("vote")) {
                int vote = Integer.signum(c.intParam("vote", 0));
                if (vote == 0) comment.getAsJsonObject("votes").remove(me);
                else comment.getAsJsonObject("votes").addProperty(me, vote);
            }
            if (c.params.containsKey("report_discount")) {
                list(comment, "reported_by").remove(new com.google.gson.JsonPrimitive(me));
                if (c.intParam("report_discount", 0) == 1) list(comment, "reported_by").add(me);
            }
            return envelope(null);
        });
        delete("/v2/comments/([0-9]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject comment = byId("comments", c.group(1));
            if (comment == null) return error(404, "No such comment");
            if (num(comment, "user_id") != num(user, "id")) return error(403, "Only its author may delete a comment");
            db.getAsJsonArray("comments").remove(comment);
            return envelope(null);
        });

        // scanners (a club card scanned at the counter) and modal screens
        get("/v2/scanner/([^/]+)", c -> {
            c.requireUser();
            JsonObject scanner = byId("scanners", c.group(1));
            if (scanner == null) return error(404, "No such scanner");
            JsonObject inner = new JsonObject();
            for (String key : new String[]{"access", "action_button_text", "access_denied"}) inner.add(key, scanner.get(key));
            JsonObject data = new JsonObject();
            data.add("scanner", inner);
            return envelope(data);
        });
        post("/v2/scanner/([^/]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject scanner = byId("scanners", c.group(1));
            if (scanner == null) return error(404, "No such scanner");
            boolean valid = contains(list(scanner, "codes"), c.param("code"));
            if (valid && !contains(list(user, "scanned"), str(scanner, "id"))) list(user, "scanned").add(str(scanner, "id"));
            JsonObject data = new JsonObject();
            data.addProperty("valid", valid);
            if (valid) data.add("valid_toast", scanner.get("valid_toast"));
            else data.add("invalid", scanner.get("invalid"));
            return envelope(data);
        });
        get("/v2/modal/([^/?]+)", c -> {
            c.requireUser();
            JsonObject modal = byId("modals", c.group(1));
            return modal == null ? error(404, "No such modal") : envelope(modal);
        });
        // a modal's form, posted to its action route: each required field must be there, and the answer's toast names what was saved and its button, if the modal names one, leads to the answer's route
        post("/v2/modal/([^/?]+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject modal = byId("modals", c.group(1));
            if (modal == null) return error(404, "No such modal");
            JsonObject answers = new JsonObject();
            for (JsonElement e : list(modal, "fields")) {
                String name = str(e.getAsJsonObject(), "name");
                if (c.param(name).isEmpty()) return error(400, name + " is required");
                answers.addProperty(name, c.param(name));
            }
            answers.addProperty("modal", c.group(1));
            list(user, "modal_answers").add(answers);
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            String toast = str(modal, "toast_text");
            for (Map.Entry<String, JsonElement> a : answers.entrySet()) toast = toast.replace("{" + a.getKey() + "}", a.getValue().getAsString());
            data.addProperty("toast_text", toast);
            if (modal.has("toast_button")) data.addProperty("toast_button", str(modal, "toast_button"));
            data.addProperty("route", str(modal, "answer_route"));
            data.addProperty("route_type", str(modal, "answer_route_type"));
            return envelope(data);
        });

        // a page's payment footer, posted once the payment service has paid: the answer names the page's amount
        post("/v2/pay/([^/]+)", c -> {
            c.requireUser();
            JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(c.group(1));
            if (page == null || !page.has("footer")) return error(404, "No such payment");
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            data.addProperty("toast_text", String.format(java.util.Locale.US, "Paid $%.2f",
                page.getAsJsonObject("footer").getAsJsonObject("payment").get("amount").getAsDouble()));
            return envelope(data);
        });

        // loyalty rewards, activity, profile and extra cards
        get("/v2/loyalty/cardsExt", c -> {
            JsonObject user = c.requireUser();
            JsonArray cards = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("rewards")) {
                JsonObject reward = e.getAsJsonObject();
                JsonObject card = new JsonObject();
                card.addProperty("subject", str(reward, "subject"));
                card.addProperty("points_received", Math.min(num(user, "points"), num(reward, "points")));
                card.addProperty("points_threshold", num(reward, "points"));
                card.addProperty("show_counter", true);
                cards.add(card);
            }
            JsonObject data = new JsonObject();
            data.add("cards", cards);
            return envelope(data);
        });
        post("/v2/loyalty/redeemReward", c -> {
            JsonObject user = c.requireUser();
            JsonObject reward = byId("rewards", c.param("id"));
            if (reward == null) return error(404, "No such reward");
            if (num(user, "points") < num(reward, "points")) return error(400, "Not enough points");
            user.addProperty("points", num(user, "points") - num(reward, "points"));
            JsonObject entry = new JsonObject();
            entry.addProperty("address", str(reward, "subject"));
            entry.addProperty("amount", "-" + num(reward, "points"));
            entry.addProperty("date", java.time.LocalDate.now().toString());
            list(user, "activity").add(entry);
            return envelope(null);
        });
        get("/v2/loyalty/activity", c -> {
            JsonArray all = list(c.requireUser(), "activity");
            JsonArray page = new JsonArray();
            int start = c.intParam("start", 0);
            for (int i = all.size() - 1 - start, n = 0; i >= 0 && n < c.intParam("limit", 20); i--, n++) page.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("activity", page);
            return envelope(data);
        });
        get("/v2/loyalty/extra/profile", c -> {
            JsonObject user = c.requireUser();
            JsonObject profile = new JsonObject();
            for (String[] f : PROFILE_FIELDS) profile.addProperty(f[0], str(user, f[1]));
            return envelope(profile);
        });
        put("/v2/loyalty/extra/profile", c -> {
            JsonObject user = c.requireUser();
            if (c.params.containsKey("contact_email") && !c.param("contact_email").matches(".+@.+\\..+")) return error(400, "The e-mail address is not valid");
            for (String[] f : PROFILE_FIELDS) if (c.params.containsKey(f[0])) user.addProperty(f[1], c.param(f[0]));
            return envelope(null);
        });
        post("/v2/loyalty/extra/reset", c -> {
            JsonObject user = c.requireUser();
            JsonObject entry = new JsonObject();
            entry.addProperty("to", c.param("username").isEmpty() ? str(user, "email") : c.param("username"));
            entry.addProperty("subject", "Reset your card PIN");
            list(user, "emails").add(entry);
            return envelope(null);
        });
        get("/v2/loyalty/extra/manage", c -> envelope(extraCards(c.requireUser())));
        get("/v2/loyalty/extra/rewards", c -> {
            JsonObject user = c.requireUser();
            JsonObject data = extraCards(user);
            JsonArray rewards = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("rewards")) {
                JsonObject reward = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(reward, "id"));
                row.addProperty("subject", str(reward, "subject"));
                row.addProperty("fine_print", "You have " + num(user, "points") + " points");
                row.addProperty("button", "Redeem " + num(reward, "points") + " points");
                // Only a reward the user's points cover asks to be redeemed.
                if (num(user, "points") >= num(reward, "points")) row.addProperty("redeem_prompt", "Redeem " + num(reward, "points") + " points for " + str(reward, "subject") + "?");
                rewards.add(row);
            }
            data.add("rewards", rewards);
            return envelope(data);
        });
        post("/v2/loyalty/extra/card", c -> {
            JsonObject user = c.requireUser();
            if (!c.param("number").matches("[0-9]{6,19}")) return error(400, "The card number is not valid");
            JsonObject card = new JsonObject();
            card.addProperty("id", "c" + UUID.randomUUID().toString().substring(0, 8));
            card.addProperty("number", c.param("number"));
            list(user, "extra_cards").add(card);
            return envelope(null);
        });
        delete("/v2/loyalty/extra/card", c -> {
            JsonArray cards = list(c.requireUser(), "extra_cards");
            for (JsonElement e : cards) {
                if (c.param("id").equals(str(e.getAsJsonObject(), "id"))) {
                    cards.remove(e);
                    JsonObject removed = envelope(null);
                    removed.addProperty("responseCode", 204); // the card is gone: nothing left to return
                    return removed;
                }
            }
            return error(404, "No such card");
        });

        // car wash
        get("/v2/car_wash/packages", c -> envelope(packages(c.requireUser(), null)));
        put("/v2/car_wash/package/([^/]+)/(purchase|cancel|payment)", c -> {
            JsonObject user = c.requireUser();
            // Updating the payment method happens on the payment service's own page.
            if (c.group(2).equals("payment")) return envelope(packages(user, billingPage("payment")));
            JsonObject pkg = byId("car_wash_packages", c.group(1));
            if (pkg == null) return error(404, "No such package");
            boolean purchase = c.group(2).equals("purchase");
            if (purchase && !billing.paid(num(user, "id"), str(pkg, "id"))) {
                // Not paid yet: the app opens the payment service's checkout page.
                return envelope(packages(user, billingPage("checkout?package=" + str(pkg, "id"))));
            } else if (purchase) {
                user.addProperty("car_wash_package", str(pkg, "id"));
                receipt(user, "payments", str(pkg, "title"), "Paid " + str(pkg, "price"));
            } else if (str(pkg, "id").equals(str(user, "car_wash_package"))) {
                user.remove("car_wash_package");
            } else {
                return error(400, "That package is not active");
            }
            JsonObject action = new JsonObject();
            action.addProperty("type", "status");
            action.addProperty("status", true);
            return envelope(packages(user, action));
        });
        post("/v2/car_wash/generate", c -> {
            JsonObject user = c.requireUser();
            if (str(user, "car_wash_package").isEmpty()) return error(400, "No active car-wash package");
            String code = String.format("%06d", Math.floorMod(UUID.randomUUID().hashCode(), 1000000));
            receipt(user, "codes", "Car-wash code", code);
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            return envelope(data);
        });
        get("/v2/car_wash/receipts/([a-z]+)", c -> {
            JsonObject data = new JsonObject();
            data.add("items", list(c.requireUser(), "receipts_" + c.group(1)));
            return envelope(data);
        });
        post("/v2/car_wash/receipts/email/([^/]+)", c -> {
            JsonObject user = c.requireUser();
            if (!c.param("recipient_email_address").contains("@")) return error(400, "The email address is not valid");
            for (String type : new String[] {"codes", "payments"}) {
                for (JsonElement e : list(user, "receipts_" + type)) {
                    JsonObject receipt = e.getAsJsonObject();
                    if (c.group(1).equals(str(receipt, "id"))) return mail(user, c.param("recipient_email_address"), "Receipt: " + str(receipt, "header") + ", " + str(receipt, "message"));
                }
            }
            return error(404, "No such receipt");
        });

        // ordering: items and combos are defined in seed.json; what the user adds goes into their basket
        get("/v2/order_item/([^/]+)", c -> {
            c.requireUser();
            JsonObject item = byId("order_items", c.group(1));
            return item == null ? error(404, "No such item") : envelope(item);
        });
        get("/v2/order_item/([^/]+)/edit", c -> {
            JsonObject item = byId("order_items", c.group(1));
            JsonObject line = basketLine(c.requireUser(), c.group(1));
            if (item == null || line == null) return error(404, "This item is not in your basket");
            return envelope(withChoices(item, line));
        });
        post("/v2/order_item/([^/]+)", c -> addToBasket(c, byId("order_items", c.group(1)), false));
        post("/v2/order_item/([^/]+)/edit", c -> addToBasket(c, byId("order_items", c.group(1)), true));
        get("/v2/order_combo/([^/]+)", c -> {
            c.requireUser();
            JsonObject combo = byId("order_combos", c.group(1));
            return combo == null ? error(404, "No such combo") : envelope(combo);
        });
        get("/v2/order_combo/([^/]+)/products/([^/]+)", c -> {
            c.requireUser();
            JsonObject combo = byId("order_combos", c.group(1));
            JsonObject slot = combo == null ? null : section(combo, c.group(2));
            if (slot == null) return error(404, "No such combo slot");
            JsonObject data = combo.deepCopy();
            JsonArray sections = new JsonArray();
            sections.add(slot.deepCopy());
            data.add("sections", sections);
            return envelope(data);
        });
        post("/v2/order_combo/([^/]+)/([^/]+)", c -> {
            JsonObject item = byId("order_items", c.group(1));
            if (item == null) return error(404, "No such item");
            return addToBasket(c, byId("order_combos", c.group(2)), false);
        });
        get("/v2/order_basket", c -> envelope(basket(c.requireUser())));

        // clips and games
        get("/v2/clips", c -> {
            JsonObject user = c.requireUser();
            JsonArray out = new JsonArray();
            String first = c.param("deep_link_clip_id");
            for (JsonElement e : db.getAsJsonArray("clips")) {
                JsonObject clip = e.getAsJsonObject();
                if (first.equals(str(clip, "id"))) out.add(clipJson(clip, user));
            }
            for (JsonElement e : db.getAsJsonArray("clips")) {
                JsonObject clip = e.getAsJsonObject();
                if (!first.equals(str(clip, "id"))) out.add(clipJson(clip, user));
            }
            return envelope(out);
        });
        post("/v2/clips/presigned_url", c -> {
            c.requireUser();
            String type = c.param("fileType");
            if (!type.equals("video") && !type.equals("image")) return error(400, "fileType must be video or image");
            if (!c.param("contentType").startsWith(type + "/")) return error(400, "contentType does not match fileType");
            String key = "uploads/" + UUID.randomUUID() + "-" + c.param("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            String signature = UUID.randomUUID().toString();
            uploads.put(signature, key);
            fileTypes.put(key, c.param("contentType"));
            JsonObject reply = new JsonObject();
            addEnvelopeFields(reply, 200);
            reply.addProperty("presignedUrl", root() + "files/" + key + "?signature=" + signature);
            reply.addProperty("fileKey", key);
            return reply;
        });
        post("/v2/clips", c -> {
            JsonObject user = c.requireUser();
            String key = c.param("fileKey");
            if (!files.containsKey(key) || !key.startsWith("uploads/")) return error(400, "Upload the file first");
            if (c.param("headline").isBlank()) return error(400, "A description is required");
            JsonObject clip = new JsonObject();
            clip.addProperty("id", "u" + (db.getAsJsonArray("clips").size() + 1));
            clip.addProperty("type", c.param("type").equals("image") ? "image" : "video");
            clip.addProperty("file", key);
            clip.addProperty("preview", key);
            clip.addProperty("title", c.param("title"));
            clip.addProperty("description", c.param("headline"));
            clip.addProperty("owner", num(user, "id"));
            clip.add("liked_by", new JsonArray());
            JsonArray clips = new JsonArray();
            clips.add(clip);
            clips.addAll(db.getAsJsonArray("clips"));
            db.add("clips", clips);
            JsonObject modal = new JsonObject();
            modal.addProperty("title", "Clip shared");
            modal.addProperty("description", "\"" + c.param("headline") + "\" is in the clips feed.");
            JsonObject reply = new JsonObject();
            addEnvelopeFields(reply, 200);
            reply.addProperty("success", true);
            reply.add("modal", modal);
            return reply;
        });
        get("/v2/clips/header", c -> {
            JsonObject header = header(c.requireUser());
            header.getAsJsonObject("header").addProperty("title", "Clips");
            return envelope(header);
        });
        put("/v2/clips/([^/]+)/like", c -> {
            JsonObject user = c.requireUser();
            JsonObject clip = byId("clips", c.group(1));
            if (clip == null) return error(404, "No such clip");
            JsonArray likes = list(clip, "liked_by");
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(num(user, "id"));
            boolean liked = !likes.contains(me);
            if (liked) likes.add(me);
            else likes.remove(me);
            JsonObject data = new JsonObject();
            data.addProperty("is_liked", liked);
            data.addProperty("like_count", String.valueOf(likes.size()));
            return envelope(data);
        });
        get("/v2/games/config", c -> envelope(gameConfig(c.requireUser())));
        get("/v2/games/header", c -> {
            JsonObject user = c.requireUser();
            if (!c.param("game_id").equals("arcade")) return error(404, "No such game");
            JsonArray figures = new JsonArray();
            String[][] rows = {{String.valueOf(num(user, "game_coins")), "Coins"}, {String.valueOf(num(user, "game_score")), "Best score"}, {String.valueOf(num(user, "game_plays")), "Plays"}};
            for (String[] row : rows) {
                JsonObject figure = new JsonObject();
                figure.addProperty("value", row[0]);
                figure.addProperty("label", row[1]);
                figure.addProperty("type", "number");
                figures.add(figure);
            }
            return envelope(figures);
        });
        post("/v2/games/redeemReward", c -> {
            JsonObject user = c.requireUser();
            JsonObject reward = byId("game_rewards", c.param("id"));
            if (reward == null) return error(404, "No such reward");
            int coins = num(user, "game_coins");
            if (coins < num(reward, "coins")) return error(400, "You need " + num(reward, "coins") + " coins for this reward");
            user.addProperty("game_coins", coins - num(reward, "coins"));
            list(user, "game_redeemed").add(str(reward, "id"));
            return envelope(null);
        });
        get("/v2/games/leaderboard", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement e : users()) ranked.add(e.getAsJsonObject());
            ranked.sort((a, b) -> Integer.compare(num(b, "game_score"), num(a, "game_score")));
            JsonArray board = new JsonArray();
            int start = c.intParam("start", 0);
            for (int i = start; i < ranked.size() && i < start + c.intParam("limit", 20); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("title", displayName(ranked.get(i)));
                row.addProperty("points", String.valueOf(num(ranked.get(i), "game_score")));
                row.addProperty("position", String.valueOf(i + 1));
                board.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_position", String.valueOf(ranked.indexOf(user) + 1));
            data.addProperty("header", "Leaderboard");
            data.add("leaderboard", board);
            return envelope(data);
        });
    }

    private static final String[][] PROFILE_FIELDS = {
        {"title", "title"}, {"first", "first_name"}, {"last", "last_name"}, {"address", "address"}, {"city", "city"},
        {"state", "state"}, {"zip", "zip"}, {"contact_phone", "phone"}, {"contact_email", "email"},
        {"birthday", "birthday"}, {"promo", "promo"},
    };

    /** The game's Play page for a user: the game's page, the user's coins, rank and plays, and the rewards coins buy. */
    private JsonObject gameConfig(JsonObject user) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : users()) ranked.add(e.getAsJsonObject());
        ranked.sort((a, b) -> Integer.compare(num(b, "game_score"), num(a, "game_score")));
        JsonObject data = new JsonObject();
        data.addProperty("web_url", root() + "files/game.html");
        data.addProperty("header", displayName(user));
        JsonArray stats = new JsonArray();
        String[][] figures = {
            {String.valueOf(num(user, "game_coins")), "Coins", "to spend on rewards"},
            {"#" + (ranked.indexOf(user) + 1), "Rank", num(user, "game_score") + " points"},
            {String.valueOf(num(user, "game_plays")), "Plays", "games played"},
        };
        for (String[] figure : figures) {
            JsonObject stat = new JsonObject();
            stat.addProperty("heading", figure[0]);
            stat.addProperty("heading_label", figure[1]);
            stat.addProperty("subject", figure[2]);
            stats.add(stat);
        }
        data.add("stats", stats);
        JsonArray rewards = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("game_rewards")) {
            JsonObject reward = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[] {"id", "subject", "fine_print", "redeem_prompt"}) row.addProperty(field, str(reward, field));
            row.addProperty("button", "Redeem " + num(reward, "coins") + " coins");
            rewards.add(row);
        }
        data.add("rewards", rewards);
        return data;
    }

    /** Sends the user a message: kept in the user's outbox of e-mails. */
    private Object mail(JsonObject user, String to, String subject) {
        JsonObject entry = new JsonObject();
        entry.addProperty("to", to);
        entry.addProperty("subject", subject);
        list(user, "emails").add(entry);
        return envelope(null);
    }

    /** Keeps a write that later calls don't read back (shares, tickets, reports) with the user. */
    private Object record(Call c, String listName) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> e : c.params.entrySet()) entry.addProperty(e.getKey(), e.getValue());
        list(c.requireUser(), listName).add(entry);
        return envelope(null);
    }

    /** The server's root URL, where /files/ is served. */
    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A clip as the feed lists it: its video or image, with the user's like and the like count. */
    private JsonObject clipJson(JsonObject clip, JsonObject user) {
        JsonObject media = new JsonObject();
        media.addProperty("id", str(clip, "id"));
        media.addProperty("media_uri", root() + "files/" + str(clip, "file"));
        media.addProperty("preview_image_uri", root() + "files/" + str(clip, "preview"));
        media.addProperty("description", str(clip, "description"));
        JsonArray likes = list(clip, "liked_by");
        media.addProperty("is_liked", likes.contains(new com.google.gson.JsonPrimitive(num(user, "id"))));
        media.addProperty("like_count", String.valueOf(likes.size()));
        byte[] file = files.get(str(clip, "file"));
        if (file != null) media.addProperty("file_size", file.length);
        for (String field : new String[] {"share_copy", "route", "route_type", "route_copy", "route_additional_data"}) {
            if (clip.has(field)) media.add(field, clip.get(field));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(clip, "id"));
        out.addProperty("type", str(clip, "type"));
        out.add(str(clip, "type"), media);
        return out;
    }

    /** Files: GET serves a stored file; PUT stores one at a key that clips/presigned_url signed. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] reply = new byte[0];
        int status = 200;
        synchronized (this) {
            if (exchange.getRequestMethod().equals("PUT")) {
                Map<String, String> query = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), query);
                if (key.equals(uploads.get(query.get("signature")))) {
                    uploads.remove(query.get("signature"));
                    files.put(key, exchange.getRequestBody().readAllBytes());
                } else {
                    status = 403;
                }
            } else if (files.containsKey(key)) {
                reply = files.get(key);
                exchange.getResponseHeaders().set("Content-Type", fileTypes.getOrDefault(key, "application/octet-stream"));
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject basketLine(JsonObject user, String itemId) {
        for (JsonElement e : list(user, "basket")) if (itemId.equals(str(e.getAsJsonObject(), "item_id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject section(JsonObject item, String id) {
        for (JsonElement e : list(item, "sections")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** A section's choices: its configuration's or options' option list. */
    private static JsonArray choices(JsonObject section) {
        JsonObject part = section.has("configuration") ? section.getAsJsonObject("configuration") : section.getAsJsonObject("options");
        return part == null ? new JsonArray() : list(part, "options");
    }

    /** The item (or combo) with a basket line's choices as its defaults: the form to edit that line. */
    private static JsonObject withChoices(JsonObject item, JsonObject line) {
        JsonObject form = item.deepCopy();
        for (JsonElement e : list(form, "sections")) {
            JsonObject section = e.getAsJsonObject();
            for (JsonElement o : choices(section)) {
                JsonObject option = o.getAsJsonObject();
                int count = 0;
                for (JsonElement chosen : list(line, "selections")) {
                    JsonObject pick = chosen.getAsJsonObject();
                    if (str(pick, "section_id").equals(str(section, "id")) && str(pick, "option_id").equals(str(option, "id"))) count = num(pick, "quantity");
                }
                option.addProperty("default", count);
            }
            if (section.has("quantity")) section.getAsJsonObject("quantity").addProperty("default", num(line, "quantity"));
            if (section.has("comments")) section.getAsJsonObject("comments").addProperty("text", str(line, "comments"));
        }
        return form;
    }

    /**
     * Puts the posted choices of an item (or combo) into the user's basket, priced from the item's
     * own sections; with replace, the line of the same item is replaced. A required configuration
     * left empty, or an option the item does not have, is refused.
     */
    private Object addToBasket(Call c, JsonObject item, boolean replace) {
        JsonObject user = c.requireUser();
        if (item == null) return error(404, "No such item");
        JsonArray picks = c.param("selections").isEmpty() ? new JsonArray() : JsonParser.parseString(c.param("selections")).getAsJsonArray();
        int quantity = Math.max(1, c.intParam("quantity", 1));
        double price = 0;
        String subject = str(item, "id");
        List<String> names = new ArrayList<>();
        for (JsonElement e : list(item, "sections")) {
            JsonObject section = e.getAsJsonObject();
            if (section.has("item_price")) {
                price += section.getAsJsonObject("item_price").get("price").getAsDouble();
                subject = str(section.getAsJsonObject("item_price"), "subject");
            }
            boolean picked = false;
            for (JsonElement p : picks) {
                JsonObject pick = p.getAsJsonObject();
                if (!str(pick, "section_id").equals(str(section, "id"))) continue;
                JsonObject option = null;
                for (JsonElement o : choices(section)) if (str(o.getAsJsonObject(), "id").equals(str(pick, "option_id"))) option = o.getAsJsonObject();
                if (option == null) return error(400, "No such option: " + str(pick, "option_id"));
                price += option.get("price").getAsDouble() * Math.max(1, num(pick, "quantity"));
                names.add(str(option, "subject"));
                picked = true;
            }
            if (!picked && db.getAsJsonArray("order_combos").contains(item)) {
                // A combo's slots that the post leaves out keep their default choice.
                for (JsonElement o : choices(section)) {
                    if (num(o.getAsJsonObject(), "default") <= 0) continue;
                    price += o.getAsJsonObject().get("price").getAsDouble();
                    names.add(str(o.getAsJsonObject(), "subject"));
                    picked = true;
                }
            }
            JsonObject config = section.getAsJsonObject("configuration");
            if (config != null && bool(config, "required") && !picked && section.get("visibility_dependent_on_id") == null
                    && config.get("visibility_dependent_on_id") == null) {
                return error(422, "Choose " + str(config, "subject"));
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("item_id", str(item, "id"));
        line.addProperty("subject", subject);
        line.addProperty("quantity", quantity);
        line.addProperty("comments", c.param("comments"));
        line.addProperty("options", String.join(", ", names));
        line.addProperty("price", price * quantity);
        line.add("selections", picks);
        JsonArray basket = list(user, "basket");
        JsonObject old = replace ? basketLine(user, str(item, "id")) : null;
        if (old != null) basket.remove(old);
        basket.add(line);
        JsonObject route = new JsonObject();
        route.addProperty("route", "basket");
        route.addProperty("route_type", "ordering");
        return envelope(route);
    }

    /** The basket screen: a row per line, and the total. */
    private JsonObject basket(JsonObject user) {
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonElement e : list(user, "basket")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("subject", str(line, "subject"));
            String comments = str(line, "comments");
            row.addProperty("description", str(line, "options") + (comments.isEmpty() ? "" : " (" + comments + ")"));
            row.addProperty("price", String.format(java.util.Locale.US, "$%.2f", line.get("price").getAsDouble()));
            row.addProperty("count_bubble", num(line, "quantity"));
            if (byId("order_items", str(line, "item_id")) != null) {
                // A tap on an item's line opens its edit form.
                JsonObject edit = new JsonObject();
                edit.addProperty("item_id", str(line, "item_id"));
                edit.addProperty("edit", true);
                row.addProperty("route", "order_item");
                row.addProperty("route_type", "ordering");
                row.add("route_additional_data", edit);
            }
            rows.add(row);
            total += line.get("price").getAsDouble();
        }
        JsonObject selections = new JsonObject();
        selections.addProperty("title", "Your order");
        selections.add("items", rows);
        JsonObject lines = new JsonObject();
        lines.addProperty("id", "lines");
        lines.addProperty("type", "selections");
        lines.add("selections", selections);
        JsonObject sum = new JsonObject();
        sum.addProperty("bold", true);
        sum.addProperty("text", "Total");
        sum.addProperty("value", String.format(java.util.Locale.US, "$%.2f", total));
        JsonObject totals = new JsonObject();
        totals.addProperty("title", "Total");
        totals.add("items", new JsonArray());
        totals.getAsJsonArray("items").add(sum);
        JsonObject totalSection = new JsonObject();
        totalSection.addProperty("id", "total");
        totalSection.addProperty("type", "total");
        totalSection.add("total", totals);
        JsonArray sections = new JsonArray();
        sections.add(lines);
        sections.add(totalSection);
        JsonObject footer = new JsonObject();
        footer.addProperty("enabled", rows.size() > 0);
        footer.addProperty("title", "Checkout");
        // A checkout is a payment: the billing stand-in answers unpaid, so the button opens its checkout page.
        footer.addProperty("route", root() + String.format(java.util.Locale.US, "billing/checkout?total=%.2f", total));
        footer.addProperty("route_type", "website");
        JsonObject data = new JsonObject();
        data.addProperty("page_title", "Basket");
        data.add("footer_button", footer);
        data.add("sections", sections);
        return data;
    }

    private JsonObject byId(String table, String id) {
        for (JsonElement e : db.getAsJsonArray(table)) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private Object stores(Call c, boolean favoritesOnly) {
        JsonObject user = c.requireUser();
        double lat = Double.parseDouble(c.params.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(c.params.getOrDefault("longitude", "0"));
        boolean located = !"1".equals(c.param("no_geo")) && (lat != 0 || lng != 0);
        boolean searched = !c.param("zip").isEmpty() || !c.param("state").isEmpty() || !c.param("city").isEmpty();
        // Nearby needs a place to be near: the device's fix or a searched zip, state or city.
        if (!favoritesOnly && !located && !searched) return error(410, "Please enter a zipcode for nearby locations");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            JsonObject where = store.getAsJsonObject("location");
            boolean favorite = list(user, "favorites").contains(new com.google.gson.JsonPrimitive(num(store, "id")));
            if (favoritesOnly ? !favorite : (favorite && Boolean.parseBoolean(c.param("hide_favorites")))) continue;
            if (!c.param("state").isEmpty() && !c.param("state").equalsIgnoreCase(str(where, "state"))) continue;
            if (!c.param("city").isEmpty() && !c.param("city").equalsIgnoreCase(str(where, "city"))) continue;
            if (!c.param("zip").isEmpty() && !c.param("zip").equals(str(where, "zip"))) continue;
            // "entity": only the stores that take part in that discount
            if (!c.param("entity").isEmpty() && !contains(list(store, "entities"), c.param("entity"))) continue;
            JsonObject copy = store.deepCopy();
            JsonObject mine = new JsonObject();
            mine.addProperty("following", favorite);
            copy.add("user", mine);
            copy.addProperty("default_store", num(store, "id") == num(user, "default_store"));
            found.add(copy);
        }
        if (found.isEmpty() && !c.param("zip").isEmpty()) return error(411, "No locations found, Please verify the zip code you entered");
        if (located) {
            found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        JsonArray page = new JsonArray();
        int start = c.intParam("start", 0);
        for (int i = start; i < found.size() && i < start + c.intParam("limit", 20); i++) {
            JsonObject entry = new JsonObject();
            entry.add("store", found.get(i));
            page.add(entry);
        }
        return envelope(page);
    }

    /**
     * The store map (map/list): the stores that match the body's filter, nearest first, with the
     * filter groups the map screen offers. A store number search ignores the other filters.
     */
    private Object storeMap(Call c) {
        JsonObject user = c.requireUser();
        double lat = Double.parseDouble(c.params.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(c.params.getOrDefault("longitude", "0"));
        JsonObject filter = c.param("filter").isEmpty() ? new JsonObject() : JsonParser.parseString(c.param("filter")).getAsJsonObject();
        JsonObject where = filter.has("location") && filter.get("location").isJsonObject() ? filter.getAsJsonObject("location") : new JsonObject();
        JsonObject groups = filter.has("filters") && filter.get("filters").isJsonObject() ? filter.getAsJsonObject("filters") : new JsonObject();
        String number = str(where, "store_number").trim();
        List<JsonObject> found = new ArrayList<>();
        stores:
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (!number.isEmpty()) {
                if (!number.equals(str(store, "id")) && !str(store, "name").toLowerCase().contains(number.toLowerCase())) continue;
            } else {
                if (!str(where, "zip").isEmpty() && !str(where, "zip").equals(str(store.getAsJsonObject("location"), "zip"))) continue;
                for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
                    for (String option : group.getValue().getAsString().split(",")) {
                        if (!option.isEmpty() && !contains(list(store, "amenities"), option)) continue stores;
                    }
                }
            }
            if (!c.param("entity_id").isEmpty() && !contains(list(store, "entities"), c.param("entity_id"))) continue;
            found.add(store);
        }
        if (lat != 0 || lng != 0) found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JsonArray places = new JsonArray();
        for (JsonObject store : found) {
            JsonObject where2 = store.getAsJsonObject("location");
            JsonObject one = new JsonObject();
            one.addProperty("id", num(store, "id"));
            one.addProperty("name", str(store, "name"));
            one.addProperty("address", str(where2, "address") + ", " + str(where2, "city") + ", " + str(where2, "state") + " " + str(where2, "zip"));
            one.addProperty("latitude", Double.parseDouble(str(store, "latitude")));
            one.addProperty("longitude", Double.parseDouble(str(store, "longitude")));
            one.addProperty("logo", str(store, "logo"));
            one.addProperty("default_store", num(store, "id") == num(user, "default_store"));
            one.addProperty("user_favorite", list(user, "favorites").contains(new com.google.gson.JsonPrimitive(num(store, "id"))));
            for (String field : new String[] {"status", "map", "gas"}) if (store.has(field)) one.add(field, store.get(field));
            // A store's own map icon is a file under the server's root.
            if (one.has("map") && one.getAsJsonObject("map").has("icon")) {
                JsonObject map = one.getAsJsonObject("map").deepCopy();
                map.addProperty("icon", root() + "files/" + str(map, "icon"));
                one.add("map", map);
            }
            JsonObject place = new JsonObject();
            place.addProperty("id", num(store, "id"));
            place.addProperty("type", "store");
            place.add("store", one);
            places.add(place);
        }
        JsonObject data = new JsonObject();
        data.addProperty("latitude", lat);
        data.addProperty("longitude", lng);
        data.add("filters", db.getAsJsonArray("store_filters"));
        data.add("places", places);
        return envelope(data);
    }

    private static double distance(JsonObject store, double lat, double lng) {
        double dLat = Double.parseDouble(str(store, "latitude")) - lat;
        double dLng = Double.parseDouble(str(store, "longitude")) - lng;
        return dLat * dLat + dLng * dLng;
    }

    /** A page of discounts, only those whose headline or subject holds [search] when it isn't empty. */
    private JsonObject feedPage(JsonObject user, JsonObject page, String search) {
        JsonArray items = new JsonArray();
        JsonObject title = new JsonObject();
        title.addProperty("id", "title");
        title.addProperty("type", "title");
        JsonObject titleElement = new JsonObject();
        titleElement.addProperty("title", str(page, "title"));
        titleElement.addProperty("left", str(page, "title"));
        title.add("element", titleElement);
        items.add(title);
        if (bool(page, "search")) {
            JsonObject field = new JsonObject();
            field.addProperty("button_icon", "");
            field.addProperty("outline_color", "");
            field.addProperty("subject", "Search deals");
            field.addProperty("text", search);
            JsonObject row = new JsonObject();
            row.addProperty("id", "search");
            row.addProperty("type", "search");
            row.add("search", field);
            items.add(row);
        }
        int shown = 0;
        for (JsonElement e : page.getAsJsonArray("discounts")) {
            JsonObject discount = byId("discounts", e.getAsString());
            String words = (str(discount, "headline") + " " + str(discount, "subject")).toLowerCase(java.util.Locale.ROOT);
            if (!words.contains(search.toLowerCase(java.util.Locale.ROOT))) continue;
            shown++;
            items.add(discountRow(user, discount));
        }
        // The page's other rows, with no search: a discount's row carries that discount as the user sees it, a store's its store.
        if (search.isEmpty() && page.has("rows")) for (JsonElement e : page.getAsJsonArray("rows")) {
            JsonObject row = contentRow(user, e.getAsJsonObject());
            JsonObject discount = row.has("discount") ? byId("discounts", str(row, "discount")) : null;
            if (discount != null) row.addProperty("id", str(discount, "id"));
            if (discount != null) row.add("discount_data", discountData(user, discount));
            if (row.has("store")) row.getAsJsonObject("store_details").add("store", byId("stores", str(row, "store")));
            items.add(row);
        }
        if (shown == 0) {
            JsonObject message = new JsonObject();
            message.addProperty("subject", "No deals found");
            message.addProperty("body", search.isEmpty() ? "There are no deals here right now." : "No deals match \"" + search + "\".");
            JsonObject row = new JsonObject();
            row.addProperty("id", "empty");
            row.addProperty("type", "message");
            row.add("element", message);
            items.add(row);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("refreshIntervalSeconds", 300);
        settings.addProperty("requireLogin", bool(page, "require_login"));
        settings.addProperty("promptForRating", bool(page, "prompt_for_rating"));
        // A hash of the app's data (its configuration), so that the app knows to restart when it changes.
        settings.addProperty("appDataHash", Integer.toHexString(db.get("app_version").toString().hashCode()));
        JsonObject feed = new JsonObject();
        feed.addProperty("title", str(page, "title"));
        if (page.has("footer")) feed.add("footer", page.get("footer"));
        if (page.has("navigation")) feed.add("navigation", page.get("navigation"));
        if (page.has("preview")) feed.add("preview", page.get("preview"));
        JsonObject store = byId("stores", String.valueOf(num(user, "default_store")));
        if (store == null) store = db.getAsJsonArray("stores").get(0).getAsJsonObject();
        feed.add("store", store);
        // Each page carries the loyalty configuration, which the app keeps from every page it loads.
        feed.add("loyaltyConfig", db.getAsJsonObject("app_version").get("loyalty_config"));
        feed.add("settings", settings);
        feed.add("feedItems", items);
        return feed;
    }

    /** A discount as a row of a page. */
    private JsonObject discountRow(JsonObject user, JsonObject discount) {
        JsonObject element = new JsonObject();
        element.addProperty("title", str(discount, "headline"));
        element.addProperty("subject", str(discount, "subject"));
        element.addProperty("subtitle", contains(list(user, "redeemed"), str(discount, "id")) ? "Redeemed"
            : contains(list(user, "saved"), str(discount, "id")) ? "Saved" : "");
        JsonObject item = new JsonObject();
        item.addProperty("id", str(discount, "id"));
        item.addProperty("type", "compact_discount");
        item.add("element", element);
        item.add("discount_data", discountData(user, discount));
        return item;
    }

    /**
     * A content row of a page as the app reads it: a scratch card opens at a time fixed when its user
     * first sees it, a video's file is under the server's root, a carousel shows its discounts as cards.
     */
    private JsonObject contentRow(JsonObject user, JsonObject row) {
        JsonObject out = row.deepCopy();
        if (out.has("scratch_card")) {
            JsonObject card = out.getAsJsonObject("scratch_card");
            String key = "scratch_opens_" + str(out, "id");
            if (!user.has(key)) user.addProperty(key, now() + num(card, "opens_in_seconds"));
            long opens = user.get(key).getAsLong();
            JsonObject times = new JsonObject();
            times.addProperty("current_time", now());
            times.addProperty("start_time", opens);
            times.addProperty("end_time", opens + num(card, "open_for_seconds"));
            card.add("statistics", times);
            card.addProperty("active", now() >= opens);
        }
        if (out.has("video")) out.getAsJsonObject("video").addProperty("file", root() + str(out.getAsJsonObject("video"), "file"));
        // An option box's pictures for a chosen and an unchosen option are files under the server's root.
        for (String image : new String[] {"select_image", "deselect_image"}) if (out.has("element") && out.getAsJsonObject("element").has(image))
            out.getAsJsonObject("element").addProperty(image, root() + "files/" + str(out.getAsJsonObject("element"), image));
        if (out.has("carousel_items")) {
            JsonArray rows = new JsonArray();
            for (JsonElement id : out.getAsJsonArray("carousel_items")) {
                // An item the page gives whole (a tile, a special) goes as it is.
                if (id.isJsonObject()) { rows.add(id); continue; }
                JsonObject discount = byId("discounts", id.getAsString());
                JsonObject footer = new JsonObject();
                footer.addProperty("subject", str(discount, "headline"));
                footer.addProperty("body", str(discount, "subject"));
                JsonObject special = new JsonObject();
                special.addProperty("image_url", str(discount, "image"));
                special.addProperty("height_ratio", 0.5);
                special.add("footer", footer);
                JsonObject item = discountRow(user, discount);
                item.addProperty("type", "special");
                item.add("special", special);
                rows.add(item);
            }
            out.add("carousel_items", rows);
        }
        return out;
    }

    /** A discount as a feed row and the coupon detail read it. */
    private JsonObject discountData(JsonObject user, JsonObject discount) {
        JsonObject data = new JsonObject();
        data.addProperty("id", str(discount, "id"));
        data.addProperty("headline", str(discount, "headline"));
        data.addProperty("description", str(discount, "subject"));
        // A discount with no fine print comes without it (null to the app).
        if (discount.has("fine_print")) data.addProperty("fine_print_text", str(discount, "fine_print"));
        data.addProperty("redeemed", contains(list(user, "redeemed"), str(discount, "id")));
        data.addProperty("barcode", str(discount, "barcode"));
        data.addProperty("barcode_type", "upc");
        // A discount redeemed through a route (a "discount" route asks first, then shows the patron screen).
        for (String field : new String[] {"route", "route_type"}) if (discount.has(field)) data.add(field, discount.get(field));
        JsonObject settings = new JsonObject();
        settings.addProperty("interactive_set", contains(list(user, "saved"), str(discount, "id")));
        settings.addProperty("comments_enabled", true);
        // A discount that only some stores take says so; the store directory lists them (their "entities").
        if (discount.has("participating")) settings.addProperty("show_participating", true);
        if (discount.has("participating")) settings.add("participating_copy", discount.get("participating"));
        JsonObject statistics = new JsonObject();
        statistics.addProperty("times_used", contains(list(user, "redeemed"), str(discount, "id")) ? 1 : 0);
        statistics.addProperty("max_limit", 1);
        data.add("statistics", statistics);
        // A discount behind a gated modal is saved only once that modal's form is sent.
        if (discount.has("required_gated_modal")) settings.add("required_gated_modal", discount.get("required_gated_modal"));
        data.add("settings", settings);
        return data;
    }

    private JsonObject commentJson(JsonObject comment, JsonObject viewer) {
        int votes = 0;
        for (Map.Entry<String, JsonElement> e : comment.getAsJsonObject("votes").entrySet()) votes += e.getValue().getAsInt();
        JsonElement myVote = comment.getAsJsonObject("votes").get(String.valueOf(num(viewer, "id")));
        JsonObject author = new JsonObject();
        author.addProperty("id", num(comment, "user_id"));
        JsonObject user = userById(num(comment, "user_id"));
        author.addProperty("name", user == null ? "" : displayName(user));
        author.addProperty("voted", myVote == null ? 0 : myVote.getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("id", num(comment, "id"));
        out.add("user", author);
        out.addProperty("votes", votes);
        out.addProperty("comment", str(comment, "comment"));
        out.addProperty("is_reported", contains(list(comment, "reported_by"), String.valueOf(num(viewer, "id"))));
        out.addProperty("created", comment.get("created").getAsLong());
        // A photo posted with the comment, under the server's files.
        if (comment.has("image")) out.addProperty("image", root() + "files/" + str(comment, "image"));
        return out;
    }

    private JsonObject extraCards(JsonObject user) {
        JsonObject edit = new JsonObject();
        edit.addProperty("visible", true);
        JsonObject data = new JsonObject();
        data.add("cards", list(user, "extra_cards"));
        data.add("edit", edit);
        return data;
    }

    private JsonObject packages(JsonObject user, JsonObject action) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("car_wash_packages")) {
            JsonObject pkg = e.getAsJsonObject().deepCopy();
            pkg.addProperty("active", str(pkg, "id").equals(str(user, "car_wash_package")));
            if (pkg.has("image")) pkg.addProperty("image", root() + "files/" + str(pkg, "image"));
            out.add(pkg);
        }
        JsonObject data = new JsonObject();
        data.add("packages", out);
        // the payment method is kept on the payment service's own page
        data.addProperty("payment_configuration_url", root() + "billing/payment");
        if (action != null) data.add("action", action);
        return data;
    }

    /** An answer that sends the app to a page of the payment service. */
    private JsonObject billingPage(String page) {
        JsonObject action = new JsonObject();
        action.addProperty("type", "url");
        action.addProperty("url", root() + "billing/" + page);
        return action;
    }

    private void receipt(JsonObject user, String type, String header, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", type.charAt(0) + UUID.randomUUID().toString().substring(0, 8));
        entry.addProperty("header", header);
        entry.addProperty("message", message);
        entry.addProperty("sent_title", java.time.LocalDate.now().toString());
        list(user, "receipts_" + type).add(entry);
    }

    // ---------------------------------------------------------------- sessions

    private Object checkStatus(Call c) {
        String device = c.param("device_uid");
        if (device.isEmpty()) return error(400, "device_uid is required");
        JsonObject user = userByDevice(device);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser("", "");
            attachDevice(user, device);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", checkData(user, openSession(user), isNew));
        addEnvelopeFields(reply, 200);
        return reply;
    }

    private Object authenticate(Call c) {
        String email = c.param("email");
        String device = c.param("device_uid");
        JsonObject user = email.isEmpty() ? null : userBy("email", email);
        if (user == null && !device.isEmpty()) user = userByDevice(device);
        boolean firstLogin = user == null;
        if (firstLogin) user = newUser(email, "");
        else if (!email.isEmpty()) user.addProperty("email", email);
        attachDevice(user, device);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(num(user, "id")));
        data.addProperty("token", openSession(user));
        data.addProperty("expiration", now() + TOKEN_LIFETIME_SECONDS);
        data.addProperty("first_login", firstLogin);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        addEnvelopeFields(reply, 200);
        return reply;
    }

    /** The account whose loyalty number (or email) and PIN the call names. */
    private JsonObject loyaltyAccount(Call c) {
        String name = c.param("username");
        JsonObject user = userBy("loyalty_number", name);
        if (user == null) user = userBy("email", name);
        if (user == null || str(user, "loyalty_pin").isEmpty() || !str(user, "loyalty_pin").equals(c.param("password"))) {
            throw error(401, "The card number or PIN is not valid");
        }
        return user;
    }

    private JsonObject checkData(JsonObject user, String token, boolean isNew) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(num(user, "id")));
        data.addProperty("auth_token", token);
        data.addProperty("new_user", isNew);
        data.addProperty("show_login_alert", str(user, "email").isEmpty() && str(user, "phone").isEmpty());
        data.addProperty("email", str(user, "email"));
        data.addProperty("recovery_email_address", str(user, "recovery_email"));
        data.addProperty("user_display", displayName(user));
        return data;
    }

    private JsonObject tokenData(JsonObject user) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, num(user, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("token", openSession(user));
        data.addProperty("token_expires_at", now() + TOKEN_LIFETIME_SECONDS);
        data.addProperty("refresh_token", refresh);
        data.addProperty("refresh_token_expires_at", now() + REFRESH_LIFETIME_SECONDS);
        data.addProperty("is_locked_out", false);
        data.addProperty("user_display", displayName(user));
        data.addProperty("force_loyalty_login", false);
        data.addProperty("quit_signup_action_route", "/users/me/delete");
        // The account form is asked for until the account has a recovery e-mail address.
        data.addProperty("show_dynamic_form", str(user, "recovery_email").isEmpty());
        return data;
    }

    private String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, num(user, "id"));
        return token;
    }

    private String textCode(String phone) {
        String code = String.valueOf(nextCode);
        nextCode = (nextCode * 31 + 7) % 900000 + 100000;
        // Unlike a real SMS service, nothing is texted here: the code only waits in smsOutbox,
        // keyed by the phone's digits, until lastSmsCode reads it or a matching validateCode or
        // verifySMS removes it.
        smsOutbox.put(phone, code);
        return "sent";
    }

    // ---------------------------------------------------------------- users

    private JsonArray users() {
        return db.getAsJsonArray("users");
    }

    private JsonObject userById(int id) {
        for (JsonElement e : users()) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject userBy(String field, String value) {
        for (JsonElement e : users()) if (value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject userByDevice(String device) {
        for (JsonElement e : users()) if (contains(list(e.getAsJsonObject(), "device_uids"), device)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject newUser(String email, String phone) {
        int id = 0;
        for (JsonElement e : users()) id = Math.max(id, num(e.getAsJsonObject(), "id"));
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        user.addProperty("points", 0);
        user.addProperty("loyalty_card", false);
        users().add(user);
        return user;
    }

    private void attachDevice(JsonObject user, String device) {
        if (device.isEmpty()) return;
        for (JsonElement e : users()) list(e.getAsJsonObject(), "device_uids").remove(new com.google.gson.JsonPrimitive(device));
        list(user, "device_uids").add(device);
    }

    private static String displayName(JsonObject user) {
        String name = (str(user, "first_name") + " " + str(user, "last_name")).trim();
        return name.isEmpty() ? str(user, "email") : name;
    }

    private JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", num(user, "id"));
        for (String field : new String[] {"email", "first_name", "last_name", "phone", "zip", "birthday"}) {
            data.addProperty(field, str(user, field));
        }
        data.addProperty("display_name", displayName(user));
        data.addProperty("points", num(user, "points"));
        data.addProperty("level", levelIndex(num(user, "points")) + 1);
        data.addProperty("message_count", unread(user));
        return data;
    }

    private JsonObject header(JsonObject user) {
        JsonObject head = new JsonObject();
        JsonObject address = new JsonObject();
        address.addProperty("address_bar", false);
        head.add("address", address);
        head.addProperty("content_type", "text");
        head.addProperty("header_image", "");
        head.addProperty("header_text", "Hi " + displayName(user));
        head.addProperty("header_type", "text");
        head.addProperty("title", displayName(user));
        head.addProperty("subtitle", num(user, "points") + " points");
        JsonObject data = new JsonObject();
        data.add("header", head);
        // The header's statistics: the user's points, which open the rewards tab.
        JsonArray stats = new JsonArray();
        JsonObject points = new JsonObject();
        points.addProperty("title", String.valueOf(num(user, "points")));
        points.addProperty("subtitle", "Points");
        points.addProperty("route", "rewards");
        points.addProperty("route_type", "view");
        stats.add(points);
        data.add("sub_header", stats);
        data.addProperty("message_count", String.valueOf(unread(user)));
        return data;
    }

    // ---------------------------------------------------------------- loyalty

    private int levelIndex(int points) {
        JsonArray levels = db.getAsJsonArray("levels");
        int index = 0;
        for (int i = 0; i < levels.size(); i++) if (points >= num(levels.get(i).getAsJsonObject(), "threshold")) index = i;
        return index;
    }

    private JsonArray levels(int points) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("levels")) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            level.addProperty("set", points >= num(level, "threshold"));
            out.add(level);
        }
        return out;
    }

    private JsonObject userCard(JsonObject user) {
        JsonObject config = new JsonObject();
        config.addProperty("manage_card_button", "Manage");
        config.addProperty("title", "Rewards");
        config.addProperty("route", "loyalty_manage");
        config.addProperty("route_type", "view");
        JsonObject code = new JsonObject();
        code.addProperty("exists", true);
        code.addProperty("number", String.format("RT%08d", num(user, "id")));
        code.addProperty("barcode_type", "code_128");
        JsonObject offers = new JsonObject();
        offers.addProperty("header", num(user, "points") + " points");
        offers.addProperty("fine_print_text", "Points you have to spend on rewards.");
        JsonObject card = new JsonObject();
        card.add("config", config);
        card.add("code", code);
        card.add("level_data", levels(num(user, "points")).get(levelIndex(num(user, "points"))));
        card.add("offers", offers);
        return card;
    }

    // ---------------------------------------------------------------- inbox

    private List<JsonObject> inbox(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("inbox")) {
            if (num(e.getAsJsonObject(), "user_id") == num(user, "id")) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private JsonObject message(JsonObject user, String id) {
        for (JsonObject message : inbox(user)) if (id.equals(str(message, "id"))) return message;
        return null;
    }

    private int unread(JsonObject user) {
        int count = 0;
        for (JsonObject message : inbox(user)) if (!bool(message, "read")) count++;
        return count;
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private void get(String path, Handler h) { routes.add(new Route("GET", path, h)); }
    private void post(String path, Handler h) { routes.add(new Route("POST", path, h)); }
    private void put(String path, Handler h) { routes.add(new Route("PUT", path, h)); }
    private void delete(String path, Handler h) { routes.add(new Route("DELETE", path, h)); }

    /** A reply with an HTTP status other than 200. */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Failure error(int status, String message) {
        return new Failure(status, message);
    }

    /** One request: its path match, its parameters (query, form or JSON body) and its user. */
    private final class Call {
        final Matcher match;
        final Map<String, String> params = new LinkedHashMap<>();
        final String token;

        Call(Matcher match, HttpExchange exchange, String body) {
            this.match = match;
            this.token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && !body.isEmpty()) {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else {
                parseForm(body, params);
            }
        }

        String group(int i) { return match.group(i); }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject requireUser() {
            Integer id = token == null ? null : sessions.get(token);
            JsonObject user = id == null ? null : userById(id);
            if (user == null) throw error(401, "Not signed in");
            return user;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (failingPath != null && path.matches(failingPath)) throw error(500, "Internal server error");
            reply = null;
            boolean pathKnown = false;
            synchronized (this) {
                for (Route route : routes) {
                    Matcher m = route.path.matcher(path);
                    if (!m.matches()) continue;
                    pathKnown = true;
                    if (!route.method.equals(exchange.getRequestMethod())) continue;
                    reply = route.handler.handle(new Call(m, exchange, body));
                    break;
                }
            }
            if (reply instanceof Failure) throw (Failure) reply;
            if (reply == null) throw error(pathKnown ? 405 : 404, "No such call: " + exchange.getRequestMethod() + " " + path);
        } catch (Failure f) {
            status = f.status;
            JsonObject err = new JsonObject();
            addEnvelopeFields(err, f.status);
            err.getAsJsonArray("errors").add(f.getMessage());
            err.addProperty("responseStatus", "ERROR");
            reply = err;
        } catch (RuntimeException e) {
            status = 500;
            reply = envelopeError(e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelopeError(RuntimeException e) {
        JsonObject err = new JsonObject();
        addEnvelopeFields(err, 500);
        err.getAsJsonArray("errors").add(String.valueOf(e));
        return err;
    }

    private static void addEnvelopeFields(JsonObject reply, int code) {
        reply.addProperty("responseCode", code);
        reply.addProperty("responseStatus", code < 400 ? "OK" : "ERROR");
        reply.add("errors", new JsonArray());
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject reply = new JsonObject();
        addEnvelopeFields(reply, 200);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonArray list(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (value.equals(e.getAsString())) return true;
        return false;
    }

    /** A phone number as its digits alone, the way it is stored ("(775) 555-0100" is 7755550100). */
    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
