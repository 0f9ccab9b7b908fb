/*
 * Shows a borderless popup that lists snapshots as rows. Choosing a row sets the global repository
 * server node's library versioning context to that snapshot, or to the tip of the current branch.
 * The constructor builds the shell and draw2d canvas and adds rows based on the current context.
 * open sizes and shows the popup and installs display-wide filters for outside clicks and keys.
 * Hover and the arrow keys share one highlighted row in selectedItem, which each row checks when
 * painting. doSelect applies that row and disposes the shell, which also removes the filters.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.SimpleVerticalLayout;

public class SnapshotSelectorDropdown {

  private Shell shell;
  private Figure rootFigure;
  /**
   * The highlighted row. It is null until the pointer enters a row or an arrow key is pressed, and
   * is read by the row painters and by doSelect.
   */
  private Item selectedItem;
  private List<Snapshot> snapshots;
  private ServerSnapshotSelector selector;

  public SnapshotSelectorDropdown(ServerSnapshotSelector selector, List<Snapshot> snapshots) {
    this.snapshots = snapshots;
    this.selector = selector;
    // The parent is the display's active shell, and NO_TRIM leaves out the title bar and border.
    // The 200x500 size is only provisional, since open resizes the shell to fit its content.
    shell = new Shell(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.NO_TRIM | SWT.DOUBLE_BUFFERED);
    FillLayout fillLayout = new FillLayout();
    fillLayout.marginHeight = 2;
    fillLayout.marginWidth = 2;
    shell.setLayout(fillLayout);
    shell.setSize(200, 500);
    shell.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));

    FigureCanvas root = new FigureCanvas(shell, SWT.DOUBLE_BUFFERED);
    root.setVerticalScrollBarVisibility(FigureCanvas.AUTOMATIC);
    root.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);
    // Translating by bounds.x/bounds.y lets the fill use coordinates relative to the figure,
    // covering its whole area with the dropdown background.
    rootFigure = new Figure() {
      protected void paintFigure(Graphics graphics) {
        graphics.translate(bounds.x, bounds.y);
        graphics.setAntialias(SWT.ON);
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_PERSPECTIVE_DROPDOWN_BG));
        graphics.fillRectangle(new Rectangle(0, 0, bounds.width, bounds.height));
      }
    };

    rootFigure.setLayoutManager(new SimpleVerticalLayout());
    rootFigure.setBorder(new MarginBorder(5));
    root.setContents(rootFigure);
    // Rows are added before invalidate and repaint so the layout and the first paint include them.
    fillItems();
    rootFigure.invalidate();
    rootFigure.repaint();
  }

  public void open(org.eclipse.swt.graphics.Point p) {
    Dimension dim = rootFigure.getPreferredSize();
    addGlobalHooks();
    // A preferred height of up to 400 gets 15 extra pixels, so 82 becomes 97. Anything taller is
    // capped at 420 and the canvas shows a vertical scrollbar instead.
    shell.setSize(200, dim.height > 400 ? 420 : dim.height + 15);
    shell.setLocation(p);
    shell.open();
  }

  public void dispose() {
    if (!shell.isDisposed()) {
      shell.dispose();
    }
  }

  /**
   * Installs display-wide filters that close the dropdown on clicks outside it
   * and handle keyboard navigation; they are removed when the shell is disposed.
   */
  private void addGlobalHooks() {
    Listener mouseClickHook = new Listener() {

      public void handleEvent(Event mouseEvent) {
        // Event x/y are relative to the widget that received the click, so they are converted to
        // display coordinates before comparing with the shell bounds. Only clicks landing outside
        // the popup close it.
        if (mouseEvent.widget instanceof Control) {
          org.eclipse.swt.graphics.Point mouseLocation;
          mouseLocation = ((Control) mouseEvent.widget).toDisplay(mouseEvent.x, mouseEvent.y);
          org.eclipse.swt.graphics.Rectangle bounds = shell.getBounds();
          if (!bounds.contains(mouseLocation)) {
            dispose();
          }
        }
      }
    };

    Listener keyClickHook = new Listener() {

      public void handleEvent(Event e) {
        System.out.println("Global Key Event :: " + e.character);
        // Enter or line feed applies the highlighted row, and does nothing while no row is
        // highlighted.
        if (e.keyCode == SWT.CR || e.keyCode == SWT.LF) {
          if (selectedItem != null) {
            doSelect();
          }
        }
        if (e.keyCode == SWT.ESC) {
          dispose();
        }
        // With nothing highlighted, or with the first row highlighted, Up wraps to the last row.
        // For example, with 4 rows and index 0 highlighted, i is -1, so idx stays at 3.
        if (e.keyCode == SWT.ARROW_UP) {
          int idx = rootFigure.getChildren().size() - 1;
          if (selectedItem != null) {
            int i = rootFigure.getChildren().indexOf(selectedItem) - 1;
            if (i >= 0) {
              idx = i;
            }
          }
          updateSelected((Item) rootFigure.getChildren().get(idx));
        }
        // With nothing highlighted, or with the last row highlighted, Down wraps to index 0.
        if (e.keyCode == SWT.ARROW_DOWN) {
          int idx = 0;
          if (selectedItem != null) {
            int i = rootFigure.getChildren().indexOf(selectedItem) + 1;
            if (i < rootFigure.getChildren().size()) {
              idx = i;
            }
          }
          updateSelected((Item) rootFigure.getChildren().get(idx));
        }
      }
    };

    Display display = shell.getDisplay();
    display.addFilter(SWT.MouseDown, mouseClickHook);
    display.addFilter(SWT.KeyDown, keyClickHook);

    shell.addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent disposeEvent) {
        display.removeFilter(SWT.MouseDown, mouseClickHook);
        display.removeFilter(SWT.KeyDown, keyClickHook);
      }
    });
  }

  /**
   * A snapshot row switches to that snapshot's id, passing false as given. Any other row, which
   * means the tip row, keeps the current branch id and moves to its tip. Either way the popup then
   * closes.
   */
  protected void doSelect() {
    RepositoryServerNode repositoryServerNode = AlraNoLibraryModel.getRepositoryServerNode();
    if (selectedItem instanceof SnapshotItem) {
      Snapshot snapshot = ((SnapshotItem) selectedItem).getSnapshot();
      repositoryServerNode.setLibraryVersioningContext(VersioningContext.forSnapshot(snapshot.getId(), false));
    } else {
      repositoryServerNode.setLibraryVersioningContext(VersioningContext.forTipOfBranch(repositoryServerNode.getLibraryVersioningContext().getBranchId()));
    }
    dispose();
  }

  /**
   * The context is read from the global repository server node, not from the selector. The tip row
   * is offered only when the selector's current server is a RepositoryServerNode and the context
   * is not already at tip.
   */
  private void fillItems() {
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    if (selector.getCurrentServer() instanceof RepositoryServerNode && !context.isTip()) {
      rootFigure.add(new TipItem());
    }
    for (Snapshot snapshot : snapshots) {
      // The snapshot currently being shown is skipped, so every row offers a change. When the
      // context is at tip nothing is skipped, and getSnapshotId is not consulted.
      if (!context.isTip() && context.getSnapshotId().equals(snapshot.getId())) {
        continue;
      }
      rootFigure.add(new SnapshotItem(snapshot));
    }
  }

  /**
   * Both the new row and the old row are repainted so the highlight moves without leaving a stale
   * one behind.
   */
  public void updateSelected(Item editorItem) {
    Item old = selectedItem;
    selectedItem = editorItem;
    editorItem.repaint();
    if (old != null) {
      old.repaint();
    }
  }

  /**
   * The base row has a fixed 135x24 preferred size. Entering it with the pointer highlights it,
   * and pressing a mouse button applies the selection at once, on press rather than on release.
   */
  private class Item extends Figure implements MouseMotionListener, MouseListener {

    public Item() {
      addMouseMotionListener(this);
      addMouseListener(this);
    }

    public Dimension getPreferredSize(int hint, int hint2) {
      return new Dimension(135, 24);
    }

    public void mouseEntered(MouseEvent me) {
      updateSelected(this);
      repaint();
    }

    public void mousePressed(MouseEvent me) {
      doSelect();
    }

    public void mouseDoubleClicked(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseHover(MouseEvent me) {
    }

    public void mouseMoved(MouseEvent me) {
    }
  }

  private class SnapshotItem extends Item {

    Snapshot snapshot;

    public SnapshotItem(Snapshot snapshot) {
      this.snapshot = snapshot;
    }

    public Snapshot getSnapshot() {
      return snapshot;
    }

    /**
     * The highlight rectangle is one pixel smaller than the bounds so its right and bottom edges
     * stay inside the figure. The icon is drawn at x 10 and the snapshot name at x 30.
     */
    protected void paintFigure(Graphics graphics) {
      graphics.translate(bounds.x, bounds.y);
      graphics.setAntialias(SWT.ON);
      if (this == selectedItem) {
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
        graphics.fillRoundRectangle(new Rectangle(0, 0, bounds.width - 1, bounds.height - 1), 7, 7);
      }

      graphics.drawImage(ServerSnapshotSelector.getSnapshotIcon(), 10, 3);

      String title = snapshot.getName();
      graphics.setForegroundColor(ColorConstants.white);
      graphics.setFont(TWThemeResources.bigFontBold);
      graphics.drawText(title, 30, 2);
    }
  }

  /**
   * This row uses the same highlight as a snapshot row, but draws no icon and a fixed label. The
   * label sits at x 30 so it lines up with the snapshot names.
   */
  private class TipItem extends Item {

    protected void paintFigure(Graphics graphics) {
      graphics.translate(bounds.x, bounds.y);
      graphics.setAntialias(SWT.ON);
      if (this == selectedItem) {
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
        graphics.fillRoundRectangle(new Rectangle(0, 0, bounds.width - 1, bounds.height - 1), 7, 7);
      }

      String title = "All versions";
      graphics.setForegroundColor(ColorConstants.white);
      graphics.setFont(TWThemeResources.bigFontBold);
      graphics.drawText(title, 30, 2);
    }
  }
}
