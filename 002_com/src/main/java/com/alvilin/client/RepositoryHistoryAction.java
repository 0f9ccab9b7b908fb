/*
 * Holds one entry for the repository history log: an ActionType, an optional target persistent
 * object, a result, and optional names such as the dependent project, server, toolkit or user.
 * Only the nested subclasses can create an instance, because the constructor is private. Each
 * subclass constructor turns its arguments into targetPO and actionType. Callers then fill the
 * other fields through setters before the entry is used. Several subclasses map small int codes to
 * an ActionType, and a code they do not know leaves actionType null.
 */
package com.alvilin.client;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * Model for insertion in repository history log
 * For general use, objects of this class are all created via the static nested classes.
 * There is no general way to generate a RepositoryHistoryAction.  
 */
public class RepositoryHistoryAction implements Serializable {
  
  public static enum ActionResult {
    SUCCESS, 
    FAILURE;
    
    /**
     * Returns true only for SUCCESS; FAILURE gives false.
     */
    public boolean success() {
      if (this.equals(SUCCESS)) {
        return true;
      }
      else {
        return false;
      }
    }
  }
  
  /**
   * Only subclass constructors assign this field. It stays null when a code-based constructor gets
   * a code it does not match.
   */
  protected ActionType actionType = null;
  protected AbstractPO targetPO = null;
  /**
   * An entry counts as successful unless setActionResult changes it.
   */
  protected ActionResult actionResult = ActionResult.SUCCESS;
  protected String errorDescription;
  protected String targetItemName;
  protected String dependentProjectName = null;
  protected String processServerName = null;
  /**
   * No constructor sets these fields; only their setters fill them, so they read back null until
   * then.
   */
  private String processCenterName;
  private String toolkitName;
  private String oldSnapshotName;
  private String processCenterUser;
  private String user = null;
  private boolean isBackgroundProcess = false;
  
  /**
   * Private, so only the nested subclasses can reach it, since nested classes share private
   * access.
   */
  private RepositoryHistoryAction() {}
  
  public ActionType getActionType() {
    return actionType;
  }
  
  public AbstractPO getTargetPO() {
    return targetPO;
  }
  
  public void setTargetPO(AbstractPO targetPO) {
    this.targetPO = targetPO;
  }
  
  public ActionResult getActionResult() {
    return actionResult;
  }
  
  public void setActionResult(ActionResult actionResult) {
    this.actionResult = actionResult;
  }
  
  public String getErrorDescription() {
    return errorDescription;
  }
  
  public void setErrorDescription(String errorDescription) {
    this.errorDescription = errorDescription;
  }

  /**
   * A name that was never set, or was set to null, reads back as the empty string. The other
   * string getters return null in that case.
   */
  public String getTargetItemName() {
    // make sure we are not returning null.
    if (targetItemName == null) {
      return "";
    }
    else {
      return targetItemName;
    }
  }
  
  public void setTargetItemName(String targetItemName) {
    this.targetItemName = targetItemName;
  }
  
  public String getDependentProjectName() {
    return dependentProjectName;
  }
  
  public void setDependentProjectName(String depProjectName) {
    this.dependentProjectName = depProjectName;
  }
  
  public String getProcessServerName() {
    return processServerName;
  }
  
  public void setProcessServerName(String psServerName) {
    this.processServerName = psServerName;
  }
  
  public String getProcessCenterName() {
    return processCenterName;
  }
  
  public void setProcessCenterName(String pcName) {
    this.processCenterName = pcName;
  }
  
  public String getProcessCenterUser() {
      return processCenterUser;
  }
  
  public void setProcessCenterUser(String user) {
      this.processCenterUser = user;
  }
  
  public String getToolkitName() {
    return toolkitName;
  }
  
  public void setToolkitName(String toolkitName) {
    this.toolkitName = toolkitName;
  }
  
  public String getOldSnapshotName() {
    return oldSnapshotName;
  }
  
  public void setOldSnapshotName(String oldSnapshotName) {
    this.oldSnapshotName = oldSnapshotName;
  }
  
  /**
   * true gives ARCHIVED (3), false gives UN_ARCHIVED (4).
   */
  public static class ArchiveAction extends RepositoryHistoryAction {
    public ArchiveAction(AbstractPO<? extends POType.WithUUID> po, boolean isArchive) {
      targetPO = po;
      actionType = (isArchive) ? ActionType.ARCHIVED : ActionType.UN_ARCHIVED;
    }
  }
  
