/*
 * Tracks the running minimum, maximum, sum and count of double samples, and remembers the id that
 * came with the smallest and the largest value. add folds a second accumulator into this one, so
 * partial results can be combined.
 */
package com.alvilin.client.ae.optimizer.util;

public class DoubleStatsAccumulator
{
    private double min;
    private String minId;

    private double max;
    private String maxId;

    private double total;
    private int count;

    public void addDataPoint(double value, String id)
    {
        // The first point seeds every field, because min and max have no meaningful start value
        // while count is zero.
        if (getCount() == 0)
        {
            this.min = value;
            this.max = value;
            this.total = value;
            this.count = 1;

            this.minId = id;
            this.maxId = id;
        }
        else
        {
            this.count = getCount()+1;
            this.total = getTotal()+value;

            // The strict comparisons keep the earliest id on ties: after 5 "a", 2 "b", 2 "c", min
            // is 2 with id "b", max is 5 with id "a", and total is 9.
            if (value < getMin())
            {
                this.min = value;
                this.minId = id;
            }

            if (value > getMax())
            {
                this.max = value;
                this.maxId = id;
            }
        }
    }

    public void add(DoubleStatsAccumulator d)
    {
        if (d == null || d.getCount() == 0)
            return;

        // An empty receiver takes the other accumulator's extremes outright; on equal values this
        // accumulator keeps its own id.
        if (getCount() == 0 || d.getMin() < getMin())
        {
            this.min = d.getMin();
            this.minId = d.getMinId();
        }

        if (getCount() == 0 || d.getMax() > getMax())
        {
            this.max = d.getMax();
            this.maxId = d.getMaxId();
        }

        this.count = getCount()+d.getCount();
        this.total = getTotal()+d.getTotal();
    }

    public double getMin()
    {
        return this.min;
    }

    public String getMinId()
    {
        return this.minId;
    }

    public double getMax()
    {
        return this.max;
    }

    public String getMaxId()
    {
        return this.maxId;
    }

    public double getTotal()
    {
        return this.total;
    }

    public int getCount()
    {
        return this.count;
    }

    public double getAverage()
    {
        // An empty accumulator reports 0.0 instead of dividing by zero.
        if (getCount() == 0)
            return 0.0;

        return getTotal()/getCount();
    }
}
