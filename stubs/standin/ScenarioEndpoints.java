/*
 * Stand-in for the app server's practice-scenario service (not available here): an AI there writes a practice scene
 * from the words the vocabulary book sends, reports the generation task's status, and hands the finished scenes to the
 * app until it acknowledges them. This plain stand-in keeps the tasks in memory and builds each scene from the request
 * (title, sentences and tags from the given words); a task reports "generating" (20) on its first poll and "done"
 * (30) from the second on; listing returns the done scenes not yet acknowledged; syncStatus acknowledges ids.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ScenarioEndpoints {
    static final int STATUS_GENERATING = 20;
    static final int STATUS_DONE = 30;

    private static final class Task {
        final JsonObject scenario;
        int polls;
        boolean synced;

        Task(JsonObject scenario) {
            this.scenario = scenario;
        }
    }

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private long nextId = 1;

    /** POST practice/scenario/generate {language, targetLanguage, words}: the new task's id. */
    synchronized String generate(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        Set<String> words = new LinkedHashSet<>();
        if (request.has("words") && request.get("words").isJsonArray()) {
            for (JsonElement w : request.getAsJsonArray("words")) {
                if (!w.isJsonNull() && !w.getAsString().trim().isEmpty()) words.add(w.getAsString().trim());
            }
        }
        if (words.isEmpty()) return StandInServer.result(400, "words is empty", "null");
        String language = StandInServer.text(request, "language");
        String target = StandInServer.text(request, "targetLanguage");
        long id = nextId++;
        JsonArray sentences = new JsonArray();
        for (String w : words) {
            JsonObject s = new JsonObject();
            s.addProperty("original", "Can you use \"" + w + "\" in a sentence?");
            s.addProperty("translation", "[" + target + "] " + w);
            s.addProperty("tag", w);
            sentences.add(s);
        }
        List<String> head = new ArrayList<>(words).subList(0, Math.min(3, words.size()));
        JsonObject scenario = new JsonObject();
        scenario.addProperty("id", id);
        scenario.addProperty("title", "Practice " + id + ": " + String.join(", ", head));
        scenario.addProperty("words", String.join(",", words));
        scenario.addProperty("difficulty", words.size() <= 2 ? "easy" : words.size() <= 5 ? "medium" : "hard");
        scenario.addProperty("time", String.valueOf(words.size() * 2));
        scenario.add("sentence", sentences);
        scenario.addProperty("sentenceNum", sentences.size());
        scenario.addProperty("status", STATUS_GENERATING);
        scenario.addProperty("language", language);
        scenario.addProperty("targetLanguage", target);
        tasks.put(id, new Task(scenario));
        return StandInServer.result(200, "ok", String.valueOf(id));
    }

    /** GET practice/scenario/status?id=N: 20 on the first poll, 30 from the second on. */
    synchronized String status(String query) {
        Task task = null;
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("id=")) {
                    try {
                        task = tasks.get(Long.parseLong(part.substring(3)));
                    } catch (NumberFormatException ignored) {
                        // an id that is not a number names no task
                    }
                }
            }
        }
        if (task == null) return StandInServer.result(404, "no such task", "null");
        if (++task.polls >= 2) task.scenario.addProperty("status", STATUS_DONE);
        return StandInServer.result(200, "ok", task.scenario.get("status").toString());
    }

    /** GET practice/scenario/unsynced: the done scenes the app has not acknowledged. */
    synchronized String unsynced() {
        JsonArray out = new JsonArray();
        for (Task t : tasks.values()) {
            if (!t.synced && t.scenario.get("status").getAsInt() == STATUS_DONE) out.add(t.scenario);
        }
        return StandInServer.result(200, "ok", out.toString());
    }

    /** POST practice/scenario/syncStatus {ids}: acknowledges those scenes. */
    synchronized String syncStatus(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!request.has("ids") || !request.get("ids").isJsonArray()) return StandInServer.result(400, "ids is missing", "null");
        for (JsonElement id : request.getAsJsonArray("ids")) {
            Task t = tasks.get(id.getAsLong());
            if (t != null) t.synced = true;
        }
        return StandInServer.result(200, "ok", "null");
    }
}
