package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * Representation of the data that describes an Operation defined in WSDL.  Includes information
 *  like the name, the input parameters, the output parameters, and information on where the operation
 *  can be found (soapAction, style, etc).
 */
public class TWOperationData implements Serializable {
    private static final long serialVersionUID = -6284491703666949480L;

    // holds the name of this operation
    private QName name;
    // holds the soapAction if there is one
    private String soapAction;
    // namespace for this operation not WSDL
    private String operationNamespace;
    // if rpc style then this will be a list of individual TWOperationParameters
    //   otherwise if document style it will only have one TWOperationParameter.
    private List<TWOperationParameterData> inputParameters;
    // if rpc style then this will be a list of individual TWOperationParameters
    //   otherwise document will only have one TWOperationParameter
    private List<TWOperationParameterData> outputParameters;
    // same as above but for faults
    private List<TWOperationParameterData> faultParameters;
    // style either rpc or document
    private String style;
    // contains user documentation from the WSDL description
    private String documentation;
    // contains document structure for use element for input
    private QName rootDocumentInputElement;
    // contains document structure for type element for input
    private QName rootDocumentInputElementType;
    // contains document structure for use element for output
    private QName rootDocumentOutputElement;
    // contains document structure for type element for output
    private QName rootDocumentOutputElementType;
    // either Request for input or Response for output
    private String type;
    // input name
    private String inputName;
    // output name
    private String outputName;
    // use of the input message, literal or encoded
    private String inputUse;
    // holds parent port data reference
    private TWPortData portData = null;
    
    /**
     * Constructor for a TWOperationData.
     * @param name the QName of the operation.
     */
    public TWOperationData(QName name, TWPortData portData) {
        // All three parameter lists start empty and are never replaced by any method shown here,
        // so the add methods and lookups can rely on them being non-null. The portData reference
        // is kept as given and may be null.
        this.name = name;
        this.inputParameters = new ArrayList<TWOperationParameterData>();
        this.outputParameters = new ArrayList<TWOperationParameterData>();
        this.faultParameters = new ArrayList<TWOperationParameterData>();
        this.portData = portData;
    }

    /**
     * Method for getting the operation name.
     * @return QName containing the operation name.
     */
    public QName getName() {
        return name;
    }

    /**
     * Method for setting the soap action that is required to call this operation.
     * @param soapAction the soap action string to run this operation.
     */
    public void setSoapAction( String soapAction ){this.soapAction = soapAction;}

    /**
     * Method for retrieving the action that can be dispatched to in order to run this operation.
     * @return String containing the soap action required to run this operation.
     */
    public String getSoapAction(){return this.soapAction;}

    /**
     * Method for setting the namespace that will contain stubs for this operation.
     * @param operationNamespace String containing the namespace.
     */
    public void setOperationNamespace( String operationNamespace ) { this.operationNamespace = operationNamespace; }

    /**
     * Method for getting the namespace that will contain stubs for this operation.
     * @return String containing the namespace.
     */
    public String getOperationNamespace(){ return this.operationNamespace; }

    /**
     * Method for retrieving a list of input parameter for this operation.
     * @return List of TWOperationParameters describing the input parameters
     */
    public List<TWOperationParameterData> getInputParameters(){ return inputParameters; }

    /**
     * Method for retrieving a list of fault parameter for this operation.
     * @return List of TWOperationParameters describing the fault parameters
     */
    public List<TWOperationParameterData> getFaultParameters(){ return faultParameters; }

    /**
     * Duplicates are not checked; lookups by name return the first match in insertion order.
     */
    public void addFaultParameter( TWOperationParameterData parameter ){ this.faultParameters.add(parameter); }

    public void addInputParameter( TWOperationParameterData parameter ){ this.inputParameters.add(parameter); }

