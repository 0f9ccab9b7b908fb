/*
 * Pastes the contents of the process-diagram clipboard into the viewer's diagram as a single
 * undoable GEF command. execute checks that the clipboard holds BPDEditorClipboardData.
 * validateTarget then reads the viewer selection to decide where things go: source-to-target lane
 * mappings for an element paste, an insertion lane for a lane paste, or an insertion milestone.
 * doPaste fills one CompoundCommand with inner commands that resize lanes and clone lanes, flow
 * objects, notes and milestones, followed by connection copies that find their new endpoints in
 * the shared clonedElementMap. The clones gathered in itemsToSelect become the new selection, and
 * redo replays the stored commands.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDControlPointImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDMilestone;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.BPDGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.clipboard.BPDEditorClipboardData;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

/**
 * The fields below are filled while execute runs and are read by the inner command classes, so one
 * instance carries the state of a single paste and its undo and redo.
 */
public class PasteCommand extends Command
{

  private static final Logger logger = Logger.getLogger(PasteCommand.class);

  private static final int LANE_Y_PADDING = 2; //the number of pixels kept free at the top and bottom of the lane
  private EditPartViewer viewer;
  private BPDEditorClipboardData clipData;
  private BPDEditor targetEditor;
  /**
   * Set by the caller before execute. When it is null, deltaX keeps its current value, which is 0
   * on a first paste, so elements keep their source x.
   */
  private Point mouseLocationRelativeInTargetObject;
  /**
   * Holds the one CompoundCommand built by the first execute. Redo and undo replay it instead of
   * rebuilding commands from the clipboard.
   */
  private List<Command> executedCommands;
  /**
   * Model objects created by the inner commands. After the paste, execute maps each one to its
   * edit part to build the new selection.
   */
  private List<Object> itemsToSelect;
  /**
   * Horizontal shift applied to pasted flow objects, notes and connection control points. It is
   * computed only for element pastes, so a lane paste leaves it at its default of 0.
   */
  private int deltaX;
  /**
   * For each target lane, how far its pasted elements move vertically and how much the lane must
   * grow.
   */
  private Map<BPDLane, LaneYInfo> targetLaneToYInfoMap;
  /**
   * Maps each source lane to a target lane. For element pastes validateTarget fills it; for lane
   * pastes each CloneLaneCommand adds its source lane and clone. CopyLinkCommand reads it to move
   * control points into the new lanes.
   */
  private Map<BPDLane, BPDLane> sourceLaneToTargetLaneMap = CollectionsFactory.newHashMap();
  private BPDLane insertAfterLane;
  /**
   * Milestone after which pasted milestones are inserted; null means they are appended to the
   * pool.
   */
  private BPDMilestoneImpl insertAfterMilestone;
  /**
   * Maps each original element, including attached events, to its clone. The item commands fill it
   * and CopyLinkCommand reads it to rewire connections.
   */
  private Map<Object, Object> clonedElementMap;

  /**
   * Only stores the viewer; the target editor and the clipboard contents are read when execute
   * runs.
   */
  public PasteCommand(EditPartViewer viewer)
  {
    super("Paste");
    this.viewer = viewer;
  }

  public void execute()
  {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN");
    }
    Clipboard clipboard = Clipboard.getDefault();
    // Shows a warning and throws CommandAbortedException when the clipboard is unusable. It also
    // sets clipData, which every later step needs.
    assertPreConditions(clipboard);
    targetEditor = (BPDEditor) ((BPDGraphicalViewer) viewer).getTWDiagramEditor();
    // Must run after clipData is set, because it reads clipData's lanes and fills the lane maps or
    // insertion points that doPaste uses.
    validateTarget();
    doPaste(false);

