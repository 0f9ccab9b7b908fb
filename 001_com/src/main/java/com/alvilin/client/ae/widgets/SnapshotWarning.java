/*
 * Draws a 290x30 rounded banner saying the workspace shows a snapshot, with a round close button
 * on the right. The label text is built once in the constructor from the repository node's version
 * details and is not refreshed afterwards. The pointer entering or leaving the banner toggles
 * active, which changes how strongly the close button is drawn. Releasing the mouse over the
 * button removes the banner from its parent and moves the library context to the tip of its
 * current branch.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

import alrano.ae.product.TWThemeResources;

/**
 * <p>
 * A workspace warning appears when a Repository is opened in a snapshot context.
 * The warning displays the name of the snapshot and has a close button allowing users
 * to browse the main timeline (tip).
 * </p>
 */
public class SnapshotWarning extends Figure implements MouseListener, MouseMotionListener {

  private static final int WIDTH = 290;
  private static final int HEIGHT = 30;
  private static final int ARC_SIZE = 20;

  private Label label;
  private Figure xButton;
  private boolean active;

  public SnapshotWarning() {
    // The button is a white disc at full opacity. Its outline and cross are drawn at alpha 128
    // unless active is set, so they strengthen on hover. Shrinking the bounds by one keeps the
    // outline inside, and the cross is inset 4 pixels.
    xButton = new Figure() {
      protected void paintFigure(Graphics graphics) {
        graphics.setBackgroundColor(ColorConstants.white);
        graphics.setAntialias(SWT.ON);
        graphics.setAlpha(255);
        Rectangle bounds = new Rectangle(this.bounds.x, this.bounds.y, this.bounds.width - 1, this.bounds.height - 1);
        graphics.fillOval(bounds);
        if (!active) {
          graphics.setAlpha(128);
        }
        graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TOOLBAR_C1));
        graphics.drawOval(bounds);
        graphics.drawLine(new org.eclipse.draw2d.geometry.Point(bounds.x + 4, bounds.y + 4), new org.eclipse.draw2d.geometry.Point(bounds.x + bounds.width - 4, bounds.y + bounds.height - 4));
        graphics.drawLine(new org.eclipse.draw2d.geometry.Point(bounds.x + bounds.width - 4, bounds.y + 4), new org.eclipse.draw2d.geometry.Point(bounds.x + 4, bounds.y + bounds.height - 4));

      }
    };

    addMouseListener(this);
    addMouseMotionListener(this);
    label = new Label() {
      protected void paintFigure(Graphics graphics) {
        graphics.setTextAntialias(SWT.ON);
        super.paintFigure(graphics);
      }
    };
    label.setFont(TWThemeResources.bigFont);
    label.setForegroundColor(ColorConstants.black);
    label.setLabelAlignment(PositionConstants.LEFT);
    label.setText("Showing workspace as of " + getSnapshotName());
    add(label);
    add(xButton);
  }

  public Dimension getPreferredSize(int width, int height) {
    return new Dimension(WIDTH, HEIGHT);
  }

  public IFigure getToolTip() {
    return null;
  }

  /**
   * With HEIGHT 30 and ARC_SIZE 20, the light rounded top covers y 0–20 and the medium rounded
   * bottom covers y 10–30. A vertical light-to-medium gradient over y 10–20 then hides the seam,
   * and a dark rounded outline is drawn last.
   */
  protected void paintFigure(Graphics graphics) {

    graphics.setAntialias(SWT.ON);

    Rectangle all = new Rectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    Rectangle top = new Rectangle(bounds.x, bounds.y, bounds.width - 1, ARC_SIZE);
    Rectangle middle = new Rectangle(bounds.x, bounds.y + (ARC_SIZE / 2), bounds.width - 1, ARC_SIZE / 2);
    Rectangle bottom = new Rectangle(bounds.x, bounds.y + HEIGHT - ARC_SIZE, bounds.width - 1, ARC_SIZE);

    graphics.setAlpha(255);
    graphics.setBackgroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_LIGHT);
    graphics.fillRoundRectangle(top, ARC_SIZE, ARC_SIZE);
    graphics.setForegroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_LIGHT);
    graphics.setBackgroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_MEDIUM);
    graphics.fillRoundRectangle(bottom, ARC_SIZE, ARC_SIZE);
    graphics.fillGradient(middle, true);
    graphics.setForegroundColor(AEConstants.COLOR_SNAPSHOT_WARNING_DARK);
    graphics.drawRoundRectangle(all, ARC_SIZE, ARC_SIZE);
  }

  /**
   * At the 290 preferred width, the text gets 290-20-8-17 = 245 pixels. The 17-pixel button starts
   * at x+263 and y+7, which leaves 7 pixels above it and 6 below in the 30-pixel height.
   */
  protected void layout() {
    int padding = 10;
    int gap = 8;
    int xButtonWidth = 17;
    int textWidth = bounds.width - padding * 2 - gap - xButtonWidth;
    label.setBounds(new Rectangle(bounds.x + padding, bounds.y, textWidth, bounds.height));

    xButton.setBounds(new Rectangle(bounds.x + bounds.width - padding - xButtonWidth, bounds.y + 7, xButtonWidth, xButtonWidth));

    // A tooltip with the full text is attached only while the label is truncated, and is cleared
    // otherwise.
    if (label.isTextTruncated()) {
      label.setToolTip(new Label(label.getText()));
    } else {
      label.setToolTip(null);
    }
  }

  /**
   * Falls back to generic wording when there are no version details or they carry no snapshot
   * name.
   */
  private String getSnapshotName() {
    VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersionDetails();
    if (details != null) {
      String name = details.getSnapshotName();
      if (name != null) {
        return name;
      }
    }
    return "a previous snapshot";
  }

  public void mouseDoubleClicked(MouseEvent me) {
  }

  public void mousePressed(MouseEvent me) {
  }

  public void mouseReleased(MouseEvent me) {
    // Both the figure's own bounds and the event location are used here without conversion, and
    // the button must contain the point where the mouse was released.
    if (xButton.getBounds().contains(me.getLocation())) {
      remove();
      RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();
      serverNode.setLibraryVersioningContext(VersioningContext.forTipOfBranch(serverNode.getLibraryVersioningContext().getBranchId()));
    }
  }

  /**
   * Detaches this figure's listeners and disables it so it handles no more events. It returns true
   * only when it had a parent to be removed from.
   */
  public boolean remove() {
    removeMouseListener(this);
    removeMouseMotionListener(this);
    setEnabled(false);
    IFigure parent = getParent();
    if (parent != null) {
      parent.remove(this);
      return true;
    }
    return false;
  }

  public void mouseDragged(MouseEvent me) {
  }

  /**
   * active is read by the close button's painter, and repaint makes the change visible at once.
   */
  public void mouseEntered(MouseEvent me) {
    active = true;
    repaint();
  }

  public void mouseExited(MouseEvent me) {
    active = false;
    repaint();
  }

  public void mouseHover(MouseEvent me) {
  }

  public void mouseMoved(MouseEvent me) {
  }
}
