package com.alvilin.client.ae.draw2d.popup;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.draw2d.treelist.TreeListControl;
import com.alvilin.utility.EqualityUtils;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;

/**
 * This behaves just like a tree list control, but has type-ahead capabilities.
 * It watches for key clicks, but those would take place even if the control lost focus.
 * The host is required to enable/disable type-ahead based on when the box is in focus.
 */
public class TypeAheadControl extends TreeListControl
{
	public TypeAheadControl(Composite parent)
	{
		super(parent);
		setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				disableTypeAhead();
			}

		});
	}

	private boolean typeAheadEnabled;
	private boolean showTypeAhead;
	private String filterString = "";
	private Collection<TypeAheadChangeListener> listeners = CollectionsFactory.newArrayList();

	public boolean showTypeAhead()
	{
		return showTypeAhead;
	}

	/*
	 * Sets the filter string, hiding the typing hint after a while.
	 */
	@UIThread
	public void setFilterString(String filterString)
	{
		// Listeners and the hint fire only when the value changes. null and "" count as different
		// values.
		if (!EqualityUtils.objectsEqual(this.filterString, filterString))
		{
			this.filterString = filterString;
			// need to show this to the user so they know what letters are hooked.
			showTypeAhead = true;
			getFigure().repaint();
			hideTypingJob.cancel();
			// Each change restarts the one-second timer, so the hint hides one second after the
			// last keystroke.
			hideTypingJob.schedule(1000/*ms*/);

			for (TypeAheadChangeListener listener : listeners)
			{
				listener.typeAheadChanged(filterString);
			}
		}
	}

	public String getFilterString()
	{
		return filterString;
	}

	protected RootFigure createRootFigure()
	{
		return new RootFigure()
		{
			@Override
			public void paint(Graphics graphics)
			{
				super.paint(graphics);
				if (showTypeAhead())
				{
					// render type ahead widget in viewport coordinates
					Rectangle ca = TypeAheadControl.this.getClientArea();
					ScrollBar vb = getVerticalBar();

					// Shifts by the scroll offset so the hint stays fixed in the visible area
					// while the contents scroll.
					org.eclipse.draw2d.geometry.Rectangle r = new org.eclipse.draw2d.geometry.Rectangle(
					        ca.x,
					        ca.y + vb.getSelection(),
					        ca.width,
					        ca.height);

					PaintUtils.paintTypeahead(r, graphics, getFilterString());
				}
			}
		};
	}

	private Job hideTypingJob = new Job("Hide Typing")
	{
		protected IStatus run(IProgressMonitor monitor)
		{
			try
			{
				// The job runs off the UI thread, so the state change and repaint go through the
				// display queue.
				Display.getDefault().asyncExec(new Runnable()
				{
					@UIThread
					public void run()
					{
						showTypeAhead = false;
						getFigure().repaint();
					}

				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return Status.OK_STATUS;
		}
	};

	/**
	 * A display-wide filter: it sees keystrokes even when this control lacks focus.
	 */
	private final Listener keyClickHook = new Listener()
	{
		public void handleEvent(Event e)
		{
			// the filter is reset to null when type-ahead is disabled
			String current = filterString == null ? "" : filterString;

			// Delete and backspace remove the last character. Nothing happens on an empty
			// string.
			if (e.character == SWT.DEL || e.character == '\b')
			{
				if (current.length() > 0)
					setFilterString(current.substring(0, current.length() - 1));
			}

			// Only letters, digits, space, underscore and dot are added, always lower-cased.
			if (e.character == ' ' || e.character == '_' || e.character == '.' || Character.isLetterOrDigit(e.character))
			{
				// convert the character to lower case
				char c = e.character;
				if (Character.isUpperCase(c))
					c = Character.toLowerCase(c);
				setFilterString((filterString == null ? "" : filterString) + c);
			}
		}

	};

	public void enableTypeAhead()
	{
		// The guard stops the filter from being registered twice.
		if (!typeAheadEnabled)
		{
			getDisplay().addFilter(SWT.KeyDown, keyClickHook);
			typeAheadEnabled = true;
		}
	}

	public void disableTypeAhead()
	{
		if (typeAheadEnabled)
		{
			getDisplay().removeFilter(SWT.KeyDown, keyClickHook);
			// Clears the filter to null, which notifies listeners and shows the hint briefly.
			setFilterString(null);
			typeAheadEnabled = false;
		}
	}

	public void addTypeAheadChangeListener(TypeAheadChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeTypeAheadChangeListener(TypeAheadChangeListener listener)
	{
		listeners.remove(listener);
	}
}
