// Stand-in for the application server JDK's Base64 helpers, written over java.util.Base64: the decoder; only the members this project calls.
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    /** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
