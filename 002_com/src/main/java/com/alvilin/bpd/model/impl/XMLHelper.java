/*
 * Converts diagram model values to and from JDOM elements for persistence. Writers either append a
 * named child element ("BpmnObjectId", "location", "size", "elem") or set the given element's own
 * text, and each reader undoes one writer: child readers look up the same child name and throw
 * BpmnException carrying pathToRoot when it is absent, while text readers parse the element's
 * text. Distributions, metric settings and office integration settings read and write themselves
 * through their own methods. Dates are kept as epoch milliseconds. The class holds no state.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.extension.impl.BPDContentEventTriggerImpl;
import com.alvilin.bpd.extension.impl.BPDDocumentTypeReferenceImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.BPMEventPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.analysis.Distribution;
import com.alvilin.data.analysis.DistributionImpl;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

public class XMLHelper {

  /**
   * Stores the id as the "id" attribute of a new "BpmnObjectId" child, which bpmnObjectIdFromXML
   * reads back.
   */
  public static void toXML(Element parent, BpmnObjectId objectId) {
    Element bpmnId = new Element("BpmnObjectId");
    bpmnId.setAttribute("id", objectId.getObjectId());
    parent.addContent(bpmnId);
  }

  /**
   * Only a direct "BpmnObjectId" child is found. The exception names the path of the searched
   * element, not the child. An absent "id" attribute is passed on as null.
   */
  public static BpmnObjectId bpmnObjectIdFromXML(Element element) throws BpmnException {
    Element idElement = element.getChild("BpmnObjectId");

    if (idElement == null) {
      throw new BpmnException("BPMN_OBJECT_ID_NOT_FOUND", pathToRoot(element));
    }
    return new BPDObjectIdImpl(idElement.getAttributeValue("id"));
  }

  /**
   * Writes x and y as decimal attribute text. For example, x=10 and y=20 give location x="10"
   * y="20", which bPDViewLocationFromXML parses back.
   */
  public static void toXML(Element parent, BPDViewLocation point) {
    Element pointElement = new Element("location");
    pointElement.setAttribute("x", Integer.toString(point.getX()));
    pointElement.setAttribute("y", Integer.toString(point.getY()));
    parent.addContent(pointElement);
  }

  public static void toXML(Element parent, BPDViewSize size) {
    Element sizeElement = new Element("size");
    sizeElement.setAttribute("w", Integer.toString(size.getWidth()));
    sizeElement.setAttribute("h", Integer.toString(size.getHeight()));
    parent.addContent(sizeElement);
  }

  /**
   * Each string becomes its own "elem" child in array order, so stringArrayFromXML rebuilds the
   * same order. An empty array adds nothing.
   */
  public static void toXML(Element parent, String[] elements) {
    for (int i = 0; i < elements.length; i++) {
      String element = elements[i];
      Element defaultAttrElement = new Element("elem");
      defaultAttrElement.setText(element);
      parent.addContent(defaultAttrElement);
    }
  }

  /**
   * This overload and the scalar overloads below write into the parent's own text, replacing its
   * content, so each value needs its own element.
   */
  public static void toXML(Element parent, String value) {
    parent.setText(value);
  }

  public static void toXML(Element parent, BigDecimal value) {
    parent.setText(value.toString());
  }

  public static void toXML(Element parent, ID id) {
    parent.setText(ID.toExternalString(id));
  }

  public static void toXML(Element parent, Reference id) {
    parent.setText(Reference.toExternalString(id));
  }

  public static void toXML(Element parent, Integer value) {
    parent.setText(value.toString());
  }

  public static void toXML(Element parent, Double value) {
    parent.setText(value.toString());
  }

  /**
   * A Date 1000 ms after the epoch is written as "1000". dateFromXML turns it back with
   * Long.parseLong.
   */
  public static void toXML(Element parent, Date dueDate) {
    parent.setText(Long.toString(dueDate.getTime()));
  }

  public static void toXML(Element parent, Distribution distribution) {
    distribution.toXML(parent);
  }

  public static void toXML(Element parent, MultipleMetricSettings settings) {
    settings.toXML(parent);
  }

  public static void toXML(Element parent, int value) {
    parent.setText(Integer.toString(value));
  }

  public static void toXML(Element parent, boolean value) {
    parent.setText(String.valueOf(value));
  }

  public static void toXML(Element parent, Boolean value) {
    parent.setText(String.valueOf(value));
  }

  public static String stringFromXML(Element element) {
    return element.getText();
  }

  /**
   * Malformed or empty text makes Integer.parseInt throw NumberFormatException. The same holds for
   * the other numeric readers below.
   */
  public static int intFromXML(Element element) {
    return Integer.parseInt(element.getText());
  }

  /**
   * Boolean.parseBoolean gives true only for "true", in any letter case. Any other text, including
   * empty text, gives false.
   */
  public static boolean booleanFromXML(Element element) {
    return Boolean.parseBoolean(element.getText());
  }

  /**
   * Boolean.valueOf(String) follows the same rule as booleanFromXML but boxes the result, so it
   * never returns null.
   */
  public static Boolean BooleanFromXML(Element element) {
    return Boolean.valueOf(element.getText());
  }

  /**
   * A missing "w" or "h" attribute reaches Integer.parseInt as null and throws
   * NumberFormatException rather than BpmnException.
   */
  public static BPDViewSize bPDViewSizeFromXML(BPDViewBeanProperties owner, Element element) throws BpmnException {
    Element sizeElement = element.getChild("size");

    if (sizeElement == null) {
      throw new BpmnException("SIZE_ELEMENT_NOT_FOUND", pathToRoot(element));
    }
    int width = Integer.parseInt(sizeElement.getAttributeValue("w"));
    int height = Integer.parseInt(sizeElement.getAttributeValue("h"));
    return new BPDSizeImpl(owner, width, height);
  }

  public static BPDViewLocation bPDViewLocationFromXML(BPDViewBeanProperties owner, Element element) throws BpmnException {
    Element pointElement = element.getChild("location");
    if (pointElement == null) {
      throw new BpmnException("POINT_ELEMENT_NOT_FOUND", pathToRoot(element));
    }
    int x = Integer.parseInt(pointElement.getAttributeValue("x"));
    int y = Integer.parseInt(pointElement.getAttributeValue("y"));
    return new BPDLocationImpl(owner, x, y);
  }

  public static Date dateFromXML(Element element) {
    long dateValue = Long.parseLong(element.getText());
    return new Date(dateValue);
  }

  public static BigDecimal bigDecimalFromXML(Element element) {
    return new BigDecimal(element.getText());
  }

  /**
   * The external id text first goes through IDUpgradeHelper.translate for the given type. Only
   * then is it parsed and cast to that type.
   */
  public static <T extends POType<T>> ID<T> idFromXML(T t, Element element) {
    String externalId = stringFromXML(element);
    externalId = ExportImportUtil.IDUpgradeHelper.translate(t, externalId);
    return t.cast(ID.<T>fromExternalString(externalId));
  }

  /**
   * Unlike idFromXML, the whole conversion, including any translation, is left to
   * IDUpgradeHelper.getReference.
   */
  public static <T extends POType<T>> Reference<T> referenceFromXML(T t, Element element) {
    String externalId = stringFromXML(element);
   
    return ExportImportUtil.IDUpgradeHelper.getReference(t,externalId);
    
  }

  public static Integer integerFromXML(Element element) {
    return new Integer(element.getText());
  }

  public static Double doubleFromXML(Element element) {
    return new Double(element.getText());
  }

  /**
   * Only direct children named "elem" are read, in document order. Any other children are ignored.
   */
  public static String[] stringArrayFromXML(Element element) {
    List children = element.getChildren("elem");
    String[] results = new String[children.size()];
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      results[i] = child.getText();
    }
    return results;
  }

  public static MultipleMetricSettings multipleMetricSettingsFromXML(Element element) {
    return MultipleMetricSettings.fromXML(element);
  }

  public static Distribution distributionFromXML(Element element) {
    return DistributionImpl.fromXML(element);
  }

  /**
   * Walks up the parents and prepends each name. For example, "size" under "lane" under "bpd"
   * gives "bpd/lane/size". No sibling index is added, so siblings with the same name give the same
   * path.
   */
  public static String pathToRoot(Element child) {
    Element element = child;
    String path = element.getName();
    while (element.getParentElement() != null) {
      path = element.getParentElement().getName() + "/" + path;
      element = element.getParentElement();
    }
    return path;
  }

  /**
   * The data of a BPM event read from the root element of its additional data: a content event
   * trigger or a document type reference, by the element's name, with the id of its "id" attribute.
   */
  public static BPDBeanPropertiesImpl bpmEventDataFromXML(Element element, BPMEventPO po, BpmnBusinessProcessDiagram bpd)
      throws BpmnException {
    String id = element.getAttributeValue("id");
    // Without an "id" attribute, the object gets a fresh id from the factory's getNextId.
    BPDObjectIdImpl objectId = id != null ? new BPDObjectIdImpl(id) : BPDBusinessProcessDiagramFactory.getInstance().getNextId();
    BPDBeanPropertiesImpl data;
    if ("contentEventTrigger".equals(element.getName())) {
      data = new BPDContentEventTriggerImpl(objectId, po, bpd);
    } else if ("documentTypeRef".equals(element.getName())) {
      data = new BPDDocumentTypeReferenceImpl(objectId, po);
    } else {
      throw new BpmnException("BPM_EVENT_DATA_UNKNOWN", pathToRoot(element));
    }
    // The visitor fills the new object's properties from the same element, after the element name
    // has picked the type.
    data.accept(element, new XMLToBPDVisitor(element));
    return data;
  }

  public static void toXML(Element element, BPDOfficeIntegrationImpl obj) {
    obj.propertiesToXML(element);
  }

  /**
   * Mirror of toXML(Element, BPDOfficeIntegrationImpl): a new empty object reads its own
   * properties from the element.
   */
  public static BPDOfficeIntegrationImpl bPDOfficeIntegrationImplFromXML(Element element) throws BpmnException {
    BPDOfficeIntegrationImpl obj = new BPDOfficeIntegrationImpl();
    obj.propertiesFromXML(element);
    return obj;
    }
}
