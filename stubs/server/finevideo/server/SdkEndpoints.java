// Part of the server's replacement: the ad/"scene" SDK's own server, which can't be had. It answers the
// privacy-agreement version and the device's organic-install prejudge (privacy.json) and stands in for the SMS gateway and phone binding: it issues a
// code it keeps (printed, as the SMS would carry it) and accepts only that code.
package finevideo.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** privacy/config, device/prejudgeNature, sms/send, sms/verify and user/bindPhone under scenesdk-service/api. */
public class SdkEndpoints implements ReplacementServer.Endpoints {
    /** The codes sent and not yet used, by phone: what the user would read in the SMS. */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextId = new AtomicInteger(900001);
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(ReplacementServer s) {
        s.route("scenesdk-service/api/privacy/config", c -> {
            JsonObject current = s.data("privacy.json").getAsJsonObject();
            String version = current.get("version").getAsString();
            String seen = c.str("version");
            JsonObject reply = new JsonObject();
            reply.addProperty("notice", seen != null && !seen.isEmpty() && !seen.equals(version));
            reply.addProperty("version", version);
            reply.addProperty("message", current.get("message").getAsString());
            return reply;
        });
        s.route("scenesdk-service/api/device/prejudgeNature", c -> {
            JsonObject reply = new JsonObject();
            reply.add("nature", s.data("privacy.json").getAsJsonObject().get("nature"));
            return reply;
        });
        s.route("scenesdk-service/api/sms/send", c -> {
            String phone = phone(c);
            String code = String.format("%06d", random.nextInt(1000000));
            SENT_CODES.put(phone, code);
            System.out.println("[sms] code for " + phone + ": " + code);
            return new JsonObject();
        });
        s.route("scenesdk-service/api/sms/verify", c -> {
            String phone = phone(c);
            String code = c.str("code");
            if (code == null || !code.equals(SENT_CODES.get(phone))) {
                throw new ReplacementServer.ApiError(4001, "验证码错误");
            }
            SENT_CODES.remove(phone);
            verified.add(phone);
            return new JsonObject();
        });
        s.route("scenesdk-service/api/user/bindPhone", c -> {
            String phone = phone(c);
            if (!verified.remove(phone)) {
                throw new ReplacementServer.ApiError(4003, "phone not verified");
            }
            JsonObject user = c.user();
            if (user == null) {
                user = s.users.values().stream().filter(u -> phone.equals(u.get("phone").getAsString())).findFirst().orElse(null);
            }
            if (user == null) {
                String id = String.valueOf(nextId.getAndIncrement());
                user = new JsonObject();
                user.addProperty("userId", id);
                user.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
                user.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
                user.addProperty("vip", false);
                s.users.put(id, user);
            }
            user.addProperty("registerType", 1);
            user.addProperty("phone", phone);
            return user.deepCopy();
        });
    }

    private static String phone(ReplacementServer.Call c) {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ReplacementServer.ApiError(4000, "手机号格式不正确");
        }
        return phone;
    }
}
