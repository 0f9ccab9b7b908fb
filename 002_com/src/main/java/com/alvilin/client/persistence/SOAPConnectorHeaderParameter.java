/*
 * Describes a connector parameter flagged as a SOAP header, with script, mustUnderstand, actor and
 * input/output header label and value properties. Each setter keeps the old value and fires a
 * property change under a PROP_ name. getPropertyValue and setPropertyValue map those names onto
 * the accessors and pass every other name to the superclass. toXML adds an isHeader attribute and
 * one child element per property after the superclass output. valueOf and fromXML read those
 * children back through the setters, so change events fire while loading.
 */
package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

public class SOAPConnectorHeaderParameter extends ConnectorParameter {

	/**
	 * valueOf uses this constructor before fromXML fills the fields; until then the String fields
	 * are null and scriptUsed is false.
	 */
	public SOAPConnectorHeaderParameter() {
	}

	public SOAPConnectorHeaderParameter(String description) {
		// Only the description is passed on; the superclass receives null for its other three
		// arguments.
		super(null, null, description, null);
	}

	public String getInputHeaderValue() {
		return inputHeaderValue;
	}

	public void setInputHeaderValue(String inputHeaderValue) {
		String old = this.inputHeaderValue;
		this.inputHeaderValue = inputHeaderValue;
		firePropertyChange(PROP_INPUT_HEADER_VALUE, (Object) old, (Object) this.inputHeaderValue);
	}

	public String getInputHeaderLabel() {
		return inputHeaderLabel;
	}

	public void setInputHeaderLabel(String inputHeaderLabel) {
		String old = this.inputHeaderLabel;
		this.inputHeaderLabel = inputHeaderLabel;
		firePropertyChange(PROP_INPUT_HEADER_LABEL, (Object) old, (Object) this.inputHeaderLabel);
	}

	public String getOutputHeaderLabel() {
		return outputHeaderLabel;
	}

	public void setOutputHeaderLabel(String outputHeaderLabel) {
		String old = this.outputHeaderLabel;
		this.outputHeaderLabel = outputHeaderLabel;
		firePropertyChange(PROP_OUTPUT_HEADER_LABEL, (Object) old, (Object) this.outputHeaderLabel);
	}

	public String getOutputHeaderValue() {
		return outputHeaderValue;
	}

	public void setOutputHeaderValue(String outputHeaderValue) {
		String old = this.outputHeaderValue;
		this.outputHeaderValue = outputHeaderValue;
		firePropertyChange(PROP_OUTPUT_HEADER_VALUE, (Object) old, (Object) this.outputHeaderValue);
	}

	/**
	 * These names serve as property-change names and as keys for get/setPropertyValue. toXML also
	 * uses the last four as element names, but it uses literals for the other four, and fromXML
	 * uses literals for all eight. Renaming a constant therefore has to be matched in those
	 * literals.
	 */
	public static final String PROP_SCRIPT_USED = "scriptUsed";
	public static final String PROP_SCRIPT = "script";
	public static final String PROP_MUST_UNDERSTAND = "mustUnderstand";
	public static final String PROP_ACTOR = "actor";
	public static final String PROP_INPUT_HEADER_VALUE = "inputHeaderValue";
	public static final String PROP_INPUT_HEADER_LABEL = "inputHeaderLabel";
	public static final String PROP_OUTPUT_HEADER_LABEL = "outputHeaderLabel";
	public static final String PROP_OUTPUT_HEADER_VALUE = "outputHeaderValue";

	private String inputHeaderValue;

	private String inputHeaderLabel;

	private String outputHeaderLabel;

	private String outputHeaderValue;

	/**
	 * A primitive, so it is never null and defaults to false.
	 */
	private boolean scriptUsed;

	private String script;

	private String mustUnderstand;

	private String actor;

	public boolean isScriptUsed() {
		return scriptUsed;
	}

	public void setScriptUsed(boolean scriptUsed) {
		boolean oldValue = this.scriptUsed;
		this.scriptUsed = scriptUsed;
		firePropertyChange(PROP_SCRIPT_USED, oldValue, this.scriptUsed);
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		String oldValue = this.script;

		this.script = script;
		firePropertyChange(PROP_SCRIPT, oldValue, this.script);
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		String oldValue = this.actor;

		this.actor = actor;
		firePropertyChange(PROP_ACTOR, oldValue, this.actor);
	}

