/*
 * Pairs a critical path, given as an ordered list of node guids, with a map from guid to CPNode
 * holding every node. getProjectedDueDate scans that path backwards for a due date and caches it.
 * toString and toXMLString render the path and nodes as text, and formatTo hands the XML form to
 * an incident stream. Path and data come from the constructor or the setters and must be set
 * before the other readers are called; only toXMLString tolerates either being null.
 */
package com.alvilin.data.criticalpath;

import com.ibm.ffdc.config.Formattable;
import com.ibm.ffdc.config.IncidentStream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPPathData implements Serializable, Formattable {
	private static final long serialVersionUID = 3732290858811752549L;
    public static final String COPYRIGHT = "Copyright IBM Corporation 2013";
	/**
	 * Order matters: getProjectedDueDate reads it from the last entry back, and toString and
	 * toXMLString follow it front to back.
	 */
	private ArrayList<String> path;
	/**
	 * Holds all nodes, including those not on the path; toXMLString prints those after the path
	 * nodes.
	 */
	private HashMap<String, CPNode> data;
	/**
	 * Cache for getProjectedDueDate; null means no due date has been found yet.
	 */
	private Calendar projectedDueDate= null;
	
	/**
	 * Leaves path and data null until setPath and setData are called.
	 */
	public CPPathData(){
		//the path and the data are set through the setters
	}
	
	public CPPathData(ArrayList<String> path, HashMap<String, CPNode> data){
		this.path=path;
		this.data=data;
	}
	
	public ArrayList<String> getPath() {
		return path;
	}
	/**
	 * Does not clear projectedDueDate, so once a due date has been found, a new path no longer
	 * changes the result.
	 */
	public void setPath(ArrayList<String> path) {
		this.path = path;
	}
	public HashMap<String, CPNode> getData() {
		return data;
	}
	public void setData(HashMap<String, CPNode> data) {
		this.data = data;
	}
	//Get projected due date from the critical path
	public Calendar getProjectedDueDate(){
		// Only a null cache triggers the scan, so when no node qualifies the whole path is scanned
		// again on every call.
		if(projectedDueDate==null){
			// Walking from the end finds the last qualifying node. Example: for path [A, B, C],
			// where A and B are type 1 with duration 5 and C has duration 0, this returns B's due
			// date.
			for(int i=path.size()-1;i>=0;i--){
				String guid=path.get(i);
				// Every guid on the path is expected to be a key in data; a missing one makes node
				// null and the field access throws.
				CPNode node= data.get(guid);
				//milestone (type 1) with non-zero duration
				if(node.type==1 && node.duration>0){
					projectedDueDate= node.dueDate;
					break;//don't need to loop afterwards
				}
			}
		}
		return projectedDueDate;
	}
	
	public String toString(){
		StringBuffer sb= new StringBuffer();
		
		
		// Unlike toXMLString, this assumes path, data and every path node are non-null.
		for(int i=0;i<path.size();i++){
			
			String guid=path.get(i);
			CPNode node= data.get(guid);
			sb.append("Node="+node.name+" type="+node.getTypeString()+" duedate="+(node.dueDate==null?"null":node.dueDate.getTime())+" previousDuedate="+(node.previousDueDate==null?"null":node.previousDueDate.getTime())+"\n");
			
			// Predecessor and successor guids that are not in data are skipped rather than
			// printed.
			for(int j=0;j<node.predecessors.size();j++){
				guid=node.predecessors.get(j);
				CPNode in= data.get(guid);
				if(in!=null){
					sb.append("in="+in.name+" type="+in.getTypeString()+"\n");
				}
			}

			for(int j=0;j<node.successors.size();j++){
				guid=node.successors.get(j);
				CPNode out= data.get(guid);
				if(out!=null){
					sb.append("out="+out.name+" type="+out.getTypeString()+"\n");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Lists the guids on the critical path inside a Path element, then dumps
	 * the nodes on the critical path and after them the remaining nodes as
	 * XML-like text.
	 * 
	 * @return the dump
	 */
    public String toXMLString()
    {
        StringBuffer sb = new StringBuffer();
        // Output starts with every path guid, one per line, inside a Path element; when path is
        // null the element is empty.
        sb.append( "<Path>\n" );
        // list out guids on Critical path
        if ( null != path )
        {
            for ( int i = 0; i < this.path.size(); i++ )
                sb.append( "\n" ).append( this.path.get( i ) );
        }
        sb.append( "\n</Path>\n" );

        // dump the CPNodes in the critical path; then the rest of the available
        // CPNodes at the end.
        if ( null != data && null != data.values() )
        {
            // Used only as a set of guids already printed, so the second pass can skip them.
            Map<String, String> dumped = new HashMap<String, String>();
            if ( null != path )
            {
                String temps = null;
                for ( int i = 0; i < path.size(); i++ )
                {
                    // for each guid on this path, get the correct node
                    // and dump that CPNode out as xml
                    temps = path.get( i );
                    // A path guid missing from data yields null here; dumpCPNode then prints
                    // nothing, leaving just the path comment for that index.
                    CPNode tempnode = data.get( temps );
                    sb.append( "<!-- path[" ).append( i ).append( "] -->\n" );
                    dumped.put( temps, temps );
                    dumpCPNode( tempnode, sb );
                }
            }

            // then the rest of the CPNodes
            sb.append( "\n<!-- Now the nodes not in the critical path -->\n" );
            // Example: path [A, B] and data holding A, B and C print A, then B, then C after the
            // marker comment. Order among the remaining nodes follows HashMap iteration and is not
            // fixed.
            Collection<CPNode> cpcollection = data.values();
            for ( CPNode node : cpcollection )
            {
                // Matches the node's own guid field against the path keys, so this relies on each
                // node being stored under its own guid.
                if ( null != node && !dumped.containsKey( node.guid ) )
                {
                    dumpCPNode( node, sb );
                }

            }
        }

        return sb.toString();
    }

    /**
     * Writes one Node element with every scalar field, then the four lists; a null node or buffer
     * writes nothing.
     */
    private void dumpCPNode( CPNode node, StringBuffer sb )
    {
        if ( null == node || null == sb )
            return;
        // start node
        sb.append( "<Node>" ).append( "\n\t" ).append( "<name>" ).append( node.name ).append( "</name>" );
        // id
        sb.append( "\n\t" ).append( "<guid>" ).append( node.guid ).append( "</guid>" );
        // type
        sb.append( "\n\t" ).append( "<type>" ).append( node.getTypeString() ).append( "</type>" );
        // duedate
        sb.append( "\n\t" ).append( "<duedate>" ).append( ( node.dueDate != null ? node.dueDate.getTime() : "null" ) )
            .append( "</duedate>" );
        // duration
        sb.append( "\n\t" ).append( "<duration>" ).append( node.duration ).append( "</duration>" );
        // priorityId
        sb.append( "\n\t" ).append( "<priorityId>" ).append( node.priorityId ).append( "</priorityId>" );

        sb.append( "\n\t" ).append( "<eet>" ).append( node.eet ).append( "</eet>" );
        sb.append( "\n\t" ).append( "<est>" ).append( node.est ).append( "</est>" );
        sb.append( "\n\t" ).append( "<let>" ).append( node.let ).append( "</let>" );
        sb.append( "\n\t" ).append( "<lst>" ).append( node.lst ).append( "</lst>" );

        sb.append( "\n\t" ).append( "<outFlowIndexForDecision>" ).append( node.outFlowIndexForDecision )
            .append( "</outFlowIndexForDecision>" );
        sb.append( "\n\t" ).append( "<parent>" ).append( node.parent ).append( "</parent>" );
        sb.append( "\n\t" )
            .append( "<previousDueDate>" )
            .append( ( node.previousDueDate != null ? node.previousDueDate.getTime() : "null" ) )
            .append( "</previousDueDate>" );
        sb.append( "\n\t" ).append( "<holidayScheduleName>" ).append( node.holidayScheduleName )
            .append( "</holidayScheduleName>" );
        sb.append( "\n\t" ).append( "<hoursInDay>" ).append( node.hoursInDay ).append( "</hoursInDay>" );
        sb.append( "\n\t" ).append( "<isDueDateCalculated>" ).append( node.isDueDateCalculated() )
            .append( "</isDueDateCalculated>" );
        sb.append( "\n\t" ).append( "<isUsingDefaultIncrData>" ).append( node.isUsingDefaultIncrData() )
            .append( "</isUsingDefaultIncrData>" );
        sb.append( "\n\t" ).append( "<timeScheduleName>" ).append( node.timeScheduleName ).append( "</timeScheduleName>" );
        sb.append( "\n\t" ).append( "<timeZoneName>" ).append( node.timeZoneName ).append( "</timeZoneName>" );
        sb.append( "\n\t" ).append( "<dueDateIncrAmount>" ).append( node.dueDateIncrAmount ).append( "</dueDateIncrAmount>" );
        sb.append( "\n\t" ).append( "<dueDateIncrType>" ).append( node.dueDateIncrType ).append( "</dueDateIncrType>" );
        sb.append( "\n\t" ).append( "<isSyntheticEnd>" ).append( node.isSyntheticEnd() ).append( "</isSyntheticEnd>" );
        sb.append( "\n\t" ).append( "<isSyntheticStart>" ).append( node.isSyntheticStart() ).append( "</isSyntheticStart>" );
        // start outflows
        sb.append( "\n\t" ).append( "<getEventBasedDecisionOutFlows>" );
        List<CPNodeFlow> listcpnf = null;
        // Event-based decision out-flows list only the three ids separated by spaces, while
        // outFlows below labels each one. A null list leaves the element empty.
        listcpnf = node.getEventBasedDecisionOutFlows();
        if ( null != listcpnf )
        {
            for ( CPNodeFlow cpnf : listcpnf )
            {
                sb.append( "\n\t\t" )
                    .append( cpnf.bpmnId )
                    .append( " " )
                    .append( cpnf.targetBpmnId )
                    .append( " " )
                    .append( cpnf.trackingId );
            }
        }
        sb.append( "\n\t" ).append( "</getEventBasedDecisionOutFlows>" );
        // end outflows

        sb.append( "\n\t" ).append( "<outFlowIndexOnCP>" );
        // Null lists give an empty element rather than an error, unlike toString.
        if ( null != node.outFlowIndexOnCP )
        {
            for ( Integer num : node.outFlowIndexOnCP )
                sb.append( "\n\t\t" ).append( num );
        }
        sb.append( "\n\t" ).append( "</outFlowIndexOnCP>" );

        sb.append( "\n\t" ).append( "<outFlows>" );
        if ( null != node.outFlows )
        {
            for ( CPNodeFlow cpnf : node.outFlows )
                sb.append( "\n\t\t" ).append( "BPMNID:" )
                    .append( cpnf.bpmnId )
                    .append( " " )
                    .append( "TARGETBPMNID:" )
                    .append( cpnf.targetBpmnId )
                    .append( " " )
                    .append( "TRACKNGID:" )
                    .append( cpnf.trackingId );
        }
        sb.append( "\n\t" ).append( "</outFlows>" );

        sb.append( "\n\t" ).append( "<predecessors>" );
        if ( null != node.predecessors )
        {
            for ( String str : node.predecessors )
                sb.append( "\n\t\t" ).append( str );
        }
        sb.append( "\n\t" ).append( "</predecessors>" );

        sb.append( "\n\t" ).append( "<successors>" );
        if ( null != node.successors )
        {
            for ( String str : node.successors )
                sb.append( "\n\t\t" ).append( str );
        }
        sb.append( "\n\t" ).append( "</successors>" );

        // end node
        sb.append( "\n</Node>" ).append( "\n" );
    }

    @Override
    public void formatTo(IncidentStream is) {
        // Writes the XML dump under the name CPPathData whenever this object is formatted into an
        // incident report.
        is.write("CPPathData", toXMLString());
    }
}
