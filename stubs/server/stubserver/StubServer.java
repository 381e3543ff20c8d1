package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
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
 * each token that POST /fcm_token (form fields id, token) sends.
 */
public class StubServer implements HttpHandler {
    /** Each token received, with the user id that came with it. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final JSONObject data;
    private final HttpServer server;

    public StubServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.equals("/categories")) {
            body = data.optJSONArray("categories").toString();
        } else if (path.equals("/subcategories")) {
            JSONArray items = data.optJSONObject("items")
                    .optJSONArray(fields(exchange.getRequestURI().getRawQuery()).get("cat_id"));
            body = items == null ? null : items.toString();
        } else if (path.equals("/fcm_token") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            tokens.put(form.get("token"), form.get("id"));
            body = "{\"success\":true}";
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
