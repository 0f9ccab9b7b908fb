/*
 * Reacts to debugger events from the server by keeping the service debug model in step with
 * running service instances and steering the user toward the inspector. A continue event is acted
 * on only when its debug context shows it came from this editor instance or from a task manager
 * client on this machine. Such an instance is registered; on first sight the inspector perspective
 * may be offered, and then the service is opened and the instance list view activated. A finish
 * event removes the matching instance whatever its origin. All model and UI work is queued onto
 * the workbench display thread with asyncExec.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.DebugEventListener;
import com.alvilin.client.ae.sm.SMMessages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.server.ejb.workflow.DebugContext;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Category;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;

public class AEDebugEventListener implements DebugEventListener {

	private static final Category logger = Category.getInstance(AEDebugEventListener.class);

    /**
     * Preference keys holding the remembered answer to the switch-perspective question, kept apart
     * for services started here and services started elsewhere.
     */
    public static final String START_SERVICE_FROM_AE_PREFKEY = "tw.service.ae.start.open.inspector";      //$NON-NLS-1$
    public static final String START_SERVICE_FROM_OUTSIDE_AE_PREFKEY = "tw.service.notae.start.open.inspector";      //$NON-NLS-1$

   public void handleDebugEvent( DebugEvent debugEvent )
   {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: handleDebugEvent(), debugEvent = " + debugEvent); //$NON-NLS-1$
		}

		// A failed local host lookup leaves address null, so only the loopback address can then
		// match a task manager client.
		InetAddress thisIp = null;
		try {
			thisIp = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			logger.debug("Ignoring UnknownHostException: " + e, e); //$NON-NLS-1$
		}

		String address = thisIp == null ? null : thisIp.getHostAddress();
		if (logger.isDebugEnabled()) {
			logger.debug("address = " + address); //$NON-NLS-1$
		}

      DebugContext debugContext = debugEvent.getDebugContext();
      if (debugContext != null)
		{
			String debugContextClientIp = debugContext.getClientIP();
			int debugContextAppId = debugContext.getApplicationId();
			// application id 2: started from this AE instance; 1: started from a web client on this machine
			if ( ( debugContextAppId == DebugContext.APPLICATION_AE
				&& AEPlugin.APPLICATION_INSTANCE_ID.equals(debugContext.getApplicationInstanceId()))
					|| (debugContextAppId == DebugContext.APPLICATION_TASK_MANAGER
						&& (debugContextClientIp.equals(address) || debugContextClientIp
							.equals("127.0.0.1")))) //$NON-NLS-1$
			{
				// debugger started from this client; command 1 marks a newly created instance
				if ((debugEvent.getCommand() == DebugEvent.DEBUG_COMMAND_CONTINUE))
				{
					// Held in a final local so the queued Runnable can read it after this method
					// returns.
					final DebugServiceInstanceData data = new DebugServiceInstanceData( debugEvent );
					// Picks the preference key and prompt text used below; any other accepted
					// origin counts as not started from here.
					final boolean isStartedFromAE = (debugContextAppId == 2);

					Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
					asyncDisplay.asyncExec(new Runnable()
					{
						@UIThread
						public void run()
						{
							// Looked up before registering, because afterward the instance would
							// always be found. A repeated continue event for a known execution
							// context is passed to registerServiceInstance again but skips the
							// perspective prompt.
							final boolean isAlreadyRunning = ServiceDebugModel.getInstance().findByExecutionContextGUID(data.getRootVersioningContext(), data.getExecutionContextGUID() ) != null;

							ServiceDebugModel.getInstance().registerServiceInstance( data );

							if ( !isAlreadyRunning )
                     {
                        final String prefKey;
                        final String message;
                        if ( isStartedFromAE )
                        {
                           prefKey = START_SERVICE_FROM_AE_PREFKEY;
                           message = SMMessages.getInstance().getString("ServiceModelerPlugin.service_started_from_ae_switch_perspective_to_inspector");  //$NON-NLS-1$;
                        }
                        else
                        {
                           prefKey = START_SERVICE_FROM_OUTSIDE_AE_PREFKEY;
                           message = SMMessages.getInstance().getString("ServiceModelerPlugin.service_started_not_from_ae_switch_perspective_to_inspector"); //$NON-NLS-1$;
                        }

                  		activateInspectorPerspective( prefKey, message );

                     }

      				// The service is opened whether or not the instance was new. A missing library
      				// item is logged with both lookup keys and the library context, and reported
      				// in a dialog.
      				TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem( data.getRootVersioningContext(), data.getProcessRef()  );

                     if ( item != null )
                     {
                        TWEditorsRegistry.getInstance().openAlraNoItem( item );
                     }
                     else
                     {
                        logger.error( "Cannot find Service:\ndata.getProcessRef = " + data.getProcessRef() + "\ndata.getRootVersioningContext = " + data.getRootVersioningContext() + "\nRSN.getLVC = " + AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext() );
                        MessageDialog.openInformation( null, "Cannot find Service", "Cannot find the Service." );
                     }

                     // The instance list view is brought forward only if it is already open in the
                     // active page; findView does not create it.
                     DebugServiceInstancesListView view = (DebugServiceInstancesListView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView( DebugServiceInstancesListView.class.getName() );
                     if ( view != null )
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate( view );
                  }
					});
				}
			}
		}

		// command 2 marks a completed instance
		if ( ( debugEvent.getCommand() == DebugEvent.DEBUG_COMMAND_FINISH ) )
      {
         // Finish events skip the origin check above, so an instance is dropped from the model
         // whatever started it. An unknown execution context is ignored.
         Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
         asyncDisplay.asyncExec( new Runnable()
         {
            @UIThread
            public void run()
            {
               DebugServiceInstanceData serviceInstanceData = ServiceDebugModel.getInstance().findByExecutionContextGUID(debugEvent.getRootVersioningContext(), debugEvent.getExecutionContextGUID() );
               if ( serviceInstanceData != null )
                  ServiceDebugModel.getInstance().removeServiceInstance( serviceInstanceData );
            }
         });
		}
	}

	/**
	 * Offers to switch to the inspector perspective, then shows the instance list view. If the
	 * current perspective id already starts with the inspector id, no question is asked. Otherwise
	 * the stored preference decides: "never" returns at once, "always" switches silently, and
	 * anything else asks with a remember toggle. When that toggle is ticked,
	 * MessageDialogWithToggle writes "always" or "never" under the same key. Returning on "never"
	 * or on a No answer also skips showing the view.
	 */
	private void activateInspectorPerspective( String prefKey, String message )
	{
		String curPerspectiveId = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();

		if ( !curPerspectiveId.startsWith( BPDProcessInspectorPerspective.PERSPECTIVE_ID ) )
		{
			IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
			String key = store.getString( prefKey );
			// check preferences
			if(key.equals("never"))
            {
               return;
            }
			if(!key.equals("always"))
			{
				MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(Workbench
						.getInstance().getActiveWorkbenchWindow().getShell(),
						"Switch Perspective?", //$NON-NLS-1$
                  message,
						"Remember decision?", //$NON-NLS-1$
						false, store, prefKey);

				if ( md.getReturnCode() != IDialogConstants.YES_ID )
				{
					return; // don't switch to inspector perspective
				}
			}
			// A failed switch is reported through the plugin's exception handler, and the view is
			// still shown.
			try
			{
				IWorkbench workbench = PlatformUI.getWorkbench();
				workbench.showPerspective(BPDProcessInspectorPerspective.PERSPECTIVE_ID, workbench
						.getActiveWorkbenchWindow());
			}
			catch (WorkbenchException e)
			{
				AEPlugin.getAEPlugin().handleException( e );
			}
		}

		try
		{
			ServiceModelerPlugin
					.getServiceModelerPlugin()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.showView(DebugServiceInstancesListView.class.getName());
		}
		catch (PartInitException ex)
		{
			AEPlugin
					.getAEPlugin()
					.handleException(
							ex);
		}
	}

}
