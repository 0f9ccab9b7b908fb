/*
 * Drives TWEditorTabFolder and TWEditorSideTabFolder in a real SWT shell, adding TWEditorTabItem
 * tabs that each carry a Composite page. Each test then checks which page is visible, the page
 * bounds and the folder's selection after tabs are selected and disposed. The selection listener
 * and a pre-select action append to the same list, so the order in which they fire can be
 * asserted. Each test keeps its shell in a field, so the After method disposes it, and the folder
 * with it, whether the test passes or not.
 */
package alrano.ae.product.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The tabs along the top of a multi-page editor: one page's control shows at a time below the tab
 * header, and closing the shown page shows a neighbour.
 */
public class TWEditorTabFolderTest {

    private Shell shell;

    @After
    public void close() {
        // The null check covers a test that failed before it created its shell.
        if (shell != null)
            shell.dispose();
    }

    @Test
    public void choosingATabShowsItsPageAndClosingItShowsItsNeighbour() {
        shell = new Shell(Display.getDefault());
        TWEditorTabFolder folder = new TWEditorTabFolder(shell, SWT.NONE);
        // The size is set before any tab is added, so the page bounds below are measured within
        // this 400 by 300 area.
        folder.setSize(400, 300);
        List<String> happened = new ArrayList<String>();
        folder.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                happened.add("selected " + ((TWEditorTabItem) e.item).getText());
            }
        });

        TWEditorTabItem diagram = new TWEditorTabItem(folder, "Diagram");
        Composite diagramPage = new Composite(folder, SWT.NONE);
        diagram.setControl(diagramPage);
        TWEditorTabItem variables = new TWEditorTabItem(folder, "Variables");
        Composite variablesPage = new Composite(folder, SWT.NONE);
        variables.setControl(variablesPage);
        // Only Variables gets a pre-select action, and the expected list requires it to run before
        // the selection listener fires.
        variables.setPreSelectAction(() -> happened.add("prepare Variables"));
        TWEditorTabItem overview = new TWEditorTabItem(folder, "Overview");
        overview.setControl(new Composite(folder, SWT.NONE));
        TWEditorTabItem documentation = new TWEditorTabItem(folder, "Documentation");
        documentation.setControl(new Composite(folder, SWT.NONE));

        // the first tab is shown from the start
        assertEquals(0, folder.getSelectionIndex());
        assertTrue(diagramPage.getVisible());
        assertFalse(variablesPage.getVisible());
        // Showing the first tab at the start fires neither the listener nor a pre-select action.
        assertTrue(happened.isEmpty());

        folder.setSelection(1);
        assertEquals(Arrays.asList("prepare Variables", "selected Variables"), happened);
        assertFalse(diagramPage.getVisible());
        assertTrue(variablesPage.getVisible());
        // The page fills the folder below a 32-pixel tab header: y is 32, height 300 - 32 = 268,
        // across the full width of 400.
        assertEquals(new Rectangle(0, 32, 400, 268), variablesPage.getBounds());

        // closing the shown tab shows the one to its right, or else the one to its left
        variables.dispose();
        // Disposing an item also disposes its page control.
        assertTrue(variablesPage.isDisposed());
        assertSame(overview, folder.getSelectedTab());
        assertTrue(overview.getControl().getVisible());
        // After Variables closed, the tabs are Diagram, Overview and Documentation. Index 2 is
        // Documentation, and closing that last tab falls back to Overview on its left.
        folder.setSelection(2);
        documentation.dispose();
        assertSame(overview, folder.getSelectedTab());
        assertTrue(overview.getControl().getVisible());
        assertEquals(Arrays.asList("Diagram", "Overview"), Arrays.asList(folder.getName(0), folder.getName(1)));

        // closing a tab that is not shown keeps the shown one, and the next choice still switches pages
        diagram.dispose();
        // With Diagram gone, Overview is now index 0 and stays selected; the History tab added
        // next becomes index 1, and its page starts hidden.
        assertSame(overview, folder.getSelectedTab());
        TWEditorTabItem history = new TWEditorTabItem(folder, "History");
        history.setControl(new Composite(folder, SWT.NONE));
        assertFalse(history.getControl().getVisible());
        folder.setSelection(1);
        assertFalse(overview.getControl().getVisible());
        assertTrue(history.getControl().getVisible());
    }

    @Test
    public void theSideFolderOfThePropertySheetOpensTheNamedTabOrElseTheFirst() {
        shell = new Shell(Display.getDefault());
        TWEditorSideTabFolder folder = new TWEditorSideTabFolder(shell, SWT.NONE);
        folder.setSize(400, 300);
        for (String name : Arrays.asList("General", "Implementation", "Data Mapping"))
            new TWEditorTabItem(folder, name).setControl(new Composite(folder, SWT.NONE));

        folder.setActiveTabIfExist("Data Mapping");
        assertEquals(2, folder.getSelectionIndex());
        // The side folder puts pages to the right of a 110-pixel tab column: x is 110, width 400 -
        // 110 = 290, and the height is the full 300.
        assertEquals(new Rectangle(110, 0, 290, 300), folder.getItem(2).getControl().getBounds());
        // A name that matches no tab exactly, here a prefix of Data Mapping, selects the first
        // tab.
        folder.setActiveTabIfExist("Data");
        assertEquals(0, folder.getSelectionIndex());
        folder.setActiveTabIfExist("Implementation");
        // null also falls back to the first tab, even though Implementation was shown just before,
        // and only that first page stays visible.
        folder.setActiveTabIfExist(null);
        assertEquals(0, folder.getSelectionIndex());
        assertTrue(folder.getItem(0).getControl().getVisible());
        assertFalse(folder.getItem(1).getControl().getVisible());
    }
}
