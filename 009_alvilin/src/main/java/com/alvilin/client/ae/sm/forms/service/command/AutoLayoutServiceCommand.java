/*
 * Computes a tidier layout for a service diagram and applies it as one undoable command. execute
 * copies each diagram element's bounds into an ElementInfo and each connection's port ids into a
 * LinkInfo, and doLayout edits only those copies. It separates overlapping elements along x and
 * then y, repositions and lengthens links, repeatedly snaps nearly aligned elements onto a shared
 * centre, and finally stretches labels. shiftElement is the mover these steps share: it drags
 * along everything further along the axis that collides with the moved element or is aligned with
 * it, using the sorted lists and aligned-with maps held in fields, which createOrderingX and
 * createOrderingY rebuild. The differences between old and new values become one item-move command
 * and one reconnect command per changed link, run in that order and undone in reverse.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.ae.sm.forms.service.view.ServiceLinkWidget;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This command will attempot to lay an entire service out.   This involves
 * looking at each link and potentially moving the linked items, setting
 * the location ids on the relevent links and moving any labels attached to
 * the links.
 *
 * The algorithm works like this:
 * 1) build an ordered by x list of elements.
 * 2) iterate the ordered by x elements list and for each element (e1)
 *    iterate the entire list of elements and try to find an element to
 *    right of e1, does this element overlap or violate the min spacing
 *    if so, move the element to enforce the min spacing, and create a list
 *    of elements that are 'dependant' (meaning all of the elements that the
 *    depended on the element before move also get the same movement).  Any
 *    elements that are aligned with the moved element are also added to the
 *    list of dependant elements.
 * 3) at this point we have a list of things we can try to align.
 *
 * Issues To Consider:
 * multiple alignments: a given item can be a part of multiple alignments.
 * instead of just choosing the first to align with, we may want to choose
 * the alignment with the smallest delta (most likely this object was meant
 * to be aligned the lower delta aligment).  Alterntly, we may handle some of
 * this by multiple passes of the alignment algorithm.
 *
 */
public class AutoLayoutServiceCommand extends Command {
    private static final Category logger = Category.getInstance(AutoLayoutServiceCommand.class);
    /**
     * Model whose diagram elements and connections are laid out; set by setEditor, which has to
     * run before execute.
     */
    private TWProcess service;
    /**
     * Source of the edit parts and figures that give element bounds and link label sizes; it is
     * also handed to each reconnect command.
     */
    private GraphicalViewer viewer;
    /**
     * Child commands in the order execute ran them; undo replays them backwards and redo replays
     * them forwards. It stays null if execute aborts because nothing changed.
     */
    private List executedCommands;
    /**
     * One ElementInfo per diagram element that has a figure. It is a HashSet, so its iteration
     * order is unspecified; steps that need an order work on orderedX or orderedY instead.
     */
    private Set elementInfo = new HashSet();
    /**
     * Connections whose two ends both resolved to an ElementInfo. execute declares a local of the
     * same name, so it adds to this field through this.linkInfo.
     */
    private Set linkInfo = new HashSet();
    /**
     * Copy of elementInfo sorted by newRect.x when createOrderingX last ran; moves made afterwards
     * are not reflected in the order until it is rebuilt.
     */
    private List orderedX;
    private List orderedY;
    /**
     * For each element, the non-label elements whose x span nests with its own within
     * ALIGN_TOLERANCE, itself included; labels map to an empty list. Built by buildAlignedWith.
     */
    private Map alignedWithX;
    private Map alignedWithY;
    /**
     * Maps a port id to the port on the opposite side at the same position along that side, for
     * example bottomLeft to topLeft and leftTop to rightTop.
     */
    private static Map oppositeLocationsMap = new HashMap();
    /**
     * The twelve port ids in clockwise order starting at the top-left corner; every index with i %
     * 3 == 1 is the centre port of a side. disentanglePorts uses neighbouring indexes to find the
     * next port round an element.
     */
    private static List clockwisePorts;
    /**
     * The four directions are numbered so that opposites differ in both low bits: UP 0 and DOWN 3,
     * LEFT 1 and RIGHT 2. This lets oppositeDir4 flip a direction with XOR 3.
     */
    private static final int DIR4_UP = 0;
    private static final int DIR4_DOWN = 3;
    private static final int DIR4_LEFT = 1;
    private static final int DIR4_RIGHT = 2;
    /**
     * Used when two elements are not apart along exactly one axis, or for a port id outside the
     * known twelve; oppositeDir4 returns it unchanged.
     */
    private static final int DIR4_NONE = -1;
    /**
     * Pixel slack within which spans count as aligned in buildAlignedWith and centres count as
     * close enough to snap in align.
     */
    private int ALIGN_TOLERANCE = 8;
    /**
     * Each rectangle is grown by this much on every side before overlap tests, so two elements
     * closer than 24 pixels count as overlapping; pushing one by the intersection leaves a 24
     * pixel gap.
     */
    private int OVERLAP_GAP = 12;
    /**
     * Room a link needs besides its name label: makeSpaceForLinks requires a gap of this plus the
     * label's width or height.
     */
    private int LINK_OVERHEAD = 20;
    /**
     * Gap required between facing linked elements when the link has no name label.
     */
    private int MIN_LINK_LENGTH = LINK_OVERHEAD;
    /**
     * Orders ElementInfo by the current left edge of newRect. Collections.sort is stable, so
     * elements with equal x keep their relative order from the copied set.
     */
    private Comparator X_SORT = new Comparator() {
        public int compare(Object o1, Object o2) {
            Integer i1 = new Integer(((ElementInfo)o1).getNewRect().x);
            Integer i2 = new Integer(((ElementInfo)o2).getNewRect().x);
            return i1.compareTo(i2);
        }
    };
    /**
     * Same ordering, by the top edge of newRect.
     */
    private Comparator Y_SORT = new Comparator() {
        public int compare(Object o1, Object o2) {
            Integer i1 = new Integer(((ElementInfo)o1).getNewRect().y);
            Integer i2 = new Integer(((ElementInfo)o2).getNewRect().y);
            return i1.compareTo(i2);
        }
    };

    static {
        // Each side's three ports map onto the matching ports of the opposite side, and corner
        // ports keep their position along the side.
        oppositeLocationsMap.put("bottomLeft", "topLeft");
        oppositeLocationsMap.put("bottomCenter", "topCenter");
        oppositeLocationsMap.put("bottomRight", "topRight");
        oppositeLocationsMap.put("topLeft", "bottomLeft");
        oppositeLocationsMap.put("topCenter", "bottomCenter");
        oppositeLocationsMap.put("topRight", "bottomRight");
        oppositeLocationsMap.put("leftTop", "rightTop");
        oppositeLocationsMap.put("leftCenter", "rightCenter");
        oppositeLocationsMap.put("leftBottom", "rightBottom");
        oppositeLocationsMap.put("rightTop", "leftTop");
        oppositeLocationsMap.put("rightCenter", "leftCenter");
        oppositeLocationsMap.put("rightBottom", "leftBottom");
        // Clockwise order: the top side left to right, the right side top to bottom, the bottom
        // side right to left, then the left side bottom to top.
        clockwisePorts = new ArrayList(12);
        clockwisePorts.add("topLeft");
        clockwisePorts.add("topCenter");
        clockwisePorts.add("topRight");
        clockwisePorts.add("rightTop");
        clockwisePorts.add("rightCenter");
        clockwisePorts.add("rightBottom");
        clockwisePorts.add("bottomRight");
        clockwisePorts.add("bottomCenter");
        clockwisePorts.add("bottomLeft");
        clockwisePorts.add("leftBottom");
        clockwisePorts.add("leftCenter");
        clockwisePorts.add("leftTop");
    }

