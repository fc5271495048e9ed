// Stand-in for the SDK's realtime SignalR hub (stubs/): negotiate, then SignalR's JSON protocol
// over the LongPolling transport (the JDK server cannot upgrade to WebSockets). It keeps the
// argument of every SendMessage invocation for tests: SdkHub.messages().
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SdkHub {
    private static final String RS = "\u001e";
    private static final String CLOSED = "\u0000closed";
    private static final List<String> messages = new ArrayList<>();
    /** connection token → frames waiting for the next poll */
    private static final Map<String, BlockingQueue<String>> connections = new ConcurrentHashMap<>();

    /** The SendMessage records received so far, in order of arrival. */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    static void handle(StubServer.Call c) throws IOException {
        if (c.path.endsWith("/negotiate") && c.method.equals("POST")) {
            String id = UUID.randomUUID().toString();
            BlockingQueue<String> frames = new LinkedBlockingQueue<>();
            frames.add(RS); // the transport's first poll returns at once
            connections.put(id, frames);
            c.json(200, "{\"negotiateVersion\":1,\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id
                    + "\",\"availableTransports\":[{\"transport\":\"LongPolling\",\"transferFormats\":[\"Text\"]}]}");
            return;
        }
        String id = c.query.get("id");
        BlockingQueue<String> frames = id == null ? null : connections.get(id);
        if (frames == null) {
            c.text(404, "text/plain", "no such connection");
        } else if (c.method.equals("GET")) {
            poll(c, frames);
        } else if (c.method.equals("POST")) {
            for (String frame : c.body.split(RS)) {
                if (frame.isBlank()) continue;
                JsonObject m = JsonParser.parseString(frame).getAsJsonObject();
                if (m.has("protocol")) {
                    frames.add("{}" + RS);
                } else if (m.get("type").getAsInt() == 1 && m.get("target").getAsString().equals("SendMessage")) {
                    synchronized (messages) {
                        messages.add(m.getAsJsonArray("arguments").get(0).getAsString());
                    }
                } else if (m.get("type").getAsInt() == 7) {
                    close(id);
                }
            }
            c.text(200, "text/plain", "");
        } else if (c.method.equals("DELETE")) {
            close(id);
            c.text(202, "text/plain", "");
        } else {
            c.text(405, "text/plain", "method not allowed");
        }
    }

    private static void close(String id) {
        BlockingQueue<String> frames = connections.remove(id);
        if (frames != null) frames.add(CLOSED);
    }

    /** Waits for frames; after 10 s answers a ping, which keeps the client's server timeout. */
    private static void poll(StubServer.Call c, BlockingQueue<String> frames) throws IOException {
        String frame;
        try {
            frame = frames.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            frame = null;
        }
        if (CLOSED.equals(frame)) {
            c.text(204, "text/plain", "");
            return;
        }
        StringBuilder out = new StringBuilder(frame == null ? "{\"type\":6}" + RS : frame.equals(RS) ? "" : frame);
        while (frames.peek() != null && !CLOSED.equals(frames.peek())) out.append(frames.poll());
        c.text(200, "text/plain", out.toString());
    }
}
