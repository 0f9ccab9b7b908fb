/*
 * Drag source for a library query popup. When a drag starts, it puts the popup's single selected
 * item, wrapped in a one-element set, on the shared library transfer, and it closes the popup once
 * a drop completes.
 */
package com.alvilin.client.ae.library.dnd;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class LibrarySourceListenerThunderdome implements DragSourceListener {

	private LibraryQueryPopup popup;

	public LibrarySourceListenerThunderdome(LibraryQueryPopup popup) {
		super();
		this.popup = popup;
	}

	public void dragFinished(DragSourceEvent event) {
		// Only a drop that went through disposes the popup; a cancelled drag leaves it open.
		if (event.doit && event.detail != DND.DROP_NONE) {
			TWLibraryItem<?> sel = popup.getSingleSelection();
			if (sel != null) {
				event.image = sel.getTypeImage();
			}
			popup.dispose();
		}
	}
	
	/**
	 * Left empty because the payload is already placed on the transfer singleton in dragStart.
	 */
	public void dragSetData(DragSourceEvent event) {
	}

	/**
	 * With no single selection, the drag is cancelled and the singleton keeps whatever nodes
	 * it held before.
	 */
	public void dragStart(DragSourceEvent event) {
		TWLibraryItem sel = popup.getSingleSelection();
		if(sel != null){
			event.image = sel.getTypeImage();
			Set<TWLibraryItem> selections = new HashSet<TWLibraryItem>();
			selections.add(sel);
			event.doit = true;
			
			AlraNoLibraryDNDTransfer.getInstance().setNodes(selections);
		} else {
			event.doit = false;
		}
	}

}
