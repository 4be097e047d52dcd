package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend at https://shop-app.example and for the postal-code service at
 * https://zip.e-2.jp, neither of which can be reached here. One HTTPS server on 127.0.0.1:443
 * answers both host names (the JVM that runs the app maps them to this machine with
 * -Djdk.net.hosts.file=stubs/hosts and trusts the build's self-signed certificate). It works on
 * in-memory state loaded from stub-data.json beside this file: members, sessions (a cookie set at
 * login), sign-ups, reminders, coupon and benefit use, points. Mail cannot be sent: the sign-up
 * and reminder links it would mail are logged and kept in an outbox.
 */
public final class StubServer {

    public static final String HOST = "https://shop-app.example";
    private static final String OK = "S00000";
    private static final String INVALID = "E11400";
    private static final String NOT_LOGGED_IN = "E00401";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/server/stub-data.json"));

    private static HttpsServer server;

    private static Map<String, Object> data;
    private static List<Map<String, Object>> members;
    private static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> signUps = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> reminders = new ConcurrentHashMap<>();
    private static final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private static int nextId;

    private interface Handler {
        Object handle(Request request) throws IOException;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    /**
     * Starts the server once per JVM with the keystore the build made (system properties
     * stub.keystore and stub.keystore.password), and loads the data afresh.
     */
    public static synchronized void startAndReset() throws Exception {
        if (server == null) {
            start(System.getProperty("stub.keystore"), System.getProperty("stub.keystore.password"), 443);
        }
        reset();
    }

    private static void start(String keystore, String password, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.start();
        System.out.println("[stub server] listening on 127.0.0.1:" + port);
    }

    /** Loads stub-data.json again and forgets every session, sign-up, reminder and mail. */
    @SuppressWarnings("unchecked")
    public static synchronized void reset() throws IOException {
        data = JSON.readValue(Files.readAllBytes(DATA), Map.class);
        members = (List<Map<String, Object>>) data.get("members");
        for (Map<String, Object> member : members) {
            member.put("coupon_uses", new HashMap<String, Object>());
            member.put("benefits", new ArrayList<Map<String, Object>>());
            member.put("coupon_histories", new ArrayList<Map<String, Object>>());
        }
        nextId = 1000;
        sessions.clear();
        signUps.clear();
        reminders.clear();
        outbox.clear();
    }

    /** The last link the server would have mailed, or null. */
    public static String lastMailedLink() {
        return outbox.isEmpty() ? null : outbox.get(outbox.size() - 1);
    }

    // ------------------------------------------------------------------ transport

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Object body;
        final HttpExchange exchange;
        String[] params = new String[0];

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            this.body = bytes.length == 0 ? null : JSON.readValue(bytes, Object.class);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            return body instanceof Map ? (Map<String, Object>) body : new HashMap<>();
        }

        Map<String, Object> member() {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv[0].equals("session") && kv.length > 1) {
                        return sessions.get(kv[1]);
                    }
                }
            }
            return null;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            Object answer;
            synchronized (StubServer.class) {
                answer = host.startsWith("zip.e-2.jp") ? zipSearch(request) : route(request);
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object route(Request request) throws IOException {
        for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(key[1]).matcher(request.path);
            if (key[0].equals(request.method) && matcher.matches()) {
                request.params = new String[matcher.groupCount()];
                for (int i = 0; i < matcher.groupCount(); i++) {
                    request.params[i] = decode(matcher.group(i + 1));
                }
                return route.getValue().handle(request);
            }
        }
        return null;
    }

    private static Map<String, Object> result(String result, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    private static Map<String, Object> ok(Object data) {
        return result(OK, "", data);
    }

    private static Map<String, Object> invalid(String message, Map<String, String> errors) {
        Map<String, Object> body = result(INVALID, message, null);
        body.put("errors", errors);
        return body;
    }

    private static Map<String, Object> notLoggedIn() {
        return result(NOT_LOGGED_IN, "ログインしてください。", null);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        return o == null || str(o).isEmpty() ? 0 : Integer.parseInt(str(o));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        for (Map<String, Object> item : items) {
            if (str(item.get(key)).equals(str(value))) {
                return item;
            }
        }
        return null;
    }

    private static void mail(String to, String link) {
        outbox.add(link);
        System.out.println("[stub mail] to " + to + ": " + link);
    }

    private static String hash() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> login(Request request, Map<String, Object> member) {
        String session = hash();
        sessions.put(session, member);
        request.exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; Secure; HttpOnly");
        return member;
    }

    // ------------------------------------------------------------------ members

    static {
        ROUTES.put("POST /api/users/sign-up", r -> {
            String email = str(r.json().get("email"));
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return invalid("入力内容に誤りがあります。", Map.of("email", "メールアドレスを正しく入力してください。"));
            }
            if (find(members, "email", email) != null) {
                return invalid("入力内容に誤りがあります。", Map.of("email", "このメールアドレスは登録済みです。"));
            }
            String hash = hash();
            signUps.put(hash, email);
            mail(email, HOST + "/sign-up/" + hash);
            return result(OK, "登録用のメールを送信しました。", null);
        });
        ROUTES.put("GET /api/users/check-sign-up/.*?([^/]*)", r -> {
            String email = signUps.get(r.params[0]);
            return email == null ? result("E03404", "このURLは無効です。", null) : ok(Map.of("email", email));
        });
        ROUTES.put("POST /api/users/validate", r -> {
            Map<String, String> errors = validate(r.json(), r.member() == null);
            return errors.isEmpty() ? ok(null) : invalid("入力内容に誤りがあります。", errors);
        });
        ROUTES.put("POST /api/users/register", r -> {
            Map<String, Object> form = r.json();
            if (!signUps.containsValue(str(form.get("email")))) {
                return result("E04400", "仮登録が見つかりません。もう一度メールアドレスを登録してください。", null);
            }
            Map<String, String> errors = validate(form, true);
            if (!errors.isEmpty()) {
                return invalid("入力内容に誤りがあります。", errors);
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("id", nextId++);
            member.put("terms_version", data.get("terms_version"));
            member.put("point_history", new ArrayList<>());
            member.put("coupon_uses", new HashMap<String, Object>());
            member.put("benefits", new ArrayList<Map<String, Object>>());
            member.put("coupon_histories", new ArrayList<Map<String, Object>>());
            member.put("want_to_be_bsc", form.get("want_to_be_bsc"));
            member.put("bsc_id", num(form.get("want_to_be_bsc")) == 1 ? str(form.get("bsc_id"))
                    : String.format("%016d", Math.abs(new Random().nextLong()) % 10000000000000000L));
            store(member, form);
            members.add(member);
            signUps.values().remove(str(form.get("email")));
            login(r, member);
            return ok(Map.of("bsc_id", member.get("bsc_id")));
        });
        ROUTES.put("POST /api/users/login", r -> {
            Map<String, Object> member = find(members, "email", r.json().get("email"));
            if (member == null || !str(member.get("password")).equals(str(r.json().get("password")))) {
                return invalid("ログインできませんでした。", Map.of("password", "メールアドレスまたはパスワードが違います。"));
            }
            login(r, member);
            return ok(Map.of("bsc_id", member.get("bsc_id")));
        });
        ROUTES.put("GET /api/users/logout", r -> {
            sessions.values().remove(r.member());
            r.exchange.getResponseHeaders().add("Set-Cookie", "session=; Path=/; Max-Age=0");
            return ok(null);
        });
        ROUTES.put("POST /api/users/save-device-info", r -> r.member() == null ? notLoggedIn() : ok(null));
        ROUTES.put("GET /api/users/view", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            Map<String, Object> view = new LinkedHashMap<>(member);
            for (String hidden : new String[]{"password", "point_history", "coupon_uses", "benefits", "coupon_histories", "terms_version"}) {
                view.remove(hidden);
            }
            return ok(view);
        });
        ROUTES.put("POST /api/users/edit", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            Map<String, String> errors = validate(r.json(), false);
            if (!errors.isEmpty()) {
                return invalid("入力内容に誤りがあります。", errors);
            }
            store(member, r.json());
            return ok(null);
        });
        ROUTES.put("POST /api/users/withdraw", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            List<?> answers = (List<?>) r.json().getOrDefault("answer_id", List.of());
            if (answers.isEmpty()) {
                return result("E12400", "退会の理由を選んでください。", null);
            }
            if (answers.contains("99") && str(r.json().get("content")).isBlank()) {
                return invalid("入力内容に誤りがあります。", Map.of("content", "理由を入力してください。"));
            }
            members.remove(member);
            sessions.values().removeIf(m -> m == member);
            return result(OK, "退会しました。", null);
        });
        ROUTES.put("POST /api/users/reminder", r -> {
            Map<String, Object> form = r.json();
            Map<String, Object> member = find(members, "email", form.get("email"));
            Map<String, String> errors = new LinkedHashMap<>();
            if (member == null) {
                errors.put("email", "登録されていないメールアドレスです。");
            } else if ("birth".equals(form.get("remind"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> birth = (Map<String, Object>) form.getOrDefault("birth", Map.of());
                LocalDateTime born = LocalDateTime.parse(str(member.get("birth")), DATE_TIME);
                if (num(birth.get("year")) != born.getYear() || num(birth.get("month")) != born.getMonthValue()) {
                    errors.put("birth", "生年月が登録内容と一致しません。");
                }
            } else if ("zip".equals(form.get("remind"))) {
                if (!(str(form.get("zip1")) + str(form.get("zip2"))).equals(str(member.get("zip")))) {
                    errors.put("zip", "郵便番号が登録内容と一致しません。");
                }
            } else {
                errors.put("remind", "確認方法を選んでください。");
            }
            if (!errors.isEmpty()) {
                return invalid("入力内容に誤りがあります。", errors);
            }
            String hash = hash();
            reminders.put(hash, member);
            mail(str(member.get("email")), HOST + "/reset/" + hash);
            return result(OK, "パスワード再設定用のメールを送信しました。", null);
        });
        ROUTES.put("GET /api/users/check-reminder/([^/]*)", r ->
                reminders.containsKey(r.params[0]) ? ok(null) : result("E05404", "このURLは無効です。", null));
        ROUTES.put("POST /api/users/reset/([^/]*)", r -> {
            Map<String, Object> member = reminders.get(r.params[0]);
            if (member == null) {
                return result("E05404", "このURLは無効です。", null);
            }
            String password = str(r.json().get("password"));
            if (password.length() < 8) {
                return invalid("入力内容に誤りがあります。", Map.of("password", "パスワードは8文字以上で入力してください。"));
            }
            member.put("password", password);
            reminders.remove(r.params[0]);
            return result(OK, "パスワードを再設定しました。", null);
        });
        ROUTES.put("GET /api/shops", r -> ok(data.get("shops")));
        ROUTES.put("GET /api/shops/get_list", r -> {
            Map<String, Object> names = new LinkedHashMap<>();
            for (Map<String, Object> shop : list(data, "shops")) {
                names.put(str(shop.get("code")), shop.get("shop_name"));
            }
            return ok(names);
        });
    }

    /** The checks of the member form; password is optional when editing. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> validate(Map<String, Object> form, boolean registering) {
        Map<String, String> errors = new LinkedHashMap<>();
        if (!str(form.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "メールアドレスを正しく入力してください。");
        }
        String password = str(form.get("password"));
        if ((registering || !password.isEmpty()) && password.length() < 8) {
            errors.put("password", "パスワードは8文字以上で入力してください。");
        }
        if (str(form.get("name_kana")).isBlank()) {
            errors.put("name_kana", "お名前を入力してください。");
        }
        if (!str(form.get("tel")).matches("\\d{10,11}")) {
            errors.put("tel", "電話番号を10桁か11桁の数字で入力してください。");
        }
        if (form.get("sex") == null) {
            errors.put("sex", "性別を選んでください。");
        }
        Map<String, Object> birth = (Map<String, Object>) form.get("birth");
        if (registering && (birth == null || birth.get("year") == null || birth.get("month") == null)) {
            errors.put("birth", "生年月を選んでください。");
        }
        List<Map<String, Object>> families = (List<Map<String, Object>>) form.getOrDefault("families", List.of());
        for (int i = 0; i < families.size(); i++) {
            Map<String, Object> family = (Map<String, Object>) families.get(i).get("birth");
            if (family != null && (family.get("year") == null) != (family.get("month") == null)) {
                errors.put("families" + i, "年と月を両方選んでください。");
            }
        }
        if (!str(form.get("zip1")).matches("\\d{3}") || !str(form.get("zip2")).matches("\\d{4}")) {
            errors.put("zip", "郵便番号を7桁で入力してください。");
        }
        if (form.get("pref_id") == null) {
            errors.put("pref_id", "都道府県を選んでください。");
        }
        if (str(form.get("address")).isBlank()) {
            errors.put("address", "住所を入力してください。");
        }
        if (form.get("magazine_delivery_status") == null) {
            errors.put("magazine_delivery_status", "メールマガジンの希望を選んでください。");
        }
        if (registering && form.get("want_to_be_bsc") == null) {
            errors.put("want_to_be_bsc", "カードの有無を選んでください。");
        } else if (registering && num(form.get("want_to_be_bsc")) == 1 && !str(form.get("bsc_id")).matches("\\d{16}")) {
            errors.put("bsc_id", "カード番号を16桁の数字で入力してください。");
        }
        return errors;
    }

    /** Copies the member form into the member, in the shape /api/users/view answers. */
    @SuppressWarnings("unchecked")
    private static void store(Map<String, Object> member, Map<String, Object> form) {
        for (String key : new String[]{"email", "name_kana", "tel", "sex", "pref_id", "address", "magazine_delivery_status"}) {
            member.put(key, form.get(key));
        }
        if (!str(form.get("password")).isEmpty()) {
            member.put("password", form.get("password"));
        }
        member.put("zip", str(form.get("zip1")) + str(form.get("zip2")));
        Map<String, Object> birth = (Map<String, Object>) form.get("birth");
        if (birth != null && birth.get("year") != null && birth.get("month") != null) {
            member.put("birth", LocalDate.of(num(birth.get("year")), num(birth.get("month")), 1).atStartOfDay().format(DATE_TIME));
        }
        List<Map<String, Object>> families = new ArrayList<>();
        List<Map<String, Object>> known = (List<Map<String, Object>>) member.getOrDefault("families", List.of());
        families.addAll(known);
        for (Map<String, Object> family : (List<Map<String, Object>>) form.getOrDefault("families", List.of())) {
            Map<String, Object> b = (Map<String, Object>) family.get("birth");
            if (b != null && b.get("year") != null && b.get("month") != null && families.size() < 3) {
                families.add(Map.of("birth_year", b.get("year"), "birth_month", b.get("month")));
            }
        }
        member.put("families", families);
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Object shop : (List<Object>) form.getOrDefault("user_favolite_shops", List.of())) {
            if (shop instanceof Map && ((Map<String, Object>) shop).get("shop_id") != null) {
                shops.add(Map.of("shop_id", ((Map<String, Object>) shop).get("shop_id")));
            }
        }
        member.put("user_favolite_shops", shops);
    }

    private static Object zipSearch(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> code : list(data, "postal_codes")) {
            if (code.get("zipcode").equals(request.query.get("zipcode"))) {
                found.add(code);
            }
        }
        return Map.of("result", found);
    }

    // ------------------------------------------------------------------ content, coupons, points

    static {
        ROUTES.put("GET /api/url", r -> {
            Map<String, Object> urls = new LinkedHashMap<>();
            for (String page : new String[]{"contact", "corporate", "faq", "menu", "policy", "search"}) {
                urls.put(page, HOST + "/pages/" + page);
            }
            urls.put("rule", "pages/rule");
            urls.put("s3", HOST + "/images/");
            urls.put("share_android", "/pages/share");
            urls.put("share_ios", "/pages/share");
            urls.put("store_android", HOST + "/pages/store");
            urls.put("store_ios", HOST + "/pages/store");
            return ok(urls);
        });
        ROUTES.put("GET /pages/([a-z0-9]+)", r -> "<html><body><h1>" + r.params[0] + "</h1></body></html>");
        ROUTES.put("GET /images/([a-z]+)/.*", r -> png(r.params[0].hashCode()));
        ROUTES.put("GET /api/terms-of-use/check", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return result("E08400", "ログインしてください。", null);
            }
            return num(member.get("terms_version")) < num(data.get("terms_version"))
                    ? result("I08201", "会員規約が改定されました。", null) : ok(null);
        });
        ROUTES.put("POST /api/terms-of-use/agreement", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return result("E00501", "ログインしてください。", null);
            }
            member.put("terms_version", data.get("terms_version"));
            return ok(null);
        });
        ROUTES.put("GET /api/topics", r -> {
            List<Map<String, Object>> topics = topics(1);
            return topics.isEmpty() ? result("I01201", "お知らせはありません。", topics) : ok(topics);
        });
        ROUTES.put("GET /api/topics/emergency", r -> ok(topics(2)));
        ROUTES.put("GET /api/banners", r -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> banner : list(data, "banners")) {
                Map<String, Object> out = new LinkedHashMap<>(banner);
                out.put("coupons", find(list(data, "coupons"), "id", out.remove("coupon_id")));
                out.put("topics", find(list(data, "topics"), "id", out.remove("topic_id")));
                banners.add(out);
            }
            return ok(banners);
        });
        ROUTES.put("GET /api/users/status", r -> {
            Map<String, Object> member = r.member();
            return member == null ? result("E20400", "ログインしていません。", null) : ok(status(member));
        });
        ROUTES.put("GET /api/users/point/(\\d+)/(\\d+)", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> history = new ArrayList<>();
            int total = 0;
            for (Map<String, Object> entry : list(member, "point_history")) {
                total += num(entry.get("hist_point"));
                Map<String, Object> row = new LinkedHashMap<>(entry);
                row.put("id", history.size() + 1);
                row.put("hist_total", total);
                history.add(0, row);
            }
            List<Map<String, Object>> page = page(history, num(r.params[0]), num(r.params[1]));
            return page.isEmpty() ? result("I21201", "ポイント履歴はありません。", page) : ok(page);
        });
        ROUTES.put("GET /api/coupons", r -> {
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> coupon : list(data, "coupons")) {
                coupons.add(coupon(coupon, r.member()));
            }
            return ok(Map.of("coupons", coupons, "coupon_interval", data.get("coupon_interval")));
        });
        ROUTES.put("POST /api/coupons/use/(\\d+)", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> coupon = find(list(data, "coupons"), "id", r.params[0]);
            if (member == null) {
                return notLoggedIn();
            } else if (coupon == null) {
                return result("E06403", "このクーポンはありません。", null);
            }
            Map<String, Object> use = use(member, "coupon_uses", str(coupon.get("id")));
            if (num(use.get("count")) >= num(coupon.get("usage_limit"))) {
                return result("E06400", "このクーポンは使用済みです。", null);
            }
            use.put("count", num(use.get("count")) + 1);
            use.put("limit_time", LocalDateTime.now().plusMinutes(num(coupon.get("use_time_limit"))).format(DATE_TIME));
            list(member, "coupon_histories").add(0, Map.of("id", coupon.get("id"), "title", coupon.get("title"), "used", now()));
            return ok(coupon(coupon, member));
        });
        ROUTES.put("GET /api/coupons/use-histories", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> page = page(list(member, "coupon_histories"), num(r.query.get("page")), num(r.query.get("limit")));
            return result(page.isEmpty() ? "I36201" : OK, page.isEmpty() ? "利用履歴はありません。" : "", Map.of("histories", page));
        });
        ROUTES.put("GET /api/benefits", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> benefits = new ArrayList<>();
            for (Map<String, Object> benefit : benefits(member)) {
                benefits.add(benefitData(benefit, member));
            }
            return result(benefits.isEmpty() ? "I34201" : OK, "", Map.of("benefits", benefits, "coupon_interval", data.get("coupon_interval")));
        });
        ROUTES.put("GET /api/benefits/check/([^/]*)/(-?\\d+)", r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return notLoggedIn();
            }
            String since = r.params[0].replace(' ', 'T');
            boolean found = false;
            for (Map<String, Object> benefit : benefits(member)) {
                found |= num(benefit.get("count")) == 0 && str(benefit.get("created")).compareTo(since) > 0;
            }
            return ok(Map.of("benefit", found, "reset", points(member) < num(r.params[1])));
        });
        ROUTES.put("GET /api/benefits/get-point-text", r -> {
            int point = num(r.query.get("point"));
            Map<String, Object> step = find(list(data, "benefits"), "target_point", point);
            return ok(Map.of("title", point + "ポイント達成！",
                    "bold", step == null ? "特典を獲得しました" : str(step.get("name")) + "を獲得しました",
                    "body", "特典クーポン画面でご確認ください。"));
        });
        ROUTES.put("GET /api/benefits/coupon-choice/(\\d*)", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> benefit = member == null ? null : find(benefits(member), "user_benefit_id", r.params[0]);
            if (benefit == null || benefit.get("coupon_id") != null) {
                return result("E35404", "この特典はクーポンを選べません。", null);
            }
            Map<String, Object> step = step(benefit);
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> choice : list(step, "choices")) {
                Map<String, Object> coupon = new LinkedHashMap<>(choice);
                coupon.put("usage_started", benefit.get("created"));
                coupon.put("usage_ended", LocalDateTime.now().plusMonths(3).format(DATE_TIME));
                coupons.add(coupon);
            }
            return ok(List.of(Map.of("coupons", coupons, "name", step.get("name"), "target_point", step.get("target_point"),
                    "user_benefit_id", benefit.get("user_benefit_id"))));
        });
        ROUTES.put("POST /api/benefits/decide-coupon/", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> benefit = member == null ? null : find(benefits(member), "user_benefit_id", r.json().get("user_benefit_id"));
            if (benefit == null || benefit.get("coupon_id") != null || find(list(step(benefit), "choices"), "id", r.json().get("coupon_id")) == null) {
                return result("E35400", "このクーポンは選べません。", null);
            }
            benefit.put("coupon_id", r.json().get("coupon_id"));
            return ok(null);
        });
        ROUTES.put("POST /api/benefits/use", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> benefit = member == null ? null : find(benefits(member), "user_benefit_id", r.json().get("user_benefit_id"));
            if (benefit == null || benefit.get("coupon_id") == null || !str(benefit.get("coupon_id")).equals(str(r.json().get("coupon_id")))) {
                return result("E34401", "この特典は使えません。", null);
            } else if (num(benefit.get("count")) > 0) {
                return result("E34400", "この特典は使用済みです。", null);
            }
            benefit.put("count", 1);
            benefit.put("limit_time", LocalDateTime.now().plusMinutes(num(data.get("coupon_interval"))).format(DATE_TIME));
            return ok(benefitData(benefit, member));
        });
    }

    private static List<Map<String, Object>> topics(int type) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> topic : list(data, "topics")) {
            if (num(topic.get("type")) == type) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> str(b.get("started")).compareTo(str(a.get("started"))));
        return topics;
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> use(Map<String, Object> member, String kind, String id) {
        return (Map<String, Object>) ((Map<String, Object>) member.get(kind)).computeIfAbsent(id, k -> new HashMap<String, Object>());
    }

    /** A coupon as the member sees it: uses left, and the end of its showing time while in use. */
    private static Map<String, Object> coupon(Map<String, Object> coupon, Map<String, Object> member) {
        Map<String, Object> out = new LinkedHashMap<>(coupon);
        Map<String, Object> use = member == null ? Map.of() : use(member, "coupon_uses", str(coupon.get("id")));
        out.put("usage_cnt", num(coupon.get("usage_limit")) - num(use.get("count")));
        out.put("usage_limit_time", inUse(use) ? use.get("limit_time") : null);
        return out;
    }

    private static boolean inUse(Map<String, Object> use) {
        return use.get("limit_time") != null && str(use.get("limit_time")).compareTo(now()) > 0;
    }

    private static int points(Map<String, Object> member) {
        int total = 0;
        for (Map<String, Object> entry : list(member, "point_history")) {
            total += num(entry.get("hist_point"));
        }
        return total;
    }

    /** The member's benefits: one for each step of the ladder that the member's points reach. */
    private static List<Map<String, Object>> benefits(Map<String, Object> member) {
        List<Map<String, Object>> benefits = list(member, "benefits");
        for (Map<String, Object> step : list(data, "benefits")) {
            if (num(step.get("target_point")) <= points(member) && find(benefits, "step", step.get("id")) == null) {
                Map<String, Object> benefit = new HashMap<>();
                benefit.put("user_benefit_id", nextId++);
                benefit.put("step", step.get("id"));
                benefit.put("created", now());
                benefit.put("count", 0);
                List<Map<String, Object>> choices = list(step, "choices");
                benefit.put("coupon_id", choices.size() == 1 ? choices.get(0).get("id") : null);
                benefits.add(benefit);
            }
        }
        return benefits;
    }

    private static Map<String, Object> step(Map<String, Object> benefit) {
        return find(list(data, "benefits"), "id", benefit.get("step"));
    }

    /** A benefit in the app's shape: to be chosen (benefit_type 1) or its chosen coupon. */
    private static Map<String, Object> benefitData(Map<String, Object> benefit, Map<String, Object> member) {
        Map<String, Object> step = step(benefit);
        Map<String, Object> chosen = find(list(step, "choices"), "id", benefit.get("coupon_id"));
        Map<String, Object> out = new LinkedHashMap<>(chosen == null ? Map.of("id", step.get("id"), "title", step.get("name"),
                "filename", step.get("filename")) : chosen);
        out.put("benefit_type", chosen == null ? 1 : 2);
        out.put("user_benefit_id", benefit.get("user_benefit_id"));
        out.put("is_complimentary", 0);
        out.put("usage_limit", 1);
        out.put("usage_cnt", 1 - num(benefit.get("count")));
        out.put("usage_limit_time", inUse(benefit) ? benefit.get("limit_time") : null);
        out.put("use_time_limit", data.get("coupon_interval"));
        out.put("when_to_show", 1);
        out.put("posting_started", benefit.get("created"));
        out.put("usage_ended", LocalDateTime.now().plusMonths(3).format(DATE_TIME));
        out.put("modified", benefit.get("created"));
        return out;
    }

    private static Map<String, Object> status(Map<String, Object> member) {
        int points = points(member);
        Map<String, Object> stage = null;
        Integer next = null;
        for (Map<String, Object> s : list(data, "stages")) {
            if (num(s.get("from")) <= points) {
                stage = s;
            } else if (next == null) {
                next = num(s.get("from")) - points;
            }
        }
        // Points last a year from the month they were last earned in; a stage lasts to the end of
        // the next year.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        String lastEarned = "";
        for (Map<String, Object> entry : list(member, "point_history")) {
            lastEarned = str(entry.get("hist_day")).compareTo(lastEarned) > 0 ? str(entry.get("hist_day")) : lastEarned;
        }
        String pointEnd = lastEarned.isEmpty() ? "" : LocalDateTime.parse(lastEarned, DATE_TIME).toLocalDate().plusYears(1)
                .with(TemporalAdjusters.lastDayOfMonth()).format(day);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", "1");
        status.put("stage_now", stage.get("code"));
        status.put("stage_end", LocalDate.now().plusYears(1).with(TemporalAdjusters.lastDayOfYear()).format(day));
        status.put("passport_type", stage.get("passport_type"));
        status.put("point_end", pointEnd);
        status.put("point_next", next == null ? 0 : next);
        status.put("point_now", points);
        status.put("tokuten_new", List.of());
        status.put("tokuten_old", List.of());
        return status;
    }

    /** A small solid PNG placeholder, its colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (size * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (seed >> 16);
                raw[at + 1] = (byte) (seed >> 8);
                raw[at + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
