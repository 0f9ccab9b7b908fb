package com.alvilin.server;

import com.alvilin.core.Registry;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGenerator;
import com.alvilin.server.ejb.persistence.dao.BPDInstanceDAO;
import com.alvilin.server.ejb.persistence.dao.ParticipantGroupDAO;

/**
 * Keys of the process server's beans in the registry.
 */
public interface PsRegistryConstants {

    /** Loads process instances. */
    Registry.Key<BPDInstanceDAO> DAO_BPD_INSTANCE = Registry.Key.create("bpdInstanceDAO", BPDInstanceDAO.class);

    /** Finds the groups of participants. */
    Registry.Key<ParticipantGroupDAO> DAO_PARTICIPANT_GROUP = Registry.Key.create("participantGroupDAO", ParticipantGroupDAO.class);

    /** Generates the classes of the web services the server exposes. */
    Registry.Key<WebServiceClassGenerator> WEB_SERVICE_CLASS_GENERATOR = Registry.Key.create("webServiceClassGenerator", WebServiceClassGenerator.class);
}
