/*
 * Holds a connector's four parameter lists (input, output, input header and output header) and
 * converts them to and from a JDOM element. Each list has the same operations. Add creates the
 * list on first use and fires an added event. Remove fires a removed event only when something was
 * removed. RemoveAll can fire one removed event per element, then sets the field back to null. The
 * two-argument setters clear the old list through removeAll and then fire added events for the new
 * elements. valueOf picks a concrete subclass from the element's type attribute and fills it
 * through loadFromElement, which toXML mirrors.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Abstract, so valueOf must resolve to a concrete subclass; the generic property accessors below
 * expose the four lists under the PROP_ names.
 */
public abstract class ConnectorConfiguration extends TWModelObjectImpl
{
  /**
   * Same text as the root element name that toXML writes.
   */
  public static final String DEFAULT_XML_ROOT_ELEMENT_NAME = "config";
  public static final String PROP_INPUT_PARAMS = "inputParameters";
  public static final String PROP_OUTPUT_PARAMS = "outputParameters";
  public static final String PROP_INPUT_HEADER_PARAMS = "inputHeaderParameters";
  public static final String PROP_OUTPUT_HEADER_PARAMS = "outputHeaderParameters";

  /**
   * Any of the four lists may be null, meaning the section is absent; toXML and loadFromElement
   * keep that distinct from an empty list.
   */
  private List<ConnectorParameter> inputParameters;
  private List<ConnectorParameter> outputParameters;
  private List<SOAPConnectorHeaderParameter> inputHeaderParameters;
  private List<SOAPConnectorHeaderParameter> outputHeaderParameters;

  public List<SOAPConnectorHeaderParameter> getInputHeaderParameters()
  {
    return this.inputHeaderParameters;
  }

  /**
   * Unlike the two-argument form, this only replaces the reference: no events fire, and the old
   * elements get no removed events.
   */
  public void setInputHeaderParameters(List<SOAPConnectorHeaderParameter> inputHeaderParameters)
  {
    this.inputHeaderParameters = inputHeaderParameters;
  }

