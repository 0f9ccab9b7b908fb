/*
 * Starts an instance of one BPD on the debug server node and then, depending on a stored
 * preference, shows the Process Inspector perspective with that instance selected in
 * BPDInstanceList. doServerOperation stores the new BPDInstanceId in a field that doUpdateUI
 * reads, so the UI step relies on the server step having finished. handleException shows a
 * formatted dialog when the exception message decodes to a flow object ID and a plain error dialog
 * otherwise.
 */
package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDFlowObjectReference;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoDecoratingException;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.eclipse.ui.internal.Workbench;

import alrano.ae.product.Activator;

public class StartBPDJob extends TWServerJob
{
    private static final Category logger = Category.getInstance(StartBPDJob.class);
    
    /**
     * Holds the Remember decision choice as the MessageDialogWithToggle ALWAYS or NEVER string;
     * any other value means the user is asked each time.
     */
    public static final String START_BPD_PREFKEY = "tw.bpd.start.open.pimp";
    public static final String SAVE_BPD_PREFKEY = "tw.bpd.start.save.bpd";

	private Reference<POType.BPD> ref;
	/**
	 * Null when the job is built from a branch ID; doServerOperation then fills it in from
	 * branchId.
	 */
	private VersioningContext context;
	private ID<POType.Branch> branchId;
	/**
	 * Set by doServerOperation and read by doUpdateUI to select the started instance.
	 */
	private BPDInstanceId instanceId;
	
	public StartBPDJob(VersioningContext context, Reference<POType.BPD> ref) {
		super("Start BPD");
		this.ref = ref;
		this.context = context;
	}

    public StartBPDJob(ID<POType.Branch> branchId, Reference<POType.BPD> ref) {
		super("Start BPD");
		this.ref = ref;
		this.branchId = branchId;
	}
	
