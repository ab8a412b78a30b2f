// Stand-in for the measuring host MeasureService posts to (measure.php, a host this machine cannot
// reach). It takes the form MeasureService posts (a = register | join | update_position | close,
// with access_key, sid, token and position "lat:lng:acc") and keeps each session with its two
// sides: red (the phone that registered) and blue (the phone that joined), each with its token and
// its last position. Answers are the JSON MeasureService parses: response_code (1 = success,
// 0 = error) and response_msg; sid and token for register and join; red and blue
// {status (1 = in the session), data "lat:lng:acc_yyyyMMddHHmmss" in GMT, or ""} for
// update_position. Start: java ... server.MeasureServer <port>.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class MeasureServer {
    private static final int OK = 1;
    private static final int ERROR = 0;

    private static class Side {
        String token;
        String position;
    }

    private static class Session {
        Side red = new Side();
        Side blue;
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new InetSocketAddress(Integer.parseInt(args[0])));
        System.out.println("Serving the measuring host on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server with no sessions on the address (port 0 = any free port); any path serves. */
    public static HttpServer start(InetSocketAddress address) throws IOException {
        final MeasureServer measure = new MeasureServer();
        return BaseApisServer.serve(address, "/", new BaseApisServer.FormAnswer() {
            @Override
            public JsonObject answer(String path, Map<String, String> form) {
                return measure.answer(form);
            }
        });
    }

    private JsonObject answer(Map<String, String> form) {
        String key = form.get("access_key");
        if (key == null || key.isEmpty()) {
            return result(ERROR, "Missing access key");
        }
        String action = String.valueOf(form.get("a"));
        if (action.equals("register")) {
            String sid;
            do {
                sid = String.valueOf(100000 + random.nextInt(900000));
            } while (sessions.containsKey(sid));
            Session session = new Session();
            session.red.token = BaseApisServer.token();
            sessions.put(sid, session);
            return auth(sid, session.red.token);
        }
        String sid = form.get("sid");
        Session session = sid == null ? null : sessions.get(sid.trim());
        if (session == null) {
            return result(ERROR, "Unknown or closed session");
        }
        if (action.equals("join")) {
            if (session.blue != null) {
                return result(ERROR, "The session already has two phones");
            }
            session.blue = new Side();
            session.blue.token = BaseApisServer.token();
            return auth(sid.trim(), session.blue.token);
        }
        Side side = sideOf(session, form.get("token"));
        if (side == null) {
            return result(ERROR, "Wrong token");
        }
        if (action.equals("close")) {
            sessions.remove(sid.trim());
            return result(OK, "Session closed");
        }
        if (!action.equals("update_position")) {
            return result(ERROR, "Unknown action");
        }
        String position = form.get("position");
        if (position != null) {
            if (!isPosition(position)) {
                return result(ERROR, "Bad position");
            }
            SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            side.position = position + "_" + gmt.format(new Date());
        }
        JsonObject answer = result(OK, "OK");
        answer.add("red", device(session.red));
        answer.add("blue", device(session.blue));
        return answer;
    }

    private static Side sideOf(Session session, String token) {
        if (token == null) {
            return null;
        }
        if (token.equals(session.red.token)) {
            return session.red;
        }
        return session.blue != null && token.equals(session.blue.token) ? session.blue : null;
    }

    /** "lat:lng:acc", three numbers with a latitude and longitude in range. */
    private static boolean isPosition(String position) {
        String[] parts = position.split(":", -1);
        try {
            double lat = Double.parseDouble(parts[0]);
            double lng = Double.parseDouble(parts[1]);
            Float.parseFloat(parts[2]);
            return parts.length == 3 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject device(Side side) {
        JsonObject device = new JsonObject();
        device.addProperty("status", side == null ? 0 : 1);
        device.addProperty("data", side == null || side.position == null ? "" : side.position);
        return device;
    }

    private static JsonObject auth(String sid, String token) {
        JsonObject answer = result(OK, "OK");
        answer.addProperty("sid", sid);
        answer.addProperty("token", token);
        return answer;
    }

    private static JsonObject result(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", code);
        answer.addProperty("response_msg", message);
        return answer;
    }
}
