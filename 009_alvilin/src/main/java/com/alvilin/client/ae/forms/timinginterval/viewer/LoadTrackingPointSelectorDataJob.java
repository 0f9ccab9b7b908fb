/*
 * A background job that loads tracking points from the server and then opens a selector popup
 * anchored on the bound table's Add button. doServerOperation fetches a map from resolved ids to
 * lists of tracking point descriptors, using the repository's library versioning context.
 * doUpdateUI receives that map and builds the popup from it. For each tracking point the user
 * adds, an add-bound operation runs through the editor, then the editor and table are reset to the
 * interval and the viewer is refreshed. Subclasses supply the editor, the table editor and whether
 * new bounds are start or end bounds.
 */
package com.alvilin.client.ae.forms.timinginterval.viewer;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.timinginterval.TimingIntervalEditor;
import com.alvilin.client.ae.forms.timinginterval.model.TimingIntervalAEModel;
import com.alvilin.client.ae.forms.timinginterval.operations.TimingIntervalAddBoundsOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TrackingPointSelectorPopup;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class LoadTrackingPointSelectorDataJob extends TWServerJob<Map<ResolvedID, List<TrackingPointDescriptor>>>
{

    public LoadTrackingPointSelectorDataJob()
    {
        super("Loading tracking points");
    }

    @Override
    protected Map<ResolvedID, List<TrackingPointDescriptor>> doServerOperation(IProgressMonitor monitor)
            throws Exception
    {
        return ClientServicesDelegateFactory.getInstance().newInstance().getTrackingPoints(AlraNoLibraryModel.getRepositoryServerNode()
                .getLibraryVersioningContext());
    }

    @Override
    protected void doUpdateUI(final Map<ResolvedID, List<TrackingPointDescriptor>> trackingPointList)
    {
        TrackingPointSelectorPopup p =
                new TrackingPointSelectorPopup(trackingPointList)
                {
                    @Override
                    protected void onAddTrackingPoints(List<TrackingPointDescriptor> trackingPoints)
                    {
                        // One operation runs per selected point. An ExecutionException on one
                        // point is passed to the plugin's handler and the loop moves on to the
                        // next point.
                        for (TrackingPointDescriptor trackingPointDescriptor : trackingPoints)
                        {
                            // The interval is read afresh from the editor's model on each pass,
                            // and isStartBound decides start or end for every point in this batch.
                            TimingIntervalAddBoundsOperation op = new TimingIntervalAddBoundsOperation(getTimingIntervalModel().getTimingInterval(),
                                                                                                       trackingPointDescriptor.getTrackingPointEuid(),
                                                                                                       isStartBound());
                            try
                            {
                                getEditor().performOperation(op);
                                // The operation has already waited for its server fill-in, so
                                // resetting the editor, then the table data, then refreshing the
                                // viewer shows the bound with its names.
                                getEditor().set_timingInterval( getTimingIntervalModel().getTimingInterval() );
                                TableEditor tableEditor = getTableEditor();
                                tableEditor.setData(getTimingIntervalModel().getTimingInterval());
                                tableEditor.getTableViewer().refresh();
                            }
                            catch (ExecutionException e)
                            {
                                AEPlugin.getAEPlugin().handleException(e);
                            }
                        }
                    }
                };
        p.open(getTableEditor().getStandardButton(TWTable.BUTTON_ADD), false, false);
    }

    private TimingIntervalAEModel getTimingIntervalModel()
    {
        // Assumes the editor's model is a TimingIntervalAEModel; any other model type throws
        // ClassCastException.
        return (TimingIntervalAEModel) getEditor().getAEEditorModel();
    }

    public abstract TableEditor getTableEditor();
    
    /**
     * Called once per added point, when each operation is built.
     */
    public abstract boolean isStartBound();
    
    public abstract TimingIntervalEditor getEditor();
}
