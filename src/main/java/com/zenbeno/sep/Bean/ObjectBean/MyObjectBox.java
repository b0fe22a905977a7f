/*
 * Builds the ObjectBox store setup for the single SearchBean entity. builder() pairs a serialized
 * model from getModel with the entity info in SearchBean_.__INSTANCE. The entity id 1 and property
 * ids 1 and 2 written here must match the ids that SearchBean_ declares, or the store and the
 * cursor disagree on the schema.
 */
package com.zenbeno.sep.Bean.ObjectBean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SearchBean_.__INSTANCE); // add entity info to builder
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // One entity, so the last entity id is 1; with no indexes or relations the last index and
        // relation ids are 0.
        modelBuilder.lastEntityId(1, 2105676595190257396L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntitySearchBean(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntitySearchBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchBean");
        // lastPropertyId 2 is the highest property id, which is searchStr; a new property would
        // need id 3 here and in SearchBean_.
        entityBuilder.id(1, 2105676595190257396L).lastPropertyId(2, 3256677521385464159L);
        // Long property flagged ID; it holds the object id that SearchBeanCursor.put writes back
        // to the entity.
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 403401003068116794L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("searchStr", PropertyType.String)
                .id(2, 3256677521385464159L);

        entityBuilder.entityDone();
    }
}
