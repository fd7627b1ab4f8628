package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates; the data-binding compiler writes it into the app,
 * and no processor runs in this build. It hands on to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.vallano.criptoo.DataBinderMapperImpl());
    }
}
