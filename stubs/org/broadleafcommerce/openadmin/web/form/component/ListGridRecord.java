/* Stand-in for Broadleaf's ListGridRecord, which 3.1.15-GA has without getReadOnly(): one row of a ListGrid. */
package org.broadleafcommerce.openadmin.web.form.component;

import io.lanrara.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.broadleafcommerce.openadmin.web.form.entity.Field;

/**
 * One grid row whose path and index come from its owning ListGrid, so listGrid must be set before
 * getPath or getIndex; getHiddenFieldsJson turns the hidden fields into a JSON object holding a
 * list of name/val pairs.
 */
public class ListGridRecord {
    protected ListGrid listGrid;
    protected String id;
    protected List<Field> fields = new ArrayList<Field>();
    protected List<Field> hiddenFields = new ArrayList<Field>();
    protected Boolean isDirty = false;
    protected Boolean isError = false;
    protected Boolean readOnly = false;

    public String getPath() {
        return listGrid.getPath() + "/" + id;
    }

    public int getIndex() {
        return listGrid.getStartIndex() + listGrid.getRecords().indexOf(this);
    }

    public String getHiddenFieldsJson() {
        List<Map<String, String>> hidden = new ArrayList<Map<String, String>>();
        for (Field field : hiddenFields) {
            Map<String, String> entry = new LinkedHashMap<String, String>();
            entry.put("name", field.getName());
            entry.put("val", field.getValue());
            hidden.add(entry);
        }
        return JsonUtil.getJsonFromObject(Collections.singletonMap("hiddenFields", hidden));
    }

    public ListGrid getListGrid() { return listGrid; }
    public void setListGrid(ListGrid listGrid) { this.listGrid = listGrid; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<Field> getFields() { return fields; }
    public List<Field> getHiddenFields() { return hiddenFields; }
    public Boolean getIsDirty() { return isDirty; }
    public void setDirty(Boolean isDirty) { this.isDirty = isDirty; }
    public Boolean getIsError() { return isError; }
    public void setIsError(Boolean isError) { this.isError = isError; }
    public Boolean getReadOnly() { return readOnly; }
    public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
}
