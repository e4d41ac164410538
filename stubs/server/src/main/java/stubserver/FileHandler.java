// Backend stand-in: file upload (multipart POST /api/file/upload; the answer's data is the file's
// URL) and download (GET /api/file/{id}). Files are kept in memory; "files" in the store lists them.
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

class FileHandler {

    private final StubServer s;
    private final Map<String, byte[]> contents = new HashMap<String, byte[]>();

    FileHandler(StubServer s) {
        this.s = s;
    }

    void handle(HttpExchange ex, String op, byte[] body) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            JSONObject file = s.find("files", "id", op);
            if (file == null) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.send(ex, 200, file.getString("contentType"), contents.get(op));
            }
            return;
        }
        if (!"upload".equals(op)) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String token = ex.getRequestHeaders().getFirst("PT-Rest-Token");
        String name = "file";
        byte[] content = body;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            // multipart/form-data: the part with a filename is the file, the others are fields
            content = null;
            byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes("ISO-8859-1");
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, "UTF-8");
                byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                String filename = param(head, "filename");
                if (filename != null) {
                    name = filename;
                    content = value;
                } else if ("PT-Rest-Token".equals(param(head, "name"))) {
                    token = new String(value, "UTF-8");
                }
                start = next;
            }
        }
        JSONObject answer;
        if (s.userOf(token) == null) {
            answer = StubServer.answer(StubServer.FORBIDDEN, "未登录");
        } else if (content == null || content.length == 0) {
            answer = StubServer.answer(StubServer.REFUSED, "没有文件");
        } else {
            String id = s.newId("files", "f");
            contents.put(id, content);
            JSONObject file = new JSONObject();
            file.put("id", id);
            file.put("name", name);
            file.put("size", content.length);
            file.put("contentType", name.toLowerCase().endsWith(".png") ? "image/png"
                    : name.toLowerCase().matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream");
            file.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/file/" + id);
            file.put("userId", s.userOf(token).get("id"));
            s.list("files").add(file);
            answer = StubServer.ok(file.get("url"));
        }
        StubServer.send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(answer).getBytes("UTF-8"));
    }

    /** The value of name="..." in a part's headers. */
    private static String param(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
