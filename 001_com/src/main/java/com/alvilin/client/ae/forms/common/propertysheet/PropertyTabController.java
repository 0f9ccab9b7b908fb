package com.alvilin.client.ae.forms.common.propertysheet;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Common methods that all controllers will implement.
 * These methods allow the TWPropertySheet to call on common
 * functionality of a controller.
 */
@UIThread
public interface PropertyTabController
{
    /**
     * Set the property sheet which this tab controller is part of.
     * 
     * @param propSheet
     */
    void setTWPropertySheet(TWPropertySheet propSheet);

	/**
	 * Set the <code>Object</code> model which provides 
	 * the information to be put into the property sheet.
	 * 
	 * @param model the model to set
	 */
	void setModel(Object model);

    /**
     * Generates and returns the top element in the property tab
     * that contains the properties for this object.
     * 
     * @param parent the parent composite in which this view will be placed.
     * @param toolkit the toolkit to create controls with.
     * @return the chosen top control.
     */
    Control getView(Composite parent, TWToolkit toolkit);

	/**
	 * Called by the framework so that the handler can
	 * dispose any elements it may have cached that
	 * may need to be cleaned up. (SWT Images for example)
	 */
	void dispose();

	/**
	 * Set the editor that this property tab controller
	 * is working on.
	 * 
	 * @param editor editor being worked with
	 */
	void setEditor(TWDiagramEditor editor);

	/**
	 * @return the editor this controller is bound to.
	 */
	TWDiagramEditor getEditor();

    /**
     * @param readOnly: set to true turns off the editing of all property editors
     */
    void setReadOnly(boolean readOnly);

}
