/*
 * Activity instance record that adds typed views over integer codes stored by its generated base
 * class. ExecutionState and TaskType each map a constant to its stored integer, and fromValue maps
 * the integer back. fromValue rejects unknown codes with a localized IllegalArgumentException. The
 * narratives setter takes a per-locale map and hands it to the base setter in serialized, possibly
 * compressed, form.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.api.util.WLEMessageHelper;
import com.alvilin.client.persistence.autogen.BPDActivityInstanceAutoGen;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.core.AlraNoException;

import java.util.Locale;
import java.util.Map;

/**
 * An instance of an activity in a BPD.
 */
public class BPDActivityInstance extends BPDActivityInstanceAutoGen {

    private static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014."; //$NON-NLS-1$

    /**
     * An enumerated type matching {@link #getExecutionState}.
     */
    public enum ExecutionState {
        /**
         * Codes step by ten, and fromValue must list the same numbers, so a new constant needs a
         * matching case there as well.
         */
        INACTIVE   (0, false),
        READY      (10, true),
        WORKING    (20, true),
        COMPLETED  (30, true),
        WAITING    (40, true),
        DISABLED   (50, true),
        FAILED     (60, true),
        LAUNCHING  (70, false),
        NOT_USED   (80, true),
        SKIPPED    (90, true);

        public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2014.\n\n"; //$NON-NLS-1$

        private final int value;
        /**
         * Set per constant; INACTIVE and LAUNCHING are the only constants built with false.
         */
        private final boolean exposed;

        ExecutionState(int value, boolean exposed) {
            this.value = value;
            this.exposed = exposed;
        }

        public int getValue() {
            return this.value;
        }

        /** Returns true if the state is exposed. */
        public boolean isExposed() {
            return this.exposed;
        }

       /**
        * Inverse of getValue: 40 returns WAITING, while 45 or a negative value throws instead of
        * returning null.
        */
       public static ExecutionState fromValue(int executionState) {
            switch (executionState) {
            case 0: return INACTIVE;
            case 10: return READY;
            case 20: return WORKING;
            case 30: return COMPLETED;
            case 40: return WAITING;
            case 50: return DISABLED;
            case 60: return FAILED;
            case 70: return LAUNCHING;
            case 80: return NOT_USED;
            case 90: return SKIPPED;
            default:
                throw new IllegalArgumentException(WLEMessageHelper.getMessage("ACTIVITY_INSTANCE_INVALID_EXECUTION_STATE", new Object[] { executionState })); //$NON-NLS-1$
            }
        }
    }

    /**
     * An enumerated type matching the task type of an activity.
     */
    public enum TaskType {
        /** The task type is user task. */
        USER_TASK (1),
        /** The task type is call business process definition(BPD). */
        CALLED_PROCESS (5),
        /** The task type is sub business process definition(BPD). */
        SUB_PROCESS (6);

        public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2014.\n\n"; //$NON-NLS-1$

        private final int value;

        TaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Only 1, 5 and 6 are valid codes; any other code, such as 2, throws
         * IllegalArgumentException.
         */
        public static TaskType fromValue(int taskType) {
            switch (taskType) {
            case 1: return USER_TASK;
            case 5: return CALLED_PROCESS;
            case 6: return SUB_PROCESS;
            default:
                throw new IllegalArgumentException(WLEMessageHelper.getMessage("ACTIVITY_INSTANCE_INVALID_TASK_TYPE", new Object[] { taskType })); //$NON-NLS-1$
            }
        }
    }

    /**
     * Sets the given evaluated narrative attribute.
     */
    public void setEvaluatedNarratives(Map<Locale,String> eval) throws AlraNoException {
        // DAOHelper converts the map before it reaches the base setter, so the stored field holds
        // the serialized form rather than the map itself.
        super.setEvaluatedNarratives(DAOHelper.serializeAndCompressIfNeeded(eval));
    }

}
