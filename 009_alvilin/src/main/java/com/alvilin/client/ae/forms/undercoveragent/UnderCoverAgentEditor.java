/*
 * Form editor for an undercover agent. It listens for repository snapshot events from construction
 * until doDispose, builds its view once in createPartControl, and binds the model taken from the
 * editor input. A Run now button may first save the agent, according to a stored preference or the
 * user's answer, and then schedules a server job that runs it. Snapshot events keep the view's
 * attached process element in step with the repository, and each view update is posted to the UI
 * thread.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.undercoveragent.autogen.UnderCoverAgentEditorControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Class that implements the form editor for UnderCoverAgents
 */
public class UnderCoverAgentEditor extends UnderCoverAgentEditorControllerAG implements SnapshotCreatedListener
{
    private static final Logger logger = Logger.getLogger(UnderCoverAgentEditor.class);
    
    /** The preference key for the "save before running" decision */
    public static final String SAVE_UCA_PREFKEY = "tw.uca.test.save.uca";    
    
	/**
	 * Assigned only by reflectNewAEEditorModel from the editor input; while it is still null,
	 * newSnapshotCreated ignores every event.
	 */
	private UnderCoverAgentAEModel model = null;

    /**
     * Created once in createPartControl; doDispose and setFocus check it for null because the part
     * control may never have been built.
     */
    private UnderCoverAgentEditorView view = null;
    
    /**
     * Constructor
     */
    public UnderCoverAgentEditor()
    {
        // This registration is undone only in doDispose, so the editor keeps receiving snapshot
        // events for its whole open lifetime.
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
    }

    /**
     * @see com.alvilin.client.ae.forms.editor.AEFormEditor#doDispose()
     */
    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

