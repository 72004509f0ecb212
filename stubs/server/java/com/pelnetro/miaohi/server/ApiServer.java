/*
 * Stand-in for the app's API server, which can't be had here. It answers every method the app calls from the small
 * data file stubs/server/data.json, computing each answer from the request (paging, topic, sort order, periodical,
 * search), and serves the placeholder images of
 * stubs/server/img/. It listens on this machine only (127.0.0.1).
 */
package com.pelnetro.miaohi.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final File DIR = new File("stubs/server");
    private static ApiServer shared;

    private final HttpServer http;
    private final JsonObject fileData;
    private JsonObject data;

    public ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DIR, "data.json").toPath(), StandardCharsets.UTF_8)) {
            fileData = new Gson().fromJson(reader, JsonObject.class);
        }
        data = fileData;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** One server for the whole JVM, on a free port. */
    public static synchronized ApiServer startShared() throws IOException {
        if (shared == null) {
            shared = new ApiServer(0);
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves other data (a test's) until resetData. */
    public void setData(JsonObject data) {
        this.data = data;
    }

    public void resetData() {
        data = fileData;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/img/")) {
            File file = new File(DIR, path.substring(1));
            if (!file.isFile() || path.contains("..")) {
                send(exchange, 404, new byte[0], type);
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = path.endsWith(".gif") ? "image/gif" : "image/png";
        } else {
            JsonObject answer;
            try {
                answer = answer(path.substring(1), params(exchange));
            } catch (IllegalArgumentException e) {
                answer = failure(e.getMessage());
            }
            if (answer == null) {
                send(exchange, 404, new byte[0], type);
                return;
            }
            body = answer.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, body, type);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = bytes.toString("UTF-8") + (query == null ? "" : "&" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The answer to one method, or null when the method is unknown. */
    private JsonObject answer(String method, Map<String, String> params) {
        JsonObject result = new JsonObject();
        switch (method) {
            case "getmoretopic":
            case "gettopiclist":
                result.add("object_list", page(list("topics"), params));
                return ok(result);
            case "getpeoplelist":
                JsonObject people = data.getAsJsonObject("people");
                if (people == null) {
                    return failure("暂无达人秀");
                }
                result.add("people_module_name", people.get("people_module_name"));
                result.add("object_list", page(people.getAsJsonArray("object_list"), params));
                return ok(result);
            case "gettopicinfo":
                return topicInfo(params);
            case "getfollowlist":
                List<JsonElement> followed = new ArrayList<>();
                for (JsonElement user : list("users")) {
                    if (user.getAsJsonObject().get("followed").getAsBoolean()) {
                        followed.add(user);
                    }
                }
                result.add("object_list", page(followed, params));
                return ok(result);
            case "searchuser":
                String keyword = params.get("keyword") == null ? "" : params.get("keyword");
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement user : list("users")) {
                    if (user.getAsJsonObject().get("user_name").getAsString().contains(keyword)) {
                        found.add(user);
                    }
                }
                result.add("object_list", page(found, params));
                return ok(result);
            default:
                return null;
        }
    }

    private JsonObject topicInfo(Map<String, String> params) {
        String topicId = params.get("topic_id");
        JsonObject topic = null;
        for (JsonElement element : list("topics")) {
            if (element.getAsJsonObject().get("topic_id").getAsString().equals(topicId)) {
                topic = element.getAsJsonObject().deepCopy();
            }
        }
        if (topic == null) {
            return failure("话题不存在");
        }
        String periodicalId = params.get("periodical_id");
        if (periodicalId == null && topic.has("periodical_list") && topic.getAsJsonArray("periodical_list").size() > 0) {
            // 期刊话题默认是最新一期（列表第一期）的作品
            periodicalId = topic.getAsJsonArray("periodical_list").get(0).getAsJsonObject().get("periodical_id").getAsString();
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement element : list("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("topic_id").getAsString().equals(topicId)
                    && (periodicalId == null || periodicalId.equals(string(item, "periodical_id")))) {
                items.add(item);
            }
        }
        String sortType = params.get("sort_type");
        if ("1".equals(sortType)) {
            items.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get("praise_count").getAsLong()).reversed());
        } else if ("2".equals(sortType)) {
            items.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get("upload_time").getAsLong()).reversed());
        }
        topic.add("object_list", page(items, params));
        return ok(topic);
    }

    private List<JsonElement> list(String name) {
        List<JsonElement> list = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null) {
            array.forEach(list::add);
        }
        return list;
    }

    private static JsonArray page(Iterable<JsonElement> all, Map<String, String> params) {
        int index;
        int size;
        try {
            index = Integer.parseInt(params.get("page_index"));
            size = Integer.parseInt(params.get("page_size"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("分页参数错误");
        }
        if (index < 0 || size <= 0) {
            throw new IllegalArgumentException("分页参数错误");
        }
        JsonArray page = new JsonArray();
        int i = 0;
        for (JsonElement element : all) {
            if (i >= index * size && i < (index + 1) * size) {
                page.add(element);
            }
            i++;
        }
        return page;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", message);
        return answer;
    }
}
