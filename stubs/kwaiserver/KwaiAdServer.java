// Stand-in for the Kwai ad server (a server that can't be had): a JDK HttpServer on this machine
// that refuses a post without a token and answers a post with an ad for what it asks.
package kwaiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class KwaiAdServer {
    /**
     * Starts on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("token");
            Map post = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
            int code = 200;
            String answer;
            if (token == null || token.isEmpty()) {
                code = 403;
                answer = "{\"error\":\"no token\"}";
            } else {
                post.put("ad", post.get("format") + " ad for " + post.get("pid") + " in " + post.get("country"));
                answer = new Gson().toJson(post);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
