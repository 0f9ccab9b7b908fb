/*
 * Shows a popup tree of a pool's variables and turns the variable or property the user picks into
 * a DragableBinding. The constructor builds the shell and controls. The viewer's single root is a
 * BPDLocalVariablesAdapter whose children are the pool's private variables, input parameters and
 * output parameters, with duplicates removed. Either openAndReturn method opens the popup and runs
 * the display event loop until the shell is disposed. When gotoSelectedElement accepts a pick, it
 * disposes the popup and stores the binding in the shared selected field, which openAndReturn
 * returns, or null if nothing valid was picked.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDLocalVariablesAdapter;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.model.DragableBindingImpl;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.delegate.common.TWClassTreeElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/*
 *   This popup lets you browse all local, input and output variables of a pool and their properties.
 *   Selecting a variable or one of its properties produces a DragableBinding, for example "tw.local.a" or "tw.local.a.someProperty".
 */
public class VariableViewerPopup extends ViewerPopup 
{
	private TreeViewer variableViewer = null;
	private BPDPoolImpl pool;
	private BPDLocalVariablesAdapter localVar;
	/**
	 * Holds the raw tree element during gotoSelectedElement, then the built DragableBinding or
	 * null; openAndReturn casts it, so by the time the shell closes it must be a binding or null.
	 */
	private Object selected = null;
	
	public StructuredViewer createViewer(Composite parent, int style)
	{
		variableViewer = new TreeViewer(parent, style);
		variableViewer.setContentProvider(getContentProvider());
		variableViewer.setLabelProvider(getLabelProvider());
		// The input is only a placeholder: getElements ignores it and returns the adapter root.
		variableViewer.setInput(new Object());
		variableViewer.setAutoExpandLevel(1);
		variableViewer.expandToLevel(4);

		return variableViewer;
	}


	// return the selected binding variable from the control that this popup corresponds with
	public DragableBinding openAndReturn(Control startFrom) 
	{
		// Anchors the popup at the control's top-left corner, converted to display coordinates,
		// and passes the control's size.
		super.open(startFrom.toDisplay(new Point(0, 0)), startFrom.getSize());
		
    	// Blocks the caller by processing events itself, sleeping when none are pending, until the
    	// shell is disposed (for example by gotoSelectedElement).
    	while ( (fShell != null) && (!fShell.isDisposed()) ) 
    	{
    		if(!fShell.getDisplay().readAndDispatch())
    		{
    			fShell.getDisplay().sleep();			
    		}    		
    	}
   		return (DragableBinding) selected;
	}
	
	// return the selected binding variable from under the cursor
	public DragableBinding openAndReturn() 
	{
		// Anchors at the current cursor position with a zero size; fShell must already exist,
		// which the constructor's createControls provides.
		super.open(fShell.getDisplay().getCursorLocation(),new Point(0,0));
		
    	while ( (fShell != null) && (!fShell.isDisposed()) ) 
    	{
    		if(!fShell.getDisplay().readAndDispatch())
    		{
    			fShell.getDisplay().sleep();			
    		}    		
    	}
   		return (DragableBinding) selected;
	}	
	
	public VariableViewerPopup(Shell parent, int shellStyle, int controlStyle, BPDPoolImpl pool) 
	{
		this.pool = pool;
		// Built before createControls so the root element is ready when the content provider is
		// asked for it.
		localVar = new BPDLocalVariablesAdapter(pool,null);
		
		createControls(parent, shellStyle, controlStyle);
		setSizeConstraints(330, 420);
		setSize(330, 400);
		
		setLocation(fShell.getDisplay().getCursorLocation());
	}

	protected boolean gotoSelectedElement() 
	{
		selected = getSelectedElement();

		// Only variables and complex properties are accepted; anything else, such as the root
		// adapter, resets selected to null and leaves the popup open.
		if (selected instanceof BPDLocalVariable || selected instanceof VariableAdapter.ComplexVariableProperty) 
		{
			// Disposing ends the wait loop in openAndReturn; createDragableBinding still reads
			// selected as the raw element, so selected is replaced only afterwards.
			dispose();
			
			selected=createDragableBinding();
			return true;
		}
		else
		{
			selected=null;
		}
		return false;
	}
	
