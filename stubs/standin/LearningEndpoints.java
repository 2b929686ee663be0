/*
 * Stand-in for the app server's AI follow-read service (not available here): an AI there transcribes the user's
 * recorded reading (ai/transcribeProfile), comments on and scores it against the example sentence
 * (ai/guideFollowRead), and writes an example sentence for vocabulary words (ai/makeSentence). No served package
 * recognises speech, so this plain stand-in computes its answers from the request: the transcription reports the
 * length of the uploaded MP3 (from its frame headers), the score is the share of the example sentence's words found
 * in the transcribed text, and the example sentence is built from the given words.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class LearningEndpoints {

    private LearningEndpoints() {
    }

    /** POST ai/transcribeProfile (multipart, one file part): {text, language} for the uploaded MP3. */
    static String transcribeProfile(String contentType, byte[] body) {
        byte[] file = firstPart(contentType, body);
        if (file == null || file.length == 0) return StandInServer.result(400, "no audio file", "null");
        int[] frames = mp3Frames(file);
        if (frames[0] == 0) return StandInServer.result(400, "not an MP3 file", "null");
        double seconds = (double) frames[0] * frames[1] / frames[2];
        JsonObject data = new JsonObject();
        data.addProperty("text", String.format(Locale.ROOT, "%.1f seconds of audio in %d frames", seconds, frames[0]));
        data.addProperty("language", "");
        return StandInServer.result(200, "ok", data.toString());
    }

    /** POST ai/guideFollowRead {exampleSentence, language, targetLanguage, autoAssist, sentence}: score and comments. */
    static String guideFollowRead(byte[] body) {
        JsonObject request = json(body);
        String example = text(request, "exampleSentence");
        String spoken = text(request, "sentence");
        if (example.isEmpty()) return StandInServer.result(400, "exampleSentence is empty", "null");
        Set<String> expected = words(example);
        Set<String> heard = words(spoken);
        List<String> missing = new ArrayList<>();
        for (String w : expected) if (!heard.contains(w)) missing.add(w);
        int score = expected.isEmpty() ? 0 : Math.round(100f * (expected.size() - missing.size()) / expected.size());
        JsonObject data = new JsonObject();
        data.addProperty("recognizedText", spoken);
        data.addProperty("nativenessScore", score);
        data.addProperty("followReadStatus", score >= 60 ? "passed" : "retry");
        data.addProperty("comment", "You read " + (expected.size() - missing.size()) + " of " + expected.size() + " words.");
        data.addProperty("pronunciationComment", missing.isEmpty() ? "Every word was heard."
                : "Not heard: " + String.join(", ", missing));
        data.addProperty("explanation", "\"" + example + "\" (" + text(request, "language") + " → "
                + text(request, "targetLanguage") + ")");
        data.addProperty("grammarStatus", "ok");
        return StandInServer.result(200, "ok", data.toString());
    }

    /** POST ai/makeSentence {words, targetLanguage, language}: an example sentence with the words. */
    static String makeSentence(byte[] body) {
        JsonObject request = json(body);
        List<String> given = new ArrayList<>();
        if (request.has("words") && request.get("words").isJsonArray()) {
            for (JsonElement w : request.getAsJsonArray("words")) {
                if (!w.isJsonNull() && !w.getAsString().trim().isEmpty()) given.add(w.getAsString().trim());
            }
        }
        if (given.isEmpty()) return StandInServer.result(400, "words is empty", "null");
        JsonObject data = new JsonObject();
        data.addProperty("sentence", "I can say " + String.join(" and ", given) + " today.");
        data.addProperty("translation", "[" + text(request, "targetLanguage") + "] " + String.join(", ", given));
        return StandInServer.result(200, "ok", data.toString());
    }

    /**
     * Counts the MPEG audio frames: {frames, samples per frame, sample rate}, following each header's frame length.
     */
    static int[] mp3Frames(byte[] mp3) {
        final int[][] bitrates = {
                {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},  // MPEG-1 layer III
                {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};    // MPEG-2/2.5 layer III
        final int[][] rates = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};
        int frames = 0, samples = 1152, rate = 1;
        int i = 0;
        while (i + 4 <= mp3.length) {
            int b1 = mp3[i + 1] & 0xFF, b2 = mp3[i + 2] & 0xFF;
            int version = (b1 >> 3) & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            boolean sync = (mp3[i] & 0xFF) == 0xFF && (b1 & 0xE0) == 0xE0 && ((b1 >> 1) & 3) == 1 && version != 1;
            int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
            if (!sync || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                i++;
                continue;
            }
            boolean mpeg1 = version == 3;
            rate = rates[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
            samples = mpeg1 ? 1152 : 576;
            int length = (samples / 8) * bitrates[mpeg1 ? 0 : 1][bitrateIndex] * 1000 / rate + ((b2 >> 1) & 1);
            frames++;
            i += Math.max(length, 4);
        }
        return new int[] {frames, samples, rate};
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] firstPart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        if (start < 0) return null;
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0) return null;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
        if (end < 0) return null;
        byte[] part = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Set<String> words(String sentence) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : sentence.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
