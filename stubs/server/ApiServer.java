// Stand-in for the app's server, which can't be had here: a small working replacement on the JDK's
// own HTTP server, bound to 127.0.0.1, with users and credits in memory. It answers every page of
// the protocol in ../shared/design.md and prints one line a request: page, fields, reply.
// Run: java stubs/server/ApiServer.java PORT [START_CREDITS]
// and point the app at it with -Dmakemoney.api=http://127.0.0.1:PORT/

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final long HALF_HOUR = 1800_000, DAY = 86400_000;
    static final int VIDEOS_A_DAY = 10;
    static final Map<String, Long> PAYOUT_COSTS = Map.of("20", 7500L, "40", 14500L, "80", 28500L, "150", 52500L);

    static class User {
        final String id, email;
        long credits, lastCoins = -1, lastDaily = -1;
        LocalDate videoDay;
        int videos;

        User(String id, String email, long credits) {
            this.id = id;
            this.email = email;
            this.credits = credits;
        }

        int videosToday() {
            if (!LocalDate.now().equals(videoDay)) {
                videoDay = LocalDate.now();
                videos = 0;
            }
            return videos;
        }
    }

    static final List<User> users = new ArrayList<>();
    static final Map<String, User> byEmail = new HashMap<>();
    static long startCredits;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        startCredits = args.length > 1 ? Long.parseLong(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Without an executor every request runs on the one dispatcher thread, one at a time.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> fields = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String reply = "POST".equals(exchange.getRequestMethod()) ? reply(page, fields) : null;
            byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            System.out.println(page + " " + fields + " -> " + (reply == null ? "404" : reply));
        });
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port + "/, new accounts start with " + startCredits + " credits");
    }

    /**
     * The reply to one request, or null for a page that doesn't exist or a user that the page can't
     * answer for.
     */
    static String reply(String page, Map<String, String> fields) {
        long now = System.currentTimeMillis();
        String email = fields.get("email");
        switch (page) {
            case "check_email.php":
                return byEmail.containsKey(email) ? "1" : "0";
            case "create_user.php":
                if (email == null || byEmail.containsKey(email)) return "-1";
                User created = new User(String.valueOf(users.size() + 1), email, startCredits);
                users.add(created);
                byEmail.put(email, created);
                return created.id;
            case "stats.php":
                return "1";
        }
        // A known pair of id and e-mail address, else null.
        User u = byEmail.get(email);
        if (u != null && !u.id.equals(fields.get("id"))) u = null;
        switch (page) {
            case "login.php":
                return u == null ? "0" : "1";
            case "coins.php":
                return u == null ? "-1" : String.valueOf(u.credits);
            case "check_video.php":
                return u == null ? "0" : u.videosToday() < VIDEOS_A_DAY ? "1" : "2";
            case "video_reward.php":
                if (u == null) return "0";
                if (u.videosToday() >= VIDEOS_A_DAY) return "2";
                u.videos++;
                u.credits += 7;
                return "1";
            case "next_coins.php":
                if (u == null) return null;
                return u.lastCoins < 0 ? "1800" : String.valueOf((now - u.lastCoins) / 1000);
            case "get_coins.php":
                if (u == null || u.lastCoins >= 0 && now - u.lastCoins < HALF_HOUR) return "0";
                u.lastCoins = now;
                u.credits += 10;
                return "1";
            case "daily_coins.php":
                if (u == null) return null;
                if (u.lastDaily < 0 || now - u.lastDaily >= DAY) return "86400";
                // The seconds left, rounded up and below 86400, which means ready.
                return String.valueOf(Math.min(86399, (DAY - (now - u.lastDaily) + 999) / 1000));
            case "get_daily.php":
                if (u == null || u.lastDaily >= 0 && now - u.lastDaily < DAY) return "0";
                u.lastDaily = now;
                u.credits += 30;
                return "1";
            case "payout.php":
                Long cost = PAYOUT_COSTS.get(fields.get("value"));
                if (u == null || cost == null || u.credits <= cost) return "0";
                u.credits -= cost;
                return "1";
            default:
                return null;
        }
    }
}
