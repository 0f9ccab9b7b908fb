/*
 * Favorite additional info object with an InfoType enum that maps both a stored integer and a
 * case-insensitive name back to a constant. Both lookup maps are filled once, in the enum's static
 * block, from every constant.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.FavoriteAdditionalInfoAutoGen;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FavoriteAdditionalInfo extends FavoriteAdditionalInfoAutoGen implements Serializable {
	
	private static final long serialVersionUID = -6748979652873834132L;
	
	public enum InfoType {
		EXTERNAL(1, "External"), CREATED(2, "Created");
		
		private Integer type;
		private String name;
		
		private static final Map<Integer, InfoType> typesByDbValue;
		private static final Map<String, InfoType> typesByName;

		static {
			typesByDbValue = new HashMap<Integer, FavoriteAdditionalInfo.InfoType>();
			typesByName = new HashMap<String, FavoriteAdditionalInfo.InfoType>();
			for (InfoType type : InfoType.values()) {
				typesByDbValue.put(type.getType(), type);
				typesByName.put(type.getName().toLowerCase(), type);
			}
		}
		
		InfoType(Integer type, String name) {
			this.type = type;
			this.name = name;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Returns null for a null value and for any integer with no constant; for example, 3 gives
		 * null, while 2 gives CREATED.
		 */
		public static InfoType fromDbValue(Integer type) {
			return type == null? null : typesByDbValue.get(type);
		}
		
		public static InfoType fromName(String name) {
			// Null or empty names give null. Other names are lowercased before the lookup, so
			// "EXTERNAL" and "external" both give EXTERNAL, matching the lowercased keys built in
			// the static block.
			return name == null || name.equals("")? null : typesByName.get(name.toLowerCase());
		}
		
		public String getName() {
			return name;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.autogen.FavoriteAdditionalInfoAutoGen#toString()
	 */
	@Override
	public String toString()
	{
		// Adds a trailing newline to the generated base class's text.
		return super.toString()+"\n";
	}
}
