// Stand-in for Twitter's OAuth 2.0 token endpoint (TwitterOauth.TOKEN_URL): exchanges an authorization code for an access token.
package com.star.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Served under "/twitter/": a form POST with grant_type "authorization_code", a code, redirect_uri, code_verifier
 * and client_id gets a bearer access token minted from the code; anything else gets the OAuth error
 * "invalid_request" with status 400.
 */
public final class TwitterBackend implements HttpHandler {
    private static String tokenUrl;
    /** The body of the last token request received. */
    public static volatile String lastRequest;

    private TwitterBackend() {
    }

    /** Starts the back end (once) on the shared stub server and returns its token URL. */
    public static synchronized String start() {
        if (tokenUrl == null) {
            tokenUrl = StubServer.handle("/twitter/", new TwitterBackend()) + "oauth2/token";
        }
        return tokenUrl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        lastRequest = StubServer.body(exchange);
        for (String pair : lastRequest.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8.name()),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
        }
        boolean complete = "authorization_code".equals(form.get("grant_type"));
        for (String name : new String[]{"code", "redirect_uri", "code_verifier", "client_id"}) {
            complete &= form.get(name) != null && !form.get(name).isEmpty();
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !complete) {
            StubServer.reply(exchange, 400, "{\"error\":\"invalid_request\",\"error_description\":\"missing or wrong parameters\"}");
            return;
        }
        // Any code passes, and the same code and verifier always mint the same token; Twitter
        // checks the code and accepts it only once.
        String token = UUID.nameUUIDFromBytes((form.get("code") + form.get("code_verifier")).getBytes(StandardCharsets.UTF_8)).toString();
        StubServer.reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":7200}");
    }
}
