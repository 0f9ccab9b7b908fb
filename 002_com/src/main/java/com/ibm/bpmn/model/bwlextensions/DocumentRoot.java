/*
 * Gives typed access, as an EMF EObject, to the root of a document in the extensions schema, with
 * one getter and setter pair for each global element slot.
 */
package com.ibm.bpmn.model.bwlextensions;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The document root of the extensions schema: the mixed content, namespace prefixes, schema locations and one slot per global element.
 */
public interface DocumentRoot extends EObject {
	/**
	 * FeatureMap is EMF's ordered list of feature and value entries, so text and elements keep
	 * their document order.
	 */
	FeatureMap getMixed();

	/**
	 * Maps each namespace prefix to its namespace URI, as declared by xmlns attributes.
	 */
	EMap<String, String> getXMLNSPrefixMap();

	/**
	 * Maps each namespace to its schema location, as given in xsi:schemaLocation.
	 */
	EMap<String, String> getXSISchemaLocation();

	TBpmAttributes getBpmAttributes();

	void setBpmAttributes(TBpmAttributes newBpmAttributes);

	TCustomNumber1 getCustomNumber1();

	void setCustomNumber1(TCustomNumber1 newCustomNumber1);

	TPropertyValue getPropertyValue();

	void setPropertyValue(TPropertyValue newPropertyValue);

	TCustomNumber2 getCustomNumber2();

	void setCustomNumber2(TCustomNumber2 newCustomNumber2);

	TCustomNumber3 getCustomNumber3();

	void setCustomNumber3(TCustomNumber3 newCustomNumber3);

	TCustomNumber4 getCustomNumber4();

	void setCustomNumber4(TCustomNumber4 newCustomNumber4);

	TCustomNumber5 getCustomNumber5();

	void setCustomNumber5(TCustomNumber5 newCustomNumber5);

	TCustomProperty getCustomProperties();

	void setCustomProperties(TCustomProperty newCustomProperties);

	TCycleTime getCycleTime();

	void setCycleTime(TCycleTime newCycleTime);

	TGlossaries getGlossaries();

	void setGlossaries(TGlossaries newGlossaries);

	TGlossary getGlossary();

	void setGlossary(TGlossary newGlossary);

	TGlossaryType getGlossaryType();

	void setGlossaryType(TGlossaryType newGlossaryType);

	TLevel getLevel();

	void setLevel(TLevel newLevel);

	TMilestone getMilestone();

	void setMilestone(TMilestone newMilestone);

	TMilestones getMilestones();

	void setMilestones(TMilestones newMilestones);

	/**
	 * Named getNumericliteralValue, with a lower-case l, and its setter follows the same spelling.
	 */
	TNumericLiteralValue getNumericliteralValue();

	void setNumericliteralValue(TNumericLiteralValue newNumericliteralValue);

	TOption getOption();

	void setOption(TOption newOption);

	TProblem getProblem();

	void setProblem(TProblem newProblem);

	TProperties getProperties();

	void setProperties(TProperties newProperties);

	TProperty getProperty();

	void setProperty(TProperty newProperty);

	TPropertyName getPropertyName();

	void setPropertyName(TPropertyName newPropertyName);

	TReferenceValue getReferenceValue();

	void setReferenceValue(TReferenceValue newReferenceValue);

	/**
	 * Named getRishLevel and returns TRiskLevel; it is a separate slot from getRiskValue, which
	 * returns TRisk.
	 */
	TRiskLevel getRishLevel();

	void setRishLevel(TRiskLevel newRishLevel);

	TRisk getRiskValue();

	void setRiskValue(TRisk newRiskValue);

	TStringLiteralValue getStringliteralValue();

	void setStringliteralValue(TStringLiteralValue newStringliteralValue);

	TTimeUnit getTimeUnit();

	void setTimeUnit(TTimeUnit newTimeUnit);

	TValueAdd getValueAdd();

	void setValueAdd(TValueAdd newValueAdd);

	TWaitTime getWaitTime();

	void setWaitTime(TWaitTime newWaitTime);

	TWorkTime getWorkTime();

	void setWorkTime(TWorkTime newWorkTime);
}
