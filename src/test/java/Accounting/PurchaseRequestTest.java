/*
 * Tests drive purchase requests, whose headers are handled by one servlet method and whose items
 * by another, and check the newline-separated answers. Before each test, two units (pcs, box), a
 * college and a department are inserted and then referred to by their indexes 1 and 2. Requests
 * are added, edited, listed and deleted by iAction 1, 2, 4 and 0. The item tests show that adding
 * an item with header fields creates its request, and that removing the request's last item
 * removes the request too. Index values sent as non-numeric text are refused.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class PurchaseRequestTest extends ServletTest {
    private static final String REQUEST = "PurchaseRequest/OperateOnPRequestType";
    private static final String DETAIL = "PurchaseRequest/OperateOnPRequestDtl";

    @Before
    public void units() throws Exception {
        sql("insert into ACN_UNIT (UNIT) values ('pcs')");
        sql("insert into ACN_UNIT (UNIT) values ('box')");
        sql("insert into COLLEGE (C_CODE, C_NAME) values ('CBA', 'Business')");
        sql("insert into DEPARTMENT (D_NAME) values ('Purchasing')");
    }

    @Test
    public void requestsAreAddedEditedAndKeptUnique() throws Exception {
        // Adding answers the new request index, here 1, with c_index and d_index pointing at the
        // college and department.
        assertEquals("1\n", ok(REQUEST, "iAction", "1", "req_no", "PR-1", "date_requested", "03/01/2024", "requested_by", "Ana",
                "c_index", "1", "d_index", "1", "purpose", "Supplies", "request_type", "Office"));
        // The second request has no college, department or request type, and these list as null.
        assertEquals("2\n", ok(REQUEST, "iAction", "1", "req_no", "PR-2", "date_requested", "03/02/2024", "requested_by", "Ben", "purpose", "Chairs"));
        // Editing request 2 to the number PR-1, already used by request 1, is refused.
        assertEquals("Requisition number exists.", refused(REQUEST, "iAction", "2", "strInfoIndex", "2", "req_no", "PR-1",
                "date_requested", "03/02/2024", "requested_by", "Ben", "purpose", "Chairs"));
        // The same edit that keeps its own number PR-2 goes through and changes the date and
        // purpose.
        ok(REQUEST, "iAction", "2", "strInfoIndex", "2", "req_no", "PR-2", "date_requested", "03/03/2024", "requested_by", "Ben", "purpose", "Desks");
        // Ten lines per request: index, number, requester, date, college and department indexes,
        // purpose, college name, department name and request type.
        assertEquals("1\nPR-1\nAna\n03/01/2024\n1\n1\nSupplies\nBusiness\nPurchasing\nOffice\n2\nPR-2\nBen\n03/03/2024\nnull\nnull\nDesks\nnull\nnull\nnull\n",
                ok(REQUEST, "iAction", "4"));
        // A month of 13 fails the mm/dd/yyyy check.
        assertEquals("Invalid date format. Please enter date in mm/dd/yyyy format.", refused(REQUEST, "iAction", "1", "req_no", "PR-3",
                "date_requested", "13/02/2024", "requested_by", "Ben", "purpose", "Chairs"));
        // After request 1 is deleted, the listing starts at request 2.
        ok(REQUEST, "iAction", "0", "strInfoIndex", "1");
        assertEquals("2\nPR-2\n", ok(REQUEST, "iAction", "4").substring(0, 7));
    }

    @Test
    public void itemsCreateTheirRequestAndTheLastRemovedItemRemovesIt() throws Exception {
        // Header fields for PR-1, joined with each item's own fields, so that the first item can
        // create the request.
        String[] astrRequest = {"req_no", "PR-1", "date_requested", "03/01/2024", "requested_by", "Ana", "purpose", "Supplies"};
        ok(DETAIL, join(astrRequest, "iAction", "1", "quantity", "10", "unit_index", "1", "unit_price", "5.5", "particular", "Pens"));
        ok(DETAIL, join(astrRequest, "iAction", "1", "quantity", "2", "unit_index", "2", "unit_price", "100", "particular", "Paper"));
        // Both items belong to request 1, with Paper listed before Pens. Each item takes eight
        // lines, ending with its unit index (2 for box, 1 for pcs).
        assertEquals("2\n1\n2.0\nbox\n100.0\nPaper\nnull\n2\n1\n1\n10.0\npcs\n5.5\nPens\nnull\n1\n", ok(DETAIL, "iAction", "4", "strPRequestIndex", "1"));
        assertEquals("1\n2\n2.0\n2\nbox\n100.0\nPaper\nnull\n", ok("PurchaseRequest/viewPRequestDetail", "strPRequestDtlIndex", "2"));
        assertEquals("Please select a purchase request", refused("PurchaseRequest/viewPRequestDetail", "strPRequestDtlIndex", "0"));
        // The item has no unit_price, so it is refused.
        assertEquals("Quantity,unit,unit price and particular information can't be empty.",
                refused(DETAIL, join(astrRequest, "iAction", "1", "quantity", "1", "unit_index", "1", "particular", "Ink")));
        // Removing one of the two items leaves request 1 in place.
        ok(DETAIL, "iAction", "0", "info_index", "1");
        assertEquals("1\n", ok(REQUEST, "iAction", "4").substring(0, 2));
        ok(DETAIL, "iAction", "0", "info_index", "2");
        // Removing the last item also removed request 1, so no request is left to list.
        assertEquals("Requisition information not found.", refused(REQUEST, "iAction", "4"));
    }

    @Test
    public void nonNumericReferencesAndAmountsAreRefused() throws Exception {
        String[] astrRequest = {"req_no", "PR-1", "date_requested", "03/01/2024", "requested_by", "Ana", "purpose", "Supplies"};
        // The college code CBA is sent where an index is expected and is refused.
        assertEquals("College or department reference is invalid.", refused(REQUEST, join(astrRequest, "iAction", "1", "c_index", "CBA")));
        assertEquals("Quantity,unit and unit price information must be numeric.",
                refused(DETAIL, join(astrRequest, "iAction", "1", "quantity", "ten", "unit_index", "1", "unit_price", "5", "particular", "Ink")));
        assertEquals("Requisition detail information reference is invalid.", refused(DETAIL, "iAction", "0", "info_index", "one"));
        assertEquals("Requisition information reference is invalid.", refused(REQUEST, "iAction", "0", "strInfoIndex", "one"));
    }
}
