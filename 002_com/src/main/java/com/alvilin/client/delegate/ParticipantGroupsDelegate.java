package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Delegate pattern interface for interface: com.alvilin.server.ejb.security.ParticipantGroups
 *
 */
@DelegateBean(
		jndiConstant = "EJB_PARTICIPANT_GROUPS",
		remoteInterfaceName = "com.alvilin.server.ejb.security.ParticipantGroups"
)
public interface ParticipantGroupsDelegate extends AbstractDelegate {
    /**
     * As an interface field this is implicitly public static final and is inherited by every
     * implementation. The user-id methods differ in type: listParticipantGroupsContainingUser and
     * listParticipantGroupsManagedBy take a BigDecimal, while listParticipantGroupsManaged and
     * isParticipantGroupManaged take ID<POType.User>. The ID and Reference type arguments keep
     * participant, user, snapshot and branch ids from being mixed up at compile time.
     * removeParticipantGroupBySnapshotIDs, removeParticipantGroupsByBranchId,
     * clearParticipantGroupMembership and isParticipantGroupChangedFromDefault take no
     * VersioningContext and act only on what is passed in. isParticipantGroupChangedFromDefault
     * returns a boxed Boolean, so unboxing a null result would throw NullPointerException, whereas
     * isParticipantGroupManaged returns a primitive.
     */
    String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2013.\n\n";

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroups(VersioningContext)}
	 */
	List<ParticipantGroup> listParticipantGroups(VersioningContext context) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsIncludingTeamsByService(VersioningContext)}
	 */
	List<ParticipantGroup> listParticipantGroupsIncludingTeamsByService(VersioningContext context) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsContainingUser(VersioningContext, BigDecimal)}
	 */
	List<ParticipantGroup> listParticipantGroupsContainingUser(VersioningContext context, BigDecimal userID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsManagedBy(VersioningContext, BigDecimal)}
	 */
	List<ParticipantGroup> listParticipantGroupsManagedBy(VersioningContext context, BigDecimal userID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#findParticipantGroupById(VersioningContext, ID)}
	 */
	ParticipantGroup findParticipantGroupById(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#findGroupUsingParticipantTipInfo(VersioningContext, ID)}
	 */
	ID<POType.UserGroup> findGroupUsingParticipantTipInfo(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#resolveAddress(VersioningContext, Reference)}
	 */
	Address resolveAddress(VersioningContext context, Reference<POType.Participant> participantRef) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#resolveAddressForFilterService(VersioningContext, Reference, Address, Reference, HashMap)}
	 */
	Address resolveAddressForFilterService(VersioningContext context, Reference<POType.Participant> participantRef, Address previousPerformers, Reference<POType.TWProcess> processRef, HashMap<String, Object> properties) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#createParticipantGroups(VersioningContext)}
	 */
	void createParticipantGroups(VersioningContext context) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#createParticipantGroup(VersioningContext, Reference)}
	 */
	UserGroup createParticipantGroup(VersioningContext context, Reference<POType.Participant> participant) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#updateTipParticipantGroup(VersioningContext, Participant)}
	 */
	void updateTipParticipantGroup(VersioningContext context, Participant participant) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#removeTipParticipantGroups(VersioningContext)}
	 */
	void removeTipParticipantGroups(VersioningContext context) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#removeTipParticipantGroup(VersioningContext, ID)}
	 */
	void removeTipParticipantGroup(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#removeParticipantGroupBySnapshotIDs(Collection)}
	 */
	void removeParticipantGroupBySnapshotIDs(Collection<ID<POType.Snapshot>> snapshots) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#removeParticipantGroupsByBranchId(ID)}
	 */
	void removeParticipantGroupsByBranchId(ID<POType.Branch> branchID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#hideParticipantGroup(VersioningContext, boolean)}
	 */
	void hideParticipantGroup(VersioningContext context, boolean hide) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#clearParticipantGroupMembership(UserGroup)}
	 */
	void clearParticipantGroupMembership(UserGroup group) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#updateParticipantGroupMembership(VersioningContext, Reference)}
	 */
	void updateParticipantGroupMembership(VersioningContext context, Reference<POType.Participant> group) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#isParticipantGroupChangedFromDefault(ParticipantGroup)}
	 */
	Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#setManagers(VersioningContext, ID, String)}
	 * 
	 */
	void setManagers(VersioningContext context, ID<POType.Participant> participantID, String managers) throws AlraNoException;
	

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#unsetManagers(VersioningContext, ID)}
	 * 
	 */
	void unsetManagers(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;
	

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#enableAutomaticRefresh(VersioningContext, ID)}
	 * 
	 */
	void enableAutomaticRefresh(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;
	

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#disableAutomaticRefresh(VersioningContext, ID)}
	 * 
	 */
	void disableAutomaticRefresh(VersioningContext context, ID<POType.Participant> participantID) throws AlraNoException;
	

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsWithFilter(VersioningContext, String)}
	 * 
	 */
	List<ParticipantGroup> listParticipantGroupsWithFilter(VersioningContext context, String filter) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsManaged(VersioningContext, ID)}
	 * 
	 */
	List<ID<POType.Participant>> listParticipantGroupsManaged(VersioningContext context, ID<POType.User> userID) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#isParticipantGroupManaged(VersioningContext, ID, ID)}
	 * 
	 */
	boolean isParticipantGroupManaged(VersioningContext context, ID<POType.Participant> group, ID<POType.User> manager) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.security.ParticipantGroups#listParticipantGroupsAll(VersioningContext)}
	 * 
	 */
	List<ID<POType.Participant>> listParticipantGroupsAll(VersioningContext context) throws AlraNoException;

}
