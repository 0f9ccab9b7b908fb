package com.ibm.bpm.diagram.jview.bpd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one process instance drawn over its diagram: the tokens on each node, and the
 * nodes that have an active task, both keyed by the node id.
 */
public class TBPDInstanceData {
	/**
	 * Plain HashMaps, not synchronized. A node id with no entry has no tokens.
	 */
	public Map<String, List<TBPDToken>> tokenMap = new HashMap<String, List<TBPDToken>>();
	public Map<String, Object> activeTaskMap = new HashMap<String, Object>();
}
