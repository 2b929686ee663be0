/*
 * Stand-in for the app's realtime speech service (websocket "speech"), which is not available here and which no
 * served package can replace: recognition, translation and TTS are plain stand-ins computed from what the client
 * sends. A Java-WebSocket server on a loopback port; StandInServer hands it the connections that ask for a
 * websocket upgrade. It speaks the protocol of BaseNewWebSocketManager:
 *   client: {"command":"init",...} {"command":"start","sessionId":..} binary PCM (16-bit mono) {"command":"stop",..}
 *   server: {"type":"initialized","sessionId"} after init; once a sentence ends (the audio has been quiet for
 *           QUIET_MS after speech) and at a stop for what is left: {"type":"recognition","text","isFinal":true},
 *           {"type":"translation","text"}, {"type":"tts","messageId","outputFormat","outputSampleRate","audio":base64}
 *           chunks, {"type":"audioEnd","messageId","audioFormat","outputSampleRate"}, {"type":"stop","status":"ok"};
 *           {"type":"error","message"} for a start or stop without the session's id. A sentence's answer ends the
 *           round; a stop after it, with no round open, is not answered.
 * The text tells the length and level of the audio received; the translation is that text's words in reverse
 * order, tagged with the target language; the TTS audio is a tone, 60 ms per character of the translation,
 * lower for the male voice (voiceGender 1), as 16-bit PCM or MP3 (jump3r) as the init asked.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioFormat;

final class SpeechEndpoint extends WebSocketServer {
    static final String PATH = "/speech";
    private static final int CHUNK = 6400;
    /** Quiet that ends a sentence, and the RMS level (of 32768) below which audio counts as quiet. */
    private static final int QUIET_MS = 1000;
    private static final int QUIET_LEVEL = 500;

    private final StandInServer owner;
    private final CountDownLatch started = new CountDownLatch(1);

    /** One client's session. */
    private static final class Session {
        String sessionId;
        JsonObject init = new JsonObject();
        boolean listening;
        boolean heardSpeech;
        long quietSamples;
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    }

    SpeechEndpoint(StandInServer owner) throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.owner = owner;
        setDaemon(true);
        setReuseAddr(true);
        start();
        started.await();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        String path = request.getResourceDescriptor().split("\\?")[0];
        owner.record("GET", path, Collections.emptyMap(), new byte[0]);
        Integer refusal = owner.refusal(path);
        if (refusal != null || !PATH.equals(path)) {
            throw new InvalidDataException(refusal != null ? refusal : 404, "refused: " + path);
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        owner.record("TEXT", PATH, Collections.emptyMap(), message.getBytes(StandardCharsets.UTF_8));
        Session session = conn.getAttachment();
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        String command = json.has("command") ? json.get("command").getAsString() : "";
        switch (command) {
            case "init":
                session.init = json;
                session.sessionId = UUID.randomUUID().toString();
                session.listening = false;
                conn.send("{\"type\":\"initialized\",\"sessionId\":\"" + session.sessionId + "\"}");
                break;
            case "start":
                if (!sameSession(conn, session, json)) return;
                session.pcm.reset();
                session.heardSpeech = false;
                session.quietSamples = 0;
                session.listening = true;
                break;
            case "stop":
                if (!sameSession(conn, session, json) || !session.listening) return;
                session.listening = false;
                answer(conn, session);
                break;
            default:
                conn.send("{\"type\":\"error\",\"message\":\"unknown command: " + command + "\"}");
        }
    }

    private static boolean sameSession(WebSocket conn, Session session, JsonObject json) {
        String id = json.has("sessionId") && !json.get("sessionId").isJsonNull() ? json.get("sessionId").getAsString() : null;
        if (session.sessionId != null && session.sessionId.equals(id)) return true;
        conn.send("{\"type\":\"error\",\"message\":\"unknown session: " + id + "\"}");
        return false;
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        owner.record("BINARY", PATH, Collections.emptyMap(), bytes);
        Session session = conn.getAttachment();
        if (!session.listening) return;
        session.pcm.write(bytes, 0, bytes.length);
        if (rms(bytes) >= QUIET_LEVEL) {
            session.heardSpeech = true;
            session.quietSamples = 0;
        } else if (session.heardSpeech) {
            session.quietSamples += bytes.length / 2;
            if (session.quietSamples * 1000 >= (long) QUIET_MS * intOf(session.init, "sampleRate", 16000)) {
                session.listening = false;
                answer(conn, session);
            }
        }
    }

    /** Root mean square of 16-bit little-endian samples. */
    private static double rms(byte[] pcm) {
        long samples = pcm.length / 2;
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) s * s;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    /** Recognition, translation and TTS of the round's audio, then the end of the round. */
    private static void answer(WebSocket conn, Session session) {
        byte[] pcm = session.pcm.toByteArray();
        int rate = intOf(session.init, "sampleRate", 16000);
        long samples = pcm.length / 2;
        long level = Math.round(rms(pcm) / 32768 * 100);
        String text = samples == 0 ? "" : "heard " + (samples * 1000 / rate) + " ms at level " + level;
        conn.send("{\"type\":\"recognition\",\"text\":\"" + text + "\",\"isFinal\":true}");
        if (!text.isEmpty()) {
            String target = stringOf(session.init, "targetLanguage", "");
            String[] words = text.split(" ");
            StringBuilder translation = new StringBuilder("[" + target + "]");
            for (int i = words.length - 1; i >= 0; i--) translation.append(' ').append(words[i]);
            conn.send("{\"type\":\"translation\",\"text\":\"" + translation + "\"}");
            sendTts(conn, session, translation.toString());
        }
        conn.send("{\"type\":\"stop\",\"status\":\"ok\",\"message\":\"" + samples + " samples\"}");
    }

    private static void sendTts(WebSocket conn, Session session, String text) {
        String format = stringOf(session.init, "outputFormat", "mp3").toLowerCase();
        int rate = intOf(session.init, "outputSampleRate", 16000);
        double frequency = intOf(session.init, "voiceGender", 0) == 1 ? 140 : 260;
        int count = rate * 60 / 1000 * text.length();
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        byte[] audio = format.contains("pcm") ? pcm : mp3(pcm, rate);
        for (int offset = 0; offset < audio.length; offset += CHUNK) {
            int end = Math.min(audio.length, offset + CHUNK);
            byte[] chunk = java.util.Arrays.copyOfRange(audio, offset, end);
            conn.send("{\"type\":\"tts\",\"messageId\":\"1\",\"outputFormat\":\"" + format + "\",\"outputSampleRate\":" + rate
                    + ",\"audio\":\"" + Base64.getEncoder().encodeToString(chunk) + "\"}");
        }
        conn.send("{\"type\":\"audioEnd\",\"messageId\":1,\"audioFormat\":\"" + format + "\",\"outputSampleRate\":" + rate + "}");
    }

    static byte[] mp3(byte[] pcm, int rate) {
        LameEncoder encoder = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 32, LameEncoder.CHANNEL_MODE_MONO, 5, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[Math.max(encoder.getMP3BufferSize(), encoder.getPCMBufferSize())];
        for (int offset = 0; offset < pcm.length; offset += encoder.getPCMBufferSize()) {
            int n = encoder.encodeBuffer(pcm, offset, Math.min(encoder.getPCMBufferSize(), pcm.length - offset), buffer);
            out.write(buffer, 0, Math.max(n, 0));
        }
        out.write(buffer, 0, Math.max(encoder.encodeFinish(buffer), 0));
        encoder.close();
        return out.toByteArray();
    }

    private static int intOf(JsonObject json, String key, int fallback) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : fallback;
    }

    private static String stringOf(JsonObject json, String key, String fallback) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : fallback;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }
}
