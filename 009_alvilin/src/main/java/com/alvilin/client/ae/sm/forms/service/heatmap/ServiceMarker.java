package com.alvilin.client.ae.sm.forms.service.heatmap;

import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarkerSettings;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.figures.Halo;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.LayerConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Marks the items of a service diagram with halos around their images and with labels above them,
 * drawn on the feedback layer and following the items when they move. An item removed from the
 * service loses its marking.
 */
public class ServiceMarker implements TWModelObjectStructureChangeListener {

    private final ServiceEditor editor;

    /**
     * Feedback layer of the scaled root edit part; halos are kept below the labels.
     */
    private final IFigure parent;

    /**
     * Maps each marked process item to its ItemMarkingState. A state is created on the item's
     * first marking and dropped when the item is removed from the service or cleanAllObjects runs.
     */
    private final Map itemData = new HashMap();
    private Point labelOffset = new Point(0, 0);

    public ServiceMarker(ServiceEditor editor) {
        this.editor = editor;
        parent = editor.getRooteditPart().getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
        // Listening to the service lets objectRemoved clear the marking of items deleted from it.
        editor.getModel().getService().addStructureChangeListener(this);
    }

    /**
     * Shift applied to every label after it is placed above its item.
     */
    public void setLabelOffset(Point labelOffset) {
        this.labelOffset = labelOffset;
    }

    /**
     * Per item marking: one halo and one label, placed again whenever the item's figure moves.
     */
    private class ItemMarkingState implements FigureListener {
        private final TWProcessItem item;
        private IFigure figure;
        private Halo halo;
        /**
         * Stays -1 until markFlowObject sets a width, so no halo is drawn before then.
         */
        private int width = -1;
        private Color color;
        private IFigure label;
        private int alignment;

        ItemMarkingState(TWProcessItem item) {
            this.item = item;
        }

        /**
         * The item's widget, with this state listening to its moves, or null when the item has no
         * edit part in the viewer.
         */
        private ServiceItemWidget findWidget() {
            Object part = editor.getViewer().getEditPartRegistry().get(item);
            if (!(part instanceof ServiceItemEditPart) || !(((ServiceItemEditPart) part).getFigure() instanceof ServiceItemWidget))
                return null;
            ServiceItemWidget widget = (ServiceItemWidget) ((ServiceItemEditPart) part).getFigure();
            // The edit part may hand out a new figure, so the move listener is moved from the old
            // figure to the new one; each state stays registered on one figure only.
            if (widget != figure) {
                if (figure != null)
                    figure.removeFigureListener(this);
                figure = widget;
                figure.addFigureListener(this);
            }
            return widget;
        }

        /**
         * A negative width or a null color draws no halo.
         */
        void refreshHalo() {
            // The old halo is always taken away first, so a refresh without a widget, width or
            // color leaves no stale halo behind.
            if (halo != null) {
                parent.remove(halo);
                halo = null;
            }
            ServiceItemWidget widget = findWidget();
            if (widget == null || width < 0 || color == null)
                return;
            Halo.Builder builder = new Halo.Builder();
            builder.add(widget.getIconFigure());
            Halo.FillArea area = builder.getFillArea(width, true);
            // No fill area means there is nothing to draw, and the old halo is already gone.
            if (area == null)
                return;
            halo = new Halo(area, widget.getIconFigure().getBounds().getTopLeft(), color, BPDMarkerSettings.HEATMAP_ALPHA);
            // Index 0 puts the halo at the bottom of the layer, beneath every label added later.
            parent.add(halo, 0);
        }

        /**
         * Places the label above the item's image: centred, or flush with its left or right edge
         * for SWT.LEFT and SWT.RIGHT, then shifted by the label offset.
         */
        void refreshLabel() {
            // The label is removed only if it sits on this layer. It is added back at the end, so
            // repeated refreshes never add it twice.
            if (label != null && label.getParent() == parent)
                parent.remove(label);
            ServiceItemWidget widget = findWidget();
            if (widget == null || label == null)
                return;
            Rectangle icon = widget.getIconFigure().getBounds();
            Dimension size = label.getPreferredSize();
            label.setSize(size);
            // Centred above the icon: an icon at x=100 and 40 wide with a 60x12 label gives x =
            // 100 + (40 - 60) / 2 = 90 and y = icon.y - 12.
            Point location = new Point(icon.x + (icon.width - size.width) / 2, icon.y - size.height);
            if (alignment == SWT.LEFT)
                location.x = icon.x;
            else if (alignment == SWT.RIGHT)
                location.x = icon.right() - size.width;
            location.translate(labelOffset);
            label.setLocation(location);
            parent.add(label);
        }

        void clean() {
            if (halo != null)
                parent.remove(halo);
            halo = null;
            if (label != null && label.getParent() != null)
                label.getParent().remove(label);
            label = null;
            if (figure != null)
                figure.removeFigureListener(this);
            figure = null;
        }

        /**
         * Each move of the item's figure rebuilds the halo and the label at the new bounds.
         */
        public void figureMoved(IFigure source) {
            refreshHalo();
            refreshLabel();
        }
    }

    private ItemMarkingState getState(TWProcessItem item) {
        ItemMarkingState state = (ItemMarkingState) itemData.get(item);
        if (state == null) {
            state = new ItemMarkingState(item);
            itemData.put(item, state);
        }
        return state;
    }

    /**
     * Draws a halo of the given width and color around the item's image; items not drawn in the
     * viewer are ignored.
     */
    public void markFlowObject(TWProcessItem item, int width, Color color) {
        if (item == null)
            return;
        ItemMarkingState state = getState(item);
        state.width = width;
        state.color = color;
        state.refreshHalo();
    }

    /**
     * Shows the label figure above the item, as the BPD marker does whatever the direction; the
     * alignment is SWT.LEFT, SWT.CENTER or SWT.RIGHT.
     */
    public void addFlowObjectLabelFigure(TWProcessItem item, IFigure label, int direction, int alignment) {
        if (item == null)
            return;
        ItemMarkingState state = getState(item);
        // The previous label is taken off whatever parent holds it before the new label replaces
        // it in the state.
        if (state.label != null && state.label.getParent() != null)
            state.label.getParent().remove(state.label);
        state.label = label;
        state.alignment = alignment;
        state.refreshLabel();
    }

    /**
     * Removes every halo and label this marker added.
     */
    public void cleanAllObjects() {
        for (Iterator it = itemData.values().iterator(); it.hasNext();)
            ((ItemMarkingState) it.next()).clean();
        // The map is cleared after every state is cleaned, so a later mark of any item starts with
        // a new state.
        itemData.clear();
    }

    public void objectAdded(TWModelObjectStructureChangeEvent event) {
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
        // Removing the entry first means that marking the same item again later builds a new
        // state.
        ItemMarkingState state = (ItemMarkingState) itemData.remove(event.getModelObject());
        if (state != null)
            state.clean();
    }
}
