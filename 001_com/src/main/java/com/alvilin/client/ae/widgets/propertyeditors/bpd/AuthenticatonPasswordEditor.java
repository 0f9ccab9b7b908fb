/*
 * Edits an authentication password as either a pointy-hash value or masked free text, bound to
 * separate model properties.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;

public class AuthenticatonPasswordEditor extends AbstractPointyHashJSEditor {

	public String getFreeTextPropery() {
		return "freeTextAuthPassword";
	}

	public String getPointyHashProperty() {
		return "authPassword";
	}

	public void setData(TWModelObject o) {
		super.setData(o);
		// For a SOAP connector configuration, the stored password mode is assigned directly and
		// the display refreshed.
		if (o instanceof SOAPConnectorConfiguration) {
			currentMode = ((SOAPConnectorConfiguration) o)
					.getAuthPasswordMode();
			updateWidget();
		}
	}
}
