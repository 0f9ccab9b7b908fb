/*
 * Extends the GEF palette root with two pieces of state that ServiceEditorPaletteFactory fills
 * while building the palette and reads when changing visibility. One is the selection tool to
 * restore as default for the model palette. The other is a map from each palette entry to its
 * keyword filter string.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;

public class ServiceEditorPaletteRoot extends PaletteRoot
{
	private ToolEntry diagramPaletteDefaultEntry;
	/**
	 * Entries absent from this map are never hidden by keyword filtering.
	 */
	private Map<PaletteEntry, String> paletteEntryFilterKeywords=new HashMap<PaletteEntry, String>();

	public ToolEntry getDiagramPaletteDefaultEntry() {
		return diagramPaletteDefaultEntry;
	}

	public void setDiagramPaletteDefaultEntry(ToolEntry diagramPaletteDefaultEntry) {
		this.diagramPaletteDefaultEntry = diagramPaletteDefaultEntry;
	}

	public Map<PaletteEntry, String> getPaletteEntryFilterKeywords() {
		return paletteEntryFilterKeywords;
	}

	public void setPaletteEntryFilterKeywords(Map<PaletteEntry, String> paletteEntryFilterKeywords) {
		this.paletteEntryFilterKeywords = paletteEntryFilterKeywords;
	}
}
