/*
 * A replacement for the app's server, for runs and tests here (not the real service). It serves
 * every call that the app makes under /portal-webApp/..., whatever the Host header, with state kept
 * in memory (Store) and content read from plain data files (Catalog, server/data/ on the class
 * path), plus the pictures, media, pages and avatars that those replies name. HTTP listens on
 * 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the key store server.jks that the build makes beside
 * the trust store named by -Djavax.net.ssl.trustStore; the signed update app.apk made there too is
 * served as the update and at the address that UpDateApkTool writes in. The verification SMS is
 * printed here as the SMS gateway's stand-in; tests read it with lastSms(phone).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    static final String PREFIX = "/portal-webApp";
    /** Where the pictures, media and pages that the replies name are served (by this server). */
    static final String BASE = "http://portal.example" + PREFIX + "/static/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The update's address that UpDateApkTool writes in, on a host that resolves to this machine too. */
    private static final String UPDATE_TOOL_APK = "/16891/9A55EBE3E48C045AE603107D204C09CB.apk";
    private static final char[] KEY_PASSWORD = "portal".toCharArray();
    private static final byte[] MEDIA = wav();
    private static boolean started;

    private PortalServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread starter = new Thread(PortalServer::bindAll); // daemon, so that its servers' threads are too
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last verification code "sent" to this phone number, or null. */
    public static String lastSms(String phone) {
        synchronized (Store.class) {
            return Store.SMS.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    private static void bindAll() {
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            serve(http);
            File keys = besideTrustStore("server.jks");
            if (!keys.isFile()) {
                System.out.println("[portal server] no server.jks beside the trust store: HTTPS off");
                return;
            }
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEY_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https);
        } catch (Exception e) {
            // another JVM's server may hold the ports; its replies serve this run too
            System.out.println("[portal server] not started: " + e);
        }
    }

    /** A file that the build made beside the trust store (server.jks, app.apk). */
    private static File besideTrustStore(String name) {
        return new File(new File(System.getProperty("javax.net.ssl.trustStore", "trust.jks")).getAbsoluteFile().getParentFile(), name);
    }

    private static void serve(HttpServer server) {
        server.createContext("/", PortalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("[portal server] listening on " + server.getAddress());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.equals(UPDATE_TOOL_APK)) {
                serveStatic(ex, "app.apk");
            } else if (!path.startsWith(PREFIX + "/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(PREFIX + "/static/")) {
                serveStatic(ex, path.substring(PREFIX.length() + 8));
            } else {
                Req r = new Req(ex);
                JsonObject reply;
                synchronized (Store.class) {
                    reply = Api.dispatch(path.substring(PREFIX.length()), r);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Pictures (any name, a solid colour from the name), media, live streams, pages, avatars, the APK. */
    private static void serveStatic(HttpExchange ex, String name) throws IOException {
        byte[] avatar;
        String page;
        synchronized (Store.class) {
            avatar = Store.AVATARS.get(name);
            Matcher m = Pattern.compile("page/(\\d+)/(\\w+)\\.html").matcher(name);
            page = m.matches() ? Catalog.page(Long.parseLong(m.group(1)), m.group(2)) : null;
        }
        if (name.startsWith("pic/")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.startsWith("media/")) {
            send(ex, 200, "audio/wav", MEDIA);
        } else if (name.startsWith("live/")) {
            ex.getResponseHeaders().set("Location", BASE + "media/" + name.substring(5) + ".wav");
            send(ex, 302, "text/plain", new byte[0]);
        } else if (page != null) {
            send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (avatar != null) {
            send(ex, 200, "image/jpeg", avatar);
        } else if (name.equals("app.apk") && besideTrustStore(name).isFile()) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(besideTrustStore(name).toPath()));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, y > 150 ? rgb & 0x7f7f7f : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    /** A call: its form (url-encoded body, query string or multipart), path groups and device. */
    static final class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Matcher path;
        Store.Device dev;
        String newToken = "";

        Req(HttpExchange ex) throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            decode(ex.getRequestURI().getRawQuery());
            if (type.startsWith("multipart/form-data")) {
                String all = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : all.split("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (split < 0 || !name.find() || !part.endsWith("\r\n")) {
                        continue;
                    }
                    byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, split).contains("filename=")) {
                        files.put(name.group(1), value);
                    } else {
                        form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
            } else {
                decode(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void decode(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** The device of the call's token; a call without a token gets a new one (sent back in the envelope). */
        Store.Device dev() {
            if (dev == null) {
                dev = Store.device(s("token"));
            }
            if (dev == null) {
                dev = Store.newDevice(null);
                newToken = dev.token;
            }
            return dev;
        }

        String s(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return (int) Math.max(1, l("pageIndex", 1));
        }

        long id(int group) {
            return Long.parseLong(path.group(group));
        }
    }
}
