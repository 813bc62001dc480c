package androidx.databinding;

/**
 * Written by the data binding compiler in an app that uses data binding (here by hand): the mapper
 * that DataBindingUtil loads by this name, joining the app's own mapper (and through it the
 * libraries').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.selrero.DataBinderMapperImpl());
    }
}
