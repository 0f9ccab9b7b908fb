/*
 * Checks SentenceButton, a Draw2D figure that shows a word and, when pressed with choices set,
 * pops up an SWT menu of them; choosing one replaces the word and fires a change event. The first
 * test runs in a real shell and catches the menu with a display-wide Show filter, the test's only
 * handle on it. The second test compares the button's preferred sizes with a plain Label of the
 * same text and font.
 */
package alrano.ae.product.figures;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The drop-down word in a sentence of the toolbar (e.g. which snapshot to show): a click offers the
 * choices in a menu, a chosen one becomes the word and is announced.
 */
public class SentenceButtonTest {

    private Shell shell;
    private Listener menuShown;

    @After
    public void close() {
        // The display is shared across tests, so the filter must not keep collecting menus after
        // this one.
        if (menuShown != null)
            Display.getDefault().removeFilter(SWT.Show, menuShown);
        if (shell != null)
            shell.dispose();
    }

    @Test
    public void aChoiceFromTheMenuBecomesTheWordAndIsAnnounced() {
        Display display = Display.getDefault();
        shell = new Shell(display);
        shell.setSize(300, 100);
        FigureCanvas canvas = new FigureCanvas(shell);
        canvas.setSize(300, 100);
        SentenceButton button = new SentenceButton("latest", canvas);
        canvas.setContents(button);
        shell.open();
        List<String> announced = new ArrayList<String>();
        // Only property names are recorded; the expected list shows that the chosen text itself is
        // the property name.
        button.addChangeListener(event -> announced.add(event.getPropertyName()));

        List<Menu> menus = new ArrayList<Menu>();
        menuShown = event -> {
            if (event.widget instanceof Menu)
                menus.add((Menu) event.widget);
        };
        display.addFilter(SWT.Show, menuShown);
        // without choices there is no menu
        button.mousePressed(null);
        // LinkedHashSet keeps insertion order, which is the order the menu must show.
        button.setItems(new LinkedHashSet<String>(Arrays.asList("latest", "Release 1", "Release 2")));
        button.mousePressed(null);
        // The menu's Show event arrives through the event loop, so the loop pumps events for up to
        // five seconds until the filter catches a Menu; if none arrives, get(0) fails.
        long end = System.currentTimeMillis() + 5000;
        while (menus.isEmpty() && System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                display.sleep();
        // The first press must have shown no menu, or this would be the wrong one.
        Menu menu = menus.get(0);
        List<String> offered = new ArrayList<String>();
        for (MenuItem item : menu.getItems())
            offered.add(item.getText());
        assertEquals(Arrays.asList("latest", "Release 1", "Release 2"), offered);
        menu.setVisible(false);
        // Firing Selection on the third item chooses "Release 2" without a real click.
        menu.getItem(2).notifyListeners(SWT.Selection, new Event());
        assertEquals("Release 2", button.getText());
        assertEquals(Arrays.asList("Release 2"), announced);
    }

    @Test
    public void theButtonLeavesRoomForItsArrowUnlessItsWidthIsFixed() {
        // The plain Label measures the text alone in the system font; all three buttons are
        // compared against that size.
        Label plain = new Label("Release 2");
        plain.setFont(Display.getDefault().getSystemFont());
        Dimension text = plain.getPreferredSize();
        // No canvas is passed, since measuring does not need one.
        SentenceButton right = new SentenceButton("Release 2", null);
        SentenceButton left = new SentenceButton("Release 2", PositionConstants.LEFT, null);
        SentenceButton fixed = new SentenceButton("Release 2", PositionConstants.RIGHT, null, 120);
        for (SentenceButton button : Arrays.asList(right, left, fixed))
            button.setFont(plain.getFont());
        // The default arrow on the right adds the text height plus 20 to the width, and 4 to the
        // height; for text 60x15 this gives 95x19.
        assertEquals(new Dimension(text.width + text.height + 20, text.height + 4), right.getPreferredSize());
        // With the arrow on the left, only the text height is added to the width.
        assertEquals(new Dimension(text.width + text.height, text.height + 4), left.getPreferredSize());
        // A fixed width of 120 replaces the measured width, but the height still follows the text.
        assertEquals(new Dimension(120, text.height + 4), fixed.getPreferredSize());
    }
}
