/*
 * Checks the special-books reports (cash disbursement book, petty cash book and schedule of
 * account) against the March and April 2024 vouchers of Vouchers.VOUCHERS, which are entered
 * before each test. A report is asked for either by a date range (report_format 0 with date_fr and
 * date_to) or by a month and year (report_format 1 with jv_month and jv_year). jv_month counts
 * from 0, so 2 selects March and 3 selects April. The get helper prefixes the report path and
 * normalises amounts, while groupCheckNumber is read raw through ok.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportSpecialBooksTest extends ServletTest {
    private static final String R = "Report/ReportSpecialBooks/";

    @Before
    public void vouchers() throws Exception {
        Vouchers.enter(Vouchers.VOUCHERS);
    }

    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    @Test
    public void cashDisbursementBookDetailSummaryAndBirFormat() throws Exception {
        // disbursements with a check only; the bank's own credit is not a column
        assertEquals("[3, CD-001, March 20, 2024, Power Co, 4, CD-002, April 15, 2024, Office Mart]\n"
                + "[[BDO, Banco de Oro], 3, BDO, 1001, 300, 4, BDO, 1002, 150]\n[3, Utilities Expense, 300, 4, Supplies Expense, 150]\n[]\n"
                + "[Supplies Expense, Utilities Expense]\n[]\n"
                + "[1, Tuition collected, 2, Supplies bought, 3, Power bill March, 4, Office supplies, 5, Snacks, 6, Payable to supplier, 7, Check not yet written]\n",
                get("getCDBookDetail", "report_format", "0", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // two checks, 300 and 150: the bank's credit counts once in each total
        assertEquals("450\n450\nSupplies Expense\n5010\n1\n150\nUtilities Expense\n5020\n1\n300\nCash in Bank\n1010\n0\n450\n",
                get("getCDBookSummary", "report_format", "0", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // grouped by parent account, which the detail stored on the entries
        assertTrue(get("getCDBookSummary", "report_format", "0", "date_fr", "03/01/2024", "date_to", "04/30/2024", "group_", "1").endsWith("\nCurrent Assets\n1000\n0\n450\n"));
        // Month 2 is March, so only CD-001 appears, as one row for its debit to 5020 and one for
        // its credit to 1010; April's CD-002 is left out.
        assertEquals("03/20/2024\nCD-001\nPower bill March\n5020\nUtilities Expense\n300\n1\n03/20/2024\nCD-001\nPower bill March\n1010\nCash in Bank\n300\n0\n",
                get("getCDBirFormat", "report_format", "1", "jv_month", "2", "jv_year", "2024"));
        // Consecutive check numbers collapse into ranges: 1001 to 1003, and 1007 to 1008, where
        // the asterisk on 1008 does not break the run. 1010 stands alone because 1009 is absent.
        assertEquals("1001 - 1003, 1007 - 1008, 1010\n", ok(R + "groupCheckNumber", "strCheckNo", "1001,1002,1003,1007,*1008,1010"));
    }

    @Test
    public void pettyCashSummaryAndDetail() throws Exception {
        // PC-001 is the only petty cash voucher, so its 50 debit to Supplies Expense makes up the
        // whole summary.
        assertEquals("50\n0\nSupplies Expense\n5010\n1\n50\n", get("getPettyCashSummary", "report_format", "0", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // By month, 2 is March, the month PC-001 falls in.
        assertEquals("[5, PC-001, March 25, 2024, Store, 50, Snacks]\n[5, Supplies Expense, 50]\n[Supplies Expense]\n",
                get("getPettyCashDetail", "report_format", "1", "jv_month", "2", "jv_year", "2024"));
    }

    @Test
    public void scheduleOfAccountPerMonthWithRunningTotal() throws Exception {
        // jv_only 0 reads only disbursements with a check: March's 300 credit, then April's 150,
        // which brings the running total to (450). Parentheses mark amounts that reduce this
        // debit-type account. CD-003, which has no check, is absent.
        assertEquals("Cash in Bank\nMarch, 2024\n(300)\n(300)\n[03/20/2024, Power Co, CD-001, (300), Power bill March]\n"
                + "April, 2024\n(150)\n(450)\n[04/15/2024, Office Mart, CD-002, (150), Office supplies]\n",
                get("getSchedOfAccount", "coa_index", "1010", "jv_date_fr", "03/01/2024", "jv_date_to", "04/30/2024", "jv_only", "0"));
        // journals only, locked: the unlocked JV-003 of April is left out
        assertEquals("Supplies Expense\nApril, 2024\n280\n280\n[04/10/2024, null, JV-002, 200, Supplies bought, 04/20/2024, null, AP-001, 80, Payable to supplier]\n",
                get("getSchedOfAccount", "coa_index", "5010", "jv_month", "3", "jv_year", "2024", "jv_only", "1"));
    }

    /**
     * Once the disbursements reach (450), March's journal adds 1,000 to make 550. April's JV-002
     * and AP-001 credits of 200 + 80 = (280) then bring it to 270. CD-003's 999 and the unlocked
     * JV-003's 555 never enter.
     */
    @Test
    public void scheduleOfDisbursementsThenJournalsKeepsEachMonthApart() throws Exception {
        // disbursements first, then journals: March's journal opens a group of its own after April's disbursement
        assertEquals("Cash in Bank\nMarch, 2024\n(300)\n(300)\n[03/20/2024, Power Co, CD-001, (300), Power bill March]\n"
                + "April, 2024\n(150)\n(450)\n[04/15/2024, Office Mart, CD-002, (150), Office supplies]\n"
                + "March, 2024\n1,000\n550\n[03/05/2024, null, JV-001, 1,000, Tuition collected]\n"
                + "April, 2024\n(280)\n270\n[04/10/2024, null, JV-002, (200), Supplies bought, 04/20/2024, null, AP-001, (80), Payable to supplier]\n",
                get("getSchedOfAccount", "coa_index", "1010", "jv_date_fr", "03/01/2024", "jv_date_to", "04/30/2024", "jv_only", "2"));
    }

    @Test
    public void missingOrWrongInputIsRefused() throws Exception {
        // The range format with neither date_fr nor date_to is refused.
        assertEquals("Please enter date information.", refused(R + "getCDBookDetail", "report_format", "0"));
        // The month format needs jv_month as well as jv_year.
        assertEquals("Please select month/year of report.", refused(R + "getCDBookSummary", "report_format", "1", "jv_year", "2024"));
        // A date_fr of xx does not parse as a date.
        assertEquals("Please encode correct date format.", refused(R + "getCDBirFormat", "report_format", "0", "date_fr", "xx"));
        assertEquals("Please select month/year of report.", refused(R + "getPettyCashSummary", "report_format", "1"));
        // Month 0 is January, which has no petty cash voucher.
        assertEquals("Petty Cash Information not found.", refused(R + "getPettyCashDetail", "report_format", "1", "jv_month", "0", "jv_year", "2024"));
        assertEquals("Please enter chart of account to generate report.", refused(R + "getSchedOfAccount", "jv_month", "1", "jv_year", "2024"));
        // coa_index 9999 matches no account row.
        assertEquals("Chart of Account information not found.", refused(R + "getSchedOfAccount", "coa_index", "9999"));
    }
}
