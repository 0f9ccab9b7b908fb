package com.alvilin.client.ae.library.views;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.QueryChangeListener;
import com.alvilin.client.ae.library.views.browser.BlueprintCategoryFigure;
import com.alvilin.client.ae.library.views.browser.BrowserCanvas;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.server.POEventListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.internal.ObjectActionContributorManager;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.ILeftSideController;

/**
 * The process library of the current snapshot: one row per library category (the contributions to
 * alrano.ae.core.vbLibraryCategory) with the number of its items; clicking a row lists the
 * category's items in a popup, from which they open. Below them, under the heading of each
 * alrano.ae.core.vbSmartFolderCategory contribution, the smart folders saved for the user in this
 * library, listed the same way, with their own context menu (edit, delete). Shown as a view and in
 * the window's left side.
 */
public class LibraryView extends ViewPart implements ILeftSideController, AlraNoLibraryListener, QueryChangeListener, POEventListener
{
    public static final String VIEW_ID = "alrano.ae.library.views.LibraryView";

    private Composite composite;
    private Label status;
    /**
     * One row per category query, in the order BrowserCanvas gives them. Every key here is
     * listened to until the view is disposed.
     */
    private final Map<LibraryQuery, Link> rows = CollectionsFactory.newLinkedHashMap();
    private Composite smartFolders;
    /**
     * Rebuilt whenever the smart folders are read again. Each key is listened to until its row is
     * disposed.
     */
    private final Map<LibraryQuery, Link> folderRows = CollectionsFactory.newLinkedHashMap();
    // the library the smart folders were last read for
    private VersioningContext foldersContext;
    /** The library's Blueprint subscriptions, each shown below the categories as a category of its own. */
    private final LibraryQuery subscriptions = new LibraryQuery(POType.BlueprintSubscription, Collections.<ILibraryFilter>emptyList(), null);
    /**
     * Rebuilt on every update, unlike the category rows.
     */
    private final List<Link> subscriptionRows = CollectionsFactory.newArrayList();

    public void createPartControl(Composite parent)
    {
        createControl(parent);
    }

