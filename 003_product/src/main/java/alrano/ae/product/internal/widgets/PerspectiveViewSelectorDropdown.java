/*
 * Builds a borderless popup shell holding a draw2d canvas, with one item figure per perspective
 * view entry stacked vertically. The constructor must run first; open then sizes the shell from
 * the content's preferred height, places it just above the parent canvas, and installs
 * display-wide mouse and key filters. The highlighted row is held in selectedItem, which hovering
 * and the arrow keys move by repainting the old and new rows. A press or Enter passes that row's
 * perspective id to PerspectiveModel and disposes the shell, as do a click outside the shell and
 * Escape. The shell's dispose listener removes both filters, so they last exactly as long as the
 * popup.
 */
package alrano.ae.product.internal.widgets;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;
import alrano.ae.product.util.PerspectiveModel;
import alrano.ae.product.util.SimpleVerticalLayout;

/**
 *  This is the popup menu that contains the list of perspective views.
 */
public class PerspectiveViewSelectorDropdown
{
	private Shell shell;

	private FigureCanvas root;

	private Figure rootFigure;
	
	private PerspectiveViewItemFigure selectedItem;
	private List<PerspectiveModel.PerspectiveViewItem> perspectiveViews;

	private PerspectiveViewSelector selector;

    public PerspectiveViewSelectorDropdown(PerspectiveViewSelector selector, 
    		List<PerspectiveModel.PerspectiveViewItem> perspectives)
	{
		this.perspectiveViews = perspectives;
		this.selector = selector;
		// The popup is parented to the workbench's active shell, and NO_TRIM drops the title bar
		// and border; the 140x500 size is provisional, since open replaces the height.
		shell = new Shell(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.NO_TRIM | SWT.DOUBLE_BUFFERED);
		FillLayout fillLayout = new FillLayout();
		// The one-pixel margin leaves a thin strip of the shell's BACKGROUND colour visible around
		// the canvas as a frame.
		fillLayout.marginHeight = 1;
		fillLayout.marginWidth = 1;
		shell.setLayout(fillLayout);
		shell.setSize(140, 500);
		shell.setBackground(TWThemeResources.getInstance().color(ThemeColor.BACKGROUND));

		root = new FigureCanvas(shell, SWT.DOUBLE_BUFFERED);
		// A vertical scroll bar appears only once the content is taller than the shell; horizontal
		// scrolling is never needed because every row is a fixed 120 wide.
		root.setVerticalScrollBarVisibility(FigureCanvas.AUTOMATIC);
		root.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);

