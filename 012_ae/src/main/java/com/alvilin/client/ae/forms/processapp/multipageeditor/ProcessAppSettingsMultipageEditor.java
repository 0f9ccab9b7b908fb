/*
 * Shows process app settings, the environment variable set and its servers as tabs of one
 * multi-page editor, with the tabs contributed through the "alrano.ae.core.paSettingsEditorTabs"
 * extension point. createPages instantiates each contributed tab class, gives it an editor input
 * and records its tab id by page index, and a settings tab is required. Dirty state, read-only
 * mode and undo history are passed on to whichever tabs were created. Saving gathers one item for
 * the settings and one for the environment variable set when its tabs hold edits. A library
 * listener, registered at the end of createPages and removed in dispose, reloads the set when a
 * newer version is saved elsewhere.
 */
package com.alvilin.client.ae.forms.processapp.multipageeditor;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.TWPropertySheet;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorMultiInput;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetAEModel;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetEditor;
import com.alvilin.client.ae.forms.environmentvariable.ServersEditor;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsAEModel;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;
import alrano.ae.product.util.MultiActionSetEditor;

/**
 * As a MultiActionSetEditor it reports the active tab id and tells registered listeners when the
 * tab changes, so that action sets can follow the active tab.
 */
public class ProcessAppSettingsMultipageEditor extends TWAbstractMPEditor implements MultiActionSetEditor
{
  private static final Logger logger = Logger.getLogger(ProcessAppSettingsMultipageEditor.class);
  
  /**
   * Tracks the id of the active tab. It is set as each tab is created and again on every page
   * change, and getAction is answered from it.
   */
  private MultiPageActionHelper multiPageActionHelper = new MultiPageActionHelper();
  /**
   * Each of the three tab editors stays null until createPages adds its page, and stays null if
   * its element is hidden by a capability or finds no environment variable set. Only the settings
   * tab is required to exist once createPages has run.
   */
  private ProcessAppSettingsEditor paSettingsEditor;
  private EnvironmentVariableSetEditor envVariableEditor;
  private ServersEditor serversEditor;
  /**
   * Indexed by the page index that addPage returns. It is sized to every configuration element, so
   * it has room when elements are skipped: for example, 3 elements with one hidden give length 3
   * with only indexes 0 and 1 filled.
   */
  private String[] tabIdsByTabIndex;
  private Map<Object, String> tabIdsByTabContents;
  /**
   * Notified from pageChange with an "actionSetChange" event after each tab switch.
   */
  private List<ChangeListener> pageChangeListeners = CollectionsFactory.newArrayList();

  private TWPropertySheet propertySheet;

  /**
   * An open editor takes in its item's change: the environment variable set saved elsewhere (in
   * its own editor) is read again into the two tabs that show it, unless this editor has changes.
   */
  private final AlraNoLibraryListener envVarsSetListener = new AlraNoLibraryListener()
  {
    public void libraryChanged(int changeType, TWLibraryItem item)
    {
      // Reacts only to item-change events for the set this editor shows, only when no tab has
      // unsaved edits (these are not overwritten), and only when the saved version id differs from
      // the one in the loaded model. An event carrying the same version does nothing.
      if (changeType == LIBRARY_CHANGE_ITEM && item != null && envVariableEditor != null && !isDirty()
        && item.getId().equals(envVariableEditor.getEditorLibraryItem().getId())
        && !item.getTreeElement().getVersionId().equals(
          ((EnvironmentVariableSetAEModel) envVariableEditor.getAEEditorModel()).getEnvVarsSet().getVersionId()))
      {
        // Builds a fresh model from the repository. A null result, meaning no set or no library
        // item was found, leaves the tabs as they are.
        IEditorInput input = createEnvironmentVariableSetEditorInput();
        if (input != null)
        {
          // The model is an EnvironmentVariableSetAEModel, so updateAEEditorModel hands it to both
          // the environment variable tab and the servers tab.
          updateAEEditorModel(((TWEditorInput) input).getModel());
        }
      }
    }
  };
  