  /**
   * true gives WORKSPACES_ENABLED (5), false gives WORKSPACES_DISABLED (6).
   */
  public static class WorkspaceEnablementAction extends RepositoryHistoryAction {
    public WorkspaceEnablementAction(AbstractPO<? extends POType.WithUUID> project, boolean isEnable) {
      targetPO = project;
      actionType = (isEnable) ? ActionType.WORKSPACES_ENABLED : ActionType.WORKSPACES_DISABLED;
    }
  }
  
  /**
   * Stores whatever ActionType is passed, including null. It is not limited to INSTALLED or
   * UN_INSTALLED.
   */
  public static class InstallAction extends RepositoryHistoryAction {
    public InstallAction(AbstractPO<? extends POType.WithUUID> project, ActionType actionType) {
      targetPO = project;
      this.actionType = actionType;
    }
  }
  
  /**
   * Targets an object keyed by a numeric ID, not a UUID as the other subclasses are. true gives
   * USER_ADDED (7), false gives USER_REMOVED (8).
   */
  public static class UserAction extends RepositoryHistoryAction {
    public UserAction(AbstractPO<? extends POType.WithNumericID> affectedUser, boolean isAdd) {
      targetPO = affectedUser;
      actionType = (isAdd) ? ActionType.USER_ADDED : ActionType.USER_REMOVED;
    }
  }
  
  /**
   * Always records OBJECT_CREATED (0).
   */
  public static class ObjectCreatedAction extends RepositoryHistoryAction {
    public ObjectCreatedAction(AbstractPO<? extends POType.WithUUID> createdItem) {
      targetPO = createdItem;
      actionType = ActionType.OBJECT_CREATED;
    }
  }

  /**
   * Always records OBJECT_MODIFED (1).
   */
  public static class ObjectModifiedAction extends RepositoryHistoryAction {
    public ObjectModifiedAction(AbstractPO<? extends POType.WithUUID> modifiedItem) {
      targetPO = modifiedItem;
      actionType = ActionType.OBJECT_MODIFED;
    }
  }
  
  /**
   * Always records OBJECT_DELETED (2).
   */
  public static class ObjectDeletedAction extends RepositoryHistoryAction {
    public ObjectDeletedAction(AbstractPO<? extends POType.WithUUID> deletedItem) {
      targetPO = deletedItem;
      actionType = ActionType.OBJECT_DELETED;
    }
  }
  
  public static class ImportAction extends RepositoryHistoryAction {
    public ImportAction(AbstractPO<? extends POType.WithUUID> importedProject) {
      targetPO = importedProject;
      actionType = ActionType.IMPORT;
    }
    
    /**
     * With no argument, targetPO stays null; set it later with setTargetPO if needed.
     */
    public ImportAction() {
        actionType = ActionType.IMPORT;
    }
  }
  
  public static class ExportAction extends RepositoryHistoryAction {
    public ExportAction(AbstractPO<? extends POType.WithUUID> importedProject) {
      targetPO = importedProject;
      actionType = ActionType.EXPORT;
    }
    
    /**
     * With no argument, targetPO stays null.
     */
    public ExportAction() {
      actionType = ActionType.EXPORT;
    }
  }
  
  public static class DependencyAction extends RepositoryHistoryAction {
    /**
     * Code 0 gives DEPENDENCY_ADDED (23), 1 gives DEPENDENCY_REMOVED (24), and 2 gives
     * DEPENDENCY_UPDATED (25). Any other code, such as 3, leaves actionType null.
     */
    public DependencyAction(AbstractPO<? extends POType.WithUUID> dependencyProject, int operationType) {
      targetPO = dependencyProject;
      if (operationType == 0){ // add 
          actionType = ActionType.DEPENDENCY_ADDED;
      }
      else if (operationType == 1){ // remove
          actionType = ActionType.DEPENDENCY_REMOVED;
      }
      else if (operationType == 2){ // modify
          actionType = ActionType.DEPENDENCY_UPDATED;
      }
    }
  }
  
