package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.entity.StringEntity;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class HttpClientUtilityTest {

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    void formPostReturnsTheServersJson() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes the form body and the Metadata header back as JSON.
        server.createContext("/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 200, "{\"form\":" + JSONObject.quote(form) + ",\"metadata\":"
                    + JSONObject.quote(exchange.getRequestHeaders().getFirst("Metadata")) + "}");
        });
        server.createContext("/denied", exchange -> reply(exchange, 401, "{}"));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("user", "a b");
            params.put("scope", "x&y");
            JSONObject json = HttpClientUtility.httpEntityToJSONObj(HttpClientUtility.doHttpPost(base + "/token", params));
            assertEquals("user=a+b&scope=x%26y", json.getString("form"));
            assertEquals("true", json.getString("metadata"));

            AuthenticationException denied = assertThrows(AuthenticationException.class,
                    () -> HttpClientUtility.doHttpPost(base + "/denied", params));
            assertTrue(denied.getMessage().endsWith("Response code : 401"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void errorMessageInTheJsonIsThrown() {
        JSONException e = assertThrows(JSONException.class, () -> HttpClientUtility
                .httpEntityToJSONObj(new StringEntity("{\"ErrorMessage\":\"bad secret\"}")));
        assertEquals("bad secret", e.getMessage());
    }
}
