/*
 * Shows the named snapshots from the SnapshotModel singleton as a vertical stack of row figures on
 * a draw2d canvas. The constructor registers the canvas as a model listener and removes it again
 * when the widget is disposed. rebuild fills the rows from the model. The create and modify
 * callbacks add or update single rows, finding them through snapshotFigureMap by snapshot ID. Each
 * row paints a hover highlight, plus a selection fill when its snapshot is the active, non-tip
 * versioning context. Releasing the mouse on a row makes that snapshot the repository's versioning
 * context.
 */
package com.alvilin.client.ae.library.views.history;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.SnapshotModel;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.schema.snapshotchangedata.SnapshotChangeDataDocument;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.SimpleVerticalLayout;

public class SnapshotList extends FigureCanvas implements SnapshotModel.SnapshotModelListener
{
	/**
	 * Lets snapshotModified find the existing row for an ID. rebuild and the callbacks put entries
	 * here, but nothing removes them, so an ID can still map to a row that rootFigure.removeAll
	 * has dropped.
	 */
	protected Map<ID<POType.Snapshot>, SnapshotFigure> snapshotFigureMap = 
			CollectionsFactory.newHashMap();
	Figure rootFigure;
	/**
	 * Loaded once when the class is initialized and shared by every row's paintFigure.
	 */
	static final Image icon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SNAPSHOT);
	
	/**
	 * Construct a new SnapshotList.
	 * @param parent
	 */
	public SnapshotList(final Composite parent)
	{
		super(parent);
		// The listener is registered on the singleton here, so the dispose listener below is what
		// stops the model from calling back into a disposed canvas.
		SnapshotModel.getInstance().addSnapshotModelListener(this);
		
		addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e)
			{
				SnapshotModel.getInstance().removeSnapshotModelListener(SnapshotList.this);
			}
			
		});
		
		setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
		// rootFigure is assigned inline. Rows report the width hint as their preferred width, so
		// the vertical layout stretches them across the canvas and no horizontal scroll bar is
		// needed.
		setContents(rootFigure = new Figure());
		rootFigure.setLayoutManager(new SimpleVerticalLayout());
		setHorizontalScrollBarVisibility(NEVER);

		// Runs last, because it needs rootFigure and its layout to exist.
		rebuild();
	}
	
	/**
	 * reset the state of this SnapshotList and rebuild it with whatever it finds in the
	 * SnapshotModel.
	 */
	private void rebuild()
	{
		List<Snapshot> snapshots = SnapshotModel.getInstance().getNamedSnapshots();
		// A null list leaves the current rows untouched. Otherwise every row is dropped and one
		// SnapshotFigure is made per snapshot, in the model's order.
		if (snapshots != null){
			rootFigure.removeAll();
			List<SnapshotFigure> figs = CollectionsFactory.transformCollection(snapshots, new CreateSnapshotFigureFunction());
			for(SnapshotFigure fig : figs){
				Snapshot snap = fig.getSnapshot();
				rootFigure.add(fig);
				snapshotFigureMap.put(snap.getId(), fig);
			}
			rootFigure.repaint();
		}
	}
	
	/**
	 * Unnamed snapshots never get a row. A named one goes to index 0, the top, without checking
	 * its sequence number against the other rows.
	 */
	public void newSnapshotCreated(Snapshot snapshot, SnapshotChangeDataDocument.SnapshotChangeData changeData)
	{
		if(snapshot.getName() == null)
		{
			// ignore
			return;
		}
		
		// Create figure for snapshot
		SnapshotFigure figure  = new SnapshotFigure(snapshot);
		rootFigure.add(figure, 0);
		
		// Put the snapshot in the map
		snapshotFigureMap.put(snapshot.getId(), figure);
		rootFigure.repaint();
	}

	/**
	 * Unnamed snapshots are skipped. An ID with no row yet gets a new row, placed so sequence
	 * numbers run downward. An ID that already has a row gets the new data and a relayout.
	 */
	public void snapshotModified(Snapshot snapshot, SnapshotChangeDataDocument.SnapshotChangeData changeData)
	{
		if(snapshot.getName() == null)
		{
			// ignore unnamed snapshots
			return;
		}

		// retrieve the old snapshot
		ID<POType.Snapshot> snapshotId = snapshot.getId();
		SnapshotFigure currentFigure = snapshotFigureMap.get(snapshotId);

		if(currentFigure == null)
		{
			//The snapshot is not in the map yet, so create its figure, put it
			//in the map and insert it before the first figure with a lower
			//sequence number.
			currentFigure = new SnapshotFigure(snapshot);
			snapshotFigureMap.put(snapshotId, currentFigure);
			@SuppressWarnings("unchecked")
            List<Figure> children = rootFigure.getChildren();
			boolean added = false;
			// Inserts before the first row with a strictly lower seqNum. Example: rows 9, 7, 4 and
			// a new 6 stop at index 2, giving 9, 7, 6, 4. A new 7 lands after the existing 7. A
			// new 2 finds no lower row and is appended.
			for(int i = 0; i < children.size(); i++)
			{
				Object child = children.get(i);
				if(child instanceof SnapshotFigure)
				{
					SnapshotFigure fig = (SnapshotFigure)child;
					if(fig.getSnapshot().getSeqNum() < snapshot.getSeqNum())
					{
						rootFigure.add(currentFigure, i);
						added = true;
						break;
					}
				}
			}
			if(!added)
			{
				rootFigure.add(currentFigure);
			}
			// The layout is run directly so a changed preferred size, such as an archived row
			// shrinking to zero, takes effect before the repaint.
			rootFigure.getLayoutManager().layout(rootFigure);
			rootFigure.repaint();
			return;
		}
		
		
		// update it in the map.
		currentFigure.setSnapshot(snapshot);
		rootFigure.getLayoutManager().layout(rootFigure);
		rootFigure.repaint();
	}

	/**
	 * Every reload replaces all rows through rebuild, instead of diffing them.
	 */
	public void snapshotsReloaded()
	{
		// XXX - could optimize this
		rebuild();
	}

	/**
	 * One row per snapshot. It listens to its own mouse events: enter and exit toggle the hover
	 * highlight, and release selects the snapshot.
	 */
	public class SnapshotFigure extends Figure implements MouseMotionListener, MouseListener
	{
		Snapshot snapshot;
		private boolean mouseEntered;
		
		public SnapshotFigure(Snapshot snap)
		{
			snapshot = snap;
			addMouseMotionListener(this);
			addMouseListener(this);
			setSize(50, 30);
		}

		/**
		 * The data is swapped at once. The invalidate is queued on the UI thread through
		 * Display.asyncExec, so it runs after the caller returns.
		 */
		public void setSnapshot(Snapshot newData)
		{
			snapshot = newData;
			Display.getDefault().asyncExec(new Runnable(){
				@UIThread
				public void run()
				{
					SnapshotFigure.this.invalidate();
				}
			});
		}

		/**
		 * Archived snapshots keep their row but ask for 0 x 0, so they take no space in the
		 * layout. Other rows ask for the width hint by 30 pixels.
		 */
		public Dimension getPreferredSize(int wHint, int hHint)
		{
			if(snapshot.getIsArchived())
			{
				return new Dimension(0, 0);
			}
			else
			{
				return new Dimension(wHint, 30);
			}
		}

		public Snapshot getSnapshot()
		{
			return snapshot;
		}

		protected void paintFigure(Graphics graphics)
		{
			super.paintFigure(graphics);

			// The hover fill comes first, so the active-snapshot fill below paints over it when
			// both apply.
			if(mouseEntered)
			{
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR));
				graphics.fillRectangle(bounds);
			}

			ID<POType.Snapshot> activeSnapshotId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getSnapshotId();
			boolean isTip = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().isTip();
			
			// A selection fill is drawn only when the versioning context is not at the tip and
			// names this row's snapshot.
			if(!isTip && (activeSnapshotId != null && activeSnapshotId.equals(snapshot.getId())))
			{
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_SELECTCOLOR));
				graphics.fillRectangle(bounds);				
			}

			
			// From here on, drawing coordinates are relative to the row's top-left corner.
			graphics.translate(bounds.x, bounds.y);
			
			String description = snapshot.getDescription();
			if( description != null )
			{
				description = description.trim();
				// Trimming turns a whitespace-only description into null, so it counts as no
				// description.
				if( description.length() == 0 )  // description may be only whitespace
				{
					description = null;
				}
			}
			
			graphics.drawImage(icon, 20, 6);
			
			graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
			graphics.setFont(TWThemeResources.defaultFontBold);
			
			// Without a description, the name drops 5 pixels, from y 2 to y 7. With one, the name
			// stays at y 2 and the italic description goes below it at y 13.
			graphics.drawText(snapshot.getName() == null ? "<unnamed>" : snapshot.getName(), 45, 2 + (description == null ? 5 : 0));

			
			if(description != null )
			{
				graphics.setFont(TWThemeResources.defaultFontItalics);
				graphics.setTextAntialias(SWT.ON);
				graphics.drawText(description, 45, 13);
			}

		}

		public void mouseDragged(MouseEvent me){}

		public void mouseEntered(MouseEvent me)
		{
			mouseEntered = true;
			repaint(); 

		}

		public void mouseExited(MouseEvent me)
		{
			mouseEntered = false;
			repaint();
		}

		public void mouseHover(MouseEvent me) {}

		public void mouseMoved(MouseEvent me) {}

		public void mouseDoubleClicked(MouseEvent me) {}

		public void mousePressed(MouseEvent me)  {}

		/**
		 * paintFigure reads the same versioning context, so after this call the selection fill
		 * moves to this row on its next paint.
		 */
		public void mouseReleased(MouseEvent me)
		{
			AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forSnapshot(snapshot.getId()));
		}
	}

	/**
	 * Used by rebuild with CollectionsFactory.transformCollection to turn each snapshot into a
	 * row.
	 */
	public class CreateSnapshotFigureFunction implements UnaryFunction<Snapshot, SnapshotFigure, AlraNoRuntimeException>
	{

		public SnapshotFigure execute(final Snapshot arg0) throws AlraNoRuntimeException
		{
			return new SnapshotFigure(arg0);
		}

	}
}
