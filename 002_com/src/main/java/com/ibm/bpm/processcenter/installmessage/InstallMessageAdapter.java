/*
 * Wraps one persisted install message so that deployment code can create it, stamp it, log it and
 * track its state. A constructor creates the entity with a snapshot, an optional server and an
 * optional parent, and starts it in state NONE. log() and updateState() both write the message to
 * the system log and save it in its own non-transactional unit, then log a recovery message if a
 * subclass's createRecoveryMessage supplies one. Subclasses shape the text through
 * createReplacementTexts. Display names, UI text and JSON are read back from the stored entity,
 * and names fetched from the database are cached on the adapter.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.config.wrapper.ConfigurationSpi;
import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageFactory;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Propagation;

/**
 * This is the superclass for all Install Message classes. These classes generally create the InstallMessage entity of the
 * appropriate type (steps, progress message, recovery message, etc.) and help with logging, saving, and updating.
 *
 */
public class InstallMessageAdapter {

    // ------------------------------------------------------------------------ Logging
    // ----------------------------------------------------
    protected static Logger logger = Logger.getLogger(InstallMessageAdapter.class.getName(), "WLEPIIMessages");
    /**
     * Logger.getLogger returns the existing logger for a name, so this is the same instance as
     * logger, now also added to the deploy group.
     */
    protected static Logger deploylogger;
    protected static Logger instLogger;
    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
        deploylogger = Logger.getLogger(InstallMessageAdapter.class.getName(), "WLEPIIMessages");
        // This logger has no resource bundle, so text passed to it is logged as given; the text is
        // localized beforehand through UI_MSGS.
        instLogger = Logger.getLogger(InstallMessageAdapter.class.getName() + "_InstallMessages", null);
        LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
        LoggerHelper.addLoggerToGroup(instLogger, WLELoggerConstants.DEPLOY_LOGGER);
    }

    /**
     * Shared by every adapter and read only through the synchronized getter, so the configuration
     * is asked at most once after it returns a value.
     */
    private static String wasServerName = null;

    /**
     * Used where a lookup fails or finds nothing; getWasServerName uses the separate text
     * "Unknown" instead.
     */
    public static String UNKNOWN = "<unknown>";
    public static String NONE = "<none>";

    /**
     * Stays null after the no-arg constructor, and most methods dereference it, so
     * setInstallMessage must be called first in that case.
     */
    protected InstallMessage installMessage; // this is the POJO associated with this adapter
    /**
     * These names start null and are filled on first use by their getters; once set they are never
     * refreshed, even if the entity's ids change.
     */
    protected String projectName;
    protected String snapshotName;
    protected String snapshotShortName;
    protected String serverName;
    protected String currentUserName;

    /**
     * Kept on the adapter as well as by id on the entity; only the id reaches the database.
     */
    protected InstallMessageAdapter parent;

    public static InstallUIMessages UI_MSGS = new InstallUIMessages();

    /**
     * A null result from the configuration is not cached, so every later call asks again until a
     * name is returned.
     */
    private static synchronized String getWasServerName() {
        if (wasServerName == null) {
            wasServerName = ConfigurationSpi.getServerName();
        }

        if (wasServerName == null) {
            return "Unknown";
        }

        return wasServerName;
    }

    public static class InstallUIMessages {
        /**
         * Each instance has its own cache, but the class uses only the single shared UI_MSGS
         * instance.
         */
        protected MessageCache cache = new MessageCache(new PropertyMessageConfigurator("WLEPIIMessages"));

        public InstallUIMessages() {

        }

        /**
         * Drops the first 12 characters of the localized text; any exception, including text
         * shorter than 12 characters, gives an empty string instead.
         */
        public String getMessageNoPrefix(String msg) {
            try {
                return this.getMessage(msg).substring(12);
            } catch (Exception e) {
                return "";
            }    
        }

        /**
         * Same as the one-argument form, but the args fill the message's placeholders before the
         * first 12 characters are removed.
         */
        public String getMessageNoPrefix(String msg, Object... args) {
        	try {
        		return this.getMessage(msg, args).substring(12);
			} catch (Exception e) {
				return "";
			}
        }

        public String getMessage(String msg) {
            // An empty argument array is passed, so placeholders in the text are not filled.
            return cache.getMessage(msg, this.getCurrentLocale(), new Object[] {});
        }

        public String getMessage(String msg, Object... args) {
            return cache.getMessage(msg, getCurrentLocale(), args);
        }

        /**
         * Resolved again on each call, so the text follows the locale of whoever is current when
         * the message is rendered.
         */
        private Locale getCurrentLocale() {
            return LocaleUtils.getCurrentUserLocale();
        }
    }

    /**
     * Creates no entity; the caller must attach one with setInstallMessage before stamping,
     * logging or reading names.
     */
    public InstallMessageAdapter() {

    }

    /**
     * The entity gets its message type, name and id elsewhere; here only the snapshot and the
     * starting state NONE are set.
     */
    public InstallMessageAdapter(ID<POType.Snapshot> ai_snapshotId) {
        this.installMessage = InstallMessageFactory.getInstance().create();
        this.installMessage.setSnapshotId(ai_snapshotId);
        this.installMessage.setInstallMessageState(InstallMessageState.NONE);
    }

    public InstallMessageAdapter(ID<POType.Snapshot> ai_snapshotId, ID<POType.Server> ai_serverId) {
        this(ai_snapshotId);
        this.installMessage.setServerId(ai_serverId);
    }

    /**
     * The entity must exist before setParent runs, because setParent writes the parent's id into
     * it.
     */
    public InstallMessageAdapter(InstallMessageAdapter ai_parent, ID<POType.Snapshot> ai_snapshotId) {
        this.installMessage = InstallMessageFactory.getInstance().create();
        this.installMessage.setSnapshotId(ai_snapshotId);
        this.installMessage.setInstallMessageState(InstallMessageState.NONE);
        this.setParent(ai_parent);
    }

    public InstallMessageAdapter(InstallMessageAdapter ai_parent, ID<POType.Snapshot> ai_snapshotId, ID<POType.Server> ai_serverId) {
        this(ai_parent, ai_snapshotId);
        this.installMessage.setServerId(ai_serverId);
    }

    /**
     * Replaces the entity without clearing the cached project, snapshot, server or user names.
     */
    public void setInstallMessage(InstallMessage ai_installMessage) {
        this.installMessage = ai_installMessage;
    }

    public InstallMessage getInstallMessage() {
        return this.installMessage;
    }

    /*
     * this is the factory method for the Recovery message variant of this one. Leave empty (null) if you don't want a
     * recovery message. Each InstallMessage detects whether or not it is a recover message and (automatically) adjusts
     * it's behavior in the logging functions.
     */
    public InstallMessageAdapter createRecoveryMessage() {
        return null;
    }

    /*
     * this is the factory method for creating the replacement texts. This is a computed value (often based on the
     * current data from the server and the message name)
     */
    public String[] createReplacementTexts() {
        // An empty array makes stamp leave the entity's replacement text unchanged.
        return new String[] {};
    }

    public void setParent(InstallMessageAdapter ai_parent) {
        this.parent = ai_parent;
        // The parent's id is copied when this is called; a null parent clears the link on the
        // entity.
        this.installMessage.setParentMessageId((ai_parent != null) ? ai_parent.getInstallMessage().getId() : null);
    }

    public InstallMessageAdapter getParent() {
        return this.parent;
    }

    /**
     * If you want to modify the server name, thread, & timestamps - this is WHEN you want to do it
     *
     * @return this (method chaining)
     */
    public InstallMessageAdapter stamp() {
        // Stamps the application server name, not the name returned by getServerName, which comes
        // from the message's server id.
        this.installMessage.setServerName(getWasServerName());
        String threadAsHex = Long.toHexString(Thread.currentThread().getId());
        // A thread id of 26 becomes "1a" and then "0000001a"; leftPad only pads, so longer hex
        // text is kept in full.
        this.installMessage.setThreadId(StringUtils.leftPad(threadAsHex, 8, '0'));
        // Each call moves the start time, so stamping twice overwrites the first time.
        this.installMessage.setStartDatetime(new Timestamp(System.currentTimeMillis()));
        this.installMessage.setUserName(getCurrentUserName());
        String[] replacementTexts = createReplacementTexts();
        // The texts are converted into one stored string; a null or empty result keeps any value
        // set earlier.
        if (replacementTexts != null && replacementTexts.length > 0) {
            this.installMessage.setReplacementText(InstallMessageHelper.convertReplacementTexts(replacementTexts));
        }
        return this;
    }

    public void log() {
        try {
            // Stamping comes first so that the system log line and the saved row carry the same
            // server, thread, time, user and texts.
            stamp();
            logToSytemLog();
            save();
            
            // The recovery adapter's own log() asks it for its own recovery message, so each
            // message in a chain is logged in turn after the one before it.
            InstallMessageAdapter recoveryMessage = this.createRecoveryMessage();
            if (recoveryMessage != null) {
                recoveryMessage.log();
            }
        } catch (AlraNoException e) {
            // If saving throws, the system log line has already been written but the recovery
            // message is skipped.
            deploylogger.fine("Cannot save: " + this.installMessage);
        }
    }

    public void logToSytemLog() {
        try {
            // ERROR maps to SEVERE and WARNING to WARNING; every other type, including recovery,
            // is logged at INFO.
            Level level = Level.INFO;
            if (this.installMessage.getInstallMessageType() == InstallMessageType.ERROR_MESSAGE) {
                level = Level.SEVERE;
            } else if (this.installMessage.getInstallMessageType() == InstallMessageType.WARNING_MESSAGE) {
                level = Level.WARNING;
            }
            String[] replacementText = InstallMessageHelper.parseReplacementTexts(this.installMessage.getReplacementText());
            String prefix = "";
            // Steps and recovery messages add a localized state marker, for example "Deploy:
            // [marker] " for a message named Deploy.
            if (isStep() || this.installMessage.getInstallMessageType() == InstallMessageType.RECOVERY_MESSAGE) {
                prefix = this.installMessage.getMessageName() + ": " + "[" + getStateAndTypeTextualRepresentationForTheSystemLog() + "] ";
            } else {
                prefix = this.installMessage.getMessageName() + ": ";
            }
            // The prefix always contains at least the name and ": ", so this extra space is always
            // added.
            if (prefix.length() > 0) {
                prefix += " ";
            }
            // With no replacement texts the message is formatted without arguments; otherwise each
            // stored text fills one placeholder.
            if (replacementText.length == 0) {
                instLogger.log(level, prefix + UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName()));
            } else {
                instLogger.log(level, prefix + UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName(), (Object[]) replacementText));
            }
        } catch (AlraNoException e) {
            deploylogger.log(Level.FINE, "Cannot write the following installMessage to the system log: " + this.installMessage, e);
        }
    }

    public void save() throws AlraNoException {
        // Spring's NOT_SUPPORTED propagation suspends any surrounding transaction, so the save
        // does not depend on the caller's transaction committing.
        ProgrammaticTransactionSupport.get().execute(Propagation.NOT_SUPPORTED, new AlraNoCallable<Object, AlraNoException>() {
            @Override
            public Object call() {
                try {
                    InstallMessageFactory.getInstance().save(InstallMessageAdapter.this.installMessage);
                } catch (Exception e) {
                    logger.log(Level.INFO, "Cannot save installMessage:" + InstallMessageAdapter.this.installMessage, e);
                }
                return null;
            }
        });
    }

    /**
     * Returns one character for the UI; "?" means there is no entity, no rule matched, or reading
     * it failed.
     */
    public String getStateAndTypeTextualRepresentation() {
        String stateRep = "?";
        if (this.installMessage != null) {
            try {
                // State is tested before type, so a running error message shows "*" rather than
                // "e", and type letters appear only in the remaining states.
                if (this.installMessage.getInstallMessageState() == InstallMessageState.RUNNING) {
                    return "*";
                } else if (this.installMessage.getInstallMessageState() == InstallMessageState.COMPLETED_IN_ERROR) {
                    return "f";
                } else if (this.installMessage.getInstallMessageState() == InstallMessageState.COMPLETED_SUCCESSFULLY) {
                    return "x";
                } else if (this.installMessage.getInstallMessageType() == InstallMessageType.INFORMATIONAL_MESSAGE) {
                    return "i";
                } else if (this.installMessage.getInstallMessageType() == InstallMessageType.WARNING_MESSAGE) {
                    return "w";
                } else if (this.installMessage.getInstallMessageType() == InstallMessageType.ERROR_MESSAGE) {
                    return "e";
                } else if (this.installMessage.getInstallMessageType() == InstallMessageType.RECOVERY_MESSAGE) {
                    return "r";
                }
            } catch (AlraNoException e) {
                deploylogger.fine("Cannot determine textual representation of state for: " + installMessage);
            }
        }
        return stateRep;
    }

    /**
     * Works like the one-character version, but looks up localized text in the main logger's
     * bundle and returns an empty string when nothing matches.
     */
    public String getStateAndTypeTextualRepresentationForTheSystemLog() {
        String stateRep = "";
        if (this.installMessage != null) {
            try {
                if (this.installMessage.getInstallMessageState() == InstallMessageState.RUNNING) {
                    stateRep = logger.getResourceBundle().getString("InstallMessage_BEGIN");
                } else if (this.installMessage.getInstallMessageState() == InstallMessageState.COMPLETED_IN_ERROR) {
                    stateRep = logger.getResourceBundle().getString("InstallMessage_FAIL");
                } else if (this.installMessage.getInstallMessageState() == InstallMessageState.COMPLETED_SUCCESSFULLY) {
                    stateRep = logger.getResourceBundle().getString("InstallMessage_END");
                } else if (this.installMessage.getInstallMessageType() == InstallMessageType.RECOVERY_MESSAGE) {
                    stateRep = logger.getResourceBundle().getString("InstallMessage_RECOVERY");
                }
            } catch (AlraNoException e) {
                deploylogger.fine("Cannot determine textual representation of state for: " + installMessage);
            }
        }
        return stateRep;
    }

    public void updateState(InstallMessageState ai_state) {
        try {
            // Setting the current state again does nothing: no end time, log line, save or
            // recovery message.
            if (ai_state != this.installMessage.getInstallMessageState()) {
                this.installMessage.setInstallMessageState(ai_state);
                // The end time is reset on every change of state, including a change to RUNNING.
                this.installMessage.setEndDatetime(new Timestamp(System.currentTimeMillis()));
                // The adapter is not stamped again, so the log line and the saved row keep the
                // original start time, thread and user.
                logToSytemLog();
                save();
                
                InstallMessageAdapter recoveryMessage = this.createRecoveryMessage();
                if (recoveryMessage != null) {
                    recoveryMessage.log();
                }
            }
        } catch (AlraNoException e) {
            logger.fine("Cannot update state for: " + installMessage.getMessageId());
        }
    }

    /**
     * Returns null both when there is no entity and when reading the state fails.
     */
    public InstallMessageState getState() {
        if (this.installMessage == null) {
            return null;
        }
        try {
            return this.installMessage.getInstallMessageState();
        } catch (AlraNoException e) {
            logger.fine("Cannot retrieve state for: " + installMessage.getMessageId());
        }
        return null;
    }

    public String getProjectName() {
        if (this.projectName == null) {
            try {
                // The project is found through the message's snapshot, not through a stored
                // project id.
                Project project = ProjectFactory.getInstance().findBySnapshot(this.installMessage.getSnapshotId());
                if (project == null) {
                    this.projectName = UNKNOWN;
                } else {
                    // A project named Orders with short name ORD gives "Orders(ORD)".
                    this.projectName = project.getName() + "(" + project.getShortName() + ")";
                }
            } catch (AlraNoException e) {
                this.projectName = UNKNOWN;
                logger.log(Level.INFO, "Unable to find project from snapshot ", new Object[] { this.installMessage.getSnapshotId() });
            }
        }
        return this.projectName;
    }

    public String getSnapshotName() {
        if (this.snapshotName == null) {
            try {
                // The snapshot is read by primary key, and the flag true is passed to the factory
                // on each lookup.
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(this.installMessage.getSnapshotId(), true);
                if (snapshot == null) {
                    this.snapshotName = UNKNOWN;
                } else {
                    // A snapshot named Release 1 with acronym R1 gives "Release 1(R1)".
                    this.snapshotName = snapshot.getName() + "(" + snapshot.getAcronym() + ")";
                }
            } catch (AlraNoException e) {
                this.snapshotName = UNKNOWN;
                logger.log(Level.INFO, "Unable to find snapshot ", new Object[] { this.installMessage.getSnapshotId() });
            }
        }
        return this.snapshotName;
    }

    public String getSnapshotShortName() {
        if (this.snapshotShortName == null) {
            try {
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(this.installMessage.getSnapshotId(), true);
                // If no snapshot is found the field stays null, so this method returns null and
                // repeats the lookup on the next call.
                if (snapshot != null) {
                    this.snapshotShortName = snapshot.getAcronym();
                }
            } catch (AlraNoException e) {
                this.snapshotShortName = UNKNOWN;
                logger.log(Level.INFO, "Unable to find snapshot ", new Object[] { this.installMessage.getSnapshotId() });
            }
        }
            return this.snapshotShortName;
    }

    /**
     * Looks up the message's server id in the database; this differs from the server name stamp()
     * writes onto the entity.
     */
    public String getServerName() {
        if (this.serverName == null) {
            // A message created without a server gets NONE, while a server id that cannot be
            // resolved gets UNKNOWN.
            if (this.installMessage.getServerId() == null) {
                this.serverName = NONE;
            } else {

                try {
                    Server server =  ServerFactory.getInstance().findByPrimaryKey(this.installMessage.getServerId(), true);
                    this.serverName = (server != null) ? server.getName() : UNKNOWN;
                } catch (AlraNoException e) {
                    this.serverName = UNKNOWN;
                    logger.log(Level.INFO, "Unable to find server ", new Object[] { this.installMessage.getServerId() });
                }
            }
        }
        return this.serverName;
    }

    public String[] parseReplacementTexts(String replacementText) {
        return InstallMessageHelper.parseReplacementTexts(replacementText);
    }

    /**
     * Asks for the current user's id on first use and caches the name, so later calls keep that
     * first user's name.
     */
    public String getCurrentUserName() {
        if (currentUserName == null) {
            try {
                ID<POType.User> userid = CommonServicesDelegateFactory.getInstance().newInstance().getCurrentUserId();
                User user = UserFactory.getInstance().findByPrimaryKey(userid);
                this.currentUserName = user.getUserName();
            } catch (AlraNoException e) {
                currentUserName = UNKNOWN;
                logger.log(Level.INFO, "Unable to find current user");
            }

        }
        return currentUserName;
    }

    public boolean isStep() {
        return this.installMessage.isStep();
    }

    /**
     * Builds the UI line in a fixed order: state marker, then advanced details, then message name,
     * then the localized text.
     */
    public String asMessageUIString(boolean showState, boolean showAdvanced, boolean showMessageName) {
        StringBuffer buff = new StringBuffer();
        if (showState) {
            // For a running message the line starts with "[*] ".
            buff.append("[").append(getStateAndTypeTextualRepresentation()).append("]").append(" ");
        }
        if (showAdvanced) {
            // Uses the values stored by stamp(), for example "[server1,0000001a,start]" plus
            // ",end" once an end time is set.
            buff.append("[");
            buff.append(this.installMessage.getServerName()).append(",");
            buff.append(this.installMessage.getThreadId()).append(",");
            buff.append(this.installMessage.getStartDatetime());
            if (this.installMessage.getEndDatetime() != null) {
                buff.append(",").append(this.installMessage.getEndDatetime());
            }
            buff.append("] ");
        }
        if (showMessageName) {
            buff.append(this.installMessage.getMessageName()).append(": ");
        }

        // A null replacement text formats the message without arguments; any stored value is
        // parsed into arguments first.
        if (this.installMessage.getReplacementText() == null) {
            buff.append(UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName()));
        } else {
            String[] repText = InstallMessageHelper.parseReplacementTexts(this.installMessage.getReplacementText());
            buff.append(UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName(), (Object[]) repText));
        }
        return buff.toString();
    }

    /**
     * Text values are escaped, so a quote or backslash in a name or message is written as an
     * escape sequence.
     */
    public String asJsonString() {
        // Builds the JSON by hand; every field ends with a comma and a newline except the last,
        // the message.
        StringBuffer buff = new StringBuffer();
        buff.append("{\n");
        buff.append("\"message_id\":\"").append(ID.toExternalString(this.installMessage.getId())).append("\",\n");
        buff.append("\"message_name\":\"").append(StringEscapeUtils.escapeJava(this.installMessage.getMessageName())).append("\",\n");
        // The parent id and the end time appear only when they are set, so readers must treat them
        // as optional.
        if (this.installMessage.getParentMessageId() != null) {
            buff.append("\"parent_message_id\":\"").append(ID.toExternalString(this.installMessage.getParentMessageId())).append("\",\n");
        }
        buff.append("\"start_time\":\"").append(this.installMessage.getStartDatetime()).append("\",\n");
        if (this.installMessage.getEndDatetime() != null) {
            buff.append("\"end_time\":\"").append(this.installMessage.getEndDatetime()).append("\",\n");
        }
        try {
            // An AlraNoException while reading the type or state is swallowed, and the JSON is
            // still returned.
            buff.append("\"type\":\"").append(this.installMessage.getInstallMessageType().toString()).append("\",\n");
        } catch (AlraNoException e) {
        }
        try {
            buff.append("\"state\":\"").append(this.installMessage.getInstallMessageState().toString()).append("\",\n");
        } catch (AlraNoException e) {
        }
        // The server name and message text come from the stamped entity and the localized UI text,
        // and both are escaped like the message name.
        buff.append("\"server_name\":\"").append(StringEscapeUtils.escapeJava(this.installMessage.getServerName())).append("\",\n");
        buff.append("\"thread_id\":\"").append(this.installMessage.getThreadId()).append("\",\n");
        // The message text is built with the same rules as asMessageUIString, but without the
        // state, advanced or name parts.
        if (this.installMessage.getReplacementText() == null) {
            buff.append("\"message\":\"").append(StringEscapeUtils.escapeJava(UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName()))).append("\"\n");
        } else {
            String[] repText = InstallMessageHelper.parseReplacementTexts(this.installMessage.getReplacementText());
            buff.append("\"message\":\"").append(StringEscapeUtils.escapeJava(UI_MSGS.getMessageNoPrefix(this.installMessage.getMessageName(), (Object[]) repText))).append("\"\n");
        }
        buff.append("}");
        return buff.toString();
    }

}
