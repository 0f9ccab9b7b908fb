<?xml version="1.0" encoding="UTF-8"?>
<!-- The process documentation page of Generate Report (GenerateReportActionDelegate): one report of the server
     holds a bpd element (the process's export: its header and its BusinessProcessDiagram); the page shows the
     diagram image written beside it (bpd_NAME.jpg), the process's documentation, and its pools, lanes and flow
     objects. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <xsl:apply-templates select="*/bpd/BusinessProcessDiagram"/>
  </xsl:template>

  <xsl:template match="BusinessProcessDiagram">
    <html>
      <head><title><xsl:value-of select="name"/></title></head>
      <body>
        <h1><xsl:value-of select="name"/></h1>
        <img src="bpd_{name}.jpg" alt="{name}"/>
        <p><xsl:value-of select="documentation"/></p>
        <xsl:apply-templates select="pool"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="pool">
    <h2><xsl:value-of select="name"/></h2>
    <xsl:apply-templates select="lane"/>
  </xsl:template>

  <xsl:template match="lane">
    <h3><xsl:value-of select="name"/></h3>
    <table border="1">
      <tr><th>Name</th><th>Type</th><th>Documentation</th></tr>
      <xsl:for-each select="flowObject">
        <tr>
          <td><xsl:value-of select="name"/></td>
          <td><xsl:value-of select="@componentType"/></td>
          <td><xsl:value-of select="documentation"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
