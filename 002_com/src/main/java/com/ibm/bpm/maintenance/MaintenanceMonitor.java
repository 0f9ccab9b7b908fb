package com.ibm.bpm.maintenance;

import com.ibm.bpm.crconfig.BPMContextRootConfigService;
import com.ibm.bpm.endpoint.EndpointServiceFactory;
import com.ibm.bpm.endpoint.EndpointServiceScenario;
import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parent class for the maintenanceMonitors like the SnapShot Monitor, Task
 * Instances monitor
 *
 * @see SnapshotsMonitor
 * @see TaskInstancesMonitor
 */
public abstract class MaintenanceMonitor implements Serializable{

	private static final long serialVersionUID = 3806739038743631176L;
	protected static String CLASS_NAME = MaintenanceMonitor.class.getName();
  protected static Logger logger = Logger.getLogger(CLASS_NAME);
  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }
  /**
   * Appended to the public knowledge center endpoint to form topic links; subclasses are expected
   * to add the topic-specific suffix.
   */
  private static final String KC_TOPIC_LINK_PREFIX = "/com.ibm.wbpm.ref.doc/topics/rref_";

  private static final String KC_ADMIN_LINK_PREFIX = "/com.ibm.wbpm.admin.doc/topics/configuring_maintenance_options.html";
  private static final String KC_ADMIN_TOPIC_TITLE="Configuring notifications and actions for system maintenance";

  /**
   * Resolved once when the class loads, so a change to the endpoint configuration is only seen
   * after a reload.
   */
  private static final String PUBLIC_KC_URL =  
	  EndpointServiceFactory.getInstance().getEndpointUrl(EndpointServiceScenario.PUBLIC_KC, EndpointServiceScenario.EXTERNAL_CLIENT, BPMContextRootConfigService.BPM_WARNAME_KCCI);

  protected static final String KNOWLEDGECENTER_URL = PUBLIC_KC_URL + KC_TOPIC_LINK_PREFIX;

  protected static final String KNOWLEDGECENTER_ADMIN_CONFIG_URL = PUBLIC_KC_URL + KC_ADMIN_LINK_PREFIX;
  protected static final String KC_ADMIN_TOPIC_ANCHOR_TAG = "<a href=\"" + KNOWLEDGECENTER_ADMIN_CONFIG_URL +"\">" + KC_ADMIN_TOPIC_TITLE+"</a>";
  private static final Pattern PREFIX_ANCHOR = Pattern.compile("<a href=\"");
  /**
   * Greedy match: everything from the first closing quote of an anchor to the end of its line is
   * removed, including any text after the link.
   */
  private static final Pattern SUFFIX_ANCHOR = Pattern.compile("\">.*");
  private static final Pattern NEWLINE = Pattern.compile("\n");

  private String name;

  private String displayName;

  private Integer warningThreshold;

  private Integer criticalThreshold;

  /**
   * Starts at 0 so that getStatus never unboxes a null count before the first refresh.
   */
  private Integer currentCount = 0;

  private List<LifeCycleAction> preventLifeCycleActions;

  private List<LifeCycleAction> showMessageLifeCycleActions;


  public abstract void refresh();

  public abstract String getCriticalMessage(boolean html);

  public abstract String getWarningMessage(boolean html);

  public abstract String getInfoMessage(boolean html);

  public abstract String getDescription();

  public List<LifeCycleAction> getPreventLifeCycleActions() {
    return preventLifeCycleActions;
  }

  public void setPreventLifeCycleActions(List<LifeCycleAction> preventLifeCycleActions) {
    this.preventLifeCycleActions = preventLifeCycleActions;
  }

  public List<LifeCycleAction> getWarnLifeCycleActions() {
    return showMessageLifeCycleActions;
  }

  public void setWarnLifeCycleActions(List<LifeCycleAction> warnLifeCycleActions) {
    this.showMessageLifeCycleActions = warnLifeCycleActions;
  }

  public Integer getCurrentCount() {
    return currentCount;
  }

  public void setCurrentCount(Integer currentCount) {
    this.currentCount = currentCount;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public Integer getWarningThreshold() {
    return warningThreshold;
  }

  public void setWarningThreshold(Integer warningThreshold) {
    this.warningThreshold = warningThreshold;
  }

  public Integer getCriticalThreshold() {
    return criticalThreshold;
  }

  public void setCriticalThreshold(Integer criticalThreshold) {
    this.criticalThreshold = criticalThreshold;
  }

  /**
   * Both thresholds are exclusive: with warning 10 and critical 20, a count of 10 is OK, 11 is
   * WARNING and 21 is CRITICAL. A null threshold is never exceeded.
   */
  public MaintenanceMonitorManager.Status getStatus() {
    if (getCriticalThreshold() != null && getCurrentCount() > getCriticalThreshold()) {
      return MaintenanceMonitorManager.Status.CRITICAL;
    } else if (getWarningThreshold() != null && getCurrentCount() > getWarningThreshold()) {
      return MaintenanceMonitorManager.Status.WARNING;
    } else {
      return MaintenanceMonitorManager.Status.OK;
    }
  }


  /**
   * Remove HTML markup strings from the message, and replace the link message.
   * "run the " becomes "see ", the anchor prefix is dropped and everything from the
   * end of the link address onwards is replaced with a period.
   *
   * @param message to remove the HTML markup from, and replace the remaining HTML markup with simple text.
   * @return the modified string with the markup removed.
   */
  protected String removeHTMLMarkupFromMessage(String message) {
    // Only the first link is fully handled per line, because SUFFIX_ANCHOR consumes the rest of
    // that line.
    String msg = message.replace("run the ","see ");

    Matcher matcher = PREFIX_ANCHOR.matcher(msg);
    msg = matcher.replaceAll("");
    matcher = SUFFIX_ANCHOR.matcher(msg);
    msg = matcher.replaceAll(".");

    return msg;
  }

  // Drops the first blank line and turns the remaining newlines into HTML breaks.
  protected String replaceNewLineWithHTMLBreak(String message) {
    // Only the first occurrence of a double newline is removed; any later blank lines become two
    // breaks.
    String msg = message.replaceFirst("\n\n", "");
    Matcher matcher = NEWLINE.matcher(msg);
    msg = matcher.replaceAll("<br>");
    return msg;
  }
}
