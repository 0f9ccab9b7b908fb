/*
 * Represents one activity as a Smart Start link, keyed by a ProcessItemKey that holds a process
 * guid and an activity id. Activation resolves the process to a library item and opens it through
 * the repository node. Only after the diagram has loaded does it select the activity in the
 * editor. Label and tooltip text come from CrossVersionProcessInformationHelper lookups on the
 * same key.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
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

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Smart Start element representing a single activity 
 */
public class ActivityElement extends SmartStartElement<ProcessItemKey,POType.BPD>
{
  /**
   * Loaded once when the class initialises and shared by every instance, since getImage returns it
   * directly.
   */
  private static final Image ACTIVITY_IMAGE =
      AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_16x16);

  /**
   * Label of the hotspot group that DefaultSmartStartProvider creates for activities when it is
   * not using paths.
   */
  public static final String GROUP_NAME = "Activities";
  
  public ActivityElement()
  {
    super();
  }

  public ActivityElement(ProcessItemKey data, double measure)
  {
    super(data, measure);
  }

  public ActivityElement(ProcessItemKey data)
  {
    super(data);
  }

  /**
   * Opens the process containing the referenced activity and selects
   * the activity once the diagram has been loaded.
   */
  public void activate(HyperlinkEvent e)
  {
    final ProcessItemKey key = getData();
    ID<POType.BPD> bpdid =
      CrossVersionProcessInformationHelper.getInstance().getBpdId(key.getProcessGuid());
    // When the process guid cannot be resolved to a BPD id, the link does nothing.
    if (bpdid != null) {
      VersioningContext c =
        CrossVersionProcessInformationHelper.getInstance().getActivityKnownContext(
          key.getProcessGuid(), key.getProcessItemId());

      // The predicate picks the library element whose Activity dependency locations include one
      // starting with the activity id plus a slash. For an id "a1" the location "a1/x" matches but
      // "a12/x" does not, because the slash stops a longer id from matching as a prefix.
      final TWLibraryItem<POType.BPD> item = findLibraryItemForLink(bpdid, c,
          new ReferenceHelper.ElementPredicate<POType.BPD>() {
            public boolean visit(DependencyPath path, TWTreeElement<POType.BPD> te)
            {
              TWTreeBPDElement element = (TWTreeBPDElement) (Object) te;
              String targetPrefix = key.getProcessItemId() + "/";
              List<String> lst = element.getDependencyLocations("Activity");
              if (lst != null) {
                for (String location: lst) {
                  if (location.startsWith(targetPrefix)) return true;
                }
              }
              return false;
            }
          });
      if (item != null) {
        // Opening is asynchronous, so the selection is done in complete, once the model is loaded
        // and the editor is registered as open for the item.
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
   * Looks up the flow object by its id in the editor's diagram, maps it to its edit part through
   * the viewer's edit part registry, and makes that part the viewer selection.
   */
  protected void selectFlowObject(MPBPDEditor editor, String trackingId)
  {
    BPDEditor bpdEditor = editor.getBPDEditor();
    BPDBusinessProcessDiagram diagram = bpdEditor.getModel().getDiagram();
    Object object = diagram.findFlowObjectById(new BPDObjectIdImpl(trackingId));
    Object part = bpdEditor.getViewer().getEditPartRegistry().get(object);
    bpdEditor.getViewer().setSelection(new StructuredSelection(part));
  }

  public Image getImage()
  {
    return ACTIVITY_IMAGE;
  }

  public String getText()
  {
    ProcessItemKey key = getData();
    return CrossVersionProcessInformationHelper.getInstance().getActivityName(
	    key.getProcessGuid(), key.getProcessItemId());
  }

  /**
   * Joins the two names, so activity "Review" in process "Claims" gives "Review in Claims".
   */
  public String getTooltipText()
  {
    ProcessItemKey key = getData();
    String bpdName = CrossVersionProcessInformationHelper.getInstance().getBpdName(key.getProcessGuid());
    String activityName = CrossVersionProcessInformationHelper.getInstance().getActivityName(
	    key.getProcessGuid(), key.getProcessItemId());
    return activityName + " in " + bpdName;
  }

}
