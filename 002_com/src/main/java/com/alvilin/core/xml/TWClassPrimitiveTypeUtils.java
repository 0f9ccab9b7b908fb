package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;

import java.util.Set;

/**
 * The class contains the primitive type constants and the common method for
 * checking for them. 
 * 
 * 
 */
public abstract class TWClassPrimitiveTypeUtils {
	/*	Primitive type IDs (time, date, integer, decimal, string, boolean).
	 */
    public static final String TIME_TYPE = "12.20fdb1a2-f6ec-462e-8627-d49859ba42ae";
    public static final String DATE_TYPE = "12.68474ab0-d56f-47ee-b7e9-510b45a2a8be";
    public static final String INTEGER_TYPE = "12.3fa0d7a0-828a-4d60-99cc-db5ed143fc2d";
    public static final String DECIMAL_TYPE = "12.536b2aa5-a30f-4eca-87fa-3a28066753ee";
    public static final String STRING_TYPE = "12.db884a3c-c533-44b7-bb2d-47bec8ad4022";
    public static final String BOOLEAN_TYPE = "12.83ff975e-8dbc-42e5-b738-fa8bc08274a2";
    
	/**
	 * The set is only filled at class load and never modified afterwards.
	 */
	private static final Set<ID> PRIMITIVE_TYPES = 
				CollectionsFactory.newHashSet();
	
	static { init(); }
	
	private static void init() {
		PRIMITIVE_TYPES.add( ID.fromExternalString( TIME_TYPE ) );
	    PRIMITIVE_TYPES.add( ID.fromExternalString( DATE_TYPE ) );
	    PRIMITIVE_TYPES.add( ID.fromExternalString( INTEGER_TYPE ) );
	    PRIMITIVE_TYPES.add( ID.fromExternalString( DECIMAL_TYPE ) );
	    PRIMITIVE_TYPES.add( ID.fromExternalString( STRING_TYPE ) );
	    PRIMITIVE_TYPES.add( ID.fromExternalString( BOOLEAN_TYPE ) );
	}
	
	/**
	 * Is the type ID a primitive type?
	 * 
	 * @param elementTypeId a type ID
	 * @return if the type ID is a primitive type
	 */
	public static boolean isPrimitiveType(ID elementTypeId) {
		// The set is filled at class load, so this refill only happens if it was emptied.
		if ( PRIMITIVE_TYPES.isEmpty() ) {
			init();
		}
		
		// A null id just returns false here, since the set is a hash set.
		return PRIMITIVE_TYPES.contains( elementTypeId ); 
	}

}
