/*
 * Carries a fault parameter for a SOAP connector by adding four fields to ConnectorParameter: a
 * versioning context, a class reference, a process parameter ID and the fault's element QName.
 * valueOf rebuilds an instance by letting fromXML read the base data and then reading each extra
 * field from a same-named child element. toXML does the reverse, marks the element with
 * isFault="true" and writes only the fields that are non-null. The class reference, context and ID
 * are written as strings by the toExternalString helpers and read back with the matching
 * fromExternalString.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.eai.core.ConnectorParameter;

import javax.xml.namespace.QName;

import org.jdom.Element;

public class SOAPConnectorFaultParameter extends ConnectorParameter {
   public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2013.";
  
	private static final long serialVersionUID = -2519810923553490037L;

  /**
   * This class is like the ConnectorParameter but has more info required for faults.
   * Living in the PO layer because it has POType specific data.
   */

  private VersioningContext versioningContext;
  /**
   * Points to the class that describes the fault's data; it is stored as a reference, not as a
   * loaded class.
   */
  private Reference<POType.TWClass> classRef;
  private ID<POType.ProcessParameter> parameterId;
  // name of the fault as define in the WSDL
  private QName elementName;


  public VersioningContext getVersioningContext() {
    return versioningContext;
  }

  public void setVersioningContext(VersioningContext versioningContext) {
    this.versioningContext = versioningContext;
  }

  public Reference<POType.TWClass> getClassRef() {
    return classRef;
  }

  public void setClassRef(Reference<POType.TWClass> classRef) {
    this.classRef = classRef;
  }

  public ID<POType.ProcessParameter> getParameterId() {
    return parameterId;
  }

  public void setParameterId(ID<POType.ProcessParameter> parameterId) {
    this.parameterId = parameterId;
  }

  public QName getElementName() {
    return elementName;
  }

  public void setElementName(QName elementName) {
    this.elementName = elementName;
  }

  /**
   * fromXML fills the inherited fields before the four extra fields are read. A child that is
   * missing or has empty text leaves its field null, which is also what toXML produces for a null
   * field.
   */
  public static SOAPConnectorFaultParameter valueOf(Element element) {
    SOAPConnectorFaultParameter result = new SOAPConnectorFaultParameter();
    result.fromXML(element);

    // Each check asks for the child again instead of holding it in a local variable; the child
    // must exist and have non-empty text before it is parsed.
    if (element.getChild("classRef") != null && element.getChild("classRef").getText() != null
                    && element.getChild("classRef").getText().length() != 0) {
      result.setClassRef(Reference.fromExternalString(element.getChild("classRef").getText()));
    }

    if (element.getChild("versioningContext") != null && element.getChild("versioningContext").getText() != null
                    && element.getChild("versioningContext").getText().length() != 0) {
      result.setVersioningContext(VersioningContext.fromExternalString(element.getChild("versioningContext")
                      .getText()));
    }

    if (element.getChild("parameterId") != null && element.getChild("parameterId").getText() != null
                    && element.getChild("parameterId").getText().length() != 0) {
      result.setParameterId(ID.fromExternalString(element.getChild("parameterId").getText()));
    }

    if (element.getChild("elementName") != null && element.getChild("elementName").getText() != null
                    && element.getChild("elementName").getText().length() != 0) {
      // QName.valueOf accepts the "{namespace}local" form that QName.toString writes in toXML.
      result.setElementName(QName.valueOf(element.getChild("elementName").getText()));
    }

    return result;
  }

  @Override
  public Element toXML() {
    Element result = super.toXML();
    // This attribute is the only mark that tells a fault parameter's XML apart from a plain
    // ConnectorParameter's. It is set on every call, whatever the fields hold.
    result.setAttribute("isFault", "true"); //$NON-NLS-1$

    if (classRef != null) {
      Element classRefElement = new Element("classRef"); //$NON-NLS-1$
      classRefElement.setText(Reference.toExternalString(classRef));
      result.addContent(classRefElement);
    }

    if (versioningContext != null) {
      Element versioningContextElement = new Element("versioningContext"); //$NON-NLS-1$
      versioningContextElement.setText(VersioningContext.toExternalString(versioningContext));
      result.addContent(versioningContextElement);
    }

    if (parameterId != null) {
      Element parameterIdElement = new Element("parameterId"); //$NON-NLS-1$
      parameterIdElement.setText(ID.toExternalString(parameterId));
      result.addContent(parameterIdElement);
    }

    if (elementName != null) {
      Element elementNameElement = new Element("elementName"); //$NON-NLS-1$
      elementNameElement.setText(elementName.toString());
      result.addContent(elementNameElement);
    }

    return result;
  }
}
