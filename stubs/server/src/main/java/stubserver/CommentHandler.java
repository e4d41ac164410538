// Backend stand-in: comments (JobCommentTask). Direction 1: a worker about a job and its
// enterprise (from the data file); direction 2: the enterprise about a worker of its job.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CommentHandler {

    private final StubServer s;

    CommentHandler(StubServer s) {
        this.s = s;
    }

    /** 1 submit, 2 list, 3 get one. */
    JSONObject handle(int op, JSONObject req, JSONObject me) {
        int direction = req.getIntValue("direction");
        if (op == 1) {
            JSONObject job = s.find("jobs", "id", req.getString("jobId"));
            if (job == null) {
                return StubServer.answer(StubServer.NOT_FOUND, "职位不存在");
            }
            if (direction != 2 || !s.isMine(job, me)) {
                return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
            }
            if (s.commentOf(job.get("id"), req.get("userId"), 2) != null) {
                return StubServer.answer(StubServer.DONE, "已评价");
            }
            JSONObject c = new JSONObject();
            c.put("id", s.newId("comments", "c"));
            String[] keys = { "jobId", "userId", "infoScore", "onTimeScore", "qualityScore", "comment", "anonymous" };
            for (String key : keys) {
                c.put(key, req.get(key));
            }
            c.put("direction", 2);
            c.put("enterpriseId", job.get("enterpriseId"));
            c.put("createTime", StubServer.now());
            s.list("comments").add(c);
            return StubServer.ok(show(c));
        } else if (op == 2) {
            List<JSONObject> result = new ArrayList<JSONObject>();
            JSONArray comments = s.list("comments");
            String[] filters = { "direction", "jobId", "enterpriseId" };
            for (int i = 0; i < comments.size(); i++) {
                JSONObject c = comments.getJSONObject(i);
                boolean match = true;
                for (String key : filters) {
                    match &= req.get(key) == null || StubServer.eq(c.get(key), req.get(key));
                }
                if (match) {
                    result.add(show(c));
                }
            }
            Collections.sort(result, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
                }
            });
            return StubServer.list(result, req);
        } else if (op == 3) {
            JSONObject c = s.commentOf(req.get("jobId"), req.get("userId"), direction == 0 ? 2 : direction);
            return c == null ? StubServer.answer(StubServer.NOT_FOUND, "没有评价") : StubServer.ok(show(c));
        }
        return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
    }

    /** A copy with the job title and the worker's name and head (hidden when anonymous). */
    private JSONObject show(JSONObject c) {
        JSONObject copy = StubServer.copy(c);
        JSONObject job = s.find("jobs", "id", c.get("jobId"));
        if (job != null) {
            copy.put("jobTitle", job.get("title"));
        }
        JSONObject user = s.find("users", "id", c.get("userId"));
        if (user != null && c.getIntValue("anonymous") != 1) {
            copy.put("userName", user.get("name"));
            copy.put("userHead", user.get("head"));
        }
        return copy;
    }
}
