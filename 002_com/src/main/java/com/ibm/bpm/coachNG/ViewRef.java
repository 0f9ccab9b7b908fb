/*
 * Layout item that refers to a view by UUID and a binding string. It holds contributions for that
 * view's content boxes and resolves the coach view and its layout document under a versioning
 * context.
 */
package com.ibm.bpm.coachNG;

import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

public interface ViewRef extends BaseLayoutItem {
    public String getViewUUID();

    public void setViewUUID(String value);

    public String getBinding();

    public void setBinding(String value);

    public List<ContentBoxContrib> getContentBoxContrib();

    public CoachView getCoachView(VersioningContext versioningContext);

    public DocumentRoot getCoachViewLayout(VersioningContext versioningContext);

    public void clearCoachObjects();
}
