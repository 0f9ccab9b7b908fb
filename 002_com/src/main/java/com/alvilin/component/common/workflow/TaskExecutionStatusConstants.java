/*
 * Integer codes, numbered 0 to 12 without gaps, for the outcome of a task execution step, plus the
 * "saveBehaviour" parameter name. The private constructor prevents instances.
 */
package com.alvilin.component.common.workflow;

public class TaskExecutionStatusConstants {

    public final static int RESULT_HAS_BEEN_FINISHED = 0;
    public final static int RESULT_FINISH = 1;
    public final static int RESULT_SUSPEND = 2;
    public final static int RESULT_WEBUI_INTERACTION = 3;
    public final static int RESULT_HALT = 4;
    public final static int RESULT_DEBUG = 5;
    public final static int RESULT_CLOSED = 6;
    public final static int RESULT_NOT_OWNED = 7;
    /**
     * This code shares the numbering with the result codes although its name calls it a status.
     */
    public final static int STATUS_BPD_SUSPENDED = 8;
    public final static int RESULT_POSTPONE = 9;
    public final static int RESULT_AUTOFLOW = 10;
    public final static int RESULT_STAY_ON_WEBUI = 11;
    public final static int RESULT_ERROR = 12;


    public static final String PARAMETER_SAVE_BEHAVIOUR = "saveBehaviour";

    private TaskExecutionStatusConstants() {
    }
}
