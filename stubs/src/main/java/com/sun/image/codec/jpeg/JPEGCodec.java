// Stand-in for the old JDK JPEG codec API (gone from the JDK), written over javax.imageio; only the members this project calls.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public final class JPEGCodec {
    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
