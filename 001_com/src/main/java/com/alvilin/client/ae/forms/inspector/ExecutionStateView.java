/*
 * Eclipse page-book view that shows one inspector page for each workbench part that adapts to
 * IExecutionStatePage, and falls back to an EmptyExecutionStatePage otherwise. Selections from two
 * specific views are forwarded to whichever page is current. A part listener tracks the last
 * activated editor and whether this view is showing, and pushes both to the current page; newly
 * created pages receive the same values. The selection captured while bootstrapping is replayed
 * once, on the first activation. Listeners can watch the currentPage property, which fires only on
 * a real page switch, and dispose removes the listeners added in init and createPartControl.
 */
package com.alvilin.client.ae.forms.inspector;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * The process inspector view
 * 
 */
public class ExecutionStateView extends PageBookView implements AlraNoLibraryListener {
    /**
     * Part id whose selections are forwarded; it is registered in init and removed in dispose
     * alongside the instance-list id.
     */
    public static final String DEBUG_SERVICE_VIEW_ID = "com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView";
    public static final String VIEW_ID = "com.alvilin.client.ae.forms.inspector.ExecutionStateView";
    private static final Category logger = Category.getInstance(ExecutionStateView.class);
    public static final String PROPERTY_CURRENT_PAGE = "currentPage";
    /**
     * Selection of the workbench page captured in getBootstrapPart; it is replayed once to the
     * current page on the next partActivated and then cleared.
     */
    private ISelection bootstrapSelection;
	/**
	 * Created lazily by the first addPropertyChangeListener, so it stays null and no events fire
	 * until someone listens.
	 */
	private transient PropertyChangeSupport propertySupport;
    /**
     * Last editor seen by the part listener; every page created afterwards is handed this editor.
     */
    private IEditorPart currentEditor;
    /**
     * True while this view is activated or visible and false after it is hidden or closed; pages
     * receive it through setActive.
     */
    private boolean isShowing = false;
    private ISelectionListener iSelectionListener;
    private IPartListener2 partListener2;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if(propertySupport==null)
            propertySupport = new PropertyChangeSupport(this);
        propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * Removing a listener before any was added does nothing.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if(propertySupport!=null)
            propertySupport.removePropertyChangeListener(listener);
    }

    @Override
	protected IPage createDefaultPage(PageBook book) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: createDefaultPage()");
        }

        EmptyExecutionStatePage emptyPage = new EmptyExecutionStatePage();
        initPage(emptyPage);
        emptyPage.createControl(book);
        return emptyPage;
    }

    @Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: doCreatePage()");
        }

        // Only parts that adapt to IExecutionStatePage get a page; returning null leaves
        // PageBookView showing the default page for that part.
        IExecutionStatePage page =
            part.getAdapter(IExecutionStatePage.class);
        if (page != null) {
            // initPage accepts only IPageBookViewPage, so a page that implements just
            // IExecutionStatePage skips site initialisation.
            if (page instanceof IPageBookViewPage) {
                initPage((IPageBookViewPage)page);
            }
            page.createControl(getPageBook());
            // A new page has missed earlier part events, so it is brought up to date with the
            // tracked editor and visibility.
            page.setActiveEditor(currentEditor);
            page.setActive(isShowing);
            return new PageRec(part, page);
        }

        return null;
    }

    @Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: doDestroyPage()");
        }

        // Every record comes from doCreatePage, so its page is an IExecutionStatePage; the page is
        // disposed before its record.
        IExecutionStatePage page = (IExecutionStatePage) rec.page;
        page.dispose();
        rec.dispose();
    }

    @Override
	public void createPartControl(final Composite parent) {
        // super.createPartControl builds the page book and default page first, so getCurrentPage
        // has a page to return when the listener below fires.
        super.createPartControl(parent);
        partListener2 = new IPartListener2() {
            public void partActivated(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("createPartControl: " + partRef);
                }
                // getPart(false) does not restore a part that has not been created yet and returns
                // null for it, which fails both checks. An editor is pushed only when it differs
                // from the tracked one, so reactivating the same editor does nothing.
                if( partRef.getPart( false ) instanceof IEditorPart && partRef.getPart( false ) != currentEditor ){
                    currentEditor = (IEditorPart)partRef.getPart( false );
                    // The cast holds because both the default page and doCreatePage produce
                    // IExecutionStatePage pages.
                    IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
                    page.setActiveEditor(currentEditor);
                }

                // Activation of this view itself counts as showing.
                if( partRef.getPart( false ) == ExecutionStateView.this ){
                    isShowing = true;
                    IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
                    page.setActive(isShowing);
                }
            }

            public void partBroughtToTop(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partBroughtToTop: " + partRef);
                }
            }

            public void partClosed(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partClosed: " + partRef);
                }
                // Closing or hiding this view marks it as not showing, so the current page is told
                // it is inactive.
                if( partRef.getPart( false ) == ExecutionStateView.this ){
					isShowing = false;
					IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
                    page.setActive(isShowing);
				}
            }

            public void partDeactivated(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partDeactivated: " + partRef);
                }
            }

            public void partOpened(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partOpened: " + partRef);
                }
            }

            public void partHidden(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partHidden: " + partRef);
                }
                if( partRef.getPart( false ) == ExecutionStateView.this ){
					isShowing = false;
					IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
                    page.setActive(isShowing);
				}
            }

            public void partVisible(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partVisible: " + partRef);
                }
                if( partRef.getPart( false ) == ExecutionStateView.this ){
					isShowing = true;
					IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
                    page.setActive(isShowing);
				}
            }

            public void partInputChanged(IWorkbenchPartReference partRef) {
                if (logger.isDebugEnabled()) {
                    logger.debug("partInputChanged: " + partRef);
                }
            }
        };
        // Registered on the workbench page after the part control exists; dispose removes it only
        // if it was set here.
        getSite().getPage().
            addPartListener(partListener2);
        // Subscribes to library events, which arrive in libraryChanged; dispose removes the
        // subscription.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
    }

    @Override
	protected IWorkbenchPart getBootstrapPart() {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: getBootstrapPart()");
        }

        // PageBookView asks for this part to choose the initial page, and the page's selection is
        // stored at the same time so it can be delivered once that page is active.
        IWorkbenchPage page = getSite().getPage();
        if (page != null) {
            bootstrapSelection = page.getSelection();
            return page.getActivePart();

        } else {
            return null;
        }
    }

    @Override
	public void partActivated(IWorkbenchPart part) {
        // super runs first, so the current page already belongs to the activated part when the
        // stored selection is replayed.
        super.partActivated(part);
        if (bootstrapSelection != null) {
            IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
            if (page != null) {
                page.selectionChanged(part, bootstrapSelection);
            }
            // Cleared so the bootstrap selection reaches a page only once.
            bootstrapSelection = null;
        }
    }

    @Override
	protected boolean isImportant(IWorkbenchPart part) {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: isImportant()");
        }

        boolean result;

        // The view is never important to itself, so activating it keeps the page of the previously
        // active part instead of switching.
        if (part == this) {
            result = false;

        } else {
            // Any other part counts only if it can supply an inspector page; other parts leave the
            // current page unchanged.
            IExecutionStatePage adapter = part.getAdapter(IExecutionStatePage.class);
            result = adapter != null;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: isImportant(), result = " + result);
        }
        return result;
    }

    @Override
	public void init(IViewSite site) throws PartInitException {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: init()");
        }

        // Selections are heard only from the instance-list part id and DEBUG_SERVICE_VIEW_ID, not
        // from the whole window, and both routes end in the private selectionChanged.
        iSelectionListener = new ISelectionListener() {
            public void selectionChanged(IWorkbenchPart part, ISelection selection) {
                ExecutionStateView.this.selectionChanged(part, selection);
            }
        };
        site.getWorkbenchWindow().getSelectionService().addSelectionListener("com.alvilin.client.ae.monitoring.views.BPDInstanceList", iSelectionListener);
        site.getWorkbenchWindow().getSelectionService().addSelectionListener(DEBUG_SERVICE_VIEW_ID, iSelectionListener);

        // Registration happens before super.init and uses the site passed in, because getSite is
        // only set by super.init.
        super.init(site);
    }

    @Override
	public void dispose() {
        ISelectionService s = getSite().getWorkbenchWindow().getSelectionService();
        // the listener was registered per part id, so it has to be removed per part id
        s.removeSelectionListener("com.alvilin.client.ae.monitoring.views.BPDInstanceList", iSelectionListener);
        s.removeSelectionListener(DEBUG_SERVICE_VIEW_ID, iSelectionListener);
        // Null when createPartControl never ran, in which case there is no part listener to
        // remove.
        if (partListener2 != null) {
            getSite().getPage().removePartListener(partListener2);
        }
        AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
        super.dispose();
    }

    private void selectionChanged(IWorkbenchPart part, ISelection sel) {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: selectionChanged()");
        }

        // With no current page the selection is dropped.
        IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
        if (page != null) {
            page.selectionChanged(part, sel);
        }
    }

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.PageBookView#showPageRec(org.eclipse.ui.part.PageBookView.PageRec)
	 */
    @Override
	protected void showPageRec(PageRec pageRec) {
        // The page is read before and after the switch so the property fires only when the shown
        // page really changes, not when the same record is shown again.
        IPage oldCurrentPage = getCurrentPage();
        super.showPageRec(pageRec);
        IPage newCurrentPage = getCurrentPage();
		if(oldCurrentPage != newCurrentPage && propertySupport != null)
			propertySupport.firePropertyChange(PROPERTY_CURRENT_PAGE, oldCurrentPage, newCurrentPage);
    }

    @UIThread
	public void libraryChanged(int change, TWLibraryItem item) {
		if (change == LIBRARY_CONNECTED) {
			IExecutionStatePage page = (IExecutionStatePage) getCurrentPage();
		}
	}
}
