// Stand-in for the parking server the app talks to (not available): an in-memory HTTP server on
// com.sun.net.httpserver that the app reaches through the JVM's http.proxyHost/http.proxyPort.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class ParkingServer {
    private static final Object LOCK = new Object();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, List<Record>> INS = new HashMap<>();
    private static final Map<String, List<Record>> OUTS = new HashMap<>();
    private static final Map<String, List<String>> SUGGESTIONS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static Integer latestVersion;
    private static HttpServer server;
    private static int port;

    private static class Account {
        String phone;
        String password;
        String payPassword;
        String nickName; // null: the phone number is shown
        double balance;
        final List<String> plates = new ArrayList<>();
    }

    private static class Record {
        final String lot;
        final Date date;

        Record(String lot, Date date) {
            this.lot = lot;
            this.date = date;
        }
    }

    private static class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Starts the server once and routes the JVM's HTTP traffic to it; returns the port. */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", ParkingServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "parking-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return CODES.get(phone);
        }
    }

    public static void vehicleIn(String plate, String lot, Date date) {
        synchronized (LOCK) {
            INS.computeIfAbsent(plate, k -> new ArrayList<>()).add(new Record(lot, new Date(date.getTime())));
        }
    }

    public static void vehicleOut(String plate, String lot, Date date) {
        synchronized (LOCK) {
            OUTS.computeIfAbsent(plate, k -> new ArrayList<>()).add(new Record(lot, new Date(date.getTime())));
        }
    }

    public static void setLatestVersion(int code) {
        synchronized (LOCK) {
            latestVersion = code;
        }
    }

    public static void addVehicle(String phone, String plate) {
        synchronized (LOCK) {
            Account a = existing(phone);
            if (!a.plates.contains(plate)) {
                a.plates.add(plate);
            }
        }
    }

    public static void setBalance(String phone, double balance) {
        synchronized (LOCK) {
            existing(phone).balance = balance;
        }
    }

    public static List<String> suggestions(String phone) {
        synchronized (LOCK) {
            List<String> list = SUGGESTIONS.get(phone);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private static Account existing(String phone) {
        Account a = ACCOUNTS.get(phone);
        if (a == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        return a;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Reply reply;
            try {
                synchronized (LOCK) {
                    reply = route(ex, new String(raw, StandardCharsets.UTF_8));
                }
            } catch (Fail f) {
                JsonObject o = new JsonObject();
                o.addProperty("error", f.getMessage());
                reply = json(f.status, o);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private static Reply route(HttpExchange ex, String body) throws Fail {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        switch (route) {
            case "GET /v0.1/account/verify/": {
                String phone = query.get("phone_number");
                if (empty(phone)) {
                    throw new Fail(400, "phone_number required");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                System.out.println("SMS " + phone + ": " + code);
                CODES.put(phone, code);
                return ok();
            }
            case "POST /v0.1/account/register/": {
                JsonObject in = parse(body);
                String phone = str(in, "phone_number");
                String plate = str(in, "plate_number");
                checkCode(phone, str(in, "verification_code"));
                if (ACCOUNTS.containsKey(phone)) {
                    throw new Fail(400, "phone number taken");
                }
                if (empty(plate)) {
                    throw new Fail(400, "plate_number required");
                }
                Account a = new Account();
                a.phone = phone;
                a.plates.add(plate);
                ACCOUNTS.put(phone, a);
                return ok();
            }
            case "POST /v0.1/account/reset_password/": {
                JsonObject in = parse(body);
                String phone = str(in, "phone_number");
                String password = str(in, "password");
                Account a = ACCOUNTS.get(phone);
                if (a == null) {
                    throw new Fail(404, "unknown account");
                }
                checkCode(phone, str(in, "verification_code"));
                if (empty(password)) {
                    throw new Fail(400, "password required");
                }
                a.password = password;
                return ok();
            }
            case "POST /v0.1/account/login/":
                auth(auth);
                return ok();
            case "GET /v0.1/user/": {
                Account a = auth(auth);
                JsonObject o = new JsonObject();
                o.addProperty("phone_number", a.phone);
                o.addProperty("nick_name", a.nickName != null ? a.nickName : a.phone);
                o.addProperty("account_balance", a.balance);
                JsonArray vehicles = new JsonArray();
                for (String plate : a.plates) {
                    JsonObject v = new JsonObject();
                    v.addProperty("plate_number", plate);
                    vehicles.add(v);
                }
                o.add("vehicles", vehicles);
                return json(200, o);
            }
            case "PUT /v0.1/account/update_phone/": {
                Account a = auth(auth);
                JsonObject in = parse(body);
                String phone = str(in, "phone_number");
                checkCode(phone, str(in, "verification_code"));
                if (ACCOUNTS.containsKey(phone)) {
                    throw new Fail(400, "phone number taken");
                }
                ACCOUNTS.remove(a.phone);
                List<String> list = SUGGESTIONS.remove(a.phone);
                if (list != null) {
                    SUGGESTIONS.put(phone, list);
                }
                a.phone = phone;
                ACCOUNTS.put(phone, a);
                return ok();
            }
            case "POST /v0.1/account/reset_payment_password/": {
                Account a = auth(auth);
                JsonObject in = parse(body);
                String phone = str(in, "phone_number");
                String password = str(in, "password");
                if (!a.phone.equals(phone)) {
                    throw new Fail(400, "not your phone number");
                }
                checkCode(phone, str(in, "verification_code"));
                if (empty(password)) {
                    throw new Fail(400, "password required");
                }
                a.payPassword = password;
                return ok();
            }
            case "PUT /v0.1/account/update_password/": {
                Account a = auth(auth);
                a.password = changed(a.password, parse(body));
                return ok();
            }
            case "PUT /v0.1/account/update_payment_password/": {
                Account a = auth(auth);
                a.payPassword = changed(a.payPassword, parse(body));
                return ok();
            }
            case "GET /v0.1/user/vehicle_in/":
                return records(auth(auth), query, INS, "vehicle_in", "in_tme");
            case "GET /v0.1/user/vehicle_out/":
                return records(auth(auth), query, OUTS, "vehicle_out", "out_tme");
            case "POST /v0.1/user/suggestion/": {
                Account a = auth(auth);
                String comment = str(parse(body), "comment");
                if (empty(comment)) {
                    throw new Fail(400, "comment required");
                }
                SUGGESTIONS.computeIfAbsent(a.phone, k -> new ArrayList<>()).add(comment);
                return ok();
            }
            case "GET /v0.1/version/": {
                JsonObject o = new JsonObject();
                o.addProperty("version_code", version());
                return json(200, o);
            }
            case "GET /v0.1/version/download/":
                return new Reply(200, "application/vnd.android.package-archive",
                        ("parking-" + version() + ".apk").getBytes(StandardCharsets.UTF_8));
            default:
                throw new Fail(404, "not found");
        }
    }

    private static Account auth(String header) throws Fail {
        if (header != null && header.startsWith("Basic ")) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Fail(401, "unauthorized");
            }
            int colon = decoded.indexOf(':');
            if (colon >= 0) {
                Account a = ACCOUNTS.get(decoded.substring(0, colon));
                if (a != null && a.password != null && a.password.equals(decoded.substring(colon + 1))) {
                    return a;
                }
            }
        }
        throw new Fail(401, "unauthorized");
    }

    private static void checkCode(String phone, String code) throws Fail {
        if (phone == null || code == null || !code.equals(CODES.get(phone))) {
            throw new Fail(400, "wrong verification code");
        }
    }

    private static String changed(String current, JsonObject in) throws Fail {
        String oldPassword = str(in, "old_password");
        String newPassword = str(in, "new_password");
        if (current == null || !current.equals(oldPassword)) {
            throw new Fail(400, "wrong old password");
        }
        if (empty(newPassword)) {
            throw new Fail(400, "new_password required");
        }
        return newPassword;
    }

    private static Reply records(Account a, Map<String, String> query, Map<String, List<Record>> store,
            String kind, String timeField) throws Fail {
        String plate = query.get("plate_number");
        if (plate == null || !a.plates.contains(plate)) {
            throw new Fail(404, "plate not found");
        }
        int start = number(query.get("start_index"), 0);
        int max = number(query.get("max_results"), 40);
        List<Record> list = store.getOrDefault(plate, new ArrayList<>());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray records = new JsonArray();
        for (int i = start; i < list.size() && i < start + max; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("parking_lot", list.get(i).lot);
            r.addProperty(timeField, format.format(list.get(i).date));
            r.addProperty("plate_number", plate);
            records.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("records", records);
        return json(200, o);
    }

    private static int version() throws Fail {
        if (latestVersion == null) {
            throw new Fail(404, "no version");
        }
        return latestVersion;
    }

    private static int number(String value, int fallback) throws Fail {
        if (empty(value)) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n < 0) {
                throw new Fail(400, "bad number");
            }
            return n;
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad number");
        }
    }

    private static JsonObject parse(String body) throws Fail {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) {
                throw new Fail(400, "JSON object expected");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Fail(400, "bad JSON");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseQuery(String raw) throws Fail {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "bad query");
                }
            }
        }
        return map;
    }

    private static Reply ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return json(200, o);
    }

    private static Reply json(int status, JsonObject o) {
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
