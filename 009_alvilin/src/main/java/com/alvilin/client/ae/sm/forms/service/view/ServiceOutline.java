/*
 * Shows the service editor's variables as an outline tree under one ServiceObject root that the
 * content provider returns for every input. createControl sets up the tree in order: providers,
 * input, expansion, drag support, context menu, and then the two change listeners. After that, any
 * variable event, or any library change to a TWClass item, refreshes the tree and opens the root
 * and the three variable groups again. dispose removes both listeners that createControl added.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.dnd.AlraNoVariableDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.IServiceVariableChangeListener;
import com.alvilin.client.ae.sm.forms.service.model.outline.ServiceObject;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Category;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class ServiceOutline extends ContentOutlinePage
{
  private static final Category logger = Category.getInstance(ServiceOutline.class);
  MPServiceEditor editor;
  private TreeViewer viewer;
  private ServiceObject serviceRoot;

  /**
   * Drag data goes through the shared AlraNoVariableDNDTransfer singleton, which
   * ServiceOutlineSourceListener fills when a drag starts.
   */
  private static Transfer [] transfer = new Transfer[]{AlraNoVariableDNDTransfer.getInstance() };

  //this refreshes if a bdo gets added, modified, or deleted
  private AlraNoLibraryListener classListener = new AlraNoLibraryListener()
  {
    // The change kind is ignored, so adding, changing or deleting a TWClass item all refresh the
    // tree. The viewer check skips events that arrive before createControl runs. asyncExec runs
    // the refresh later on the display's UI thread, not on the thread that sent the event.
    public void libraryChanged(int change, final TWLibraryItem item)
    {
      if (item != null && item.getType().equals(POType.TWClass) && viewer != null)
      {
        editor.getEditorSite().getShell().getDisplay().asyncExec(new Runnable(){
          @UIThread
          public void run() {
            refreshViewer();
          }
        });
      }
    }
  };

  //this refreshes if the service variables change
  private IServiceVariableChangeListener variableChangeListener = new IServiceVariableChangeListener(){
    // All three events do the same full refresh, and none of them reads the var argument.
    public void varAdded(Object var) {
      refreshViewer();
    }

    public void varRemoved(Object var) {
      refreshViewer();
    }

    public void varChanged(Object var) {
      refreshViewer();
    }
  };

  /**
   * The root is built once, and this same instance is given to getElements, getParent and
   * setExpandedState, so each of them works on the same node.
   */
  public ServiceOutline(MPServiceEditor editor)
  {
    this.editor = editor;
    serviceRoot = new ServiceObject(editor, true);
  }

  /**
   * The providers are set before setInput so the first fill uses them. Expansion is set after the
   * input exists. The listeners are added last, so a refresh never finds viewer unset.
   */
  public void createControl(Composite parent)
  {
    super.createControl(parent);
    viewer = getTreeViewer();
    viewer.setContentProvider(getContentProvider());
    viewer.setLabelProvider(getLabelProvider());
    viewer.setInput(editor);
    updateTreeViewerExpandedState();

    viewer.addDragSupport(DND.DROP_COPY|DND.DROP_MOVE, transfer, new ServiceOutlineSourceListener(viewer));

    // Other contributions can fill this menu through its id, in the "additions" group added by
    // createPopupMenuManager.
    this.getSite().registerContextMenu( "alrano.service.outline.popup", createPopupMenuManager(), viewer);

    editor.addVariableModelChangeListener(variableChangeListener);
    AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(classListener);
  }

  private void refreshViewer() {
    // A refresh sent with asyncExec can run after the outline's control has been disposed, so this
    // check skips it in that case.
    if(!viewer.getControl().isDisposed())
    {
      viewer.refresh();
      updateTreeViewerExpandedState();
    }
  }

  /**
   * Expanding only works on elements already in the tree. Calling this after each refresh keeps
   * the root, the variable root and the locals and private groups open.
   */
  private void updateTreeViewerExpandedState() {
    if (editor != null) {
      viewer.setExpandedState(serviceRoot, true);
      viewer.setExpandedState(editor.getVariableRoot(), true);
      viewer.setExpandedState(editor.getVariableLocals(), true);
      viewer.setExpandedState(editor.getVariablePrivate(), true);
    }
  }

  public void dispose()
  {
    super.dispose();
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(classListener);
    editor.removeVariableModelChangeListener(variableChangeListener);
  }

  private IContentProvider getContentProvider()
  {
    return new TWWorkbenchContentProvider()
    {

      // The input (the editor) is ignored, and the tree always has exactly one top element,
      // serviceRoot.
      public Object[] getElements(Object element)
      {
        return new Object[]{serviceRoot};
      }

      public Object getParent(Object element)
      {
        // The editor's variable root reports serviceRoot as its parent, which links it under the
        // extra root node. All other elements use the inherited lookup.
        if (element == editor.getVariableRoot())
        {
          return serviceRoot;
        }
        return super.getParent(element);
      }
    };
  }

  private DecoratingLabelProvider getLabelProvider()
  {
    // With a null decorator, the labels come from TWWorkbenchLabelProvider alone, with nothing
    // added.
    return new DecoratingLabelProvider (
      new TWWorkbenchLabelProvider(),
      null
    );
  }

  public MenuManager createPopupMenuManager()

  {
    // The menu is attached to the tree here. The returned manager is what createControl registers
    // with the site.
    MenuManager menuManager = new MenuManager();
    // Create menu
    Menu menu = menuManager.createContextMenu(viewer.getTree());
    // Set menu listener
    menuManager.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager manager)
      {
        manager.add(new Separator("additions"));
      }
    });
    viewer.getTree().setMenu(menu);
    return menuManager;
  }

}
