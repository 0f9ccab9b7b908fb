/*
 * Extends the generated Epv record with its variable list exposed as a property, a load timestamp
 * held on the object, name checks across its variables, and an extra validation warning. isUnique
 * serves UniqueNameContext by comparing one variable against every other entry in getEpvVars.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.EpvAutoGen;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Epv extends EpvAutoGen implements UniqueNameContext {
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(
            WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = Epv.class.getName();

    /**
     * Custom handling for interval collections
     */
    public Object getPropertyValue(String propertyName)
    {
        // "epvVars" bypasses the generated lookup and returns getEpvVars; every other name goes to
        // the superclass.
        if ("epvVars".equals(propertyName)) return getEpvVars();
        return super.getPropertyValue(propertyName);
    }

    private Date lastLoadDate;

    public Date getLastLoadDate() {
        return lastLoadDate;
    }

    public void setLastLoadDate(Date lastLoadDate) {
        this.lastLoadDate = lastLoadDate;
    }

    /**
     * Two epv variables must have unique names AND process variable names.
     */
    public boolean isUnique(String name, Object source, String propertyName)
    {
        EpvVar var = (EpvVar) source;
        Iterator<EpvVar> iter = getEpvVars().iterator();

        while (iter.hasNext())
        {
            EpvVar curvar = iter.next();

            // Identity comparison skips the variable being checked, so only a different object
            // with the same value counts as a clash; null entries are ignored.
            if (curvar != var && curvar != null)
            {
                // Names match case-sensitively; for a propertyName other than "name" or "varName"
                // no clash is found and the method returns true.
                if (propertyName.equals("name") && curvar.getName() != null && curvar.getName().equals(name))
                    return false;
                if (propertyName.equals("varName") && curvar.getVarName() != null && curvar.getVarName().equals(name))
                    return false;
            }
        }

        return true;
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);

        if (getParticipantRef() != null) {
            List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
            // Index 1 holds the Boolean flag and index 0 the message argument; the result is added
            // as a warning after the inherited checks.
            if ((Boolean) result.get(1)) {
                ValidationError.addWarning(validationErrors, this, "participantRef", "participantRef",
                        VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping", result.get(0)));
            }
        }
    }
}
