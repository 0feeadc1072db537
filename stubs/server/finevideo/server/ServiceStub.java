// Shared plumbing of the replacements for outside servers (ReplacementServer, VolcVisualService,
// TencentFaceFusionService): a JDK HTTP server on 127.0.0.1 that the app's endpoint setting can point at,
// and the SHA-256 / HMAC-SHA256 helpers the AI services check signatures with.
package finevideo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.Executor;

abstract class ServiceStub<S extends ServiceStub<S>> {
    private final String endpointProperty;
    private HttpServer http;

    ServiceStub(String endpointProperty) {
        this.endpointProperty = endpointProperty;
    }

    /** Listens on 127.0.0.1:port (0: any free port), serving on executor (null: the server's own thread). */
    @SuppressWarnings("unchecked")
    S listen(int port, Executor executor) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        return (S) this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Sets the app's endpoint setting to this service. */
    @SuppressWarnings("unchecked")
    public S useAsAppService() {
        System.setProperty(endpointProperty, baseUrl());
        return (S) this;
    }

    public void stop() {
        http.stop(0);
    }

    abstract void serve(HttpExchange ex) throws IOException;

    static String sha256(byte[] bytes) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
