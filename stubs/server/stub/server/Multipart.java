// The stand-in of the app's backend server: reads multipart/form-data uploads (text parts and files).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {
    private Multipart() {}

    static void parse(StubServer.Req r, String contentType) {
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
        byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1), body = r.body;
        int at = find(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = find(body, sep, start);
            if (next < 0) break;
            part(r, Arrays.copyOfRange(body, start + 2, next - 2));
            at = next;
        }
    }

    private static void part(StubServer.Req r, byte[] part) {
        int split = find(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (split < 0) return;
        String head = new String(part, 0, split, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
        String name = attr(head, "name"), file = attr(head, "filename");
        if (name == null) return;
        if (file != null) {
            r.files.put(name, content);
            r.fileNames.put(name, file);
        } else {
            r.p.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
