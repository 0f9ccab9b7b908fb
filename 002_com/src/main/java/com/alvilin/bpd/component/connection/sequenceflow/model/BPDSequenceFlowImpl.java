package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnExpression;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDExpressionImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Default implementation for the sequence flow
 */
public class BPDSequenceFlowImpl extends BPDSequenceFlowImplAG
    implements BPDViewSequenceFlow, Serializable {

  private static Logger logger =
      Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = BPDSequenceFlowImpl.class.getName();
  static final String ELEMENT_NAME = "SequenceFlow";

  @Override
  public boolean isDefault() {
    // Compares by identity, so an equal but distinct copy, such as a clone, is not treated as the
    // source's default flow.
    if (((BPDFlowObjectImpl) getFlow().getSource()).getDefaultSequenceFlow() == this) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String getElementName() {
    return ELEMENT_NAME;
  }

  @Override
  public String getConnectionType() {
    return BPDConstants.CONNECTION_TYPE_SEQUENCE_FLOW;
  }

  @Override
  public BpmnExpression getCondition() {
    // Creates the condition lazily with a fresh id, so this getter never returns null and the
    // first call has the side effect of assigning a new id.
    if (condition == null) {
      condition = new BPDExpressionImpl(
          BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
    }
    return condition;
  }

  public void setCondition(String condition) throws BpmnException {
    getCondition().setExpression(condition);
  }

  /**
   * Creates the condition for restoring from the given element, reusing the
   * existing condition when its id matches.
   *
   * @param element the element holding the condition
   * @return the condition as a visitor host
   * @throws BpmnException
   */
  @Override
  protected BPDVisitorHost createForRestoreCondition(Element element)
      throws BpmnException {
    BPDObjectIdImpl id = getOrCreateObjectId(element);
    // Keeps the existing condition object when the stored id matches, so references to it stay
    // valid across a restore; a different id replaces it.
    if (condition == null || !condition.getBpmnId().equals(id)) {
      condition = new BPDExpressionImpl(id, this);
    }
    // Goes through the getter, which returns the same condition set just above since it is no
    // longer null.
    return (BPDVisitorHost) getCondition();
  }

  /**
   * Exports this object as XML from its internal model to allow
   * translation into another form.
   *
   * @param element the element to export to
   * @param exportImportContext the download context containing auxilliary
   * information
   */
  @Override
  public void export(Element element,
      ExportImportContext exportImportContext)
      throws ExportImportException {
    // The superclass writes this object's own data before the children are visited into the same
    // element.
    super.export(element, exportImportContext);

    // Now children
    BPDExportVisitor exportVisitor =
        new BPDExportVisitor(element, exportImportContext);
    try {
      visitChildren(exportVisitor);
    }
    catch (BpmnException e) {
      // Wraps the model error so callers only deal with ExportImportException.
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Imports and modifies the existing object from an
   * external form of XML.
   *
   * @param element the parent XML tag of the xml being imported
   * and represented by this object
   * @param exportImportContext the import context information containing
   * affiliate information
   */
  @Override
  public void overlay(Element element,
      ExportImportContext exportImportContext)
      throws ExportImportException {

    // The superclass applies this object's own data before the children are read from the element.
    super.overlay(element, exportImportContext);

    // Now children
    BPDImportVisitor importVisitor =
        new BPDImportVisitor(element, exportImportContext);
    try {
      visitChildren(element, importVisitor);
    }
    catch (BpmnException e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  @Override
  public Object clone()
      throws CloneNotSupportedException {
    BPDSequenceFlowImpl clonedObject =
        (BPDSequenceFlowImpl) super.clone();
    // The superclass clone leaves the condition shared with the original, so it is replaced with
    // its own copy; the getter also creates a condition first if the original had none.
    clonedObject.condition =
        (BpmnExpression)
        ((BPDBeanPropertiesImpl) clonedObject.getCondition()).clone();
    ((BPDExpressionImpl) clonedObject.getCondition()).setParent(clonedObject);
    return clonedObject;
  }

}
