package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.ejb.persistence.RelationshipFilter;

import java.sql.Timestamp;
import java.util.List;

/**
 * A factory and filtering service for Relationships.
 * 
 */
public class RelationshipFactory extends
	AbstractUnversionedPOFactory<POType.Relationship, Relationship>
{
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";
	
	/**
	 * Shared instance returned by getInstance; it is built with the no-argument constructor.
	 */
	static RelationshipFactory factory = new RelationshipFactory();
	
	public RelationshipFactory()
	{
		super();
	}
	
	public RelationshipFactory(PersistenceServicesDelegate psDelegate)
	{
		super(psDelegate, false);
	}
	
	public static RelationshipFactory getInstance()
	{
		return factory;
	}

	@Override
	protected POType.Relationship getPOType()
	{
		return POType.Relationship;
	}
	
	@Override
	public Relationship create()
	{
		return new Relationship();
	}
    
	@Override
	public void save(List<Relationship> relationships)
			throws AlraNoException
	{	
		// One timestamp is read before the loop, so every relationship saved in the same batch
		// gets an identical last-modified time.
		final Timestamp now = UtilityAllCore.getCurrentTimestamp();
		for (Relationship relationship : relationships)
		{
			relationship.setLastModifiedDatetime(now);		
		}
		super.save(relationships);
	}    

	@Override
	public void save(Relationship relationship) throws AlraNoException
	{
		// The last-modified time is stamped here rather than by the caller, so every single save
		// refreshes it before the superclass persists the object.
		relationship.setLastModifiedDatetime(UtilityAllCore.getCurrentTimestamp());
		super.save(relationship);		
	}    

	/**
	 * Create a new Relationship object.
	 * 
	 * @param source
	 * @param target
	 * @param type
	 * @param user
	 * @param description
	 * @return
	 */
	public Relationship create(ID<?> source, ID<?> target, Relationship.Type type,
			ID<POType.User> user, String description)
	{
		Relationship r = create();
		r.setSourceObjectID(source);
		r.setTargetObjectID(target);
		r.setType(type.getValue());
		r.setCreatedByUserId(user);
		r.setDescription(description);
		r.setCreatedDate(UtilityAllCore.getCurrentTimestamp());
		return r;
	}	
	
	/**
	 * Return a relationship that matches the source, target and a type
	 * 
	 * @param source
	 * @param target
	 * @param type
	 * @return
	 * @throws AlraNoException
	 */
	public Relationship findBySourceTargetAndType(ID<?> source, ID<?> target, Relationship.Type type) throws AlraNoException
	{
		// The filter may return several rows; more than one is treated as an inconsistent store
		// and raised as a AlraNoException, while zero rows yields null.
		List<Relationship> result = psDelegate.findByFilter( VersioningContext.none(), getPOType(), 
				new RelationshipFilter(source, target, type) );
		// defensive programming
		if ( result.size() > 1 )
		{
			throw AlraNoException.asAlraNoException(new IllegalStateException());
		}		
		return ( result.size() == 1 ) ? result.get( 0 ) : null;
	}
	
	/**
	 * Find all relationships where the object is either involved as a source
	 * or a target
	 * 
	 * @param objectId
	 * @return
	 * @throws AlraNoException 
	 */
	public List<Relationship> findAllReferencingRelationships(ID<?> objectId) throws AlraNoException
	{
		// A null type array is handed to the filter, so no type restriction is applied and
		// relationships of every type are returned.
		return findAllReferencingRelationships(objectId, (Relationship.Type[])null);
	}
	
	/**
	 * Find dependency relationships that contain versions of a specific bundle
	 * Typically runs against source ID, so has the meaning of:
	 * "find relationships sourced from Bundle X V 7" (no matter what the target is.)
	 * 
	 * @param sourceID
	 * @return
	 * @throws AlraNoException
	 */
	public List<Relationship> findDependencyRelationships(ID<?> sourceID) throws AlraNoException
	{
		return psDelegate.findByFilter( VersioningContext.none(), getPOType(), 
				new RelationshipFilter(sourceID, null, Relationship.Type.DEPENDENT) );
	}
	
	/**
	 * Find dependant relationship (only one allowed) that targets versions of a specific bundle
	 * Typically runs against target ID so as to check whether or not we can uninstall.
	 * Has the meaning of:
	 * "find relationship targeted to versions of Bundle X" (no matter what the source is.)
	 * 
	 * @param targetID
	 * @return
	 * @throws AlraNoException
	 */
	public Relationship findDependantRelationship(ID<?> targetID) throws AlraNoException
	{
		// Only one DEPENDENT relationship may target a given ID. A duplicate throws an unchecked
		// IllegalStateException, not a AlraNoException as findBySourceTargetAndType does. No
		// match yields null.
		List<Relationship> result = psDelegate.findByFilter( VersioningContext.none(), getPOType(), 
				new RelationshipFilter( null, targetID, Relationship.Type.DEPENDENT ) );
		if ( result.size() > 1 )
		{
			throw new IllegalStateException();
		}		
		return ( result.size() == 1 ) ? result.get( 0 ) : null;
	}

	/**
	 * Find all related relationships where the object is either involved as
	 * a source or a target.
	 * 
	 * @param objectId
	 * @return
	 * @throws AlraNoException 
	 */
	public List<Relationship> findRelatedRelationships(ID<?> objectId) throws AlraNoException
	{
		// Same two-way lookup as findAllReferencingRelationships, but only INDEPENDENT
		// relationships are returned.
		return findAllReferencingRelationships(objectId, Relationship.Type.INDEPENDENT);
	}
	
	private List<Relationship> findAllReferencingRelationships(ID<?> objectId, Relationship.Type... types)
		throws AlraNoException
	{
		// Two separate queries are run, one with objectId as source and one with it as target. A
		// relationship whose source and target are both objectId therefore appears twice in the
		// result.
		RelationshipFilter sourceIdFilter = new RelationshipFilter(objectId, null, types);
		RelationshipFilter targetIdFilter = new RelationshipFilter(null, objectId, types);
		List<Relationship> result = 
			psDelegate.findByFilter( VersioningContext.none(), getPOType(), sourceIdFilter );
		// The list from the first query is changed in place, so it must be a modifiable list.
		result.addAll(psDelegate.findByFilter( VersioningContext.none(), getPOType(), targetIdFilter ));
		return result;		
	}
}
