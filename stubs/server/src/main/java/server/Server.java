// Stand-in for the app's own server: a small HTTP server on 127.0.0.1 (free port) with an in-memory store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Usage: {@code Server s = Server.start(); String base = s.baseUrl(); ... s.stop();}
 * Main version paths answer {code, message, data, meta}; index.php?r=route answers {code, error, results, extraInfo}.
 */
public class Server {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    private final MainApi mainApi;
    private final OldApi oldApi;

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        mainApi = new MainApi(store);
        oldApi = new OldApi(store);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static Server start() {
        try {
            return new Server();
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code /sendNote "sent" to this telephone (there is no SMS here). */
    public String lastVerifyCode(String telephone) {
        synchronized (store) {
            return store.verifyCodes.get(telephone);
        }
    }

    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println("server stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex);
            String path = r.path;
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path, r.num("w", 200), r.num("h", 200)));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (store) {
                    b = store.files.get(path.substring(7));
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", b);
                return;
            }
            Object answer;
            synchronized (store) {
                r.userId = store.userByToken(r.header("accesstoken"));
                if (path.equals("/index.php") || path.equals("/")) answer = oldApi.handle(r);
                else if (store.first("pages", p -> path.equals(Store.s(p, "path"))) != null) answer = oldApi.page(path);
                else answer = mainApi.handle(r);
            }
            if (answer instanceof JsonElement) send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            else send(ex, answer == null ? 404 : 200, String.valueOf(answer).startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                    String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A banded PNG of w x h whose colour comes from the image's path, so pictures tell apart. */
    static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)), BufferedImage.TYPE_INT_RGB);
        int c = name.hashCode() & 0xffffff;
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, (y / 40) % 2 == 0 ? c : c ^ 0x202020);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One request: query and form fields in params, multipart files in files, the caller's user in userId. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        Long userId;
        String remoteIp;

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            r.path = ex.getRequestURI().getPath();
            if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            form(r.params, ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                r.body = readAll(in);
            }
            String type = r.header("content-type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
            } else if (r.body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                form(r.params, new String(r.body, StandardCharsets.UTF_8));
            }
            return r;
        }

        String header(String name) {
            return headers.get(name);
        }

        String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Long lng(String name) {
            String v = str(name);
            if (v == null || v.equals("null")) return null;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int num(String name, int def) {
            Long v = lng(name);
            return v == null ? def : v.intValue();
        }

        private static void form(Map<String, String> into, String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(dec(k), dec(v));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static void multipart(Req r, String boundary) {
            byte[] b = r.body;
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                start += 2;
                int next = indexOf(b, sep, start);
                if (next < 0) break;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null) {
                    if (fileName != null) {
                        r.files.put(name, data);
                        r.fileNames.put(name, fileName);
                    } else {
                        r.params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** An answer with an error code the app checks (e.g. 300001, 300002). */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
