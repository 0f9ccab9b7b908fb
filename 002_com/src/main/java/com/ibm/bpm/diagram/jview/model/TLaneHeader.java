package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tLaneHeader complex type: the header strip drawn at the left of a lane.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tLaneHeader">
 *   &lt;complexContent>
 *     &lt;extension base="{http://bpm.ibm.com/diagram/jview/model}tJViewNode">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLaneHeader")
public class TLaneHeader extends TJViewNode {
}
