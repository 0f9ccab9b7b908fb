/*
 * Represents one service level agreement as a Smart Start link keyed by a string. Activation opens
 * or shows the SLA editor, and the label is its name, both resolved through CrossVersionSLAHelper.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.optimizer.util.CrossVersionSLAHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Smart Start element representing a single service level agreement
 */
public class SLAElement extends SmartStartElement<String, POType.SLA>
{
  private final static Image SLA_IMAGE =
      AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SLA_16x16);

  public static final String GROUP_NAME = "Service Level Agreements";

  public SLAElement()
  {
    super();
  }

  public SLAElement(String data, double measure)
  {
    super(data, measure);
  }

  public SLAElement(String data)
  {
    super(data);
  }

  /**
   * Resolves the key to an SLA id and its known versioning context, finds the library item with no
   * element predicate, and shows its editor. A null id or a null item leaves the link inert.
   */
  public void activate(HyperlinkEvent e)
  {
    ID<POType.SLA> slaid =
      CrossVersionSLAHelper.getInstance().getSLAId(getData());
    if (slaid != null) {
      VersioningContext c =
          CrossVersionSLAHelper.getInstance().getSLAKnownContext(getData());
      final TWLibraryItem<POType.SLA> item = findLibraryItemForLink(slaid, c, null);
      if (item != null) {
        TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
      }
    }
  }

  public Image getImage()
  {
    return SLA_IMAGE;
  }

  public String getText()
  {
	// Returns an empty string when there is no key or no name, so the label is never null.
	if (getData() != null) {
      String rc = CrossVersionSLAHelper.getInstance().getSLAName(getData());
	  if (rc != null) return rc;
	}
    return "";
  }

}
