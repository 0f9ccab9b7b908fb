package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tAttachedEventHalo complex type: the highlight drawn behind an attached event that holds tokens.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAttachedEventHalo">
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
@XmlType(name = "tAttachedEventHalo")
public class TAttachedEventHalo extends TJViewNode {
}
