package com.ibm.bpm.diagram.jview.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tJViewNode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tJViewNode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}Name" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tJViewNode", propOrder = { "property" })
@XmlSeeAlso({ TLane.class, TAttachedEvent.class, TLabelNode.class, TActivity.class, TNote.class, TGroup.class, TStartEvent.class, TLaneHeader.class, TIntermediateEvent.class, TPool.class, TGateway.class,
		TEndEvent.class, TStayOnPage.class, TMilestone.class, TAttachedEventHalo.class })
public class TJViewNode {

	// Every node type keeps its drawing data, such as x, y, width, height and Layer, as entries in
	// this property list and not as typed fields.
	protected List<TProperty> property;

	// id is a required XML Name, so ids built from object ids, such as the lane id plus "_header",
	// must still be valid names.
	@XmlAttribute(required = true)
	protected String id;

	/**
	 * Gets the value of the property property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not
	 * a <CODE>set</CODE> method for the property property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProperty().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TProperty }
	 * 
	 */
	public List<TProperty> getProperty() {
		// Created on first use, so the result is never null; helpers that add properties rely on
		// that.
		if (property == null) {
			property = new ArrayList<TProperty>();
		}
		return this.property;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
