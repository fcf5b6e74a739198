// Stand-in for the app's web service (Constants.DOMAIN + "Makeup.php"), which can't be had here.
// A small HTTP server on 127.0.0.1: GET /api/Makeup.php answers {"MSG", "DATA": [{"ID", "NAME",
// "IMG", "PLAY_LINK"}, ...]} built from catalogue.txt in its folder, each IMG its own URL under
// /images/, which serves the files of images/.
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStub {
    private final File dir;
    private final HttpServer server;

    /**
     * Serves the catalogue of dir on 127.0.0.1 at port, or at a free port when port is 0.
     */
    public WebServiceStub(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/Makeup.php", this::list);
        server.createContext("/images/", this::image);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        List<Map<String, String>> data = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "catalogue.txt").toPath())) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ID", String.valueOf(data.size() + 1));
            item.put("NAME", fields[0].trim());
            item.put("IMG", address() + "images/" + fields[1].trim());
            item.put("PLAY_LINK", fields[2].trim());
            data.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("MSG", "success");
        answer.put("DATA", data);
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(dir, "images/" + new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
