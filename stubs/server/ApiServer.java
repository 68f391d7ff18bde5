/*
 * Stand-in for the app's backend: a JDK-only HTTP server on loopback, its data in stubs/server/data.
 * Run from the repository root: java stubs/server/ApiServer.java [port] (default 8090). It names the
 * splash image per width, lists banners, signs a user key in (users.tsv, else "同学" + last 4 chars),
 * keeps uploaded avatars, searches bank.tsv (a posted image is read by tesseract when installed) and
 * serves the answer pages; handle() lists the routes.
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class ApiServer {
    static final Path DATA = Paths.get("stubs/server/data");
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
    }

    static void handle(HttpExchange ex) throws Exception {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host"), key = p.getOrDefault("key", "");
        String base = "http://" + (host == null ? "localhost" : host) + "/";
        String[] seg = ex.getRequestURI().getPath().substring(1).split("/", -1);
        boolean get = route.startsWith("GET "), file = get && seg.length == 2;
        String stem = file ? seg[1].replaceFirst("\\.(jpg|png)$", "") : "";

        if (route.equals("GET /banners")) {
            json(ex, 200, banners(key, base));
        } else if ((route.equals("GET /signin") || route.equals("POST /avatar")) && key.isEmpty()) {
            json(ex, 400, "{\"error\":\"key\"}");
        } else if (route.equals("GET /signin")) {
            String nick = "同学" + key.substring(Math.max(0, key.length() - 4)), gender = "0";
            for (String[] r : rows("users.tsv"))
                if (r.length >= 3 && r[0].equals(key)) { nick = r[1]; gender = r[2]; }
            json(ex, 200, "{\"key\":" + q(key) + ",\"nickname\":" + q(nick) + ",\"gender\":"
                    + Integer.parseInt(gender.trim()) + ",\"avatarUrl\":"
                    + q(AVATARS.containsKey(key) ? avatarUrl(base, key) : "") + "}");
        } else if (route.equals("POST /avatar")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length == 0) json(ex, 400, "{\"error\":\"body\"}");
            else { AVATARS.put(key, body); json(ex, 200, "{\"avatarUrl\":" + q(avatarUrl(base, key)) + "}"); }
        } else if (file && seg[0].equals("avatar") && seg[1].endsWith(".jpg") && AVATARS.containsKey(stem)) {
            send(ex, 200, "image/jpeg", AVATARS.get(stem));
        } else if (file && seg[0].matches("splash|banner") && seg[1].matches("\\d+\\.png") && png(seg[0], stem)) {
            send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve(seg[0] + "_" + seg[1])));
        } else if (route.equals("GET /search")) {
            json(ex, 200, search(p.getOrDefault("q", ""), p.getOrDefault("grade", ""),
                    p.getOrDefault("subject", ""), p.getOrDefault("words", ""), base));
        } else if (route.equals("POST /search")) {
            String text = ocr(ex.getRequestBody().readAllBytes());
            System.out.println("OCR text: " + text.replaceAll("\\s+", " ").trim());
            json(ex, 200, text.trim().isEmpty() ? "{}" : search(text, "", "", "", base));
        } else if (file && seg[0].equals("page") && item(seg[1]) != null) {
            String[] r = item(seg[1]);
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + h(r[6]) + "</title></head>\n<body><h1>"
                    + h(r[6]) + "</h1>\n<div id=\"answer\">" + h(r[7]).replace("\n", "<br>\n") + "</div>\n</body></html>\n";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (get && seg.length == 1 && !seg[0].isEmpty() && p.containsKey("w")) {
            String w = p.get("w");
            boolean ok = w.matches("\\d+") && png("splash", w);
            json(ex, 200, "{\"image\":" + q(ok ? base + "splash/" + w + ".png" : "") + "}");
        } else {
            json(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    static boolean png(String kind, String n) {
        return Files.isRegularFile(DATA.resolve(kind + "_" + n + ".png"));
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

    /** The filtered row with most keyword hits (+1 if its title holds the query); ties go to the first. */
    static String search(String text, String grade, String subject, String words, String base) throws IOException {
        String lq = text.trim().toLowerCase(Locale.ROOT);
        String[] best = null;
        int bestScore = 0;
        for (String[] r : rows("bank.tsv")) {
            if (r.length < 8 || !pass(grade, r[2]) || !pass(subject, r[3]) || !pass(words, r[4])) continue;
            int score = lq.isEmpty() || r[6].toLowerCase(Locale.ROOT).contains(lq) ? 1 : 0;
            for (String k : r[5].split(","))
                if (!lq.isEmpty() && !k.trim().isEmpty() && lq.contains(k.trim().toLowerCase(Locale.ROOT))) score++;
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        if (best == null) return "{}";
        String id = best[0].trim();
        return "{\"id\":" + id + ",\"srcUrl\":" + q(base + "page/" + id) + ",\"subjectId\":"
                + ("composition".equals(best[1].trim()) ? 2 : 1) + ",\"content\":" + q(best[6]) + "}";
    }

    static boolean pass(String filter, String value) {
        return filter.isEmpty() || filter.equals(value.trim());
    }

    static String[] item(String id) throws IOException {
        for (String[] r : rows("bank.tsv")) if (r.length >= 8 && r[0].trim().equals(id)) return r;
        return null;
    }

    /** Runs tesseract on the image; "" when it is not installed, fails or takes over 20 s. */
    static String ocr(byte[] image) throws Exception {
        Path out = Files.createTempFile("apiserver", ".txt");
        try {
            Process pr = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "eng")
                    .redirectOutput(out.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = pr.getOutputStream()) {
                in.write(image);
            }
            if (!pr.waitFor(20, TimeUnit.SECONDS)) { pr.destroyForcibly(); return ""; }
            return new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            Files.deleteIfExists(out);
        }
    }

    /** Rows of a tab-separated data file; blank lines and # comments skipped, literal \n in cells = newline. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file)))
            if (!line.trim().isEmpty() && !line.startsWith("#")) out.add(line.replace("\\n", "\n").split("\t", -1));
        return out;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static String avatarUrl(String base, String key) throws UnsupportedEncodingException {
        return base + "avatar/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20") + ".jpg";
    }

    /** JSON string literal. */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t"
                    : c < 0x20 || c == '\u2028' || c == '\u2029' ? String.format("\\u%04x", (int) c)
                    : String.valueOf(c));
        return b.append('"').toString();
    }

    /** HTML text escape. */
    static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
