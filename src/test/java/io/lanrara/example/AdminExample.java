/*
 * Starts a Spring context over the blPU persistence unit and drives three areas in turn, printing
 * each result for AdminExampleTest to match. First it calls the inspect and fetch hooks of the
 * index-field-type persistence handler, reached from the search-facet section and then from
 * another section. Next it turns a two-row list grid into DataTables column and row text. Last it
 * registers modules, sections, a master role with permissions and a user through the DAO, then
 * reads them back. Every step shares one context and one database, so their order matters.
 */
package io.lanrara.example;

import io.lanrara.core.admin.server.service.handler.IndexFieldTypeCustomPersistenceEventHandler;
import io.lanrara.framework.admin.config.dto.*;
import io.lanrara.framework.admin.datatables.dto.DataDTO;
import io.lanrara.framework.admin.datatables.dto.service.DataTablesUtil;
import io.lanrara.openadmin.server.security.dao.AdminModuleRegisterDao;

import java.util.*;

import javax.persistence.*;

import org.broadleafcommerce.core.search.domain.*;
import org.broadleafcommerce.openadmin.dto.*;
import org.broadleafcommerce.openadmin.dto.Entity;
import org.broadleafcommerce.openadmin.server.security.domain.*;
import org.broadleafcommerce.openadmin.server.security.service.type.PermissionType;
import org.broadleafcommerce.openadmin.web.form.component.*;
import org.broadleafcommerce.openadmin.web.form.entity.Field;
import org.springframework.context.annotation.*;
import org.springframework.orm.jpa.*;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionTemplate;

