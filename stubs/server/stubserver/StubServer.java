package stubserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small replacement of the app's server, which cannot be had: on a free port of this machine it
 * serves GET /categories and GET /subcategories?cat_id=N from stubs/server/data.json, and records
 * the token and id that each POST /fcm_token form sends.
 */
public class StubServer {
    /** Each token received, with the user id that came with it. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubServer() throws Exception {
        JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/server/data.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Object body = null;
            if (path.equals("/categories")) {
                body = data.optJSONArray("categories");
            } else if (path.equals("/subcategories")) {
                body = data.optJSONObject("items")
                        .optJSONArray(fields(exchange.getRequestURI().getRawQuery()).get("cat_id"));
            } else if (path.equals("/fcm_token")) {
                Map<String, String> form = fields(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                tokens.put(form.get("token"), form.get("id"));
                body = "{\"success\":true}";
            }
            byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(keyValue[0],
                    URLDecoder.decode(keyValue[keyValue.length - 1], StandardCharsets.UTF_8));
        }
        return fields;
    }
}
