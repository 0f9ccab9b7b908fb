<?xml version="1.0" encoding="UTF-8"?>
<!-- The results of the Guided Optimization Wizard (OptimizerWizard.generateHtmlResultsReport): an optimizer-report
     for one activity holds the rules found for its output variable, each a condition with the value it sets, the
     data points it affected and predicted, whether it passed the certainty level and the data point minimum and
     whether it was excluded, and the clauses (variable, operator, value) that lead to it. The values come as the
     wizard writes them for its pages, as HTML text ("<i>(unset)</i>" for no value), and are copied as such. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/optimizer-report">
    <html>
      <head><title><xsl:value-of select="title"/></title></head>
      <body>
        <h1><xsl:value-of select="title"/></h1>
        <table border="1">
          <tr><th>Activity</th><td><xsl:value-of select="@activity-name"/></td></tr>
          <tr><th>Output variable</th><td><xsl:value-of select="@output-variable"/></td></tr>
          <tr><th>Certainty level (%)</th><td><xsl:value-of select="@certainty-level"/></td></tr>
          <tr><th>Data points</th><td><xsl:value-of select="@data-point-count"/></td></tr>
        </table>
        <h2>Rules</h2>
        <table border="1">
          <tr>
            <th>Conditions</th><th>Sets <xsl:value-of select="@output-variable"/> to</th>
            <th>Data points</th><th>Affected</th><th>Correct data points</th><th>Correct</th>
            <th>Exceeds certainty</th><th>Enough data</th><th>Excluded</th>
          </tr>
          <xsl:for-each select="condition">
            <tr>
              <td>
                <xsl:for-each select="clause">
                  <xsl:if test="position() &gt; 1"> and </xsl:if>
                  <xsl:value-of select="@variable"/><xsl:text> </xsl:text>
                  <xsl:value-of select="operator"/><xsl:text> </xsl:text>
                  <xsl:value-of select="value" disable-output-escaping="yes"/>
                </xsl:for-each>
              </td>
              <td><xsl:value-of select="value" disable-output-escaping="yes"/></td>
              <td><xsl:value-of select="@data-point-count"/></td>
              <td><xsl:value-of select="@affected-percentage"/></td>
              <td><xsl:value-of select="@correct-data-point-count"/></td>
              <td><xsl:value-of select="@correct-percentage"/></td>
              <td><xsl:value-of select="@exceeded-certainty"/></td>
              <td><xsl:value-of select="@enough-data"/></td>
              <td><xsl:value-of select="@excluded"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
