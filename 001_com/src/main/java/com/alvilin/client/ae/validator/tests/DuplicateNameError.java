/*
 * Reports an error on every flow object whose name is shared with at least one other object in the
 * diagram. Objects are first grouped into lists keyed by name. Each list holding more than one
 * object then yields one error per member, so a name used three times gives three errors.
 */
package com.alvilin.client.ae.validator.tests;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DuplicateNameError extends Validator{

	private static  String errorMsg = "The object %s shares its name with another object.";
	
	@Override
	protected void internalValidate(TWBPDAEModel model,BPDModelWrapperCallback callback) {
		Map<String,List<BPDFlowObject>> checker = CollectionsFactory.newHashMap();
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {
			// Keys are compared by string equality, so names that differ only in case or
			// surrounding spaces do not count as duplicates.
			if (!checker.containsKey(fo.getName())) {
				List<BPDFlowObject> l = new ArrayList<BPDFlowObject>();
				l.add(fo);
				checker.put(fo.getName(),l);
			} else {
				checker.get(fo.getName()).add(fo);
			}
		}
		for (List<BPDFlowObject> l: checker.values()) {
			if (l.size()>1) {
				for (BPDFlowObject o: l) {
					callback.addValidationError(o.getBpmnId(), ErrorLevel.ERROR, 
							String.format(errorMsg,ValidatorUtil.formatBPDFlowObjectName(o.getName(),o.getBpmnId().getObjectId())));
				}
			}
		}
	}

}
