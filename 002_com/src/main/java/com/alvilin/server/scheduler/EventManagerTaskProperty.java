/*
 * Maps each task property to the table column names that hold it; ARGUMENTS alone spans two
 * columns.
 */
package com.alvilin.server.scheduler;

public enum EventManagerTaskProperty
{
   ARGUMENTS("TASK_ARGUMENTS", "TASK_ARGUMENTS_STR"),
   DESCRIPTION("DESCRIPTION"),
   JOBQUEUE("QUEUE_ID"),
   SCHEDULEDTIME("SCHEDULED_TIME"),
   STATE("TASK_STATUS");

   public static final String COPYRIGHT =
      "\n\n" +
      "(C) Copyright Example Vendor 2017.\n\n";

   private final String[] columnNames;

   private EventManagerTaskProperty(String... columnNames)
   {
      this.columnNames = columnNames;
   }

   /**
    * Returns the enum's own array, so a caller that changes it affects every later reader.
    */
   public String[] getColumnNames()
   {
      return columnNames;
   }
}
