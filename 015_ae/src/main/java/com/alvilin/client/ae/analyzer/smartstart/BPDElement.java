/*
 * Represents one top-level process as a Smart Start link keyed by its process guid. Activation
 * opens or shows the process editor, and the label is the process name looked up by that guid.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 *  Smart Start element representing a single top-level process
 */
public class BPDElement extends SmartStartElement<String, POType.BPD>
{
  private static final Image PROCESS_IMAGE =
    AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_16x16);

  /**
   * Label of the scope group that holds process elements.
   */
  public static final String GROUP_NAME = "Processes";

  public BPDElement()
  {
    super();
  }

  public BPDElement(String data, double measure)
  {
    super(data, measure);
  }

  public BPDElement(String data)
  {
    super(data);
  }

  /**
   * Resolves the guid to a BPD id and its known versioning context, then finds the library item
   * with no element predicate, since the whole process is the target. A null id or a null item
   * leaves the link inert.
   */
  public void activate(HyperlinkEvent e)
  {
    final String processGuid = getData();
    ID<POType.BPD> bpdid =
      CrossVersionProcessInformationHelper.getInstance().getBpdId(processGuid);
    if (bpdid != null) {
      VersioningContext c = CrossVersionProcessInformationHelper.getInstance().getBpdKnownContext(processGuid);
      TWLibraryItem<POType.BPD> item = findLibraryItemForLink(bpdid, c, null);
      if (item != null) {
        TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
      }
    }
  }

  public Image getImage()
  {
    return PROCESS_IMAGE;
  }

  public String getText()
  {
    return CrossVersionProcessInformationHelper.getInstance().getBpdName(getData());
  }
}
