/*
 * Models one sub-folder in a process diagram's case folder tree, whose parent is either the root
 * case folder or another sub-folder. Parent links carry removal and diagram lookup upward, while
 * each folder's child list, with its added and removed events, carries creation downward.
 * Validation adds checks only when folder management resolves to the ECM system mode. It then
 * checks the configured content server against environment variables in the diagram's versioning
 * context, and checks the folder name for emptiness, forbidden characters and uniqueness among
 * siblings.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpmsdk.model.bpmn20.ibmcaseext.TFolderManagement;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.extension.BPDCaseFolder;
import com.alvilin.bpd.extension.BPDCaseSubFolder;
import com.alvilin.bpd.model.BPDModelHelper;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDCaseSubFolderImpl extends BPDCaseSubFolderImplAG implements BPDCaseSubFolder, Serializable {

   public static final String COPYRIGHT = "\n\n(C) Copyright Example Corporation 2013, 2015.\n\n";


   private static final long serialVersionUID = 1514844341890881473L;

   private static final String CLASS_NAME = BPDCaseSubFolderImpl.class.getName();
   private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); 

   static {
       LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }

   public final static String ELEMENT_NAME = "caseSubFolder";

   public static final String FOLDER_MANAGEMENT_ERR_SERVER_REMOVED_RENAMED = CLASS_NAME +".FOLDER_MANAGEMENT_ERR_SERVER_REMOVED_RENAMED";

   public static final String VARIABLES_EMPTY_NAME_VALIDATION_ERROR = CLASS_NAME + ".VARIABLES_EMPTY_NAME_VALIDATION_ERROR";

   public static final String FOLDER_ERR_INVALID_CHAR = CLASS_NAME + ".FOLDER_ERR_INVALID_CHAR";

   public static final String FOLDER_ERR_NAME_NOT_UNIQUE = CLASS_NAME + ".FOLDER_ERR_NAME_NOT_UNIQUE";

   public static final String FOLDER_ERR_NAME_EMPTY = CLASS_NAME + ".FOLDER_ERR_NAME_EMPTY";


   /**
    * Typed as Object so that it can hold either parent type; every method dispatches on
    * instanceof, so any other parent makes remove do nothing and getDiagram return null.
    */
   private Object parent;

   /**
    * Neither constructor adds this folder to the parent's child list; the create and restore
    * methods on the parent do that.
    */
   protected BPDCaseSubFolderImpl(BPDObjectIdImpl id, BPDCaseFolderImpl parent) {
      super(id);
      this.parent = parent;
   }

   protected BPDCaseSubFolderImpl(BPDObjectIdImpl id, BPDCaseSubFolderImpl parent) {
      super(id);
      this.parent = parent;
   }

   @Override
   public void remove() {
      // The parent drops this folder from its child list and fires the removal event; this folder
      // keeps its own parent reference afterwards.
      if (this.parent instanceof BPDCaseFolderImpl) {
         ((BPDCaseFolderImpl)parent).remove(this); 
      } else if (this.parent instanceof BPDCaseSubFolderImpl) {
         ((BPDCaseSubFolderImpl) this.parent).remove(this);
      }
   }

   @Override
   public List<BPDCaseSubFolder> getCaseSubFolders() {
      // A read-only view over the live list, so callers see later additions but cannot change the
      // list through it.
      return Collections.unmodifiableList(caseSubFolders);
   }

   @Override
   protected BPDCaseSubFolder getCaseSubFolder(BpmnObjectId id) {
      // Linear search by BPMN id that returns the first match, or null when no direct child has
      // that id.
      for (Iterator<BPDCaseSubFolder> it = this.getCaseSubFolders().iterator(); it.hasNext();) {
         BPDCaseSubFolder cf = it.next();
         if (cf.getBpmnId().equals(id))
            return cf;
      }
      return null;
   }

   @Override
   protected BPDCaseSubFolderImpl createForRestoreCaseSubFolder(BPDObjectIdImpl id, Element element) throws BpmnException {
      final String METHOD_NAME = "createForRestoreCaseSubFolder";
      if (logger.isLoggable(Level.FINE)) {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreCaseSubFolder(" + element + ")");   
      }
      BPDCaseSubFolderImpl caseSubFolderImpl = new BPDCaseSubFolderImpl(id, this);
      // If an equal folder is already listed, the new instance is still returned but is neither
      // added nor announced.
      if (caseSubFolders.contains(caseSubFolderImpl) == false) {
         caseSubFolders.add(caseSubFolderImpl);
         fireObjectAdded(caseSubFolderImpl);
      }
      return caseSubFolderImpl;
   }

   @Override
   public String getElementName() {
      return ELEMENT_NAME;
   }

   @Override
   public BpmnBusinessProcessDiagram getDiagram() {
      // Recurses up through sub-folder parents until a root case folder supplies the diagram.
      if (this.parent instanceof BPDCaseFolderImpl) {
         return ((BPDCaseFolderImpl)parent).getDiagram();
      } else if (this.parent instanceof BPDCaseSubFolderImpl) {
         return ((BPDCaseSubFolderImpl)parent).getDiagram();
      } else {
         return null;
      }
   }

   public boolean remove(BPDCaseSubFolderImpl caseSubFolder) {
      // Returns false and fires no event when the folder is not a direct child of this one.
      if (this.caseSubFolders.contains(caseSubFolder)) {
         caseSubFolders.remove(caseSubFolder);
         fireObjectRemoved(caseSubFolder);
         return true;
      } else {
         return false;
      }
   }

   public BPDCaseSubFolder createCaseSubFolder(String name) {
      // Takes a fresh id from the diagram factory, then names and attaches the folder through the
      // id-based overload.
      return this.createCaseSubFolder(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), name);
   }

   public BPDCaseSubFolder createCaseSubFolder(String id, String name) {
      return this.createCaseSubFolder(new BPDObjectIdImpl(id), name);
   }

   public BPDCaseSubFolder createCaseSubFolder(BPDObjectIdImpl id, String name) {
      // Unlike the restore path, there is no duplicate check; each call appends a new child and
      // fires an added event.
      BPDCaseSubFolderImpl caseSubFolderImpl = new BPDCaseSubFolderImpl(id, this);
      caseSubFolderImpl.setName(name);
      caseSubFolders.add(caseSubFolderImpl);
      fireObjectAdded(caseSubFolderImpl);
      return caseSubFolderImpl;
   }

   /**
    * Returns the folder management setting, defaulting to SMARTER_PROCESS when none is set.
    */
   @Override
   public Integer getFolderManagement() {
      // For example, a folder whose value was never set reports SMARTER_PROCESS, so validate skips
      // the ECM checks for it.
      Integer folderMgmtValue = this.folderManagement;
      if (folderMgmtValue == null)
         folderMgmtValue = TFolderManagement.SMARTER_PROCESS.ordinal();
      return folderMgmtValue;
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors) {
      final String METHOD_NAME = "validate";
      super.validate(validationErrors);
      // The ECM checks add to the same collection that the superclass validation has already
      // filled.
      if (this.getFolderManagement() == TFolderManagement.ECM_SYSTEM.ordinal()) {
         this.validateEcmSystemServer(validationErrors); 
         this.validateFolderName(validationErrors);
      }
   }

   private void validateEcmSystemServer(Collection<ValidationError> validationErrors) {
      String ecmSystemServerName;
      // A null or empty server name, or the built-in content store name, needs no lookup and
      // yields no error.
      if (this.getEcmSystemServer() == null || this.getEcmSystemServer().isEmpty()
            || "IBM_BPM_ContentStore".equals(this.getEcmSystemServer())) { //$NON-NLS-1$
         return;
      } else {
         final String METHOD_NAME = "validateECMSystemServer";
         ecmSystemServerName = this.getEcmSystemServer();
         // The message is built before any error is known, so it is ready if the lookup fails to
         // find the server.
         String message = VEMessages.getMessage(FOLDER_MANAGEMENT_ERR_SERVER_REMOVED_RENAMED, new Object[] {ecmSystemServerName, this.getName()});
         // The cast requires the diagram reached through the parent chain to be the implementation
         // class, which holds the versioning context.
         BPDBusinessProcessDiagramImpl bpdImpl = (BPDBusinessProcessDiagramImpl)this.getDiagram();
         VersioningContext versioningContext = bpdImpl.getVersioningContext();
         try {
            // Diagrams that the helper identifies skip the server check; if the helper throws, the
            // check is abandoned with only a FINEST log.
            if (BPDModelHelper.isLandryCase(this.getDiagram())) {
               return;
            }
         } catch (AlraNoException e) {
            if (logger.isLoggable(Level.FINEST)) {
               logger.logp(Level.FINEST, BPDCaseSubFolderImpl.class.getName(), METHOD_NAME, "Failed to look up the process is landry case.", e);
            }
            return;
         }
         EnvironmentServicesDelegate envServicesDelegate;
         try {
            envServicesDelegate = EnvironmentServicesDelegateFactory.getInstance().newInstance();
            // The server name is resolved as an environment variable in the diagram's versioning
            // context; a null pair or a null variable adds an error on the ecmSystemServer
            // property.
            Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = envServicesDelegate.lookupVariable(versioningContext, ecmSystemServerName);
            if (pair == null || pair.getSecond() == null) {
               ValidationError.addStandardError(validationErrors, this, "ecmSystemServer", FOLDER_MANAGEMENT_ERR_SERVER_REMOVED_RENAMED, message);
            }
         } catch (AlraNoException e) {
            if (logger.isLoggable(Level.FINEST)) {
               logger.logp(Level.FINEST, BPDCaseSubFolderImpl.class.getName(), METHOD_NAME, "Looking up ECM server information failed. The exception is ignored.", e);
            }
         }
         return;
      }
   }
   
   private void validateFolderName(Collection<ValidationError> validationErrors) { 
      List<BPDCaseSubFolder> subFolders;
      String message = VEMessages.getMessage(FOLDER_ERR_NAME_EMPTY);
      // An empty name gets the error and still goes on to the later checks; a null name stops here
      // because those checks call methods on the name.
      if (this.getName() == null || this.getName().isEmpty()) {
         ValidationError.addStandardError(validationErrors, this, "name", FOLDER_ERR_NAME_EMPTY, message);
         if (this.getName() == null) {
            return;
         }
      }
      // The first forbidden character found adds one error and ends validation, so a name like
      // "a/b" is never checked for uniqueness.
      char[] invalidChars = { '\\', '*', '/', '<', '>', ':', '|', '?', '"' };
      for (int i = 0; i < invalidChars.length; i++) {
         if (this.getName().indexOf(invalidChars[i]) >= 0) {
            message = VEMessages.getMessage(FOLDER_ERR_INVALID_CHAR, new Object[] { this.getName() });
            ValidationError.addStandardError(validationErrors, this, "name", FOLDER_ERR_INVALID_CHAR, message);
            return;
         }
      }
      if (parent != null) {
         String parentName = "";
         // The sub-folder case is tested first; its name fills the uniqueness message, while a
         // root parent is reported by a fixed label.
         if (parent instanceof BPDCaseSubFolder) {
            subFolders = ((BPDCaseSubFolder)parent).getCaseSubFolders();
            parentName = ((BPDCaseSubFolder)parent).getName();
         }
         else if (parent instanceof BPDCaseFolder){
            subFolders = ((BPDCaseFolder)parent).getCaseSubFolders();
            parentName = "Root Process Folder";
         }
         else {
            // Any other parent type gives no siblings to compare, so no uniqueness error can
            // arise.
            subFolders = Collections.emptyList();
         }
         
         // Each sibling other than this same instance is compared by case-sensitive equality, and
         // every match adds its own error; a name shared by three folders gives each of them two
         // errors.
         for (BPDCaseSubFolder f : subFolders) {
            if (f != this && this.getName().equals(f.getName())) {
               message = VEMessages.getMessage(FOLDER_ERR_NAME_NOT_UNIQUE, new Object[] { parentName });
               ValidationError.addStandardError(validationErrors, this, "name", FOLDER_ERR_NAME_NOT_UNIQUE, message);
            }
         }
      }


   }
}
