// Backend stand-in: attendance (StatusTask, AttendanceTask, DayWorkRecordTask). Day records, work
// records (type 1 check-in, 2 check-out, 3 answer to a check post) and check-post answers come from
// the data file; check posts are created here.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AttendHandler {

    private static final Comparator<JSONObject> BY_DATE = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return a.getString("workDate").compareTo(b.getString("workDate"));
        }
    };

    private final StubServer s;

    AttendHandler(StubServer s) {
        this.s = s;
    }

    JSONObject handle(String area, int op, JSONObject req, JSONObject me) {
        JSONObject job = s.find("jobs", "id", req.getString("jobId"));
        if (job == null) {
            return StubServer.answer(StubServer.NOT_FOUND, "职位不存在");
        }
        if (!s.isMine(job, me)) {
            return StubServer.answer(StubServer.FORBIDDEN, "没有权限");
        }
        if ("status".equals(area) && op == 1) {
            String start = req.getString("startDate") == null ? StubServer.today() : req.getString("startDate");
            String end = req.getString("endDate") == null ? start : req.getString("endDate");
            List<JSONObject> result = new ArrayList<JSONObject>();
            for (String day : StubServer.days(start, end)) {
                result.add(summary(job, day));
            }
            return StubServer.list(result, req);
        } else if ("status".equals(area) && op == 2) {
            List<JSONObject> result = new ArrayList<JSONObject>();
            // latest day first, up to today
            for (String day : workDays(job).descendingSet()) {
                if (day.compareTo(StubServer.today()) <= 0) {
                    result.add(summary(job, day));
                }
            }
            return StubServer.list(result, req);
        } else if ("attendance".equals(area) && op == 2) {
            // check post: every employed worker is asked to answer within targetRespDuration minutes
            if (job.getIntValue("status") != 4) {
                return StubServer.answer(StubServer.REFUSED, "职位不在用工中");
            }
            JSONObject post = new JSONObject();
            post.put("id", s.newId("checkPosts", "cp"));
            post.put("jobId", job.get("id"));
            post.put("targetCreateTime", StubServer.now());
            post.put("targetRespDuration", req.getInteger("targetRespDuration") == null ? 10 : req.getInteger("targetRespDuration"));
            post.put("inspectNum", s.employed(job.get("id")).size());
            s.list("checkPosts").add(post);
            JSONObject record = new JSONObject();
            record.put("jobId", job.get("id"));
            record.put("type", 4);
            record.put("targetRespDuration", post.get("targetRespDuration"));
            record.put("excuteTime", post.get("targetCreateTime"));
            return StubServer.ok(record);
        } else if ("dayrecord".equals(area) && op == 4) {
            JSONArray records = dayRecords(job, req.getString("userId"), req.getString("startDate"), req.getString("endDate"));
            for (int i = 0; i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                record.put("workRecords", workRecords(job.get("id"), record.get("userId"), record.getString("workDate")));
            }
            return StubServer.list(records, null);
        } else if ("dayrecord".equals(area) && op == 6) {
            return commit(job, req);
        }
        return StubServer.answer(StubServer.NOT_FOUND, "未知请求");
    }

    /** Result (1-5) and mark of workDate for the employed workers userIds; 1002 once judged. */
    private JSONObject commit(JSONObject job, JSONObject req) {
        int result = req.getIntValue("result");
        String workDate = req.getString("workDate");
        JSONArray userIds = req.getJSONArray("userIds");
        if (result < 1 || result > 5 || workDate == null || userIds == null || userIds.isEmpty()) {
            return StubServer.answer(StubServer.REFUSED, "考勤结果不完整");
        }
        List<JSONObject> employed = s.employed(job.get("id"));
        List<JSONObject> targets = new ArrayList<JSONObject>();
        List<JSONObject> created = new ArrayList<JSONObject>();
        for (int i = 0; i < userIds.size(); i++) {
            boolean isEmployed = false;
            for (JSONObject apply : employed) {
                isEmployed |= StubServer.eq(apply.get("userId"), userIds.get(i));
            }
            if (!isEmployed) {
                return StubServer.answer(StubServer.REFUSED, "人员未被录用");
            }
            JSONObject record = stored(job.get("id"), userIds.get(i), workDate);
            if (record == null) {
                record = new JSONObject();
                record.put("jobId", job.get("id"));
                record.put("userId", userIds.get(i));
                record.put("workDate", workDate);
                created.add(record);
            } else if (record.getIntValue("result") != 0) {
                return StubServer.answer(StubServer.DONE, "已提交考勤结果");
            }
            targets.add(record);
        }
        for (JSONObject record : targets) {
            record.put("result", result);
            record.put("mark", req.getString("mark"));
        }
        s.list("dayRecords").addAll(created);
        return StubServer.ok(null);
    }

    /**
     * The worker's day records of the job between start and end (open when null), oldest first; the
     * day in progress of an employing job is there even before anything was recorded for it.
     */
    JSONArray dayRecords(JSONObject job, String userId, String start, String end) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        String today = StubServer.today();
        JSONArray records = s.list("dayRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (StubServer.eq(r.get("jobId"), job.get("id")) && StubServer.eq(r.get("userId"), userId)
                    && inRange(r.getString("workDate"), start, end)) {
                result.add(show(r));
            }
        }
        if (job.getIntValue("status") == 4 && inRange(today, start, end) && workDays(job).contains(today)
                && stored(job.get("id"), userId, today) == null) {
            JSONObject r = new JSONObject();
            r.put("jobId", job.get("id"));
            r.put("userId", userId);
            r.put("workDate", today);
            result.add(show(r));
        }
        Collections.sort(result, BY_DATE);
        return new JSONArray(new ArrayList<Object>(result));
    }

    private JSONObject stored(Object jobId, Object userId, String workDate) {
        JSONArray records = s.list("dayRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (StubServer.eq(r.get("jobId"), jobId) && StubServer.eq(r.get("userId"), userId)
                    && StubServer.eq(r.get("workDate"), workDate)) {
                return r;
            }
        }
        return null;
    }

    /** A copy with zero defaults; lastInspectStatus from the day's last check post when there is one. */
    private JSONObject show(JSONObject r) {
        JSONObject copy = StubServer.copy(r);
        String[] keys = { "result", "checkInStatus", "checkOutStatus", "lastInspectStatus" };
        for (String key : keys) {
            if (copy.get(key) == null) {
                copy.put(key, 0);
            }
        }
        JSONObject post = null;
        for (JSONObject p : posts(r.get("jobId"), r.getString("workDate"))) {
            post = p;
        }
        if (post != null) {
            JSONObject answer = null;
            for (JSONObject a : answers(post)) {
                if (StubServer.eq(a.get("userId"), r.get("userId"))) {
                    answer = a;
                }
            }
            Date due = new Date(StubServer.parse(post.getString("targetCreateTime"), "yyyy-MM-dd HH:mm:ss").getTime()
                    + post.getLongValue("targetRespDuration") * 60000L);
            if (answer != null) {
                copy.put("lastInspectStatus", onTime(post, answer) ? 1 : 2);
            } else {
                copy.put("lastInspectStatus", new Date().after(due) ? 2 : 0);
            }
        }
        return copy;
    }

    /** Summary of a day: employed workers, check-ins/outs and results of their day records, check posts. */
    private JSONObject summary(JSONObject job, String day) {
        JSONObject sum = new JSONObject();
        sum.put("jobId", job.get("id"));
        sum.put("workDate", day);
        List<JSONObject> employed = s.employed(job.get("id"));
        sum.put("workerNum", employed.size());
        int[] results = new int[6];
        int checkIn = 0, checkOut = 0;
        for (JSONObject apply : employed) {
            JSONArray records = dayRecords(job, apply.getString("userId"), day, day);
            if (!records.isEmpty()) {
                JSONObject r = records.getJSONObject(0);
                checkIn += r.getIntValue("checkInStatus") > 0 ? 1 : 0;
                checkOut += r.getIntValue("checkOutStatus") > 0 ? 1 : 0;
                int result = r.getIntValue("result");
                results[result >= 0 && result <= 5 ? result : 0]++;
            }
        }
        sum.put("checkInNum", checkIn);
        sum.put("checkOutNum", checkOut);
        sum.put("resultNormalNum", results[1]);
        sum.put("resultLateNum", results[2]);
        sum.put("resultLeaveEarlyNum", results[3]);
        sum.put("resultAbsentNum", results[4]);
        sum.put("resultLateAndLeaveEarlyNum", results[5]);
        JSONArray inspects = new JSONArray();
        List<JSONObject> posts = posts(job.get("id"), day);
        for (int i = posts.size() - 1; i >= 0; i--) {
            JSONObject post = posts.get(i);
            int onDuty = 0, exception = 0;
            for (JSONObject a : answers(post)) {
                if (onTime(post, a)) {
                    onDuty++;
                } else {
                    exception++;
                }
            }
            JSONObject inspect = new JSONObject();
            // a post of the data file was asked of the workers employed then: those of today
            inspect.put("inspectNum", post.containsKey("inspectNum") ? post.get("inspectNum") : employed.size());
            inspect.put("onDutyNum", onDuty);
            inspect.put("exceptionNum", exception);
            inspect.put("targetCreateTime", post.get("targetCreateTime"));
            inspects.add(inspect);
        }
        sum.put("inspectRecords", inspects);
        return sum;
    }

    /** Check posts of the job on day, oldest first. */
    private List<JSONObject> posts(Object jobId, String day) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray posts = s.list("checkPosts");
        for (int i = 0; i < posts.size(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (StubServer.eq(p.get("jobId"), jobId) && p.getString("targetCreateTime").startsWith(day)) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getString("targetCreateTime").compareTo(b.getString("targetCreateTime"));
            }
        });
        return result;
    }

    /** The workers' answers (work records of type 3) to a check post. */
    private List<JSONObject> answers(JSONObject post) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray records = s.list("workRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject w = records.getJSONObject(i);
            if (w.getIntValue("type") == 3 && StubServer.eq(w.get("checkPostId"), post.get("id"))) {
                result.add(w);
            }
        }
        return result;
    }

    private static boolean onTime(JSONObject post, JSONObject answer) {
        Date asked = StubServer.parse(post.getString("targetCreateTime"), "yyyy-MM-dd HH:mm:ss");
        Date answered = StubServer.parse(answer.getString("excuteTime"), "yyyy-MM-dd HH:mm:ss");
        return answered != null && answered.getTime() - asked.getTime() <= post.getLongValue("targetRespDuration") * 60000L;
    }

    /** Work records of the worker on day, in time order. */
    private JSONArray workRecords(Object jobId, Object userId, String day) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray records = s.list("workRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject w = records.getJSONObject(i);
            if (StubServer.eq(w.get("jobId"), jobId) && StubServer.eq(w.get("userId"), userId)
                    && w.getString("excuteTime") != null && w.getString("excuteTime").startsWith(day)) {
                result.add(w);
            }
        }
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getString("excuteTime").compareTo(b.getString("excuteTime"));
            }
        });
        return new JSONArray(new ArrayList<Object>(result));
    }

    /** The days of the job's work dates. */
    private TreeSet<String> workDays(JSONObject job) {
        TreeSet<String> days = new TreeSet<String>();
        JSONArray dates = job.getJSONArray("workDates");
        for (int i = 0; dates != null && i < dates.size(); i++) {
            days.addAll(StubServer.days(dates.getJSONObject(i).getString("startDate"), dates.getJSONObject(i).getString("endDate")));
        }
        return days;
    }

    private static boolean inRange(String day, String start, String end) {
        return day != null && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0);
    }
}
