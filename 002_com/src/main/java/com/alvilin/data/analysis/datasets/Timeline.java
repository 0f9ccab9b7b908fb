package com.alvilin.data.analysis.datasets;

import com.alvilin.analysis.EventType;
import com.alvilin.optimizer.scenario.ScenarioContext;
import com.gartaro.langutil.collections.primitive.LongHashSet;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The events of process execution over a span of time (from a simulation run or from history),
 * played to processors through cursors.
 */
public interface Timeline {

    /** The time of the first event, or 0 when there are none. */
    long getMinimumTime();

    /** The time of the last event, or 0 when there are none. */
    long getMaximumTime();

    /** The scenario whose run or history the timeline holds. */
    ScenarioContext getGeneratingScenarioContext();

    /**
     * A cursor over the events the query selects, from the given time on (from the first event
     * when null).
     */
    Cursor getCursor(Long startTime, EventQuery query);

    /** Frees what the timeline holds; it cannot be played afterwards. */
    void cleanup();

    /**
     * Plays the events of a timeline.
     */
    public interface Cursor {
        /**
         * Plays the selected events to the processor in time order, up to the given time (to the
         * end when null), until done or until cancelled is set.
         */
        void playEventsForward(Long endTime, DatasetProcessor processor, AtomicBoolean cancelled);
    }

    /**
     * The event being played.
     */
    public interface EventContext {
        /** Plays the business data recorded with the event, until the processor returns false. */
        void playBusinessData(DatasetProcessor.BusinessDataProcessor processor);
    }

    /**
     * Selects events by type and by the process they happen in; what is not set selects all.
     */
    public static class EventQuery {
        private Set<EventType> eventTypes;
        private Set<String> localProcessGuids;
        private LongHashSet userIds;

        /**
         * Null selects every event type.
         */
        public Set<EventType> getEventTypes() {
            return eventTypes;
        }

        public void setEventTypes(Set<EventType> eventTypes) {
            this.eventTypes = eventTypes;
        }

        public Set<String> getLocalProcessGuids() {
            return localProcessGuids;
        }

        /** Only events of these processes; an instance event counts as one of its process. */
        public void setLocalProcessGuids(Set<String> localProcessGuids) {
            this.localProcessGuids = localProcessGuids;
        }

        public LongHashSet getUserIds() {
            return userIds;
        }

        /** Only events of these users; events that name no user are not filtered by user. */
        public void setUserIds(LongHashSet userIds) {
            this.userIds = userIds;
        }

        public boolean matches(EventType type, String localProcessGuid) {
            // A null set places no restriction, but an empty set matches nothing.
            return (eventTypes == null || eventTypes.contains(type))
                && (localProcessGuids == null || localProcessGuids.contains(localProcessGuid));
        }

        /** As matches(type, localProcessGuid), and the user, when the event names one, is selected. */
        public boolean matches(EventType type, String localProcessGuid, Long userId) {
            // A null userId passes whatever the selected users are. The id is unboxed only after
            // that check, so no NullPointerException is thrown.
            return matches(type, localProcessGuid) && (userIds == null || userId == null || userIds.contains(userId.longValue()));
        }
    }
}
