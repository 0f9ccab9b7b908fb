/*
 * Model contract shared by layout items: an item ID, a version string and a list of configuration
 * entries.
 */
package com.ibm.bpm.coachNG;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface BaseLayoutItem extends EObject {
    public String getLayoutItemId();

    public void setLayoutItemId(String value);

    public List<ConfigData> getConfigData();

    public String getVersion();

    public void setVersion(String value);
}
