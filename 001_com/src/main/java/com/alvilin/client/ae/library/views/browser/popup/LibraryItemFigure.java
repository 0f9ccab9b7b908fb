/*
 * Renders one library item as a row: the name and type icon come from the base figure, with an
 * optional expander and an optional favorite star on the left. State names reaching
 * itemStateChanged drive the refreshes: "mouseover" and STATE_FAVORITE restyle the star, and
 * "expanded" syncs the expander with the tree list control. Pressing the star toggles the item's
 * favorite flag on the repository server node and then fires STATE_FAVORITE.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.draw2d.figures.ExpanderButtonFigure;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.TWThemeResources;

public class LibraryItemFigure extends NameFilteredFigure<TWLibraryItem>
{
	public static final String STATE_FAVORITE = "favorite";

	private static final Image FAVORITE_SELECTED = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SMARTFOLDER_CATEGORY_STAR_YELLOW);
	private static final Image FAVORITE_NONSELECTED = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_NOT_FAVORITE);
	/**
	 * Shift of the center label, in pixels, when a left figure is installed; the expander and the
	 * star both set the same 22.
	 */
	private static final int CENTER_FIGURE_X_OFFSET = 22;

	private FavoriteFigure favoriteFigure;
	private ExpanderButtonFigure expander;

	public LibraryItemFigure(TWLibraryItem item,boolean isFavoriteVisible, boolean expander)
	{
		super(item.getName(), item.getTypeImage());
		// Must come before building the star, whose constructor reads the item back through
		// getLibraryItem().
		setIdentifier(item);

		this.expander = new ExpanderButtonFigure()
        {
            @Override
            public void paintFigure(Graphics g)
            {
                // Paints the arrow twice: first in the background color one pixel lower, then in
                // the alternate text color in place; the second translate restores the origin.
                g.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
                g.translate(0, 1);
                super.paintFigure(g);
                g.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
                g.translate(0, -1);
                super.paintFigure(g);
            }
        };

		if (expander) {
		    this.expander = new ExpanderButtonFigure()
	        {
	            @Override
	            public void paintFigure(Graphics g)
	            {
	                g.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
	                g.translate(0, 1);
	                super.paintFigure(g);
	                g.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
	                g.translate(0, -1);
	                super.paintFigure(g);
	            }
	        };
			setLeftFigure(this.expander, false);
			setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
		}


		if (isFavoriteVisible)
		{
			// The star's constructor runs update() before favoriteFigure is assigned, so
			// isMouseOver() sees null at that point and uses only the base hover state.
			setLeftFigure(favoriteFigure = new FavoriteFigure(), true);
			setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
		}
	}

	@Override
	public void itemStateChanged(String state)
	{
		super.itemStateChanged(state);
		if ((favoriteFigure != null) && (state.equals("mouseover") || state.equals(STATE_FAVORITE)))
			favoriteFigure.update();

		// If we're dealing with an expander
		if ((expander != null) && (state.equals("expanded")))
		{
			expander.setExpanded(getTreeListControl().isItemExpanded(this));
		}
	}

	@Override
	public boolean isMouseOver()
	{
		// A pointer over the star counts as over the row, so the base class keeps the hover fill
		// while the pointer is there.
		return super.isMouseOver() || (favoriteFigure != null && favoriteFigure.isMouseOver());
	}

	public TWLibraryItem getLibraryItem()
	{
		return getIdentifier();
	}

	private class FavoriteFigure extends Label implements MouseMotionListener, MouseListener
	{
		private int alpha;
		private boolean mouseOver;

		public FavoriteFigure()
		{
			addMouseMotionListener(this);
			addMouseListener(this);
			update();
		}

		@Override
		protected void paintFigure(Graphics graphics)
		{
			graphics.setAlpha(alpha);
			super.paintFigure(graphics);
		}

		public void update()
		{
			// Priority order: a favorite shows the yellow star opaque; a pointer on the star shows
			// the plain star opaque; a pointer elsewhere on the row shows the plain star at alpha
			// 50 of 255; otherwise the star is hidden.
			if (getLibraryItem().isFavorite())
			{
				setVisible(true);
				setIcon(FAVORITE_SELECTED);
				setAlpha(255);
			}
			else if (mouseOver)
			{
				setVisible(true);
				setIcon(FAVORITE_NONSELECTED);
                setAlpha(255);
			}
			else if (LibraryItemFigure.this.isMouseOver())
			{
				setVisible(true);
				setIcon(FAVORITE_NONSELECTED);
				setAlpha(50);
			}
			else
			{
				setVisible(false);
			}
		}

		private void setAlpha(int i)
		{
			// Repaints only on a change, since alpha is used only in paintFigure.
			if (alpha != i)
			{
				alpha = i;
				repaint();
			}
		}

		public void mouseDoubleClicked(MouseEvent event)
		{
		}

		public void mousePressed(MouseEvent event)
		{
			// Flips the stored flag, then fires STATE_FAVORITE, the state itemStateChanged answers
			// by calling update() so the new icon shows.
			AlraNoLibraryModel.getRepositoryServerNode().setFavorite(getLibraryItem(), ! getLibraryItem().isFavorite());
			fireItemStateChanged(STATE_FAVORITE);
		}

		public void mouseReleased(MouseEvent event)
		{
		}

		public void mouseDragged(MouseEvent event)
		{
		}

		public void mouseEntered(MouseEvent event)
		{
			// The flag is set before update() so the opaque plain star is chosen; "mouseover" is
			// then the state on which itemStateChanged recomputes the row's hover fill.
			mouseOver = true;
			update();
			fireItemStateChanged("mouseover");
		}

		public void mouseExited(MouseEvent event)
		{
			mouseOver = false;
			update();
			fireItemStateChanged("mouseover");
		}

		public void mouseHover(MouseEvent event)
		{
		}

		public void mouseMoved(MouseEvent event)
		{
		}

		public boolean isMouseOver()
		{
			return mouseOver;
		}
	}
}
