package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * A rendered chart: the PNG image, the HTML showing it (image map and image tag) and its size.
 */
public class ChartDisplayData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] pngImageData;
    private final String html;
    private final int width;
    private final int height;

    public ChartDisplayData(byte[] pngImageData, String html, int width, int height) {
        // The array is stored as given and handed out by getPngImageData without copying, so
        // changes on either side show on the other.
        this.pngImageData = pngImageData;
        this.html = html;
        this.width = width;
        this.height = height;
    }

    public byte[] getPngImageData() {
        return pngImageData;
    }

    public String getHtml() {
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
