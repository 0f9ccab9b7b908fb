/*
 * Lets a join be given the split worker that continues after it.
 */
package com.alvilin.simulation.bpd.worker;

public interface JoinSplit
{
   public void setSplit(Split splitWorker);
}
