package com.ibm.bpm.diagram.jview.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tDiagram complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tDiagram">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}milestone" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}Pool" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}Lane" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}LaneHeader" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}group" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}startEvent" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}endEvent" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}intermediateEvent" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}activity" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}attachedEvent" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}attachedEventHalo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}gateway" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}stayOnPage" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}note" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}labelNode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://bpm.ibm.com/diagram/jview/model}link" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="diagramWidth" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="diagramHeight" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDiagram", propOrder = { "milestone", "pool", "lane", "laneHeader", "group", "startEvent", "endEvent", "intermediateEvent",
		"activity", "attachedEvent", "attachedEventHalo", "gateway", "stayOnPage", "note", "labelNode", "link" })
public class TDiagram {

	// Each list below starts out null and is created on first access by its getter, so code should
	// read it through the getter and not the field.
	protected List<TMilestone> milestone;

	// The Pool, Lane and LaneHeader lists are named with a capital letter in XML, which differs
	// from the field names.
	@XmlElement(name = "Pool")
	protected List<TPool> pool;

	@XmlElement(name = "Lane")
	protected List<TLane> lane;

	@XmlElement(name = "LaneHeader")
	protected List<TLaneHeader> laneHeader;

	protected List<TGroup> group;

	protected List<TStartEvent> startEvent;

	protected List<TEndEvent> endEvent;

	protected List<TIntermediateEvent> intermediateEvent;

	protected List<TActivity> activity;

	protected List<TAttachedEvent> attachedEvent;

	protected List<TAttachedEventHalo> attachedEventHalo;

	protected List<TGateway> gateway;

	protected List<TStayOnPage> stayOnPage;

	protected List<TNote> note;

	protected List<TLabelNode> labelNode;

	protected List<TLink> link;

	// The width and height attributes are Integer values that may be null; callers that unbox them
	// must set them first.
	@XmlAttribute
	protected Integer diagramWidth;

	@XmlAttribute
	protected Integer diagramHeight;

	/**
	 * Gets the value of the milestone property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the milestone property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMilestone().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TMilestone }
	 * 
	 */
	public List<TMilestone> getMilestone() {
		// The list is created here on first use, so this getter never returns null and calling it
		// on an empty diagram adds an empty list.
		if (milestone == null) {
			milestone = new ArrayList<TMilestone>();
		}
		return this.milestone;
	}

	/**
	 * Gets the value of the pool property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the pool property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPool().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TPool }
	 * 
	 */
	public List<TPool> getPool() {
		// Created on first use, like the other lists, so the result is never null.
		if (pool == null) {
			pool = new ArrayList<TPool>();
		}
		return this.pool;
	}

	/**
	 * Gets the value of the lane property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the lane property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLane().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TLane }
	 * 
	 */
	public List<TLane> getLane() {
		// The lane transformer appends to this list in the order lanes are converted.
		if (lane == null) {
			lane = new ArrayList<TLane>();
		}
		return this.lane;
	}

	/**
	 * Gets the value of the laneHeader property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the laneHeader property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLaneHeader().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TLaneHeader }
	 * 
	 */
	public List<TLaneHeader> getLaneHeader() {
		// Lane headers are appended in the same order as their lanes.
		if (laneHeader == null) {
			laneHeader = new ArrayList<TLaneHeader>();
		}
		return this.laneHeader;
	}

	/**
	 * Gets the value of the group property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the group property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGroup().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TGroup }
	 * 
	 */
	public List<TGroup> getGroup() {
		// Created on first use, so the result is never null.
		if (group == null) {
			group = new ArrayList<TGroup>();
		}
		return this.group;
	}

	/**
	 * Gets the value of the startEvent property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the startEvent property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStartEvent().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TStartEvent }
	 * 
	 */
	public List<TStartEvent> getStartEvent() {
		// Created on first use, so the result is never null.
		if (startEvent == null) {
			startEvent = new ArrayList<TStartEvent>();
		}
		return this.startEvent;
	}

