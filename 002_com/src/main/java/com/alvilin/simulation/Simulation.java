package com.alvilin.simulation;

import com.alvilin.data.analysis.datasets.TimelineContentSink;

import java.util.List;
import java.util.Random;

/**
 * A discrete-event simulation: a clock and a queue of jobs run in time order, a random source,
 * the errors and warnings found while running, and the timeline the run is recorded to.
 */
public interface Simulation {
    public void run();

    public List getErrors();

    public List getWarnings();

    public long getCurrentTime();

    /**
     * absoluteTime is on the same clock getCurrentTime reads.
     */
    public void scheduleJob(SimulationJob job, long absoluteTime, boolean atEndOfTimeUnit);

    public void scheduleJob(SimulationJob job, long absoluteTime);

    public void scheduleJobIn(SimulationJob job, long relativeTime);

    /**
     * With atEndOfTimeUnit the job runs after the other jobs of the same time.
     */
    public void scheduleJobIn(SimulationJob job, long relativeTime, boolean atEndOfTimeUnit);

    public void removeJob(SimulationJob job);

    public void setStartTime(long time);

    public void setEndTime(long time);

    public Random getRandom();

    /** Records a warning; the run goes on. */
    public void warning(String message);

    /** Records an error and stops the run. */
    public void error(String error);

    public void stop();

    public TimelineContentSink getTimelineSink();

    /** The next id in the given scope, starting at 1. */
    public long newId(String scope);

    /**
     * Sets where later newId calls in the scope continue; ids already handed out are not checked.
     */
    public void setNextId(String scope, long nextId);
}
