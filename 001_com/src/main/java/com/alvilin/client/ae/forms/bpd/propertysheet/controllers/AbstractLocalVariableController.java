package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.DeleteLocalVariableCommand;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 A controller base class to share with activities and events local variables
 */
public abstract class AbstractLocalVariableController extends AbstractPropertySheetController
{
    /** The model is a BPDViewPool. */
    protected BPDViewPool model;

    /**
     * Moves the structure listener from the previous pool to the new one so only one pool
     * refreshes this table.
     */
    @Override
    public void setModel(Object model)
    {
        // No removal on the first call, when no model has been set yet.
        if (this.model != null)
        {
            this.model.removeStructureChangeListener(scl);
        }
        // The argument must be a BPDViewPool; null or another type fails here or on the next line.
        this.model = (BPDViewPool) model;
        this.model.addStructureChangeListener(scl);
        // Refreshes right away so the table shows the new pool's variables.
        getVariableListTable().getTableViewer().refresh();
    }

    @Override
    public Object getModel()
    {
        return model;
    }

    /**
     * Return the variable list table
     * Subclasses must override this method.
     */
    public abstract TWTable getVariableListTable();

    /**
     * Initialize the variableTable and model variable
     */
    protected abstract void set_variable(BPDViewLocalVariable variable);

    abstract void updateDefaultValueField();

    /**
     * Refreshes the table when variables are added or removed; the disposed check stops a refresh
     * of a table already gone.
     */
    private TWModelObjectStructureChangeListener scl = new TWModelObjectStructureChangeListener()
    {
        public void objectAdded(TWModelObjectStructureChangeEvent evt)
        {
            if (!getVariableListTable().getTableViewer().getTable().isDisposed())
            {
                getVariableListTable().getTableViewer().refresh();
            }
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent evt)
        {
            if (!getVariableListTable().getTableViewer().getTable().isDisposed())
            {
                getVariableListTable().getTableViewer().refresh();
            }
        }
    };

    /**
     * Initialize the table buttons and selection listener for the table.
     */
    public void initializeVariableTable()
    {
        //add a selection listener to the variable table
        getVariableListTable().getTableViewer().addSelectionChangedListener(
            new ISelectionChangedListener()
            {
                @Override
                public void selectionChanged(SelectionChangedEvent event)
                {
                    //get selected object for variable
                    set_variable((BPDViewLocalVariable)((IStructuredSelection)event.getSelection()).
                        getFirstElement());
                    // Runs after set_variable so the default value field reflects the newly
                    // selected variable.
                    updateDefaultValueField();
                }
            });

        //initialize remove button listener
        getVariableListTable().getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(
            new SelectionListener()
            {
                //on selection remove variable from model and set initial information
                public void widgetSelected(SelectionEvent e)
                {
                    // Takes the first selected element; with no selection this is null and is
                    // passed to the delete command as is.
                    BPDViewLocalVariable localVar = (BPDViewLocalVariable)((IStructuredSelection)
                        getVariableListTable().getTableViewer().getSelection()).getFirstElement();
                    getEditor().executeCommand(new DeleteLocalVariableCommand(localVar));

                    // After deletion the first remaining row is selected, or the variable is
                    // cleared when the table is empty.
                    if (getVariableListTable().getTableViewer().getTable().getItemCount() > 0)
                    {
                        getVariableListTable().getTableViewer().getTable().select(0);
                        set_variable((BPDViewLocalVariable)((IStructuredSelection)
                            getVariableListTable().getTableViewer().getSelection()).getFirstElement());
                    }
                    else
                    {
                        set_variable(null);
                    }
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                    // do nothing
                }
            });

        //initialize add button listener
        getVariableListTable().getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(
            new SelectionListener()
            {
                //on selection add variable to model and set initial information
                public void widgetSelected(SelectionEvent e)
                {
                    // The index used is the row count minus one, so the newly added last row is
                    // selected.
                    createNewVariable();
                    getVariableListTable().getTableViewer().getTable().select(getVariableListTable().
                        getTableViewer().getTable().getItemCount() - 1);
                    set_variable((BPDViewLocalVariable)((IStructuredSelection)
                        getVariableListTable().getTableViewer().getSelection()).getFirstElement());
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                    // do nothing
                }
            });

        // Unhooks the pool listener when the table goes away, so model changes do not reach a
        // disposed table.
        getVariableListTable().getTableViewer().getTable().addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                model.removeStructureChangeListener(scl);
            }
        });
    }

    /**
     * Must be over ridden to create the correct type of new variable
     */
    abstract void createNewVariable();

    /**
     * Assumes setModel has run; with no model this throws NullPointerException.
     */
    @Override
    public void doDispose()
    {
        model.removeStructureChangeListener(scl);
    }
}
