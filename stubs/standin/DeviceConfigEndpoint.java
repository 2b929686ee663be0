/*
 * Stand-in for the app server's device-config endpoint (GET api/device/config?project=<pid>-<vid>&mac=<address>), which
 * DeviceImageLoader calls after a device connects. The real server looks the model up in its product catalogue; this
 * stand-in derives the answer from the pid and vid it is sent: vid 0x8101 (the vid the app scans for) is a supported
 * model with every feature on and an image named after the model; any other vid is answered with exceptionCode 1 and
 * a message naming the model; a project that is not "pid-vid" is refused with code 400.
 */
package standin;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class DeviceConfigEndpoint {

    static final int SUPPORTED_VID = 0x8101;

    private DeviceConfigEndpoint() {
    }

    /** The reply envelope {code,msg,data} for the request's query string. */
    static String answer(String rawQuery, String baseUrl) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String project = query.getOrDefault("project", "");
        String[] ids = project.split("-");
        JsonObject reply = new JsonObject();
        int pid;
        int vid;
        try {
            pid = Integer.parseInt(ids[0]);
            vid = Integer.parseInt(ids[1]);
        } catch (RuntimeException e) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "project must be pid-vid: " + project);
            return reply.toString();
        }
        boolean supported = vid == SUPPORTED_VID;
        JsonObject info = new JsonObject();
        info.addProperty("exceptionCode", supported ? 0 : 1);
        info.addProperty("exceptionMsg", supported ? "" : "model " + pid + "-" + vid + " is not supported");
        info.addProperty("imageUrl", supported ? baseUrl + "images/device-" + pid + "-" + vid + ".png" : "");
        for (String flag : new String[]{"supportTranslation", "supportAi", "supportVoiceSelection", "supportFreeTalk"}) {
            info.addProperty(flag, supported);
        }
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", info);
        return reply.toString();
    }
}
