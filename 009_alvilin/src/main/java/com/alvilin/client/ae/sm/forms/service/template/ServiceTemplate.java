/*
 * One factory method that service templates implement to build a new process.
 */
package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.persistence.TWProcess;

public interface ServiceTemplate {
    TWProcess createService();
}
