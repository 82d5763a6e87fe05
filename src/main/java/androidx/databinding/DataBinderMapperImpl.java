package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil loads; the data-binding compiler would have generated it. It
 * hands every bound layout of the app on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The only mapper added, so a layout it does not know gets no binding.
        addMapper(new com.valmenex.valmenex.DataBinderMapperImpl());
    }
}
