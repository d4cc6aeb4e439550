/*
 * Checks the income report against a fixed June 2024 data set: remittances per remittance type, a
 * non-academic department's remittances against its requisitions and endorsed purchase requests,
 * and a college department's valid tuition payments against its requisitions. The @Before method
 * enters the rows through Vouchers.enter before every test. The get helper puts the report path
 * before the method name and passes the answer through Vouchers.norm, so amounts compare without
 * trailing zeros. One test builds a department's expenses through the requisition, purchase
 * request and endorsement jobs, so the detail view is checked against rows those jobs write.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportIncomeTest extends ServletTest {
    /**
     * Path prefix of the income report's methods; get adds it itself, while each refused call
     * prepends it by hand.
     */
    private static final String R = "Report/ReportIncome/";
    /**
     * Parameter pairs covering the whole of June 2024, passed where a test needs no other filter.
     */
    private static final String[] JUNE = {"date_from", "06/01/2024", "date_to", "06/30/2024"};

    @Before
    public void remittancesPaymentsAndRequisitions() throws Exception {
        // Rows refer to each other by the index their insert order gives them: Civil is department
        // 1 under college 1, and Cashier is department 2 with C_INDEX 0. Of the payments, only
        // OR-1 is a valid PAYMENT_FOR 0 row. Of the remittances, the 999 is marked IS_DEL.
        // Requisition 1 (3 x 40 = 120) and the endorsed purchase request 1 (5 x 10 = 50) belong to
        // Cashier, and requisition 2 (2 x 100 = 200) belongs to Civil.
        Vouchers.enter("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('2024-001', 'Ana', 'Cruz')",
                "insert into COLLEGE (C_NAME) values ('Engineering')",
                "insert into DEPARTMENT (D_NAME, C_INDEX) values ('Civil', 1)",
                "insert into DEPARTMENT (D_NAME, C_INDEX) values ('Cashier', 0)",
                "insert into COURSE_OFFERED (C_INDEX, D_INDEX) values (1, 1)",
                "insert into STUD_CURRICULUM_HIST (USER_INDEX, SY_FROM, SY_TO, SEMESTER, COURSE_INDEX) values (2, 2024, 2025, 1, 1)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-1', 0, 5000, '2024-06-10', 2024, 2025, 1, 0, 1, 0)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-2', 1, 150, '2024-06-12', 2024, 2025, 1, 0, 1, 0)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-4', 0, 700, '2024-06-15', 2024, 2025, 1, 0, 0, 0)",
                "insert into FA_REMIT_TYPE (TYPE_NAME, PERSON_INCHARGE, D_INDEX) values ('Canteen', 'Mr. Lim', 2)",
                "insert into FA_REMIT_TYPE (TYPE_NAME, PERSON_INCHARGE, D_INDEX) values ('Bookstore', 'Ms. Tan', 2)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (1, 400, '2024-06-10', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (1, 250, '2024-06-20', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (2, 900, '2024-06-15', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (2, 999, '2024-06-16', 1, 1)",
                "insert into ACN_REQUISITION (C_INDEX, D_INDEX) values (0, 2)",
                "insert into ACN_REQUISITION_DTL (REQUISITION_INDEX, QUANTITY, UNIT_PRICE, IS_VALID) values (1, 3, 40, 1)",
                "insert into ACN_REQUISITION (C_INDEX, D_INDEX) values (1, 1)",
                "insert into ACN_REQUISITION_DTL (REQUISITION_INDEX, QUANTITY, UNIT_PRICE, IS_VALID) values (2, 2, 100, 1)",
                "insert into ACN_PURCHASE_REQ (C_INDEX, D_INDEX) values (0, 2)",
                "insert into ACN_PURCHASE_REQ_DTL (PURCHASE_REQ_INDEX, QUANTITY, UNIT_PRICE) values (1, 5, 10)",
                "insert into ACN_ENDORSEMENT_ORDER (REQ_DTL_INDEX, IS_VALID) values (1, 1)");
    }

    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    @Test
    public void remittanceIncomePerTypeInTheDateRange() throws Exception {
        // Canteen sums 400 + 250 = 650, and Bookstore keeps only 900 because its 999 row is
        // deleted; sorting by INCOME descending puts Bookstore first.
        assertEquals("2\nBookstore\nMs. Tan\n900\nnull\n1\nCanteen\nMr. Lim\n650\nnull\n",
                get("summaryIncomeExpenseRemittance", "date_from", "06/01/2024", "date_to", "06/30/2024", "sort_by1", "INCOME", "sort_by1_con", "desc"));
        // Ending the range on 06/12 keeps only Canteen's 400 of 06/10, and Bookstore's 06/15 row
        // drops out.
        assertEquals("1\nCanteen\nMr. Lim\n400\nnull\n", get("summaryIncomeExpenseRemittance", "date_from", "06/01/2024", "date_to", "06/12/2024"));
        // A start date after every remittance leaves nothing to report, so the call is refused
        // with this message instead of answering an empty list.
        assertEquals("Income infomration not found.", refused(R + "summaryIncomeExpenseRemittance", "date_from", "07/01/2024"));
    }

    @Test
    public void nonAcademicAndAcademicIncomeLessExpense() throws Exception {
        // remittances of the department against its requisitions (3 x 40) and endorsed purchases (5 x 10)
        assertEquals("null\n2\nnull\nCashier\n1550\n170\n", get("summaryIncomeExpenseNonAcad", JUNE));
        // Cashier's remittances 400 + 250 + 900 = 1550 less the 120 + 50 = 170 of expense give the
        // net 1380 that gross_net_stat 1 asks for.
        assertEquals("null\n2\nnull\nCashier\n1380\n170\n", get("summaryIncomeExpenseNonAcad", "date_from", "06/01/2024", "date_to", "06/30/2024", "gross_net_stat", "1"));
        // valid tuition payments of the college's students against its requisitions
        assertEquals("1\n1\nEngineering\nCivil\n5000\n200\n", get("summaryIncomeExpenseAcademic", JUNE));
        // OR-2 (PAYMENT_FOR 1) and the invalid OR-4 are not counted, so income is OR-1's 5000, and
        // the net is 5000 - 200 = 4800.
        assertEquals("1\n1\nEngineering\nCivil\n4800\n200\n", get("summaryIncomeExpenseAcademic", "date_from", "06/01/2024", "date_to", "06/30/2024", "gross_net_stat", "1"));
    }

    @Test
    public void expenseDetailOfADepartmentAddsUpToItsExpense() throws Exception {
        // Library becomes department 3 and Photocopy becomes remit type 3, whose 300 is the
        // department's only income; the item jobs below need the unit.
        Vouchers.enter("insert into DEPARTMENT (D_NAME, C_INDEX) values ('Library', 0)",
                "insert into FA_REMIT_TYPE (TYPE_NAME, PERSON_INCHARGE, D_INDEX) values ('Photocopy', 'Mr. Go', 3)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (3, 300, '2024-06-05', 1, 0)",
                "insert into ACN_UNIT (UNIT) values ('pcs')");
        // Parameters shared by the three item calls, tying each to department 3 and unit 1; join
        // appends each item's own pairs.
        String[] astrItem = {"iAction", "1", "requested_by", "Ana", "d_index", "3", "purpose", "Library", "unit_index", "1"};
        ok("Requisition/OperateOnRequisitionDtl", join(astrItem, "req_no", "RQ-1", "date_requested", "06/03/2024", "quantity", "2", "unit_price", "150", "particular", "Atlas"));
        ok("Requisition/OperateOnRequisitionDtl", join(astrItem, "req_no", "RQ-2", "date_requested", "06/07/2024", "quantity", "4", "unit_price", "12.5", "particular", "Markers"));
        // The purchase request item is not listed in the detail on its own; its 800 appears
        // through the endorsement below.
        ok("PurchaseRequest/OperateOnPRequestDtl", join(astrItem, "req_no", "PR-1", "date_requested", "06/01/2024", "quantity", "1", "unit_price", "800", "particular", "Shelf"));
        // req_dtl_index 2 is PR-1's item, because the setup's purchase request detail already
        // holds index 1.
        ok("EndorsementOrder/OperateOnEndorsementOrder", "iAction", "1", "req_dtl_index", "2", "endorse_form_no", "EF-1", "date_endorsed", "06/10/2024",
                "endorsed_by", "Ana", "item_received_by", "Ben", "quantity", "1", "unit_index", "1", "unit_price", "800", "particular", "Shelf");
        // 300 + 50 + 800 = the department's EXPENSE of 1150
        assertEquals("RQ-1\n06/03/2024\nAtlas\n2\n150\n300\nRQ-2\n06/07/2024\nMarkers\n4\n12.5\n50\nEF-1\n06/10/2024\nShelf\n1\n800\n800\n",
                get("viewDetailAcadNonAcadExpense", "strDIndex", "3", "strDateFr", "06/01/2024", "strDateTo", "06/30/2024"));
        // Filtering by d_index 3 gives Library's 300 of income against 300 + 50 + 800 = 1150 of
        // expense.
        assertEquals("null\n3\nnull\nLibrary\n300\n1150\n", get("summaryIncomeExpenseNonAcad", "d_index", "3", "date_from", "06/01/2024", "date_to", "06/30/2024"));
        // An empty strDateFr is treated the same as a missing one.
        assertEquals("Please enter date from.", refused(R + "viewDetailAcadNonAcadExpense", "strDIndex", "3", "strDateFr", ""));
    }

    @Test
    public void dateFromIsRequired() throws Exception {
        // Each of the three summaries refuses a call without date_from, even when date_to is
        // given.
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseRemittance", "date_to", "06/30/2024"));
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseNonAcad", "date_to", "06/30/2024"));
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseAcademic", "date_to", "06/30/2024"));
    }
}
