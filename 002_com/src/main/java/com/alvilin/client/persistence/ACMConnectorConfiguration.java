/*
 * Builds a CMIS query statement and its XML request from editable lists of search parameters and
 * select parameters, plus an AND/OR flag and an optional ORDER BY override. Each add, set or
 * remove of a parameter goes through fireObjectAdded or fireObjectRemoved, which call
 * refreshQuery; that regenerates the statement with getSqlQueryString and stores it on the input
 * parameter named by getCMISQueryParmName(). Subclasses supply the queried object, extra
 * conditions, a select override and that parameter name. The same state is written by toXML and
 * read back by loadFromElement or loadFromString, and getCMISQueryXML wraps either the generated
 * statement or a custom one in a query element with fixed request options.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.acm.ACMConstants;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Connector configuration for a CMIS query.
 * 
 * The query is sent to the server as CMIS query XML. To make it easier to
 * edit in the client, the query is broken down into search parameters, which
 * form the WHERE clause of the query statement, and select parameters, which
 * form the SELECT list and the ORDER BY clause. The search match condition
 * decides whether the search conditions are joined with AND or OR.
 * 
 * The generated statement is stored in the input parameter named by
 * getCMISQueryParmName().
 */
public abstract class ACMConnectorConfiguration extends ConnectorConfiguration {
	/**
	 * Records SEVERE failures while turning parameters into query text or regenerating the stored
	 * query, and FINER traces of each regenerated statement.
	 */
	private static Logger logger = Logger.getLogger(ACMConnectorConfiguration.class.getName());

	/**
	 * Property name for the search parameters.
	 */
	public static final String PROP_SEARCH_PARAMETERS = "searchParameters";
	
	/**
	 * Property name for the select parameters.
	 */
	public static final String PROP_SELECT_PARAMETERS = "selectParameters";
	
	/**
	 * Property name for the match all search criteria.
	 */
	public static final String PROP_MATCH_ALL_SEARCH_CRITERIA = "matchAllSearchCriteria";

	/**
	 * Property name for order override
	 */	
	public static final String PROP_ORDER_OVERRIDE = "orderOverride";

	/**
	 * Property name for order override value
	 */	
	public static final String PROP_ORDER_OVERRIDE_VALUE = "orderOverrideValue";

	/* Used for building query strings */
	private static final String AND_OPERATOR = " AND ";

	/**
	 * Chosen when matchAllSearchCriteria is false; the spaces on both sides keep joined conditions
	 * apart, e.g. "a = 1 OR b = 2".
	 */
	private static final String OR_OPERATOR = " OR ";
	
    /**
     * Gets the CMIS query represented in XML.
     * @param cfg the connector configuration to generate the query for
     * @return the CMIS query represented as an XML String to be passed to the REST service
     * @throws AlraNoException 
     */
    public static String getCMISQueryXMLString(ACMConnectorConfiguration cfg) throws AlraNoException
    {
    	// A null custom query makes getCMISQueryXML fall back to the generated statement.
    	return getCMISQueryXMLString(cfg, null);
    }
    
    /**
     * Gets the CMIS query represented in XML.
     * 
     * @param cfg the connector configuration to generate the query for
     * @param customQuery any custom query string to be used instead of the generated query
     * @return the CMIS query represented as an XML String to be passed to the REST service
     * @throws AlraNoException 
     */
    public static String getCMISQueryXMLString(ACMConnectorConfiguration cfg, String customQuery) throws AlraNoException
    {
    	// A fresh element is built on each call, so it has no parent and can become the root of
    	// the new document without a JDOM add error.
    	Element queryElement = cfg.getCMISQueryXML(customQuery);
    	Document doc = new Document(queryElement);
    	XMLOutputter xmlOutputter = new XMLOutputter();
        return xmlOutputter.outputString(doc);
    }

	/**
	 * Null until set, added or loaded; null and empty differ, because toXML writes the wrapper
	 * element only for a non-null list.
	 */
	private List<CMISSearchParameter> searchParameters;
	private List<CMISSelectParameter> selectParameters;
	/**
	 * When true, sort orders on select parameters are ignored; orderOverrideValue replaces the
	 * ORDER BY only in the server form of the statement.
	 */
	private boolean orderOverride = false;
	private String orderOverrideValue;
	/**
	 * Defaults to true, so conditions are joined with AND until changed.
	 */
	private boolean matchAllSearchCriteria = true;
	
