// Stand-in for the app's generated merged data-binding mapper: collects the app's module mappers.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.star.union.planetant.mainTemplate.DataBinderMapperImpl());
    }
}