  public static class PADependencyAction extends RepositoryHistoryAction {
      /**
       * Uses the same 0, 1 and 2 codes as DependencyAction, but maps them to PA_DEPENDENCY_ADDED
       * (26), PA_DEPENDENCY_REMOVED (27) and PA_DEPENDENCY_UPDATED (28).
       */
      public PADependencyAction(AbstractPO<? extends POType.WithUUID> project, int operationType) {
        targetPO = project;
        if (operationType == 0){ // add 
            actionType = ActionType.PA_DEPENDENCY_ADDED;
        }
        else if (operationType == 1){ // remove
            actionType = ActionType.PA_DEPENDENCY_REMOVED;
        }
        else if (operationType == 2){ // modify
            actionType = ActionType.PA_DEPENDENCY_UPDATED;
        }
      }
    }
  
  /**
   * Sets no target object. The constants below are local codes and do not equal the ActionType
   * numbers; CREATE_REGISTRATION here is 2, while the ActionType of the same name is 15.
   */
  public static class RegistrationAction extends RepositoryHistoryAction {
    public static final int ENABLE_REGISTRATION  = 0;
    public static final int DISABLE_REGISTRATION = 1;
    public static final int CREATE_REGISTRATION  = 2;
    public static final int REVOKE_REGISTRATION  = 3;
    
    /**
     * Code 0 gives REGISTERED, 1 gives UNREGISTERED, 2 gives CREATE_REGISTRATION and 3 gives
     * REVOKE_REGISTRATION. Any other value leaves actionType null.
     */
    public RegistrationAction(int registrationType) {
      if (registrationType == ENABLE_REGISTRATION) {
        actionType = ActionType.REGISTERED;
      }
      else if (registrationType == DISABLE_REGISTRATION) {
        actionType = ActionType.UNREGISTERED;
      }
      else if (registrationType == CREATE_REGISTRATION) {
        actionType = ActionType.CREATE_REGISTRATION;
      }
      else if (registrationType == REVOKE_REGISTRATION) {
        actionType = ActionType.REVOKE_REGISTRATION;
      }
    }
  }
  
  /**
   * Sets no target object. Pass these local codes, not ActionType.asInt() values:
   * SNAPSHOT_DISCOVERED is 2 here but 29 as an ActionType.
   */
  public static class SubscriptionAction extends RepositoryHistoryAction {
      public static final int SUBSCRIBE = 0;
      public static final int CHECK_UPDATES = 1;
      public static final int SNAPSHOT_DISCOVERED = 2;
      public static final int IMPORT_UPGRADE = 3;
      
      /**
       * The parameter selects a subscription kind from the codes above. Any value outside 0 to 3
       * leaves actionType null.
       */
      public SubscriptionAction(int registrationType) {
          if (registrationType == CHECK_UPDATES) { //CHECK_UPDATES
              actionType = ActionType.CHECK_FOR_UPDATES;
          }
          else if (registrationType == SUBSCRIBE) { //SUBSCRIBE
              actionType = ActionType.SUBSCRIBE;
          }
          else if (registrationType == SNAPSHOT_DISCOVERED) { //SNAPSHOT_DISCOVERED
              actionType = ActionType.SNAPSHOT_DISCOVERED;
          }
          else if (registrationType == IMPORT_UPGRADE) { //IMPORT_UPGRADE
              actionType = ActionType.IMPORT_UPGRADE;
          }
      }
      
  }

  public static class GovernanceAction extends RepositoryHistoryAction {
      /**
       * Stores any ActionType as given, such as GOVERNANCE_DEPLOY_CANCELED or
       * GOVERNANCE_ASSIGNMENT_CHANGED, and sets no target object.
       */
      public GovernanceAction(ActionType actionType) {
          this.actionType = actionType;
      }
  }

  public static class SharingAction extends RepositoryHistoryAction {
    public static final int SHARE = 0;
    public static final int STOP_SHARE = 1;
    
    /**
     * 0 gives SHARE and 1 gives STOP_SHARE. Any other value leaves actionType null.
     */
    public SharingAction(int type) {
      if(type == SHARE)
        actionType = ActionType.SHARE;
      else if(type == STOP_SHARE)
        actionType = ActionType.STOP_SHARE;
    }
  }
  
  /**
   * A separate field from processCenterUser. Each has its own setter, and neither fills the other.
   */
  public void setUser(String subscribedUser) {
      user = subscribedUser;
  }
  
  public String getUser() {
      return user;
  }

  /**
   * Defaults to false until set here.
   */
  public void setBackgroundProcess(boolean backgroundProcess)
  {
    isBackgroundProcess = backgroundProcess;
  }

  public boolean getBackgroundProcess()
  {
    return isBackgroundProcess;
  }
}
