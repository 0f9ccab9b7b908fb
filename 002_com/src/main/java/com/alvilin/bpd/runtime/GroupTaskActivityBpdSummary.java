/*
 * Serializable record of a user group id, a task count, an activity name and a BPD name, each read
 * and written through plain accessors. It also exposes public constants naming the columns
 * GROUP_ID, COUNT, ACTIVITY_NAME and NAME.
 */
package com.alvilin.bpd.runtime;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

public class GroupTaskActivityBpdSummary implements Serializable
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2014.\n\n";

   /**
    * A fixed version id keeps existing serialized forms readable after fields are added; a field
    * missing from an older stream is left at its default.
    */
   private static final long serialVersionUID = 1L;

   public static final String COL_GROUP_ID = "GROUP_ID";
   public static final String COL_TASK_COUNT = "COUNT";
   public static final String COL_ACTIVITY_NAME = "ACTIVITY_NAME";
   public static final String COL_BPD_NAME = "NAME";

   private ID<POType.UserGroup> groupId;
   /**
    * As a primitive int this reads 0 until setTaskCount is called, while the other three fields
    * start as null.
    */
   private int taskCount;
   private String activityName;
   private String bpdName;

   public ID<POType.UserGroup> getGroupId()
   {
      return groupId;
   }

   public void setGroupId(ID<POType.UserGroup> groupId)
   {
      this.groupId = groupId;
   }

   public int getTaskCount()
   {
      return taskCount;
   }

   public void setTaskCount(int taskCount)
   {
      this.taskCount = taskCount;
   }

   public String getActivityName()
   {
      return activityName;
   }

   public void setActivityName(String activityName)
   {
      this.activityName = activityName;
   }

   public String getBpdName()
   {
      return bpdName;
   }

   public void setBpdName(String bpdName)
   {
      this.bpdName = bpdName;
   }
}
