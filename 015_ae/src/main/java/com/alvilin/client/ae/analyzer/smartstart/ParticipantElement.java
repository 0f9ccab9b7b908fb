/*
 * Represents one participant group as a Smart Start link keyed by its participant ID. Activation
 * opens or shows the participant in its editor using the known versioning context, and the label
 * is the participant name.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.optimizer.util.CrossVersionParticipantHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Smart Start element representing a single participant group
 */
public class ParticipantElement extends SmartStartElement<ID<POType.Participant>,POType.Participant>
{
  private static final Image PARTICIPANT_IMAGE =
    AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PARTICIPANT_16x16);

  public static final String GROUP_NAME = "Participant Groups";

  public ParticipantElement()
  {
    super();
  }

  public ParticipantElement(ID<POType.Participant> data, double measure)
  {
    super(data, measure);
  }

  public ParticipantElement(ID<POType.Participant> data)
  {
    super(data);
  }

  /**
   * Unlike the process elements there is no id resolution step, because the data already is the
   * ID. A null item leaves the link inert.
   */
  public void activate(HyperlinkEvent e)
  {
    final TWLibraryItem<POType.Participant> item = findLibraryItemForLink(getData(),
        CrossVersionParticipantHelper.getInstance().getParticipantKnownContext(getData()),
        null);
    if (item != null) {
      TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
    }
  }

  public Image getImage()
  {
    return PARTICIPANT_IMAGE;
  }

  public String getText()
  {
	// Falls back to an empty string when there is no data or no name, so the label is never null.
	if (getData() != null) {
	  String rc = CrossVersionParticipantHelper.getInstance().getParticipantName(getData());
	  if (rc != null) return rc;
	}
    return "";
  }
}
