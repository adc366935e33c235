// Stand-in for the games API server at games-portal.example, which can't be had here.
// Serves the games of a catalogue file (stubs/catalogue.json, or the file that the system
// property gamesportal.catalogue names) on 127.0.0.1 port 443, over HTTPS with the JDK's HttpsServer and the
// JVM's default SSL context (the key of -Djavax.net.ssl.keyStore, which pom.xml makes and gives to the tests):
//   /api/?tag=topgames | recommendedgames | allgames   the games with that tag (allgames: every game)
//   /api/search.php?keyword=K                          the games whose title contains K, ignoring case
//   /images/.../NAME                                   stubs/images/NAME: icon.png, header.png, screenshot1-3.png
// stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points games-portal.example here.
package gamesportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class GamesApiServer {
    private final JSONArray games;
    private final HttpsServer server;

    private GamesApiServer() throws IOException, JSONException, NoSuchAlgorithmException {
        String catalogue = System.getProperty("gamesportal.catalogue", "stubs/catalogue.json");
        games = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogue)), StandardCharsets.UTF_8))
                .getJSONArray("games");
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/api/", this::api);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static GamesApiServer start() throws IOException, JSONException, NoSuchAlgorithmException {
        return new GamesApiServer();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject body = new JSONObject();
            if (path.equals("/api/search.php")) {
                body.put("allgames", matching("allgames", query.get("keyword")));
            } else if (path.equals("/api/") && query.containsKey("tag")) {
                String tag = query.get("tag");
                body.put(tag.equals("recommendedgames") ? "recommended" : tag, matching(tag, null));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            reply(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // The image file of stubs/images/ named as the request's last segment (404 when there is none).
    private void image(HttpExchange exchange) throws IOException {
        Path file = Paths.get("stubs/images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            reply(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    // The games carrying the tag (every game for "allgames") whose title contains the keyword (null: any title).
    private JSONArray matching(String tag, String keyword) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            boolean tagged = tag.equals("allgames") || Arrays.asList(game.getString("tags").split(" ")).contains(tag);
            if (tagged && (keyword == null
                    || game.getString("title").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                found.put(game);
            }
        }
        return found;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
