package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

import org.apache.log4j.Logger;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Variable type editor view. Wires the data models to their property editors
 * and shows or hides the validation sections.
 */
abstract public class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
	/**
	 * Shared by all instances. Debug messages include the model's string form, so they are built
	 * only when debug logging is on.
	 */
	private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);

	/**
	 * Each model below is paired with an enabled flag that defaults to true. Only the matching
	 * updateAll_ method writes the flag. The model fields start as null, so the first setter call
	 * has no previous listener to remove.
	 */
	protected TWClass klass; { klass = null; }
	protected boolean _klassEnabled = true;
	protected ValidatorData validator; { validator = null; }
	protected boolean _validatorEnabled = true;
	protected TWClassDefinitionData definition; { definition = null; }
	protected boolean _definitionEnabled = true;
	protected TWClassProperty property; { property = null; }
	protected boolean _propertyEnabled = true;
	protected ValidatorConfigData validatorConfig; { validatorConfig = null; }
	protected boolean _validatorConfigEnabled = true;
	protected ValidatorConfigData validatorDataString; { validatorDataString = null; }
	protected boolean _validatorDataStringEnabled = true;
	protected ValidatorConfigData validatorDataInteger; { validatorDataInteger = null; }
	protected boolean _validatorDataIntegerEnabled = true;
	protected ValidatorConfigData validatorDataDecimal; { validatorDataDecimal = null; }
	protected boolean _validatorDataDecimalEnabled = true;
	protected ValidatorConfigData validatorDataDate; { validatorDataDate = null; }
	protected boolean _validatorDataDateEnabled = true;
	protected ValidatorConfigData validatorDataTime; { validatorDataTime = null; }
	protected boolean _validatorDataTimeEnabled = true;
	protected ValidatorConfigData validatorDataBoolean; { validatorDataBoolean = null; }
	protected boolean _validatorDataBooleanEnabled = true;
	protected ValidatorConfigData validatorDataSelection; { validatorDataSelection = null; }
	protected boolean _validatorDataSelectionEnabled = true;
	protected XMLTypeAnnotation xmlTypeAnnotation; { xmlTypeAnnotation = null; }


	/**
	 * Must run on the UI thread because it pushes data into editor widgets. The same pattern is
	 * used by every set_ method below: detach from the old model, store the new one, attach to it,
	 * then rebind the editors.
	 */
	@UIThread
	protected void set_klass( TWClass klass )
	{
		// The guard avoids building the message, and calling the model's toString, when debug
		// output is off.
		if( log.isDebugEnabled() )
		{
			log.debug("set_klass("+klass+")");
		}

		// The view must be removed from the old model before the field is overwritten. Otherwise
		// the old object keeps its reference to this view and keeps sending it events. Passing the
		// same object again removes and then re-adds the listeners, so they are not registered
		// twice.
		if( this.klass != null )
		{
			this.klass.removeStructureChangeListener( this );
			this.klass.removePropertyChangeListener( this );
		}

		// Null is accepted and leaves the view listening to nothing for this model.
		this.klass = klass;

		// Structure and property listeners are always added and removed together, so they stay
		// paired.
		if( this.klass != null )
		{
			this.klass.addStructureChangeListener( this );
			this.klass.addPropertyChangeListener( this );
		}

		if( this.klass == null )
		{
			{
			}
		}

		// The editor fields may be null, and those are skipped. This lets the setter run before
		// the editors exist. When klass is null, null is passed on to every editor that is
		// present.
		if( _name != null )
		{
			_name.setData( klass );
		}

		if( _guid != null )
		{
			_guid.setData( klass );
		}

		if( _lastModified != null )
		{
			_lastModified.setData( klass );
		}

		if( _description != null )
		{
			_description.setData( klass );
		}

		if( _type != null )
		{
			_type.setData( klass );
		}
	}

	/**
	 * Records the flag even if no editor exists yet. Editors that exist are switched at once.
	 * Binding new data with set_klass does not reapply this flag.
	 */
	public void updateAll_klass( boolean enabled )
	{
		_klassEnabled = enabled;
		if( _name != null )
		{
			_name.setEnabled( enabled );
		}
		if( _guid != null )
		{
			_guid.setEnabled( enabled );
		}
		if( _lastModified != null )
		{
			_lastModified.setEnabled( enabled );
		}
		if( _description != null )
		{
			_description.setEnabled( enabled );
		}
		if( _type != null )
		{
			_type.setEnabled( enabled );
		}
	}

	/**
	 * Only the error message editor is bound here. No section is shown or hidden for this model.
	 */
	@UIThread
	protected void set_validator( ValidatorData validator )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validator("+validator+")");
		}

		if( this.validator != null )
		{
			this.validator.removeStructureChangeListener( this );
			this.validator.removePropertyChangeListener( this );
		}

		this.validator = validator;

		if( this.validator != null )
		{
			this.validator.addStructureChangeListener( this );
			this.validator.addPropertyChangeListener( this );
		}

		if( this.validator == null )
		{
			{
			}
		}

		if( _errorMessage != null )
		{
			_errorMessage.setData( validator );
		}
	}

	/**
	 * Stores the flag and switches only the error message editor, if it is present.
	 */
	public void updateAll_validator( boolean enabled )
	{
		_validatorEnabled = enabled;
		if( _errorMessage != null )
		{
			_errorMessage.setEnabled( enabled );
		}
	}

	/**
	 * The three parameter sections are switched together, depending on whether a definition is
	 * present.
	 */
	@UIThread
	protected void set_definition( TWClassDefinitionData definition )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_definition("+definition+")");
		}

		if( this.definition != null )
		{
			this.definition.removeStructureChangeListener( this );
			this.definition.removePropertyChangeListener( this );
		}

		this.definition = definition;

		if( this.definition != null )
		{
			this.definition.addStructureChangeListener( this );
			this.definition.addPropertyChangeListener( this );
		}

		// A null definition hides all three sections, including the advanced one, whatever the
		// activity state is.
		if( this.definition == null )
		{
			// Hide the parameter sections if there's no definition.
			{
				getParamSection().setVisible(false);
				getParamPropsSection().setVisible(false);
				getAdvancedParamProperties().setVisible(false);
			}
		}
		else
		{
			// Advanced properties are only shown when their activity is enabled.
			{
				// The advanced section's visibility is read from the activity state only at the
				// moment this setter runs.
				getParamSection().setVisible(true);
				getParamPropsSection().setVisible(true);
				getAdvancedParamProperties().setVisible( ActivityUtils.isActivityEnabled( "alrano.activity.varmanagement.adv" ) );
			}
		}

		// Section visibility is settled before the properties editor receives the definition.
		if( _properties != null )
		{
			_properties.setData( definition );
		}
	}

	public void updateAll_definition( boolean enabled )
	{
		_definitionEnabled = enabled;
		if( _properties != null )
		{
			_properties.setEnabled( enabled );
		}
	}

	/**
	 * Four parameter editors share this one property object. No section is hidden for it.
	 */
	@UIThread
	protected void set_property( TWClassProperty property )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_property("+property+")");
		}

		if( this.property != null )
		{
			this.property.removeStructureChangeListener( this );
			this.property.removePropertyChangeListener( this );
		}

		this.property = property;

		if( this.property != null )
		{
			this.property.addStructureChangeListener( this );
			this.property.addPropertyChangeListener( this );
		}

		if( this.property == null )
		{
			{
			}
		}

		if( _paramName != null )
		{
			_paramName.setData( property );
		}

		if( _paramArrayOf != null )
		{
			_paramArrayOf.setData( property );
		}

		if( _paramClassRef != null )
		{
			_paramClassRef.setData( property );
		}

		if( _paramDoc != null )
		{
			_paramDoc.setData( property );
		}
	}

	public void updateAll_property( boolean enabled )
	{
		_propertyEnabled = enabled;
		if( _paramName != null )
		{
			_paramName.setEnabled( enabled );
		}
		if( _paramArrayOf != null )
		{
			_paramArrayOf.setEnabled( enabled );
		}
		if( _paramClassRef != null )
		{
			_paramClassRef.setEnabled( enabled );
		}
		if( _paramDoc != null )
		{
			_paramDoc.setEnabled( enabled );
		}
	}

	/**
	 * Controls the variable type section and the simple type editor.
	 */
	@UIThread
	protected void set_validatorConfig( ValidatorConfigData validatorConfig )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorConfig("+validatorConfig+")");
		}

		if( this.validatorConfig != null )
		{
			this.validatorConfig.removeStructureChangeListener( this );
			this.validatorConfig.removePropertyChangeListener( this );
		}

		this.validatorConfig = validatorConfig;

		if( this.validatorConfig != null )
		{
			this.validatorConfig.addStructureChangeListener( this );
			this.validatorConfig.addPropertyChangeListener( this );
		}

		// "Empty" here means null. A non-null config shows the section even if it holds no values.
		if( this.validatorConfig == null )
		{
			// Hide the section if this data is empty.
			{
				getVarType().setVisible(false);
			}
		}
		else
		{
			{
				getVarType().setVisible(true);
			}
		}

		if( _simpleType != null )
		{
			_simpleType.setData( validatorConfig );
		}
	}

	public void updateAll_validatorConfig( boolean enabled )
	{
		_validatorConfigEnabled = enabled;
		if( _simpleType != null )
		{
			_simpleType.setEnabled( enabled );
		}
	}

	/**
	 * Each type-specific validator field shows or hides only its own section. Several sections can
	 * be visible at once if several fields are non-null.
	 */
	@UIThread
	protected void set_validatorDataString( ValidatorConfigData validatorDataString )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataString("+validatorDataString+")");
		}

		if( this.validatorDataString != null )
		{
			this.validatorDataString.removeStructureChangeListener( this );
			this.validatorDataString.removePropertyChangeListener( this );
		}

		this.validatorDataString = validatorDataString;

		if( this.validatorDataString != null )
		{
			this.validatorDataString.addStructureChangeListener( this );
			this.validatorDataString.addPropertyChangeListener( this );
		}

		if( this.validatorDataString == null )
		{
			// Hide the section if this data is empty.
			{
				getStringValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getStringValidationSection().setVisible(true);
			}
		}

		// All six string editors receive the same object, or null once the string data is cleared.
		if( _stringLengthType != null )
		{
			_stringLengthType.setData( validatorDataString );
		}

		if( _stringFixedLength != null )
		{
			_stringFixedLength.setData( validatorDataString );
		}

		if( _stringMinLength != null )
		{
			_stringMinLength.setData( validatorDataString );
		}

		if( _stringMaxLength != null )
		{
			_stringMaxLength.setData( validatorDataString );
		}

		if( _stringIsPattern != null )
		{
			_stringIsPattern.setData( validatorDataString );
		}

		if( _stringPattern != null )
		{
			_stringPattern.setData( validatorDataString );
		}
	}

	/**
	 * Sets the enabled state of all six string editors, skipping any that are null.
	 */
	public void updateAll_validatorDataString( boolean enabled )
	{
		_validatorDataStringEnabled = enabled;
		if( _stringLengthType != null )
		{
			_stringLengthType.setEnabled( enabled );
		}
		if( _stringFixedLength != null )
		{
			_stringFixedLength.setEnabled( enabled );
		}
		if( _stringMinLength != null )
		{
			_stringMinLength.setEnabled( enabled );
		}
		if( _stringMaxLength != null )
		{
			_stringMaxLength.setEnabled( enabled );
		}
		if( _stringIsPattern != null )
		{
			_stringIsPattern.setEnabled( enabled );
		}
		if( _stringPattern != null )
		{
			_stringPattern.setEnabled( enabled );
		}
	}

	/**
	 * Same pattern as the string data, bound to the integer section and its seven editors.
	 */
	@UIThread
	protected void set_validatorDataInteger( ValidatorConfigData validatorDataInteger )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataInteger("+validatorDataInteger+")");
		}

		if( this.validatorDataInteger != null )
		{
			this.validatorDataInteger.removeStructureChangeListener( this );
			this.validatorDataInteger.removePropertyChangeListener( this );
		}

		this.validatorDataInteger = validatorDataInteger;

		if( this.validatorDataInteger != null )
		{
			this.validatorDataInteger.addStructureChangeListener( this );
			this.validatorDataInteger.addPropertyChangeListener( this );
		}

		// Only null hides the integer section. The min and max flags play no part in visibility
		// here.
		if( this.validatorDataInteger == null )
		{
			// Hide the section if this data is empty.
			{
				getIntegerValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getIntegerValidationSection().setVisible(true);
			}
		}

		if( _integerHaveMinimum != null )
		{
			_integerHaveMinimum.setData( validatorDataInteger );
		}

		if( _minimumIValue != null )
		{
			_minimumIValue.setData( validatorDataInteger );
		}

		if( _integerHaveMaximum != null )
		{
			_integerHaveMaximum.setData( validatorDataInteger );
		}

		if( _maximumIValue != null )
		{
			_maximumIValue.setData( validatorDataInteger );
		}

		if( _integerPrecision != null )
		{
			_integerPrecision.setData( validatorDataInteger );
		}

		if( _integerIsPattern != null )
		{
			_integerIsPattern.setData( validatorDataInteger );
		}

		if( _integerPattern != null )
		{
			_integerPattern.setData( validatorDataInteger );
		}
	}

	public void updateAll_validatorDataInteger( boolean enabled )
	{
		_validatorDataIntegerEnabled = enabled;
		if( _integerHaveMinimum != null )
		{
			_integerHaveMinimum.setEnabled( enabled );
		}
		if( _minimumIValue != null )
		{
			_minimumIValue.setEnabled( enabled );
		}
		if( _integerHaveMaximum != null )
		{
			_integerHaveMaximum.setEnabled( enabled );
		}
		if( _maximumIValue != null )
		{
			_maximumIValue.setEnabled( enabled );
		}
		if( _integerPrecision != null )
		{
			_integerPrecision.setEnabled( enabled );
		}
		if( _integerIsPattern != null )
		{
			_integerIsPattern.setEnabled( enabled );
		}
		if( _integerPattern != null )
		{
			_integerPattern.setEnabled( enabled );
		}
	}

	/**
	 * Same pattern as the integer data, with an extra scale editor.
	 */
	@UIThread
	protected void set_validatorDataDecimal( ValidatorConfigData validatorDataDecimal )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataDecimal("+validatorDataDecimal+")");
		}

		if( this.validatorDataDecimal != null )
		{
			this.validatorDataDecimal.removeStructureChangeListener( this );
			this.validatorDataDecimal.removePropertyChangeListener( this );
		}

		this.validatorDataDecimal = validatorDataDecimal;

		if( this.validatorDataDecimal != null )
		{
			this.validatorDataDecimal.addStructureChangeListener( this );
			this.validatorDataDecimal.addPropertyChangeListener( this );
		}

		if( this.validatorDataDecimal == null )
		{
			// Hide the section if this data is empty.
			{
				getDecimalValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getDecimalValidationSection().setVisible(true);
			}
		}

		if( _decimalHaveMinimum != null )
		{
			_decimalHaveMinimum.setData( validatorDataDecimal );
		}

		if( _minimumDValue != null )
		{
			_minimumDValue.setData( validatorDataDecimal );
		}

		if( _decimalHaveMaximum != null )
		{
			_decimalHaveMaximum.setData( validatorDataDecimal );
		}

		if( _maximumDValue != null )
		{
			_maximumDValue.setData( validatorDataDecimal );
		}

		if( _decimalPrecision != null )
		{
			_decimalPrecision.setData( validatorDataDecimal );
		}

		if( _decimalScale != null )
		{
			_decimalScale.setData( validatorDataDecimal );
		}

		if( _decimalIsPattern != null )
		{
			_decimalIsPattern.setData( validatorDataDecimal );
		}

		if( _decimalPattern != null )
		{
			_decimalPattern.setData( validatorDataDecimal );
		}
	}

	public void updateAll_validatorDataDecimal( boolean enabled )
	{
		_validatorDataDecimalEnabled = enabled;
		if( _decimalHaveMinimum != null )
		{
			_decimalHaveMinimum.setEnabled( enabled );
		}
		if( _minimumDValue != null )
		{
			_minimumDValue.setEnabled( enabled );
		}
		if( _decimalHaveMaximum != null )
		{
			_decimalHaveMaximum.setEnabled( enabled );
		}
		if( _maximumDValue != null )
		{
			_maximumDValue.setEnabled( enabled );
		}
		if( _decimalPrecision != null )
		{
			_decimalPrecision.setEnabled( enabled );
		}
		if( _decimalScale != null )
		{
			_decimalScale.setEnabled( enabled );
		}
		if( _decimalIsPattern != null )
		{
			_decimalIsPattern.setEnabled( enabled );
		}
		if( _decimalPattern != null )
		{
			_decimalPattern.setEnabled( enabled );
		}
	}

	/**
	 * Date data binds a single format editor.
	 */
	@UIThread
	protected void set_validatorDataDate( ValidatorConfigData validatorDataDate )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataDate("+validatorDataDate+")");
		}

		if( this.validatorDataDate != null )
		{
			this.validatorDataDate.removeStructureChangeListener( this );
			this.validatorDataDate.removePropertyChangeListener( this );
		}

		this.validatorDataDate = validatorDataDate;

		if( this.validatorDataDate != null )
		{
			this.validatorDataDate.addStructureChangeListener( this );
			this.validatorDataDate.addPropertyChangeListener( this );
		}

		if( this.validatorDataDate == null )
		{
			// Hide the section if this data is empty.
			{
				getDateValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getDateValidationSection().setVisible(true);
			}
		}

		if( _dateFormat != null )
		{
			_dateFormat.setData( validatorDataDate );
		}
	}

	public void updateAll_validatorDataDate( boolean enabled )
	{
		_validatorDataDateEnabled = enabled;
		if( _dateFormat != null )
		{
			_dateFormat.setEnabled( enabled );
		}
	}

	/**
	 * Time data binds a single format editor.
	 */
	@UIThread
	protected void set_validatorDataTime( ValidatorConfigData validatorDataTime )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataTime("+validatorDataTime+")");
		}

		if( this.validatorDataTime != null )
		{
			this.validatorDataTime.removeStructureChangeListener( this );
			this.validatorDataTime.removePropertyChangeListener( this );
		}

		this.validatorDataTime = validatorDataTime;

		if( this.validatorDataTime != null )
		{
			this.validatorDataTime.addStructureChangeListener( this );
			this.validatorDataTime.addPropertyChangeListener( this );
		}

		if( this.validatorDataTime == null )
		{
			// Hide the section if this data is empty.
			{
				getTimeValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getTimeValidationSection().setVisible(true);
			}
		}

		if( _timeFormat != null )
		{
			_timeFormat.setData( validatorDataTime );
		}
	}

	public void updateAll_validatorDataTime( boolean enabled )
	{
		_validatorDataTimeEnabled = enabled;
		if( _timeFormat != null )
		{
			_timeFormat.setEnabled( enabled );
		}
	}

	/**
	 * No editor or section is bound to this data. Only the listener registration changes.
	 */
	@UIThread
	protected void set_validatorDataBoolean( ValidatorConfigData validatorDataBoolean )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataBoolean("+validatorDataBoolean+")");
		}

		if( this.validatorDataBoolean != null )
		{
			this.validatorDataBoolean.removeStructureChangeListener( this );
			this.validatorDataBoolean.removePropertyChangeListener( this );
		}

		this.validatorDataBoolean = validatorDataBoolean;

		if( this.validatorDataBoolean != null )
		{
			this.validatorDataBoolean.addStructureChangeListener( this );
			this.validatorDataBoolean.addPropertyChangeListener( this );
		}

		if( this.validatorDataBoolean == null )
		{
			{
			}
		}
	}

	/**
	 * Only the flag is stored, because no editor reads boolean data here.
	 */
	public void updateAll_validatorDataBoolean( boolean enabled )
	{
		_validatorDataBooleanEnabled = enabled;
	}

	/**
	 * Selection data binds the options editor and controls the selection section.
	 */
	@UIThread
	protected void set_validatorDataSelection( ValidatorConfigData validatorDataSelection )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataSelection("+validatorDataSelection+")");
		}

		if( this.validatorDataSelection != null )
		{
			this.validatorDataSelection.removeStructureChangeListener( this );
			this.validatorDataSelection.removePropertyChangeListener( this );
		}

		this.validatorDataSelection = validatorDataSelection;

		if( this.validatorDataSelection != null )
		{
			this.validatorDataSelection.addStructureChangeListener( this );
			this.validatorDataSelection.addPropertyChangeListener( this );
		}

		if( this.validatorDataSelection == null )
		{
			// Hide the section if this data is empty.
			{
				getSelectionValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getSelectionValidationSection().setVisible(true);
			}
		}

		if( _options != null )
		{
			_options.setData( validatorDataSelection );
		}
	}

	public void updateAll_validatorDataSelection( boolean enabled )
	{
		_validatorDataSelectionEnabled = enabled;
		if( _options != null )
		{
			_options.setEnabled( enabled );
		}
	}

	/**
	 * There is no enabled flag or updateAll_ method for this model. Only its seven XML editors are
	 * rebound.
	 */
	@UIThread
	protected void set_xmlTypeAnnotation( XMLTypeAnnotation xmlTypeAnnotation )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_xmlTypeAnnotation("+xmlTypeAnnotation+")");
		}

		// Same detach-then-attach order as the other setters.
		if( this.xmlTypeAnnotation != null )
		{
			this.xmlTypeAnnotation.removeStructureChangeListener( this );
			this.xmlTypeAnnotation.removePropertyChangeListener( this );
		}

		this.xmlTypeAnnotation = xmlTypeAnnotation;

		if( this.xmlTypeAnnotation != null )
		{
			this.xmlTypeAnnotation.addStructureChangeListener( this );
			this.xmlTypeAnnotation.addPropertyChangeListener( this );
		}

		if( this.xmlTypeAnnotation == null )
		{
			{
			}
		}

		if( _xmlTypeExclude != null )
		{
			_xmlTypeExclude.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeAnonymous != null )
		{
			_xmlTypeAnonymous.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeName != null )
		{
			_xmlTypeName.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeNamespace != null )
		{
			_xmlTypeNamespace.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeElementName != null )
		{
			_xmlTypeElementName.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeElementNamespace != null )
		{
			_xmlTypeElementNamespace.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeBaseTypeName != null )
		{
			_xmlTypeBaseTypeName.setData( xmlTypeAnnotation );
		}
	}

	/**
	 * Editors are grouped by the model they receive. A null editor is skipped by both setData and
	 * setEnabled.
	 */
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	private TWPropertyEditor _type;

	private TWPropertyEditor _properties;

	private TWPropertyEditor _paramName;
	private TWPropertyEditor _paramArrayOf;
	private TWPropertyEditor _paramClassRef;
	private TWPropertyEditor _paramDoc;

	private TWPropertyEditor _simpleType;
	private TWPropertyEditor _errorMessage;

	private TWPropertyEditor _stringLengthType;
	private TWPropertyEditor _stringFixedLength;
	private TWPropertyEditor _stringMinLength;
	private TWPropertyEditor _stringMaxLength;
	private TWPropertyEditor _stringIsPattern;
	private TWPropertyEditor _stringPattern;

	private TWPropertyEditor _integerHaveMinimum;
	private TWPropertyEditor _minimumIValue;
	private TWPropertyEditor _integerHaveMaximum;
	private TWPropertyEditor _maximumIValue;
	private TWPropertyEditor _integerPrecision;
	private TWPropertyEditor _integerIsPattern;
	private TWPropertyEditor _integerPattern;

	private TWPropertyEditor _decimalHaveMinimum;
	private TWPropertyEditor _minimumDValue;
	private TWPropertyEditor _decimalHaveMaximum;
	private TWPropertyEditor _maximumDValue;
	private TWPropertyEditor _decimalPrecision;
	private TWPropertyEditor _decimalScale;
	private TWPropertyEditor _decimalIsPattern;
	private TWPropertyEditor _decimalPattern;

	private TWPropertyEditor _dateFormat;

	private TWPropertyEditor _timeFormat;

	private TWPropertyEditor _options;

	private TWPropertyEditor _xmlTypeExclude;
	private TWPropertyEditor _xmlTypeAnonymous;
	private TWPropertyEditor _xmlTypeName;
	private TWPropertyEditor _xmlTypeNamespace;
	private TWPropertyEditor _xmlTypeElementName;
	private TWPropertyEditor _xmlTypeElementNamespace;
	private TWPropertyEditor _xmlTypeBaseTypeName;

}
