/*
 * Tests the annual report methods for receivables, cash receipts, disbursements, journal, ledger
 * and payables. The shared voucher rows from Vouchers are entered first, then two students with
 * curriculum, fee, enrolment and payment rows. `get` passes each answer through `Vouchers.norm`
 * before the expected text is compared; refusals are checked as raw messages. The last test clears
 * the session to check the logged-out refusal.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportBIRAnnualTest extends ServletTest {
    private static final String R = "Report/ReportBIRAnnual/";
    /**
     * Date range of March and April 2024 used by the disbursement, journal, ledger and payable
     * reports.
     */
    private static final String[] MAR_APR = {"date_fr", "03/01/2024", "date_to", "04/30/2024"};

    @Before
    public void vouchersAndStudents() throws Exception {
        Vouchers.enter(Vouchers.VOUCHERS);
        // The students' curriculum, fee and payment rows refer to them as user indexes 2 and 3.
        Vouchers.enter("insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME) values ('2024-001', 'Ana', 'Santos', 'Cruz')",
                "insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME) values ('2024-002', 'Ben', null, 'Reyes')",
                "insert into STUD_CURRICULUM_HIST (USER_INDEX, SY_FROM, SY_TO, SEMESTER, COURSE_INDEX, DATE_ENROLLED, IS_VALID) values (2, 2024, 2025, 1, 1, '2024-06-03', 1)",
                "insert into STUD_CURRICULUM_HIST (USER_INDEX, SY_FROM, SY_TO, SEMESTER, COURSE_INDEX, DATE_ENROLLED, IS_VALID) values (3, 2024, 2025, 1, 1, '2024-06-05', 1)",
                "insert into FA_FEE_HISTORY (USER_INDEX, SY_FROM, SEMESTER, TOTAL_TUITION, TOTAL_MISC, TOTAL_OTHER, TOTAL_HANDSON, IS_VALID) values (2, 2024, 1, 10000, 2000, 500, 0, 1)",
                "insert into FA_FEE_HISTORY (USER_INDEX, SY_FROM, SEMESTER, TOTAL_TUITION, TOTAL_MISC, TOTAL_OTHER, TOTAL_HANDSON, IS_VALID) values (3, 2024, 1, 8000, 1500, 0, 250, 1)",
                "insert into ENRL_FINAL_CUR_LIST (USER_INDEX, SY_FROM, CURRENT_SEMESTER, IS_TEMP_STUD, IS_VALID) values (2, 2024, 1, 0, 1)",
                "insert into ENRL_FINAL_CUR_LIST (USER_INDEX, SY_FROM, CURRENT_SEMESTER, IS_TEMP_STUD, IS_VALID) values (3, 2024, 1, 0, 1)",
                "insert into FA_OTH_SCH_FEE (FEE_NAME) values ('Transcript')",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, IS_SPONSORED, IS_VALID) values (2, 'OR-1', 0, 5000, '2024-06-10', 0, 1)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, OTHSCH_FEE_INDEX, AMOUNT, DATE_PAID, IS_SPONSORED, IS_VALID) values (3, 'OR-2', 1, 1, 150, '2024-06-12', 0, 1)",
                "insert into FA_STUD_PAYMENT (NAME, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, IS_SPONSORED, IS_VALID) values ('Walk-in Buyer', 'OR-3', 8, 300, '2024-06-14', 0, 1)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, IS_SPONSORED, IS_VALID) values (3, 'OR-4', 0, 700, '2024-06-15', 0, 0)",
                "insert into FA_CANCEL_OR (OR_NUMBER, IS_VALID) values ('OR-4', 1)");
    }

    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    @Test
    public void receivablesAndCashReceipts() throws Exception {
        // The total is 12500 + 9750 = 22,250. Names are shown as "Last, First M.", with no initial
        // when the middle name is null.
        assertEquals("22,250\n06/03/2024\n2024-001\nCruz, Ana S.\n12500\n06/05/2024\n2024-002\nReyes, Ben\n9750\n",
                get("generateAR", "sy_from", "2024", "semester", "1"));
        // With is_basic 1 neither student is selected.
        assertEquals("No Result found.", refused(R + "generateAR", "sy_from", "2024", "semester", "1", "is_basic", "1"));
        // a walk-in payer by name; the cancelled OR is listed but not added
        assertEquals("5,450\n06/10/2024\nOR-1\nTuition\n2024-001\nCruz, Ana S.\n5000\n\n06/12/2024\nOR-2\nTranscript\n2024-002\nReyes, Ben\n150\n\n"
                + "06/14/2024\nOR-3\nNon-Tuition Multiple Payment\n\nWalk-in Buyer\n300\n\n06/15/2024\nOR-4\nTuition\n2024-002\nReyes, Ben\n700\nCancelled\n",
                get("generateCashReceipt", "date_fr", "06/01/2024", "date_to", "06/30/2024"));
    }

    @Test
    public void disbursementJournalLedgerAndPayables() throws Exception {
        // credit total then debit total; locked vouchers of their book
        String strDisbursement = get("generateDisbursement", MAR_APR);
        // After the two totals, each line gives date, number, explanation, payee, account code,
        // account name, debit and credit.
        assertTrue(strDisbursement, strDisbursement.startsWith("1,449\n1,449\n03/20/2024\nCD-001\nPower bill March\nPower Co\n5020\nUtilities Expense\n300\n0\n"));
        assertTrue(get("generateGeneralJournal", MAR_APR).startsWith("1,200\n1,200\n03/05/2024\nJV-001\nTuition collected\n\n1010\nCash in Bank\n1000\n0\n"));
        // Only the matching debit and credit totals of the ledger are checked.
        assertTrue(get("generateGeneralLedger", MAR_APR).startsWith("2,779\n2,779\n"));
        // the payee of a payable voucher comes from its payable
        assertEquals("80\n80\n04/20/2024\nAP-001\nPayable to supplier\nSupplier Inc\n5010\nSupplies Expense\n80\n0\n"
                + "04/20/2024\nAP-001\nPayable to supplier\nSupplier Inc\n1010\nCash in Bank\n0\n80\n", get("generateAP", MAR_APR));
    }

    @Test
    public void missingOrWrongInputIsRefused() throws Exception {
        // A school year of 20x is not a number.
        assertEquals("Invalid school year or semester.", refused(R + "generateAR", "sy_from", "20x", "semester", "1"));
        assertEquals("Please enter date to information.", refused(R + "generateCashReceipt", "date_fr", "06/01/2024"));
        // 31/31/2024 fails the mm/dd/yyyy check for date to.
        assertEquals("Please enter date to in mm/dd/yyyy format.", refused(R + "generateDisbursement", "date_fr", "06/01/2024", "date_to", "31/31/2024"));
        assertEquals("Please enter date from information.", refused(R + "generateGeneralJournal", "date_to", "06/01/2024"));
        // January 2020 has no vouchers.
        assertEquals("No Result found.", refused(R + "generateGeneralLedger", "date_fr", "01/01/2020", "date_to", "01/31/2020"));
        session.clearAttributes();
        // With the session attributes cleared, the payable report is refused as logged out.
        assertEquals("You are already logged out.", refused(R + "generateAP", MAR_APR));
    }
}
