/*
 * Shows, for the library item open in the active editor, the library items that depend on it, with
 * a row for each dependency's source location under each of those items. Library connection, new
 * snapshots, activation of an editor or of this view, and closing an editor all call
 * refreshRootItem. That method clears the shared state, fetches the dependencies in a server job,
 * then rebuilds rootDeps and rootDepItems and shows the tree in place of the hint text. The
 * content and label providers only read rootItem, rootDeps and rootDepItems. They build a tree
 * with the root item on top, its dependent items below it, and PODependency rows at the bottom.
 */
package com.alvilin.client.ae.library.views.whereused;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class WhereUsedLibraryView extends ViewPart {

	private static final Category logger = Category.getInstance(WhereUsedLibraryView.class);
	public static final String VIEW_ID = "com.alvilin.client.ae.forms.navigator.WhereUsed";
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");
   /**
    * Set by the constructor to the most recently constructed view and not reset when the view is
    * disposed.
    */
   private static WhereUsedLibraryView instance;
	private Text text;
   private SashForm form;
   private TreeViewer viewer;
   /**
    * Null until the first refresh that finds an active editor; after that it is kept even when no
    * editor is active.
    */
   private TWLibraryItem rootItem = null;
   /**
    * Keyed by each dependent item's reference from root, so one item with several dependencies has
    * one entry holding a list.
    */
   private Map<Reference, List<PODependency>> rootDeps = null;
   /**
    * Holds one library item per distinct key of rootDeps, in the order the keys were first seen.
    */
   private List rootDepItems = null;
   /**
    * Kept in a field so the dispose listener can unregister the same instance.
    */
   private AlraNoLibraryListener listener;

	/**
	 * The constructor.
	 */
	public WhereUsedLibraryView() {
	   instance = this;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

      // The sash holds the tree and the hint text, and only one of them is maximized at a time.
      form = new SashForm(parent, SWT.NONE);
      viewer = new TreeViewer(form, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
      viewer.setContentProvider(this.getContentProvider());
      viewer.setLabelProvider(this.getLabelProvider());
      // The content provider ignores this input and reads rootItem instead, so refresh() is what
      // updates the tree.
      viewer.setInput(getViewSite());

      // Create menu, toolbars, filters, sorters.
      hookContextMenu();
      hookDoubleClickAction();

      text = new Text(form, SWT.WRAP | SWT.READ_ONLY);
		text.setText(messages.getString("WhereUsedLibraryView.hint"));
		// The hint stays maximized until a dependency result arrives.
		form.setMaximizedControl(text);
		form.layout();
      viewer.refresh();

      // Only the LIBRARY_CONNECTED change type reaches refreshRootItem.
      AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(
            listener = new AlraNoLibraryListener() {
               public void libraryChanged(int type, TWLibraryItem item) {
                  // Only LIBRARY_CONNECTED triggers a refresh. Other change types are ignored.
                  if (type == LIBRARY_CONNECTED) {
                     refreshRootItem();
                  }
               }
            });
      
      // Each new snapshot can change dependencies, so the tree is fetched again.
      AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(new SnapshotCreatedListener() {
         public void newSnapshotCreated(DetailedSnapshotCreatedEvent e) {
            refreshRootItem();
         }
      });

      // Activating this view catches up on refreshes that were skipped while it was hidden.
      // Closing an editor refreshes so the view follows the next active editor or falls back to
      // the hint.
      IPartService ps = getSite().getService(IPartService.class);
      if (ps != null) {
         ps.addPartListener(new IPartListener() {

            public void partActivated(IWorkbenchPart part) {
               if (part instanceof TWEditor ||
                     part == WhereUsedLibraryView.this) {
                  refreshRootItem();
               }
            }

            public void partBroughtToTop(IWorkbenchPart part) {
            }

            public void partClosed(IWorkbenchPart part) {
               if (part instanceof TWEditor) {
                  refreshRootItem();
               }
            }

            public void partDeactivated(IWorkbenchPart part) {
            }

            public void partOpened(IWorkbenchPart part) {
            }
            
         });
      }
      
      // Removes the library listener when the tree control goes away, so it no longer calls into a
      // disposed viewer.
      viewer.getControl().addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(listener);
         }
      });
	}
	
   /**
    * Returns false when there is no workbench window or active page, and refreshRootItem then does
    * nothing.
    */
   private boolean isVisible() {
      IWorkbenchWindow ww = getSite().getWorkbenchWindow();
      if (ww != null) {
         IWorkbenchPage wp = ww.getActivePage();
         if (wp != null) {
            return wp.isPartVisible(WhereUsedLibraryView.this);
         } 
      } 
      return false;
   }
	
	public static WhereUsedLibraryView getInstance() {
	   return instance;
	}
   
   /**
    * Update the rootItem, the dependencies for the root item, and the direct dependent library items of
    * the root item.
    */
   private void refreshRootItem() {
      // Skipping work while hidden is harmless because partActivated for this view refreshes once
      // it is shown.
      if (!isVisible()) {
         return;
      }
      
      // Clears the children first so the previous editor's dependencies are not shown while the
      // job runs.
      rootDeps = CollectionsFactory.newHashMap();
      rootDepItems = new ArrayList();
      viewer.refresh();
      
      TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
      // With no active alraNo editor, the hint text replaces the tree.
      if (editor == null) {
         form.setMaximizedControl(text);
         form.layout();
         viewer.refresh();
         return;
      }
      
      rootItem = editor.getEditorLibraryItem();
      // Final copies for the job, where li is later compared against whatever editor is active
      // when the result arrives.
      final TWLibraryItem li = rootItem;
      // The versioning context is read when the job is created, not when it runs.
      final VersioningContext currentContext = AlraNoLibraryModel.getRepositoryServerNode()
            .getLibraryVersioningContext();
            
      /**
       * new job to run server operation to get deps for the root library item.
       */
      TWServerJob<Collection<Pair<DependencyPath, PODependency>>> j = new TWServerJob<Collection<Pair<DependencyPath, PODependency>>>(
            messages.getString("WhereUsedLibraryView.getDependecniesFor") + rootItem.getName()) {
         // Asks the server for the dependencies of the root item's reference from root under that
         // captured context.
         protected Collection<Pair<DependencyPath, PODependency>> doServerOperation(IProgressMonitor monitor) throws Exception {      
            return ClientServicesDelegateFactory.getInstance().newInstance().libraryGetDependencies(currentContext,
                  li.getReferenceFromRoot());
         }
         
         protected void doUpdateUI(Collection<Pair<DependencyPath, PODependency>> depItems) {
            TWEditor activeEditor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
            // Drops the result if the active editor changed while the job ran, so an older request
            // cannot overwrite a newer one's tree.
            if(activeEditor == null || !activeEditor.getEditorLibraryItem().equals(li)){
               return;
            }
            
            // Rebuilt from scratch because each job's result is the complete dependency set for
            // li.
            rootDeps = CollectionsFactory.newHashMap();
            rootDepItems = new ArrayList();
            for (Pair<DependencyPath, PODependency> pair : depItems){
               DependencyPath dp = pair.getFirst();
               PODependency dep = pair.getSecond();
               // The path and source id are resolved to a library item, then re-keyed by that
               // item's reference from root. This is the same key getDepsForLibraryItem computes.
               // For example, two pairs whose sources resolve to one item end up as a single key
               // with a list of two dependencies.
               Reference ref = new Reference(dp, dep.getSourceId());
               TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(ref);
               ref = item.getReferenceFromRoot();
               
               // there could be multiple deps for a library item - if a library item has
               // two different import/find deps into the current editor.
               List<PODependency> deps = rootDeps.get(ref);
               if (deps != null) {
                  System.out.println("Adding "+dep+" to existing .. ");
                  deps.add(dep);
               } else {
                  System.out.println("Adding new "+dep);
                  deps = CollectionsFactory.newArrayList();
                  deps.add(dep);
                  rootDeps.put(ref, deps);
                  // Runs only on a key's first occurrence, so each dependent item appears once
                  // under the root.
                  rootDepItems.add(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(ref));
               }
            }
            // Level 2 shows the root and its dependent items, with the dependency rows still
            // collapsed.
            viewer.expandToLevel(2);
            viewer.refresh();
            
            // The tree replaces the hint only once a result is in place.
            form.setMaximizedControl(viewer.getControl());
            form.layout();
         }
      };
      j.schedule();
   }

   /**
    * Returns null for an item with no entry, such as the root item itself.
    */
   private List<PODependency> getDepsForLibraryItem(TWLibraryItem item) {
      return rootDeps.get(item.getReferenceFromRoot());
   }

	private ILabelProvider getLabelProvider() {
	   return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), 
         PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()) {

         @Override
         public String getText(Object element) {
            // Dependency rows are labelled by their source location instead of the workbench
            // label.
            if (element instanceof PODependency) {
               PODependency dep = (PODependency) element;
               return dep.getSourceLocation();
            }
            String txt = super.getText(element);
            if (element instanceof TWLibraryItem) {
               TWLibraryItem item = (TWLibraryItem) element;
               List<PODependency> l = getDepsForLibraryItem(item);
               // The match count is appended only when an item has more than one dependency, as in
               // "Name (2 matches)" with the localized word.
               if (l != null && l.size() > 1) {
                  txt = txt + " (" + l.size() + " " + messages.getString("WhereUsedLibraryView.matches") + ")";
               }
            }
            return txt;
         }
	   };
		
	}
   
   private IContentProvider getContentProvider() {
      return new WhereUsedContentProvider();
   }
   
   /**
    * Builds the tree from the view's fields, with the root as the single top element.
    */
   class WhereUsedContentProvider implements IStructuredContentProvider, ITreeContentProvider {

      public Object[] getElements(Object inputElement) {
         if (rootItem != null) {
            return new Object[] { rootItem };
         }
         return new Object[] {};
      }

      public void dispose() {
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }

      /**
       * The root's children are the dependent items, and another library item's children are its
       * dependency list. A PODependency, or an item with no entry, gets an empty array.
       */
      public Object[] getChildren(Object parentElement) {
         if (rootItem == parentElement && rootDepItems != null) {
            return rootDepItems.toArray();
         } else if (parentElement instanceof TWLibraryItem) {
            TWLibraryItem li = (TWLibraryItem) parentElement;
            List<PODependency> l = getDepsForLibraryItem(li);
            if (l != null) {
               return l.toArray();
            }
         }
         return new Object[] {};
      }

      /**
       * Any element other than the root reports the root as its parent, and the root reports none.
       */
      public Object getParent(Object element) {
         if (element != rootItem) {
            return rootItem;
         } else {
            return null;
         }
      }

      /**
       * Every library item reports children, even when getChildren would return none, and
       * dependency rows are leaves.
       */
      public boolean hasChildren(Object element) {
         return element instanceof TWLibraryItem;
      }
   }

	public void setFocus() {
	}

	/**
	 * The menu adds no actions of its own and is rebuilt empty on each show. Registering it with
	 * the site lets workbench contributions fill it.
	 */
	private void hookContextMenu() {
       MenuManager menuMgr = new MenuManager("#PopupMenu");
       menuMgr.setRemoveAllWhenShown(true);
       menuMgr.addMenuListener(new IMenuListener() {
          public void menuAboutToShow(IMenuManager manager) {
          }
       });
       Menu menu = menuMgr.createContextMenu(viewer.getControl());
       viewer.getControl().setMenu(menu);
       getSite().registerContextMenu(menuMgr, viewer);
    }

	/**
	 * Double-clicking a library item opens it, while dependency rows are ignored.
	 */
	private void hookDoubleClickAction() {
	    viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
	            ISelection selection = viewer.getSelection();
	            IStructuredSelection sel = (IStructuredSelection) selection;
	            Object element = sel.getFirstElement();
	            if (element instanceof TWLibraryItem) {
	               TWLibraryItem li = (TWLibraryItem) element;
	               TWEditorsRegistry.getInstance().openAlraNoItem(li);
	            }
			}
		});
	}
}
