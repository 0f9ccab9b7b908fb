/*
 * Shows the live matches of a LibraryQuery in a popup as a type-ahead tree, grouped into sections,
 * with a toolbar for choosing the grouping and toggling collapsed sections. Opening the popup
 * registers it as the query's change listener and turns on the live query. Each change runs
 * refresh, which buckets and sorts the matches, and rebuildItems, which recreates the header and
 * item figures while keeping the earlier selection. Mouse and arrow-key handlers share
 * lastSelectedFigure (the anchor) and shiftSelectedFigure (the far end) to support single, Ctrl
 * and Shift-range selection. In library-selector mode a click or Enter closes the popup and
 * returns the selection; otherwise Enter or a double-click opens items, a right-click shows
 * contributed actions, and items can be dragged. The grouper and the collapse flag are static, so
 * every instance shares them.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.draw2d.figures.NumberFigure;
import com.alvilin.client.ae.draw2d.figures.RoundedLabel;
import com.alvilin.client.ae.draw2d.figures.ToolbarFigure;
import com.alvilin.client.ae.draw2d.popup.ShellDragger;
import com.alvilin.client.ae.draw2d.popup.SimplePopup;
import com.alvilin.client.ae.draw2d.popup.TypeAheadChangeListener;
import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.actions.LibraryOpenAction;
import com.alvilin.client.ae.library.dnd.LibrarySourceListenerThunderdome;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;
import com.alvilin.client.ae.library.model.qry.ILibrarySorter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.QueryChangeListener;
import com.alvilin.client.ae.library.model.qry.grouper.NameGrouper;
import com.alvilin.client.ae.library.model.qry.grouper.TagGrouper;
import com.alvilin.client.ae.library.model.qry.grouper.TypeGrouper;
import com.alvilin.client.ae.library.model.qry.sorter.NameSorter;
import com.alvilin.client.ae.library.views.common.GroupingFigure;
import com.alvilin.client.ae.server.UserStatusListener;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.ActiveShellExpression;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.ObjectActionContributorManager;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.figures.SentenceButton;
import alrano.ae.product.figures.ToolbarSmallButton;

public class LibraryQueryPopup extends SimplePopup implements QueryChangeListener, TypeAheadChangeListener {
    /**
     * Loaded once when the class loads, and used as the marker on items that have a blueprint
     * subscription.
     */
    private static final Image IMAGE_BLUEPRINT = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_BLUEPRINT);
    
    /**
     * Maps each grouper's display name to that grouper. The keys fill the toolbar's grouping
     * chooser, and the chosen name is looked up here again.
     */
    private static final Map<String,ILibraryGrouper> groupers = CollectionsFactory.buildMap(Arrays.<ILibraryGrouper>asList(new TypeGrouper(), new TagGrouper(), new NameGrouper()), new UnaryFunction<ILibraryGrouper, String, RuntimeException>() {

		public String execute(ILibraryGrouper grouper) throws RuntimeException {
			return grouper.getDisplayName();
		}
    	
    });
    /**
     * Static, so the grouping chosen in one popup is used by every later popup. The initial value
     * is a separate TypeGrouper instance from the one stored in the map.
     */
    private static ILibraryGrouper grouper = new TypeGrouper();
    private final static ILibrarySorter sorter = new NameSorter();
    /**
     * Static and shared. When true, only the section named by openSection is expanded.
     */
    private static boolean collapseSections = false;
    /**
     * Text of the header kept expanded while sections are collapsed. It is re-chosen by
     * updateCollapsedSections and set by clicks on a collapsed header.
     */
    private String openSection;
    /**
     * Obtained in onOpen and released again in onClose.
     */
    private IHandlerActivation handlerActivation;
    private boolean librarySelector;
    private final LibraryQuery query;
    protected TypeAheadControl tree;
    private LibraryOpenAction openAction = new LibraryOpenAction();
    /**
     * Anchor of Shift selection, meaning the last item clicked or moved to without Shift.
     */
    private ItemFigure lastSelectedFigure;
    /**
     * Far end of the current Shift range. It is cleared by any plain selection or filter change.
     */
    private ItemFigure shiftSelectedFigure;
    
    /**
     * Only transfer type offered by the drag source created in createContents.
     */
    private static Transfer[] transfer = new Transfer[]{AlraNoLibraryDNDTransfer.getInstance()};
    
    private boolean showBlueprintMarkers;
    /**
     * When true, addHoverHook closes the shell as soon as the pointer leaves it.
     */
    private boolean hoverShell;
    /**
     * Pixels added to every side of the shell bounds before the pointer counts as outside.
     */
    private static final int HOVER_TOLERANCE = 8;
    /**
     * Consumed and reset to null by the next rebuildItems. It therefore has to be set before
     * onOpen triggers the first refresh.
     */
    private TWLibraryItem initialSelection;
	

    /**
     * Same as the four-argument constructor with hoverShell false.
     */
    public LibraryQueryPopup(LibraryQuery query, boolean librarySelector, boolean showBlueprintMarkers) {
    	this(query, librarySelector, showBlueprintMarkers, false);
    }
    
    public LibraryQueryPopup(LibraryQuery query, boolean librarySelector, boolean showBlueprintMarkers, boolean hoverShell) {
        this.query = query;
        this.librarySelector = librarySelector;
        this.showBlueprintMarkers = showBlueprintMarkers;
        this.hoverShell = hoverShell;
    }
    
	public void setInitialSelection(TWLibraryItem initialSelection) {
		this.initialSelection = initialSelection;
	}

	@Override
    protected void createContents(Composite root, boolean up) {
        Composite toolbar = createToolbar(root);
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        tree = new TypeAheadControl(root);
        tree.addTypeAheadChangeListener(this);
        tree.setIndent(0);
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        if (up) {
            toolbar.moveBelow(tree);
        }
        
        if (! isLibrarySelector()) {
            DragSource dragSource = new DragSource(tree, DND.DROP_MOVE | DND.DROP_COPY);
            dragSource.setTransfer(transfer);
            dragSource.addDragListener(new LibrarySourceListenerThunderdome(this));
        }
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        tree.enableTypeAhead();
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        handlerActivation = handlerService.activateHandler("org.eclipse.ui.edit.selectAll", new AbstractHandler() {
            public Object execute(ExecutionEvent paramExecutionEvent) throws ExecutionException {
                selectAll();
                return null;
            }
        }, new ActiveShellExpression(getShell()));
        query.addChangeListener(this);
        query.activateLiveQuery();
        onChange(query, false);
        if (hoverShell) {
        	addHoverHook();
        }
    }

	// Closes the popup once the mouse moves outside the shell bounds plus a tolerance.
	private void addHoverHook() {
		// Registered as a display filter, so it sees mouse moves over any control. The event point
		// is converted to display coordinates and tested against the shell bounds grown by the
		// tolerance. For example, a shell at (100,100) of size 200x50 becomes (92,92) 216x66, so a
		// move to (310,120) closes it while (95,95) does not.
		final Listener mouseMoveHook = new Listener() {
        	public void handleEvent(Event event) {
        		if (event.widget instanceof Control) {
        			Control control = (Control) event.widget;
        			Rectangle rect = getShell().getBounds();
        			rect = new Rectangle(rect.x-HOVER_TOLERANCE, rect.y-HOVER_TOLERANCE, rect.width+HOVER_TOLERANCE*2, rect.height+HOVER_TOLERANCE*2);
        			Point point = control.toDisplay(event.x, event.y);
        			if (!rect.contains(point)) {
        				getShell().close();
        			}
        		}
        	}
        };
        final Display display = getShell().getDisplay();
        display.addFilter(SWT.MouseMove, mouseMoveHook);
        // The filter belongs to the Display rather than the shell, so it is removed explicitly
        // when the shell is disposed.
        getShell().addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		display.removeFilter(SWT.MouseMove, mouseMoveHook);
        	}
        });
	}
    
    @Override
    protected void onClose() {
        // Undoes the registrations made in onOpen: the query listener, the live query and the
        // select-all handler.
        super.onClose();
        query.removeChangeListener(this);
        query.deactivateLiveQuery();
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        handlerService.deactivateHandler(handlerActivation);
    }

    /**
     * The itemChangeOnly flag is not consulted; every change leads to a full rebuild.
     */
    public void onChange(LibraryQuery query, boolean itemChangeOnly) {
        refresh();
    }

    /**
     * Exposes the tree's selected TWLibraryItem identifiers as a StructuredSelection for action
     * contributions and closeWithSelection. It is read-only: setSelection throws, and listeners
     * are not recorded.
     */
    private ISelectionProvider selectionProvider = new ISelectionProvider() {
        public ISelection getSelection() {
            return new StructuredSelection(tree.getSelection(TWLibraryItem.class).toArray());
        }

        public void setSelection(ISelection iSelection) {
            throw new UnsupportedOperationException();
        }

        public void addSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
        }

        public void removeSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
        }
    };

    Menu currentMenu = null;

    /**
     * Builds a context menu from the object actions contributed for the current selection and
     * shows it at once. While it is shown, any user-status change from the repository server
     * rebuilds the contributions into a newly created menu.
     */
    public void showMenu() {

        final MenuManager mgr = new MenuManager("dd");
        ObjectActionContributorManager.getManager()
                .contributeObjectActions(null, mgr, selectionProvider, new HashSet());
        Menu menu = mgr.createContextMenu(tree);
        menu.setVisible(true);
        // Empties the manager and contributes the actions again, so their enablement reflects the
        // new branch activity summary.
        UserStatusListener statusListener = new UserStatusListener() {
            @Override
            public void userStatusChanged(BranchActivitySummary summary) {
                mgr.removeAll();
                ObjectActionContributorManager.getManager()
                        .contributeObjectActions(null, mgr, selectionProvider, new HashSet());
                Menu menu = mgr.createContextMenu(tree);
                menu.setVisible(true);
            }
        };

        AlraNoLibraryModel.getRepositoryServerNode().addUserStatusListener(statusListener);
        // Status listener lives only while the menu is shown; hiding or disposing the menu
        // unregisters the listener.
        menu.addListener(SWT.Hide, new Listener() {
            public void handleEvent(Event event) {
                AlraNoLibraryModel.getRepositoryServerNode().removeUserStatusListener(statusListener);
            }
        });
        menu.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                AlraNoLibraryModel.getRepositoryServerNode().removeUserStatusListener(statusListener);
            }
        });
    }

    /**
     * Builds the toolbar as a draw2d FigureCanvas and returns it as the Composite laid out by
     * createContents. The query name, if any, goes in the centre, the grouping chooser on the left
     * and the collapse toggle on the right. ShellDragger lets the shell be dragged by toolbar
     * figures that do not handle mouse events themselves.
     */
    protected Composite createToolbar(Composite root) {
        FigureCanvas canvas = new FigureCanvas(root);

        ShellDragger.forNonMouseEventFigures(canvas, getShell()).activate();

        Figure toolbar = new ToolbarFigure();
        toolbar.setFont(TWThemeResources.defaultFont);
        toolbar.setLayoutManager(new BorderLayout());
        canvas.setContents(toolbar);
        toolbar.setBorder(new MarginBorder(new Insets(4)));

        if (query.getName() != null) {
            Label label = new Label(query.getName());
            label.setForegroundColor(ColorConstants.white);
            label.setFont(TWThemeResources.defaultFontBold);
            toolbar.add(label, BorderLayout.CENTER);
        }

        SentenceButton groupTypes;
        // The chooser starts on the display name of the shared static grouper, and its items are
        // the keys of the groupers map.
        toolbar.add(groupTypes = new SentenceButton(grouper.getDisplayName(), 4, canvas, 100), BorderLayout.LEFT);
        groupTypes.setItems(groupers.keySet());

        Figure toolActions = new Figure();
        toolbar.add(toolActions, BorderLayout.RIGHT);
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
        toolActions.setLayoutManager(flowLayout);

        ToolbarSmallButton toggleCollapse;
        // Toggle state starts from the shared static flag, and each press inverts that flag
        // through setCollapseSections.
        toolActions.add(toggleCollapse = new ToolbarSmallButton(Button.STYLE_TOGGLE, collapseSections));
        toggleCollapse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setCollapseSections(! collapseSections);
            }
        });

        // The change event's property name is used as the display-name key into groupers.
        groupTypes.addChangeListener(new ChangeListener() {
            public void handleStateChanged(ChangeEvent event) {
                setGrouper(groupers.get(event.getPropertyName()));
            }
        });

        return canvas;
    }

    /**
     * Replaces the shared static grouper, but only this popup is refreshed at once.
     */
    private void setGrouper(ILibraryGrouper grouper) {
        LibraryQueryPopup.grouper = grouper;
        refresh();
    }

    /**
     * Buckets the matches with the current grouper, which may place one item in several groups.
     * The map is a case-insensitive TreeMap, so sections appear in case-insensitive alphabetical
     * order, and names differing only in case share one bucket keyed by the first spelling seen.
     * For example, groups "Tags" then "tags" yield one section "Tags" holding both items. Each
     * bucket is then sorted by the name sorter.
     */
    private void refresh() {
        Map<String, List<TWLibraryItem>> groupedItems = CollectionsFactory.newTreeMap(String.CASE_INSENSITIVE_ORDER);
        for (TWLibraryItem item : query.getMatches()) {
            for (String group : grouper.groupItem(item)) {
                List<TWLibraryItem> items = groupedItems.get(group);
                if (items == null) {
                    groupedItems.put(group, items = CollectionsFactory.newArrayList());
                }
                items.add(item);
            }
        }
        for (List<TWLibraryItem> items : groupedItems.values()) {
            Collections.sort(items, sorter);
        }
        rebuildItems(groupedItems);
    }

    /**
     * Rebuilds the whole tree while keeping the selection, which is saved as identifiers before
     * the figures are cleared. A pending initialSelection is merged in once. A non-ghost item is
     * added directly, while a ghost is matched by name to the first item with that name met in
     * section order. After the items are added, selection, subclass children and section
     * collapsing are applied in that order.
     */
    protected void rebuildItems(Map<String, List<TWLibraryItem>> groupedItems) {
        Set oldSelection = new HashSet(tree.getSelection());
        
        String ghostName = null;
        if (initialSelection != null) {
        	if (initialSelection.isGhost()) {
        		ghostName = initialSelection.getName();
        	} else {
        		oldSelection.add(initialSelection);
        	}
        	initialSelection = null;
        }
        
        tree.clearChildItems(tree.getRootItem());
        for (Map.Entry<String, List<TWLibraryItem>> entry : groupedItems.entrySet()) {
            GroupingFigure headerFigure = new GroupingFigure(entry.getKey());
            Collection<TWLibraryItem> groupItems = entry.getValue();
            // Header shows the item count of its section on the right.
            headerFigure.setRightFigure(new NumberFigure(groupItems.size()), false);
            headerFigure.setEventAdapter(headerEventAdapter);
            tree.addChildItem(tree.getRootItem(), headerFigure);

            for (TWLibraryItem item : groupItems) {
            	if (ghostName != null && ghostName.equals(item.getName())) {
            		oldSelection.add(item);
            		ghostName = null;
            	}
                LibraryItemFigure child = new LibraryItemFigure(item, ! isLibrarySelector(), showExpander());
                // With no query scope, items reached through a non-empty dependency path get a
                // rounded label with their project name. Otherwise, when markers are enabled,
                // items with a blueprint subscription get the blueprint icon, with the
                // subscription name as tooltip. The project label takes precedence.
                if (query.getScope() == null && item.getReferenceFromRoot().getDependencyPath().length() != 0) {
                    VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(
                            item.getVersioningContext());
                    Label label = new RoundedLabel(details.getProjectName());
                    label.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_MARK_COLOR));
                    child.setRightFigure(label, false);
                    child.setRightFigureAtEdge(false);
                } else if (showBlueprintMarkers && item.getBlueprintSubscriptionId() != null) {
                    Label label  = new Label(IMAGE_BLUEPRINT);
                    Label tooltip = new Label(item.getBlueprintSubscriptionName());
                    label.setToolTip(tooltip);
                    child.setRightFigure(label, false);
                    child.setRightFigureAtEdge(false);
                }
                tree.addChildItem(headerFigure, child);
                child.setEventAdapter(getEventAdapterForLibraryFigure());

            }
        }
        // Reselects by identifier, because the figures that held the old selection were all
        // discarded by clearChildItems.
        tree.select(oldSelection, true);
        populateLibraryItemFiguresChildren();

        updateCollapsedSections(false);
    }

    /**
     * Hook for subclasses; passed to every item figure and false here.
     */
    protected boolean showExpander() {
        return false;
    }

    /**
     * Hook for subclasses to replace the item mouse handling.
     */
    protected ItemEventAdapter getEventAdapterForLibraryFigure() {
        return libraryItemEventAdapter;
    }

    /**
     * Called after each rebuild and selection restore, so subclasses can add child figures under
     * the items.
     */
    protected void populateLibraryItemFiguresChildren() {
        // do nothing at this level of the hierarchy
    }

    /**
     * Handles left-clicks on section headers outside selector mode. On an expanded header
     * (collapsing off, or the open section) it selects all of the header's children, or deselects
     * them if all were already selected; Ctrl keeps the rest of the selection. For example, with 2
     * of 3 children selected, all 3 become selected. On a collapsed header it makes that section
     * the open one and scrolls it into view.
     */
    private ItemEventAdapter headerEventAdapter = new ItemEventAdapter() {
        @Override
        public void mousePressed(ItemFigure itemFigure, MouseEvent event) {
            if (event.button == 1 && ! isLibrarySelector()) {
                if (! collapseSections || ((GroupingFigure) itemFigure).getText().equals(openSection)) {
                    // TODO: should we allow ctrl to add to selection
                    // TODO: we probably need to prevent the selection of
                    // duplicate items versus versions
                    boolean allSelected = true;
                    for (ItemFigure child : tree.getItemChildren(itemFigure)) {
                        if (!tree.isItemSelected(child)) {
                            allSelected = false;
                            break;
                        }
                    }
                    select((Collection) tree.getItemChildren(itemFigure), ! allSelected, (event.getState() & SWT.CTRL) == SWT.CTRL);
                    // A header selection is not a single-item anchor, so both range endpoints are
                    // reset.
                    lastSelectedFigure = shiftSelectedFigure = null;
                } else {
                    openSection = ((GroupingFigure) itemFigure).getText();
                    updateCollapsedSections(false);
                    tree.ensureItemVisible(itemFigure);
                }
            }
        }
    };


    /**
     * Handles item clicks. Right-click selects an unselected item and then shows the context menu.
     * Shift-click selects from the still-valid anchor to the clicked item, and falls back to a
     * plain click when there is no anchor. A plain click in selector mode selects the item and
     * closes the popup. Otherwise a press on an unselected item selects it, while a press on a
     * selected item is deferred to the release.
     */
    private ItemEventAdapter<TWLibraryItem> libraryItemEventAdapter = new ItemEventAdapter<TWLibraryItem>() {

        // Selected item pressed without Shift, whose selection is flipped in mouseReleased only if
        // the release lands on the same figure.
        private ItemFigure<TWLibraryItem> clickedItem = null;

        @Override
        public void mousePressed(ItemFigure<TWLibraryItem> itemFigure, MouseEvent event) {
            if (event.button == 3) {
                if (! isLibrarySelector()) {
                    // TODO: should we allow ctrl to add to selection?
                    if (! tree.isItemSelected(itemFigure)) {
                        select(itemFigure, true, (event.getState() & SWT.CTRL) == SWT.CTRL);
                        lastSelectedFigure = itemFigure;
                        shiftSelectedFigure = null;
                    }
                    showMenu();
                }
            } else {
                boolean done = false;
                if ((event.getState() & SWT.SHIFT) == SWT.SHIFT) {
                    done = true;
                    if (! isLibrarySelector()) {
                        lastSelectedFigure = validateSelectedFigure(lastSelectedFigure);
                        if (lastSelectedFigure != null) {
                            shiftSelectedFigure = itemFigure;
                            selectRange(lastSelectedFigure, shiftSelectedFigure);
                        } else {
                            done = false;
                        }
                    }
                }
                if (! done) {
                    if (isLibrarySelector()) {
                        select(itemFigure, true, false);
                        closeWithSelection();
                    } else {
                        if (tree.isItemSelected(itemFigure)) {
                            clickedItem = itemFigure;
                        } else {
                            select(itemFigure, true, (event.getState() & SWT.CTRL) == SWT.CTRL);
                            clickedItem = null;
                        }
                        lastSelectedFigure = itemFigure;
                        shiftSelectedFigure = null;
                    }
                }
            }
        }

        @Override
        public void mouseReleased(ItemFigure<TWLibraryItem> itemFigure, MouseEvent event) {
            if (itemFigure == clickedItem && clickedItem != null) {
                // Flips the item's selection; Ctrl decides whether the rest of the selection is
                // kept.
                select(clickedItem, ! tree.isItemSelected(clickedItem), (event.getState() & SWT.CTRL) == SWT.CTRL);
            }
            clickedItem = null;
        }

        @Override
        public void mouseDoubleClicked(ItemFigure<TWLibraryItem> itemFigure, MouseEvent event) {
            // Opens the item and disposes the popup, in both modes.
            final TWLibraryItem item = itemFigure.getIdentifier();
            openAction.openItems(Arrays.asList(item));
            dispose();
        }
    };

    /**
     * Returns the figure only if it is non-null, belongs to this tree control and its identifier
     * is still selected; otherwise returns null. Callers use this to drop an anchor made stale by
     * a rebuild or a deselection.
     */
    protected ItemFigure validateSelectedFigure(ItemFigure figure) {
        if (figure == null || figure.getTreeListControl() != tree) {
            return null;
        }
        if (! tree.getSelection().contains(figure.getIdentifier())) {
            return null;
        }
        return figure;
    }

    /**
     * Replaces the selection with every visible library item between the two figures' flat
     * indices, inclusive and in either order. Headers and filtered-out rows are skipped. For
     * example, indices 7 and 3 walk 3 to 7. If either figure is not found, the selection is only
     * cleared.
     */
    protected void selectRange(ItemFigure figure1, ItemFigure figure2) {
        tree.clearSelection();
        final int idx1 = tree.indexOf(figure1);
        final int idx2 = tree.indexOf(figure2);
        if (idx1 >= 0 && idx2 >= 0) {
            int from = Math.min(idx1, idx2);
            int to = Math.max(idx1, idx2);
            for (int i = from; i <= to; ++i) {
                ItemFigure figure = tree.getFigureAt(i);
                if (figure.isVisible() && figure.getIdentifier() instanceof TWLibraryItem) {
                    tree.select(figure.getIdentifier(), true);
                }
            }
        }
    }

    /**
     * Shift+arrow moves the range end one library item in the given direction, starting from the
     * anchor when no valid end exists, and reselects the anchor-to-end range. If there is no valid
     * anchor, or without Shift, it moves instead: the old range end becomes the anchor, and with
     * exactly one selected item and no anchor the figure is looked up from that identifier. The
     * next library item is then selected alone and scrolled into view.
     */
    protected void handleArrowKeySelection(int stateMask, boolean down) {
        boolean done = false;
        if ((stateMask & SWT.SHIFT) != 0) {
            done = true;
            if (! isLibrarySelector()) {
                lastSelectedFigure = validateSelectedFigure(lastSelectedFigure);
                shiftSelectedFigure = validateSelectedFigure(shiftSelectedFigure);

                if (shiftSelectedFigure == null) {
                    shiftSelectedFigure = lastSelectedFigure;
                }
                if (shiftSelectedFigure != null) {
                    shiftSelectedFigure = tree.findNextFigure(shiftSelectedFigure, down, TWLibraryItem.class, null,
                            true);
                    if (shiftSelectedFigure != null) {
                        selectRange(lastSelectedFigure, shiftSelectedFigure);
                    }
                } else {
                    done = false;
                }
            }
        }
        if (! done) {
            if (shiftSelectedFigure != null) {
                lastSelectedFigure = shiftSelectedFigure;
                shiftSelectedFigure = null;
            }
            if (lastSelectedFigure != null && lastSelectedFigure.getTreeListControl() != tree) {
                lastSelectedFigure = null;
            }
            if (lastSelectedFigure == null && tree.getSelection().size() == 1) {
                lastSelectedFigure = tree.findNextFigure(null, down, null, tree.getSelection().iterator().next(),
                        true);
            }
            ItemFigure newSelection = tree.findNextFigure(lastSelectedFigure, down, TWLibraryItem.class, null, true);
            if (newSelection != null) {
                tree.clearSelection();
                tree.select(newSelection.getIdentifier(), true);
                tree.ensureItemVisible(newSelection);
                lastSelectedFigure = newSelection;
            }
            shiftSelectedFigure = null;
        }
    }

    @Override
    protected void handleUpKey(int stateMask) {
        // down false means moving toward earlier rows.
        handleArrowKeySelection(stateMask, false);
    }

    @Override
    protected void handleDownKey(int stateMask) {
        handleArrowKeySelection(stateMask, true);
    }

    @Override
    protected void handleEnterKey() {
        if (! tree.getSelection().isEmpty()) {
            if (isLibrarySelector()) {
                closeWithSelection();
            } else {
                dispose();
                openAction.openItems(tree.getSelection(TWLibraryItem.class));
            }
        }
    }

    /**
     * Returns null for zero or several selected items.
     */
    public TWLibraryItem getSingleSelection() {
        if (tree.getSelection().size() == 1) {
            return (TWLibraryItem) tree.getSelection().iterator().next();
        }
        return null;
    }

    protected void closeWithSelection() {
       // Goes through getSelectionProvider, so a subclass that overrides it changes what the popup
       // returns.
       setReturnedSelection((IStructuredSelection) getSelectionProvider().getSelection());
       dispose();
    }

    protected ISelectionProvider getSelectionProvider() {
        return selectionProvider;
    }

    /**
     * Single-figure form of the collection overload below.
     */
    protected <T> void select(ItemFigure<T> itemFigure, boolean select, boolean preserve) {
        select(Collections.singletonList(itemFigure), select, preserve);
    }

    /**
     * Without preserve the selection is cleared first; each figure's identifier is then selected
     * or deselected according to the select flag.
     */
    protected <T> void select(Collection<ItemFigure<T>> itemFigures, boolean select, boolean preserve) {
        if (! preserve) {
            tree.clearSelection();
        }
        for (ItemFigure<T> itemFigure : itemFigures) {
            tree.select(itemFigure.getIdentifier(), select);
        }
    }

    public boolean isLibrarySelector() {
        return librarySelector;
    }

    /**
     * The filter text itself is not used here. Hidden rows are recomputed, the open section may
     * move to a visible one, and the range end is dropped.
     */
    public void typeAheadChanged(String filter) {
        GroupedTreeHelper.updateHiddenItems(tree, true);
        updateCollapsedSections(true);
        shiftSelectedFigure = null;
    }

    protected void setCollapseSections(boolean collapseSections) {
        // The flag is static, so the new value also applies to other popups at their next update;
        // nothing happens if the value is unchanged.
        if (collapseSections != LibraryQueryPopup.collapseSections) {
            LibraryQueryPopup.collapseSections = collapseSections;
            updateCollapsedSections(false);
        }
    }

    /**
     * Chooses the open section first. When openSection names no header it falls back to the first
     * header. When that header is hidden by the filter it falls back to the first visible header,
     * or keeps the name if none is visible. For example, with sections A, B, C open on B and B
     * filtered out, A becomes open. Then every header is expanded unless collapsing is on, in
     * which case only the open one is.
     */
    protected void updateCollapsedSections(boolean typeAheadChange) {
        Collection<GroupingFigure> groupingFigures = (Collection) tree.getItemChildren(tree.getRootItem());
        GroupingFigure openSectionFigure = getSection(openSection);
        if (openSectionFigure == null && ! groupingFigures.isEmpty()) {
            openSectionFigure = groupingFigures.iterator().next();
            openSection = openSectionFigure.getText();
        } else if (openSectionFigure != null && ! openSectionFigure.isVisible()) {
            for (GroupingFigure figure : groupingFigures) {
                if (figure.isVisible()) {
                    openSection = figure.getText();
                    break;
                }
            }
        }
        for (GroupingFigure figure : groupingFigures) {
            tree.expandItem(figure, ! collapseSections || figure.getText().equals(openSection));
        }
        GroupedTreeHelper.updateHiddenItems(tree, typeAheadChange);
    }

    protected GroupingFigure getSection(String text) {
        if (text != null) {
            // Root children are cast to GroupingFigure because rebuildItems adds only headers at
            // root level.
            for (ItemFigure figure : tree.getItemChildren(tree.getRootItem())) {
                if (text.equals(((GroupingFigure) figure).getText())) {
                    return (GroupingFigure) figure;
                }
            }
        }
        return null;
    }

    /**
     * Selects only library items whose figures are visible, so rows hidden by the type-ahead
     * filter are left out; in selector mode it does nothing.
     */
    protected void selectAll() {
        if (!isLibrarySelector()) {

            Set<TWLibraryItem> visibleLibraryItems = CollectionsFactory.newHashSet();
            for (ItemFigure figure : tree.getItemFigures()) {
                if (figure.isVisible() && figure.getIdentifier() instanceof TWLibraryItem) {
                    visibleLibraryItems.add((TWLibraryItem)figure.getIdentifier());
                }
            }
            tree.clearSelection();
            tree.select(visibleLibraryItems, true);
        }
    }
}
