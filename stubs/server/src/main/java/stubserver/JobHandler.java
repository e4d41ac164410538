// Backend stand-in: jobs (JobTask, JobListTask, JobOperateTask, JobRequestTask, JobSaveTask) and
// applications (JobApplyTask).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class JobHandler {

    /** Request fields that are not stored on a saved job. */
    private static final List<String> NOT_SAVED = Arrays.asList("id", "enterpriseId", "status", "overDue",
            "statusArray", "order", "curPage", "pageSize", "totalSize", "signedNum", "employedNum", "operMark");

    private final StubServer s;

    JobHandler(StubServer s) {
        this.s = s;
    }

    JSONObject handle(String area, int op, JSONObject req, JSONObject me) {
        if ("job".equals(area) && (op == 1 || op == 2)) {
            return list(op, req, me);
        }
        if ("job".equals(area) && (op == 4 || op == 5)) {
            return save(op, req, me);
        }
        JSONObject job = s.find("jobs", "id", req.getString("apply".equals(area) ? "jobId" : "id"));
        if (job == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "职位不存在");
        }
        if ("job".equals(area) && op == 3) {
            return StubServer.ok(show(job));
        }
        if (!s.isMine(job, me)) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
        }
        int status = job.getIntValue("status");
        if ("job".equals(area) && op == 9) {
            // stop
            if (status == 7 || status == 99) {
                return StubServer.answer(StubServer.DONE, "职位已结束");
            }
            job.put("status", 99);
            job.put("operMark", req.getString("operMark"));
            return StubServer.ok(show(job));
        } else if ("job".equals(area) && op == 15) {
            // knot: an employing job goes to be commented
            if (status == 6 || status == 7) {
                return StubServer.answer(StubServer.DONE, "已结算");
            }
            if (status != 4) {
                return StubServer.answer(StubServer.REFUSED, "职位不在用工中");
            }
            job.put("status", 6);
            job.put("operMark", req.getString("operMark"));
            return StubServer.ok(show(job));
        } else if ("jobsave".equals(area)) {
            return screen(job, req);
        } else if ("apply".equals(area)) {
            return apply(op, job, req);
        }
        return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
    }

    /** 1: jobs of req.enterpriseId (else the user's), 2: jobs of the user's enterprise. */
    private JSONObject list(int op, JSONObject req, JSONObject me) {
        Object enterpriseId = req.get("enterpriseId");
        if (op == 2 || enterpriseId == null) {
            JSONObject ent = s.enterpriseOf(me);
            if (ent == null) {
                return StubServer.answer(StubServer.NOT_FOUND, "没有企业");
            }
            enterpriseId = ent.get("id");
        }
        Integer status = req.getInteger("status");
        Integer overDue = req.getInteger("overDue");
        JSONArray statusArray = req.getJSONArray("statusArray");
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray jobs = s.list("jobs");
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (StubServer.eq(job.get("enterpriseId"), enterpriseId)
                    && (status == null || job.getIntValue("status") == status)
                    && (statusArray == null || statusArray.isEmpty() || statusArray.contains(job.getIntValue("status")))
                    && (overDue == null || job.getIntValue("overDue") == overDue)) {
                result.add(show(job));
            }
        }
        if (req.getIntValue("order") == 2) {
            // latest apply deadline first
            Collections.sort(result, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return String.valueOf(b.get("applyDeadline")).compareTo(String.valueOf(a.get("applyDeadline")));
                }
            });
        }
        JSONObject page = StubServer.list(result, req);
        if (op == 1 && page.getIntValue("rcode") == StubServer.NOT_FOUND) {
            // the enterprise's jobs tab reads an empty page (200, no rows) as the end of its list
            page = StubServer.ok(null);
            page.put("dataList", new ArrayList<Object>());
        }
        return page;
    }

    /** 4: save as draft (status 0), 5: publish (status 3); a new job unless req.id is a draft of the user's. */
    private JSONObject save(int op, JSONObject req, JSONObject me) {
        JSONObject ent = s.enterpriseOf(me);
        if (ent == null) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有企业");
        }
        JSONObject job = s.find("jobs", "id", req.getString("id"));
        if (job == null) {
            job = new JSONObject();
            job.put("id", s.newId("jobs", "j"));
            s.list("jobs").add(job);
        } else if (!s.isMine(job, me)) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
        } else if (job.getIntValue("status") != 0) {
            return StubServer.answer(StubServer.REFUSED, "只能修改草稿");
        }
        for (String key : req.keySet()) {
            if (!NOT_SAVED.contains(key)) {
                job.put(key, req.get(key));
            }
        }
        job.put("enterpriseId", ent.get("id"));
        job.put("status", op == 4 ? 0 : 3);
        job.put("overDue", 0);
        return StubServer.ok(show(job));
    }

    /** Keeps the score filter on the job and answers the applicants left after it. */
    private JSONObject screen(JSONObject job, JSONObject req) {
        final String[] scores = { "infoScore", "onTimeScore", "qualityScore" };
        String[] nums = { "infoScoreDescNum", "onTimeScoreDescNum", "qualityScoreDescNum" };
        List<JSONObject> users = new ArrayList<JSONObject>();
        JSONArray applies = s.list("applies");
        for (int i = 0; i < applies.size(); i++) {
            JSONObject apply = applies.getJSONObject(i);
            if (StubServer.eq(apply.get("jobId"), job.get("id")) && apply.getIntValue("applyStatus") == 0) {
                JSONObject user = StubServer.copy(s.find("users", "id", apply.get("userId")));
                user.put("jobId", job.get("id"));
                user.put("applyStatus", 0);
                users.add(user);
            }
        }
        for (int k = 0; k < 3; k++) {
            Integer n = req.getInteger(nums[k]);
            job.put(nums[k], n);
            if (n == null) {
                continue;
            }
            final String score = scores[k];
            Collections.sort(users, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(average(b.get("id"), score), average(a.get("id"), score));
                }
            });
            users = new ArrayList<JSONObject>(users.subList(0, Math.min(Math.max(n, 0), users.size())));
        }
        return StubServer.list(users, null);
    }

    /** The worker's average score from the enterprises' comments (0 without any). */
    private double average(Object userId, String score) {
        double sum = 0;
        int count = 0;
        JSONArray comments = s.list("comments");
        for (int i = 0; i < comments.size(); i++) {
            JSONObject c = comments.getJSONObject(i);
            if (c.getIntValue("direction") == 2 && StubServer.eq(c.get("userId"), userId)) {
                sum += c.getDoubleValue(score);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** 2 employ, 3 out, 6 agree to termination, 8 dismiss, 9 cancel dismissal; all or none. */
    private JSONObject apply(int op, JSONObject job, JSONObject req) {
        JSONArray userIds = req.getJSONArray("userIds");
        if (userIds == null || userIds.isEmpty()) {
            return StubServer.answer(StubServer.REFUSED, "没有选择人员");
        }
        List<JSONObject> targets = new ArrayList<JSONObject>();
        for (int i = 0; i < userIds.size(); i++) {
            JSONObject apply = null;
            JSONArray applies = s.list("applies");
            for (int j = 0; j < applies.size(); j++) {
                JSONObject a = applies.getJSONObject(j);
                if (StubServer.eq(a.get("jobId"), job.get("id")) && StubServer.eq(a.get("userId"), userIds.get(i))) {
                    apply = a;
                }
            }
            int applyStatus = apply == null ? -1 : apply.getIntValue("applyStatus");
            int breakStatus = apply == null ? -1 : apply.getIntValue("breakStatus");
            boolean allowed;
            if (op == 2 || op == 3) {
                allowed = applyStatus == 0;
            } else if (op == 8) {
                allowed = applyStatus == 2;
            } else if (op == 9) {
                allowed = applyStatus == 3 && breakStatus == 3;
            } else if (op == 6) {
                allowed = applyStatus == 3 && breakStatus == 2;
            } else {
                return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
            }
            if (!allowed) {
                return StubServer.answer(StubServer.REFUSED, "人员状态不允许此操作");
            }
            targets.add(apply);
        }
        for (JSONObject apply : targets) {
            if (op == 2) {
                apply.put("applyStatus", 2);
            } else if (op == 3) {
                apply.put("applyStatus", 1);
            } else if (op == 8) {
                apply.put("applyStatus", 3);
                apply.put("breakStatus", 3);
            } else if (op == 9) {
                apply.put("applyStatus", 2);
                apply.remove("breakStatus");
            } else {
                apply.put("applyStatus", 4);
                apply.remove("breakStatus");
            }
        }
        return StubServer.ok(null);
    }

    /** A copy of the job with its counts: signedNum (all applications), employedNum. */
    JSONObject show(JSONObject job) {
        JSONObject copy = StubServer.copy(job);
        int signed = 0;
        JSONArray applies = s.list("applies");
        for (int i = 0; i < applies.size(); i++) {
            if (StubServer.eq(applies.getJSONObject(i).get("jobId"), job.get("id"))) {
                signed++;
            }
        }
        copy.put("signedNum", signed);
        copy.put("employedNum", s.employed(job.get("id")).size());
        if (!copy.containsKey("overDue")) {
            copy.put("overDue", 0);
        }
        return copy;
    }
}