    @Override
	protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
    	if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: doServerOperation()");
        }
    	
        // With the branch constructor, the latest-snapshot context is computed here, when the job
        // runs rather than when it is created.
        if (context == null) {
    		context = VersioningContext.forLatestSnapshot(branchId, true);
    	}

		// The instance starts through the debug server node's engine services, not the repository
		// node used by the library jobs.
		BPDEngineServicesDelegate bpdEngine = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
		instanceId = bpdEngine.startBPD(context, ref);
		return instanceId;
    }
    
    @Override
	protected void handleException(Throwable e)
    {
    	// The decoder splits the exception message into an optional flow object ID and a message
    	// text; without an ID, the plain dialog below shows e.getMessage() as is.
    	final AlraNoDecoratingException.MessageDecoder decoder = AlraNoDecoratingException.newDecoder(e.getMessage());
    	
    	if(decoder.getFlowObjectId()!=null) {
    		final BPDFlowObjectReference errorFlowObjectRef = BPDFlowObjectReference.fromExternalString(decoder.getFlowObjectId());
    		
        	logger.error("Exception occured during start of process: "+ e);
        	
        	// The message argument is null and createMessageArea is overridden, so the text is
        	// rendered as form markup in a scrolled area below the standard one.
        	MessageDialog errorDialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),"Error starting Process",null, 
        			null, MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 0){

				@Override
				protected Control createMessageArea(Composite parent) {
					Composite c = (Composite)super.createMessageArea(parent);
					
					ScrolledFormText s = new ScrolledFormText(c, true);
					s.setBackground(c.getBackground());
			        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
					s.setFormText(toolkit.createFormText(s, true));
					
					try {
						// The message is escaped for form markup: angle brackets become entities
						// and newlines become breaks. For example, "a<b" becomes "a&lt;b".
						String message = decoder.getMessage().replaceAll("\\<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$
						message = message.replaceAll("\\>", "&gt;");
						message = message.replaceAll("\\\n", "<br/>");
						
						// Escaped bold tags, upper or lower case, opening or closing, are turned
						// back into real lowercase markup, so bold is the only formatting that
						// survives; every other angle bracket stays escaped.
						message = message.replaceAll("&lt;b&gt;", "\\<b\\>");					
						message = message.replaceAll("&lt;B&gt;", "\\<b\\>");
						message = message.replaceAll("&lt;/b&gt;", "\\</b\\>");
						message = message.replaceAll("&lt;/B&gt;", "\\</b\\>");
						
						// The string is parsed as form markup, so it is wrapped in a paragraph and
						// uses break tags; if building or parsing it fails, the catch below takes
						// over.
						s.setText("<p>An error occured in the process at '"	+ errorFlowObjectRef.getFlowObjectName()+ "' before it reached the first task(s). " +
				
								"The error was:<br/><br/>"+message+"<br/><br/>Most likely this is because of a model " +
								"error. Please see the logs for more details.</p>");
					} catch (Throwable malformedXMLMessage)
					{
						// Fallback: the unescaped message is shown with tag parsing and URL
						// expansion both off, so its characters display literally.
						logger.error("Unable to format the error message.", malformedXMLMessage);
						s.getFormText().setText("An error occured in the process at '"
										+ errorFlowObjectRef.getFlowObjectName()	+ "' before it reached the " +
										"first task(s). The error was:\n\n"	+decoder.getMessage()
										+ ".\n\nMost likely this is " +
										"because of a model error. Please see the logs "
										+ "for more details.", false, false);
					}
					
					GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		            // Gives the text a preferred width of 300 horizontal dialog units, converted
		            // to pixels for the dialog font.
		            data.widthHint = convertHorizontalDLUsToPixels(300);
					s.setLayoutData(data);

					return c;
				}
        		
        	};
        	errorDialog.open();
    	}else{
    		MessageDialog.openError(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
    				"Error starting Process", "An error occured in the process before it reached the first task(s). The error was '" 
	    				+ e.getMessage() + "'. Most likely this is because of a model error. " +
	    						"Please see the logs for more details.");
    	}
    }
 
    @Override
	protected void doUpdateUI(Object serverResult)
    {
    	IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
    	String key = store.getString(START_BPD_PREFKEY);
	    
    	// A stored NEVER, saved when the user answered No with the toggle checked, skips every
    	// perspective and view change.
    	if (key.equals(MessageDialogWithToggle.NEVER))
    		return;
    	
		// Offer to switch to the Process Inspector perspective and show the started instance
		IWorkbench workbench = PlatformUI.getWorkbench();
		String curPerspectiveId = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
	    // startsWith rather than equals lets any perspective whose ID begins with the inspector ID
	    // count as already open; then only the view is shown.
	    if(!curPerspectiveId.startsWith(BPDProcessInspectorPerspective.PERSPECTIVE_ID)) {   	
	    	// With ALWAYS stored the question is skipped; otherwise the dialog writes the answer
	    	// to START_BPD_PREFKEY when its toggle is checked.
	    	if(!key.equals(MessageDialogWithToggle.ALWAYS)){
				MessageDialogWithToggle md = MessageDialogWithToggle
						.openYesNoQuestion(
							Workbench.getInstance().getActiveWorkbenchWindow().getShell(),	
							"Switch Perspective?",                      
							"The process has reached an end in its execution and is either " +
							"complete or waiting for events or user actions. Do you want to switch to the " +
							"Process Inspector perspective and see the progress of the process " +
							"instance?", 								
				    		"Remember decision?", false, store, START_BPD_PREFKEY);
				
			// Any answer but Yes, including closing the dialog, leaves the current perspective.
			if( md.getReturnCode() != IDialogConstants.YES_ID )
				return;
	    	}
			try {

				// The page of the newly shown perspective opens the instance list view by ID,
				// which then refreshes and selects the new instance.
				IWorkbenchPage page = workbench.showPerspective(BPDProcessInspectorPerspective.PERSPECTIVE_ID, workbench.getActiveWorkbenchWindow());
				
				BPDInstanceList instList = (BPDInstanceList) page.showView("com.alvilin.client.ae.monitoring.views.BPDInstanceList");			                
				instList.forceRefreshAndSelection(instanceId);
				
			} catch (WorkbenchException e) {
				// A workbench failure on either path goes to the plug-in's handler rather than
				// being rethrown.
				AEPlugin.getAEPlugin().handleException(e);				
			}	    
	    }else{
			try {

				BPDInstanceList instList = (BPDInstanceList)Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().showView("com.alvilin.client.ae.monitoring.views.BPDInstanceList");			                
				instList.forceRefreshAndSelection(instanceId);
				
			} catch (WorkbenchException e) {
				AEPlugin.getAEPlugin().handleException(e);				
			}	    	
	    }
					        	
    }
}
