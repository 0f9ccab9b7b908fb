/*
 * Builds a borderless popup shell that sits above a user's status tab and lists the library items
 * that user is editing, viewing and recently saved, with each row opening its item when clicked.
 * The constructor lays everything out once in initialize: it sizes the tab text, stacks the rows
 * into bodyHeight, and places the shell so its body sits directly above the tab point. The
 * overridden setBounds then cuts the shell into a body rectangle plus a tab with rounded lower
 * corners, and paintControl draws into that shape. Mouse-move hit testing tracks one highlighted
 * row in selectedItem, which mouse-up opens, and a click in another shell or a loss of focus
 * disposes the popup.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.actions.LibraryOpenAction;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.UserIconRegistry;

/**
 * Popup shell that shows the items currently being edited or viewed by a user,
 * along with the items recently saved.
 */
public class UserStatusPopupShell extends Shell implements PaintListener
{
    /**
     * Diameter of the tab's rounded ends; the region uses circles of radius 10 and the tab's
     * height is also this value.
     */
    private static final int ROUNDED_CORNER_SIZE = 20;
    /**
     * Horizontal distance from the shell's left edge to the tab, so the tab point lands 40 pixels
     * in from the body's left side.
     */
    private static final int TAB_OFFSET = 40;
    private static final int HEADER_HEIGHT = 16;
    private static final int ITEM_HEIGHT = 18;
    private static final int VERTICAL_PADDING = 3;
    private static final int HORIZONTAL_PADDING = 5;
    /**
     * Fixed shell width; LibraryItemWidget hardcodes 198 for its row width, which is this minus a
     * one-pixel border on each side, so change both together.
     */
    private static final int WIDTH = 200;
    private static final int MAX_RECENTLY_SAVED = 5;

    /**
     * One open action shared by every popup instance.
     */
    private static final LibraryOpenAction openAction = new LibraryOpenAction();

    /**
     * Source of the user id, client UUID and editing/viewing item ids; read during initialize and
     * again in paintControl for the user icon.
     */
    private ClientActivitySummary summary;
    /**
     * Used as the tab's top-left; since a Shell's bounds are relative to the display, the shell is
     * placed from it in display coordinates.
     */
    private Point tabUpperLeft;
    /**
     * Only its width and height matter after initialize; setBounds and paintControl read them to
     * shape and draw the tab.
     */
    private Rectangle tabBounds;
    private String tabText;
    private Dimension textSize;
    /**
     * Height of the body above the tab, including the 2-pixel border allowance; the shell is
     * bodyHeight plus the tab height tall.
     */
    private int bodyHeight;

    /**
     * Row currently under the pointer, drawn highlighted and opened on mouse-up; null when the
     * pointer is over no row.
     */
    private LibraryItemWidget selectedItem = null;
    private List<LibraryItemWidget> editingItems = CollectionsFactory.newArrayList();
    private List<LibraryItemWidget> viewingItems = CollectionsFactory.newArrayList();
    private List<LibraryItemWidget> recentlySavedItems = CollectionsFactory.newArrayList();
    /**
     * May be null, which initialize treats like an empty set.
     */
    private Set<ID> recentSaves;

