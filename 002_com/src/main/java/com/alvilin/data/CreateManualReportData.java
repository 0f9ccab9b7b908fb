package com.alvilin.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * Result of running the query of a manual report: the label series and the data series of its
 * chart, empty until filled.
 */
public class CreateManualReportData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both start as empty Vectors. The setters store the given Vector itself, so a null makes the
     * getter return null.
     */
    private Vector labels = new Vector();
    private Vector data = new Vector();

    public Vector getLabels() {
        return labels;
    }

    public void setLabels(Vector labels) {
        this.labels = labels;
    }

    public Vector getData() {
        return data;
    }

    public void setData(Vector data) {
        this.data = data;
    }
}
