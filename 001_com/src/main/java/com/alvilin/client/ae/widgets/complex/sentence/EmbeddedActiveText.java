/*
 * Wraps an ActiveTextControl as an embedded object and can open a popup menu when the mouse hovers
 * over it. The other constructors chain to the first, which sets font, text and size, and then add
 * a hover listener: either the caller's own, or one that calls showMenu with a MenuProvider. Menus
 * from a MenuPopulator are built once and handed to a DisposableContext for disposal.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.gef.Disposable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class EmbeddedActiveText extends EmbeddedControl
{
	private boolean menuShown;
	private boolean allowMenuPopup = true;
	public interface MenuProvider
	{
		Menu getMenu(EmbeddedActiveText text);
	}

	public interface MenuPopulator
	{
		void populateMenu(EmbeddedActiveText text, Menu menu);
	}

	public EmbeddedActiveText(Composite control, String text)
	{
		super(new ActiveTextControl(control, 0));
		// The font is set before the text and before pack, so the packed size is measured with the
		// host's font.
		getHoverControl().setFont(control.getFont()); 
		getHoverControl().setText(text);		
		getHoverControl().pack();
	}

	public EmbeddedActiveText(Composite control, String text, MouseTrackListener hoverListener)
	{
		this(control, text);
		getHoverControl().addMouseTrackListener(hoverListener);
	}
	
	public EmbeddedActiveText(Composite control, String text, final MenuProvider menuProvider)
	{
		this(control, text);
		getHoverControl().addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseHover(MouseEvent e)
			{
				showMenu(e, menuProvider);
			}
		});
	}

	public EmbeddedActiveText(Composite control, String text, final DisposableContext context, final MenuPopulator populator)
	{
		this(control, text);
		MenuProvider menuProvider = new MenuProvider()
		{
			private Menu menu;
			
			public Menu getMenu(EmbeddedActiveText activeText) 
			{
				// The menu is built and populated on the first hover only; later hovers reuse it.
				if (menu == null)
				{
					menu = createAutoDisposedMenu(context);
					populator.populateMenu(activeText, menu);
				}
				return menu;
			}
			
		};
		getHoverControl().addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseHover(MouseEvent e)
			{
				showMenu(e, menuProvider);
			}
		});
	}
	
	public Menu createAutoDisposedMenu(final DisposableContext context)
	{
		// Parented to the control's shell; it is released when the context disposes its
		// disposables, not by this object's dispose.
		final Menu menu = new Menu(getControl().getShell(), SWT.POP_UP);
		context.addDisposable(new Disposable()
		{
			public void dispose()
			{
				menu.dispose();
			}
		});
		return menu;
	}

	public ActiveTextControl getHoverControl()
	{
		return (ActiveTextControl) getControl();
	}
	
	public GlyphMetrics getGlyphMetrics()
	{
		// Uses the text control's own ascent and descent instead of the base class's full-height
		// ascent, so the text baseline lines up with the surrounding line.
		return new GlyphMetrics(getHoverControl().getAscent(), getHoverControl().getDescent(), getControl().getSize().x);
	}


	protected void showMenu(MouseEvent e, MenuProvider menuProvider)
	{
		if (!menuShown &&  allowMenuPopup)
		{
			Control w = (Control) e.widget;
			Menu menu = menuProvider.getMenu(this);
			Point p = w.toDisplay(e.x, e.y);
			menu.setLocation(p.x-20,p.y+3);
			menu.setVisible(true);
			menuShown = true;
			// menuShown stays true until the menu reports it is hidden, so hovers in between open
			// nothing.
			menu.addMenuListener(new MenuAdapter()
			{
				public void menuHidden(MenuEvent e)
				{
					menuShown = false;
				}
			});
		}
	}

	public void disableMenuPopup(boolean disable)
	{
		// The argument is stored inverted, so passing true stops popups from appearing.
		allowMenuPopup = !disable;
		
	}

}
