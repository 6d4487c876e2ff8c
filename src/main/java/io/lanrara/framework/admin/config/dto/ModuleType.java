/*
 * Holds the name, icon and display order of one admin module; the registration DAO copies each
 * value into a new stored module, and the map key it is filed under becomes the module key.
 * Nothing here checks the values, and every field starts null.
 */
package io.lanrara.framework.admin.config.dto;

/**
 * An admin module to register: its name, icon and display order.
 */
public class ModuleType {

    private String name;
    private String icon;
    private Integer displayOrder;

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    //setters
    public void setName(final String name) {
        this.name = name;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setDisplayOrder(final Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
