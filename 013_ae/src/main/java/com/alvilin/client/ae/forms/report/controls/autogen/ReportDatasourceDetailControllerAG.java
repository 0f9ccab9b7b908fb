/*
 * Abstract controller for a report datasource's detail property sheet. It turns each editor value
 * change from a PropertyView into a ChangePropertyOperation, and it keeps three beans in step with
 * that view: the report, the datasource and a layout link. A change takes the path propertyChange,
 * then propertyHasChanged, then the per-editor convert hook, then performOperation. List events
 * arrive through the propertyMember methods, and only an add request for one named list does any
 * work. Subclasses supply getPropertyView, which the setters cast to ReportDatasourceDetailViewAG,
 * and the factory for new filter parameter rows; they may also override the convert hooks.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.pages.ReportEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFilterParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ReportDatasourceDetailControllerAG extends ReportEditor implements PropertyChangeListener, PropertyListEventListener
{
  private static final Logger log = Logger.getLogger(ReportDatasourceDetailControllerAG.class);

  /**
   * The beans being edited; the set_ methods store each one here and also pass it to the view, so
   * assigning them through those setters keeps controller and view in step.
   */
  protected ReportAEModel report;
  protected ReportDatasource reportDatasource;
  protected ReportDatasourceLayoutLink reportDatasourceFilter;
  /**
   * Editor names that propertyHasChanged recognises; that method compares against equal string
   * literals rather than these constants, so renaming an editor means changing both.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_LAYOUTREF = "layoutRef";
  protected static final String EDITOR_PARAMETERNAME = "parameterName";
  protected static final String EDITOR_PARAMETERVALUE = "parameterValue";
  protected static final String EDITOR_SERVICESLINKS = "serviceslinks";
  protected static final String EDITOR_ICLINKS = "iclinks";
  protected static final String EDITOR_REPORTDATASOURCELAYOUTLINKS = "reportDatasourceLayoutLinks";
  protected static final String EDITOR_FILTERNAMEEDITOR = "filterNameEditor";
  protected static final String EDITOR_FILTERLABELEDITOR = "filterLabelEditor";
  protected static final String EDITOR_FILTERDEFAULTVALUEEDITOR = "filterDefaultValueEditor";
  protected static final String EDITOR_FILTERPARAMNAMEEDITOR = "filterParamNameEditor";
  protected static final String EDITOR_FILTERPARAMVALUEEDITOR = "filterParamValueEditor";
  
  /**
   * Maps one editor change to an undoable property operation; for example, editor "layoutRef"
   * going from "A" to "B" runs both values through convertlayoutRefValue (identity by default) and
   * builds an operation that sets the editor's property on its data bean from "A" to "B".
   */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    // Stays null when no editor name matches or when the matching editor has no property name;
    // either case ends in the warning below and no change is made.
    ChangePropertyOperation command = null;
    if(log.isDebugEnabled()) {
      // Logs the raw values, before any convert hook has run.
      log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
    }
    try {
      // These are separate ifs, not else-ifs, but the names are distinct, so at most one branch
      // builds a command.
      if ("name".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertnameValue(oldValue);
          newValue = convertnameValue(newValue);
          // The editor's data object is the bean that changes, and the editor's property name, not
          // its editor name, picks which property is set.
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
      if ("layoutRef".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertlayoutRefValue(oldValue);
          newValue = convertlayoutRefValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("parameterName".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertparameterNameValue(oldValue);
          newValue = convertparameterNameValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("parameterValue".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertparameterValueValue(oldValue);
          newValue = convertparameterValueValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("serviceslinks".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertserviceslinksValue(oldValue);
          newValue = convertserviceslinksValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("iclinks".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = converticlinksValue(oldValue);
          newValue = converticlinksValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("reportDatasourceLayoutLinks".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertreportDatasourceLayoutLinksValue(oldValue);
          newValue = convertreportDatasourceLayoutLinksValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("filterNameEditor".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertfilterNameEditorValue(oldValue);
          newValue = convertfilterNameEditorValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("filterLabelEditor".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertfilterLabelEditorValue(oldValue);
          newValue = convertfilterLabelEditorValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("filterDefaultValueEditor".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertfilterDefaultValueEditorValue(oldValue);
          newValue = convertfilterDefaultValueEditorValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("filterParamNameEditor".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertfilterParamNameEditorValue(oldValue);
          newValue = convertfilterParamNameEditorValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      if ("filterParamValueEditor".equals(editor.getName())) {
        if(editor.getPropertyName() != null) {
          oldValue = convertfilterParamValueEditorValue(oldValue);
          newValue = convertfilterParamValueEditorValue(newValue);
          command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
        }
      }
      // Only a built command reaches performOperation, which is inherited from ReportEditor.
      if( command != null ) {
        performOperation( command );
      }
      else {
        log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
      }
    }
    catch(Exception e) {
      // An exception from a convert hook, from building the operation or from performOperation
      // goes to the plugin's handler and is not thrown back to the view.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  // These methods are the default implementation and subclasses are
  // free to override them
  protected Object convertnameValue(Object value) {
    return value;
  }
  protected Object convertdescriptionValue(Object value) {
    return value;
  }
  protected Object convertlayoutRefValue(Object value) {
    return value;
  }
  protected Object convertparameterNameValue(Object value) {
    return value;
  }
  protected Object convertparameterValueValue(Object value) {
    return value;
  }
  protected Object convertserviceslinksValue(Object value) {
    return value;
  }
  protected Object converticlinksValue(Object value) {
    return value;
  }
  protected Object convertreportDatasourceLayoutLinksValue(Object value) {
    return value;
  }
  protected Object convertfilterNameEditorValue(Object value) {
    return value;
  }
  protected Object convertfilterLabelEditorValue(Object value) {
    return value;
  }
  protected Object convertfilterDefaultValueEditorValue(Object value) {
    return value;
  }
  protected Object convertfilterParamNameEditorValue(Object value) {
    return value;
  }
  protected Object convertfilterParamValueEditorValue(Object value) {
    return value;
  }
  /**
   * The setters below cast this to ReportDatasourceDetailViewAG, so any other view type makes them
   * throw ClassCastException.
   */
  protected abstract PropertyView getPropertyView();

  @UIThread
  protected void addViewListeners()
  {
    // Registers this controller so that editor value changes reach propertyChange and list
    // requests reach the propertyMember methods.
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }

  /**
   * Sets the report, then the datasource, then the layout link, pushing each into the view as it
   * goes.
   */
  protected void setBeans(ReportAEModel report, ReportDatasource reportDatasource, ReportDatasourceLayoutLink reportDatasourceFilter )
  {
    set_report(report);
    set_reportDatasource(reportDatasource);
    set_reportDatasourceFilter(reportDatasourceFilter);
  }
  @UIThread
  public void set_report(ReportAEModel report) {
    this.report = report;
    ((ReportDatasourceDetailViewAG)getPropertyView()).set_report(report);
  }
  @UIThread
  public void set_reportDatasource(ReportDatasource reportDatasource) {
    this.reportDatasource = reportDatasource;
    ((ReportDatasourceDetailViewAG)getPropertyView()).set_reportDatasource(reportDatasource);
  }
  @UIThread
  public void set_reportDatasourceFilter(ReportDatasourceLayoutLink reportDatasourceFilter) {
    this.reportDatasourceFilter = reportDatasourceFilter;
    ((ReportDatasourceDetailViewAG)getPropertyView()).set_reportDatasourceFilter(reportDatasourceFilter);
  }

  /**
   * Subclass hook that creates a new filter parameter row; the caller below ignores the returned
   * object.
   */
  protected abstract ReportFilterParameter internalCreateNewFilterParamsPropListRow();

  public void addFilterParamsPropListRow() {
    // The created ReportFilterParameter is dropped here, so any link to the model must be made
    // inside the subclass implementation.
    internalCreateNewFilterParamsPropListRow();
  }

  // handle property changes through the PropertyChangeListener interface
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The cast runs outside propertyHasChanged's try block, so an event whose source is not a
    // TWPropertyEditor throws ClassCastException to the caller instead of reaching the plugin's
    // exception handler.
    TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged(source, oldValue, newValue);
  }

  // handle list member events through the PropertyListEventListener interface
	public void propertyMemberAddRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) {
      log.debug("propertyMemberAddRequested(" + event + ")");
    }
    // Only the "FilterParamsPropList" list is handled; an add request for any other list is just
    // logged.
    if("FilterParamsPropList".equals(event.getListName())) {
      addFilterParamsPropListRow();
      return;
    }
	}

	/**
	 * Remove and move requests are only logged and change nothing in the model.
	 */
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
		// This is the same bean that propertyHasChanged passes as the target of each
		// ChangePropertyOperation.
		return property.getData();
	}

}
