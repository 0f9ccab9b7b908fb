package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 
 * 		This object contains factory methods for each Java content interface and Java element interface generated in the com.ibm.bpm.diagram.jview.model package.
 *   <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The qualified name used to wrap a TDiagram as the root diagram element.
	 */
	private final static javax.xml.namespace.QName _Diagram_QNAME = new QName("http://bpm.ibm.com/diagram/jview/model", "diagram");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.bpm.diagram.jview.model
	 * 
	 */
	public ObjectFactory() {

	}

	/**
	 * Create an instance of {@link TEndEvent }
	 * 
	 */
	public TEndEvent createTEndEvent() {
		return new TEndEvent();
	}

	/**
	 * Create an instance of {@link TLane }
	 * 
	 */
	public TLane createTLane() {
		return new TLane();
	}

	/**
	 * Create an instance of {@link TJViewNode }
	 * 
	 */
	public TJViewNode createTJViewNode() {
		return new TJViewNode();
	}

	/**
	 * Create an instance of {@link TMilestone }
	 * 
	 */
	public TMilestone createTMilestone() {
		return new TMilestone();
	}

	/**
	 * Create an instance of {@link TGateway }
	 * 
	 */
	public TGateway createTGateway() {
		return new TGateway();
	}

	/**
	 * Create an instance of {@link TLink }
	 * 
	 */
	public TLink createTLink() {
		return new TLink();
	}

	/**
	 * Create an instance of {@link TNote }
	 * 
	 */
	public TNote createTNote() {
		return new TNote();
	}

	/**
	 * Create an instance of {@link TDiagram }
	 * 
	 */
	public TDiagram createTDiagram() {
		return new TDiagram();
	}

	/**
	 * Create an instance of {@link TLaneHeader }
	 * 
	 */
	public TLaneHeader createTLaneHeader() {
		return new TLaneHeader();
	}

	/**
	 * Create an instance of {@link TAttachedEventHalo }
	 * 
	 */
	public TAttachedEventHalo createTAttachedEventHalo() {
		return new TAttachedEventHalo();
	}

	/**
	 * Create an instance of {@link TStayOnPage }
	 * 
	 */
	public TStayOnPage createTStayOnPage() {
		return new TStayOnPage();
	}

	/**
	 * Create an instance of {@link TActivity }
	 * 
	 */
	public TActivity createTActivity() {
		return new TActivity();
	}

	/**
	 * Create an instance of {@link TStartEvent }
	 * 
	 */
	public TStartEvent createTStartEvent() {
		return new TStartEvent();
	}

	/**
	 * Create an instance of {@link TGroup }
	 * 
	 */
	public TGroup createTGroup() {
		return new TGroup();
	}

	/**
	 * Create an instance of {@link TLabelNode }
	 * 
	 */
	public TLabelNode createTLabelNode() {
		return new TLabelNode();
	}

	/**
	 * Create an instance of {@link TAttachedEvent }
	 * 
	 */
	public TAttachedEvent createTAttachedEvent() {
		return new TAttachedEvent();
	}

	/**
	 * Create an instance of {@link TIntermediateEvent }
	 * 
	 */
	public TIntermediateEvent createTIntermediateEvent() {
		return new TIntermediateEvent();
	}

	/**
	 * Create an instance of {@link TPool }
	 * 
	 */
	public TPool createTPool() {
		return new TPool();
	}

	/**
	 * Create an instance of {@link TProperty }
	 * 
	 */
	public TProperty createTProperty() {
		return new TProperty();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link TDiagram }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://bpm.ibm.com/diagram/jview/model", name = "diagram")
	public JAXBElement<TDiagram> createDiagram(TDiagram value) {
		// The scope is null, so the diagram element is global and not tied to any one enclosing
		// type.
		return new JAXBElement<TDiagram>(_Diagram_QNAME, TDiagram.class, null, value);
	}

}
