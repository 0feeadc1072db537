// Part of the app server's replacement: the face-fusion templates' details (fuseface.json).
package finevideo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * video/template/detail answers the detail of the request's templateId: id, name, videoType,
 * description and the video's address (the file's path on this server). An unknown id is a 404.
 */
public class FuseFaceEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/video/template/detail", c -> {
            String id = c.str("templateId");
            if (id == null || id.isEmpty()) throw new ReplacementServer.ApiError(400, "missing templateId");
            for (JsonElement e : s.data("fuseface.json").getAsJsonObject().getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (!id.equals(t.get("videoTemplateId").getAsString())) continue;
                JsonObject reply = t.deepCopy();
                reply.remove("file");
                reply.addProperty("videoUrl", s.baseUrl() + t.get("file").getAsString());
                return reply;
            }
            throw new ReplacementServer.ApiError(404, "模板不存在：" + id);
        });
    }
}
