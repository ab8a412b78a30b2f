// Stand-in for the app's server at BaseApis.HOST: every call BaseApis makes (user/login, register,
// forgot_password, share_point_group, get_share_point_group, update_points, commit_points), with
// users and shared point groups kept in memory, answered as {"code","message","data"} (code 200 =
// success), the form HttpResponse and RxUtil.handleResult read. Start: java ... BaseApisServer <port>.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseApisServer {
    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int CONFLICT = 409;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static class Account {
        int id;
        String name;
        String email;
        String password;
    }

    private static class Group {
        String id;
        String name;
        int ownerId;
        String inviteCode;
        JsonArray points;
        Set<Integer> members = new HashSet<>();
    }

    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Group> groupsById = new HashMap<>();
    private final Map<String, Group> groupsByCode = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new InetSocketAddress(Integer.parseInt(args[0])));
        System.out.println("Serving BaseApis on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server with no users on the address (port 0 = any free port). */
    public static HttpServer start(InetSocketAddress address) throws IOException {
        final BaseApisServer api = new BaseApisServer();
        return serve(address, "/user/", new FormAnswer() {
            @Override
            public JsonObject answer(String path, Map<String, String> form) {
                return api.answer(path.substring("/user/".length()), form);
            }
        });
    }

    /** Answers one form POST with JSON; null when the path names no call. */
    interface FormAnswer {
        JsonObject answer(String path, Map<String, String> form);
    }

    /**
     * Serves form POSTs under the path on the address (port 0 = any free port), one at a time:
     * 405 for another method, 404 when the answer is null, else the answer as JSON.
     */
    static HttpServer serve(InetSocketAddress address, String path, final FormAnswer forms) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        exchange.sendResponseHeaders(405, -1);
                        return;
                    }
                    Map<String, String> form = parseForm(exchange.getRequestBody());
                    JsonObject answer;
                    synchronized (forms) {
                        answer = forms.answer(exchange.getRequestURI().getPath(), form);
                    }
                    if (answer == null) {
                        exchange.sendResponseHeaders(NOT_FOUND, -1);
                        return;
                    }
                    sendJson(exchange, answer);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private JsonObject answer(String call, Map<String, String> form) {
        if (call.equals("register")) {
            return register(form);
        } else if (call.equals("login")) {
            return login(form);
        } else if (call.equals("forgot_password")) {
            return forgotPassword(form);
        } else if (call.equals("share_point_group") || call.equals("get_share_point_group")
                || call.equals("update_points") || call.equals("commit_points")) {
            Account account = accountsByToken.get(form.get("token"));
            if (account == null) {
                return answer(UNAUTHORIZED, "Phiên đăng nhập không hợp lệ, hãy đăng nhập lại", null);
            } else if (call.equals("share_point_group")) {
                return share(account, form);
            } else if (call.equals("get_share_point_group")) {
                return join(account, form);
            } else if (call.equals("update_points")) {
                return update(account, form);
            } else {
                return commit(account, form);
            }
        }
        return null;
    }

    /** Answers 200 with the JSON as the body. */
    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(OK, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private JsonObject register(Map<String, String> form) {
        String name = trim(form.get("name"));
        String email = trim(form.get("email")).toLowerCase();
        String password = form.get("password");
        if (name.isEmpty() || email.isEmpty() || password == null || password.isEmpty()) {
            return answer(BAD_REQUEST, "Hãy điền đủ họ tên, email và mật khẩu", null);
        }
        if (accountsByEmail.containsKey(email)) {
            return answer(CONFLICT, "Email này đã được đăng ký", null);
        }
        Account account = new Account();
        account.id = accountsByEmail.size() + 1;
        account.name = name;
        account.email = email;
        account.password = password;
        accountsByEmail.put(email, account);
        return answer(OK, "Đăng ký thành công", user(account));
    }

    private JsonObject login(Map<String, String> form) {
        Account account = accountsByEmail.get(trim(form.get("email")).toLowerCase());
        if (account == null || !account.password.equals(form.get("password"))) {
            return answer(UNAUTHORIZED, "Email hoặc mật khẩu không đúng", null);
        }
        return answer(OK, "Đăng nhập thành công", user(account));
    }

    /** Sets a new password and "mails" it: this stand-in prints the mail on its console. */
    private JsonObject forgotPassword(Map<String, String> form) {
        Account account = accountsByEmail.get(trim(form.get("email")).toLowerCase());
        if (account == null) {
            return answer(NOT_FOUND, "Không có tài khoản nào với email này", null);
        }
        account.password = randomCode(8);
        System.out.println("Mail to " + account.email + ": your new password is " + account.password);
        return answer(OK, "OK", new JsonPrimitive("Mật khẩu mới đã được gửi tới " + account.email));
    }

    /** Shares the caller's point group (or re-shares his own): stores its points, gives it an invite code. */
    private JsonObject share(Account account, Map<String, String> form) {
        String id = trim(form.get("id"));
        JsonArray points = parsePoints(form.get("points"));
        if (id.isEmpty() || points == null) {
            return answer(BAD_REQUEST, "Danh sách điểm không hợp lệ", null);
        }
        Group group = groupsById.get(id);
        if (group != null && group.ownerId != account.id) {
            return answer(FORBIDDEN, "Danh sách này thuộc người khác", null);
        }
        if (group == null) {
            group = new Group();
            group.id = id;
            group.ownerId = account.id;
            do {
                group.inviteCode = randomCode(6);
            } while (groupsByCode.containsKey(group.inviteCode));
            group.members.add(account.id);
            groupsById.put(id, group);
            groupsByCode.put(group.inviteCode, group);
        }
        group.name = form.get("name");
        group.points = points;
        return answer(OK, "OK", listMoc(group));
    }

    /** Joins the group of an invite code and hands over its points. */
    private JsonObject join(Account account, Map<String, String> form) {
        Group group = groupsByCode.get(trim(form.get("invite_code")));
        if (group == null) {
            return answer(NOT_FOUND, "Mã mời không đúng", null);
        }
        group.members.add(account.id);
        return answer(OK, "OK", pointsOf(group));
    }

    private JsonObject update(Account account, Map<String, String> form) {
        Group group = groupsById.get(trim(form.get("point_group_id")));
        if (group == null) {
            return answer(NOT_FOUND, "Không tìm thấy danh sách điểm", null);
        }
        if (!group.members.contains(account.id)) {
            return answer(FORBIDDEN, "Bạn chưa tham gia danh sách này", null);
        }
        return answer(OK, "OK", pointsOf(group));
    }

    /**
     * The owner's points replace the whole group (and its name); a member's replace only his own
     * points, those carrying his user_id.
     */
    private JsonObject commit(Account account, Map<String, String> form) {
        Group group = groupsById.get(trim(form.get("point_group_id")));
        JsonArray points = parsePoints(form.get("points"));
        if (group == null) {
            return answer(NOT_FOUND, "Không tìm thấy danh sách điểm", null);
        }
        if (!group.members.contains(account.id)) {
            return answer(FORBIDDEN, "Bạn chưa tham gia danh sách này", null);
        }
        if (points == null) {
            return answer(BAD_REQUEST, "Danh sách điểm không hợp lệ", null);
        }
        if (group.ownerId == account.id) {
            group.name = form.get("name");
            group.points = points;
        } else {
            for (Iterator<JsonElement> it = group.points.iterator(); it.hasNext(); ) {
                if (userIdOf(it.next()) == account.id) {
                    it.remove();
                }
            }
            for (JsonElement point : points) {
                if (userIdOf(point) == account.id) {
                    group.points.add(point);
                }
            }
        }
        return answer(OK, "OK", new JsonPrimitive("OK"));
    }

    private JsonObject user(Account account) {
        String token = token();
        accountsByToken.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        user.addProperty("auth_token", token);
        return user;
    }

    /** A new random token: 16 bytes in hex. */
    static String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static JsonObject listMoc(Group group) {
        JsonObject listMoc = new JsonObject();
        listMoc.addProperty("id", group.id);
        listMoc.addProperty("name", group.name);
        listMoc.addProperty("user_id", group.ownerId);
        listMoc.addProperty("invite_code", group.inviteCode);
        return listMoc;
    }

    private static JsonObject pointsOf(Group group) {
        JsonObject res = new JsonObject();
        res.add("points", group.points.deepCopy());
        res.add("list_moc", listMoc(group));
        return res;
    }

    private static int userIdOf(JsonElement point) {
        JsonElement id = point.getAsJsonObject().get("user_id");
        return id == null || id.isJsonNull() ? 0 : id.getAsInt();
    }

    private static JsonArray parsePoints(String json) {
        try {
            JsonElement points = JsonParser.parseString(json);
            return points.isJsonArray() ? points.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private String randomCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
