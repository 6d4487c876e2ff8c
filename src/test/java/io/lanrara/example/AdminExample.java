package io.lanrara.example;

import io.lanrara.core.admin.server.service.handler.IndexFieldTypeCustomPersistenceEventHandler;
import io.lanrara.framework.admin.datatables.dto.DataDTO;
import io.lanrara.framework.admin.datatables.dto.service.DataTablesUtil;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.broadleafcommerce.core.search.domain.FieldImpl;
import org.broadleafcommerce.core.search.domain.IndexFieldImpl;
import org.broadleafcommerce.core.search.domain.IndexFieldTypeImpl;
import org.broadleafcommerce.core.search.domain.SearchFacetImpl;
import org.broadleafcommerce.openadmin.dto.ClassMetadata;
import org.broadleafcommerce.openadmin.dto.DynamicResultSet;
import org.broadleafcommerce.openadmin.dto.Entity;
import org.broadleafcommerce.openadmin.dto.PersistencePackage;
import org.broadleafcommerce.openadmin.dto.Property;
import org.broadleafcommerce.openadmin.dto.SectionCrumb;
import org.broadleafcommerce.openadmin.web.form.component.ListGrid;
import org.broadleafcommerce.openadmin.web.form.component.ListGridRecord;
import org.broadleafcommerce.openadmin.web.form.entity.Field;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalEntityManagerFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/** Does the host admin's part: a Spring context with blPU on in-memory H2, and the calls the admin makes. */
@Configuration
@EnableTransactionManagement
@ComponentScan("io.lanrara")
public class AdminExample {

    @Bean
    public LocalEntityManagerFactoryBean entityManagerFactory() {
        LocalEntityManagerFactoryBean factory = new LocalEntityManagerFactoryBean();
        factory.setPersistenceUnitName("blPU");
        return factory;
    }

    @Bean
    public JpaTransactionManager blTransactionManager() {
        return new JpaTransactionManager(entityManagerFactory().getObject());
    }

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AdminExample.class);
        EntityManagerFactory emf = context.getBean(EntityManagerFactory.class);
        IndexFieldTypeCustomPersistenceEventHandler handler = context.getBean(IndexFieldTypeCustomPersistenceEventHandler.class);
        PersistencePackage pkg = searchFacetPackage(IndexFieldTypeImpl.class.getName(), SearchFacetImpl.class.getName());
        DynamicResultSet inspected = new DynamicResultSet(new ClassMetadata());
        handler.postInspect(null, inspected, pkg);
        for (Property property : inspected.getClassMetaData().getProperties()) {
            System.out.println("metadata property: " + property.getName());
        }
        DynamicResultSet fetched = new DynamicResultSet(new Entity[] {
                record(storeIndexField(emf, "Product Name")), record(storeIndexField(emf, "Manufacturer")) }, 2);
        handler.postFetch(null, fetched, pkg, null);
        for (Entity entity : fetched.getRecords()) {
            System.out.println("record " + entity.findProperty("id").getValue() + ": "
                    + entity.findProperty("indexField.field.friendlyName").getValue());
        }
        ListGrid grid = listGrid();
        System.out.println("columns: " + DataTablesUtil.getHeaderFields(grid));
        for (ListGridRecord row : grid.getRecords()) {
            System.out.println("row: " + new DataDTO(row));
        }
        context.close();
    }

    /** A clickable product grid that can filter and sort: two columns, the second unsortable; two rows, the second read-only. */
    public static ListGrid listGrid() {
        ListGrid grid = new ListGrid();
        grid.setSectionKey("product");
        grid.setListGridType(ListGrid.Type.INLINE);
        grid.setCanFilterAndSort(true);
        grid.getHeaderFields().add(new Field().withName("name").withFriendlyName("Name").withOrder(1));
        grid.getHeaderFields().add(new Field().withName("sku").withFriendlyName("SKU").withOrder(2).withSortDisabled(true));
        for (int i = 1; i <= 2; i++) {
            ListGridRecord row = new ListGridRecord();
            row.setListGrid(grid);
            row.setId(String.valueOf(i));
            row.setReadOnly(i == 2);
            row.getFields().add(new Field().withFriendlyName("Name").withDisplayValue("Shirt " + i));
            row.getFields().add(new Field().withFriendlyName("SKU").withDisplayValue("SKU-" + i));
            row.getHiddenFields().add(new Field().withName("version").withValue(String.valueOf(i)));
            grid.getRecords().add(row);
        }
        return grid;
    }

    public static PersistencePackage searchFacetPackage(String ceilingEntity, String sectionIdentifier) {
        PersistencePackage pkg = new PersistencePackage();
        pkg.setCeilingEntityFullyQualifiedClassname(ceilingEntity);
        SectionCrumb crumb = new SectionCrumb();
        crumb.setSectionIdentifier(sectionIdentifier);
        pkg.setSectionCrumbs(new SectionCrumb[] { crumb });
        return pkg;
    }

    public static Entity record(Long id) {
        Property property = new Property();
        property.setName("id");
        property.setValue(String.valueOf(id));
        Entity entity = new Entity();
        entity.setProperties(new Property[] { property });
        return entity;
    }

    public static Long storeIndexField(EntityManagerFactory emf, String friendlyName) {
        FieldImpl field = new FieldImpl();
        field.setFriendlyName(friendlyName);
        IndexFieldImpl indexField = new IndexFieldImpl();
        indexField.setField(field);
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(field);
        em.persist(indexField);
        em.getTransaction().commit();
        em.close();
        return indexField.getId();
    }
}
