/*
 * Builds an "Add Item" selection popup with one group of name and id pairs, dropping excluded ids
 * and sorting the rest by name, then by id.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.views.browser.popup.GroupedSelectorPopup;
import com.alvilin.client.persistence.common.ID;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class NameAndIdPopup extends GroupedSelectorPopup<String,NameAndId>
{
    private final String typeName;
    private final List<NameAndId> items;
    private final Image image;

    public NameAndIdPopup( String typeName, Image image, Map<? extends ID,String> items, Collection<ID> excludeIds )
    {
        this( typeName, image, convertMap( items ), excludeIds );
    }

    /**
     * Entries whose name is empty are left out, so those items never appear in the popup.
     */
    private static Collection<NameAndId> convertMap( Map<? extends ID,String> items )
    {
        List<NameAndId> rc = CollectionsFactory.newArrayList( items.size() );
        for( Map.Entry<? extends ID, String> entry : items.entrySet() )
        {
            if( entry.getValue().length() != 0 )
            {
                rc.add( new NameAndId( entry.getValue(), entry.getKey() ) );
            }
        }
        return rc;
    }

    public NameAndIdPopup( String typeName, Image image, Collection<? extends NameAndId> items, Collection<ID> excludeIds )
    {
        super( "Add Item", NameAndId.class );
        this.typeName = typeName;
        this.items = CollectionsFactory.newArrayList( items.size() );
        this.image = image;
        for( NameAndId pair : items )
        {

            // Exclusion is applied once, at construction; excludeIds is not read again afterwards.
            if( !excludeIds.contains( pair.getId() ) )
            {
                this.items.add( pair );
            }
        }
        Collections.sort( this.items );
    }

    protected void onOpen()
    {
        super.onOpen();
        // All items go into a single group keyed by typeName, set after the parent's own onOpen
        // has run.
        setContents( Collections.singletonMap( typeName, (Collection<NameAndId>)items ), null );
    }

    protected String getItemText( NameAndId item )
    {
        return item.getName();
    }

    protected Image getItemIcon( NameAndId item )
    {
        // Every item shows the one image given to the constructor.
        return image;
    }
}