/** The host admin's part: a Spring context with blPU on in-memory H2, and the admin's calls. */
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
        IndexFieldTypeCustomPersistenceEventHandler handler = context.getBean(IndexFieldTypeCustomPersistenceEventHandler.class);
        PersistencePackage pkg = new PersistencePackage();
        // The handler works on the index-field-type entity, and the crumb says it is reached from
        // the search-facet section; later the crumb's identifier is changed to show the other
        // case.
        pkg.setCeilingEntityFullyQualifiedClassname(IndexFieldTypeImpl.class.getName());
        SectionCrumb crumb = new SectionCrumb();
        crumb.setSectionIdentifier(SearchFacetImpl.class.getName());
        pkg.setSectionCrumbs(new SectionCrumb[] { crumb });
        DynamicResultSet inspected = new DynamicResultSet(new ClassMetadata());
        // The handler gets empty metadata to add to; the test expects it to add the
        // indexField.field.friendlyName property.
        handler.postInspect(null, inspected, pkg);
        for (Property property : inspected.getClassMetaData().getProperties()) {
            System.out.println("metadata property: " + property.getName());
        }
        // A separate entity manager with its own transaction, committed before postFetch so that
        // the handler's lookups can see the new rows.
        EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
        em.getTransaction().begin();
        Entity[] records = new Entity[2];
        for (int i = 0; i < 2; i++) {
            Property indexFieldId = new Property();
            indexFieldId.setName("indexField");
            records[i] = new Entity();
            records[i].setProperties(new Property[] { indexFieldId });
            FieldImpl field = new FieldImpl();
            // The first record's index field names "Product Name" and the second's "Manufacturer",
            // which the test expects in that order.
            field.setFriendlyName(i == 0 ? "Product Name" : "Manufacturer");
            IndexFieldImpl indexField = new IndexFieldImpl();
            indexField.setField(field);
            em.persist(field);
            em.persist(indexField);
            // Relies on persist having set the generated id before commit; the record carries only
            // this id in string form.
            indexFieldId.setValue(String.valueOf(indexField.getId()));
        }
        em.getTransaction().commit();
        // The result set wraps the same records array, so the property the handler adds is read
        // back from these entities below.
        handler.postFetch(null, new DynamicResultSet(records, 2), pkg, null);
        for (Entity entity : records) {
            System.out.println("friendly name: " + entity.findProperty("indexField.field.friendlyName").getValue());
        }
        // With the crumb naming another section, postFetch reports NOT_HANDLED, which the test
        // expects.
        crumb.setSectionIdentifier("ProductImpl");
        System.out.println("from another section: " + handler.postFetch(null, new DynamicResultSet(records, 2), pkg, null).getStatus());

        // A clickable grid that sorts, SKU unsortable; two rows in error, the first dirty, the second read-only.
        ListGrid grid = new ListGrid();
        // The section key builds each row's link; the test expects /product/2 for the second row.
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
            row.setDirty(i == 1);
            row.setIsError(true);
            row.getFields().add(new Field().withFriendlyName("Name").withDisplayValue("Shirt " + i));
            row.getFields().add(new Field().withFriendlyName("SKU").withDisplayValue("SKU-" + i));
            row.getHiddenFields().add(new Field().withName("version").withValue(String.valueOf(i)));
            grid.getRecords().add(row);
        }
        // One entry per header field, in the order they were added; only SKU comes out as not
        // orderable.
        System.out.println("columns: " + DataTablesUtil.getHeaderFields(grid));
        for (ListGridRecord row : grid.getRecords()) {
            // Each row becomes the JSON the test matches, with cells keyed by their friendly names
            // and data-index taken from the row's position in the grid.
            System.out.println("row: " + new DataDTO(row));
        }

        AdminModuleRegisterDao dao = context.getBean(AdminModuleRegisterDao.class);
        // LinkedHashMaps keep insertion order, so module1 and section1 are created first.
        Map<String, ModuleType> modules = new LinkedHashMap<>();
        Map<String, SectionType> sections = new LinkedHashMap<>();
        for (int i = 1; i <= 2; i++) {
            ModuleType module = new ModuleType();
            module.setName("Module " + i);
            module.setIcon("icon-" + i);
            // 3 - i gives module1 order 2 and module2 order 1, so the ordered listings put number
            // 2 first.
            module.setDisplayOrder(3 - i);
            modules.put("module" + i, module);
            SectionType section = new SectionType();
            section.setName("Section " + i);
            section.setUrl("/section" + i);
            section.setModuleKey("module" + i);
            // section1 covers index fields and section2 search fields, the same two classes that
            // get permissions below.
            section.setCeilingEntity(i == 1 ? IndexFieldImpl.class.getName() : FieldImpl.class.getName());
            section.setDisplayOrder(3 - i);
            sections.put("section" + i, section);
        }
        // Modules go in before sections because each section looks up its module by key.
        dao.createAdminModules(modules);
        dao.createAdminSections(sections);
        Map<String, String> entities = new LinkedHashMap<>();
        entities.put(IndexFieldImpl.class.getName(), "Index Field");
        entities.put(FieldImpl.class.getName(), "Search: Field");
        // The new role gains one ALL permission for each entry: PERMISSION_ALL_INDEX_FIELD and
        // PERMISSION_ALL_SEARCH_FIELD.
        dao.createPermissionAndQualifiedEntity(dao.createDefaultAdminRole(), entities);
        // Both lookups share one transaction, so the section is managed and its new permission
        // link is written at commit; this is what later lets section1 resolve to ROLE_ADMIN.
        new TransactionTemplate(context.getBean(JpaTransactionManager.class)).execute(status -> dao.findAdminSectionBySectionKey(
                "section1").getPermissions().add(dao.findAdminPermissionByClassInfo(IndexFieldImpl.class.getName(), PermissionType.ALL)));
        AdminUser user = new AdminUserImpl();
        user.setName("Admin");
        user.setLogin("admin");
        user.setEmail("admin@example.com");
        // The merged copy that is returned is not kept; the user is read back only by login.
        dao.saveAdminUser(user);
        // section2 loses its module, so it later prints "in null"; having no permissions, it also
        // has no role.
        dao.archiveAdminSections(Collections.singletonList(dao.findAdminSectionBySectionKey("section2")));
        for (AdminModule module : dao.getAdminModules()) {
            System.out.println("module " + module.getModuleKey());
        }
        for (AdminSection section : dao.getAdminSections()) {
            System.out.println("section " + section.getSectionKey() + " in " + (section.getModule() == null ? null : section.getModule().getModuleKey()));
        }
        for (AdminPermissionQualifiedEntity qualified : dao.getRegisteredAdminPermissionQualifiedEntities()) {
            System.out.println(qualified.getAdminPermission().getName() + " on " + qualified.getCeilingEntityFullyQualifiedName());
        }
        AdminSection section = dao.findAdminSectionBySectionKey("section1");
        // Only an ALL permission was linked to section1, so the READ lookup prints null.
        System.out.println("section1: " + dao.findAdminPermissionByAdminSection(section, PermissionType.ALL).getName() + " of "
                + dao.getAdminRoleRelatedAdminSection("section1").getName() + ", READ " + dao.findAdminPermissionByAdminSection(section, PermissionType.READ));
        System.out.println("section2 role: " + dao.getAdminRoleRelatedAdminSection("section2"));
        // An unknown login gives null.
        System.out.println("user admin: " + dao.getAdminUserByLoginName("admin").getEmail() + ", nobody: " + dao.getAdminUserByLoginName("nobody"));
        context.close();
    }
}
