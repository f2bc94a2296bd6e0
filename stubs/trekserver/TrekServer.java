// Part of the stand-in for the app's backend (the taxiserver api), Google's directions service and the driver app, none of which can be had: the HTTP side (start, requests, pages, images).
package trekserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves, on 127.0.0.1:
 * /taxiserver/api/v1/... (the app's API), /driverapp/accept|arrive|start|complete|cancel|move (the driver
 * app's steps), /maps/api/directions/json (routes), /~appserver/taxiapp/about_us.html and faq.html,
 * and /images/... (uploaded photos, and a small generated solid-colour PNG for any other name).
 * GET fields come in the query string, POST fields as x-www-form-urlencoded or multipart/form-data;
 * the session token in the header "Authorization-Hyperlink". Run: java trekserver.TrekServer [port]
 */
public class TrekServer {

    private static final String API = "/taxiserver/api/v1/";
    private static final String PAGES = "/~appserver/taxiapp/";
    private static final Pattern FIELD_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)");

    private final HttpServer http;
    private final Backend backend;
    private final String url;

    /** One request: its fields (query string and body) and the first uploaded file, if any. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        String token;
        byte[] file;
        String fileName = "";
        String fileType = "";

        /** The field trimmed, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private TrekServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(url, TrekServer.class.getResourceAsStream("/trekserver/seed.json"));
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 = any free port). */
    public static TrekServer start(int port) {
        try {
            TrekServer server = new TrekServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        TrekServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Trek stand-in server at " + server.url());
    }

    /** e.g. "http://127.0.0.1:8080", no trailing slash. */
    public String url() {
        return url;
    }

    /** The last verification code made for the phone (null if none), as verify_phone "texts" it. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /** The user's last known {latitude, longitude} (login, sign-up, update_location), or null. */
    public double[] userLocation(String userId) {
        return backend.userLocation(userId);
    }

    /** The last password-reset mail sent to the email, or null. */
    public String lastMail(String email) {
        return backend.lastMail(email);
    }

    /** The pushes the backend would have sent to the user, oldest first: {flag, message, order_id}. */
    public List<String[]> pushes(String userId) {
        return backend.pushes(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = read(ex);
            if (path.startsWith(API)) {
                String endpoint = path.substring(API.length());
                reply(ex, backend.api(endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint, req));
            } else if (path.startsWith("/driverapp/")) {
                reply(ex, backend.driverApp(path.substring("/driverapp/".length()), req));
            } else if (path.equals("/maps/api/directions/json")) {
                send(ex, 200, "application/json; charset=utf-8",
                        Directions.route(req.p("origin"), req.p("destination")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(PAGES + "about_us.html")) {
                page(ex, "About Trek", "<p>Trek gets you across Austin, Texas: book a ride now or schedule one for later,"
                        + " follow your driver on the map and pay from the app.</p><p>Trek for Her matches women riders with"
                        + " women drivers.</p><p>Contact: support@trek.example</p>");
            } else if (path.equals(PAGES + "faq.html")) {
                page(ex, "FAQ", "<h3>How is my fare worked out?</h3><p>A base fare, plus a rate per mile and per minute"
                        + " for your car type, never below the minimum fare, plus a safety fee.</p>"
                        + "<h3>Can I split the fare?</h3><p>Yes, pick contacts when you book; each pays an equal share.</p>"
                        + "<h3>Can I cancel?</h3><p>Until your ride starts.</p>");
            } else if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
            } else {
                reply(ex, Backend.fail(404, "Not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, Backend.fail(500, "Server error"));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.token = ex.getRequestHeaders().getFirst("Authorization-Hyperlink");
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return req;
        }
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become fields, the first non-empty file part the upload. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 maps each byte to one char, so binary parts survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = FIELD_NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                if (req.file == null && bytes.length > 0) {
                    Matcher type = PART_TYPE.matcher(head);
                    req.file = bytes;
                    req.fileName = file.group(1);
                    req.fileType = type.find() ? type.group(1) : "";
                }
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void image(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("upload/")) {
            byte[] bytes = backend.upload(name.substring("upload/".length()));
            if (bytes == null) {
                reply(ex, Backend.fail(404, "Not found"));
            } else {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            }
            return;
        }
        // Any other image is a 64x64 block in a colour picked from its name.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, Backend.Reply reply) throws IOException {
        send(ex, reply.code, "application/json; charset=utf-8", reply.body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
