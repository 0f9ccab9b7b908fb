/*
 * A tree element for a coach view. It stores the standard TWTreeElement fields through the base
 * constructor and adds one palette icon URL, which is kept exactly as passed and exposed through a
 * getter.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.Set;

public class CoachViewTreeElement extends TWTreeElement<POType.CoachView> {

    private static final long serialVersionUID = 1L;

    /**
     * Protected, so subclasses can read or replace it directly; it is not checked and may be null.
     */
    protected String paletteIconURL;
    
    public CoachViewTreeElement(
        VersioningContext context,
        ID<POType.CoachView> id,
        TWUUID versionId,
        TWUUID versionSummaryId,
        String name,
        String documentation,
        String guid,
        Set<ValidationError> errors,
        Timestamp lastModified,
        ID<POType.User> userId,
        String paletteIconURL
    ) {
        // All shared fields go to the base class first; only the icon URL is kept here.
        super( context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId );
        this.paletteIconURL = paletteIconURL;
    }
   
    public String getPaletteIconURL() {
        return paletteIconURL;
    }
   
}
