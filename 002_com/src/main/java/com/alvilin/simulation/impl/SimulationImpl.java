/*
 * Runs a discrete-event simulation clock over two time-ordered queues of jobs, foreground and
 * background. run repeatedly takes the earliest record from either queue, advances the clock to it
 * and executes the job. The loop ends when foreground work runs out, the end time is reached or a
 * stop is requested. scheduleJob variants feed the queues, error aborts a run by throwing
 * StopSimulationException, and newId hands out per-scope counters.
 */
package com.alvilin.simulation.impl;

import com.gartaro.langutil.collections.primitive.ObjectLongHashMap;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Messages;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.SimulationJob;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

public class SimulationImpl
        implements Simulation {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SimulationImpl.class.getName();
    private long time;
    /**
     * Long.MAX_VALUE means no end limit until setEndTime is called.
     */
    private long endTime = Long.MAX_VALUE;
    private SortedSet orderedForegroundRecords = new TreeSet();
    private SortedSet orderedBackgroundRecords = new TreeSet();
    private boolean running;
    private Random random;
    private List errors = new ArrayList();
    private List warnings = new ArrayList();
    private boolean shouldStop;
    private TimelineContentSink timelineSink;
    private ObjectLongHashMap<String> nextIdByScope = new ObjectLongHashMap();
    /**
     * Background jobs are not removed from their queue directly; a job placed here makes run
     * discard one of its records when that record comes due.
     */
    private Set removedBackgroundJobs = new HashSet();

    public static void assertion(boolean condition, String key) {
        if (!condition) {
            throw new IllegalStateException(Messages.getMessage(key));
        }
    }

    /**
     * Same check as the two-argument form, with args substituted into the looked-up message.
     */
    public static void assertion(boolean condition, String key, Object ... args) {
        if (!condition) {
            throw new IllegalStateException(Messages.getMessage(key, args));
        }
    }


    /**
     * Prefixes the looked-up message with name and a colon so the failing element can be
     * identified.
     */
    public static void assertionName(boolean condition, String key, String name) {
        if (!condition) {
            throw new IllegalStateException(name + ": " + Messages.getMessage(key));
        }
    }

    public SimulationImpl(Random random, TimelineContentSink timelineSink) {
        this.random = random;
        this.timelineSink = timelineSink;
    }

    public void run() {
        timelineSink.open();

        running = true;
        try {
            // Background records run only while foreground records remain, so background-only work
            // never keeps the clock going.
            while (orderedForegroundRecords.size() > 0 && time < endTime && !shouldStop) {
                JobRecord record = (JobRecord) orderedForegroundRecords.first();
                JobRecord backgroundRecord = null;
                if (orderedBackgroundRecords.size() > 0) {
                    backgroundRecord = (JobRecord) orderedBackgroundRecords.first();
                }
                // On a time tie the background record is chosen, since the foreground one is taken
                // only when the background one is strictly later.
                if (backgroundRecord == null
                        || backgroundRecord.getTime() > record.getTime()) {
                  if (record.getTime() > endTime) {
                      break;
                  }
                  orderedForegroundRecords.remove(record);
                } else {
                    if (backgroundRecord.getTime() > endTime) {
                        break;
                    }
                    orderedBackgroundRecords.remove(backgroundRecord);
                    // Set.remove returns true only once per removeJob call, so just the next
                    // record of a removed job is skipped and the loop takes another record.
                    if (removedBackgroundJobs.remove(backgroundRecord.getJob())) {
                        continue;
                    }
                    record = backgroundRecord;
                }
                long jobTime = record.getTime();
                // The clock never moves backwards: a job scheduled in the past runs at the current
                // time. For example, a record at 5 with the clock at 8 executes with 8.
                if (jobTime > time) {
                    time = jobTime;
                }
                record.getJob().execute(time);
            }
        } catch (StopSimulationException e) {
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }

        getTimelineSink().close();
        running = false;
    }

    public List getErrors() {
        return errors;
    }

    public List getWarnings() {
        return warnings;
    }

    public long getCurrentTime() {
        return time;
    }

    /**
     * Background and foreground jobs go to separate queues, chosen by job.isBackground().
     */
    public void scheduleJob(SimulationJob job, long absoluteTime, boolean atEndOfTimeUnit) {
        JobRecord record = new JobRecord(job, absoluteTime, atEndOfTimeUnit);
        if (job.isBackground()) {
            orderedBackgroundRecords.add(record);
        } else {
            orderedForegroundRecords.add(record);
        }
    }

    public void scheduleJob(SimulationJob job, long absoluteTime) {
        scheduleJob(job, absoluteTime, false);
    }

    /**
     * Relative times are added to the current clock, so a job scheduled at time 10 with
     * relativeTime 3 comes due at 13.
     */
    public void scheduleJobIn(SimulationJob job, long relativeTime) {
        scheduleJob(job, getCurrentTime() + relativeTime, false);
    }

    public void scheduleJobIn(SimulationJob job, long relativeTime, boolean atEndOfTimeUnit) {
        scheduleJob(job, getCurrentTime() + relativeTime, atEndOfTimeUnit);
    }

    /**
     * Only background jobs can be removed; removing a foreground job throws IllegalStateException.
     */
    public void removeJob(SimulationJob job) {
        if (job.isBackground()) {
            removedBackgroundJobs.add(job);
        } else {
            assertion(false, "NotSupported");
        }
    }

    public void setStartTime(long time) {
        assertion(!running, "NoSetSimStartDuringRun");
        this.time = time;
    }

    public void setEndTime(long time) {
        assertion(!running, "NoSetSimEndDuringRun");
        this.endTime = time;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * Queue entry ordered by time, then end-of-time-unit flag, then creation order; the static
     * counter gives each record a distinct order, so no two records compare equal and the TreeSet
     * keeps every one.
     */
    private static class JobRecord implements Comparable {
        private long time;
        private long order;
        private static long nextOrder;
        private SimulationJob job;
        private boolean pointFive;

        protected JobRecord(SimulationJob job, long time, boolean atEndOfTimeUnit) {
            this.job = job;
            this.time = time;
            order = nextOrder++;
            pointFive = atEndOfTimeUnit;
        }

        protected long getTime() {
            return time;
        }

        protected SimulationJob getJob() {
            return job;
        }

        public boolean equals(Object obj) {
            if (obj != null && obj instanceof JobRecord) {
                JobRecord record = (JobRecord) obj;
                return time == record.time && order == record.order;
            }
            return false;
        }

        public int compareTo(Object obj) {
            JobRecord record = (JobRecord) obj;
            if (time > record.time) {
                return 1;
            } else if (time < record.time) {
                return -1;
            } else if (pointFive && !record.pointFive) {
                return 1;
            } else if (!pointFive && record.pointFive) {
                return -1;
            } else if (order > record.order) {
                return 1;
            } else if (order < record.order) {
                return -1;
            } else {
                return 0;
            }
        }

        /**
         * Uses only time, consistent with equals, which also requires equal time.
         */
        public int hashCode() {
            return (int) time;
        }
    }

    public void warning(String message) {
        // Repeated warnings with equal text are kept once.
        if (!warnings.contains(message)) {
            warnings.add(message);
        }
    }

    public void error(String error) {
        // The error is recorded before throwing, so code after a call to error never runs and run
        // stops through its StopSimulationException catch.
        errors.add(error);
        throw new StopSimulationException(error);
    }

    public void stop() {
        if (running) {
            // The stop takes effect one time unit later through a foreground job, so jobs already
            // due before then still run; outside a run the call does nothing.
            scheduleJobIn(new ForegroundSimulationJob() {
                public void execute(long time) {
                    shouldStop = true;
                }
            }, 1);
        }
    }

    public TimelineContentSink getTimelineSink() {
        return timelineSink;
    }

    public long newId(String scope) {
        // Each call returns one more than the value stored for the scope and stores it as the new
        // value.
        long nextId = nextIdByScope.get(scope) + 1L;
        nextIdByScope.put(scope, nextId);
        return nextId;
    }

    public void setNextId(String scope, long nextId) {
        // Stores one less so the next newId returns exactly nextId: setNextId("x", 10) stores 9,
        // and newId("x") then returns 10.
        nextIdByScope.put(scope, nextId - 1L);
    }
}
