/*
 * Exports the active diagram editor's process picture to a JPEG file chosen by the user. The file
 * dialog runs on the calling thread. A background job then returns to the UI thread through
 * syncExec to fetch the editor's image, encode and write it, and dispose of it.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class SaveBPDAsImageActionDelegate extends AbstractBPDAction 
{
   private final static Category logger = Category.getInstance(SaveBPDAsImageActionDelegate.class);

   public SaveBPDAsImageActionDelegate() 
   {
   }

  
   public void run(IAction action) 
   {
      try
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("BEGIN: run()");
         }
         
         final FileDialog dialog = new FileDialog(
            AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(),
            SWT.SAVE);
          // The filter only narrows what the dialog lists; the chosen name is written as JPEG
          // whatever its extension.
          dialog.setFilterExtensions(new String [] {"*.jpg"});
           // open returns null when the user cancels the dialog.
           final String fileName = dialog.open();
          
          if (logger.isDebugEnabled())
          {
             logger.debug("fileName = " + fileName);
          }
          
          // On cancel nothing is scheduled and the action ends quietly.
          if (fileName != null)
          {
             Job job = new Job("Save Diagram As Image")
             {
               protected IStatus run(IProgressMonitor arg0)
               {
                   // syncExec blocks the job thread until the runnable finishes on the UI thread,
                   // where the editor and the SWT image are used.
                   Display.getDefault().syncExec(new Runnable()
                   {
                      @UIThread
                      public void run()
                      {
                         Image image = getEditor().getProcessImage();
                          try
                          {
                            ImageLoader imageLoader = new ImageLoader();
                            imageLoader.data = new ImageData[] {image.getImageData()};
                            // See SWT.IMAGE_* for supported formats
                            imageLoader.save(fileName, SWT.IMAGE_JPEG);
                          }
                         finally
                         {
                            // SWT images hold native resources, so the image is disposed even when
                            // encoding or writing fails.
                            image.dispose();
                         }
                      }
                   });
                   return Status.OK_STATUS;
               }
             };
            job.schedule();
          }
      }
      catch (Exception e)
      {
         // Only failures before the job is scheduled arrive here; errors raised inside the job's
         // runnable are not caught by this block.
         AEPlugin.getAEPlugin().handleException(e);
      }
   }
}
