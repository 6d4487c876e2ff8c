/*
 * Declares the persistence operations used to register admin modules and sections from ModuleType
 * and SectionType maps. The same interface covers lookups and creation for roles and permissions,
 * and it loads and saves admin users. It also archives sections, and it resolves permissions
 * either by section or by ceiling entity class name together with a PermissionType.
 */
package io.lanrara.openadmin.server.security.dao;

import io.lanrara.framework.admin.config.dto.ModuleType;
import io.lanrara.framework.admin.config.dto.SectionType;

import java.util.List;
import java.util.Map;

import org.broadleafcommerce.openadmin.server.security.domain.AdminModule;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermission;
import org.broadleafcommerce.openadmin.server.security.domain.AdminPermissionQualifiedEntity;
import org.broadleafcommerce.openadmin.server.security.domain.AdminRole;
import org.broadleafcommerce.openadmin.server.security.domain.AdminSection;
import org.broadleafcommerce.openadmin.server.security.domain.AdminUser;
import org.broadleafcommerce.openadmin.server.security.service.type.PermissionType;

public interface AdminModuleRegisterDao {
    /**
     * 어드민 유저 엔티티에 등록된 권한을 모두 로드 한다
     */
    List<AdminPermissionQualifiedEntity> getRegisteredAdminPermissionQualifiedEntities();

    /**
     * Receives the role plus qualified entities as string pairs; it returns nothing, so results
     * must be reread through getRegisteredAdminPermissionQualifiedEntities.
     */
    void createPermissionAndQualifiedEntity(AdminRole adminRole, Map<String, String> qualifiedEntities);

    AdminRole getAdminMasterRole();

    List<AdminModule> getAdminModules();

    AdminRole getAdminRoleRelatedAdminSection(String sectionKey);

    /**
     * Keys of moduleTypes are strings paired with their ModuleType; created modules are not
     * returned and are read back with getAdminModules or getAdminModuleByModuleKey.
     */
    void createAdminModules(Map<String, ModuleType> moduleTypes);

    List<AdminSection> getAdminSections();

    /**
     * Works like createAdminModules, but for sections, which are reread with getAdminSections or
     * findAdminSectionBySectionKey.
     */
    void createAdminSections(Map<String, SectionType> sectionTypes);

    List<AdminPermission> getAdminPermissionByCeilingEntityClassName(String ceilingEntityClassName);

    AdminModule getAdminModuleByModuleKey(String moduleKey);

    AdminRole createDefaultAdminRole();

    AdminUser getAdminUserByLoginName(String loginName);

    AdminUser saveAdminUser(AdminUser adminUser);

    List<AdminPermission> getAdminPermissionRelatedAdminSection(AdminSection adminSection);

    AdminSection findAdminSectionBySectionKey(String sectionKey);

    AdminPermission findAdminPermissionByAdminSection(AdminSection adminSection, PermissionType permissionType);

    AdminPermission findAdminPermissionByClassInfo(String ceilingEntityClassName, PermissionType permissionType);

    void persistAdminPermission(AdminPermission adminPermission);

    void saveAdminPermission(AdminPermission adminPermission);

    /**
     * Produces a permission name from a permission type and a base name, for use when a permission
     * is built.
     */
    String getValidPermissionName(PermissionType permissionType, String name);

    void archiveAdminSections(List<AdminSection> adminSections);
}
