/*
 * Holds one search criterion (a property name, a text value, a property type, a query operator and
 * a system flag) as an observable model object, and renders it as an SQL-style condition. Every
 * setter sends its change through the overridden firePropertyChange, which also asks an attached
 * configuration to refresh its query. toXML writes the fields as child elements of a
 * searchParameter element, and fromXML, reached through valueOf, reads them back through the same
 * setters. toSQLCondition picks a MessageFormat template by operator and type, escaping quoted
 * values and checking unquoted ones against the boolean-or-number pattern.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.icm.ICMMessages;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.acm.ACMConstants.ICMPropertyType;
import com.alvilin.data.acm.ACMConstants.ICMQueryOperator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class ICMSearchParameter extends TWModelObjectImpl {
	
	/**
	 * Resolved once, when the class is initialised, so it carries the locale that was current at
	 * that moment rather than each later caller's.
	 */
	private final static String EMPTY_PROPERTY_ERROR = ICMMessages.getMessage("ICMSearchParameter.empty_property_error", LocaleUtils.getCurrentUserLocale(), new Object[]{});
	
	/**
	 * These keys serve as the XML element names, the names in change events and the keys for
	 * getPropertyNames and getPropertyValue, so renaming one changes the stored XML format as
	 * well.
	 */
	public static final String SEARCH_PARAM    = "searchParameter";
	public static final String PROP_NAME       = "name";
	public static final String PROP_VALUE      = "value";
	public static final String PROP_TYPE       = "type";
	public static final String PROP_OPERATOR   = "operator";
	public static final String PROP_IS_SYSTEM   = "isSystem";

	private String name;
	private String value;
	private ICMPropertyType type;
    private ICMQueryOperator operator;
    private boolean isSystem;
    /**
     * Optional and not written by toXML; while it is set, each property change triggers its
     * refreshQuery.
     */
    private CaseManagerConnectorConfiguration config;
    
    /**
     * In MessageFormat a doubled quote prints one quote, so OPERATOR_EQUAL_TO_STR with name Status
     * and value Open gives Status = 'Open'. Both arguments are always passed as Strings, so they
     * are inserted as they are, without locale number formatting. Templates that leave the value
     * unquoted take it from plainLiteral.
     */
    private final static String OPERATOR_INCLUDES = "ANY {0} IN ({1})"; // {0} = property name, {1} = value
    private final static String OPERATOR_INCLUDES_STR = "ANY {0} IN (''{1}'')"; // {0} = property name, {1} = value (string)
    private final static String OPERATOR_INCLUDES_DATE = "ANY {0} IN (TIMESTAMP''{1}'')"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_STARTS_WITH_STR = "{0} LIKE ''{1}%''"; // {0} = name, {1} = value (string)
    private final static String OPERATOR_ENDS_WITH_STR = "{0} LIKE ''%{1}''"; // {0} = name, {1} = value (string)
    private final static String OPERATOR_CONTAINS_STR = "{0} LIKE ''%{1}%''"; // {0} = name, {1} = value (string)
    private final static String OPERATOR_EQUAL_TO = "{0} = {1}"; // {0} = property name, {1} = value (boolean, int)
    private final static String OPERATOR_EQUAL_TO_STR = "{0} = ''{1}''"; // {0} = property name, {1} = value (string)
    private final static String OPERATOR_EQUAL_TO_DATE = "{0} = TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_NOT_EQUAL_TO = "{0} <> {1}"; // {0} = property name, {1} = value (boolean, int)
    private final static String OPERATOR_NOT_EQUAL_TO_STR = "{0} <> ''{1}''"; // {0} = property name, {1} = value (string)
    private final static String OPERATOR_NOT_EQUAL_TO_DATE = "{0} <> TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_GREATER_THAN = "{0} > {1}"; // {0} = property name, {1} = value (int)
    private final static String OPERATOR_GREATER_THAN_DATE = "{0} > TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_LESS_THAN = "{0} < {1}"; // {0} = property name, {1} = value (int)
    private final static String OPERATOR_LESS_THAN_DATE = "{0} < TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_GREATER_THAN_OR_EQUAL_TO = "{0} >= {1}"; // {0} = property name, {1} = value (int)
    private final static String OPERATOR_GREATER_THAN_OR_EQUAL_TO_DATE = "{0} >= TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_LESS_THAN_OR_EQUAL_TO = "{0} <= {1}"; // {0} = property name, {1} = value (int)
    private final static String OPERATOR_LESS_THAN_OR_EQUAL_TO_DATE = "{0} <= TIMESTAMP''{1}''"; // {0} = property name, {1} = value (date)
    private final static String OPERATOR_IS_EMPTY = "{0} IS NULL"; // {0} = property name
    private final static String OPERATOR_IS_NOT_EMPTY = "{0} IS NOT NULL"; // {0} = property name
    /**
     * Matches true, false or a decimal number with an optional sign, fraction and exponent, such
     * as -3.5e2, .5 or 7. The (?i) flag is added where it is used, so TRUE and 1E3 match too.
     */
    private final static String PLAIN_LITERAL = "(true|false|[+-]?(\\d+(\\.\\d*)?|\\.\\d+)(e[+-]?\\d+)?)"; // boolean or number

	
	/**
	 * Empty constructor, used by {@link #valueOf(Element)}
	 *
	 */
	public ICMSearchParameter() {
		
	}
	
	/**
	 * Leaves isSystem false.
	 */
	public ICMSearchParameter(String name, String value, ICMPropertyType type, ICMQueryOperator operator) {
        this(name, value, type, operator, false);
    }
	
	/**
	 * Assigns the fields directly, so no change events fire and no query refresh happens during
	 * construction.
	 */
	public ICMSearchParameter(String name, String value, ICMPropertyType type, ICMQueryOperator operator, boolean isSystem){
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.type = type;
		this.isSystem = isSystem;
	}
	
	/**
	 * Attaching a configuration fires no event and does not refresh by itself; only later changes
	 * do.
	 */
	public void setConfig(CaseManagerConnectorConfiguration config) {
		this.config = config;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Each setter keeps the old value so the event can carry both values, and the event may also
	 * refresh the attached configuration's query.
	 */
	public void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange(PROP_NAME, old, this.name);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		String old = this.value;
		this.value = value;
		firePropertyChange(PROP_VALUE, old, this.value);	
	}
	
	public boolean getIsSystem() {
		return isSystem;
	}
	
	public void setIsSystem(boolean isSystem) {
        boolean old = this.isSystem;
		this.isSystem = isSystem;
        firePropertyChange(PROP_IS_SYSTEM, old, this.isSystem);
	}
	
	public ICMQueryOperator getOperator() {
		return operator;
	}

	public void setOperator(ICMQueryOperator operator) {
		ICMQueryOperator old = this.operator;
		this.operator = operator;
		firePropertyChange(PROP_OPERATOR, old, this.operator);
	}
	
	/**
	 * A factory method to return an ICMSearchParameter 
	 * based on the XML element given
	 * 
	 * @param element
	 * @return ICMSearchParameter instance represented by the element given.
	 */
	public static ICMSearchParameter valueOf(Element element){
		// The new instance has no configuration, so the setters called by fromXML fire events but
		// trigger no refresh.
		ICMSearchParameter result = new ICMSearchParameter();
		result.fromXML(element);
		
		return result;
	}
	
	/**
	 * 
	 * @return a type representing the type of the property
	 */
	public ICMPropertyType getType() {
		return this.type;
	}
	
	public void setType(ICMPropertyType type) {
		ICMPropertyType old = this.type;
		this.type = type;
		firePropertyChange(PROP_OPERATOR, old, this.type);
	}
	
	/**
	 * This will set all of the values in this argument, 
	 * based on the values of the XML Element passed into this method.  
	 * This is used in conjunction with the {@see #toXML()} method.
	 * 
	 * @param element
	 */
	protected void fromXML(Element element){
		// Each child element is optional; a missing one leaves its field unchanged, so for a fresh
		// instance it stays null or false. An operator string that cannot be parsed is printed and
		// skipped, leaving the operator unset, and toSQLCondition then returns an empty string.
		// For isSystem, Boolean.valueOf treats any text other than true, in any case, as false.
		Element tmp = null;
		
		if( (tmp = element.getChild(PROP_NAME)) != null ){
			setName(tmp.getText());
		}
		tmp = null;
		if( (tmp = element.getChild(PROP_VALUE)) != null ){
			setValue(tmp.getText());
		}
		tmp = null;
		if( (tmp = element.getChild(PROP_TYPE)) != null ){
			setType(ICMPropertyType.getTypeFromString(tmp.getText()));
		}
		tmp = null;
		if( (tmp = element.getChild(PROP_OPERATOR)) != null ){
			try {
				setOperator(ICMQueryOperator.getOperatorFromString(tmp.getText()));
			} catch (AlraNoException e) {
				// TODO log the issue
				
				e.printStackTrace();
			}
		}
		
		if( ( tmp = element.getChild( PROP_IS_SYSTEM ) ) != null ){
			setIsSystem( Boolean.valueOf( tmp.getText() ) );
		}
	}
	
	/**
     * This will return the ICMSearchParameter in XML that can be stored.  
     * This is used in conjunction with the {@see #fromXML(Element)} method.
	 */
	public Element toXML() {
		// Null fields are left out, so fromXML leaves them unset, but isSystem is always written.
		// Type and operator are stored with toString and read back with getTypeFromString and
		// getOperatorFromString, so round trips depend on those forms matching.
		Element result = new Element(SEARCH_PARAM);

		if( name != null ){
			Element nameElement = new Element( PROP_NAME );
			nameElement.setText( name );
			
			result.addContent( nameElement );
		}
		
		if ( value != null ){
			Element valueElement = new Element( PROP_VALUE );
			valueElement.setText( value );
			
			result.addContent( valueElement );
		}
		
		if ( type != null ){
			Element typeElement = new Element( PROP_TYPE );
			typeElement.setText( type.toString() );
			
			result.addContent( typeElement );
		}
		
		if ( operator != null ){
			Element opElement = new Element( PROP_OPERATOR );
			opElement.setText( operator.toString() );
			
			result.addContent( opElement );
		}
		
		Element isSystemElement = new Element( PROP_IS_SYSTEM );
		isSystemElement.setText( Boolean.toString( isSystem ) );
		
		result.addContent( isSystemElement );
		
		return result;
	}
	
	/**
	 * This returns the SQL restriction based on  
	 * the values of the operator given
	 *  
	 * @return String
	 */
	public String toSQLCondition() throws AlraNoException{
		// An empty result means no condition. It comes back when the name or the operator is
		// missing, or when the value is empty for any operator other than IS_EMPTY and
		// IS_NOT_EMPTY, which ignore the value. Example: name Priority, an integer type,
		// GREATER_THAN and value " 5 " go through plainLiteral to 5, giving Priority > 5. An
		// AlraNoException is thrown when an unquoted value is not a boolean or a number.
		String result = "";
		
		if( name == null ||  "".equals(name) || operator == null ){
		    return result;
		}
		else if( ( value == null || "".equals(value) )
		        && operator != ICMQueryOperator.IS_EMPTY && operator != ICMQueryOperator.IS_NOT_EMPTY){
            return result;
        }
		else{
			
			switch( operator ){
				// A STRING value is quoted whole, so a,b becomes ANY x IN ('a,b'), a single
				// literal. Other non-date types use plainLiteral, so 1, 2 becomes ANY x IN (1, 2).
				case INCLUDES: {
					
					if( type == ICMPropertyType.STRING ){
						result = MessageFormat.format(OPERATOR_INCLUDES_STR, new Object[]{name, escapeLiteral(value)});
					}
					else if( type == ICMPropertyType.DATETIME ){
						result = MessageFormat.format(OPERATOR_INCLUDES_DATE, new Object[]{name, escapeLiteral(value)});
					}
					else{
						result = MessageFormat.format(OPERATOR_INCLUDES, new Object[]{name, plainLiteral(value)});
					}
					break;
				}
				// The three LIKE operators always quote the value, whatever the type. Because
				// escapeLiteral handles only backslashes and quotes, any % or _ in the value stays
				// a LIKE wildcard.
				case STARTS_WITH:
					result = MessageFormat.format(OPERATOR_STARTS_WITH_STR, new Object[]{name, escapeLiteral(value)});
					break;
				case ENDS_WITH:
					result = MessageFormat.format(OPERATOR_ENDS_WITH_STR, new Object[]{name, escapeLiteral(value)});
					break;
				case CONTAINS:
					result = MessageFormat.format(OPERATOR_CONTAINS_STR, new Object[]{name, escapeLiteral(value)});
					break;
				case EQUAL_TO:
				    if( type == ICMPropertyType.STRING ){
                        result = MessageFormat.format(OPERATOR_EQUAL_TO_STR, new Object[]{name, escapeLiteral(value)});
                    }
                    else if( type == ICMPropertyType.DATETIME ){
                        result = MessageFormat.format(OPERATOR_EQUAL_TO_DATE, new Object[]{name, escapeLiteral(value)});
                    }
                    else{                        
                        result = MessageFormat.format(OPERATOR_EQUAL_TO, new Object[]{name, plainLiteral(value)});
                    }
					break;
				case NOT_EQUAL_TO: 
                    if( type == ICMPropertyType.STRING ){
                        result = MessageFormat.format(OPERATOR_NOT_EQUAL_TO_STR, new Object[]{name, escapeLiteral(value)});
                    }
                    else if( type == ICMPropertyType.DATETIME ){
                        result = MessageFormat.format(OPERATOR_NOT_EQUAL_TO_DATE, new Object[]{name, escapeLiteral(value)});
                    }
                    else{                        
                        result = MessageFormat.format(OPERATOR_NOT_EQUAL_TO, new Object[]{name, plainLiteral(value)});
                    }
					break;
				// Ordering operators treat every type except DATETIME as unquoted, so a STRING
				// value that is not numeric makes plainLiteral throw.
				case GREATER_THAN: 
                    if( type == ICMPropertyType.DATETIME ){
                        result = MessageFormat.format(OPERATOR_GREATER_THAN_DATE, new Object[]{name, escapeLiteral(value)});
                    }
                    else{                        
                        result = MessageFormat.format(OPERATOR_GREATER_THAN, new Object[]{name, plainLiteral(value)});
                    }
					break;
				case LESS_THAN: 
				    if( type == ICMPropertyType.DATETIME ){
				        result = MessageFormat.format(OPERATOR_LESS_THAN_DATE, new Object[]{name, escapeLiteral(value)});
				    }
				    else{                        
				        result = MessageFormat.format(OPERATOR_LESS_THAN, new Object[]{name, plainLiteral(value)});
				    }
					break;
				case GREATER_THAN_OR_EQUAL_TO: 
                    if( type == ICMPropertyType.DATETIME ){
                        result = MessageFormat.format(OPERATOR_GREATER_THAN_OR_EQUAL_TO_DATE, new Object[]{name, escapeLiteral(value)});
                    }
                    else{                        
                        result = MessageFormat.format(OPERATOR_GREATER_THAN_OR_EQUAL_TO, new Object[]{name, plainLiteral(value)});
                    }
					break;
				case LESS_THAN_OR_EQUAL_TO: 
                    if( type == ICMPropertyType.DATETIME ){
                        result = MessageFormat.format(OPERATOR_LESS_THAN_OR_EQUAL_TO_DATE, new Object[]{name, escapeLiteral(value)});
                    }
                    else{                        
                        result = MessageFormat.format(OPERATOR_LESS_THAN_OR_EQUAL_TO, new Object[]{name, plainLiteral(value)});
                    }
					break;
				// Uses only the name, which is why the empty-value check above lets these two
				// operators through.
				case IS_EMPTY: result = MessageFormat.format(OPERATOR_IS_EMPTY, new Object[]{name});
					break;
				case IS_NOT_EMPTY: result = MessageFormat.format(OPERATOR_IS_NOT_EMPTY, new Object[]{name});
					break;
				default :
					result = "";
					break;
			}
		}
		
		return result;
	}
	
	/**
	 * Backslashes are doubled before quotes get their backslash; in the reverse order, the
	 * backslash added before each quote would be doubled too. Example: O'Brien becomes O\'Brien,
	 * and a\b becomes a\\b.
	 */
	private static String escapeLiteral(String text){
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * A value that goes into the condition unquoted (boolean or number, or a list of them for
	 * INCLUDES) must hold such literals only, so that it cannot change the rest of the query.
	 */
	private static String plainLiteral(String text) throws AlraNoException{
		// String.matches must match the whole trimmed text, so the value has to be one literal or
		// a comma-separated list of them. 1, 2.5,true passes and 1 OR 2 fails. The trimmed text is
		// returned as written, not normalised.
		String literal = text.trim();
		if( !literal.matches("(?i)" + PLAIN_LITERAL + "(\\s*,\\s*" + PLAIN_LITERAL + ")*") ){
			throw new AlraNoException("Not a boolean or number value: " + text);
		}
		return literal;
	}
	
	/**
	 * Leaves out isSystem and the configuration.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
				
		builder.append( "name = ")
			   .append( name )
			   .append( ", value = ")
			   .append( value )
			   .append( ", type = ")
			   .append( type )
			   .append( ", operator = ")
			   .append( operator );
		return builder.toString();
	}

	@Override
	public Collection<String> getPropertyNames() {
		// Builds a new list on each call, in a fixed order that matches the keys handled by
		// getPropertyValue.
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add(PROP_NAME);
		propertyNames.add(PROP_VALUE);
		propertyNames.add(PROP_TYPE);
		propertyNames.add(PROP_OPERATOR);
		propertyNames.add(PROP_IS_SYSTEM);
		
		return propertyNames;
	}

	@Override
	public Object getPropertyValue(String propertyName) {
		// Names that are not listed fall through to the superclass, and isSystem comes back as a
		// boxed Boolean.
		if( PROP_NAME.equals( propertyName ) ){
			return getName();
		}
		else if( PROP_VALUE.equals( propertyName ) ){
			return getValue();
		}
		else if( PROP_TYPE.equals( propertyName ) ){
			return getType();
		}
		else if( PROP_OPERATOR.equals( propertyName ) ){
			return getOperator();
		}
		else if( PROP_IS_SYSTEM.equals( propertyName ) ){
			return getIsSystem();
		}
		
		return super.getPropertyValue(propertyName);
	}

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Runs the inherited notification first; then, only if a configuration is attached, asks
        // it to refresh its query, so the query follows every setter call, including those made by
        // fromXML.
        super.firePropertyChange(propName, oldValue, newValue);
        if (config != null) {
            config.refreshQuery();
        }
    }

	
}
