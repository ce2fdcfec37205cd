// Stands in for the app's content server (the `hosts` string array: http://localhost:8765/), which can't be had here.
// A small HTTP server on loopback that answers the requests of app.net (POST, or GET) from the plain tab-separated
// tables in stubs/contentserver/data/ (tango, tango_yaku, question, unit_tango, unit_name, reibun_yaku; header line
// first), read on each request:
//   ""                                        the ping: 200
//   unitdata/<text>/<level>/<locale>/units.txt the units of unit_tango: text<TAB>level<TAB>unit<TAB>version (1)
//   unitdata/<text>/<level>/core/<unit>.zip    a zip built on request: tango.txt, question.txt, unit_tango.txt
//   unitdata/<text>/<level>/<locale>/<unit>.zip  unit_name.txt, tango_yaku.txt, reibun_yaku.txt of that locale
//   pronunciation/gojuon/<c>/<romaji>.ogg, pronunciation/<no/1000>/<(no%1000)/10>/<no><0-3>.ogg
//                                              a short silent sound (WAV: MediaPlayer tells the format by its content)
//   privacyPolicy/privacy_policy_<locale>     data/privacy_policy_<locale>.html
// Anything else: 404.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {

    private static final Path DATA = Paths.get("stubs", "contentserver", "data");
    private static final Pattern UNITS = Pattern.compile("unitdata/(\\d+)/(\\d+)/(\\w+)/units\\.txt");
    private static final Pattern UNIT = Pattern.compile("unitdata/(\\d+)/(\\d+)/(\\w+)/(\\d+)\\.zip");
    private static final Pattern KANA = Pattern.compile("pronunciation/gojuon/([a-z])/(\\1[a-z]*)\\.ogg");
    private static final Pattern WORD = Pattern.compile("pronunciation/(\\d+)/(\\d+)/(\\d+)([0-3])\\.ogg");
    private static final Pattern POLICY = Pattern.compile("privacyPolicy/privacy_policy_(\\w+)");

    private static HttpServer server;

    private ContentServer() {
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String method = exchange.getRequestMethod();
            byte[] body = method.equals("POST") || method.equals("GET") ? answer(path) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".zip") ? "application/zip"
                    : path.endsWith(".ogg") ? "audio/wav" : path.startsWith("privacyPolicy/")
                    ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static byte[] answer(String path) throws IOException {
        Matcher m;
        if (path.isEmpty()) {
            return new byte[0];
        } else if ((m = UNITS.matcher(path)).matches()) {
            return unitList(m.group(1), m.group(2));
        } else if ((m = UNIT.matcher(path)).matches()) {
            return unitZip(m.group(1), m.group(2), m.group(3), m.group(4));
        } else if (KANA.matcher(path).matches()) {
            return silence();
        } else if ((m = WORD.matcher(path)).matches()) {
            String word = m.group(3);
            int no = Integer.parseInt(word);
            int example = Integer.parseInt(m.group(4));
            boolean known = m.group(1).equals(Integer.toString(no / 1000))
                    && m.group(2).equals(Integer.toString(no % 1000 / 10))
                    && !rows("tango", r -> r[0].equals(word) && (example == 0 || !r[5 + 3 * example].isEmpty()))
                    .isEmpty();
            return known ? silence() : null;
        } else if ((m = POLICY.matcher(path)).matches()) {
            Path page = DATA.resolve("privacy_policy_" + m.group(1) + ".html");
            return Files.exists(page) ? Files.readAllBytes(page) : null;
        }
        return null;
    }

    // The units of a text and level, the same for "core" and every locale.
    private static byte[] unitList(String text, String level) throws IOException {
        Set<Integer> units = new TreeSet<>();
        for (String[] r : rows("unit_tango", r -> r[0].equals(text) && r[1].equals(level))) {
            units.add(Integer.parseInt(r[2]));
        }
        if (units.isEmpty()) {
            return null;
        }
        StringBuilder list = new StringBuilder();
        for (int unit : units) {
            list.append(text).append('\t').append(level).append('\t').append(unit).append("\t1\n");
        }
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] unitZip(String text, String level, String locale, String unit) throws IOException {
        Predicate<String[]> ofUnit = r -> r[0].equals(text) && r[1].equals(level) && r[2].equals(unit);
        Set<String> words = new HashSet<>();
        for (String[] r : rows("unit_tango", ofUnit)) {
            words.add(r[3]);
        }
        if (words.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (locale.equals("core")) {
                entry(zip, "tango", r -> words.contains(r[0]));
                entry(zip, "question", r -> words.contains(r[1]));
                entry(zip, "unit_tango", ofUnit);
            } else {
                // translations of the unit's words, of the words they share them with (link) and of the words that
                // meaning questions (10-19) offer as answer and choices
                Set<String> translated = new HashSet<>(words);
                for (String[] r : rows("tango", r -> words.contains(r[0]))) {
                    translated.add(r[18]);
                }
                for (String[] r : rows("question", r -> words.contains(r[1]) && r[2].matches("1\\d"))) {
                    for (int i = 4; i < 13; i++) {
                        translated.add(r[i]);
                    }
                }
                entry(zip, "unit_name", r -> ofUnit.test(r) && r[3].equals(locale));
                entry(zip, "tango_yaku", r -> translated.contains(r[0]) && r[1].equals(locale));
                entry(zip, "reibun_yaku", r -> words.contains(r[0]) && r[1].equals(locale));
            }
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String table, Predicate<String[]> filter) throws IOException {
        StringBuilder text = new StringBuilder(Files.readAllLines(DATA.resolve(table + ".tsv")).get(0)).append('\n');
        for (String[] r : rows(table, filter)) {
            text.append(String.join("\t", r)).append('\n');
        }
        zip.putNextEntry(new ZipEntry(table + ".txt"));
        zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static List<String[]> rows(String table, Predicate<String[]> filter) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(DATA.resolve(table + ".tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] r = line.split("\t", -1);
            if (!line.isEmpty() && filter.test(r)) {
                rows.add(r);
            }
        }
        return rows;
    }

    // 0.1 s of silence: a WAV file, 8 kHz, mono, 8 bit.
    private static byte[] silence() {
        int samples = 800;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        int32(wav, 36 + samples);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        int32(wav, 16);
        int32(wav, 1 | 1 << 16); // PCM, one channel
        int32(wav, 8000); // samples a second
        int32(wav, 8000); // bytes a second
        int32(wav, 1 | 8 << 16); // one byte a sample, 8 bits
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        int32(wav, samples);
        for (int i = 0; i < samples; i++) {
            wav.write(0x80);
        }
        return wav.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >>> 8 * i);
        }
    }
}
