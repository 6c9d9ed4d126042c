/*
 * Answers each HTTP request by running the first registered route whose method equals the
 * request's and whose regex matches the whole path; the constructor fills the route list before
 * the server starts. For a matched route, dispatch merges the query and body fields into one
 * Request. It takes the token from an "Authorization: Token" header, or else from a sessionid
 * cookie, and looks up the guardian in the in-memory sessions map that login fills. A route not
 * marked open answers 401 when no session matches. A thrown ApiError becomes a JSON body with
 * status 0 and its message, sent under that HTTP status, while handlers change the parsed seed in
 * place.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's backend, which can't be had here: a small HTTP server on loopback that
 * answers the endpoints the app calls from a seed file (stubs/server/seed.json) and from the state
 * the app's posts change. A guardian signs in with the seed's account and password and gets a
 * token; every other endpoint needs that token ("Authorization: Token ...") or the session cookie.
 * Tests and the start example run it in-process; `main` runs it alone: [port] [seed].
 */
public class BackendServer {
    private final HttpServer server;
    /** The seed, changed in place by the app's posts. */
    public final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    /** Each request received, as "METHOD /path?query", for a test or a run to look at. */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    interface Handler {
        Object handle(Request request) throws ApiError;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    /** An error answer: the HTTP status and the message the app shows. */
    static class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path groups, query and form or JSON fields, and the signed-in guardian. */
    static class Request {
        Matcher path;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        /** The bytes of each uploaded file, by form field. */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject guardian;
        String token;
        /** A new session to hand to the app as its cookie. */
        String session;

        String param(String name) {
            String value = params.get(name);
            if (value == null && json.has(name) && !json.get(name).isJsonNull()) {
                value = json.get(name).getAsString();
            }
            return value;
        }

        long id(int group) {
            return Long.parseLong(path.group(group));
        }
    }

    public BackendServer(String seedPath, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        register();
        new FinanceApi(this).register();
        new GiroApi(this).register();
        new SurveyApi(this).register();
        new HomeApi(this).register();
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 1 ? args[1] : "stubs/server/seed.json",
                args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Files the app downloads or uploaded, by name under /files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    void openRoute(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** A body that is not JSON: a file or a page. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private void register() {
        routes.add(new Route("POST", "/api/app/login/", true, this::login));
        route("POST", "/api/app/logout/", r -> {
            sessions.remove(r.token);
            return ok("msg", new JsonPrimitive("Logged out"));
        });
        openRoute("GET", "/files/(.+)", r -> {
            byte[] file = files.get(r.path.group(1));
            if (file == null) {
                throw new ApiError(404, "No such file");
            }
            return new Raw(r.path.group(1).endsWith(".pdf") ? "application/pdf" : "application/octet-stream", file);
        });
        routes.add(new Route("POST", "/api/android/unregister/", true, r -> {
            data.getAsJsonArray("unregistered_devices").add(r.param("device_id"));
            return ok("msg", new JsonPrimitive("Unregistered"));
        }));
        route("POST", "/api/app/change_password/", r -> {
            if (!r.guardian.get("password").getAsString().equals(r.param("old_password"))) {
                throw new ApiError(400, "The old password is wrong");
            }
            r.guardian.addProperty("password", r.param("new_password"));
            return ok("msg", new JsonPrimitive("Password changed"));
        });
        route("GET", "/api/guardian/profile/(\\d+)/", r -> profile(own(r)));
        route("POST", "/api/guardian/profile/(\\d+)/", r -> {
            JsonObject guardian = own(r);
            for (String key : new String[]{"name", "contact_no", "email", "address"}) {
                if (r.param(key) != null) {
                    guardian.addProperty(key, r.param(key));
                }
            }
            return profile(guardian);
        });
        route("GET", "/api/attendance/qrcode/", r ->
                ok("qrcode", new JsonPrimitive("pickup:" + r.guardian.get("id").getAsLong() + ":" + r.token.substring(0, 8))));
        route("GET", "/api/android/last_version_history/", r -> {
            JsonElement version = data.getAsJsonObject("app_versions").get(String.valueOf(r.param("bag_name")));
            if (version == null) {
                JsonObject none = new JsonObject();
                none.addProperty("status", 0);
                none.addProperty("msg", "No such app");
                return none;
            }
            return ok("data", version);
        });
        // The stand-in has no translator: a translation answers the text as it came.
        route("POST", "/api/translate/", r -> ok("data", new JsonPrimitive(String.valueOf(r.param("text")))));
        route("GET", "/api/air_quality/", r -> {
            JsonElement reading = data.getAsJsonObject("air_quality").get(String.valueOf(r.param("position")));
            if (reading == null) {
                throw new ApiError(404, "No reading for " + r.param("position"));
            }
            return ok("data", reading);
        });
    }

    // ---- endpoints

    private Object login(Request r) throws ApiError {
        for (JsonElement element : data.getAsJsonArray("guardians")) {
            JsonObject guardian = element.getAsJsonObject();
            if (guardian.get("username").getAsString().equals(r.param("username"))) {
                if (!guardian.get("password").getAsString().equals(r.param("password"))) {
                    break;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, guardian);
                r.session = token;
                JsonObject user = guardian.deepCopy();
                user.remove("password");
                user.remove("children");
                JsonObject answer = ok("token", new JsonPrimitive(token));
                answer.add("currency_symbol", data.getAsJsonObject("school").get("currency_symbol"));
                answer.add("user", user);
                answer.add("children", childrenOf(guardian));
                return answer;
            }
        }
        throw new ApiError(400, "Wrong account or password");
    }

    /** The guardian of the path's id, which must be the signed-in one. */
    private JsonObject own(Request r) throws ApiError {
        if (r.id(1) != r.guardian.get("id").getAsLong()) {
            throw new ApiError(404, "No such guardian");
        }
        return r.guardian;
    }

    private static JsonObject profile(JsonObject guardian) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"name", "contact_no", "email", "address"}) {
            profile.add(key, guardian.get(key));
        }
        return profile;
    }

