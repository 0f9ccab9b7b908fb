/*
 * Draws a design-time preview of one kind of control into bounds, using sample values and the
 * shape's moving state.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public interface ControlRenderer
{
    public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape);
}
