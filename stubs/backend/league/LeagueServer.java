package league;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the KGPL league's PHP backend (server.example, api.example, league.example, ...), which can't be had
 * here. It listens on 127.0.0.1 ports 80 and 443 (stubs/hosts points the backend's host names there), routes on the
 * endpoint's file name alone, and computes every answer from its seed data (league.json) and the request; writes
 * change that data for the rest of the run. Images its data names are served as a solid square, its colour picked by
 * the file name, uploaded ones as sent.
 */
public class LeagueServer {

    /** An endpoint: the request's parameters (query, form or multipart fields) in, the response body out. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** The side of the square a named image is served as, and the colours it is served in. */
    static final int IMAGE_SIZE = 96;
    static final int[] IMAGE_COLOURS = { 0x1E88E5, 0xD81B60, 0x8E24AA, 0xF4511E, 0x00897B, 0x6D4C41, 0x3949AB, 0x7CB342 };
    static final String[] VERSION_KINDS = { "leaderboard", "schedule", "teams", "sponsors", "committee", "results", "marshal" };

    private static LeagueServer instance;

    public final JSONObject data;
    /** Images uploaded to the backend, by file name. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    /** Starts the stand-in once per JVM (per Robolectric sandbox), on ports 80 and 443. */
    public static synchronized LeagueServer start() throws Exception {
        if (instance == null) {
            instance = new LeagueServer();
            instance.listen();
        }
        return instance;
    }

    LeagueServer() throws Exception {
        data = load("league.json");
        on("sql_data_version_update.php", request -> versions());
        SponsorsApi.register(this);
        NotificationsApi.register(this);
        LoginApi.register(this);
        CommitteeApi.register(this);
        LeaderboardApi.register(this);
        LiveApi.register(this);
        ScheduleApi.register(this);
        RoomApi.register(this);
        MemberApi.register(this);
        TeamsApi.register(this);
        CaptainApi.register(this);
        OwnerApi.register(this);
        TieBreakerApi.register(this);
    }

    /** A seed file beside this one (league.json, or an area's own data). */
    public static JSONObject load(String name) throws Exception {
        try (InputStream in = LeagueServer.class.getResourceAsStream("/" + name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Sets the endpoint's answer; returns the one it replaces, for a test to put back. */
    public Endpoint on(String file, Endpoint endpoint) {
        return endpoints.put(file, endpoint);
    }

    /** sql_data_version_update.php: "time,leaderboard,schedule,teams,sponsors,committee,results,marshal". */
    synchronized String versions() {
        StringBuilder out = new StringBuilder(data.optString("updated_at"));
        JSONObject versions = data.optJSONObject("versions");
        for (String kind : VERSION_KINDS) {
            out.append(',').append(versions.optInt(kind, 1));
        }
        return out.toString();
    }

    /** A write to a kind of data raises its version, so the screens that cache it load it again. */
    public synchronized void changed(String kind) {
        JSONObject versions = data.optJSONObject("versions");
        try {
            versions.put(kind, versions.optInt(kind, 1) + 1);
            data.put("updated_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        // Created with the default provider, after Robolectric has installed Conscrypt.
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String file = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "text/html; charset=utf-8";
        int status = 200;
        try {
            Endpoint endpoint = endpoints.get(file);
            if (endpoint != null) {
                Request request = new Request();
                parseForm(exchange.getRequestURI().getRawQuery(), request);
                readBody(exchange, request);
                synchronized (this) {
                    body = endpoint.answer(request).getBytes(StandardCharsets.UTF_8);
                }
            } else if (file.matches(".*\\.(png|jpg|jpeg|gif)")) {
                body = images.containsKey(file) ? images.get(file) : solidImage(file);
                type = "image/png";
            } else if (file.endsWith(".php")) {
                body = ("<html><body><h1>KGPL</h1><p>" + file + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** A PNG square of one colour for an image file the data names, the same colour for the same name. */
    static byte[] solidImage(String file) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int colour = IMAGE_COLOURS[Math.floorMod(file.hashCode(), IMAGE_COLOURS.length)];
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            parseMultipart(body, "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
    }

    private static void parseForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.params.put(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (headers.contains("filename=")) {
                request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
