/*
 * Drives the petty cash, fiscal year, payee, replenishment, charge-to, search and budget servlets
 * through the ServletTest helpers. ok sends a path with name/value pairs and returns the
 * newline-separated response of an accepted call, refused returns the message of a rejected one,
 * and sql seeds or alters tables directly. Every test starts from the three chart-of-accounts rows
 * inserted before it, which later calls reach by code (5010, 5020) or by row index (2, 3). The
 * voucher and given helpers build the state most tests need: a petty cash voucher with a matching
 * unlocked journal voucher, and then its release. Balances are read through the petty cash setting
 * view, whose last line is the running balance.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class TransactionTest extends ServletTest {
    /**
     * Servlet path for petty cash vouchers; iAction picks the operation: 1 adds, 2 edits by
     * info_index, 3 views by voucher number and 5 records the date a voucher was given.
     */
    private static final String PC = "Transaction/operateOnPettyCashEntry";
    /**
     * Servlet path for the petty cash limits and balance; iAction 1 saves them and 4 returns min,
     * max, warning, the unclaimed flag and the formatted balance, or an empty response before any
     * save.
     */
    private static final String SETTING = "Transaction/operateOnMinMaxPettyCash";

    /**
     * Runs before each test, so every test sees the same three accounts; the tests below also
     * refer to 5010 and 5020 by the row indexes 2 and 3.
     */
    @Before
    public void accounts() throws Exception {
        sql("insert into AC_COA (COA_CF, IS_VALID, COMPLETE_CODE, ACCOUNT_NAME, ACCOUNT_TYPE) values (1, 1, '1010', 'Cash', 1)");
        sql("insert into AC_COA (COA_CF, IS_VALID, COMPLETE_CODE, ACCOUNT_NAME, ACCOUNT_TYPE) values (5, 1, '5010', 'Supplies', 1)");
        sql("insert into AC_COA (COA_CF, IS_VALID, COMPLETE_CODE, ACCOUNT_NAME, ACCOUNT_TYPE) values (5, 1, '5020', 'Repairs', 1)");
    }

    /** Adds a petty cash voucher; its journal voucher (made by the vouchers' module) shares its index. */
    private void voucher(String strNo, String strDate, String strPayee, String strAmount) throws Exception {
        // The add response carries the voucher number on its first line and the new index on its
        // second, so split("\n")[1] is the index; voucher_date goes in as yyyy-mm-dd here yet
        // comes back as mm/dd/yyyy in views and listings.
        String strIndex = ok(PC, "iAction", "1", "voucher_no", strNo, "req_no", "RQ-" + strNo, "voucher_date", strDate, "payee", strPayee,
                "explanation", "For " + strPayee, "amount", strAmount, "prepared_by", "Ana", "checked_by", "Ben", "approved_by", "Cid").split("\n")[1];
        // The journal row reuses the voucher's index and starts unlocked (IS_LOCKED 0), which lets
        // marking the voucher given lock it, as a later test checks through LOCK_DATE.
        sql("insert into AC_JV (JV_INDEX, JV_NUMBER, JV_DATE, IS_LOCKED, JV_TYPE, IS_CD) values (" + strIndex + ", '" + strNo + "', '" + strDate + "', 0, 2, 2)");
        // Group 1 carries the explanation; the summary search shows it as "1.For " followed by the
        // payee.
        sql("insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION) values (" + strIndex + ", 1, 'For " + strPayee + "')");
    }

    /**
     * Marks a voucher as given on an mm/dd/yyyy date; with voucher_stat 1 its amount leaves the
     * petty cash balance, e.g. 5000 less 1200.50 gives 3,799.50.
     */
    private void given(String strNo, String strDate) throws Exception {
        ok(PC, "iAction", "5", "voucher_no", strNo, "date_given", strDate, "voucher_stat", "1");
    }

    @Test
    public void voucherPayeeJobKeepsFiscalYears() throws Exception {
        // Fiscal year entries; the months appear to be zero-based, so a start month of 5 and an
        // end month of 4 cover June through May.
        String strPath = "Transaction/operateOnVCPayee";
        ok(strPath, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2020", "year_to", "2021");
        ok(strPath, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2023", "year_to", "2024");
        // Edits row 1 to a January-to-December year for 2018-2019; row 2 still holds year_fr 2023.
        ok(strPath, "iAction", "2", "info_index", "1", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "2018", "year_to", "2019");
        // Refused because row 2 already starts in 2023, even though the months differ and year_to
        // is absent.
        assertEquals("Can't create duplicate Fiscal year information.",
                refused(strPath, "iAction", "1", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "2023"));
        ok(strPath, "iAction", "0", "info_index", "2");
        // Only row 1 is left after the delete, listed as index, start month, start day, end month,
        // end day, year from and year to.
        assertEquals("1\n0\n1\n11\n31\n2018\n2019\n", ok(strPath, "iAction", "4"));
    }

    @Test
    public void pettyCashLimitsNeedAStartingBalanceOnce() throws Exception {
        // No setting exists yet, so the view is empty.
        assertEquals("", ok(SETTING, "iAction", "4"));
        // The first save must carry start_bal, and it can be given only once.
        assertEquals("Starting balance missing. Be careful [one(1) time setting only]",
                refused(SETTING, "iAction", "1", "min_amount", "1000", "max_amount", "10000", "warn_amount", "2000"));
        ok(SETTING, "iAction", "1", "min_amount", "1000", "max_amount", "10000", "warn_amount", "2000", "start_bal", "8000");
        // later settings leave the balance; unclaimed vouchers are taken off it when asked to
        ok(SETTING, "iAction", "1", "min_amount", "500", "max_amount", "12000", "warn_amount", "1500", "inc_unclaimed", "1", "start_bal", "1");
        voucher("PC-1", "2026-03-02", "Janitor", "300");
        // Balance 8000 from the first save, less the 300 of the unclaimed PC-1 because
        // inc_unclaimed is 1, gives 7,700.00; the start_bal of 1 in the second save was ignored.
        assertEquals("500.0\n12000.0\n1500.0\n1\n7,700.00\n", ok(SETTING, "iAction", "4"));
        // A negative minimum is refused even though the max and warning amounts are valid.
        assertEquals("Amount should be at least zero!", refused(SETTING, "iAction", "1", "min_amount", "-1", "max_amount", "1", "warn_amount", "1"));
    }

    @Test
    public void pettyCashPayeesAreAddedEditedAndDeleted() throws Exception {
        String strPath = "Transaction/operateOnPettyCashPayee";
        // category is stored as given; is_hidden defaults to 0 when left out, as the listing
        // shows.
        ok(strPath, "iAction", "1", "payee_name", "Janitor", "category", "1");
        ok(strPath, "iAction", "1", "payee_name", "Driver", "category", "2", "is_hidden", "1");
        ok(strPath, "iAction", "2", "info_index", "1", "payee_name", "Janitors", "category", "1");
        // Each payee lists as index, name, category and hidden flag; the edit renamed row 1 only.
        assertEquals("1\nJanitors\n1\n0\n2\nDriver\n2\n1\n", ok(strPath, "iAction", "4"));
        // a delete answers with its message only
        assertEquals("Delete Successful", refused(strPath, "iAction", "0", "info_index", "2"));
        // Row 2 is gone after the delete, while row 1 keeps its edited name.
        assertEquals("1\nJanitors\n1\n0\n", ok(strPath, "iAction", "4"));
        // payee_name is left out entirely here.
        assertEquals("Payee name should not be blank", refused(strPath, "iAction", "1", "category", "1"));
    }

    @Test
    public void pettyCashVouchersAreNumberedEditedAndViewed() throws Exception {
        // No voucher_no is sent and the amount has a thousands separator, so the servlet makes the
        // number itself and parses 1,200.50.
        String[] astrNew = ok(PC, "iAction", "1", "req_no", "RQ-1", "voucher_date", "03/01/2026", "payee", "Janitor", "explanation", "Soap",
                "amount", "1,200.50", "prepared_by", "Ana", "checked_by", "Ben", "approved_by", "Cid").split("\n");
        // A made number is PC-, a six-digit zero-padded count, a dash and one more digit; the
        // assertion message shows the actual number on failure.
        assertTrue(astrNew[0], astrNew[0].matches("PC-000001-\\d"));
        voucher("PC-X", "2026-03-02", "Driver", "800");
        // Renaming voucher 1 to PC-X clashes with voucher 2 and is refused before the other fields
        // matter.
        assertEquals("Voucher number already exists", refused(PC, "iAction", "2", "info_index", "1", "voucher_no", "PC-X", "req_no", "R",
                "voucher_date", "2026-03-01", "payee", "P", "amount", "1", "prepared_by", "A", "checked_by", "B", "approved_by", "C"));
        // Editing voucher 2 while keeping its own number PC-X is allowed.
        ok(PC, "iAction", "2", "info_index", "2", "voucher_no", "PC-X", "req_no", "RQ-2", "voucher_date", "03/03/2026", "payee", "Driver",
                "explanation", "Fuel", "amount", "900", "prepared_by", "Ana", "checked_by", "Ben", "approved_by", "Dan");
        String[] astrView = ok(PC, "iAction", "3", "voucher_no", "PC-X").split("\n");
        // View fields 0 to 5 are index, number, request number, date, payee and explanation.
        assertEquals("2|PC-X|RQ-2|03/03/2026|Driver|Fuel", String.join("|", java.util.Arrays.copyOfRange(astrView, 0, 6)));
        assertEquals(900, Double.parseDouble(astrView[6]), 0);
        // Fields 9 to 11 are approved_by, then null and 0 for this voucher; fields 7 and 8 are not
        // checked.
        assertEquals("Dan|null|0", String.join("|", java.util.Arrays.copyOfRange(astrView, 9, 12)));
        // checked_by and approved_by are both missing; the checked_by check is the one reported.
        assertEquals("Checked by is missing", refused(PC, "iAction", "1", "voucher_no", "PC-Y", "req_no", "R", "voucher_date", "2026-03-01",
                "payee", "P", "amount", "1", "prepared_by", "A"));
        assertEquals("Voucher not found", refused(PC, "iAction", "3", "voucher_no", "PC-Z"));
    }

    @Test
    public void vouchersEnteredHereAreNumberedApartFromThoseOfJournalVouchers() throws Exception {
        // Runs for i = 1 and i = 3 only.
        for (int i = 1; i <= 4; i += 2) {
            // a petty cash voucher made with its journal voucher takes the journal voucher's index
            ok("JvCD/createJV", "iAction", "1", "is_cd", "2", "jv_type", "1", "jv_date", "03/01/2026", "payee_name", "ACME", "is_debit", "1",
                    "particular", "Snacks", "coa_index", "5010", "amount", "10");
            // On pass 1 the journal voucher takes index 1, so this voucher gets 2; on pass 2 the
            // journal takes 3 and this voucher 4. The response echoes the given number and the
            // index.
            assertEquals("PC-" + i + "\n" + (i + 1) + "\n", ok(PC, "iAction", "1", "voucher_no", "PC-" + i, "req_no", "RQ", "voucher_date", "03/02/2026",
                    "payee", "P", "amount", "1", "prepared_by", "A", "checked_by", "B", "approved_by", "C"));
        }
    }

    @Test
    public void givenVoucherLeavesTheBalanceLocksItsJournalAndIsNotEdited() throws Exception {
        // Starting balance 5000 for the given voucher to draw on.
        ok(SETTING, "iAction", "1", "min_amount", "0", "max_amount", "9000", "warn_amount", "100", "start_bal", "5000");
        voucher("PC-1", "2026-03-02", "Janitor", "1200.50");
        given("PC-1", "03/04/2026");
        // The given voucher's 1200.50 is taken off 5000, leaving 3,799.50.
        assertTrue(ok(SETTING, "iAction", "4").endsWith("\n3,799.50\n"));
        // The where clause matches journal 1 only if marking it given locked it, with the date
        // given as LOCK_DATE.
        sql("update AC_JV set JV_NUMBER = 'locked' where JV_INDEX = 1 and IS_LOCKED = 1 and LOCK_DATE = '2026-03-04'");
        // A second status change is refused, whatever the date.
        assertEquals("Status already updated.", refused(PC, "iAction", "5", "voucher_no", "PC-1", "date_given", "03/05/2026", "voucher_stat", "1"));
        // Once given, a voucher can't be edited; only info_index and voucher_no are sent.
        assertEquals("Edit not allowed. Petty Cash already received", refused(PC, "iAction", "2", "info_index", "1", "voucher_no", "PC-1"));
        // Month 13 and day 45 fail the mm/dd/yyyy check.
        assertEquals("Wrong date format for date given.", refused(PC, "iAction", "5", "voucher_no", "PC-1", "date_given", "13/45/2026"));
        assertEquals("Petty cash voucher not found.", refused(PC, "iAction", "5", "voucher_no", "PC-9", "date_given", "03/05/2026"));
    }

    @Test
    public void replenishmentIsRequestedUndoneAndReceived() throws Exception {
        String strPath = "Transaction/operateonPCVReplenish";
        ok(SETTING, "iAction", "1", "min_amount", "0", "max_amount", "9000", "warn_amount", "100", "start_bal", "5000");
        // Both vouchers are given below, leaving 5000 - 1000 - 500 = 3500.
        voucher("PC-1", "2026-03-02", "Janitor", "1000");
        voucher("PC-2", "2026-03-03", "Driver", "500");
        given("PC-1", "03/04/2026");
        given("PC-2", "03/04/2026");
        // Row i of the request is pc_voucher<i> set to 1 with pc_index<i>; both vouchers go under
        // reference R-1.
        ok(strPath, "iAction", "1", "cd_ref_no", "R-1", "row_count", "2", "pc_voucher0", "1", "pc_index0", "1", "pc_voucher1", "1", "pc_index1", "2");
        // iAction 0 takes PC-2 (index 2) back off R-1 through the _en row fields, so only PC-1 is
        // received later.
        ok(strPath, "iAction", "0", "cd_ref_no", "R-1", "row_encoded", "2", "pc_voucher_en1", "1", "pc_index_en1", "2");
        String[] astrList = ok(strPath, "iAction", "4", "cd_ref_no", "R-1").split("\n");
        // Both vouchers still list, PC-2 with the later date first.
        assertTrue(astrList[0], astrList[0].startsWith("[2, 03/03/2026, PC-2, "));
        assertTrue(astrList[1], astrList[1].startsWith("[1, 03/02/2026, PC-1, "));
        // row_count 1 with no pc_voucher0 flag means no row is chosen.
        assertEquals("No item selected", refused(strPath, "iAction", "1", "cd_ref_no", "R-1", "row_count", "1"));
        // the disbursement of R-1 is released by the vouchers' module
        sql("update AC_PC_VOUCHER set IS_CD_RELEASED = 1 where CD_REF_NO = 'R-1'");
        // Once R-1's disbursement is released, the reference can't take new vouchers.
        assertEquals("Reference number is already used. Please enter another",
                refused(strPath, "iAction", "1", "cd_ref_no", "R-1", "row_count", "1", "pc_voucher0", "1", "pc_index0", "2"));
        String strReceive = "Transaction/receivePCVReplenish";
        // The receipt list starts with PC-1, the voucher left under R-1.
        assertTrue(ok(strReceive, "iAction", "4", "cd_ref_no", "R-1").startsWith("03/02/2026\nPC-1\n"));
        ok(strReceive, "iAction", "1", "cd_ref_no", "R-1", "total_amount", "1000");
        // 3500 plus the 1000 received gives 4,500.00.
        assertTrue(ok(SETTING, "iAction", "4").endsWith("\n4,500.00\n"));
        // After the receipt, R-1 no longer lists.
        assertEquals("Disbursement release not found or already received", refused(strReceive, "iAction", "4", "cd_ref_no", "R-1"));
    }

    @Test
    public void chargeToAccountsStayWithinTheVoucher() throws Exception {
        String strPath = "Transaction/operateOnChargeTo";
        voucher("PC-1", "2026-03-02", "Janitor", "1200");
        // Charges 1000 of the 1200 voucher to 5010.
        ok(strPath, "iAction", "1", "pc_index", "1", "total_amount", "1200", "charged_to", "5010", "amount", "1000");
        // 1000 already charged plus 300 is 1300, over the 1200 voucher.
        assertEquals("Charged to amount would be greater than the Petty Cash Voucher amount",
                refused(strPath, "iAction", "1", "pc_index", "1", "total_amount", "1200", "charged_to", "5020", "amount", "300"));
        // strPCVIndex is accepted in place of pc_index; 1000 + 200 equals the 1200 total, which is
        // allowed.
        ok(strPath, "iAction", "1", "strPCVIndex", "1", "total_amount", "1200", "charged_to", "5020", "amount", "200");
        // 5010 is already charged on this voucher, whatever the amount.
        assertEquals("Duplicates not allowed", refused(strPath, "iAction", "1", "pc_index", "1", "total_amount", "1200", "charged_to", "5010", "amount", "1"));
        // An edit without coa_index updates the 5010 line to 900.
        ok(strPath, "iAction", "2", "pc_index", "1", "total_amount", "1200", "charged_to", "5010", "amount", "900");
        // Lines list as account index, code, name and amount.
        assertEquals("2\n5010\nSupplies\n900.0\n3\n5020\nRepairs\n200.0\n", ok(strPath, "iAction", "4", "strPCVIndex", "1"));
        // A delete answers through refused with its message; coa_index here is the account row
        // index, not the code.
        assertEquals("Delete Successful", refused(strPath, "iAction", "0", "pc_index", "1", "coa_index", "3"));
        // iAction 3 returns the single line for account index 2.
        assertEquals("2\n5010\nSupplies\n900.0\n", ok(strPath, "iAction", "3", "pc_index", "1", "coa_index", "2"));
        // No account has code 9999.
        assertEquals("Charge to account not found", refused(strPath, "iAction", "1", "pc_index", "1", "charged_to", "9999", "amount", "1"));
    }

    @Test
    public void namesWithApostrophesAreSaved() throws Exception {
        ok("Transaction/operateOnPettyCashPayee", "iAction", "1", "payee_name", "O'Brien", "category", "1");
        assertEquals("1\nO'Brien\n1\n0\n", ok("Transaction/operateOnPettyCashPayee", "iAction", "4"));
        ok(PC, "iAction", "1", "voucher_no", "PC-1", "req_no", "RQ-1", "voucher_date", "03/01/2026", "payee", "O'Brien",
                "explanation", "Driver's fare", "amount", "50", "prepared_by", "Ana", "checked_by", "Ben", "approved_by", "Cid");
        assertTrue(ok(PC, "iAction", "3", "voucher_no", "PC-1").startsWith("1\nPC-1\nRQ-1\n03/01/2026\nO'Brien\nDriver's fare\n"));
    }

    @Test
    public void chargeToLineIsMovedToAnotherAccount() throws Exception {
        String strPath = "Transaction/operateOnChargeTo";
        voucher("PC-1", "2026-03-02", "Janitor", "1200");
        ok(strPath, "iAction", "1", "pc_index", "1", "total_amount", "1200", "charged_to", "5010", "amount", "1000");
        // With coa_index 2 given, the 5010 line is moved to 5020 and its amount set to 1100, still
        // within 1200.
        ok(strPath, "iAction", "2", "pc_index", "1", "coa_index", "2", "total_amount", "1200", "charged_to", "5020", "amount", "1100");
        // Only the moved line remains, under index 3.
        assertEquals("3\n5020\nRepairs\n1100.0\n", ok(strPath, "iAction", "4", "strPCVIndex", "1"));
    }

    @Test
    public void failedReceiptLeavesTheVouchersToReceive() throws Exception {
        // no petty cash setting yet: the balance can't be credited
        voucher("PC-1", "2026-03-02", "Janitor", "1000");
        // voucher_stat 0 is accepted as a status change here.
        ok(PC, "iAction", "5", "voucher_no", "PC-1", "date_given", "03/04/2026", "voucher_stat", "0");
        ok("Transaction/operateonPCVReplenish", "iAction", "1", "cd_ref_no", "R-1", "row_count", "1", "pc_voucher0", "1", "pc_index0", "1");
        sql("update AC_PC_VOUCHER set IS_CD_RELEASED = 1 where CD_REF_NO = 'R-1'");
        String strReceive = "Transaction/receivePCVReplenish";
        // Crediting fails without a setting, so the receipt is refused with a connection message.
        assertEquals("Error in connection. Please try again.", refused(strReceive, "iAction", "1", "cd_ref_no", "R-1", "total_amount", "1000"));
        // PC-1 still waits to be received under R-1 after the failure.
        assertTrue(ok(strReceive, "iAction", "4", "cd_ref_no", "R-1").startsWith("03/02/2026\nPC-1\n"));
    }

    @Test
    public void pettyCashSearchesFilterByPayeeDatesAndReference() throws Exception {
        String strSummary = "Transaction/searchPettyCashSummary";
        ok(SETTING, "iAction", "1", "min_amount", "0", "max_amount", "9000", "warn_amount", "100", "start_bal", "5000");
        // PC-1 falls in February and PC-2 in March; only PC-2 is given.
        voucher("PC-1", "2026-02-27", "Janitor", "100");
        voucher("PC-2", "2026-03-03", "Driver", "200");
        given("PC-2", "03/04/2026");
        // March 2026 finds only PC-2: index, number, date, payee, then the group number with the
        // explanation the voucher helper stored.
        assertEquals("2\nPC-2\n03/03/2026\nDriver\n1.For Driver\n", firstLines(ok(strSummary, "voucher_year", "2026", "voucher_month", "3"), 5));
        // payee_select starts matches Janitor from Jan.
        assertTrue(ok(strSummary, "payee", "Jan", "payee_select", "starts").startsWith("1\nPC-1\n"));
        // Only PC-2 has a given date.
        assertTrue(ok(strSummary, "given_year", "2026").startsWith("2\nPC-2\n"));
        // Both vouchers fall in the range, six lines each.
        assertEquals(2 * 6, ok(strSummary, "voucher_date_fr", "02/01/2026", "voucher_date_to", "03/31/2026").split("\n").length);
        // A from date after the to date is refused.
        assertEquals("Invalid Voucher date range", refused(strSummary, "voucher_date_fr", "03/31/2026", "voucher_date_to", "03/01/2026"));
        assertEquals("No result found.", refused(strSummary, "voucher_year", "2025"));

        String strRef = "Transaction/searchReferenceNo";
        ok("Transaction/operateonPCVReplenish", "iAction", "1", "cd_ref_no", "R-7", "row_count", "1", "pc_voucher0", "1", "pc_index0", "2");
        // Reference R-7 holds PC-2 only: index, reference, number and date.
        assertEquals("2\nR-7\nPC-2\n03/03/2026\n", firstLines(ok(strRef, "ref_no", "R-7", "voucher_year", "2026", "voucher_month", "3"), 4));
        // February holds only PC-1, which has no reference number.
        assertEquals("No result found.", refused(strRef, "voucher_year", "2026", "voucher_month", "2"));
    }

    @Test
    public void budgetsShowWhatJournalsAndPaidDisbursementsSpent() throws Exception {
        String strPath = "Transaction/operateBudgetEntry";
        sql("insert into COLLEGE (C_CODE) values ('CAS')");
        sql("insert into DEPARTMENT (D_CODE) values ('REG')");
        // Fiscal year June to May from 2024; the budget view below counts June 2026 to May 2027
        // from it.
        ok("Transaction/operateOnVCPayee", "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2024");
        // Budget 1 puts 5000 on 5010 for college 1 (CAS), with a remark.
        ok(strPath, "iAction", "1", "sy_from", "2026", "sy_to", "2027", "coa_index", "5010", "c_index", "1", "budget_amount", "5000", "remark", "Supplies");
        ok(strPath, "iAction", "1", "sy_from", "2026", "sy_to", "2027", "coa_index", "5020", "d_index", "1", "budget_amount", "1000");
        // Budget 2, on 5020 for department 1 (REG), is raised from 1000 to 1500.
        ok(strPath, "iAction", "2", "info_index", "2", "sy_from", "2026", "sy_to", "2027", "coa_index", "5020", "d_index", "1", "budget_amount", "1500");
        // June 2026 to May 2027: a locked journal (300) and a disbursement with a check (200) on 5010; a journal of 2025 is left out
        sql("insert into AC_JV (JV_INDEX, LOCK_DATE, IS_LOCKED, IS_CD) values (10, '2026-07-01', 1, 0)");
        // Journal 11 is a disbursement (IS_CD 1); its check row below lets it count as paid.
        sql("insert into AC_JV (JV_INDEX, LOCK_DATE, IS_LOCKED, IS_CD) values (11, '2026-08-01', 1, 1)");
        sql("insert into AC_JV (JV_INDEX, LOCK_DATE, IS_LOCKED, IS_CD) values (12, '2025-08-01', 1, 0)");
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX) values (11)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (10, 2, 300, 1)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (11, 2, 200, 1)");
        // All three lines debit account index 2, which is 5010.
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (12, 2, 999, 1)");
        // Totals first: 6,500.00 = 5000 + 1500, then 5,000.00 and 1,500.00. The 5010 budget has
        // 5000 - 300 - 200 = 4,500.00 left and 500.0 spent, with the 2025 journal's 999 left out,
        // while 5020 has 1,500.00 left and 0.0 spent.
        assertEquals("6,500.00\n5,000.00\n1,500.00\n1\n2026\n2027\n1\nnull\nCAS\nnull\n5010\nSupplies\n5000.0\nSupplies\n4,500.00\n500.0\n"
                + "2\n2026\n2027\nnull\n1\nnull\nREG\n5020\nRepairs\n1500.0\nnull\n1,500.00\n0.0\n", ok(strPath, "iAction", "4", "sy_from", "2026", "sy_to", "2027"));
        ok(strPath, "iAction", "0", "info_index", "2");
        // Budget 2 is gone after the delete.
        assertEquals("No result found.", refused(strPath, "iAction", "3", "info_index", "2", "sy_from", "2026", "sy_to", "2027"));
        // Neither c_index nor d_index is sent.
        assertEquals("Must enter college / office information",
                refused(strPath, "iAction", "1", "sy_from", "2026", "sy_to", "2027", "coa_index", "5010", "budget_amount", "1"));
        // sy_to is missing.
        assertEquals("SY information is missing.", refused(strPath, "iAction", "4", "sy_from", "2026"));
    }

    @Test
    public void budgetViewNeedsAFiscalYear() throws Exception {
        String strPath = "Transaction/operateBudgetEntry";
        sql("insert into COLLEGE (C_CODE) values ('CAS')");
        ok(strPath, "iAction", "1", "sy_from", "2026", "sy_to", "2027", "coa_index", "5010", "c_index", "1", "budget_amount", "5000");
        // No fiscal year entry exists in this test, so the expense can't be worked out.
        assertEquals("Error in processing expense of budget. Please create fiscal year information.",
                refused(strPath, "iAction", "4", "sy_from", "2026", "sy_to", "2027"));
    }

    /**
     * Returns the first iLines lines of strText, each ending in a newline, or all of them when
     * there are fewer; for "a\nb\nc" and 2 it gives "a\nb\n", and an empty string gives a single
     * newline because split returns one empty element.
     */
    private static String firstLines(String strText, int iLines) {
        StringBuilder strBuf = new StringBuilder();
        String[] astrLines = strText.split("\n");
        for (int i = 0; i < iLines && i < astrLines.length; ++i)
            strBuf.append(astrLines[i]).append("\n");
        return strBuf.toString();
    }
}