    //--- Construction -------------------------------------------------------
    public AutoLayoutServiceCommand() {}
    /**
     * Ready-to-run constructor; the no-argument one leaves service and viewer unset until
     * setEditor is called.
     */
    public AutoLayoutServiceCommand(ServiceEditor editor) {
        this();
        setEditor(editor);
    }
    public String getLabel() {return "Tidy Layout";}
    /**
     * Takes the service model and the viewer from the editor. The ElementInfo and LinkInfo
     * constructors read both, so this has to happen before execute.
     */
    public void setEditor(ServiceEditor editor) {
        this.service = editor.getModel().getService();
        this.viewer = editor.getViewer();
    }

    //--- Operation ----------------------------------------------------------
    public void execute() {
        // Element infos are built before link infos because each LinkInfo resolves its ends with
        // findElement, which searches only what is already in elementInfo.
        ElementInfo info;
        LinkInfo linkInfo;
        for(Iterator it = service.getAllDiagramElements().iterator(); it.hasNext();) {
            // An element with no edit part or figure in the viewer gives an invalid info and is
            // left out of the layout; links touching it then fail isValid below.
            info = new ElementInfo((TWProcessDiagramElement)it.next());
            if(info.isValid())
                elementInfo.add(info);
        }
        for(Iterator it = service.getAllDiagramConnections().iterator(); it.hasNext();) {
            // Only connections of the recognised kinds with both ends in elementInfo are kept.
            linkInfo = new LinkInfo((TWProcessConnection)it.next());
            if(linkInfo.isValid())
                this.linkInfo.add(linkInfo);
        }

        // From here until the commands run, only the newRect and new location fields change; the
        // model is untouched.
        doLayout();

        List commands = createCommands();
        // With no differences the user is told so, and the command is aborted by throwing
        // CommandAbortedException, leaving executedCommands null.
        if(commands.size() == 0) {
            MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Tidy Layout", "The tidy layout command found no changes to make.");
            throw new CommandAbortedException();
        }
        executedCommands = new ArrayList();
        // Each child is recorded only after it has executed, so undo covers exactly what ran.
        for(Iterator it = commands.iterator(); it.hasNext();) {
            Command command = (Command)it.next();
            command.execute();
            executedCommands.add(command);
        }
    }
    /**
     * The move command goes first, so reconnects are applied to items already at their new
     * positions; undo runs them in reverse.
     */
    private List createCommands() {
        List rc = new ArrayList();
        addItemRectCommands(rc);
        addRoutingCommands(rc);
        return rc;
    }
    /**
     * Adds at most one command for all elements, and only if at least one newRect differs from its
     * oldRect. That command then writes every element, unchanged ones included.
     */
    private void addItemRectCommands(List commands) {
        Iterator it = elementInfo.iterator();
        boolean changed = false;
        while(it.hasNext()) {
            ElementInfo info = (ElementInfo)it.next();
            if(!info.getNewRect().equals(info.getOldRect())) {
                changed = true;
                break;
            }
        }
        if(changed) {
            // The anonymous command reads oldRect and newRect from the shared ElementInfo objects
            // each time it runs, so redo and undo depend on those rectangles staying as the layout
            // left them.
            commands.add(new Command() {
                public void undo() { moveItems(true); }
                public void execute() { moveItems(false); }
                private void moveItems(boolean isUndo) {
                    ElementInfo info;
                    Rectangle rect;
                    for(Iterator it = elementInfo.iterator(); it.hasNext();) {
                        info = (ElementInfo)it.next();
                        // Undo restores the captured bounds; execute and redo write the computed
                        // ones.
                        rect = isUndo ? info.getOldRect() : info.getNewRect();
                        info.getElement().setX(rect.x);
                        info.getElement().setY(rect.y);
                        // Only labels get a size written, since fixupLabels is the only step that
                        // changes a size and it grows nothing but labels.
                        if(info.getElement() instanceof TWProcessLabel) {
                            TWProcessLabel label = (TWProcessLabel)info.getElement();
                            label.getLayoutData().setWidth(rect.width);
                            label.getLayoutData().setHeight(rect.height);
                        }
                    }
                }
            });
        }
    }
    /**
     * Builds one ReconnectServiceLinkCommand per link whose from or to port id changed during the
     * layout; links keeping both ids are skipped.
     */
    private void addRoutingCommands(List commands) {
        for(Iterator it = linkInfo.iterator(); it.hasNext();) {
            LinkInfo info = (LinkInfo)it.next();
            if(info.getOldFromLocation().equals(info.getNewFromLocation()) && info.getOldToLocation().equals(info.getNewToLocation())) {
                continue;
            }
            ReconnectServiceLinkCommand command = new ReconnectServiceLinkCommand();
            // For an error handler link the source is the item's error handler object, the same
            // object whose location id LinkInfo took as the old from location.
            if(info.isErrorHandlerLink()) {
                command.setSource(((TWProcessItem)info.getFrom().getElement()).getErrorHandler());
            } else {
                command.setSource((TWModelObject)info.getFrom().getElement());
            }

            // Both ends are reconnected with their new port ids even when only one of them
            // changed.
            command.setSourceLocationId(info.getNewFromLocation());
            command.setTarget((TWModelObject)info.getTo().getElement());
            command.setTargetLocationId(info.getNewToLocation());
            command.setConnection(info.getConnection());
            command.setViewer(viewer);
            commands.add(command);
        }
    }
    /**
     * Undo walks the child commands from last to first, so each is reverted in the reverse order
     * it was applied.
     */
    public void undo() { for(int i = executedCommands.size() - 1; i >= 0; i--) ((Command)executedCommands.get(i)).undo(); }
    /**
     * Redo reapplies the children in their original order.
     */
    public void redo() { for(Iterator it = executedCommands.iterator(); it.hasNext();) ((Command)it.next()).execute(); }
    /**
     * Runs the layout passes in a fixed order; each pass reads the positions the previous one left
     * in newRect.
     */
    private void doLayout() {
        createOrderingX();
        createOrderingY();
        if(logger.isDebugEnabled()) {
            logger.debug("Ordered X" + orderedX);
            logger.debug("Ordered Y" + orderedY);
            logger.debug("Align X: " + alignedWithX);
            logger.debug("Align Y: " + alignedWithY);
        }

        // Overlaps are removed along x first and then along y. Each pass handles only the pairs
        // for which its axis is the cheaper one to separate.
        preventOverlaps(orderedX, alignedWithX, true);
        preventOverlaps(orderedY, alignedWithY, false);
        // Link handling can shift elements further, through makeSpaceForLinks, using the orderings
        // built above.
        positionLinks();
        // align reports whether it moved anything. After a move, the order and alignment groups
        // are rebuilt and the pass repeats, up to 25 times per axis, which bounds the work when
        // moves keep changing the groups.
        int MAX_ITER = 25;
        for(int i = 0; i < MAX_ITER && align(orderedX, alignedWithX, true); i++)
            createOrderingX();
        for(int i = 0; i < MAX_ITER && align(orderedY, alignedWithY, false); i++)
            createOrderingY();
        // Labels are stretched last, so they compare their final positions with the bounds
        // captured at the start.
        fixupLabels(true);
        fixupLabels(false);
    }
    /**
     * Rebuilds the x ordering and alignment groups from the current newRect values; alignedWithX
     * has to be rebuilt whenever rectangles move.
     */
    private void createOrderingX() {
        orderedX = new ArrayList(elementInfo);
        Collections.sort(orderedX, X_SORT);
        alignedWithX = buildAlignedWith(true);
    }
    /**
     * Same rebuild for the y axis.
     */
    private void createOrderingY() {
        orderedY = new ArrayList(elementInfo);
        Collections.sort(orderedY, Y_SORT);
        alignedWithY = buildAlignedWith(false);
    }
    /**
     * Walks the elements in axis order and, for each non-label element, tests every other
     * non-label element for overlap of their rectangles grown by OVERLAP_GAP. On each axis the
     * overlap is measured as a fraction of the smaller grown size, and a pair is separated along
     * the axis where that fraction is smaller, the cheaper move. This pass only handles pairs
     * whose cheaper axis matches xAxis, pushing the second element of the pair forward by the
     * overlap length.
     */
    private void preventOverlaps(List ordered, Map alignedWith, boolean xAxis) {
        Iterator it = ordered.iterator();
        ElementInfo element;
        ElementInfo element2;
        Rectangle intersection;
        double xOverlap;
        double yOverlap;
        boolean xAxisMove;
        Rectangle rect;
        List aligned;
        Set noMoveSet;

        if(logger.isDebugEnabled())
            logger.debug("Prevent overlap xAxis = " + xAxis);
        while(it.hasNext()) {
            element = (ElementInfo)it.next();
            if(element.getElement() instanceof TWProcessLabel)
                continue;
            // Grown by OVERLAP_GAP so that near misses count as overlaps too.
            rect = (element.getNewRect().getExpanded(OVERLAP_GAP, OVERLAP_GAP));
            for(Iterator it2 = elementInfo.iterator(); it2.hasNext();) {
                element2 = (ElementInfo)it2.next();
                if((element == element2) || (element2.getElement() instanceof TWProcessLabel))
                    continue;
                Rectangle rect2 = element2.getNewRect().getExpanded(OVERLAP_GAP, OVERLAP_GAP);
                intersection = rect.getIntersection(rect2);
                // Disjoint or merely touching rectangles give a zero width or height here and are
                // skipped.
                if((intersection.width == 0) || (intersection.height == 0))
                    continue;
                // Example: A at x 0 and B at x 90, both width 100 and level with each other, grow
                // to 124 wide and intersect by 34. xOverlap is 34/124, about 0.27, against a
                // yOverlap of 1.0, so the x pass shifts B right by 34 to x 124, leaving a 24 pixel
                // gap.
                xOverlap = (double)intersection.width / (double)Math.min(rect.width, rect2.width);
                yOverlap = (double)intersection.height / (double)Math.min(rect.height, rect2.height);
                xAxisMove = (xOverlap <= yOverlap);
                if(logger.isDebugEnabled())
                    logger.debug("overlap of " + (Object)element + " & " + element2 + " xs=" + xOverlap + " ys=" + yOverlap + " doMove=" + (xAxis == xAxisMove));
                if(xAxis == xAxisMove) {
                    // Only logged; the shift below still happens.
                    if(ordered.indexOf(element2) < ordered.indexOf(element))
                        logger.error("ERROR: Out of order elements during preventOverlap " + (Object)element + "," + element2);
                    // A fresh exclusion set per shift, so exclusions from one pair do not carry
                    // over to the next.
                    noMoveSet = new HashSet();

                    // it can be the case that to aligned thing leads to this overlap.  In that case we
                    // want to make sure that circuitous path doesn't result in an infinite loop.
                    aligned = (List)alignedWith.get(element2);
                    // If element is in element2's alignment group, shiftElement would otherwise
                    // drag element along as an aligned partner, and the overlap would travel with
                    // it.
                    if(aligned.contains(element)) {
                        if(logger.isDebugEnabled())
                            logger.debug("Double overlap of " + (Object)element + " with " + element2 + "; not moving the former with the latter");
                        noMoveSet.add(element);
                    }
                    // The x pass moves by the intersection width, the y pass by its height.
                    shiftElement(element2, ordered, alignedWith, xAxis, xAxis ? intersection.width : intersection.height, noMoveSet);
                }
            }
        }
    }
    /**
     * One snapping pass. Elements are visited in axis order, and each one not yet handled
     * contributes its alignment group minus the elements already handled. The group's centres are
     * averaged; if at least two members lie within ALIGN_TOLERANCE of that average, each such
     * member not already on it is moved so its centre equals the average, while members further
     * away stay put. Returns true if any rectangle moved, which makes doLayout rebuild the groups
     * and try again.
     */
    private boolean align(List ordered, Map alignedWith, boolean xAxis) {
        List aligned;
        ElementInfo element;
        ElementInfo element2;
        Set doneElements = new HashSet();
        int from;
        int trueCenter;
        int moveCount;
        int center;

        if(logger.isDebugEnabled())
            logger.debug("Align xAxis = " + xAxis);
        boolean changed = false;
        for(Iterator it = ordered.iterator(); it.hasNext();) {
            element = (ElementInfo)it.next();
            if(doneElements.contains(element))
                continue;
            if(logger.isDebugEnabled())
                logger.debug("Align: element = " + element);
            aligned = new ArrayList((List)alignedWith.get(element));
            aligned.removeAll(doneElements);
            // A non-label's group holds the element itself, so more than one member means at least
            // one partner; labels have empty groups and are skipped.
            if(aligned.size() > 1) {
                trueCenter = 0;
                for(Iterator it2 = aligned.iterator(); it2.hasNext();) {
                    element2 = (ElementInfo)it2.next();
                    trueCenter += getAlignCenter(element2, xAxis);
                }
                // Integer division truncates: centres 100 and 105 average to 102.
                trueCenter /= aligned.size();
                moveCount = 0;
                for(Iterator it2 = aligned.iterator(); it2.hasNext();) {
                    element2 = (ElementInfo)it2.next();
                    center = getAlignCenter(element2, xAxis);
                    // Example: centres 100, 104 and 130 average to 111, and only 104 lies within 8
                    // of it, so moveCount is 1 and nothing moves. Centres 100 and 104 average to
                    // 102; both are within tolerance, and they move by +2 and -2.
                    if(Math.abs(center - trueCenter) < ALIGN_TOLERANCE)
                        moveCount++;
                }
                if(logger.isDebugEnabled()) {
                    logger.debug("Align: checking alignment of " + aligned);
                    logger.debug("Align: trueCenter=" + trueCenter + " moveCount=" + moveCount);
                }
                if(moveCount > 1) {
                    for(Iterator it2 = aligned.iterator(); it2.hasNext();) {
                        element2 = (ElementInfo)it2.next();
                        center = getAlignCenter(element2, xAxis);
                        if((center != trueCenter) && (Math.abs(center - trueCenter) < ALIGN_TOLERANCE)) {
                            from = xAxis ? element2.getNewRect().x : element2.getNewRect().y;
                            if(logger.isDebugEnabled())
                                logger.debug("Align:   moving " + element2 + " by " + (trueCenter - center));
                            // getAlignCenter is the rectangle start plus a fixed offset, so moving
                            // the start by the centre difference puts the centre exactly on
                            // trueCenter.
                            from += trueCenter - center;
                            if(xAxis) element2.getNewRect().x = from;
                            else element2.getNewRect().y = from;
                            changed = true;
                        }
                    }
                }
            }
            // Every member of the group is marked handled, moved or not, so each element takes
            // part in at most one group per pass.
            doneElements.addAll(aligned);
        }
        return changed;
    }


