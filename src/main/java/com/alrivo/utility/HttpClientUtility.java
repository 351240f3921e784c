/*
 * Sends URL-encoded form POSTs and returns the response body, over HTTPS through the nested
 * SSLClient or over plain HTTP through a default client. Both post methods build the same form
 * entity and add a "Metadata: true" header. They then execute inside try-with-resources, so the
 * client is closed, and pass the response through buffered first so its body can still be read
 * afterward. Any status other than 200 becomes an AuthenticationException. httpEntityToJSONObj
 * turns a returned entity into a JSONObject and raises a JSONException when the body carries an
 * ErrorMessage field.
 */
package com.alrivo.utility;

import java.io.Closeable;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class HttpClientUtility {
    /**
     * Charset used to percent-encode the form parameter names and values.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * params must not be null, and an empty map sends an empty form body; for example
     * {"a":"1","b":"x y"} is sent as a=1&b=x+y.
     */
    public static HttpEntity doHttpsPost(String url, Map<String, String> params) throws KeyManagementException,
            NoSuchAlgorithmException, IOException, AuthenticationException {
        // The client registers only the "https" scheme, so url must use https.
        SSLClient sslClient = new SSLClient();
        HttpPost httpPost = new HttpPost(url);
        List<BasicNameValuePair> paramList = new ArrayList<>();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, CHARSET);
        httpPost.setEntity(entity);
        httpPost.setHeader("Metadata", "true");
        HttpResponse response;
        // Closing the client releases its connection, which is why the body is buffered before the
        // block ends.
        try (sslClient) {
            response = buffered(sslClient.execute(httpPost));
        }
        if(response == null) {
            throw new IOException("Failed to get response.");
        }
        // Any status other than exactly 200, including 201 or 204, is reported as an
        // authentication failure, and the body is not returned in that case.
        if(response.getStatusLine().getStatusCode() != 200) {
            throw new AuthenticationException("Authentication failed for provided credentials. Response code : "
                    + response.getStatusLine().getStatusCode());
        }
        // May be null when the server sent no body, since buffered leaves such a response
        // unchanged.
        return response.getEntity();
    }

    /**
     * Same flow as doHttpsPost, but HttpClients.createDefault() builds a client that handles both
     * http and https with its own default settings.
     */
    public static HttpEntity doHttpPost(String url, Map<String, String> params) throws KeyManagementException,
            NoSuchAlgorithmException, IOException, AuthenticationException {
        CloseableHttpClient httpClient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(url);
        List<BasicNameValuePair> paramList = new ArrayList<>();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, CHARSET);
        httpPost.setEntity(entity);
        httpPost.setHeader("Metadata", "true");
        HttpResponse response;
        try (httpClient) {
            response = buffered(httpClient.execute(httpPost));
        }
        if(response == null) {
            throw new IOException("Failed to get response.");
        }
        if(response.getStatusLine().getStatusCode() != 200) {
            throw new AuthenticationException("Authentication failed for provided credentials. Response code : "
                    + response.getStatusLine().getStatusCode());
        }
        return response.getEntity();
    }

    /**
     * Reads the response body into memory, so it stays readable after the client is closed.
     */
    private static HttpResponse buffered(HttpResponse response) throws IOException {
        if(response != null && response.getEntity() != null) {
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
        }
        return response;
    }

    /**
     * A null entity is rejected by EntityUtils.toString with IllegalArgumentException, and a body
     * that is not a JSON object makes the JSONObject constructor throw JSONException.
     */
    public static JSONObject httpEntityToJSONObj(HttpEntity httpEntity) throws IOException, JSONException {
        String content = EntityUtils.toString(httpEntity);
        JSONObject jo = new JSONObject(content);
        if(jo.has("ErrorMessage")) {
            // The value is cast to String, so a non-string ErrorMessage throws ClassCastException
            // instead of JSONException.
            String errorMessage = (String)jo.get("ErrorMessage");
            throw new JSONException(errorMessage);
        }
        return jo;
    }

    /**
     * Wraps a CloseableHttpClient whose connection manager knows only the https scheme; it must be
     * closed after use, which doHttpsPost does through try-with-resources.
     */
    public static class SSLClient implements Closeable {
        private CloseableHttpClient httpClient;

        public SSLClient() throws NoSuchAlgorithmException, KeyManagementException {
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            final SSLContext ctx = SSLContext.getInstance("TLS");
            // The JDK's default trust store checks the server's certificate.
            ctx.init(null, null, null);

            final HttpClientBuilder builder = HttpClientBuilder.create();
            final SSLConnectionSocketFactory sslConnectionSocketFactory =
                    new SSLConnectionSocketFactory(ctx);
            // With only "https" registered, a plain http URL fails because no socket factory is
            // found for that scheme.
            final Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("https", sslConnectionSocketFactory).build();
            // BasicHttpClientConnectionManager holds a single connection at a time, so one
            // SSLClient should not serve concurrent requests from several threads.
            final HttpClientConnectionManager clientConnectionManager =
                    new BasicHttpClientConnectionManager(registry);
            builder.setConnectionManager(clientConnectionManager);
            this.httpClient = builder.build();
        }

        public HttpResponse execute(HttpPost httpPost) throws IOException {
            return httpClient.execute(httpPost);
        }

        public HttpResponse execute(HttpGet httpGet) throws IOException {
            return httpClient.execute(httpGet);
        }

        /**
         * Closing shuts down the connection manager, so execute cannot be used afterward.
         */
        public void close() throws IOException {
            httpClient.close();
        }
    }
}
