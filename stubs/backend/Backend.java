/*
 * Small working replacement for the backend at NetConfig.SERVER_URL, which can't be had here.
 * On 127.0.0.1 it answers POST <path>/wx/getAppVersion with the version it is given and the
 * address of the APK file it is given, and serves that file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Backend {

    private final HttpServer server;
    private final String path;

    public Backend(String path, final String version, final File apk) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path + "/wx/getAppVersion", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, new byte[0]);
                    return;
                }
                String json = "{\"appVersion\":\"" + version + "\",\"appDownLoadUrl\":\""
                        + url() + "/apk/" + apk.getName() + "\"}";
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext(path + "/apk/" + apk.getName(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, Files.readAllBytes(apk.toPath()));
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The server's address with its path, for NetworkRetrofit.setConfig. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
