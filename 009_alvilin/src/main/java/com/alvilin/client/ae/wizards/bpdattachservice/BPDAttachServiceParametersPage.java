/*
 * Second wizard page, which lists the variables of the diagram's default pool and lets the user
 * mark each one as input, output or both for the new service. The constructor builds the parameter
 * list right away and stores it in the shared model, so the model's editor must already be set.
 * The table model then reads and writes that same list, so checkbox edits land directly on the
 * AttachServiceParameter objects the model holds. Icons for the variable column are created once
 * per image descriptor, cached in a map and disposed when the table is disposed.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BPDAttachServiceParametersPage extends WizardPage implements PropertyChangeListener
{
    private TWTable table;
    private BPDAttachServiceModel model;
    /**
     * Cache from ImageDescriptor to the Image created from it; entries stay until the table's
     * dispose listener frees them.
     */
    private HashMap images = new HashMap();
    
    /**
     * Registers as a model listener and fills the parameter list at construction time, before any
     * control exists.
     */
    protected BPDAttachServiceParametersPage(BPDAttachServiceModel model){
        super("Setup paremeters");
        this.model = model;
        model.addPropertyChangeListener(this);
        setupParams();
        super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_BPD_ATTACH_SERVICE));
    }
    
    private void setupParams(){
        // Reads the default pool through the editor's diagram, so setEditor must have been called
        // on the model before this page is built.
        BPDPoolImpl pool = (BPDPoolImpl) model.getEditor().getModel().getDiagram().getDefaultPool();
        ArrayList vars = new ArrayList();
        vars.addAll(pool.getPrivateVariables());
        vars.addAll(pool.getInputParameters());
        vars.addAll(pool.getOutputParameters());
        ArrayList ret = new ArrayList();
        // Tracks names already taken so that a variable appearing in several lists is kept once.
        ArrayList names = new ArrayList();
        for (Iterator iter = vars.iterator(); iter.hasNext();)
        {
            BPDLocalVariable element = (BPDLocalVariable) iter.next();
            // Deduplication is by name and the first occurrence wins, in the order private
            // variables, inputs, outputs. For example, a variable x that is both an input and an
            // output parameter is kept from the input list only; every entry starts with input and
            // output both checked.
            if (names.indexOf(element.getName()) < 0){
                names.add(element.getName());
                ret.add(new AttachServiceParameter(element,true,true));
            }
        }
        // Replaces the model's list and fires PARAMETERS, even when the list is empty.
        model.setParameters(ret);
    }

	public void propertyChange( PropertyChangeEvent evt )
	{
	}

    public void createControl( Composite parent )
	{
		Composite root = new Composite(parent,SWT.NONE);
		root.setLayout(new GridLayout(1,false));
		
		Label label = new Label(root,SWT.NONE);
		label.setText("Setup parameters:");
		
		table = new TWTable(root, new TWToolkit(root.getDisplay()), getTableModel(), SWT.BORDER, 0);			
		table.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		// Images in the cache are owned by this page, so they are disposed together with the table
		// that shows them.
		table.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed( DisposeEvent e )
			{
				for (Iterator iter = images.values().iterator(); iter.hasNext();)
				{
					Image im = (Image) iter.next();
					im.dispose();
				}
			}
		});
		table.getTableViewer().getTable().setHeaderVisible(true);
		
		setControl(root);
		
		setTitle("Activity Wizard - Parameters");
		setMessage("If creating new Service, you can setup which variables to pass to it.");

	}
    private TWTableModel getTableModel()
    {
        return new ParameterTableModel();
    }
    
    /**
     * Table adapter over model.getParameters(); it keeps no rows of its own, so the table reflects
     * the current model list.
     */
    public class ParameterTableModel implements TWTableModel
    {
        VariableAdapter va = new VariableAdapter();

        public Object[] getTableItems()
        {
            // Copies the model list into an array at each request, so rows follow whatever list
            // the model holds when the table refreshes.
            return model.getParameters().toArray();
        }

        public String[] getColumns()
        {
            return new String[] {"Business Process Variable", "Input", "Output"};
        }

        public Image getColumnIcon(int column)
        {
            return null;
        }

        public Object getColumnWidth(int column)
        {
            // The variable column is weighted and resizable, with a 100-pixel minimum; the two
            // checkbox columns stay a fixed 50 pixels and cannot be resized.
            if (column == 0) return new ColumnWeightData(10,100,true);
            return new ColumnPixelData(50,false);
        }

        public CellEditor getColumnEditor(int column)
        {
            // Only the Input and Output columns are editable; the variable column has no editor.
            if(column > 0) return new CheckboxCellEditor();
            return null;
        }

        public String getText(Object item, int column)
        {
           AttachServiceParameter asp = (AttachServiceParameter) item;
           switch (column)
           {
            case 0: return va.getLabel(asp.getVariable());
            // Checkbox columns are shown as the text true or false.
            case 1: return (new Boolean(asp.isInput())).toString();
            default: return (new Boolean(asp.isOutput())).toString();
           }
        }

        public Object getValue(Object item, int column)
        {
            AttachServiceParameter asp = (AttachServiceParameter) item;
            switch (column)
            {
             case 0: return asp.getVariable();
             case 1: return asp.isInput();
             default: return asp.isOutput();
            }
        }

        /**
         * Row indexes match getTableItems because both read the same model list. Column 0 is
         * ignored, and value must be a Boolean for columns 1 and 2.
         */
        public void setValue(int row, int column, Object value)
        {
            AttachServiceParameter asp = (AttachServiceParameter)model.getParameters().get(row);
            switch (column)
            {
            case 1: asp.setInput(((Boolean)value).booleanValue()); break;
            case 2: asp.setOutput(((Boolean)value).booleanValue()); break;
            }
        }

        public Image getImage(Object item, int column)
        {
            // Only the variable column has an icon; the first request for a descriptor creates the
            // image and later requests reuse it.
            if(column == 0) {
                AttachServiceParameter asp = (AttachServiceParameter) item;
                ImageDescriptor id = va.getBaseImageDescriptor(asp.getVariable());
                if (images.get(id) == null){
                    images.put(id,id.createImage());
                }
                return (Image) images.get(id);
            }
            return null;
        }

        public void setModelData(Object modelData)
        {
            
        }

        public void addPropertyChangeListener(PropertyChangeListener listener)
        {
            
        }

        public void removePropertyChangeListener(PropertyChangeListener listener)
        {
            
        }
    }
    
    /**
     * One row of the table: a pool variable plus flags saying whether it is passed into the new
     * service, returned from it, or both.
     */
    public class AttachServiceParameter
    {
        BPDLocalVariable variable;
        boolean input;
        boolean output;
        public AttachServiceParameter(BPDLocalVariable variable, boolean input, boolean output)
        {
            this.variable = variable;
            this.input = input;
            this.output = output;
        }
        public boolean isInput()
        {
            return input;
        }
        public void setInput(boolean input)
        {
            this.input = input;
        }
        public boolean isOutput()
        {
            return output;
        }
        public void setOutput(boolean output)
        {
            this.output = output;
        }
        public BPDLocalVariable getVariable()
        {
            return variable;
        }
        public void setVariable(BPDLocalVariable variable)
        {
            this.variable = variable;
        }
    }
}
