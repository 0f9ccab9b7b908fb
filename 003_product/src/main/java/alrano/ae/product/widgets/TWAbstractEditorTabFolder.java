package alrano.ae.product.widgets;

import java.util.ArrayList;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * Base for a tab folder that draws its tab headers in a draw2d canvas and shows only the selected
 * tab's control. Subclasses place the header and the control in doResize and add tabs in
 * createItem.
 */
public abstract class TWAbstractEditorTabFolder extends Composite {
    /**
     * List of TWEditorTabItem objects in this TabFolder
     */
    ArrayList<TWEditorTabItem> tabs = new ArrayList<TWEditorTabItem>();
    TWEditorTabItem selectedTab;
    protected FigureCanvas headerCanvas;
    private ControlListener controlListener = new ControlListener() {
        @Override
        public void controlMoved(ControlEvent e) {
        }

        @Override
        public void controlResized(ControlEvent e) {
            // Every resize of the folder re-lays out the header canvas and the selected control.
            doResize();
        }
    };

    public TWAbstractEditorTabFolder(Composite parent, int style) {
        super(parent, style);
        setBackground(ColorConstants.blue);
        headerCanvas = new FigureCanvas(this, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        headerCanvas.setVerticalScrollBarVisibility(FigureCanvas.NEVER);
        headerCanvas.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);
        addControlListener(controlListener);
    }

    protected abstract void doResize();

    /*
     * Selection listeners are called when a new tab has been selected.
     */
    public void addSelectionListener(SelectionListener listener) {
        if (listener != null) {
            TypedListener tl = new TypedListener(listener);
            // The same TypedListener is registered for both event types, so one listener receives
            // Selection and DefaultSelection.
            addListener(SWT.Selection, tl);
            addListener(SWT.DefaultSelection, tl);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        if (listener != null) {
            removeListener(SWT.Selection, listener);
            removeListener(SWT.DefaultSelection, listener);
        }
    }

    /**
     * Hides the old control before switching, so at most one tab control is visible. Throws
     * IndexOutOfBoundsException for an index outside the tab list.
     */
    public void setSelection(int idx) {
        if (!(selectedTab == null || selectedTab.getControl() == null))
            selectedTab.getControl().setVisible(false);

        TWEditorTabItem previously_selected = selectedTab;
        selectedTab = tabs.get(idx);

        // The first selection only records the tab and returns. It runs no pre-select action,
        // shows no control and fires no Selection event.
        if (previously_selected == null) {
            // If it's not set before, lets not run our pre-selection action yet
            // It's probably during initialization
            return;
        }

        // Redraw and layout stay suspended while the pre-select action runs and the control is
        // shown. The finally blocks turn both back on even if the action throws.
        setRedraw(false);
        try {
            setLayoutDeferred(true);
            try {
                // Get the pre-selection action, and run it if it exists.
                Runnable preSelectAction = selectedTab.getPreSelectAction();
                if (preSelectAction != null) preSelectAction.run();

                if (selectedTab.getControl() != null) {
                    selectedTab.getControl().setVisible(true);
                    doResize();
                }
            } finally {
                setLayoutDeferred(false);
            }
        } finally {
            setRedraw(true);
        }
        // Listeners get the event only after the new tab is visible and laid out. event.item holds
        // the new tab.
        Event event = new Event();
        event.item = selectedTab;
        notifyListeners(SWT.Selection, event);
    }

    /**
     * Get the name of the tab at position 'pos'
     *
     * @param pos position of the tab to get name of
     * @return
     */
    public String getName(int pos) {
        return tabs.get(pos).getText();
    }

    /**
     * Returns true if the tab at position 'pos' is the selected tab
     *
     * @param pos
     * @return
     */
    public boolean isSelected(int pos) {
        return tabs.get(pos) == selectedTab;
    }

    /**
     * Returns true if the tab at position 'pos' is visible
     *
     * @param pos
     * @return
     */
    public boolean isVisible(int pos) {
        return tabs.get(pos).isVisible();
    }

    /**
     * Returns the number of TWEditorTabItems in this TabFolder
     *
     * @return
     */
    public int size() {
        return tabs.size();
    }

    /**
     * Gets the list of TWEditorTabItems in this TabFolder
     *
     * @return
     */
    public ArrayList<TWEditorTabItem> getTabs() {
        // Returns the live list, so callers that change it change this folder's tabs.
        return tabs;
    }

    /**
     * Sets the list of TWEditorTabItems to be this TabFolder
     *
     * @param tabs
     */
    public void setTabs(ArrayList<TWEditorTabItem> tabs) {
        // Replaces the list without changing selectedTab, which may then name a tab that is no
        // longer in the list.
        this.tabs = tabs;
    }

    /**
     * Gets the currently selected tab
     *
     * @return
     */
    public TWEditorTabItem getSelectedTab() {
        return selectedTab;
    }

    /**
     * Sets the currently selected tab
     *
     * @param selectedTab
     */
    public void setSelectedTab(TWEditorTabItem selectedTab) {
        // Only sets the field: no control is shown or hidden and no Selection event is sent.
        this.selectedTab = selectedTab;
    }

    /**
     * Returns the index (position) of the TWEditorTabItem in this TabFolder
     *
     * @param item
     * @return
     */
    public int indexOf(TWEditorTabItem item) {
        return tabs.indexOf(item);
    }

    public int getSelectionIndex() {
        // Returns -1 when no tab is selected.
        return indexOf(selectedTab);
    }

    public TWEditorTabItem getItem(int idx) {
        return tabs.get(idx);
    }

    /**
     * Creates a new item at specified position
     *
     * @param item
     * @param position
     */
    public abstract void createItem(TWEditorTabItem item, int position);

    /**
     * Removes specified item from the TabFolder. If it was selected, switches to the next tab after this one,
     * or the one before it if there is none, and clears the selection when no tab is left; removing another
     * tab keeps the selection.
     *
     * @param item
     */
    public void destroyItem(TWEditorTabItem item) {
        int idx = tabs.indexOf(item);
        if (idx >= 0) {
            // After the removal, idx already points to the tab that was to the right of the
            // removed one.
            tabs.remove(item);
            // Removing any tab other than the selected one also takes this branch, which keeps
            // the selection.
            if (selectedTab == item && tabs.size() > 0) {
                // Example: with 3 tabs, removing the selected tab at index 2 leaves 2 tabs, so
                // index 1 is selected.
                if (idx >= tabs.size())
                    idx--; // next tab is the left one, if no tabs to right
                setSelection(idx);
            } else {
                // Clear the selection if the removed tab held it
                if (selectedTab == item)
                    selectedTab = null;
                redraw();
            }
        }
    }

}
