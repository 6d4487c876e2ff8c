/*
 * Turns one admin list-grid record into a DataTables row and serializes it as JSON through
 * toString. The constructor copies the record's id and builds the CSS class, row attributes and
 * cell values from it. toString then puts the reserved DT_RowId, DT_RowClass, DT_RowAttr and
 * DT_RowData keys together with the cell values into a single JSON object.
 */
package io.lanrara.framework.admin.datatables.dto;

import io.lanrara.common.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.broadleafcommerce.openadmin.web.form.component.ListGridRecord;
import org.broadleafcommerce.openadmin.web.form.entity.Field;

public class DataDTO implements Serializable {

    private String id;
    /**
     * Cell values are keyed by each field's friendly name, so two fields with the same friendly
     * name collapse into one entry and the last one wins.
     */
    private Map<String, String> data = new HashMap<>();
    private Map<String, String> rowAttrs = new HashMap<>();
    private Map<String, String> rowData = new HashMap<>();
    private String rowClass;

    public DataDTO(ListGridRecord record) {
        this.id = record.getId();
        addRowClass(record);
        addRowAttribute(record);
        addRowData(record);
    }

    private void addRowData(ListGridRecord record) {
        for (Field field : record.getFields()) {
            this.data.put(field.getFriendlyName(), field.getDisplayValue());
        }
    }

    private void addRowAttribute(ListGridRecord record) {
        // DataTables writes these entries onto the row element as HTML attributes, so the page
        // script can read the link, grid index, id and hidden-field JSON from the row itself.
        this.rowAttrs.put("data-link", record.getPath());
        this.rowAttrs.put("data-index", String.valueOf(record.getIndex()));
        this.rowAttrs.put("data-rowid", record.getId() );
        this.rowAttrs.put("data-hiddenfields", record.getHiddenFieldsJson());

    }

    private void addRowClass(ListGridRecord record) {
        StringJoiner sj = new StringJoiner(" ");
        // The else-if lets "dirty" win over "error", so a record that is both gets only "dirty".
        // For example, a dirty record in a clickable grid that is not read-only gets "dirty
        // clickable", and a plain read-only record gets an empty string.
        if (record.getIsDirty()) {
            sj.add("dirty");
        } else if (record.getIsError()) {
            sj.add("error");
        }
        if (record.getListGrid().getClickable() && !record.getReadOnly()) {
            sj.add("clickable");
        }
        this.rowClass = sj.toString();
    }

    @Override
    public String toString() {
        try {

            // A LinkedHashMap keeps the DT_ control keys first in the output. Cell entries follow
            // in HashMap order, and a cell whose friendly name matches a DT_ key replaces that
            // key's value.
            Map<String, Object> returnMap = new LinkedHashMap<>();
            returnMap.put("DT_RowId", this.id);
            returnMap.put("DT_RowClass", this.rowClass);
            returnMap.put("DT_RowAttr", this.rowAttrs);
            returnMap.put("DT_RowData", this.rowData);

            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                returnMap.put(entry.getKey(), entry.getValue());
            }

            return JsonUtil.getJsonFromObject(returnMap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result means JSON serialization threw; the exception is only printed.
        return null;
    }

    public String getId() {
        return this.id;
    }

    public Map<String, String> getData() {
        return this.data;
    }

    public Map<String, String> getRowAttrs() {
        return this.rowAttrs;
    }

    public Map<String, String> getRowData() {
        return this.rowData;
    }

    public String getRowClass() {
        return this.rowClass;
    }

    //setters
    public void setId(final String id) {
        this.id = id;
    }

    public void setData(final Map<String, String> data) {
        this.data = data;
    }

    public void setRowAttrs(final Map<String, String> rowAttrs) {
        this.rowAttrs = rowAttrs;
    }

    public void setRowData(final Map<String, String> rowData) {
        this.rowData = rowData;
    }

    public void setRowClass(final String rowClass) {
        this.rowClass = rowClass;
    }


}
