package com.ibm.bpm.pal;

import com.alvilin.client.persistence.ContributionFactory;
import com.alvilin.client.persistence.ServerCapability;
import com.alvilin.client.persistence.ServerCapabilityFactory;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWEnvironment;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * This server as the lifecycle sees it. Its role is set at start-up by the system property
 * {@code alrano.serverType}: {@code processCenter} or {@code processServer}; a server process
 * without it is a process center. A process center runs content of every capability; the
 * capability of a process server is the database value (see {@link Capability}) of the system
 * property {@code alrano.serverCapability}, every capability when it is not set.
 */
class PALServer implements Server {

    static final String SERVER_TYPE_PROPERTY = "alrano.serverType";
    static final String SERVER_CAPABILITY_PROPERTY = "alrano.serverCapability";
    static final String PROCESS_CENTER = "processCenter";
    static final String PROCESS_SERVER = "processServer";

    private String getServerType() {
        // A blank property counts as unset. Then a server process is a process center, and
        // anything else has the null type, which is neither role.
        String type = System.getProperty(SERVER_TYPE_PROPERTY);
        if (type == null || type.trim().length() == 0) {
            return TWEnvironment.isServer() ? PROCESS_CENTER : null;
        }
        return type.trim();
    }

    public boolean isProcessCenterServer() throws PALException {
        // The match ignores case, so "ProcessCenter" is a process center.
        return PROCESS_CENTER.equalsIgnoreCase(getServerType());
    }

    public boolean isProcessServer() throws PALException {
        return PROCESS_SERVER.equalsIgnoreCase(getServerType());
    }

    public Capability getCapability() throws PALException {
        String value = System.getProperty(SERVER_CAPABILITY_PROPERTY);
        // A process center reports All whatever the capability property holds. A process server
        // without the property reports All as well.
        if (isProcessCenterServer() || value == null || value.trim().length() == 0) {
            return Capability.All;
        }
        try {
            // Surrounding spaces are dropped. A value that the lookup rejects with
            // IllegalArgumentException is reported with the value as it was set.
            return Capability.getCapability(value.trim());
        } catch (IllegalArgumentException e) {
            throw new PALException("The capability '" + value + "' set for this server is not valid");
        }
    }

    /**
     * The capabilities whose content this server can run.
     */
    public Set<Capability> getCapabilities() throws PALException {
        Capability capability = getCapability();
        // EnumSet keeps declaration order. For example, Advanced gives Advanced and Standard, and
        // All gives every value.
        Set<Capability> result = EnumSet.noneOf(Capability.class);
        for (Capability c : Capability.values()) {
            if (covers(capability, c)) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Content with advanced integration (contributed SCA modules or libraries, in the container or
     * its dependencies) needs the Advanced capability; any other content the Standard one.
     */
    public Capability getContainerCapability(Container container) throws PALException {
        try {
            // Finding any contribution makes the container Advanced.
            boolean advanced = !ContributionFactory.getInstance().findAll(container.getVersioningContext(), true).isEmpty();
            return advanced ? Capability.Advanced : Capability.Standard;
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public boolean canDeploy(Container container) throws PALException {
        // This checks against this server's own capability, not a remote one.
        return covers(getCapability(), getContainerCapability(container));
    }

    /**
     * True when one of the capabilities recorded for the named process server covers the
     * capability of the container.
     */
    public boolean canDeployToProcessServer(Container controllingContainer, String serverName) throws PALException {
        try {
            com.alvilin.client.persistence.Server server = ServerFactory.getInstance().findByName(serverName);
            // An unknown server name is an error, not a false answer.
            if (server == null) {
                throw new PALException("Invalid server name");
            }
            Capability needed = getContainerCapability(controllingContainer);
            List<ServerCapability> capabilities = ServerCapabilityFactory.getInstance().findByServerId(server.getId());
            // A null or empty capability list gives false. Recorded values that the lookup returns
            // as null are skipped.
            if (capabilities != null) {
                for (ServerCapability capability : capabilities) {
                    Capability offered = Capability.getCapability(capability.getCapability());
                    if (offered != null && covers(offered, needed)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("8.5.10" is greater than "8.5.9"); a
     * missing part counts as 0 and a part that is no number is compared as text. Returns 1, 0 or
     * -1.
     */
    public int compareVersions(String version, String comparand) {
        // A null version has no parts, so it equals "0.0". A blank one splits into one empty part,
        // which is compared as text and sorts below "0".
        String[] left = version == null ? new String[0] : version.trim().split("\\.");
        String[] right = comparand == null ? new String[0] : comparand.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String l = i < left.length ? left[i] : "0";
            String r = i < right.length ? right[i] : "0";
            int result;
            try {
                // Long.compare avoids overflow. Parts outside the long range are compared as text,
                // like any other non-number.
                result = Long.compare(Long.parseLong(l), Long.parseLong(r));
            } catch (NumberFormatException e) {
                // A mixed pair falls back to text, e.g. "10" against "9a" compares as text and
                // gives -1.
                result = l.compareTo(r);
            }
            if (result != 0) {
                // String.compareTo returns a distance, so the result is narrowed to 1 or -1.
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * All covers every capability; a monitor capability covers its base capability; Advanced
     * covers Standard, AdvancedMonitor covers StandardMonitor.
     */
    static boolean covers(Capability offered, Capability needed) {
        // AdvancedMonitor covers everything but All. StandardMonitor does not cover Advanced, and
        // Advanced does not cover either monitor capability.
        switch (offered) {
        case All:
            return true;
        case AdvancedMonitor:
            return needed != Capability.All;
        case Advanced:
            return needed == Capability.Advanced || needed == Capability.Standard;
        case StandardMonitor:
            return needed == Capability.StandardMonitor || needed == Capability.Standard;
        // Standard, and any value without a case of its own, covers only Standard.
        default:
            return needed == Capability.Standard;
        }
    }
}
