// Stand-in for the commercial charting library's registry of type converters; only the members this project calls.
package ilog.views.util.convert;

import java.util.ArrayList;
import java.util.List;

public final class IlvConvert {
    private static final List<IlvConverter> converters = new ArrayList<IlvConverter>();

    private IlvConvert() {
    }

    public static synchronized void addConverter(IlvConverter converter) {
        converters.add(converter);
    }

    /** Converts with the last added converter from the value's type to the target type; the value itself when it already fits. */
    public static synchronized Object convert(Object value, Class<?> targetType) {
        if (value == null || targetType.isInstance(value)) {
            return value;
        }
        for (int i = converters.size() - 1; i >= 0; i--) {
            IlvConverter c = converters.get(i);
            if (c.getSourceType().isInstance(value) && targetType.isAssignableFrom(c.getTargetType())) {
                return c.convert(value, targetType);
            }
        }
        throw new IllegalArgumentException("No converter from " + value.getClass().getName() + " to " + targetType.getName());
    }
}
