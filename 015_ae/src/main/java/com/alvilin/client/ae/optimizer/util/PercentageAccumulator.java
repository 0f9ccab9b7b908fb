/*
 * Counts boolean samples and reports the share that were true.
 */
package com.alvilin.client.ae.optimizer.util;

public class PercentageAccumulator
{
    private int ok = 0;
    private int total = 0;

    public void addDataPoint(boolean value)
    {
        total++;
        if (value) ok++;
    }

    public double getPercentage()
    {
        // Returns a fraction: 3 true of 4 gives 0.75.
        return total == 0 ? 0.0 :  (double)ok/total;
    }
}
