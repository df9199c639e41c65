/*
 * Stand-in for the chat server that the chat library (com.ixvoza.vis.mchat) calls, written for this
 * project. It relays: what the app sends is kept for the agent side (clientMessages, or printed by
 * main), and what the agent side does (agentJoins, agentSays, agentTyping, agentLeaves, or lines
 * typed into main) reaches the app through refresh, in order, each row once. Nothing answers by itself.
 *
 * It listens on loopback only. main() uses the fixed port 8098, the port that
 * src/main/res/raw/url_config.json names (a raw resource cannot hold a per-run port).
 *
 * Endpoints, as the library's Retrofit interfaces call them (forms are x-www-form-urlencoded):
 *   GET  /ui-api/availability/{service}                      -> {"Available", "Stat1"}
 *   POST /genesys/2/chat/{service}/Chat                       _verbose -> {"_id", "_chatIxnAPI-CREATE-URL"}
 *   POST /genesys/2/chat/{service}/{id}/ixn/chat              _verbose, subject, FirstName, ... -> the _chatIxnAPI_*_URL paths
 *   POST /genesys/2/chat/{service}/{id}/ixn/chat/refresh      message, _verbose -> {"chatIxnState", "transcriptToShow"}
 *   POST /genesys/2/chat/{service}/{id}/ixn/chat/startTyping  _verbose -> {"chatIxnState"}
 *   POST /genesys/2/chat/{service}/{id}/ixn/chat/stopTyping   _verbose -> {"chatIxnState"}
 *   POST /genesys/2/chat/{service}/{id}/ixn/chat/disconnect   _verbose -> {"chatIxnState": "DISCONNECTED"}
 *   GET  /postchat/{language}/{chat-topic-id}/{agent-name}/{survey} -> {"url"}
 * Errors answer {"message", "exception"}. Transcript rows are [event, nickname, text, seconds, userType].
 */