	public List<CMISSearchParameter> getSearchParameters() {
		return searchParameters;
	}
	
	/**
	 * Fires events, so each adopted parameter triggers a query refresh.
	 */
	public void setSearchParameters(List<CMISSearchParameter> searchParameters) {
		setSearchParameters(searchParameters, true);
	}
	
	/**
	 * Old parameters are detached first so they no longer point at this configuration; the given
	 * list itself then becomes the field, and each element is attached to this configuration and,
	 * if fireEvent is set, announced.
	 */
	public void setSearchParameters(List<CMISSearchParameter> searchParameters, boolean fireEvent) {
		removeAllSearchParameters(fireEvent);
		this.searchParameters = searchParameters;
		if (searchParameters != null) {
			for (Iterator<CMISSearchParameter> paramIter = searchParameters.iterator();paramIter.hasNext();) {
				CMISSearchParameter searchParameter = paramIter.next();
				searchParameter.setConfig(this);
				if (fireEvent) {
					fireObjectAdded(searchParameter);
				}
			}
		}
	}

	/**
	 * Creates the list on first use; the added event regenerates the stored query.
	 */
	public void addSearchParameter(CMISSearchParameter searchParameter) {
		if (searchParameters == null) {
			searchParameters = new ArrayList<CMISSearchParameter>();
		}
		searchParameters.add(searchParameter);
		searchParameter.setConfig(this);
		fireObjectAdded(searchParameter);
	}	
	
	public void removeAllSearchParameters() {
		removeAllSearchParameters(true);
	}
	
	/**
	 * Sets the field to null rather than clearing it, so getSearchParameters returns null
	 * afterwards and toXML omits the element.
	 */
	public void removeAllSearchParameters(boolean fireEvent) {
		if (searchParameters != null) {
			for (Iterator<CMISSearchParameter> paramIter = searchParameters.iterator();paramIter.hasNext();) {
				CMISSearchParameter searchParameter = paramIter.next();
				searchParameter.setConfig((ACMConnectorConfiguration) null);
				if (fireEvent) {
					fireObjectRemoved(searchParameter);
				}
			}
			searchParameters = null;
		}
	}

	public List<CMISSelectParameter> getSelectParameters() {
		return selectParameters;
	}
	
	public void setSelectParameters(List<CMISSelectParameter> selectParameters) {
		setSelectParameters(selectParameters, true);
	}
	
	/**
	 * Same pattern as setSearchParameters: detach and announce old entries, adopt the given list,
	 * attach and announce the new entries.
	 */
	public void setSelectParameters(List<CMISSelectParameter> selectParameters, boolean fireEvent) {
		removeAllSelectParameters(fireEvent);
		this.selectParameters = selectParameters;
		if (selectParameters != null) {
			for (Iterator<CMISSelectParameter> paramIter = selectParameters.iterator();paramIter.hasNext();) {
				CMISSelectParameter selectParameter = paramIter.next();
				selectParameter.setConfig(this);
				if (fireEvent) {
					fireObjectAdded(selectParameter);
				}
			}
		}
	}	

	/**
	 * Creates the list on first use; the added event regenerates the stored query.
	 */
	public void addSelectParameter(CMISSelectParameter selectParameter) {
		if (selectParameters == null) {
			selectParameters = new ArrayList<CMISSelectParameter>();
		}
		selectParameters.add(selectParameter);
		selectParameter.setConfig(this);
		fireObjectAdded(selectParameter);
	}
	
	public void removeAllSelectParameters() {
		removeAllSelectParameters(true);
	}
	
	/**
	 * Leaves the field null, so getSqlQueryString falls back to the select override or "*".
	 */
	public void removeAllSelectParameters(boolean fireEvent) {
		if (selectParameters != null) {
			for (Iterator<CMISSelectParameter> paramIter = selectParameters.iterator();paramIter.hasNext();) {
				CMISSelectParameter selectParameter = paramIter.next();
				selectParameter.setConfig(null);
				if (fireEvent) {
					fireObjectRemoved(selectParameter);
				}
			}
			selectParameters = null;
		}
	}

