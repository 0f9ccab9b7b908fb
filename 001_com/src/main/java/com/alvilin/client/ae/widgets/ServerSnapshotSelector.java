/*
 * A draw2d toolbar figure that paints two rounded selector boxes side by side: one naming the
 * current debug server and one naming the library snapshot, or "All versions" when the tip is
 * viewed. A mouse press on either box schedules a server job that fetches servers or named
 * snapshots, then opens a dropdown anchored under that box. The displayed server, snapshot and tip
 * state are kept current by listeners the constructor registers for debug-server changes, library
 * connection and perspective activation, and removeNotify unregisters them. While the active
 * perspective id starts with the optimizer id, the snapshot box is neither painted nor clickable.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.DebugServerChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.ToolbarUtils;

/**
 * Registers itself as its own mouse, debug-server, library and perspective listener, so one
 * instance receives every event it reacts to.
 */
public class ServerSnapshotSelector extends Figure implements MouseListener, DebugServerChangeListener, AlraNoLibraryListener, IPerspectiveListener
{
    private static final Logger logger = Logger.getLogger(ServerSnapshotSelector.class);
    /**
     * Replaced on each debugServerChanged; when null the server box shows the generic server icon
     * and an empty label.
     */
    private ServerNode currentServer;
    /**
     * Stays null if the constructor lookup fails; the server box is painted and clickable only
     * while this list is non-empty.
     */
    private List<Server> allServers = null;
    /**
     * Root toolbar canvas, used to convert popup anchor points into display coordinates.
     */
    private Canvas canvas = null;
    /**
     * Total width is server box plus spacer plus snapshot box: 200 + 10 + 200 = 410.
     */
    private static final int WIDTH = 410;
    protected static final int SERVER_WIDTH = 200;
    protected static final int SNAPSHOT_WIDTH = 200;
    private static final int SPACER_WIDTH = 10;
    private static final int HEIGHT = 30;
    private static final int ARC_SIZE = 6;
    /**
     * Images are looked up once per class and shared by all instances and by the static getters
     * below.
     */
    private static final Image repositoryIcon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_REPOSITORY_ICON);
    private static final Image serverIcon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SERVER_ICON);
    private static final Image snapshotIcon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SNAPSHOT_ICON);
    private static final Image snapshotIconDark = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SNAPSHOT_ICON_DARK);
    /**
     * Holds the most recently fetched snapshot list, with archived entries already removed.
     */
    private List<Snapshot> availableSnapshots;
    private Snapshot currentSnapshot;
    /**
     * When true the snapshot box shows the fixed "All versions" text and dark styling, whatever
     * currentSnapshot holds.
     */
    private boolean viewingTip;
    protected static final String viewingTipText = "All versions";
    /**
     * Matched as a prefix, so any perspective id beginning with this string counts as the
     * optimizer.
     */
    protected static final String OPTIMIZER_PERSPECTIVE_ID = "alrano.ae.process-analyzer";

    public ServerSnapshotSelector()
    {
        canvas = ToolbarUtils.getRootCanvas();
        currentServer = AlraNoLibraryModel.getDebugServerNode();
        // Snapshot state is loaded now only when the repository is connected; otherwise it stays
        // unset until libraryChanged reports LIBRARY_CONNECTED.
        if (AlraNoLibraryModel.getRepositoryServerNode().getRepositoryStatus() == RepositoryServerNode.STATUS_CONNECTED)
        {
            updateSnapshotStatus();
        }
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
        AlraNoLibraryModel.addDebugServerChangeListener(this);
        addMouseListener(this);
        try
        {
            // On failure the error is only logged and allServers stays null, so the server box is
            // not drawn and its clicks are ignored for the life of this figure.
            allServers = ServerFactory.getInstance().findServersWithOfflineStatus(false);
        }
        catch (AlraNoException e)
        {
            logger.error(e);
        }
    }

    /**
     * Undoes each of the four registrations made in the constructor so the listeners do not keep
     * this figure reachable after removal.
     */
    @Override
    public void removeNotify()
    {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().removePerspectiveListener(this);
        AlraNoLibraryModel.removeDebugServerChangeListener(this);
        AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
        removeMouseListener(this);
    }

    /**
     * Size is fixed and the hints are ignored.
     */
    public Dimension getPreferredSize(int wHint, int hHint)
    {
        return new Dimension(WIDTH, HEIGHT);
    }

    protected void paintFigure(Graphics graphics)
    {
        graphics.setAntialias(SWT.ON);
        int iconWidth = 29;
        int dropdownWidth = 30;
        // Label space left between icon and dropdown arrow: 200 - 29 - 30 = 141 pixels, shared by
        // both boxes.
        int textWidth = SERVER_WIDTH - iconWidth - dropdownWidth;

        if (allServers != null && allServers.size() > 0)
        {
            drawServerSelector(graphics, iconWidth, textWidth);
        }

        if (!inOptimizerPerspective())
        {
            drawSnapshotSelector(graphics, iconWidth, textWidth);
        }

    }

    private boolean inOptimizerPerspective()
    {
        // Reads the active page's perspective on each call, so the result follows perspective
        // switches without cached state.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().startsWith(OPTIMIZER_PERSPECTIVE_ID);
    }

    private void drawSnapshotSelector(Graphics graphics, int iconWidth, int textWidth)
    {
        // draw snapshot selector
        Rectangle snapshotBounds = new Rectangle(bounds.x + SERVER_WIDTH + SPACER_WIDTH, bounds.y,
                                                    SNAPSHOT_WIDTH - 1, HEIGHT - 1);
        // A pinned snapshot gets the warning look: rounded light top half, rounded medium bottom
        // half, and a vertical light-to-medium gradient over the middle third covering the seam.
        // With HEIGHT 30 the bands are y..y+15, y+15..y+30 and y+10..y+20.
        if (!viewingTip && currentSnapshot!=null){
            Rectangle top = new Rectangle(snapshotBounds.x, bounds.y, SNAPSHOT_WIDTH - 1, HEIGHT/2);
            Rectangle middle = new Rectangle(snapshotBounds.x, bounds.y + HEIGHT/3, SNAPSHOT_WIDTH - 1, HEIGHT/3);
            Rectangle bottom = new Rectangle(snapshotBounds.x, bounds.y + HEIGHT/2, SNAPSHOT_WIDTH - 1, HEIGHT/2);
            graphics.setAntialias(SWT.ON);
            graphics.setAlpha(255);
            graphics.setBackgroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_LIGHT);
            graphics.fillRoundRectangle(top, ARC_SIZE, ARC_SIZE);
            graphics.setForegroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_LIGHT);
            graphics.setBackgroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_MEDIUM);
            graphics.fillRoundRectangle(bottom, ARC_SIZE, ARC_SIZE);
            graphics.fillGradient(middle, true);
        }
        else{
            // Tip view, or no snapshot loaded, uses the same translucent black fill as the server
            // box.
            graphics.setAlpha(150);
            graphics.setBackgroundColor(ColorConstants.black);
            graphics.fillRoundRectangle(snapshotBounds, ARC_SIZE, ARC_SIZE);
        }
        // Outline is drawn translucent, then alpha is reset to 255 so icon and text paint opaque.
        graphics.setAlpha(150);
        graphics.setForegroundColor(ColorConstants.white);
        graphics.drawRoundRectangle(snapshotBounds, ARC_SIZE, ARC_SIZE);
        graphics.setAlpha(255);

        // The light icon pairs with the dark fill and the dark icon with the warning fill,
        // matching the backgrounds chosen above.
        if (viewingTip)
        {
            graphics.drawImage(snapshotIcon, snapshotBounds.x + 7, bounds.y + HEIGHT/2
                                                                    - snapshotIcon.getBounds().height/2);
        }
        else
        {
            graphics.drawImage(snapshotIconDark, snapshotBounds.x + 7, bounds.y + HEIGHT/2
                                                               - snapshotIconDark.getBounds().height/2);
        }

        String text;

        if (viewingTip)
        {
            text = viewingTipText;
        }
        else if (currentSnapshot != null)
        {
            text = currentSnapshot.getName();
        }
        else
        {
            text = "";
        }

        graphics.setFont(TWThemeResources.bigFontBold);
        // Text colour must contrast with the fill: black on the warning gradient, white on the
        // dark fill.
        if (!viewingTip && currentSnapshot != null){
            graphics.setForegroundColor(ColorConstants.black);
        }
        else {
            graphics.setForegroundColor(ColorConstants.white);
        }

        // Measured before truncation; only the height is used, to centre the text vertically in
        // the 30 pixel box.
        Dimension size = FigureUtilities.getTextExtents(text, TWThemeResources.bigFontBold);
        // Cuts the label so it fits the 141 pixel text area.
        text =  PaintUtils.getLargestSubstringConfinedTo(text, TWThemeResources.bigFontBold, textWidth);
        graphics.setTextAntialias(SWT.ON);
        // Text begins after the server box, spacer and icon: bounds.x + 200 + 10 + 29 = bounds.x +
        // 239.
        graphics.drawText(text, bounds.x + SERVER_WIDTH + SPACER_WIDTH + iconWidth, bounds.y + HEIGHT/2- size.height/2);

        // Moves the origin to the arrow area (bounds.x + 380, bounds.y + 3) so the triangle can
        // use fixed local points.
        graphics.translate(bounds.x + SERVER_WIDTH + SPACER_WIDTH + iconWidth + textWidth, bounds.y + 3);
        if (!viewingTip && currentSnapshot != null){
            graphics.setBackgroundColor(ColorConstants.black);
        }
        else {
            graphics.setBackgroundColor(ColorConstants.white);
        }
        // Points (10,11), (20,11), (15,17) form a small downward-pointing triangle.
        graphics.fillPolygon(new int[] {10, 11, 20, 11, 15, 17});
        // Translation is cumulative, so it is reversed exactly; otherwise later painting would be
        // offset.
        graphics.translate(-(bounds.x + SERVER_WIDTH + SPACER_WIDTH + iconWidth + textWidth), -(bounds.y + 3));

    }


    private void drawServerSelector(Graphics graphics, int iconWidth, int textWidth)
    {
        Rectangle serverBounds = new Rectangle(bounds.x, bounds.y, SERVER_WIDTH - 1, HEIGHT - 1);
        graphics.setAlpha(150);
        graphics.setBackgroundColor(ColorConstants.black);
        graphics.fillRoundRectangle(serverBounds, ARC_SIZE, ARC_SIZE);
        graphics.setForegroundColor(ColorConstants.white);
        graphics.drawRoundRectangle(serverBounds, ARC_SIZE, ARC_SIZE);
        graphics.setAlpha(255);

        // A null or non-repository server both fall through to the generic server icon.
        if (currentServer instanceof RepositoryServerNode)
        {
            graphics.drawImage(repositoryIcon, bounds.x + 7, bounds.y + HEIGHT/2- repositoryIcon.getBounds().height/2);
        }
        else
        {
            graphics.drawImage(serverIcon, bounds.x + 7, bounds.y + HEIGHT/2- serverIcon.getBounds().height/2);
        }

        String text;
        if (currentServer != null)
        {
            text = currentServer.getServerName();
        }
        else
        {
            text = "";
        }

        graphics.setFont(TWThemeResources.bigFontBold);
        graphics.setForegroundColor(ColorConstants.white);
        Dimension size = FigureUtilities.getTextExtents(text, TWThemeResources.bigFontBold);
        text =  PaintUtils.getLargestSubstringConfinedTo(text, TWThemeResources.bigFontBold, textWidth);
        graphics.setTextAntialias(SWT.ON);
        graphics.drawText(text, bounds.x + iconWidth, bounds.y + HEIGHT/2- size.height/2);

        // Arrow origin for the server box is bounds.x + 141 + 29 = bounds.x + 170.
        graphics.translate(bounds.x + textWidth + iconWidth, bounds.y + 3);
        graphics.setBackgroundColor(ColorConstants.white);
        graphics.fillPolygon(new int[] {10, 11, 20, 11, 15, 17});
        graphics.translate(-(bounds.x + textWidth + iconWidth), -(bounds.y + 3));
    }

    public void mouseDoubleClicked(MouseEvent me)
    {
        // no-op        
    }

    public void mousePressed(MouseEvent me)
    {
        // Coordinates are made relative to the figure. Server clicks need x < 200; snapshot clicks
        // need 210 < x < 410, so a press at x = 205 in the spacer does nothing.
        int xCoord = me.x - bounds.x;
        if (xCoord < SERVER_WIDTH && allServers != null && allServers.size() > 0)
        {
            showServerDropdown();
        }
        else if (xCoord > SERVER_WIDTH + SPACER_WIDTH && xCoord < WIDTH && !inOptimizerPerspective())
        {
           showSnapshotDropdown();
        }
    }

    private void showSnapshotDropdown()
    {
        new TWServerJob<List<Snapshot>>("Get named snapshots")
        {
            // Reads the branch from the repository node's versioning context but asks the debug
            // server node for its snapshots on that branch.
            protected List<Snapshot> doServerOperation(IProgressMonitor monitor) throws Exception
            {
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                return AlraNoLibraryModel.getDebugServerNode().getAvailableSnapshots(context.getBranchId());
            }

            protected void doUpdateUI(List<Snapshot> serverOperationObject)
            {
                // Archived snapshots are filtered in place before the list is stored and handed to
                // the dropdown.
                removeArchivedSnapshots(serverOperationObject);
                availableSnapshots = serverOperationObject;
                SnapshotSelectorDropdown ssd = new SnapshotSelectorDropdown(ServerSnapshotSelector.this, availableSnapshots);
                Rectangle popupBounds = ServerSnapshotSelector.this.getBounds().getCopy();
                // Shifts the anchor 210 pixels right so the popup sits under the snapshot box
                // rather than the server box.
                popupBounds.setLocation(popupBounds.getLocation().x + SERVER_WIDTH + SPACER_WIDTH, popupBounds.getLocation().y);
                translateFromParent(popupBounds);
                // Anchor is the bottom-left corner of the box, converted to display coordinates,
                // so the popup opens just below it.
                ssd.open(canvas.toDisplay(new Point(popupBounds.x, popupBounds.y + popupBounds.height)));
            }
        }.schedule();
    }

    private void showServerDropdown()
    {
        new TWServerJob<List<Server>>("Get available servers")
        {
            protected List<Server> doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return ServerFactory.getInstance().findServersWithOfflineStatus(false);
            }

            protected void doUpdateUI(List<Server> serverOperationObject)
            {
                // The stored list is replaced by the fresh result; if it comes back empty no popup
                // opens and later paints skip the server box.
                allServers = serverOperationObject;
                if (allServers != null && allServers.size() > 0)
                {
                    ServerSelectorDropdown ssd = new ServerSelectorDropdown(ServerSnapshotSelector.this, allServers);
                    Rectangle popupBounds = ServerSnapshotSelector.this.getBounds().getCopy();
                    translateFromParent(popupBounds);
                    ssd.open(canvas.toDisplay(new Point(popupBounds.x, popupBounds.y + popupBounds.height)));
                }
            }
        }.schedule();
    }

    /**
     * Called only once the repository reports connected, from the constructor or from
     * libraryChanged.
     */
    private void updateSnapshotStatus()
    {
        VersioningContext currentContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        viewingTip = currentContext.isTip();
        try
        {
            // Loads the snapshot by the context's snapshot id regardless of the tip flag.
            currentSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(currentContext.getSnapshotId());
        }
        catch (AlraNoException e)
        {
            // Lookup failure is rethrown unchecked, so the constructor or libraryChanged call
            // fails with it.
            throw new RuntimeException("Could not load current snapshot", e);
        }
    }

    private void removeArchivedSnapshots(List<Snapshot> snapshots){
        // Removal goes through the iterator so the list can shrink during traversal; the list
        // passed in must support removal.
        for (ListIterator<Snapshot> iterator = snapshots.listIterator(); iterator.hasNext();)
        {
            Snapshot snapshot = iterator.next();
            if(snapshot.getIsArchived()){
                iterator.remove();
            }
        }
    }
    public void mouseReleased(MouseEvent me)
    {
       //no-op
    }

    /**
     * {@inheritDoc}
     */
    public void debugServerChanged(ServerNode newServer)
    {
        // Repaint is needed because the server label and icon are drawn from this field.
        currentServer = newServer;
        repaint();
    }

    public ServerNode getCurrentServer()
    {
        return currentServer;
    }

    public Snapshot getCurrentSnapshot()
    {
        return currentSnapshot;
    }

    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
    {
        // On any perspective other than the process inspector or optimizer, a non-repository debug
        // server is reset to the local one; a repository debug server is left alone.
        if (!perspective.getId().equals(BPDProcessInspectorPerspective.PERSPECTIVE_ID) &&
                !perspective.getId().startsWith(OPTIMIZER_PERSPECTIVE_ID) &&
                !(AlraNoLibraryModel.getDebugServerNode() instanceof RepositoryServerNode))
        {
            AlraNoLibraryModel.setLocalDebugServerNode();
        }

        // Entering the process inspector with a non-repository debug server re-applies that same
        // server with the flag set to true.
        if(perspective.getId().equals(BPDProcessInspectorPerspective.PERSPECTIVE_ID) && !(AlraNoLibraryModel.getDebugServerNode() instanceof RepositoryServerNode))
        {
            try
            {
                AlraNoLibraryModel.setDebugServerNode(AlraNoLibraryModel.getDebugServerNode().getServer(), true);
            }
            catch (ServiceLocatorException e)
            {
                // If re-applying fails, the selection falls back to the local debug server and the
                // error is logged.
                AlraNoLibraryModel.setLocalDebugServerNode();
                logger.error("Error setting debug server node", e);
            }
        }
    }

    public void perspectiveChanged(IWorkbenchPage page,
                                   IPerspectiveDescriptor perspective, String changeId)
    {
        //no-op
    }

    public void libraryChanged(int change, TWLibraryItem item)
    {
        // Only LIBRARY_CONNECTED reloads snapshot state and repaints; other library changes are
        // ignored.
        if (change == LIBRARY_CONNECTED)
        {
            updateSnapshotStatus();
            repaint();
        }
    }

    /**
     * Exposes the shared class images; the dark snapshot icon has no getter.
     */
    public static Image getRepositoryIcon()
    {
        return repositoryIcon;
    }

    public static Image getServerIcon()
    {
        return serverIcon;
    }

    public static Image getSnapshotIcon()
    {
        return snapshotIcon;
    }



}
