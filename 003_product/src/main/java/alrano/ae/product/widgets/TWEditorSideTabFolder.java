/*
 * Lays out a tab folder whose tabs sit in a fixed column on the left, with the selected tab's
 * control filling the rest. The constructor puts a TabAreaFigure into the inherited header canvas.
 * Each paint of that figure stores the tab rectangles returned by PaintUtils. A mouse press looks
 * them up to call the inherited setSelection. Resizing and selection changes both go through
 * doResize, which sets bounds on the canvas and the selected control.
 */
package alrano.ae.product.widgets;

import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.util.PaintUtils;

public class TWEditorSideTabFolder extends TWAbstractEditorTabFolder implements PaintUtils.ITabProvider {

    final Figure tabAreaFigure;

    public TWEditorSideTabFolder(Composite parent, int sizeFlags) {
        super(parent, sizeFlags);

        tabAreaFigure = new TabAreaFigure();
        headerCanvas.setContents(tabAreaFigure);
        // The figure is its own mouse listener, so clicks on the header canvas go to
        // TabAreaFigure.mousePressed.
        tabAreaFigure.addMouseListener((MouseListener) tabAreaFigure);
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.widgets.TWAbstractEditorTabFolder#doResize()
     */
    @Override
    protected void doResize() {
        // The tab column is always 110 pixels wide. For a 500x300 folder, the canvas gets
        // (0,0,110,300) and the selected control gets (110,0,390,300).
        int width = 110;
        headerCanvas.setBounds(new Rectangle(0, 0, width, getBounds().height));
        if (selectedTab != null && selectedTab.getControl() != null)
            selectedTab.getControl().setBounds(new Rectangle(width, 0, getBounds().width - width, getBounds().height));
        tabAreaFigure.repaint();
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.widgets.TWAbstractEditorTabFolder#createItem(alrano.ae.product.widgets.TWEditorTabItem, int)
     */
    @Override
    public void createItem(TWEditorTabItem item, int position) {
        // Inserting at position shifts later tabs right, so their indexes grow by one. Position
        // must be within 0..size.
        tabs.add(position, item);
        item.folder = this;
        // The first tab added becomes selected. Because no tab was selected before, setSelection
        // returns early without sending a Selection event.
        if (selectedTab == null)
            setSelection(position);
        else
            tabAreaFigure.repaint();
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.util.PaintUtils.ITabProvider#isCloseable(int)
     */
    @Override
    public boolean isCloseable(int pos) {
        // Every tab reports itself to the painter as not closeable.
        return false;
    }

    public void setActiveTabIfExist(String tab) {
        // A null name, or a name that matches no tab text, falls back to the first tab. That
        // fallback throws IndexOutOfBoundsException when the folder has no tabs.
        if (tab == null) {
            setSelection(0);
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TWEditorTabItem item = tabs.get(i);
            if (item.getText().equals(tab)) {
                setSelection(i);
                return;
            }
        }
        setSelection(0);
    }

    public class TabAreaFigure extends Figure implements MouseListener {
        /**
         * Maps each painted tab rectangle to its tab index. It is replaced on every paint and
         * stays null until the first paint.
         */
        private Map<org.eclipse.draw2d.geometry.Rectangle, Integer> headers;

        @Override
        protected void paintFigure(Graphics gc) {
            org.eclipse.draw2d.geometry.Rectangle b = getBounds();
            gc.setAntialias(SWT.ON);
            gc.translate(-3, -3); // Paint 3 pixels beyond each edge of the figure
            b = new org.eclipse.draw2d.geometry.Rectangle(0, 0, b.width + 6, b.height + 6);

            headers = PaintUtils.drawPartSideTabs(gc, b, TWEditorSideTabFolder.this, false);
        }

        @Override
        public void mouseDoubleClicked(org.eclipse.draw2d.MouseEvent me) {

        }

        @Override
        public void mousePressed(org.eclipse.draw2d.MouseEvent me) {
            // Only the y coordinate is compared, so a click anywhere across the column's width
            // counts. The loop does not stop at the first match.
            for (Map.Entry<org.eclipse.draw2d.geometry.Rectangle, Integer> e : headers.entrySet()) {
                org.eclipse.draw2d.geometry.Rectangle r = e.getKey();
                if (me.y >= r.y && me.y <= r.y + r.height) {
                    setSelection(e.getValue());
                }
            }
        }

        @Override
        public void mouseReleased(org.eclipse.draw2d.MouseEvent me) {

        }

        public Map<org.eclipse.draw2d.geometry.Rectangle, Integer> getHeaders() {
            return headers;
        }
    }
}
