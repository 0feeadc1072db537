// Part of the app server's replacement: the recent VIP purchases (apy/rechargeHorseLamp) shown on the VIP
// centre page, and the user's coupons, answered from vipcentre.json.
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * rechargeHorseLamp: the newest records (at most "limit", default 20), the buyer's name masked.
 * coupon/ownedCoupons: the user's coupons.
 */
public class VipCentreEndpoints implements ReplacementServer.Endpoints {
    @Override
    public void register(ReplacementServer s) {
        s.route("nice-finevideo-service/api/apy/rechargeHorseLamp", c -> {
            JsonArray records = new JsonArray();
            int limit = c.integer("limit", 20);
            for (JsonElement e : s.data("vipcentre.json").getAsJsonObject().getAsJsonArray("recentVipRecords")) {
                if (records.size() >= limit) break;
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("nickname", mask(r.get("nickname").getAsString()));
                records.add(r);
            }
            return records;
        });
        s.route("nice-finevideo-service/api/coupon/ownedCoupons", c -> {
            JsonObject owned = new JsonObject();
            owned.add("couponseListDtos", s.data("vipcentre.json").getAsJsonObject().getAsJsonArray("coupons").deepCopy());
            return owned;
        });
    }

    /** Keeps the first and last character: "小明同学" -> "小**学". */
    static String mask(String name) {
        if (name.length() <= 1) return "*";
        if (name.length() == 2) return name.charAt(0) + "*";
        return name.charAt(0) + "**" + name.charAt(name.length() - 1);
    }
}
