/*
 * Builds a status bar whose control sits inside a wrapper composite that also holds a sidebar
 * toggle, a perspective selector and a connection status contribution, all given the toolbar
 * background. createControl makes the wrapper, lets the superclass put the status line inside it
 * as the last child, then queues a layout on the UI thread. The toggle reads and flips the
 * left-side minimized state held by TWProductConfigurator.getInstance() and redraws when that
 * object reports a property change. The wrapper's layout places its children by creation index.
 */
package alrano.ae.product;

import com.gartaro.annotation.UIThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;

import alrano.ae.product.internal.widgets.PerspectiveViewSelector;

public class TWStatusLineManager extends StatusLineManager
{
	/**
	 * Created once at class load and shared by every toggle; the toggle draws this image while the
	 * left side is shown and MAXIMIZED_IMAGE while it is minimized.
	 */
	private static final Image MINIMIZED_IMAGE = Activator.getImageDescriptor("icons/move_left_2.png").createImage();
	private static final Image MAXIMIZED_IMAGE = Activator.getImageDescriptor("icons/move_right_2.png").createImage();

	private PerspectiveViewSelector perspectiveSelector;

	/**
	 * Static, so it holds the wrapper from the most recent createControl call that built one,
	 * shared across all instances of this manager.
	 */
	static TWStatusControlWrapper wrapperComposite;

	public static TWStatusControlWrapper getWrapperComposite ()
	{
		return wrapperComposite;
	}

	@Override
	public Control createControl (Composite parent, int style)
	{
		// A new wrapper is built only when there is no live control; otherwise the existing
		// control is returned, so repeated calls don't stack wrappers.
		Composite control = (Composite) getControl();
		if (control == null || control.isDisposed())
		{
			wrapperComposite = new TWStatusControlWrapper(parent);
			// The superclass creates the status line inside the wrapper after the controls added
			// by the wrapper constructor, which makes it the fourth child the wrapper layout waits
			// for.
			control = (Composite) super.createControl(wrapperComposite, style);
			TWToolBarBackground.add(control);
			// The layout is deferred to a later turn of the event loop, and it checks for disposal
			// because the wrapper can be gone by then.
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				@UIThread
				public void run ()
				{
					if (wrapperComposite != null && !wrapperComposite.isDisposed())
					{
						wrapperComposite.layout();
					}
				}
			});

		}
		return control;
	}

	/**
	 * Icon button that shows whether the left side is minimized and flips that state on mouse
	 * release; it handles mouse and paint events on itself only.
	 */
	public class TWSideBarToggle extends Composite implements SelectionListener, PaintListener, MouseListener
	{
		public TWSideBarToggle(Composite parent)
		{
			super(parent, SWT.NONE);
			setToolTipText("Toggle Workspace Library (Ctrl-L)");
			addMouseListener(TWSideBarToggle.this);
			addPaintListener(TWSideBarToggle.this);
			// Redraws through asyncExec so the repaint happens on the UI thread, and skips a
			// disposed toggle; it reacts to every property change the configurator reports, not
			// just the minimized flag.
			TWProductConfigurator.getInstance().addListener(
			/*********************
			 * This listener is intended to be responsible
			 * for updating the minimized button image
			 * whenever the side bar expands/collapses
			 *********************/
					new PropertyChangeListener()
					{
						public void propertyChange(PropertyChangeEvent evt)
						{
							Display.getDefault().asyncExec
									(
											new Runnable()
											{
												@UIThread
												public void run()
												{
													if (!TWSideBarToggle.this.isDisposed())
													{
														TWSideBarToggle.this.redraw();
													}
												}
											}
									);
						}
					}
			);
		}

		@Override
		protected void checkSubclass()
		{
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
		}

		@Override
		public void paintControl(PaintEvent e)
		{
			Image i;
			if (!TWProductConfigurator.getInstance().isLeftSideMinimized())
			// if the side bar is currently shown
			{
				// show the minimize button
				i = MINIMIZED_IMAGE;
			} else
			{
				// show the maximize button
				i = MAXIMIZED_IMAGE;
			}
			// The image is drawn at a 1-pixel offset and is not scaled to the control size.
			e.gc.drawImage(i, 1, 1);
		}

		@Override
		public void mouseDoubleClick(MouseEvent e)
		{
		}

		@Override
		public void mouseDown(MouseEvent e)
		{
		}

		@Override
		public void mouseUp(MouseEvent e)
		{
			// The click acts on release; mouseDown and mouseDoubleClick do nothing.
			TWProductConfigurator twpc = TWProductConfigurator.getInstance();
			// toggle the sidebar minimized state upon click
			twpc.setLeftSideMinimized(!twpc.isLeftSideMinimized());
			// if the user explicitly toggled the sidebar, void the flag that indicates
			// whether the sidebar was closed by a maximize operation
			if (twpc.isLeftSideClosedByMaximize())
			{
				twpc.setLeftSideClosedByMaximize(false);
			}
		}
	}

	/**
	 * Holds the status bar row; its layout fixes the height at 20 pixels and positions the four
	 * children by index.
	 */
	public class TWStatusControlWrapper extends Composite
	{
		public TWStatusControlWrapper(Composite parent)
		{
			super(parent, SWT.NONE);

			setSize(10, 10);
			TWToolBarBackground.add(this);

			new TWSideBarToggle(this);

			perspectiveSelector = new PerspectiveViewSelector();
			perspectiveSelector.fill(TWStatusControlWrapper.this);

			new TWConnectionStatusContribution().fill(TWStatusControlWrapper.this);

			setLayout(new Layout()
			{
				@Override
				protected Point computeSize(Composite composite, int widthHint, int heightHint, boolean flushCache)
				{

					// Width is whatever hint the caller passes, including SWT.DEFAULT; height is
					// always 20.
					return new Point(widthHint, 20);
				}

				@Override
				protected void layout(Composite composite, boolean flushCache)
				{
					Control[] children = getChildren();
					// Until the status line exists as the fourth child, layout does nothing; the
					// indices below depend on children staying in creation order.
					if (children.length != 4)
					{
						return;
					}

					Rectangle b = getBounds();
					children[0].setBounds(4, 2, 20, b.height - 4);
					children[1].setBounds(30, 2, 140, b.height - 4);
					Point statusSize = children[2].computeSize(-1, -1);
					// The status line fills from x 174 to the control at index 2; e.g. wrapper
					// width 800 and that control's preferred width 120 give the status line width
					// 800-120-174-8 = 498, ending at 672, and place the right control at x 676,
					// leaving 4 pixels on each side of it.
					children[3].setBounds(20 + 154, 0, b.width - statusSize.x - (20 + 154) - 8, b.height);
					children[2].setBounds(b.width - statusSize.x - 4, 0, statusSize.x, b.height);
				}
			});
		}
	}

}
