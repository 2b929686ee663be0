/*
 * Stand-in for the app's backend servers, which are not available here: one small HTTP server on this machine's
 * loopback address (JDK com.sun.net.httpserver), started in-process by the tests and by the start command. It answers
 * the endpoints the app's code calls under the addresses ApiConfig builds from the system property "contutor.server":
 *   GET  ip                   the caller's address, as a public-IP lookup service answers
 *   POST stats/metrics        event and metrics reports (stored)
 *   POST stats/app-logs       log-file uploads (stored)
 *   POST api/ai/generateWords the words of the request's sentence (a plain stand-in for the AI segmentation)
 *   GET  api/device/config    a device model's config, from the pid-vid it is sent (DeviceConfigEndpoint)
 *   api/feedback/types, api/feedback/submit  the feedback types; stores a feedback sent (FeedbackEndpoints)
 *   POST api/ai/generateWordDetails  each word's translation, phonetic symbols and spoken audio (HomeEndpoints)
 *   POST api/ai/textToAudio   a text's speech (HomeEndpoints)
 *   POST api/ai/guideLanguage  the AI tutor's answer (TutorEndpoint)
 *   POST api/ai/transcribeProfile  a recording's text: an MP3 (follow-read) by LearningEndpoints, else TutorEndpoint
 *   POST api/ai/guideFollowRead, makeSentence  follow-read score and example sentence (LearningEndpoints)
 *   POST api/user/...         accounts: codes, login, register, reset, refresh, logout (AccountEndpoints)
 *   api/practice/scenario/...  practice scenes generated from words, task status, unsynced list, acknowledge (ScenarioEndpoints)
 *   WS   speech              the realtime speech session (SpeechEndpoint)
 * Every request (and every websocket frame the app sends) is recorded so that a test can read what the app sent.
 * JDK HttpServer cannot upgrade to websockets, so the configured port has a small TCP front: it reads each new
 * connection's request head and pumps the connection to the HTTP server, or, when the head asks for
 * "Upgrade: websocket", to SpeechEndpoint; both listen on loopback ports of their own.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The one setting the app reads its server addresses from (see unnamed.ApiConfig). */
    public static final String PROPERTY = "contutor.server";

    private static StandInServer instance;

    private final HttpServer server;
    private final ServerSocket front;
    private final SpeechEndpoint speech;
    private final ExecutorService pumps = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-front");
        t.setDaemon(true);
        return t;
    });
    private final List<Exchange> received = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> refused = new ConcurrentHashMap<>();
    private final ScenarioEndpoints scenarios = new ScenarioEndpoints();

    /** One request as the server got it. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Exchange(String method, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * Starts the server once per class loader: on the port that "contutor.server" names, or on a free port that is
     * then written to that property.
     */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            String configured = System.getProperty(PROPERTY);
            int port = configured == null ? 0 : URI.create(configured).getPort();
            instance = new StandInServer(port);
            if (configured == null) System.setProperty(PROPERTY, instance.baseUrl());
        }
        return instance;
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        try {
            speech = new SpeechEndpoint(this);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pumps.execute(this::acceptLoop);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pumps.execute(() -> route(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head, then joins the connection to the HTTP server or to the websocket endpoint. */
    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            String text = "";
            while (!text.contains("\r\n\r\n") && head.size() < 65536) {
                int n = in.read(buffer);
                if (n < 0) return;
                head.write(buffer, 0, n);
                text = head.toString("ISO-8859-1");
            }
            boolean upgrade = text.toLowerCase(Locale.ROOT).contains("upgrade: websocket");
            int target = upgrade ? speech.getPort() : server.getAddress().getPort();
            try (Socket back = new Socket("127.0.0.1", target)) {
                back.getOutputStream().write(head.toByteArray());
                pumps.execute(() -> pump(in, back));
                pump(back.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the connection ended
        }
    }

    /** Copies until either side ends, then closes the receiving socket's output. */
    private static void pump(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    void record(String method, String path, Map<String, List<String>> headers, byte[] body) {
        received.add(new Exchange(method, path, headers, body));
    }

    Integer refusal(String path) {
        return refused.get(path);
    }

    /** Answers every request to {@code path} with {@code status} and no body until {@link #accept} is called. */
    public void refuse(String path, int status) {
        refused.put(path, status);
    }

    public void accept(String path) {
        refused.remove(path);
    }

    /** The requests received so far for {@code path} (e.g. "/stats/metrics"), oldest first. */
    public List<Exchange> received(String path) {
        List<Exchange> out = new ArrayList<>();
        for (Exchange e : received) if (e.path.equals(path)) out.add(e);
        return out;
    }

    /** Waits up to {@code timeoutMs} for a request to {@code path} whose body contains {@code text}. */
    public Exchange await(String path, String text, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (Exchange e : received(path)) if (e.bodyText().contains(text)) return e;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no request to " + path + " containing " + text + " within " + timeoutMs + " ms");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        received.add(new Exchange(ex.getRequestMethod(), path, ex.getRequestHeaders(), body));
        Integer refusal = refused.get(path);
        if (refusal != null) {
            ex.sendResponseHeaders(refusal, -1);
            ex.close();
            return;
        }
        switch (path) {
            case "/ip":
                reply(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress() + "\n");
                break;
            case "/stats/metrics":
            case "/stats/app-logs":
                reply(ex, 200, "application/json", result(200, "ok", "null"));
                break;
            case "/api/ai/generateWords":
                generateWords(ex, body);
                break;
            case "/api/device/config":
                reply(ex, 200, "application/json", DeviceConfigEndpoint.answer(ex.getRequestURI().getRawQuery(), baseUrl()));
                break;
            case "/api/feedback/types":
                reply(ex, 200, "application/json", FeedbackEndpoints.types());
                break;
            case "/api/feedback/submit":
                reply(ex, 200, "application/json", FeedbackEndpoints.submit(body));
                break;
            case "/api/ai/generateWordDetails":
                reply(ex, 200, "application/json", HomeEndpoints.generateWordDetails(body));
                break;
            case "/api/ai/textToAudio":
                reply(ex, 200, "application/json", HomeEndpoints.textToAudio(body));
                break;
            case "/api/ai/guideLanguage":
                reply(ex, 200, "application/json", TutorEndpoint.guideLanguage(body));
                break;
            case "/api/ai/transcribeProfile":
                String mp3 = LearningEndpoints.transcribeProfile(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply(ex, 200, "application/json", mp3.contains("\"code\":200") ? mp3 : TutorEndpoint.transcribeProfile(body));
                break;
            case "/api/user/sendSmsCode":
            case "/api/user/loginBySms":
            case "/api/user/sendEmailCode":
            case "/api/user/register":
            case "/api/user/login":
            case "/api/user/resetPassword":
            case "/api/user/refreshToken":
            case "/api/user/logout":
                reply(ex, 200, "application/json", AccountEndpoints.answer(path, body, ex.getRequestHeaders().getFirst("token")));
                break;
            case "/api/ai/guideFollowRead":
                reply(ex, 200, "application/json", LearningEndpoints.guideFollowRead(body));
                break;
            case "/api/ai/makeSentence":
                reply(ex, 200, "application/json", LearningEndpoints.makeSentence(body));
                break;
            case "/api/practice/scenario/generate":
                reply(ex, 200, "application/json", scenarios.generate(body));
                break;
            case "/api/practice/scenario/status":
                reply(ex, 200, "application/json", scenarios.status(ex.getRequestURI().getQuery()));
                break;
            case "/api/practice/scenario/unsynced":
                reply(ex, 200, "application/json", scenarios.unsynced());
                break;
            case "/api/practice/scenario/syncStatus":
                reply(ex, 200, "application/json", scenarios.syncStatus(body));
                break;
            default:
                reply(ex, 404, "application/json", result(404, "no such endpoint: " + path, "null"));
        }
    }

    /** Splits the sentence into its distinct words, lower-cased, in order. */
    private void generateWords(HttpExchange ex, byte[] body) throws IOException {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String sentence = request.has("sentence") && !request.get("sentence").isJsonNull()
                ? request.get("sentence").getAsString().trim() : "";
        if (sentence.isEmpty()) {
            reply(ex, 200, "application/json", result(400, "sentence is empty", "null"));
            return;
        }
        Set<String> words = new LinkedHashSet<>();
        for (String w : sentence.split("[^\\p{L}\\p{N}']+")) {
            if (!w.isEmpty()) words.add(w.toLowerCase(Locale.ROOT));
        }
        StringBuilder data = new StringBuilder("[");
        for (String w : words) data.append(data.length() > 1 ? "," : "").append('"').append(w.replace("\"", "\\\"")).append('"');
        reply(ex, 200, "application/json", result(200, "ok", data.append(']').toString()));
    }

    /** The app's reply envelope {"code","msg","data"} as BaseHttpResult reads it; shared by the endpoint classes. */
    static String result(int code, String msg, String dataJson) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\"", "'") + "\",\"data\":" + dataJson + "}";
    }

    /** A string field of a request, or "" when it is absent or null. */
    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
