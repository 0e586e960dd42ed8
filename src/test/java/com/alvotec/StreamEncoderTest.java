/*
 * Checks that AtomEncoder splits its input into lines of 57 bytes, joined by the platform line
 * separator, with no separator after the last line.
 */
package com.alvotec;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class StreamEncoderTest {
    /**
     * Block-by-block Base64 matches encoding the whole line, because 57 is a multiple of 3 and
     * only a final short group is padded.
     */
    static class Base64Atoms extends AtomEncoder {
        @Override
        protected void encodeBlock(OutputStream out, byte[] data, int offset, int length) throws IOException {
            out.write(Base64.getEncoder().encode(Arrays.copyOfRange(data, offset, offset + length)));
        }
    }

    @Test
    public void encodesLinesOf57BytesInAtomsOf3() throws IOException {
        // 58 bytes give one full line plus a line of one byte.
        byte[] input = new byte[58];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) (i * 7);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        new Base64Atoms().encode(new ByteArrayInputStream(input), output);

        Base64.Encoder b64 = Base64.getEncoder();
        assertEquals(b64.encodeToString(Arrays.copyOf(input, 57)) + System.lineSeparator()
                + b64.encodeToString(Arrays.copyOfRange(input, 57, 58)), output.toString());
    }
}
