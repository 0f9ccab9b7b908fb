/*
 * Shows the snapshot history of the library as a scrolling draw2d canvas whose root figure stacks
 * one entry per snapshot, newest first. The canvas listens to the SnapshotModel singleton and
 * keeps that stack in step with it: a reload rebuilds everything, a new snapshot is pushed on top
 * and the list is trimmed, and a modified snapshot is replaced in place. Each snapshot becomes a
 * ChangeFigure, a header with creator name and age above one row per added, changed or deleted
 * item, and named snapshots also get a SnapshotFigure title bar above it. Releasing the mouse on
 * an item row opens that item, a trailing NextPageFigure asks the model for another page, and
 * unnamed snapshots carry a button that runs TakeSnapshotAction.
 */
package com.alvilin.client.ae.library.views.history;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.actions.LibraryOpenAction;
import com.alvilin.client.ae.library.actions.TakeSnapshotAction;
import com.alvilin.client.ae.library.model.SnapshotModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.FontUtils;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.schema.snapshotchangedata.AddedItem;
import com.alvilin.schema.snapshotchangedata.ChangedItem;
import com.alvilin.schema.snapshotchangedata.DeletedItem;
import com.alvilin.schema.snapshotchangedata.SnapshotChangeDataDocument;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.SimpleVerticalLayout;

public class ChangesList extends FigureCanvas implements SnapshotModel.SnapshotModelListener {

   /**
    * These formatters are static, so every list and every ChangeFigure shares them;
    * calculateTimestring picks one of the three by the snapshot's age.
    */
   private static final DateFormat DATE_AND_TIME = new SimpleDateFormat("dd/MM HH:mm");
   private static final DateFormat DATE = new SimpleDateFormat("dd/MM");
   private static final DateFormat TIME = new SimpleDateFormat("HH:mm");
   private static LibraryOpenAction openAction = new LibraryOpenAction();
   
   private Figure rootFigure;
   /**
    * Cap on the number of root children after a new snapshot is pushed. It is twice the model's
    * cache size because a named snapshot adds two figures, a title and a change entry. rebuild
    * recomputes it from the current cache size.
    */
   private static int MAX_FIGURES = 2*SnapshotModel.MAX_CACHE_SIZE;
   
