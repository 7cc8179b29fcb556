/*
 * Replacement for the servers of the loyalty client module (com.jalvivio.client), which can't be
 * had here: the loyalty REST host, the coupon/credential host, the offer-content host, and
 * Google's geocoding web service. A small HTTP server on this machine (the JDK's
 * com.sun.net.httpserver) that starts from loyalty-seed.json beside this file, keeps what the
 * module's calls write (tokens, cards and accounts, messages, survey answers, linked accounts,
 * sales, region events, age checks) and answers what they read from that state.
 *
 * LoyaltyBackend.startForApp() starts it on a free port of 127.0.0.1 and sets the module's setting
 * jalvivio.api.baseUrl (read by com.jalvivio.client.android.retrofit.daggar.NetworkModule), which
 * points every one of the module's hosts at it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LoyaltyBackend {
    /** The module's setting naming the host that stands for all of its servers. */
    public static final String BASE_URL_PROPERTY = "jalvivio.api.baseUrl";
    private static final String REST = "/api/v1/";
    private static final long TOKEN_MINUTES = 60;

    private final HttpServer server;
    private final JsonObject db;
    private final Gson gson = new Gson();
    /** Access token -> printed card number. */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final List<String> kouponTokens = new ArrayList<>();
    private final List<String> contentTokens = new ArrayList<>();
    /** Age checks by user id: whether the user is over 21. */
    private final Map<String, Boolean> ageChecks = new HashMap<>();
    /** Every request the module sent, as "METHOD path". */
    public final List<String> requests = new ArrayList<>();

    private LoyaltyBackend(JsonObject seed) throws IOException {
        db = seed;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    public static LoyaltyBackend start() {
        try (InputStream in = LoyaltyBackend.class.getResourceAsStream("/backend/loyalty-seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            LoyaltyBackend backend = new LoyaltyBackend(seed);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("loyalty backend did not start", e);
        }
    }

    /** Starts a backend and points the loyalty client module at it. */
    public static LoyaltyBackend startForApp() {
        LoyaltyBackend backend = start();
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The account of a printed card number, as the server holds it (null when there is none). */
    public synchronized JsonObject account(String printedCardNumber) {
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            if (printedCardNumber.equals(str(e.getAsJsonObject(), "printedCardNumber"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Makes every access token issued so far expire. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply extends RuntimeException {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private final class Call {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final String authorization;
        final String subscriptionKey;

        Call(HttpExchange exchange, String raw) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            subscriptionKey = exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonElement parsed = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
            // a raw JSON text sent through a JSON converter arrives as a JSON string
            if (parsed.isJsonPrimitive()) parsed = JsonParser.parseString(parsed.getAsString());
            body = parsed.getAsJsonObject();
        }

        /** A query parameter or a top-level body value, "" when absent. */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The client must name itself: Basic credentials, or a known client_id when it has no secret. */
        void requireClient() {
            JsonObject clients = db.getAsJsonObject("clients");
            if (authorization != null && authorization.startsWith("Basic ")) {
                String[] idSecret = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                if (idSecret.length == 2 && idSecret[1].equals(str(clients, idSecret[0]))) return;
            } else if (clients.has(param("client_id"))) {
                return;
            }
            throw reply(400, obj("error", "invalid_client"));
        }

        /** The account whose access token the call carries; a missing or expired token is a 401. */
        JsonObject requireAccount() {
            requireClient();
            String card = accessTokens.get(param("access_token"));
            JsonObject account = card == null ? null : account(card);
            if (account == null) throw reply(401, obj("error", "invalid_token"));
            return account;
        }

        String bearer() {
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            Call c = new Call(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                requests.add(c.method + " " + c.path);
                reply = route(c);
            }
        } catch (Reply r) {
            status = r.status;
            reply = r.body;
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("error", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(Call c) {
        String p = c.path.startsWith(REST) ? c.path.substring(REST.length()) : c.path;
        switch (c.method + " " + p) {
            case "POST oauth/token": return token(c);
            case "GET account": return accountInformation(c.requireAccount());
            case "DELETE account": return deleteAccount(c.requireAccount());
            case "POST account/edit": return editAccount(c, c.requireAccount());
            case "POST account/perk": c.requireAccount().addProperty("perkCode", c.param("perkCode")); return success();
            case "GET user": return user(c);
            case "POST password/reset": return resetPassword(c);
            case "GET enrollment/config": return enrollmentConfig(c);
            case "POST perimeter/register": c.requireClient(); return register(c, null);
            case "POST register": return register(c, c.requireAccount());
            case "GET stores/code": return storeByCode(c);
            case "GET stores/group": return locations(c, s -> c.param("storeGroupCode").equals(str(s, "storeGroupCode")), null, null);
            case "GET stores/nearby": return nearby(c, num(c.param("latitude")), num(c.param("longitude")));
            case "GET stores/postalCode": return byPostalCode(c);
            case "GET stores/stateProvince": return locations(c, s -> c.param("stateProvince").equalsIgnoreCase(str(s, "stateProvince"))
                    && (c.param("country").isEmpty() || c.param("country").equalsIgnoreCase(str(s, "country"))), null, null);
            case "GET regions": c.requireAccount(); return with(success(), "regions", db.get("regions"));
            case "POST regions/event": return regionEvent(c, c.requireAccount());
            case "GET messages": return with(success(), "messages", c.requireAccount().get("messages"));
            case "DELETE messages": return deleteMessage(c, c.requireAccount());
            case "GET survey": return survey(c, c.requireAccount());
            case "POST survey": return submitSurvey(c, c.requireAccount());
            case "POST externalAccounts": return externalAccounts(c, c.requireAccount());
            case "GET sale/config": return saleConfig(c);
            case "POST sale": return sale(c, c.requireAccount());
            case "GET offerContent/token": return contentToken(c.requireAccount());
            case "POST oauth/code": return authCode(c, c.requireAccount());
            case "POST rewards/event": return rewardEvent(c, c.requireAccount());
            case "POST address/delete": return deleteAddress(c, c.requireAccount());
            case "POST referral": return referral(c.requireAccount());
            case "POST /koupon/token": return kouponToken(c);
            case "POST /koupon/ageVerification": return ageVerification(c);
            case "POST /koupon/credential": return credential(c);
            case "GET /content/content": return content(c);
            case "GET /maps/api/geocode/json": return geocode(c);
            default: throw reply(404, obj("error", "No such call: " + c.method + " " + c.path));
        }
    }

    // ---------------------------------------------------------------- loyalty: tokens and accounts

    private JsonObject token(Call c) {
        c.requireClient();
        if (!"refresh_token".equals(c.param("grant_type"))) throw reply(400, obj("error", "unsupported_grant_type"));
        JsonObject account = null;
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            if (c.param("refresh_token").equals(str(e.getAsJsonObject(), "refreshToken"))) account = e.getAsJsonObject();
        }
        if (account == null || (!c.param("printedCardNumber").isEmpty() && !c.param("printedCardNumber").equals(str(account, "printedCardNumber")))) {
            throw reply(400, obj("error", "invalid_grant"));
        }
        return with(tokens(account), "result", "success");
    }

    /** A new access token for the account, with its refresh token (a new one only when it has none), which stays valid. */
    private JsonObject tokens(JsonObject account) {
        String access = UUID.randomUUID().toString();
        String refresh = account.has("refreshToken") ? str(account, "refreshToken") : UUID.randomUUID().toString();
        accessTokens.put(access, str(account, "printedCardNumber"));
        account.addProperty("refreshToken", refresh);
        JsonObject t = obj("access_token", access);
        t.addProperty("refresh_token", refresh);
        t.addProperty("token_type", "bearer");
        t.addProperty("expires_in", TOKEN_MINUTES);
        t.add("username", account.get("username"));
        t.add("printedCardNumber", account.get("printedCardNumber"));
        return t;
    }

    private JsonObject accountInformation(JsonObject account) {
        JsonObject info = success();
        for (String key : new String[]{"printedCardNumber", "accountStatus", "tierLabel", "points"}) info.add(key, account.get(key));
        return info;
    }

    private JsonObject deleteAccount(JsonObject account) {
        db.getAsJsonArray("accounts").remove(account);
        accessTokens.values().removeIf(card -> card.equals(str(account, "printedCardNumber")));
        return success();
    }

    private JsonObject user(Call c) {
        c.requireAccount();
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (c.param("username").equals(str(a, "username"))) {
                JsonObject user = success();
                for (String key : new String[]{"username", "firstName", "lastName", "email", "phone"}) user.add(key, a.get(key));
                return user;
            }
        }
        throw reply(404, obj("error", "No such user"));
    }

    private JsonObject editAccount(Call c, JsonObject account) {
        JsonObject fields = fields(c);
        JsonArray conflicts = conflicts(c, fields, account);
        if (conflicts.size() > 0) return with(obj("result", "uniquenessConflict"), "conflictingFields", conflicts);
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) account.add(f.getKey(), f.getValue());
        return success();
    }

    /** setUserFields and setAccountFields together, with email standing for the user name. */
    private JsonObject fields(Call c) {
        JsonObject fields = new JsonObject();
        for (String group : new String[]{"setUserFields", "setAccountFields"}) {
            if (c.body.has(group) && c.body.get(group).isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : c.body.getAsJsonObject(group).entrySet()) fields.add(f.getKey(), f.getValue());
            }
        }
        if (fields.has("email") && !fields.has("username")) fields.add("username", fields.get("email"));
        return fields;
    }

    /** The fields the call asks to keep unique whose value another account already holds. */
    private JsonArray conflicts(Call c, JsonObject fields, JsonObject self) {
        JsonArray conflicts = new JsonArray();
        JsonArray asked = c.body.has("enforceUniqueFields") ? c.body.getAsJsonArray("enforceUniqueFields") : new JsonArray();
        for (JsonElement name : asked) {
            String field = name.getAsString();
            String value = str(fields, field);
            if (value.isEmpty()) continue;
            for (JsonElement e : db.getAsJsonArray("accounts")) {
                if (e.getAsJsonObject() != self && value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) conflicts.add(field);
            }
        }
        return conflicts;
    }

    private JsonObject resetPassword(Call c) {
        c.requireClient();
        JsonObject account = null;
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            for (String key : new String[]{"printedCardNumber", "username", "email"}) {
                if (!c.param(key).isEmpty() && c.param(key).equalsIgnoreCase(str(a, key))) account = a;
            }
        }
        if (account == null) return failure("NOT_FOUND", "No account matches");
        if (!str(account, "passwordHintQuestion").isEmpty()) {
            if (c.param("passwordHintAnswer").isEmpty()) {
                return with(obj("result", "more_info"), "passwordHintQuestion", account.get("passwordHintQuestion"));
            }
            if (!c.param("passwordHintAnswer").equalsIgnoreCase(str(account, "passwordHintAnswer"))) {
                return failure("WRONG_ANSWER", "The answer does not match");
            }
        }
        account.addProperty("passwordResetAt", Instant.now().toString());
        return success();
    }

    private JsonObject enrollmentConfig(Call c) {
        c.requireClient();
        if (!c.param("cardTemplateCode").equals(str(db, "cardTemplateCode"))) return failure("NO_TEMPLATE", "Unknown card template");
        return with(success(), "config", db.get("enrollmentConfig"));
    }

    /** Registers a new card (anonymous), or the user of an existing card (account given). */
    private JsonObject register(Call c, JsonObject account) {
        if (account == null && !c.param("cardTemplateCode").equals(str(db, "cardTemplateCode"))) {
            return obj("result", "EnrollmentFailure");
        }
        JsonObject fields = fields(c);
        JsonObject errors = new JsonObject();
        for (JsonElement e : db.getAsJsonObject("enrollmentConfig").getAsJsonArray("fields")) {
            JsonObject spec = e.getAsJsonObject();
            String value = str(fields, str(spec, "field"));
            if (spec.get("required").getAsBoolean() && value.isEmpty()) {
                errors.add(str(spec, "field"), array(str(spec, "label") + " is required"));
            } else if (!value.isEmpty() && (value.length() < spec.get("minLength").getAsInt() || value.length() > spec.get("maxLength").getAsInt())) {
                errors.add(str(spec, "field"), array(str(spec, "label") + " has the wrong length"));
            }
        }
        if (errors.size() > 0) return with(obj("result", "invalidInputs"), "errorsByField", errors);
        JsonArray conflicts = conflicts(c, fields, account);
        if (conflicts.size() > 0) return with(obj("result", "uniquenessConflict"), "conflictingFields", conflicts);
        String result = "success";
        if (account == null) {
            long next = db.get("nextCardNumber").getAsLong();
            db.addProperty("nextCardNumber", next + 1);
            account = obj("printedCardNumber", String.valueOf(next));
            account.addProperty("accountStatus", "ACTIVE");
            account.addProperty("points", 0);
            for (String list : new String[]{"messages", "addresses", "externalAccounts"}) account.add(list, new JsonArray());
            account.add("optIns", new JsonObject());
            db.getAsJsonArray("accounts").add(account);
            result = "cardCreatedSuccess";
        }
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) account.add(f.getKey(), f.getValue());
        account.addProperty("tierLabel", "MEMBER");
        return with(obj("result", result), "oauthTokens", tokens(account));
    }

    // ---------------------------------------------------------------- loyalty: stores and regions

    private JsonObject storeByCode(Call c) {
        c.requireClient();
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (c.param("storeIdentity.code").equals(str(s, "code")) || c.param("storeIdentity.externalStoreNumber").equals(str(s, "externalStoreNumber"))) {
                return s;
            }
        }
        throw reply(404, obj("error", "No such store"));
    }

    private interface StoreFilter {
        boolean keep(JsonObject store);
    }

    /** {locations}: the stores kept by the filter, nearest first from (lat, lng) when given. */
    private JsonObject locations(Call c, StoreFilter filter, Double lat, Double lng) {
        c.requireClient();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("stores")) {
            if (filter.keep(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        if (lat != null) found.sort((a, b) -> Double.compare(miles(lat, lng, a), miles(lat, lng, b)));
        int max = c.param("maxLocations").isEmpty() ? found.size() : Integer.parseInt(c.param("maxLocations"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) out.add(found.get(i));
        return with(success(), "locations", out);
    }

    private JsonObject nearby(Call c, double lat, double lng) {
        double maxMiles = c.param("maxDistance").isEmpty() ? 10 : num(c.param("maxDistance"));
        String group = c.param("storeGroupCode");
        return locations(c, s -> miles(lat, lng, s) <= maxMiles && (group.isEmpty() || group.equals(str(s, "storeGroupCode"))), lat, lng);
    }

    private JsonObject byPostalCode(Call c) {
        for (JsonElement e : db.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (c.param("postalCode").equalsIgnoreCase(str(place, "postalCode"))) {
                return nearby(c, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
            }
        }
        return with(failure("invalid_postal_code", "Unrecognized postal code"), "error", "invalid_postal_code");
    }

    private static double miles(double lat, double lng, JsonObject store) {
        double dLat = Math.toRadians(store.get("latitude").getAsDouble() - lat);
        double dLng = Math.toRadians(store.get("longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(store.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    private JsonObject regionEvent(Call c, JsonObject account) {
        String code = c.body.has("region") ? str(c.body.getAsJsonObject("region"), "code") : "";
        boolean known = false;
        for (JsonElement e : db.getAsJsonArray("regions")) known |= code.equals(str(e.getAsJsonObject(), "code"));
        if (!known) throw reply(404, obj("errorMessage", "No such region"));
        JsonObject event = obj("region", code);
        event.addProperty("regionEventType", c.param("regionEventType"));
        event.add("coordinates", c.body.get("coordinates"));
        list(account, "regionEvents").add(event);
        return with(success(), "eventId", String.valueOf(list(account, "regionEvents").size()));
    }

    // ---------------------------------------------------------------- loyalty: messages, surveys, links

    private JsonObject deleteMessage(Call c, JsonObject account) {
        JsonArray messages = list(account, "messages");
        for (JsonElement e : messages) {
            if (c.param("messageCode").equals(str(e.getAsJsonObject(), "messageCode"))) {
                messages.remove(e);
                return success();
            }
        }
        throw reply(404, obj("error", "No such message"));
    }

    private JsonObject survey(Call c, JsonObject account) {
        JsonObject survey = surveyOf(c.param("code"));
        if (survey == null) return failure("NO_SURVEY", "No such survey");
        return with(with(success(), "details", survey), "optedInDatetime", account.getAsJsonObject("optIns").get(c.param("code")));
    }

    private JsonObject submitSurvey(Call c, JsonObject account) {
        if (surveyOf(c.param("code")) == null) return failure("NO_SURVEY", "No such survey");
        account.getAsJsonObject("optIns").addProperty(c.param("code"), Instant.now().toString());
        list(account, "surveyAnswers").add(with(obj("code", c.param("code")), "answers", c.body.get("answers")));
        return success();
    }

    private JsonObject surveyOf(String code) {
        for (JsonElement e : db.getAsJsonArray("surveys")) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject externalAccounts(Call c, JsonObject account) {
        JsonArray linked = list(account, "externalAccounts");
        JsonArray given = c.body.has("externalAccounts") ? c.body.getAsJsonArray("externalAccounts") : new JsonArray();
        switch (c.param("operation")) {
            case "set": while (linked.size() > 0) linked.remove(0); // fall through
            case "add": for (JsonElement e : given) linked.add(e); break;
            case "remove": for (JsonElement e : given) linked.remove(e); break;
            default: throw reply(400, obj("error", "unknown operation"));
        }
        return success();
    }

    private JsonObject authCode(Call c, JsonObject account) {
        boolean known = false;
        for (JsonElement e : db.getAsJsonArray("thirdPartyIntegrations")) known |= c.param("thirdPartyIntegration").equals(e.getAsString());
        if (!"code".equals(c.param("response_type")) || !known) return failure("BAD_INTEGRATION", "Unknown integration");
        String code = UUID.randomUUID().toString();
        list(account, "authCodes").add(code);
        return with(success(), "code", code);
    }

    private JsonObject rewardEvent(Call c, JsonObject account) {
        JsonObject events = db.getAsJsonObject("rewardEvents");
        if (!events.has(c.param("eventCode"))) return failure("NO_EVENT", "No such reward event");
        int points = events.get(c.param("eventCode")).getAsInt();
        account.addProperty("points", account.get("points").getAsInt() + points);
        JsonObject reply = with(success(), "pointsAwarded", points);
        reply.add("points", account.get("points"));
        return reply;
    }

    private JsonObject deleteAddress(Call c, JsonObject account) {
        JsonArray addresses = list(account, "addresses");
        for (JsonElement e : addresses) {
            if (c.param("addressId").equals(str(e.getAsJsonObject(), "addressId"))) {
                addresses.remove(e);
                return success();
            }
        }
        throw reply(404, obj("error", "No such address"));
    }

    private JsonObject referral(JsonObject account) {
        if (str(account, "referralCode").isEmpty()) account.addProperty("referralCode", UUID.randomUUID().toString().substring(0, 8));
        return with(success(), "referralLink", "https://loyalty.example/r/" + str(account, "referralCode"));
    }

    // ---------------------------------------------------------------- loyalty: sale from points

    private JsonObject saleConfig(Call c) {
        c.requireAccount();
        if (!c.param("programType").equals(str(db.getAsJsonObject("saleProgram"), "programType"))) {
            return failure("NO_PROGRAM", "No such program");
        }
        return with(success(), "program", db.get("saleProgram"));
    }

    private JsonObject sale(Call c, JsonObject account) {
        if (!"POINTS".equals(str(c.body.getAsJsonObject("paymentMethod"), "paymentMethodType"))) return failure("PAYMENT", "Points only");
        double total = 0;
        JsonArray groups = c.body.has("orderItemGroups") ? c.body.getAsJsonArray("orderItemGroups") : new JsonArray();
        for (JsonElement g : groups) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("orderItems")) {
                total += i.getAsJsonObject().get("quantity").getAsDouble() * i.getAsJsonObject().get("value").getAsDouble();
            }
        }
        if (total <= 0) return failure("EMPTY", "Nothing to buy");
        int points = account.get("points").getAsInt();
        if (total > points) return failure("INSUFFICIENT_POINTS", "Not enough points");
        account.addProperty("points", points - (int) total);
        list(account, "orders").add(c.body);
        JsonObject reply = with(success(), "orderNumber", list(account, "orders").size());
        reply.add("points", account.get("points"));
        return reply;
    }

    // ---------------------------------------------------------------- coupon host, content host, geocoding

    private JsonObject kouponToken(Call c) {
        JsonObject clients = db.getAsJsonObject("koupon").getAsJsonObject("clients");
        if (!"client_credentials".equals(c.param("grant_type")) || !c.param("client_secret").equals(str(clients, c.param("client_id")))) {
            throw reply(400, obj("error", "invalid_client"));
        }
        String token = UUID.randomUUID().toString();
        kouponTokens.add(token);
        JsonObject reply = obj("access_token", token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 3600);
        return reply;
    }

    private JsonObject ageVerification(Call c) {
        if (!kouponTokens.contains(c.bearer())) throw reply(401, obj("error", "invalid_token"));
        if (c.param("userId").isEmpty() || c.param("dateOfBirth").isEmpty()) throw reply(400, obj("error", "userId and dateOfBirth are required"));
        boolean over21 = Period.between(LocalDate.parse(c.param("dateOfBirth")), LocalDate.now()).getYears() >= 21;
        ageChecks.put(c.param("userId"), over21);
        JsonObject reply = obj("userId", c.param("userId"));
        reply.addProperty("verified", true);
        reply.addProperty("ageOver21", over21);
        return reply;
    }

    private JsonObject credential(Call c) {
        if (!kouponTokens.contains(c.bearer())) throw reply(401, obj("error", "invalid_token"));
        Boolean over21 = ageChecks.get(c.param("userId"));
        if (over21 == null) throw reply(404, obj("error", "The user's age has not been verified"));
        Instant now = Instant.now();
        JsonObject subject = obj("id", c.param("userId"));
        subject.addProperty("expires", now.plusSeconds(365L * 24 * 3600).toString());
        subject.addProperty("ageOver21", over21);
        JsonObject proof = obj("type", "JsonWebSignature2020");
        proof.addProperty("created", now.toString());
        proof.addProperty("verificationMethod", "did:example:koupon#key-1");
        proof.addProperty("jwe", Base64.getUrlEncoder().withoutPadding().encodeToString(gson.toJson(subject).getBytes(StandardCharsets.UTF_8)));
        JsonObject vc = obj("issuanceDate", now.toString());
        vc.add("credentialSubject", subject);
        vc.add("proof", proof);
        vc.add("type", array("VerifiableCredential", "AgeCredential"));
        vc.add("@context", array("https://www.w3.org/2018/credentials/v1"));
        vc.addProperty("issuer", "did:example:koupon");
        return vc;
    }

    private JsonObject content(Call c) {
        JsonObject config = db.getAsJsonObject("content");
        if (!contentTokens.contains(c.bearer()) || !str(config, "subscriptionKey").equals(c.subscriptionKey)) {
            JsonObject status = obj("statusCode", "401");
            status.addProperty("message", "Access denied");
            throw reply(401, status);
        }
        JsonObject account = account(c.param("loyaltyid"));
        if (account == null) throw reply(404, obj("statusCode", "404"));
        JsonObject status = obj("statusCode", "200");
        status.addProperty("statusMessage", "OK");
        JsonObject reply = obj("lid", c.param("loyaltyid"));
        reply.add("status", status);
        reply.add("baseUrl", config.get("baseUrl"));
        reply.add("campaignID", config.get("campaignID"));
        reply.add("data", config.get("offer"));
        return reply;
    }

    private JsonObject contentToken(JsonObject account) {
        String token = UUID.randomUUID().toString();
        contentTokens.add(token);
        JsonObject reply = with(success(), "token", token);
        reply.add("subscriptionKey", db.getAsJsonObject("content").get("subscriptionKey"));
        return reply;
    }

    /**
     * Google's Geocoding API resolves free-form addresses and needs an API key, answering
     * REQUEST_DENIED without a valid one. This stub ignores the key and every parameter except
     * address and components. It finds only the seed's places, either by an exact postal code or
     * by the address text appearing inside the place name.
     */
    private JsonObject geocode(Call c) {
        String address = c.param("address").trim().toLowerCase();
        // Google's components filter takes pipe-separated pairs such as country and postal_code.
        // Here the text left after removing "country:" is compared with the place's country, so a
        // filter holding any other pair matches no place.
        String country = c.param("components").replace("country:", "").trim();
        JsonArray results = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            boolean matches = !address.isEmpty() && (address.equals(str(place, "postalCode").toLowerCase())
                    || str(place, "name").toLowerCase().contains(address));
            if (!matches || (!country.isEmpty() && !country.equalsIgnoreCase(str(place, "country")))) continue;
            JsonObject location = obj("lat", place.get("latitude").getAsDouble());
            location.addProperty("lng", place.get("longitude").getAsDouble());
            JsonObject result = obj("formatted_address", str(place, "name") + ", " + str(place, "stateProvince") + " "
                    + str(place, "postalCode") + ", " + str(place, "country"));
            result.add("geometry", with(new JsonObject(), "location", location));
            results.add(result);
        }
        // Google answers INVALID_REQUEST when neither address nor components is given, and each of
        // its results also carries fields such as address_components, place_id and types. Here an
        // empty address gives ZERO_RESULTS, and results hold only formatted_address and
        // geometry.location.
        return with(obj("status", results.size() == 0 ? "ZERO_RESULTS" : "OK"), "results", results);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static Reply reply(int status, JsonObject body) {
        return new Reply(status, body);
    }

    private static JsonObject success() {
        return obj("result", "success");
    }

    private static JsonObject failure(String code, String message) {
        JsonObject f = obj("result", "failure");
        f.addProperty("errorCode", code);
        f.addProperty("errorMessage", message);
        return f;
    }

    private static JsonObject obj(String key, Object value) {
        return with(new JsonObject(), key, value);
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, value == null ? null : value.toString());
        return o;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String value) {
        return Double.parseDouble(value);
    }
}
