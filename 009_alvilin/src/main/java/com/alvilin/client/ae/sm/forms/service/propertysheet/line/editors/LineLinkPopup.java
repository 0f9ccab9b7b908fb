/*
 * Popup table listing the end states of the item a link leaves from, so one can be picked for that
 * link. On construction it scans the parent process for every link leaving the same item and maps
 * each such link's end state id to the link. The label provider uses that map to mark end states
 * already in use with the target item's name. Rows are sorted by end state id, and fetching the
 * list falls back to an empty array when the item cannot supply its end states.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.line.editors;

import com.alvilin.client.ae.library.globalactions.AbstractTableViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup that retrieves a literal for use as an endstate.
 */
public class LineLinkPopup extends AbstractTableViewerPopup {

    TWProcessLink link;
    TWProcessItem item;
    private Image image;

    /**
     * Keyed by end state id. If two links from the item share an id, the later one in the process
     * list replaces the earlier, so only one target is shown for that id.
     */
    private HashMap usedEndStates;

    public LineLinkPopup(TWProcessLink link, Image image, Shell parent) {
        this.link = link;
        item = link.getFromItem();
        this.image = image;

        // Get all the links for this item, so we can determine which links are used.
        TWProcess process = item.getParent();
        usedEndStates = new HashMap();
        List links = process.getProcessLinks();
        if (links != null) {
            for (Iterator iterator = links.iterator(); iterator.hasNext();) {
                TWProcessLink current = (TWProcessLink) iterator.next();
                // Compared by reference, so only links holding this very item object count as
                // leaving from it.
                if (current.getFromItem() == item) {
                    // The popup is for an item we're linked from.
                    usedEndStates.put(current.getEndStateId(), current);
                }
            }
        }

        // Controls are created before any size or location is set; the popup then opens at the
        // mouse pointer's current position.
        createControls(parent, 0, 0);
        setSizeConstraints(350, 460);
        setSize(350, 260);
        setLocation(fShell.getDisplay().getCursorLocation());
    }

    @Override
    protected IContentProvider getContentProvider() {
        return new TWWorkbenchContentProvider() {
            @Override
            public Object[] getElements(Object o) {
                try {
                    return item.getTWComponentEndStates().toArray();
                } catch (AlraNoException e) {
                    // The exception is passed to the plugin's handler and the table shows no rows
                    // instead of failing.
                    ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
                    return new Object[0];
                }
            }
        };
    }

    public TWProcessLink getCurrentLink(String id) {
        // Returns null when no link from the item uses this id, which the label provider treats as
        // "not linked".
        return (TWProcessLink) usedEndStates.get(id);
    }

    @Override
    protected ILabelProvider getLabelProvider() {
        return new LabelProvider() {
            @Override
            public String getText(Object o) {
                EndState st = (EndState) o;
                TWProcessLink llink = getCurrentLink(st.getId());
                // An unused end state shows only the component's rendering; a used one adds a
                // suffix, e.g. item "Check" linked to "Approve" gives "... [links to: Check
                // (Approve)]".
                return item.getTWComponentPO().displayEndState((EndState) o)
                       + (llink != null ? " [links to: " + item.getName() + " (" + llink.getToItem().getName() + ")]" : "");
            }

            @Override
            public org.eclipse.swt.graphics.Image getImage(Object o) {
                return image;
            }
        };
    }

    /**
     * Sorts end states by their id.
     */
    @Override
    protected ViewerSorter getSorter() {
        return new ViewerSorter() {
            public int compare(Viewer viewer, Object o1, Object o2) {
                EndState s1 = (EndState) o1;
                EndState s2 = (EndState) o2;
                // Plain String ordering, so ids compare character by character: "10" sorts before
                // "9".
                return s1.getId().compareTo(s2.getId());
            }
        };
    }
}
