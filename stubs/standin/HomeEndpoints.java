/*
 * Stand-in for the app server's AI word-detail service (ai/generateWordDetails, not available here): an AI there
 * translates a word of a sentence, gives its phonetic symbols and reads it aloud. This plain stand-in computes the
 * answer from the request: for each of the request's words its translation is the word tagged with the request's
 * target language, its phonetic symbols are the lower-cased word between slashes, and its audio is a tone of 80 ms
 * per letter (lower for the male voice, voiceGender 1), an MP3 (jump3r) sent as base64.
 * It also stands in for the text-to-speech service (ai/textToAudio): a text is read aloud as a tone of 80 ms per
 * character, an MP3 sent as base64; an empty text is refused.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

final class HomeEndpoints {
    private static final int RATE = 16000;

    private HomeEndpoints() {
    }

    /** POST ai/generateWordDetails {sentence, language, targetLanguage, words, voiceGender}: one detail per word. */
    static String generateWordDetails(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String target = request.has("targetLanguage") && !request.get("targetLanguage").isJsonNull()
                ? request.get("targetLanguage").getAsString() : "";
        boolean male = request.has("voiceGender") && !request.get("voiceGender").isJsonNull()
                && request.get("voiceGender").getAsInt() == 1;
        JsonArray data = new JsonArray();
        if (request.has("words") && request.get("words").isJsonArray()) {
            for (JsonElement w : request.getAsJsonArray("words")) {
                String word = w.isJsonNull() ? "" : w.getAsString().trim();
                if (word.isEmpty()) continue;
                JsonObject detail = new JsonObject();
                detail.addProperty("original", word);
                detail.addProperty("translation", "[" + target + "] " + word);
                detail.addProperty("phoneticSymbols", "/" + word.toLowerCase(Locale.ROOT) + "/");
                detail.addProperty("audioStream", Base64.getEncoder().encodeToString(tone(word.length(), male ? 140 : 260)));
                data.add(detail);
            }
        }
        if (data.isEmpty()) return "{\"code\":400,\"msg\":\"words is empty\",\"data\":null}";
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** POST ai/textToAudio {text, language}: the text's speech, base64 MP3. */
    static String textToAudio(byte[] body) {
        String text = StandInServer.text(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), "text").trim();
        if (text.isEmpty()) return StandInServer.result(400, "text is empty", "null");
        return StandInServer.result(200, "ok", "\"" + Base64.getEncoder().encodeToString(tone(text.length(), 260)) + "\"");
    }

    private static byte[] tone(int letters, double frequency) {
        int count = RATE * 80 / 1000 * letters;
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return SpeechEndpoint.mp3(pcm, RATE);
    }
}
