/*
 * ObjectBox cursor that stores SearchBean objects. put reads the entity's id and searchStr and
 * passes them to the native collect313311 call. It then writes the returned id back into the
 * entity. Factory lets SearchBean_.__CURSOR_FACTORY create one cursor per transaction.
 */
package com.zenbeno.sep.Bean.ObjectBean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * 历史搜索记录SearchBeanCursor
 * 这个类由ObjectBox自动生成，不建议手动修改，
 * 因为修改后，下次build项目，都会覆盖
 */
public final class SearchBeanCursor extends Cursor<SearchBean> {
    private final static SearchBean_.SearchBeanIdGetter ID_GETTER = SearchBean_.__ID_GETTER;
    // searchStr字段的映射id
    private final static int __ID_searchStr = SearchBean_.searchStr.id;

    public SearchBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SearchBean entity) {
        String searchStr = entity.getSearchStr();
        // A property id of 0 tells collect313311 the string slot is empty, so a null searchStr is
        // skipped rather than written.
        int __id = searchStr != null ? __ID_searchStr : 0;

        // Only the first string slot carries data; every other slot gets id 0 and a zero or null
        // value. ObjectBox treats an entity id of 0 as a new object and returns the id it assigns.
        long _id = collect313311(cursor, entity.getId(), 3, __id, searchStr, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Writing the id back means a later put on the same object updates that record instead of
        // inserting a second one.
        entity.setId(_id);
        return _id;
    }

    static final class Factory implements CursorFactory<SearchBean> {
        @Override
        public Cursor<SearchBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchBeanCursor(tx, cursor, boxStore);
        }
    }


}
