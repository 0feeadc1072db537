// Part of the app server's replacement: sign-in (guest login), user detail and the app update check.
package finevideo.server;

import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Login (loginType 0 = guest creates a user and a token), user/detail (by user id or token), user/cancel (forgets
 * the user whose token the request carries, and so its token), sys/app/update (core.json).
 */
public class CoreEndpoints implements ReplacementServer.Endpoints {
    private final AtomicInteger nextId = new AtomicInteger(100001);

    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/login", this::login);
        s.route("nice-finevideo-service/api/user/detail", c -> {
            String id = c.str("userId");
            JsonObject u = id == null ? null : s.users.get(id);
            if (u == null) u = s.userByToken(id);
            if (u == null) throw new ReplacementServer.ApiError(404, "no such user: " + id);
            return u.deepCopy();
        });
        s.route("nice-finevideo-service/api/user/cancel", c -> {
            JsonObject u = c.user();
            if (u == null) throw new ReplacementServer.ApiError(401, "未登录");
            s.users.remove(u.get("userId").getAsString());
            return new JsonObject();
        });
        s.route("nice-finevideo-service/api/sys/app/update", c -> {
            JsonObject latest = s.data("core.json").getAsJsonObject().getAsJsonObject("appUpdate");
            JsonObject reply = new JsonObject();
            boolean newer = c.integer("versionCode", 0) < latest.get("versionCode").getAsInt();
            reply.addProperty("updateFlag", newer);
            if (newer) {
                JsonObject config = new JsonObject();
                config.addProperty("downUrl", s.baseUrl() + latest.get("file").getAsString());
                config.addProperty("versionName", latest.get("versionName").getAsString());
                config.addProperty("size", latest.get("size").getAsString());
                config.addProperty("content", latest.get("content").getAsString());
                reply.add("config", config);
            }
            return reply;
        });
    }

    private Object login(ReplacementServer.Call c) {
        int type = c.integer("loginType", -1);
        if (type != 0) throw new ReplacementServer.ApiError(400, "unsupported loginType " + type);
        JsonObject names = c.server().data("core.json").getAsJsonObject();
        String id = String.valueOf(nextId.getAndIncrement());
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("registerType", 0);
        u.addProperty("nickname", names.get("guestNamePrefix").getAsString() + id);
        u.addProperty("phone", "");
        u.addProperty("vip", false);
        c.server().users.put(id, u);
        return u.deepCopy();
    }
}
