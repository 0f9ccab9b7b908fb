// Stand-in for the application server JDK's Base64 helpers, written over java.util.Base64: the encoder; only the members this project calls.
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
