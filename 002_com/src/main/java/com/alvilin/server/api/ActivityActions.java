package com.alvilin.server.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The set of actions that can be taken on an Activity.
 */
public abstract class ActivityActions
{
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013, 2014.\n\n" ;  
 /* Note:  When adding a constant to this interface don't forget to add it to NAMES! */
  public static final int ACTION_VIEW_ACTIVITY = 0;
  public static final int ACTION_START_ACTIVITY = 1;
  public static final int ACTION_DISABLE_ACTIVITY = 2;
  public static final int ACTION_ENABLE_ACTIVITY = 3;

  /**
   * Unmodifiable, so callers cannot add to or remove from the shared set of actions.
   */
  public static final Collection<Integer> ALL = Collections.unmodifiableCollection(
          Arrays.asList(ACTION_VIEW_ACTIVITY,
                        ACTION_START_ACTIVITY,
                        ACTION_DISABLE_ACTIVITY,
                        ACTION_ENABLE_ACTIVITY)
          );
  /**
   * Order must match the constant values: each constant's value is its index here, so
   * ACTION_START_ACTIVITY (1) maps to the second name.
   */
  private static final List<String> NAMES = Arrays.asList(
		  						"ACTION_VIEW_ACTIVITY",
			                    "ACTION_START_ACTIVITY",
			                    "ACTION_DISABLE_ACTIVITY",
			                    "ACTION_ENABLE_ACTIVITY");
  /**
   * Returns -1 for an unknown or null name, because List.indexOf does; callers must check before
   * using the result as an action id.
   */
  public static int fromString(String actionName)
  {
	return ActivityActions.NAMES.indexOf(actionName);
  }
  /**
   * Throws IndexOutOfBoundsException for ids outside 0 to 3, since the id is used directly as a
   * list index.
   */
  public static final String toString(int actionId)
  {
	return ActivityActions.NAMES.get(actionId);
  }
}
