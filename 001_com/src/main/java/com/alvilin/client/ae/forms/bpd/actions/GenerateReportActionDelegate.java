/*
 * Generates process documentation for the diagram in the current editor. After the user picks a
 * target directory, a scheduled TWServerJob first copies the report stylesheet into that
 * directory. It then fetches report XML from the server and writes each report as an .xml file and
 * as an .html file made with that stylesheet. On the UI side it saves a JPEG image of every
 * diagram found and opens the root HTML report in the browser. ServerOperationObject carries the
 * root file name and the diagrams that were found from the server step to the UI step.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.FileUtilities;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.XSLTransformations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.ui.IEditorInput;
import org.jdom.Document;
import org.jdom.Element;

public class GenerateReportActionDelegate  extends AbstractBPDAction
{
   private static final Logger logger = Logger.getLogger(GenerateReportActionDelegate.class);

   /**
    * The leading slash lets this constant be appended to the chosen directory and to the resource
    * folder, so the stylesheet lands at <directory>/generateProcessReport.xslt.
    */
   private static final String GENERATEPROCESSREPORT_XSLT = "/generateProcessReport.xslt";

   public void run(final IAction action)
   {
      // Holds only the current diagram's ID, yet basicReport may return several reports, and each
      // of them is handled by the loop below.
      final List<ID<POType.BPD>> list = CollectionsFactory.newArrayList();
      list.add(getBPDAEModel().getDiagram().getId());

      try
      {
         DirectoryDialog dialog = new DirectoryDialog(getEditor().getParentEditor().getSite().getShell());
         dialog.setMessage("Select the directory to save the documentation files into.");
         dialog.setText("Save Process Documentation");
         final String directory = dialog.open();
         // The dialog returns null when cancelled; no job is created or scheduled in that case.
         if(directory == null)
         {
           return;
         }

         if (logger.isDebugEnabled())
         {
            logger.debug("Selected directory is "+directory);
         }

         // save documentation locally and open the root report in the browser.
         TWServerJob<GenerateReportActionDelegate.ServerOperationObject>
         job = new TWServerJob<GenerateReportActionDelegate.ServerOperationObject>("Generate Process Documentation for " + getBPDAEModel().getDiagram().getName())
         {

            // Runs the server-side part; its return value is handed to doUpdateUI below.
            @Override
            protected GenerateReportActionDelegate.ServerOperationObject doServerOperation(IProgressMonitor monitor)
            throws Exception
            {
               Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpdIds = CollectionsFactory.newHashMap();

               File source = AEPlugin.getAEPlugin().getExternalResource(
                  "/xslt/"+GENERATEPROCESSREPORT_XSLT);

               // Creates the directory if needed. An existing stylesheet copy is kept and not
               // overwritten, so a stylesheet edited in place survives later runs.
               File dest = new File(directory+GENERATEPROCESSREPORT_XSLT);
               dest.getParentFile().mkdirs();
               if (!dest.exists()){
                  FileUtilities.copyFile(source, dest);
               }else{
                  if (logger.isDebugEnabled()){
                     logger.debug("Ignore moving report xslt..");
                  }
               }

               String returningFileName = StringUtilities.replaceString(directory+"/bpd_"+getEditor().getModel().getDiagram().getName()+".html"," ","%20",false);

               monitor.subTask("Retrieving Process data from server");

               final List reports=ExportImportServiceDelegateFactory.getInstance().newInstance().basicReport(getBPDAEModel().getDiagram().getVersioningContext(), list);

               monitor.subTask("Building Process Report");
               Iterator iter = reports.iterator();
               while (iter.hasNext())
               {
                  String content = (String) iter.next();
                  Document doc=XMLUtilities.stringToDocument(content);
                  // Expects root > bpd > BusinessProcessDiagram > name and root > bpd > bpdId. A
                  // missing element throws a NullPointerException that the IOException catch below
                  // does not handle, so the remaining reports are skipped.
                  Element bpdName = doc.getRootElement().getChild("bpd").getChild("BusinessProcessDiagram").getChild("name");
                  Element bpdId = doc.getRootElement().getChild("bpd").getChild("bpdId");

                  // Base path without extension; ".xml" and ".html" are appended below. Unlike
                  // returningFileName, spaces are not escaped here because this is a file path.
                  String filename = directory+"/bpd_"+bpdName.getText();

                  // The map is keyed by ID, so a diagram that appears in several reports gets only
                  // one image later.
                  ID<POType.BPD> bpdIdPk = POType.BPD.cast(ID.fromExternalString(bpdId.getText()));
                  BPDBusinessProcessDiagramImpl diagram =
                  BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(getBPDAEModel().getDiagram().getVersioningContext(), bpdIdPk);
                  bpdIds.put(bpdIdPk, diagram);

                  // An I/O failure on one report is passed to the plugin's handler, and the loop
                  // continues with the next report.
                  try
                  {

                     File fle = new File(filename+".xml");
                     fle.createNewFile();
                     FileWriter writer = new FileWriter(fle);
                     writer.write(content);
                     writer.close();

                     // Applies the stylesheet copied into the target directory to the parsed
                     // document, not the plugin's own resource.
                     String html = XSLTransformations.transform(doc,dest.getAbsolutePath());
                     fle= new File(filename+".html");
                     fle.createNewFile();
                     writer = new FileWriter(fle);
                     writer.write(html);
                     writer.close();
                  } catch (IOException e)
                  {
                     AEPlugin.getAEPlugin().handleException(e);
                  }
               }   // while
               return new ServerOperationObject(returningFileName, bpdIds);
            }

            @Override
            protected void doUpdateUI(GenerateReportActionDelegate.ServerOperationObject serverOperationObject)
            {
               String filename = serverOperationObject.filename;
               if (logger.isDebugEnabled()){
                 logger.debug("file: " + filename);
               }

               if (filename != null) {
                  Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> diagrams = serverOperationObject.bpds;
                  // Chooses the image source per diagram: an open MPBPDEditor draws its own image.
                  // When no editor is open, including when no library item is found, a fresh
                  // editor input is built and rendered. Any other editor type is only logged.
                  for (BPDBusinessProcessDiagramImpl diagram : diagrams.values()){
                     TWEditor editor = null;
                     TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().
                             findLibraryItem(diagram.getVersioningContext(), diagram.getId());
                     if (item != null) {
                        editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
                     }
                     if (editor != null && editor instanceof MPBPDEditor) {
                        BPDEditor bpdEditor = ((MPBPDEditor)editor).getBPDEditor();
                        if (bpdEditor != null) {
                           createImage(bpdEditor);
                        } else {
                           logger.error("Could not create image, because BPD editor instance is null. " +
                                   "Editor: " + editor + "; " + "Diagram: " + diagram);
                        }
                     } else if (editor == null) {
                        TWEditorInput editorInput =
                                new TWEditorInput(new TWBPDAEModel(diagram),
                                AlraNoLibraryModel.getRepositoryServerNode().
                                findLibraryItem(getBPDAEModel().getDiagram().getVersioningContext(),
                                      diagram.getId()));
                        createImage(editorInput);
                     }
                     else {
                        logger.error("Could not create image, because editor doesn't instance of BPDEditor. " +
                                "Editor: " + editor + "; " + "Diagram: " + diagram);
                     }
                  }
               }
                // The browser opens after all images are written, so the report's pictures exist
                // when the page loads.
                if (filename != null) {
                  BrowserControl.displayURL("file:///" + filename);
                }
            } //doUpdateUI

            // Saves the open editor's process image as bpd_<diagram name>.jpg, then disposes the
            // SWT image, which is not released on its own.
            private void createImage(BPDEditor editor)
            {
               Image img = editor.getProcessImage();
               ImageLoader imageLoader = new ImageLoader();
               imageLoader.data = new ImageData[] { img.getImageData() };
               imageLoader.save(directory+"/bpd_"+editor.getModel().getDiagram().getName()+".jpg", SWT.IMAGE_JPEG);
               img.dispose();
            }

            // The input must be a TWEditorInput holding a TWBPDAEModel. The current viewer's
            // control serves as the parent for the temporary editor that draws the image, and the
            // file is named after the model name.
            private void createImage(IEditorInput input)
            {
               TWBPDAEModel twbpdaeModel = (TWBPDAEModel)((TWEditorInput)input).getModel();
               Image img =
                  BPDEditor.createBPDEditorAndProcessImage((Composite)getEditor().getRooteditPart().getViewer().getControl(),
                        input);
               ImageLoader imageLoader = new ImageLoader();
               imageLoader.data = new ImageData[] { img.getImageData() };
               imageLoader.save(directory+"/bpd_"+twbpdaeModel.getName()+".jpg", SWT.IMAGE_JPEG);
               img.dispose();
            } //createImage
         };
         // schedule() returns at once, so the catch below covers only the dialog and job setup,
         // not failures inside the job.
         job.schedule();
      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }




   /**
    * Plain holder that passes the escaped root HTML path and the ID-to-diagram map from
    * doServerOperation to doUpdateUI.
    */
   class ServerOperationObject
   {
      public String filename;
      public Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpds;

      public ServerOperationObject(String filename, Map<ID<POType.BPD>, BPDBusinessProcessDiagramImpl> bpds)
      {
         this.filename = filename;
         this.bpds = bpds;
      }
   }

}
