/*
 * Holds the settings for building a CMIS query over a case type: operation type, server, case type
 * name, search parameters, an AND/OR match mode and two optional date ranges. Setters store the
 * new value first and then fire a change event, and the overridden fire methods use it to rebuild
 * the query text and write it into the input parameter named "cmisStatement". getSqlQueryString
 * builds that text from the fields, and getCMISQueryXML wraps it, or a caller's own query, in a
 * CMIS query element. toXML, loadFromElement and loadFromString carry the fields to and from XML,
 * while match and diffInputOutput compare two configurations.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class CaseManagerConnectorConfiguration extends ConnectorConfiguration
{
	private static final long serialVersionUID = 3232846087977816580L;

	private static Logger logger = Logger.getLogger(CaseManagerConnectorConfiguration.class.getName());

	/**
	 * Names of the properties whose change alters the generated query; firePropertyChange
	 * refreshes the query only for these seven, so changing the operation type, server or
	 * mapped-variable flag never triggers a refresh by itself.
	 */
	private static final Set<String> queryAffectingProperties = new HashSet<String>();
	
	/**
	 * The PROP_ constants are compile-time constant strings, so they can be used here even though
	 * they are declared further down.
	 */
	static
	{
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_CASE_TYPE_NAME);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_SEARCH_PARAMETERS);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_MATCH_ALL_SEARCH_CRITERIA);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_ADD_DATE_RANGE_START);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_ADD_DATE_RANGE_END);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_MOD_DATE_RANGE_START);
		queryAffectingProperties.add(CaseManagerConnectorConfiguration.PROP_MOD_DATE_RANGE_END);			
	}

	/** Helper method - calls getCMISQueryXML and converts to XML String */
	public static String getCMISQueryXMLString(CaseManagerConnectorConfiguration cfg) throws AlraNoException
	{
		// A null custom query makes getCMISQueryXML build the statement from this configuration.
		return getCMISQueryXMLString(cfg, null);
	}
	
	/** Helper method - calls getCMISQueryXML and converts to XML String */
	public static String getCMISQueryXMLString(CaseManagerConnectorConfiguration cfg, String customQuery) throws AlraNoException
	{
		Element queryElement = cfg.getCMISQueryXML(customQuery);
		// The element is wrapped in a Document so XMLOutputter writes it as a whole document.
		Document doc = new Document(queryElement);
		XMLOutputter xmlOutputter = new XMLOutputter();
		return xmlOutputter.outputString(doc);
	}


	public static final String PROP_OPERATION_TYPE = "operationType";
	private String operationType;
	
	public static final String OPERATION_TYPE_CREATE = "create";
	public static final String OPERATION_TYPE_SEARCH = "search";
	public static final String OPERATION_TYPE_UPDATE = "update";
	public static final String OPERATION_TYPE_RETRIEVE = "retrieve";
		
	public static final String PROP_SERVER = "server";
	private String server;
	
	public static final String PROP_CASE_TYPE_NAME = "caseTypeName";
	private String caseTypeName;
	
	public static final String PROP_SEARCH_PARAMETERS = "searchParameters";
	private List<ICMSearchParameter> searchParameters;	
		
	public static final String PROP_USE_MAPPED_VARIABLE = "useMappedVariable";
	
	public static final String PROP_MATCH_ALL_SEARCH_CRITERIA = "matchAllSearchCriteria";

	public static final String PROP_ADD_DATE_RANGE_START = "addDateRangeStart";
	private ICMSearchParameter addDateRangeStart = null;
	public static final String PROP_ADD_DATE_RANGE_END = "addDateRangeEnd";
	private ICMSearchParameter addDateRangeEnd = null;


	public static final String PROP_MOD_DATE_RANGE_START = "modificationDateRangeStart";
	private ICMSearchParameter modificationDateRangeStart = null;
	public static final String PROP_MOD_DATE_RANGE_END = "modificationDateRangeEnd";
	private ICMSearchParameter modificationDateRangeEnd = null;

	
	/**
	 * When true, the four fire methods skip the automatic query refresh.
	 */
	private boolean useMappedVariable = false;
	
	/**
	 * True joins search conditions with AND, false with OR; a new configuration starts with AND.
	 */
	private boolean matchAllSearchCriteria = true;

	/**
	 * The spaces on both sides let the operators be placed directly between two condition strings.
	 */
	private static final String AND_OPERATOR = " AND ";
	private static final String OR_OPERATOR = " OR ";

	
	public String getOperationType()
	{
		return operationType;
	}

	public void setOperationType(String operationType)
	{
		String old = this.operationType;
		// The field is assigned before the event fires, so the refresh check in firePropertyChange
		// sees the new value.
		this.operationType = operationType;		
		firePropertyChange(PROP_OPERATION_TYPE, old, operationType);
	}

	public void setServer(String server)
	{
		String old = this.server;
		this.server = server;
		firePropertyChange(PROP_SERVER, old, server);
	}

	public String getServer()
	{
		return server;
	}

	public void setCaseTypeName(String caseTypeName)
	{		
		String old = this.caseTypeName;
		// Assigned before firing so the refresh check sees the new name; setting null or "" turns
		// off automatic refresh, because the fire methods require a non-empty case type.
		this.caseTypeName = caseTypeName;
		firePropertyChange(PROP_CASE_TYPE_NAME, old, caseTypeName);
	}

	public String getCaseTypeName()
	{
		return caseTypeName;
	}

	public void setAddDateRangeStart(ICMSearchParameter addDateRangeStart)
	{
		ICMSearchParameter old = this.addDateRangeStart;
		this.addDateRangeStart = addDateRangeStart;
		firePropertyChange(PROP_ADD_DATE_RANGE_START, old, addDateRangeStart);		
	}

	public void setAddDateRangeEnd(ICMSearchParameter addDateRangeEnd)
	{
		ICMSearchParameter old = this.addDateRangeEnd;
		this.addDateRangeEnd = addDateRangeEnd;
		firePropertyChange(PROP_ADD_DATE_RANGE_END, old, addDateRangeEnd);
	}

	/**
	 * Unlike the single setters, this rejects a null end with AlraNoException and leaves both
	 * fields unchanged in that case.
	 */
	public void setAddDateRange(ICMSearchParameter addDateRangeStart, ICMSearchParameter addDateRangeEnd) throws AlraNoException
	{
		// set both, then fire change events
		if (addDateRangeStart == null || addDateRangeEnd == null)
		{
			throw new AlraNoException("One or both of the creation dates specified are null");
		}
		
		ICMSearchParameter oldStart = this.addDateRangeStart;
		ICMSearchParameter oldEnd = this.addDateRangeEnd;

		// Both ends are stored before either event fires, so the refresh from the first event
		// already sees the complete range and includes it in the query.
		this.addDateRangeStart = addDateRangeStart;
		this.addDateRangeEnd = addDateRangeEnd;
		firePropertyChange(PROP_ADD_DATE_RANGE_START, oldStart, addDateRangeStart);		
		firePropertyChange(PROP_ADD_DATE_RANGE_END, oldEnd, addDateRangeEnd);
	}

	public ICMSearchParameter getAddDateRangeStart()
	{
		return addDateRangeStart;
	}
	
	public ICMSearchParameter getAddDateRangeEnd()
	{
		return addDateRangeEnd;
	}

	public void setModificationDateRangeStart(ICMSearchParameter modificationDateRangeStart)
	{
		ICMSearchParameter old = this.modificationDateRangeStart;
		this.modificationDateRangeStart = modificationDateRangeStart;
		firePropertyChange(PROP_MOD_DATE_RANGE_START, old, modificationDateRangeStart);
	}

	public void setModificationDateRangeEnd(ICMSearchParameter modificationDateRangeEnd)
	{
		ICMSearchParameter old = this.modificationDateRangeEnd;
		this.modificationDateRangeEnd = modificationDateRangeEnd;
		firePropertyChange(PROP_MOD_DATE_RANGE_END, old, modificationDateRangeEnd);
	}

	public void setModificationDateRange(ICMSearchParameter modificationDateRangeStart, ICMSearchParameter modificationDateRangeEnd) throws AlraNoException
	{
		// set both, then fire change events
		if (modificationDateRangeStart == null || modificationDateRangeEnd == null)
		{
			throw new AlraNoException("One or both of the last modified dates specified are null");
		}
		
		ICMSearchParameter oldStart = this.modificationDateRangeStart;
		ICMSearchParameter oldEnd = this.modificationDateRangeEnd;

		// Both ends are stored first for the same reason as in setAddDateRange.
		this.modificationDateRangeStart = modificationDateRangeStart;
		this.modificationDateRangeEnd = modificationDateRangeEnd;
		firePropertyChange(PROP_MOD_DATE_RANGE_START, oldStart, modificationDateRangeStart);		
		firePropertyChange(PROP_MOD_DATE_RANGE_END, oldEnd, modificationDateRangeEnd);
	}

	public ICMSearchParameter getModificationDateRangeStart()
	{
		return modificationDateRangeStart;
	}
	
	public ICMSearchParameter getModificationDateRangeEnd()
	{
		return modificationDateRangeEnd;
	}

	public List<ICMSearchParameter> getSearchParameters()
	{
		return searchParameters;
	}
	
	public void setSearchParameters(List<ICMSearchParameter> searchParameters)
	{
		setSearchParameters(searchParameters, true);
	}
	
	/**
	 * Old parameters are detached and their removal events fire first; then the given list itself,
	 * not a copy, becomes the parameter list.
	 */
	public void setSearchParameters(List<ICMSearchParameter> searchParameters, boolean fireEvent)
	{
		removeAllSearchParameters(fireEvent);

		// The list is stored before the loop, so each refresh set off by an add event already sees
		// the whole new list.
		this.searchParameters = searchParameters;

		if (searchParameters != null)
		{
			Iterator<ICMSearchParameter> paramIter = searchParameters.iterator();

			while (paramIter.hasNext())
			{
				ICMSearchParameter searchParameter = paramIter.next();
				// Each parameter is pointed back at this configuration; removeAllSearchParameters
				// clears that link again.
				searchParameter.setConfig(this);
				
				if (fireEvent)
				{
					fireObjectAdded(searchParameter);
				}
			}
		}		
	}
	
	/**
	 * Creates the list on first use; the parameter is added before the event fires, so the refresh
	 * includes it.
	 */
	public void addSearchParameter(ICMSearchParameter searchParameter)
	{
		if (searchParameters == null)
		{
			searchParameters = new ArrayList<ICMSearchParameter>();
		}

		searchParameters.add(searchParameter);
		searchParameter.setConfig(this);
		fireObjectAdded(searchParameter);
	}
	
	public void removeAllSearchParameters()
	{
		removeAllSearchParameters(true);
	}

	/**
	 * Each parameter loses its link to this configuration, and with fireEvent true each gets its
	 * own removal event; the list is set to null only when it existed.
	 */
	public void removeAllSearchParameters(boolean fireEvent)
	{
		if (searchParameters != null)
		{
			Iterator<ICMSearchParameter> paramIter = searchParameters.iterator();

			while (paramIter.hasNext())
			{
				ICMSearchParameter searchParameter = paramIter.next();
				
				searchParameter.setConfig( (CaseManagerConnectorConfiguration) null);
				
				if (fireEvent)
				{
					fireObjectRemoved(searchParameter);
				}
			}

			searchParameters = null;
		}		
	}

	
	public void setUseMappedVariable(boolean useMappedVariable)
	{
		boolean old = this.useMappedVariable;
		this.useMappedVariable = useMappedVariable;				
		firePropertyChange(PROP_USE_MAPPED_VARIABLE, old, useMappedVariable);
	}

	public boolean getUseMappedVariable()
	{
		return useMappedVariable;
	}

	public void setMatchAllSearchCriteria(boolean matchAllSearchCriteria)
	{
		boolean old = this.matchAllSearchCriteria;
		this.matchAllSearchCriteria = matchAllSearchCriteria;
		firePropertyChange(PROP_MATCH_ALL_SEARCH_CRITERIA, old, matchAllSearchCriteria);
	}

	public boolean getMatchAllSearchCriteria()
	{
		return matchAllSearchCriteria;
	}


	@Override
	public Collection<String> getPropertyNames()
	{
		// Adds this class's ten property names to those from the superclass.
		Collection<String> propertyNames = super.getPropertyNames();

		propertyNames.add(PROP_SERVER);
		propertyNames.add(PROP_CASE_TYPE_NAME);
		propertyNames.add(PROP_OPERATION_TYPE);
		propertyNames.add(PROP_SEARCH_PARAMETERS);
		propertyNames.add(PROP_USE_MAPPED_VARIABLE);
		propertyNames.add(PROP_MATCH_ALL_SEARCH_CRITERIA);
		propertyNames.add(PROP_ADD_DATE_RANGE_START);
		propertyNames.add(PROP_ADD_DATE_RANGE_END);		
		propertyNames.add(PROP_MOD_DATE_RANGE_START);
		propertyNames.add(PROP_MOD_DATE_RANGE_END);
		
		return propertyNames;
	}
	
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if (PROP_SERVER.equals(propertyName))
		{
			return getServer();
		}
		else if (PROP_CASE_TYPE_NAME.equals(propertyName))
		{
			return getCaseTypeName();
		}
		else if (PROP_OPERATION_TYPE.equals(propertyName))
		{
			return getOperationType();
		}
		else if (PROP_SEARCH_PARAMETERS.equals(propertyName))
		{
			return getSearchParameters();
		}
		else if (PROP_USE_MAPPED_VARIABLE.equals(propertyName))
		{
			// Boolean flags are returned boxed, because this method returns Object.
			return Boolean.valueOf(getUseMappedVariable());
		}
		else if (PROP_MATCH_ALL_SEARCH_CRITERIA.equals(propertyName))
		{
			return Boolean.valueOf(getMatchAllSearchCriteria());
		}
		else if (PROP_ADD_DATE_RANGE_START.equals(propertyName))
		{
			return getAddDateRangeStart();
		}
		else if (PROP_ADD_DATE_RANGE_END.equals(propertyName))
		{
			return getAddDateRangeEnd();
		}
		else if (PROP_MOD_DATE_RANGE_START.equals(propertyName))
		{
			return getModificationDateRangeStart();
		}
		else if (PROP_MOD_DATE_RANGE_END.equals(propertyName))
		{
			return getModificationDateRangeEnd();
		}
		else
		{
			// Names this class does not define are handled by the superclass.
			return super.getPropertyValue(propertyName);
		}
	}	

	@Override
	protected void loadFromElement(Element element)
	{
		// Fields are assigned directly below, so loading fires no change events and does not
		// refresh the query.
		super.loadFromElement(element);

		// The operationType and server children must be present; getChild returns null for a
		// missing child, and calling getText on it throws NullPointerException.
		operationType = element.getChild(PROP_OPERATION_TYPE).getText();
		server = element.getChild(PROP_SERVER).getText();

		// When the case type, search parameters or either flag is absent from the XML, the current
		// value is kept.
		Element caseTypeElement = element.getChild(PROP_CASE_TYPE_NAME);
		if (caseTypeElement != null)
		{
			caseTypeName = caseTypeElement.getText();
		}

		Element searchParamsElement = element.getChild(PROP_SEARCH_PARAMETERS);
		if (searchParamsElement != null)
		{
			Iterator<Element> iter = (Iterator<Element>) searchParamsElement.getChildren("searchParameter").iterator();
			// A present searchParameters element replaces the whole list with a fresh one, and
			// each parsed parameter is linked back to this configuration.
			searchParameters = new ArrayList<ICMSearchParameter>();
			while (iter.hasNext())
			{
				Element searchParameterElement = iter.next();
				ICMSearchParameter searchParameter = ICMSearchParameter.valueOf(searchParameterElement);
				searchParameters.add(searchParameter);
				searchParameter.setConfig(this);
			}
		}

		Element useMappedVariableElement = null;
		if ((useMappedVariableElement = element.getChild(PROP_USE_MAPPED_VARIABLE)) != null)
		{
			useMappedVariable = Boolean.parseBoolean(useMappedVariableElement.getText());
		}

		Element matchAllSearchCriteriaElement = null;
		if ((matchAllSearchCriteriaElement = element.getChild(PROP_MATCH_ALL_SEARCH_CRITERIA)) != null)
		{
			matchAllSearchCriteria = Boolean.parseBoolean(matchAllSearchCriteriaElement.getText());
		}

		// The date ranges, unlike the fields above, are always overwritten: an absent element sets
		// the field to null.
		addDateRangeStart = getNestedICMSearchParam(element.getChild(PROP_ADD_DATE_RANGE_START));
		addDateRangeEnd = getNestedICMSearchParam(element.getChild(PROP_ADD_DATE_RANGE_END));
		modificationDateRangeStart = getNestedICMSearchParam(element.getChild(PROP_MOD_DATE_RANGE_START));
		modificationDateRangeEnd = getNestedICMSearchParam(element.getChild(PROP_MOD_DATE_RANGE_END));
	}	
	
	/**
	 * Reads the first searchParameter child of a wrapper element such as the ones toXML writes;
	 * returns null when the wrapper is null or has no such child, and any further children are
	 * ignored.
	 */
	private ICMSearchParameter getNestedICMSearchParam(Element parentElement)
	{
		ICMSearchParameter isp = null;
		if (parentElement != null)
		{
			List<Element> children = parentElement.getChildren("searchParameter");
			if (children != null && children.size() > 0)
			{
				//just get the first one;
				Element searchElem = children.get(0);
				isp = ICMSearchParameter.valueOf(searchElem);
			}
		}
			
		return isp;
	}

	/**
	 * Main method of constructing the proper XML representation of this query.
	 * @return Root element representing 'query' on the CMIS Query document
	 * @throws AlraNoException
	 */
	public Element getCMISQueryXML() throws AlraNoException
	{
		// Passing null makes getCMISQueryXML build the statement from the fields, so it throws
		// AlraNoException when no case type name is set.
		return getCMISQueryXML(null);
	}
	
	/**
	 * Main method of constructing the proper XML representation of this query.
	 * @param customQuery if not empty, override any built query and use this one instead
	 * @return Root element representing 'query' on the CMIS Query document
	 * @throws AlraNoException
	 */
	public Element getCMISQueryXML(String customQuery) throws AlraNoException
	{
		String CMIS_QUERY = "query";
		String CMIS_STMT = "statement";
		String CMIS_SEARCH_ALL_VERSIONS = "searchAllVersions";
		String CMIS_INCL_ALLOWABLE_ACTIONS = "includeAllowableActions";
		String CMIS_INCL_RELATIONSHIPS = "includeRelationships";
		String CMIS_RENDITION_FILTERS = "renditionFilter";
		String CMIS_MAX_ITEMS = "maxItems";
		String CMIS_SKIP_COUNT = "skipCount";
	
		// create root query element
		Namespace cmisNs = Namespace.getNamespace("cmis", "http://docs.oasis-open.org/ns/cmis/core/200908/");
		Element query = new Element(CMIS_QUERY, cmisNs);
		query.addNamespaceDeclaration(Namespace.getNamespace("app", "http://www.w3.org/2007/app"));
		query.addNamespaceDeclaration(Namespace.getNamespace("atom", "http://www.w3.org/2005/Atom"));
		query.addNamespaceDeclaration(cmisNs);
		query.addNamespaceDeclaration(Namespace.getNamespace("cmism", "http://docs.oasis-open.org/ns/cmis/messaging/200908/"));
		query.addNamespaceDeclaration(Namespace.getNamespace("cmisra", "http://docs.oasis-open.org/ns/cmis/restatom/200908/"));
		
		// create the actual query statement SQL-esque string
		Element sqlStmt = new Element(CMIS_STMT, cmisNs);
		// Both null and "" count as no custom query.
		if(customQuery != null && !"".equals(customQuery)){
			//use the custom query
			sqlStmt.setText(customQuery);
		}else{
			//build the query associated through config options
			sqlStmt.setText(getSqlQueryString());
		}
		query.addContent(sqlStmt);
	
		// The remaining children use fixed values: no other versions, no allowable actions, no
		// relationships, every rendition, a skip count of 0, and maxItems set to
		// Integer.MAX_VALUE, written as 2147483647.
		Element searchAllVersions = new Element(CMIS_SEARCH_ALL_VERSIONS, cmisNs);
		searchAllVersions.setText("false");
		query.addContent(searchAllVersions);
	
		Element inclAllowableActions = new Element(CMIS_INCL_ALLOWABLE_ACTIONS, cmisNs);
		inclAllowableActions.setText("false");
		query.addContent(inclAllowableActions);
	
		Element inclRelationships = new Element(CMIS_INCL_RELATIONSHIPS, cmisNs);
		inclRelationships.setText("none");
		query.addContent(inclRelationships);

		Element renditionFilters = new Element(CMIS_RENDITION_FILTERS, cmisNs);
		renditionFilters.setText("*");
		query.addContent(renditionFilters);
	
		Element maxItems = new Element(CMIS_MAX_ITEMS, cmisNs);
		maxItems.setText(String.valueOf(Integer.MAX_VALUE));
		query.addContent(maxItems);
	
		Element skipCount = new Element(CMIS_SKIP_COUNT, cmisNs);
		skipCount.setText("0");
		query.addContent(skipCount);

		return query;
	}
	
	/**
	 * Example: case type MyCase with AND matching and two parameters whose conditions are "A = 1"
	 * and "B = 2" gives "SELECT CmAcmCaseIdentifier, cmis:objectId FROM MyCase WHERE ( A = 1 AND B
	 * = 2) ORDER BY cmis:lastModificationDate ASC".
	 */
	public String getSqlQueryString() throws AlraNoException{
		String CMIS_ORDER  = "cmis:lastModificationDate";
		String CMIS_ORDER_BY = "ASC";
		
		// create the actual query statement SQL-esque string
		if (caseTypeName != null && !"".equals(caseTypeName))
		{
			String operator = "";
			String conditions = "";
			if(matchAllSearchCriteria){
				operator = AND_OPERATOR;
			}else{
				operator = OR_OPERATOR;
			}
			
			// A parameter whose condition is null or "" is skipped, and the operator goes in only
			// between two non-empty conditions, so the text never starts or ends with AND or OR.
			if(searchParameters != null){
				Iterator<ICMSearchParameter> iter = searchParameters.iterator();
				while(iter.hasNext()){
					ICMSearchParameter isp = iter.next();
					try{
						String c = isp.toSQLCondition();
						if(c != null && !"".equals(c)){
							if(!"".equals(conditions)){
								conditions+=operator;
							}
							conditions += c;
						}
					}catch(Exception e){
						logger.logp(Level.SEVERE, CaseManagerConnectorConfiguration.class.getName(), "refeshQuery", 
								"Exception in getting parm SLQ", e);
					}
				}
			}
			// Each date range is only added when both ends are set, and its two ends are always
			// joined with AND. The leading operator is only added when conditions is not empty.
			if(addDateRangeStart != null && addDateRangeEnd != null){
				if(!"".equals(conditions)) conditions += operator;
				conditions += addDateRangeStart.toSQLCondition() + AND_OPERATOR + addDateRangeEnd.toSQLCondition();
			}
			
			if(modificationDateRangeStart != null && modificationDateRangeEnd != null){
				if(!"".equals(conditions)) conditions += operator;
				conditions += modificationDateRangeStart.toSQLCondition() + AND_OPERATOR + modificationDateRangeEnd.toSQLCondition();
			}
			// With no conditions the WHERE clause is left out entirely, giving "SELECT
			// CmAcmCaseIdentifier, cmis:objectId FROM MyCase ORDER BY cmis:lastModificationDate
			// ASC".
			return "SELECT CmAcmCaseIdentifier, cmis:objectId FROM " + caseTypeName + (("".equals(conditions))?" ":" WHERE ( "+conditions+") ")
					+ "ORDER BY " + CMIS_ORDER + " " + CMIS_ORDER_BY;
		} else
		{
			// Reached when caseTypeName is null or "", since the FROM clause needs it.
			throw new AlraNoException("Name of the Case Type is required to generate query.");
		}
	}
	
	@Override
	public Element toXML() throws AlraNoException
	{ 
		Element result = super.toXML();
		result.addContent(newElement(PROP_OPERATION_TYPE, operationType));
		result.addContent(newElement(PROP_SERVER, server));
		result.addContent(newElement(PROP_CASE_TYPE_NAME, caseTypeName));
		result.addContent(newElement(PROP_USE_MAPPED_VARIABLE, (new Boolean(useMappedVariable)).toString()));
		result.addContent(newElement(PROP_MATCH_ALL_SEARCH_CRITERIA, (new Boolean(matchAllSearchCriteria)).toString()));

		if (addDateRangeStart != null)
		{
			// Each date range parameter is wrapped in an element named after its property;
			// getNestedICMSearchParam reads back the first searchParameter child of that wrapper.
			result.addContent(new Element(PROP_ADD_DATE_RANGE_START).addContent(addDateRangeStart.toXML()));
		}
		
		if (addDateRangeEnd != null)
		{
			result.addContent(new Element(PROP_ADD_DATE_RANGE_END).addContent(addDateRangeEnd.toXML()));
		}		

		if (modificationDateRangeStart != null)
		{
			result.addContent(new Element(PROP_MOD_DATE_RANGE_START).addContent(modificationDateRangeStart.toXML()));
		}
		
		if (modificationDateRangeEnd != null)
		{
			result.addContent(new Element(PROP_MOD_DATE_RANGE_END).addContent(modificationDateRangeEnd.toXML()));
		}		


		// The searchParameters element is written only when the list exists, so loading it back
		// keeps the list null instead of making an empty one.
		if (searchParameters != null)
		{
			Element searchParametersElement = new Element(PROP_SEARCH_PARAMETERS);
			Iterator<ICMSearchParameter> iter = searchParameters.iterator();
			while (iter.hasNext())
			{
				ICMSearchParameter p = iter.next();				
				searchParametersElement.addContent(p.toXML());
			}
			result.addContent(searchParametersElement);
		}

		return result;
	}
	
	public String toXMLString() throws AlraNoException {
		// The root element that toXML returns is renamed to "config" before it is turned into a
		// string.
		return XMLUtilities.getXMLAsString(toXML().setName("config"));
	}

	private Element newElement(String name, String value)
	{
		Element element = new Element(name);
		element.setText(value);
		return element;		
	}

	public void loadFromString(String definition) throws AlraNoException
	{
		Document doc;
		try
		{
			// A null or empty definition is ignored: no exception is thrown and the fields stay as
			// they are.
			if (definition != null && definition.length() > 0)
			{
				Reader reader = new StringReader(definition);
				SAXBuilder builder = new SAXBuilder();
				// do not resolve external entities
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				doc = builder.build(reader);
				Element definitionElement = doc.getRootElement();
				if (definitionElement != null)
				{
					loadFromElement(definitionElement);
				}
			}
		} catch (JDOMException e)
		{
			// Parse and read errors are both rethrown as AlraNoException.
			throw AlraNoException.asAlraNoException(e);
		} catch (IOException e)
		{
			throw AlraNoException.asAlraNoException(e);
		}
	}
	
	/**
	 * Two configurations match when both server and case type name are equal ignoring case, with
	 * null and "" counted as equal to each other; for example "Loan" matches "LOAN" and null
	 * matches "", but null does not match "Loan".
	 */
	public boolean match( CaseManagerConnectorConfiguration other )
	{
		String caseTypeName = other.getCaseTypeName();
		String server = other.getServer();
		boolean caseTypeMatch = false;
		boolean serverMatch = false;
		if( ((this.caseTypeName == null || this.caseTypeName.equals("")) && 
				(caseTypeName == null||caseTypeName.equals("")))
				|| (caseTypeName != null && caseTypeName.equalsIgnoreCase(this.caseTypeName)) )
		{
			caseTypeMatch = true;
		}
		if( ((this.server == null || this.server.equals("")) && 
				(server == null|| server.equals("")))
				|| (server != null && server.equalsIgnoreCase(this.server)) )
		{
			serverMatch = true;
		}
		return (serverMatch && caseTypeMatch);
	}
	
	/**
	 * Returns true when the input or output parameter lists differ in being null, in size, or in
	 * the description at the same index, compared ignoring case; the comparison goes by position,
	 * so the same descriptions in a different order count as a difference.
	 */
	public boolean diffInputOutput( CaseManagerConnectorConfiguration other )
	{
		List<ConnectorParameter> oldInput = this.getInputParameters();
		List<ConnectorParameter> oldOutput = this.getOutputParameters();
		List<ConnectorParameter> newInput = other.getInputParameters();
		List<ConnectorParameter> newOutput = other.getOutputParameters();
		if( oldInput==null && newInput==null )
		{
			return false;
		}
		else if( oldInput == null && newInput!=null || oldInput != null && newInput==null )
		{
			return true;
		}
		else if( oldInput.size() != newInput.size() )
		{
			return true;
		}
		else
		{
			for( int i=0; i<oldInput.size(); i++ )
			{
				ConnectorParameter oldElement = oldInput.get(i);
				ConnectorParameter newElement = newInput.get(i); 
				if( !oldElement.getDescription().equalsIgnoreCase(newElement.getDescription() ))
						return true;
			}
		}
		if( oldOutput==null && newOutput==null )
		{
			return false;
		}
		else if( oldOutput == null&& newOutput!=null || oldOutput != null && newOutput==null )
		{
			return true;
		}
		else if( oldOutput.size() != newOutput.size() )
		{
			return true;
		}
		else
		{
			for( int i=0; i<oldOutput.size(); i++ )
			{
				ConnectorParameter oldElement = oldOutput.get(i);
				ConnectorParameter newElement = newOutput.get(i); 
				if( !oldElement.getDescription().equalsIgnoreCase(newElement.getDescription() ))
						return true;
			}
		}
		
		return false;
	}
	
	@Override
	protected ConnectorParameter deserializeConnectorParameter(Element element)
	{
		// Parameters read from XML are built as ACMConnectorParameter instances.
		return ACMConnectorParameter.valueOf(element);
	}
	
	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// Listeners from the superclass are told first, and only then is the query rebuilt.
		super.firePropertyChange(propName, oldValue, newValue);
		// The query is rebuilt only for a search operation with a non-empty case type and no
		// mapped variable, and only for a property that changes the query.
		if (!useMappedVariable && OPERATION_TYPE_SEARCH.equals(operationType) &&
				caseTypeName != null && !"".equals(caseTypeName))
		{
			if (queryAffectingProperties.contains(propName))
			{
				refreshQuery();
			}
		}
	}
	
	@Override
	protected void fireObjectAdded(TWModelObject addedObject)
	{
		super.fireObjectAdded(addedObject);
		// Adding or removing a search parameter always changes the conditions, so no property-name
		// check is needed here; other added objects are ignored.
		if (addedObject instanceof ICMSearchParameter && !useMappedVariable && OPERATION_TYPE_SEARCH.equals(operationType) &&
				caseTypeName != null && !"".equals(caseTypeName))
		{
			refreshQuery();			
		}
	}
	
	@Override
	protected void fireObjectRemoved(TWModelObject removedObject)
	{
		super.fireObjectRemoved(removedObject);
		if (removedObject instanceof ICMSearchParameter && !useMappedVariable && OPERATION_TYPE_SEARCH.equals(operationType) &&
				caseTypeName != null && !"".equals(caseTypeName))
		{
			refreshQuery();
		}
	}
	
	/**
	 * Looks for the first input parameter named "cmisStatement" and sets its argument to the query
	 * wrapped in double quotes, for example "\"SELECT ... ASC\""; if there are no input parameters
	 * or none has that name, nothing changes.
	 */
	protected void refreshQuery()
	{
		try
		{
			if (getInputParameters() != null)
			{
				Iterator iterator = getInputParameters().iterator();
				ConnectorParameter parm;
				while (iterator.hasNext())
				{
					parm = (ConnectorParameter) iterator.next();
					if ("cmisStatement".equals(parm.getName()))
					{
						String updatedQuery = "\"" + getSqlQueryString() + "\"";
						// The level check skips building the log message when FINER logging is
						// off.
						if (logger.isLoggable(Level.FINER))
						{
							logger.logp(Level.FINER, CaseManagerConnectorConfiguration.class.getName(), "refeshQuery", " cmisQuery string= " + updatedQuery);
						}

						parm.setArgumentVariable(updatedQuery);

						// Only the first parameter with that name is updated.
						break;
					}
				}
			}
		}
		catch (AlraNoException e)
		{
			// A failure to build the query, such as a missing case type, is logged instead of
			// thrown, so the change that caused the refresh still takes effect.
			logger.logp(Level.SEVERE, CaseManagerConnectorConfiguration.class.getName(), "refeshQuery", 
					"Exception in setting generated query", e);
		}
	}	
}
