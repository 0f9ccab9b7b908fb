/*
 * Adds four settings to ConnectorConfiguration: a qualified external service ID kept as a QName,
 * an operation name, a legacy service ID and a list of ExtendedProperty objects. The scalar
 * setters report each change through firePropertyChange, while list changes report per-element
 * added and removed events. getPropertyNames and getPropertyValue expose the four settings under
 * the PROP_ names. loadFromElement and toXML use those same names for the child elements they read
 * and write. toXML leaves out null or empty strings, and loadFromElement leaves a field untouched
 * when its child element is absent.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ExtendedProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Element;

public class SKELConnectorConfiguration extends ConnectorConfiguration {

	public final static String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";

	private static final String CLASS_NAME = SKELConnectorConfiguration.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

	static {
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}

	public static final String PROP_QUALIFIED_EXTERNAL_SERVICE_ID = "qualifiedExternalServiceId"; //$NON-NLS-1$
	public static final String PROP_OPERATION_NAME = "operationName"; //$NON-NLS-1$
	public static final String PROP_LEGACY_SERVICE_ID = "legacyServiceId"; //$NON-NLS-1$
	public static final String PROP_EXTENDED_PROPERTIES = "extendedProperties"; //$NON-NLS-1$

	private static final long serialVersionUID = -2876911257445235439L;

	private QName qualifiedExternalServiceId;
	private String operationName;
	private String legacyServiceId;
	private List<ExtendedProperty> extendedProperties;

	public QName getQualifiedExternalServiceId() {
		return qualifiedExternalServiceId;
	}

	public void setQualifiedExternalServiceId(String qualifiedExternalServiceId) {
		// The old value is passed as the QName's string form, but the new value fired is the raw
		// argument rather than the parsed QName; "{urn:a}Svc" is stored as namespace "urn:a" with
		// local part "Svc". QName.valueOf rejects a null argument with IllegalArgumentException.
		String old = this.qualifiedExternalServiceId != null ? this.qualifiedExternalServiceId.toString() : null;
		this.qualifiedExternalServiceId = QName.valueOf(qualifiedExternalServiceId);
		firePropertyChange(PROP_QUALIFIED_EXTERNAL_SERVICE_ID, old, qualifiedExternalServiceId);
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		String old = this.operationName;
		this.operationName = operationName;
		firePropertyChange(PROP_OPERATION_NAME, old, operationName);
	}

	public String getLegacyServiceId() {
		return legacyServiceId;
	}

	public void setLegacyServiceId(String legacyServiceId) {
		String old = this.legacyServiceId;
		this.legacyServiceId = legacyServiceId;
		firePropertyChange(PROP_LEGACY_SERVICE_ID, old, legacyServiceId);
	}

	public List<ExtendedProperty> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<ExtendedProperty> extendedProperties) {
		setExtendedProperties(extendedProperties, true);
	}

	/**
	 * Existing entries are removed first, so listeners see every old element removed before any
	 * new one is added. The caller's list object itself becomes the field, so later
	 * addExtendedProperty calls change that same list.
	 */
	public void setExtendedProperties(List<ExtendedProperty> extendedProperties, boolean fireEvent) {
		removeAllExtendedProperties(fireEvent);
		this.extendedProperties = extendedProperties;
		if (extendedProperties != null) {
			for (Iterator<ExtendedProperty> paramIter = extendedProperties.iterator(); paramIter.hasNext();) {
				ExtendedProperty extendedProperty = paramIter.next();
				if (fireEvent)
					fireObjectAdded(extendedProperty);
			}
		}
	}

	/**
	 * The list is created lazily on the first add, because removeAllExtendedProperties and
	 * loadFromElement can leave it null.
	 */
	public void addExtendedProperty(ExtendedProperty extendedProperty) {
		if (extendedProperties == null)
			extendedProperties = new ArrayList<ExtendedProperty>();
		extendedProperties.add(extendedProperty);
		fireObjectAdded(extendedProperty);
	}

	/**
	 * Returns false when there is no list or the element is not in it; a removed event fires only
	 * after an actual removal.
	 */
	public boolean removeExtendedProperty(ExtendedProperty extendedProperty) {
		if (extendedProperties != null && extendedProperties.remove(extendedProperty)) {
			fireObjectRemoved(extendedProperty);
			return true;
		}
		return false;
	}

	public void removeAllExtendedProperties() {
		removeAllExtendedProperties(true);
	}

	/**
	 * Each element gets its own removed event, and then the field is set to null rather than
	 * cleared, so getExtendedProperties returns null afterwards.
	 */
	public void removeAllExtendedProperties(boolean fireEvent) {
		if (extendedProperties != null) {
			for (Iterator<ExtendedProperty> paramIter = extendedProperties.iterator(); paramIter.hasNext();) {
				ExtendedProperty extendedProperty = paramIter.next();
				if (fireEvent)
					fireObjectRemoved(extendedProperty);
			}
			extendedProperties = null;
		}
	}

	/**
	 * Appends to whatever collection the superclass returns, so that collection must accept
	 * additions.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> propertyNames = super.getPropertyNames();
		propertyNames.add(PROP_QUALIFIED_EXTERNAL_SERVICE_ID);
		propertyNames.add(PROP_OPERATION_NAME);
		propertyNames.add(PROP_LEGACY_SERVICE_ID);
		propertyNames.add(PROP_EXTENDED_PROPERTIES);
		return propertyNames;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROP_QUALIFIED_EXTERNAL_SERVICE_ID.equals(propertyName))
			return getQualifiedExternalServiceId();
		if (PROP_OPERATION_NAME.equals(propertyName))
			return getOperationName();
		if (PROP_LEGACY_SERVICE_ID.equals(propertyName))
			return getLegacyServiceId();
		if (PROP_EXTENDED_PROPERTIES.equals(propertyName))
			return getExtendedProperties();
		// Any name not handled here, including null, is passed on to the superclass.
		return super.getPropertyValue(propertyName);
	}

	protected void loadFromElement(Element element) {
		if (null == element) {
			logger.log(Level.WARNING, "SKELConnectorConfiguration trying to load definition from null element");
		}

		// Base settings load first; each own child element below overrides a field only when
		// present.
		super.loadFromElement(element);

		Element qualifiedExternalServiceIdElement = element.getChild(PROP_QUALIFIED_EXTERNAL_SERVICE_ID);
		if (qualifiedExternalServiceIdElement != null)
			qualifiedExternalServiceId = QName.valueOf(qualifiedExternalServiceIdElement.getText());

		Element operationNameElement = element.getChild(PROP_OPERATION_NAME);
		if (operationNameElement != null)
			operationName = operationNameElement.getText();
		Element legacyServiceIdElement = element.getChild(PROP_LEGACY_SERVICE_ID);
		if (legacyServiceIdElement != null)
			legacyServiceId = legacyServiceIdElement.getText();

		// A present extendedProperties element replaces the whole list with a fresh one, built in
		// child order. An empty element gives an empty list rather than null.
		Element extendedPropertiesElement = element.getChild(PROP_EXTENDED_PROPERTIES);
		if (extendedPropertiesElement != null) {
			extendedProperties = new ArrayList<ExtendedProperty>();
			Iterator iterator = extendedPropertiesElement.getChildren().iterator();
			while (iterator.hasNext()) {
				Element currentElement = (Element) iterator.next();
				extendedProperties.add(deserializeExtendedProperty(currentElement));
			}
		}
	}

	protected Element serializeExtendedProperty(ExtendedProperty extendedProperty) {
		return extendedProperty.toXML();
	}

	protected ExtendedProperty deserializeExtendedProperty(Element element) {
		return ExtendedProperty.valueOf(element);
	}

	public Element toXML() {
		try {
			Element result = super.toXML();
			// Strings that are null or empty are skipped, so they come back unchanged from a later
			// loadFromElement rather than as empty text.
			if (qualifiedExternalServiceId != null)
				result.addContent(newElement(PROP_QUALIFIED_EXTERNAL_SERVICE_ID, qualifiedExternalServiceId.toString()));
			if (operationName != null && !"".equals(operationName))
				result.addContent(newElement(PROP_OPERATION_NAME, operationName));
			if (legacyServiceId != null && !"".equals(legacyServiceId))
				result.addContent(newElement(PROP_LEGACY_SERVICE_ID, legacyServiceId));
			// The wrapper element is written whenever the list is non-null, even when it is empty,
			// so an empty list survives a round trip as empty rather than null.
			if (extendedProperties != null) {
				Element extendedPropertiesElement = new Element(PROP_EXTENDED_PROPERTIES);
				result.addContent(extendedPropertiesElement);
				Iterator<ExtendedProperty> iterator = extendedProperties.iterator();
				while (iterator.hasNext()) {
					ExtendedProperty current = iterator.next();
					extendedPropertiesElement.addContent(serializeExtendedProperty(current));
				}
			}
			return result;
		} catch (AlraNoException exc) {
			return null;
		}
	}

	protected Element newElement(String name, String value) {
		Element element = new Element(name);
		element.setText(value);
		return element;
	}
}
