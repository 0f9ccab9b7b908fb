/*
 * Asks the factory returned by EJBProxyDelegateFactory.getInstance to resolve a fixed list of
 * ParticipantGroupsDelegate methods, each named together with the fully qualified names of its
 * parameter types. Each entry builds a fresh String array, points parameterTypes at it, then
 * passes the class name, method name and that array to resolveDelegate and ignores whatever comes
 * back. All calls run in source order inside one try block, so the first one that throws ends the
 * run and no later entry is reached. Any Exception is rewrapped through
 * BusinessDelegateException.asBusinessDelegateException, and that rethrow is the only way the
 * method reports a failure.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Has no fields and no constructor logic, so nothing carries over between calls of testDelegate;
 * every entry fetches the factory again through getInstance.
 */
public class ParticipantGroupsDelegateRestHelperTest {
	/**
	 * Returns normally only when all 27 resolveDelegate calls complete without throwing; it
	 * asserts nothing about what they return.
	 */
	public void testDelegate() throws BusinessDelegateException {
		try {
			// Both variables start as null, but localParameterTypes is always given a new array
			// before parameterTypes takes its value, so null is never passed to resolveDelegate.
			String[] parameterTypes = null;
			String[] localParameterTypes = null;
			
			// The type names are plain string literals, so the compiler does not check them; a
			// misspelt or moved class still compiles.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			// This copies the reference, not the elements, so parameterTypes and
			// localParameterTypes now point at the same array object until the next entry replaces
			// it.
			parameterTypes = localParameterTypes;
			// The delegate's class name is repeated as a literal in every call, so renaming that
			// class means editing each of these strings.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroups", parameterTypes);
            
			// This is the same one-element list as the previous entry, yet a new array is built
			// rather than reusing the earlier one, so no two calls share an array.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsIncludingTeamsByService", parameterTypes);
            
			// The order inside the array is part of what is passed: swapping VersioningContext and
			// BigDecimal would give a different type list.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.math.BigDecimal"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsContainingUser", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.math.BigDecimal"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsManagedBy", parameterTypes);
            
			// The second type is the common ID class, which is separate from the common Reference
			// type that several later entries use.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "findParticipantGroupById", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "findGroupUsingParticipantTipInfo", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.Reference"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "resolveAddress", parameterTypes);
            
			// This is the longest list here, with five names. Reference appears twice, at
			// positions two and four, and java.util.HashMap names the concrete class rather than
			// the Map interface.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.Reference",		
				"com.alvilin.core.routing.Address",		
				"com.alvilin.client.persistence.common.Reference",		
				"java.util.HashMap"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "resolveAddressForFilterService", parameterTypes);
            
			// Only VersioningContext is listed, as in the first two entries.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "createParticipantGroups", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.Reference"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "createParticipantGroup", parameterTypes);
            
			// The second type is Participant from the persistence package itself, not from its
			// common subpackage.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.Participant"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "updateTipParticipantGroup", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeTipParticipantGroups", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeTipParticipantGroup", parameterTypes);
            
			// This is the first entry with no leading VersioningContext. Only the raw interface
			// java.util.Collection is named, so the element type of the collection is not part of
			// the string.
			localParameterTypes = new String[]{
				"java.util.Collection"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeParticipantGroupBySnapshotIDs", parameterTypes);
            
			// A single ID with no VersioningContext in front of it.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "removeParticipantGroupsByBranchId", parameterTypes);
            
			// The primitive is written as the keyword boolean; java.lang.Boolean would be a
			// different string and a different parameter type.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"boolean"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "hideParticipantGroup", parameterTypes);
            
			// The only type is UserGroup, again without a VersioningContext.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.UserGroup"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "clearParticipantGroupMembership", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.Reference"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "updateParticipantGroupMembership", parameterTypes);
            
			// This type comes from com.alvilin.data rather than from the client persistence
			// packages that every other entry in this list draws on.
			localParameterTypes = new String[]{
				"com.alvilin.data.ParticipantGroup"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "isParticipantGroupChangedFromDefault", parameterTypes);
            
			// Three names: VersioningContext, then ID, then String.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "setManagers", parameterTypes);
            
			// The same VersioningContext-and-ID pair is reused in the next three entries, so only
			// the method names tell these calls apart.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "unsetManagers", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "enableAutomaticRefresh", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "disableAutomaticRefresh", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"java.lang.String"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsWithFilter", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsManaged", parameterTypes);
            
			// ID appears twice, and only the position separates the two.
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext",		
				"com.alvilin.client.persistence.common.ID",		
				"com.alvilin.client.persistence.common.ID"		
			};
			parameterTypes = localParameterTypes;
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "isParticipantGroupManaged", parameterTypes);
            
			localParameterTypes = new String[]{
				"com.alvilin.client.persistence.common.versioning.VersioningContext"		
			};
			parameterTypes = localParameterTypes;
			// This is the last entry. It is reached only if all 26 earlier calls returned without
			// throwing.
			EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ParticipantGroupsDelegate", "listParticipantGroupsAll", parameterTypes);
            
		} catch (Exception e) {
			// Every Exception thrown by getInstance or resolveDelegate, checked or unchecked, ends
			// up here and leaves as the value of asBusinessDelegateException. An Error is not an
			// Exception, so it is not caught and passes through unchanged.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}
