/*
 * Builds the milestone nodes that run across the top band of the diagram, and appends them to the
 * root transformer's diagram. transform places each milestone at an x offset supplied by the
 * caller. createHeader adds a fixed header node 28 wide. adjustMilestoneSize then stretches the
 * second-to-last entry so the row fills the diagram width. Its arithmetic treats the last list
 * entry as the header, so it assumes the milestones are added first, then the header, and that the
 * diagram width and height are set before it runs.
 */
package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TMilestone;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class BPDMilestone2JViewModelTransformer {

	public static TMilestone transform(BPDMilestoneImpl bpdMilestone, BPD2JViewModelTransformer rootTransformer, double offset) throws AlraNoException{


			TMilestone milestone = new TMilestone();
			milestone.setId(bpdMilestone.getBpmnId().getObjectId());

			JViewDiagrammerDataModelHelper.addProperty(milestone, "name", bpdMilestone.getName());
			JViewDiagrammerDataModelHelper.addProperty(milestone, "height", 24.0);
			JViewDiagrammerDataModelHelper.addProperty(milestone, "y", 12.0);
			JViewDiagrammerDataModelHelper.addBooleanProperty(milestone, "drawLine", true);
			int milestoneWidth = bpdMilestone.getWidth();
			JViewDiagrammerDataModelHelper.addProperty(milestone, "width",milestoneWidth);			
			// The integer division truncates, so a milestone 101 wide at offset 28 gets x = 28 +
			// 50 = 78.0.
			JViewDiagrammerDataModelHelper.addProperty(milestone, "x", offset + (milestoneWidth/2));
			// The header uses layer 9998, one above the milestones, so it is drawn over them.
			JViewDiagrammerDataModelHelper.addProperty(milestone, "Layer", 9997);
			rootTransformer.getJViewDiagram().getMilestone().add(milestone);
			return milestone;
	}

	public static void createHeader(BPD2JViewModelTransformer rootTransformer) {
		TMilestone milestone = new TMilestone();
		milestone.setId("milestone_header_ID");
		JViewDiagrammerDataModelHelper.addProperty(milestone, "width",28.0);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "height",24.0);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "y",12.0);		
		JViewDiagrammerDataModelHelper.addProperty(milestone, "x", 14.0);	
		JViewDiagrammerDataModelHelper.addBooleanProperty(milestone, "drawLine", false);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "Layer", 9998);

		rootTransformer.getJViewDiagram().getMilestone().add(milestone);
		
	}

	public static void adjustMilestoneSize(TDiagram diagram) throws AlraNoException {
		// With fewer than two entries there is no milestone besides the header to stretch.
		if (diagram.getMilestone().size() < 2){
			return;
		}
		
		List<TMilestone> milestones = diagram.getMilestone();		
		double offset = 28; //The header width is 28
		for (int i = 0; i < milestones.size()-2; i++){
			offset+=JViewDiagrammerDataModelHelper.getPropertyDoubleValue(milestones.get(i), "width");
		}
		// Worked example: milestones 100 and 150 wide followed by the header, with a diagram width
		// of 600. The loop adds only the first width, so offset = 128, the stretched width = 600 -
		// 128 + 20 = 492, and x = 128 + 246 = 374.
		double milestoneWidth = diagram.getDiagramWidth().intValue()-offset+20 ;
		// The check at the top returns for fewer than two entries, so the index is never -1.
		TMilestone milestone =diagram.getMilestone().get(diagram.getMilestone().size()-2); //adjust the second last milestone node
		JViewDiagrammerDataModelHelper.addProperty(milestone, "width", milestoneWidth);			
		JViewDiagrammerDataModelHelper.addProperty(milestone, "x", offset + (milestoneWidth/2));
		//set the line length of every milestone but the last
		for (int i = 0; i <milestones.size()-1; i++){
			// The last entry, the header, draws no line and so gets no lineLength; a diagram
			// height of 400 gives a line length of 375.
			JViewDiagrammerDataModelHelper.addProperty(milestones.get(i), "lineLength", diagram.getDiagramHeight().intValue()-24.0-1.0);
		}
	}
	

}
