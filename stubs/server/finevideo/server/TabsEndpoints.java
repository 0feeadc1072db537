// Part of the app server's replacement: the home tabs' lists (classify lists, banners, mask info, effect index).
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * classify/getClassifyInfo answers the classify list of the request's sourceType, video/ad/bannerConfig
 * the banners of its position, their imgUrl made addresses on this server, camera/app/getMaskInfo the
 * mask, app/home/effectIndexInfo the special-effects home, its templates' videoUrl and coverUrl made
 * addresses on this server; all from tabs.json. An unknown sourceType or position has an empty list.
 */
public class TabsEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/classify/getClassifyInfo", c -> listOf(c, "classify", "sourceType"));
        s.route("nice-finevideo-service/api/video/ad/bannerConfig", c -> {
            JsonArray banners = listOf(c, "banners", "positionType");
            for (JsonElement b : banners) served(s, b.getAsJsonObject(), "imgUrl");
            return banners;
        });
        s.route("nice-finevideo-service/api/camera/app/getMaskInfo", c -> tabs(s).get("maskInfo").deepCopy());
        s.route("example-service/api/app/home/effectIndexInfo", c -> {
            JsonObject index = tabs(s).getAsJsonObject("effectIndex").deepCopy();
            for (JsonElement classify : index.getAsJsonArray("classifyList")) {
                for (JsonElement t : classify.getAsJsonObject().getAsJsonArray("templateList")) {
                    served(s, t.getAsJsonObject(), "videoUrl", "coverUrl");
                }
            }
            return index;
        });
    }

    /** Makes each of the keys that the item has an address on this server. */
    private static void served(ReplacementServer s, JsonObject item, String... keys) {
        for (String key : keys) {
            JsonElement file = item.get(key);
            if (file != null) item.addProperty(key, s.baseUrl() + file.getAsString());
        }
    }

    private static JsonObject tabs(ReplacementServer s) {
        return s.data("tabs.json").getAsJsonObject();
    }

    private static JsonArray listOf(ReplacementServer.Call c, String table, String key) {
        String value = c.str(key);
        if (value == null) throw new ReplacementServer.ApiError(400, "missing " + key);
        JsonElement list = tabs(c.server()).getAsJsonObject(table).get(value);
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }
}
