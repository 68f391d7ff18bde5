/*
 * Stand-in for the app's backend, for local runs and tests: a tiny JDK-only HTTP server.
 * Run from the repository root: java stubs/server/ApiServer.java [port]   (default 8090, loopback only)
 * Data files are read from stubs/server/data. <base> = "http://" + Host header + "/".
 *   GET  /{channel}?w=W        splash image for width W: {"image":"<base>splash/W.png"} or {"image":""}
 *   GET  /splash/W.png         splash_W.png
 *   GET  /banners?key=K        [{"title","image":"<base>banner/N.png","link":"<base>page/M"}] from banners.tsv
 *   GET  /banner/N.png         banner_N.png
 *   GET  /signin?key=K         {"key","nickname","gender","avatarUrl"} (users.tsv, else "同学" + last 4 chars)
 *   POST /avatar?key=K         body = jpeg, kept in memory: {"avatarUrl":"<base>avatar/K.jpg"}
 *   GET  /avatar/K.jpg         the uploaded avatar
 *   GET  /search?q=&grade=&subject=&words=   best bank.tsv match: {"id","srcUrl","subjectId","content"} or {}
 *                             (subjectId: 1 question, 2 composition)
 *   POST /search               body = image, OCR by tesseract (if on PATH), then searched like q
 *   GET  /page/N               HTML answer page
 * Anything else: 404 {"error":"not found"}.
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class ApiServer {
    static final Path DATA = Paths.get("stubs", "server", "data");
    static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                json(ex, 500, "{\"error\":" + q(String.valueOf(e)) + "}");
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("ApiServer listening on http://localhost:" + port + "/");
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws Exception {
        String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "localhost" : host) + "/";
        boolean get = m.equals("GET"), post = m.equals("POST");
        String key = p.getOrDefault("key", "");
        String[] seg = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
        for (int i = 0; i < seg.length; i++) seg[i] = dec(seg[i]);

        if (get && path.equals("/banners")) {
            json(ex, 200, banners(key, base));
        } else if (get && path.equals("/signin")) {
            if (key.isEmpty()) { json(ex, 400, "{\"error\":\"key\"}"); return; }
            String nick = "同学" + key.substring(Math.max(0, key.length() - 4)), gender = "0";
            for (String[] r : rows("users.tsv"))
                if (r.length >= 3 && r[0].equals(key)) { nick = r[1]; gender = r[2]; }
            String avatar = AVATARS.containsKey(key) ? avatarUrl(base, key) : "";
            json(ex, 200, "{\"key\":" + q(key) + ",\"nickname\":" + q(nick) + ",\"gender\":"
                    + Integer.parseInt(gender.trim()) + ",\"avatarUrl\":" + q(avatar) + "}");
        } else if (post && path.equals("/avatar")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (key.isEmpty()) json(ex, 400, "{\"error\":\"key\"}");
            else if (body.length == 0) json(ex, 400, "{\"error\":\"body\"}");
            else { AVATARS.put(key, body); json(ex, 200, "{\"avatarUrl\":" + q(avatarUrl(base, key)) + "}"); }
        } else if (get && seg.length == 2 && seg[0].equals("avatar") && seg[1].endsWith(".jpg")
                && AVATARS.containsKey(seg[1].substring(0, seg[1].length() - 4))) {
            send(ex, 200, "image/jpeg", AVATARS.get(seg[1].substring(0, seg[1].length() - 4)));
        } else if (get && seg.length == 2 && (seg[0].equals("splash") || seg[0].equals("banner"))
                && seg[1].matches("\\d+\\.png") && Files.isRegularFile(png(seg[0], seg[1].replace(".png", "")))) {
            send(ex, 200, "image/png", Files.readAllBytes(png(seg[0], seg[1].replace(".png", ""))));
        } else if (get && path.equals("/search")) {
            json(ex, 200, search(p.getOrDefault("q", ""), p.getOrDefault("grade", ""),
                    p.getOrDefault("subject", ""), p.getOrDefault("words", ""), base));
        } else if (post && path.equals("/search")) {
            String text = ocr(ex.getRequestBody().readAllBytes());
            System.out.println("OCR text: " + text.replaceAll("\\s+", " ").trim());
            json(ex, 200, text.trim().isEmpty() ? "{}" : search(text, "", "", "", base));
        } else if (get && seg.length == 2 && seg[0].equals("page") && item(seg[1]) != null) {
            String[] r = item(seg[1]);
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + h(r[6]) + "</title></head>\n<body><h1>"
                    + h(r[6]) + "</h1>\n<div id=\"answer\">" + h(r[7]).replace("\n", "<br>\n") + "</div>\n</body></html>\n";
            send(ex, 200, "text/html; charset=utf-8", utf8(html));
        } else if (get && seg.length == 1 && !seg[0].isEmpty() && p.containsKey("w")) {
            String w = p.get("w");
            boolean ok = w.matches("\\d+") && Files.isRegularFile(png("splash", w));
            json(ex, 200, "{\"image\":" + q(ok ? base + "splash/" + w + ".png" : "") + "}");
        } else {
            json(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    static String banners(String key, String base) throws IOException {
        List<String> own = new ArrayList<>(), all = new ArrayList<>();
        for (String[] r : rows("banners.tsv")) {
            if (r.length < 4) continue;
            String o = "{\"title\":" + q(r[1]) + ",\"image\":" + q(base + "banner/" + r[2].trim() + ".png")
                    + ",\"link\":" + q(base + "page/" + r[3].trim()) + "}";
            if (r[0].equals("*")) all.add(o); else if (!key.isEmpty() && r[0].equals(key)) own.add(o);
        }
        own.addAll(all);
        return "[" + String.join(",", own) + "]";
    }

    static String search(String text, String grade, String subject, String words, String base) throws IOException {
        String lq = text.trim().toLowerCase(Locale.ROOT);
        String[] best = null;
        int bestScore = 0;
        for (String[] r : rows("bank.tsv")) {
            if (r.length < 8 || !pass(grade, r[2]) || !pass(subject, r[3]) || !pass(words, r[4])) continue;
            int score = 0;
            if (lq.isEmpty()) score = 1;
            else {
                for (String k : r[5].split(","))
                    if (!k.trim().isEmpty() && lq.contains(k.trim().toLowerCase(Locale.ROOT))) score++;
                if (r[6].toLowerCase(Locale.ROOT).contains(lq)) score++;
            }
            if (score > bestScore || (score == bestScore && score > 0
                    && Integer.parseInt(r[0].trim()) < Integer.parseInt(best[0].trim()))) {
                best = r;
                bestScore = score;
            }
        }
        if (best == null) return "{}";
        String id = best[0].trim();
        return "{\"id\":" + id + ",\"srcUrl\":" + q(base + "page/" + id) + ",\"subjectId\":"
                + ("composition".equals(best[1].trim()) ? 2 : 1)
                + ",\"content\":" + q(best[6]) + "}";
    }

    static boolean pass(String filter, String value) {
        return filter.isEmpty() || filter.equals(value.trim());
    }

    static String[] item(String id) throws IOException {
        for (String[] r : rows("bank.tsv")) if (r.length >= 8 && r[0].trim().equals(id)) return r;
        return null;
    }

    /** Runs tesseract on the image bytes; "" when it is not installed, fails or times out. */
    static String ocr(byte[] image) throws Exception {
        boolean found = false;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
            found |= !dir.isEmpty() && new File(dir, "tesseract").canExecute();
        if (!found || image.length == 0) return "";
        Path in = Files.createTempFile("apiserver", ".img"), out = Files.createTempFile("apiserver", ".txt");
        try {
            Files.write(in, image);
            Process pr = new ProcessBuilder("tesseract", in.toString(), "stdout", "-l", "eng")
                    .redirectOutput(out.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (!pr.waitFor(20, TimeUnit.SECONDS)) { pr.destroyForcibly(); return ""; }
            return new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
        } finally {
            Files.deleteIfExists(in);
            Files.deleteIfExists(out);
        }
    }

    /** Rows of a tab-separated data file; blank lines and # comments skipped, literal \n in cells = newline. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] r = line.split("\t", -1);
            for (int i = 0; i < r.length; i++) r[i] = r[i].replace("\\n", "\n");
            out.add(r);
        }
        return out;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static Path png(String kind, String n) {
        return DATA.resolve(kind + "_" + n + ".png");
    }

    static String avatarUrl(String base, String key) throws UnsupportedEncodingException {
        return base + "avatar/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20") + ".jpg";
    }

    /** JSON string literal. */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** HTML text escape. */
    static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", utf8(body));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
