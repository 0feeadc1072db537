// Part of the app server's replacement: the VIP plans (apy/queryPayGearNew), answered from vip.json.
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * queryPayGearNew: the plans; with aliPayInstalled 0 Alipay (channel 2) leaves every plan's channels
 * and a plan left with none is not sold.
 */
public class VipEndpoints implements ReplacementServer.Endpoints {
    private static final int ALIPAY = 2;

    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/apy/queryPayGearNew", c -> {
            boolean alipay = c.integer("aliPayInstalled", 1) != 0;
            JsonArray plans = new JsonArray();
            for (JsonElement e : s.data("vip.json").getAsJsonObject().getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject().deepCopy();
                JsonArray channels = new JsonArray();
                for (JsonElement ch : plan.getAsJsonArray("payChannel")) {
                    if (alipay || ch.getAsJsonObject().get("channelCode").getAsInt() != ALIPAY) channels.add(ch);
                }
                plan.add("payChannel", channels);
                if (channels.size() > 0) plans.add(plan);
            }
            return plans;
        });
    }
}
