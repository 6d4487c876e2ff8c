/*
 * Holds the description of one admin section; the registration DAO copies the name, url, ceiling
 * entity and display order into a new stored section, and the map key it is filed under becomes
 * the section key.
 */
package io.lanrara.framework.admin.config.dto;

/**
 * An admin section to register: its name, url, the key of its module, its ceiling entity and display order.
 */
public class SectionType {

    private String name;
    private String url;
    /**
     * Resolved to a stored module by that module's key when the section is created, so the module
     * must be registered first; a key with no stored module leaves the section with a null module.
     */
    private String moduleKey;
    /**
     * The example fills this with a fully qualified entity class name.
     */
    private String ceilingEntity;
    private Integer displayOrder;

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getModuleKey() {
        return this.moduleKey;
    }

    public String getCeilingEntity() {
        return this.ceilingEntity;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    //setters
    public void setName(final String name) {
        this.name = name;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setModuleKey(final String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setCeilingEntity(final String ceilingEntity) {
        this.ceilingEntity = ceilingEntity;
    }

    public void setDisplayOrder(final Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
