// Stand-in for the server of online backgrounds, which can't be had: it serves the images of a
// folder, and at /backgrounds.json a JSON array of their addresses, made from the folder's files.
// Run: java stubs/backgrounds/BackgroundServer.java FOLDER [PORT]   (the app asks port 8089)
package backgrounds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class BackgroundServer {
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(folder, name);
                byte[] body = null;
                if (name.equals("backgrounds.json")) {
                    String[] names = folder.list();
                    Arrays.sort(names);
                    StringBuilder json = new StringBuilder("[");
                    for (String image : names) {
                        json.append(json.length() > 1 ? "," : "").append("\"http://").append(exchange.getRequestHeaders().getFirst("Host")).append('/').append(image).append('"');
                    }
                    body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
                } else if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving " + args[0] + "; list at /backgrounds.json");
    }
}
