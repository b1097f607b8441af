// Stand-in for the data collector of com.star.sdk.data: opens the AES-CFB bodies with the run's secret, checks
// their HmacSHA256 sign, keeps the events, and serves event config and time in the wire format that
// com.star.sdk.data.network.NetWorkApi documents. Served under "/collector/" on StubServer.
package com.star.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CollectorBackend {
    public static final String PREFIX = "/collector/";
    /** Events from /event/report and user events from /event/user, each as the SDK's event JSON, once per uid. */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> userEvents = new CopyOnWriteArrayList<>();
    /** Report requests received, answered or refused. */
    public static final AtomicInteger reportRequests = new AtomicInteger();
    /** While true, reports are refused with code 500 and nothing is kept. */
    public static volatile boolean failReports;
    /** Event config served: event name to status (on/off). */
    public static final Map<String, Boolean> eventStatus = new LinkedHashMap<>();

    private static final Set<String> uids = ConcurrentHashMap.newKeySet();
    private static String secretId, appSecret, aesSecret;

    private CollectorBackend() {
    }

    /** Clears the state, serves the collector with these secrets, and returns its base URL. */
    public static synchronized String start(String secretId, String appSecret, String aesSecret) {
        CollectorBackend.secretId = secretId;
        CollectorBackend.appSecret = appSecret;
        CollectorBackend.aesSecret = aesSecret;
        events.clear();
        userEvents.clear();
        uids.clear();
        reportRequests.set(0);
        failReports = false;
        synchronized (eventStatus) {
            eventStatus.clear();
            for (String e : new String[]{"st_app_install", "st_app_start", "st_app_end", "st_app_crash", "st_device_info"}) {
                eventStatus.put(e, true);
            }
            eventStatus.put("st_app_screen_touch", false);
        }
        return StubServer.handle(PREFIX, CollectorBackend::handle);
    }

    /** Events kept so far with this st_event_name. */
    public static List<JsonObject> events(String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : events) {
            if (name.equals(e.get("st_event_name").getAsString())) found.add(e);
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length() - 1);
        String body = StubServer.body(exchange);
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (!secretId.equals(request.get("secret_id").getAsString())
                    || !hmac(body).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                StubServer.reply(exchange, 200, "{\"code\":401,\"msg\":\"bad sign\"}");
                return;
            }
            String plain = new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(request.get("iv").getAsString()),
                    Base64.getDecoder().decode(request.get("data").getAsString())), StandardCharsets.UTF_8);
            switch (path) {
                case "/time/sync":
                    JsonObject time = new JsonObject();
                    time.addProperty("milli", System.currentTimeMillis());
                    JsonObject ip = new JsonObject();
                    ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                    time.add("ip_info", ip);
                    ok(exchange, time);
                    break;
                case "/event/config":
                    ok(exchange, config());
                    break;
                case "/event/report":
                case "/event/user":
                    reportRequests.incrementAndGet();
                    if (failReports) {
                        StubServer.reply(exchange, 200, "{\"code\":500,\"msg\":\"refused\"}");
                        return;
                    }
                    List<JsonObject> into = path.equals("/event/user") ? userEvents : events;
                    // A record is sent again when its delete lost the race with its save: keep each uid once.
                    for (JsonElement item : JsonParser.parseString(plain).getAsJsonArray()) {
                        JsonObject record = item.getAsJsonObject();
                        if (uids.add(record.get("uid").getAsString())) {
                            into.add(JsonParser.parseString(record.get("data").getAsString()).getAsJsonObject());
                        }
                    }
                    ok(exchange, null);
                    break;
                default:
                    StubServer.reply(exchange, 404, "{\"code\":404,\"msg\":\"no such path\"}");
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 200, "{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static JsonObject config() {
        JsonArray list = new JsonArray();
        synchronized (eventStatus) {
            for (Map.Entry<String, Boolean> e : eventStatus.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("event", e.getKey());
                item.addProperty("status", e.getValue());
                item.addProperty("interval", 0);
                item.addProperty("collection_limit", 0);
                list.add(item);
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("max_num", 50);
        config.add("list", list);
        return config;
    }

    /** Answers code 200; data, if any, goes AES-CFB encrypted with a fresh IV. */
    private static void ok(HttpExchange exchange, JsonObject data) throws Exception {
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("msg", "ok");
        if (data != null) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            response.addProperty("iv", Base64.getEncoder().encodeToString(iv));
            response.addProperty("data", Base64.getEncoder().encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, iv, data.toString().getBytes(StandardCharsets.UTF_8))));
        }
        StubServer.reply(exchange, 200, response.toString());
    }

    /** AES/CFB/NoPadding with the hex aes_secret, as AesDataEncryptor. */
    private static byte[] crypt(int mode, byte[] iv, byte[] input) throws Exception {
        byte[] key = new byte[aesSecret.length() / 2];
        for (int i = 0; i < key.length; i++) key[i] = (byte) Integer.parseInt(aesSecret.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static String hmac(String body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
    }
}
