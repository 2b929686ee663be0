/*
 * Stand-in for the app's AI tutor endpoints, which are not available here (no served package is a language tutor):
 *   POST api/ai/guideLanguage      the tutor's answer to one sentence (LanguageTutorRequest -> LanguageTutorVO)
 *   POST api/ai/transcribeProfile  the text of an uploaded recording (multipart "file" -> TranscribeProfileVO)
 * Plain stand-ins: every answer is computed from the request by fixed rules (an echo and transform of the sentence,
 * a capital-and-full-stop grammar rule, scores from its length), so the same request always gets the same answer.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class TutorEndpoint {

    private static final Gson GSON = new Gson();

    /** Casual words and the written form the "polish" rule puts in their place. */
    private static final String[][] POLISH = {
            {"wanna", "want to"}, {"gonna", "going to"}, {"want", "would like"}, {"yeah", "yes"}, {"ok", "all right"},
    };

    private TutorEndpoint() {
    }

    /** Returns the whole reply body: {"code","msg","data"} as the app's BaseHttpResult reads it. */
    static String guideLanguage(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        String sentence = StandInServer.text(request, "sentence").trim();
        if (sentence.isEmpty()) {
            return envelope(400, "sentence is empty", null);
        }
        String language = StandInServer.text(request, "language");
        String target = StandInServer.text(request, "targetLanguage");
        boolean autoAssist = request.has("autoAssist") && request.get("autoAssist").getAsBoolean();

        String corrected = Character.toUpperCase(sentence.charAt(0)) + sentence.substring(1);
        if (!corrected.matches(".*[.!?]$")) corrected = corrected + ".";
        boolean grammarOk = corrected.equals(sentence);
        String polished = polish(corrected);
        String[] words = sentence.split("[^\\p{L}\\p{N}']+");
        String topic = words.length == 0 ? sentence : words[words.length - 1];
        String question = "What else can you tell me about " + topic.toLowerCase(Locale.ROOT) + "?";
        String reply = "You said: " + corrected + " " + question;

        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("recognizedText", sentence);
        vo.put("translatedText", "[" + target + "] " + corrected);
        vo.put("grammarStatus", grammarOk ? "CORRECT" : "ERROR");
        vo.put("tagKey", grammarOk ? "POLISH" : "GRAMMAR_FIX");
        vo.put("explanation", grammarOk ? "The sentence is correct; the written form reads: " + polished
                : "A sentence starts with a capital letter and ends with a full stop.");
        vo.put("correctedText", corrected);
        vo.put("alternativeText", polished);
        vo.put("nativenessScore", Math.max(40, 100 - (grammarOk ? 0 : 20) - (polished.equals(corrected) ? 0 : 10)));
        vo.put("pronunciationScore", 60 + sentence.length() % 40);
        vo.put("reply", reply);
        vo.put("comment", "[" + language + "] " + reply);
        vo.put("pronunciationComment", "Pronunciation " + (60 + sentence.length() % 40) + " of 100");
        vo.put("expandQuestion", question);
        if (autoAssist) {
            vo.put("simpleAnswer", "Well, " + topic.toLowerCase(Locale.ROOT) + " is what I like.");
            vo.put("businessAnswer", "I would like to add a remark on " + topic.toLowerCase(Locale.ROOT) + ".");
        }
        return envelope(200, "ok", vo);
    }

    /**
     * The "text" of a 16 kHz mono 16-bit recording: its length and its mean level, which is what a stand-in can
     * know of speech. The multipart body is read as bytes; the part's payload follows the first blank line.
     */
    static String transcribeProfile(byte[] body) {
        int start = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'});
        int end = lastIndexOf(body, new byte[]{'\r', '\n', '-', '-'});
        if (start < 0 || end <= start + 4) {
            return envelope(400, "no audio", null);
        }
        int from = start + 4;
        int samples = (end - from) / 2;
        long sum = 0;
        for (int i = from; i + 1 < end; i += 2) {
            sum += Math.abs((short) ((body[i] & 0xff) | (body[i + 1] << 8)));
        }
        long level = samples == 0 ? 0 : sum / samples;
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("text", String.format(Locale.ROOT, "i spoke for %.1f seconds at level %d", samples / 16000.0, level));
        vo.put("language", "en-US");
        return envelope(200, "ok", vo);
    }

    private static String polish(String sentence) {
        String out = sentence;
        for (String[] pair : POLISH) {
            out = out.replaceAll("(?i)\\b" + pair[0] + "\\b", pair[1]);
        }
        return out.equals(sentence) ? "Actually, " + Character.toLowerCase(sentence.charAt(0)) + sentence.substring(1) : out;
    }

    private static String envelope(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return GSON.toJson(result);
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static int lastIndexOf(byte[] data, byte[] part) {
        outer:
        for (int i = data.length - part.length; i >= 0; i--) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
