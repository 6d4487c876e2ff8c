package io.lanrara.framework.admin.datatables.dto;

import static io.lanrara.example.AdminExample.listGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import io.lanrara.framework.admin.datatables.dto.service.DataTablesUtil;

import java.util.Map;

import org.broadleafcommerce.openadmin.web.form.component.ListGrid;
import org.broadleafcommerce.openadmin.web.form.component.ListGridRecord;
import org.broadleafcommerce.openadmin.web.form.entity.Field;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class DataTablesTest {

    @Test
    public void headerFieldsBecomeColumns() {
        assertEquals("{index : 0, data : \"Name\" , name : \"name\" , orderable : true}, "
                + "{index : 1, data : \"SKU\" , name : \"sku\" , orderable : false}, ", DataTablesUtil.getHeaderFields(listGrid()));
    }

    @Test
    public void aRecordBecomesARowUnderItsColumnsData() throws Exception {
        Map<?, ?> row = new ObjectMapper().readValue(new DataDTO(listGrid().getRecords().get(1)).toString(), Map.class);
        assertEquals("2", row.get("DT_RowId"));
        assertEquals("", row.get("DT_RowClass"));
        assertEquals("{data-rowid=2, data-index=1, data-hiddenfields={\"hiddenFields\":[{\"name\":\"version\",\"val\":\"2\"}]}, "
                + "data-link=/product/2}", row.get("DT_RowAttr").toString());
        assertEquals("Shirt 2", row.get("Name"));
        assertEquals("SKU-2", row.get("SKU"));
    }

    @Test
    public void columnsAreOrderableUnlessTheGridSortsAndTheFieldDisablesOnlySorting() {
        assertNull(DataTablesUtil.getHeaderFields(null));
        ListGrid grid = listGrid();
        grid.setCanFilterAndSort(false);
        assertFalse(DataTablesUtil.getHeaderFields(grid).contains("false"));
        grid.setCanFilterAndSort(true);
        for (Field field : grid.getHeaderFields()) {
            field.withFilterSortDisabled(true);
        }
        assertFalse(DataTablesUtil.getHeaderFields(grid).contains("false"));
    }

    @Test
    public void dirtyWinsOverErrorAndOnlyEditableRowsOfClickableGridsAreClickable() {
        ListGridRecord record = listGrid().getRecords().get(0);
        record.setDirty(true);
        record.setIsError(true);
        assertEquals("dirty clickable", new DataDTO(record).getRowClass());
        record.setDirty(false);
        assertEquals("error clickable", new DataDTO(record).getRowClass());
        record.setReadOnly(true);
        assertEquals("error", new DataDTO(record).getRowClass());
        record.setReadOnly(false);
        record.getListGrid().setListGridType(ListGrid.Type.MAIN);
        assertEquals("error", new DataDTO(record).getRowClass());
    }
}
