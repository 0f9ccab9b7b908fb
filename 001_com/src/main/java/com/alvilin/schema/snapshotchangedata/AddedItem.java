package com.alvilin.schema.snapshotchangedata;

/**
 * A library item added to a snapshot: its id in external form and its name.
 */
public class AddedItem
{
    private final String id;
    private final String name;

    public AddedItem(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