    /**
     * Centre used for alignment. For a service item with a topCenter port (x axis) or a
     * rightCenter port (y axis), it is the rectangle start plus that port's point plus the part's
     * port bounds offset, so items line up by their ports rather than their boxes. Other elements
     * use the midpoint of their span; for example, x 40 and width 100 give 90.
     */
    private int getAlignCenter(ElementInfo element, boolean xAxis) {
        int from;
        from = xAxis ? element.getNewRect().x : element.getNewRect().y;

        if(element.getPart() instanceof ServiceItemEditPart) {
            Map map = ((ServiceItemEditPart)element.getPart()).getPortsLocationIdToPoint();
            Point point = (Point) map.get(xAxis ? "topCenter" : "rightCenter");
            if(point != null) {
                Point offset = ((ServiceItemEditPart) element.getPart()).getPortBoundsOffset();
                return from + (xAxis ? point.x + offset.x : point.y + offset.y);
            }
        }

        int to = from + (xAxis ? element.getNewRect().width : element.getNewRect().height);
        return (from + to) / 2;
    }

    /**
     * Moves shiftElement forward along the axis by amount, together with everything that would
     * collide with it or is aligned with it. Each round scans, for every newly added element, the
     * later entries of ordered whose start does not pass that element's end, then adds the aligned
     * partners of what it found; rounds stop when one adds nothing. Elements in noMoveSet are not
     * added by these scans. If the moved set would then come within twice OVERLAP_GAP of the first
     * element after it in ordered, that element is shifted first, recursively, by the overflow.
     */
    private void shiftElement(ElementInfo shiftElement, List ordered, Map alignedWith, boolean xAxis, int amount, Set noMoveSet) {
        ElementInfo element;
        ElementInfo element2;
        Set moveSet = new HashSet();
        moveSet.add(shiftElement);
        if(logger.isDebugEnabled())
            logger.debug("element to shift: " + shiftElement);

        // first add all of the elements physically overlapping our moved element.
        // then add all to the 'to move set' those elements that are connected to
        // any element in the 'to move set'.
        Set toCheck = new HashSet(moveSet);
        // One past the largest ordered index of any element scanned so far; the element at that
        // index is treated as the first one lying beyond the move set.
        int firstNonMoveSetIndex = 0;
        while(toCheck.size() > 0) {
            // The round works on a copy so that toCheck can be cleared and refilled with the next
            // round's candidates.
            Iterator it = new ArrayList(toCheck).iterator();
            toCheck.clear();
            while(it.hasNext()) {
                element = (ElementInfo)it.next();
                int from = xAxis ? element.getNewRect().x : element.getNewRect().y;
                int to = from + (xAxis ? element.getNewRect().width : element.getNewRect().height);

                // indexOf compares by identity here, since ElementInfo does not override equals,
                // and it costs a linear search.
                int i = ordered.indexOf(element) + 1;
                if(i > firstNonMoveSetIndex)
                    firstNonMoveSetIndex = i;
                while(i < ordered.size()) {
                    element2 = (ElementInfo)ordered.get(i++);
                    int from2 = xAxis ? element2.getNewRect().x : element2.getNewRect().y;
                    // ordered is sorted by start, so the first element starting past this
                    // element's end ends the scan; an element starting exactly at the end still
                    // counts.
                    if(from2 > to) break;
                    if((moveSet.contains(element2)) || (noMoveSet.contains(element2))) continue;
                    toCheck.add(element2);
                }
            }
            // Aligned partners found here are scanned for overlaps in the next round, so alignment
            // can pull in elements that sit earlier in ordered.
            for(it = new ArrayList(toCheck).iterator(); it.hasNext();) {
                element = (ElementInfo)it.next();
                List aligned = (List)alignedWith.get(element);
                for(Iterator it2 = aligned.iterator(); it2.hasNext();) {
                    element2 = (ElementInfo)it2.next();
                    if(moveSet.contains(element2) || noMoveSet.contains(element2)) continue;
                    toCheck.add(element2);
                }
            }
            // The loop ends once a round adds no new element.
            moveSet.addAll(toCheck);
        }
        if(logger.isDebugEnabled()) {
            logger.debug("moveSet: " + moveSet);
            for(Iterator it = moveSet.iterator(); it.hasNext();) {
                element = (ElementInfo)it.next();
                // Debug-only check that every moved element sits before the boundary element in
                // ordered.
                int index = ordered.indexOf(element);
                if(index >= firstNonMoveSetIndex)
                    logger.error("ERROR: move set: index " + index + " of element " + element + " >= " + firstNonMoveSetIndex);
            }
        }

        int boundary = Integer.MAX_VALUE;
        // When the move set reaches the end of ordered, nothing lies ahead to collide with, and
        // the boundary check is skipped.
        if(firstNonMoveSetIndex < ordered.size()) {
            int overflow = 0;
            ElementInfo nonMoveElement = (ElementInfo)ordered.get(firstNonMoveSetIndex);
            boundary = xAxis ? nonMoveElement.getNewRect().x : nonMoveElement.getNewRect().y;
            // The boundary keeps two gaps clear in front of the first unmoved element.
            boundary -= OVERLAP_GAP * 2;
            if(logger.isDebugEnabled())
                logger.debug("boundary: " + boundary);
            for(Iterator it = moveSet.iterator(); it.hasNext();) {
                element = (ElementInfo)it.next();
                int from = xAxis ? element.getNewRect().x : element.getNewRect().y;
                int to = from + (xAxis ? element.getNewRect().width : element.getNewRect().height);
                to += amount;
                // Example: an amount of 30, a moved element ending at 200 and a first unmoved
                // element starting at 230 give a boundary of 206 and an overflow of 24. That
                // element is shifted to 254 first, and then the move set's end goes to 230.
                if(to > boundary)
                    overflow = Math.max(overflow, to - boundary);
            }
            if(overflow > 0) {
                if(logger.isDebugEnabled())
                    logger.debug("have overflow of: " + overflow + " recursing...");

                // the first element outside the move set is shifted out of the way by the
                // overflow first; because the overflow is measured against a boundary that
                // already includes a gap, this may shift a bit farther than strictly necessary.
                List recurseElements = new ArrayList();
                recurseElements.add(nonMoveElement);
                shiftElement(nonMoveElement, ordered, alignedWith, xAxis, overflow, noMoveSet);
            }
        }
        // Finally every element of the move set moves by the same amount, which keeps their
        // relative positions.
        for(Iterator it = moveSet.iterator(); it.hasNext();) {
            element = (ElementInfo)it.next();
            int from = xAxis ? element.getNewRect().x : element.getNewRect().y;
            from += amount;
            if(xAxis) {
                element.getNewRect().x = from;
            }
            else {
                element.getNewRect().y = from;
            }
        }
    }

