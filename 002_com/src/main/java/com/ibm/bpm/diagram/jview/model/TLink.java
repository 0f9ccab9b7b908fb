package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tLink complex type: a link between two nodes, named by their ids.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tLink">
 *   &lt;complexContent>
 *     &lt;extension base="{http://bpm.ibm.com/diagram/jview/model}tJViewNode">
 *       &lt;attribute name="from" use="required" type="{http://www.w3.org/2001/XMLSchema}Name" />
 *       &lt;attribute name="to" use="required" type="{http://www.w3.org/2001/XMLSchema}Name" />
 *       &lt;attribute name="islink" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLink")
public class TLink extends TJViewNode {
	/**
	 * from and to hold the linked nodes' ids and are required by the schema, so set both before
	 * writing. There are no getters: JAXB reads the fields directly.
	 */
	@XmlAttribute(required = true)
	protected String from;
	@XmlAttribute(required = true)
	protected String to;
	/**
	 * A Boolean rather than boolean, so it can stay unset. A null value writes no attribute.
	 */
	@XmlAttribute
	protected Boolean islink;

	public void setFrom(String value) {
		this.from = value;
	}

	public void setTo(String value) {
		this.to = value;
	}

	public void setIslink(Boolean value) {
		this.islink = value;
	}
}
