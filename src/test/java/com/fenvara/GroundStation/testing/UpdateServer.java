package com.fenvara.GroundStation.testing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Plays the web server the app asks for its update JSON. Once installed, every https request in
 * the tests is answered with the JSON published here, or fails as with no network. The handler
 * factory is the JVM's, shared by every test sandbox, so the JSON is kept in a system property.
 */
public class UpdateServer {

    private static final String JSON = "groundstation.test.update.json";

    /** Answers the update requests with this JSON. */
    public static synchronized void publish(String json) {
        // The JVM takes one factory ever. Later calls throw Error and keep the first one, which
        // still reads the property.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Null leaves every other protocol, http included, to the JVM's own handlers.
                    return "https".equals(protocol) ? new Handler() : null;
                }
            });
        } catch (Error alreadyInstalled) {
            // Installed by an earlier test
        }
        if (json == null) {
            System.clearProperty(JSON);
        } else {
            System.setProperty(JSON, json);
        }
    }

    /** No network: requests fail. */
    public static void offline() {
        publish(null);
    }

    private static class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new HttpURLConnection(url) {
                @Override
                public void connect() throws IOException {
                    // With no JSON published, the failure is an unknown host, as with no network.
                    if (System.getProperty(JSON) == null) {
                        throw new UnknownHostException(url.getHost());
                    }
                }

                @Override
                public int getResponseCode() throws IOException {
                    // Always 200 once connect() has passed.
                    connect();
                    return HTTP_OK;
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    connect();
                    // Read on each call, so the JSON served is the one published last.
                    return new ByteArrayInputStream(System.getProperty(JSON).getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        }
    }
}
