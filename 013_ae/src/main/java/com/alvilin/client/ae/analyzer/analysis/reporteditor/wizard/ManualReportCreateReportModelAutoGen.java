/*
 * Holds the values that the report-creation wizard edits: a new report name, a scoreboard type, a
 * new scoreboard name and a scoreboard id. Each setter stores the value and then fires a property
 * change with the old and new values, so listeners on the model see every update. getPropertyValue
 * maps each property-name constant to its getter and passes any other name to the superclass.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.math.BigDecimal;

public class ManualReportCreateReportModelAutoGen extends TWModelObjectImpl
{
   public static final String NEW_REPORT_NAME = "newReportName";
   /**
    * The value of this constant is the property name that is fired and looked up for the
    * scoreboard type, not for the report name.
    */
   public static final String REPORT_NAME = "scoreboardType";
   public static final String NEW_SCOREBOARD_NAME = "newScoreboardName";
   public static final String SCOREBOARD_ID = "scoreboardId";

    private String newReportName;
    public void setNewReportName(String value) {
      // The old value is captured before the assignment so that the change event can carry both
      // values.
      final String old = newReportName;
      newReportName = value;
      firePropertyChange(NEW_REPORT_NAME, old, value);
    }

    public String getNewReportName() {
      return newReportName;
    }
    private Integer scoreboardType;
    public void setScoreboardType(Integer value) {
      final Integer old = scoreboardType;
      scoreboardType = value;
      firePropertyChange(REPORT_NAME, old, value);
    }

    public Integer getScoreboardType() {
      return scoreboardType;
    }
    private String newScoreboardName;
    public void setNewScoreboardName(String value) {
      final String old = newScoreboardName;
      newScoreboardName = value;
      firePropertyChange(NEW_SCOREBOARD_NAME, old, value);
    }

    public String getNewScoreboardName() {
      return newScoreboardName;
    }
    private BigDecimal scoreboardId;
    public void setScoreboardId(BigDecimal value) {
      final BigDecimal old = scoreboardId;
      scoreboardId = value;
      firePropertyChange(SCOREBOARD_ID, old, value);
    }

    public BigDecimal getScoreboardId() {
      return scoreboardId;
    }

   public Object getPropertyValue(String propertyName)
   {
      if (NEW_REPORT_NAME.equals(propertyName))
      {
         return getNewReportName();
      }
      else if (REPORT_NAME.equals(propertyName))
      {
         return getScoreboardType();
      }
      else if (NEW_SCOREBOARD_NAME.equals(propertyName))
      {
         return getNewScoreboardName();
      }
      else if (SCOREBOARD_ID.equals(propertyName))
      {
         return getScoreboardId();
      }
      return super.getPropertyValue(propertyName);
   }

}
