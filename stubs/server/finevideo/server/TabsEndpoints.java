// Part of the app server's replacement: the home tabs' lists (classify lists, banners, mask info, effect index).
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * classify/getClassifyInfo answers the classify list of the request's sourceType, video/ad/bannerConfig
 * the banners of its position, camera/app/getMaskInfo the mask, app/home/effectIndexInfo the
 * special-effects home, its templates' videoUrl and coverUrl made addresses on this server; all from
 * tabs.json. An unknown sourceType or position has an empty list.
 */
public class TabsEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/classify/getClassifyInfo", c -> listOf(c, "classify", "sourceType"));
        s.route("nice-finevideo-service/api/video/ad/bannerConfig", c -> listOf(c, "banners", "positionType"));
        s.route("nice-finevideo-service/api/camera/app/getMaskInfo", c -> tabs(s).get("maskInfo").deepCopy());
        s.route("example-service/api/app/home/effectIndexInfo", c -> {
            JsonObject index = tabs(s).getAsJsonObject("effectIndex").deepCopy();
            for (JsonElement classify : index.getAsJsonArray("classifyList")) {
                for (JsonElement t : classify.getAsJsonObject().getAsJsonArray("templateList")) {
                    for (String key : new String[]{"videoUrl", "coverUrl"}) {
                        JsonElement file = t.getAsJsonObject().get(key);
                        if (file != null) t.getAsJsonObject().addProperty(key, s.baseUrl() + file.getAsString());
                    }
                }
            }
            return index;
        });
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
