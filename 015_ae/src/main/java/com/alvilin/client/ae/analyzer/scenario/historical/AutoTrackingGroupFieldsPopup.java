/*
 * Shows a field-selection popup that fills itself in the background. When opened, it schedules a
 * server job that asks a new client services delegate for the auto-tracking group fields matching
 * the given process app filters. The job passes the returned map of string keys to string lists to
 * setContents, unless the popup's shell has been disposed by then. The filters collection is kept
 * as given and read only when loadData runs. Every item shows the same variable icon.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.views.browser.popup.GroupedSelectorPopup;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class AutoTrackingGroupFieldsPopup extends GroupedSelectorPopup<String, String>
{
    static final Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

    private static final Logger logger = Logger.getLogger(AutoTrackingGroupFieldsPopup.class);

    private final Collection<HistoricalProcessAppFilter> filters;

    public AutoTrackingGroupFieldsPopup(Collection<HistoricalProcessAppFilter> filters)
    {
        super("Select Field", String.class);
        this.filters = filters;
    }

    protected void onOpen()
    {
        // The base popup opens first, and the job that fills it is scheduled only after that.
        super.onOpen();

        new TWServerJob<Map<String, List<String>>>("Populating fields")
        {
            protected Map<String, List<String>> doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return loadData();
            }

            protected void doUpdateUI(Map<String, List<String>> processAppsMap)
            {
                // The popup can be closed before the server call returns, and this check keeps
                // setContents away from a disposed shell.
                if (!AutoTrackingGroupFieldsPopup.this.getShell().isDisposed())
                {
                    setContents(processAppsMap, null);
                }
            }
        }.schedule();
    }

    public Map<String, List<String>> loadData() throws AlraNoException
    {
        // A fresh delegate is created on each call, and any AlraNoException goes to the caller,
        // here the job's server operation.
        return ClientServicesDelegateFactory.getInstance().newInstance().getAutoTrackingGroupFields(filters);
    }

    @Override
    protected Image getItemIcon(String item)
    {
        // The item text is ignored, so every field gets the same icon.
        return VARIABLE_IMAGE;
    }
}
