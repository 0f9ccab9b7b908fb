/*
 * Abstract controller for a report overview property sheet. It turns each editor value change from
 * a PropertyView into a ChangePropertyOperation, and it pushes the one Report bean into that view.
 * A change takes the path propertyChange, then propertyHasChanged, then the per-editor convert
 * hook, then performOperation. List add, remove and move requests are logged and change nothing.
 * Subclasses supply getPropertyView, which set_report casts to ReportOverviewViewAG, and may
 * override the convert hooks.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.pages.ReportEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Report;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ReportOverviewControllerAG extends ReportEditor implements PropertyChangeListener, PropertyListEventListener
{
  private static final Logger log = Logger.getLogger(ReportOverviewControllerAG.class);

  /**
   * Set through set_report, which also hands it to the view so both hold the same bean.
   */
  protected Report report;
  /**
   * Editor names that propertyHasChanged recognises; it compares against equal string literals,
   * not these constants, so renaming an editor means changing both.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_GUID = "guid";
  protected static final String EDITOR_LASTMODIFIED = "lastModified";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_TEST = "test";
  protected static final String EDITOR_LINKEDEPVS = "linkedEpvs";
  protected static final String EDITOR_LINKEDTRACKINGGROUPS = "linkedTrackingGroups";
  protected static final String EDITOR_PARTICIPANTREF = "participantRef";
  
  /**
   * Example: editor "description" going from "x" to "y" runs both values through
   * convertdescriptionValue (identity by default) and builds an operation that sets the editor's
   * property on its data bean from "x" to "y".
   */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    // Stays null when no editor name matches or when the matching editor has no property name;
    // either case is logged as a warning and nothing changes.
    ChangePropertyOperation command = null;
    if(log.isDebugEnabled()) {
      log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
    }
    try {
      // Separate ifs with distinct names, so at most one branch builds a command; the editor name
      // picks the converter and the editor's property name picks what is set.
      if ("name".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertnameValue(oldValue);
          newValue = convertnameValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("guid".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertguidValue(oldValue);
          newValue = convertguidValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("lastModified".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertlastModifiedValue(oldValue);
          newValue = convertlastModifiedValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("description".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertdescriptionValue(oldValue);
          newValue = convertdescriptionValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("test".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = converttestValue(oldValue);
          newValue = converttestValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("linkedEpvs".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertlinkedEpvsValue(oldValue);
          newValue = convertlinkedEpvsValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("linkedTrackingGroups".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertlinkedTrackingGroupsValue(oldValue);
          newValue = convertlinkedTrackingGroupsValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("participantRef".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertparticipantRefValue(oldValue);
          newValue = convertparticipantRefValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if( command != null ) {
        // Hands the command to performOperation, which is inherited from ReportEditor.
        performOperation( command );
      }
      else {
        log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
      }
    }
    catch(Exception e) {
      // Exceptions from conversion, from building the operation or from performing it go to the
      // plugin's handler rather than back to the view.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  // These methods are the default implementation and subclasses are
  // free to override them
  protected Object convertnameValue(Object value) {
    return value;
  }
  protected Object convertguidValue(Object value) {
    return value;
  }
  protected Object convertlastModifiedValue(Object value) {
    return value;
  }
  protected Object convertdescriptionValue(Object value) {
    return value;
  }
  protected Object converttestValue(Object value) {
    return value;
  }
  protected Object convertlinkedEpvsValue(Object value) {
    return value;
  }
  protected Object convertlinkedTrackingGroupsValue(Object value) {
    return value;
  }
  protected Object convertparticipantRefValue(Object value) {
    return value;
  }
  /**
   * set_report casts this to ReportOverviewViewAG, so any other view type makes it throw
   * ClassCastException.
   */
  protected abstract PropertyView getPropertyView();

  @UIThread
  protected void addViewListeners()
  {
    // Registers this controller so that editor changes reach propertyChange and list requests
    // reach the propertyMember methods.
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }

  protected void setBeans(Report report )
  {
    set_report(report);
  }
  @UIThread
  public void set_report(Report report) {
    this.report = report;
    ((ReportOverviewViewAG)getPropertyView()).set_report(report);
  }

  // handle property changes through the PropertyChangeListener interface
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The cast runs outside propertyHasChanged's try block, so a source that is not a
    // TWPropertyEditor throws ClassCastException to the caller.
    TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged(source, oldValue, newValue);
  }

  // handle list member events through the PropertyListEventListener interface
	public void propertyMemberAddRequested(PropertyListEvent event) {
    // The overview has no list handling; every list request is only logged.
    if(log.isDebugEnabled()) {
      log.debug("propertyMemberAddRequested(" + event + ")");
    }
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) {
      log.debug("propertyMemberRemoveRequested(" + event + ")");
    }
  }

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) {
      log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }
  }

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) {
      log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }
  }

  /**
   * Returns the bean that backs a particular property editor
   */
  public Object getPropertyModelObject(TWPropertyEditor property) {
		// The same bean that propertyHasChanged uses as the target of each operation.
		return property.getData();
	}

}
