package com.alvilin.schema.snapshotchangedata;

/**
 * A library item deleted from a snapshot: its id in external form and its name.
 */
public class DeletedItem
{
    private final String id;
    private final String name;

    public DeletedItem(String id, String name)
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
