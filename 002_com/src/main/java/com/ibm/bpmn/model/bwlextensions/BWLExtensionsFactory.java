/*
 * Declares the extensions model's factory: one create method per model object type and, for each
 * of six enumerations, two pairs of methods that convert between a string and a literal, one pair
 * plain and one for the data type named with Object. eINSTANCE is built once, when the interface
 * is initialised, by the implementation class's init. getBWLExtensionsPackage returns the package
 * whose classes and data types these methods serve.
 */
package com.ibm.bpmn.model.bwlextensions;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the extensions model: creates each model object and converts the enumerations to and from strings.
 */
public interface BWLExtensionsFactory extends EFactory {
	/** The singleton instance of the factory. */
	BWLExtensionsFactory eINSTANCE = com.ibm.bpmn.model.bwlextensions.impl.BWLExtensionsFactoryImpl.init();

	/**
	 * Each create method returns a new, empty instance of its type.
	 */
	DocumentRoot createDocumentRoot();

	TBpmAttributes createTBpmAttributes();

	TCustomNumber1 createTCustomNumber1();

	TCustomNumber2 createTCustomNumber2();

	TCustomNumber3 createTCustomNumber3();

	TCustomNumber4 createTCustomNumber4();

	TCustomNumber5 createTCustomNumber5();

	TCustomProperty createTCustomProperty();

	TCycleTime createTCycleTime();

	TGlossaries createTGlossaries();

	TGlossary createTGlossary();

	TMilestone createTMilestone();

	TMilestones createTMilestones();

	TNumericLiteralValue createTNumericLiteralValue();

	TProblem createTProblem();

	TProperties createTProperties();

	TProperty createTProperty();

	TReferenceValue createTReferenceValue();

	TRisk createTRisk();

	TStringLiteralValue createTStringLiteralValue();

	TValueAdd createTValueAdd();

	TWaitTime createTWaitTime();

	TWorkTime createTWorkTime();

	/**
	 * initialValue is a literal string such as "actor"; eDataType tells which data type the string
	 * belongs to.
	 */
	TGlossaryType createTGlossaryTypeFromString(EDataType eDataType, String initialValue);

	/**
	 * The reverse direction: turns a literal of that data type back into its string form.
	 */
	String convertTGlossaryTypeToString(EDataType eDataType, Object instanceValue);

	TLevel createTLevelFromString(EDataType eDataType, String initialValue);

	String convertTLevelToString(EDataType eDataType, Object instanceValue);

	TOption createTOptionFromString(EDataType eDataType, String initialValue);

	String convertTOptionToString(EDataType eDataType, Object instanceValue);

	TPropertyName createTPropertyNameFromString(EDataType eDataType, String initialValue);

	String convertTPropertyNameToString(EDataType eDataType, Object instanceValue);

	TRiskLevel createTRiskLevelFromString(EDataType eDataType, String initialValue);

	String convertTRiskLevelToString(EDataType eDataType, Object instanceValue);

	TTimeUnit createTTimeUnitFromString(EDataType eDataType, String initialValue);

	String convertTTimeUnitToString(EDataType eDataType, Object instanceValue);

	/**
	 * The Object variants form a second pair per enumeration, for the data type named with Object.
	 */
	TGlossaryType createTGlossaryTypeObjectFromString(EDataType eDataType, String initialValue);

	String convertTGlossaryTypeObjectToString(EDataType eDataType, Object instanceValue);

	TLevel createTLevelObjectFromString(EDataType eDataType, String initialValue);

	String convertTLevelObjectToString(EDataType eDataType, Object instanceValue);

	TOption createTOptionObjectFromString(EDataType eDataType, String initialValue);

	String convertTOptionObjectToString(EDataType eDataType, Object instanceValue);

	TPropertyName createTPropertyNameObjectFromString(EDataType eDataType, String initialValue);

	String convertTPropertyNameObjectToString(EDataType eDataType, Object instanceValue);

	TRiskLevel createTRiskLevelObjectFromString(EDataType eDataType, String initialValue);

	String convertTRiskLevelObjectToString(EDataType eDataType, Object instanceValue);

	TTimeUnit createTTimeUnitObjectFromString(EDataType eDataType, String initialValue);

	String convertTTimeUnitObjectToString(EDataType eDataType, Object instanceValue);

	/**
	 * The package of this model, which holds the classes and data types passed to the methods
	 * above.
	 */
	BWLExtensionsPackage getBWLExtensionsPackage();
}