    public AEEditorModel<POType.UCA> getAEEditorModel()
    {
        // Exposes the same model field under the generic editor-model type; returns null until
        // reflectNewAEEditorModel has run.
        return (AEEditorModel<POType.UCA>) model;
    }
    
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The superclass step runs first, then the model is re-read from the current TWEditorInput
        // and its agent definition is bound as the editor's beans.
        model = (UnderCoverAgentAEModel) ((TWEditorInput) getEditorInput()).getModel();
        setBeans(model.getUnderCoverAgent());
    }

    protected void updateModelAfterSaveAs()
    {
        // After a save-as the editor model holds the new definition, so the controller's agent is
        // replaced with it.
        set_underCoverAgent((UnderCoverAgentDef) getAEEditorModel().getModelObject());
    }
    
    /**
     * Turns a java.util.Date into a java.sql.Timestamp with the same millisecond value, e.g. a
     * Date of 1000 ms becomes a Timestamp of 1000 ms; null passes through as null.
     */
    protected Object convertnextRunDatetimeValue(Object value)
    {
        if (value == null)
            return null;
        Date val = (Date) value;
        return new Timestamp(val.getTime());
    }
 
	@Override
	public boolean isSaveAsAllowed() 
	{

		return true;
	}
    
    /**
     * Create the controls for this editor.
     * 
     * @param parent
     */
    public void createPartControl(Composite parent)
    {
        // The parent is recorded on every call, while the guard below builds the view only on the
        // first successful call.
        setParent(parent);

        if (view == null)
        {
            try
            {
            	
                // One toolkit, using the activator's form colours, creates both the view's widgets
                // and the Run now button.
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new UnderCoverAgentEditorView(toolkit);
                // The editor becomes the view's adapter before createControl builds the widgets.
                view.setAdapter(this);
                
                view.createControl(parent);
                
                // add the "Run now" button
                Button runNow = toolkit.createButton(view.getScheduleTypeSectionClient(), "Run now", SWT.NONE);
                // Left-aligned, not stretched, spanning three columns of the schedule-type
                // section's grid.
                runNow.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 3, 1));
                runNow.addSelectionListener(new SelectionAdapter()
                        {
                            public void widgetSelected(SelectionEvent e) {
                                runUCA();
                            }
                        });
                
                // Listeners are added and the model is reflected only after every control,
                // including the button, exists.
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // Failures are logged, not rethrown; if the view was already assigned before the
                // failure, later calls skip building because it is no longer null.
                logger.error("Error creating control", e);
            }
        }
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus()
    {
        // Calls that arrive before the view or its control exists do nothing.
        if ((view != null) && (view.getControl() != null))
        {
            view.getControl().setFocus();
        }
    }

    protected PropertyView getPropertyView()
    {
        return (view);
    }
    
    /** 
     * Run the uca right away
     */
    protected void runUCA()
    {
        // A clean editor goes straight to executeUCA; only a dirty one consults the save
        // preference.
        if (isDirty())
        {
            IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
            String key = store.getString(SAVE_UCA_PREFKEY);
            
            // The stored value selects the case: NEVER runs without saving, ALWAYS saves first,
            // and any other value, including an empty one, asks the user with a dialog whose
            // toggle can store the choice under SAVE_UCA_PREFKEY.
            if (!key.equals(MessageDialogWithToggle.NEVER))
            {
                boolean dosave = false;
                // Check to see what the user wants to do?
                if (!key.equals(MessageDialogWithToggle.ALWAYS))
                {
                    MessageDialogWithToggle md =
                            MessageDialogWithToggle
                                    .openYesNoQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                                       "Save Undercover Agent?",
                                                       "The Undercover Agent is currently not saved to the server. "
                                                               + "Any changes you made since the last save will not be used. "
                                                               + "Do you want to save before running the Undercover Agent?",
                                                       "Remember decision?", false, store, SAVE_UCA_PREFKEY);
                    // Only a Yes answer saves; any other return code runs the agent without
                    // saving.
                    if (md.getReturnCode() == IDialogConstants.YES_ID)
                    {
                        dosave = true;
                    }
                }
                else
                {
                    dosave = true;
                }
                if (logger.isDebugEnabled())
                {
                    logger.debug("dosave: " + dosave);
                }
                if (dosave)
                {
                    // the UCA is run once the save has finished
                    AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem<POType.UCA>(model.getUnderCoverAgent(), this)
                            {
                                @Override
                                protected void postSave(TWLibraryItem<POType.UCA> item)
                                {
                                    executeUCA();
                                }
                            });
                    // Returning here keeps the agent from running twice, because executeUCA is
                    // called from postSave once the save completes.
                    return;
                }
            }
        }

        // Reached when the editor is clean, when the preference is NEVER, or when the user
        // declined to save.
        executeUCA();
        
    }
    
    private void executeUCA()
    {
        
        // The versioning context and agent reference are read here on the calling thread and
        // captured as finals, so the background job uses the values current at the moment Run now
        // was pressed.
        final VersioningContext rootContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        final Reference<POType.UCA> ucaRef = POType.UCA.cast(getEditorLibraryItem().getReferenceFromRoot());
        new TWServerJob("Run UCA")
        {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The server call runs inside the job; it has no result, so null is returned to
                // doUpdateUI.
                ClientServicesDelegateFactory.getInstance().newInstance().testUCA(rootContext, ucaRef);
                return null; // Void
            }

            protected void doUpdateUI(Object serverOperationObject)
            {
                // The message reports only that the run was scheduled, not that it finished.
                MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                "Information", "The UCA has been scheduled for immediate execution");
            }
        }.schedule();
        
    }
    
    
    /**
     * @see com.alvilin.client.ae.server.SnapshotCreatedListener#newSnapshotCreated(com.alvilin.client.event.DetailedSnapshotCreatedEvent)
     */
    public void newSnapshotCreated(DetailedSnapshotCreatedEvent event)
    {
        // Events that arrive before the model is bound are dropped.
        if (model == null)
        {
            return;
        }

        // For a local process reference, each event item whose element id equals the reference's
        // target id is pushed to the view; in every other case the process is looked up again, but
        // only when the event reports changed dependencies.
        if (underCoverAgent.getAttachedProcessRef() != null 
                && Reference.isLocal(underCoverAgent.getAttachedProcessRef()))
        {
            for (final ItemInfo<?> itemInfo: event.getItemInfo().values())
            {
                if (itemInfo.getElement() != null && 
                        itemInfo.getElement().getId().equals(Reference.getTargetId(underCoverAgent.getAttachedProcessRef())))
                {
                    // The widget change is posted with asyncExec so it runs on the display's UI
                    // thread, whatever thread delivered the event.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setAttachedProcessElement(TWTreeProcessElement.class.cast(itemInfo.getElement()));
                        }
                    });
                }
            }
        }
        else 
        {
            if (event.areDependenciesChanged())
            {
                final TWTreeProcessElement currentElement = view.getAttachedProcessElement();
                final TWTreeElement<POType.TWProcess> newElement =
                        AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                                        underCoverAgent.getVersioningContext(), 
                                        underCoverAgent.getAttachedProcessRef()).getElement(); 
                if (newElement != null ) 
                {
                    // The view is updated only when it shows no element yet or the version summary
                    // ids differ, so an unchanged version does not rebuild the parameter rows.
                    if (currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setAttachedProcessElement(TWTreeProcessElement.class.cast(newElement));
                            }
                        });
                    }
                } else {
                    Display.getDefault().asyncExec(new Runnable()
                            {
                                @UIThread
                                public void run()
                                {
                                	// The typed null selects the TWTreeProcessElement overload of
                                	// setAttachedProcessElement rather than the Reference one,
                                	// which clears the attached process.
                                	TWTreeProcessElement processElement = null;
                                    view.setAttachedProcessElement(processElement);
                                }
                            });
                }
            }
        }
    }
}
