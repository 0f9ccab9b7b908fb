/*
 * Multi-page editor for a report, whose tabs come from an extension point rather than being
 * hard-coded. init takes the ReportAEModel from the editor input and listens to both the model and
 * its report, so a change to the report's displayName renames the editor part. createPages
 * instantiates every contributed class, links report editors back to this editor, adds editor
 * parts as labelled pages, and keeps the TWEditor instances so that model updates and read-only
 * changes reach them. reflectNewAEEditorModel reloads the model from the input and keeps the
 * selected chart, datasource and page while their ids still exist.
 */
package com.alvilin.client.ae.forms.report;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.report.pages.IReportEditor;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class MPReportEditor extends TWAbstractMPEditor implements PropertyChangeListener
{
   private final static Logger logger = Logger.getLogger(MPReportEditor.class);

   /**
    * Extension point id read in createPages; each configuration element supplies a tab label and a
    * class to instantiate.
    */
   private final static String REPORT_EDITORS_EXT_POINT = "alrano.ae.reporting.reportEditorTabs";

   private MultiPageActionHelper multiPageActionHelper = new MultiPageActionHelper();
   
   private ReportAEModel model;

   /**
    * Dirty flag held by this editor and set from outside through setDirty; isDirty reports it.
    */
   private boolean dirty = false;
   
   /**
    * Contributed pages that are TWEditors; reflectNewAEEditorModel and setReadOnly forward to each
    * of them.
    */
   private Collection<TWEditor> twEditors = CollectionsFactory.newArrayList();
   
   public ReportAEModel getReportModel()
   {
      return model;
   }

   public boolean isDirty()
   {
      return dirty;
   }

   public MultiPageActionHelper getMultiPageActionHelper()
   {
      return multiPageActionHelper;
   }

   public void setDirty(boolean dirty)
   {
      logger.debug("MPReportEditor.setDirty(" + dirty + ")");
      this.dirty = dirty;
      firePropertyChange(IEditorPart.PROP_DIRTY);
   }

   protected void updateModelAfterSaveAs()
   {
   }
   
   private FillLayout getFillLayout()
   {
      FillLayout fl = new FillLayout();
      fl.marginHeight = 6;
      fl.marginWidth = 6;
      return fl;
   }

   public void init(IEditorSite site, IEditorInput input) throws PartInitException
   {
      // The input must be a TWEditorInput that holds a ReportAEModel, otherwise a
      // ClassCastException is thrown.
      model = (ReportAEModel) ((TWEditorInput) input).getModel();
      model.addPropertyChangeListener(this);
      super.init(site, input);
      model.getReport().addPropertyChangeListener(this);
   }

   public void setupJavaScript(JSDocument doc) {
   }
   
   @Override
   protected void createPages()
   {
      // Load the extension points for the ReportEditors
      final IExtensionPoint epoint = Platform.getExtensionRegistry().getExtensionPoint(REPORT_EDITORS_EXT_POINT);
      if(logger.isDebugEnabled())
      {
         logger.debug("extension point is " + epoint);
      }
      // Let the super class do it's default stuff first
      super.createPages();

      // Add the extension points:
      final IExtension[] exts = epoint.getExtensions();
      new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), getContainer().getDisplay());
      
      // For each extension, add the editors it contributes.
      for (int i = 0; i < exts.length; i++)
      {
         final IExtension ext = exts[i];
         IConfigurationElement configurationElement[] = ext.getConfigurationElements();
         for (int j = 0; j < configurationElement.length; j++)
         {
            final IConfigurationElement iConfigurationElement = configurationElement[j];
            final String tabLabel = iConfigurationElement.getAttribute("tabLabel");
            iConfigurationElement.getAttribute("title");
            try
            {
               final Object editor = iConfigurationElement.createExecutableExtension("class");
               
               logger.debug("Created editor " + editor);
			   logger.debug("Checking editor instanceof IReportEditor...");
               // Each type check runs on its own, so one contributed object can be a report
               // editor, a page and a TWEditor all at once.
               if (editor instanceof IReportEditor)
               {
				  logger.debug("Setting MPReportEditor...");
                  ((IReportEditor)editor).setMPReportEditor(this);
               }

               // Property sheet controllers are rejected with an unchecked exception; the
               // CoreException handler below does not catch it, so it ends page creation.
               if (editor instanceof AbstractPropertySheetController)
               {
                  throw new UnsupportedOperationException();
               }
               
               if (editor instanceof IEditorPart)
               {
                  // addPage returns the new page's index, and that index is used to label the tab
                  // with tabLabel.
                  int index = addPage((IEditorPart)editor, getEditorInput());
                  setPageText(index, tabLabel);
               }
               
               if (editor instanceof TWEditor) {
                  twEditors.add((TWEditor) editor);
               }
            }
            catch (CoreException e)
            {
               // A contribution that fails to load is reported and skipped, and the remaining
               // elements are still processed.
               AEPlugin.getAEPlugin().handleException(e);
            }
         }
      }
      //Make sure the editor has the latest selected objects
      reflectNewAEEditorModel();
      multiPageActionHelper.setPage(getPageText(0));
   }

   public boolean isSaveAsAllowed()
   {
      return false;
   }

   public AEEditorModel getAEEditorModel()
   {
      return getReportModel();
   }
   
   @Override
   public void reflectNewAEEditorModel() {
      super.reflectNewAEEditorModel();
      // The selections are read from the old model before it is replaced, so that they can be
      // matched against the new one.
      ReportChart selectedChart = null;
      ReportDatasource selectedDatasource = null;
      ReportPage selectedPage = null;
      if (model != null) {
         selectedChart = model.getSelectedChart();
         selectedDatasource = model.getSelectedDatasource();
         selectedPage = model.getSelectedPage();
      }
      // The model is replaced by the one the input holds now, and every TWEditor is given it
      // before the selections are restored.
      model = (ReportAEModel) ((TWEditorInput) getEditorInput()).getModel();
      for (TWEditor editor : twEditors) {
         editor.updateAEEditorModel(model);
      }
      
      selectedChart = pickNewSelection(model.getReport().getReportCharts(), selectedChart);
      selectedDatasource = pickNewSelection(model.getReport().getReportDatasources(), selectedDatasource);
      selectedPage = pickNewSelection(model.getReport().getReportPages(), selectedPage);
      
      model.setSelectedChart(selectedChart);
      model.setSelectedDatasource(selectedDatasource);
      model.setSelectedPage(selectedPage);
   }
   
   /**
    * Returns the list item whose id equals toMatch's id. If the old selection had id A and the new
    * list is [B, A], the A entry is returned. If A is gone or toMatch is null, the first entry, B,
    * is returned; an empty list gives null.
    */
   private <P extends AbstractPO<T>, T extends POType.WithUUID<T>> P pickNewSelection(List<P> list, P toMatch) {
      if (toMatch != null) {
         for (P po : list) {
            if (po.getId().equals(toMatch.getId())) {
               return po;
            }
         }
      }
      if (list.isEmpty()) {
         return null;
      } else {
         return list.get(0);
      }
   }

   public IAction getAction(String actionId)
   {
      return null;
   }
   
   public void propertyChange(PropertyChangeEvent evt)
   {
      logger.debug("MPReportEditor.propertyChange(" + evt + ")");
      // Only a displayName change that comes from this same report object, compared by identity,
      // renames the editor tab; any other event is only logged.
      if ((model.getReport() == evt.getSource()) && "displayName".equals(evt.getPropertyName())) {
         setPartName((String) evt.getNewValue());
      }
   }
   
   public DragableBinding openAndSelectVariable(Control base, Object hint)
   {
      // Report editors have no variables of their own, so the user is warned and no binding is
      // returned.
      MessageDialog.openWarning(null,
            "This Editor does not support local variables",
            "The current open item does not contain its own variables. JavaScript selection is therefore not possible");
      return null;
   }

   public void setActiveEditorPage(int page)
   {
      setActivePage(page);
      pageChange(page);
   }
   
   @Override
   public void setReadOnly(boolean readOnly) {
      super.setReadOnly(readOnly);
      // Read-only mode is forwarded to each contributed TWEditor as well as to the base editor.
      for (TWEditor editor : twEditors) {
         editor.setReadOnly(readOnly);
      }
   }

   public void clearUndoRedoHistory()
   {
   }
}
