/*
 * Metadata ObjectBox uses for the SearchBean entity: its name, entity id, its two properties, an
 * id getter and the cursor factory. MyObjectBox registers __INSTANCE with the store builder, and
 * SearchBeanCursor reads searchStr.id and __ID_GETTER from here. The ids must agree with the model
 * built in MyObjectBox.
 */
package com.zenbeno.sep.Bean.ObjectBean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 历史搜索记录SearchBean
 * <p>
 * 这个类由ObjectBox自动生成，不建议手动修改，
 * 因为修改后，下次build项目，都会覆盖
 */


/**
 * Properties for entity "SearchBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchBean_ implements EntityInfo<SearchBean> {

    // Leave the next 2 fields public! (Accessed by CursorFactory)

    public static final Class<SearchBean> __ENTITY_CLASS = SearchBean.class;

    /**
     * Static fields initialize top to bottom, so __INSTANCE must stay above id and searchStr. They
     * pass it to the Property constructor, and moving it lower would hand them null.
     */
    public static final CursorFactory<SearchBean> __CURSOR_FACTORY = new SearchBeanCursor.Factory();
    @SuppressWarnings("unused")
    static final SearchBeanIdGetter __ID_GETTER = new SearchBeanIdGetter();
    public static final SearchBean_ __INSTANCE = new SearchBean_();
    /**
     * Ordinal 0 and property id 1; the true argument marks this as the id property, matching
     * PropertyFlags.ID in MyObjectBox.
     */
    public static final Property<SearchBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SearchBean> searchStr = new Property<>(__INSTANCE, 1, 2, String.class, "searchStr");
    /**
     * Array order follows the ordinals 0 and 1 given to the properties above.
     */
    public static final Property<SearchBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            searchStr,
    };
    public static final Property<SearchBean> __ID_PROPERTY = id;
    public final static String __ENTITY_NAME = "SearchBean";
    public final static String __DB_NAME = "SearchBean";
    /**
     * Matches the entity id 1 passed to lastEntityId and entityBuilder.id in MyObjectBox.
     */
    public final static int __ENTITY_ID = 1;

    @Override
    public Class<SearchBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<SearchBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the entity; SearchBeanCursor.getId delegates here through
     * __ID_GETTER.
     */
    static final class SearchBeanIdGetter implements IdGetter<SearchBean> {
        @Override
        public long getId(SearchBean object) {
            return object.getId();
        }
    }


}
