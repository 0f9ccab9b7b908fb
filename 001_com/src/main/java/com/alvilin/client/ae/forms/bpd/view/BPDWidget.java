/*
 * An opaque figure that places its children by XYLayout rectangle constraints and reacts to
 * selection and focus. Gaining focus adds a one-pixel blue border, and losing focus removes the
 * border.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.client.ae.gef.widgets.SelectableWidget;
import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;

public class BPDWidget extends Figure implements SelectableWidget,TWNoMarqueeSelectionFigure {

    private boolean selected;
    private boolean hasFocus;

    private LineBorder focusBorder = new LineBorder(ColorConstants.blue,1);

    public BPDWidget() {
        setOpaque(true);
        setLayoutManager(new XYLayout());
    }

    @Override
    public void setSelected(final boolean b) {
        // The selected state is only stored here and followed by a repaint.
        this.selected = b;
        repaint();
   }
    @Override
    public void setFocus(final boolean b) {
        this.hasFocus = b;
        setBorder(hasFocus ? focusBorder : null);
        repaint();
   }
}
