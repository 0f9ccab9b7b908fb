/*
 * Builds and holds the Smart Start element groups. The hotspot groups hold activities or paths,
 * participant groups, and optionally service level agreements; the scope groups hold processes and
 * participants. refresh must run before any getOrCreate method, since it creates the group arrays
 * those methods index. After that, callers add hotspot elements through the getOrCreate methods,
 * which return the existing element for the same data instead of adding a second one.
 */
package com.alvilin.client.ae.analyzer.smartstart;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Default (and multiple choices) implementation of a Smart Start provider
 */
public class DefaultSmartStartProvider implements SmartStartProvider
{
  public final static int SCOPE_PROCESSES = 0;
  public final static int SCOPE_PARTICIPANTS = 1;
  /**
   * HOTSPOT_ACTIVITIES and HOTSPOT_PATHS both index slot 0, which holds either activities or paths
   * depending on usePaths.
   */
  public final static int HOTSPOT_ACTIVITIES = 0;
  public final static int HOTSPOT_PARTICIPANT_GROUPS = 1;
  public final static int HOTSPOT_PATHS = 0;
  /**
   * Holds 0 until refresh sets it to 2, the third slot of hotspotGroups when includeSLA is set.
   */
  public int HOTSPOT_SERVICE_LEVEL_AGREEMENTS;

  protected boolean includeSLA;
  protected boolean usePaths;
  protected SmartStartElementGroup[] hotspotGroups; // activities | participants
  protected SmartStartElementGroup[] scopeGroups; // processes | participants

  public DefaultSmartStartProvider()
  {
    this(false);
  }

  public DefaultSmartStartProvider(boolean includeSLA)
  {
    this.includeSLA = includeSLA;
  }

  /**
   * Delegates the SLA setting to the one-argument constructor, then records whether slot 0 holds
   * paths.
   */
  public DefaultSmartStartProvider(boolean includeSLA, boolean usePaths)
  {
	this(includeSLA);
    this.usePaths = usePaths;
  }

  public SmartStartElementGroup[] getHotspotGroups()
  {
    return hotspotGroups;
  }

  public SmartStartElementGroup[] getScopeGroups()
  {
    return scopeGroups;
  }

  private boolean isUserLogin()
  {
    return AEPlugin.getAEPlugin().getUserId() != null;
  }

  public void refresh()
  {
	// The name of slot 0 follows usePaths, so one provider shows either paths or activities, never
	// both.
	String group0 = usePaths? PathElement.GROUP_NAME : ActivityElement.GROUP_NAME;
    HOTSPOT_SERVICE_LEVEL_AGREEMENTS = 2;
	if (includeSLA) {
      // With SLA the array has three slots, 0 to 2; without it, two. Index 2 therefore exists only
      // when includeSLA is true.
      hotspotGroups = new SmartStartElementGroup[HOTSPOT_SERVICE_LEVEL_AGREEMENTS + 1];
      hotspotGroups[0] = new SmartStartElementGroup(group0);
      hotspotGroups[HOTSPOT_PARTICIPANT_GROUPS] =
          new SmartStartElementGroup(ParticipantElement.GROUP_NAME);
      hotspotGroups[HOTSPOT_SERVICE_LEVEL_AGREEMENTS] =
          new SmartStartElementGroup(SLAElement.GROUP_NAME);
	} else {
      hotspotGroups = new SmartStartElementGroup[2];
      hotspotGroups[0] = new SmartStartElementGroup(group0);
      hotspotGroups[HOTSPOT_PARTICIPANT_GROUPS] =
          new SmartStartElementGroup(ParticipantElement.GROUP_NAME);
	}
	
    scopeGroups = new SmartStartElementGroup[2];
    scopeGroups[SCOPE_PROCESSES] = new SmartStartElementGroup(BPDElement.GROUP_NAME);
    // Root processes go through getOrCreateBPDElement, so a guid listed twice yields a single
    // element. Participants below are added directly, without that check.
    for (String bpdGuid: OptimizationSingleton.getInstance().getRootProcessIds()) {
      getOrCreateBPDElement(bpdGuid);
    }
    scopeGroups[SCOPE_PARTICIPANTS] = new SmartStartElementGroup(
        ParticipantElement.GROUP_NAME);
    for (ID<POType.Participant> participantid: OptimizationSingleton.getInstance()
        .getParticipantIds())
    {
      getScopeGroups()[SCOPE_PARTICIPANTS].addElement(new ParticipantElement(participantid));
    }
  }

  /**
   * The cast assumes slot 0 holds activity elements, that is, that usePaths was false at the last
   * refresh.
   */
  public ActivityElement getOrCreateActivityElement(ProcessItemKey data)
  {
    ActivityElement element =
      (ActivityElement) getHotspotGroups()[HOTSPOT_ACTIVITIES].getElement(data);
    if (element == null) {
      element = new ActivityElement(data);
      getHotspotGroups()[HOTSPOT_ACTIVITIES].addElement(element);
    }
    return element;
  }

  /**
   * Uses the same slot as activities; the cast assumes usePaths was true at the last refresh.
   */
  public PathElement getOrCreatePathElement(ProcessItemKey data)
  {
    PathElement element =
      (PathElement) getHotspotGroups()[HOTSPOT_PATHS].getElement(data);
    if (element == null) {
      element = new PathElement(data);
      getHotspotGroups()[HOTSPOT_PATHS].addElement(element);
    }
    return element;
  }

  public ParticipantElement getOrCreateParticipantElement(ID<POType.Participant> data)
  {
    ParticipantElement element =
        (ParticipantElement) getHotspotGroups()[HOTSPOT_PARTICIPANT_GROUPS].getElement(data);
    if (element == null) {
      element = new ParticipantElement(data);
      getHotspotGroups()[HOTSPOT_PARTICIPANT_GROUPS].addElement(element);
    }
    return element;
  }

  public SLAElement getOrCreateSLAElement(String data)
  {
	// Checked first because without SLA the array has no slot 2 to index.
	if (!includeSLA) {
      throw new IllegalStateException("This SmartStartProvider implementation (" +
          getClass() + ") was not configured to include SLA");
	}
    SLAElement element =
        (SLAElement) getHotspotGroups()[HOTSPOT_SERVICE_LEVEL_AGREEMENTS].getElement(data);
    if (element == null) {
      element = new SLAElement(data);
      getHotspotGroups()[HOTSPOT_SERVICE_LEVEL_AGREEMENTS].addElement(element);
    }
    return element;
  }

  public BPDElement getOrCreateBPDElement(String data)
  {
    BPDElement element = (BPDElement) getScopeGroups()[SCOPE_PROCESSES].getElement(data);
    if (element == null) {
      element = new BPDElement(data);
      getScopeGroups()[SCOPE_PROCESSES].addElement(element);
    }
    return element;
  }

}
