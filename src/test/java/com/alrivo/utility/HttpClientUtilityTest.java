/*
 * Tests the HttpClientUtility form POST helpers against local servers on system-chosen loopback
 * ports. One HttpServer echoes what it received. A raw socket confirms that the client closes its
 * connection. An HttpsServer presents a key generated for the run, and the client's handshake is
 * expected to fail. A JSON body carrying ErrorMessage is expected to throw. doHttpPost and
 * doHttpsPost return an entity that httpEntityToJSONObj turns into a JSONObject or an exception.
 */
package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.entity.StringEntity;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

class HttpClientUtilityTest {

    /**
     * Sends the byte length first so the body goes out with a fixed Content-Length; closing the
     * stream ends the exchange.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    void formPostReturnsTheServersJson() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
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
            // A space and an ampersand show the form encoding: "a b" becomes a+b and "x&y" becomes
            // x%26y.
            params.put("user", "a b");
            params.put("scope", "x&y");
            JSONObject json = HttpClientUtility.httpEntityToJSONObj(HttpClientUtility.doHttpPost(base + "/token", params));
            assertEquals("user=a+b&scope=x%26y", json.getString("form"));
            assertEquals("true", json.getString("metadata"));

            AuthenticationException denied = assertThrows(AuthenticationException.class,
                    () -> HttpClientUtility.doHttpPost(base + "/denied", params));
            // A 401 makes doHttpPost throw AuthenticationException, whose message ends with the
            // response code.
            assertTrue(denied.getMessage().endsWith("Response code : 401"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void formPostClosesItsConnection() throws Exception {
        // Backlog 1 and a single accept: the thread handles exactly one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(5000);
                    // Replies before reading the request, with a two-byte {} body, which the
                    // client parses as an empty JSON object.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII));
                    // Ends only when the client closes the connection.
                    return new String(socket.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/token";
            assertEquals(0, HttpClientUtility.httpEntityToJSONObj(HttpClientUtility.doHttpPost(url, Map.of("a", "b"))).length());
            // get() returns only after the client closes the socket; otherwise the read times out
            // after 5 seconds and the future fails.
            assertTrue(request.get().endsWith("a=b"));
        }
    }

    @Test
    void httpsPostRefusesAnUntrustedCertificate(@TempDir Path tmp) throws Exception {
        String keystore = tmp.resolve("server.p12").toString();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and null SecureRandom take the JDK defaults; only the key managers
        // matter for this server.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/token", exchange -> reply(exchange, 200, "{}"));
        server.start();
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/token";
            // The certificate was generated just now, and the post is expected to fail in the
            // handshake with SSLException instead of succeeding.
            assertThrows(SSLException.class, () -> HttpClientUtility.doHttpsPost(url, Map.of("a", "b")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void errorMessageInTheJsonIsThrown() {
        // An ErrorMessage field in the body becomes a JSONException whose message is that text.
        JSONException e = assertThrows(JSONException.class, () -> HttpClientUtility
                .httpEntityToJSONObj(new StringEntity("{\"ErrorMessage\":\"bad secret\"}")));
        assertEquals("bad secret", e.getMessage());
    }
}
