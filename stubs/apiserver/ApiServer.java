/*
 * Stand-in for the app's API server, not to be had. From a songs file (id, title, artist a line, tab
 * between) it pages "all_songs" by 10 and finds "search" text in titles and artists.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final List<String[]> songs = new ArrayList<>();
    private final HttpServer server;

    /** Serves dataFile on 127.0.0.1 at port, 0 for any free one. */
    public ApiServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            songs.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = answer(exchange).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    protected String answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        boolean all = !"search".equals(params.get("method"));
        String text = all ? "" : params.getOrDefault("search_text", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] song : songs) {
            if ((song[1] + "\n" + song[2]).toLowerCase().contains(text)) {
                found.add(song);
            }
        }
        if (all) {
            int from = Math.min((Integer.parseInt(params.get("page")) - 1) * 10, found.size());
            found = found.subList(from, Math.min(from + 10, found.size()));
        }
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"code\":\"1\",\"message\":\"\",\"songs\":[");
        for (String[] song : found) {
            json.append(song == found.get(0) ? "{" : ",{").append("\"id\":").append(JSONObject.quote(song[0]))
                    .append(",\"title\":").append(JSONObject.quote(song[1]))
                    .append(",\"artist\":").append(JSONObject.quote(song[2]))
                    .append(",\"url\":").append(JSONObject.quote(getUrl() + "media/" + song[0] + ".mp3")).append('}');
        }
        return json.append("]}").toString();
    }
}