   public ChangesList(Composite parent) {
      super(parent);
      // The list subscribes to the singleton model here, and the dispose listener below
      // unsubscribes it, so a disposed canvas gets no further callbacks.
      SnapshotModel.getInstance().addSnapshotModelListener(this);
      this.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            SnapshotModel.getInstance().removeSnapshotModelListener(ChangesList.this);
         }
      });
      setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
      // rootFigure must exist before the resize listener and rebuild below touch it.
      setContents(rootFigure = new Figure());
      rootFigure.setLayoutManager(new SimpleVerticalLayout());
      addControlListener(new ControlListener() {
         public void controlMoved(ControlEvent e) {}//EMPTY
         public void controlResized(ControlEvent e) {
            // A resize changes the width each row is given by getPreferredSize(w, h), so the whole
            // tree is invalidated and laid out again.
            rootFigure.invalidateTree();
            rootFigure.validate();
         }
      });
      this.setHorizontalScrollBarVisibility(NEVER);
      rebuild();
   }
   
   private void rebuild() {
      // Discards every figure, including any NextPageFigure, and builds the list again from the
      // model's current snapshots and change data.
      rootFigure.removeAll();
      MAX_FIGURES = 2*SnapshotModel.MAX_CACHE_SIZE;
      Map<ID<POType.Snapshot>,SnapshotChangeDataDocument.SnapshotChangeData> changeData = SnapshotModel.getInstance().getChangeData();
      List<Snapshot> snapshotList = SnapshotModel.getInstance().getAllSnapshots();
      for (Snapshot s : snapshotList) {
         if (s.getName() != null) { //named snapshots get a header figure
            rootFigure.add(new SnapshotFigure(s));
            // The change data is looked up by snapshot ID. A missing entry gives null, and the
            // ChangeFigure then has no rows, so its preferred height is 0.
            rootFigure.add(new ChangeFigure(s,changeData.get(s.getId())));
         } else {
            rootFigure.add(new ChangeFigure(s,changeData.get(s.getId())));
         }
      }
      if (snapshotList.size() > 0) {
         // The next-page row is added only when the list is not empty and the last snapshot's
         // sequence number is not 256.
         if (snapshotList.get(snapshotList.size()-1).getSeqNum() != 256L) {
            rootFigure.add(new NextPageFigure());
         }
      }
      rootFigure.invalidateTree();
      rootFigure.validate();
   }
   
   public void snapshotsReloaded() {
      rebuild();
   }

   public void newSnapshotCreated(Snapshot s, SnapshotChangeDataDocument.SnapshotChangeData changeData) {
      if (s.getName() != null) {
         // Both figures are inserted at index 0, the change entry first and then the title, so the
         // title ends up above its change entry at the very top.
         rootFigure.add(new ChangeFigure(s,changeData),0);
         rootFigure.add(new SnapshotFigure(s),0);
      } else {
         rootFigure.add(new ChangeFigure(s,changeData),0);
      }
      //trim the children so we don't get too many
      int size = rootFigure.getChildren().size();
      // Trimming keeps the last child and removes the others from index size-2 down to
      // MAX_FIGURES, highest index first so lower indices stay valid. With a cap of 10 and 12
      // children ending in a NextPageFigure, only index 10 is removed. If the last child is not a
      // NextPageFigure, one is appended before trimming.
      if (size > MAX_FIGURES) {
         if (!(rootFigure.getChildren().get(size-1) instanceof NextPageFigure)) {
            this.rootFigure.add(new NextPageFigure());
         }
         for (int i=size-2;i>=MAX_FIGURES;i--) {
            this.rootFigure.remove((IFigure)this.rootFigure.getChildren().get(i));
         }
      }
      rootFigure.repaint();
   }   
   
   public void snapshotModified(Snapshot s, SnapshotChangeDataDocument.SnapshotChangeData changeData) {
      // getChildren is read again inside both loops, so removals in the first loop shift the
      // indices the second loop sees.
      List children = rootFigure.getChildren();
      for (Object figure : children) {
         if (!(figure instanceof SnapshotFigure)) {
            continue;
         }
         SnapshotFigure snapshotFigure = (SnapshotFigure)figure;
         if (snapshotFigure.getId().equals(s.getId())) {
            // The old title is removed even if the snapshot is now unnamed. A new title is only
            // added back below when the snapshot still has a name.
            rootFigure.remove(snapshotFigure);
            break;
         }
      }
      for (int i=0;i<children.size();i++) {
         Object figure = children.get(i);
         if (!(figure instanceof ChangeFigure)) {
            continue;
         }
         ChangeFigure changeFigure = (ChangeFigure)figure;
         if (changeFigure.getId().equals(s.getId())) {
            rootFigure.remove(changeFigure);
            // The new change entry goes to the old entry's index, and a new title is inserted at
            // the same index so it sits right above it. Only the first matching entry is replaced.
            rootFigure.add(new ChangeFigure(s,changeData),i);
            if (s.getName() != null) {
               rootFigure.add(new SnapshotFigure(s),i);
            }
            break;
         }
      }
   }
   
   /**
    * Returns the canvas width, minus 17 while the vertical scroll bar exists and is visible.
    */
   public int getLibraryViewWidth() {
      if (this.getVerticalBar() != null && this.getVerticalBar().getVisible()) {
         return this.getBounds().width - 17;
      } else {
         return this.getBounds().width;
      }
   }
   
   /**
    * Holds a snapshot, a user name and a list of Change entries. Nothing in this class reads it.
    */
   public static class ChangeData {
      Snapshot s;
      String userName;
      List<Change> changes = new ArrayList<Change>();
      
      public ChangeData(Snapshot s, String userName) {
         this.s=s;
         this.userName=userName;
      }
   }

   /**
    * Pairs a library item with an int type code.
    */
   public static class Change {
      int type;
      TWLibraryItem item;
      
      public Change(TWLibraryItem item, int type) {
         this.item=item;
         this.type=type;
      }
   }
   
   /**
    * Title bar drawn above the change entry of a named snapshot. snapshotModified matches it to a
    * snapshot by ID.
    */
   public static class SnapshotFigure extends Figure {
      Snapshot snapshot;
      
      public SnapshotFigure(Snapshot s) {
         this.snapshot=s;
         // The layout reads getPreferredSize, which gives a height of 20 at the full offered
         // width, not this initial size.
         setSize(50,18);
      }
      
      public ID<POType.Snapshot> getId() {
         return snapshot.getId();
      }
      
      public void setSnapshot(Snapshot s) {
         this.snapshot=s;
         // The invalidate is posted to the display thread with asyncExec, so setSnapshot can be
         // called from any thread. The new snapshot is stored right away.
         Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
               invalidate();
            }         
         });
         
      }
      
      public Dimension getPreferredSize(int w, int h) {
         return new Dimension(w,20);
      }
      
      public Snapshot getSnapshot() {
         return snapshot;
      }
      
      protected void paintFigure(Graphics graphics) {
         super.paintFigure(graphics);
         
         graphics.setBackgroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND_HEADER));
         graphics.fillRectangle(bounds);
         // The translate moves the origin to the figure's corner, so the icon and name positions
         // below are relative to the bar.
         graphics.translate(bounds.x, bounds.y);        
         graphics.drawImage(SnapshotList.icon, 10, 2);
         graphics.setForegroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
         graphics.setFont(TWThemeResources.defaultFontBold);
         // A null name is drawn as "<unnamed>", although the list only creates title bars for
         // named snapshots.
         graphics.drawText(snapshot.getName()==null?"<unnamed>":snapshot.getName(), 35, 3);
      }
   }
   
   /**
    * One snapshot's entry: a 20-pixel header with the creator name, the age and an optional
    * snapshot button, above a vertical stack of item rows.
    */
   public static class ChangeFigure extends Figure {

      private static final int HEADER_HEIGHT = 20;
      public static final int snapshotPadding = 3;
      private static final Image snapshotIcon = 
         AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_TOGGLE_SNAPSHOT);
      private Snapshot snapshot;
      private String name;
      private Rectangle snapshotButtonBounds;
      private boolean hover = false;
      private boolean showSnapshotButton;
      
      public ChangeFigure(Snapshot s, SnapshotChangeDataDocument.SnapshotChangeData changeData) {
         //only unnamed snapshots get the snapshot button
         showSnapshotButton = s.getName()==null;
         snapshot=s;
         // The creator's display name is looked up once, when the figure is built, and is not
         // refreshed later.
         name = AlraNoLibraryModel.getRepositoryServerNode().getUserName(s.getCreatedByUserId());
         setLayoutManager(new SimpleVerticalLayout());
         bounds.height=HEADER_HEIGHT;
         bounds.width=20;
         // Rows appear in a fixed order: added items, then changed items, then deleted items, each
         // group in the order of the change data.
         if (changeData != null) {
            for (AddedItem addedItem: changeData.getAddedItemList()) {
               ID id = ID.fromExternalString(addedItem.getId());
               add(new AddOrChangeLibraryItemFigure(id, true, addedItem.getName()));
            }
            for (ChangedItem changedItem: changeData.getChangedItemList()) {
               ID id = ID.fromExternalString(changedItem.getId());
               add(new AddOrChangeLibraryItemFigure(id, false, changedItem.getName()));
            }
            for (DeletedItem deletedItem: changeData.getDeletedItemList()) {
               ID id = ID.fromExternalString(deletedItem.getId());
               add(new DeleteLibraryItemFigure(id, deletedItem.getName()));
            }   
         }
         if (showSnapshotButton) {
            // The button fires only when both press and release fall inside snapshotButtonBounds.
            // A press outside clears the flag, so dragging onto the button does nothing.
            // snapshotButtonBounds is set on the first paint, and a press before that would find
            // it null.
            addMouseListener(new MouseListener() {
               private boolean mouseClicked = false;
               public void mouseDoubleClicked(MouseEvent event) {
                  //EMPTY
               }
   
               public void mousePressed(MouseEvent event) {
                  if (snapshotButtonBounds.contains(event.x, event.y)) {
                     mouseClicked = true;
                  } else {
                     mouseClicked = false;
                  }
               }
   
               public void mouseReleased(MouseEvent event) {
                  if (mouseClicked) {
                     mouseClicked = false;
                     if (snapshotButtonBounds.contains(event.x, event.y)) {
                        new TakeSnapshotAction(snapshot).run();
                     }
                  }
               }
            });
         }
         addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent event) {
            }
   
            public void mouseEntered(MouseEvent event) {
            }
   
            // Clears the hover highlight when the pointer leaves the figure, so the button does
            // not stay fully opaque.
            public void mouseExited(MouseEvent event) {
               if (hover) {
                  hover = false;
                  repaint();
               }
            }
   
            public void mouseHover(MouseEvent event) {
            }
   
            public void mouseMoved(MouseEvent event) {
               //no button bounds exist for named snapshots or before the first paint
               if (snapshotButtonBounds != null && snapshotButtonBounds.contains(event.x, event.y)) {
                  // Repaints only when the hover state flips, not on every move.
                  if (!hover) {
                     hover = true;
                     repaint();
                  }
               } else {
                  if (hover) {
                     hover = false;
                     repaint();
                  }
               }
            }
         });
      }
      
      public ID<POType.Snapshot> getId() {
         return snapshot.getId();
      }
      
      /**
       * Chooses the format by age. Older than 3 days (259,200,000 ms) gives "dd/MM", older than
       * one day gives "dd/MM HH:mm", anything newer gives "HH:mm". For example, a snapshot two
       * days old shows as date and time.
       */
      public String calculateTimestring() {
         Calendar nowcal = Calendar.getInstance();
         Calendar thencal = Calendar.getInstance();
         thencal.setTimeInMillis(snapshot.getCreatedOn().getTime());
         
         //3 days
         if (nowcal.getTimeInMillis()-thencal.getTimeInMillis() > 3*24*60*60*1000) {
            return DATE.format(thencal.getTime());
         }
         //1 day
         if (nowcal.getTimeInMillis()-thencal.getTimeInMillis() > 24*60*60*1000) {
            return DATE_AND_TIME.format(thencal.getTime());
         }
         return TIME.format(thencal.getTime());
      }
      
      public void paint(Graphics graphics) {
         super.paint(graphics);
      }
      
      protected void paintFigure(Graphics graphics) {
         graphics.setTextAntialias(SWT.ON);
         
         graphics.setFont(TWThemeResources.smallFontBold);
         graphics.drawText(name, bounds.x + 10, bounds.y+4);
        
         String time = calculateTimestring();
         graphics.setFont(TWThemeResources.smallFontItalics);
         int w =
            FontUtils.calculateStringWidth(time, graphics.getFont());
         // The age text is centred in the header by subtracting half its measured width from the
         // figure's mid-point.
         graphics.drawText(time, bounds.x + bounds.width / 2 - w / 2, bounds.y+4);
         
         graphics.setAntialias(SWT.ON);
         graphics.setBackgroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_HEADER));
         graphics.setAlpha(255);
         if (showSnapshotButton) {
            org.eclipse.swt.graphics.Rectangle iconBounds = snapshotIcon.getBounds();
            // The button rectangle is recomputed on every paint and is right-aligned in the
            // header. With a 16x16 icon and padding 3 it is 22x22, its left edge is 25 pixels in
            // from the right edge, and its top is HEADER_HEIGHT/2 - 11 = -1 relative to the
            // figure. The mouse listeners test against this rectangle.
            snapshotButtonBounds = new Rectangle(
                  bounds.x+bounds.width-iconBounds.width-2*snapshotPadding-3,
                  bounds.y+(HEADER_HEIGHT/2)-((iconBounds.height+2*snapshotPadding)/2), 
                  iconBounds.width+2*snapshotPadding, 
                  iconBounds.height+2*snapshotPadding);
            graphics.fillRoundRectangle(snapshotButtonBounds, 13,13);
            // The header fill color is set above, and without hover the icon is drawn at alpha
            // 100, so it looks dimmed until the pointer is over it.
            if (!hover) {
               graphics.setAlpha(100);
            }
            graphics.drawImage(snapshotIcon,
               snapshotButtonBounds.x+snapshotPadding,
               snapshotButtonBounds.y+snapshotPadding
            );
         }
      }

      public Rectangle getClientArea(Rectangle rect) {
         // Moves the client area below the header, so the layout places the item rows under the
         // 20-pixel header band.
         rect.setBounds(this.getBounds());
         rect.y=rect.y+HEADER_HEIGHT;
         rect.height=rect.height-HEADER_HEIGHT;
         return rect;
      }

      public Dimension getPreferredSize(int w, int h) {
         // An entry with no item rows takes height 0, so its header is hidden too. Otherwise the
         // header height is added to the height the rows need.
         if (this.getChildren().size() == 0) {
            return new Dimension(w,0);
         }
         Dimension d = super.getPreferredSize(w, h);
         d.height += HEADER_HEIGHT;
         return d;
      }
   }
   
   /**
    * Base for one clickable row. It registers itself as its own mouse and motion listener,
    * highlights while the pointer is inside, and calls doOpenItem on every mouse release.
    */
   public static abstract class AbstractChangeLibraryItemFigure extends Figure 
   implements MouseListener, MouseMotionListener {
      
      ID id;
      String name;
      Image icon;
      private boolean mouseOver; 
      
      public AbstractChangeLibraryItemFigure() {
         addMouseListener(this);
         addMouseMotionListener(this);
         bounds.height = 20;
         bounds.width = 20;
      }

      protected void paintFigure(Graphics graphics) {
         if (mouseOver) {
            graphics.setBackgroundColor(TWThemeResources.getInstance()
                  .color(TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR));
            graphics.fillRectangle(bounds);
         }
         if (icon != null) {
            // Fixed columns: the subclasses put a +/- mark at x+12, the icon goes at x+25 when
            // there is one, and the name at x+45.
            graphics.drawImage(icon, bounds.x+25, bounds.y+2);
         }
         graphics.drawText(name, bounds.x + 45, bounds.y+4);
      }

      public void mouseDoubleClicked(MouseEvent me) {
      }
      public void mousePressed(MouseEvent me) {
      }
      /**
       * The action runs on release without checking for a matching press.
       */
      public void mouseReleased(MouseEvent me) {
         doOpenItem();
      }
      public void mouseDragged(MouseEvent me) {
      }
      public void mouseEntered(MouseEvent me) {
         mouseOver = true;
         repaint();
      }

      public void mouseExited(MouseEvent me) {
         mouseOver = false;
         repaint();
      }
      public void mouseHover(MouseEvent me) {
      }
      public void mouseMoved(MouseEvent me) {
      }
      
      abstract void doOpenItem();
   }
   
   public static class DeleteLibraryItemFigure extends AbstractChangeLibraryItemFigure {
      
      /**
       * Deleted items get no icon, so only the name and a "-" mark are drawn. Releasing the mouse
       * on the row does nothing.
       */
      public DeleteLibraryItemFigure(ID id, String name) {
         this.id=id;
         this.name=name;
      }

      protected void paintFigure(Graphics graphics) {
         // Font and color are set before super.paintFigure so the name is drawn in light italics.
         graphics.setFont(TWThemeResources.defaultFontItalics);
         graphics.setForegroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR_LIGHT));
         super.paintFigure(graphics);
         graphics.setAlpha(200);
         graphics.setFont(TWThemeResources.defaultFontBold);
         graphics.drawText("-", bounds.x + 12, bounds.y+3);
         
      }

      void doOpenItem() {
      }
   }
   
   public static class AddOrChangeLibraryItemFigure extends AbstractChangeLibraryItemFigure {
      boolean isAdd;
      private TWLibraryItem item;
      
      public AddOrChangeLibraryItemFigure(ID id, boolean isAdd, String name) {
         this.isAdd=isAdd;
         // Resolves the ID in the library's versioning context. If the item is found, its current
         // name and type icon replace the name recorded in the change data.
         VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
         item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, id);
         if (item != null) {
            this.name=item.getName();
            this.icon=item.getTypeImage();
         } else {
            //item not found in the library, fall back to the recorded name
            this.name=name;
         }
         this.id=id;
      }
      
      protected void paintFigure(Graphics graphics) {
         graphics.setForegroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
         
         graphics.setFont(TWThemeResources.defaultFont);
         super.paintFigure(graphics);
         
         // Only added items get a "+" mark. Changed items show just the icon and name.
         if (isAdd) {
            graphics.setForegroundColor(TWThemeResources.getInstance()
                  .color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR_LIGHT));
            graphics.setAlpha(200);
            graphics.setFont(TWThemeResources.defaultFontBold);
            graphics.drawText("+", bounds.x + 12, bounds.y+3);   
         }
      }

      public Dimension getPreferredSize(int w, int h) {
         return new Dimension(w,20);
      }

      void doOpenItem() {
         // Rows whose item was not found in the library cannot be opened, so a release does
         // nothing.
         if (item == null) {
            return;
         }
         List<TWLibraryItem> list = new ArrayList<TWLibraryItem>();
         list.add(item);
         // Opens through the shared static LibraryOpenAction with a one-item list.
         openAction.openItems(list);
      }
   }
   
   /**
    * Trailing row shown when more history can be loaded. It has no icon, and a release asks the
    * model for the next page.
    */
   public static class NextPageFigure extends AbstractChangeLibraryItemFigure {
      
      public NextPageFigure() {
         this.name="Load more save data...";
      }
      
      protected void paintFigure(Graphics graphics) {
         graphics.setForegroundColor(TWThemeResources.getInstance()
               .color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
         
         graphics.setFont(TWThemeResources.defaultFontItalics);
         super.paintFigure(graphics);
      }

      public Dimension getPreferredSize(int w, int h) {
         return new Dimension(w,20);
      }

      void doOpenItem() {
         SnapshotModel.getInstance().getNextPage();
         
      }
   }
}
