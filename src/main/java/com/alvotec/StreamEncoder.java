package com.alvotec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class StreamEncoder {
    protected PrintStream out;

    /**
     * Reads input to its end in lines of up to 57 bytes. A line shorter than 57 bytes ends the
     * output with no trailing line break; input ending exactly on a line boundary ends with one.
     */
    public void encode(InputStream input, OutputStream output) throws IOException {
        // Only subclasses that are also AtomEncoder can run this; any other subclass fails here
        // with a ClassCastException.
        AtomEncoder encoder = (AtomEncoder) this;
        // one line holds 57 input bytes, encoded in atoms of 3 bytes
        byte[] buffer = new byte[57];
        this.out = new PrintStream(output);

        while(true) {
            int count = 0;

            while(count < buffer.length) {
                int read = input.read();
                if (read == -1) {
                    break;
                }

                buffer[count] = (byte)read;
                ++count;
            }

            if (count == 0) {
                return;
            }

            // Every atom holds 3 bytes except possibly the last one. For example, 58 input bytes
            // give one full line, then a line whose single atom is called with length 1.
            for(int offset = 0; offset < count; offset += 3) {
                if (offset + 3 <= count) {
                    this.encodeBlock(output, buffer, offset, 3);
                } else {
                    this.encodeBlock(output, buffer, offset, count - offset);
                }
            }

            // A short line can only come from end of input, so the loop stops here without reading
            // again.
            if (count < 57) {
                return;
            }

            // A line break is written only after a full 57-byte line.
            this.out.println();
        }
    }

    protected abstract void encodeBlock(OutputStream out, byte[] data, int offset, int length) throws IOException;
}
