package alrano;

import java.util.List;

/**
 * The Java API view of a list value, as Java connectors and server APIs see it; TWObjectFactory
 * creates them. A typed list takes only values of its item type.
 */
public interface TWList {

    int getArraySize();

    /**
     * The item at the index.
     */
    Object getArrayData(int index);

    /**
     * Appends an item.
     */
    void addArrayData(Object value);

    /**
     * Inserts an item at the position.
     */
    void addArrayData(int position, Object value);

    void removeIndex(int index);

    /**
     * The items, as a list that cannot be changed.
     */
    List<Object> getUnmodifiableArray();

    /**
     * Whether this is a list without any items.
     */
    boolean isEmptyArray();
}
