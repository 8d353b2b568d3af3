// Part of the stand-in server (see StandInServer): one request, what it carries and its answer,
// in the two envelopes the app reads: BaseResponseV2 {data, error{code, message}, tid, ts} for
// the Retrofit 2 APIs and BaseResponse {resultCode, message, result} for the Retrofit 1 APIs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {

    public final StandInServer server;
    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> query;
    /** The {name} segments of the matched route. */
    public final Map<String, String> vars = new LinkedHashMap<>();
    public final byte[] body;

    Call(StandInServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body (Retrofit 2 @Body); an empty object when there is none. */
    public JsonObject json() {
        JsonElement element = body.length == 0 ? null : JsonParser.parseString(text());
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The form fields (Retrofit 1 @FormUrlEncoded @Field). */
    public Map<String, String> form() {
        return StandInServer.query(text());
    }

    /** A value of the query, else of the form, else of the JSON body; null when absent. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            return form().get(name);
        }
        if (type != null && type.startsWith("application/json")) {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return null;
    }

    /** The parts of a multipart body (Retrofit 1 @Multipart) by name: a text part's bytes or a file's. */
    public Map<String, byte[]> parts() {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : raw.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headerEnd < 0 ? "" : section.substring(0, headerEnd));
            if (name.find()) {
                String value = section.substring(headerEnd + 4);
                parts.put(name.group(1), value.substring(0, value.length() - (value.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The value of a request cookie, or null. */
    public String cookie(String name) {
        String header = header("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                for (HttpCookie cookie : HttpCookie.parse(part.trim())) {
                    if (cookie.getName().equals(name)) {
                        return cookie.getValue();
                    }
                }
            }
        }
        return null;
    }

    /** The user that the request's bearer token or session cookie belongs to, or null. */
    public Accounts.User user() {
        return server.accounts.userOf(this);
    }

    /** BaseResponseV2 with data. */
    public void data(Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", data);
        body.put("tid", Long.toHexString(System.nanoTime()));
        body.put("ts", System.currentTimeMillis());
        send(200, body);
    }

    /** BaseResponseV2 with an error {code, message}, under the HTTP status. */
    public void error(int status, int code, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("tid", Long.toHexString(System.nanoTime()));
        body.put("ts", System.currentTimeMillis());
        send(status, body);
    }

    /** BaseResponse (Retrofit 1) with resultCode 200 and the result. */
    public void result(Object result) throws IOException {
        resultCode(200, "", result);
    }

    /** BaseResponse (Retrofit 1) with the given resultCode and message, under HTTP 200. */
    public void resultCode(int resultCode, String message, Object result) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultCode", resultCode);
        body.put("message", message);
        body.put("result", result);
        send(200, body);
    }

    public void send(int status, Object body) throws IOException {
        byte[] bytes = server.gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
