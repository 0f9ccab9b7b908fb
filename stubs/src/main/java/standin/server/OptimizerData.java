// Stand-in for the analysis server's optimizer data servlet: the tracked timeline of historical scenarios, over the stand-in server's store.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import com.alvilin.data.analysis.datasets.compressed.ByteStore;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;

/**
 * The answer of PATH/optimizerdata/default to the form parameter "xml" (an element "xml" with the
 * timeline query parameters under "params" and the filters under "filters"): "ODAT", then packets
 * of a channel byte, a two-byte length and a payload: channel 1 the timeline, written by
 * CompressedTimelineWriter, in parts; channel 2 an error text; channel 0 (no length) a clean end.
 * The timeline holds the events the store tracked for the query; the stand-in runs no process
 * engine, so it tracks none, and the timeline is an empty one.
 */
final class OptimizerData {

    /** The largest payload of a packet; the reader takes lengths below 16384. */
    private static final int PACKET = 16383;

    private OptimizerData() {
    }

    /** The whole answer to the query. */
    static byte[] answer(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ODAT");
        Element query;
        try {
            query = xml == null ? null : new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
        } catch (Exception e) {
            query = null;
        }
        if (query == null || query.getChild("params") == null) {
            packet(out, 2, "No query parameters in the request".getBytes("UTF-8"), 0, -1);
            return bytes.toByteArray();
        }
        byte[] timeline = timeline();
        for (int at = 0; at < timeline.length; at += PACKET) {
            packet(out, 1, timeline, at, Math.min(PACKET, timeline.length - at));
        }
        out.writeByte(0);
        out.flush();
        return bytes.toByteArray();
    }

    private static void packet(DataOutputStream out, int channel, byte[] data, int offset, int length) throws IOException {
        if (length < 0) {
            length = data.length;
        }
        out.writeByte(channel);
        out.writeShort(length);
        out.write(data, offset, length);
    }

    /** The timeline of the tracked events: none are tracked here, so it holds no event. */
    private static byte[] timeline() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CompressedTimelineWriter writer = new CompressedTimelineWriter(new ByteStore() {
            public Writer getWriter() {
                return new Writer() {
                    public void write(int b) {
                        bytes.write(b);
                    }

                    public void write(byte[] b, int off, int len) {
                        bytes.write(b, off, len);
                    }
                };
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(bytes.toByteArray());
            }

            public void free() {
            }
        });
        writer.open();
        writer.close();
        return bytes.toByteArray();
    }
}
