/* Stand-in for Broadleaf's admin form Field, which 3.1.15-GA has without getSortDisabled(). */
package org.broadleafcommerce.openadmin.web.form.entity;

/**
 * An admin form field built through chained with* setters; filterSortDisabled has no setter here
 * and stays false.
 */
public class Field {
    protected String name;
    protected String friendlyName;
    protected Integer order;
    protected String value;
    protected String displayValue;
    protected Boolean filterSortDisabled = false;
    protected Boolean sortDisabled = false;

    public Field withName(String name) { this.name = name; return this; }
    public Field withFriendlyName(String friendlyName) { this.friendlyName = friendlyName; return this; }
    public Field withOrder(Integer order) { this.order = order; return this; }
    public Field withValue(String value) { this.value = value; return this; }
    public Field withDisplayValue(String displayValue) { this.displayValue = displayValue; return this; }
    public Field withSortDisabled(Boolean sortDisabled) { this.sortDisabled = sortDisabled; return this; }

    public String getName() { return name; }
    public String getFriendlyName() { return friendlyName; }
    public Integer getOrder() { return order; }
    public String getValue() { return value; }
    public String getDisplayValue() { return displayValue; }
    public Boolean getFilterSortDisabled() { return filterSortDisabled; }
    public Boolean getSortDisabled() { return sortDisabled; }
}
