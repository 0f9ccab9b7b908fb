package com.alvilin.client.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.EventSubscriptionAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class EventSubscription extends EventSubscriptionAutoGen {
    private static final long serialVersionUID = -1671826613768231136L;

    /**
     * Custom validation logic
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

        /*
         * Validate that one of the URL types exist for the Server Name
         */
        if (getServerName() != null && !"EMBEDDED_ECM_SERVER".equals(getServerName())
            && EnvironmentVariableFactory.resolveServer(getVersioningContext(), getServerName(),
                EnvironmentVariableType.BasicType.ECM_URL.asBigDecimal()) == null) {
            ValidationError.addError(validationErrors, 3, this,
                "serverName",
                "com.alvilin.client.persistence.eventsubscription.no.server.found",
                VEMessages.getMessage(
                    "com.alvilin.client.persistence.eventsubscription.no.server.found", new Object[] {getServerName()}));
        }
        /*
         * Should be at least one input mapping to ECMContentEvent from process
         */
        Reference<POType.TWProcess> attachedProcessRef = getProcessRef();
        if (attachedProcessRef != null) {
            TWProcess process = null;
            // A process that cannot be loaded skips this check without adding any error.
            try {
                process = TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(),
                    attachedProcessRef);
            } catch (AlraNoException e) {
                ;/* do nothing, the process check is skipped */
            }
            if (process != null) {
                boolean processValid = false;
                List<?> inputs = process.getAllInputParameters();
                for (Object i : inputs) {
                    TWProcessParameter p = (TWProcessParameter) i;
                    TWClass variable = null;
                    try {
                        variable = TWClassFactory.getInstance().findByPrimaryKey(
                            process.getVersioningContext(), p.getClassRef());
                    } catch (AlraNoException e) {
                        ;/* do nothing, the parameter is skipped */
                    }
                    // The subscription is valid only if some input parameter is of the class with
                    // this exact GUID; classes that cannot be loaded are skipped.
                    if (variable != null && "guid:fd3a2d326f43f012:63097ab6:13742620136:-7ffb".equals(variable.getGuid())) {
                        processValid = true;
                        break;
                    }
                }
                if (!processValid) {
                    ValidationError.addWarning(
                        validationErrors,
                        this,
                        "processRef",
                        "processRef",
                        VEMessages.getMessage(
                            "com.alvilin.client.persistence.eventsubscription.no.ECMContentEvent.input_mapping.found",
                            new Object[] {process.getName()}));
                }
            }
        }

        if (getParticipantRef() != null) {
            List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
            if ((Boolean) result.get(1)) {
                ValidationError.addWarning(validationErrors, this, "participantRef", "participantRef",
                        VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping", result.get(0)));
            }
        }
    }

    /**
     * At import, we want to be able to import content events with all case variations we support.  This handles
     * the logic of trying to find a value we support, wherever it may fall in the list of acceptable values.
     */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The fields are read after the base overlay, so the values checked are the imported ones.
        super.overlay(element, exportImportContext);

        String importedEventClass = getEventClass();
        // The null check is on the field, while the value passed on comes from the getter. An
        // unmatched value leaves the lookup null, and then name() throws.
        if (eventClass != null) {
            EventClass eventClass = validateImportedEventClass(importedEventClass);
            setEventClass(eventClass.name());
        }
        String importedEventType = getEventType();
        if (eventType != null) {
            EventType eventType = validateImportedEventType(importedEventType);
            setEventType(eventType.name());
        }
    }

    /**
     * Handle the validation of the imported event class.  Both case formats are supported here.
     * @param importedEventClass the imported eventClass value.
     * @return the matching EventClass.
     */
    protected EventClass validateImportedEventClass(String importedEventClass) {
        EventClass eventClass = null;
        // to support old style conditions (that were all upper case) see if the imported eventClass is all upper
        // case.  If so, lets look in the list of old style content events for a match.  
        if (importedEventClass.equals(importedEventClass.toUpperCase())) {
            eventClass = EventClass.fromOldStyle(importedEventClass);
        } else {
            eventClass = EventClass.valueOf(importedEventClass);
        }
        return eventClass;
    }

    /**
     * Handle the validation of the imported event type.  Both case formats are supported here.
     * @param importedEventType the imported eventType value.
     * @return the matching EventType.
     */
    protected EventType validateImportedEventType(String importedEventType) {
        EventType eventType = null;
        /*
         *  to support old style conditions (that were all upper case) see if the imported eventType is all upper
         *  case.  If so, lets look in the list of old style content events for a match.
         */
        if (importedEventType.equals(importedEventType.toUpperCase())) {
            eventType = EventType.fromOldStyle(importedEventType);
        } else {
            eventType = EventType.valueOf(importedEventType);
        }
        return eventType;
    }

    /**
     * Enum that contains all possible eventClass option values
     */
    protected enum EventClass {
        Document("DOCUMENT"),
        Folder("FOLDER");

        private String oldStyle;

        private EventClass(String oldStyle) {
            this.oldStyle = oldStyle;
        }

        public String getOldStyle() {
            return this.oldStyle;
        }

        /**
         * Function to find a matching EventClass option to the given String oldStyle arg
         */
        public static EventClass fromOldStyle(String oldStyle) {
            EventClass eventClass = null;
            for (EventClass value : EventClass.values()) {
                if (value.oldStyle.equals(oldStyle)) {
                    eventClass = value;
                    break;
                }
            }
            return eventClass;
        }
    }

    /**
     * Enum that contains all possible eventType option values
     */
    protected enum EventType {
        CheckedIn("CHECKED_IN"),
        CheckedOut("CHECKED_OUT"),
        CheckOutCanceled("CHECK_OUT_CANCELED"),
        ClassChanged("CLASS_CHANGED"),
        ClassifyCompleted("CLASSIFY_COMPLETED"),
        Created("CREATED"),
        Deleted("DELETED"),
        Filed("FILED"),
        Frozen("FROZEN"),
        Locked("LOCKED"),
        PublishCompleted("PUBLISH_COMPLETED"),
        PublishRequested("PUBLISH_REQUESTED"),
        SecurityUpdated("SECURITY_UPDATED"),
        StateChanged("STATE_CHANGED"),
        Unfiled("UNFILED"),
        Unlocked("UNLOCKED"),
        Updated("UPDATED"),
        VersionDemoted("VERSION_DEMOTED"),
        VersionPromoted("VERSION_PROMOTED");

        private String oldStyle;

        private EventType(String oldStyle) {
            this.oldStyle = oldStyle;
        }

        public String getOldStyle() {
            return this.oldStyle;
        }

        /**
         * Function to find a matching EventType option to the given String oldStyle arg
         */
        public static EventType fromOldStyle(String oldStyle) {
            EventType eventType = null;
            for (EventType value : EventType.values()) {
                if (value.oldStyle.equals(oldStyle)) {
                    eventType = value;
                    break;
                }
            }
            return eventType;
        }
    }
}
