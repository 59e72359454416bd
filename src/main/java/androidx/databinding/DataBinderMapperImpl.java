package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The data-binding compiler writes it into each
 * app: it merges the app's own mapper, which in turn brings the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rentelix.android.todoapp.DataBinderMapperImpl());
  }
}
