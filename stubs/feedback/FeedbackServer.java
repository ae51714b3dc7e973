// Stand-in for the feedback server, which cannot be had here: POST /feedback/feedbacks with the form
// field "feedback" keeps that feedback and answers success with its feedback_id; a post without
// feedback content gets an error answer. Started by the README's command; HttpHelper reaches it
// through the setting feedback.server.
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class FeedbackServer {
    /** Each kept feedback's content, by its feedback_id. */
    public final Map<String, String> feedbacks = new ConcurrentHashMap<String, String>();
    final HttpServer server;

    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feedback/feedbacks", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String answer = "{\"status\":\"error\",\"message\":\"no feedback content\"}";
        int status = 400;
        try {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String field : body.split("&")) {
                if (!field.startsWith("feedback=") || !exchange.getRequestMethod().equals("POST"))
                    continue;
                JSONObject feedback = new JSONObject(URLDecoder.decode(field.substring(9), "UTF-8"));
                if (!feedback.optString("content").isEmpty()) {
                    feedbacks.put(feedback.getString("feedback_id"), feedback.getString("content"));
                    answer = new JSONObject().put("status", "success").put("feedback_id", feedback.getString("feedback_id")).toString();
                    status = 200;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("feedback server at http://127.0.0.1:" + server.port() + "/feedback/feedbacks");
    }
}
