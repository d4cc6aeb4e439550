/*
 * Tests the generic report methods: general ledger by batch, detail, summary and month, cash
 * disbursement, trial balance and balance sheet. All of them use the shared voucher rows from
 * Vouchers, and some tests add closings or report layouts of their own. jv_date picks how the
 * period is given: 1 takes the jv_date_fr and jv_date_to range, 3 a jv_month, and 4 a jv_year.
 * Answers pass through `Vouchers.norm` before comparison.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportGenericTest extends ServletTest {
    private static final String R = "Report/ReportGeneric/";

    @Before
    public void vouchers() throws Exception {
        Vouchers.enter(Vouchers.VOUCHERS);
    }

    /** The answer with amounts as Vouchers.norm gives them. */
    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    /**
     * Mode 1 with a March to April range.
     */
    private static final String[] MAR_APR = {"jv_date", "1", "jv_date_fr", "03/01/2024", "jv_date_to", "04/30/2024"};

    @Test
    public void generalLedgerPerBatchDetailedAndSummarised() throws Exception {
        // Header 1000 returns itself followed by its accounts 1010 and 1020.
        assertEquals("1000\nCurrent Assets\n1010\nCash in Bank\n1020\nPetty Cash\n", get("getGLCOABatch", join(MAR_APR, "coa_index", "1000")));
        // A classification name is accepted in place of a header code, here with the whole of
        // 2024.
        assertEquals("5010\nSupplies Expense\n5020\nUtilities Expense\n", get("getGLCOABatch", "coa_index", "Expenses", "jv_date", "4", "jv_year", "2024"));
        // February's closing (month 1) is forwarded; the disbursement without check and the unlocked journal are left out
        assertEquals("2024\n1\n100\n"
                + "JV-001\n03/05/2024\n0\n1000\nr1\n0\n[null, Tuition collected, null]\n"
                + "CD-001\n03/20/2024\n1\n300\nr3\n1\n[Power Co, Power bill March, 1001]\n"
                + "JV-002\n04/10/2024\n1\n200\nr2\n0\n[null, Supplies bought, null]\n"
                + "CD-002\n04/15/2024\n1\n150\nr4\n1\n[Office Mart, Office supplies, 1002]\n"
                + "AP-001\n04/20/2024\n1\n80\nr6\n0\n[null, Payable to supplier, null]\n",
                get("getGLInfo", join(MAR_APR, "coa_index", "1010")));
        // Debits 1,000 less credits 730 gives 270. Per book: JV credits 200 + 80 = 280 and CD
        // credits 300 + 150 = 450, adding up to 730.
        assertEquals("1,000\n730\n270\nJV\n1000\n280\nCD\n0\n450\nCash Receipt\n0\n0\n", get("getGLInfoSummary", join(MAR_APR, "coa_index", "1010")));
        // April's month report runs from the start of the fiscal year, per month and book (0 journal, 1 disbursement)
        assertEquals("2024\n1\n100\n3\n2024\n1000\nnull\n0\n3\n2024\nnull\n300\n1\n4\n2024\nnull\n280\n0\n4\n2024\nnull\n150\n1\n",
                get("getGLInfoSummaryPerMonth", "coa_index", "1010", "jv_date", "3", "jv_month", "3", "jv_year", "2024"));
    }

    @Test
    public void generalLedgerFromFebruaryOrJanuaryCarriesTheMonthBefore() throws Exception {
        // Closings of 500 for December 2023 and 30 for January 2024, with January carrying 500 as
        // the month before.
        Vouchers.enter("insert into AC_COA_CLOSE (COA_INDEX, \"MONTH\", \"YEAR\", MONTH_BAL, LAST_MONTH_BAL) values (2, 11, 2023, 500, 0)",
                "insert into AC_COA_CLOSE (COA_INDEX, \"MONTH\", \"YEAR\", MONTH_BAL, LAST_MONTH_BAL) values (2, 0, 2024, 30, 500)");
        // closing months are 0-based: January's (0) before February, December's (11) of the year before before January
        assertTrue(get("getGLInfo", "coa_index", "1010", "jv_date", "1", "jv_date_fr", "02/01/2024", "jv_date_to", "04/30/2024").startsWith("2024\n0\n530\nJV-001\n"));
        // February's per-month report starts at the fiscal year, so it forwards December 2023's
        // 500 rather than January's closing.
        assertEquals("2023\n11\n500\n2\n2024\nnull\nnull\n3\n",
                get("getGLInfoSummaryPerMonth", "coa_index", "1010", "jv_date", "3", "jv_month", "1", "jv_year", "2024"));
    }

    @Test
    public void cashDisbursementByCheckBankAndChargedAccount() throws Exception {
        // Each check is listed with date, number, payee, explanation, check number, bank, amounts
        // and the accounts charged.
        assertEquals("03/20/2024\nCD-001\nPower Co\nPower bill March\n1001\nBDO\n300\n300\nUtilities Expense: 300\nUtilities Expense\n"
                + "04/15/2024\nCD-002\nOffice Mart\nOffice supplies\n1002\nBDO\n150\n150\nSupplies Expense: 150\nSupplies Expense\n",
                get("getCashDisbursementReport", "cd_date_fr", "03/01/2024", "cd_date_to", "04/30/2024"));
        // Format 2 groups by bank for April only: one check of 150 at BDO.
        assertEquals("[150, 1, Local Banks, 150, 1]\nLocal Banks\nBDO\n150\n1\n",
                get("getCashDisbursementReport", "cd_month", "3", "cd_year", "2024", "report_format", "2"));
        // Format 3 groups by charged account: 450 over two accounts, 150 to Supplies Expense and
        // 300 to Utilities Expense.
        assertEquals("450\n2\n5010\nSupplies Expense\n150\n1\n5020\nUtilities Expense\n300\n1\n",
                get("getCashDisbursementReport", "cd_date_fr", "03/01/2024", "cd_date_to", "04/30/2024", "report_format", "3"));
    }

    @Test
    public void trialBalanceStandardAndUserDefined() throws Exception {
        assertTrue(get("getTrialBalance", "tb_date", "04/30/2024").startsWith("1,730\n1,730\n2\nCash in Bank\n"));
        // December's closing of a forwarded classification opens the year
        Vouchers.enter("insert into AC_COA_CLOSE (COA_INDEX, \"MONTH\", \"YEAR\", MONTH_BAL, LAST_MONTH_BAL) values (2, 11, 2023, 500, 0)");
        // Cash carries 270 + 500 forwarded = 770, and Supplies Expense 200 + 80 + 150 = 430.
        // Debits are 770 + 430 + 300 = 1,500 against Tuition Income's 1,000.
        assertEquals("1,500\n1,000\n2\nCash in Bank\n1010\n1\n1\n1\n770\n\n4\nTuition Income\n4010\n1\n0\n0\n\n1,000\n"
                + "5\nSupplies Expense\n5010\n1\n0\n1\n430\n\n6\nUtilities Expense\n5020\n1\n0\n1\n300\n\n",
                get("getTrialBalance", "tb_date", "04/30/2024", "show_one_entry", "1", "forward_balance", "1"));
        Vouchers.enter("insert into AC_SET_TB (REPORT_INDEX, TB_NAME, IS_DEBIT, ORDER_NO) values (1, 'Cash', 1, 1)",
                "insert into AC_SET_TB (REPORT_INDEX, TB_NAME, IS_DEBIT, ORDER_NO) values (1, 'Income', 0, 2)",
                "insert into AC_SET_TB (REPORT_INDEX, TB_NAME, IS_DEBIT, ORDER_NO) values (1, 'Expenses', 1, 3)",
                "insert into AC_SET_TB_COA (TB_INDEX, COA_INDEX) values (1, 2)", "insert into AC_SET_TB_COA (TB_INDEX, COA_INDEX) values (2, 4)",
                "insert into AC_SET_TB_COA (TB_INDEX, COA_INDEX) values (3, 5)", "insert into AC_SET_TB_COA (TB_INDEX, COA_INDEX) values (3, 6)");
        // each line sums the amounts posted to its accounts
        assertEquals("2,460\n1,000\nCash\n1,730\n1\nIncome\n1,000\n0\nExpenses\n730\n1\n",
                get("getTrialBalanceUserDefined", "tb_date", "04/30/2024", "report_ref", "1"));
        // No financial year covers April 2023.
        assertEquals("Trial balance can't be generated. Please create financial year information.", refused(R + "getTrialBalance", "tb_date", "04/30/2023"));
    }

    @Test
    public void balanceSheetByDatesAndQuarter() throws Exception {
        // Two items under the Current group, each tied through a sub item to one account: Cash in
        // bank to index 2 and Petty cash fund to index 3.
        Vouchers.enter("insert into AC_SET_BS_SUB_PRELOAD (SG_NAME) values ('Current')",
                "insert into AC_SET_BS_MAIN (COA_CF, SG_ORDER, SG_INDEX, SG_ITEM_ORDER, SG_ITEM_NAME, IS_VALID) values (1, 1, 1, 1, 'Cash and equivalents', 1)",
                "insert into AC_SET_BS_MAIN (COA_CF, SG_ORDER, SG_INDEX, SG_ITEM_ORDER, SG_ITEM_NAME, IS_VALID) values (1, 1, 1, 2, 'Other current', 1)",
                "insert into AC_SET_BS_SUB (BS_MAIN_INDEX, ITEM_NAME, IS_ADD, ITEM_ORDER) values (1, 'Cash in bank', 1, 1)",
                "insert into AC_SET_BS_SUB (BS_MAIN_INDEX, ITEM_NAME, IS_ADD, ITEM_ORDER) values (1, 'Petty cash fund', 1, 2)",
                "insert into AC_SET_BS_SUB_COA (BS_SUB_INDEX, COA_INDEX) values (1, 2)",
                "insert into AC_SET_BS_SUB_COA (BS_SUB_INDEX, COA_INDEX) values (2, 3)");
        // Cash in bank is 1,000 debits less 730 credits = 270 for March and April.
        assertEquals("[1, Assets, null]\n[1, 1, 1, 1, Current, 1, Cash and equivalents, 270, 2, 1, 1, 1, Current, 2, Other current, null]\n"
                + "[1, Cash in bank, 1, 270]\n[1]\n[1, 2]\n", get("getBalanceSheet", "report_format", "1", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // February's closing (40 + 60) is forwarded
        assertTrue(get("getBalanceSheet", "report_format", "1", "date_fr", "03/01/2024", "date_to", "04/30/2024", "forward_balance", "1").contains("[1, Cash in bank, 1, 370]"));
        // second quarter of the fiscal year: April's credits only
        assertTrue(get("getBalanceSheet", "report_format", "3", "quarterly", "2", "jv_year", "2024").contains("[1, Cash in bank, 1, -430]"));
    }

    @Test
    public void missingOrWrongInputIsRefused() throws Exception {
        assertEquals("Please enter header account or classification name.", refused(R + "getGLCOABatch", MAR_APR));
        assertEquals("Chart of account number : 9999 not found.", refused(R + "getGLInfo", join(MAR_APR, "coa_index", "9999")));
        assertEquals("Please enter Date from value.", refused(R + "getGLInfoSummary", "coa_index", "1010", "jv_date", "1"));
        assertEquals("Please enter chart of account number.", refused(R + "getGLInfoSummaryPerMonth", "jv_date", "4", "jv_year", "2024"));
        // as_of_date needs a financial year containing the from date, and 2020 has none.
        assertEquals("Report for As of date can't be generated. Please create financial year information.",
                refused(R + "getGLInfo", "coa_index", "1010", "jv_date", "1", "jv_date_fr", "03/01/2020", "as_of_date", "1"));
        assertEquals("Please enter date range/ select month to view report.", refused(R + "getCashDisbursementReport", "report_format", "2"));
        assertEquals("Please enter correct trial balance date format.", refused(R + "getTrialBalance", "tb_date", "13/45/2024"));
        // Without report_ref no user-defined layout is picked.
        assertEquals("Please try generating report again.", refused(R + "getTrialBalanceUserDefined", "tb_date", "04/30/2024"));
        // Format 1 without dates finds nothing to report.
        assertEquals("Balance sheet information not found.", refused(R + "getBalanceSheet", "report_format", "1"));
    }
}
