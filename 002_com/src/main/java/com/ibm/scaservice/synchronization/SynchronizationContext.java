package com.ibm.scaservice.synchronization;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The synchronization of the generated files of one library: the contexts of its WSDL file, its
 * current and previous CMT files and, when a project is being disassociated, that project. The
 * file contexts register themselves here when they are created. It belongs to a global context,
 * whose resource set it shares.
 */
public class SynchronizationContext {

    /**
     * The file contexts start as null and are set by those contexts when they are created; a later
     * one replaces an earlier one.
     */
    protected GlobalSynchronizationContext globalContext;
    protected WSDLSynchronizationContext wsdlContext;
    protected CMTSynchronizationContext cmtContext;
    protected PreviousCMTSynchronizationContext previousCMTContext;
    protected DisassociateProjectSynchronizationContext disassociateProjectContext;

    /**
     * Registers the new context with the global context.
     */
    public SynchronizationContext(GlobalSynchronizationContext globalContext) {
        this.globalContext = globalContext;
        // Registration happens inside the constructor, so the global context holds this object
        // before any subclass constructor body has run.
        globalContext.addSynchronizationContext(this);
    }

    public GlobalSynchronizationContext getGlobalContext() {
        return globalContext;
    }

    public ResourceSet getResourceSet() {
        // There is no resource set of its own: every context of one global context loads into the
        // same set, which is what lets references between the files resolve.
        return globalContext.getResourceSet();
    }

    public WSDLSynchronizationContext getWsdlContext() {
        return wsdlContext;
    }

    public void setWsdlContext(WSDLSynchronizationContext wsdlContext) {
        this.wsdlContext = wsdlContext;
    }

    public CMTSynchronizationContext getCMTSynchronizationContext() {
        return cmtContext;
    }

    public void setCMTSynchronizationContext(CMTSynchronizationContext cmtContext) {
        this.cmtContext = cmtContext;
    }

    public PreviousCMTSynchronizationContext getPreviousCMTSynchronizationContext() {
        return previousCMTContext;
    }

    public void setPreviousCMTSynchronizationContext(PreviousCMTSynchronizationContext previousCMTContext) {
        this.previousCMTContext = previousCMTContext;
    }

    public DisassociateProjectSynchronizationContext getDisassociateProjectSynchronizationContext() {
        return disassociateProjectContext;
    }

    public void setDisassociateProjectSynchronizationContext(DisassociateProjectSynchronizationContext disassociateProjectContext) {
        this.disassociateProjectContext = disassociateProjectContext;
    }
}