	/**
	 * Gets the value of the endEvent property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the endEvent property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEndEvent().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TEndEvent }
	 * 
	 */
	public List<TEndEvent> getEndEvent() {
		// Created on first use, so the result is never null.
		if (endEvent == null) {
			endEvent = new ArrayList<TEndEvent>();
		}
		return this.endEvent;
	}

	/**
	 * Gets the value of the intermediateEvent property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the intermediateEvent property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIntermediateEvent().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TIntermediateEvent }
	 * 
	 */
	public List<TIntermediateEvent> getIntermediateEvent() {
		// Created on first use, so the result is never null.
		if (intermediateEvent == null) {
			intermediateEvent = new ArrayList<TIntermediateEvent>();
		}
		return this.intermediateEvent;
	}

	/**
	 * Gets the value of the activity property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the activity property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getActivity().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TActivity }
	 * 
	 */
	public List<TActivity> getActivity() {
		// Created on first use, so the result is never null.
		if (activity == null) {
			activity = new ArrayList<TActivity>();
		}
		return this.activity;
	}

	/**
	 * Gets the value of the attachedEvent property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the attachedEvent property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttachedEvent().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TAttachedEvent }
	 * 
	 */
	public List<TAttachedEvent> getAttachedEvent() {
		// Created on first use, so the result is never null.
		if (attachedEvent == null) {
			attachedEvent = new ArrayList<TAttachedEvent>();
		}
		return this.attachedEvent;
	}

	/**
	 * Gets the value of the attachedEventHalo property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the attachedEventHalo property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttachedEventHalo().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TAttachedEventHalo }
	 * 
	 */
	public List<TAttachedEventHalo> getAttachedEventHalo() {
		// Created on first use, so the result is never null.
		if (attachedEventHalo == null) {
			attachedEventHalo = new ArrayList<TAttachedEventHalo>();
		}
		return this.attachedEventHalo;
	}

	/**
	 * Gets the value of the gateway property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the gateway property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGateway().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TGateway }
	 * 
	 */
	public List<TGateway> getGateway() {
		// Created on first use, so the result is never null.
		if (gateway == null) {
			gateway = new ArrayList<TGateway>();
		}
		return this.gateway;
	}

	/**
	 * Gets the value of the stayOnPage property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the stayOnPage property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStayOnPage().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TStayOnPage }
	 * 
	 */
	public List<TStayOnPage> getStayOnPage() {
		// Created on first use, so the result is never null.
		if (stayOnPage == null) {
			stayOnPage = new ArrayList<TStayOnPage>();
		}
		return this.stayOnPage;
	}

	/**
	 * Gets the value of the note property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the note property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNote().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TNote }
	 * 
	 */
	public List<TNote> getNote() {
		// Created on first use, so the result is never null.
		if (note == null) {
			note = new ArrayList<TNote>();
		}
		return this.note;
	}

	/**
	 * Gets the value of the labelNode property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the labelNode property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLabelNode().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TLabelNode }
	 * 
	 */
	public List<TLabelNode> getLabelNode() {
		// Created on first use, so the result is never null.
		if (labelNode == null) {
			labelNode = new ArrayList<TLabelNode>();
		}
		return this.labelNode;
	}

	/**
	 * Gets the value of the link property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the link property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLink().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link TLink }
	 * 
	 */
	public List<TLink> getLink() {
		// Created on first use, so the result is never null.
		if (link == null) {
			link = new ArrayList<TLink>();
		}
		return this.link;
	}

	/**
	 * Gets the value of the diagramWidth property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDiagramWidth() {
		// May be null until it is set; adjustMilestoneSize unboxes it.
		return diagramWidth;
	}

	/**
	 * Sets the value of the diagramWidth property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDiagramWidth(Integer value) {
		this.diagramWidth = value;
	}

	/**
	 * Gets the value of the diagramHeight property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDiagramHeight() {
		// May be null until it is set; adjustMilestoneSize unboxes it.
		return diagramHeight;
	}

	/**
	 * Sets the value of the diagramHeight property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDiagramHeight(Integer value) {
		this.diagramHeight = value;
	}

}
