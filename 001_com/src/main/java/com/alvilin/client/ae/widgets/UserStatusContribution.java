/*
 * Shows the clients active on the repository server as a toolbar strip of user badges, each an
 * icon plus a name cut to fit, on a rounded two-tone background. The state is first filled from
 * the server's branch activity summary and then kept current by userStatusChanged callbacks. The
 * users map (in insertion order) and currentWidth are shared by sizing, painting and click
 * testing, and each of these walks the figures left to right with PADDING between them. A click on
 * a badge opens a popup with that client's activity and recent saves.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.SnapshotModel;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.UserStatusListener;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.UserIconRegistry;

public class UserStatusContribution
	extends WorkbenchWindowControlContribution
	implements PaintListener, MouseListener, UserStatusListener
{
	private Canvas canvas;
	/**
	 * Keyed by client UUID; insertion order is the left-to-right drawing order that mouseDown
	 * relies on to map an x coordinate back to a figure.
	 */
	private Map<String, UserFigure> users = new LinkedHashMap<String, UserFigure>();

	private static final int	MAX_WIDTH		= 300;
	public static final int	HEIGHT			= 18;
	public static final int	PADDING			= 5;
	public static int	MAX_USER_WIDTH		= 100;
	public static int	ICON_PADDING		= 3;

	private static final Color top	= new Color(null, 113, 125, 136);
	private static final Color bottom	= new Color(null, 82, 98, 114);

	/**
	 * A leading PADDING plus each shown figure's width and trailing PADDING; figures 60 and 40
	 * wide give 5+65+45 = 115.
	 */
	private int currentWidth;

	public UserStatusContribution()
	{
		initState();
		AlraNoLibraryModel.getRepositoryServerNode().addUserStatusListener(this);
		redrawCanvas();
	}

	private void initState()
	{
		BranchActivitySummary bas = AlraNoLibraryModel.getRepositoryServerNode().getBranchActivitySummary();
		if(users.size() > 0)
		{
			users.clear();
		}
		currentWidth = PADDING;

		if(bas != null)
		{
			for(ClientActivitySummary cas : bas.getAllClientActivities())
			{
				UserFigure uf = new UserFigure(cas);
				// The first figure that would push past MAX_WIDTH ends the loop, so later clients
				// are dropped even if they are narrower.
				if(currentWidth + uf.getWidth() + PADDING > MAX_WIDTH)
				{
					break;
				}
				users.put(cas.getClientUUID(), uf);
				currentWidth += uf.getWidth() + PADDING;
			}
		}
	}

	private void redrawCanvas()
	{
		// asyncExec runs the redraw later on the UI thread, so callers need not be on it.
		Display.getDefault().asyncExec(new Runnable(){
			public @UIThread void run()
			{
				if(!canvas.isDisposed())
				{
					canvas.redraw();
				}
			}
		});
	}

	@Override
	protected Control createControl(Composite parent)
	{
		canvas = new Canvas(parent, SWT.NONE)
		{
			@Override
			public Point computeSize(int whint, int hhint, boolean changed)
			{
				// Ignores the hints so the toolbar gets currentWidth by HEIGHT and changes size as
				// users come and go.
				return super.computeSize(currentWidth, HEIGHT, changed);
			}
		};
		canvas.addPaintListener(this);

		canvas.setSize(currentWidth, HEIGHT + 2);
		canvas.addMouseListener(this);
		return canvas;
	}

	public void mouseDown(MouseEvent me)
	{
		UserFigure clickedUser = null;
		// Each figure claims x values up to its right edge, including the gap before it. With
		// widths 60 and 40, x=30 gives the first (edge 65), x=67 the second (edge 110), and x=115
		// none.
		int nextGreaterBorder = PADDING;
		int xClicked = me.x;
		for(UserFigure userFigure : users.values())
		{
			nextGreaterBorder += userFigure.getWidth();
			if(xClicked < nextGreaterBorder)
			{
				clickedUser = userFigure;
				break;
			}
			nextGreaterBorder += PADDING;
		}
		if(clickedUser == null)
		{
			return; //User was clicked in a place with no user figure
		}
		// nextGreaterBorder is now the figure's right edge, so this x is one PADDING left of the
		// figure's start; toDisplay then turns it into screen coordinates for the popup.
		Point popupPoint = new Point(nextGreaterBorder - clickedUser.width -PADDING, canvas.getBounds().y);
		Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		popupPoint = canvas.toDisplay(popupPoint);
		ClientActivitySummary cas = AlraNoLibraryModel.getRepositoryServerNode().getClientActivitySummary(clickedUser.getClientUUID());

		UserStatusPopupShell popup = new UserStatusPopupShell(
				parentShell,
				cas,
				SnapshotModel.getInstance().getRecentSaves(cas.getUserId()),
				popupPoint);

		popup.open();
	}

	public void mouseUp(MouseEvent e) {}
	public void mouseDoubleClick(MouseEvent e) {}

	@Override
	public void dispose()
	{
		AlraNoLibraryModel.getRepositoryServerNode().removeUserStatusListener(this);
		super.dispose();
	}

	public void paintControl(PaintEvent e)
	{
		if(users.size() == 0)
			return;
		Rectangle canvBounds = canvas.getBounds();
		GC g = e.gc;
		g.setAntialias(SWT.ON);
		g.setTextAntialias(SWT.ON);

		// The background is drawn currentWidth wide, not canvas-wide, inset by one pixel at top
		// and bottom.
		Rectangle b = new Rectangle(0, 1, canvBounds.width - 1, canvBounds.height - 2);

		g.setBackground(top);
		g.fillRoundRectangle(b.x, b.y, currentWidth, b.height, HEIGHT, HEIGHT);

		g.setBackground(bottom);
		// The darker lower half skips HEIGHT/2 at each end; the two quarter arcs (180-270 and
		// 270-360 degrees) fill those rounded bottom corners.
		g.fillRectangle(b.x + HEIGHT / 2, b.y + b.height / 2, currentWidth - HEIGHT, b.height / 2);

		g.fillArc(b.x, b.y, HEIGHT, HEIGHT, 180, 90);
		g.fillArc(b.x + currentWidth - HEIGHT, b.y, HEIGHT, HEIGHT, 270, 90);

		// Same layout as mouseDown: figures 60 and 40 wide start at 5 and 70.
		int offset = 0;
		for(UserFigure uf : users.values())
		{
			offset += PADDING;
			uf.paintFigure(g, offset);
			offset += uf.getWidth();
		}

	}

	public void userStatusChanged(BranchActivitySummary bas)
	{
		// Removes figures whose client is gone and subtracts their width, then appends new clients
		// at the end, so existing badges keep their order; no MAX_WIDTH cap applies here.
		Iterator<Map.Entry<String, UserFigure>> it = users.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, UserFigure> entry = it.next();
			if(bas.getClientActivity(entry.getKey()) == null)
			{
				it.remove();
				currentWidth -= entry.getValue().getWidth() + PADDING;
			}
		}
		for(ClientActivitySummary cas : bas.getAllClientActivities())
		{
			if(!users.containsKey(cas.getClientUUID()))
			{
				UserFigure uf = new UserFigure(cas);
				users.put(cas.getClientUUID(), uf);
				currentWidth += uf.getWidth() + PADDING;
			}
		}
		redrawCanvas();
		// Lets the parent contribution manager refresh so the toolbar picks up the new
		// computeSize.
		getParent().update(true);
	}

	private static class UserFigure
	{
		private String clientUUID;
		private String userName;
		private String limitedUserName;
		@SuppressWarnings("unused")
		private ID<POType.User> userId;
		private Image icon;

		private int width;

		public UserFigure(ClientActivitySummary cas)
		{
			clientUUID = cas.getClientUUID();
			userId = cas.getUserId();
			userName = AlraNoLibraryModel.getRepositoryServerNode().getUserName(userId);
			icon = UserIconRegistry.getUserIcon(clientUUID);

			int iconWidth = icon.getBounds().width;

			// The name is cut so icon, gap and text fit MAX_USER_WIDTH, and the width is measured
			// from the cut text, not the full name.
			limitedUserName =
				PaintUtils.getLargestSubstringConfinedTo(
						userName,
						TWThemeResources.defaultFontBold,
						MAX_USER_WIDTH - iconWidth - ICON_PADDING);

			setWidth(iconWidth + ICON_PADDING +
				FigureUtilities.getTextWidth(limitedUserName, TWThemeResources.defaultFontBold));
		}

		protected void paintFigure(GC g, int offset)
		{
			g.setAlpha(0xFF);
			g.drawImage(icon, offset, 2);
			g.setForeground(ColorConstants.white);
			g.setFont(TWThemeResources.defaultFontBold);
			int iconWidth = icon.getBounds().width;
			// Text starts ICON_PADDING past the icon's right edge, matching the width computed in
			// the constructor.
			g.drawString(limitedUserName, offset + iconWidth + ICON_PADDING, 2, true);
		}
		private void setWidth(int i)
		{
			this.width = i;
		}
		public int getWidth()
		{
			return width;
		}
		public String getClientUUID()
		{
			return clientUUID;
		}
	}

}
