/*
 * Tests the financial statement methods that summarise and detail journal vouchers and the general
 * journal, using the shared voucher rows from Vouchers. jv_month is 0-based here: 2 selects March
 * and 3 selects April. jv_type picks the voucher book, with 12 selecting the payable. Answers pass
 * through `Vouchers.norm` before comparison.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportFSTest extends ServletTest {
    private static final String R = "Report/ReportFS/";

    @Before
    public void vouchers() throws Exception {
        Vouchers.enter(Vouchers.VOUCHERS);
    }

    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    @Test
    public void journalVoucherSummaryAndDetail() throws Exception {
        // locked journals of the month only: March's JV-001
        assertEquals("2\n1000\n1000\nCash in Bank\n1\n1,000\n1010\nTuition Income\n0\n1,000\n4010\n", get("getJVSummary", "jv_month", "2", "jv_year", "2024"));
        // April: JV-002 (the unlocked JV-003 and the payable of type 12 are left out)
        assertEquals("[JV-002, 2, 1. Supplies bought]\n200\n200\nCash in Bank\n1010\n[(200), 2, 0, 200]\nSupplies Expense\n5010\n[200, 2, 200, 0]\n",
                get("getJVDetail", "jv_month", "3", "jv_year", "2024"));
        // jv_type 12 selects the payable voucher AP-001, which the default detail leaves out.
        assertEquals("[AP-001, 6, 1. Payable to supplier]\n80\n80\nCash in Bank\n1010\n[(80), 6, 0, 80]\nSupplies Expense\n5010\n[80, 6, 80, 0]\n",
                get("getJVDetail", "jv_month", "3", "jv_year", "2024", "jv_type", "12"));
    }

    @Test
    public void generalJournalSummaryAndNewFormat() throws Exception {
        // March: JV-001 and the disbursement with check CD-001
        assertEquals("1,300\n1,300\nCash in Bank\n1,000\n300\nTuition Income\n0\n1,000\nUtilities Expense\n300\n0\n",
                get("getGeneralJournalSummary", "jv_month", "2", "jv_year", "2024"));
        // April's two lines of JV-002, shared by the range and month formats; each line ends with
        // 1 for the debit line and 0 for the credit line.
        String strApril = "04/10/2024\nJV-002\nSupplies bought\n5010\nSupplies Expense\n200\n1\n04/10/2024\nJV-002\nSupplies bought\n1010\nCash in Bank\n200\n0\n";
        // report_format 0 takes the date range, so March's JV-001 comes before April.
        assertEquals("03/05/2024\nJV-001\nTuition collected\n1010\nCash in Bank\n1,000\n1\n03/05/2024\nJV-001\nTuition collected\n4010\nTuition Income\n1,000\n0\n"
                + strApril, get("getGeneralJournalNew", "report_format", "0", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // report_format 1 takes month 3 (April) and gives only April's lines.
        assertEquals(strApril, get("getGeneralJournalNew", "report_format", "1", "jv_month", "3", "jv_year", "2024"));
    }

    @Test
    public void missingOrWrongInputIsRefused() throws Exception {
        assertEquals("Please select month/year of report.", refused(R + "getJVSummary", "jv_year", "2024"));
        // Month 0 is January, which has no vouchers.
        assertEquals("Voucher Information not found.", refused(R + "getJVDetail", "jv_month", "0", "jv_year", "2024"));
        // A jv_type that is not a plain number is refused.
        assertEquals("Error in SQL Query.", refused(R + "getJVDetail", "jv_month", "3", "jv_year", "2024", "jv_type", "0 or 1=1"));
        assertEquals("No result found.", refused(R + "getGeneralJournalSummary", "jv_month", "0", "jv_year", "2024"));
        assertEquals("Please enter date information.", refused(R + "getGeneralJournalNew", "report_format", "0"));
    }
}
