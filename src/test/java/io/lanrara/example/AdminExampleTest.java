/*
 * Runs the example once with standard output captured, then checks each area by searching that
 * text for exact passages. Every test reads the same single run, so each sees the database as the
 * whole example left it.
 */
package io.lanrara.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each job, checked in what the example prints. */
public class AdminExampleTest {
    private static String output;

    @BeforeClass
    public static void run() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The finally block restores the real stream even if main throws, and a throw here fails
        // every test in the class.
        System.setOut(new PrintStream(bytes, true));
        try {
            AdminExample.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform default charset; the "\n" in the expected text assumes println
        // writes LF line separators.
        output = bytes.toString();
    }

    @Test
    public void indexFieldTypesShowTheFriendlyNamesOfTheirIndexFields() {
        // The inspected property, both friendly names in record order and the declined fetch must
        // appear together as one block.
        assertTrue(output.contains("metadata property: indexField.field.friendlyName\n"
                + "friendly name: Product Name\nfriendly name: Manufacturer\nfrom another section: NOT_HANDLED\n"));
    }

    @Test
    public void aListGridBecomesColumnsAndRowsWhoseCellsStandUnderTheColumnsData() {
        assertTrue(output.contains("\"DT_RowClass\":\"dirty clickable\""));
        assertTrue(output.contains("columns: {index : 0, data : \"Name\" , name : \"name\" , orderable : true}, "
                + "{index : 1, data : \"SKU\" , name : \"sku\" , orderable : false}, \n"));
        assertTrue(output.contains("row: {\"DT_RowId\":\"2\",\"DT_RowClass\":\"error\",\"DT_RowAttr\":{\"data-rowid\":\"2\",\"data-index\":\"1\","
                + "\"data-hiddenfields\":\"{\\\"hiddenFields\\\":[{\\\"name\\\":\\\"version\\\",\\\"val\\\":\\\"2\\\"}]}\","
                + "\"data-link\":\"/product/2\"},\"DT_RowData\":{},\"SKU\":\"SKU-2\",\"Name\":\"Shirt 2\"}\n"));
    }

    @Test
    public void modulesSectionsPermissionsAndUsersAreRegisteredAndFound() {
        // Modules and sections are listed by display order, not by creation order, and section2
        // shows no module after it was archived.
        assertTrue(output.contains("module module2\nmodule module1\nsection section2 in null\nsection section1 in module1\n"
                + "PERMISSION_ALL_INDEX_FIELD on org.broadleafcommerce.core.search.domain.IndexFieldImpl\n"
                + "PERMISSION_ALL_SEARCH_FIELD on org.broadleafcommerce.core.search.domain.FieldImpl\n"
                + "section1: PERMISSION_ALL_INDEX_FIELD of ROLE_ADMIN, READ null\nsection2 role: null\n"
                + "user admin: admin@example.com, nobody: null\n"));
    }
}
