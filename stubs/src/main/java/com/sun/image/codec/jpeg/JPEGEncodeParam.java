// Stand-in for the old JDK JPEG codec API (gone from the JDK), written over javax.imageio: JPEG encoding parameters; only the members this project calls.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    private float quality = 0.75f;

    JPEGEncodeParam() {
    }

    /**
     * forceBaseline is ignored; the JDK codec forced baseline quantization tables.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
    }

    public float getQuality() {
        return quality;
    }
}
