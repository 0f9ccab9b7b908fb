package com.alvilin.client.ae.forms.reflectionconnector.editors;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;

import java.util.Map;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.widgets.Composite;

public class ReflectionConnectorMethodListPropertyEditor extends ObjectListEditor
{
	/**
	 * Height hint in pixels for the method table, so a long method list scrolls instead of
	 * stretching the form.
	 */
	private static final int PREFERRED_LIST_HEIGHT=100;
	
    //Limit the height of the method table for this editor
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        // Applied after the base control has been built, because tableGridData exists only once
        // createControl has run.
        tableGridData.heightHint=PREFERRED_LIST_HEIGHT;
    }
    
    //Override the normal table model this so that our custom table model class is used
    protected TWTableModel initTableModel(Map settings)
    {
        return new TableModel();
    }
    
    private class TableModel extends WorkBenchTWTableModel
    {
        public Object getColumnWidth(int column)
        {
        	//Every column gets the same weight, a minimum width and can be manually adjusted
        	return new ColumnWeightData(100,50,true);
        }
        
    }
}