    public UserStatusPopupShell(Shell parent, ClientActivitySummary summary, Set<ID> recentSaves, Point tabUpperLeft)
    {
        // Fields must be assigned before initialize, which reads summary, recentSaves and
        // tabUpperLeft; the global hooks are added only once the shell is built.
        super(parent, SWT.NO_TRIM);
        this.summary = summary;
        this.recentSaves = recentSaves;
        this.tabUpperLeft = tabUpperLeft;
        initialize();
        addGlobalHooks();
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Composite#checkSubclass()
     */
    protected void checkSubclass()
    {
        // override to allow subclassing of Shell
    }

    /**
     * Add hooks to the display so that we can detect when we should close.
     */
    private void addGlobalHooks()
    {
        // Display-wide filter so that a press anywhere in the application, not just in this shell,
        // is seen.
        Listener mouseClickHook = new Listener() {
            public void handleEvent(Event mouseEvent)
            {
                // Button 3 is the right mouse button, so a context-menu click elsewhere leaves the
                // popup open.
                if (mouseEvent.button == 3) return;  //ignore right clicks
                if (mouseEvent.widget instanceof Control)
                {
                    Control c = (Control)mouseEvent.widget;
                    // Presses on this shell's own controls keep it open; the disposed check avoids
                    // disposing twice when several events arrive.
                    if (c.getShell() != UserStatusPopupShell.this && !UserStatusPopupShell.this.isDisposed())
                    {
                        UserStatusPopupShell.this.dispose();
                    }
                }
            }
        };
        final Display display = getDisplay();
        display.addFilter(SWT.MouseDown, mouseClickHook);
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent)
            {
                // The filter lives on the display, which outlives the popup, so it has to be
                // removed here or it would keep firing for a disposed shell.
                display.removeFilter(SWT.MouseDown, mouseClickHook);
            }
        });

        // close the popup once it loses focus
        addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e)
            {
                // Disposal is deferred to a later event-loop turn instead of happening inside the
                // focus callback; the disposed check covers the case where the mouse hook already
                // closed the shell.
                getDisplay().asyncExec(new Runnable() {
                    @UIThread
                    public void run()
                    {
                        if (!isDisposed()) UserStatusPopupShell.this.dispose();
                    }
                });
            }

            public void focusGained(FocusEvent e)
            {
                // do nothing
            }
        });

    }

    /**
     * Computes all layout once: the tab text and size, then each row's y offset while summing
     * bodyHeight, then the shell bounds. The row offsets are fixed here, so rows never move after
     * construction.
     */
    private void initialize()
    {
        // initialize the user icon details and the tab/text bounds
        Image userIcon = UserIconRegistry.getUserIcon(summary.getClientUUID());
        int iconWidth = userIcon.getBounds().width;
        String userName = AlraNoLibraryModel.getRepositoryServerNode().getUserName(summary.getUserId());
        // The user name is cut to fit the space left after the icon and its padding.
        tabText = PaintUtils.getLargestSubstringConfinedTo(userName, TWThemeResources.defaultFontBold,
                UserStatusContribution.MAX_USER_WIDTH - iconWidth - UserStatusContribution.ICON_PADDING);
        textSize = FigureUtilities.getTextExtents(tabText, TWThemeResources.defaultFontBold);
        // The extra 10 gives 5 pixels of margin on each side, matching the icon drawn at
        // ROUNDED_CORNER_SIZE / 4 from the tab's left in paintControl.
        int tabWidth = 10 + iconWidth + UserStatusContribution.ICON_PADDING + textSize.width;
        tabBounds = new Rectangle(tabUpperLeft.x, tabUpperLeft.y, tabWidth, ROUNDED_CORNER_SIZE);

        // set up the contained items (editingItems, viewingItems, and recentlySavedItems)
        bodyHeight = 0;
        // Each non-empty section adds a header, one row per item and trailing padding. Example:
        // two editing items give 16 + 2 * 18 + 3 = 55, with rows at offsets 16 and 34.
        if (summary.getEditingItems().size() > 0)
        {
            bodyHeight += HEADER_HEIGHT;  // account for header
            for (ID id : summary.getEditingItems())
            {
                editingItems.add(new LibraryItemWidget(id, bodyHeight, this));
                bodyHeight += ITEM_HEIGHT;
            }
            bodyHeight += VERTICAL_PADDING;
        }
        if (summary.getViewingOnlyItems().size() > 0)
        {
            bodyHeight += HEADER_HEIGHT;  // account for header
            for (ID id : summary.getViewingOnlyItems())
            {
                viewingItems.add(new LibraryItemWidget(id, bodyHeight, this));
                bodyHeight += ITEM_HEIGHT;
            }
            bodyHeight += VERTICAL_PADDING;
        }
        // Unlike the editing and viewing ids, recent saves are filtered to those the library can
        // resolve, and their order follows the set's iteration order.
        if (recentSaves != null && recentSaves.size() > 0)
        {
            boolean itemAdded = false;
            for (ID id : recentSaves)
            {
                // skip items that can't be found in the library
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(Reference.getLocalReference(id));
                if (item == null) continue;

                // The header is added lazily, so a set whose ids are all unresolvable adds no
                // header and no height.
                if (!itemAdded)
                {
                    // if this is the first item in the list to be added, account for the header height
                    bodyHeight += HEADER_HEIGHT;  // account for header
                    itemAdded = true;
                }
                recentlySavedItems.add(new LibraryItemWidget(id, bodyHeight, this));
                bodyHeight += ITEM_HEIGHT;

                // only show up to 5 items
                if (recentlySavedItems.size() == MAX_RECENTLY_SAVED) break;
            }

            // Padding is only added when the section actually appeared, keeping an empty section
            // from taking space.
            if (itemAdded) bodyHeight += VERTICAL_PADDING;
        }

        if (bodyHeight == 0) bodyHeight = HEADER_HEIGHT;  // display standard area
        // Continuing the earlier example with one recent save: 55 + 16 + 18 + 3 = 92, plus 2 gives
        // bodyHeight 94.
        bodyHeight += 2;

        // set the bounds
        setBounds(tabBounds.x - TAB_OFFSET, tabBounds.y - bodyHeight, WIDTH, bodyHeight + tabBounds.height);

        // With bodyHeight 94 the shell is 114 tall, its bottom 20 rows being the tab, so the tab's
        // top-left falls exactly on tabUpperLeft.
        addPaintListener(this);

        addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent e)
            {
                // do nothing
            }

            public void mouseDown(MouseEvent e)
            {
                // do nothing
            }

            // A release over no row does nothing; otherwise the row's item is opened and the popup
            // closes.
            public void mouseUp(MouseEvent e)
            {
                if (selectedItem != null)
                {
                    openAction.openItems(Collections.singletonList(selectedItem.getLibraryItem()));
                    close();
                }
            }
        });

        addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(MouseEvent event)
            {
                // If the pointer is still inside the highlighted row nothing is redrawn; otherwise
                // the selection is cleared before the old row redraws so draw paints it
                // unhighlighted.
                if (selectedItem != null)
                {
                    if (selectedItem.getBounds().contains(event.x, event.y))
                    {
                        // selection hasn't really changed; do nothing
                        return;
                    }
                    else
                    {
                        LibraryItemWidget oldSelection = selectedItem;
                        selectedItem = null;
                        oldSelection.draw();
                    }
                }

                // Sections are searched in display order and the first row containing the point
                // wins, being highlighted immediately with its own GC rather than waiting for a
                // paint event.
                for (LibraryItemWidget editingItem : editingItems)
                {
                    if (editingItem.getBounds().contains(event.x, event.y))
                    {
                        selectedItem = editingItem;
                        selectedItem.draw();
                        return;
                    }
                }

                for (LibraryItemWidget viewingItem : viewingItems)
                {
                    if (viewingItem.getBounds().contains(event.x, event.y))
                    {
                        selectedItem = viewingItem;
                        selectedItem.draw();
                        return;
                    }
                }

                for (LibraryItemWidget recentlySavedItem : recentlySavedItems)
                {
                    if (recentlySavedItem.getBounds().contains(event.x, event.y))
                    {
                        selectedItem = recentlySavedItem;
                        selectedItem.draw();
                        return;
                    }
                }
            }
        });

    }

    /**
     * Notified when the bounds are set.  Update the region to account for
     * the shape of the tab.
     * @param x         x coordinate of upper left
     * @param y         y coordinate of upper left
     * @param width     width of the shape
     * @param height    height of the shape
     */
    public void setBounds(int x, int y, int width, int height)
    {
        // Besides moving the shell, this replaces its region so only the body rectangle and the
        // tab shape receive drawing and mouse input. It reads tabBounds, so it must not be reached
        // before initialize has set that field.
        super.setBounds(x, y, width, height);
        System.out.println("Bounds set to " + x + "," + y + "," + height + "," + width);
        Region r = new Region();

        // Region coordinates are relative to the shell, so the tab occupies the bottom
        // tabBounds.height rows, starting TAB_OFFSET pixels from the left.
        int tabTop = height - tabBounds.height;
        int tabCenterY = tabTop + tabBounds.height / 2;
        int leftX = TAB_OFFSET;
        int rightX = leftX + tabBounds.width;

        // Two circles of radius 10 centered 10 pixels in from each end round the tab's ends; the
        // center rectangle fills the lower half between them, and the bounding rectangle keeps the
        // top half square so the tab joins the body flush.
        r.add(circle(ROUNDED_CORNER_SIZE / 2, leftX + ROUNDED_CORNER_SIZE / 2, tabCenterY));  // bounding circle for rounded corner
        r.add(circle(ROUNDED_CORNER_SIZE / 2, rightX - ROUNDED_CORNER_SIZE / 2, tabCenterY));  // bounding circle for rounded corner
        r.add(leftX + ROUNDED_CORNER_SIZE / 2, tabCenterY, tabBounds.width - ROUNDED_CORNER_SIZE, tabBounds.height / 2);  // center rect
        r.add(leftX, tabTop, tabBounds.width, tabBounds.height / 2);    // bounding rect
        // The body rectangle covers everything above the tab.
        height -= tabBounds.height;
        r.add(0, 0, width, height);
        setRegion(r);
    }

    /*pkg*/ static int[] circle(int r, int offsetX, int offsetY)
    {
        // Builds a polygon of 4 * r points tracing a circle of radius r clockwise on screen in
        // four quarter arcs, each point an x,y pair. For r = 10, x runs 1 to 10 and y =
        // floor(sqrt(100 - x * x)), so the first arc goes from (offsetX + 1, offsetY + 9) to
        // (offsetX + 10, offsetY). The left arcs use offsetX + 1 - x, so the shape spans offsetX -
        // 9 to offsetX + 10 horizontally.
        int[] polygon = new int[8 * r];
        for (int i = 0; i < r; i++)
        {
            int x = i + 1;
            int y = (int) Math.sqrt(r * r - x * x);
            polygon[2 * i] = offsetX + x;
            polygon[2 * i + 1] = offsetY + y;
            polygon[4 * r - 2 * i - 2] = offsetX + x;
            polygon[4 * r - 2 * i - 1] = offsetY - y;
            polygon[4 * r + 2 * i] = offsetX + 1 - x;
            polygon[4 * r + 2 * i + 1] = offsetY - y;
            polygon[8 * r - 2 * i - 2] = offsetX + 1 - x;
            polygon[8 * r - 2 * i - 1] = offsetY + y;
        }
        return polygon;
    }

    public void paintControl(PaintEvent e)
    {
        GC gc = e.gc;
        Rectangle b = getBounds();
        gc.setTextAntialias(SWT.ON);
        gc.setAntialias(SWT.ON);

        // draw the overall background
        gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
        // The body fill stops above the tab; the tab is painted separately later.
        gc.fillRectangle(0, 0, b.width, b.height - tabBounds.height);

        // draw the outer border
        gc.setForeground(ColorConstants.gray);
        // The border's bottom edge falls on y = bodyHeight, the first row of the tab, so the tab
        // fill painted afterwards covers that segment and the tab appears joined to the body.
        gc.drawRectangle(0, 0, b.width - 1, bodyHeight);

        // draw all elements of the main shell body
        Rectangle bodyBounds = new Rectangle(1, 1, b.width - 2, bodyHeight - 2);
        // Section offsets are recomputed here starting at 1 rather than read from the rows, whose
        // offsets initialize computed from 0; changes to the stacking must be mirrored in both
        // places.
        int yOffset = 1;
        boolean itemsShown = false;
        if (editingItems.size() > 0)
        {
            itemsShown = true;
            drawHeader("Currently Editing", yOffset, bodyBounds, gc);
            yOffset += HEADER_HEIGHT;
            for (LibraryItemWidget editingItem : editingItems)
            {
                editingItem.draw(gc);
            }
            yOffset += ITEM_HEIGHT * editingItems.size();
            yOffset += VERTICAL_PADDING;
        }
        if (viewingItems.size() > 0)
        {
            itemsShown = true;
            drawHeader("Currently Viewing", yOffset, bodyBounds, gc);
            yOffset += HEADER_HEIGHT;
            for (LibraryItemWidget viewingItem : viewingItems)
            {
                viewingItem.draw(gc);
            }
            yOffset += ITEM_HEIGHT * viewingItems.size();
            yOffset += VERTICAL_PADDING;
        }
        if (recentlySavedItems.size() > 0)
        {
            itemsShown = true;
            drawHeader("Recently Saved", yOffset, bodyBounds, gc);
            yOffset += HEADER_HEIGHT;
            for (LibraryItemWidget recentlySavedItem : recentlySavedItems)
            {
                recentlySavedItem.draw(gc);
            }
            yOffset += ITEM_HEIGHT * recentlySavedItems.size();
            yOffset += VERTICAL_PADDING;
        }

        // draw a "no items" message
        if (!itemsShown)
        {
            gc.setForeground(ColorConstants.gray);
            gc.setFont(TWThemeResources.smallFontItalics);
            String msg = "No items currently open";
            Dimension textSize = FigureUtilities.getTextExtents(msg, TWThemeResources.smallFontItalics);
            gc.drawText(msg, bodyBounds.x + HORIZONTAL_PADDING, yOffset + (HEADER_HEIGHT - textSize.height) / 2);
        }

        // draw the bubble part of the pop-up
        gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
        int tabY = b.height - tabBounds.height;
        // A corner arc equal to the tab height rounds both ends fully, and the rectangle over the
        // top half then squares the top corners, matching the region built in setBounds.
        gc.fillRoundRectangle(TAB_OFFSET, tabY, tabBounds.width, tabBounds.height,
            tabBounds.height, tabBounds.height);
        gc.fillRectangle(TAB_OFFSET, tabY, tabBounds.width, tabBounds.height / 2);
        Image userIcon = UserIconRegistry.getUserIcon(summary.getClientUUID());
        gc.drawImage(userIcon, TAB_OFFSET + ROUNDED_CORNER_SIZE / 4,
                tabY + (tabBounds.height - userIcon.getBounds().height) / 2);
        gc.setFont(TWThemeResources.defaultFontBold);
        gc.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
        gc.drawText(tabText, TAB_OFFSET + ROUNDED_CORNER_SIZE / 4 + userIcon.getBounds().width +
                UserStatusContribution.ICON_PADDING, tabY + (tabBounds.height - textSize.height) / 2);
    }

    /**
     * Draws a white strip one header high at yOffset, with the label vertically centered in it.
     */
    private void drawHeader(String s, int yOffset, Rectangle bodyBounds, GC gc)
    {
        gc.setBackground(ColorConstants.white);
        gc.fillRectangle(bodyBounds.x, yOffset, bodyBounds.width - 1, HEADER_HEIGHT);
        gc.setForeground(ColorConstants.black);
        gc.setFont(TWThemeResources.smallFontBold);
        Dimension textSize = FigureUtilities.getTextExtents(s, TWThemeResources.smallFontBold);
        gc.drawText(s, bodyBounds.x + HORIZONTAL_PADDING, yOffset +
                (HEADER_HEIGHT - textSize.height) / 2);
    }

    /**
     * One clickable row: it resolves its item once and keeps fixed bounds at the y offset assigned
     * in initialize.
     */
    private static class LibraryItemWidget
    {
        private TWLibraryItem item;
        private int yOffset;
        private Rectangle myBounds;
        private UserStatusPopupShell parent;

        public LibraryItemWidget(ID id, int yOffset, UserStatusPopupShell parent)
        {
            item = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(new Reference(DependencyPath.EMPTY_PATH, id));
            this.yOffset = yOffset;
            this.parent = parent;
            myBounds = new Rectangle(1, yOffset, 198, ITEM_HEIGHT);
        }

        /**
         * For redrawing outside a paint event, such as a hover change; it creates and disposes its
         * own GC on the parent shell.
         */
        public void draw()
        {
            GC gc = new GC(parent);
            gc.setAntialias(SWT.ON);
            gc.setTextAntialias(SWT.ON);
            draw(gc);
            gc.dispose();
        }

        public void draw(GC gc)
        {
            // The highlight depends on the parent's selectedItem, so callers must update that
            // field before drawing.
            if (parent.selectedItem == this)
                gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR));
            else
                gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));

            gc.fillRectangle(myBounds);
            gc.setForeground(ColorConstants.black);
            Image icon = item.getTypeImage();
            if (icon != null)
                gc.drawImage(icon, myBounds.x + HORIZONTAL_PADDING,
                        yOffset + (ITEM_HEIGHT - icon.getBounds().height) / 2);
            String name = item.getName();
            // A fixed 16-pixel slot is kept for the type icon; with the 198-pixel width the text
            // may use 198 - 15 - 16 = 167 pixels.
            int textWidth = myBounds.width - (3 * HORIZONTAL_PADDING) - 16;
            name = PaintUtils.getLargestSubstringConfinedTo(name, TWThemeResources.defaultFont, textWidth);
            Dimension textSize = FigureUtilities.getTextExtents(name, TWThemeResources.defaultFont);
            gc.setFont(TWThemeResources.defaultFont);
            // Text starts at 1 + 10 + 16 = 27 pixels: the row's x, two paddings and the icon slot,
            // whether or not an icon was drawn.
            gc.drawText(name, myBounds.x + 2 * HORIZONTAL_PADDING + 16, yOffset + (ITEM_HEIGHT - textSize.height) / 2);
        }

        public Rectangle getBounds()
        {
            return myBounds;
        }

        public TWLibraryItem getLibraryItem()
        {
            return item;
        }

    }
}
