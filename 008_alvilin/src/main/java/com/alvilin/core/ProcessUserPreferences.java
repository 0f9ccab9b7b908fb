package com.alvilin.core;

import java.io.Serializable;

/**
 * Serializable holder for a user's task notification and locale settings; every field defaults to
 * false or null until set.
 */
public class ProcessUserPreferences implements Serializable
{
   private boolean taskNotification;
   private String taskEmail;
   private boolean alertOnAssignAndRun;
   /**
    * The user's language preferences.
    */
   private UserLocalePreferences localePreferences;

   public boolean getTaskNotification()
   {
      return taskNotification;
   }

   public void setTaskNotification(boolean taskNotification)
   {
      this.taskNotification = taskNotification;
   }

   public String getTaskEmail()
   {
      return taskEmail;
   }

   public void setTaskEmail(String taskEmail)
   {
      this.taskEmail = taskEmail;
   }

   /**
    * The user's language preferences.
    *
    * @return localePreferences
    */
   public UserLocalePreferences getLocalePreferences()
   {
      return localePreferences;
   }

   /**
    * The user's language preferences.
    *
    * @param localePreferences
    */
   public void setLocalePreferences(UserLocalePreferences localePreferences)
   {
      this.localePreferences = localePreferences;
   }

   /**
    * Returns whether alerts should be sent when a task is assigned to the user and that task is configured to be run immediately after assignment.
    *
    * @return alertOnAssignAndRun
    */
   public boolean getAlertOnAssignAndRun()
   {
      return alertOnAssignAndRun;
   }

   public void setAlertOnAssignAndRun(boolean alertOnAssignAndRun)
   {
      this.alertOnAssignAndRun = alertOnAssignAndRun;
   }

   /**
    * Output includes taskEmail and ends with a trailing ", " before the closing bracket.
    */
   public String toString()
   {
      StringBuilder b = new StringBuilder(1000);
      b.append("ProcessUserPreferences[");
      b.append("taskNotification=").append(taskNotification).append(", ");
      b.append("taskEmail=").append(taskEmail).append(", ");
      b.append("alertOnAssignAndRun=").append(alertOnAssignAndRun).append(", ");
      b.append("localePreferences=").append(localePreferences).append(", ");
      b.append("]");
      return b.toString();
   }
}
