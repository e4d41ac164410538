// Backend stand-in: user queries (UserQueryTask ops 5, 10, 11, 12, 13).
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class UserHandler {

    private final StubServer s;

    UserHandler(StubServer s) {
        this.s = s;
    }

    JSONObject handle(int op, JSONObject req, JSONObject me) {
        if (op == 5) {
            return StubServer.ok(StubServer.copy(me));
        }
        if (op == 13) {
            return resume(req.getString("id"));
        }
        JSONObject job = s.find("jobs", "id", req.getString("jobId"));
        if (job == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "职位不存在");
        }
        if (!s.isMine(job, me)) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
        }
        List<JSONObject> result = new ArrayList<JSONObject>();
        if (op == 10) {
            // employed workers with their day records between startDate and endDate
            for (JSONObject apply : s.employed(job.get("id"))) {
                JSONArray records = s.attend.dayRecords(job, apply.getString("userId"),
                        req.getString("startDate"), req.getString("endDate"));
                if (!records.isEmpty()) {
                    JSONObject user = user(apply);
                    user.put("dayWorkRecords", records);
                    result.add(user);
                }
            }
        } else if (op == 11) {
            Integer applyStatus = req.getInteger("applyStatus");
            Integer breakStatus = req.getInteger("breakStatus");
            JSONArray applies = s.list("applies");
            for (int i = 0; i < applies.size(); i++) {
                JSONObject apply = applies.getJSONObject(i);
                if (StubServer.eq(apply.get("jobId"), job.get("id"))
                        && (applyStatus == null || StubServer.eq(apply.get("applyStatus"), applyStatus))
                        && (breakStatus == null || StubServer.eq(apply.get("breakStatus"), breakStatus))) {
                    result.add(user(apply));
                }
            }
        } else if (op == 12) {
            // workers to comment (filter 0) or already commented (filter 1) by the enterprise
            int filter = req.getIntValue("filter");
            for (JSONObject apply : s.employed(job.get("id"))) {
                boolean commented = s.commentOf(job.get("id"), apply.get("userId"), 2) != null;
                if (commented == (filter == 1)) {
                    result.add(user(apply));
                }
            }
        } else {
            return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
        }
        return StubServer.list(result, req);
    }

    /** A worker's resume: the user with the jobs it was employed in. */
    private JSONObject resume(String userId) {
        JSONObject user = s.find("users", "id", userId);
        if (user == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "用户不存在");
        }
        JSONObject resume = StubServer.copy(user);
        JSONArray jobs = new JSONArray();
        JSONArray applies = s.list("applies");
        for (int i = 0; i < applies.size(); i++) {
            JSONObject apply = applies.getJSONObject(i);
            int status = apply.getIntValue("applyStatus");
            JSONObject job = s.find("jobs", "id", apply.get("jobId"));
            if (StubServer.eq(apply.get("userId"), userId) && status >= 2 && job != null) {
                JSONObject item = new JSONObject();
                item.put("id", job.get("id"));
                item.put("title", job.get("title"));
                jobs.add(item);
            }
        }
        resume.put("jobs", jobs);
        return StubServer.ok(resume);
    }

    /** The applicant of an application, with the application's job and statuses. */
    private JSONObject user(JSONObject apply) {
        JSONObject user = StubServer.copy(s.find("users", "id", apply.get("userId")));
        user.put("jobId", apply.get("jobId"));
        user.put("applyStatus", apply.get("applyStatus"));
        user.put("breakStatus", apply.get("breakStatus"));
        return user;
    }
}
