/*
 * Drives the endorsement order servlet against one purchase request: a unit and a request detail
 * are stored first, then two orders are added, one is edited, the list is checked, one is deleted
 * and the input checks are tried. Each answer is compared as the exact text the servlet returns.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class EndorsementOrderTest extends ServletTest {
    private static final String ORDER = "EndorsementOrder/OperateOnEndorsementOrder";

    /**
     * Builds the form fields of one order on request detail 1 and unit 1; only the form number and
     * the quantity vary, so a quantity such as "x" is enough to trip the numeric check.
     */
    private String[] order(String strFormNo, String strQuantity) {
        return new String[] {"req_dtl_index", "1", "endorse_form_no", strFormNo, "date_endorsed", "03/10/2024", "endorsed_by", "Ana",
                "item_received_by", "Ben", "quantity", strQuantity, "unit_index", "1", "unit_price", "100", "particular", "Paper"};
    }

    @Test
    public void ordersOfARequestAreAddedEditedListedAndDeleted() throws Exception {
        sql("insert into ACN_UNIT (UNIT) values ('box')");
        ok("PurchaseRequest/OperateOnPRequestDtl", "iAction", "1", "req_no", "PR-1", "date_requested", "03/01/2024", "requested_by", "Ana",
                "purpose", "Supplies", "quantity", "10", "unit_index", "1", "unit_price", "100", "particular", "Paper");
        ok(ORDER, join(order("EF-1", "5"), "iAction", "1"));
        ok(ORDER, join(order("EF-2", "3"), "iAction", "1"));
        // Changes order 2 (EF-2) from quantity 3 to 4; the listing below shows 4.0 and still two
        // orders, so the edit replaced the row.
        ok(ORDER, join(order("EF-2", "4"), "iAction", "2", "info_index", "2"));
        assertEquals("1\nEF-1\n03/10/2024\nAna\nBen\n1\n5.0\n1\nbox\n100.0\nPaper\nnull\n2\nEF-2\n03/10/2024\nAna\nBen\n1\n4.0\n1\nbox\n100.0\nPaper\nnull\n",
                ok(ORDER, "iAction", "4", "strPRequestNo", "PR-1"));
        // Deletes order 1, so the next listing starts with order 2.
        ok(ORDER, "iAction", "0", "info_index", "1");
        assertEquals("2\nEF-2\n", ok(ORDER, "iAction", "4", "strPRequestNo", "PR-1").substring(0, 7));
        assertEquals("Please enter purchase request number.", refused(ORDER, "iAction", "4"));
        assertEquals("Purchase request reference, quantity, unit and unit price must be numeric.",
                refused(ORDER, join(order("EF-3", "x"), "iAction", "1")));
        assertEquals("Endorsement Order reference is invalid.", refused(ORDER, "iAction", "3", "info_index", "x"));
    }
}
