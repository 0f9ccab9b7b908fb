/*
 * Stacks a figure's children top to bottom, in child order. Each child gets the full client-area
 * width and its own preferred height. Constraints are ignored and no layout state is cached, so
 * invalidate, remove and setConstraint do nothing.
 */
package alrano.ae.product.util;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 *
 * This is a basic vertical layout. Will be used to fill out horizontal
 * space.
 *
 */
public class SimpleVerticalLayout implements LayoutManager {

    @Override
    public Object getConstraint(IFigure child) {
        return null;
    }

    @Override
    public Dimension getMinimumSize(IFigure container, int hint, int hint2) {
        // Reports the container's current bounds as its minimum, ignoring both hints.
        return new Dimension(container.getBounds().width, container.getBounds().height);
    }

    @Override
    public Dimension getPreferredSize(IFigure container, int hint, int hint2) {
        // Preferred size is the client width by the sum of the children's preferred heights. The
        // hints are ignored.
        int width = container.getClientArea().width;
        int height = 0;

        List<IFigure> children = container.getChildren();
        Iterator<IFigure> iter = children.iterator();
        while (iter.hasNext()) {
            IFigure child = iter.next();
            height += child.getPreferredSize().height;
        }
        return new Dimension(width, height);
    }

    @Override
    public void invalidate() {
        // no-op
    }

    @Override
    public void layout(IFigure container) {
        List<IFigure> children = container.getChildren();
        Rectangle bounds = new Rectangle();
        bounds.x = container.getClientArea().x;
        bounds.y = container.getClientArea().y;
        bounds.width = container.getClientArea().width;
        Iterator<IFigure> iter = children.iterator();
        while (iter.hasNext()) {
            IFigure child = iter.next();
            bounds.height = child.getPreferredSize().height;
            child.setBounds(bounds);
            // Each child starts where the previous one ended, with no gap. For example, heights 20
            // and 30 place the children at client y + 0 and client y + 20.
            bounds.y = bounds.y + bounds.height;
        }
    }

    @Override
    public void remove(IFigure child) {
        // no-op
    }

    @Override
    public void setConstraint(IFigure child, Object constraint) {
        // no-op
    }
}
