package io.lanrara.core.admin.server.service.handler;

import static io.lanrara.example.AdminExample.record;
import static io.lanrara.example.AdminExample.searchFacetPackage;
import static org.broadleafcommerce.openadmin.server.service.persistence.PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.HANDLED;
import static org.broadleafcommerce.openadmin.server.service.persistence.PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.NOT_HANDLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.lanrara.example.AdminExample;

import javax.persistence.EntityManagerFactory;

import org.broadleafcommerce.core.search.domain.IndexFieldType;
import org.broadleafcommerce.core.search.domain.IndexFieldTypeImpl;
import org.broadleafcommerce.core.search.domain.SearchFacetImpl;
import org.broadleafcommerce.openadmin.dto.BasicFieldMetadata;
import org.broadleafcommerce.openadmin.dto.ClassMetadata;
import org.broadleafcommerce.openadmin.dto.DynamicResultSet;
import org.broadleafcommerce.openadmin.dto.Entity;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class IndexFieldTypeCustomPersistenceEventHandlerTest {
    private static final String NAME = "indexField.field.friendlyName";
    private static final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AdminExample.class);
    private final IndexFieldTypeCustomPersistenceEventHandler handler = context.getBean(IndexFieldTypeCustomPersistenceEventHandler.class);

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void addsTheFriendlyNameColumnAndFillsItFromTheIndexFields() throws Exception {
        EntityManagerFactory emf = context.getBean(EntityManagerFactory.class);
        DynamicResultSet inspected = new DynamicResultSet(new ClassMetadata());
        DynamicResultSet fetched = new DynamicResultSet(new Entity[] { record(AdminExample.storeIndexField(emf, "Name")),
                record(AdminExample.storeIndexField(emf, "Brand")) }, 2);
        String ceiling = IndexFieldTypeImpl.class.getName();
        assertEquals(HANDLED, handler.postInspect(null, inspected, searchFacetPackage(ceiling, SearchFacetImpl.class.getName())).getStatus());
        assertEquals(HANDLED, handler.postFetch(null, fetched, searchFacetPackage(ceiling, SearchFacetImpl.class.getName()), null).getStatus());
        assertEquals(NAME, inspected.getClassMetaData().getProperties()[0].getName());
        assertTrue(((BasicFieldMetadata) inspected.getClassMetaData().getProperties()[0].getMetadata()).getReadOnly());
        assertEquals("Name", fetched.getRecords()[0].findProperty(NAME).getValue());
        assertEquals("Brand", fetched.getRecords()[1].findProperty(NAME).getValue());
    }

    @Test
    public void anotherSectionIsNotHandledAndChangesNothing() throws Exception {
        DynamicResultSet inspected = new DynamicResultSet(new ClassMetadata());
        DynamicResultSet fetched = new DynamicResultSet(new Entity[] { record(1L) }, 1);
        String ceiling = IndexFieldTypeImpl.class.getName();
        assertEquals(NOT_HANDLED, handler.postInspect(null, inspected, searchFacetPackage(ceiling, "ProductImpl")).getStatus());
        assertEquals(NOT_HANDLED, handler.postFetch(null, fetched, searchFacetPackage(ceiling, "ProductImpl"), null).getStatus());
        assertNull(inspected.getClassMetaData().getProperties());
        assertNull(fetched.getRecords()[0].findProperty(NAME));
    }

    @Test
    public void aRecordWithNoIndexFieldGetsThePropertyWithNoValue() throws Exception {
        DynamicResultSet fetched = new DynamicResultSet(new Entity[] { record(-1L) }, 1);
        handler.postFetch(null, fetched, searchFacetPackage(IndexFieldType.class.getName(), SearchFacetImpl.class.getName()), null);
        assertEquals(NAME, fetched.getRecords()[0].getProperties()[1].getName());
        assertNull(fetched.getRecords()[0].findProperty(NAME).getValue());
    }
}