    // ---- helpers

    JsonArray childrenOf(JsonObject guardian) {
        JsonArray children = new JsonArray();
        for (JsonElement id : guardian.getAsJsonArray("children")) {
            children.add(byId("children", id.getAsLong()));
        }
        return children;
    }

    /** The ids of the signed-in guardian's children, or only the one param names (404 if not theirs). */
    java.util.Set<Long> students(Request r, String param) throws ApiError {
        java.util.Set<Long> ids = new java.util.LinkedHashSet<>();
        for (JsonElement id : r.guardian.getAsJsonArray("children")) {
            ids.add(id.getAsLong());
        }
        String only = r.param(param);
        if (only != null) {
            if (!ids.contains(Long.parseLong(only))) {
                throw new ApiError(404, "No such student");
            }
            ids.retainAll(Collections.singleton(Long.parseLong(only)));
        }
        return ids;
    }

    /** The rows of a collection that belong to these students. */
    JsonArray of(String collection, java.util.Set<Long> students) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(collection)) {
            if (students.contains(row.getAsJsonObject().get("student").getAsLong())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A page of rows as {"count", "results"}: "page" is 1-based and "size" defaults to 10. */
    static JsonObject page(Request r, JsonArray rows) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("size") == null ? 10 : Integer.parseInt(r.param("size"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            results.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", rows.size());
        answer.add("results", results);
        return answer;
    }

    /** Keeps a one-page PDF that shows these lines, and answers its address. */
    String pdf(String name, String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("(", "[").replace(")", "]")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        files.put(name, pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return url() + "/files/" + name;
    }

    JsonObject byId(String collection, long id) {
        for (JsonElement element : data.getAsJsonArray(collection)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add(key, value);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        received.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        int status = 200;
        Object answer;
        try {
            Request request = new Request();
            answer = dispatch(exchange, path, query, request);
            if (request.session != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + request.session + "; Path=/");
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", 0);
            error.addProperty("msg", e.getMessage());
            answer = error;
        }
        byte[] body = answer instanceof Raw ? ((Raw) answer).body : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof Raw ? ((Raw) answer).type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(HttpExchange exchange, String path, String query, Request request) throws IOException, ApiError {
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            request.path = matcher;
            parseForm(query, request.params);
            readBody(exchange, request);
            request.token = token(exchange);
            request.guardian = sessions.get(request.token);
            if (!route.open && request.guardian == null) {
                throw new ApiError(401, "Please sign in");
            }
            return route.handler.handle(request);
        }
        throw new ApiError(404, "Not found: " + path);
    }

    private static String token(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Token ")) {
            return authorization.substring(6);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher session = Pattern.compile("sessionid=([^;]+)").matcher(cookie == null ? "" : cookie);
        return session.find() ? session.group(1) : "";
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/json")) {
            request.json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(bytes, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(Pattern.quote(boundary))) {
                Matcher name = Pattern.compile("name=\"([^\"]+)\"(; filename=\"([^\"]*)\")?").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (name.find() && start >= 0) {
                    String value = part.substring(start + 4, part.length() - 2);
                    if (name.group(3) != null) {
                        request.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                        request.params.put(name.group(1), name.group(3));
                    } else {
                        request.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
