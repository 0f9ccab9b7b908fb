/*
 * Checks SimpleVerticalLayout: children are stacked from the top of the client area, each
 * stretched to the client width at its preferred height, and the preferred size is that width by
 * the summed heights.
 */
package alrano.ae.product.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

/**
 * The layout of the snapshot and change lists: rows stacked from the top, each as wide as the list.
 */
public class SimpleVerticalLayoutTest {

    private static Figure row(int width, int height) {
        Figure row = new Figure();
        row.setPreferredSize(width, height);
        return row;
    }

    @Test
    public void rowsAreStackedAtTheirHeightAcrossTheWholeWidth() {
        Figure list = new Figure();
        list.setBorder(new MarginBorder(5, 10, 0, 10));
        list.setLayoutManager(new SimpleVerticalLayout());
        Figure first = row(40, 20);
        Figure second = row(300, 30);
        list.add(first);
        list.add(second);
        list.setBounds(new Rectangle(100, 50, 220, 400));
        list.validate();

        // The margin puts the client area at 110, 55 with width 220 - 10 - 10 = 200, so the second
        // row starts at 55 + 20 = 75 and its preferred width of 300 is dropped.
        assertEquals(new Rectangle(110, 55, 200, 20), first.getBounds());
        assertEquals(new Rectangle(110, 75, 200, 30), second.getBounds());
        assertEquals(new Dimension(200, 50), list.getLayoutManager().getPreferredSize(list, -1, -1));
    }
}