    /**
     * Groups elements by span along one axis. Two non-label elements are aligned when one span
     * nests inside the other with up to ALIGN_TOLERANCE of slack at both ends; the test checks
     * both directions, so the relation is symmetric and each element is aligned with itself.
     * Example on x: spans 100 to 200 and 96 to 206 are aligned, since 96 >= 92 and 206 <= 208.
     * Labels get an empty list and appear in no list.
     */
    private Map buildAlignedWith(boolean xAxis) {
        Map rc = new HashMap();
        for(Iterator it = elementInfo.iterator(); it.hasNext();) {
            ElementInfo element = (ElementInfo)it.next();
            int from = xAxis ? element.getNewRect().x : element.getNewRect().y;
            int to = from + (xAxis ? element.getNewRect().width : element.getNewRect().height);
            List alignedWith = new ArrayList();
            if(!(element.getElement() instanceof TWProcessLabel)) {
                for(Iterator it2 = elementInfo.iterator(); it2.hasNext();) {
                    ElementInfo element2 = (ElementInfo)it2.next();
                    if(element2.getElement() instanceof TWProcessLabel)
                        continue;
                    int from2 = xAxis ? element2.getNewRect().x : element2.getNewRect().y;
                    int to2 = from2 + (xAxis ? element2.getNewRect().width : element2.getNewRect().height);
                    if(
                            ((from2 >= from - ALIGN_TOLERANCE) && (to2 <= to + ALIGN_TOLERANCE)) ||
                                    ((from >= from2 - ALIGN_TOLERANCE) && (to <= to2 + ALIGN_TOLERANCE))
                            )
                        alignedWith.add(element2);
                }
            }
            rc.put(element, alignedWith);
        }
        return rc;
    }

