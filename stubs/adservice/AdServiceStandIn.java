// Stand-in for the ad service at HOST_URL (a server that can't be had here): a small HTTP server on a
// loopback port, on the JDK's own HTTP server. getadexitnew.php and getadinterstitial.php answer the
// apps of stubs/adservice/apps.txt, with app_icon pointing back at <package_name>.png, a plain coloured
// square from stubs/adservice served here;
// updatecount.php records and prints each click; other paths answer 404.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServiceStandIn {
    public static final String APPS_FILE = "stubs/adservice/apps.txt";
    /** Each updatecount.php call: frompackagename, clickedpackagename and adtype. */
    public static final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();

    /** Starts the stand-in on the loopback port (0: any free one) and points adservice.url at it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/prank_adservice/";
        server.createContext("/prank_adservice/", exchange -> answer(exchange, base));
        server.start();
        System.setProperty("adservice.url", base);
        return server;
    }

    private static void answer(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/prank_adservice/".length());
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        if (path.equals("getadexitnew.php") || path.equals("getadinterstitial.php")) {
            StringBuilder data = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get(APPS_FILE))) {
                String[] app = line.split("\\|");
                if (line.startsWith("#") || app.length < 3) continue;
                data.append(data.length() == 0 ? "" : ",").append(String.format(
                        "{\"app_name\":\"%s\",\"app_desc\":\"%s\",\"package_name\":\"%s\",\"app_icon\":\"%s%s.png\"}",
                        app[0], app[1], app[2], base, app[2]));
            }
            body = ("{\"success\":1,\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("updatecount.php")) {
            clicks.add(form);
            System.out.println("updatecount: from " + form.get("frompackagename") + ", clicked "
                    + form.get("clickedpackagename") + ", adtype " + form.get("adtype"));
            body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".png") && Files.exists(Paths.get(APPS_FILE).resolveSibling(path))) {
            body = Files.readAllBytes(Paths.get(APPS_FILE).resolveSibling(path));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        return fields;
    }
}
