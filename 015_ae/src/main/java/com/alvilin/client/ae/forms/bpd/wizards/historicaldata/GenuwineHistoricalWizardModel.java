package com.alvilin.client.ae.forms.bpd.wizards.historicaldata;

// ----------------------------------------------------------
/**
 *  Model of the historical data wizard.
 */
//  ----------------------------------------------------------
public class GenuwineHistoricalWizardModel extends GenuwineHistoricalWizardModelAutoGen
{

}
