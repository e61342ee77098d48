package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. It hands every layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pritetia.tv9news.DataBinderMapperImpl());
  }
}
