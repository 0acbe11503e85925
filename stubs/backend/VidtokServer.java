// Replacement for the app's PHP server (vidtok_*.php), which can't be had: an HTTP server on the JDK's
// com.sun.net.httpserver, on localhost, answering every endpoint the app calls under "/" + its name from
// the state in memory (Store, loaded from the seed file), and serving the media files under /media/.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend replacement. Settings (system properties): vidtok.port (port of main, default 8089) and
 * vidtok.seed (seed file, default stubs/backend/seed.json; else seed.json next to this class).
 */
public final class VidtokServer {

    /** An uploaded file part of a multipart request. */
    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final Store store;
    private final Endpoints endpoints;

    private VidtokServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.endpoints = new Endpoints(store);
    }

    /** Starts a server on localhost at port (0 = any free port) with the seed state. */
    public static VidtokServer start(int port) throws IOException {
        Store store;
        try {
            store = new Store(seedText());
        } catch (JSONException e) {
            throw new IOException("Bad seed file", e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        VidtokServer s = new VidtokServer(http, store);
        store.baseUrl = s.baseUrl();
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's ApiConfig is set to, ending with "/". */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port of vidtok.port and keeps running. */
    public static void main(String[] args) throws Exception {
        VidtokServer s = start(Integer.getInteger("vidtok.port", 8089));
        System.out.println("Backend replacement at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static String seedText() throws IOException {
        Path path = Paths.get(System.getProperty("vidtok.seed", "stubs/backend/seed.json"));
        if (Files.exists(path)) {
            return Files.readString(path);
        }
        try (InputStream in = VidtokServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("No seed file at " + path.toAbsolutePath() + " nor on the classpath");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        byte[] out;
        String type;
        synchronized (store) {
            if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                out = store.media.get(name);
                type = mime(name);
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, Part> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), params);
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (contentType.startsWith("multipart/form-data")) {
                    multipart(body, contentType, params, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), params);
                }
                JSONObject answer;
                try {
                    answer = endpoints.answer(path.substring(1), params, files);
                    if (answer == null) {
                        status = 404;
                        answer = new JSONObject().put("success", false).put("message", "No such endpoint");
                    }
                } catch (JSONException | RuntimeException e) {
                    status = 500;
                    answer = new JSONObject();
                    try {
                        answer.put("success", false).put("message", String.valueOf(e));
                    } catch (JSONException ignored) {
                        // put of a string under a fixed key does not fail
                    }
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : out.length);
        if (!head) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** Adds the fields of form-encoded text. */
    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into text fields and file parts (those with a filename). */
    private static void multipart(byte[] body, String contentType, Map<String, String> params, Map<String, Part> files) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : all.split(Pattern.quote("--" + boundary))) {
            int head = section.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = section.substring(0, head);
            int end = section.endsWith("\r\n") ? section.length() - 2 : section.length();
            byte[] data = section.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                files.put(name, new Part(filename, data));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=UTF-8";
            default: return "application/octet-stream";
        }
    }
}
