<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a coach designer form (schema coachdesigner.xsd) into the coach's HTML page: the form title, each layout's
     section as a table of its rows and columns, each control as its label and an HTML input. The parameter
     previewMode="true" makes a page whose form submits nowhere. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tw="http://alvilin.com/schema/coachdesigner" exclude-result-prefixes="tw">

  <xsl:output method="html" encoding="UTF-8" indent="no"/>

  <xsl:param name="previewMode" select="'false'"/>

  <xsl:template match="/tw:Form">
    <HTML>
      <xsl:text>&#10;</xsl:text>
      <!-- the head on a line of its own, as the designer's preview looks for it; written as text, so that no
           serializer adds a META element to it -->
      <xsl:text disable-output-escaping="yes">&lt;HEAD&gt;&#10;</xsl:text>
        <TITLE><xsl:value-of select="tw:FormTitle"/></TITLE>
        <xsl:if test="normalize-space(tw:CssOverrideReference)">
          <LINK rel="stylesheet" type="text/css" href="{normalize-space(tw:CssOverrideReference)}"/>
        </xsl:if>
        <xsl:if test="normalize-space(tw:CssInline)">
          <STYLE type="text/css"><xsl:value-of select="tw:CssInline"/></STYLE>
        </xsl:if>
        <xsl:if test="normalize-space(tw:JsInclude)">
          <SCRIPT type="text/javascript" src="{normalize-space(tw:JsInclude)}"></SCRIPT>
        </xsl:if>
        <xsl:if test="normalize-space(tw:ClientScript)">
          <SCRIPT type="text/javascript"><xsl:value-of select="tw:ClientScript"/></SCRIPT>
        </xsl:if>
      <xsl:text disable-output-escaping="yes">&lt;/HEAD&gt;&#10;</xsl:text>
      <BODY>
        <FORM name="coachForm" method="post">
          <xsl:if test="$previewMode = 'true'">
            <xsl:attribute name="onsubmit">return false;</xsl:attribute>
          </xsl:if>
          <H1 class="formTitle"><xsl:value-of select="tw:FormTitle"/></H1>
          <xsl:for-each select="tw:Layout">
            <DIV class="layout" id="{@tw:id|@id}">
              <xsl:apply-templates select="tw:Section"/>
            </DIV>
          </xsl:for-each>
        </FORM>
      </BODY>
    </HTML>
  </xsl:template>

  <xsl:template match="tw:Section">
    <TABLE class="section">
      <xsl:if test="tw:SectionTitle and not(tw:SectionTitle/@tw:visible = 'false')">
        <TR><TH class="sectionTitle" colspan="{@tw:columns|@columns}"><xsl:value-of select="tw:SectionTitle"/></TH></TR>
      </xsl:if>
      <xsl:for-each select="tw:Row">
        <TR>
          <xsl:for-each select="tw:Column">
            <TD valign="top">
              <xsl:if test="@tw:width|@width"><xsl:attribute name="width"><xsl:value-of select="@tw:width|@width"/></xsl:attribute></xsl:if>
              <xsl:apply-templates select="tw:Control"/>
            </TD>
          </xsl:for-each>
        </TR>
      </xsl:for-each>
    </TABLE>
  </xsl:template>

  <!-- a control: a block with the control's id, holding its one kind of control -->
  <xsl:template match="tw:Control">
    <DIV class="control" id="{@tw:id|@id}">
      <xsl:apply-templates select="*"/>
    </DIV>
  </xsl:template>

  <!-- the parts of a control that make no HTML of their own -->
  <xsl:template match="tw:Documentation|tw:PaletteIcon|tw:Override|tw:Visibility|tw:EventHandler|tw:Padding"/>

  <xsl:template name="label">
    <xsl:if test="tw:Label and not(tw:Label/@tw:visible = 'false')">
      <LABEL class="label"><xsl:value-of select="tw:Label"/></LABEL>
      <xsl:text> </xsl:text>
    </xsl:if>
  </xsl:template>

  <xsl:template match="tw:InputText">
    <xsl:call-template name="label"/>
    <xsl:choose>
      <xsl:when test="(@tw:lines|@lines) > 1">
        <TEXTAREA name="{@tw:binding|@binding}" rows="{@tw:lines|@lines}"></TEXTAREA>
      </xsl:when>
      <xsl:otherwise>
        <INPUT type="text" name="{@tw:binding|@binding}"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="tw:UserRoleInputText|tw:DateSelector">
    <xsl:call-template name="label"/>
    <INPUT type="text" name="{@tw:binding|@binding}"/>
  </xsl:template>

  <xsl:template match="tw:OutputText">
    <xsl:call-template name="label"/>
    <SPAN class="output"><xsl:value-of select="tw:Text"/></SPAN>
  </xsl:template>

  <xsl:template match="tw:BooleanChoice">
    <xsl:call-template name="label"/>
    <INPUT type="checkbox" name="{@tw:binding|@binding}" value="true"/>
  </xsl:template>

  <xsl:template match="tw:SingleSelect|tw:MultipleSelect">
    <xsl:call-template name="label"/>
    <SELECT name="{@tw:binding|@binding}">
      <xsl:if test="self::tw:MultipleSelect"><xsl:attribute name="multiple">multiple</xsl:attribute></xsl:if>
      <xsl:for-each select="tw:StaticOption">
        <OPTION value="{@tw:value|@value}"><xsl:value-of select="."/></OPTION>
      </xsl:for-each>
    </SELECT>
  </xsl:template>

  <xsl:template match="tw:ButtonGroup">
    <xsl:call-template name="label"/>
    <xsl:for-each select="tw:Button">
      <INPUT type="submit" name="ButtonClicked_{@tw:id|@id}" value="{tw:Label}"/>
      <xsl:text> </xsl:text>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="tw:Table">
    <xsl:call-template name="label"/>
    <TABLE class="table">
      <TR>
        <xsl:for-each select="tw:DataRow/tw:Cell/tw:Control/*/tw:Label">
          <TH><xsl:value-of select="."/></TH>
        </xsl:for-each>
      </TR>
    </TABLE>
  </xsl:template>

  <xsl:template match="tw:CustomHTML">
    <xsl:value-of select="." disable-output-escaping="yes"/>
  </xsl:template>

  <xsl:template match="tw:LabeledCustomHTML">
    <xsl:call-template name="label"/>
    <xsl:value-of select="tw:Content" disable-output-escaping="yes"/>
  </xsl:template>

  <xsl:template match="tw:Image">
    <xsl:call-template name="label"/>
    <IMG alt="{@tw:altText|@altText}" title="{@tw:imageName|@imageName}"/>
  </xsl:template>

  <xsl:template match="tw:FileAttachment">
    <xsl:call-template name="label"/>
    <SPAN class="attachment"><xsl:value-of select="@tw:anchorText|@anchorText"/></SPAN>
  </xsl:template>

  <!-- any other kind of control: its label -->
  <xsl:template match="tw:*">
    <xsl:call-template name="label"/>
  </xsl:template>

</xsl:stylesheet>
