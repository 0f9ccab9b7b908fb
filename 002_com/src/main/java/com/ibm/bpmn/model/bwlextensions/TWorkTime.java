package com.ibm.bpmn.model.bwlextensions;

/**
 * A representation of the model object '<em><b>TWork Time</b></em>'.
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getUnit <em>Unit</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getValue <em>Value</em>}</li>
 * </ul>
 * </p>
 */
public interface TWorkTime extends TPropertyValue {
	/**
	 * Returns the value of the '<em><b>Unit</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.bpmn.model.bwlextensions.TTimeUnit}.
	 * @return the value of the '<em>Unit</em>' attribute.
	 * @see com.ibm.bpmn.model.bwlextensions.TTimeUnit
	 * @see #isSetUnit()
	 * @see #unsetUnit()
	 * @see #setUnit(TTimeUnit)
	 */
	TTimeUnit getUnit();

	/**
	 * Sets the value of the '{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getUnit <em>Unit</em>}' attribute.
	 * @param value the new value of the '<em>Unit</em>' attribute.
	 * @see com.ibm.bpmn.model.bwlextensions.TTimeUnit
	 * @see #isSetUnit()
	 * @see #unsetUnit()
	 * @see #getUnit()
	 */
	void setUnit(TTimeUnit value);

	/**
	 * Unsets the value of the '{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getUnit <em>Unit</em>}' attribute.
	 * @see #isSetUnit()
	 * @see #getUnit()
	 * @see #setUnit(TTimeUnit)
	 */
	void unsetUnit();

	/**
	 * Returns whether the value of the '{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getUnit <em>Unit</em>}' attribute is set.
	 * @return whether the value of the '<em>Unit</em>' attribute is set.
	 * @see #unsetUnit()
	 * @see #getUnit()
	 * @see #setUnit(TTimeUnit)
	 */
	boolean isSetUnit();

	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute.
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ibm.bpmn.model.bwlextensions.TWorkTime#getValue <em>Value</em>}' attribute.
	 * @param value the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 */
	void setValue(String value);

} // TWorkTime
