// Stand-in for the commercial charting library's type converter; only the members this project calls.
package ilog.views.util.convert;

public interface IlvConverter {
    Class<?> getSourceType();

    Class<?> getTargetType();

    Object convert(Object value, Class<?> targetType);
}
