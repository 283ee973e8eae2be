/*
 * Stand-in for the app's three backends (update and count service www.campus-app.example,
 * chat robot and study files www.campus-assistant.example, forum www.forum-server.example).
 * One small HTTP server that the app reaches as its HTTP proxy: it gets the absolute URLs and
 * answers by path and operation, whatever the host. Run it with `java stubs/StubServer.java PORT`
 * from the project's root and start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * The robot is a plain stand-in that answers from the message it gets; no chat engine is rebuilt.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

public class StubServer {
    static final Charset GB2312 = Charset.forName("GB2312");

    final Path dir;
    final Map<String, Integer> users = new HashMap<>();
    final Map<String, String[]> passages = new LinkedHashMap<>();

    StubServer(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), "stubs");
        System.out.println("stub server on port " + server.getAddress().getPort());
    }

    /** Starts the server on port (0: any free one) with its data in dir. */
    public static HttpServer start(int port, String dir) throws IOException {
        StubServer stub = new StubServer(Paths.get(dir));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = params(exchange);
        if (path.equals("/index.php") && "updateinfo".equals(form.get("operation"))) {
            send(exchange, 200, "text/plain; charset=utf-8", updateInfo().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/server.py")) {
            server(exchange, form);
        } else if (path.equals("/robot.py")) {
            text(exchange, form.containsKey("op") ? "你好，我是小助，有什么可以帮你的吗？"
                    : "你好，" + form.getOrDefault("sender", "同学") + "！你说的是：" + form.getOrDefault("content", ""));
        } else if (path.equals("/study.py")) {
            StringBuilder json = new StringBuilder();
            try (Stream<Path> entries = Files.list(study(form.getOrDefault("path", "").replace('\\', '/')))) {
                entries.sorted().forEach(p -> json.append(json.length() == 0 ? "" : ",")
                        .append(quote(p.getFileName().toString())).append(':')
                        .append(Files.isDirectory(p) ? "\"dir\"" : "\"file\""));
            }
            text(exchange, "{" + json + "}");
        } else if (path.startsWith("/data/")) {
            file(exchange, study(path.substring("/data/".length())));
        } else if (path.startsWith("/download/")) {
            file(exchange, dir.resolve(path.substring(1)));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** server.py: the count service and the forum. */
    void server(HttpExchange exchange, Map<String, String> form) throws IOException {
        String operation = form.getOrDefault("operation", "");
        switch (operation) {
            case "countuser": {
                int count;
                synchronized (users) {
                    count = users.merge(form.getOrDefault("name", ""), 1, Integer::sum);
                }
                text(exchange, String.valueOf(count));
                break;
            }
            case "postpassage": {
                String title = form.getOrDefault("title", ""), content = form.getOrDefault("content", "");
                String answer;
                if (title.isEmpty() || content.isEmpty()) {
                    answer = "{\"result\":\"failed\",\"message\":\"标题和内容不能为空！\"}";
                } else {
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    synchronized (passages) {
                        passages.put(title, new String[] {content, form.getOrDefault("id", ""), time});
                    }
                    answer = "{\"result\":\"successful\"}";
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "getpassagelist": {
                StringBuilder json = new StringBuilder();
                synchronized (passages) {
                    passages.forEach((title, passage) -> json.append(json.length() == 0 ? "" : ",")
                            .append(quote(title)).append(':').append(quote(passage[2])));
                }
                text(exchange, "{" + json + "}");
                break;
            }
            case "getpassagecontent": {
                String[] passage;
                synchronized (passages) {
                    passage = passages.get(form.getOrDefault("title", ""));
                }
                if (passage == null) send(exchange, 404, "text/plain", new byte[0]);
                else text(exchange, passage[0] + "发布于" + passage[2]);
                break;
            }
            default:
                send(exchange, 400, "text/plain", ("unknown operation " + operation).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update info from update.properties; new lines are sent as \n. */
    String updateInfo() throws IOException {
        Properties info = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("update.properties"))) {
            info.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        StringBuilder answer = new StringBuilder();
        for (String key : new String[] {"version", "content", "link", "about"}) {
            answer.append('[').append(key).append(']').append(info.getProperty(key, "").replace("\n", "\\n")).append("[]");
        }
        return answer.toString();
    }

    Path study(String relative) {
        return dir.resolve("study").resolve(relative.replaceFirst("^/+", ""));
    }

    static void file(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file)) send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        else send(exchange, 404, "text/plain", new byte[0]);
    }

    /** Query and form parameters together. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            } else if (!part.isEmpty()) {
                params.put(URLDecoder.decode(part, StandardCharsets.UTF_8), "");
            }
        }
        return params;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void text(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain; charset=gb2312", text.getBytes(GB2312));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
