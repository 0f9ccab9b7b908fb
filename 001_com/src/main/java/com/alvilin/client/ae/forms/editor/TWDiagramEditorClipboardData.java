/*
 * Base type for diagram editor clipboard contents, recording the versioning context they came
 * from, whether they were copied, and a description. The static helpers put data on the GEF
 * default clipboard. Clearing stores a shared null object whose isEmpty returns true instead of
 * removing the contents, so data read back after a clear still answers isEmpty.
 */
package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.gef.ui.actions.Clipboard;

/**
 * Clipboard contents put there by a diagram editor.
 */
public abstract class TWDiagramEditorClipboardData
{
    private TWDiagramEditor sourceEditor;
    private boolean copied;
    private String contentDescription;
    protected VersioningContext sourceContext;
    
    /**
     * One shared instance is used for every clear.
     */
    private static NullClipboardData NULL = new NullClipboardData();
    
    /**
     * Null object: built with the private constructor, so its context and description stay null
     * and copied stays false.
     */
    private static class NullClipboardData extends TWDiagramEditorClipboardData
    {
        private NullClipboardData() { }
        public boolean isEmpty()
        {
            return true;
        }
    }
    
    protected TWDiagramEditorClipboardData(VersioningContext sourceContext, boolean copied, String contentDescription) 
    {
    	this.sourceContext = sourceContext;
        this.copied = copied;
        this.contentDescription = contentDescription;
    }
    
    /**
     * Private, so only nested classes such as the null object can build an instance without field
     * values.
     */
    private TWDiagramEditorClipboardData() {}
    
    public boolean isEmpty()
    {
        return false;
    }
    
    public boolean isCopied() 
    {
        return copied;
    }
    
    public String getContentDescription() 
    {
        return contentDescription;
    }
    
	public static void setClipboard(TWDiagramEditorClipboardData data) 
	{
		Clipboard.getDefault().setContents(data);
	}
    
	public static void clearClipboard() 
	{
	    setClipboard(NULL);
	}

    /**
     * The versioning context the contents were taken from.
     */
    public VersioningContext getSourceContext() 
    {
        return sourceContext;
    }
}
