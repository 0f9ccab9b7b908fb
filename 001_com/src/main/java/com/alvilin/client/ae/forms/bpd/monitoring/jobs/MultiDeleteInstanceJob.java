/*
 * Deletes a batch of process instances on the debug server, with an optional confirmation step
 * first. doServerOperation runs off the UI thread. Unless the stored preference says ALWAYS, it
 * blocks while an OK/Cancel dialog is shown on the UI thread. If the answer is OK, it deletes the
 * instances one by one and reports one progress unit for each. Cancelling the dialog deletes
 * nothing.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

/**
 * Asks the user for confirmation before sending a server job to delete some specified instances. If the user selects to skip this warning dialog next time, this preference will be remembered.
 */
public class MultiDeleteInstanceJob extends TWServerJob {
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
	/**
	 * The toggle dialog writes the user's choice into this preference key, and a stored ALWAYS
	 * makes later runs skip the confirmation.
	 */
	public static final String DELETE_INSTANCE_PREF_KEY = "tw.bpd.delete.instance.pref";
	private BPDInstanceSearchResult[] instances;

	public MultiDeleteInstanceJob(BPDInstanceSearchResult[] instances) {
		super(messages.getString("MultiDeleteInstanceJob_jobName"));
		this.instances = instances;
	}

	@Override
	protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
		final IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
		String key = AEPlugin.getAEPlugin().getPreferenceStore().getString(DELETE_INSTANCE_PREF_KEY);
		// Any value other than ALWAYS shows the dialog, including a key that was never set.
		if (!key.equals(MessageDialogWithToggle.ALWAYS)) {
			// A one-element array lets the anonymous Runnable hand the dialog's answer back to
			// this thread. It is preset to OK.
			final int[] returnCode = new int[] { Window.OK };
			// Set up a confirmation dialog
			Display.getDefault().syncExec(new Runnable() {
				@UIThread
				public void run() {
					// syncExec holds the job thread until the user closes the dialog, so
					// returnCode is set before it is read below.
					MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(Workbench.getInstance().getActiveWorkbenchWindow()
							.getShell(), messages.getString("MultiDeleteInstanceJob_confirmationTitle"), messages
							.getString("MultiDeleteInstanceJob_confirmationMessage"), messages.getString("MultiDeleteInstanceJob_confirmationOption"), false,
							store, DELETE_INSTANCE_PREF_KEY);
					returnCode[0] = md.getReturnCode();
				}
			});
			// Cancel, or closing the dialog any other way than OK, returns before any server call
			// is made.
			if (returnCode[0] != Window.OK) {
				return null;
			}
		}
		BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
		int instancesCount = instances.length;
		monitor.beginTask(getName(), instancesCount);
		// Cancellation is checked only before each instance. With 5 instances and a cancel after
		// the second delete, 2 stay deleted and 3 are left untouched.
		for (int i = 0; i < instancesCount && !monitor.isCanceled(); i++) {
			delegate.deleteInstance(instances[i].getInstanceId());
			monitor.worked(1);
		}
		return null;
	}

	@Override
	protected void doUpdateUI(Object serverOperationObject) {
	}
}
