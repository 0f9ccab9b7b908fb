/*
 * Wraps the persisted record of a business process diagram together with its in-memory diagram
 * model, and keeps the two in step. Setters for the name and for the tracking, SPC and
 * critical-path flags write the record's field and, when a diagram is attached, copy the value
 * into it. Save preparation, server sync, import, export and dependency listing run the inherited
 * record logic first and then the diagram's own. Those five use the diagram without a null check,
 * so setDiagram must be called before them; the setters and validate work without a diagram.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.BPDTransferDataHelperAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.POWithBackingArtifacts;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDTransferDataHelper extends BPDTransferDataHelperAutoGen implements Serializable, POWithBackingArtifacts {

  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = BPDTransferDataHelper.class.getName();

  /**
   * The attached diagram model; null until setDiagram is called, and the target the setters below
   * copy changed values into.
   */
  private BPDBusinessProcessDiagramImpl diagram;
  /**
   * Plain flag, read and written only through the backing-artifact accessors below.
   */
  private boolean backingArtifactsObsolete = false;

  public BPDTransferDataHelper() {
    // Boolean.getBoolean is true only when the system property equals "true", ignoring case, so
    // any other value or none leaves tracking at its inherited default. No diagram is attached
    // yet, so these calls set only the record's fields.
    if (Boolean.getBoolean("BPM_ENABLE_TRACKING_NEW_BPDS"))
      setIsTrackingEnabled(true);
    setIsSpcEnabled(false);
    setIsCriticalPathEnabled(true);
  }

  public BPDBusinessProcessDiagram getDiagram() {
    return diagram;
  }

  public void setDiagram(BPDBusinessProcessDiagramImpl diagram) {
    this.diagram = diagram;
  }

  public BPDType getBPDType() {
    // A record with no stored type reads as TopLevel; otherwise the stored string is passed to
    // BPDType.valueOf.
    return getType() == null ? BPDType.TopLevel : BPDType.valueOf(getType());
  }

  public void setBPDType(BPDType type) {
    // Stores the type's id string, not the type itself.
    setType(type.getId());
  }

  public void setName(String newValue) {
    final String METHOD_NAME = "setName";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setName(" + newValue + ")");
    // An unchanged name causes no write to either the record or the diagram; two nulls count as
    // equal.
    if (stringsDiffer(name, newValue)) {
      super.setName(newValue);
      if (diagram != null)
        diagram.setName(newValue);
    }
  }

  public void setIsTrackingEnabled(boolean newValue) {
    // The field is read before the superclass setter runs, so the diagram is updated only on a
    // real change; the two setters below follow the same pattern.
    if (isTrackingEnabled != newValue) {
      super.setIsTrackingEnabled(newValue);
      if (diagram != null)
        diagram.setIsTrackingEnabled(newValue);
    }
  }

  public void setIsSpcEnabled(boolean newValue) {
    if (isSpcEnabled != newValue) {
      super.setIsSpcEnabled(newValue);
      if (diagram != null)
        diagram.setIsSpcEnabled(newValue);
    }
  }

  public void setIsCriticalPathEnabled(boolean newValue) {
    if (isCriticalPathEnabled != newValue) {
      super.setIsCriticalPathEnabled(newValue);
      if (diagram != null)
        diagram.setIsCriticalPathEnabled(newValue);
    }
  }

  /**
   * Null-safe inequality: null and null give false, null and "a" give true, "a" and "a" give
   * false.
   */
  private boolean stringsDiffer(String s1, String s2) {
    if (s1 == null)
      return s2 != null;
    else
      return s2 == null || (!s1.equals(s2));
  }

  public void prepareSave() {
    final String METHOD_NAME = "prepareSave";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
    super.prepareSave();
    // Needs an attached diagram; the record is prepared before the diagram.
    diagram.prepareSave();
  }

  public void syncWithServer(Map updates) {
    final String METHOD_NAME = "syncWithServer";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "syncWithServer(...)");
    super.syncWithServer(updates);
    // The same update map goes first to the record and then to the diagram.
    diagram.syncWithServer(updates);
  }

  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    final String METHOD_NAME = "overlay";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) START");
    // The record's fields, including its name, are overlaid first, so the name check below
    // compares the imported name with the diagram's.
    super.overlay(element, exportImportContext);

    // The diagram's data is the child of element named by the diagram's element name, and it is
    // imported into the existing diagram object rather than a new one.
    BPDImportVisitor visitor = new BPDImportVisitor(element.getChild(diagram.getElementName()), exportImportContext);
    try {
      diagram.accept(element.getChild(diagram.getElementName()), visitor);
      setDiagram(diagram);
    } catch (BpmnException e) {
      // BPMN failures reach callers as ExportImportException.
      throw ExportImportException.asExportImportException(e);
    }
    // When the imported record name differs from the diagram's name, the diagram takes the
    // record's name.
    if (stringsDiffer(getName(), diagram.getName())) {
      try {
        if (logger.isLoggable(Level.FINE))
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) diagram renamed");
        diagram.setName(getName());
        BPDPool defaultPool = diagram.getDefaultPool();
        // Only an auto-tracked default pool gets a new restricted name, formed by appending the
        // current time in milliseconds.
        if (defaultPool != null && defaultPool.getAutoTrackingEnabled()) {
          String oldRestrictedName = defaultPool.getRestrictedName();
          String now = Long.toString(System.currentTimeMillis());
          // keep the restricted name plus timestamp within 30 characters
          int len = oldRestrictedName.length() + now.length();
          // Example: a 25-character name plus a 13-digit timestamp gives 38, so chop is 8, the
          // last 8 characters of the name are cut, and the result has 17 + 13 = 30 characters; a
          // name of 17 or fewer is kept whole.
          int chop = len - 30;
          if (chop > 0)
            oldRestrictedName = oldRestrictedName.substring(0, oldRestrictedName.length() - chop);
          defaultPool.setRestrictedName(oldRestrictedName + now);
        }
      } catch (BpmnException e) {
        throw ExportImportException.asExportImportException(e);
      }
    }

    // Runs after any rename, as the last import step.
    diagram.cleanMovedObjectsAfterImport();
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) END");
  }

  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    // The superclass writes the record's fields into element first; the visitor then writes the
    // diagram under the diagram's element name.
    super.export(element, exportImportContext);

    BPDExportVisitor visitor = new BPDExportVisitor(element, exportImportContext);
    BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getDiagram();
    try {
      diagram.accept(diagram.getElementName(), visitor);
    } catch (BpmnException e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public List<PODependency> getExternalDependencies() {
    List<PODependency> dependencies = CollectionsFactory.newArrayList();
    dependencies.addAll(super.getExternalDependencies());
    // Record and diagram dependencies are appended one after the other; duplicates are kept.
    dependencies.addAll(diagram.getExternalDependencies());
    return dependencies;
  }

  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    // The result is true if the superclass or either BPD id below changed anything.
    boolean rc = super.updateExternalDependencies(dependencyUpdates);
    // The root and parent BPD ids are each looked up as a local reference. A replacement that is
    // not local throws IllegalArgumentException, and a replacement pointing at the same id leaves
    // both the field and the result unchanged.
    if (rootBpdId != null) {
      Reference key = Reference.getLocalReference(rootBpdId);
      if (dependencyUpdates.containsKey(key)) {
        Reference ref = dependencyUpdates.get(key);
        if (!Reference.isLocal(ref))
          throw new IllegalArgumentException();
        ID newId = Reference.getTargetId(ref);
        if (!rootBpdId.equals(newId)) {
          setRootBpdId(newId);
          rc = true;
        }
      }
    }
    if (parentBpdId != null) {
      Reference key = Reference.getLocalReference(parentBpdId);
      if (dependencyUpdates.containsKey(key)) {
        Reference ref = dependencyUpdates.get(key);
        if (!Reference.isLocal(ref))
          throw new IllegalArgumentException();
        ID newId = Reference.getTargetId(ref);
        if (!parentBpdId.equals(newId)) {
          setParentBpdId(newId);
          rc = true;
        }
      }
    }
    return rc;
  }

  /**
   * Validates the business process diagram and flow.
   */
  @Override
  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
    // The diagram is validated only when one is attached.
    if (diagram != null)
      diagram.validate(validationErrors);
    if (getParticipantRef() != null) {
      // The returned list holds a Boolean flag at index 1 and the message argument at index 0. A
      // set flag adds a warning, not an error, against the named property; the two blocks below do
      // the same for the other participant references.
      List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
      if ((Boolean) result.get(1)) {
        ValidationError.addWarning(validationErrors, this, "participantRef", "participantRef",
            VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",
            result.get(0)));
      }
    }
    if (getBusinessDataParticipantRef() != null) {
      List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getBusinessDataParticipantRef());
      if ((Boolean) result.get(1)) {
        ValidationError.addWarning(validationErrors, this, "businessDataParticipantRef", "businessDataParticipantRef",
            VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",
            result.get(0)));
      }
    }
    if (getPerfMetricParticipantRef() != null) {
      List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getPerfMetricParticipantRef());
      if ((Boolean) result.get(1)) {
        ValidationError.addWarning(validationErrors, this, "perfMetricParticipantRef", "perfMetricParticipantRef",
            VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",
            result.get(0)));
      }
    }
  }

  public boolean areBackingArtifactsObsolete() {
    return backingArtifactsObsolete;
  }

  @Override
  public void setBackingArtifactsObsolete(boolean obsolete) {
    backingArtifactsObsolete = obsolete;
  }

   /**
    * The BPD keeps no list of its resource links (each is saved on its own); listeners are told that
    * the link is gone.
    */
   public void unlistResourceLink(BPDResourceLink obj)
   {
      fireObjectRemoved(obj);
   }

   public void removeResourceLink(BPDResourceLink obj)
   {
      // Does the same as unlistResourceLink: listeners are notified, and no state on this record
      // changes.
      fireObjectRemoved(obj);
   }

   public static final String PROPERTY_DEPENDENCY_SUMMARY = "dependencySummary";

   /** The summary, as XML, of what the item depends on (see DependencySummaryUtil). */
   private String dependencySummary;

   public String getDependencySummary() {
      return dependencySummary;
   }

   public void setDependencySummary(String dependencySummary) {
      String oldValue = this.dependencySummary;
      this.dependencySummary = dependencySummary;
      // Listeners receive both the old and the new summary under PROPERTY_DEPENDENCY_SUMMARY.
      firePropertyChange(PROPERTY_DEPENDENCY_SUMMARY, oldValue, dependencySummary);
   }

   /**
    * The BPMN 2 form of the BPD and the data for migrating its instances, as the server hands them
    * out with the BPD; null when the server gave none.
    */
   private org.jdom.Document bpmn2Model;
   /**
    * Plain holders that, unlike dependencySummary, fire no change events.
    */
   private String migrationData;

   public org.jdom.Document getBpmn2Model() {
      return bpmn2Model;
   }

   public void setBpmn2Model(org.jdom.Document bpmn2Model) {
      this.bpmn2Model = bpmn2Model;
   }

   public String getMigrationData() {
      return migrationData;
   }

   public void setMigrationData(String migrationData) {
      this.migrationData = migrationData;
   }
}