	private Object createDragableBinding()
	{
		DragableBindingImpl db = new DragableBindingImpl();
		
		if (selected instanceof BPDLocalVariable )
		{
			BPDLocalVariable var = (BPDLocalVariable)selected;
			// Example: an array variable named a gives "tw.local.a[]", a non-array one gives
			// "tw.local.a".
			db.setBinding("tw.local."+var.getName()+(var.getArrayOf().booleanValue()?"[]":""));
			db.setArrayOf(var.getArrayOf());
			// Looks up the variable's class in the library by its class id, within the diagram's
			// versioning context.
			db.setTWClass((TWClassTreeElement)AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(((BPDBusinessProcessDiagram)pool.getDiagram()).getVersioningContext(), var.getClassId()).getElement());
			db.setName(var.getName());
		}
		if (selected instanceof VariableAdapter.ComplexVariableProperty)
		{
			VariableAdapter.ComplexVariableProperty pro = (VariableAdapter.ComplexVariableProperty)selected;
			// A property binds to its replacement text as given, e.g. a nested path such as
			// "tw.local.a.someProperty".
			db.setBinding(pro.getReplacement());
			db.setArrayOf(pro.getProperty().isArray());
			db.setName(pro.getProperty().getPropertyName());
			db.setTWClass((TWClassTreeElement)AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(((BPDBusinessProcessDiagram)pool.getDiagram()).getVersioningContext(), pro.getProperty().getPropertyClassRef()).getElement());
		}
		return db;
	}
	
	// local variables are children of the variables root node
	protected Object getElementParent(Object element) {
		// Only local variables report a parent, the root adapter; properties and the root get
		// null.
		if (element instanceof BPDLocalVariable)
			return localVar;
		return null;
	}
	
	protected IContentProvider getContentProvider() 
	{
		return new TWWorkbenchContentProvider() {
			public Object[] getElements(Object element) {
				return new Object[] { localVar };
			}

			public Object[] getChildren(Object element) {
				// The root's children are built here; other elements, such as variables with
				// properties, fall back to the base provider.
				if (element.equals(localVar)) {
					ArrayList all = new ArrayList();
					// The order matters because fixDuplicates keeps the earliest entry: private
					// variables first, then inputs, then outputs.
					all.addAll(pool.getPrivateVariables());
					all.addAll(pool.getInputParameters());
					all.addAll(pool.getOutputParameters());

					fixDuplicates(all);

					return all.toArray();
				} else {
					return super.getChildren(element);
				}
			}

			// Removes entries in place through the iterator; elements collects the ones kept so
			// far.
			private void fixDuplicates(ArrayList all) {
				List elements = new ArrayList();

				for (Iterator iter = all.iterator(); iter.hasNext();) {
					final BPDLocalVariable element = (BPDLocalVariable) iter.next();
					if(isDuplicateOrInvalid(elements, element)) {
						iter.remove();
					} else {
						elements.add(element);
					}
				}
			}

			// A null name is invalid. A parameter is dropped if any kept entry has its name. A
			// non-parameter is dropped only when a kept non-parameter has its name. Example:
			// private x then input x keeps the private x only; input a then output a keeps the
			// input a only.
			private boolean isDuplicateOrInvalid(List existVariables, BPDLocalVariable v) {
				if (v.getName() == null) {
					return true;
				}
				if(v instanceof BPDParameter) {
					for (Iterator exist = existVariables.iterator(); exist.hasNext();)  {
						if(((BPDLocalVariable)exist.next()).getName().equals(v.getName())) {
							return true;
						}
					}
				} else {
					for (Iterator exist = existVariables.iterator(); exist.hasNext();) {
						BPDLocalVariable element = (BPDLocalVariable)exist.next();
						if(element instanceof BPDParameter) {
							continue;
						} else {
							if(element.getName().equals(v.getName())) {
								return true;
							}
						}
					}
				}
				return false;
			}
		};
	}

	/**
	 * Wraps the workbench label provider with a null decorator.
	 */
	private DecoratingLabelProvider getLabelProvider() {
		return new DecoratingLabelProvider(new TWWorkbenchLabelProvider() {
		}, null);
	}
}
