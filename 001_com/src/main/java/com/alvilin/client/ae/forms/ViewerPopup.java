package com.alvilin.client.ae.forms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.misc.StringMatcher;

/**
 * A popup shell with a filter text above a viewer, for picking an element quickly. Typing in the
 * filter text sets the matcher (the text with a trailing "*") and selects the first element whose
 * label matches; subclasses' viewer filters can read the matcher through getMatcher(), and a viewer
 * with filters is refreshed and expanded on each change. Enter or a
 * double click calls gotoSelectedElement(), which closes the popup when it accepts the choice;
 * Escape or a click outside closes it.
 */
public abstract class ViewerPopup
{
    protected Shell fShell;
    protected StringMatcher fStringMatcher;

    private Composite fComposite;
    private Text fFilterText;
    private StructuredViewer fViewer;
    private Point fSizeConstraints;
    private boolean fActivateOnOpen = true;

    /**
     * Creates the viewer below the filter text.
     */
    public abstract StructuredViewer createViewer(Composite parent, int style);

    /**
     * Called on Enter or a double click; returns true when the popup took the selection and
     * closed.
     */
    protected abstract boolean gotoSelectedElement();

    /**
     * The parent of a tree element, or null for a top-level element; used to reveal a match.
     */
    protected abstract Object getElementParent(Object element);