    // Items with no entry in the edit-part registry are skipped, so the selection holds only parts
    // that exist in the viewer.
    List<EditPart> selection = CollectionsFactory.newArrayList();
    for (Object anItemsToSelect : itemsToSelect) {
      EditPart part = (EditPart) targetEditor.getViewer().getEditPartRegistry().get(anItemsToSelect);
      if (part != null) {
        selection.add(part);
      }
    }
    targetEditor.getViewer().setSelection(new StructuredSelection(selection));

  }

  /**
   * Accepts only non-empty BPDEditorClipboardData. Other TW diagram data and non-TW contents each
   * get a warning, while a null clipboard or empty data aborts with no message.
   */
  private void assertPreConditions(Clipboard clipboard)
  {
    // Do any paste commands exist?
    if (clipboard.getContents() == null) {
      throw new CommandAbortedException();
    }

    // Check to see if the clip contains stuff in the TW domain
    if (clipboard.getContents() instanceof TWDiagramEditorClipboardData) {
      TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData) clipboard.getContents();
      if (data.isEmpty()) {
        throw new CommandAbortedException();
      }
      if (data instanceof BPDEditorClipboardData) {
        clipData = (BPDEditorClipboardData) data;
      }
      else {
        warning("You may only paste other process elements onto the process diagram. The clipboard contains: " + data.getContentDescription());
        throw new CommandAbortedException();
      }
    }
    else {
      warning("You may only paste other process diagram elements onto the process diagram.");
      throw new CommandAbortedException();
    }
  }

  /**
   * Chooses where the paste lands from the current viewer selection. With no lanes on the
   * clipboard, source lanes are mapped to target lanes; otherwise it picks the lane to insert
   * cloned lanes after. Rejected selections throw CommandAbortedException, usually after a
   * warning.
   */
  private void validateTarget()
  {
    //try to figure out the lane mappings
    List<?> sel = ((IStructuredSelection) viewer.getSelection()).toList();
    //Is this a lane paste or just an element paste?
    if (clipData.getLanes().size() == 0) {
      /**
       * Element paste...
       * The rules here are as follows:
       * 1. If the # of selections is equal to how many actual source lanes, then it gets pasted in order.
       * 2. If a single target lane is selected, the elements are mapped onto consecutive lanes starting with
       *    the selected lane. There must be enough lanes below it to hold all the source lanes.
       * 3. A clipboard holding only milestones is pasted after the selected milestone, or at the end.
       *
       * Any other combination is disallowed.
       */
      Set<BPDLane> usedSourceLanesSet = clipData.getUsedSourceLanesSet();
      // Rejects unless the selection is made up only of lanes and its size is 1 or the number of
      // used source lanes. Example: elements from 3 source lanes accept 1 or 3 selected lanes, but
      // not 2.
      if (!containsOnly(sel, BPDLaneEditPart.class) || sel.size() != 1 && sel.size() != usedSourceLanesSet.size()) {
        // A milestone-only clipboard skips lane mapping entirely. Only the first selected part is
        // checked: if it is a milestone, pasted milestones go after it; otherwise they are
        // appended.
        if (clipData.hasMilestonesOnly()) {
          if (sel.get(0) instanceof BPDMilestoneEditPart) {
            insertAfterMilestone = (BPDMilestoneImpl) ((BPDMilestoneEditPart) sel.get(0)).getModel();
          }
          return;
        }
        else {
          if (usedSourceLanesSet.size() == 1) {
            warning("The clipboard contains diagram elements from a single source lane. You must select a single lane to paste them in to");
          }
          else {
            warning("The clipboard contains diagram elements from " + usedSourceLanesSet.size() + " source lanes. You must " + "select either 1 or " + usedSourceLanesSet.size() + " lanes to paste them in to. If you select only 1 lane, " + "then the paste will act as if you had selected " + usedSourceLanesSet.size() + " consecutive lanes starting with the lane you selected");
          }
          throw new CommandAbortedException();
        }
      }
      //Determine the mappings
      // The target lanes are those of the pool that holds the selected lane.
      List<BPDLane> orderedTargetLanes = CollectionsFactory.newArrayList(((BPDPool) ((BPDLane) ((BPDLaneEditPart) sel.get(0)).getModel()).getPool()).getLanes());
      sourceLaneToTargetLaneMap = CollectionsFactory.newHashMap();
      // Rule 1: when the counts match, the i-th used source lane in clipboard order maps to the
      // i-th selected lane in the pool's order, whatever order the lanes were clicked in.
      if (sel.size() == usedSourceLanesSet.size()) {
        List<BPDLane> orderedSourceLanes = clipData.getOrderedUsedSourceLanes();
        List<BpmnLane> selectedTargetLanes = CollectionsFactory.newArrayList(sel.size());
        for (Object aSel : sel) {
          selectedTargetLanes.add((BpmnLane) ((BPDLaneEditPart) aSel).getModel());
        }
        // retainAll keeps the pool's lane order, so selecting lanes C then A still gives [A, C].
        orderedTargetLanes.retainAll(selectedTargetLanes);
        for (int i = 0; i < orderedSourceLanes.size(); i++) {
          sourceLaneToTargetLaneMap.put(orderedSourceLanes.get(i), orderedTargetLanes.get(i));
        }
      }
      else {
        // Rule 2, a single selected lane. The span from the first to the last used lane among the
        // clipboard's selected lanes is laid onto consecutive target lanes, starting at the
        // selected one. Unused lanes inside that span are mapped as well.
        List<BPDLane> orderedSourceLanes = clipData.getOrderedSelectedLanes();
        int firstSourceIndex = Integer.MAX_VALUE;
        int lastSourceIndex = 0;
        for (int i = 0; i < orderedSourceLanes.size(); i++) {
          BPDLane lane = orderedSourceLanes.get(i);
          if (usedSourceLanesSet.contains(lane)) {
            firstSourceIndex = Math.min(firstSourceIndex, i);
          }
          if (usedSourceLanesSet.contains(lane)) {
            lastSourceIndex = Math.max(firstSourceIndex, i);
          }
        }
        BPDLane aLane = (BPDLane) ((BPDLaneEditPart) sel.get(0)).getModel();
        int firstTargetIndex = orderedTargetLanes.indexOf(aLane);
        // Example: selected source lanes [L0, L1, L2, L3] with L1 and L3 used give first 1 and
        // last 3. With the target lane at pool index 4, lastTargetIndex is 6, so L1, L2 and L3 map
        // to lanes 4, 5 and 6.
        int lastTargetIndex = firstTargetIndex + lastSourceIndex - firstSourceIndex;
        // Aborts rather than mapping past the last lane of the pool.
        if (lastTargetIndex >= orderedTargetLanes.size()) {
          warning("The clipboard contains diagram elements spread over " + (1 + lastSourceIndex - firstSourceIndex) + " lanes. The lane you have select " + "to paste into must be at least this many from the bottom of the pool so that all the items can be pasted " + "into consecutive lanes");
          throw new CommandAbortedException();
        }
        for (int i = 0; i <= lastSourceIndex - firstSourceIndex; i++) {
          sourceLaneToTargetLaneMap.put(orderedSourceLanes.get(i + firstSourceIndex), orderedTargetLanes.get(i + firstTargetIndex));
        }
      }
      if (logger.isDebugEnabled()) {
        logger.debug("Lane mappings: " + sourceLaneToTargetLaneMap);
      }
      //This checks to see whether we are copying a "No Task" activity into a non-system lane
      //We should prompt asking if they intend to change that to "With Task" or not.
      boolean needNoTaskCheck = false;
      // Only source lanes that are system lanes and map to non-system target lanes are scanned.
      // The loop stops at the first No Task activity it finds.
      for (Iterator<BPDLane> it = sourceLaneToTargetLaneMap.keySet().iterator(); !needNoTaskCheck && it.hasNext();) {
        BPDLaneImpl sourceLane = (BPDLaneImpl) it.next();
        BPDLaneImpl targetLane = (BPDLaneImpl) sourceLaneToTargetLaneMap.get(sourceLane);
        if (!targetLane.getSystemLane() && sourceLane.getSystemLane()) {
          // The raw Set cast treats the clipboard's element set for this lane as view objects;
          // only flow objects are tested.
          for (BPDViewObject obj : (Set<BPDViewObject>) (Set) clipData.getSourceLaneToSourceElementsMap().get(sourceLane)) {
            if (obj instanceof BPDFlowObjectImpl) {
              BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) obj;
              if (flowObject.isTaskActivityNoTask()) {
                needNoTaskCheck = true;
                break;
              }
            }
          }
        }
      }
      // Cancelling the confirmation aborts the whole paste. Confirming lets each
      // CopyFlowObjectCommand apply the conversion it works out for its own object.
      if (needNoTaskCheck &&
          !MessageDialog.openConfirm(
          Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
          "Paste",
          "You are about to paste one or more \"No Task\" activity(s) into a non-system lane. If you continue, these will be changed to  \"With Task\" activity(s). Do you wish to proceeed?")) {
        throw new CommandAbortedException();
      }

    }
    else {
      //we want a single target lane or the pool here
      if ((!containsOnly(sel, BPDLaneEditPart.class) && !containsOnly(sel, BPDPoolEditPart.class)) || sel.size() != 1) {
        if (clipData.getLanes().size() == 1) {
          warning("The clipboard contains a single source lane. You must select either a single lane to paste it after, or the pool to paste it at the end of");
        }
        else {
          warning("The clipboard contains " + clipData.getLanes().size() + " source lanes. You must " + "select either a single lane to paste them after, or the pool to paste them at the end of");
        }
        throw new CommandAbortedException();
      }
      //if sel is a lane
      if (sel.get(0) instanceof BPDLaneEditPart) {
        insertAfterLane = (BPDLane) ((BPDLaneEditPart) sel.get(0)).getModel();
      }
      else {
        //We are in the pool
        List<? extends BPDLane> lanes = ((BPDPool) ((BPDPoolEditPart) sel.get(0)).getModel()).getLanes();
        insertAfterLane = lanes.get(lanes.size() - 1);
      }
      //when pasting a lane as a copy, you can paste it anywhere, but when it's cut, you cannot paste it within the cut lanes.
      List<BPDLane> orderedSourceLanes = clipData.getOrderedSelectedLanes();
      // For a cut, the target may be one of the cut lanes only if it is the last of them. Example:
      // with cut lanes [A, B, C], pasting after C or after a lane outside the list is allowed, but
      // after A or B is rejected.
      if (!clipData.isCopied()) {
        int index = orderedSourceLanes.indexOf(insertAfterLane);
        if (index != -1 && index != orderedSourceLanes.size() - 1) {
          warning("The lane you have selected to paste the cut lanes below is invalid, since this would result in inserting within the cut lanes. Please select another lane to paste below");
          throw new CommandAbortedException();
        }
      }
    }
  }

  /**
   * Returns true for an empty list. isAssignableFrom on each element's runtime class means
   * subclasses of klass also count.
   */
  private boolean containsOnly(List<?> elements, Class<?> klass)
  {
    for (Object element : elements) {
      if (!klass.isAssignableFrom(element.getClass())) {
        return false;
      }
    }
    return true;
  }


  /**
   * Re-resolves the target editor and replays the stored commands rather than rebuilding them from
   * the clipboard.
   */
  public void redo()
  {
    targetEditor = (BPDEditor) ((BPDGraphicalViewer) viewer).getTWDiagramEditor();
    doPaste(true);
  }

  /**
   * On a first run, item commands are added before link commands. The compound executes its
   * children in that order, so every clone is in clonedElementMap before any CopyLinkCommand looks
   * up its endpoints.
   */
  private void doPaste(boolean redo)
  {
    if (!redo) {
      CompoundCommand commands = new CompoundCommand();
      clonedElementMap = CollectionsFactory.newHashMap();
      itemsToSelect = CollectionsFactory.<Object>newArrayList();

      addCopyItemCommands(commands);
      addCopyLinkCommands(commands);

      executedCommands = CollectionsFactory.newArrayList();
      commands.execute();
      executedCommands.add(commands);
    }
    else {
      // Needs a prior execute. executedCommands holds the one compound, whose redo redoes each
      // child.
      for (Command executedCommand : executedCommands) {
        executedCommand.redo();
      }
    }
  }

  /**
   * Undoes the compound, which GEF's CompoundCommand does child by child in reverse order. It then
   * restores the clipboard and forces a relayout.
   */
  public void undo()
  {
    if (executedCommands != null) {
      for (Command executedCommand : executedCommands) {
        executedCommand.undo();
      }
    }
    Clipboard clipboard = Clipboard.getDefault();
    // If the clipboard now holds an empty TW clipboard object, the pasted data is put back so it
    // can be pasted again.
    if (clipboard.getContents() instanceof TWDiagramEditorClipboardData) {
      TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData) clipboard.getContents();
      if (data.isEmpty()) {
        TWDiagramEditorClipboardData.setClipboard(clipData);
      }
    }

    targetEditor.getRooteditPart().getFigure().invalidateTree();  //force the figures to be laid out again

  }

  /**
   * Adds one ResizeLaneCommand for each used source lane whose target lane must grow. It reads
   * targetLaneToYInfoMap, so determineNewElementLocations must run first.
   */
  private void addPoolAndLaneResizeCommands(CompoundCommand commands)
  {
    for (BPDLane sourceLane : clipData.getUsedSourceLanesSet()) {

      BPDLane targetLane = sourceLaneToTargetLaneMap.get(sourceLane);
      LaneYInfo yInfo = targetLaneToYInfoMap.get(targetLane);

      //Add lane resizing commands if needed
      if (yInfo.deltaHeight != 0) {
        //resize the lane height if necessary
        commands.add(new ResizeLaneCommand((BPDViewLane) targetLane, yInfo.deltaHeight));
      }
    }
  }

  /**
   * For each target lane it records a vertical shift and a height growth. Across all lanes it
   * tracks the leftmost x, which sets deltaX.
   */
  private void determineNewElementLocations()
  {
    targetLaneToYInfoMap = CollectionsFactory.newHashMap();
    int left = Integer.MAX_VALUE;
    int right = Integer.MIN_VALUE;
    for (Iterator<BPDLane> it = clipData.getUsedSourceLanesSet().iterator(); it.hasNext();) {
      int top = Integer.MAX_VALUE;
      int bottom = Integer.MIN_VALUE;
      BPDLaneImpl sourceLane = (BPDLaneImpl) it.next();
      BPDLaneImpl targetLane = (BPDLaneImpl) sourceLaneToTargetLaneMap.get(sourceLane);
      Point laneOrigin = clipData.getOrigin(sourceLane);
      Set<BPDViewObject> elements = (Set) clipData.getSourceLaneToSourceElementsMap().get(sourceLane);
      for (BPDViewObject obj : elements) {
        Rectangle bounds = clipData.getBounds(obj);
        // Adds the source lane's origin to the bounds so left and right are compared across lanes
        // in one coordinate space.
        bounds.translate(laneOrigin);
        //Ignore the heights of notes when calculating vertical offsets
        if (obj instanceof BPDFlowObjectImpl) {
          top = Math.min(top, bounds.y);
          bottom = Math.max(bottom, bounds.y + bounds.height);
        }
        // Notes still count toward the horizontal extent, so left is the leftmost element of any
        // kind.
        left = Math.min(left, bounds.x);
        right = Math.max(right, bounds.x + bounds.width);
      }

      //Determine resizing and offsets in the target lane we are pasting into
      int height = bottom - top;
      int deltaHeight = 0;
      int deltaY = 0;
      // The block moves to start at the top padding only when it would end below the lane's usable
      // bottom. Example: lane height 100 and elements spanning y 90 to 130 give bottom 130 > 98,
      // so deltaY = 2 - 90 = -88 and the block sits at 2 to 42.
      if (bottom > targetLane.getHeight() - LANE_Y_PADDING) {
        deltaY = LANE_Y_PADDING - top;
        top = LANE_Y_PADDING;
        // Growth needed after the move. Example: a span of 10 to 150 (height 140) in a lane of
        // height 100 gives 2 + 140 + 2 - 100 = 44, so the lane grows by 44. A lane holding only
        // notes keeps bottom at Integer.MIN_VALUE and gets no shift.
        int overflow = top + height + LANE_Y_PADDING - targetLane.getHeight();
        if (overflow > 0) {
          deltaHeight = overflow;
        }
      }
      targetLaneToYInfoMap.put(targetLane, new LaneYInfo(deltaY, deltaHeight));
    }

    if (mouseLocationRelativeInTargetObject != null) {
      // Places the leftmost pasted element at the mouse x. Example: mouse x 300 and left 120 give
      // deltaX 180, which is applied to every pasted element.
      deltaX = mouseLocationRelativeInTargetObject.x - left;
    }
    //If the delta x is < 5 pixels and the paste is a copy (not a cut paste), and the item is being pasted in the same lane as it was copied from,
    //then we set the delta X to something obvious so the copy does not exactly overlap the original.
    if (Math.abs(deltaX) < 5 && clipData.isCopied()) {
      boolean inSameLane = false;
      for (Iterator<BPDLane> it = sourceLaneToTargetLaneMap.keySet().iterator(); !inSameLane && it.hasNext();) {
        BPDLane source = it.next();
        // Identity comparison: the target lane must be the very same object as the source lane.
        if (source == sourceLaneToTargetLaneMap.get(source)) {
          inSameLane = true;
        }
      }
      if (inSameLane) {
        deltaX = 100;
      }
    }
  }

  private boolean isLaneLevel()
  {
    return clipData.getLanes().size() > 0;
  }

  private void addCopyItemCommands(CompoundCommand commands)
  {
    if (isLaneLevel()) {
      List<BPDLane> backwardsSourceLanes = CollectionsFactory.newArrayList(clipData.getOrderedSelectedLanes());
      Collections.reverse(backwardsSourceLanes); // we want this list reversed so each item is inserted after the insertAfter lane.
      for (BPDLane backwardsSourceLane : backwardsSourceLanes) {
        // Example: lanes [A, B] are added as B then A. B goes after X, then A goes after X above
        // B, giving X, A, B.
        commands.add(new CloneLaneCommand((BPDLaneImpl) backwardsSourceLane, (BPDLaneImpl) insertAfterLane, clipData.getSourceContext()));
      }

    }
    else {
      // Must run before the resize and copy commands are built, since they read deltaX and the
      // per-lane y info.
      determineNewElementLocations();

      // Resizes are added ahead of the copies, so lanes grow before elements are placed in them.
      addPoolAndLaneResizeCommands(commands);

      //Clone the flow objects and notes; the connections are added afterwards in addCopyLinkCommands
      for (BPDLane sourceLane : clipData.getUsedSourceLanesSet()) {
        BPDLaneImpl targetLane = (BPDLaneImpl) sourceLaneToTargetLaneMap.get(sourceLane);
        LaneYInfo yInfo = targetLaneToYInfoMap.get(targetLane);

        Set<BPDViewObject> elements = (Set) clipData.getSourceLaneToSourceElementsMap().get(sourceLane);
        for (BPDViewObject obj : elements) {
          if (obj instanceof BPDFlowObjectImpl) {
            // New positions come from deltaX and the lane's deltaY. The source lane is passed so
            // the command can decide on the No Task change.
            commands.add(new CopyFlowObjectCommand((BPDFlowObjectImpl) obj, (BPDLaneImpl) sourceLane, targetLane, deltaX, yInfo.deltaY, clipData.getSourceContext()));
          }
          else if (obj instanceof BPDNoteImpl) {
            // Notes get the same shifts but keep their name and undergo no lane-type check.
            commands.add(new CopyNoteCommand((BPDNoteImpl) obj, targetLane, deltaX, yInfo.deltaY));
          }
        }

      }

    }

    // Milestones are pasted in both branches, always into the diagram's default pool, whatever
    // lane or pool was selected.
    BPDPool bpdPool = targetEditor.getModel().getDiagram().getDefaultPool();
    for (BPDViewObject object : clipData.getElements()) {
      if (object instanceof BPDMilestone) {
        commands.add(new CopyMilestoneCommand((BPDMilestoneImpl) object, (BPDPoolImpl) bpdPool));
      }
    }

  }

  /**
   * Must be added after the item commands. Each CopyLinkCommand creates its flow only when both
   * endpoints were cloned by an earlier command.
   */
  private void addCopyLinkCommands(CompoundCommand commands)
  {
    //Add in the connections.
    for (BPDEditorClipboardData.ConnectionInfo info : clipData.getConnections()) {
      commands.add(new CopyLinkCommand(info));
    }
  }

  /**
   * Must be called before execute for the mouse position to affect deltaX.
   */
  public void setMouseLocationRelativeInTargetObject(Point mouseLocationRelativeInTargetObject)
  {
    this.mouseLocationRelativeInTargetObject = mouseLocationRelativeInTargetObject;
  }

  /**
   * The dialog is queued with asyncExec and has no parent shell, so this returns at once. Callers
   * go on to throw CommandAbortedException, and the warning appears afterwards.
   */
  private void warning(final String message)
  {
    Display.getDefault().asyncExec(new Runnable()
    {
      @UIThread
      public void run()
      {
        MessageDialog.openWarning(null, "Paste", message);
      }
    });

  }

  /**
   * Returns the name unchanged if it is free, otherwise "Copy of name", otherwise "Copy 2 of
   * name", "Copy 3 of name" and so on. Example: with Review and Copy of Review taken, the result
   * is Copy 2 of Review.
   */
  private String getUniqueName(Collection<? extends BpmnObject> scope, String requestedName)
  {
    if (isNameUnique(scope, requestedName)) {
      return requestedName;
    }
    if (isNameUnique(scope, "Copy of " + requestedName)) {
      return "Copy of " + requestedName;
    }
    else {
      int i = 2;
      while (!isNameUnique(scope, "Copy " + i + " of " + requestedName)) {
        i++;
      }
      return "Copy " + i + " of " + requestedName;
    }
  }

  /**
   * Exact, case-sensitive match against each object's name; an object whose name is null never
   * matches.
   */
  private boolean isNameUnique(Collection<? extends BpmnObject> scope, String name)
  {
    for (final BpmnObject obj : scope) {
      if (name.equals(obj.getName())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Clones a milestone into the given pool, after insertAfterMilestone or at the end. It has no
   * redo of its own, so GEF's default redo calls execute and builds a fresh clone.
   */
  private class CopyMilestoneCommand extends Command
  {
    private BPDMilestoneImpl milestone;
    private BPDMilestoneImpl clone;
    private BPDPoolImpl dstPool;

    public CopyMilestoneCommand(BPDMilestoneImpl milestone, BPDPoolImpl dstPool)
    {
      this.milestone = milestone;
      this.dstPool = dstPool;
    }

    @Override
    public void execute()
    {
      try {
        clone = (BPDMilestoneImpl) milestone.clone();
        clone.setMilestoneContainer(dstPool);

        if (insertAfterMilestone == null) {
          dstPool.add(clone);
        }
        else {
          dstPool.add(insertAfterMilestone, clone);
        }
      } catch (CloneNotSupportedException e) {
        AEPlugin.getAEPlugin().handleException(e);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
      super.execute();
    }

    @Override
    public void undo()
    {
      // Removes the clone and clears its container, reversing both steps of execute.
      dstPool.remove(clone);
      clone.setMilestoneContainer(null);
      super.undo();
    }
  }


  /**
   * Clones a note into the target lane's diagram at a shifted position.
   */
  private class CopyNoteCommand extends Command
  {

    private BPDNoteImpl note;
    private BPDNoteImpl clone;
    private BPDLaneImpl targetLane;
    private int oldX;
    private int newX;
    private int oldY;
    private int newY;


    public CopyNoteCommand(BPDNoteImpl note, BPDLaneImpl targetLane, int deltaX, int deltaY)
    {
      this.targetLane = targetLane;
      this.note = note;
      // Positions are captured when the command is built, so the shift is fixed then, not when it
      // runs.
      this.oldX = note.getPosition().getX();
      this.oldY = note.getPosition().getY();
      this.newX = oldX + deltaX;
      this.newY = oldY + deltaY;
    }

    @Override
    public void execute()
    {
      try {
        clone = (BPDNoteImpl) note.clone();
        ((BPDBusinessProcessDiagramImpl) targetLane.getDiagram()).add(clone);
        clone.setLane(targetLane);
        clone.getPosition().setXY(newX, newY);
        // Registered so that connections attached to the note can be rewired by CopyLinkCommand.
        clonedElementMap.put(note, clone);
        itemsToSelect.add(clone);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
      catch (CloneNotSupportedException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void undo()
    {
      clone.remove();
    }

    @Override
    public void redo()
    {
      // Re-adds the clone created by execute rather than cloning again.
      try {
        ((BPDBusinessProcessDiagramImpl) targetLane.getDiagram()).add(clone);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }

  /**
   * Clones one flow object into the target lane with a unique name. It converts a No Task activity
   * when needed and rewrites external references when the source and target branches differ.
   */
  private class CopyFlowObjectCommand extends Command
  {

    private BPDFlowObjectImpl flowObject;
    private BPDFlowObjectImpl clone;
    private BPDLaneImpl targetLane;
    private int oldX;
    private int newX;
    private int oldY;
    private int newY;
    private boolean noTaskChange;
    private VersioningContext sourceContext;

    public CopyFlowObjectCommand(BPDFlowObjectImpl flowObject, BPDLaneImpl sourceLane, BPDLaneImpl targetLane, int deltaX, int deltaY, VersioningContext sourceContext)
    {
      this.targetLane = targetLane;
      this.flowObject = flowObject;
      this.oldX = flowObject.getPosition().getX();
      this.oldY = flowObject.getPosition().getY();
      this.newX = oldX + deltaX;
      this.newY = oldY + deltaY;
      //a "No Task" activity moved from a system lane into a non-system lane becomes "With Task"
      this.noTaskChange = !targetLane.getSystemLane() && sourceLane.getSystemLane() && flowObject.isTaskActivityNoTask();
      this.sourceContext = sourceContext;
    }

    @Override
    public void execute()
    {
      try {
        clone = (BPDFlowObjectImpl) flowObject.clone();
        clonedElementMap.put(flowObject, clone);
        // The name is made unique across every flow object in the target diagram, not only in the
        // target lane.
        clone.setName(getUniqueName(targetEditor.getModel().getDiagram().getAllFlowObjects(), flowObject.getName()));
        itemsToSelect.add(clone);
        clone.getPosition().setXY(newX, newY);
        targetLane.add(clone);

        // map the cloned attached events to their corresponding original
        List<?> attachedOriginal = flowObject.getAttachedEvents();
        List<?> attachedCloned = clone.getAttachedEvents();
        // Attached events are paired by list index, so a connection to an original attached event
        // finds the cloned one at the same position.
        for (int i = 0; i < attachedOriginal.size(); i++) {
          clonedElementMap.put(attachedOriginal.get(i), attachedCloned.get(i));
        }
        
        if (noTaskChange) {
          BPDActivityImpl activityObject = (BPDActivityImpl) clone.getComponent();
          BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) activityObject.getImplementation();
          // Clears the No Task flag on the clone's task implementation and sets its implementation
          // type; the original object is left as it was.
          taskImpl.setNoTask(Boolean.FALSE);
          activityObject.setImplementationType(1);
        }

        //Update any cross branch external references
        VersioningContext targetContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        // Cross-branch paste: dependencies are collected under a location prefix built from the
        // clone's object id, then replaced with references computed for the target branch.
        // Same-branch pastes skip this.
        if (!sourceContext.getBranchId().equals(targetContext.getBranchId())) {
          List<PODependency> deps = CollectionsFactory.newArrayList();
          String location = "flowObject:" + clone.getBpmnId().getObjectId() + "/";
          clone.internalFindDependencies(((BPDBusinessProcessDiagramImpl) clone.getDiagram()).getId(), location, deps);
          clone.updateExternalDependencies(ReferenceHelper.getUpdatedReferences(sourceContext, targetContext, deps));

        }

      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
      catch (CloneNotSupportedException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void undo()
    {
      try {
        clone.remove();
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void redo()
    {
      try {
        // Reattaches the clone created by execute, so the endpoints stored by CopyLinkCommand
        // still refer to the same object.
        targetLane.reattachChild(clone);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }

  /**
   * Changes a lane's height by a delta fixed at construction, and undo restores the height read
   * then. With no redo override, GEF's redo calls execute and sets the same new height again.
   */
  private static class ResizeLaneCommand extends Command
  {

    private BPDViewLane lane;
    private int oldHeight;
    private int newHeight;

    public ResizeLaneCommand(BPDViewLane lane, int heightDelta)
    {
      super();
      this.lane = lane;
      oldHeight = lane.getHeight();
      newHeight = oldHeight + heightDelta;
    }

    @Override
    public void execute()
    {
      try {
        lane.setHeight(newHeight);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void undo()
    {
      try {
        lane.setHeight(oldHeight);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }

  /**
   * Pair produced by determineNewElementLocations; the enclosing class reads its fields directly.
   */
  private static class LaneYInfo
  {

    private int deltaY;
    private int deltaHeight;

    public LaneYInfo(int deltaY, int deltaHeight)
    {
      this.deltaY = deltaY;
      this.deltaHeight = deltaHeight;
    }

    public int getDeltaY()
    {
      return deltaY;
    }

    public int getDeltaHeight()
    {
      return deltaHeight;
    }
  }

  /**
   * Clones a whole lane into the pool just below another lane, together with its flow objects, the
   * clipboard's notes for that lane and updated cross-branch references.
   */
  private class CloneLaneCommand extends Command
  {

    private BPDLaneImpl lane;
    private BPDLaneImpl clone;
    private BPDPoolImpl pool;
    private BPDLaneImpl after;
    private Set<BPDNoteImpl> createdNotes;
    private VersioningContext sourceContext;

    public CloneLaneCommand(BPDLaneImpl item, BPDLaneImpl after, VersioningContext sourceContext)
    {
      this.lane = item;
      this.after = after;
      this.sourceContext = sourceContext;
    }

    @Override
    public void execute()
    {
      // The pool is taken from the anchor lane when execute runs, so the clone lands in whichever
      // pool holds that lane.
      pool = (BPDPoolImpl) after.getPool();
      createdNotes = CollectionsFactory.newHashSet();
      try {
        clone = (BPDLaneImpl) lane.clone();
        // Recorded so CopyLinkCommand can move control points from the source lane into this
        // clone.
        sourceLaneToTargetLaneMap.put(lane, clone);
        clone.setName(getUniqueName(pool.getLanes(), lane.getName()));
        // Inserted just below the anchor. Because after.getIndex() is read again on each run,
        // lanes inserted earlier after the same anchor are pushed down.
        pool.add(clone, after.getIndex() + 1);
        itemsToSelect.add(clone);
        // now clone all the shapes that go in them ...
        List<?> laneFlowObjects = lane.getFlowObjects();
        for (Object laneFlowObject : laneFlowObjects) {
          BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) laneFlowObject;
          BPDFlowObjectImpl clonedFlowObject = (BPDFlowObjectImpl) flowObject.clone();
          // Each flow object gets a name unique across the whole diagram and is added to the lane
          // clone, which is already in the pool.
          clonedFlowObject.setName(getUniqueName(targetEditor.getModel().getDiagram().getAllFlowObjects(), flowObject.getName()));
          clonedElementMap.put(flowObject, clonedFlowObject);
          clone.add(clonedFlowObject);

          // map the cloned attached events to their corresponding original
          List<?> attachedOriginal = flowObject.getAttachedEvents();
          List<?> attachedCloned = clonedFlowObject.getAttachedEvents();
          for (int i = 0; i < attachedOriginal.size(); i++) {
            clonedElementMap.put(attachedOriginal.get(i), attachedCloned.get(i));
          }

        }
        //Now clone all the notes that go in them
        for (BPDNoteImpl note : clipData.getNotes(lane)) {
         BPDNoteImpl clonedNote = (BPDNoteImpl) note.clone();
         clonedNote.setLane(clone);
         ((BPDBusinessProcessDiagramImpl) pool.getDiagram()).add(clonedNote);
          createdNotes.add(clonedNote);
        }

        //Update any cross branch external references
        VersioningContext targetContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        if (!sourceContext.getBranchId().equals(targetContext.getBranchId())) {
          List<PODependency> deps = CollectionsFactory.newArrayList();
          String location = "lane:" + clone.getBpmnId().getObjectId() + "/";
          clone.internalFindDependencies(((BPDBusinessProcessDiagramImpl) clone.getDiagram()).getId(), location, deps);
          clone.updateExternalDependencies(ReferenceHelper.getUpdatedReferences(sourceContext, targetContext, deps));

        }
      }
      catch (CloneNotSupportedException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
      catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void undo()
    {
      try {
        // Notes are removed before the lane itself.
        clone.removeNotes();
        clone.removeLane();
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void redo()
    {
      try {
        // Re-inserts the same clone at the anchor's current index plus one, then re-adds each
        // tracked note and sets its lane again.
        pool.add(clone, after.getIndex() + 1);
        for (BPDNoteImpl note : createdNotes) {
          ((BPDBusinessProcessDiagramImpl)pool.getDiagram()).add(note);
          note.setLane(clone);
        }
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }

  /**
   * Recreates one copied connection between the clones of its original endpoints. It creates
   * nothing when either endpoint has no entry in clonedElementMap.
   */
  private class CopyLinkCommand extends Command
  {

    private BPDEditorClipboardData.ConnectionInfo info;
    private BPDFlowImpl clonedFlow;
    private BPDFlowObject newSource;
    private BPDFlowObject newTarget;


    public CopyLinkCommand(BPDEditorClipboardData.ConnectionInfo info)
    {
      super();
      this.info = info;
    }

    @Override
    public void execute()
    {
      BPDBusinessProcessDiagramImpl targetDiagram = (BPDBusinessProcessDiagramImpl) targetEditor.getModel().getDiagram();
      BPDFlowImpl originalFlow = (BPDFlowImpl) info.getConnection();
      BPDFlowObject oldSource = info.getSource();
      BPDFlowObject oldTarget = info.getTarget();
      newSource = (BPDFlowObject) clonedElementMap.get(oldSource);
      newTarget = (BPDFlowObject) clonedElementMap.get(oldTarget);
      if (newSource != null && newTarget != null) {
        try {
          clonedFlow = (BPDFlowImpl) originalFlow.clone();
          // New ports are created on the cloned objects at the port locations recorded on the
          // clipboard.
          clonedFlow.setSource(((BPDFlowObjectImpl)newSource).newOutputPort(info.getSourcePortLocation()));
          clonedFlow.setTarget(((BPDFlowObjectImpl)newTarget).newInputPort(info.getTargetPortLocation()));
          targetDiagram.add(clonedFlow);
          clonedFlow.setDiargram(targetDiagram);
          // now check if the original flow object has any control points. If so, re-map the cloned ones, if appropriate
          List<?> originalControlPoints = originalFlow.getControlPoints();
          List<?> clonedControlPoints = clonedFlow.getControlPoints();
          // Control points are paired by index with the cloned flow's list.
          for (int j = 0; j < originalControlPoints.size(); j++) {
            BPDControlPointImpl originalControlPoint = (BPDControlPointImpl) originalControlPoints.get(j);
            BPDControlPointImpl clonedControlPoint = (BPDControlPointImpl) clonedControlPoints.get(j);
            // A control point whose lane has a mapping moves to the target lane and shifts by
            // deltaX. Any other control point is removed from the clone.
            if (sourceLaneToTargetLaneMap.containsKey(originalControlPoint.getLane())) {
              clonedControlPoint.setLane((BPDViewLane) sourceLaneToTargetLaneMap.get(originalControlPoint.getLane()));
              clonedControlPoint.setX(clonedControlPoint.getX() + deltaX);
            }
            else {
              clonedControlPoint.remove();
            }
          }
        }
        catch (CloneNotSupportedException e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
        catch (BpmnException e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
      }
    }

    @Override
    public void undo()
    {
      try {
        // clonedFlow stays null when execute skipped the connection, so undo and redo then do
        // nothing.
        if (clonedFlow != null) {
          clonedFlow.remove();
        }
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    @Override
    public void redo()
    {
      try {
        if (clonedFlow != null) {
          // Creates fresh ports on the same cloned endpoints and re-adds the flow to its diagram.
          clonedFlow.setSource(((BPDFlowObjectImpl)newSource).newOutputPort(info.getSourcePortLocation()));
          clonedFlow.setTarget(((BPDFlowObjectImpl)newTarget).newInputPort(info.getTargetPortLocation()));
          ((BPDBusinessProcessDiagramImpl) clonedFlow.getDiagram()).readdFlow(clonedFlow);
        }
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }
}
