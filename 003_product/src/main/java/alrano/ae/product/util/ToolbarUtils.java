/*
 * Holds two groups of static helpers. The first pulls toolbar actions out of a workbench view part
 * through internal Eclipse classes. The second manages one shared slot in a parent figure that
 * shows either a warning figure or a server-selector message. The message state is static and
 * shared by all callers. Figures are attached only after setMessageParentFigure has supplied a
 * parent. The root canvas is stored and returned as-is.
 */
package alrano.ae.product.util;

import java.util.ArrayList;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.ui.internal.PartPane;
import org.eclipse.ui.internal.ViewPane;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

public class ToolbarUtils {

    /**
     * The argument must be a PresentablePart, or the cast throws ClassCastException. Returns null
     * when the pane is not a ViewPane.
     */
    public static IToolBarManager getToolbarManager2FromPart(IPresentablePart part) {
        PartPane pane = ((PresentablePart) part).getPane();
        if (pane instanceof ViewPane) {
            ViewPane viewPane = (ViewPane) pane;
            return viewPane.getToolBarManager();
        }
        return null;
    }

    /**
     * Returns an empty list for a null manager. Items that are neither an IAction nor an
     * ActionContributionItem are printed to stdout and skipped.
     */
    public static ArrayList<IAction> getContributionItems(IToolBarManager manager) {
        ArrayList<IAction> ret = new ArrayList<IAction>();

        if (manager == null) return ret;

        IContributionItem itms[] = manager.getItems();
        for (IContributionItem ci : itms) {
            if (ci instanceof IAction) {
                ret.add((IAction)ci);
            } else if (ci instanceof ActionContributionItem) {
                ret.add(((ActionContributionItem)ci).getAction());
            } else {
                System.out.println("CI not an action :: " + ci);
            }
        }
        return ret;
    }
    
    
    /**************************************************************************************
     * Code for managing the server warning/selectors at the top of the GEF Editor
     * Selectors are created and passed in to the ToolBarUtil object via one of the 
     * static add*** methods.
     * 
     * Only one type of these messages will display at any one time.
     */
    private static IFigure parent;
    private static IFigure warning;
    private static IFigure message;
    /**
     * True while no server selector is shown. It decides whether the warning may be in the parent.
     */
    private static boolean showWarning = true;
    private static Canvas rootCanvas;
    
    /**
     * One GridData instance is reused as the constraint for whichever figure is shown, so the
     * parent's layout manager must accept GridData constraints.
     */
    private static GridData gridData = new GridData(GridData.CENTER, GridData.CENTER, true, true);
    
    // this is the main parent figure we add the messages to
    public static void setMessageParentFigure(Figure figure) {
        parent = figure;
    }
    
    /**
     * The first selector after a warning-state period detaches the warning. Any earlier message is
     * always detached. If no parent is set, the new figure is not recorded.
     */
    public static void addServerSelector(Figure newMessage) { 
        if (showWarning) {
            showWarning = false;            
            safelyRemove(warning);
        }
        safelyRemove(message);
        if (parent != null) {
            message = newMessage;
            parent.add(newMessage);
            parent.getLayoutManager().setConstraint(newMessage, gridData);
        }
    }
    
    /**
     * Detaches the message only when a selector was shown. It re-adds the warning only if one
     * exists and is enabled.
     */
    public static void removeServerSelector() { 
        if (!showWarning) {
            showWarning = true;
            safelyRemove(message);
        }
        if (parent != null && warning != null && warning.isEnabled()) {
            parent.add(warning);
            parent.getLayoutManager().setConstraint(warning, gridData);
        }
    }
    
    /**
     * The old warning is detached even while a selector is shown. The new one is attached only
     * when no selector is displayed.
     */
    public static void addWarning(Figure newWarning) {
        safelyRemove(warning);
        warning = newWarning;
        if (showWarning && parent != null) {
            parent.add(warning);
            parent.getLayoutManager().setConstraint(warning, gridData);
        }
    }
    
    private static void safelyRemove(IFigure figure) {
        if (figure != null) {
            // Removes the figure from whatever parent it currently has, which need not be the
            // static parent. Null or detached figures are ignored.
            IFigure parent = figure.getParent();
            if (parent != null) {
                parent.remove(figure);
                // The constraint is cleared after removal so the parent's layout manager drops its
                // entry for the figure.
                parent.getLayoutManager().setConstraint(figure, null);
            }
        }
    }

    public static void setRootCanvas(Canvas root) {
        rootCanvas = root;
    }
    
    public static Canvas getRootCanvas() {
        return rootCanvas;
    }
}
