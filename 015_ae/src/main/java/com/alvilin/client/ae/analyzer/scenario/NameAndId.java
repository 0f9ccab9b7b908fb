/*
 * Pairs a display name with an id and orders pairs by name ignoring case, then by id, so "alpha"
 * and "Alpha" sort together and their ids decide between them.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class NameAndId<T extends POType<T>> implements Comparable<NameAndId>
{
    private final String name;
    private final ID<T> id;

    public NameAndId( String name, ID<T> id )
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public ID<T> getId()
    {
        return id;
    }

    public int compareTo( NameAndId o )
    {
        int rc = name.compareToIgnoreCase( o.name );
        if( rc == 0 )
        {
            rc = id.compareTo( o.id );
        }
        return rc;
    }
}