  /**
   * Until createPages has set the settings tab, a new model is built on every call from the
   * ProjectDefaults found in the repository's library versioning context. After that, the settings
   * tab's own model is returned.
   */
  public AEEditorModel getAEEditorModel()
  {
    if (paSettingsEditor == null) 
    {
      // no settings tab yet: build the model straight from the repository
      VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
      ProjectDefaults paSettings = ProjectDefaultsFactory.getInstance().find(context);
    
      return new ProcessAppSettingsAEModel(paSettings);    
    }
    return paSettingsEditor.getAEEditorModel();
  }

  /**
   * First records the model in the multi input, with no library item, and then dispatches it by
   * type. A set model goes to both the environment variable tab and the servers tab, because both
   * edit the same set. A settings model goes to the settings tab. Any other model type only
   * reaches the multi input and reflectNewAEEditorModel.
   */
  public void updateAEEditorModel(AEEditorModel model)
  {
    if (getEditorInput() instanceof TWEditorMultiInput)
    {
      ((TWEditorMultiInput)getEditorInput()).createOrUpdateEditorInput(model, null);
    }
    
    if (model instanceof EnvironmentVariableSetAEModel) 
    {
      if (envVariableEditor != null)
      {
        envVariableEditor.updateAEEditorModel(model);
      }
      if (serversEditor != null)
      {
        serversEditor.updateAEEditorModel(model);
      }
    }
    else if (model instanceof ProcessAppSettingsAEModel)
    {
      if (paSettingsEditor != null)
      {
        paSettingsEditor.updateAEEditorModel(model);
      }
    }
    reflectNewAEEditorModel();
  }
  
