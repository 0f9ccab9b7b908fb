/*
 * Shows a scoreboard's properties and its list of report links, and enables the report title and
 * the report list according to the scoreboard's layout. It registers with the repository server
 * node for library changes in postInitGUI and unregisters in cleanup. The report list is refreshed
 * when a scoreboard is bound and when child objects are added or removed. Binding a scoreboard, or
 * a layoutRef change on the bound scoreboard, re-evaluates the enabled state through a chain of
 * overloads that resolves the reference to a Layout and counts its reports.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.scoreboard.autogen.ScoreboardEditorViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Visual properties view for the AlraNo Scoreboard
 */
public class ScoreboardEditorView extends ScoreboardEditorViewAG implements PropertyView, AlraNoLibraryListener
{
    public ScoreboardEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);
        final RepositoryServerNode model = AlraNoLibraryModel.getRepositoryServerNode();
        model.addLibraryListener(this);
    }

    public void cleanup() {
        final RepositoryServerNode model = AlraNoLibraryModel.getRepositoryServerNode();
        // The listener is removed before the superclass cleanup, the reverse of postInitGUI, which
        // registers it after the superclass call.
        model.removeLibraryListener(this);
        super.cleanup();
    }

    protected void set_scoreboard(Scoreboard scoreboard) {
        super.set_scoreboard(scoreboard);
        // The report links are a child list, which the list editor cannot read as a property of
        // the scoreboard: it is given the scoreboard's own list.
        if (scoreboard != null)
            refreshReportList();
        // A null scoreboard passes a null reference, which resolves to no layout and leaves the
        // sections' enabled state as it was.
        setReportsSectionsEnabled(scoreboard == null ? null : scoreboard.getLayoutRef());
    }

    // PropertyView implementation

    protected String getEditorName() {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName((POType) POType.Scoreboard);
    }

    protected Image getEditorImage() {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_SCOREBOARD_32);
    }

    // TWModelObjectListener

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        super.objectAdded(evt);
        // The link list is re-read only after the superclass has handled the event, so the table
        // shows the scoreboard's current links.
        refreshReportList();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        super.objectRemoved(evt);
        refreshReportList();
    }

    private void refreshReportList() {
        // Reads the scoreboard field, so this must run only while a scoreboard is bound;
        // set_scoreboard checks for that before calling.
        getScoreboardReportLinks().setValue(scoreboard.getScoreboardReportLinks());
        ((ObjectListEditor) getScoreboardReportLinks()).refresh();
    }

    // PropertyChangeListener

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        final Object source = evt.getSource();
        final String evtPropertyName = evt.getPropertyName();

        // Only events from the bound scoreboard are considered, and of those only layoutRef
        // changes; the new value is cast to a Layout reference before the lookup.
        if ((source == scoreboard)) {
            if ("layoutRef".equals(evtPropertyName))
                setReportsSectionsEnabled(POType.Layout.cast((Reference) evt.getNewValue()));
        }
    }

    /*
     *   If the scoreboard has a layout, the report sections are enabled only when that layout has reports.
     *   The sections are provided by the generated view.
     */

    private void setReportsSectionsEnabled(final Reference<POType.Layout> layoutRef) {
        ThunderdomeMarker.todo("THU-2347");

        Layout layout = getLayoutById(layoutRef);
        setReportsSectionsEnabled(layout);
    }

    /**
     * With no layout nothing changes; otherwise a layout with zero reports disables the title and
     * the link list, and one with, say, 3 reports enables them.
     */
    private void setReportsSectionsEnabled(Layout layout) {
        if (layout != null) {
            int reportCount = countReports(layout);
            setReportsSectionsEnabled(reportCount > 0);
        }
    }

    private void setReportsSectionsEnabled(boolean reportsEnabled) {
        getReportTitle().setEnabled(reportsEnabled);
        getScoreboardReportLinks().setEnabled(reportsEnabled);
    }

    private Layout getLayoutById(Reference<POType.Layout> layoutRef) {
        if (layoutRef == null) {
            return null;
        }
        try {

            // The layout is looked up in the bound scoreboard's versioning context, so a
            // scoreboard must be set.
            return (Layout) (Object) LayoutFactory.getInstance().findByPrimaryKey(scoreboard.getVersioningContext(), layoutRef);

        } catch (AlraNoException ex) {
            // The checked lookup failure is rethrown as a runtime exception, so it escapes through
            // set_scoreboard or propertyChange to their callers.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    private int countReports(Layout layout) {
        return layout.getReportCount();
    }

    // AlraNoLibraryListener

    public void libraryChanged(int change, TWLibraryItem item) {
        ThunderdomeMarker.todo("THU-2443");
    }
}
