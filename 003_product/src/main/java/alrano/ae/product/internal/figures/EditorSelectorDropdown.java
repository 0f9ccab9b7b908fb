package alrano.ae.product.internal.figures;

import java.util.ArrayList;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.Activator;
import alrano.ae.product.IUserStatusProvider;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.SimpleVerticalLayout;

/**
 * Figure for the drop down menu of editors. Presents as a small pop up menu
 */
public class EditorSelectorDropdown {

	/**
	 * The shell that is used for the pop up
	 */
	private Shell shell;
	/**
	 * The parts that are available
	 */
	private ArrayList<IPresentablePart> parts;
	/**
	 * The canvas root
	 */
	private FigureCanvas root;
	/**
	 * The top level figure
	 */
	private Figure rootFigure;

	/**
	 * The currently selected item
	 */
	private EditorItem selectedItem;

	private IUserStatusProvider userStatusProvider;

	/**
	 * Created once when the class loads and shared by every dropdown.
	 */
	private static final Image warningIcon = Activator.getImageDescriptor(
			"icons/yellow_alert_16x16.png").createImage();

	public EditorSelectorDropdown(ArrayList<IPresentablePart> parts,
			IUserStatusProvider userStatusProvider) {
		this.parts = parts;
		this.userStatusProvider = userStatusProvider;

		// top level shell used to create the popup window
		shell = new Shell(PlatformUI.getWorkbench().getDisplay()
				.getActiveShell(), SWT.DOUBLE_BUFFERED | SWT.NO_TRIM);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 2;
		fillLayout.marginWidth = 2;
		shell.setLayout(fillLayout);
		// Provisional size; open recomputes it from the items' preferred height.
		shell.setSize(300, 500);
		shell.setBackground(TWThemeResources.getInstance().color(
				ThemeColor.BACKGROUND));

		// create the draw2d canvas that houses all the items
		root = new FigureCanvas(shell, SWT.DOUBLE_BUFFERED);
		root.setVerticalScrollBarVisibility(FigureCanvas.AUTOMATIC);
		root.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);

		// top level figure
		rootFigure = new Figure();
		rootFigure.setLayoutManager(new SimpleVerticalLayout());
		rootFigure.setBorder(new MarginBorder(5));
		rootFigure.setBackgroundColor(TWThemeResources.getInstance().color(
				ThemeColor.PART_ALT_BACKGROUND));
		root.setContents(rootFigure);
		
		// add all editor items to the canvas
		fillItems();

