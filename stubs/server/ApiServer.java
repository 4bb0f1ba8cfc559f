// Stand-in for the app's API server (the maker's server can't be had): answers the two paths of
// app.net.api.ApiService from the files in data/, and 404 for anything else. Not built into the
// app. Run: java stubs/server/ApiServer.java [port] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {
    static Path data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Path file = null;
        if (method.equals("POST") && path.equals("/apidata/acalls/dic_tools/cg_voicenoti_bd.php")) {
            String servid = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "servid");
            // one config per servid; a servid that is no plain name has none
            if (servid != null && servid.matches("[A-Za-z0-9._]+")) {
                file = data.resolve("config-" + servid + ".json");
            }
        } else if (method.equals("GET") && path.equals("/apidata/directre/dict_tools/appslist_voicenoti.txt")) {
            file = data.resolve("appslist.json");
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "not found");
            return;
        }
        // links in the data point back at this server, as the client reached it
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, 200, Files.readString(file).replace("{base}", base));
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
