/*
 * Filter describing a historical process application by project id and versioning context, kept
 * under a HistoricalScenario parent and converted to and from a JDOM element. Both fromXML and
 * fromXmlElement fill an object through fromXMLInternal, which skips the constructor's check on
 * the context type.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

/**
 * A HistoricalProcessAppFilter is a capture of a historical process application within a particular project.  This is not null-safe!
 */
public class HistoricalProcessAppFilter extends OptimizerProcessAppFilter implements Cloneable, XmlSerializable {

   private static final long serialVersionUID = -5202248041522879786L;
   /**
    * Not written to or read from XML, so a caller must set it again after parsing.
    */
   private HistoricalScenario parent;

   public HistoricalProcessAppFilter(ID<POType.Project> projectId, VersioningContext context) {
      // Only a null, Snapshot or BranchTip context passes; any other type throws before the
      // project id is set.
      if (context != null && context.getType() != VersioningContext.Type.Snapshot &&
          context.getType() != VersioningContext.Type.BranchTip) {
         throw new IllegalArgumentException("context must be null or snapshot");
      }
      setProjectId(projectId);
      setVersioningContext(context);
   }

   public HistoricalProcessAppFilter() {
   }

   public HistoricalScenario getParent() {
      return parent;
   }

   public void setParent(HistoricalScenario parent) {
      this.parent = parent;
   }

   public static HistoricalProcessAppFilter fromXML(Element element) {
      HistoricalProcessAppFilter rc = new HistoricalProcessAppFilter();
      rc.fromXMLInternal(element);

      return rc;
   }


   @Override
   public HistoricalProcessAppFilter clone() throws CloneNotSupportedException {
      return (HistoricalProcessAppFilter) super.clone();
   }

   public Element toXmlElement() {
      // The element name is fixed here, while the inherited toXML fills in the content.
      Element rc = new Element("historicalProcessFilter");
      toXML(rc);

      return rc;
   }

   public void fromXmlElement(Element element) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
      fromXMLInternal(element);
   }

   public void fromXMLInternal(Element element) {
      setProjectId(ExportImportUtil.getID(POType.Project, element, "projectId"));
      String vc = ExportImportUtil.getString(element, "versioningContext");
      // When versioningContext is absent, the current context is left as it is, so reparsing into
      // an existing object can keep an older value.
      if (vc != null) {
         setVersioningContext(VersioningContext.fromExternalString(vc));
      }
   }
}