		rootFigure.invalidate();
		rootFigure.repaint();

	}

	/**
	 * Open the dialog at the specified point
	 */
	public void open(Point p) {
		Dimension dim = rootFigure.getPreferredSize();
		// Hooks are installed on open, not in the constructor, so a popup that is never opened
		// adds no display filters.
		addGlobalHooks();
		// Grows with content up to a cap, with scrolling beyond it. For example, a preferred
		// height of 200 gives 215, and anything over 300 gives a fixed 320.
		shell.setSize(300, dim.height > 300 ? 320 : dim.height + 15);
		shell.setLocation(p);
		shell.open();
	}

	public void dispose() {
		if (!shell.isDisposed())
			shell.dispose();
	}

	private void addGlobalHooks() {
		// add a global hook so that we can hide this if we are clicked outside.

		// Listen to mouse clicks anywhere in the display
		Listener mouseClickHook = new Listener() {
			public void handleEvent(Event mouseEvent) {
				// Any mouse-down outside the shell closes the popup. Positions are compared in
				// display coordinates; events from non-Control widgets are ignored.
				if (mouseEvent.widget instanceof Control) {
					Point mouseLocation = ((Control) mouseEvent.widget)
							.toDisplay(mouseEvent.x, mouseEvent.y);
					Rectangle bounds = shell.getBounds();
					if (!bounds.contains(mouseLocation)) {
						dispose();
					}
				}
			}
		};

		// Listen to key clicks (escape, return, etc.)
		Listener keyClickHook = new Listener() {
			public void handleEvent(Event e) {
				// enter key, select the item
				if ((e.keyCode == SWT.CR || e.keyCode == SWT.LF) && selectedItem != null) {
					doSelect();
				}

				// escape button, dispose
				if (e.keyCode == SWT.ESC) {
					dispose();
				}

				// arrow up
				if (e.keyCode == SWT.ARROW_UP) {
					// Up wraps to the last item when nothing is selected or the first item is
					// selected. This needs at least one item; EditorSelector opens the popup only
					// when parts exist.
					int idx = rootFigure.getChildren().size() - 1;
					if (selectedItem != null) {
						int i = rootFigure.getChildren().indexOf(selectedItem) - 1;
						if (i >= 0) {
							idx = i;
						}
					}

					updateSelected((EditorItem) rootFigure.getChildren().get(idx));
				}
				// arrow down
				if (e.keyCode == SWT.ARROW_DOWN) {
					// Down wraps to the first item past the end or when nothing is selected.
					int idx = 0;
					if (selectedItem != null) {
						int i = rootFigure.getChildren().indexOf(selectedItem) + 1;
						if (i < rootFigure.getChildren().size()) {
							idx = i;
						}
					}

					updateSelected((EditorItem) rootFigure.getChildren().get(idx));
				}

			}
		};
		
		// add the hooks via the display
		final Display display = shell.getDisplay();
		display.addFilter(SWT.MouseDown, mouseClickHook);
		display.addFilter(SWT.KeyDown, keyClickHook);
		
		// remove the hooks when we are done
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent disposeEvent) {
				display.removeFilter(SWT.MouseDown, mouseClickHook);
				display.removeFilter(SWT.KeyDown, keyClickHook);
			}

		});

	}

	protected void doSelect() {
		// Requires a selected item; selectPart runs before the shell is disposed.
		this.selectPart(selectedItem.getPart());
		dispose();
	}

	/**
	 * Called when a specified part has been selected
	 */
	public void selectPart(IPresentablePart part) {
	}

	/**
	 * Adds the editor items into the canvas
	 */
	private void fillItems() {
		for (IPresentablePart part : parts)
			rootFigure.add(new EditorItem(part));
	}

	/**
	 * Update what is currently selected
	 */
	public void updateSelected(final EditorItem editorItem) {
		// Both the new item and the previous one are repainted so the highlight moves. editorItem
		// must not be null.
		EditorItem old = selectedItem;
		selectedItem = editorItem;
		editorItem.repaint();

		if (old != null)
			old.repaint();
	}

	/**
	 * Figure represents the editor item in the drop down dialog
	 */
	private class EditorItem extends Figure implements MouseMotionListener,
			MouseListener {

		/**
		 * The part we are representing
		 */
		IPresentablePart part;
		/**
		 * Figure representing the user status
		 */
		private IFigure userFigure;

		private boolean showWarning;

		public EditorItem(IPresentablePart part) {
			this.part = part;
			// Status figure and warning flag are read once here, not at each paint. They stay null
			// and false unless the part is a PresentablePart whose part is an already created
			// editor.
			if ( part instanceof PresentablePart ) {
				IWorkbenchPart workbenchPart = part instanceof PresentablePart ? ((PresentablePart) part)
						.getPane().getPartReference().getPart(false) : null;
				if (workbenchPart instanceof IEditorPart) {
					userFigure = userStatusProvider
							.getUserStatusFigure(
									(IEditorPart) workbenchPart, true);
					showWarning = userStatusProvider.showWarning((IEditorPart) workbenchPart);
				}
			}
			this.addMouseMotionListener(this);
			this.addMouseListener(this);
		}

		/**
		 * Get the part we are wrapping
		 */
		public IPresentablePart getPart() {
			return part;
		}

		@Override
		public Dimension getPreferredSize(int hint, int hint2) {
			// Each row is 20 px high and as wide as the shell.
			return new Dimension(300, 20);
		}

		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.translate(bounds.x, bounds.y);
			graphics.setAntialias(SWT.ON);
			if (this == selectedItem) {
				graphics.setBackgroundColor(TWThemeResources.getInstance()
						.color(ThemeColor.PART_BACKGROUND));
				// One pixel smaller than the bounds so the rounded highlight is not clipped.
				graphics.fillRoundRectangle(new org.eclipse.draw2d.geometry.Rectangle(0, 0,bounds.width-1,bounds.height-1), 7, 7);
			}
			Image i = part.getTitleImage();
			String title = part.isDirty() ? "* " : "";
			title = title + part.getTitle();
			if (i != null)
				graphics.drawImage(i, 10, 2);

			// The title starts 30 px in, after the icon drawn at x 10, or 51 px when the warning
			// icon is shown.
			int iconSpace = 30;
			
			if ( showWarning ) {
				graphics.drawImage(warningIcon, iconSpace, 2);
				iconSpace += 21;
			}

			// For example, with a 300 px row and no warning or status figure this gives 300 - 30 -
			// 10 = 260; the status figure's width is taken off that.
			int textWidth = this.getBounds().width - iconSpace - 10;

			textWidth -= userFigure!=null ? userFigure.getPreferredSize(0,0).width : 0;
			
			graphics.setForegroundColor(ColorConstants.black);
			Dimension size = FigureUtilities.getTextExtents(title,
					TWThemeResources.defaultFontBold);
			title = PaintUtils.getLargestSubstringConfinedTo(title,
					TWThemeResources.defaultFontBold, textWidth);
			graphics.setTextAntialias(SWT.ON);
			// Vertically centred in the row: (20 - text height) / 2.
			graphics.drawText(title, iconSpace,
					(getBounds().height - size.height) / 2);
			
			if ( userFigure != null ) {
				// The status figure sits right after the text area; the translation is undone
				// afterwards.
				graphics.translate(iconSpace+textWidth, 0);
				userFigure.paint(graphics);
				graphics.translate(-(iconSpace+textWidth), 0);
			}
		}

		@Override
		public void mouseDragged(MouseEvent me) {
		}

		@Override
		public void mouseEntered(MouseEvent me) {
			// Hovering selects, so the mouse and the arrow keys share one selection.
			updateSelected(this);
			this.repaint();
		}

		@Override
		public void mouseExited(MouseEvent me) {
		}

		@Override
		public void mouseHover(MouseEvent me) {
		}

		@Override
		public void mouseMoved(MouseEvent me) {
		}

		@Override
		public void mouseDoubleClicked(MouseEvent me) {
		}

		@Override
		public void mousePressed(MouseEvent me) {
			// A press selects this item's part and closes the popup.
			doSelect();
		}

		@Override
		public void mouseReleased(MouseEvent me) {
		}

	}

}