    public Control createControl(Composite parent)
    {
        composite = new Composite(parent, SWT.NONE);
        composite.setBackground(parent.getBackground());
        composite.setLayout(new GridLayout(1, false));
        status = new Label(composite, SWT.WRAP);
        status.setBackground(composite.getBackground());
        status.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        // Category rows are made once; only their text changes later.
        for (final LibraryQuery query : BrowserCanvas.getInstance().getCategoryQueries().values())
        {
            rows.put(query, queryRow(composite, query));
            query.addChangeListener(this);
        }
        // There is a heading label for each smart-folder category. Without any such category,
        // smartFolders stays null and no folders are ever read.
        for (String heading : BrowserCanvas.getInstance().getSmartFolderCategories())
        {
            Label label = new Label(composite, SWT.NONE);
            label.setBackground(composite.getBackground());
            label.setText(heading);
            // Only one folder list is made, placed right after the first heading; later headings
            // come after it.
            if (smartFolders == null)
            {
                smartFolders = new Composite(composite, SWT.NONE);
                smartFolders.setBackground(composite.getBackground());
                smartFolders.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
                GridLayout layout = new GridLayout(1, false);
                layout.marginWidth = 0;
                layout.marginHeight = 0;
                smartFolders.setLayout(layout);
            }
        }
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
        AlraNoLibraryModel.getRepositoryServerNode().addPOEventListener(this);
        // Listeners are dropped with the composite, so a disposed view gets no more library, PO or
        // query events.
        composite.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(LibraryView.this);
                AlraNoLibraryModel.getRepositoryServerNode().removePOEventListener(LibraryView.this);
                for (LibraryQuery query : rows.keySet())
                    query.removeChangeListener(LibraryView.this);
                for (LibraryQuery query : folderRows.keySet())
                    query.removeChangeListener(LibraryView.this);
            }
        });
        // First count. If the library is already connected, this also starts reading the smart
        // folders.
        update();
        return composite;
    }

    public void setFocus()
    {
        if (composite != null && !composite.isDisposed())
            composite.setFocus();
    }

    /** The library is there once a snapshot of a process app or toolkit is chosen on a server. */
    private boolean isConnected()
    {
        return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext() != null;
    }

    /** Recounts every category, or says that there is no library while not connected. */
    private void update()
    {
        // Called from listeners and from deferred runs, so it does nothing once the view is gone.
        if (composite == null || composite.isDisposed())
            return;
        boolean connected = isConnected();
        status.setText(connected ? "" : "Not connected to a Process Center: no library to show.");
        for (Map<LibraryQuery, Link> map : new Map[] { rows, folderRows })
        {
            for (Map.Entry<LibraryQuery, Link> row : map.entrySet())
            {
                if (connected)
                    row.getKey().refresh();
                // a smart folder shows its number of items only when it is set to
                boolean counted = connected && (map == rows || ((SmartFolder) row.getValue().getData()).getLive());
                String label = row.getKey().getName() + (counted ? " (" + row.getKey().getMatchCount() + ")" : "");
                // Without the <a> markup the row is not a link, so nothing can be clicked while
                // disconnected.
                row.getValue().setText(connected ? "<a>" + label + "</a>" : label);
            }
        }
        // Subscription rows are disposed and made again on each update, one per subscription.
        // Nothing listens to their queries.
        for (Link row : subscriptionRows)
            row.dispose();
        subscriptionRows.clear();
        if (connected)
        {
            subscriptions.refresh();
            for (TWLibraryItem subscription : subscriptions.getMatches())
                subscriptionRows.add(subscriptionRow(subscription));
        }
        // The layout is redone deep, because rows are added and removed, some of them in the
        // nested folder composite.
        composite.layout(true, true);
        VersioningContext context = connected ? AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext() : null;
        // Folders are read again only when the library changes: on connecting to another context,
        // or on disconnecting after having one.
        if (smartFolders != null && (context == null ? foldersContext != null : !context.equals(foldersContext)))
            loadSmartFolders(context);
    }

    /** Reads the smart folders available to the user in the library of the context and lists them. */
    private void loadSmartFolders(final VersioningContext context)
    {
        // This is set before reading, so the update run by showSmartFolders does not read again,
        // and replies for an older context are dropped.
        foldersContext = context;
        if (context == null)
        {
            // While disconnected, the folder rows are emptied at once.
            showSmartFolders(CollectionsFactory.<SmartFolder>newArrayList());
            return;
        }
        new TWServerJob<List<SmartFolder>>("Loading smart folders")
        {
            protected List<SmartFolder> doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return SmartFolderFactory.getInstance().findAvailable(context,
                    AlraNoLibraryModel.getRepositoryServerNode().getCurrentUserId());
            }

            protected void doUpdateUI(List<SmartFolder> folders)
            {
                // A reply is shown only if no other library was chosen after it was asked for.
                if (context.equals(foldersContext))
                    showSmartFolders(folders);
            }
        }.schedule();
    }

    /** One row per smart folder: a click lists its items, its context menu acts on the folder. */
    private void showSmartFolders(List<SmartFolder> folders)
    {
        // If there is no folder area, or the view is gone, there is nothing to show.
        if (smartFolders == null || smartFolders.isDisposed())
            return;
        for (Map.Entry<LibraryQuery, Link> row : folderRows.entrySet())
        {
            // The old rows' queries stop notifying this view before their rows are disposed.
            row.getKey().removeChangeListener(this);
            row.getValue().dispose();
        }
        folderRows.clear();
        for (final SmartFolder folder : folders)
        {
            final LibraryQuery query = BrowserCanvas.getInstance().getSmartFolderQuery(folder);
            Link row = queryRow(smartFolders, query);
            row.setData(folder);
            final ISelectionProvider selection = selectionOf(new StructuredSelection(folder));
            MenuManager menu = new MenuManager();
            // The menu is filled afresh each time it opens, with the actions contributed for the
            // folder.
            menu.setRemoveAllWhenShown(true);
            menu.addMenuListener(new IMenuListener()
            {
                public void menuAboutToShow(IMenuManager manager)
                {
                    ObjectActionContributorManager.getManager().contributeObjectActions(null, manager, selection, new HashSet());
                }
            });
            row.setMenu(menu.createContextMenu(row));
            folderRows.put(query, row);
            query.addChangeListener(this);
        }
        // This counts the new rows. foldersContext already matches, so the folders are not read
        // again.
        update();
    }

    /** A smart folder saved or deleted anywhere: the list is read again. */
    public void handlePOEvent(POEvent event)
    {
        // Any smart folder event reads the list again for the library last read. While
        // disconnected, foldersContext is null and the event is ignored.
        if (event.getPOType() == POType.SmartFolder && foldersContext != null)
            loadSmartFolders(foldersContext);
    }

    /**
     * A Blueprint subscription as a library category: clicking it lists the library items that came
     * with it; its menu holds the actions on the subscription (contributed to BlueprintCategoryFigure).
     */
    private Link subscriptionRow(final TWLibraryItem subscription)
    {
        // A query with no path that keeps the items whose Blueprint subscription id is this
        // subscription's id.
        final LibraryQuery items = new LibraryQuery((DependencyPath) null, Collections.<ILibraryFilter>singletonList(new ILibraryFilter()
        {
            public boolean match(TWLibraryItem item)
            {
                return subscription.getId().equals(item.getBlueprintSubscriptionId());
            }

            public void setArgument(String arg)
            {
            }
        }), subscription.getName());
        // Counted only here, so the count changes only when update makes the rows again.
        items.refresh();
        final Link row = queryRow(composite, items);
        // The text is set here because update never sets the text of subscription rows.
        row.setText("<a>" + subscription.getName() + " (" + items.getMatchCount() + ")</a>");
        // The menu is built by hand on each request, because the subscription is read from the
        // server first.
        row.addMenuDetectListener(new MenuDetectListener()
        {
            public void menuDetected(MenuDetectEvent e)
            {
                showSubscriptionMenu(row, subscription);
            }
        });
        return row;
    }

    private void showSubscriptionMenu(Control row, TWLibraryItem subscription)
    {
        final ISelection selection;
        try
        {
            // If reading the subscription fails, the error is reported and no menu shows.
            selection = new StructuredSelection(new BlueprintCategoryFigure(BlueprintSubscriptionFactory.getInstance().findByPrimaryKey(
                subscription.getVersioningContext(), subscription.getId())));
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        MenuManager mgr = new MenuManager();
        // The actions are those contributed to BlueprintCategoryFigure, the type that the
        // selection holds.
        ObjectActionContributorManager.getManager().contributeObjectActions(this, mgr, selectionOf(selection), new HashSet());
        Menu menu = mgr.createContextMenu(row);
        menu.setVisible(true);
    }

    /** A row of the view that lists the query's items in a popup when clicked. */
    private Link queryRow(Composite parent, final LibraryQuery query)
    {
        final Link row = new Link(parent, SWT.NONE);
        row.setBackground(parent.getBackground());
        row.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        row.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Clicks are ignored while disconnected. Each click opens a new popup.
                if (isConnected())
                    new LibraryQueryPopup(query, false, true).open(row, false, false);
            }
        });
        return row;
    }

    /** The provider of a fixed selection, for the actions contributed to a row's context menu. */
    private static ISelectionProvider selectionOf(final ISelection selection)
    {
        // Setting the selection and adding listeners do nothing, because this selection never
        // changes.
        return new ISelectionProvider()
        {
            public ISelection getSelection()
            {
                return selection;
            }

            public void setSelection(ISelection s)
            {
            }

            public void addSelectionChangedListener(ISelectionChangedListener listener)
            {
            }

            public void removeSelectionChangedListener(ISelectionChangedListener listener)
            {
            }
        };
    }

    public void libraryChanged(int changeType, TWLibraryItem item)
    {
        // recounted once the live queries (an open category's popup) have taken the change in and told their listeners
        composite.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                update();
            }
        });
    }

    public void onChange(LibraryQuery query, boolean itemChangeOnly)
    {
        // Changes marked as item-only are skipped; any other change recounts the whole view.
        if (!itemChangeOnly)
            update();
    }
}
