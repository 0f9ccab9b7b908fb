/*
 * Shows the input and output parameter mapping tables of a web service connector, plus two
 * sync-image links that start auto-mapping. Whenever a configuration is set, it first goes to the
 * controller, if one was given. The mapping rows are then rebuilt from the configuration's
 * parameter lists, and the view keeps these as the lists the controller reads for auto-mapping.
 * Changes to the connector's definition are compared with the previous definition to decide
 * between rebuilding the rows and only updating the configuration.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class WSConnectorMappingTabView extends WSConnectorMappingTabViewAG implements PropertyView {

    /**
     * Parameters currently shown as input rows, in row order. Each rebuild replaces this with a
     * new list, so a caller holding the old list keeps the old contents.
     */
    private List<ConnectorParameter> inputParameterMappings ;
    
    private List<ConnectorParameter> outputParameterMappings;
    
    /**
     * Set only by the controller-taking constructor; null for views built with an adapter.
     */
    private WSConnectorMappingTabController ctrl;
    
    /**
     * Kept so the auto-map hyperlinks can be created after the base GUI is built.
     */
    private TWToolkit toolkit;
    
    
    private ImageHyperlinkFacade connectorInputAutoMap;
    
    private ImageHyperlinkFacade connectorOutputAutoMap;
    
    
    
    /**
     * @return the inputParameterMappings
     */
    public List<ConnectorParameter> getInputParameterMappings() {
        return inputParameterMappings;
    }
    
    /**
     * @return the outputParameterMappings
     */
    public List<ConnectorParameter> getOutputParameterMappings() {
        return outputParameterMappings;
    }
    
    
    
    /**
     * @return the connectorInputAutoMap
     */
    public ImageHyperlinkFacade getConnectorInputAutoMap() {
        return connectorInputAutoMap;
    }
    
    /**
     * @return the connectorOutputAutoMap
     */
    public ImageHyperlinkFacade getConnectorOutputAutoMap() {
        return connectorOutputAutoMap;
    }
    
    
    /**
     * @param twtoolkit
     * @param adapter
     */
    public WSConnectorMappingTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();
        this.toolkit = twtoolkit;
    }
    
    /**
     * @param twtoolkit
     * @param ctrl
     */
    public WSConnectorMappingTabView(TWToolkit twtoolkit, WSConnectorMappingTabController ctrl) {
        super(twtoolkit);
        this.ctrl = ctrl;
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();
        this.toolkit = twtoolkit;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG#postInitGUI(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);

        // Both links share the sync image and differ only in their section and tooltip text.
        Image linkImage  = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16);
        
        connectorInputAutoMap = createAutoMapHyperLink(getInputMappingSectionTextClient(), linkImage, SMResources.getString("WSConnectorMappingTabView.processAutoMapInputParameters"));
        connectorOutputAutoMap = createAutoMapHyperLink(getOutputMapSectionTextClient(), linkImage, SMResources.getString("WSConnectorMappingTabView.processAutoMapOutputParameters"));
    }
    
    private ImageHyperlinkFacade createAutoMapHyperLink(Composite parent, Image image, String tooltip) {
        ImageHyperlink autoMapLink = toolkit.createImageHyperlink(parent, SWT.NONE);
        autoMapLink.setImage(image);
        autoMapLink.setToolTipText(tooltip);
        
        // The facade is registered through addCustomFacade, and it is what the getters hand to the
        // controller for attaching listeners.
        ImageHyperlinkFacade facade = new ImageHyperlinkFacade(autoMapLink);
        addCustomFacade(facade);
        
        return facade;
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG#set_connectorConfig(com.alvilin.client.persistence.SOAPConnectorConfiguration)
     */
    @Override
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        // The controller's config field is updated first so it holds the configuration the view is
        // about to show. setMapping runs after the base call, since it reads connectorConfig.
        if(ctrl != null){
            ctrl.setConfig(connectorConfig);
        }
        super.set_connectorConfig(connectorConfig);
        setMapping();
    }
    
    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        // Only definition changes on this view's connector matter. The old definition string is
        // parsed into a fresh configuration and compared with the connector's current one. When
        // match reports true, rows are rebuilt only if diffInputOutput reports a difference; when
        // it reports false, the whole configuration is set again.
        if(connector == source && "definition".equals(evtPropertyName)){
            try{
                SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
                oldElement.loadFromString((String) evt.getOldValue());
                SOAPConnectorConfiguration newElement = connector.getConnectorConfig();
                if(oldElement.match(newElement)){
                    boolean diff = oldElement.diffInputOutput(newElement);
                    if(diff){
                        set_connectorConfig(newElement);
                    }else{
                        // parameters unchanged: update the config without rebuilding the mapping rows
                        super.set_connectorConfig(newElement);
                    }
                }else{
                    set_connectorConfig(newElement);
                }
            }catch(AlraNoException e){
                // An AlraNoException from parsing or loading is rethrown unchecked, since
                // propertyChange cannot declare it.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
    }
    
    /**
     * Rebuilds the input and output mapping rows from the connector configuration.
     */
    private void setMapping() {
        if(connectorConfig != null){

            // Each iteration removes row 0, and the later rows move up, so n parameters remove n
            // rows. For example, three parameters remove row 0 three times and leave the table
            // empty. Listeners are detached from the old parameters as they are dropped.
            for(ConnectorParameter par : inputParameterMappings){
                par.removePropertyChangeListener(this);
                removeInputProcessParameterMappingRow(0);
            }
            for(ConnectorParameter par : outputParameterMappings){
                par.removePropertyChangeListener(this);
                removeOutputProcessParameterMappingRow(0);
            }

    
            // New lists are assigned rather than the old ones cleared, so a list already handed to
            // the controller is not changed.
            inputParameterMappings = CollectionsFactory.newArrayList();
            outputParameterMappings = CollectionsFactory.newArrayList();
        
            List<ConnectorParameter> input = connectorConfig.getInputParameters();
            // A null parameter list adds no rows on that side.
            if(input!=null){
                for(ConnectorParameter par : input){
                    createNewInputProcessParameterMappingRow(par);
                    inputParameterMappings.add(par);
                }
            }
            
            List<ConnectorParameter> output = connectorConfig.getOutputParameters();
            if(output!=null){
                for(ConnectorParameter par : output){
                    createNewOutputProcessParameterMappingRow(par);
                    outputParameterMappings.add(par);
                }
            }
            
            
            // Both tables are refreshed once after all rows are added, even when one side has no
            // parameters.
            updateInputProcessParameterMappingTableAfterRowChange();
            updateOutputProcessParameterMappingTableAfterRowChange();
        }

    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG#dispatchObjectAdded(com.alvilin.client.persistence.common.TWModelObject)
     */
    @Override
    protected void dispatchObjectAdded(TWModelObject modelObject) {
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG#dispatchObjectRemoved(com.alvilin.client.persistence.common.TWModelObject)
     */
    @Override
    protected void dispatchObjectRemoved(TWModelObject modelObject) {
    }
}
