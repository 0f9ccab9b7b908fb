// Stand-in for the commercial charting library's listener on style sheet customisation of beans; only the members this project calls.
package ilog.views.util.css.model;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import ilog.views.util.css.IlvCSSModel;

public interface BeanCustomizationListener {
    void beforeBeanCustomized(IlvCSSModel cssModel, Object cssNode, Object modelObject);

    void afterBeanCustomized(IlvCSSModel cssModel, Object cssNode, Object modelObject);

    void beforeBeanPropertyCustomized(Object bean, Method method, Object[] args, PropertyDescriptor propertyDescriptor, int index);

    void afterBeanPropertyCustomized(Object bean, Method method, Object[] args, PropertyDescriptor propertyDescriptor, int index);
}
