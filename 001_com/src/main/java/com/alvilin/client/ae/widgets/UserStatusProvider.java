/*
 * Works out, for an open TWEditor, which clients on the tip are editing or viewing the same
 * library item, and turns that into a read-only flag, a warning flag, a tooltip and one of two
 * draw2d figures. getUserDetails reads the repository server node's branch activity summary and
 * returns a pair of (editing client, viewing clients), which showWarning, getUserStatusFigure and
 * getTooltipText all use. The figures and tooltip are produced only while the library versioning
 * context is at tip, and null is returned otherwise. addUserStatusChangeListener keeps its wrapper
 * in the listener field, and removeUserStatusChangeListener removes whatever that field holds, so
 * they are meant to be called in add-then-remove pairs.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.UserStatusListener;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;

import alrano.ae.product.IUserStatusProvider;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.UserIconRegistry;

public class UserStatusProvider implements IUserStatusProvider
{
	/**
	 * Defers to the TWEditor's own read-only state; any other editor type reports false.
	 */
	public boolean isReadOnly(IEditorPart editor)
	{
		if(editor instanceof TWEditor) {
			return ((TWEditor)editor).isReadOnly();
		}else {
			return false;
		}
	}
	
	public boolean showWarning(IEditorPart editor)
	{
		
		if(editor instanceof TWEditor){
			//a save conflict always gets a warning
			if( ((TWEditor)editor).hasSaveConflict()){
				return true;
			}
			// Without a save conflict, a warning needs both unsaved local changes and an editing
			// client found by getUserDetails.
			return editor.isDirty() && getUserDetails((TWEditor)editor).getFirst() != null;
		}else {
			return false;
		}
	}
	
	/**
	 * Wraps the runnable in a UserStatusListener that ignores the summary and just runs it, and
	 * registers it with the repository server node.
	 */
	public void addUserStatusChangeListener(final Runnable runnable)
	{
		listener = new UserStatusListener(){
			@Override
			public void userStatusChanged(BranchActivitySummary summary) 
			{
				runnable.run();
			}	
		};
		AlraNoLibraryModel.getRepositoryServerNode().addUserStatusListener(listener);			
	}
	
	public void removeUserStatusChangeListener()
	{
		AlraNoLibraryModel.getRepositoryServerNode().removeUserStatusListener(listener);
	}

	public UserStatusListener listener;

	private static final int MAX_USERS = 5;

	public IFigure getUserStatusFigure(IEditorPart editor, boolean forDropdown)
	{
		// Outside tip, or for non-TWEditor editors, null is returned and no figure is shown.
		if(editor instanceof TWEditor && AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().isTip() ){
			TWEditor twEditor = (TWEditor)editor;
			Pair<ClientActivitySummary, List<ClientActivitySummary>> editorAndViewers = getUserDetails(twEditor);
			if(forDropdown){
				return new UserStatusDropdownFigure(editorAndViewers.getFirst(), editorAndViewers.getSecond());
			}else {
				return new UserStatusTitlebarFigure(editorAndViewers.getFirst(), editorAndViewers.getSecond());
			}

		} else {
			return null;
		}		
	}

	/**
	 * Matches each tip client's viewing-only and editing ID lists against the editor's library
	 * item ID. A client gets one viewer entry per matching ID. If several clients list the item as
	 * editing, the last one iterated is kept. userEditing stays null when nobody is editing.
	 */
	private Pair<ClientActivitySummary, List<ClientActivitySummary>> getUserDetails(TWEditor twEditor)
	{
		TWLibraryItem item = twEditor.getEditorLibraryItem();			
		BranchActivitySummary branchSummary = AlraNoLibraryModel.getRepositoryServerNode().getBranchActivitySummary();
		Collection<ClientActivitySummary> clients = branchSummary.getAllClientActivities();
		ClientActivitySummary userEditing = null;
		List<ClientActivitySummary> usersViewing = CollectionsFactory.newArrayList();
		for(ClientActivitySummary client : clients ){
			if( !client.isTip() ) {
				//only clients on the tip are counted
				continue;
			}
			for(ID id : client.getViewingOnlyItems() ) {
				if(id.equals(item.getId())){
					usersViewing.add(client);
				}
			}
			for(ID id : client.getEditingItems() ){
				if( id.equals(item.getId())){
					userEditing = client;
				}				
			}					
		}
		return Pair.create(userEditing, usersViewing);
	}

	public String getTooltipText(IEditorPart currentEditor)
	{
		// The tooltip is built from optional sections in order: a save-conflict or concurrent-edit
		// warning, then the editor, then one viewer name per line.
		if(currentEditor instanceof TWEditor && AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().isTip() ){		
			StringBuffer text = new StringBuffer();
			RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();			 
			Pair<ClientActivitySummary, List<ClientActivitySummary>> pair = getUserDetails((TWEditor)currentEditor);
			ClientActivitySummary userEditing = pair.getFirst();
			List<ClientActivitySummary> viewers = pair.getSecond();

			TWEditor editor = (TWEditor) currentEditor; 
			if(editor.hasSaveConflict()){
				text.append("\nWARNING: Another user has saved changes to this item while you were editing it. As such it has been made read-only.\n" +
				"You may now save, or close the editor to immediately discard your changes.\nIf you do choose to save you will then be given the final choice to override their changes with your own,\n" +
				"or discard your changes and accept theirs.\n\n");
			}else if(editor.isDirty() && userEditing!=null ){
				text.append("\nWARNING: ").append(node.getUserName(userEditing.getUserId())).append(
				" is also editing this item, making it read-only. You can save your changes now or close the editor to discard your changes.\n" +
				"If both you and "+node.getUserName(userEditing.getUserId())+" attempt to save, Lombardi allows you to either:\n" +
				" \u2022 Override "+node.getUserName(userEditing.getUserId())+"'s edits with your own\n"+
				" \u2022 Accept "+node.getUserName(userEditing.getUserId())+"'s edits, discarding your own changes\n\n");
			}
			if(userEditing != null ){
				text.append("Currently being edited by ").append(node.getUserName(userEditing.getUserId())).append("\n");
			}
			if (viewers != null && viewers.size() > 0){
				text.append("Currently being viewed by:");
				for(ClientActivitySummary userStatusSummary : viewers){					
					text.append("\n").append(node.getUserName(userStatusSummary.getUserId()));
				}	
			}
			// An empty buffer, meaning no conflict, editor or viewers, yields null rather than an
			// empty tooltip.
			return text.length() > 0 ? text.toString() : null;
		}else {
			return null;
		}	
	}

	@SuppressWarnings("unchecked")
	public ISelection getSelection(IEditorPart editor)
	{
		// Non-TWEditor editors get an empty selection; otherwise the selection holds just the
		// editor's library item.
		if( !(editor instanceof TWEditor)) {
			return new StructuredSelection();
		}
		List<TWLibraryItem> itemList = Collections.singletonList(((TWEditor) editor).getEditorLibraryItem());
		return new StructuredSelection(itemList);
	}
	
	private static class UserStatusDropdownFigure extends Figure
	{
		/**
		 * Read once when the class is initialised and used only for sizing; painting advances by
		 * each image's actual width.
		 */
		private static final int iconWidth = UserIconRegistry.getUserIconSize().width;
		private static final int HEIGHT = 20;
		private static final int PADDING = 5;
		
		private ClientActivitySummary userEditing;
		private List<ClientActivitySummary> usersViewing;
		
		public UserStatusDropdownFigure(ClientActivitySummary userEditing, List<ClientActivitySummary> usersViewing){
			this.userEditing = userEditing;
			this.usersViewing = usersViewing;
		}
		
		@Override
		public Dimension getPreferredSize(int hint, int hint2)
		{
			int numUsers = usersViewing.size();
			if(userEditing != null) numUsers++; 
			// Capped at 5 icons to match paintFigure, e.g. 3 users gives 3 * iconWidth + 2 * 5
			// pixels.
			numUsers = Math.min(5, numUsers);
			int width = numUsers * iconWidth + (numUsers-1) * PADDING;
			return new Dimension(width, HEIGHT);
		}
		
		@Override
		protected void paintFigure(Graphics graphics)
		{			
			graphics.setAlpha(255);
			graphics.setAntialias(SWT.ON);
			int x = getBounds().x;  
			if(usersViewing!=null && usersViewing.size() > 0){
				// Viewers are drawn first, leaving one of the five slots for the editor's icon,
				// e.g. 7 viewers plus an editor draws 4 viewer icons and then the editor icon.
				int maxViewersToShow = userEditing == null ? 5 : 4;
				int viewersToShow = Math.min(usersViewing.size(),maxViewersToShow );
				for(int i=0;i< viewersToShow;i++){
					Image icon = UserIconRegistry.getUserIcon(usersViewing.get(i).getClientUUID());
					graphics.drawImage(icon, x, 4);
					x+=icon.getBounds().width + PADDING;
				}				
			}
			if(userEditing != null ){
				Image icon = UserIconRegistry.getUserIcon(userEditing.getClientUUID());
				// Centres the editor icon vertically in the 20-pixel height, e.g. a 16-pixel icon
				// is drawn at y = 2, while viewer icons sit at a fixed y of 4.
				graphics.drawImage(icon, x, (HEIGHT - icon.getBounds().height)/2 );
				x+= icon.getBounds().width + PADDING;
			}
			
		}
	}
	
	/**
	 * Fixed 190x23 titlebar badge: a translucent white rounded backing sized to its content,
	 * viewer icons, then the editor icon followed by "<name> is editing".
	 */
	private static class UserStatusTitlebarFigure extends Figure
	{
		private static final int WIDTH = 190;
		private static final int HEIGHT = 23;

		private ClientActivitySummary userEditing;
		private List<ClientActivitySummary> usersViewing;
		
		public UserStatusTitlebarFigure(ClientActivitySummary userEditing, List<ClientActivitySummary> usersViewing)
		{
			this.userEditing = userEditing;
			this.usersViewing = usersViewing;
		}
		
		@Override
		public Dimension getPreferredSize(int hint, int hint2)
		{
			return new Dimension(WIDTH, HEIGHT);
		}

		@Override
		protected void paintFigure(Graphics graphics)
		{
			graphics.setAntialias(SWT.ON);

			// widthNeeded is measured before anything is drawn so the backing rectangle fits the
			// content. Each icon is budgeted 14 + 5 pixels.
			int widthNeeded = 0;
			int iconWidth = 14;
			int padding = 5; 
			String text = "";
			int textHeight = 0;
			
			int viewersToShow = 0;
			if(usersViewing!=null && usersViewing.size() > 0){
				int maxViewersToShow = userEditing == null ? 5 : 4;
				viewersToShow = Math.min(usersViewing.size(),maxViewersToShow );
				widthNeeded += viewersToShow * (iconWidth + padding);				
			}
			if(userEditing != null ){
				widthNeeded += iconWidth + padding;
				text = AlraNoLibraryModel.getRepositoryServerNode().getUserName(userEditing.getUserId()) + " is editing" ;
				//trim the text if it goes off the edge
				graphics.setFont(TWThemeResources.defaultFontBold);				
				// The editor text may use only what is left of WIDTH after the icons and two
				// paddings, e.g. 2 viewers plus an editor uses 57 pixels, which leaves 190 - 57 -
				// 10 = 123 pixels.
				text = PaintUtils.getLargestSubstringConfinedTo(text, TWThemeResources.defaultFontBold, WIDTH - widthNeeded - padding*2 );
				Dimension size = FigureUtilities.getTextExtents(text, TWThemeResources.defaultFontBold);				
				textHeight = size.height;
				widthNeeded+= size.width + padding;
			}
			// With no viewers and no editor nothing is painted, not even the backing.
			if(widthNeeded == 0){
				return;
			}
			widthNeeded += padding; //margin at the end;
			Rectangle bounds = getBounds();
			Rectangle needed = new Rectangle(bounds.x, bounds.y, widthNeeded, HEIGHT);									
			graphics.setAlpha(50);
			graphics.setBackgroundColor(ColorConstants.white);
			// Drawn at alpha 50 with corner arcs equal to HEIGHT, giving pill-shaped ends. Alpha
			// is then restored so icons and text draw opaque.
			graphics.fillRoundRectangle(needed, HEIGHT, HEIGHT);
			graphics.setAlpha(255);
			
			int x = bounds.x + padding;  
			if(usersViewing!=null && usersViewing.size() > 0){
				for(int i=0;i< viewersToShow;i++){
					Image icon = UserIconRegistry.getUserIcon(usersViewing.get(i).getClientUUID());
					graphics.drawImage(icon, x, 4);
					x+=icon.getBounds().width + padding;
				}				
			}
			if(userEditing != null ){
				Image icon = UserIconRegistry.getUserIcon(userEditing.getClientUUID());
				graphics.drawImage(icon, x, (HEIGHT - icon.getBounds().height)/2 );
				x+= icon.getBounds().width + padding;				
				graphics.setForegroundColor(ColorConstants.white);
				graphics.drawText(text, x, (HEIGHT - textHeight)/2 );
			}
			
		}

	}


}
