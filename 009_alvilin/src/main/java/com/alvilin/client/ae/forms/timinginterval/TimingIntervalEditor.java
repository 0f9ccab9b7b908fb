/*
 * Drives the timing interval editor. createPartControl builds the view once, then wires the
 * listeners, then binds the model taken from the editor input. The add buttons of the start and
 * end tables schedule a tracking point selector job that is told which table it fills and whether
 * the bound is a start or end bound. The remove buttons run a bound-removal operation on the
 * interval shared in the timingInterval field and then reload the affected table. GEF commands
 * pass through the same performOperation path.
 */
package com.alvilin.client.ae.forms.timinginterval;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.TimingIntervalEditorControllerAG;
import com.alvilin.client.ae.forms.common.operations.CommandOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.timinginterval.model.TimingIntervalAEModel;
import com.alvilin.client.ae.forms.timinginterval.operations.TimingIntervalRemoveBoundOperation;
import com.alvilin.client.ae.forms.timinginterval.viewer.LoadTrackingPointSelectorDataJob;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class TimingIntervalEditor extends TimingIntervalEditorControllerAG {

    private static final Logger logger = Logger.getLogger(TimingIntervalEditor.class);

    /**
     * Model for the current editor input. It is replaced on every reflectNewAEEditorModel call and
     * read by the remove handlers and getAEEditorModel.
     */
    private TimingIntervalAEModel timingInterval;

    /**
     * Stays null until the first createPartControl call; setFocus and createPartControl both test
     * for that.
     */
    private TimingIntervalEditorView view;

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Runs the superclass update first, then re-reads the model from the editor input. A null
     * description becomes an empty string before the interval goes to setBeans, which gets null
     * for its four other slots.
     */
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        this.timingInterval = (TimingIntervalAEModel) ((TWEditorInput) getEditorInput()).getModel();
        if(this.timingInterval.getTimingInterval().getDescription() == null)
            this.timingInterval.getTimingInterval().setDescription("");
        //TODO auto-generated; remove this when the bean is no longer needed or implemented!
        ThunderdomeMarker.todo("THU-2384");
        setBeans(timingInterval.getTimingInterval(),
            null,
            null,
            null,
            null);
    }

    /**
     * Points the generated controller at whatever object the editor model holds after Save As.
     */
    protected void updateModelAfterSaveAs() {
        set_timingInterval((TimingInterval)getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed() {
        return true;
    }

    /**
     * Builds the view only on the first call; later calls just record the parent. Listeners are
     * attached before reflectNewAEEditorModel binds the model. Any exception is printed to
     * standard error instead of being propagated.
     */
    public void createPartControl(Composite parent) {
        setParent(parent);
        if (view == null) {
            try {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new TimingIntervalEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after the view exists, because every handler dereferences view. The view's
     * property, editor and list events are also routed back to this editor.
     */
    protected void addViewListeners()
    {
        super.addViewListeners();
        // standard button 2 adds a bound, standard button 8 removes the selected one
        ((TableEditor) view.getStartPoints()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The anonymous job subclass supplies the start-points table, marks the bound as a
                // start bound and names this editor as its owner. Scheduling it keeps the selector
                // data load out of the button handler.
                new LoadTrackingPointSelectorDataJob() {
                    public TableEditor getTableEditor() {
                        return (TableEditor) view.getStartPoints();
                    }
                    public boolean isStartBound() {
                        return true;
                    }
                    public TimingIntervalEditor getEditor() {
                        return TimingIntervalEditor.this;
                    }
                }.schedule();
            }
        });
        ((TableEditor) view.getStartPoints()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
            // The selected table value is cast to TimingIntervalBound. If the operation throws
            // ExecutionException, the plug-in's handler reports it and the table is not reloaded.
            public void widgetSelected(SelectionEvent event) {
                // remove the selected item(s) from the table. 
                TimingIntervalRemoveBoundOperation op = new TimingIntervalRemoveBoundOperation(timingInterval.getTimingInterval(), (TimingIntervalBound)((TableEditor) view.getStartPoints()).getSelectedValue());
                try {
                    performOperation(op);
                    // Hands the modified interval back to the generated setter before the table is
                    // reloaded from it.
                    set_timingInterval(timingInterval.getTimingInterval());
                    // After the in-memory model is changed, the table must be updated manually.
                    // TODO Should be fixed by adding an OperationListener that does this.
                    TableEditor tableEditor = (TableEditor) view.getStartPoints();
                    tableEditor.setData(timingInterval.getTimingInterval());
                    tableEditor.getTableViewer().refresh();
                } catch (ExecutionException e1) {
                    AEPlugin.getAEPlugin().handleException(e1);
                }
            }
        });
        ((TableEditor) view.getEndPoints()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Same as the start-table job, except that isStartBound returns false, so the
                // chosen point becomes an end bound.
                new LoadTrackingPointSelectorDataJob() {
                    public TableEditor getTableEditor() {
                        return (TableEditor) view.getEndPoints();
                    }
                    public boolean isStartBound() {
                        return false;
                    }
                    public TimingIntervalEditor getEditor() {
                        return TimingIntervalEditor.this;
                    }
                }.schedule();
            }
        });
        ((TableEditor) view.getEndPoints()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
            // Mirrors the start-table remove handler, acting on the end-points table.
            public void widgetSelected(SelectionEvent event) {
                // remove the selected item(s) from the table. 
                TimingIntervalRemoveBoundOperation op = new TimingIntervalRemoveBoundOperation(timingInterval.getTimingInterval(), (TimingIntervalBound)((TableEditor) view.getEndPoints()).getSelectedValue());
                try {
                    performOperation(op);
                    set_timingInterval(timingInterval.getTimingInterval());
                    // After the in-memory model is changed, the table must be updated manually.
                    // TODO Should be fixed by adding an OperationListener that does this.
                    TableEditor tableEditor = (TableEditor) view.getEndPoints();
                    tableEditor.setData(timingInterval.getTimingInterval());
                    tableEditor.getTableViewer().refresh();
                } catch (ExecutionException e1) {
                    AEPlugin.getAEPlugin().handleException(e1);
                }
            }
        });

        view.addPropertyChangeListener(this);
        view.addPropertyEditorEventListener(this);
        view.addPropertyListEventListener(this);
    }

    /**
     * Does nothing until createPartControl has built the view and its control.
     */
    public void setFocus() {
        if (view != null && view.getControl() != null) {
            view.getControl().setFocus();
        }
    }

    /**
     * Returns null until reflectNewAEEditorModel has run.
     */
    public AEEditorModel getAEEditorModel() {
        return timingInterval;
    }

    /**
     * Wraps the command in a CommandOperation so it goes through performOperation like the bound
     * removals. Failures are reported through the plug-in rather than thrown.
     */
    public void executeCommand(Command cmd) {
        try {
            performOperation(new CommandOperation(cmd));
        } catch (ExecutionException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
