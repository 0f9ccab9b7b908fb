<?xml version="1.0" encoding="UTF-8"?>
<!-- The process summary of the optimizer's Live Reports (BpdReportProcessor.createHTMLReport): an analysis-report
     holds one timeline for scenario A and, when two scenarios are compared, one for scenario B; each timeline holds
     the process of the open diagram with its instance counts and running time, its resources, activities, events,
     splits, joins and flows. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/analysis-report">
    <html>
      <head><title><xsl:value-of select="title"/></title></head>
      <body>
        <h1><xsl:value-of select="title"/></h1>
        <xsl:if test="@report-level">
          <p>Report level: <xsl:value-of select="@report-level"/></p>
        </xsl:if>
        <xsl:apply-templates select="timeline"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="timeline">
    <h2>Scenario <xsl:value-of select="@id"/></h2>
    <table border="1">
      <tr><th>Start</th><th>End</th><th>Duration</th></tr>
      <tr>
        <td><xsl:value-of select="@start-time"/></td>
        <td><xsl:value-of select="@end-time"/></td>
        <td><xsl:value-of select="@duration"/></td>
      </tr>
    </table>
    <xsl:apply-templates select="process"/>
  </xsl:template>

  <xsl:template match="process">
    <h3>Process <xsl:value-of select="@name"/></h3>
    <table border="1">
      <tr><th>Executing</th><th>Completed</th><th>Min. running time</th><th>Avg. running time</th><th>Max. running time</th></tr>
      <tr>
        <td><xsl:value-of select="@num-executing"/></td>
        <td><xsl:value-of select="@num-completed"/></td>
        <xsl:call-template name="times"><xsl:with-param name="times" select="running-time"/></xsl:call-template>
      </tr>
    </table>

    <xsl:if test="resource">
      <h4>Resources</h4>
      <table border="1">
        <tr><th>Resource</th><th>Activity</th><th>Count</th><th>Sum</th><th>Average</th></tr>
        <xsl:for-each select="resource">
          <tr>
            <th><xsl:value-of select="@name"/></th><td>All</td><td></td>
            <td><xsl:value-of select="@sum"/></td><td><xsl:value-of select="@avg"/></td>
          </tr>
          <xsl:for-each select="resource-activity">
            <tr>
              <td></td><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@count"/></td>
              <td><xsl:value-of select="@sum"/></td><td><xsl:value-of select="@avg"/></td>
            </tr>
          </xsl:for-each>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="activity">
      <h4>Activities</h4>
      <table border="1">
        <tr>
          <th>Activity</th><th>Waiting</th><th>Executing</th><th>Completed</th>
          <th>Min. wait time</th><th>Avg. wait time</th><th>Max. wait time</th>
          <th>Min. execution time</th><th>Avg. execution time</th><th>Max. execution time</th>
        </tr>
        <xsl:for-each select="activity">
          <tr>
            <td><xsl:value-of select="@name"/></td>
            <td><xsl:value-of select="@num-waiting"/></td>
            <td><xsl:value-of select="@num-executing"/></td>
            <td><xsl:value-of select="@num-completed"/></td>
            <xsl:call-template name="times"><xsl:with-param name="times" select="wait-time"/></xsl:call-template>
            <xsl:call-template name="times"><xsl:with-param name="times" select="exec-time"/></xsl:call-template>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="start-event|intermediate-event|attached-event|end-event">
      <h4>Events</h4>
      <table border="1">
        <tr><th>Event</th><th>Kind</th><th>Occurrences</th><th>Triggered</th><th>Triggered (%)</th></tr>
        <xsl:for-each select="start-event|intermediate-event|attached-event|end-event">
          <tr>
            <td><xsl:value-of select="@name"/></td>
            <td><xsl:value-of select="local-name()"/></td>
            <td><xsl:value-of select="@num-occurrences"/></td>
            <td><xsl:value-of select="@num-triggered"/></td>
            <td><xsl:value-of select="@percent-triggered"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="split">
      <h4>Splits</h4>
      <table border="1">
        <tr><th>Split</th><th>Completed</th><th>Flow</th><th>Percentage</th></tr>
        <xsl:for-each select="split">
          <tr>
            <td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@num-completed"/></td><td></td><td></td>
          </tr>
          <xsl:for-each select="split-flow">
            <tr>
              <td></td><td></td><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@percentage"/></td>
            </tr>
          </xsl:for-each>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="join">
      <h4>Joins</h4>
      <table border="1">
        <tr><th>Join</th><th>Waiting</th><th>Completed</th></tr>
        <xsl:for-each select="join">
          <tr>
            <td><xsl:value-of select="@name"/></td>
            <td><xsl:value-of select="@num-waiting"/></td>
            <td><xsl:value-of select="@num-completed"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>

    <xsl:if test="flow">
      <h4>Flows</h4>
      <table border="1">
        <tr><th>Flow</th><th>Count</th></tr>
        <xsl:for-each select="flow">
          <tr>
            <td><xsl:value-of select="@name"/></td>
            <td><xsl:value-of select="@count"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>
  </xsl:template>

  <!-- min, avg and max of a time element, as three cells; a histogram of the element is shown as its counts -->
  <xsl:template name="times">
    <xsl:param name="times"/>
    <td><xsl:value-of select="$times/@min"/></td>
    <td>
      <xsl:value-of select="$times/@avg"/>
      <xsl:if test="$times/histogram">
        <br/>Histogram: <xsl:for-each select="$times/histogram/v"><xsl:value-of select="."/><xsl:text> </xsl:text></xsl:for-each>
      </xsl:if>
    </td>
    <td><xsl:value-of select="$times/@max"/></td>
  </xsl:template>
</xsl:stylesheet>