    /**
     * Attempt to find the layout information for the given process diagram
     * element.
     * @param element the element to find
     * @return the element info of the element or null if unable to
     * find the element.
     */
    public ElementInfo findElement(TWProcessDiagramElement element) {
        ElementInfo rc = null;
        // Compares by identity, so only the very same model object matches.
        for(Iterator it = elementInfo.iterator(); it.hasNext();) {
            rc = (ElementInfo)it.next();
            if(rc.getElement() == element)
                return rc;
        }
        return null;
    }
    /**
     * Flips ports that face away from their partner, then splits ports that carry links both ways,
     * then lengthens short facing links; the last step works on the port ids the first two
     * produced.
     */
    private void positionLinks() {
        if(logger.isDebugEnabled())
            logger.debug("links: " + linkInfo);
        rearrangeLinks();
        disentanglePorts();
        makeSpaceForLinks();
    }
    private void rearrangeLinks() {
        if(logger.isDebugEnabled())
            logger.debug("rearrangeLinks()");
        LinkInfo info;
        for(Iterator it = linkInfo.iterator(); it.hasNext();) {
            info = (LinkInfo)it.next();
            // Links with user control points are left untouched here and in makeSpaceForLinks.
            if(info.getConnection().getLayoutData().getControlPoints().size() > 0)
                continue;
            // Direction from the from element toward the to element, or DIR4_NONE unless they are
            // apart along exactly one axis.
            int relativeDir4 = getRelativeLocationDirection4(info.getFrom(), info.getTo());
            int linkFromDir4 = getLocationExitDirection4(info.getFrom(), info.getNewFromLocation());
            int linkToDir4 = getLocationExitDirection4(info.getTo(), info.getNewToLocation());
            if(logger.isDebugEnabled()) {
                logger.debug("Relative Dir" + relativeDir4 + " for link "  + info);
                logger.debug("Exit Dir    " + linkFromDir4 + " for link " + info);
                logger.debug("Enter Dir   " + linkToDir4 + " for link "   + info);
            }

            // only links whose from and to ports face the same or opposite directions are
            // considered; a port that faces away from the other element is moved to the
            // other side of its element.
            if(linkFromDir4 == DIR4_NONE)
                continue;
            if((linkFromDir4 != linkToDir4) && (linkFromDir4 != oppositeDir4(linkToDir4)))
                continue;
            // The from port is flipped when it faces straight away from the to element. Example:
            // to lies right of from (RIGHT) and the from port is leftCenter (LEFT), so it becomes
            // rightCenter. When the elements are diagonal or overlap, relativeDir4 is DIR4_NONE,
            // its opposite is still DIR4_NONE, and neither port is flipped here.
            if(linkFromDir4 == oppositeDir4(relativeDir4)) {
                info.setNewFromLocation(getOppositeLocationId(info.getFrom(), info.getNewFromLocation()));
                if(logger.isDebugEnabled())
                    logger.debug("  moving from port to other side" + info);
            }

            // The to port faces away from the from element when its exit direction equals
            // relativeDir4, for example rightCenter on an element lying to the right; it then
            // becomes leftCenter. Error handler link targets keep their port.
            if((linkToDir4 == relativeDir4) && !info.isErrorHandlerLink()) {
                info.setNewToLocation(getOppositeLocationId(info.getTo(), info.getNewToLocation()));
                if(logger.isDebugEnabled())
                    logger.debug("  moving to port to other side" + info);
            }
        }
    }

