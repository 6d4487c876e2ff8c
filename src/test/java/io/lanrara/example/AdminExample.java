package io.lanrara.example;

import io.lanrara.core.admin.server.service.handler.IndexFieldTypeCustomPersistenceEventHandler;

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
        context.close();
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
