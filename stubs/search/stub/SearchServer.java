/*
 * Stand-in for the search pages the app reads: a channel's schedule, the radio programs on air and
 * the weekly ratings. An HTTP server on 127.0.0.1 that renders each page, in the shape the app's
 * selectors read, from the tab-separated files of a data folder (stubs/search/data by default):
 * schedule.txt (channel, HH:MM, title), radio.txt (channel, HH:MM, title) and ratings.txt
 * (category, title, broadcast, rating; a shorter line gives a row of fewer cells). A schedule is
 * one day that repeats, so it fills both the day before and today.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/search/data");

    private final HttpServer server;
    private final Path dir;

    public SearchServer(Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that stands for MainActivity.basicURL. */
    public String scheduleUrl() {
        return base() + "/search?w=tot&rtmaxcoll=B3T&q=";
    }

    /** The address that stands for MainActivity.naverURL. */
    public String naverUrl() {
        return base() + "/search.naver?";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String page;
        if (exchange.getRequestURI().getPath().equals("/search")) {
            page = schedule(params.getOrDefault("q", ""));
        } else if (params.getOrDefault("query", "").contains("라디오")) {
            page = radio();
        } else {
            page = ratings(params.getOrDefault("query", ""));
        }
        byte[] body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<String[]> read(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** The channel is the longest name in the data that ends the query before " 편성표". */
    private String schedule(String query) throws IOException {
        String asked = query.replaceFirst(" 편성표$", "");
        String channel = "";
        List<String[]> rows = read("schedule.txt");
        for (String[] row : rows) {
            if ((asked.equals(row[0]) || asked.endsWith(" " + row[0])) && row[0].length() > channel.length()) {
                channel = row[0];
            }
        }
        StringBuilder table = new StringBuilder("<table class=\"tbl\"><tbody>");
        for (int hour = 0; hour < 24; hour++) {
            StringBuilder programs = new StringBuilder();
            for (String[] row : rows) {
                if (row[0].equals(channel) && Integer.parseInt(row[1].substring(0, 2)) == hour) {
                    programs.append("<dl><dt class=\"tit\">").append(row[1].substring(3))
                            .append("</dt><dd><span>").append(row[2]).append("</span></dd></dl>");
                }
            }
            table.append("<tr><td id=\"channelBody").append(hour).append("_0\">").append(programs)
                    .append("</td><td id=\"channelBody").append(hour).append("_1\">").append(programs)
                    .append("</td></tr>");
        }
        return table.append("</tbody></table>").toString();
    }

    /** On air is a channel's last program started by now, or, before its first, its day's last. */
    private String radio() throws IOException {
        Map<String, List<String[]>> channels = new LinkedHashMap<>();
        for (String[] row : read("radio.txt")) {
            channels.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row);
        }
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        StringBuilder names = new StringBuilder("<div class=\"timeline_body\"><div class=\"list_left\"><ul>");
        StringBuilder items = new StringBuilder("<div class=\"timeline_box\"><div class=\"channel_list\">");
        for (Map.Entry<String, List<String[]>> channel : channels.entrySet()) {
            names.append("<li>").append(channel.getKey()).append("</li>");
            List<String[]> programs = channel.getValue();
            int onAir = programs.size() - 1;
            for (int i = 0; i < programs.size(); i++) {
                if (programs.get(i)[1].compareTo(now) <= 0) {
                    onAir = i;
                }
            }
            items.append("<div class=\"item\">");
            for (int i = 0; i < programs.size(); i++) {
                items.append("<div class=\"ind_program").append(i == onAir ? " on" : "")
                        .append("\"><span class=\"time\">").append(programs.get(i)[1])
                        .append("</span><span class=\"scm_ellipsis\">").append(programs.get(i)[2]).append("</span></div>");
            }
            items.append("</div>");
        }
        return names.append("</ul></div></div>").toString() + items.append("</div></div>");
    }

    /** The rows of the category the query names, ranked in file order, under last week's dates. */
    private String ratings(String query) throws IOException {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        StringBuilder page = new StringBuilder("<div class=\"date_setting\"><span>")
                .append(monday.format(format)).append(" ~ ").append(monday.plusDays(6).format(format))
                .append("</span></div><table class=\"tb_list\"><tbody>");
        int rank = 0;
        for (String[] row : read("ratings.txt")) {
            if (query.contains(row[0])) {
                page.append("<tr><td>").append(++rank).append("</td>");
                for (int i = 1; i < row.length; i++) {
                    page.append("<td>").append(row[i]).append("</td>");
                }
                page.append("</tr>");
            }
        }
        return page.append("</tbody></table>").toString();
    }
}