    /**
     * Separates the incoming and outgoing links of every service item so that
     * no port carries both.  For each port that has both, the links of one
     * direction are moved to a neighbouring port of the item, updating the new
     * from or to location of those links.
     */
    private void disentanglePorts() {
        if(logger.isDebugEnabled())
            logger.debug("disentaglePorts:");
        ElementInfo element;
        List list;
        LinkInfo linkInfo;
        String location, newLocation, afterLocation, beforeLocation;
        int before, after, target;
        boolean makeOutgoingOnly, afterIn, afterOut, beforeIn, beforeOut;
        List oldList, newList;
        Map outgoingLinks = new HashMap(); // location id -> list of LinkInfo leaving the element
        Map incomingLinks = new HashMap(); // location id -> list of LinkInfo entering the element
        for(Iterator it = elementInfo.iterator(); it.hasNext();) {
            element = (ElementInfo)it.next();
            if(!(element.getPart() instanceof ServiceItemEditPart))
                continue;
            // The maps are reused and cleared for each service item; only service item parts have
            // the port map that nextPort needs.
            outgoingLinks.clear();
            incomingLinks.clear();

            for(Iterator it2 = this.linkInfo.iterator(); it2.hasNext();) {
                linkInfo = (LinkInfo)it2.next();
                // Error handler links are left out of the outgoing side, since their from port
                // belongs to the item's error handler; they still count as incoming on their
                // target.
                if((linkInfo.getFrom() == element) && !linkInfo.isErrorHandlerLink()) {
                    list = (List)outgoingLinks.get(linkInfo.getNewFromLocation());
                    if(list == null) {
                        list = new ArrayList();
                        outgoingLinks.put(linkInfo.getNewFromLocation(), list);
                    }
                    list.add(linkInfo);
                }
                if(linkInfo.getTo() == element) {
                    list = (List)incomingLinks.get(linkInfo.getNewToLocation());
                    if(list == null) {
                        list = new ArrayList();
                        incomingLinks.put(linkInfo.getNewToLocation(), list);
                    }
                    list.add(linkInfo);
                }
            }
            // conflict ports are the ports that have both incoming and outgoing
            // links
            Set conflicts = new HashSet();
            conflicts.addAll(incomingLinks.keySet());
            conflicts.retainAll(outgoingLinks.keySet());
            if(logger.isDebugEnabled())
                logger.debug("Element: " + element + " conflict ports: " + conflicts);

            // by default a centre port (i % 3 == 1) keeps only its outgoing links
            // and the other ports keep only their incoming links.
            for(int i = 0; i < clockwisePorts.size(); i++) {
                location = (String)clockwisePorts.get(i);
                if(conflicts.contains(location)) {
                    // Neighbouring ports that the item actually has, counter-clockwise and
                    // clockwise; nextPort skips ids without a port point.
                    before = nextPort(element, i, -1);
                    beforeLocation = (String)clockwisePorts.get(before);
                    after = nextPort(element, i, 1);
                    afterLocation = (String)clockwisePorts.get(after);
                    beforeIn = incomingLinks.keySet().contains(beforeLocation);
                    beforeOut = outgoingLinks.keySet().contains(beforeLocation);
                    afterIn = incomingLinks.keySet().contains(afterLocation);
                    afterOut = outgoingLinks.keySet().contains(afterLocation);

                    makeOutgoingOnly = (i % 3) == 1;
                    target = i;
                    // When exactly one neighbour is free of links, the displaced links go to that
                    // free neighbour.
                    if((beforeIn || beforeOut) && !afterIn && !afterOut)
                        target = after;
                    else if((afterIn || afterOut) && !beforeIn && !beforeOut)
                        target = before;
                    else if((!beforeIn && !beforeOut) && (!afterIn && !afterOut)) {
                        // no links on either neighbouring port.
                        if(((before %3) == (i % 3)) && (after % 3) != (i % 3))
                            target = before;
                        else
                            target = after;
                    }
                    else if(beforeOut != afterOut) {
                        // Both neighbours carry links and exactly one of them has outgoing ones. A
                        // centre port keeps its outgoing links, so its incoming ones go to the
                        // neighbour without outgoing links. A corner port keeps its incoming
                        // links, so its outgoing ones go to the neighbour that has outgoing links.
                        if(beforeOut == makeOutgoingOnly)
                            target = after;
                        else
                            target = before;
                    } else {
                        // both neighbours have links in the same outgoing state
                        makeOutgoingOnly = beforeIn;
                        // Here the port keeps its outgoing links when the before neighbour has
                        // incoming ones. As in the both-free case, the before neighbour is chosen
                        // only when it is the same kind of port as this one, centre or corner, and
                        // the after neighbour is not.
                        if(((before %3) == (i % 3)) && (after % 3) != (i % 3))
                            target = before;
                        else
                            target = after;
                    }

                    newLocation = (String)clockwisePorts.get(target);
                    if(logger.isDebugEnabled())
                        logger.debug("  port " + location + " makeOutgoingOnly = " + makeOutgoingOnly + " moving others to " + newLocation);

                    // The displaced links join any links already listed for the target port.
                    // remove finds a list here because the port was a key in both maps.
                    if(makeOutgoingOnly) {
                        oldList = (List)incomingLinks.remove(location);
                        newList = (List)incomingLinks.get(newLocation);
                        if(newList == null) {
                            newList = new ArrayList();
                            incomingLinks.put(newLocation, newList);
                        }
                        newList.addAll(oldList);
                    } else {
                        oldList = (List)outgoingLinks.remove(location);
                        newList = (List)outgoingLinks.get(newLocation);
                        if(newList == null) {
                            newList = new ArrayList();
                            outgoingLinks.put(newLocation, newList);
                        }
                        newList.addAll(oldList);
                    }
                    // Each moved LinkInfo gets the target port as its new to or from location,
                    // which addRoutingCommands later compares with the old one.
                    for(Iterator it3 = oldList.iterator(); it3.hasNext();) {
                        LinkInfo link = (LinkInfo)it3.next();
                        if(makeOutgoingOnly)
                            link.setNewToLocation(newLocation);
                        else
                            link.setNewFromLocation(newLocation);
                    }
                }
            }
        }
    }
    /**
     * Index of the next port round the item that the item actually has, walking clockwise for
     * delta 1 and counter-clockwise for delta -1. A negative delta is turned into its positive
     * equivalent so the modulo stays non-negative: from index 0 with delta -1, the walk starts at
     * 11, leftTop. Throws when the element is not a service item.
     */
    private int nextPort(ElementInfo element, int base, int delta) {
        if(!(element.getPart() instanceof ServiceItemEditPart))
            throw new IllegalArgumentException("element part must be a service item edit part");
        ServiceItemEditPart part = (ServiceItemEditPart)element.getPart();
        if(delta < 0)
            delta += clockwisePorts.size();
        for(int i = (base + delta) % clockwisePorts.size(); i != base; i = (i + delta) % clockwisePorts.size())
            if(part.getPortsLocationIdToPoint().get(clockwisePorts.get(i)) != null)
                return i;
        // only reached when the item has no other port
        throw new IllegalArgumentException("didn't find a port " + element + " base=" + base + " delta=" + delta);
    }
    /**
     * XOR with 3 swaps UP with DOWN and LEFT with RIGHT; DIR4_NONE comes back unchanged.
     */
    private int oppositeDir4(int dir4) {
        if(dir4 != DIR4_NONE) dir4 ^= 3;
        return dir4;
    }
    /**
     * Looks the id up in oppositeLocationsMap; an id not in the map gives null. rearrangeLinks
     * only calls this for ids with a known direction, and all twelve of those are in the map.
     */
    private String getOppositeLocationId(ElementInfo element, String locationId) {
        return (String)oppositeLocationsMap.get(locationId);
    }
    /**
     * Centre port id for a direction; any other value, DIR4_NONE included, throws
     * IllegalArgumentException.
     */
    private String getDefaultLocationId(ElementInfo element, int dir4) {
        switch(dir4) {
            case DIR4_DOWN:  return "bottomCenter";
            case DIR4_LEFT:  return "leftCenter";
            case DIR4_RIGHT: return "rightCenter";
            case DIR4_UP:    return "topCenter";
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * Convert from a location id to the direction a link leaves through it.
     * @param element the element owning the location
     * @param locationId the port location id
     * @return the direction, or DIR4_NONE for an unknown location id
     */
    private int getLocationExitDirection4(ElementInfo element, String locationId) {
        int rc = DIR4_NONE;
        // The side named first in the id decides the direction, so corner ports belong to the side
        // they are listed under: bottomLeft is DOWN, while leftBottom is LEFT.
        if(locationId.equals("bottomLeft") ||
                locationId.equals("bottomCenter") ||
                locationId.equals("bottomRight"))
            rc = DIR4_DOWN;
        else if(locationId.equals("topLeft") ||
                locationId.equals("topCenter") ||
                locationId.equals("topRight"))
            rc = DIR4_UP;
        else if(locationId.equals("leftTop") ||
                locationId.equals("leftCenter") ||
                locationId.equals("leftBottom"))
            rc = DIR4_LEFT;
        else if(locationId.equals("rightTop") ||
                locationId.equals("rightCenter") ||
                locationId.equals("rightBottom"))
            rc = DIR4_RIGHT;
        return rc;
    }
    /**
     * Direction from element1 toward element2, decided from newRect. It is returned only when the
     * two are apart along exactly one axis, and edges that touch count as apart. Example: element1
     * at x 0 with width 100 and element2 at x 100 with overlapping y spans give RIGHT. Diagonal
     * pairs and overlapping pairs give DIR4_NONE.
     */
    private int getRelativeLocationDirection4(ElementInfo element1, ElementInfo element2) {
        int leftRight = DIR4_NONE;
        int upDown = DIR4_NONE;
        Rectangle r1 = element1.getNewRect();
        Rectangle r2 = element2.getNewRect();

        if(r1.x >= r2.x + r2.width)
            leftRight = DIR4_LEFT;
        else if(r2.x >= r1.x + r1.width)
            leftRight = DIR4_RIGHT;
        if(r1.y >= r2.y + r2.height)
            upDown = DIR4_UP;
        else if(r2.y >= r1.y + r1.height)
            upDown = DIR4_DOWN;
        if(leftRight == DIR4_NONE)
            return upDown;
        if(upDown == DIR4_NONE)
            return leftRight;
        return DIR4_NONE;
    }

    /**
     * Make space between linked element pairs whose ports face each other.
     * The gap is made at least MIN_LINK_LENGTH, or LINK_OVERHEAD plus the size
     * of the link's name label.  The links are first sorted by position and
     * then lengthened in that order.
     */
    private void makeSpaceForLinks() {
        if(logger.isDebugEnabled())
            logger.debug("makeSpaceForLinks()");
        // Keys are LinkOrder values, so the second pass visits the candidate links by increasing
        // position of the element each may shift.
        SortedMap orderedLinks = new TreeMap();
        // The first pass only records candidates; the second recomputes every gap, because earlier
        // shifts can change later ones.
        makeSpaceForLinksInternal(true, orderedLinks);
        if(logger.isDebugEnabled())
            logger.debug("sorted grow links: " + orderedLinks.values());
        makeSpaceForLinksInternal(false, orderedLinks);
    }
    /**
     * Candidate links leave the from port toward the to element and enter a to port that faces
     * back. In the sorting pass each is keyed by the coordinate of the element lying further down
     * or right, which is the one shiftElement moves since it only moves forward. In the second
     * pass the gap between the facing edges is compared with the required gap, and that element is
     * shifted by the shortfall.
     */
    private void makeSpaceForLinksInternal(boolean sortOnly, SortedMap linkMap) {
        int requiredGap;
        LinkInfo info;
        Iterator it = sortOnly ? linkInfo.iterator() : linkMap.values().iterator();
        while(it.hasNext()) {
            info = (LinkInfo)it.next();
            if(info.getConnection().getLayoutData().getControlPoints().size() > 0)
                continue;
            int relativeDir4 = getRelativeLocationDirection4(info.getFrom(), info.getTo());
            int linkFromDir4 = getLocationExitDirection4(info.getFrom(), info.getNewFromLocation());
            int linkToDir4 = getLocationExitDirection4(info.getTo(), info.getNewToLocation());
            if(logger.isDebugEnabled()) {
                logger.debug("link " + info);
                logger.debug("  Relative Dir" + relativeDir4);
                logger.debug("  Exit Dir    " + linkFromDir4);
                logger.debug("  Enter Dir   " + linkToDir4);
            }
            if(linkFromDir4 == DIR4_NONE) continue;
            // Directions are recomputed from the current rectangles, so a link whose elements
            // moved out of line since the sorting pass is skipped.
            if(linkFromDir4 != relativeDir4 || (linkToDir4 != oppositeDir4(relativeDir4)))
                continue;
            int gap;
            requiredGap = MIN_LINK_LENGTH;
            ServiceLinkWidget widget = null;
            // The link's figure is used only for the size of its name label.
            GraphicalEditPart part = (GraphicalEditPart)viewer.getEditPartRegistry().get(info.getConnection());
            if(part != null)
                widget = (ServiceLinkWidget)part.getFigure();

            Rectangle labelBounds = null;
            if(sortOnly) {
                if(logger.isDebugEnabled())
                    logger.debug("  potential lengthen candidate");
            }

            if(widget != null) {
                if(widget.hasNameLabel())
                    labelBounds = widget.getNameLabel().getBounds();
            } else {
                // Warned only in the second pass, so each missing widget is reported once.
                if(!sortOnly)
                    logger.warn("  WARNING: Missing widget for link: " + info.getConnection());
            }

            switch(relativeDir4) {
                case DIR4_UP:
                    // Gap from the to element's bottom edge down to the from element's top edge.
                    gap = info.getFrom().getNewRect().y - info.getTo().getNewRect().getBottom().y;
                    if(labelBounds != null) requiredGap = Math.max(requiredGap, LINK_OVERHEAD + labelBounds.height);
                    if(sortOnly) {
                        linkMap.put(new LinkOrder(info, info.getFrom().getNewRect().y), info);
                    } else {
                        if(logger.isDebugEnabled()) logger.debug("  link " + info + " gap=" + gap + " required=" + requiredGap);
                        // The from element lies below, so it is the one pushed down.
                        if(gap < requiredGap) shiftElement(info.getFrom(), orderedY, alignedWithY, false, requiredGap - gap, new HashSet());
                    }
                    break;
                case DIR4_LEFT:
                    gap = info.getFrom().getNewRect().x - info.getTo().getNewRect().getRight().x;
                    if(labelBounds != null) requiredGap = Math.max(requiredGap, LINK_OVERHEAD + labelBounds.width);
                    if(sortOnly) {
                        linkMap.put(new LinkOrder(info, info.getFrom().getNewRect().x), info);
                    } else {
                        if(logger.isDebugEnabled()) logger.debug("  link " + info + " gap=" + gap + " required=" + requiredGap);
                        if(gap < requiredGap) shiftElement(info.getFrom(), orderedX, alignedWithX, true, requiredGap - gap, new HashSet());
                    }
                    break;
                case DIR4_RIGHT:
                    // Example: a from right edge at 200 and a to element at x 210 give a gap of
                    // 10. A 50 pixel wide label makes the requirement max(20, 70) = 70, so the to
                    // element and everything it drags move right by 60.
                    gap = info.getTo().getNewRect().x - info.getFrom().getNewRect().getRight().x;
                    if(labelBounds != null) requiredGap = Math.max(requiredGap, LINK_OVERHEAD + labelBounds.width);
                    if(sortOnly) {
                        // Keyed by the to element's left edge, since that element is the one the
                        // second pass may shift.
                        linkMap.put(new LinkOrder(info, info.getTo().getNewRect().x), info);
                    } else {
                        if(logger.isDebugEnabled()) logger.debug("  link " + info + " gap=" + gap + " required=" + requiredGap);
                        if(gap < requiredGap) shiftElement(info.getTo(), orderedX, alignedWithX, true, requiredGap - gap, new HashSet());
                    }
                    break;
                case DIR4_DOWN:
                    gap = info.getTo().getNewRect().y - info.getFrom().getNewRect().getBottom().y;
                    if(labelBounds != null) requiredGap = Math.max(requiredGap, LINK_OVERHEAD + labelBounds.height);
                    if(sortOnly) {
                        linkMap.put(new LinkOrder(info, info.getTo().getNewRect().y), info);
                    } else {
                        if(logger.isDebugEnabled()) logger.debug("  link " + info + " gap=" + gap + " required=" + requiredGap);
                        // Here the to element is shifted, as in the rightward case, since it lies
                        // below the from element.
                        if(gap < requiredGap) shiftElement(info.getTo(), orderedY, alignedWithY, false, requiredGap - gap, new HashSet());
                    }
            }
        }
    }
    /**
     * Stretches each label along one axis so it still reaches as far past the start of each
     * element it overlapped as it did before the layout. Only elements whose old rectangle
     * intersected the label's old rectangle and whose old start falls inside the label's new span
     * count. Example on x: a label from 0 to 100 over an element that started at 80 and moved to
     * 110 needs a stretch of (100 - 80) - (100 - 110) = 30, giving width 130, which again ends 20
     * past the element's start.
     */
    private void fixupLabels(boolean xAxis) {
        for(Iterator it = elementInfo.iterator(); it.hasNext();) {
            ElementInfo element = (ElementInfo)it.next();
            int oldFrom = xAxis ? element.getOldRect().x : element.getOldRect().y;
            int oldTo = oldFrom + ((xAxis ? element.getOldRect().width : element.getOldRect().height));
            int from = xAxis ? element.getNewRect().x : element.getNewRect().y;
            int to = from + (xAxis ? element.getNewRect().width : element.getNewRect().height);
            int stretch = 0;
            if(element.getElement() instanceof TWProcessLabel) {
                // stretch the label so it still reaches as far into the elements it overlapped.
                for(Iterator it2 = elementInfo.iterator(); it2.hasNext();) {
                    ElementInfo element2 = (ElementInfo)it2.next();
                    if(element2.getElement() instanceof TWProcessLabel) continue;
                    int oldPos = xAxis ? element2.getOldRect().x : element2.getOldRect().y;
                    if(element.getOldRect().intersects(element2.getOldRect())) {
                        if((from <= oldPos) && (to > oldPos)) {
                            int pos = xAxis ? element2.getNewRect().x : element2.getNewRect().y;
                            // The largest stretch over the qualifying elements wins, so the label
                            // again reaches at least as far past each of them.
                            stretch = Math.max(stretch,  (oldTo - oldPos) - (to - pos));
                        }
                    }
                }
            }
            // Only the size grows; the position stays where the earlier passes put it, and
            // non-label elements keep a stretch of zero.
            if(stretch > 0) {
                TWProcessLabel label = (TWProcessLabel)element.getElement();
                if(xAxis)
                    element.getNewRect().width += stretch;
                else
                    element.getNewRect().height += stretch;
            }
        }
    }

    /**
     * Orders links by a position and then by creation order, so links can be
     * sorted in a TreeMap.
     */
    private static class LinkOrder implements Comparable {
        private LinkInfo link;
        private int pos;
        private int count;
        /**
         * Shared across all instances, so keys created later sort after earlier ones at the same
         * position.
         */
        private static int counter;
        public LinkOrder(LinkInfo link, int pos) { this.link = link; this.pos = pos; this.count = counter++; }
        /**
         * Equality looks only at the wrapped link.
         */
        public boolean equals(Object o) { return (o instanceof LinkOrder) && (((LinkOrder)o).link == link); }
        public int compareTo(Object o) {
            LinkOrder l = (LinkOrder)o;
            if(pos > l.pos) return 1;
            if(pos < l.pos) return -1;
            // Distinct links at the same position are ordered by creation, and compareTo does not
            // return 0 for them, so the TreeMap keeps both instead of treating them as one key.
            if(link == l.link) return 0;
            if(count > l.count) return 1;
            return -1;
        }
    }
    /**
     * Port endpoints of one connection: the ElementInfo at each end and the port ids before and
     * after layout. The constructor resolves the ends by connection kind; connections of other
     * kinds keep null ends and fail isValid. The new ids start equal to the old ones, and only the
     * layout passes change them.
     */
    public class LinkInfo {
        private ElementInfo from;
        private ElementInfo to;
        private String oldFromLocation;
        private String oldToLocation;
        private String newFromLocation;
        private String newToLocation;
        private TWProcessConnection connection;
        private boolean errorHandlerLink;

        public LinkInfo(TWProcessConnection connection) {
            this.connection = connection;
            // Both port ids are read for every connection before its kind is checked; an error
            // handler link then replaces its from id.
            oldFromLocation = connection.getFromItemPort().getLocationId();
            oldToLocation = connection.getToItemPort().getLocationId();
            // Identity comparisons: the start link runs from the start point to the start item,
            // and the global exception link from the handler to the error handler item.
            if(connection == service.getStartLink()) {
                from = findElement(service.getStartPoint());
                to = findElement(service.getStartProcessItem());
            } else if(connection == service.getGlobalExceptionLink()) {
                from = findElement(service.getGlobalExceptionHandler());
                to = findElement(service.getErrorHandlerItem());
            } else if(connection instanceof TWProcessItemErrorHandlerLink) {
                // An error handler link belongs to its item, which is the from end; the from id
                // comes from the item's error handler, matching the source that addRoutingCommands
                // reconnects.
                TWProcessItem item = (TWProcessItem)((TWProcessItemErrorHandlerLink)connection).getParentModelObject();
                from = findElement(item);
                oldFromLocation = item.getErrorHandler().getLocationId();
                to = findElement(item.getErrorHandlerItem());
                errorHandlerLink = true;
            } else if(connection instanceof TWProcessLink) {
                from = findElement(((TWProcessLink)connection).getFromItem());
                to = findElement(((TWProcessLink)connection).getToItem());
            }
            this.newFromLocation = oldFromLocation;
            this.newToLocation = oldToLocation;
        }
        public boolean isErrorHandlerLink() { return errorHandlerLink; }
        /**
         * Both ends need an ElementInfo, which requires those elements to have been added to
         * elementInfo already.
         */
        public boolean isValid() { return (from != null) && (to != null); }
        public ElementInfo getFrom() { return from; }
        public ElementInfo getTo() { return to; }
        public String getOldFromLocation() { return oldFromLocation; }
        public String getOldToLocation() { return oldToLocation; }
        public String getNewFromLocation() { return newFromLocation; }
        public String getNewToLocation() { return newToLocation; }
        public TWProcessConnection getConnection() { return connection; }
        public void setNewFromLocation(String newFromLocation) { this.newFromLocation = newFromLocation; }
        public void setNewToLocation(String newToLocation) { this.newToLocation = newToLocation; }
        public String toString() {
            return "[" + from + ":" + newFromLocation + "]->[" + to + ":" + newToLocation + "]";
        }
    }
    /**
     * Layout record for one diagram element: the bounds captured from its figure, plus a separate
     * working rectangle that the layout moves. newRect starts as a copy of oldRect, so changing it
     * leaves the captured bounds intact for undo and comparison.
     */
    private class ElementInfo {
        private TWProcessDiagramElement element;
        private Rectangle oldRect;
        private Rectangle newRect;
        private GraphicalEditPart part;

        public ElementInfo(TWProcessDiagramElement element) {
            this.element = element;
            IFigure figure;
            // The figure is found through the viewer's registry of edit parts, keyed by model
            // object.
            GraphicalEditPart part = (GraphicalEditPart)viewer.getEditPartRegistry().get(element);
            if(part != null) {
                figure = part.getFigure();
                if(figure != null) {
                    // For service item widgets the main figure's bounds are used instead of the
                    // whole figure's bounds.
                    if(figure instanceof ServiceItemWidget)
                        oldRect = ((ServiceItemWidget)figure).getMainFigureBounds();
                    else
                        oldRect = figure.getBounds().getCopy();
                    newRect = new Rectangle(oldRect);
                }
                // The part is kept even when it has no figure, but such an info fails isValid and
                // is not used.
                this.part = part;
            }
        }
        public boolean isValid() {
            return oldRect != null;
        }
        public GraphicalEditPart getPart() { return part; }
        public Rectangle getNewRect() { return newRect; }
        public Rectangle getOldRect() { return oldRect; }
        public TWProcessDiagramElement getElement() { return element; }
        /**
         * Debug text: the item name or a kind word, then the position and size from newRect.
         */
        public String toString() {
            StringBuffer rc = new StringBuffer();
            if(element instanceof TWProcessItem)
                rc.append(((TWProcessItem)element).getName());
            else if(element instanceof TWProcessLabel)
                rc.append("label");
            else if(element instanceof TWProcessStartPoint)
                rc.append("start");
            else if(element instanceof TWProcessGlobalExceptionHandler)
                rc.append("exceptiom");
            rc.append(" ");
            rc.append(newRect.x); rc.append(",");
            rc.append(newRect.y); rc.append(" ");
            rc.append(newRect.width); rc.append("pos");
            rc.append(newRect.height);

            return rc.toString();
        }
    }
}
