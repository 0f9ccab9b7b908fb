package com.alvilin.data.analysis;

import org.jdom.Element;

/**
 * A distribution given by the weightings of equally wide buckets that split its bounds. A draw
 * picks a bucket in proportion to its weighting and then a value inside it.
 */
public class Histogram extends DistributionImpl {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "histogram";
    static final String BUCKET = "bucket";

    private final double[] weightings;

    public Histogram(Range bounds, int buckets) {
        super(bounds);
        // There is always at least one bucket, so bucketOf and random have one to pick. A count of
        // 0 or less gives one bucket and no NegativeArraySizeException.
        this.weightings = new double[Math.max(buckets, 1)];
    }

    public int getBucketCount() {
        return weightings.length;
    }

    public void setWeightingAt(int bucket, double weighting) {
        weightings[bucket] = weighting;
    }

    public double getWeightingAt(int bucket) {
        return weightings[bucket];
    }

    /** The width of each bucket. */
    protected double getBucketWidth() {
        // Example: bounds [0, 10] with 4 buckets give a width of 2.5.
        return getBounds().length() / weightings.length;
    }

    /** The value a bucket stands for in average and standardDeviation: its middle. */
    protected double getBucketValue(int bucket) {
        return getBounds().getFrom() + (bucket + 0.5) * getBucketWidth();
    }

    private int bucketOf(double pos) {
        // Zero-width bounds would divide by zero, so every value falls into the first bucket.
        if (getBucketWidth() <= 0.0) {
            return 0;
        }
        int bucket = (int) ((pos - getBounds().getFrom()) / getBucketWidth());
        // The upper bound computes to index weightings.length and is clamped into the last bucket.
        // Example: [0, 10] with 4 buckets maps 10 to 4, clamped to 3.
        return Math.min(Math.max(bucket, 0), weightings.length - 1);
    }

    public double getWeighting(double pos) {
        return getBounds().contains(pos) ? weightings[bucketOf(pos)] : 0.0;
    }

    public double getMaxWeighting() {
        double max = 0.0;
        for (double weighting : weightings) {
            max = Math.max(max, weighting);
        }
        return max;
    }

    private double totalWeighting() {
        double total = 0.0;
        for (double weighting : weightings) {
            total += weighting;
        }
        return total;
    }

    /** A value of a bucket drawn in proportion to the weightings; the lower bound when all are 0. */
    public double random() {
        double total = totalWeighting();
        if (total <= 0.0) {
            return getBounds().getFrom();
        }
        // pick lies in [0, total).
        double pick = getRandom().nextDouble() * total;
        // rounding can leave pick just above the sum, so the last weighted bucket is the default
        int bucket = weightings.length - 1;
        // Trailing weightless buckets are skipped so the default never lands on one; bucket 0 is
        // the floor.
        while (bucket > 0 && weightings[bucket] == 0.0) {
            bucket--;
        }
        for (int i = 0; i < weightings.length; i++) {
            // A weightless bucket is never chosen here. Example: weightings 1, 0, 3 and pick 2.5
            // leave 1.5, 1.5 and then -1.5, so bucket 2 is chosen.
            pick -= weightings[i];
            if (pick < 0.0) {
                bucket = i;
                break;
            }
        }
        // This is a uniform position inside the chosen bucket. Example: bucket 1 of [0, 10] with 4
        // buckets gives a value in [2.5, 5).
        return getBounds().getFrom() + (bucket + getRandom().nextDouble()) * getBucketWidth();
    }

    /** The weighted average of the bucket values; the lower bound when all weightings are 0. */
    public double average() {
        double total = totalWeighting();
        if (total <= 0.0) {
            return getBounds().getFrom();
        }
        double sum = 0.0;
        for (int i = 0; i < weightings.length; i++) {
            // getBucketValue is overridable, so subclasses change the point each bucket counts at.
            sum += weightings[i] * getBucketValue(i);
        }
        return sum / total;
    }

    /** The weighted standard deviation of the bucket values. */
    public double standardDeviation() {
        double total = totalWeighting();
        if (total <= 0.0) {
            return 0.0;
        }
        double average = average();
        double sum = 0.0;
        for (int i = 0; i < weightings.length; i++) {
            double d = getBucketValue(i) - average;
            sum += weightings[i] * d * d;
        }
        return Math.sqrt(sum / total);
    }

    /** A histogram of the same kind, bounds and weightings. */
    public Histogram copy() {
        Histogram copy = newInstance();
        // newInstance must give the same bucket count, or arraycopy throws. The copy gets its own
        // array.
        System.arraycopy(weightings, 0, copy.weightings, 0, weightings.length);
        return copy;
    }

    protected Histogram newInstance() {
        return new Histogram(getBounds(), weightings.length);
    }

    protected String getElementName() {
        return ELEMENT_NAME;
    }

    public void toXML(Element element) {
        Element child = createElement(element, getElementName());
        for (double weighting : weightings) {
            Element bucket = new Element(BUCKET);
            bucket.setText(Double.toString(weighting));
            child.addContent(bucket);
        }
    }

    static Histogram fromElement(Element element, Histogram histogram) {
        int i = 0;
        // Bucket i takes the i-th bucket child. The caller sizes the histogram from the same
        // children, so the indices stay in range.
        for (Object o : element.getChildren(BUCKET)) {
            histogram.setWeightingAt(i++, Double.parseDouble(((Element) o).getTextTrim()));
        }
        return histogram;
    }
}
