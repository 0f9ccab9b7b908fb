package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.uddi4j.datatype.Name;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;

/**
 * Collection of utility methods.
 * 
 */
public class Utils
{

    public static final String INQUIRY_URL_COMBO_KEY = "Inquiry_URL_Combo";

    public final static String DEFAULT_UDDI_REGISTRY = "http://uddi.xmethods.net/inquire";

    private static final String INQUIRY_URL_COMBO_LIST_SEPARATOR = ";;";

    /**
     * Retrieves list of service names from service list.
     * 
     * @param serviceList Service list returned from <code>UddiProxy.findServices()</code>
     * @return Service names array.
     */
    public static String[] getServicesNames(ServiceList serviceList)
    {
        ServiceInfos serviceInfos = serviceList.getServiceInfos();
        List<String> servicesNames = new ArrayList<String>();
        // Services with no names are skipped; only the first name of each service is used.
        for (Object item : serviceInfos.getServiceInfoVector())
        {
            ServiceInfo serviceInfo = (ServiceInfo) item;
            Vector names = serviceInfo.getNameVector();
            if (names.isEmpty())
            {
                continue;
            }
            servicesNames.add(((Name) names.get(0)).getText());
        }
        return servicesNames.toArray(new String[servicesNames.size()]);
    }

    /**
     * Retrieves previously stored items to show in the inquiry URL combo box.
     * @return Inquiry URL combo box items. 
     */
    public static String[] getInquiryURLComboValues()
    {
        // An empty or missing preference gives a single-item list holding the default registry.
        IPreferenceStore prefenceStore = AEPlugin.getAEPlugin().getPreferenceStore();
        String inquiryURLComboList = prefenceStore.getString(INQUIRY_URL_COMBO_KEY);
        if (inquiryURLComboList == null || inquiryURLComboList.equals(""))
        {
            //return default URL.
            return new String[]
            { DEFAULT_UDDI_REGISTRY };
        }
        
        // Splits on ";;", so a stored URL containing ";;" would come back as two items.
        return inquiryURLComboList.split(INQUIRY_URL_COMBO_LIST_SEPARATOR); 
    }

    /**
     * Adds <code>value</code> to the list of combo box items
     * in order to keep list of used URLs.
     * 
     * @param value URL to keep in the list.
     */
    public static void addValueToInquiryURLCombo(String value)
    {
        IPreferenceStore prefenceStore = AEPlugin.getAEPlugin().getPreferenceStore();
        String inquiryURLComboList = prefenceStore.getString(INQUIRY_URL_COMBO_KEY);
        // Trimmed before lookup, so the stored list never holds surrounding whitespace.
        value = value.trim();
        if (inquiryURLComboList == null || inquiryURLComboList.equals(""))
        {
            prefenceStore.putValue(INQUIRY_URL_COMBO_KEY, value);
        }
        else
        {
            // indexOf is a plain substring test: a value that is part of a longer stored URL
            // counts as present and is not added.
            if (inquiryURLComboList.indexOf(value) == -1)
            {
                StringBuffer sb = new StringBuffer(inquiryURLComboList);
                sb.insert(0, value + INQUIRY_URL_COMBO_LIST_SEPARATOR);
                prefenceStore.putValue(INQUIRY_URL_COMBO_KEY, sb.toString());
            }
            // brings selected URL string to the top of the list if it already is there.
            // The other strings keep the same order.
            else
            {
                // Moves a middle entry to the front: it deletes the value plus its trailing
                // separator. Example: "a;;bb;;c" with "bb" deletes index 3 up to 7, giving "a;;c",
                // then "bb;;a;;c".
                if (inquiryURLComboList.indexOf(value) > 0 && 
                        inquiryURLComboList.indexOf(value) + value.length() + INQUIRY_URL_COMBO_LIST_SEPARATOR.length() < 
                        inquiryURLComboList.length())
                {
                    StringBuffer sb = new StringBuffer(inquiryURLComboList);
                    sb.delete(inquiryURLComboList.indexOf(value), 
                            inquiryURLComboList.indexOf(value) + value.length() + INQUIRY_URL_COMBO_LIST_SEPARATOR.length());
                    sb.insert(0, value + INQUIRY_URL_COMBO_LIST_SEPARATOR);
                    prefenceStore.putValue(INQUIRY_URL_COMBO_KEY, sb.toString());
                }
                else if (inquiryURLComboList.indexOf(value) > 0 && 
                        inquiryURLComboList.indexOf(value) + value.length() == inquiryURLComboList.length())
                {
                    StringBuffer sb = new StringBuffer(inquiryURLComboList);
                    sb.delete(inquiryURLComboList.indexOf(value) - INQUIRY_URL_COMBO_LIST_SEPARATOR.length(), 
                            inquiryURLComboList.length());
                    sb.insert(0, value + INQUIRY_URL_COMBO_LIST_SEPARATOR);
                    prefenceStore.putValue(INQUIRY_URL_COMBO_KEY, sb.toString());
                }
            }
        }
    }

}