  /**
   * Old elements get removed events first when fireEvent is true. Then the caller's list object
   * itself is stored, not a copy, so later edits made directly on that list fire nothing. With
   * fireEvent false the loop still walks the new list but fires nothing.
   */
  public void setInputHeaderParameters(List<SOAPConnectorHeaderParameter> inputHeaderParameters, boolean fireEvent)
  {
    removeAllInputHeaderParameters(fireEvent);
    this.inputHeaderParameters = inputHeaderParameters;
    if (inputHeaderParameters != null)
    {
      Iterator<SOAPConnectorHeaderParameter> paramIter = inputHeaderParameters.iterator();
      while (paramIter.hasNext())
      {
        SOAPConnectorHeaderParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectAdded(connectorParameter);
        }
      }
    }
  }

  /**
   * Fires an added event on every call, with no flag to suppress it; the list is created lazily,
   * so the first add after removeAll starts a new ArrayList.
   */
  public void addInputHeaderParameter(SOAPConnectorHeaderParameter parameter)
  {
    if (this.inputHeaderParameters == null)
    {
      this.inputHeaderParameters = new ArrayList();
    }
    this.inputHeaderParameters.add(parameter);
    
    fireObjectAdded(parameter);
  }

  /**
   * List.remove drops only the first equal element; returns false with no event when the list is
   * null or holds no equal element.
   */
  public boolean removeInputHeaderParameter(SOAPConnectorHeaderParameter parameter)
  {
    if ((this.inputHeaderParameters != null) && (this.inputHeaderParameters.remove(parameter)))
    {
      fireObjectRemoved(parameter);
      return true;
    }

    return false;
  }

  public void removeAllInputHeaderParameters()
  {
    removeAllInputHeaderParameters(true);
  }

  /**
   * The field is set to null even when fireEvent is false. Example: a list holding two parameters,
   * with fireEvent true, gives two removed events and then null.
   */
  public void removeAllInputHeaderParameters(boolean fireEvent)
  {
    if (this.inputHeaderParameters != null)
    {
      Iterator<SOAPConnectorHeaderParameter> paramIter = this.inputHeaderParameters.iterator();
      while (paramIter.hasNext())
      {
        SOAPConnectorHeaderParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectRemoved(connectorParameter);
        }
      }

      this.inputHeaderParameters = null;
    }
  }

  public List<SOAPConnectorHeaderParameter> getOutputHeaderParameters()
  {
    return this.outputHeaderParameters;
  }

  /**
   * Same as setInputHeaderParameters(List): replaces the reference with no events.
   */
  public void setOutputHeaderParameters(List<SOAPConnectorHeaderParameter> outputHeaderParameters)
  {
    this.outputHeaderParameters = outputHeaderParameters;
  }

  /**
   * Mirrors the two-argument input-header setter for the output header list.
   */
  public void setOutputHeaderParameters(List<SOAPConnectorHeaderParameter> outputHeaderParameters, boolean fireEvent)
  {
    removeAllOutputHeaderParameters(fireEvent);
    this.outputHeaderParameters = outputHeaderParameters;
    if (outputHeaderParameters != null)
    {
      Iterator<SOAPConnectorHeaderParameter> paramIter = outputHeaderParameters.iterator();
      while (paramIter.hasNext())
      {
        SOAPConnectorHeaderParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectAdded(connectorParameter);
        }
      }
    }
  }

  /**
   * Same lazy creation and unconditional added event as addInputHeaderParameter.
   */
  public void addOutputHeaderParameter(SOAPConnectorHeaderParameter parameter)
  {
    if (this.outputHeaderParameters == null)
    {
      this.outputHeaderParameters = new ArrayList();
    }
    this.outputHeaderParameters.add(parameter);

    fireObjectAdded(parameter);
  }

  public boolean removeOutputHeaderParameter(SOAPConnectorHeaderParameter parameter)
  {
    if ((this.outputHeaderParameters != null) && (this.outputHeaderParameters.remove(parameter)))
    {
      fireObjectRemoved(parameter);
      return true;
    }

    return false;
  }

  public void removeAllOutputHeaderParameters()
  {
    removeAllOutputHeaderParameters(true);
  }

  public void removeAllOutputHeaderParameters(boolean fireEvent)
  {
    if (this.outputHeaderParameters != null)
    {
      Iterator<SOAPConnectorHeaderParameter> iterator = this.outputHeaderParameters.iterator();
      while (iterator.hasNext())
      {
        SOAPConnectorHeaderParameter connectorParameter = iterator.next();

        if (fireEvent)
        {
          fireObjectRemoved(connectorParameter);
        }
      }

      this.outputHeaderParameters = null;
    }
  }

  public List<ConnectorParameter> getInputParameters()
  {
    return this.inputParameters;
  }

  /**
   * Unlike the one-argument header setters, this form fires events, delegating with fireEvent
   * true.
   */
  public void setInputParameters(List<ConnectorParameter> inputParameters)
  {
    setInputParameters(inputParameters, true);
  }

  public void setInputParameters(List<ConnectorParameter> inputParameters, boolean fireEvent)
  {
    removeAllInputParameters(fireEvent);
    this.inputParameters = inputParameters;
    if (inputParameters != null)
    {
      Iterator<ConnectorParameter> paramIter = inputParameters.iterator();
      while (paramIter.hasNext())
      {
        ConnectorParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectAdded(connectorParameter);
        }
      }
    }
  }

  public void addInputParameter(ConnectorParameter parameter)
  {
    if (this.inputParameters == null)
    {
      this.inputParameters = new ArrayList();
    }
    this.inputParameters.add(parameter);
    
    fireObjectAdded(parameter);
  }

  public boolean removeInputParameter(ConnectorParameter parameter)
  {
    if ((this.inputParameters != null) && (this.inputParameters.remove(parameter)))
    {
      fireObjectRemoved(parameter);
      return true;
    }

    return false;
  }

  public void removeAllInputParameters()
  {
    removeAllInputParameters(true);
  }

  public void removeAllInputParameters(boolean fireEvent)
  {
    if (this.inputParameters != null)
    {
      Iterator<ConnectorParameter> paramIter = this.inputParameters.iterator();
      while (paramIter.hasNext())
      {
        ConnectorParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectRemoved(connectorParameter);
        }
      }

      this.inputParameters = null;
    }
  }

  public List<ConnectorParameter> getOutputParameters()
  {
    return this.outputParameters;
  }

  /**
   * Fires events, as setInputParameters(List) does.
   */
  public void setOutputParameters(List<ConnectorParameter> outputParameters)
  {
    setOutputParameters(outputParameters, true);
  }

  public void setOutputParameters(List<ConnectorParameter> outputParameters, boolean fireEvent)
  {
    removeAllOutputParameters(fireEvent);
    this.outputParameters = outputParameters;
    if (outputParameters != null)
    {
      Iterator<ConnectorParameter> paramIter = outputParameters.iterator();
      while (paramIter.hasNext())
      {
        ConnectorParameter connectorParameter = paramIter.next();
        if (fireEvent)
        {
          fireObjectAdded(connectorParameter);
        }
      }
    }
  }

  public void addOutputParameter(ConnectorParameter parameter)
  {
    if (this.outputParameters == null)
    {
      this.outputParameters = new ArrayList<ConnectorParameter>();
    }
    this.outputParameters.add(parameter);
    
    fireObjectAdded(parameter);
  }

  public boolean removeOutputParameter(ConnectorParameter parameter)
  {
    if ((this.outputParameters != null) && (this.outputParameters.remove(parameter)))
    {
      fireObjectRemoved(parameter);
      return true;
    }

    return false;
  }

  public void removeAllOutputParameters()
  {
    removeAllOutputParameters(true);
  }

  public void removeAllOutputParameters(boolean fireEvent)
  {
    if (this.outputParameters != null)
    {
      Iterator<ConnectorParameter> iterator = this.outputParameters.iterator();
      while (iterator.hasNext())
      {
        ConnectorParameter connectorParameter = iterator.next();

        if (fireEvent)
        {
          fireObjectRemoved(connectorParameter);
        }
      }

      this.outputParameters = null;
    }
  }

  /**
   * Maps the known connector class constants onto the persistence configuration classes. Any other
   * type value is used as a class name as it stands. This is how output of toXML, which carries
   * getClass().getName(), reloads into the same subclass.
   */
  public static ConnectorConfiguration valueOf(Element element)
    throws AlraNoException
  {
    try
    {
      String className = element.getAttributeValue("type");
      if (TWConstants.SOAP_CONNECTOR_CLASSNAME.equals(className))
      {
        className = SOAPConnectorConfiguration.class.getName();
      }
      else if ((TWConstants.REFLECTION_CONNECTOR_CLASSNAME.equals(className)) || (TWConstants.REFLECTION_CONNECTOR2_CLASSNAME.equals(className)))
      {
        className = ReflectionConnectorConfiguration.class.getName();
      }
      // Needs a public no-argument constructor; any reflection or load error, including a missing
      // "type", is rethrown as AlraNoException.
      ConnectorConfiguration result = (ConnectorConfiguration)Class.forName(className).newInstance();
      result.loadFromElement(element);
      return result;
    }
    catch (Exception e)
    {
      // Any failure, including an error thrown inside loadFromElement, surfaces here and no
      // instance is returned.
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Fills only the sections whose child element exists; a missing section leaves its field as it
   * was, which is null on a new instance from valueOf. Every child element of a section is read as
   * a parameter, whatever its tag name. No added events fire, since the fields are assigned
   * directly.
   */
  protected void loadFromElement(Element element)
  {
    Iterator iterator;
    Element inputParametersElement = element.getChild("inputParameters");
    if (inputParametersElement != null)
    {
      this.inputParameters = new ArrayList();
      iterator = inputParametersElement.getChildren().iterator();
      while (iterator.hasNext())
      {
        Element currentElement = (Element)iterator.next();
        this.inputParameters.add(deserializeConnectorParameter(currentElement));
      }
    }

    Element outputParametersElement = element.getChild("outputParameters");
    if (outputParametersElement != null)
    {
      this.outputParameters = new ArrayList();
      iterator = outputParametersElement.getChildren().iterator();
      while (iterator.hasNext())
      {
        Element currentElement = (Element)iterator.next();
        this.outputParameters.add(deserializeConnectorParameter(currentElement));
      }
    }

    Element inputHeaderParametersElement = element.getChild("inputHeaderParameters");
    if (inputHeaderParametersElement != null)
    {
      this.inputHeaderParameters = new ArrayList<SOAPConnectorHeaderParameter>();
      for (iterator = inputHeaderParametersElement.getChildren().iterator(); iterator.hasNext(); ) {
        Element currentElement = (Element)iterator.next();
        // The cast throws ClassCastException unless deserializeConnectorParameter returns a
        // SOAPConnectorHeaderParameter for this element. The base version builds one through
        // ConnectorParameter.valueOf. Through valueOf such an exception reaches the caller as
        // AlraNoException.
        this.inputHeaderParameters.add((SOAPConnectorHeaderParameter)deserializeConnectorParameter(currentElement));
      }
    }
    Element outputHeaderParametersElement = element.getChild("outputHeaderParameters");
    if (outputHeaderParametersElement != null)
    {
      this.outputHeaderParameters = new ArrayList<SOAPConnectorHeaderParameter>();
      for (iterator = outputHeaderParametersElement.getChildren().iterator(); iterator.hasNext(); ) {
        Element currentElement = (Element)iterator.next();
        this.outputHeaderParameters.add((SOAPConnectorHeaderParameter)deserializeConnectorParameter(currentElement));
      }
    }
  }

  /**
   * Writes sections in the fixed order input, output, input header, output header, each only when
   * its list is non-null. An empty list gives an empty section element, which loadFromElement
   * reads back as an empty list rather than null. The type attribute holds the runtime class name
   * that valueOf resolves.
   */
  public Element toXML()
    throws AlraNoException
  {
    Element result = new Element("config");
    result.setAttribute("type", getClass().getName());
    if (this.inputParameters != null)
    {
      Element inputParametersElement = new Element("inputParameters");
      result.addContent(inputParametersElement);
      Iterator<ConnectorParameter> iterator = this.inputParameters.iterator();
      while (iterator.hasNext())
      {
        ConnectorParameter current = iterator.next();
        inputParametersElement.addContent(serializeConnectorParameter(current));
      }
    }
    if (this.outputParameters != null)
    {
      Element outputParametersElement = new Element("outputParameters");
      result.addContent(outputParametersElement);
      Iterator<ConnectorParameter> iterator = this.outputParameters.iterator();
      while (iterator.hasNext())
      {
        ConnectorParameter current = iterator.next();
        outputParametersElement.addContent(serializeConnectorParameter(current));
      }
    }
    if (this.inputHeaderParameters != null)
    {
      Element inputHeaderParametersElement = new Element("inputHeaderParameters");
      result.addContent(inputHeaderParametersElement);
      for (Iterator<SOAPConnectorHeaderParameter> iterator = this.inputHeaderParameters.iterator(); iterator.hasNext(); ) { SOAPConnectorHeaderParameter current = iterator.next();
        inputHeaderParametersElement.addContent(serializeConnectorParameter(current));
      }
    }
    if (this.outputHeaderParameters != null)
    {
      Element outputHeaderParametersElement = new Element("outputHeaderParameters");
      result.addContent(outputHeaderParametersElement);
      for (Iterator<SOAPConnectorHeaderParameter> iterator = this.outputHeaderParameters.iterator(); iterator.hasNext(); ) { SOAPConnectorHeaderParameter current = iterator.next();
        outputHeaderParametersElement.addContent(serializeConnectorParameter(current));
      }
    }
    return result;
  }

	/**
	 * Subclass hook used for all four sections, so an override changes the format of every
	 * section. It should match deserializeConnectorParameter for toXML output to load back through
	 * valueOf.
	 */
	protected Element serializeConnectorParameter(ConnectorParameter connectorParam) {
		return connectorParam.toXML();
	}

	protected ConnectorParameter deserializeConnectorParameter(Element element) {
		return ConnectorParameter.valueOf(element);
	}

	/**
	 * Returns a new list on each call holding only the four list properties; names from the
	 * superclass are not added.
	 */
	public Collection<String> getPropertyNames() {
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add(PROP_INPUT_PARAMS);
		propertyNames.add(PROP_OUTPUT_PARAMS);
		propertyNames.add(PROP_INPUT_HEADER_PARAMS);
		propertyNames.add(PROP_OUTPUT_HEADER_PARAMS);
		return propertyNames;
	}

	/**
	 * Any other name falls through to the superclass; the lists are returned as held, not copied.
	 */
	public Object getPropertyValue(String propertyName) {
		if (PROP_INPUT_PARAMS.equals(propertyName)) {
			return getInputParameters();
		}
		if (PROP_OUTPUT_PARAMS.equals(propertyName)) {
			return getOutputParameters();
		}
		if (PROP_INPUT_HEADER_PARAMS.equals(propertyName)) {
			return getInputHeaderParameters();
		}
		if (PROP_OUTPUT_HEADER_PARAMS.equals(propertyName)) {
			return getOutputHeaderParameters();
		}
		return super.getPropertyValue(propertyName);
	}
}
