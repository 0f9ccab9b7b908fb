/*
 * A property sheet whose tabs are declared through two extension points. A selected model is
 * matched to the first extension whose objectClass equals the model's class name. Control elements
 * are first mapped to their control type. If the match is the extension already shown, the
 * existing tab controllers get the new model. If not, the old controllers and tab folder are
 * disposed and new ones are built, and the tab selected before is reopened by its label when it
 * still exists. A tab's view is only built the first time that tab is selected. It then takes
 * currentModel and the read-only state. While ignoreCount is above zero, selections are dropped.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.TWPropertySheet;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.IWorkbenchPart;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

public class ServicePropertySheet extends TWPropertySheet {

  private static final Logger logger = Logger.getLogger(ServicePropertySheet.class);
  private static final String SERVICE_MODELER_EXTENSION_POINT_ID = "alrano.ae.servicemodeler.propertySheetTabs";
  /**
   * Controllers from extensions of this point are cast to CoachDesignerTabController and get the
   * coach designer editor.
   */
  private static final String COACH_DESIGNER_EXTENSION_POINT_ID = "alrano.ae.servicemodeler.coachDesignerSheetTabs";  
  private final TWDiagramEditor serviceModelerEditor;
  private final CoachDesignerEditor coachDesignerEditor;
  private TWEditorSideTabFolder rootTabFolder = null;
  private List<ServicePropertySheetExtension> libext;
  private Map<TWEditorTabItem,PropertyTabController> controllersForTabs;
  private Object currentModel;
  private ServicePropertySheetExtension currentExt;

  /**
   * Counts callers that asked to ignore selections. forceSelectionTo returns at once while it is
   * above zero.
   */
  private int ignoreCount;  

  public ServicePropertySheet(ServiceEditor serviceModelerEditor, CoachDesignerEditor coachDesignerEditor) {
    super(serviceModelerEditor.getMpServiceEditor());
    this.serviceModelerEditor = serviceModelerEditor;
    this.coachDesignerEditor = coachDesignerEditor;
  }

  //this only keeps track of how many modules want to ignore selections
  //any ignores must be paired with a not ignore
  public void ignoreSelection(boolean ignore)
  {
    // For example, two calls with true and then one with false leave the count at 1, so selections
    // are still ignored.
    if (ignore)
    {
      ignoreCount++;
    }
    else
    {
      ignoreCount--;
    }
  }

  public void selectionChanged(IWorkbenchPart part, ISelection selection)
  {
    // An empty selection gives a null model, which forceSelectionTo handles by hiding the sheet.
    IStructuredSelection sel = (IStructuredSelection) selection;
    if(logger.isDebugEnabled())
    {
      logger.debug("ServicePropertySheet --- SELECTION CHANGED TO --- ("+ (sel.isEmpty()?"EMPTY":sel.getFirstElement().getClass().getName()) +")");
    }

    Object model = sel.getFirstElement();
    // The check uses identity, so an element that is equal but a different object still counts as
    // a change.
    if(currentModel != model)
    {
      forceSelectionTo(model);
    }
  }



  //intentionally does nothing
  public void setFocus()
  {
  }

  public void forceSelectionTo(Object model)
  {
    // While selections are ignored, currentModel also stays unchanged.
    if (ignoreCount > 0)
    {
      return;
    }
    
    // The registry is read on the first call that is not ignored, and the list is reused after
    // that.
    if( libext == null )
    {
      initExtensions();
    }
    
    if(logger.isDebugEnabled())
    {
      logger.debug("forceSelectionTo(" + model +")");
    }

    // The label of the selected tab is kept so that a rebuilt folder can reopen a tab with the
    // same name.
    String lastTab = null;
    if(rootTabFolder != null && !rootTabFolder.isDisposed())
    {
      TWEditorTabItem currentlySelectedTab = rootTabFolder.getSelectedTab();
      if(currentlySelectedTab != null)
      {
        lastTab = currentlySelectedTab.getText();
      }
    }

    if(model == null)
    {
      //nothing to show for a null model
    }
    else
    {
      // Only the first matching extension is used. Service modeler extensions come before coach
      // designer ones in this list.
      for (ServicePropertySheetExtension ext : libext)
      {
        if (ext.isThisClass(model))
        {
          if (ext == currentExt)
          {
            if (currentModel == model)
            {
              return;
            }
            currentModel = model;
            //only tabs whose view has been created get the new model
            for(Map.Entry<TWEditorTabItem, PropertyTabController> entry : controllersForTabs.entrySet())
            {
              if(entry.getKey().getControl() != null)
              {
                entry.getValue().setModel(model);
              }
            }
          }
          else
          {
            // The new state is set before rebuilding, since createPropertySheets and
            // createViewForTab read currentModel.
            currentModel = model;
            currentExt = ext;
            disposeCurrentControllers();
            createPropertySheets(ext, model, lastTab);
          }
          if (!isPartHidden())
          {
            rootControl.setVisible(true);
          }
          return;
        }
      }
    }
    // This is reached for a null model or a model that no extension matches. It records the model
    // and hides the sheet.
    currentModel = model;
    if(rootControl != null && !rootControl.isDisposed())
    {
      rootControl.setVisible(false);
    }
  }

  private void createPropertySheets(ServicePropertySheetExtension ext, Object model, String lastTab)
  {
    //make a root tab folder
    rootTabFolder = twtoolkit.createSideTabFolder(rootControl,SWT.NONE);
    rootTabFolder.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e)
      {
        TWEditorTabItem item = (TWEditorTabItem)((Object)e.item);
        createViewForTab(item);
      }
    });

    //for each tab in the given extension, make a tab item and a controller
    List<ServicePropertySheetTab> tabs = ext.getTabs();
    // A new map is made for each rebuild. disposeCurrentControllers has already disposed the old
    // controllers.
    controllersForTabs = CollectionsFactory.newHashMap();
    for (ServicePropertySheetTab tab : tabs)
    {
      PropertyTabController ctrl = tab.getTabControllerInstance();
      
      ctrl.setTWPropertySheet( this );
      ctrl.setEditor(serviceModelerEditor );
      // The point is checked through the extension that declares the tab, not through the tab
      // itself.
      if ( ext.getExtensionPointId().equals(COACH_DESIGNER_EXTENSION_POINT_ID))
      {
        ((CoachDesignerTabController)ctrl).setCoachDesignerEditor(coachDesignerEditor);
      }
      TWEditorTabItem item = twtoolkit.createSideTabItem(rootTabFolder,tab.getTabName());
      controllersForTabs.put(item,ctrl);
    }

    //reselect the previously selected tab if it is still present
    boolean foundLastTab = false;
    // The first tab whose label matches is built and selected.
    if (lastTab != null)
    {
      ArrayList<TWEditorTabItem> items = rootTabFolder.getTabs();
      for (int i = 0; i < items.size(); i++)
      {
        TWEditorTabItem item = items.get(i);
        if (item.getText().equals(lastTab))
        {
          createViewForTab(item);
          rootTabFolder.setSelection(i);
          foundLastTab = true;
          break;
        }
      }
    }


    if (!foundLastTab)
    {
      //just show the first tab
      createViewForTab(rootTabFolder.getTabs().get(0));
      rootTabFolder.setSelection(0);
    }

    rootControl.setVisible(true);
    rootControl.layout();
  }

  /**
   * Runs both when a tab is selected and during a rebuild. It builds a tab's view only once, then
   * gives it the current model and read-only state.
   */
  public void createViewForTab(TWEditorTabItem item)
  {
    if(item.getControl() == null)
    {
      PropertyTabController ctrl = controllersForTabs.get(item);
      item.setControl(ctrl.getView(rootTabFolder,twtoolkit));
      ctrl.setModel(currentModel);
      ctrl.setReadOnly(isReadOnly());
    }
  }

  public void selectTab( String name )
  {
    // If no tab has this name, nothing happens. The call needs a folder built by
    // createPropertySheets.
    ArrayList<TWEditorTabItem> items = rootTabFolder.getTabs();
    for (int i = 0; i < items.size(); i++)
    {
      TWEditorTabItem item = items.get(i);
        if (item.getText().equals(name))
        {
          createViewForTab(item);
          rootTabFolder.setSelection(i);
          break;
        }
    }
  }

  public void dispose() {
    disposeCurrentControllers();
    super.dispose();
  }

  private void disposeCurrentControllers()
  {
    // The tab folder is only disposed here when controllers exist. currentExt and currentModel are
    // kept.
    if(controllersForTabs != null)
    {
      for (PropertyTabController ctrl : controllersForTabs.values())
      {
        ctrl.dispose();
      }
      if(rootTabFolder != null)
      {
        rootTabFolder.dispose();
        rootTabFolder = null;
      }
    }
    controllersForTabs = null;
  }

  private void initExtensions() {
    // The service modeler point is read first, which gives its extensions priority when matching.
    libext = CollectionsFactory.newArrayList();
      addExtensionsToList( Platform.getExtensionRegistry().getExtensionPoint(SERVICE_MODELER_EXTENSION_POINT_ID).getExtensions());
      addExtensionsToList( Platform.getExtensionRegistry().getExtensionPoint(COACH_DESIGNER_EXTENSION_POINT_ID).getExtensions());
  } 

  private void addExtensionsToList(IExtension[] exts) {
    for (int i = 0; i < exts.length; i++) {
      IConfigurationElement[] configs = exts[i].getConfigurationElements();
      for (int j=0; j<configs.length; j++) {
        IConfigurationElement ce = configs[j];
        // Each configuration element becomes its own extension entry, with its own class and tabs.
        libext.add(new ServicePropertySheetExtension(ce));
      }
    }
  }

  /**
   * Holds one declared objectClass and the tabs made from the element's children, in the declared
   * order.
   */
  private static class ServicePropertySheetExtension
  {
    final String klass;
    final IConfigurationElement ce;
    final List<ServicePropertySheetTab> tabs = CollectionsFactory.newArrayList();

    public ServicePropertySheetExtension(IConfigurationElement ce)
    {
      this.ce = ce;
      klass = ce.getAttribute("objectClass");

      IConfigurationElement[] configs = ce.getChildren();
      for( int i = 0; i < configs.length; i++)
      {
        tabs.add(new ServicePropertySheetTab(configs[i]));
      }
    }

    public String getExtensionPointId() {
      return ce.getDeclaringExtension().getExtensionPointUniqueIdentifier();
    }

    public boolean isThisClass(Object model) {
        // The exact class name is compared, so a subclass of the declared class does not match. A
        // Control element is compared through its control type, and if it has no type it does not
        // match.
        if (model instanceof ControlDocument.Control) {
            model = ControlTypeConstants.getControlType((ControlDocument.Control)model);
            if (model == null) {
              return false;
            }
        }
        return model.getClass().getName().equals(klass);
    }

    public List<ServicePropertySheetTab> getTabs()
    {
      return tabs;
    }
  }

  /**
   * One tab from the registry. It holds the label and makes a new controller from the "class"
   * attribute on each call.
   */
  private static class ServicePropertySheetTab
  {
    final String tabName;
    final IConfigurationElement ce;

    public ServicePropertySheetTab(IConfigurationElement ce)
    {
      this.ce = ce;
      tabName = ce.getAttribute("tabLabel");
    }

    public String getTabName()
    {
      return tabName;
    }

    public PropertyTabController getTabControllerInstance()
    {
      try
      {
        return (PropertyTabController) ce.createExecutableExtension("class");
      }
      catch (CoreException e)
      {
        AEPlugin.getAEPlugin().handleException(e);
        return null;
      }
    }

  }

  public void setReadOnly(boolean readOnly)
  {
    // Existing controllers are updated here. Controllers made later get the flag through
    // isReadOnly in createViewForTab.
    super.setReadOnly(readOnly);

    if (controllersForTabs != null) {
      for (PropertyTabController controller : controllersForTabs.values()) {
        controller.setReadOnly(readOnly);
      }
    }
  }

}