  /**
   * Looks up the set in the current versioning context, then its library item. It returns null if
   * either is missing, which createPages takes as a reason to skip the tab and the listener takes
   * as a reason not to reload.
   */
  private IEditorInput createEnvironmentVariableSetEditorInput()
  {
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    EnvironmentVariableSet envVarsSet = EnvironmentVariableSetFactory.getInstance().find(context);
    if (envVarsSet != null)
    {
      AEEditorModel model = new EnvironmentVariableSetAEModel(envVarsSet);
      TWLibraryItem<POType.EnvironmentVariableSet> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, envVarsSet.getId());
      if (item != null)
      {
        return createAssociatedEditorInput(model, item); 
      }
    }
    return null;
  }
  
  /**
   * With a multi input, the input is registered or updated under the item and then fetched back by
   * item id, so callers get the input the multi input holds. Without one, a standalone input is
   * built.
   */
  private IEditorInput createAssociatedEditorInput(AEEditorModel model, TWLibraryItem<POType.EnvironmentVariableSet> item)
  {
    if (getEditorInput() instanceof TWEditorMultiInput)
    {
      ((TWEditorMultiInput)getEditorInput()).createOrUpdateEditorInput(model, item);
      return ((TWEditorMultiInput)getEditorInput()).getEditorInput(item.getId());
    }
    else
    { 
      return new TWEditorInput(model, item);
    }
  }

  public boolean isSaveAsAllowed()
  {
    return false;
  }

  /**
   * Returns null when the site has no action bars, and inputRejected checks for this before use.
   */
  protected IStatusLineManager getStatusLineManager()
  {
    IActionBars actionBars = getEditorSite().getActionBars();
    if (actionBars != null)
    {
      return actionBars.getStatusLineManager();
    }
    return null;
  }
  
  /**
   * Shows the rejection reason as the status line's error message, and does nothing when there is
   * no status line.
   */
  public void inputRejected(InputRejectedPropertyEditorEvent event)
  {
    if (logger.isDebugEnabled()) logger.debug("inputRejected, event = " + event.getReason());
    IStatusLineManager statusLineManager = getStatusLineManager();
    if (statusLineManager != null) 
    {
      statusLineManager.setErrorMessage(event.getReason());
    }
  }  
  
  public void setDirty(boolean isDirty)
  {
    if (paSettingsEditor != null)
    {
      paSettingsEditor.setDirty(isDirty);
    }
    if (envVariableEditor != null)
    {
      envVariableEditor.setDirty(isDirty);
    }
    if (serversEditor != null)
    {
      serversEditor.setDirty(isDirty);
    }
  }
  
  /**
   * True as soon as any created tab is dirty. Tabs that were never created count as clean.
   */
  public boolean isDirty()
  {
    return (paSettingsEditor != null && paSettingsEditor.isDirty()) ||
      (envVariableEditor != null && envVariableEditor.isDirty()) ||
      (serversEditor != null && serversEditor.isDirty());
  }
  
  /**
   * Throws rather than returning null when no settings tab was created.
   */
  public ProcessAppSettingsEditor getPASettingsEditor()
  {
    if (paSettingsEditor != null)
    {
      return paSettingsEditor;
    }
    throw new RuntimeException("CONFIGURATION ERROR: No instance of ProcessAppSettingsEditor configured for ProcessAppSettingsMultipageEditor");
  }
  
  public EnvironmentVariableSetEditor getEnvironmentVariableSetEditor()
  {
    if (paSettingsEditor != null)
    {
      return envVariableEditor;
    }
    throw new RuntimeException("CONFIGURATION ERROR: No instance of EnvironmentVariableSetEditor configured for ProcessAppSettingsMultipageEditor");
  }
  
  public ServersEditor getServersEditor()
  {
    if (paSettingsEditor != null)
    {
      return serversEditor;
    }
    throw new RuntimeException("CONFIGURATION ERROR: No instance of ServersEditor configured for ProcessAppSettingsMultipageEditor");
  }
  
  /**
   * The authorization check on the editor's library item runs before anything else. preSave
   * receives the settings model object, because getAEEditorModel returns the settings tab's model.
   */
  public void doSave(IProgressMonitor monitor)
  {
    AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
    
    preSave((AbstractLibraryPO) getAEEditorModel().getModelObject());

    List<SaveItem> saveItems = getSaveItems();
    // All collected items go to the repository in a single save call, and no call is made when the
    // list is empty.
    if (saveItems.size() > 0)
    {
      AlraNoLibraryModel.getRepositoryServerNode().save(saveItems);
    }

  }

  /**
   * The settings item is added whenever the settings tab exists, dirty or not. The set is added at
   * most once when either of its tabs is dirty: it is taken from the environment variable tab when
   * present, else from the servers tab.
   */
  public List<SaveItem> getSaveItems()
  {
    ArrayList<SaveItem> saveItems = new ArrayList<SaveItem>(3);
    if (paSettingsEditor != null)
    {
      saveItems.add(new SaveItem(paSettingsEditor.getSaveItem().getPO(), this));
    }
    if ((envVariableEditor != null && envVariableEditor.isDirty()) ||
      (serversEditor != null && serversEditor.isDirty()))
    {
      // both tabs edit the same environment variable set
      if (envVariableEditor != null)
      {
        saveItems.add(new SaveItem(envVariableEditor.getSaveItem().getPO(), this));
      }
      else
      {
        saveItems.add(new SaveItem(serversEditor.getSaveItem().getPO(), this));
      }
    }
    return saveItems;
  }

  private FillLayout getFillLayout()
  {
    final FillLayout fl = new FillLayout();
    fl.marginHeight = 6;
    fl.marginWidth = 6;
    return fl;
  }  
  
  /**
   * The extension point is looked up before super.createPages runs. Tabs appear in the order in
   * which the registry returns extensions and their configuration elements.
   */
  protected void createPages()
  {
    IExtensionPoint epoint = Platform.getExtensionRegistry().getExtensionPoint("alrano.ae.core.paSettingsEditorTabs");
    if ( logger.isDebugEnabled() ) logger.debug("extension point is " + epoint);
    
    super.createPages();

    IExtension[] exts = epoint.getExtensions();

    new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), getContainer().getDisplay());
    List<AbstractPropertySheetController> controllers = new ArrayList<AbstractPropertySheetController>();
    
    // Must run before the loop, which writes into both lookups as each page is added.
    initializeTabIdLookup(exts);

    for (int i = 0; i < exts.length; i++)
    {
      IExtension ext = exts[i];
      
      IConfigurationElement[] configurationElement = ext.getConfigurationElements();
      for (int j = 0; j < configurationElement.length; j++)
      {
        IConfigurationElement iConfigurationElement = configurationElement[j];
        String tabLabel = iConfigurationElement.getAttribute("tabLabel");
        iConfigurationElement.getAttribute("title");
        String id = iConfigurationElement.getAttribute("id");
        iConfigurationElement.getAttribute("filterKeywords");
        
        // A tab is hidden only when its named activity exists and is disabled. An unknown activity
        // logs a warning, and the tab is still shown.
        String showOnCapability = iConfigurationElement.getAttribute("showOnCapability");
        boolean visible = true;
        if (showOnCapability != null) {
          IActivity act = ActivityUtils.getActivity(showOnCapability);
          if (act != null) {
            if (!act.isEnabled()) {
              visible = false;
            }
          }
          else {
            logger.warn("showOnCapability==" + showOnCapability + " but no activity found..");
          }
        }
        
        if ( visible ) {
          try
          {
            // Instantiates the element's "class" attribute. A CoreException is passed to the
            // plugin's handler, and the loop goes on with the next element.
            Object editor = iConfigurationElement.createExecutableExtension("class");
            
            // Created objects that are not IEditorPart get no page, id or label.
            if (editor instanceof IEditorPart)
            {
              int index = 0;
              if (editor instanceof ProcessAppSettingsEditor)
              {
                // With a multi input, the settings tab gets the per-item input for this editor's
                // own library item; otherwise it gets the raw editor input.
                IEditorInput painput = 
                  (getEditorInput() instanceof TWEditorMultiInput) ? 
                      ((TWEditorMultiInput)getEditorInput()).getEditorInput(getEditorLibraryItem().getId()) :  
                        getEditorInput();
                
                  
                index = addPage((IEditorPart) editor, painput);
                paSettingsEditor = (ProcessAppSettingsEditor)editor;
                paSettingsEditor.setMPEditor(this);
                
              }
              else if (editor instanceof EnvironmentVariableSetEditor)
              {
                IEditorInput model = createEnvironmentVariableSetEditorInput();
                if (model == null)
                {
                  // FIXME: We should create default EnvVariableSet editor input
                  continue;
                }
                
                index = addPage((IEditorPart) editor, model );
                envVariableEditor = (EnvironmentVariableSetEditor)editor;
                envVariableEditor.setMPEditor(this);
              }
              else if (editor instanceof ServersEditor)
              {
                // Reuses the environment variable tab's input when that tab was created earlier,
                // so both tabs share one input. Otherwise it looks one up itself, which makes the
                // result depend on the order of the elements.
                IEditorInput model = null;
                if (envVariableEditor != null)
                {
                  model = envVariableEditor.getEditorInput(); 
                }
                if (model == null)
                {
                  model = createEnvironmentVariableSetEditorInput();
                }
                if (model == null)
                {
                  // FIXME: We should create default EnvVariableSet editor input
                  continue;
                }
                index = addPage( (IEditorPart)editor, model);
                serversEditor = (ServersEditor)editor;
                serversEditor.setMPEditor(this);
              }
              
              tabIdsByTabContents.put(editor,  id);
              setPageText(index, tabLabel);
              // Records the tab id under its page index for pageChange and getCurrentPage. The
              // helper therefore starts on the id of the last tab created.
              tabIdsByTabIndex[index] = id;
              multiPageActionHelper.setPage(tabIdsByTabIndex[index]);
            }
          }
          catch (CoreException e)
          {
            AEPlugin.getAEPlugin().handleException(e);
          }
        }
      }
    }
    
    // Checked only after every element has been processed, so a missing or hidden settings tab
    // fails the whole editor.
    if (paSettingsEditor == null)
    {
      throw new RuntimeException("CONFIGURATION ERROR: No instance of ProcessAppSettingsEditor was found");
    }
    for (int i = 0; i < controllers.size(); i++)
    {
      AbstractPropertySheetController controller = controllers.get(i);
      controller.setMPEditor(this);
    }
    // Registered only after the tabs exist, because the listener reads envVariableEditor. dispose
    // removes it again.
    AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(envVarsSetListener);
  }

  public void dispose()
  {
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(envVarsSetListener);
    super.dispose();
  }

  /**
   * An IllegalArgumentException from the superclass is logged with the page count and swallowed,
   * and the helper and listeners are still updated. FIND is disabled on every tab switch.
   */
  protected void pageChange(int newPageIndex) {
    try {
      super.pageChange(newPageIndex);
    }
    catch (IllegalArgumentException e) {
      logger.error("error on page change for page index " + newPageIndex + " with page count " + getPageCount(), e);
    }
    multiPageActionHelper.setPage(tabIdsByTabIndex[newPageIndex]);
    multiPageActionHelper.setActionEnabled(ActionFactory.FIND.getId(), false);
    ChangeEvent event = new ChangeEvent(this, "actionSetChange");
    for(ChangeListener pageChangeListener : pageChangeListeners) {
      pageChangeListener.handleStateChanged(event);
    }
  }
  
  /**
   * Counts every configuration element across all extensions, including ones later hidden or
   * skipped, so every page index that addPage returns fits in the array.
   */
  private void initializeTabIdLookup(IExtension[] exts)
  {
    int tabCount = 0;
    for (int i = 0; i < exts.length; i++)
    {
      IExtension ext = exts[i];
      
      ext.getConfigurationElements();
      tabCount += ext.getConfigurationElements().length;
    }
    
    tabIdsByTabIndex = new String[tabCount];
    tabIdsByTabContents = new HashMap<Object, String>(tabCount);
  }
  
  public void addPageChangeListener(ChangeListener listener) 
  {
    pageChangeListeners.add(listener);
  }

  public void removePageChangeListener(ChangeListener listener) 
  {
    pageChangeListeners.remove(listener);
  }
  
  /**
   * Returns the id stored for the active page index.
   */
  public String getCurrentPage()
  {
    return tabIdsByTabIndex[getActivePage()];
  }
  
  public DragableBinding openAndSelectVariable(Control base, Object hint) {
    return null;
  }
  
  public void clearUndoRedoHistory()
  {
    if (paSettingsEditor != null)
    {
      paSettingsEditor.clearUndoRedoHistory();
    }
    if (envVariableEditor != null)
    {
      envVariableEditor.clearUndoRedoHistory();
    }
    if (serversEditor != null)
    {
      serversEditor.clearUndoRedoHistory();
    }
  }

  public IAction getAction(String actionId)
  {
    return multiPageActionHelper.getAction(actionId);
  }
  
  public void setupJavaScript(JSDocument doc) {
  }

  public MultiPageActionHelper getMultiPageActionHelper()
  {
    return multiPageActionHelper;
  }

  /**
   * Applies read-only mode to the container and to each created tab.
   */
  public void setReadOnly(boolean b)
  {
    super.setReadOnly(b);
    if (paSettingsEditor != null)
    {
      paSettingsEditor.setReadOnly(b);
    }
    if (envVariableEditor != null)
    {
      envVariableEditor.setReadOnly(b);
    }
    if (serversEditor != null)
    {
      serversEditor.setReadOnly(b);
    }
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IEditorPart#init(org.eclipse.ui.IEditorSite,
   * org.eclipse.ui.IEditorInput)
   */
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    // A single TWEditorInput is wrapped in a TWEditorMultiInput, so that per-item input lookups in
    // createPages and createAssociatedEditorInput work. Any other input is passed through
    // unchanged.
    if ( !(input instanceof TWEditorMultiInput) && (  input instanceof TWEditorInput )) {
      super.init(site, new TWEditorMultiInput( (TWEditorInput) input ));
    }
    else {
      super.init(site, input);
    }
  }  
}
