/*
 * Exercises the requisition servlets for units, requisition headers and requisition items, each
 * chosen by an iAction code: 1 adds, 2 edits, 0 deletes, 3 shows one row and 4 lists. REQUISITION
 * holds the header fields that an item call joins to its own, so the items of one test are filed
 * under requisition 1. Answers are compared raw, so float columns read as 4.0 and 15.0.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class RequisitionTest extends ServletTest {
    private static final String UNIT = "Requisition/OperateOnUnit";
    private static final String DETAIL = "Requisition/OperateOnRequisitionDtl";
    private static final String[] REQUISITION = {"req_no", "RQ-1", "date_requested", "03/01/2024", "requested_by", "Ana", "purpose", "Supplies"};

    @Test
    public void unitsAreUniqueAndKeptWhileUsed() throws Exception {
        ok(UNIT, "iAction", "1", "unit", "pcs");
        ok(UNIT, "iAction", "1", "unit", "box");
        // Unit names are unique, so a second box is refused.
        assertEquals("Unit exists.", refused(UNIT, "iAction", "1", "unit", "box"));
        // Unit 2 is renamed to boxes while keeping its index.
        ok(UNIT, "iAction", "2", "info_index", "2", "unit", "boxes");
        assertEquals("2\nboxes\n1\npcs\n", ok(UNIT, "iAction", "4"));
        ok(DETAIL, join(REQUISITION, "iAction", "1", "quantity", "3", "unit_index", "2", "unit_price", "20", "particular", "Folders"));
        // Unit 2 is now used by an item, so deleting it is refused; unit 1 is unused and can be
        // deleted.
        assertEquals("DELETING UNIT is not allowed.This unit is already used in requisition.Please edit to change any information.",
                refused(UNIT, "iAction", "0", "info_index", "2"));
        ok(UNIT, "iAction", "0", "info_index", "1");
        assertEquals("2\nboxes\n", ok(UNIT, "iAction", "4"));
    }

    @Test
    public void requisitionsAreAddedEditedAndChecked() throws Exception {
        String strPath = "Requisition/OperateOnRequisitionType";
        // Adding a header answers the new row's index.
        assertEquals("1\n", ok(strPath, join(REQUISITION, "iAction", "1")));
        assertEquals("2\n", ok(strPath, "iAction", "1", "req_no", "RQ-2", "date_requested", "03/05/2024", "requested_by", "Ben", "purpose", "Desks"));
        // A non-numeric c_index is refused.
        assertEquals("Invalid college or department reference.", refused(strPath, "iAction", "1", "req_no", "RQ-3",
                "date_requested", "03/05/2024", "requested_by", "Ben", "purpose", "Desks", "c_index", "x"));
        ok(strPath, "iAction", "2", "strInfoIndex", "2", "req_no", "RQ-2", "date_requested", "03/06/2024", "requested_by", "Ben", "purpose", "Tables");
        // Fields that were never given come back as null.
        assertEquals("2\nRQ-2\nBen\n03/06/2024\nnull\nnull\nTables\nnull\nnull\n", ok(strPath, "iAction", "3", "strInfoIndex", "2"));
        ok(strPath, "iAction", "0", "strInfoIndex", "2");
        // Only the first seven characters, the index and number of the remaining requisition, are
        // compared.
        assertEquals("1\nRQ-1\n", ok(strPath, "iAction", "4").substring(0, 7));
    }

    @Test
    public void requisitionItemsAreAddedListedAndChecked() throws Exception {
        ok(UNIT, "iAction", "1", "unit", "box");
        ok(DETAIL, join(REQUISITION, "iAction", "1", "quantity", "3", "unit_index", "1", "unit_price", "20",
                "particular", "Folders", "last_date_of_req", "02/01/2024"));
        ok(DETAIL, join(REQUISITION, "iAction", "1", "quantity", "4", "unit_index", "1", "unit_price", "15", "particular", "Clips"));
        // A non-numeric quantity is refused with this message.
        assertEquals("Quantity,unit and unit price information must be numeric.", refused(DETAIL,
                join(REQUISITION, "iAction", "1", "quantity", "four", "unit_index", "1", "unit_price", "15", "particular", "Clips")));
        // Both items sit under requisition 1; Clips, given no last date of request, shows null in
        // that column.
        assertEquals("2\n1\n4.0\nbox\n15.0\nClips\nnull\n1\n1\n1\n3.0\nbox\n20.0\nFolders\n01/02/2024\n1\n",
                ok(DETAIL, "iAction", "4", "strRequisitionIndex", "1"));
        // Deleting item 1 leaves only Clips in the list.
        ok(DETAIL, "iAction", "0", "info_index", "1");
        assertEquals("2\n1\n4.0\nbox\n15.0\nClips\nnull\n1\n", ok(DETAIL, "iAction", "4", "strRequisitionIndex", "1"));
    }
}