    /**
     * Looks a fault parameter up in two passes: first an exact match on namespace and local part,
     * then a match on the local part alone. So an exact match always wins over an earlier entry
     * that shares only the local part, and a namespace-less name can still find a qualified
     * parameter. A null name throws, and so does a parameter whose getName() is null in the second
     * pass.
     */
    public TWOperationParameterData getFaultParameterByName( QName name ){
        // The constructor always creates this list, so this guard only matters if the field is
        // somehow cleared; an empty list simply returns null below.
        if( this.faultParameters == null ) return null;
        Iterator<TWOperationParameterData> iterator = this.faultParameters.iterator();
        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if (name.equals(current.getName())){
                return current;
            }
        }
        // A second pass with a fresh iterator, not one loop with both tests; merging them would
        // let a local-part match early in the list win over an exact match later on.
        iterator = this.faultParameters.iterator();
        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if (name.getLocalPart().equals(current.getName().getLocalPart())){
                return current;
            }
        }
        return null;
    }
    
    /**
     * Same two-pass lookup as getFaultParameterByName: the exact QName match is preferred, then
     * the first parameter whose local part matches, otherwise null. For example, {urn:a}id finds a
     * parameter named {urn:b}id only when no {urn:a}id exists.
     */
    public TWOperationParameterData getInputParameterByName( QName name ){
        if( this.inputParameters == null ) return null;
        Iterator<TWOperationParameterData> iterator = this.inputParameters.iterator();
        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if( name.equals( current.getName() ) ){ return current; }
        }
        // Restarts from the head of the list so the loose match gives the first local-part hit in
        // list order.
        iterator = this.inputParameters.iterator();
        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if( name.getLocalPart().equals( current.getName().getLocalPart() ) ){ return current; }
        }
        return null;
    }
        
    /**
     * Method for retrieving a list of output parameter for this operation.
     * @return List of TWOperationParameters describing the output parameters
     */
    public List<TWOperationParameterData> getOutputParameters(){ return outputParameters; }

    /**
     * Method for adding output parameters to this operation.
     * @param parameter TWOperationParameter describing the parameter to add to a list of output parameters.
     */
    public void addOutputParameter(TWOperationParameterData parameter){ outputParameters.add(parameter); }

    /**
     * Same two-pass lookup for outputs: exact QName first, then local part only; returns null when
     * nothing matches or the list is empty.
     */
    public TWOperationParameterData getOutputParameterByName( QName name ){
        if( this.outputParameters == null ) return null;

        Iterator<TWOperationParameterData> iterator = this.outputParameters.iterator();

        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if( name.equals( current.getName() ) ){ return current; }
        }

        // A separate pass keeps exact matches ahead of namespace-insensitive ones.
        iterator = this.outputParameters.iterator();
        while( iterator.hasNext() ){
            TWOperationParameterData current = iterator.next();
            if( name.getLocalPart().equals( current.getName().getLocalPart() ) ){ return current; }
        }

        return null;
    }

    /**
     * Method for getting a string representation of an operation.
     */
    @Override
    public String toString(){
        // Lists are printed through their own toString, which calls each parameter's toString. The
        // root document element names and the port are left out.
        StringBuffer buf = new StringBuffer();
        buf.append("TWOperationData(name=" + this.name);
        buf.append(", operationNamespace=" + this.operationNamespace);
        buf.append(", soapAction=" + this.soapAction);
        buf.append(", style=" + this.style);
        buf.append(", type=" + this.type);
        buf.append(", inputName=" + this.inputName);
        buf.append(", outputName=" + this.outputName);
        buf.append(", documentation=" + this.documentation);
        buf.append(", inputParameters=" + this.inputParameters);
        buf.append(", outputParameters=" + this.outputParameters);
        buf.append(", faultParameters=" + this.faultParameters);
        return buf.toString();
    }

    /**
     * Method to get the style of this operation.
     * @return either "rpc" or "document"
     */
    public String getStyle() {
        return style;
    }

    /**
     * Method for setting the style of this WSDL operation.
     * @param style either "rpc" or "document"
     */
    public void setStyle(String style) {
        this.style = style;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    /**
     * Builds an XML snapshot. The root element is named after the simple class name, here
     * "TWOperationData". Null scalar fields are skipped entirely rather than written as empty
     * elements, so a reader must treat a missing child as null.
     */
    public Element toXMLElement(){
        // Takes everything after the last dot; for a class with no package, lastIndexOf gives -1
        // and substring(0) keeps the whole name.
        Element result = new Element( this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1));

        if (this.name != null){
            // QName.toString gives "{namespace}local", or just "local" when there is no namespace.
            result.setAttribute( "name", this.name.toString() );
        }

        if (this.soapAction != null) {
            Element temp = new Element("soapAction");
            temp.setText(this.soapAction);
            result.addContent(temp);
        }

        if (this.operationNamespace != null) {
            Element temp = new Element("operationNamespace");
            temp.setText(this.operationNamespace);
            result.addContent(temp);
        }

        if (this.style != null) {
            Element temp = new Element("style");
            temp.setText(this.style);
            result.addContent(temp);
        }

        if (this.type != null) {
            Element temp = new Element("type");
            temp.setText(this.type);
            result.addContent(temp);
        }

        if (this.documentation != null) {
            Element doc = new Element("documentation");
            doc.setText(this.documentation);
            result.addContent(doc);
        }

        if (this.rootDocumentInputElement != null) {
            Element temp = new Element("rootDocumentInputElement");
            temp.setText(this.rootDocumentInputElement.toString());
            result.addContent(temp);
        }
        if (this.rootDocumentInputElementType != null) {
            Element temp = new Element("rootDocumentInputElementType");
            temp.setText(this.rootDocumentInputElementType.toString());
            result.addContent(temp);
        }
        if (this.rootDocumentOutputElement != null) {
            Element temp = new Element("rootDocumentOutputElement");
            temp.setText(this.rootDocumentOutputElement.toString());
            result.addContent(temp);
        }
        if (this.rootDocumentOutputElementType != null) {
            Element temp = new Element("rootDocumentOutputElementType");
            temp.setText(this.rootDocumentOutputElementType.toString());
            result.addContent(temp);
        }

        // add inputParameters
        Element inputParams = new Element("input");
        // The input, output and fault containers are always written, even when empty, so readers
        // can expect all three children.
        result.addContent(inputParams);
        if (this.inputParameters != null) {
            Iterator<TWOperationParameterData> iter = this.inputParameters.iterator();
            while (iter.hasNext()) {
                TWOperationParameterData param = iter.next();
                inputParams.addContent(param.toXMLElement());
            }
        }

        // add outputParameters
        Element outputParams = new Element("output");
        result.addContent(outputParams);
        if (this.outputParameters != null) {
            Iterator<TWOperationParameterData> iter = this.outputParameters.iterator();
            while (iter.hasNext()) {
                TWOperationParameterData param = iter.next();
                outputParams.addContent(param.toXMLElement());
            }
        }

        // add faultParameters
        Element faultParams = new Element("fault");
        result.addContent(faultParams);
        if (this.faultParameters != null) {
            Iterator<TWOperationParameterData> iter = this.faultParameters.iterator();
            while (iter.hasNext()) {
                TWOperationParameterData param = iter.next();
                faultParams.addContent(param.toXMLElement());
            }
        }

        return result;
    }

    /**
     * Get the QName of the root element defining the structure of the input for this operation.
     * This is the "use" element defining the structure of the input used by document style
     *  operations.
     * @return QName for the document structure element that describes
     */
    public QName getRootDocumentInputElement() {
        return rootDocumentInputElement;
    }

    /**
     * Set the QName of the root document element that describes the structure of the input.
     * @param rootDocumentInputElement QName of input document structure
     */
    public void setRootDocumentInputElement(QName rootDocumentInputElement) {
        this.rootDocumentInputElement = rootDocumentInputElement;
    }

    /**
     * Get the QName of the document structure element that describes the overall output of the
     *  operation.
     * @return QName of the document structure element that describes the overall output of the operation.
     */
    public QName getRootDocumentOutputElement() {
        return rootDocumentOutputElement;
    }

    /**
     * Set the QName of the document structure element that describes the overall output of the
     *  operation.
     * @param rootDocumentOutputElement QName of the document structure for operation output.
     */
    public void setRootDocumentOutputElement(QName rootDocumentOutputElement) {
        this.rootDocumentOutputElement = rootDocumentOutputElement;
    }

    /**
     * Retrieves the input element type for this document style operation.  If rpc style, this will be null.
     * @return QName for the type of the element describing the input to the document operation.
     */
    public QName getRootDocumentInputElementType() {
        return rootDocumentInputElementType;
    }

    /**
     * Sets the input element type for this document style operation.
     * @param rootDocumentInputElementType QName for the type for the element defining the document style operation.
     */
    public void setRootDocumentInputElementType(QName rootDocumentInputElementType) {
        this.rootDocumentInputElementType = rootDocumentInputElementType;        
    }

    /**
     * Retrieves the output element type for this document style operation.  If rpc style, this will be null.
     * @return QName for the type of the element describing the output from the document operation.
     */
    public QName getRootDocumentOutputElementType() {
        return rootDocumentOutputElementType;
    }

    /**
     * Sets the output element type for this document style operation.
     * @param rootDocumentOutputElementType QName for the type for the element defining the document style operation.
     */
    public void setRootDocumentOutputElementType(QName rootDocumentOutputElementType) {
        this.rootDocumentOutputElementType = rootDocumentOutputElementType;
    }             
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TWPortData getPortData() {
        return portData;
    }

    /**
     * @return the inputName
     */
    public String getInputName() {
        return inputName;
    }

    /**
     * @param inputName the inputName to set
     */
    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getInputUse() {
        return inputUse;
    }

    public void setInputUse(String inputUse) {
        this.inputUse = inputUse;
    }

    /**
     * @return the outputName
     */
    public String getOutputName() {
        return outputName;
    }

    /**
     * @param outputName the outputName to set
     */
    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }    	  	
    
    /**
     * Uses the same fields as equals. For the port only its name is hashed, while equals also
     * compares the address; objects equal by equals still share a hash, since a matching name is
     * required. A port whose getName() is null throws here.
     */
    @Override
    public int hashCode() {
        // The classic 31-multiplier scheme. Integer overflow just wraps around and is harmless for
        // hashing.
        int result = (name != null ? name.hashCode() : 0 );
        result = 31 * result + (soapAction != null ? soapAction.hashCode() : 0);
        result = 31 * result + (operationNamespace != null ? operationNamespace.hashCode(): 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + (documentation != null ? documentation.hashCode() : 0);
        result = 31 * result + (rootDocumentInputElement != null ? rootDocumentInputElement.hashCode() : 0);
        result = 31 * result + (rootDocumentInputElementType != null ? rootDocumentInputElementType.hashCode() : 0);
        result = 31 * result + (rootDocumentOutputElement != null ? rootDocumentOutputElement.hashCode() : 0);
        result = 31 * result + (rootDocumentOutputElementType != null ? rootDocumentOutputElementType.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode(): 0);
        // Hashing only the port name, not the whole port, avoids walking back into the parent,
        // which may itself refer to this operation.
        result = 31 * result + (portData != null ? portData.getName().hashCode() : 0);
        result = 31 * result + (inputParameters != null ? inputParameters.hashCode() : 0);
        result = 31 * result + (outputParameters != null ? outputParameters.hashCode() : 0);
        result = 31 * result + (faultParameters != null ? faultParameters.hashCode() : 0);
        result = 31 * result + (inputName != null ? inputName.hashCode() : 0);
        result = 31 * result + (outputName != null ? outputName.hashCode() : 0);
        return result;
    }

    /**
     * Compares every data field and the list contents element by element, in order. The parent
     * port counts as equal when both are null, or when both have equal names and equal addresses;
     * the port objects themselves are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TWOperationData)) return false;

        TWOperationData that = (TWOperationData)o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (soapAction != null ? !soapAction.equals(that.soapAction) : that.soapAction != null) return false;
        if (operationNamespace != null ? !operationNamespace.equals(that.operationNamespace) : that.operationNamespace != null) return false;
        if (style != null ? !style.equals(that.style) : that.style != null) return false;
        if (rootDocumentInputElement != null ? !rootDocumentInputElement.equals(that.rootDocumentInputElement) : that.rootDocumentInputElement != null ) return false;
        if (rootDocumentInputElementType != null ? !rootDocumentInputElementType.equals(that.rootDocumentInputElementType) : that.rootDocumentInputElementType != null ) return false;
        if (rootDocumentOutputElement != null ? !rootDocumentOutputElement.equals(that.rootDocumentOutputElement) : that.rootDocumentOutputElement != null ) return false;
        if (rootDocumentOutputElementType != null ? !rootDocumentOutputElementType.equals(that.rootDocumentOutputElementType) : that.rootDocumentOutputElementType != null ) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        // Null on one side only means unequal. When both ports are present, a null name or address
        // on this side's port throws.
        if (portData != null ? that.portData == null || !(portData.getName().equals(that.portData.getName()) && portData.getAddress().equals(that.portData.getAddress())) : that.portData != null) return false;
        if (inputParameters != null ? !inputParameters.equals(that.inputParameters) : that.inputParameters != null) return false;
        if (outputParameters != null ? !outputParameters.equals(that.outputParameters) : that.outputParameters != null) return false;
        if (faultParameters != null ? !faultParameters.equals(that.faultParameters) : that.faultParameters != null) return false;
        if (documentation != null ? !documentation.equals(that.documentation) : that.documentation != null) return false;
        if (inputName != null ? !inputName.equals(that.inputName) : that.inputName != null) return false;
        if (outputName != null ? !outputName.equals(that.outputName) : that.outputName != null) return false;

        return true;        
    }
}
