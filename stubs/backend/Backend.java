// Stand-in for the app's backend, which can't be had here. It answers on 127.0.0.1:8741 only the
// requests that carry the app's header: install and heartbeat reports, which it keeps and answers
// with a line made from the form, and the licence lookup, answered from licences.tsv beside it.
// Run from the project's root: java stubs/backend/Backend.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class Backend {
    static final List<Map<String, String>> reports = new ArrayList<>();
    static List<String> keys;
    static final List<String[]> licences = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("stubs/backend/licences.tsv"));
        keys = Arrays.asList(lines.get(0).split("\t"));
        for (String line : lines.subList(1, lines.size())) licences.add(line.split("\t"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8741), 0);
        server.createContext("/install", exchange -> report("install", exchange));
        server.createContext("/heartbeat", exchange -> report("heartbeat", exchange));
        server.createContext("/lookup", Backend::lookup);
        server.start();
        System.out.println("Backend stand-in listening on 127.0.0.1:8741");
    }

    /** The posted form, or null (and a refusal sent) when the request lacks the app's header. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        if (!"drivinglicencedetails_india".equals(exchange.getRequestHeaders().getFirst("prilador"))) {
            answer(exchange, 403, "{\"error\":\"Unknown app\"}");
            return null;
        }
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void report(String kind, HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (form == null) return;
        reports.add(form);
        answer(exchange, 200, kind + " " + reports.size() + " " + form);
    }

    static void lookup(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (form == null) return;
        String number = form.get("dl_num"), dob = form.get("dl_dob");
        for (String[] licence : licences) {
            if (licence[0].equalsIgnoreCase(number) && sameDay(licence[1], dob)) {
                StringJoiner json = new StringJoiner(",", "{", "}");
                for (int i = 0; i < keys.size(); i++) json.add(quote(keys.get(i)) + ":" + quote(licence[i]));
                answer(exchange, 200, json.toString());
                return;
            }
        }
        answer(exchange, 404, "{\"error\":" + quote("No licence matches DL number " + number + " and date of birth " + dob) + "}");
    }

    /** Dates are day-month-year: 5-3-1990 and 05-03-1990 are the same day. */
    static boolean sameDay(String a, String b) {
        try {
            return Arrays.equals(day(a), day(b));
        } catch (RuntimeException e) {
            return false;
        }
    }

    static int[] day(String date) {
        return Arrays.stream(date.trim().split("-")).mapToInt(Integer::parseInt).toArray();
    }

    static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
