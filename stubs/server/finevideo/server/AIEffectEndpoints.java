// Part of the app server's replacement: the AI effect categories and the hairstyle templates.
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * classify/getClassifyInfo answers the categories of the request's sourceType (3 AI effects, 7
 * hairstyle tabs), video/list one page (pageNum, pageSize) of a classify's videos; both from
 * aieffect.json. An unknown sourceType or classifyId has an empty list.
 */
public class AIEffectEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/classify/getClassifyInfo", c -> listOf(c, "classify", "sourceType"));
        s.route("nice-finevideo-service/api/video/list", c -> {
            JsonObject reply = new JsonObject();
            reply.add("videos", ReplacementServer.page(listOf(c, "videos", "classifyId"), c.integer("pageNum", 1), c.integer("pageSize", 20)));
            return reply;
        });
    }

    private static JsonArray listOf(ReplacementServer.Call c, String table, String key) {
        String value = c.str(key);
        if (value == null) throw new ReplacementServer.ApiError(400, "missing " + key);
        JsonElement list = c.server().data("aieffect.json").getAsJsonObject().getAsJsonObject(table).get(value);
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }
}
