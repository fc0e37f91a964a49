/*
 * Stand-in for the app's two outside servers: its service at AppConfig.HOST (acts news_list, search, doComment,
 * commentApp) and the weather service at www.weather.com.cn. The app reaches it through the JVM settings
 * http.proxyHost/http.proxyPort (see pom.xml); its answers come from data.json beside it and from what it was sent.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static final List<String> comments = new ArrayList<>(), feedback = new ArrayList<>();
    private static HttpServer server;

    public static void start() throws IOException {
        JSONObject data = JSON.parseObject(Files.readString(Path.of("stubs/data.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, JSONObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            form = form != null ? form : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String act = String.valueOf(params.get("act")), body = null;
        JSONArray articles = data.getJSONArray("articles");
        if (path.startsWith("/data/cityinfo/")) {
            JSONObject info = data.getJSONObject("weather").getJSONObject(path.substring(15).replace(".html", ""));
            body = info == null ? null : new JSONObject(Map.of("weatherinfo", info)).toJSONString();
        } else if (act.equals("news_list") || act.equals("search")) {
            JSONArray list = new JSONArray();
            for (Object article : articles) {
                JSONObject a = (JSONObject) article;
                if (act.equals("search") ? a.getString("post_title").contains(params.get("key"))
                        : a.getString("type_id").equals(params.get("type_id"))) {
                    list.add(a);
                }
            }
            body = new JSONObject(Map.of("news_list", list)).toJSONString();
        } else if (act.equals("doComment")) {
            boolean known = articles.stream().anyMatch(a -> ((JSONObject) a).getString("ID").equals(params.get("news_id")));
            body = keep(comments, known ? params.get("comment_content") : null);
        } else if (act.equals("commentApp")) {
            body = keep(feedback, params.get("app_comment_content"));
        }
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Keeps a comment or feedback that has text and answers "1", else "0". */
    private static String keep(List<String> kept, String text) {
        if (text == null || text.isBlank()) {
            return "0";
        }
        kept.add(text);
        return "1";
    }
}
