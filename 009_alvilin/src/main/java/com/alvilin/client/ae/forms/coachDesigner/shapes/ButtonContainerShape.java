/*
 * Rounded strip with no outline that holds a row of buttons against its right side. addButton
 * creates each ButtonShape, sends its mouse and motion events to the owning ControlShape, and adds
 * it to the inner flow figure. removeButtons clears that figure.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;

public class ButtonContainerShape extends AbstractShape {
  private ControlShape controlShape;
  private Figure container = new Figure();

  public ButtonContainerShape(ControlShape controlShape) {
    this.controlShape = controlShape;

    setSize(10, 20);
    setBorder(new MarginBorder(4));
    setLayoutManager(new BorderLayout());
    // The inner figure sits at the right of the border layout, and its horizontal flow places the
    // buttons side by side.
    add(container, BorderLayout.RIGHT);
    container.setLayoutManager(new FlowLayout(true));
  }

  protected void fillShape(Graphics graphics) {
    graphics.setBackgroundColor(getFillColor());
    graphics.fillRoundRectangle(getBounds(), 4, 4);
  }

  public ButtonShape addButton() {
    ButtonShape bs = new ButtonShape();
    bs.addMouseListener(getControlShape());
    bs.addMouseMotionListener(getControlShape());
    container.add(bs);
    return bs;
  }

  public void removeButtons() {
    container.removeAll();
  }

  protected void outlineShape(Graphics graphics) {
  }

  private ControlShape getControlShape() {
    return controlShape;
  }

}
