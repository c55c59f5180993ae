/*
 * A plain stand-in for the game's resource host (a game's server is not rebuilt).
 * It serves a placeholder for the resource archive: zeros of the declared size, with the last
 * four bytes chosen so that the CRC32 of the whole file equals the declared checksum.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

final class Archive {
    static final String NAME = "jp.obdelor.a12026315.zip";
    static final long SIZE = 118145300L;
    static final long CRC = 1726285003L;

    private static byte[] sTail;

    private Archive() {
    }

    /**
     * The last four bytes of the archive.
     */
    static synchronized byte[] tail() {
        if (sTail == null) {
            CRC32 crc = new CRC32();
            byte[] zeros = new byte[64 * 1024];
            long left = SIZE - 4;
            while (left > 0) {
                int n = (int) Math.min(zeros.length, left);
                crc.update(zeros, 0, n);
                left -= n;
            }
            sTail = force(crc.getValue(), CRC);
        }
        return sTail.clone();
    }

    /**
     * Four bytes that, appended to data whose CRC32 is prefixCrc, give a CRC32 of target.
     * Runs the register back from the target four steps, then removes the prefix register.
     */
    static byte[] force(long prefixCrc, long target) {
        int[] table = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            table[n] = c;
        }
        int reg = ~(int) target;
        for (int k = 0; k < 4; k++) {
            int j = 0;
            while ((table[j] >>> 24) != (reg >>> 24)) {
                j++;
            }
            reg = ((reg ^ table[j]) << 8) | j;
        }
        int v = reg ^ ~(int) prefixCrc;
        return new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) };
    }

    /**
     * Answers the whole archive, or from the start of a "Range: bytes=N-" header with 206.
     * A damaged archive has its tail inverted, so the checksum no longer matches.
     */
    static void send(HttpExchange ex, boolean damaged) throws IOException {
        byte[] tail = tail();
        if (damaged) {
            for (int i = 0; i < tail.length; i++) {
                tail[i] = (byte) ~tail[i];
            }
        }
        long start = 0;
        long end = SIZE - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            start = Long.parseLong(r[0].trim());
            if (r.length > 1 && !r[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(r[1].trim()));
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
        }
        long length = end - start + 1;
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int status = partial ? 206 : 200;
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] zeros = new byte[64 * 1024];
            long pos = start;
            long zeroEnd = Math.min(end + 1, SIZE - 4);
            while (pos < zeroEnd) {
                int n = (int) Math.min(zeros.length, zeroEnd - pos);
                out.write(zeros, 0, n);
                pos += n;
            }
            while (pos <= end) {
                out.write(tail[(int) (pos - (SIZE - 4))]);
                pos++;
            }
        }
    }
}