		rootFigure = new Figure() {
			protected void paintFigure(Graphics graphics) {
				// Translating by the figure's own origin lets the fill below use local coordinates
				// starting at 0,0.
				graphics.translate(bounds.x, bounds.y);
				graphics.setAntialias(SWT.ON);

				graphics.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.PART_PERSPECTIVE_DROPDOWN_BG));
				graphics.fillRectangle(new Rectangle(0, 0, bounds.width, bounds.height));
			}
		};
		rootFigure.setLayoutManager(new SimpleVerticalLayout());
		rootFigure.setBorder(new MarginBorder(5));
		root.setContents(rootFigure);
		// Rows are added before invalidate so the next preferred-size query made by open includes
		// them.
		fillItems();

		rootFigure.invalidate();
		rootFigure.repaint();
	}

	public void open(Canvas parent)
	{
		Dimension dim = rootFigure.getPreferredSize();
		
		// The filters are installed here rather than in the constructor, so they only become
		// active once the popup is actually shown.
		addGlobalHooks();
		
		Point pos = parent.toDisplay(0,0);
		// The height is capped: a preferred height above 400 gives a fixed 420 with scrolling, and
		// otherwise 15 pixels are added, e.g. 100 becomes 115.
		shell.setSize(140, dim.height > 400 ? 420 : dim.height + 15);
		// Shifting up by the shell height minus 2 makes the popup open upward, with its bottom
		// overlapping the parent's top by two pixels; a parent at display y 600 with a 115-high
		// shell gives y 487.
		pos.y -= shell.getSize().y - 2;
		shell.setLocation(pos);
		shell.open();
	}

	public void dispose()
	{
		// The guard lets dispose be reached more than once, for example from doSelect and again
		// from an outside click, without touching a disposed shell.
		if (!shell.isDisposed())
			shell.dispose();
	}
	
	private void addGlobalHooks() 
	{
		// Detect clicks outside the drop down
		Listener mouseClickHook = new Listener() {
	        public void handleEvent(Event mouseEvent) {

	            // The filter sees every mouse-down in the display; only Control widgets can
	            // convert their local event coordinates with toDisplay.
	            if (mouseEvent.widget instanceof Control) {

	                // Find out where the event occurred
	                Point mouseLocation = 
	                	((Control)mouseEvent.widget).toDisplay(mouseEvent.x, mouseEvent.y);

	                org.eclipse.swt.graphics.Rectangle bounds = shell.getBounds();    

	                // Shell bounds are in display coordinates, so the click point is compared
	                // against them in the same space.
	                if (!bounds.contains(mouseLocation)) {

	                    // Click was outside the dropdown -> Dispose the dropdown
	                	dispose();
	                }
	            }       
	        }
	    };
	    
	    // Detect key presses;
	    Listener keyClickHook = new Listener() {
            public void handleEvent(Event e) 
            {
            	// Key event happened
            	System.out.println("Global Key Event :: " + e.character);
            	// Enter does nothing until a row has been highlighted by hover or arrow key.
            	if ((e.keyCode == SWT.CR || e.keyCode == SWT.LF) && selectedItem != null)
            	{
            		// The enter key - doSelect
            		doSelect();
            	}
            	if (e.keyCode == SWT.ESC)
            	{
            		// Escape key - dispose of the dialog
            		dispose();
            	}
            	
            	if (e.keyCode == SWT.ARROW_UP) 
            	{
            		// Up wraps around: with no selection, or from the first row, it moves to the
            		// last. With three rows and index 0 selected, i is -1, so idx stays 2.
            		int idx = rootFigure.getChildren().size()-1;
            		if (selectedItem != null)
            		{
            			int i = rootFigure.getChildren().indexOf(selectedItem) - 1;
            			if (i >= 0)
            				idx = i;
            		}
            		updateSelected((PerspectiveViewItemFigure) rootFigure.getChildren().get(idx));
            	}
            	
            	if (e.keyCode == SWT.ARROW_DOWN) 
            	{
            		// Down wraps the other way: from the last row, i equals the size and idx stays
            		// 0.
            		int idx = 0;
            		if (selectedItem != null)
            		{
            			int i = rootFigure.getChildren().indexOf(selectedItem) + 1;
            			if (i < rootFigure.getChildren().size())
            				idx = i;
            		}
            		updateSelected((PerspectiveViewItemFigure) rootFigure.getChildren().get(idx));
            	}
           }   
        };        

        Display display = shell.getDisplay();
        display.addFilter (SWT.MouseDown, mouseClickHook);
        display.addFilter (SWT.KeyDown, keyClickHook);
		// Removing the filters on dispose stops them firing against a disposed shell and releases
		// the listeners held by the display.
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent disposeEvent)
			{
				display.removeFilter(SWT.MouseDown, mouseClickHook); 
				display.removeFilter(SWT.KeyDown, keyClickHook); 
			}
		});
	}
	
	/**
	 * Expects selectedItem to be set. The chosen id goes to the shared model, which handles the
	 * actual perspective switch, before the popup closes.
	 */
	protected void doSelect()
	{
		PerspectiveModel.PerspectiveViewItem item = selectedItem.getPerspectiveView();
		PerspectiveModel.getModel().setCurrentPerspectiveView(item.getEclipsePerspectiveId());
		dispose();
	}

	private void fillItems() 
	{
		for (PerspectiveModel.PerspectiveViewItem perspective : perspectiveViews)
		{
			rootFigure.add(new PerspectiveViewItemFigure(perspective));
		}
	}

	/**
	 * Both rows are repainted because paintFigure decides the highlight by comparing each row with
	 * selectedItem; the old row's repaint clears its highlight.
	 */
	public void updateSelected(PerspectiveViewItemFigure editorItem)
	{
		PerspectiveViewItemFigure old = selectedItem; 
		selectedItem = editorItem; 
		editorItem.repaint();
		if (old != null)
			old.repaint();
	}

	/**
	 * Each row both draws itself and listens for its own mouse events, and it reads the enclosing
	 * dropdown's selectedItem to decide how to paint.
	 */
	private class PerspectiveViewItemFigure extends Figure implements MouseMotionListener, MouseListener
	{
		PerspectiveModel.PerspectiveViewItem perspective;
		
		public PerspectiveViewItemFigure(PerspectiveModel.PerspectiveViewItem perspective)
		{
			this.perspective = perspective;
			
			addMouseMotionListener(this);
			addMouseListener(this);
		}
		
		public PerspectiveModel.PerspectiveViewItem getPerspectiveView() {
			return perspective;
		}

		public Dimension getPreferredSize(int hint, int hint2)
		{
			// Both size hints are ignored, so the vertical layout always receives 120x18 rows.
			return new Dimension(120, 18);
		}

		protected void paintFigure(Graphics graphics)
		{
			graphics.translate(bounds.x, bounds.y);
			graphics.setAntialias(SWT.ON);

			if (this == selectedItem)
			{
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.BACKGROUND));
				// Subtracting one from width and height keeps the rounded rectangle's right and
				// bottom edges inside the row's bounds.
				graphics.fillRoundRectangle(new Rectangle(0, 0, bounds.width - 1, bounds.height - 1), 7, 7);
			}

			graphics.setForegroundColor(ColorConstants.white);
			graphics.setFont(TWThemeResources.defaultFontBold);
			graphics.drawText(perspective.getName(), 5, 2);
		}

		public void mouseDragged(MouseEvent me)
		{}

		public void mouseEntered(MouseEvent me)
		{
			// Hovering is what moves the selection, so a later press acts on the row last entered.
			updateSelected(this);
			repaint();
		}

		public void mouseExited(MouseEvent me)
		{}

		public void mouseHover(MouseEvent me)
		{}

		public void mouseMoved(MouseEvent me)
		{}

		public void mouseDoubleClicked(MouseEvent me)
		{}

		/**
		 * doSelect reads selectedItem rather than this row, relying on mouseEntered having already
		 * selected the row under the pointer.
		 */
		public void mousePressed(MouseEvent me)
		{
			// Pressing an item selects it
			doSelect();
		}

		public void mouseReleased(MouseEvent me)
		{}
	}
}
