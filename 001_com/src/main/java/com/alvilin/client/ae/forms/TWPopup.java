/*
 * Builds a popup shell and places it beside an anchor rectangle on screen. createControls must run
 * before any other method, since it creates the shell and composite they all use. It fills the
 * composite through the createContent hook, which does nothing here. open then picks the side of
 * the anchor with more screen room, shows the shell and takes focus.
 */
package com.alvilin.client.ae.forms;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class TWPopup
{
    private static final Logger log = Logger.getLogger( TWPopup.class );
    private Shell fShell;
    private Composite fComposite;

    /**
     * The shell gets a black background, but the info colors set at the end apply only to the
     * inner composite.
     */
    protected void createControls( Shell parent, int shellStyle, int controlStyle )
    {
        // create shell
        fShell = new Shell( parent, shellStyle );
        Display display = fShell.getDisplay();
        fShell.setBackground( display.getSystemColor( SWT.COLOR_BLACK ) );
        fComposite = new Composite( fShell, 16 );
        GridLayout layout = new GridLayout( 1, false );
        fComposite.setLayout( layout );
        createContent( fComposite );
        fShell.setLayout( new ViewerPopup.BorderFillLayout( 0 ) );
        setInfoSystemColor();
    }

    /**
     * from is the anchor's top-left corner and area is its size; the shell must already have its
     * final size, because placement uses it.
     */
    public void open( Point from, Point area )
    {
        Point size = fShell.getSize();
        Rectangle screenSize = fShell.getDisplay().getBounds();
        Point loc = fShell.getLocation();
        int rightSpace = screenSize.width - from.x;
        // This reduces to from.x minus area.x; for example, on a 1920-wide screen with from.x 1500
        // and area.x 100, right is 420 and left is 1400.
        int leftSpace = screenSize.width - rightSpace - area.x;
        int bottomSpace = screenSize.height - from.y;
        int topSpace = screenSize.height - bottomSpace - area.y;

        if( log.isDebugEnabled() )
        {
            log.debug( "Viewer.open::: from=" + from + ", area=" + area +
                " screen=" + screenSize + " right=" + rightSpace + " left=" + leftSpace + " top=" + topSpace + " bottom=" + bottomSpace );
        }

        // Set loc.x
        if( rightSpace > leftSpace )
        {
            // With more room to the right, the popup's left edge lines up with the anchor's left
            // edge.
            loc.x = from.x;
        }
        else
        {
            // Otherwise, ties included, the right edges line up: with the numbers above and a
            // 300-wide popup, loc.x is 1500 - 200 = 1300, so the popup ends at 1600.
            loc.x = from.x - ( size.x - area.x );
        }
        // Set loc.y
        if( bottomSpace > topSpace )
        {
            // Placed below the anchor when there is more room beneath it.
            loc.y = from.y + area.y;
        }
        else
        {
            // Otherwise the popup's bottom edge sits on the anchor's top edge.
            loc.y = from.y - size.y;
        }

        if( log.isDebugEnabled() )
        {
            log.debug( "Viewer.open::: loc=" + loc );
        }

        fShell.setLocation( loc );
        fShell.open();
        setFocus();
        fShell.addListener( SWT.Deactivate, new Listener()
        {
            public void handleEvent( Event event )
            {
            }
        });
    }

    protected void createContent( Composite composite )
    {
    }

    public void setFocus()
    {
        fShell.forceFocus();
    }

    public void setForegroundColor( Color foreground )
    {
        fComposite.setForeground( foreground );
    }

    public void setBackgroundColor( Color background )
    {
        fComposite.setBackground( background );
    }

    private void setInfoSystemColor()
    {
        Display display = fShell.getDisplay();
        setForegroundColor( display.getSystemColor( SWT.COLOR_INFO_FOREGROUND ) );
        setBackgroundColor( display.getSystemColor( SWT.COLOR_INFO_BACKGROUND ) );
    }
}
