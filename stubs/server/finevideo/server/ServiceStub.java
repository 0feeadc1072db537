// Shared plumbing of the AI services' replacements (VolcVisualService, TencentFaceFusionService): a JDK HTTP
// server on 127.0.0.1 that the app's endpoint setting can point at.
package finevideo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

abstract class ServiceStub {
    private final String endpointProperty;
    private HttpServer http;

    ServiceStub(String endpointProperty) {
        this.endpointProperty = endpointProperty;
    }

    /** Listens on 127.0.0.1:port (0: any free port). */
    void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Sets the app's endpoint setting to this service. */
    void pointAppHere() {
        System.setProperty(endpointProperty, baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    abstract void serve(HttpExchange ex) throws IOException;
}
