// Stand-in for the platform server (the game's back end behind ElvaTorApi): accounts, bindings, email codes,
// products, orders and their verification, questionnaire, share links, consent, reports, QR authorisation, the
// integrity verdict. Request bodies are sealed with the vendor's RSA public key, which nobody here can open, so it
// answers from the path, the method and its own state: it mints account, order and token ids and remembers them.
// It serves one device: the account last created or logged in is the current one.
package com.star.stubs.server;

import com.google.gson.Gson;
import com.star.union.network.ElvaTorApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlatformBackend implements HttpHandler {
    private static final String PREFIX = "/platform/";
    private static final Gson GSON = new Gson();
    private static String baseUrl;

    private static final Map<Long, Map<String, Object>> accounts = new LinkedHashMap<>();
    private static final Map<String, String> orders = new LinkedHashMap<>(); // order id -> "created" | "verified"
    private static final Map<String, String> products = new LinkedHashMap<>(); // cp product id -> store product id
    private static final Map<String, String> questionnaires = new LinkedHashMap<>(); // uuid -> title
    private static final Map<String, Integer> failNext = new HashMap<>();
    private static final Map<String, Integer> requests = new HashMap<>();
    private static final List<String> tokens = new ArrayList<>();
    private static final List<Map<String, Object>> adSlots = new ArrayList<>();
    private static long nextId = 100001;
    private static long current;
    private static int codesSent;
    private static String outOfService;
    private static long outOfServiceUntil;
    private static Map<String, Object> consent = Map.of("popup", false);

    /** Starts the back end (once) on the shared stub server and returns its base URL. */
    public static synchronized String start() {
        if (baseUrl == null) {
            baseUrl = StubServer.handle(PREFIX, new PlatformBackend());
        }
        return baseUrl;
    }

    /** Points the SDK at the back end; call it after ElvaTorSDK.setTServer / ElvaTorApi.setDebug. */
    public static void pointSdk() {
        String base = start();
        ElvaTorApi.SERVER_URL = base;
        ElvaTorApi.SERVER_URL_OPEN_GATEWAY = base;
        ElvaTorApi.SERVER_URL_SDK_GATEWAY = base;
    }

    /** Forgets everything it was told and everything it minted. */
    public static synchronized void reset() {
        accounts.clear();
        orders.clear();
        products.clear();
        questionnaires.clear();
        failNext.clear();
        requests.clear();
        tokens.clear();
        adSlots.clear();
        current = 0;
        codesSent = 0;
        outOfService = null;
        consent = Map.of("popup", false);
    }

    public static synchronized void addProduct(String cpProductId, String storeProductId) {
        products.put(cpProductId, storeProductId);
    }

    /** An ad slot the ad config lists: the game's slot id, the ad network's unit id, REWARD|INTERSTITIAL|BANNER. */
    public static synchronized void addAdSlot(String gameSlotId, String unitId, String type) {
        adSlots.add(Map.of("ad_games_slot_id", gameSlotId, "ad_pango_lin_slot_id", unitId, "ad_type", type, "ad_position", "p1"));
    }

    public static synchronized void addQuestionnaire(String uuid, String title) {
        questionnaires.put(uuid, title);
    }

    public static synchronized void setConsent(boolean popup, String country, String countryCode) {
        consent = Map.of("popup", popup, "country", country, "country_code", countryCode);
    }

    /** While set, account calls answer 403 with this notice and end time (seconds); null ends it. */
    public static synchronized void setOutOfService(String notice, long finishAt) {
        outOfService = notice;
        outOfServiceUntil = finishAt;
    }

    /** The next request on path (relative to the base URL) gets this HTTP status and no body. */
    public static synchronized void failNext(String path, int httpStatus) {
        failNext.put(path, httpStatus);
    }

    /** How many requests reached path. */
    public static synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** The state of an order it minted: "created", "verified" or null. */
    public static synchronized String order(String orderId) {
        return orders.get(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.body(exchange);
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String method = exchange.getRequestMethod();
        Integer status;
        String json;
        synchronized (PlatformBackend.class) {
            requests.merge(path, 1, Integer::sum);
            status = failNext.remove(path);
            json = status != null ? "" : GSON.toJson(answer(method, path, exchange.getRemoteAddress().getAddress().getHostAddress()));
        }
        StubServer.reply(exchange, status != null ? status : 200, json);
    }

    private static Map<String, Object> answer(String method, String path, String ip) {
        if (path.startsWith("operation-api/app/account") && !path.equals("operation-api/app/account/v2") && outOfService != null) {
            return wrap(403, "out of service", Map.of("notifies", outOfService, "finish_at", outOfServiceUntil));
        }
        if (path.startsWith("event/message/status_notify/no_sign/")) {
            return ok(null);
        }
        switch (method + " " + path) {
            case "POST operation-api/app/account":
            case "POST sdk-gateway/app/account/mapping/login":
            case "POST operation-api/app/account/channel":
            case "POST sdk-gateway/app/account/mapping/channel":
                return ok(accounts.containsKey(current) ? account(false) : newAccount());
            case "POST operation-api/app/account/cover":
            case "POST sdk-gateway/app/account/mapping/cover":
                return ok(newAccount());
            case "POST operation-api/app/account/channel/account":
            case "POST operation-api/app/account/info":
                return accounts.containsKey(current) ? ok(account(false)) : wrap(40002, "account not found", null);
            case "DELETE operation-api/app/account":
                return accounts.remove(current) != null ? ok(null) : wrap(40002, "account not found", null);
            case "POST operation-api/app/account/v2":
            case "POST sdk-gateway/app/activity/share":
            case "POST report":
            case "POST recharge/account/scan_code":
                return ok(null);
            case "POST operation-api/app/bind":
            case "PUT operation-api/app/bind":
                if (!accounts.containsKey(current)) return wrap(40002, "account not found", null);
                List<Object> binds = bindings();
                if (method.equals("POST")) binds.add(Map.of("bind_id", nextId++));
                else if (!binds.isEmpty()) binds.remove(binds.size() - 1);
                return ok(account(false));
            case "POST operation-api/app/identity/email/code/send":
                codesSent++;
                return ok(null);
            case "POST operation-api/app/identity/email/code/verify":
                if (codesSent == 0) return wrap(40001, "verify code invalid", null);
                codesSent--;
                tokens.add("T" + nextId++);
                return ok(tokens.get(tokens.size() - 1));
            case "POST operation-api/app/bind/email":
                if (!accounts.containsKey(current)) return wrap(40002, "account not found", null);
                if (codesSent == 0) return wrap(40001, "verify code invalid", null);
                codesSent--;
                accounts.get(current).put("email", true);
                return ok(account(false));
            case "PUT operation-api/app/bind/email":
                if (!accounts.containsKey(current)) return wrap(40002, "account not found", null);
                accounts.get(current).remove("email");
                return ok(account(false));
            case "PUT operation-api/app/identity/auth":
                return tokens.isEmpty() ? wrap(40001, "auth token invalid", null) : ok(tokens.remove(0));
            case "POST operation-api/app/identity/email/auth":
            case "POST sdk-gateway/app/account/mapping/email/channel":
                for (Map.Entry<Long, Map<String, Object>> e : accounts.entrySet()) {
                    if (e.getValue().containsKey("email")) {
                        current = e.getKey();
                        return ok(account(false));
                    }
                }
                return wrap(40003, "email not bound", null);
            case "POST operation-api/app/identity/account/status":
                return ok(Map.of("is_bind", accounts.containsKey(current) && accounts.get(current).containsKey("email")));
            case "POST operation-api/app/identity/email/status":
                return ok(Map.of("is_bind", accounts.values().stream().anyMatch(a -> a.containsKey("email"))));
            case "POST operation-api/app/payment/product/cp":
                List<Object> ids = new ArrayList<>();
                products.forEach((cp, store) -> ids.add(Map.of("cp_product_id", cp, "product_id", store)));
                return ok(Map.of("product_ids", ids));
            case "POST operation-api/app/payment/inapp":
            case "POST sdk-gateway/app/payment/inapp/catappult":
            case "POST sdk-gateway/app/payment/inapp/publishcenter":
                String orderId = "O" + nextId++;
                orders.put(orderId, "created");
                return ok(Map.of("order_id", orderId, "checkstand_order_id", orderId, "payment_url", baseUrl + "checkstand/" + orderId));
            case "POST operation-api/app/payment/verify":
            case "POST sdk-gateway/app/payment/catappult/verify":
            case "POST operation-api/app/payment/flexion/verify":
                for (Map.Entry<String, String> e : orders.entrySet()) {
                    if (e.getValue().equals("created")) {
                        e.setValue("verified");
                        return ok(GSON.toJson(Map.of("order_id", e.getKey(), "sand_box", false)));
                    }
                }
                return wrap(90007, "order not found", null);
            case "POST operation-api/app/questionnaire":
                if (questionnaires.isEmpty()) return wrap(40004, "no questionnaire", null);
                String uuid = questionnaires.keySet().iterator().next();
                return ok(Map.of("uuid", uuid, "title", questionnaires.get(uuid), "link", baseUrl + "questionnaire/" + uuid));
            case "POST operation-api/app/ad_cfg":
                return ok(Map.of("ad_data", new ArrayList<>(adSlots)));
            case "POST sdk-gateway/app/activity/url":
                return ok(Map.of("url", baseUrl + "share/" + nextId++));
            case "POST sdk_manager/dma/popup":
                Map<String, Object> popup = new HashMap<>(consent);
                popup.put("ip", ip);
                return ok(popup);
            case "POST sdk-gateway/app/account/verify/play/integrity":
                // The token is sealed from it, so it cannot vouch for the device: never a pass.
                return ok(Map.of("pass", false));
            default:
                return wrap(40400, "unknown path " + method + " " + path, null);
        }
    }

    private static Map<String, Object> newAccount() {
        current = nextId++;
        accounts.put(current, new HashMap<>(Map.of("bindings", new ArrayList<>())));
        return account(true);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> bindings() {
        return (List<Object>) accounts.get(current).get("bindings");
    }

    private static Map<String, Object> account(boolean isNew) {
        return Map.of("account_id", current, "is_new_account", isNew, "bind_infos", bindings());
    }

    private static Map<String, Object> ok(Object object) {
        return wrap(20000, "ok", object);
    }

    private static Map<String, Object> wrap(int code, String msg, Object object) {
        Map<String, Object> wrapper = new HashMap<>();
        wrapper.put("code", code);
        wrapper.put("msg", msg);
        wrapper.put("object", object);
        return wrapper;
    }
}
