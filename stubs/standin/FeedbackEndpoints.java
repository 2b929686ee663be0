/*
 * Stand-in for the app server's user-feedback service (not available here): it lists the problem types a user can
 * choose from and stores each feedback sent. A submission needs a known type and a non-blank content (code 400
 * otherwise); each stored one is answered with its number.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class FeedbackEndpoints {
    /** The types offered: type code and label. */
    private static final String[][] TYPES = {{"7", "Function problem"}, {"8", "Suggestion"}, {"1", "Other"}};

    /** The feedbacks received, in order, as their request bodies. */
    private static final List<JsonObject> SUBMITTED = new CopyOnWriteArrayList<>();

    private FeedbackEndpoints() {
    }

    /** GET feedback/types: [{label, type}]. */
    static String types() {
        StringBuilder data = new StringBuilder("[");
        for (String[] t : TYPES) {
            data.append(data.length() > 1 ? "," : "").append("{\"type\":\"").append(t[0])
                    .append("\",\"label\":\"").append(t[1]).append("\"}");
        }
        return StandInServer.result(200, "ok", data.append(']').toString());
    }

    /** POST feedback/submit {content, type, contactInfo}: stores it and answers its number. */
    static String submit(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String type = StandInServer.text(request, "type");
        boolean known = false;
        for (String[] t : TYPES) known |= t[0].equals(type);
        if (!known) return StandInServer.result(400, "unknown feedback type: " + type, "null");
        if (StandInServer.text(request, "content").trim().isEmpty()) return StandInServer.result(400, "content is empty", "null");
        SUBMITTED.add(request);
        return StandInServer.result(200, "ok", "\"" + SUBMITTED.size() + "\"");
    }
}
