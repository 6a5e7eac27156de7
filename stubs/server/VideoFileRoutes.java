// Stand-in for the app's video file host (the CDN the video urls point at): serves made-up video
// files of a requested size with Range support, and counts the requests each file got.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFileRoutes {

    /** A video file: /video/play.mp4?id=<id>&size=<bytes> (size defaults to 256 KB). */
    public static final String PATH = "/video/play.mp4";
    private static final int DEFAULT_SIZE = 256 * 1024;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static final Map<String, AtomicInteger> REQUESTS = new ConcurrentHashMap<>();

    static void register() {
        ApiServer.route(PATH, VideoFileRoutes::file);
    }

    /** Requests the file with this id got so far (any method, any range). */
    public static int requests(String id) {
        AtomicInteger count = REQUESTS.get(id);
        return count == null ? 0 : count.get();
    }

    /** The file's byte at a position: made from the id and the position, the same every run. */
    public static byte byteAt(String id, long position) {
        long value = position * 31 + id.hashCode();
        return (byte) (value ^ (value >>> 8));
    }

    private static String file(ApiServer.Request request) throws IOException {
        HttpExchange exchange = request.exchange();
        String id = request.field("id") == null ? "0" : request.field("id");
        long size = request.field("size") == null ? DEFAULT_SIZE : Long.parseLong(request.field("size"));
        REQUESTS.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();

        long start = 0;
        long end = size - 1;
        boolean partial = false;
        String range = request.header("Range");
        if (range != null) {
            Matcher matcher = RANGE.matcher(range);
            if (matcher.find()) {
                partial = true;
                if (!matcher.group(1).isEmpty()) {
                    start = Long.parseLong(matcher.group(1));
                    if (!matcher.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(matcher.group(2)));
                    }
                } else if (!matcher.group(2).isEmpty()) {
                    start = Math.max(0, size - Long.parseLong(matcher.group(2)));
                }
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (start >= size || start > end) {
            exchange.getResponseHeaders().add("Content-Range", "bytes */" + size);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return null;
        }
        long length = end - start + 1;
        if (partial) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        boolean head = "HEAD".equals(request.method);
        exchange.sendResponseHeaders(partial ? 206 : 200, head ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                byte[] buffer = new byte[8 * 1024];
                long position = start;
                while (position <= end) {
                    int n = (int) Math.min(buffer.length, end - position + 1);
                    for (int i = 0; i < n; i++) {
                        buffer[i] = byteAt(id, position + i);
                    }
                    out.write(buffer, 0, n);
                    position += n;
                }
            }
        } catch (IOException e) {
            // the client read the headers only (or stopped early) and went away
        } finally {
            exchange.close();
        }
        return null;
    }
}
