// Backend stand-in: a small HTTP server in place of the platform's real backend. It keeps its data
// in memory (loaded from a JSON file), knows the signed-in user from the PT-Rest-Token header and
// does the work of every request the app's tasks send (POST /api/{area}/{op} with a JSON body).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer implements HttpHandler {

    static final int OK = 200, FORBIDDEN = 403, NOT_FOUND = 404, DONE = 1002, REFUSED = 1408;
    static final int PAGE_SIZE = 10;

    private final JSONObject data;
    final UserHandler users = new UserHandler(this);
    final JobHandler jobs = new JobHandler(this);
    final AttendHandler attend = new AttendHandler(this);
    final EnterpriseHandler enterprises = new EnterpriseHandler(this);
    final CommentHandler comments = new CommentHandler(this);
    final FileHandler files = new FileHandler(this);
    private HttpServer server;

    public StubServer(JSONObject data) {
        this.data = data;
    }

    public static StubServer load(String path) throws IOException {
        return new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8")));
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live store. */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = load(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 8086);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            String area = parts.length > 2 ? parts[2] : "";
            String op = parts.length > 3 ? parts[3] : "";
            byte[] body = readAll(ex.getRequestBody());
            if ("file".equals(area)) {
                synchronized (data) {
                    files.handle(ex, op, body);
                }
                return;
            }
            JSONObject answer;
            synchronized (data) {
                answer = dispatch(area, op, body, ex.getRequestHeaders().getFirst("PT-Rest-Token"));
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private JSONObject dispatch(String area, String opText, byte[] body, String token) throws IOException {
        int op;
        try {
            op = Integer.parseInt(opText);
        } catch (NumberFormatException e) {
            return answer(NOT_FOUND, "未知请求");
        }
        JSONObject req = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, "UTF-8"));
        if (req == null) {
            req = new JSONObject();
        }
        if ("city".equals(area)) {
            return list(list("cities"), null);
        }
        JSONObject me = userOf(token);
        if (me == null) {
            return answer(FORBIDDEN, "未登录");
        }
        if ("user".equals(area)) {
            return users.handle(op, req, me);
        } else if ("job".equals(area) || "jobsave".equals(area) || "apply".equals(area)) {
            return jobs.handle(area, op, req, me);
        } else if ("status".equals(area) || "attendance".equals(area) || "dayrecord".equals(area)) {
            return attend.handle(area, op, req, me);
        } else if ("enterprise".equals(area)) {
            return enterprises.handle(op, req, me);
        } else if ("comment".equals(area)) {
            return comments.handle(op, req, me);
        }
        return answer(NOT_FOUND, "未知请求");
    }

    // ---------------------------------------------------------------- store

    JSONObject userOf(String token) {
        JSONObject tokens = data.getJSONObject("tokens");
        if (token == null || tokens == null || tokens.getString(token) == null) {
            return null;
        }
        return find("users", "id", tokens.getString(token));
    }

    JSONArray list(String key) {
        JSONArray list = data.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }

    JSONObject find(String key, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject o = list(key).getJSONObject(i);
            if (eq(o.get(field), value)) {
                return o;
            }
        }
        return null;
    }

    /** A new id for a record of key: prefix plus the first free number. */
    String newId(String key, String prefix) {
        int n = list(key).size() + 1;
        while (find(key, "id", prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    /** The enterprise the user created. */
    JSONObject enterpriseOf(JSONObject user) {
        return find("enterprises", "creator", user.getString("id"));
    }

    boolean isMine(JSONObject job, JSONObject me) {
        JSONObject ent = enterpriseOf(me);
        return ent != null && eq(job.get("enterpriseId"), ent.get("id"));
    }

    /** Applications of a job whose applyStatus is 2 (employed) or 3 (in termination). */
    List<JSONObject> employed(Object jobId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < list("applies").size(); i++) {
            JSONObject a = list("applies").getJSONObject(i);
            int status = a.getIntValue("applyStatus");
            if (eq(a.get("jobId"), jobId) && (status == 2 || status == 3)) {
                result.add(a);
            }
        }
        return result;
    }

    /** The comment of direction about (jobId, userId), or null. */
    JSONObject commentOf(Object jobId, Object userId, int direction) {
        for (int i = 0; i < list("comments").size(); i++) {
            JSONObject c = list("comments").getJSONObject(i);
            if (eq(c.get("jobId"), jobId) && eq(c.get("userId"), userId) && c.getIntValue("direction") == direction) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers

    static JSONObject answer(int rcode, String msg) {
        JSONObject a = new JSONObject();
        a.put("rcode", rcode);
        a.put("msg", msg);
        return a;
    }

    static JSONObject ok(Object data) {
        JSONObject a = answer(OK, "成功");
        a.put("data", data);
        return a;
    }

    /** One page of all (curPage from 1, pageSize default 10; no curPage: all), 404 when empty. */
    static JSONObject list(List<?> all, JSONObject req) {
        Integer curPage = req == null ? null : req.getInteger("curPage");
        int from = 0, to = all.size();
        if (curPage != null) {
            Integer size = req.getInteger("pageSize");
            int pageSize = size == null || size <= 0 ? PAGE_SIZE : size;
            from = Math.min(all.size(), (Math.max(curPage, 1) - 1) * pageSize);
            to = Math.min(all.size(), from + pageSize);
        }
        if (from >= to) {
            return answer(NOT_FOUND, "没有更多数据");
        }
        JSONObject a = answer(OK, "成功");
        a.put("dataList", new ArrayList<Object>(all.subList(from, to)));
        a.put("totalSize", all.size());
        return a;
    }

    // ---------------------------------------------------------------- helpers

    /** A shallow copy (new JSONObject(map) would share the map). */
    static JSONObject copy(JSONObject o) {
        return o.clone();
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static Date parse(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The days from start to end (yyyy-MM-dd), both included. */
    static List<String> days(String start, String end) {
        List<String> days = new ArrayList<String>();
        Date s = parse(start, "yyyy-MM-dd"), e = parse(end, "yyyy-MM-dd");
        if (s == null || e == null) {
            return days;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(s);
        while (!c.getTime().after(e)) {
            days.add(format.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
