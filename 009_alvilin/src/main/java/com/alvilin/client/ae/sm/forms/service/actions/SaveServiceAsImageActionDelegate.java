/*
 * Exports the diagram of the active service editor as a JPEG file. run asks for a target path in a
 * save dialog, then schedules a background job. The job fetches the diagram image, writes its
 * image data with SWT's ImageLoader and disposes the image. The editor field comes from
 * setActiveEditor and is read only when the job runs.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

public class SaveServiceAsImageActionDelegate
	extends ActionDelegate implements IEditorActionDelegate {
	private static final Category logger =
		Category.getInstance(SaveServiceAsImageActionDelegate.class);
	private MPServiceEditor editor;

	public SaveServiceAsImageActionDelegate() {
	}

	public void run(IAction action) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("BEGIN: run()");
			}
			FileDialog fileChooser =
				new FileDialog(
					AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(),
					SWT.SAVE);
			fileChooser.setFilterExtensions(new String[] { "*.jpg" });
			// open returns null when the user cancels the dialog, and then no job is scheduled.
			final String fileName = fileChooser.open();
			if (logger.isDebugEnabled()) {
				logger.debug("fileName = " + fileName);
			}
			if (fileName != null) {
				// The file name is held in a final local so the job's run method can still read it
				// after this method has returned.
				Job exportJob = new Job("Save Diagram As Image") {

					protected IStatus run(IProgressMonitor monitor) {
						try {
							Image image = editor.getServiceEditor().getDiagramImage();
							try {
								ImageLoader imageLoader = new ImageLoader();
								imageLoader.data = new ImageData[] { image.getImageData()};
								imageLoader.save(fileName, SWT.IMAGE_JPEG);
							} finally {
								image.dispose();
							}
							return Status.OK_STATUS;
						} catch (Exception e) {
							AEPlugin.getAEPlugin().handleException(e);
						}
						return Status.CANCEL_STATUS;
					}
				};
				exportJob.schedule();
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.editor = (MPServiceEditor)targetEditor;
	}
}
