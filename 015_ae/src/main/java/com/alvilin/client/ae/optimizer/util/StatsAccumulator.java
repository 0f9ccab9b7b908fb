/*
 * Long counterpart of DoubleStatsAccumulator: keeps the running minimum and maximum with the id of
 * the sample that first reached each, plus a total and count. add merges another accumulator into
 * this one.
 */
package com.alvilin.client.ae.optimizer.util;

public class StatsAccumulator
{
    private long min;
    private String minId;

    private long max;
    private String maxId;

    private long total;
    private int count;

    public void addDataPoint(long value, String id)
    {
        // With no samples yet, the first value becomes min, max and total alike.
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

            // A tie does not replace the stored id, so the earliest sample with the extreme value
            // wins.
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

    public void add(StatsAccumulator s)
    {
        // Merging null or an empty accumulator changes nothing; otherwise counts and totals add,
        // so 3 samples totalling 30 plus 2 totalling 10 give 5 and 40.
        if (s == null || s.getCount() == 0)
            return;

        if (getCount() == 0 || s.getMin() < getMin())
        {
            this.min = s.getMin();
            this.minId = s.getMinId();
        }

        if (getCount() == 0 || s.getMax() > getMax())
        {
            this.max = s.getMax();
            this.maxId = s.getMaxId();
        }

        this.count = getCount()+s.getCount();
        this.total = getTotal()+s.getTotal();
    }

    public long getMin()
    {
        return this.min;
    }

    public String getMinId()
    {
        return this.minId;
    }

    public long getMax()
    {
        return this.max;
    }

    public String getMaxId()
    {
        return this.maxId;
    }

    public long getTotal()
    {
        return this.total;
    }

    public int getCount()
    {
        return this.count;
    }

    public long getAverage()
    {
        if (getCount() == 0)
            return 0;

        // Integer division truncates toward zero: a total of 7 over 2 samples gives 3; an empty
        // accumulator gives 0.
        return getTotal()/getCount();
    }
}
