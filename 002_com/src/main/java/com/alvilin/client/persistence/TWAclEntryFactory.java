/*
 * Manages access-control entry records through the persistence delegate using the shared instance,
 * with finders for user, group, object, object plus principal, and user membership with PO type.
 * Each finder runs a single filter with VersioningContext.none(). Saves and removals publish
 * POEvents that carry only the entry id, never a branch. Lookups by guid or name are not supported
 * and always throw.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByGroupIdFilter;
import com.alvilin.server.ejb.persistence.FindByObjectIdAndPrincipalIdFilter;
import com.alvilin.server.ejb.persistence.FindByObjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByUserIdFilter;
import com.alvilin.server.ejb.persistence.FindByUserMembershipAndPOType;

import java.util.List;

public class TWAclEntryFactory extends AbstractUnversionedPOFactory<POType.TWAclEntry, TWAclEntry> {
    /**
     * Shared instance returned by getInstance.
     */
    private static final TWAclEntryFactory instance = new TWAclEntryFactory();

    public TWAclEntryFactory() {
    }

    public TWAclEntryFactory(PersistenceServicesDelegate psDelegate) {
    	super(psDelegate, false);
    }

    public static TWAclEntryFactory getInstance() {
        return instance;
    }

    protected POType.TWAclEntry getPOType() {
        return POType.TWAclEntry;
    }
    
    public TWAclEntry create() {
    	return new TWAclEntry();
    }
    
    public List<TWAclEntry> findByUserId(ID<POType.User> userId) throws AlraNoException {
    	return psDelegate.findByFilter(VersioningContext.none(), POType.TWAclEntry, new FindByUserIdFilter(userId));
    }
    
    public List<TWAclEntry> findByGroupId(ID<POType.UserGroup> groupId) throws AlraNoException {
    	return psDelegate.findByFilter(VersioningContext.none(), POType.TWAclEntry, new FindByGroupIdFilter(groupId));
    }
    
    public List<TWAclEntry> findByObjectId(ID objectId) throws AlraNoException {
    	return psDelegate.findByFilter(VersioningContext.none(), POType.TWAclEntry, new FindByObjectIdFilter(objectId));
    }
    
    public List<TWAclEntry> findByObjectIdAndPrincipalId(ID objectId, ID principalId) throws AlraNoException {
    	return psDelegate.findByFilter(VersioningContext.none(), POType.TWAclEntry, new FindByObjectIdAndPrincipalIdFilter(objectId, principalId));
    }

    /**
     * Selects entries through the user's membership, limited to the given PO type.
     */
    public List<TWAclEntry> findByUserMembershipAndPOType(ID<POType.User> userId, POType type)  throws AlraNoException {
        return psDelegate.findByFilter(VersioningContext.none(), POType.TWAclEntry, new FindByUserMembershipAndPOType(userId, type));
    }

    /**
     * Each of the three deprecated lookups throws UnsupportedOperationException whatever its
     * arguments.
     */
    @Deprecated
    public TWAclEntry findByGuid(String guid) throws AlraNoException {
        throw new UnsupportedOperationException();
    }
    
    @Deprecated
    public TWAclEntry findByName(String name) throws AlraNoException {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public TWAclEntry findByName(String name, boolean useCache) throws AlraNoException {
        throw new UnsupportedOperationException();
    }

    public void save( TWAclEntry po ) throws AlraNoException {
        // The event type is read before super.save, so the event reports whether the entry was new
        // when saving began.
        final int type = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;

        super.save( po );
        sendEvent( new POEvent( po.getId(), 
                               type ) );

    }

    /**
     * Removal publishes PO_REMOVED after the delegate removal returns; if super.remove throws, no
     * event is sent.
     */
    public void remove(final ID<POType.TWAclEntry> id) throws AlraNoException {
        super.remove( id );
        sendEvent( new POEvent( id, 
                               POEvent.PO_REMOVED ) );

    }

    public void remove( TWAclEntry po ) throws AlraNoException {
        super.remove( po );
        sendEvent( new POEvent( po.getId(),
                                POEvent.PO_REMOVED ) );
    }    
}
