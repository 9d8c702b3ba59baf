// Part of the backend stand-in (stubs/server): replaces the app's API server, the push service and the ad server, which can't be reached from here.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to: the NetConnect API under /api/ (every ConfigUrl
 * address, see Api), the Qnock push service under /qnock/, the ad server under /ads/, the pages
 * behind the links it "emails" (/verify, /reset), the game pages (/game/) and placeholder images
 * (/img/). State is in memory, seeded from data.json. What a person would receive by email or SMS
 * is printed as "[mail] <email> <link>" / "[sms] <phone> <code>" and kept for lastMail/lastSms.
 */
public class StubServer {

    /** One request: form, query and multipart fields, uploaded files, the base URL the client used. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String path, base, token;

        String s(String k) { return p.containsKey(k) ? p.get(k) : ""; }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final HttpServer http;
    final Store store;
    final Api api;
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>(), sms = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();

    private StubServer(int port, JsonObject data) throws IOException {
        store = new Store(data);
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on the port (0 = any free one) with the data file of system property "stubserver.data". */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)) {
            return new StubServer(port, Store.GSON.fromJson(r, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on http://localhost:" + s.port() + "/");
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last link "emailed" to this address (verification or password reset), or null. */
    public synchronized String lastMail(String email) { return mails.get(email.toLowerCase()); }

    /** The last SMS code sent for this user id, or null. */
    public synchronized String lastSms(String userId) { return sms.get(userId); }

    /** Its clock (Jakarta time) in epoch milliseconds. */
    public long clock() { return store.now().atZone(Store.ZONE).toInstant().toEpochMilli(); }

    /** The push channels this device token is subscribed to. */
    public synchronized Set<String> channels(String token) {
        Set<String> c = devices.get(token);
        return c == null ? Collections.<String>emptySet() : new LinkedHashSet<>(c);
    }

    void mail(String email, String link) {
        System.out.println("[mail] " + email + " " + link);
        mails.put(email.toLowerCase(), link);
    }

    void sms(String userId, String phone, String code) {
        System.out.println("[sms] " + phone + " " + code);
        sms.put(userId, code);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = m("status", "success", "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static String img(Req r, String name) { return r.base + "img/" + name + ".png"; }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = parse(ex);
            Object res;
            synchronized (this) {
                try {
                    res = route(r);
                } catch (Store.Fail f) {
                    res = m("status", "failed", "message", f.getMessage());
                }
            }
            if (res == null) {
                code = 404;
                res = m("status", "failed", "message", "Not found: " + r.path);
            }
            if (res instanceof byte[]) {
                type = "image/png";
                out = (byte[]) res;
            } else if (res instanceof String) {
                type = "text/html; charset=utf-8";
                out = ("<html><body>" + res + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                out = Store.GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = Store.GSON.toJson(m("status", "failed", "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
        r.token = ex.getRequestHeaders().getFirst("Netaccount");
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = name.matcher(h);
            if (n.find()) {
                if (file.matcher(h).find()) r.files.put(n.group(1), value);
                else r.p.put(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    // ---- routes outside the app API

    private Object route(Req r) {
        String path = r.path;
        if (path.startsWith("/api/")) return api.call(path.substring(5), r);
        if (path.startsWith("/img/")) return image(path.substring(5).replaceAll("\\.png$", ""));
        if (path.startsWith("/game/")) {
            return "<h3>" + r.s("game_id") + " puzzle</h3><p>Tap the tiles in order.</p><a href=\"http://v1.api.service.example/partner/exit\">Exit</a>";
        }
        switch (path) {
            case "/verify": return api.verify(r);
            case "/reset": return api.reset(r);
            case "/qnock/register":
            case "/qnock/subscribe":
            case "/qnock/unsubscribe": return push(path.substring(7), r);
            case "/ads/banner": {
                JsonObject ad = store.data.getAsJsonObject("ads").getAsJsonObject(r.s("zone"));
                if (ad == null) throw new Store.Fail("No banner for zone " + r.s("zone"));
                return ok("", m("image", img(r, Store.s(ad, "image")), "link", r.base + Store.s(ad, "link")));
            }
            case "/ads/click": {
                JsonObject ad = store.data.getAsJsonObject("ads").getAsJsonObject(r.s("zone"));
                return ad == null ? null : "<h3>" + Store.s(ad, "title") + "</h3>";
            }
            default: return null;
        }
    }

    private Object push(String action, Req r) {
        String token = r.s("token");
        if (token.isEmpty() || token.equals("null")) throw new Store.Fail("A device token is required");
        Set<String> set = devices.get(token);
        if (set == null) devices.put(token, set = new LinkedHashSet<>());
        for (String ch : r.s("channel").split(",")) {
            if (ch.trim().isEmpty()) continue;
            if (action.equals("subscribe")) set.add(ch.trim());
            else if (action.equals("unsubscribe")) set.remove(ch.trim());
        }
        return ok(action + " done", m("channels", set));
    }

    /** Uploaded pictures by name, else a 64x64 PNG of one colour taken from the name. */
    private byte[] image(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        if (!images.containsKey(name)) {
            BufferedImage bi = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(name.hashCode() & 0xffffff).brighter().getRGB();
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) bi.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                ImageIO.write(bi, "png", bo);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            images.put(name, bo.toByteArray());
        }
        return images.get(name);
    }
}
