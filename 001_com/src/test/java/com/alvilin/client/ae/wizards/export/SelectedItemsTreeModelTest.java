/*
 * Adds three BPD library items to a SelectedItemsTreeModel, selects a fourth, and checks that
 * iterating the model yields that fourth item alone.
 */
package com.alvilin.client.ae.wizards.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

/**
 * The export wizard's selection: picking one item replaces the items picked before.
 */
public class SelectedItemsTreeModelTest
{
    /**
     * Builds a BPD library item from an id string and a name, with VersioningContext.none() and a
     * local reference to the same id. Each call in the test passes a different id string, which
     * keeps the four items apart.
     */
    private static TWLibraryItem<POType.BPD> item(String id, String name)
    {
        ID<POType.BPD> bpd = ID.get(POType.BPD, id);
        return new TWLibraryItem<POType.BPD>(null, new TWTreeElement<POType.BPD>(VersioningContext.none(), bpd, name),
            Reference.getLocalReference(bpd), null);
    }

    @Test
    public void selectingAnItemReplacesTheItemsSelectedBefore()
    {
        TWLibraryItem<POType.BPD> order = item("00000000-0000-0000-0000-0000000000a1", "Order");
        TWLibraryItem<POType.BPD> claim = item("00000000-0000-0000-0000-0000000000a2", "Claim");
        TWLibraryItem<POType.BPD> refund = item("00000000-0000-0000-0000-0000000000a3", "Refund");
        TWLibraryItem<POType.BPD> billing = item("00000000-0000-0000-0000-0000000000a4", "Billing");
        SelectedItemsTreeModel model = new SelectedItemsTreeModel();
        model.addItems(Arrays.asList(order, claim, refund));

        model.selectItem(billing);

        // A raw Iterator: it must yield billing first and then nothing, so none of the three items
        // added earlier survive the selection.
        Iterator items = model.getLibraryItems();
        assertEquals(billing, items.next());
        assertFalse(items.hasNext());
    }
}
