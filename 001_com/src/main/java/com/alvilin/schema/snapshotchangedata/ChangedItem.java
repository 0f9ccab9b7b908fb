package com.alvilin.schema.snapshotchangedata;

/**
 * A library item changed in a snapshot: its id in external form and its name.
 */
public class ChangedItem
{
    private final String id;
    private final String name;

    public ChangedItem(String id, String name)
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
