// Stand-in for the customer-service chat back end (the chat module's open gateway and IM gateway): answers from its own state.
package com.star.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Served under "/chat/": "open/auth/token" mints a token; every "im/..." call needs it in the Authorization
 * header (else HTTP 401). The conversation starts with a greeting, a player message, a service reply to it,
 * a rich message, a tab message and an options message ("No" leads to a second options message, "last step"
 * goes back to the one before). Sent texts, choices, rollbacks, withdrawals and form rejections change the
 * conversation and are recorded.
 */
public final class ChatBackend implements HttpHandler {
    private static ChatBackend current;

    private final Set<String> tokens = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** Every call that changed something: its path and body. */
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private long readSeq;

    private ChatBackend() {
        add(2, 1, "Hello, how can we help?", null);
        add(1, 1, "My purchase did not arrive", null);
        add(2, 1, "We are checking your order", null).addProperty("reply_seq", 2);
        JsonObject rich = add(2, 1, "", null);
        rich.add("rich_list", array(obj("imgType", 2, "txtContent", "Guide: https://help.example/order")));
        JsonObject tab = add(2, 1, "", null);
        tab.add("tab_list", array(
                obj("name", "Payment", "items", array(obj("name", "Refund", "value", "n10", "key", "k10"))),
                obj("name", "Account", "items", array(obj("name", "Login", "value", "n20", "key", "k20")))));
        add(2, 5, "Is it solved?", array(obj("name", "Yes", "value", "n1", "key", "k1"),
                obj("name", "No", "value", "n2", "key", "k2")));
    }

    /** Starts a fresh back end under "/chat/" and returns its URL. */
    public static synchronized String start() {
        current = new ChatBackend();
        return StubServer.handle("/chat/", current);
    }

    public static List<String> records() {
        return current.records;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/chat/".length());
        String body = StubServer.body(exchange);
        JsonObject rq = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        synchronized (this) {
            if (path.equals("open/auth/token")) {
                String token = "tok-" + (tokens.size() + 1);
                tokens.add(token);
                ok(exchange, obj("token", token));
                return;
            }
            if (!tokens.contains(exchange.getRequestHeaders().getFirst("Authorization"))) {
                StubServer.reply(exchange, 401, "{}");
                return;
            }
            switch (path) {
                case "im/message/unread": {
                    int n = 0;
                    for (JsonObject m : messages) {
                        if (m.get("sender_type").getAsInt() == 2 && m.get("seq").getAsLong() > readSeq) n++;
                    }
                    ok(exchange, new JsonPrimitive(n));
                    return;
                }
                case "im/message/list": {
                    long seq = rq.has("seq") ? rq.get("seq").getAsLong() : 0;
                    JsonArray items = new JsonArray();
                    for (JsonObject m : messages) {
                        if (seq > 0 && m.get("seq").getAsLong() != seq) continue;
                        JsonObject copy = m.deepCopy();
                        long reply = m.has("reply_seq") ? m.get("reply_seq").getAsLong() : 0;
                        if (reply > 0) copy.add("reply_msg", messages.get((int) reply - 1).deepCopy());
                        items.add(copy);
                    }
                    if (seq == 0) readSeq = messages.size();
                    ok(exchange, obj("items", items));
                    return;
                }
                case "im/message/send":
                    add(1, 1, rq.get("content").getAsString(), null);
                    break;
                case "im/message/submit": {
                    JsonObject choice = JsonParser.parseString(rq.get("content").getAsString()).getAsJsonObject();
                    add(1, 1, choice.get("name").getAsString(), null);
                    if (choice.get("node_id").getAsString().equals("n2")) {
                        add(2, 5, "Which item is missing?", array(obj("name", "Gems", "value", "n21", "key", "k21"),
                                obj("name", "Gold", "value", "n22", "key", "k22")));
                    } else {
                        add(2, 1, "Noted: " + choice.get("name").getAsString(), null);
                    }
                    break;
                }
                case "im/workflow/rollback": {
                    // back to the options message before the last one: what came after it goes
                    int last = -1, before = -1;
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).get("msg_type").getAsInt() == 5) {
                            before = last;
                            last = i;
                        }
                    }
                    if (before >= 0) messages.subList(before + 1, messages.size()).clear();
                    records.add(path + " " + body);
                    JsonObject current = messages.get(messages.size() - 1);
                    ok(exchange, obj("workflow_story_data", obj("total", messages.size(), "cur_msg", current.get("contentTxt").getAsString())));
                    return;
                }
                case "im/message/withdraw": {
                    for (JsonObject m : messages) {
                        if (m.get("msg_id").getAsString().equals(rq.get("msg_id").getAsString())) {
                            m.addProperty("msg_type", 16);
                            m.addProperty("status", 2);
                        }
                    }
                    break;
                }
                case "im/form/reject":
                    break;
                case "im/emoji/list":
                    ok(exchange, obj("items", array(obj("package_name", "system", "is_system", 1, "emoji_list",
                            array(obj("emoji_id", 1, "emoji_name", "\uD83D\uDE00", "emoji_url", "1f600"),
                                    obj("emoji_id", 2, "emoji_name", "\uD83D\uDC4D", "emoji_url", "1f44d"))))));
                    return;
                default:
                    StubServer.reply(exchange, 404, "{}");
                    return;
            }
            records.add(path + " " + body);
            ok(exchange, null);
        }
    }

    private JsonObject add(int senderType, int msgType, String text, JsonArray options) {
        JsonObject m = obj("msg_id", "m" + (messages.size() + 1), "chatId", "chat-1", "seq", messages.size() + 1,
                "msg_type", msgType, "sender_type", senderType, "contentTxt", text, "status", 1);
        if (options != null) m.add("content_json", obj("form_id", "f" + m.get("seq"), "options", options));
        messages.add(m);
        return m;
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject r = obj("code", 0, "msg", "success");
        if (data != null) r.add("data", data);
        StubServer.reply(exchange, 200, r.toString());
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }
}
