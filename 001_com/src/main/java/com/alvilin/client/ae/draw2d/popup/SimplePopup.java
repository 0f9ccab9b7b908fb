package com.alvilin.client.ae.draw2d.popup;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;

/**
 * Base for a popup shell that closes when it loses activation. While open, it also sees every key
 * press on the display.
 */
public abstract class SimplePopup
{
	// the shell
	private Shell shell;

	// composite created by createRoot, passed to createContents
	private Composite root;

	private IStructuredSelection returnedSelection;

	// the context menus (and their submenus) of this popup now showing: losing activation to them
	// does not close the popup
	private int menusShowing;

	/** default width for a simple popup shell (310) */
	public static final int DEFAULT_WIDTH = 310;
	/** default height for a simple popup shell (500) */
	public static final int DEFAULT_HEIGHT = 500;

	public SimplePopup()
	{
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public SimplePopup(int width, int height)
	{
		this.shell = createShell(width, height);

		root = createRoot();
	}

	public IStructuredSelection open(Control locationControl, boolean up, boolean synchronous)
	{
		Point from = locationControl.toDisplay(new Point(0, 0));
		Point area = locationControl.getSize();
		Point size = getShell().getSize();

		// Both anchors right-align the popup with the control. "Up" sits above the control's top
		// edge and "down" below its bottom edge.
		Point upBottomLeft = new Point(from.x + area.x - size.x, from.y);
		Point downTopLeft = new Point(from.x + area.x - size.x, from.y + area.y);

		return open(upBottomLeft, downTopLeft, up, synchronous);
	}

	public IStructuredSelection open(boolean up, boolean synchronous)
	{
		return open(Display.getDefault().getCursorLocation(), up, synchronous);
	}

	public IStructuredSelection open(Point location, boolean up, boolean synchronous)
	{
		return open(location, location, up, synchronous);
	}

	/**
	 * The preferred anchor is upBottomLeft when up is true, otherwise downTopLeft. The direction
	 * flips when the other anchor overflows the screen edge less. The location is then clamped to
	 * keep an 8-pixel border.
	 */
	public IStructuredSelection open(Point upBottomLeft, Point downTopLeft, boolean up, boolean synchronous)
	{
		Point location;
		if (up)
			location = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
		else
			location = new Point(downTopLeft.x, downTopLeft.y);

		// keep it on screen, making sure there's a reasonable border.
		// keep it within a reasonable distance of the requested location for now, though...
		// if a popup is up on the top of the screen, it's nicer if we show it below instead when the user clicks a toolbutton or something
		// if a popup is down on the bottom of the screen and we show an 'up' popup instead, but there's more room below, use that instead.
		final int BORDER = 8;
		Rectangle screenSize = shell.getDisplay().getBounds();

		if (location.y < BORDER)
		{
			int overPreferred = -location.y;
			Point nonPreferred;
			if (up)
				nonPreferred = new Point(downTopLeft.x, downTopLeft.y);
			else
				nonPreferred = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
			int overNonPreferred = -nonPreferred.y;
			// Flips only when the alternative sticks out less past the top edge. Ties keep the
			// requested direction.
			if (overNonPreferred < overPreferred)
			{
				up = !up;
				location = nonPreferred;
			}
		}
		else if ((location.y + shell.getSize().y) > (screenSize.height - BORDER))
		{
			int overPreferred = location.y;
			Point nonPreferred;
			if (up)
				nonPreferred = new Point(downTopLeft.x, downTopLeft.y);
			else
				nonPreferred = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
			// Compares raw y values: the alternative wins if it starts higher on screen.
			int overNonPreferred = nonPreferred.y;
			if (overNonPreferred < overPreferred)
			{
				up = !up;
				location = nonPreferred;
			}
		}
		if (location.x < BORDER)
		{
			location.x = BORDER;
		}
		else if ((location.x + shell.getSize().x) > (screenSize.width - BORDER))
		{
			// For example, screen width 1280 and popup width 310 give x = 1280 - 8 - 310 = 962.
			location.x = screenSize.width - BORDER - shell.getSize().x;
		}
		// A popup taller than the screen ends up pinned to the top border.
		if (location.y < BORDER)
		{
			location.y = BORDER;
		}
		else if ((location.y + shell.getSize().y) > (screenSize.height - BORDER))
		{
			location.y = screenSize.height - BORDER - shell.getSize().y;
		}

		// make it a popup-ish shell: disappear when clicked elsewhere.  Eventually, we
		// should deregister this when the popup is closed.
		shell.addShellListener(new ShellAdapter()
		{
			@Override
			public void shellDeactivated(ShellEvent e)
			{
				// Disposal is deferred so it does not happen inside the deactivation callback; the
				// popup stays while its own shell is the active one again by then (GTK deactivates a
				// popup shell as it opens).
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						if (menusShowing == 0 && (shell.isDisposed() || shell.getDisplay().getActiveShell() != shell))
							dispose();
					}
				});
			}

		});

		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				onClose();
			}

		});

		// up is passed after any flip, so contents can match the final direction.
		createContents(root, up);

		shell.setLocation(location);
		shell.open();

		registerGlobalHooks();

		onOpen();

		// In synchronous mode this runs a nested event loop until the shell is disposed, then
		// returns the selection.
		if (synchronous)
			while (!shell.isDisposed())
				if (!shell.getDisplay().readAndDispatch())
					shell.getDisplay().sleep();

		return getReturnedSelection();
	}

	public IStructuredSelection getReturnedSelection()
	{
		return returnedSelection;
	}

	/**
	 * If a key event was hooked by a filter, then this method is called allowing the popup to move the selection or something.
	 */
	protected void handleHookedKeyEvent(Event e)
	{
		// Called for every key down on the display while open, not only keys aimed at the popup.
		if (e.keyCode == SWT.CR || e.keyCode == SWT.LF)
			handleEnterKey();
		else if (e.keyCode == SWT.ARROW_UP)
			handleUpKey(e.stateMask);
		else if (e.keyCode == SWT.ARROW_DOWN)
			handleDownKey(e.stateMask);
	}

	protected void handleEnterKey()
	{}

	protected void handleUpKey(int stateMask)
	{}

	protected void handleDownKey(int stateMask)
	{}

	protected void setReturnedSelection(IStructuredSelection returnedSelection)
	{
		this.returnedSelection = returnedSelection;
	}

	protected void onOpen()
	{}

	protected void onClose()
	{}

	public Shell getShell()
	{
		return shell;
	}

	protected Shell createShell(int width, int height)
	{
		Shell shell = new Shell(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 536870920);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 2;
		fillLayout.marginWidth = 2;
		shell.setLayout(fillLayout);
		shell.setSize(width, height);
		shell.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C2));
		return shell;
	}

	protected Composite createRoot()
	{
		Composite root = new Composite(shell, SWT.NO_BACKGROUND);
		root.setLayout(createRootLayout());
		return root;
	}

	/**
	 * Place any context controls on the root (which is set to have a layout already).
	 */
	protected abstract void createContents(Composite root, boolean up);

	protected Layout createRootLayout()
	{
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 0;
		return layout;
	}

	private void registerGlobalHooks()
	{
		final Listener listener = new Listener()
		{
			public void handleEvent(Event e)
			{
				// escape to quit
				if (e.keyCode == SWT.ESC)
					dispose();

				// otherwise, delegate.
				handleHookedKeyEvent(e);
			}

		};

		// a menu of this popup takes the activation while it shows; once it hides, the popup closes
		// unless it is active again
		final Listener menuListener = new Listener()
		{
			public void handleEvent(Event e)
			{
				if (!(e.widget instanceof Menu) || ((Menu) e.widget).getShell() != shell)
					return;
				menusShowing = e.type == SWT.Show ? menusShowing + 1 : Math.max(0, menusShowing - 1);
				if (menusShowing == 0)
					shell.getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							if (menusShowing == 0 && !shell.isDisposed() && shell.getDisplay().getActiveShell() != shell)
								dispose();
						}
					});
			}
		};

		final Display display = shell.getDisplay();
		display.addFilter(SWT.KeyDown, listener);
		display.addFilter(SWT.Show, menuListener);
		display.addFilter(SWT.Hide, menuListener);
		// Removes the display filter when the shell goes away so the listener does not outlive the
		// popup.
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent dispEvent)
			{
				display.removeFilter(SWT.KeyDown, listener);
				display.removeFilter(SWT.Show, menuListener);
				display.removeFilter(SWT.Hide, menuListener);
			}

		});
	}

	public void dispose()
	{
		// Safe to call more than once. Both ESC and deactivation may call it.
		if (!shell.isDisposed())
		{
			shell.dispose();
		}
	}
}