	/**
	 * Reports old and new values under PROP_MATCH_ALL_SEARCH_CRITERIA through the superclass
	 * property-change mechanism.
	 */
	public void setMatchAllSearchCriteria (boolean matchAllSearchCriteria) {
		boolean old = this.matchAllSearchCriteria;
		this.matchAllSearchCriteria = matchAllSearchCriteria;
		firePropertyChange(PROP_MATCH_ALL_SEARCH_CRITERIA, old, matchAllSearchCriteria);
	}
	
	public boolean getMatchAllSearchCriteria () {
		return matchAllSearchCriteria;
	}
	
	public void setOrderOverride (boolean orderOverride) {
		boolean old = this.orderOverride;
		this.orderOverride = orderOverride;
		firePropertyChange(PROP_ORDER_OVERRIDE, old, orderOverride);
	}
	
	public boolean getOrderOverride () {
		return orderOverride;
	}
	
	public void setOrderOverrideValue (String orderOverrideValue) {
		String old = this.orderOverrideValue;
		this.orderOverrideValue = orderOverrideValue;
		firePropertyChange(PROP_ORDER_OVERRIDE_VALUE, old, orderOverrideValue);
	}
	
	public String getOrderOverrideValue () {
		return orderOverrideValue;
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyNames()
	 */
	@Override
	public Collection<String> getPropertyNames() {
		// Appends to the collection returned by the superclass, so that collection must accept
		// additions; generic property access then covers these five names.
		Collection<String> propertyNames = super.getPropertyNames();
		propertyNames.add(PROP_SEARCH_PARAMETERS);
		propertyNames.add(PROP_SELECT_PARAMETERS);
		propertyNames.add(PROP_MATCH_ALL_SEARCH_CRITERIA);
		propertyNames.add(PROP_ORDER_OVERRIDE);
		propertyNames.add(PROP_ORDER_OVERRIDE_VALUE);
		return propertyNames;
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValue(java.lang.String)
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		// Unknown names are passed to the superclass; boolean values are returned boxed.
		if (PROP_SEARCH_PARAMETERS.equals(propertyName)) {
			return getSearchParameters();
		} else if (PROP_SELECT_PARAMETERS.equals(propertyName)) {
			return getSelectParameters();
		} else if (PROP_MATCH_ALL_SEARCH_CRITERIA.equals(propertyName)) {
			return getMatchAllSearchCriteria();
		} else if (PROP_ORDER_OVERRIDE.equals(propertyName)) {
			return getOrderOverride();
		} else if (PROP_ORDER_OVERRIDE_VALUE.equals(propertyName)) {
			return getOrderOverrideValue();
		} else {
			return super.getPropertyValue(propertyName);
		}
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.TWModelObject#loadFromElement(org.jdom.Element)
	 */
	@Override
	protected void loadFromElement(Element element) {
		// Superclass state is loaded first. Each section below is optional: a missing child leaves
		// the current field unchanged.
		super.loadFromElement(element);
		Element searchParamsElement = element.getChild(PROP_SEARCH_PARAMETERS);
		if (searchParamsElement != null) {
			Iterator<Element> iter = searchParamsElement.getChildren("searchParameter").iterator();
			// A present wrapper replaces the list with a new one, built from its "searchParameter"
			// children in document order; parameters are attached but no events fire, so the
			// stored query is not refreshed here.
			searchParameters = new ArrayList<CMISSearchParameter>();
			while (iter.hasNext()) {
				Element searchParameterElement = iter.next();
				CMISSearchParameter searchParameter = CMISSearchParameter.valueOf(searchParameterElement);
				searchParameters.add(searchParameter);
				searchParameter.setConfig(this);
			}
		}
		Element selectParamsElement = element.getChild(PROP_SELECT_PARAMETERS);
		if (selectParamsElement != null) {
			Iterator<Element> iter = selectParamsElement.getChildren("selectParameter").iterator();
			selectParameters = new ArrayList<CMISSelectParameter>();
			while (iter.hasNext()) {
				Element selectParameterElement = iter.next();
				CMISSelectParameter selectParameter = CMISSelectParameter.valueOf(selectParameterElement);
				selectParameters.add(selectParameter);
				selectParameter.setConfig(this);
			}
		}
		Element matchAllSearchCriteriaElement = null;
		if ((matchAllSearchCriteriaElement = element.getChild(PROP_MATCH_ALL_SEARCH_CRITERIA)) != null) {
			// Boolean.parseBoolean yields true only for "true" in any case, so text such as "yes"
			// or "1" gives false.
			matchAllSearchCriteria = Boolean.parseBoolean(matchAllSearchCriteriaElement.getText());
		}

		Element orderOverrideElement = null;
		if ((orderOverrideElement = element.getChild(PROP_ORDER_OVERRIDE)) != null) {
			orderOverride = Boolean.parseBoolean(orderOverrideElement.getText());
		}
	 
		Element orderOverrideValueElement;
		orderOverrideValueElement = element.getChild(PROP_ORDER_OVERRIDE_VALUE);
		if (orderOverrideValueElement != null) {
			// An empty element yields "", which getSqlQueryString treats the same as null.
			orderOverrideValue = orderOverrideValueElement.getText();
		}
	}

	public Element getCMISQueryXML() throws AlraNoException
	{
		return getCMISQueryXML(null);
	}
	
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

        // Every element of the request uses this cmis namespace; the other prefixes are only
        // declared on the root.
        Namespace cmisNs = Namespace.getNamespace("cmis", "http://docs.oasis-open.org/ns/cmis/core/200908/");
        Element query = new Element(CMIS_QUERY, cmisNs);
        query.addNamespaceDeclaration(Namespace.getNamespace("app", "http://www.w3.org/2007/app"));
        query.addNamespaceDeclaration(Namespace.getNamespace("atom", "http://www.w3.org/2005/Atom"));
        query.addNamespaceDeclaration(cmisNs);
        query.addNamespaceDeclaration(Namespace.getNamespace("cmism", "http://docs.oasis-open.org/ns/cmis/messaging/200908/"));
        query.addNamespaceDeclaration(Namespace.getNamespace("cmisra", "http://docs.oasis-open.org/ns/cmis/restatom/200908/"));

        Element sqlStmt = new Element(CMIS_STMT, cmisNs);
        // A non-empty custom query is sent verbatim; null or "" uses the generated statement,
        // which throws when the queried object name is missing.
        if (customQuery != null && !"".equals(customQuery)) {
        	sqlStmt.setText(customQuery);
        }
        else
        {
	        sqlStmt.setText(getSqlQueryString());
        }
        query.addContent(sqlStmt);
                 
        // allow for "standard" defaults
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
	 * Gets the object to query plus the class name, if applicable
	 * 
	 * @return
	 */
	protected abstract String getFromClassObject();
	
	/**
	 * Receives " AND " or " OR " so the subclass can join its own conditions the same way; a
	 * non-empty result is appended after the search-parameter conditions.
	 */
	protected abstract String getAdditionalSearchConditions(String operator);
	
	/**
	 * Consulted only when there are no select parameters; null there gives "SELECT *".
	 */
	protected abstract String getSelectClauseOverride();
	
	/**
	 * Name of the input parameter that refreshQuery writes the generated statement into.
	 */
	protected abstract String getCMISQueryParmName();
	
	/**
	 * Passes false, giving the server form: search conditions and the order override included, and
	 * the statement wrapped in quotes.
	 */
	public String getSqlQueryString() throws AlraNoException
	{
		return getSqlQueryString(false);
	}
	
	/**
	 * Generates and returns the actual CMIS query (the SQL "statement tag"). 
	 * @param clientUsed supplies additional quoting needed only when used at runtime on the server, not when used in the client
	 * @return
	 * @throws AlraNoException
	 */
	public String getSqlQueryString(boolean clientUsed) throws AlraNoException
	{	
		// Example, assuming no reserved names: object "Doc", AND mode, conditions "a = 1" and "b =
		// 2", select x (sort 0), y (sort 2), z (sort 1) gives "SELECT x, y, z FROM Doc WHERE ( a =
		// 1 AND b = 2)  ORDER BY z ..., y ..." before quoting.
		String fromObject = getFromClassObject();
		// Without a queried object no FROM clause can be built; refreshQuery logs this exception
		// and leaves the stored query as it was.
		if (fromObject == null || "".equals(fromObject)) {
			throw new AlraNoException("Name of a Case Type or ECM Object Type is required to generate query.");
		}		
		
		String operator = "";
		String conditions = "";

		// Calculate the operator
		if (matchAllSearchCriteria) {
			operator = AND_OPERATOR;
		} else {
			operator = OR_OPERATOR;
		}

		// In client form (true) search parameters are skipped entirely; only the subclass's
		// additional conditions can form the WHERE clause.
		if (!clientUsed && searchParameters != null) {
			for (Iterator<CMISSearchParameter> iter = searchParameters.iterator(); iter.hasNext();) {
				CMISSearchParameter isp = iter.next();
				// A parameter that throws is logged and skipped, so the statement is still built
				// from the others.
				try {
					String c = isp.toSQLCondition();
					// Empty conditions are dropped and the operator goes only between two
					// conditions: "", "a = 1", "b = 2" give "a = 1 AND b = 2".
					if (c != null && !"".equals(c)) {
						if (!"".equals(conditions))
							conditions += operator;
						
						conditions += c;
					}
				} catch (Exception e) {
					logger.logp(Level.SEVERE, ACMConnectorConfiguration.class.getName(), "refeshQuery",
							"Exception in getting parm SLQ", e);
				}
			}
		}
		
		String additionalConditions = getAdditionalSearchConditions(operator);
		if (additionalConditions != null && !"".equals(additionalConditions)) {
			// The operator is prepended only when conditions is not empty, so with no search
			// parameters the WHERE clause starts with the additional conditions.
			conditions = "".equals(conditions) ? additionalConditions : conditions + operator + additionalConditions;
		}

		String select = null;
		String orderBy = null;
		
		// A null or empty list leaves select null, which selects the override or "*" further down.
		if (selectParameters != null && !selectParameters.isEmpty()) {
			select = "";
			orderBy = "";
			List<CMISSelectParameter> sortParameters = new ArrayList<CMISSelectParameter>();
			for (Iterator<CMISSelectParameter> iter = selectParameters.iterator(); iter
					.hasNext();) {
				CMISSelectParameter isp = iter.next();
				try {
					// A comma goes before every name except the first.
					if (!"".equals(select))
						select += ", ";
					String name = isp.getName();
					// Reserved query words are qualified with the queried object
					if (name != null && ACMConstants.reserverCMISQueryWords.contains(name.toLowerCase())) {
						name = fromObject + "." + name;
					}
					select += name;
					
					// Only positive sort orders reach ORDER BY; zero or negative means the column
					// is not sorted.
					if (isp.getSortOrder() > 0) {
						sortParameters.add(isp);
					}
				} catch (Exception e) {
					logger.logp(Level.SEVERE, ACMConnectorConfiguration.class.getName(), "refeshQuery",
							"Exception in getting parm SLQ", e);
				}
			}
			
			// With orderOverride set, sort orders are skipped even in client form, where the
			// override value is not applied either, so that form then has no ORDER BY.
			if (!orderOverride && !sortParameters.isEmpty()) {
				// Ascending by sort order; Collections.sort is stable, so equal orders keep their
				// select-list order.
				Collections.sort(sortParameters, new Comparator<CMISSelectParameter>() {
					public int compare(CMISSelectParameter object1,
							CMISSelectParameter object2) {
						if (object1.getSortOrder() > object2.getSortOrder()) {
							return 1;
						} else if (object1.getSortOrder() < object2.getSortOrder()) {
							return -1;
						} else {
							return 0;
						}
					}});
				for (CMISSelectParameter cmisSelectParameter : sortParameters) {
					if (!"".equals(orderBy)) {
						orderBy += ", ";
					}
					orderBy += cmisSelectParameter.getName() + " " + cmisSelectParameter.getSort().toString();	
				}
				orderBy = " ORDER BY " + orderBy; 
			}
			
			select = "SELECT " + select;
		}

		if (select == null) {
			select = "SELECT ";
			if (getSelectClauseOverride() != null) {
				select += getSelectClauseOverride();
			} else {
				select += "*";				
			}
		}
		
		// The override applies only in server form with the flag set and a value that is neither
		// empty nor the bare editor prefix.
		if (!clientUsed && orderOverride && orderOverrideValue != null && !"".equals(orderOverrideValue) && !ACMConstants.PREFIX_FOR_JS_EDITOR.equals(orderOverrideValue)) {
			String value = orderOverrideValue;
			// A value containing the editor prefix is a script expression: the prefix is removed,
			// then a leading quote is dropped or "\" + " added, and a trailing quote is dropped or
			// " + \"" added. E.g. prefix plus var becomes " + var + ", splicing var into the
			// quoted statement.
			if (value.contains(ACMConstants.PREFIX_FOR_JS_EDITOR)) {
				value = value.replace(ACMConstants.PREFIX_FOR_JS_EDITOR, "");
				if (value.startsWith("\"")) {
					value = value.substring(1);
				} else {
					value = "\" + " + value;
				}
				if (value.endsWith("\"")) {
					value = value.substring(0, value.length() - 1);
				} else {
					value = value + " + \"";
				}
			}

			orderBy = " ORDER BY " + value;
		}
		else if (orderBy == null) {
			// Keeps "null" out of the concatenation when there is neither a sort nor an override.
			orderBy = "";
		}

		// Build the SQL statement.
		String sql = select + " FROM " + fromObject + ("".equals(conditions) ? " " : " WHERE ( " + conditions + ") ") + orderBy;
		
		// Client form is returned unquoted.
		if (clientUsed) {
			return sql;
		}
		else {
			// Quote the sql to make it part of the JS expression.  Need to take into account variables used

			if (sql.endsWith("+ \"")) {
				// Strips the trailing three characters + " left by an expression override, so "...
				// ORDER BY \" + var + \"" becomes "\"... ORDER BY \" + var ".
				return "\"" + sql.substring(0, sql.length() - 3);
			} else {
				return "\"" + sql + "\"";
			}
		}
	}	
	
	/**
	 * @see com.alvilin.client.persistence.common.TWModelObject#toXML()
	 */
	@Override
	public Element toXML() throws AlraNoException {
		Element result = super.toXML();
		
		// Written as "true" or "false", which loadFromElement reads back with parseBoolean.
		result.addContent(newElement(PROP_MATCH_ALL_SEARCH_CRITERIA, new Boolean(matchAllSearchCriteria).toString()));
		
		Element searchParametersElement;
		
		// Lists are written only when non-null: a null list writes nothing and leaves the field
		// unchanged on reload, while an empty list writes an empty wrapper that reloads as an
		// empty list.
		if (searchParameters != null) {
			searchParametersElement = new Element(PROP_SEARCH_PARAMETERS);
			for (Iterator<CMISSearchParameter> iter = searchParameters.iterator(); iter.hasNext();) {
				CMISSearchParameter p = iter.next();
				searchParametersElement.addContent(p.toXML());
			}
			result.addContent(searchParametersElement);
		}		
		
		Element selectParametersElement;
		
		if (selectParameters != null) {
			selectParametersElement = new Element(PROP_SELECT_PARAMETERS);
			for (Iterator<CMISSelectParameter> iter = selectParameters.iterator(); iter.hasNext();) {
					CMISSelectParameter p = iter.next();
					selectParametersElement.addContent(p.toXML());
			}
			result.addContent(selectParametersElement);
		}
		
		// Read back by child name in loadFromElement, so the order of these elements does not
		// matter.
		result.addContent(newElement(PROP_ORDER_OVERRIDE, new Boolean(orderOverride).toString()));
		result.addContent(newElement(PROP_ORDER_OVERRIDE_VALUE, orderOverrideValue));

		return result;
	}
	
	/**
	 * Add an element with the specified name and text 
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	protected Element newElement(String name, String value) {
		// No namespace, matching the plain-name getChild lookups in loadFromElement.
		Element element = new Element(name);
		element.setText(value);
		return element;
	}
	
	public void loadFromString(String definition) throws AlraNoException {
		try {
			// A null or empty definition is ignored and the current state is kept; parse and I/O
			// errors are rethrown as AlraNoException.
			if (definition != null && definition.length() > 0) {
				Reader reader = new StringReader(definition);
				SAXBuilder builder = new SAXBuilder();
				// Do not resolve external entities or DTDs
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = builder.build(reader);
				Element definitionElement = doc.getRootElement();
				if (definitionElement != null) {
					loadFromElement(definitionElement);
				}
			}
		} catch (JDOMException e) {
			throw AlraNoException.asAlraNoException(e);
		} catch (IOException e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}
	
    /**
     * Reports whether input or output parameters differ from another configuration in nullness,
     * size or, position by position, description compared ignoring case.
     */
    public boolean diffInputOutput(ACMConnectorConfiguration other) {
    	boolean modified = false;
    	
		List<ConnectorParameter> oldInput = getInputParameters();
		List<ConnectorParameter> oldOutput = getOutputParameters();
		List<ConnectorParameter> newInput = other.getInputParameters();
		List<ConnectorParameter> newOutput = other.getOutputParameters();

		if (oldInput == null && newInput == null) {
			return false;
		} else if (oldInput == null && newInput != null || oldInput != null && newInput == null) {
			return true;
		} else {
			if (oldInput.size() != newInput.size()) {
				return true;
			} else {
				for (int i = 0; i < oldInput.size(); i++) {
					ConnectorParameter oldElement = oldInput.get(i);
					ConnectorParameter newElement = newInput.get(i);
					// Order matters: the same parameters in a different order count as changed,
					// while "Name" against "name" does not.
					if (!oldElement.getDescription().equalsIgnoreCase(newElement.getDescription())) {
						return true;
					}
				}
			}
		}

		if (oldOutput == null && newOutput == null) {
			return false;
		} else if (oldOutput == null && newOutput != null || oldOutput != null && newOutput == null) {
			return true;
		} else {
			if (oldOutput.size() != newOutput.size()) {
				return true;
			} else {
				for (int i = 0; i < oldOutput.size(); i++) {
					ConnectorParameter oldElement = oldOutput.get(i);
					ConnectorParameter newElement = newOutput.get(i);
					if (!oldElement.getDescription().equalsIgnoreCase(newElement.getDescription())) {
						return true;
					}
				}
			}
		}
		
    	return modified;
    } 
    
	@Override
	protected ConnectorParameter deserializeConnectorParameter(Element element) {
		// Connector parameters read from XML become ACMConnectorParameter instances.
		return ACMConnectorParameter.valueOf(element);
	}

	@Override
	protected void fireObjectAdded (TWModelObject addedObject) {
		// Listeners are notified before the query is rebuilt; a ConnectorParameter also triggers a
		// refresh so that a newly added query parameter receives the statement.
		super.fireObjectAdded(addedObject);
		/* Refresh the query if the added object is a search, select or connector parameter */
		if (addedObject instanceof CMISSearchParameter || addedObject instanceof CMISSelectParameter || addedObject instanceof ConnectorParameter) {
			refreshQuery();
		}
	}

	@Override
	protected void fireObjectRemoved (TWModelObject removedObject) {
		// Same order as fireObjectAdded: notify first, then regenerate the stored query.
		super.fireObjectRemoved(removedObject);
		/* Refresh the query if the removed object is a search, select or connector parameter */
		if (removedObject instanceof CMISSearchParameter || removedObject instanceof CMISSelectParameter || removedObject instanceof ConnectorParameter) {
			refreshQuery();
		}
	}

	/**
	 * Writes the server-form statement into the first input parameter whose name equals
	 * getCMISQueryParmName(), then stops; with no matching parameter nothing changes, and a
	 * generation error is logged with the old value kept.
	 */
	protected void refreshQuery() {
		try {
			if (getInputParameters() != null)
				for (Iterator iterator = getInputParameters().iterator(); iterator
						.hasNext();) {
					ConnectorParameter parm = (ConnectorParameter) iterator.next();
					if (getCMISQueryParmName().equals(parm.getName())) {
						String updatedQuery = getSqlQueryString();
						// The level check avoids building the message string when FINER logging is
						// off.
						if (logger.isLoggable(Level.FINER))
							logger.logp(Level.FINER, ACMConnectorConfiguration.class.getName(), "refeshQuery",
									" cmisQuery string= " + updatedQuery);
						parm.setArgumentVariable(updatedQuery);
						break;
					}

				}
		} catch (AlraNoException e) {
			logger.logp(Level.SEVERE, ACMConnectorConfiguration.class.getName(), "refeshQuery",
					"Exception in setting generated query", e);
		}
	}
}