    protected void createControls(Shell parent, int shellStyle, int controlStyle)
    {
        // Resizing is always added to the caller's style.
        fShell = new Shell(parent, shellStyle | SWT.RESIZE);
        // The shell background shows as a thin border around the content.
        fShell.setBackground(fShell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        // A 1-pixel margin lets the dark shell background show as the border.
        fShell.setLayout(new BorderFillLayout(1));

        fComposite = new Composite(fShell, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        fComposite.setLayout(layout);

        fFilterText = new Text(fComposite, SWT.SINGLE | SWT.BORDER);
        fFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fFilterText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                String text = fFilterText.getText();
                // The trailing "*" makes the text a prefix match: "ab" becomes "ab*". Text already
                // ending in "*" is kept, and empty text stays empty, which clears the matcher.
                if (text.length() > 0 && !text.endsWith("*"))
                {
                    text = text + "*";
                }
                setMatcherString(text);
            }
        });
        fFilterText.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // The arrow keys only move the focus into the viewer, where they then move the
                // selection.
                if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP)
                {
                    fViewer.getControl().setFocus();
                }
                else if (e.character == SWT.CR || e.character == SWT.LF)
                {
                    // The result is ignored; the popup stays open when gotoSelectedElement()
                    // refuses the choice.
                    gotoSelectedElement();
                }
                else if (e.character == SWT.ESC)
                {
                    dispose();
                }
            }
        });

        // Scroll bars are always added to the caller's style.
        fViewer = createViewer(fComposite, controlStyle | SWT.V_SCROLL | SWT.H_SCROLL);
        fViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        fViewer.addDoubleClickListener(new IDoubleClickListener()
        {
            public void doubleClick(DoubleClickEvent event)
            {
                gotoSelectedElement();
            }
        });
        // Enter in the viewer comes as a default selection, which the viewer reports as a
        // double click.
        fViewer.getControl().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.character == SWT.ESC)
                {
                    dispose();
                }
            }
        });

        // Clicking outside the popup cancels it.
        fShell.addListener(SWT.Deactivate, new Listener()
        {
            public void handleEvent(Event event)
            {
                // A popup opened without activation is not closed by deactivation; it stays until
                // dispose() is called.
                if (fActivateOnOpen)
                {
                    dispose();
                }
            }
        });
    }

    /**
     * Whether open() activates the popup and gives the filter text the focus; a popup that is not
     * activated stays open until it is disposed.
     */
    public void setActivateOnOpen(boolean activateOnOpen)
    {
        fActivateOnOpen = activateOnOpen;
    }

    /**
     * The largest size the popup may take.
     */
    public void setSizeConstraints(int maxWidth, int maxHeight)
    {
        fSizeConstraints = new Point(maxWidth, maxHeight);
    }

    public void setSize(int width, int height)
    {
        if (fSizeConstraints != null)
        {
            // The constraints only cap the size; they set no minimum.
            width = Math.min(width, fSizeConstraints.x);
            height = Math.min(height, fSizeConstraints.y);
        }
        fShell.setSize(width, height);
    }

    public void setLocation(Point location)
    {
        fShell.setLocation(location);
    }

    /**
     * The hint shown in the empty filter text.
     */
    public void setFilterHint(String hint)
    {
        fFilterText.setMessage(hint);
        fFilterText.setToolTipText(hint);
    }

    /**
     * Opens the popup next to an area: from is the area's top-left in display coordinates and
     * area its size. The popup opens on the side of the area with more room.
     */
    public void open(Point from, Point area)
    {
        Point size = fShell.getSize();
        Rectangle screen = fShell.getDisplay().getBounds();
        Point loc = new Point(from.x, from.y + area.y);
        // Right-aligns the popup with the area when there is less room from the area's left edge
        // to the screen's right edge than from the screen's left edge to the area's right edge.
        // Screen 0..1000, from.x 800, area width 100: 200 < 900, so loc.x = 900 - size.x.
        if (screen.x + screen.width - from.x < from.x - screen.x + area.x)
        {
            loc.x = from.x + area.x - size.x;
        }
        // Flips above the area only when the popup does not fit below and there is more room above
        // than below.
        if (screen.y + screen.height - (from.y + area.y) < size.y && from.y - screen.y > screen.y + screen.height - (from.y + area.y))
        {
            loc.y = from.y - size.y;
        }
        // Clamps onto the screen; max is applied last, so a popup wider or taller than the screen
        // is pinned to its top or left edge.
        loc.x = Math.max(screen.x, Math.min(loc.x, screen.x + screen.width - size.x));
        loc.y = Math.max(screen.y, Math.min(loc.y, screen.y + screen.height - size.y));
        fShell.setLocation(loc);
        if (fActivateOnOpen)
        {
            fShell.open();
            fFilterText.setFocus();
        }
        else
        {
            // Shown without activating the shell, so the filter text does not take the focus.
            fShell.setVisible(true);
        }
    }

    public void dispose()
    {
        // Repeated calls do nothing once the shell is disposed.
        if (fShell != null && !fShell.isDisposed())
        {
            fShell.dispose();
        }
    }

    /**
     * The matcher of the filter text, or null while the filter text is empty.
     */
    public StringMatcher getMatcher()
    {
        return fStringMatcher;
    }

    /**
     * Sets the pattern (with its wildcards) and selects the first matching element.
     */
    protected void setMatcherString(String pattern)
    {
        if (pattern == null || pattern.length() == 0)
        {
            fStringMatcher = null;
        }
        else
        {
            // Case is ignored and "*" and "?" act as wildcards.
            fStringMatcher = new StringMatcher(pattern, true, false);
        }
        Control control = fViewer.getControl();
        // Redraw is off so that the refresh, expansion and selection paint once; finally turns it
        // back on even if a filter or provider throws.
        control.setRedraw(false);
        try
        {
            // only the viewer's filters read the matcher: without filters the shown elements stay as
            // they are, and the first match is revealed without building the whole tree
            boolean filtered = fViewer.getFilters().length > 0;
            if (filtered)
            {
                // This also runs when the text is cleared, so the filters' view is restored with
                // the matcher gone.
                fViewer.refresh();
            }
            // With empty text the current selection is left as it is.
            if (fStringMatcher != null)
            {
                if (filtered && fViewer instanceof TreeViewer)
                {
                    ((TreeViewer) fViewer).expandAll();
                }
                selectFirstMatch();
            }
        }
        finally
        {
            control.setRedraw(true);
        }
    }

    private void selectFirstMatch()
    {
        IBaseLabelProvider baseLabelProvider = fViewer.getLabelProvider();
        // Without an ILabelProvider there are no labels to match against, so the selection is left
        // unchanged.
        if (!(baseLabelProvider instanceof ILabelProvider))
        {
            return;
        }
        ILabelProvider labelProvider = (ILabelProvider) baseLabelProvider;
        Object match = null;
        if (fViewer.getContentProvider() instanceof ITreeContentProvider)
        {
            ITreeContentProvider provider = (ITreeContentProvider) fViewer.getContentProvider();
            match = findTreeElement(provider, labelProvider, provider.getElements(fViewer.getInput()));
        }
        else if (fViewer.getContentProvider() instanceof IStructuredContentProvider)
        {
            Object[] elements = ((IStructuredContentProvider) fViewer.getContentProvider()).getElements(fViewer.getInput());
            for (int i = 0; elements != null && i < elements.length && match == null; i++)
            {
                if (isShown(elements[i]) && fStringMatcher.match(getItemName(labelProvider, elements[i])))
                {
                    match = elements[i];
                }
            }
        }
        if (match == null)
        {
            // With no match the selection is cleared, so Enter does not act on an element from an
            // earlier pattern.
            fViewer.setSelection(StructuredSelection.EMPTY);
            return;
        }
        if (fViewer instanceof TreeViewer)
        {
            // a popup whose elements name no other parent (an element its own parent) leaves the
            // path to the viewer's content provider
            List<Object> segments = new ArrayList<Object>();
            boolean fullPath = true;
            // Walks from the match up to the root, prepending each element. A, B, match gives the
            // path [A, B, match]. The loop stops at the first repeated element, so a cycle ends
            // the walk.
            for (Object o = match; o != null && fullPath; o = getElementParent(o))
            {
                fullPath = !segments.contains(o);
                segments.add(0, o);
            }
            // Passing true reveals the element, scrolling and expanding to it.
            fViewer.setSelection(fullPath ? new TreeSelection(new TreePath(segments.toArray())) : new StructuredSelection(match), true);
        }
        else
        {
            fViewer.setSelection(new StructuredSelection(match), true);
        }
    }

    /**
     * Finds, depth first, the first element that the viewer's filters let through and whose label
     * matches.
     */
    protected Object findTreeElement(ITreeContentProvider provider, ILabelProvider labelProvider, Object[] curList)
    {
        if (curList == null)
        {
            return null;
        }
        for (int i = 0; i < curList.length; i++)
        {
            Object cur = curList[i];
            // A parent is tested before its children. Children are still searched when the parent
            // itself is filtered out.
            if (isShown(cur) && fStringMatcher.match(getItemName(labelProvider, cur)))
            {
                return cur;
            }
            if (provider.hasChildren(cur))
            {
                Object ret = findTreeElement(provider, labelProvider, provider.getChildren(cur));
                if (ret != null)
                {
                    return ret;
                }
            }
        }
        return null;
    }

    private boolean isShown(Object element)
    {
        ViewerFilter[] filters = fViewer.getFilters();
        for (int i = 0; i < filters.length; i++)
        {
            // The filters get null as the parent element.
            if (!filters[i].select(fViewer, null, element))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The label of an element, never null.
     */
    protected String getItemName(ILabelProvider labelProvider, Object element)
    {
        String name = labelProvider.getText(element);
        // Null becomes "" so the matcher never receives null.
        return (name == null) ? "" : name;
    }

    /**
     * The first selected element, or null.
     */
    protected Object getSelectedElement()
    {
        return getSelectedElements().getFirstElement();
    }

    protected IStructuredSelection getSelectedElements()
    {
        // After dispose() this gives an empty selection instead of reading a disposed control.
        if (fViewer == null || fViewer.getControl().isDisposed())
        {
            return StructuredSelection.EMPTY;
        }
        return (IStructuredSelection) fViewer.getSelection();
    }

    /**
     * Lays out the single child of a composite to fill it, inside a margin of the given width.
     */
    public static class BorderFillLayout extends Layout
    {
        final int fBorderSize;

        public BorderFillLayout(int borderSize)
        {
            // A negative border is treated as zero.
            fBorderSize = Math.max(0, borderSize);
        }

        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
        {
            Point size = new Point(0, 0);
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++)
            {
                // Children are measured without hints. The largest child plus the border on each
                // side gives the size: a 200x100 child with border 1 gives 202x102.
                Point childSize = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
                size.x = Math.max(size.x, childSize.x);
                size.y = Math.max(size.y, childSize.y);
            }
            size.x += 2 * fBorderSize;
            size.y += 2 * fBorderSize;
            // A hint replaces that dimension outright, border included.
            if (wHint != SWT.DEFAULT)
            {
                size.x = wHint;
            }
            if (hHint != SWT.DEFAULT)
            {
                size.y = hHint;
            }
            return size;
        }

        protected void layout(Composite composite, boolean flushCache)
        {
            Rectangle area = composite.getClientArea();
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++)
            {
                // Every child gets the whole inner area, so several children would overlap. An
                // area of 202x102 with border 1 puts a child at (1,1), 200x100.
                children[i].setBounds(area.x + fBorderSize, area.y + fBorderSize,
                    Math.max(0, area.width - 2 * fBorderSize), Math.max(0, area.height - 2 * fBorderSize));
            }
        }
    }
}
