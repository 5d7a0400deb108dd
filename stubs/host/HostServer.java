// Stand-in for the app's web host: GET / answers a JSON array with one object per picture in the
// folder, in name order, its URL under the field the app reads; GET /NAME serves that picture.
package host;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HostServer {
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            List<String> names = Arrays.asList(folder.list());
            Collections.sort(names);
            byte[] body;
            if (name.isEmpty()) {
                List<Object> ideas = new ArrayList<>();
                for (String picture : names) {
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + picture;
                    ideas.add(Collections.singletonMap(StringFogImpl.decrypt(""), url));
                }
                body = new Gson().toJson(ideas).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (names.contains(name)) {
                body = Files.readAllBytes(new File(folder, name).toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

