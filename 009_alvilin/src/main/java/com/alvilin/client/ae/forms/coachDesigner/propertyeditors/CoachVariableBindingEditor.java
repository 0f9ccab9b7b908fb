/*
 * Shows the variable bound to a coach property as an icon plus its name. A Select... button opens
 * the service editor's variable picker, and an optional Clear button empties the binding.
 * setExtraData has to supply the service editor before Select... is pressed. A picked binding
 * under parentBinding is stored relative to it. setValue and doSetValue refresh the labels and the
 * Clear button's state.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CoachVariableBindingEditor extends LabelPropertyEditor {
  private static final Category logger = Category.getInstance(CoachVariableBindingEditor.class);
  
  /**
   * Loaded once, when the class is initialised, and shared by every instance.
   */
  static final Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

  private Button select;
  private Button clear;
  private Composite widget;
  private Label varImage;
  private Label varText;

  private MPServiceEditor serviceEditor;
  private String parentBinding;
  /**
   * Set from the bindingFilter setting or from the three-argument setExtraData, whichever runs
   * last.
   */
  private String bindingFilter = null;
  
  @Override
  protected void createEditorWidget(Composite parent, Map defaultSettings) {

    widget = toolkit.createComposite(parent);
    editorWidget = widget;
    editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, defaultSettings));

    widget.setLayout(toolkit.createEditorGridLayout());

    varImage = toolkit.createLabel(widget, null);
    GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1);
    gd.heightHint = 16;
    varImage.setLayoutData(gd);

    varText = toolkit.createLabel(widget, null);
    gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
    varText.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
    gd.heightHint = 16;
    varText.setLayoutData(gd);

    Composite buttons = toolkit.createComposite(widget, SWT.NONE);
    buttons.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
    FillLayout fl = new FillLayout();
    fl.spacing = 3;
    buttons.setLayout(fl);

    select = toolkit.createButton(buttons, "Select...", SWT.NONE);
    select.addSelectionListener(new SelectionAdapter() {
    	@Override
    	public void widgetSelected(SelectionEvent e) {
    		// The picker uses serviceEditor, which only setExtraData assigns. A null result means
    		// nothing was picked, and the value is left unchanged.
    		final DragableBinding binding = serviceEditor.openAndSelectVariable(select, bindingFilter);       		      
    		if (binding != null) {
  	    		String selected = binding.getBinding();
  	    		if ((parentBinding != null) && selected.startsWith(parentBinding)
  	    				&& (selected.length() == parentBinding.length()
  	    					|| !Character.isJavaIdentifierPart(selected.charAt(parentBinding.length()))))
  	    			selected = selected.substring(parentBinding.length());
  	    		
				valueChanged(selected);
    		}
    	}
      });
           
    if (defaultSettings.containsKey("bindingFilter")){			
    	bindingFilter = (String)defaultSettings.get("bindingFilter");
    }
    
    // Only the key's presence matters; its value is ignored.
    if (defaultSettings.containsKey("clearButton")) {    	    	
	    clear = toolkit.createButton(buttons, "Clear", SWT.NONE);
	    clear.addSelectionListener(new SelectionAdapter() {
	    	@Override
	    	public void widgetSelected(SelectionEvent e) {    		
	    		// The empty string is treated by doSetValue as "no binding", which hides the icon
	    		// and disables Clear.
	    		valueChanged("");
	    	}
	      });
    }
    widget.layout();
  }

  private void doSetValue(String value) {
	// Returns quietly when a value arrives after the labels were disposed.
	if (varImage.isDisposed() || varText.isDisposed())
		return;	  
	  
    if ((value == null) || value.equals("")) {
	  varImage.setImage(null);
      varText.setText("");
      if (clear != null)
    	  clear.setEnabled(false);
    } else {
      varImage.setImage(VARIABLE_IMAGE);
      varText.setText(value);
      if (clear != null)
    	  clear.setEnabled(isEnabled() && !isReadOnly());

      // Relayout fits the new text. The empty branch skips it.
      widget.layout();
    }
  }

  @Override
  public void setValue(Object value) {
    // The superclass stores the value first; then the labels are refreshed from it.
    super.setValue(value);
    doSetValue((String) value);
  }

  @Override
  protected void updateControls(boolean enabled, boolean readOnly) {
	if (!varImage.isDisposed())  
      varImage.setEnabled(enabled);
	
	if (!varText.isDisposed())  
      varText.setEnabled(enabled);
	
	if (!select.isDisposed())  
      select.setEnabled(enabled && !readOnly);
	
	if ((clear != null) && !clear.isDisposed())  
      clear.setEnabled(enabled && !readOnly && value != null);
  }

  public void setExtraData(MPServiceEditor editor, String parentBinding, String filter){
  	setExtraData(editor,parentBinding);
  	bindingFilter = filter;
  }

 public void setExtraData(MPServiceEditor editor, String parentBinding){
  	serviceEditor = editor;
  	this.parentBinding = parentBinding;
 }
  
  /**
   * Re-reports the text currently shown in the label as the property value.
   */
  public void updateValue() {
	String newValue = varText.getText();
	valueChanged(newValue);
  }
}
