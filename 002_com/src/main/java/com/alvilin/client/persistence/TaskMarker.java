package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TaskMarkerAutoGen;

/**
 * The marker type values are distinct longs; they are public static and not final, so any code can
 * reassign them.
 */
public class TaskMarker extends TaskMarkerAutoGen
{
    /** Flag identifying the marker type for user followed task. */
    public static long TYPE_FOLLOWED = 1L;
    /** Flag identifying the marker type for tagged task. */
    public static long TYPE_TAGGED = 2L;
    /** Flag identifying the marker type for collaborator task. */
    public static long TYPE_COLLABORATION = 3L;
}
