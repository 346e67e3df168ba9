// Stand-in for the app's backend server: serves the sample data from backend-data.txt
// (the "qsApi" JSON endpoints plus generated solid-colour PNG images) on 127.0.0.1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class BackendServer {

    private static final String API = "/qsApi/";
    private static final String DATE = "2020-01-01 10:00:00";
    private static final String[] TYPES = {"hql", "eql", "sql", "hstql"};
    private static final int IMG_SIZE = 64;

    private final int port;
    private final HttpServer http;
    private final Map<String, Category> categoriesById = new LinkedHashMap<>();
    private final Map<String, List<Category>> categoriesByType = new LinkedHashMap<>();
    private final List<Quote> allQuotes = new ArrayList<>();

    private static final class Category {
        final String id;
        final String type;
        final String name;
        final List<Quote> quotes = new ArrayList<>();

        Category(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("cat_id", id);
            o.addProperty("cat_name", name);
            o.addProperty("cat_img", name + ".png");
            o.addProperty("date", DATE);
            return o;
        }

        String displayName() {
            String s = name.replace('_', ' ');
            StringBuilder b = new StringBuilder(s.length());
            boolean up = true;
            for (char c : s.toCharArray()) {
                b.append(up ? Character.toUpperCase(c) : c);
                up = c == ' ';
            }
            return b.toString();
        }
    }

    private static final class Quote {
        final String id;
        final Category category;
        final String text;
        final String img;

        Quote(String id, Category category, String text, String img) {
            this.id = id;
            this.category = category;
            this.text = text;
            this.img = img;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("q_id", id);
            o.addProperty("cat_id", category.id);
            o.addProperty("q_data", text);
            o.addProperty("q_img", img);
            o.addProperty("date", DATE);
            o.addProperty("q_likes", "0");
            o.addProperty("q_downloads", "0");
            return o;
        }
    }

    private BackendServer(HttpServer server) throws IOException {
        this.http = server;
        this.port = server.getAddress().getPort();
        loadData();
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub-worker");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // Start from a daemon thread so the server's dispatcher thread inherits daemon status
        // and does not keep the JVM alive on its own.
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                http.start();
            } catch (RuntimeException e) {
                failure.set(e);
            }
        }, "backend-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        if (failure.get() != null) {
            throw new IOException("could not start backend stub", failure.get());
        }
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + API;
    }

    /** Stops serving at once, so that requests fail until a server is started on the port again. */
    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0].trim()) : 0;
        BackendServer backend = start(p);
        System.out.println(backend.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- data ----

    private void loadData() throws IOException {
        for (String t : TYPES) {
            categoriesByType.put(t, new ArrayList<>());
        }
        InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.txt");
        if (in == null) {
            throw new IOException("resource /backend/backend-data.txt not found");
        }
        int quoteNo = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|");
                if (f.length < 3) {
                    throw new IOException("bad data line: " + line);
                }
                String type = f[1].trim();
                List<Category> list = categoriesByType.get(type);
                if (list == null) {
                    throw new IOException("unknown category type: " + line);
                }
                Category c = new Category(f[0].trim(), type, f[2].trim());
                for (int i = 3; i < f.length; i++) {
                    String text = f[i].trim();
                    if (text.isEmpty()) {
                        continue;
                    }
                    quoteNo++;
                    Quote q = new Quote(String.valueOf(quoteNo), c, text, "bg" + ((quoteNo - 1) % 8 + 1) + ".png");
                    c.quotes.add(q);
                    allQuotes.add(q);
                }
                categoriesById.put(c.id, c);
                list.add(c);
            }
        }
    }

    private Quote quoteOfType(String type, long day) {
        List<Quote> qs = new ArrayList<>();
        for (Category c : categoriesByType.get(type)) {
            qs.addAll(c.quotes);
        }
        return qs.isEmpty() ? null : qs.get((int) Math.floorMod(day, (long) qs.size()));
    }

    private JsonObject mixData() {
        long day = LocalDate.now().toEpochDay();
        JsonObject o = new JsonObject();
        JsonArray qod = new JsonArray();
        if (!allQuotes.isEmpty()) {
            Quote q = allQuotes.get((int) Math.floorMod(day, (long) allQuotes.size()));
            JsonObject j = q.toJson();
            j.addProperty("q_by", q.category.displayName());
            qod.add(j);
        }
        o.add("qod", qod);
        String[][] keys = {{"HQ", "hql"}, {"EQ", "eql"}, {"S", "sql"}, {"HSTQ", "hstql"}};
        for (String[] k : keys) {
            JsonArray a = new JsonArray();
            Quote q = quoteOfType(k[1], day);
            if (q != null) {
                a.add(q.toJson());
            }
            o.add(k[0], a);
        }
        String root = "http://127.0.0.1:" + port;
        o.addProperty("bg-img-url", root + "/img/bg/");
        o.addProperty("cat-img-url", root + "/img/category/");
        return o;
    }

    private JsonObject allCategories() {
        JsonObject o = new JsonObject();
        for (String t : TYPES) {
            JsonArray a = new JsonArray();
            for (Category c : categoriesByType.get(t)) {
                a.add(c.toJson());
            }
            o.add(t, a);
        }
        return o;
    }

    private JsonArray search(JsonObject body) {
        JsonArray a = new JsonArray();
        String kw = stringField(body, "keywords");
        if (kw == null) {
            return a;
        }
        kw = kw.trim().toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) {
            return a;
        }
        String kwUnderscore = kw.replaceAll("\\s+", "_");
        for (Category c : categoriesById.values()) {
            String n = c.name.toLowerCase(Locale.ROOT);
            if (n.contains(kw) || n.contains(kwUnderscore) || n.replace('_', ' ').contains(kw)) {
                a.add(c.toJson());
            }
        }
        return a;
    }

    private JsonObject categoryData(JsonObject body) {
        JsonArray a = new JsonArray();
        String id = stringField(body, "catId");
        Category c = id == null ? null : categoriesById.get(normaliseId(id.trim()));
        List<Quote> qs = c == null ? Collections.emptyList() : c.quotes;
        for (Quote q : qs) {
            a.add(q.toJson());
        }
        JsonObject o = new JsonObject();
        o.add("quoteCategoryDataList", a);
        return o;
    }

    private static String normaliseId(String id) {
        try {
            // accepts "12", 12 and 12.0
            return String.valueOf(new java.math.BigDecimal(id).intValueExact());
        } catch (ArithmeticException | NumberFormatException e) {
            return id;
        }
    }

    private static String stringField(JsonObject body, String name) {
        JsonElement e = body.get(name);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        return e.getAsString();
    }

    // ---- http ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            if (path.startsWith(API) || path.equals("/qsApi")) {
                handleApi(ex, method, path);
            } else if (path.startsWith("/img/bg/") || path.startsWith("/img/category/")) {
                handleImage(ex, method, path);
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String method, String path) throws IOException {
        if (!method.equals("POST")) {
            ex.getResponseHeaders().set("Allow", "POST");
            sendText(ex, 405, "method not allowed");
            return;
        }
        String endpoint = path.length() > API.length() ? path.substring(API.length()) : "";
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        JsonObject body;
        try {
            body = readBody(ex);
        } catch (JsonParseException | IllegalStateException e) {
            sendText(ex, 400, "bad JSON body");
            return;
        }
        JsonElement reply;
        switch (endpoint) {
            case "mix-data":
                reply = mixData();
                break;
            case "getAllCategory":
                reply = allCategories();
                break;
            case "search":
                reply = search(body);
                break;
            case "getCategoryData":
                reply = categoryData(body);
                break;
            default:
                sendText(ex, 404, "not found");
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void handleImage(HttpExchange ex, String method, String path) throws IOException {
        if (!method.equals("GET") && !method.equals("HEAD")) {
            ex.getResponseHeaders().set("Allow", "GET, HEAD");
            sendText(ex, 405, "method not allowed");
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            sendText(ex, 404, "not found");
            return;
        }
        byte[] png = solidPng(name);
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, "image/png", png);
    }

    private static int mix(int h) {
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }

    private static byte[] solidPng(String name) throws IOException {
        // Colour from the name: numbered names (bg1.png, bg2.png, ...) step the hue by the golden
        // ratio so neighbours differ clearly; other names take the hue from a mixed hash.
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        int digits = stem.length();
        while (digits > 0 && Character.isDigit(stem.charAt(digits - 1)) && stem.length() - digits < 6) {
            digits--;
        }
        int h = mix(name.hashCode());
        float hue;
        if (digits < stem.length()) {
            int n = Integer.parseInt(stem.substring(digits));
            double base = (mix(stem.substring(0, digits).hashCode()) & 0xffff) / 65536.0;
            hue = (float) ((base + n * 0.6180339887) % 1.0);
        } else {
            hue = (h & 0xffff) / 65536f;
        }
        float sat = 0.55f + ((h >>> 16) & 0xff) / 255f * 0.3f;
        float bri = 0.40f + ((h >>> 24) & 0xff) / 255f * 0.2f;
        int rgb = Color.HSBtoRGB(hue, sat, bri) & 0xffffff;
        BufferedImage img = new BufferedImage(IMG_SIZE, IMG_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < IMG_SIZE; y++) {
            for (int x = 0; x < IMG_SIZE; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
