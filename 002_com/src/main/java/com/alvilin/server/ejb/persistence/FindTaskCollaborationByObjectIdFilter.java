/*
 * Mutable filter pairing a task id with a user id. Both stay null until their setters run, and
 * toString prints both, even when they are null.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindTaskCollaborationByObjectIdFilter implements Filter {
  private ID<POType.Task> taskId;
  private ID<POType.User> userId;
  
  public void setTaskId(ID<POType.Task> taskId) {
    this.taskId = taskId;
  }
  
  public void setUserId(ID<POType.User> userId) {
    this.userId = userId;
  }

  public ID<POType.Task> getTaskId() {
    return taskId;
  }
  
  public ID<POType.User> getUserId() {
    return userId;
  }

  public String toString() {
    return "FindTaskCollaborationByObjectIdFilter(userId = "+userId+" taskId="+taskId+")";
  }
}
