// Replacement for the app's own backend (RetrofitManager's base URLs) and for the object storage the
// update package is downloaded from (OSS GetObject, path style /bucket/key as the OSS SDK sends it
// for an IP endpoint). A small HTTP server on 127.0.0.1 answering from the data folder:
// <folder>/catalog.json (versions, courses, play history) and <folder>/<bucket>/<key> (objects).
package com.cyvabex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final int PAGE_SIZE = 10;
    private static final int AUDIO_SECONDS = 2;
    private static final int SAMPLE_RATE = 8000;
    private static final Gson GSON = new Gson();

    static class Catalog {
        List<Version> versions = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        Map<String, List<Integer>> history = new LinkedHashMap<>();
    }

    static class Version {
        int id;
        String edition, Msg, Url;
    }

    static class Course {
        int ID;
        String label, name, speaker, add_time, brief_introduction, grade, sort;
        List<String> items = new ArrayList<>();
    }

    private final File folder;
    private Catalog catalog;

    private BackendServer(File folder) throws IOException {
        this.folder = folder;
        load();
    }

    /** Read again for every request, so a changed catalog.json (e.g. another version list) counts at once. */
    private void load() throws IOException {
        try (Reader reader = new InputStreamReader(
                Files.newInputStream(new File(folder, "catalog.json").toPath()), StandardCharsets.UTF_8)) {
            catalog = GSON.fromJson(reader, Catalog.class);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static int start(int port, File folder) throws IOException {
        BackendServer backend = new BackendServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/com/cyvabex/backend/data");
        System.out.println("backend replacement on http://127.0.0.1:" + start(port, folder) + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            load();
            String path = exchange.getRequestURI().getPath();
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/api/Version/VersionUpdate")) {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(versions(host)));
            } else if (path.startsWith("/api/AudioFrequency/")) {
                JsonObject body = GSON.fromJson(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                int page = pageIndex(body);
                String name = path.substring("/api/AudioFrequency/".length());
                Object answer;
                if (name.equals("SearchByType")) {
                    answer = searchByType(text(body, "ID"), page, host);
                } else if (name.equals("SearchDetails")) {
                    answer = searchDetails(text(body, "ID"), page, host);
                } else if (name.equals("Search")) {
                    // The presenters take this answer as a String, so the JSON text goes out as a JSON string.
                    answer = GSON.toJson(search(body, page, host));
                } else if (name.equals("GetHistory")) {
                    answer = GSON.toJson(history(text(body, "Number"), page, host));
                } else {
                    send(exchange, 404, "text/plain", "no such call: " + name);
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            } else if (path.startsWith("/media/audio/")) {
                send(exchange, 200, "audio/wav", wav(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (path.startsWith("/media/img/")) {
                send(exchange, 200, "image/png", png(path.substring("/media/img/".length())));
            } else {
                getObject(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    private List<Map<String, Object>> versions(String host) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Version version : catalog.versions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Url", host + version.Url);
            item.put("edition", version.edition);
            item.put("Msg", version.Msg);
            item.put("id", version.id);
            list.add(item);
        }
        // Newest edition first: the version check compares only the first entry.
        list.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("edition")), Double.parseDouble((String) a.get("edition"))));
        return list;
    }

    private Map<String, Object> searchByType(String label, int page, String host) {
        List<Course> found = new ArrayList<>();
        for (Course course : catalog.courses) {
            if (course.label.equals(label)) found.add(course);
        }
        if (found.isEmpty()) return answer(404, new ArrayList<>(), "没有这个分类：" + label);
        return answer(courseRows(found, page, host), "没有更多课程了");
    }

    private Map<String, Object> search(JsonObject body, int page, String host) {
        String name = text(body, "Name"), sort = text(body, "sort"), grade = text(body, "grade"), label = text(body, "Label");
        List<Course> found = new ArrayList<>();
        for (Course course : catalog.courses) {
            if (course.name.contains(name) && (sort.isEmpty() || sort.equals(course.sort))
                    && (grade.isEmpty() || grade.equals(course.grade)) && (label.isEmpty() || label.equals(course.label))) {
                found.add(course);
            }
        }
        return answer(courseRows(found, page, host), "没有找到相关课程");
    }

    private Map<String, Object> searchDetails(String id, int page, String host) {
        for (Course course : catalog.courses) {
            if (String.valueOf(course.ID).equals(id)) {
                List<Integer> itemIds = new ArrayList<>();
                for (int number = 1; number <= course.items.size(); number++) itemIds.add(course.ID * 100 + number);
                return answer(itemRows(itemIds, page, host), "没有更多音频了");
            }
        }
        return answer(404, new ArrayList<>(), "没有这个课程：" + id);
    }

    private Map<String, Object> history(String number, int page, String host) {
        List<Integer> played = catalog.history.get(number);
        return answer(itemRows(played == null ? new ArrayList<>() : played, page, host), "暂无播放记录");
    }

    private static Map<String, Object> answer(List<Map<String, Object>> rows, String emptyMsg) {
        return rows.isEmpty() ? answer(201, rows, emptyMsg) : answer(200, rows, "成功");
    }

    private static Map<String, Object> answer(int code, List<Map<String, Object>> data, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("data", data);
        answer.put("msg", msg);
        return answer;
    }

    private static List<Map<String, Object>> courseRows(List<Course> courses, int page, String host) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int row = (page - 1) * PAGE_SIZE; row < Math.min(courses.size(), page * PAGE_SIZE); row++) {
            Course course = courses.get(row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Headlines", 0);
            data.put("Row", row + 1);
            data.put("add_time", course.add_time);
            data.put("brief_introduction", course.brief_introduction);
            data.put("click", 0);
            data.put("grade", course.grade);
            data.put("ID", course.ID);
            data.put("img", host + "/media/img/" + course.ID + ".png");
            data.put("label", course.label);
            data.put("name", course.name);
            data.put("number", course.items.size());
            data.put("sort", course.sort);
            data.put("speaker", course.speaker);
            data.put("type", "audio");
            data.put("user_id", 0);
            rows.add(data);
        }
        return rows;
    }

    /** An audio item's id is its course ID * 100 + its number within the course. */
    private List<Map<String, Object>> itemRows(List<Integer> itemIds, int page, String host) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int row = (page - 1) * PAGE_SIZE; row < Math.min(itemIds.size(), page * PAGE_SIZE); row++) {
            int id = itemIds.get(row);
            for (Course course : catalog.courses) {
                if (course.ID == id / 100 && id % 100 >= 1 && id % 100 <= course.items.size()) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("Row", row + 1);
                    data.put("add_time", course.add_time);
                    data.put("id", id);
                    data.put("main_id", course.ID);
                    data.put("name", course.items.get(id % 100 - 1));
                    data.put("number", id % 100);
                    data.put("time", String.format("00:%02d", AUDIO_SECONDS));
                    data.put("url", host + "/media/audio/" + id + ".wav");
                    rows.add(data);
                }
            }
        }
        return rows;
    }

    /** OSS GetObject: the object's bytes with their length, or the OSS error document NoSuchKey. */
    private void getObject(HttpExchange exchange, String path) throws IOException {
        File file = new File(folder, path);
        // Every method other than GET gets NoSuchKey here, even when the file exists. OSS answers
        // a HEAD request on an existing object as HeadObject, returning the object's headers.
        if (!exchange.getRequestMethod().equals("GET") || path.contains("..") || !file.isFile()) {
            // RequestId and HostId are fixed text here, whereas OSS gives each request its own id.
            // The Key element carries the whole path with the bucket, where OSS names only the
            // object key.
            send(exchange, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId>"
                    + "<Key>" + path + "</Key></Error>");
            return;
        }
        // A Range header is ignored: the whole object always comes back with status 200. OSS
        // answers a ranged GetObject with 206 and only the asked bytes. No ETag or Last-Modified
        // header is sent, unlike OSS.
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** A short tone, 8-bit mono PCM in a WAV container; its pitch follows the item id. */
    private static byte[] wav(int id) {
        int samples = SAMPLE_RATE * AUDIO_SECONDS;
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        double frequency = 220 + (id % 100) * 110;
        for (int i = 0; i < samples; i++) {
            wav[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
        }
        return wav;
    }

    /** A plain picture: one solid colour, chosen from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int pageIndex(JsonObject body) {
        try {
            return Math.max(1, Integer.parseInt(text(body, "PageIndex")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
