package com.alvilin.data.analysis;

/**
 * A histogram whose buckets stand for exact, evenly spaced values, the first for the lower bound
 * and the last for the upper bound, so its average and spread are those of the values counted
 * rather than of bucket middles.
 */
public class ExactAverageHistogram extends Histogram {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "exactAverageHistogram";

    public ExactAverageHistogram(Range bounds, int buckets) {
        super(bounds, buckets);
    }

    protected double getBucketValue(int bucket) {
        int buckets = getBucketCount();
        // A single bucket stands for the lower bound, which also avoids dividing by zero below.
        if (buckets <= 1) {
            return getBounds().getFrom();
        }
        // Example: bounds [0, 10] with 5 buckets give the values 0, 2.5, 5, 7.5 and 10.
        return getBounds().getFrom() + bucket * getBounds().length() / (buckets - 1);
    }

    protected Histogram newInstance() {
        return new ExactAverageHistogram(getBounds(), getBucketCount());
    }

    protected String getElementName() {
        return ELEMENT_NAME;
    }
}