	public String getMustUnderstand() {
		return mustUnderstand;
	}

	public void setMustUnderstand(String mustUnderstand) {
		String oldValue = this.mustUnderstand;
		this.mustUnderstand = mustUnderstand;
		firePropertyChange(PROP_MUST_UNDERSTAND, oldValue, this.mustUnderstand);
	}

	public Collection<String> getPropertyNames() {
		// A new list is filled with the superclass names first, which leaves the superclass
		// collection unchanged; this class's eight names follow in a fixed order.
		ArrayList<String> propertyNames = new ArrayList<String>();
		propertyNames.addAll(super.getPropertyNames());

		propertyNames.add(PROP_SCRIPT_USED);
		propertyNames.add(PROP_SCRIPT);
		propertyNames.add(PROP_MUST_UNDERSTAND);
		propertyNames.add(PROP_ACTOR);
		propertyNames.add(PROP_INPUT_HEADER_LABEL);
		propertyNames.add(PROP_INPUT_HEADER_VALUE);
		propertyNames.add(PROP_OUTPUT_HEADER_LABEL);
		propertyNames.add(PROP_OUTPUT_HEADER_VALUE);
		return propertyNames;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROP_SCRIPT_USED.equals(propertyName)) {
			// scriptUsed comes back as a boxed Boolean; the other seven properties come back as
			// Strings.
			return isScriptUsed();
		} else if (PROP_SCRIPT.equals(propertyName)) {
			return getScript();
		} else if (PROP_MUST_UNDERSTAND.equals(propertyName)) {
			return getMustUnderstand();
		} else if (PROP_ACTOR.equals(propertyName)) {
			return getActor();
		} else if (PROP_INPUT_HEADER_LABEL.equals(propertyName)) {
			return getInputHeaderLabel();
		} else if (PROP_INPUT_HEADER_VALUE.equals(propertyName)) {
			return getInputHeaderValue();
		} else if (PROP_OUTPUT_HEADER_LABEL.equals(propertyName)) {
			return getOutputHeaderLabel();
		} else if (PROP_OUTPUT_HEADER_VALUE.equals(propertyName)) {
			return getOutputHeaderValue();
		} else {
			return super.getPropertyValue(propertyName);
		}
	}

	/**
	 * All eight properties of this class can be set by name here. Other properties go to the
	 * superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		// Returns true once this class handles the name. The value is cast to String, or to
		// Boolean for scriptUsed, so a value of another type throws ClassCastException.
		if (PROP_INPUT_HEADER_VALUE.equals(propertyName)) {
			setInputHeaderValue((String) propertyValue);
			return true;
		} else if (PROP_OUTPUT_HEADER_VALUE.equals(propertyName)) {
			setOutputHeaderValue((String) propertyValue);
			return true;
		} else if (PROP_SCRIPT.equals(propertyName)) {
			setScript((String) propertyValue);
			return true;
		} else if (PROP_ACTOR.equals(propertyName)) {
			setActor((String) propertyValue);
			return true;
		} else if (PROP_MUST_UNDERSTAND.equals(propertyName)) {
			setMustUnderstand((String) propertyValue);
			return true;
		} else if (PROP_INPUT_HEADER_LABEL.equals(propertyName)) {
			setInputHeaderLabel((String) propertyValue);
			return true;
		} else if (PROP_OUTPUT_HEADER_LABEL.equals(propertyName)) {
			setOutputHeaderLabel((String) propertyValue);
			return true;
		} else if (PROP_SCRIPT_USED.equals(propertyName)) {
			setScriptUsed(((Boolean) propertyValue).booleanValue());
			return true;
		}
		// Any name not listed above goes to the superclass, and its result is returned unchanged.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public static SOAPConnectorHeaderParameter valueOf(Element element) {
		// Builds an empty parameter and lets fromXML fill it, which fires a change event for each
		// property as it is set.
		SOAPConnectorHeaderParameter result = new SOAPConnectorHeaderParameter();
		result.fromXML(element);
		return result;
	}

	protected void fromXML(Element element) {
		// The superclass reads its own data before the header properties are read.
		super.fromXML(element);
		Boolean scriptUsedValue = getBooleanElementValue(element, "scriptUsed");
		// A missing scriptUsed child gives false. A present child goes through Boolean.valueOf, so
		// any text other than "true" also gives false.
		setScriptUsed((scriptUsedValue != null) ? scriptUsedValue.booleanValue() : false);
		// A missing child sets its property to null through the setter, overwriting whatever value
		// was there before.
		setScript(getStringElementValue(element, "script"));
		setMustUnderstand(getStringElementValue(element, "mustUnderstand"));
		setActor(getStringElementValue(element, "actor"));
		setInputHeaderLabel(getStringElementValue(element, "inputHeaderLabel"));
		setInputHeaderValue(getStringElementValue(element, "inputHeaderValue"));
		setOutputHeaderLabel(getStringElementValue(element, "outputHeaderLabel"));
		setOutputHeaderValue(getStringElementValue(element, "outputHeaderValue"));
	}

	public Element toXML() {
		Element result = super.toXML();
		// The isHeader attribute is set to "true" on the element the superclass built, marking the
		// output as a header parameter.
		result.setAttribute("isHeader", "true");
		// Children are written in this order: scriptUsed, script, mustUnderstand, actor, then
		// input label, input value, output label and output value. fromXML looks them up by name,
		// so the order doesn't matter when reading.
		Element scriptUsedElement = new Element("scriptUsed");
		scriptUsedElement.setText(Boolean.toString(isScriptUsed()));
		result.addContent(scriptUsedElement);
		Element scriptElement = new Element("script");
		scriptElement.setText(getScript());
		result.addContent(scriptElement);
		Element mustUnderstandElement = new Element("mustUnderstand");
		mustUnderstandElement.setText(getMustUnderstand());
		result.addContent(mustUnderstandElement);
		Element actorElement = new Element("actor");
		actorElement.setText(getActor());
		result.addContent(actorElement);
		Element inputHeaderLabelElement = new Element(PROP_INPUT_HEADER_LABEL);
		inputHeaderLabelElement.setText(getInputHeaderLabel());
		result.addContent(inputHeaderLabelElement);
		Element inputHeaderValueElement = new Element(PROP_INPUT_HEADER_VALUE);
		inputHeaderValueElement.setText(getInputHeaderValue());
		result.addContent(inputHeaderValueElement);
		Element outputHeaderLabelElement = new Element(PROP_OUTPUT_HEADER_LABEL);
		outputHeaderLabelElement.setText(getOutputHeaderLabel());
		result.addContent(outputHeaderLabelElement);
		Element outputHeaderValueElement = new Element(PROP_OUTPUT_HEADER_VALUE);
		outputHeaderValueElement.setText(getOutputHeaderValue());
		result.addContent(outputHeaderValueElement);
		return result;
	}

	/**
	 *  Returns the String value of the specified child. If no such child exists, null is returned.
	 * @param element
	 * @param childElementName
	 * @return String
	 */
	private static String getStringElementValue(Element element, String childElementName) {
		// JDOM's getChild returns only the first child with this name, so any later duplicates are
		// ignored.
		Element child = element.getChild(childElementName);
		if (child == null)
			return null;
		// An empty child gives the empty string, so null means only that the child is absent.
		return child.getText();
	}

	/**
	 *  Returns the Boolean value of the specified child. If no such child exists, null is returned.
	 * @param element
	 * @param childElementName
	 * @return Boolean
	 */
	private static Boolean getBooleanElementValue(Element element, String childElementName) {
		Element child = element.getChild(childElementName);
		if (child == null)
			return null;
		// Boolean.valueOf turns "true" in any letter case into true and every other text into
		// false.
		return Boolean.valueOf(child.getText());
	}

	public String toString() {
		// Starts with the superclass text, then appends each property as "name = value", each
		// followed by ", ".
		StringBuffer sb = new StringBuffer(200);
		sb.append(super.toString());
		sb.append(", ");
		sb.append("scriptUsed = ").append(isScriptUsed()).append(", ");
		sb.append("script = ").append(getScript()).append(", ");
		sb.append("mustUnderstand = ").append(getMustUnderstand()).append(", ");
		sb.append("actor = ").append(getActor()).append(", ");
		sb.append("inputHeaderLabel = ").append(getInputHeaderLabel()).append(", ");
		sb.append("inputHeaderValue = ").append(getInputHeaderValue()).append(", ");
		sb.append("outputHeaderLabel = ").append(getOutputHeaderLabel()).append(", ");
		sb.append("outputHeaderValue = ").append(getOutputHeaderValue()).append(", ");
		return sb.toString();
	}
}
