package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * A remote EJB interface, so every call can throw RemoteException. AlraNoException is listed
 * twice in each throws clause with no added effect.
 */
public interface ParticipantGroups extends EJBObject {
    /**
     * Participant group functionality
     */
    public List<ParticipantGroup> listParticipantGroups(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Participant group functionality
     */
    public List<ParticipantGroup> listParticipantGroupsIncludingTeamsByService(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * User IDs here are BigDecimal, while other methods identify users by ID<POType.User>. Callers
     * must convert between the two forms.
     */
    public List<ParticipantGroup> listParticipantGroupsContainingUser(VersioningContext vex, BigDecimal userID)
            throws RemoteException, AlraNoException, AlraNoException ;

    public List<ParticipantGroup> listParticipantGroupsManagedBy(VersioningContext vex, BigDecimal userID)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Looks up a group by the participant tip ID within the given versioning context.
     */
    public ParticipantGroup findParticipantGroupById(VersioningContext vex, ID<POType.Participant> tipID)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * @return usergroup id or null, if not found
     */
    public ID<POType.UserGroup> findGroupUsingParticipantTipInfo(VersioningContext vx, ID<POType.Participant> tipParticipantID)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Resolves a participant reference to a routing Address. The filter-service variant below also
     * takes a filter address, a process and optional locals.
     */
    public Address resolveAddress(VersioningContext vex, Reference<POType.Participant> participantRef)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * @param locals could be null
     * @return resolved address object
     * @throws java.rmi.RemoteException
     */
    public Address resolveAddressForFilterService(VersioningContext vex, Reference<POType.Participant> participantRef, Address filter, Reference<POType.TWProcess> process, HashMap<String, Object> locals)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method iterates
     * through the specified snapshot to create Process-Teams.
     */
    public void createParticipantGroups(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Creates a Participant Group.
     */
    public UserGroup createParticipantGroup(VersioningContext vex, Reference<POType.Participant> participantRef)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Updates a Participant Group.
     */
    public void updateTipParticipantGroup(VersioningContext vex, Participant tipParticipant)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method removes all the old Process-Teams.
     */
    public void removeTipParticipantGroups(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Removes the given TIP participant group.
     */
    public void removeTipParticipantGroup(VersioningContext vex, ID<POType.Participant> participantGroupID)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method removes a group of TIP-Teams based on the
     * corresponding snapshot IDs.
     */
    public void removeParticipantGroupBySnapshotIDs(Collection<ID<POType.Snapshot>> snapshotIDs)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method removes a group of TIP-Teams that, instances
     * have ID number starting with the specified branchId.
     */
    public void removeParticipantGroupsByBranchId(ID<POType.Branch> branchId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method changes the visibility of ParticipantGroups.
     *
     * @param vex - the versioning context
     * @param isHidden - determinism whether the participant groups should be HIDDEN from the client
     */
    public void hideParticipantGroup(VersioningContext vex, boolean isHidden)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * This method removes all the TWTeamMemberships (users from the TWTeam) for the tipParticipantId in a seperate DB transaction.
     */
    public void clearParticipantGroupMembership(UserGroup tipParticipantGroup)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes a participant reference, not a UserGroup, unlike clearParticipantGroupMembership just
     * above.
     */
    public void updateParticipantGroupMembership(VersioningContext vx, Reference<POType.Participant> tipParticipantReference)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * This method determines if this group has changed from design time definition reconciliation/configuration
     */
    public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The managers are given as one expression string. unsetManagers removes them again.
     */
    public void setManagers(VersioningContext vx, ID<POType.Participant> groupId, String managersEL)
            throws RemoteException, AlraNoException, AlraNoException;

    public void unsetManagers(VersioningContext vx, ID<POType.Participant> groupId)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * enableAutomaticRefresh and disableAutomaticRefresh form a pair, each acting on one
     * participant in the given context.
     */
    public void enableAutomaticRefresh(VersioningContext vx, ID<POType.Participant> participantId)
            throws RemoteException, AlraNoException, AlraNoException;

    public void disableAutomaticRefresh(VersioningContext vx, ID<POType.Participant> participantId)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a list of participant groups for a context given a name filter
     *
     * @param vx The version context
     * @param filterName The name filter to query against
     * @return List of participant groups matching the filter and version
     * @throws RemoteException
     */
    public List<ParticipantGroup> listParticipantGroupsWithFilter(VersioningContext vx,
                                                                  String filterName)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a list of TIP participant group IDs that the user manages. Use isParticipantGroupManaged to check if an permission checker
     * different that the current user has access.
     * @return the IDs of the participants managed by the user
     * @param vx - version context
     * @param userId - the ID of the user.
     * @throws java.rmi.RemoteException
     */
    public List<ID<POType.Participant>> listParticipantGroupsManaged(VersioningContext vx, ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Checks to see if the participant group is managed by a particular user
     * @return true if the user is a group manager, false otherwise
     * @throws java.rmi.RemoteException
     */
    public boolean isParticipantGroupManaged(VersioningContext vx, ID<POType.Participant> participant, ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns the IDs of all participant groups in the given versioning context.
     */
    public List<ID<POType.Participant>> listParticipantGroupsAll(VersioningContext vex)
            throws RemoteException, AlraNoException, AlraNoException;
}
