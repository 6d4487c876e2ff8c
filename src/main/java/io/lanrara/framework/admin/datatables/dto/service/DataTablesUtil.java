/*
 * Builds the DataTables column-definition text for a grid's header fields as JavaScript object
 * literals with unquoted keys. Each field gives "{index : n, data : "friendly", name : "name",
 * orderable : bool}, ", and the text keeps its trailing separator.
 */
package io.lanrara.framework.admin.datatables.dto.service;

import org.broadleafcommerce.openadmin.web.form.component.ListGrid;
import org.broadleafcommerce.openadmin.web.form.entity.Field;

public class DataTablesUtil {
    public static String getHeaderFields(ListGrid listGrid) {
        // A null grid gives null, while a grid with no header fields gives an empty string.
        if(listGrid == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for(Field field : listGrid.getHeaderFields()) {
            sb.append("{");
                sb.append("index : "); sb.append(index); sb.append(", ");
                sb.append("data : "); sb.append("\"" + field.getFriendlyName() + "\" "); sb.append(", ");
                sb.append("name : "); sb.append("\"" + field.getName() + "\" "); sb.append(", ");
                sb.append("orderable : ");
                boolean sort = true;
                // A column is unorderable only when the grid allows filter and sort, the field's
                // filter-sort is not disabled and its sort is disabled. Every other combination
                // stays orderable, including grids that cannot filter and sort.
                if (listGrid.getCanFilterAndSort() && !field.getFilterSortDisabled() && field.getSortDisabled()) {
                    sort = false;
                }
                sb.append(sort);
            sb.append("}, ");
            index++;
        }
        return sb.toString();
    }
}
