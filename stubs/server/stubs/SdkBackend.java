// Stand-in for the Sdk back end (stubs/): registers its routes on the StubServer.
// Init (bearer) for the network id in stubs/data/sdk.json, the configuration, accounts, balance
// movements and history, news, and the terms and about pages; the realtime hub is SdkHub.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class SdkBackend {
    private static final long DAY = 86_400_000L;
    private static final Gson GSON = new Gson();
    private static JsonObject data;
    private static final Set<String> bearers = new HashSet<>();
    /** bearer → the account last used with it (S9/S10 may name the account by the bearer) */
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();

    static final class Balance {
        double credits, bonus;
    }

    static final class Milestone {
        double balance;
    }

    static final class Expiration {
        long expirationTimeStamp;
        String expirationType;
        int expirationValue;
    }

    static final class Movement {
        long timestamp;
        boolean isDebit;
        String type;
        double value;
    }

    /** Serialised as the SDK's AccountModel; transient fields stay on the server. */
    static final class Account {
        Balance balance = new Balance(), todayBalance = new Balance();
        Milestone milestone = new Milestone();
        String status = "active", mode;
        boolean otherDeviceExpired;
        Expiration expiration = new Expiration();
        transient String deviceId;
        transient long day;
        transient final List<Movement> movements = new ArrayList<>();
        transient final Set<String> hashes = new HashSet<>();
    }

    static final class HistoryEntry {
        long timestamp;
        double totalCredits, totalDebits, totalExpired;
    }

    /** The configuration the server hands out, for tests that change it. */
    public static JsonObject configuration() {
        return data.getAsJsonObject("configuration");
    }

    /** The credits and bonuses the server stored for the account, for tests. */
    public static synchronized double[] balance(String id) {
        Account acc = accounts.get(id);
        return acc == null ? null : new double[]{acc.balance.credits, acc.balance.bonus};
    }

    static void register(StubServer server) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/sdk.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("/api/network/", SdkBackend::network);
        server.route("/api/account/", SdkBackend::account);
        server.route("/api/balance/", SdkBackend::balance);
        server.route("/api/feeder/news", SdkBackend::news);
        server.route("/realtime/hub", SdkHub::handle);
        for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            server.route(page.getKey(), c -> c.text(200, "text/html", page.getValue().getAsString()));
        }
    }

    /** S1 GET network/{publicId}/init and S2 GET network/config */
    private static synchronized void network(StubServer.Call c) throws IOException {
        String[] p = c.path.split("/");
        if (p.length == 5 && p[4].equals("init")) {
            if (!p[3].equals(data.get("publicId").getAsString())) {
                c.text(403, "text/plain", "unknown network");
                return;
            }
            String bearer = UUID.randomUUID().toString().replace("-", "");
            bearers.add(bearer);
            c.json(200, "{\"bearer\":\"" + bearer + "\",\"timestamp\":" + System.currentTimeMillis() + "}");
        } else if (c.path.equals("/api/network/config")) {
            if (bearer(c) == null) return;
            JsonObject config = data.getAsJsonObject("configuration").deepCopy();
            config.addProperty("timestamp", System.currentTimeMillis());
            c.json(200, config.toString());
        } else {
            c.text(404, "text/plain", "no such call");
        }
    }

    /** The bearer from S1, or null after answering 401. */
    private static String bearer(StubServer.Call c) throws IOException {
        String auth = c.header("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
        if (token != null && bearers.contains(token)) return token;
        c.text(401, "text/plain", "bearer required");
        return null;
    }

    /** S3 GET account/{id}/{deviceId}, S4 POST account/{id}, S5-S7 PUT account/{id}/(reactivate|cancel|update) */
    private static synchronized void account(StubServer.Call c) throws IOException {
        String bearer = bearer(c);
        if (bearer == null) return;
        String[] p = c.path.split("/");
        if (p.length < 4) {
            c.text(404, "text/plain", "no account");
            return;
        }
        String id = p[3];
        Account acc = roll(accounts.get(id));
        JsonObject body = c.body.isEmpty() ? new JsonObject() : JsonParser.parseString(c.body).getAsJsonObject();
        String device = body.has("deviceId") ? body.get("deviceId").getAsString() : p.length > 4 ? p[4] : null;
        String mode = body.has("mode") ? body.get("mode").getAsString() : null;
        if (c.method.equals("POST") && p.length == 4) {
            if (device == null || !"light".equals(mode) && !"turbo".equals(mode)) {
                c.text(400, "text/plain", "deviceId and mode required");
                return;
            }
            if (acc == null || !device.equals(acc.deviceId)) {
                long owned = accounts.values().stream().filter(a -> device.equals(a.deviceId)).count();
                if (owned >= data.get("accountsPerDevice").getAsInt()) {
                    c.text(429, "text/plain", "too many accounts on this device");
                    return;
                }
            }
            if (acc == null) {
                acc = new Account();
                acc.mode = mode;
                acc.day = today();
                acc.expiration.expirationType = data.getAsJsonObject("expiration").get("expirationType").getAsString();
                acc.expiration.expirationValue = data.getAsJsonObject("expiration").get("expirationValue").getAsInt();
                acc.expiration.expirationTimeStamp = nextExpiry(monthStart(), acc.expiration.expirationValue);
                accounts.put(id, acc);
            }
            acc.otherDeviceExpired = acc.deviceId != null && !acc.deviceId.equals(device);
            acc.deviceId = device;
        } else if (acc == null) {
            c.text(404, "text/plain", "no account");
            return;
        } else if (!acc.deviceId.equals(device)) {
            // the account was opened on another device: on this one it has expired
            JsonObject expired = GSON.toJsonTree(acc).getAsJsonObject();
            expired.addProperty("status", "expired");
            c.json(200, expired.toString());
            return;
        } else if (c.method.equals("PUT") && p.length == 5 && p[4].equals("cancel")) {
            acc.status = "inactive";
        } else if (c.method.equals("PUT") && p.length == 5 && p[4].equals("reactivate")) {
            acc.status = "active";
        } else if (c.method.equals("PUT") && p.length == 5 && p[4].equals("update")) {
            if (!"light".equals(mode) && !"turbo".equals(mode)) {
                c.text(400, "text/plain", "mode required");
                return;
            }
            acc.mode = mode;
        } else if (!c.method.equals("GET") || p.length != 5) {
            c.text(404, "text/plain", "no such call");
            return;
        }
        sessions.put(bearer, id);
        c.json(200, GSON.toJson(acc));
    }

    /** S8 GET balance/{id}/history-page, S9 POST balance/{id}/credits, S10 POST balance/{id}/bonus */
    private static synchronized void balance(StubServer.Call c) throws IOException {
        String bearer = bearer(c);
        if (bearer == null) return;
        String[] p = c.path.split("/");
        Account acc = p.length == 5 ? accounts.get(p[3]) : null;
        if (acc == null && p.length == 5 && sessions.containsKey(bearer)) acc = accounts.get(sessions.get(bearer));
        roll(acc);
        if (acc == null) {
            c.text(404, "text/plain", "no account");
        } else if (c.method.equals("GET") && p[4].equals("history-page")) {
            history(c, acc);
        } else if (c.method.equals("POST") && (p[4].equals("credits") || p[4].equals("bonus"))) {
            movements(c, acc, p[4].equals("bonus"));
        } else {
            c.text(404, "text/plain", "no such call");
        }
    }

    private static void movements(StubServer.Call c, Account acc, boolean bonus) throws IOException {
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        String device = body.has("deviceId") ? body.get("deviceId").getAsString() : "null";
        if (!device.equals(acc.deviceId)) {
            c.text(403, "text/plain", "account is in use on another device");
            return;
        }
        JsonArray entries = body.getAsJsonArray("entries");
        if (entries == null || bonus && entries.size() != 1) {
            c.text(400, "text/plain", "entries required");
            return;
        }
        double total = 0;
        for (JsonElement e : entries) {
            JsonObject m = e.getAsJsonObject();
            // the hash as MovementSyncManager.buildHashInput writes it, from the numbers as sent
            String input = device + raw(m, "timestamp") + raw(m, "isDebit") + raw(m, "type") + raw(m, "subType") + raw(m, "value");
            double value = m.get("value").getAsDouble();
            if (!md5(input).equals(m.get("hash").getAsString()) || m.get("isDebit").getAsBoolean() != bonus
                    || (bonus ? !isProduct(m.get("productId").getAsInt(), value) : value <= 0)) {
                c.text(400, "text/plain", "invalid movement");
                return;
            }
            total += value;
        }
        if (acc.balance.credits + total < 0) {
            c.text(402, "text/plain", "balance too low");
            return;
        }
        for (JsonElement e : entries) {
            JsonObject m = e.getAsJsonObject();
            if (!acc.hashes.add(m.get("hash").getAsString())) continue;
            Movement mv = new Movement();
            mv.timestamp = m.get("timestamp").getAsLong();
            mv.isDebit = bonus;
            mv.type = m.get("type").getAsString();
            mv.value = m.get("value").getAsDouble();
            acc.movements.add(mv);
            acc.balance.credits += mv.value;
            if (bonus) {
                acc.balance.bonus++;
                acc.todayBalance.bonus++;
            } else {
                acc.todayBalance.credits += mv.value;
                acc.milestone.balance += mv.value;
            }
        }
        c.json(200, GSON.toJson(acc));
    }

    /** A value as the client's string concatenation printed it: the JSON text, or "null" when absent. */
    private static String raw(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "null";
    }

    /** A debit must redeem a catalogue debit product at its price, with or without its extra. */
    private static boolean isProduct(int id, double value) {
        JsonArray debit = data.getAsJsonObject("configuration").getAsJsonObject("catalogModel")
                .getAsJsonObject("products").getAsJsonArray("debit");
        for (JsonElement e : debit) {
            JsonObject p = e.getAsJsonObject();
            double price = p.get("value").getAsDouble();
            if (p.get("id").getAsInt() == id && (value == price || value == price + p.get("extra").getAsDouble())) return true;
        }
        return false;
    }

    /** One entry per day with movements, newest first. */
    private static void history(StubServer.Call c, Account acc) throws IOException {
        TreeMap<Long, HistoryEntry> days = new TreeMap<>();
        for (Movement m : acc.movements) {
            HistoryEntry h = days.computeIfAbsent(Math.floorDiv(m.timestamp, DAY), d -> new HistoryEntry());
            h.timestamp = Math.floorDiv(m.timestamp, DAY) * DAY;
            if (m.type.equals("expire")) h.totalExpired += m.value;
            else if (m.isDebit) h.totalDebits++;
            else h.totalCredits += m.value;
        }
        List<HistoryEntry> list = new ArrayList<>(days.descendingMap().values());
        int size = data.get("historyPageSize").getAsInt();
        int from = Math.min(list.size(), Math.max(0, Integer.parseInt(c.query.getOrDefault("pageIndex", "0"))) * size);
        Map<String, Object> page = new HashMap<>();
        page.put("entries", list.subList(from, Math.min(list.size(), from + size)));
        c.json(200, GSON.toJson(page));
    }

    /** S11 GET feeder/news and S12 GET feeder/news/{id} */
    private static void news(StubServer.Call c) throws IOException {
        if (bearer(c) == null) return;
        JsonArray news = data.getAsJsonArray("news");
        if (c.path.equals("/api/feeder/news")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : news) {
                JsonObject item = new JsonObject();
                item.add("id", e.getAsJsonObject().get("id"));
                item.add("title", e.getAsJsonObject().get("title"));
                list.add(item);
            }
            JsonObject model = new JsonObject();
            model.add("news", list);
            c.json(200, model.toString());
            return;
        }
        for (JsonElement e : news) {
            if (c.path.equals("/api/feeder/news/" + e.getAsJsonObject().get("id").getAsString())
                    && e.getAsJsonObject().get("id").getAsInt() != 0) {
                c.json(200, e.toString());
                return;
            }
        }
        c.text(404, "text/plain", "no such news");
    }

    /** Starts a new day's balance and, past the expiration time, expires the credits of the cycle. */
    private static Account roll(Account acc) {
        if (acc == null) return null;
        if (acc.day != today()) {
            acc.day = today();
            acc.todayBalance = new Balance();
        }
        long now = System.currentTimeMillis();
        if ("monthly".equals(acc.expiration.expirationType) && now >= acc.expiration.expirationTimeStamp) {
            if (acc.balance.credits > 0) {
                Movement mv = new Movement();
                mv.timestamp = acc.expiration.expirationTimeStamp;
                mv.type = "expire";
                mv.value = -acc.balance.credits;
                acc.movements.add(mv);
            }
            acc.balance.credits = 0;
            acc.milestone.balance = 0;
            acc.expiration.expirationTimeStamp = nextExpiry(monthStart(), acc.expiration.expirationValue);
        }
        return acc;
    }

    private static long today() {
        return Math.floorDiv(System.currentTimeMillis(), DAY);
    }

    private static ZonedDateTime monthStart() {
        return Instant.now().atZone(ZoneOffset.UTC).withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC);
    }

    private static long nextExpiry(ZonedDateTime monthStart, int months) {
        return monthStart.plusMonths(Math.max(1, months)).toInstant().toEpochMilli();
    }

    private static String md5(String input) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
