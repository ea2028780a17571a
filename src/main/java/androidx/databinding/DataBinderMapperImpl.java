package androidx.databinding;

/**
 * The app's data-binding mapper, which the data-binding runtime (DataBindingUtil) looks up by this
 * name: it merges the mapper of each module with bindings, here the feedback module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zoho.zanalytics.DataBinderMapperImpl());
    }
}
