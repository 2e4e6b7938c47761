// Stand-in for the app's backend server: HTTP plumbing, envelopes, seed data, uploads and /files.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler { Object run(Req r) throws Exception; }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A list answer with the total the app reads from the envelope's count. */
    record Page(List<?> data, int count) {}

    record Part(String filename, byte[] data) {}

    final SecureRandom rnd = new SecureRandom();
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();
    final String secret;
    final JsonObject seed;
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Path dir;
    final String base;
    final Accounts acc;
    final Social social;
    final Videos videos;
    final Wallet wallet;
    final VipMerchants vip;
    byte[] frame;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend listening on " + s.base);
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.list(dir)) {
            for (Path p : files.toList()) Files.deleteIfExists(p);
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
        }
    }

    /** The SMS gateway stand-in: the last code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) { return acc.smsLog.get(phone); }

    BackendServer(int port) throws IOException {
        seed = loadSeed();
        secret = hex(16);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + port();
        dir = Files.createTempDirectory("backend-files");
        acc = new Accounts(this);
        social = new Social(this);
        videos = new Videos(this);
        wallet = new Wallet(this);
        vip = new VipMerchants(this);
        on("/api/common/getConfigData", r -> seed.get("config"));
        on("/api/common/getBeforeHomeAd", r -> {
            String img = str(seed.getAsJsonObject("ad"), "img");
            return img.isEmpty() ? null : m("img", placeholder(img));
        });
        on("/api/common/getTrade", r -> seed.get("trades"));
        on("/api/common/getHobby", r -> seed.get("hobbies"));
        on("/api/common/getCategory", r -> seed.get("categories"));
        on("/api/common/getQiniuToken", this::uploadToken);
        on("/upload/video", this::uploadVideo);
        on("/api/c_api/upload", this::uploadFile);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    static JsonObject loadSeed() throws IOException {
        Path p = Paths.get("stubs/backend/seed.json");
        if (Files.exists(p)) return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new FileNotFoundException("seed.json");
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    void on(String path, Handler h) { routes.put(path, h); }

    void exchange(HttpExchange ex) {
        try (ex) {
            try {
                route(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", new byte[0]);
            }
        } catch (IOException ignored) {
        }
    }

    void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring(7), ex.getRequestURI().getRawQuery());
            return;
        }
        Handler h = routes.get(path);
        if (h == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (this) {
            try {
                Object d = h.run(new Req(this, ex, body));
                out.putAll(m("code", 1, "msg", "", "count", d instanceof Page p ? p.count : 0, "data", d instanceof Page p ? p.data : d));
            } catch (ApiError e) {
                out.putAll(m("code", e.code, "msg", e.getMessage(), "count", 0, "data", null));
            }
        }
        reply(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    /** One request: JSON body (both app stacks), multipart parts, query, and the caller's token. */
    static class Req {
        final BackendServer s;
        final HttpExchange ex;
        final byte[] raw;
        JsonObject json = new JsonObject();
        Map<String, Part> parts = new HashMap<>();
        final Map<String, String> query = new HashMap<>();

        Req(BackendServer s, HttpExchange ex, byte[] raw) {
            this.s = s;
            this.ex = ex;
            this.raw = raw;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            int at = 0;
            while (at < raw.length && raw[at] <= ' ') at++;
            if (ct != null && ct.startsWith("multipart/")) parts = multipart(raw, ct);
            else if (at < raw.length && raw[at] == '{') {
                try {
                    json = JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
                } catch (JsonParseException e) {
                    throw err("请求格式有误");
                }
            }
            String q = ex.getRequestURI().getRawQuery();
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) q = (q == null ? "" : q + "&") + new String(raw, UTF_8);
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        boolean has(String k) { return json.has(k) && !json.get(k).isJsonNull(); }

        String s(String k) {
            if (has(k)) {
                JsonElement e = json.get(k);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            Part p = parts.get(k);
            if (p != null && p.filename() == null) return new String(p.data(), UTF_8);
            return query.getOrDefault(k, "");
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Accounts.User viewer() {
            String t = s("token");
            if (t.isEmpty()) t = ex.getRequestHeaders().getFirst("token");
            return t == null ? null : s.acc.tokens.get(t);
        }

        Accounts.User user() {
            Accounts.User u = viewer();
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }
    }

    static Map<String, Part> multipart(byte[] b, String ct) {
        Map<String, Part> out = new HashMap<>();
        byte[] sep = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            int head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(b, sep, head + 4);
            if (next < 0) break;
            String h = new String(b, start, head - start, UTF_8), name = find(h, "; name=\"([^\"]*)\"");
            if (name != null) out.put(name, new Part(find(h, "filename=\"([^\"]*)\""), Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2))));
            pos = next;
        }
        return out;
    }

    static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = from; i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---- files: uploads, data URIs, placeholders, /files/<name> ----

    String store(byte[] data, String ext) throws IOException {
        String name = Long.toString(System.currentTimeMillis(), 36) + hex(4) + "." + ext;
        Files.write(dir.resolve(name), data);
        return base + "/files/" + name;
    }

    /** A data URI (as the app sends images) becomes a served file; a URL already served stays. */
    String storeImage(String v) throws IOException {
        if (v.startsWith(base)) return v;
        int comma = v.indexOf(',');
        if (!v.startsWith("data:") || comma < 0 || !v.substring(0, comma).endsWith(";base64")) throw err("图片格式有误");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(v.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw err("图片格式有误");
        }
        return store(data, v.startsWith("data:image/png") ? "png" : "jpg");
    }

    /** A plain one-colour picture for the images the seed names (launch ad, merchant photos). */
    String placeholder(String name) throws IOException {
        Path p = dir.resolve(name);
        if (!Files.exists(p)) Files.write(p, png(240, 320, 0x404040 | (name.hashCode() & 0x7f7f7f)));
        return base + "/files/" + name;
    }

    Object uploadToken(Req r) {
        r.user();
        String token = hex(16);
        uploadTokens.put(token, System.currentTimeMillis() + 3600_000L);
        return m("token", token, "upload_url", base + "/upload/video", "domain", base + "/files/");
    }

    Object uploadVideo(Req r) throws IOException {
        Long until = uploadTokens.get(r.s("token"));
        if (until == null || until < System.currentTimeMillis()) throw err("上传凭证无效");
        Part f = r.parts.get("file");
        byte[] data = f != null ? f.data() : r.parts.isEmpty() ? r.raw : new byte[0];
        if (data.length == 0) throw err("请选择视频");
        String url = store(data, ext(f, "mp4"));
        return m("url", url, "key", url.substring(url.lastIndexOf('/') + 1));
    }

    Object uploadFile(Req r) throws IOException {
        r.user();
        Part f = r.parts.get("file");
        if (f == null || f.data().length == 0) throw err("请选择图片");
        return m("url", store(f.data(), ext(f, "jpg")));
    }

    static String ext(Part f, String def) {
        String e = f == null || f.filename() == null ? "" : f.filename().replaceAll(".*\\.", "").toLowerCase();
        return e.matches("[a-z0-9]{1,5}") ? e : def;
    }

    void serveFile(HttpExchange ex, String name, String query) throws IOException {
        Path p = dir.resolve(name).normalize();
        if (!p.getParent().equals(dir) || !Files.isRegularFile(p)) {
            reply(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        // A query starting with "vframe" gets one plain PNG that is built once and is the same for
        // every file, whatever the rest of the query asks for. A cloud video frame-grab service
        // instead returns a picture taken from the stored video itself.
        if (query != null && query.startsWith("vframe")) {
            if (frame == null) frame = png(180, 320, 0x303848);
            reply(ex, 200, "image/png", frame);
            return;
        }
        byte[] data = Files.readAllBytes(p);
        String e = name.replaceAll(".*\\.", "");
        String type = e.equals("png") ? "image/png" : e.equals("jpg") || e.equals("jpeg") ? "image/jpeg"
                : e.equals("mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && data.length > 0) {
            String[] se = range.substring(6).split("-", -1);
            int from = se[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
            int to = se[0].isEmpty() || se[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(se[1]));
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                reply(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        reply(ex, 200, type, data);
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) d.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- small helpers shared by the groups ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static ApiError err(String msg) { return new ApiError(0, msg); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    String rule(String k) { return str(seed.getAsJsonObject("rules"), k); }

    String config(String k) { return str(seed.getAsJsonObject("config"), k); }

    /** The seed list entry whose key field equals the value, or null. */
    JsonObject find(String list, String keyField, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), keyField).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    String label(String kind, String code) { return str(seed.getAsJsonObject("labels").getAsJsonObject(kind), code); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Signs a payment request with this server's merchant key. */
    String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((text + "&key=" + secret).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append(String.format("%02X", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static long cents(String amount, String msg) {
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact();
        } catch (RuntimeException e) {
            throw err(msg);
        }
    }

    /** cents × factor, rounded to the cent. */
    static long times(long cents, String factor) {
        return BigDecimal.valueOf(cents).multiply(new BigDecimal(factor)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

    /** Newest first, by the time the function gives; within the same millisecond the later added first. */
    static <T> List<T> newest(List<T> list, java.util.function.ToLongFunction<T> t) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparingLong(t).reversed());
        return out;
    }

    /** The request's page (from 1, with its limit or the default) of the list, as rows. */
    static <T> Page page(Req r, List<T> all, int limit, java.util.function.Function<T, Object> row) {
        return new Page(slice(all, r.i("page", 1), r.i("limit", limit)).stream().map(row).toList(), all.size());
    }

    /** The app's other stack pages from "0", ten at a time, and reads no count. */
    static <T> List<Object> page0(Req r, List<T> all, java.util.function.Function<T, Object> row) {
        return slice(all, r.i("page", 0) + 1, 10).stream().map(row).toList();
    }

    /** Page from 1 with the given limit; past the end an empty list. */
    static <T> List<T> slice(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

}
