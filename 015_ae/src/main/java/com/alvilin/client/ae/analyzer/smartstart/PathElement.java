/*
 * Represents one sequence flow as a Smart Start link, keyed by a ProcessItemKey that holds a
 * process guid and a flow id. Activation resolves the process to a library item and opens it.
 * After the diagram has loaded, it selects the flow whose tracking id equals the key's item id.
 * Label and tooltip show the flow name from CrossVersionProcessInformationHelper.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.BPDLoadHandler;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Smart Start element representing a single path
 */
public class PathElement extends SmartStartElement<ProcessItemKey,POType.BPD>
{
  /**
   * Shared by every instance and returned by getImage.
   */
  private static final Image PATH_IMAGE =
      AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_LINE_16x16);

  /**
   * Label that DefaultSmartStartProvider gives hotspot slot 0 when it uses paths.
   */
  public static final String GROUP_NAME = "Paths";

  public PathElement()
  {
    super();
  }

  public PathElement(ProcessItemKey data, double measure)
  {
    super(data, measure);
  }

  public PathElement(ProcessItemKey data)
  {
    super(data);
  }

  /**
   * Opens the process containing the referenced sequence flow and selects
   * the flow once the diagram has been loaded.
   */
  public void activate(HyperlinkEvent e)
  {
    final ProcessItemKey key = getData();
    ID<POType.BPD> bpdid =
      CrossVersionProcessInformationHelper.getInstance().getBpdId(key.getProcessGuid());
    // If the process guid has no BPD id, nothing is opened.
    if (bpdid != null) {
      // The known context is fetched through the activity lookup, passing the flow id as the item
      // id.
      VersioningContext c =
        CrossVersionProcessInformationHelper.getInstance().getActivityKnownContext(
          key.getProcessGuid(), key.getProcessItemId());

      // Matches the library element whose SequenceFlow dependency locations include one starting
      // with the flow id and a slash. For id "f3" the location "f3/0" matches while "f30/0" does
      // not.
      final TWLibraryItem<POType.BPD> item = findLibraryItemForLink(bpdid, c,
          new ReferenceHelper.ElementPredicate<POType.BPD>() {
            public boolean visit(DependencyPath path, TWTreeElement<POType.BPD> te)
            {
              TWTreeBPDElement element = (TWTreeBPDElement) (Object) te;
              String targetPrefix = key.getProcessItemId() + "/";
              List<String> lst = element.getDependencyLocations("SequenceFlow");
              if (lst != null) {
                for (String location: lst) {
                  if (location.startsWith(targetPrefix)) return true;
                }
              }
              return false;
            }
          });
      if (item != null) {
        // The load is asynchronous, so selecting waits for complete, when the editor for the item
        // is open and holds the loaded model.
        AlraNoLibraryModel.getRepositoryServerNode().open(item,
            new BPDLoadHandler() {
              @Override
              protected void complete(TWBPDAEModel model) {
                TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
                selectFlowObject((MPBPDEditor) editor, key.getProcessItemId());
              }
            });
      }
    }
  }

  /**
   * Flows are not looked up by object id as activities are. findFlow scans them by tracking id,
   * and the edit part registry then maps the flow to the part that gets selected.
   */
  protected void selectFlowObject(MPBPDEditor editor, String trackingId)
  {
    BPDEditor bpdEditor = editor.getBPDEditor();
    BPDBusinessProcessDiagram diagram = bpdEditor.getModel().getDiagram();
    BPDFlow flow = findFlow(diagram, trackingId);
    Object part = bpdEditor.getViewer().getEditPartRegistry().get(flow);
    bpdEditor.getViewer().setSelection(new StructuredSelection(part));
  }

  /**
   * Scans the diagram's flows in order and returns the first whose tracking id equals the given
   * one, or null when none does.
   */
  private BPDFlow findFlow(BPDBusinessProcessDiagram diagram, String trackingId)
  {
    for (Iterator i = diagram.getFlows().iterator(); i.hasNext(); ) {
      BPDFlow flow = (BPDFlow) i.next();
      if (flow.getTrackingId().equals(trackingId)) {
        return flow;
      }
    }
    return null;
  }

  public Image getImage()
  {
    return PATH_IMAGE;
  }

  public String getText()
  {
    ProcessItemKey key = getData();
    return CrossVersionProcessInformationHelper.getInstance().getFlowName(
      key.getProcessGuid(), key.getProcessItemId());
  }

  /**
   * For example, flow "Rejected" in process "Claims" gives "Rejected in Claims".
   */
  public String getTooltipText()
  {
    ProcessItemKey key = getData();
    String bpdName = CrossVersionProcessInformationHelper.getInstance().getBpdName(key.getProcessGuid());
    String flowName = CrossVersionProcessInformationHelper.getInstance().getFlowName(key.getProcessGuid(), key.getProcessItemId());
    return flowName + " in " + bpdName;
  }
}
