package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * An input or output property of an integration component (a parameter of the connector method it
 * calls).
 */
public interface ICProperty extends TWModelObject {

    String getDescription();
}
