/*
 * Reads and writes the admin modules, sections, roles, permissions and users of the blPU
 * persistence unit. Every read builds JPQL with positional parameters through list, which binds
 * the extra arguments in order, and through first, which keeps only the leading row or null. Every
 * write runs in a blTransactionManager transaction. Section creation looks up each module by key,
 * so modules must be stored before sections. New permissions take their names from
 * getValidPermissionName and are attached to a role that has been merged first.
 */
package io.lanrara.openadmin.server.security.dao;

import io.lanrara.framework.admin.config.dto.ModuleType;
import io.lanrara.framework.admin.config.dto.SectionType;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.broadleafcommerce.openadmin.server.security.domain.AdminModule;
import org.broadleafcommerce.openadmin.server.security.domain.AdminModuleImpl;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermission;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermissionImpl;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermissionQualifiedEntity;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermissionQualifiedEntityImpl;
import org.broadleafcommerce.openadmin.server.security.domain.AdminRole;
import org.broadleafcommerce.openadmin.server.security.domain.AdminRoleImpl;
import org.broadleafcommerce.openadmin.server.security.domain.AdminSection;
import org.broadleafcommerce.openadmin.server.security.domain.AdminSectionImpl;
import org.broadleafcommerce.openadmin.server.security.domain.AdminUser;
import org.broadleafcommerce.openadmin.server.security.service.type.PermissionType;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class AdminModuleRegisterDaoImpl implements AdminModuleRegisterDao {

    /**
     * createDefaultAdminRole writes this name and getAdminMasterRole looks it up, so the two stay
     * paired only through this constant.
     */
    private static final String MASTER_ROLE = "ROLE_ADMIN";
    /**
     * The section lookups narrow this base query with "AND p.type = ?2"; parameter ?1 is the
     * section id.
     */
    private static final String SECTION_PERMISSIONS = "SELECT p FROM AdminSectionImpl s JOIN s.permissions p WHERE s.id = ?1";
    /**
     * DISTINCT keeps a permission to a single row when several of its qualified entities carry the
     * same class name.
     */
    private static final String CLASS_PERMISSIONS =
            "SELECT DISTINCT p FROM AdminPermissionImpl p JOIN p.qualifiedEntities q WHERE q.ceilingEntityFullyQualifiedName = ?1";

    @PersistenceContext(unitName = "blPU")
    protected EntityManager em;

    /**
     * Argument i is bound to ?(i+1), so the order of values must follow the numbering in the JPQL;
     * a value with no matching placeholder makes setParameter throw IllegalArgumentException.
     */
    private <T> List<T> list(String jpql, Class<T> type, Object... values) {
        TypedQuery<T> query = em.createQuery(jpql, type);
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i + 1, values[i]);
        }
        return query.getResultList();
    }

    /** The first result, or null when none. */
    private <T> T first(String jpql, Class<T> type, Object... values) {
        // The whole result list is loaded and element 0 kept, so when several rows match, the one
        // returned depends on row order; only the module and section listings fix that order with
        // ORDER BY.
        List<T> results = list(jpql, type, values);
        return results.isEmpty() ? null : results.get(0);
    }

    @Override
    public List<AdminPermissionQualifiedEntity> getRegisteredAdminPermissionQualifiedEntities() {
        return list("SELECT q FROM AdminPermissionQualifiedEntityImpl q", AdminPermissionQualifiedEntity.class);
    }

    @Override
    @Transactional("blTransactionManager")
    public void createPermissionAndQualifiedEntity(AdminRole adminRole, Map<String, String> qualifiedEntities) {
        // merge returns the managed copy, and permissions are added to that copy rather than to
        // the argument so that the role link is written at commit.
        AdminRole role = em.merge(adminRole);
        qualifiedEntities.forEach((className, name) -> {
            AdminPermission permission = new AdminPermissionImpl();
            permission.setType(PermissionType.ALL);
            permission.setName(getValidPermissionName(PermissionType.ALL, name));
            permission.setDescription(name);
            AdminPermissionQualifiedEntity qualifiedEntity = new AdminPermissionQualifiedEntityImpl();
            qualifiedEntity.setCeilingEntityFullyQualifiedName(className);
            qualifiedEntity.setAdminPermission(permission);
            // Both sides of the link are set, but only the permission is persisted; the example's
            // listing of qualified entities expects the qualified entity to be stored along with
            // it.
            permission.getQualifiedEntities().add(qualifiedEntity);
            em.persist(permission);
            role.getAllPermissions().add(permission);
        });
    }

    @Override
    public AdminRole getAdminMasterRole() {
        // Gives null until createDefaultAdminRole has run; if several roles share the name,
        // whichever row comes first is returned.
        return first("SELECT r FROM AdminRoleImpl r WHERE r.name = ?1", AdminRole.class, MASTER_ROLE);
    }

    @Override
    public List<AdminModule> getAdminModules() {
        // Ascending display order: in the example, module2 (order 1) is listed before module1
        // (order 2).
        return list("SELECT m FROM AdminModuleImpl m ORDER BY m.displayOrder", AdminModule.class);
    }

    @Override
    public AdminRole getAdminRoleRelatedAdminSection(String sectionKey) {
        // Follows the path from section to its permissions to the roles holding them and returns
        // the first role, or null when the section has no permission held by any role, as with
        // section2 in the example.
        return first("SELECT r FROM AdminSectionImpl s JOIN s.permissions p JOIN p.allRoles r WHERE s.sectionKey = ?1",
                AdminRole.class, sectionKey);
    }

    @Override
    @Transactional("blTransactionManager")
    public void createAdminModules(Map<String, ModuleType> moduleTypes) {
        // The map key becomes the module key, and this method does not look for an existing module
        // with the same key.
        moduleTypes.forEach((key, type) -> {
            AdminModule module = new AdminModuleImpl();
            module.setModuleKey(key);
            module.setName(type.getName());
            module.setIcon(type.getIcon());
            module.setDisplayOrder(type.getDisplayOrder());
            em.persist(module);
        });
    }

    @Override
    public List<AdminSection> getAdminSections() {
        return list("SELECT s FROM AdminSectionImpl s ORDER BY s.displayOrder", AdminSection.class);
    }

    @Override
    @Transactional("blTransactionManager")
    public void createAdminSections(Map<String, SectionType> sectionTypes) {
        sectionTypes.forEach((key, type) -> {
            AdminSection section = new AdminSectionImpl();
            section.setSectionKey(key);
            section.setName(type.getName());
            section.setUrl(type.getUrl());
            section.setCeilingEntity(type.getCeilingEntity());
            section.setDisplayOrder(type.getDisplayOrder());
            // One query per section; an unknown module key gives null and the section is stored
            // without a module.
            section.setModule(getAdminModuleByModuleKey(type.getModuleKey()));
            em.persist(section);
        });
    }

    @Override
    public List<AdminPermission> getAdminPermissionByCeilingEntityClassName(String ceilingEntityClassName) {
        return list(CLASS_PERMISSIONS, AdminPermission.class, ceilingEntityClassName);
    }

    @Override
    public AdminModule getAdminModuleByModuleKey(String moduleKey) {
        return first("SELECT m FROM AdminModuleImpl m WHERE m.moduleKey = ?1", AdminModule.class, moduleKey);
    }

    @Override
    @Transactional("blTransactionManager")
    public AdminRole createDefaultAdminRole() {
        // Does not look for an existing master role, so a second call adds another role with the
        // same name.
        AdminRole role = new AdminRoleImpl();
        role.setName(MASTER_ROLE);
        role.setDescription("Admin Master Role");
        em.persist(role);
        return role;
    }

    @Override
    public AdminUser getAdminUserByLoginName(String loginName) {
        return first("SELECT u FROM AdminUserImpl u WHERE u.login = ?1", AdminUser.class, loginName);
    }

    @Override
    @Transactional("blTransactionManager")
    public AdminUser saveAdminUser(AdminUser adminUser) {
        // The returned managed copy holds the stored state, including any generated id; the
        // argument itself does not become managed.
        return em.merge(adminUser);
    }

    @Override
    public List<AdminPermission> getAdminPermissionRelatedAdminSection(AdminSection adminSection) {
        return list(SECTION_PERMISSIONS, AdminPermission.class, adminSection.getId());
    }

    @Override
    public AdminSection findAdminSectionBySectionKey(String sectionKey) {
        return first("SELECT s FROM AdminSectionImpl s WHERE s.sectionKey = ?1", AdminSection.class, sectionKey);
    }

    @Override
    public AdminPermission findAdminPermissionByAdminSection(AdminSection adminSection, PermissionType permissionType) {
        // Narrows the section's permissions to one type by its string form; gives null when there
        // is none, such as READ for section1 in the example.
        return first(SECTION_PERMISSIONS + " AND p.type = ?2", AdminPermission.class, adminSection.getId(),
                permissionType.getType());
    }

    @Override
    public AdminPermission findAdminPermissionByClassInfo(String ceilingEntityClassName, PermissionType permissionType) {
        return first(CLASS_PERMISSIONS + " AND p.type = ?2", AdminPermission.class, ceilingEntityClassName,
                permissionType.getType());
    }

    @Override
    @Transactional("blTransactionManager")
    public void persistAdminPermission(AdminPermission adminPermission) {
        // persist makes this very instance managed, so it suits new permissions;
        // saveAdminPermission merges instead and leaves the argument unmanaged.
        em.persist(adminPermission);
    }

    @Override
    @Transactional("blTransactionManager")
    public void saveAdminPermission(AdminPermission adminPermission) {
        em.merge(adminPermission);
    }

    @Override
    public String getValidPermissionName(PermissionType permissionType, String name) {
        // Upper-cases the name, replaces each run of characters that are not Unicode letters or
        // decimal digits with a single underscore, and adds the prefix: "Search: Field" becomes
        // "SEARCH: FIELD", then "SEARCH_FIELD", then PERMISSION_ALL_SEARCH_FIELD. A trailing "!"
        // would leave a trailing underscore, and a null name throws NullPointerException.
        return "PERMISSION_" + permissionType.getType() + "_" + name.toUpperCase().replaceAll("[^\\p{L}\\p{Nd}]+", "_");
    }

    @Override
    @Transactional("blTransactionManager")
    public void archiveAdminSections(List<AdminSection> adminSections) {
        // Archiving only unlinks each section from its module; the section rows stay and still
        // appear in getAdminSections, as section2 does in the example.
        for (AdminSection section : adminSections) {
            section.setModule(null);
            em.merge(section);
        }
    }
}
