/*
 * Parses the /einit reply into string fields, one per JSON key, mapping snake_case keys such as
 * promotion_name to camelCase fields.
 */
package applog;

import org.json.JSONObject;

/** The /einit data: promotion attribution and the AppLog switch (jkey, jappkey). */
public final class InitParams {
    public String ma, channel, cpid, aid, cid, promotionName, projectName, adCpName, adAName, content, jkey, jappKey;

    public static InitParams fromJson(JSONObject json) {
        InitParams p = new InitParams();
        p.ma = str(json, "ma");
        p.channel = str(json, "channel");
        p.cpid = str(json, "cpid");
        p.aid = str(json, "aid");
        p.cid = str(json, "cid");
        p.promotionName = str(json, "promotion_name");
        p.projectName = str(json, "project_name");
        p.adCpName = str(json, "ad_cpname");
        p.adAName = str(json, "ad_aname");
        p.content = str(json, "content");
        p.jkey = str(json, "jkey");
        p.jappKey = str(json, "jappkey");
        return p;
    }

    private static String str(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, and either gives a Java null;
        // otherwise optString turns the value into text, so 12 becomes "12".
        return json.isNull(key) ? null : json.optString(key);
    }
}
