/*
 * Controls the presentation tab of an input text control. The control element is kept as the
 * model, and its inputText child is the edited bean. Each edit becomes a
 * ChangeXmlObjectPropertyCommand, and a Reference from the auto-complete service editor is first
 * turned into its external string. When listeners are added, the auto-complete service selector
 * also gets a creation callback, so a service created from that selector is saved with an output
 * parameter.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.InputControlPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.InputTextDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InputControlPresentationTabController extends InputControlPresentationTabControllerAG {

  private static final Logger logger = Logger.getLogger(InputControlPresentationTabController.class);

  private InputControlPresentationTabView view;
  private InputTextDocument.InputText inputText;
  private XmlObject model;

  public void setModel(Object model) {
    this.model = (XmlObject)model;
    // The model must be a ControlDocument.Control, or this cast throws.
    inputText = ((ControlDocument.Control)model).getInputText();
    setBeans(inputText);
  }

  private XmlObject getModel() {
    return model;
  }

  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    if (logger.isDebugEnabled())
      logger.debug("propertyHasChanged("+editor.getName()+", "+oldValue+", "+newValue+")");

    // The selector can hand back a Reference object, so it is converted to the string form kept in
    // the XML. Only newValue is converted; oldValue and other editors' values pass through as they
    // are.
    if ("autoCompleteServiceRef".equals(editor.getName()) && newValue instanceof Reference)
      newValue = Reference.toExternalString((Reference)newValue);

    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(),
            editor.getData(), editor.getPropertyName(), oldValue, newValue));
  }

  public Control getView(Composite parent, TWToolkit tk) {
    if (view == null) {
      view = new InputControlPresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }
  
  /**
   * The callback is attached together with the listeners. getView calls this once, right after
   * createControl, so the view exists at this point.
   */
  protected void addViewListeners() {
	  super.addViewListeners();
	  initCreationCallback();
  }
  
  /**
   * Assumes the auto-complete service editor is a LibraryElementSelectorEditor; any other editor
   * type throws ClassCastException.
   */
  private void initCreationCallback()
  {
	  ((LibraryElementSelectorEditor)view.getAutoCompleteServiceRef()).setCreationCallback(new AjaxServiceCreationCallback());
  }

  /**
   * The base is cleaned up first, and the view is disposed only if getView ever created it.
   */
  public void doDispose() {
    super.doDispose();
    if (view != null)
      view.dispose();
  }

  protected PropertyView getPropertyView() {
    return view;
  }
  
  // Gives a newly created auto-complete service a string-list output parameter named "outputVar".
  private class AjaxServiceCreationCallback implements LibraryElementSelectorEditor.ICreationCallback
  {  
	  /**
	   * Loads the newly created process by its id in the given context, appends one parameter to
	   * it and saves it in that same context.
	   */
	  public void elementCreated(VersioningContext context, ID id)
	  {
		  TWProcessFactory twProcessFactory;
		try {
			twProcessFactory = TWProcessFactory.getInstance();
			  TWProcess twProcess = twProcessFactory.findByPrimaryKey(context, POType.TWProcess.cast(id));
			  TWProcessParameter outputParam = twProcess.addProcessParameter();
			  outputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
			  outputParam.setName("outputVar");
			  // Class id is the repository's string class taken as a reference from root; together
			  // with isArrayOf it types the output as a list of strings.
			  outputParam.setClassId(AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot());
			  outputParam.setIsArrayOf(true);
			  outputParam.setHasDefault(false);
			  // The sequence number is computed from the process's current parameters so that the
			  // new one is ordered after them.
			  outputParam.setSeq(SequenceComparator.getNextSequenceNumber(twProcess.getProcessParameters()));
			  
			  twProcessFactory.save(context, twProcess);
		} catch (AlraNoException e) {
			// A failure in the lookup or the save goes to the plugin's exception handler instead
			// of propagating, and the parameter is then not saved.
			AEPlugin.getAEPlugin().handleException(e);
		}
	  }
  }
}
