package alrano;

import java.util.List;

/**
 * Java API view of a list variable. Built through TWObjectFactory.createList; a typed list only
 * takes values of its element type. com.alvilin.core.TWObject is the implementation.
 */
public interface TWList
{
    /**
     * True when the list holds no elements.
     */
    public boolean isEmptyArray();

    /** The elements in order, as a read-only list. */
    public List<Object> getUnmodifiableArray();

    public int getArraySize();

    /**
     * Reads one element by position; getUnmodifiableArray reads all of them at once.
     */
    public Object getArrayData( int index );

    public void removeIndex( int index );

    /** Appends the value at the end of the list. */
    public void addArrayData( Object value );

    /** Inserts the value at the given position. */
    public void addArrayData( int pos, Object value );
}
