package com.alvotec;

/**
 * A StreamEncoder that encodes its input atom by atom: encodeBlock gets one atom of up to 3 bytes
 * at a time.
 */
public abstract class AtomEncoder extends StreamEncoder {
}