package chat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatServer {

    private static final Pattern AVAILABILITY = Pattern.compile("/ui-api/availability/[^/]+");
    private static final Pattern CREATE = Pattern.compile("(/genesys/2/chat/[^/]+)/Chat");
    private static final Pattern SESSION = Pattern.compile("/genesys/2/chat/[^/]+/([^/]+)/ixn/chat(?:/(refresh|startTyping|stopTyping|disconnect))?");
    private static final Pattern POST_CHAT = Pattern.compile("/postchat/([^/]+)/([^/]+)/([^/]+)/([^/]+)");

    private final Gson gson = new Gson();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final List<String> clientMessages = new ArrayList<String>();
    private HttpServer server;
    private Session latest;
    private boolean agentsAvailable = true;
    private volatile PrintStream echo;

    private static final class Session {
        final String id;
        final String base;
        final long createdAt = System.currentTimeMillis();
        final List<List<String>> rows = new ArrayList<List<String>>();
        int shown;
        String client = "";
        String agent = "";
        boolean started;
        boolean disconnected;

        Session(String id, String base) {
            this.id = id;
            this.base = base;
        }

        void add(String event, String nickname, String text, String userType) {
            String seconds = String.valueOf((System.currentTimeMillis() - createdAt) / 1000);
            rows.add(Arrays.asList(event, nickname, text, seconds, userType));
        }

        String state() {
            return disconnected ? "DISCONNECTED" : "CONNECTED";
        }
    }

    public static ChatServer start(int port) throws IOException {
        final ChatServer chat = new ChatServer();
        chat.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        chat.server.createContext("/", exchange -> {
            try {
                chat.handle(exchange);
            } catch (RuntimeException e) {
                chat.reply(exchange, 500, error(e.toString(), e.getClass().getName()));
            } finally {
                exchange.close();
            }
        });
        chat.server.start();
        return chat;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void setAgentsAvailable(boolean available) {
        agentsAvailable = available;
    }

    public synchronized List<String> clientMessages() {
        return new ArrayList<String>(clientMessages);
    }

    public synchronized void agentJoins(String agentName) {
        Session session = latest();
        session.agent = agentName;
        session.add("Notice.Joined", agentName, "", "AGENT");
    }

    public synchronized void agentSays(String text) {
        Session session = latest();
        session.add("Message.Text", session.agent, text, "AGENT");
    }

    public synchronized void agentTyping(boolean typing) {
        Session session = latest();
        session.add(typing ? "Notice.TypingStarted" : "Notice.TypingStopped", session.agent, "", "AGENT");
    }

    /** The agent leaves: the Notice.Left row, and the session is DISCONNECTED from the next refresh on. */
    public synchronized void agentLeaves() {
        Session session = latest();
        session.add("Notice.Left", session.agent, "", "AGENT");
        session.disconnected = true;
    }

    public synchronized boolean disconnected() {
        return latest != null && latest.disconnected;
    }

    public void stop() {
        server.stop(0);
    }

    private Session latest() {
        if (latest == null) {
            throw new IllegalStateException("no chat session yet");
        }
        return latest;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        Map<String, String> form = post ? form(exchange.getRequestBody()) : new HashMap<String, String>();
        Matcher m;
        synchronized (this) {
            if (!post && AVAILABILITY.matcher(path).matches()) {
                reply(exchange, 200, map("Available", agentsAvailable, "Stat1", agentsAvailable ? 1 : 0));
            } else if (post && (m = CREATE.matcher(path)).matches()) {
                String id = String.valueOf(sessions.size() + 1);
                latest = new Session(id, m.group(1) + "/" + id + "/ixn/chat");
                sessions.put(id, latest);
                reply(exchange, 200, map("_id", id, "_chatIxnAPI-CREATE-URL", latest.base));
            } else if (post && (m = SESSION.matcher(path)).matches() && sessions.containsKey(m.group(1))) {
                session(exchange, sessions.get(m.group(1)), m.group(2), form);
            } else if (!post && (m = POST_CHAT.matcher(path)).matches()) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/survey/" + encode(m.group(4))
                        + "?language=" + encode(m.group(1)) + "&topic=" + encode(m.group(2)) + "&agent=" + encode(m.group(3));
                reply(exchange, 200, map("url", url));
            } else {
                reply(exchange, 404, error("No chat resource " + exchange.getRequestMethod() + " " + path, "NotFound"));
            }
        }
    }

    private void session(HttpExchange exchange, Session session, String action, Map<String, String> form) throws IOException {
        if (action == null) {
            session.started = true;
            session.client = form.containsKey("userDisplayName") ? form.get("userDisplayName") : "";
            print("session " + session.id + " started by " + session.client + ", topic " + form.get("subject"));
            clientSays(session, form.get("Message"));
            reply(exchange, 200, map("chatSessionId", session.id, "chatIxnState", session.state(),
                    "clientTimeZoneOffset", String.valueOf(TimeZone.getDefault().getOffset(session.createdAt) / 60000),
                    "_chatIxnAPI_REFRESH_URL", session.base + "/refresh",
                    "_chatIxnAPI_START_TYPING_URL", session.base + "/startTyping",
                    "_chatIxnAPI_STOP_TYPING_URL", session.base + "/stopTyping",
                    "_chatIxnAPI_DISCONNECT_URL", session.base + "/disconnect"));
        } else if (!session.started) {
            reply(exchange, 400, error("Chat session " + session.id + " was not started", "IllegalState"));
        } else if (action.equals("refresh")) {
            if (!session.disconnected) {
                clientSays(session, form.get("message"));
            }
            List<List<String>> rows = new ArrayList<List<String>>(session.rows.subList(session.shown, session.rows.size()));
            session.shown = session.rows.size();
            reply(exchange, 200, map("chatIxnState", session.state(), "chatSessionId", session.id,
                    "transcriptPosition", String.valueOf(session.shown), "transcriptToShow", rows));
        } else if (action.equals("disconnect")) {
            session.disconnected = true;
            print("session " + session.id + " disconnected by the client");
            reply(exchange, 200, map("chatIxnState", session.state(), "transcriptPosition", String.valueOf(session.shown)));
        } else {
            print("client " + (action.equals("startTyping") ? "is typing" : "stopped typing"));
            reply(exchange, 200, map("chatIxnState", session.state()));
        }
    }

    private void clientSays(Session session, String text) {
        if (text != null && !text.isEmpty()) {
            clientMessages.add(text);
            session.add("Message.Text", session.client, text, "CLIENT");
            print("client: " + text);
        }
    }

    private void print(String line) {
        if (echo != null) {
            echo.println(line);
        }
    }

    private void reply(HttpExchange exchange, int status, Object body) throws IOException {
        // Non-ASCII goes out as JSON unicode escapes, so the reply reads the same whatever charset
        // the client assumes.
        StringBuilder json = new StringBuilder();
        for (char c : gson.toJson(body).toCharArray()) {
            json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = json.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> error(String message, String exception) {
        return map("message", message, "exception", exception);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static void main(String[] args) throws IOException {
        ChatServer chat = start(args.length > 0 ? Integer.parseInt(args[0]) : 8098);
        chat.echo = System.out;
        System.out.println("chat stand-in on http://127.0.0.1:" + chat.port() + "; type a line to say it as the agent,"
                + " /join NAME to join, /typing and /stopped to start and stop typing, /leave to leave");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (line.startsWith("/join ")) {
                    chat.agentJoins(line.substring(6).trim());
                } else if (line.equals("/typing") || line.equals("/stopped")) {
                    chat.agentTyping(line.equals("/typing"));
                } else if (line.equals("/leave")) {
                    chat.agentLeaves();
                } else {
                    chat.agentSays(line);
                }
            } catch (IllegalStateException e) {
                System.out.println(e.getMessage());
            }
        }
        // At the end of stdin the server keeps serving until the process is ended.
    }
}
