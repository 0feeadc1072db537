// Part of the app server's replacement: the hairstyle templates (video/list). The AI effect categories
// (sourceType 3) and the hairstyle tabs (sourceType 7) are rows of tabs.json's classify table.
package finevideo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** video/list answers one page (pageNum, pageSize) of a classify's videos from aieffect.json; an unknown classifyId has none. */
public class AIEffectEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/video/list", c -> {
            String classifyId = c.str("classifyId");
            if (classifyId == null) throw new ReplacementServer.ApiError(400, "missing classifyId");
            JsonElement videos = s.data("aieffect.json").getAsJsonObject().getAsJsonObject("videos").get(classifyId);
            JsonObject reply = new JsonObject();
            reply.add("videos", videos == null ? new com.google.gson.JsonArray()
                    : ReplacementServer.page(videos.getAsJsonArray(), c.integer("pageNum", 1), c.integer("pageSize", 20)));
            return reply;
        });
    }
}
