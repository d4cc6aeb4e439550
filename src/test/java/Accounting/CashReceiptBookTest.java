/*
 * Drives the cash receipt book through the servlet: each test names a CashReceiptBook method by
 * path and passes request parameters as name and value pairs. Most tests first seed tables with
 * SQL through insert, then compare the text ok returns, one returned element or value a line, or
 * the message refused returns. In these tests iAction picks the operation: 1 saves, 2 edits, 0
 * deletes and 4 lists, while 5 and 6 are further listings of the fee mapping. Rows saved by one
 * call are read back by a later call, so the order of calls within a test matters.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.ServletTest;

public class CashReceiptBookTest extends ServletTest {
    /**
     * Each test appends a method name to this, and the servlet calls the method named after the
     * last slash.
     */
    private static final String CRB = "CashReceiptBook/";

    /** One insert a row: each of astrRows is the values of one row. */
    private void insert(String strTable, String strColumns, String... astrRows) throws Exception {
        // The column list and row values are pasted into the SQL text as given, so text values
        // must carry their own quotes, as in 'T-01'.
        for (String strRow : astrRows)
            sql("insert into " + strTable + " (" + strColumns + ") values (" + strRow + ")");
    }

    /** Tellers T-01 (user 2) and T-02 (user 3); payments of June 2 and 3, 2025. */
    private void payments() throws Exception {
        insert("USER_TABLE", "ID_NUMBER, FNAME, LNAME", "'T-01', 'Tina', 'Teller'", "'T-02', 'Tom', 'Cashier'");
        String strCols = "USER_INDEX, SY_FROM, SEMESTER, AMOUNT, CHK_AMOUNT, PAYMENT_TYPE, PAYMENT_FOR, DATE_PAID, OR_NUMBER, CREATED_BY";
        // On June 2 teller 2 takes 5000 in cash, 3000 of which 1000 is a check, and 2000 with
        // PAYMENT_TYPE 1; teller 3 takes OR-00201 on June 2 and OR-00202 on June 3. The 99 row has
        // no OR number and is left out of the totals below, and OR-00104 is skipped so teller 2's
        // numbers break there.
        insert("FA_STUD_PAYMENT", strCols, "1, 2025, 1, 5000, 0, 0, 0, '2025-06-02', 'OR-00101', 2",
                "1, 2025, 1, 3000, 1000, 0, 0, '2025-06-02', 'OR-00102', 2",
                "1, 2025, 1, 2000, 0, 1, 0, '2025-06-02', 'OR-00105', 2",
                "1, 2025, 1, 1500, 0, 0, 0, '2025-06-02', 'OR-00201', 3",
                "1, 2025, 1, 800, 0, 0, 0, '2025-06-03', 'OR-00202', 3",
                "1, 2025, 1, 99, 0, 0, 0, '2025-06-02', null, 2");
        // Elementary payment OR-00103 joins teller 2's OR-00101 and OR-00102 into one run and adds
        // 700 to June 2.
        insert("FA_ELEMENTARY_PAYMENT", "DATE_PAID, AMOUNT, PAYMENT_TYPE, OR_NUMBER, ENCODED_BY", "'2025-06-02', 700, 0, 'OR-00103', 2");
        // A remittance of 400 received by teller 3 on June 2 under OR-00203.
        insert("FA_REMITTANCE", "REMIT_TYPE_INDEX, CREATE_DATE, AMOUNT, PAYMENT_TYPE, OR_NUMBER, RECEIVED_BY", "1, '2025-06-02', 400, 0, 'OR-00203', 3");
        // A check of 500 encashed by teller 2, which getTotalTellerAmount takes off the cash and
        // adds to the checks.
        insert("FA_CHECK_ENCASH", "DATE_ENCASHMENT, CHECK_AMOUNT, CREATED_BY", "'2025-06-02', 500, 2");
    }

    @Test
    public void cashInHandIsEncodedPerDayEditedAndDeleted() throws Exception {
        payments();
        // June 2 collects 5000 + 3000 + 2000 + 1500 from students, 700 elementary and 400
        // remittance, giving 12600; June 3 is the 800 of OR-00202. The answer is two Vectors: the
        // saved days first, still empty, then the days without a cash on hand.
        String strPath = CRB + "encodeCashInHandInfo";
        // all payments with an OR number of each day: student, elementary and remittance
        assertEquals("[]\n[06/02/2025, 12600.0, 06/03/2025, 800.0]\n",
                ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/01/2025", "date_to", "06/30/2025"));
        // iAction 1 saves max_disp_ne new days, reading sel_i, coh_i and cs_i for i from 0; the
        // comma in 12,000 is accepted.
        ok(strPath, "iAction", "1", "max_disp_ne", "2", "sel_0", "06/02/2025", "coh_0", "12,000", "cs_0", "12,600",
                "sel_1", "06/03/2025", "coh_1", "800", "cs_1", "800");
        // iAction 2 rewrites max_disp_e saved days the same way, here setting June 3's cash on
        // hand to 750.
        ok(strPath, "iAction", "2", "max_disp_e", "1", "sel_0", "06/03/2025", "coh_0", "750", "cs_0", "800");
        // June of 2025 (month 5 counts from 0): the cash short is the collection less the cash on hand
        assertEquals("[06/02/2025, 12600.0, 12000.0, 600.0, 06/03/2025, 800.0, 750.0, 50.0]\n[]\n",
                ok(strPath, "iAction", "4", "report_format", "1", "jv_month", "5", "jv_year", "2025"));
        // iAction 0 deletes the saved day named in sel_00, so June 2 goes back to the unsaved list
        // with only its collection.
        ok(strPath, "iAction", "0", "max_disp_e", "1", "sel_00", "06/02/2025");
        assertEquals("[06/03/2025, 800.0, 750.0, 50.0]\n[06/02/2025, 12600.0]\n",
                ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/01/2025", "date_to", "06/30/2025"));
        // A cash on hand that is not a number refuses the save.
        assertEquals("Wrong value for cash on hand.", refused(strPath, "iAction", "1", "max_disp_ne", "1", "sel_0", "06/02/2025", "coh_0", "abc", "cs_0", "1"));
        // Without date_to only July 1 is searched, and it has no payments.
        assertEquals("No Collection information found.", refused(strPath, "iAction", "4", "report_format", "0", "date_fr", "07/01/2025"));
    }

    @Test
    public void perTellerEncodingShowsTheORRangesUsed() throws Exception {
        payments();
        // Teller 3 on June 2 has 1500 + 400 remittance = 1900 under OR-00201 and OR-00203, since
        // OR-00202 is June 3's; teller 2 has 5000 + 3000 + 2000 + 700 = 10700.
        String strPath = CRB + "encodeCashInHandInfoPerTeller";
        // consecutive OR numbers make one range; a gap starts another
        assertEquals("[]\n[3, T-02, Cashier, Tom, 2025-06-02, 1900.0, OR-00201 - OR-00201, OR-00203 - OR-00203, "
                + "2, T-01, Teller, Tina, 2025-06-02, 10700.0, OR-00101 - OR-00103, OR-00105 - OR-00105]\n",
                ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/02/2025"));
        // Saves both tellers for June 2, sel_i being the user index; the range typed in or_range_i
        // is stored, not the ranges listed.
        ok(strPath, "iAction", "1", "max_disp_ne", "2", "date_fr", "06/02/2025", "sel_0", "2", "coh_0", "10000", "cs_0", "10700",
                "or_range_0", "OR-00101 - OR-00105", "sel_1", "3", "coh_1", "1900", "cs_1", "1900", "or_range_1", "OR-00201 - OR-00203");
        // the same teller and day again is an edit of that row
        ok(strPath, "iAction", "1", "max_disp_ne", "1", "date_fr", "06/02/2025", "sel_0", "3", "coh_0", "1800", "cs_0", "1900", "or_range_0", "OR-00201 - OR-00203");
        // Saved rows begin with their own index, then teller, range, cash on hand and the short:
        // 1900 - 1800 = 100 and 10700 - 10000 = 700.
        assertEquals("[2, T-02, Cashier, Tom, OR-00201 - OR-00203, 1800.0, 100.0, 1, T-01, Teller, Tina, OR-00101 - OR-00105, 10000.0, 700.0]\n[]\n",
                ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/02/2025"));
        // an edit names the teller's row; the other teller's row of the day stays
        ok(strPath, "iAction", "2", "max_disp_e", "1", "date_fr", "06/02/2025", "sel_0", "1", "coh_0", "10600", "cs_0", "10700");
        // Row 1 now holds 10600, so its short is 10700 - 10600 = 100, while row 2 keeps 1800.
        assertEquals("[2, T-02, Cashier, Tom, OR-00201 - OR-00203, 1800.0, 100.0, 1, T-01, Teller, Tina, OR-00101 - OR-00105, 10600.0, 100.0]\n[]\n",
                ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/02/2025"));
        // Deleting saved row 1 puts teller 2 back in the unsaved list with the ranges worked out
        // from the payments again.
        ok(strPath, "iAction", "0", "max_disp_e", "1", "sel_00", "1");
        assertTrue(ok(strPath, "iAction", "4", "report_format", "0", "date_fr", "06/02/2025").endsWith("[2, T-01, Teller, Tina, 2025-06-02, 10700.0, OR-00101 - OR-00103, OR-00105 - OR-00105]\n"));
        // A save without or_range_0 is refused.
        assertEquals("Please enter OR Range used.", refused(strPath, "iAction", "1", "max_disp_ne", "1", "date_fr", "06/02/2025", "sel_0", "3", "coh_0", "1", "cs_0", "1"));
        // The per-teller report covers one day, so report_format 1 is refused.
        assertEquals("Only Single Date is applicable.", refused(strPath, "iAction", "4", "report_format", "1"));
    }

    @Test
    public void tellerTotalSeparatesCashChecksAndEncashments() throws Exception {
        payments();
        String strPath = CRB + "getTotalTellerAmount";
        // cash 5000 + (3000 - 1000 check) + 700 elementary - 500 encashed; checks 1000 + 2000 + 500, three of them
        assertEquals("7200.0\n3500.0\n0.0\n0.0\n3\n", ok(strPath, "emp_id", "T-01", "date_fr", "06/02/2025"));
        // Teller 3 from June 1 to 30 has 1500 + 800 + the 400 remittance = 2700, and no checks.
        assertEquals("2700.0\n0.0\n0.0\n0.0\n0\n", ok(strPath, "emp_id", "T-02", "date_fr", "06/01/2025", "date_to", "06/30/2025"));
        // An ID number that USER_TABLE lacks is refused.
        assertEquals("ID number does not exist or is invalidated.", refused(strPath, "emp_id", "X-99", "date_fr", "06/02/2025"));
        // Month 13 and day 45 fail the date check.
        assertEquals("Please encode correct date format.", refused(strPath, "emp_id", "T-01", "date_fr", "13/45/2025"));
    }

    @Test
    public void feeMappingKeepsOneMapAFeeAndOneNameAnOrder() throws Exception {
        // No rows are seeded; the saves below become fee rows 1 to 4 in call order, as the delete
        // of index 3 and the later listing show.
        String strPath = CRB + "operateOnFeeMapping";
        ok(strPath, "iAction", "1", "othsch_fee_name", "ID Fee", "fee_name_map", "Identification", "map_order", "1");
        // A second fee may take order 1 because it maps to the same name, Identification.
        ok(strPath, "iAction", "1", "othsch_fee_name", "ID Card", "fee_name_map", "Identification", "map_order", "1");
        ok(strPath, "iAction", "1", "othsch_fee_name", "Library", "fee_name_map", "Library Fees", "map_order", "2");
        // An itemized fee needs no map order; the listing shows it under Others with order 0.
        ok(strPath, "iAction", "1", "othsch_fee_name", "Lab", "fee_name_map", "x", "is_itemize", "1");
        // Order 1 already belongs to Identification, so another map name may not take it.
        assertEquals("Map Order exists. Please adjust map order of the fee.",
                refused(strPath, "iAction", "1", "othsch_fee_name", "Canteen", "fee_name_map", "Other", "map_order", "1"));
        // A fee name may be mapped only once; the message gives both names in capitals.
        assertEquals("Fee name 'ID FEE' already mapped to IDENTIFICATION.",
                refused(strPath, "iAction", "1", "othsch_fee_name", "ID Fee", "fee_name_map", "X", "map_order", "5"));
        assertEquals("Please select on option - either Itemized or Sundry. One item can't have both options.",
                refused(strPath, "iAction", "1", "othsch_fee_name", "Gym", "fee_name_map", "x", "is_itemize", "1", "is_sundry", "1"));
        // iAction 5 gives each map order followed by its name, one a line.
        assertEquals("1\nIdentification\n2\nLibrary Fees\n", ok(strPath, "iAction", "5"));
        assertEquals("0\nOthers\n", ok(strPath, "iAction", "6"));
        // Deletes row 3, the Library mapping, so it is gone from the listing below.
        ok(strPath, "iAction", "0", "info_index", "3");
        // Six lines a fee: index, fee name, map name, order, then two 0 or 1 flags, the first of
        // which is set for the itemized Lab.
        assertEquals("4\nLab\nOthers\n0\n1\n0\n2\nID Card\nIdentification\n1\n0\n0\n1\nID Fee\nIdentification\n1\n0\n0\n", ok(strPath, "iAction", "4"));
        // A delete without info_index is refused.
        assertEquals("Mapped fee information not found.", refused(strPath, "iAction", "0"));
    }

    @Test
    public void otherIncomeDisplaySettingIsUniqueAPage() throws Exception {
        String strPath = CRB + "operateOnOtherIncomeDisplaySetting";
        ok(strPath, "iAction", "1", "page_option", "1", "map_fee_name", "Identification");
        ok(strPath, "iAction", "1", "page_option", "1", "map_fee_name", "Library Fees");
        // The same fee name may be saved again under another page option.
        ok(strPath, "iAction", "1", "page_option", "2", "map_fee_name", "Identification");
        assertEquals("Entry exists.", refused(strPath, "iAction", "1", "page_option", "1", "map_fee_name", "Identification"));
        // Deletes the first saved row, Identification on page 1, leaving Library Fees there.
        ok(strPath, "iAction", "0", "info_index", "1");
        assertEquals("2\nLibrary Fees\n", ok(strPath, "iAction", "4", "page_option", "1"));
        assertEquals("Please select mapped fee name.", refused(strPath, "iAction", "1", "page_option", "1"));
        // page_option 3 has no rows.
        assertEquals("No Result found.", refused(strPath, "iAction", "4", "page_option", "3"));
    }

    @Test
    public void denominationsOfATellersCashAreSavedAndReplaced() throws Exception {
        payments();
        // The two units become indexes 1 and 2, which den_index_i names below.
        insert("AC_CR_DENOMINATION", "DEN_UNIT, AMOUNT_IN_PESO", "'1000 bill', 1000", "'100 bill', 100");
        String strPath = CRB + "operateOnDenominationDeposit";
        // max_count 2 groups of den_index_i, den_amount_i and qty_i give 7 of the 1000 bill and 2
        // of the 100 bill.
        String[] astrDen = {"iAction", "1", "emp_id", "T-01", "date_fr", "06/02/2025", "max_count", "2",
                "den_index_0", "1", "den_amount_0", "1000", "qty_0", "7", "den_index_1", "2", "den_amount_1", "100", "qty_1", "2"};
        ok(strPath, astrDen);
        // Changes qty_1 from 2 to 5; saving again replaces the count instead of adding to it, so
        // the listing shows 5.
        astrDen[astrDen.length - 1] = "5";
        ok(strPath, astrDen);
        // Each unit is listed as index, name, peso amount to four decimals and the teller's count
        // for the day.
        assertEquals("1\n1000 bill\n1000.0000\n7\n2\n100 bill\n100.0000\n5\n", ok(strPath, "iAction", "4", "emp_id", "T-01", "date_fr", "06/02/2025"));
        ok(strPath, "iAction", "0", "emp_id", "T-01", "date_fr", "06/02/2025");
        // After the delete every unit is still listed, with a null count.
        assertEquals("1\n1000 bill\n1000.0000\nnull\n2\n100 bill\n100.0000\nnull\n", ok(strPath, "iAction", "4", "emp_id", "T-01", "date_fr", "06/02/2025"));
        // max_count 2 with no unit values is refused.
        assertEquals("Please provide denomination.", refused(strPath, "iAction", "1", "emp_id", "T-01", "date_fr", "06/02/2025", "max_count", "2"));
        // Teller 3 has no payment on June 5.
        assertEquals("No cash transactions found.", refused(strPath, "iAction", "4", "emp_id", "T-02", "date_fr", "06/05/2025"));
    }

    @Test
    public void orRangesIssuedMustNotOverlap() throws Exception {
        insert("USER_TABLE", "ID_NUMBER, FNAME, LNAME", "'T-01', 'Tina', 'Teller'", "'T-02', 'Tom', 'Cashier'");
        String strPath = CRB + "operateOnORIssued";
        ok(strPath, "iAction", "1", "emp_id", "T-01", "or_from", "OR-00101", "or_to", "OR-00200", "issue_date", "06/01/2025");
        ok(strPath, "iAction", "1", "emp_id", "T-02", "or_from", "OR-00201", "or_to", "OR-00300", "issue_date", "06/01/2025");
        // OR-00150 to OR-00250 overlaps both 101 to 200 and 201 to 300.
        assertEquals("Conflicting OR range information.",
                refused(strPath, "iAction", "1", "emp_id", "T-02", "or_from", "OR-00150", "or_to", "OR-00250", "issue_date", "06/01/2025"));
        // A start past the end is refused, and so is a start with no number in it.
        assertEquals("Invalid OR range.", refused(strPath, "iAction", "1", "emp_id", "T-02", "or_from", "OR-00400", "or_to", "OR-00300", "issue_date", "06/01/2025"));
        assertEquals("Invalid OR range.", refused(strPath, "iAction", "1", "emp_id", "T-02", "or_from", "OR-A", "or_to", "OR-00300", "issue_date", "06/01/2025"));
        // an edit may keep its own range
        ok(strPath, "iAction", "2", "info_index", "2", "emp_id", "T-02", "or_from", "OR-00201", "or_to", "OR-00350", "issue_date", "06/02/2025");
        // Deletes T-01's range, info index 1.
        ok(strPath, "iAction", "0", "info_index", "1");
        // The remaining range gives its ends both as text and as the numbers 201 and 350.
        assertEquals("2\n3\nTom\nnull\nCashier\nT-02\nOR-00201\nOR-00350\n201\n350\n06/02/2025\n", ok(strPath, "iAction", "4"));
        // A delete without info_index is refused.
        assertEquals("Reference index is missing. Please try again.", refused(strPath, "iAction", "0"));
    }

    @Test
    public void cashReceiptReportSumsTheFeesOfEachTeller() throws Exception {
        payments();
        insert("FA_OTH_SCH_FEE", "FEE_NAME", "'ID Fee'", "'Library'");
        insert("FA_REMIT_TYPE", "TYPE_NAME", "'Canteen'");
        String strCols = "USER_INDEX, SY_FROM, SEMESTER, AMOUNT, PAYMENT_FOR, DATE_PAID, OR_NUMBER, CREATED_BY, OTHSCH_FEE_INDEX, MULTIPLE_PMT_NOTE";
        // These become payments 7 to 9: 150 for ID Fee through OTHSCH_FEE_INDEX, 1250 split by its
        // note into ID Fee 250 and Library 1000, and 300 on June 3.
        insert("FA_STUD_PAYMENT", strCols, "1, 2025, 1, 150, 1, '2025-06-02', 'OR-00104', 2, 1, null",
                "1, 2025, 1, 1250, 8, '2025-06-02', 'OR-00106', 2, null, 'ID Fee:250.00<br>Library:1,000.00'",
                "1, 2025, 1, 300, 8, '2025-06-03', 'OR-00204', 3, null, 'Library:300.00'");
        // the last one is itemised in its payables instead of its note
        insert("FA_STUD_PAYABLE", "REFERENCE_INDEX, PAYMENT_INDEX, AMOUNT, NO_OF_UNITS, TRANSACTION_DATE, CREATED_BY", "2, 9, 150, 2, '2025-06-03', 3");
        // Teller 2's June 2 saved with cash on hand 9000 and no short, which is the first Vector
        // of the report.
        insert("AC_CR_DAILY_ENCODING", "TELLER_INDEX, OR_RANGE_CSV, TRANS_DATE, CASH_ON_HAND, CASH_SHORT", "2, 'OR-00101 - OR-00106', '2025-06-02', 9000, 0");
        // Fee totals: Canteen 400 from the remittance, ID Fee 150 + 250 = 400, Library 1000 + 2 ×
        // 150 = 1300; the last Vector splits them by teller and day.
        String strReport = ok(CRB + "getCashReceiptReportPerTeller", "report_format", "1", "date_fr", "06/01/2025", "date_to", "06/30/2025");
        assertEquals("[2, OR-00101 - OR-00106, 06/02/2025, 9,000.00, 0.00, 9,000.00]\n[2, Teller, Tina, T-01]\n"
                + "[06/02/2025, 10,000.00, 2, 06/02/2025, 1,500.00, 3, 06/03/2025, 800.00, 3]\n[06/02/2025]\n"
                + "[Canteen, 400.00, ID Fee, 400.00, Library, 1,300.00]\n[]\n"
                + "[3, 06/02/2025, Canteen, 400.00, 2, 06/02/2025, ID Fee, 400.00, 2, 06/02/2025, Library, 1,000.00, 3, 06/03/2025, Library, 300.00]\n", strReport);
        // report_format 4 reads jv_year, and 2019 has no fiscal year set.
        assertEquals("Fiscal year information not set.", refused(CRB + "getCashReceiptReportPerTeller", "report_format", "4", "jv_year", "2019"));
    }
}
