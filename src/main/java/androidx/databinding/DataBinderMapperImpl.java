package androidx.databinding;

/**
 * The app's mapper chain, as the data-binding build makes it: the shell module's mapper, which
 * brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.beltemex.shell.DataBinderMapperImpl());
  }
}
