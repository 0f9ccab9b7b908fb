package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * A favorite as shown to the user: its id, its name and the name of the item it points to. Sent
 * back with a new name to rename the favorite.
 */
public class FavoriteDetails implements Serializable {

    /**
     * Serializable with a fixed version so sent and received copies stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final ID<POType.Favorite> favoriteId;
    /**
     * The only mutable field: setName changes it before the object is sent back to rename the
     * favorite, while the id and item name stay fixed.
     */
    private String name;
    private final String itemName;

    public FavoriteDetails(ID<POType.Favorite> favoriteId, String name, String itemName) {
        this.favoriteId = favoriteId;
        this.name = name;
        this.itemName = itemName;
    }

    public ID<POType.Favorite> getFavoriteId() {
        return favoriteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemName() {
        return itemName;
    }
}
