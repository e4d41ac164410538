// Backend stand-in: enterprises (EnterpriseTask, EnterpriseQueryTask).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class EnterpriseHandler {

    private static final String[] EDITABLE = { "name", "address", "contactPhone", "introduction", "logo",
            "license", "licensePic" };

    private final StubServer s;

    EnterpriseHandler(StubServer s) {
        this.s = s;
    }

    /** 2 by userId (the creator), 3 by id, 4 create, 5 modify (with a licence: apply for certification). */
    JSONObject handle(int op, JSONObject req, JSONObject me) {
        if (op == 2) {
            String userId = req.getString("userId") == null ? me.getString("id") : req.getString("userId");
            return show(s.find("enterprises", "creator", userId));
        } else if (op == 3) {
            return show(s.find("enterprises", "id", req.getString("id")));
        } else if (op == 4) {
            if (s.enterpriseOf(me) != null) {
                return StubServer.answer(StubServer.DONE, "已创建企业");
            }
            JSONObject ent = new JSONObject();
            ent.put("id", s.newId("enterprises", "e"));
            ent.put("creator", me.get("id"));
            ent.put("userId", me.get("id"));
            ent.put("real", 0);
            copy(req, ent);
            s.list("enterprises").add(ent);
            return show(ent);
        } else if (op != 5) {
            return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
        }
        JSONObject ent = s.find("enterprises", "id", req.getString("id"));
        if (ent == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "企业不存在");
        }
        if (!StubServer.eq(ent.get("creator"), me.get("id"))) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
        }
        // a certified (or certifying) enterprise is locked
        if (ent.getIntValue("real") != 0) {
            return StubServer.answer(StubServer.REFUSED, "企业已认证，不能修改");
        }
        // a licence number with its photo is the application for certification
        boolean apply = req.getString("license") != null;
        if (apply && req.getString("licensePic") == null) {
            return StubServer.answer(StubServer.REFUSED, "缺少营业执照照片");
        }
        copy(req, ent);
        if (apply) {
            ent.put("real", 1);
        }
        return show(ent);
    }

    private static void copy(JSONObject from, JSONObject to) {
        for (String key : EDITABLE) {
            if (from.get(key) != null) {
                to.put(key, from.get(key));
            }
        }
    }

    /** A copy with real (0 by default) and score: the average of the workers' comments on its jobs. */
    private JSONObject show(JSONObject ent) {
        if (ent == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "没有企业");
        }
        JSONObject copy = StubServer.copy(ent);
        if (copy.get("real") == null) {
            copy.put("real", 0);
        }
        double sum = 0;
        int count = 0;
        JSONArray comments = s.list("comments");
        for (int i = 0; i < comments.size(); i++) {
            JSONObject c = comments.getJSONObject(i);
            if (c.getIntValue("direction") == 1 && StubServer.eq(c.get("enterpriseId"), ent.get("id"))) {
                sum += (c.getDoubleValue("infoScore") + c.getDoubleValue("onTimeScore") + c.getDoubleValue("qualityScore")) / 3;
                count++;
            }
        }
        if (count > 0) {
            copy.put("score", Math.round(sum / count * 10) / 10f);
        }
        return StubServer.ok(copy);
    }
}
