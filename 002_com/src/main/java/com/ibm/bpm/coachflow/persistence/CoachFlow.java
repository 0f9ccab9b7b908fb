/*
 * Models a coach-flow component for the persistence layer. It reports a single end state, keeps
 * its own id, and makes copies that carry only the versioning context and are marked as new
 * records. Its export, overlay and dependency hooks do nothing.
 */
package com.ibm.bpm.coachflow.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

public class CoachFlow extends TWComponentPOImpl<POType.Component.CoachFlow> {

  private static Logger logger = Logger.getLogger(CoachFlow.class.getName());

  static {
    // Runs once when the class loads, adding this class's logger to the shared WLE logger group.
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  @Override
  public List<EndState> getEndStates() throws AlraNoException {
    // Builds a new one-element list on each call; Arrays.asList gives a fixed-size list, so
    // callers cannot add or remove end states.
    return Arrays.asList(new EndState("Out", "Out"));
  }

  @Override
  public TWComponentPO cloneTWComponentPO() throws AlraNoException {
    CoachFlow clone = new CoachFlow();
    // Only the versioning context is carried over; the id stays unset on the copy, and the record
    // state marks it as new.
    clone.setVersioningContext(this.getVersioningContext());
    clone.setRecordState(RECORD_STATE_NEW);
    return clone;
  }

  /**
   * Writes nothing into the element, so an export holds no coach-flow content.
   */
  @Override
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
  }

  @Override
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
  }

  @Override
  public boolean requiredFieldsFilled() {
    return false;
  }

  /**
   * Adds nothing to the given list, so no dependencies are reported for this object.
   */
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void internalFindDependencies(ID sourceId, String context, List<PODependency> dependencies) {
  }

  @Override
  public boolean updateExternalDependencies(Map<Reference, Reference> references) {
    return false;
  }

  /**
   * Read by getId; neither clone method copies it.
   */
  private ID<POType.Component.CoachFlow> id;

  @Override
  public ID<POType.Component.CoachFlow> getId() {
    return id;
  }

  public void setId(ID<POType.Component.CoachFlow> id) {
    this.id = id;
  }

  public POType getPOType() {
    return POType.Component.CoachFlow;
  }

  /**
   * Same steps as cloneTWComponentPO, returned with the generic persistence type.
   */
  public AbstractPO<POType.Component.CoachFlow> clonePO() throws AlraNoException {
    CoachFlow clone = new CoachFlow();
    clone.setVersioningContext(this.getVersioningContext());
    clone.setRecordState(RECORD_STATE_NEW);
    return clone;
  }
}
