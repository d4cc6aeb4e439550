/*
 * Tests the enrollment journal servlet, which builds and posts accounting journals from enrollment
 * data: term receivables, post charges, scholarships, cash receipts, and advance enrollment with
 * its reversal. Each test first loads a shared set of accounts, students, fee histories and
 * college account mappings through enrollment(), then adds the rows its journal reads. Generate
 * calls answer the debit and credit lines for checking. Post calls create the voucher, and a
 * second post for the same term or range is refused.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.ServletTest;

public class EnrollmentJournalTest extends ServletTest {
    private static final String EJ = "EnrollmentJournal/";

    /** One insert a row: each of astrRows is the values of one row. */
    private void insert(String strTable, String strColumns, String... astrRows) throws Exception {
        // Values are spliced into the SQL text as given, so text values carry their own quotes, as
        // every caller writes them.
        for (String strRow : astrRows)
            sql("insert into " + strTable + " (" + strColumns + ") values (" + strRow + ")");
    }

    /**
     * Accounts 1 cash, 2 AR, 3 tuition, 4 misc, 5 other charges, 6 scholarships,
     * 7 AR basic, 8 hands-on, 9 advance enrollment; college CAS with BSA (1) and
     * BSN (2), mapped per college; students 2 (BSA) and 3 (BSN) of 2025, term 1,
     * and 4 of grade 1.
     */
    private void enrollment() throws Exception {
        insert("AC_COA", "COMPLETE_CODE, ACCOUNT_NAME", "'1001', 'Cash'", "'1101', 'AR'", "'4001', 'Tuition'", "'4002', 'Misc'",
                "'4003', 'Other Charges'", "'5001', 'Scholarships'", "'1102', 'AR Basic'", "'4004', 'Hands-on'", "'2001', 'Advance Enrollment'");
        insert("READ_PROPERTY_FILE", "PROP_NAME, PROP_VAL", "'AR_MAPPING_PERCOLLEGE', '1'");
        insert("USER_TABLE", "ID_NUMBER, FNAME, LNAME", "'S-01', 'Ana', 'Cruz'", "'S-02', 'Ben', 'Reyes'", "'S-03', 'Cara', 'Diaz'");
        insert("COLLEGE", "C_CODE, C_NAME", "'CAS', 'Arts and Sciences'");
        insert("COURSE_OFFERED", "C_INDEX, COURSE_CODE, COURSE_NAME", "1, 'BSA', 'Accountancy'", "1, 'BSN', 'Nursing'");
        insert("BED_LEVEL_INFO", "G_LEVEL, LEVEL_NAME, EDU_LEVEL, EDU_LEVEL_NAME", "1, 'Grade 1', 1, 'Elementary'");
        // Student 4 has course index 0 and year level 1; the basic education answers below count
        // its tuition, while the college answers leave it out.
        insert("STUD_CURRICULUM_HIST", "USER_INDEX, SY_FROM, SEMESTER, COURSE_INDEX, YEAR_LEVEL", "2, 2025, 1, 1, 1", "3, 2025, 1, 2, 2", "4, 2025, 1, 0, 1");
        // Per-student totals that the detail rows below must match for AR posting; for student 2,
        // Energy 2000 is misc and Uniform 500 is an other charge.
        insert("FA_FEE_HISTORY", "USER_INDEX, SY_FROM, SEMESTER, TOTAL_TUITION, TOTAL_MISC, TOTAL_OTHER, TOTAL_HANDSON",
                "2, 2025, 1, 10000, 2000, 500, 300", "3, 2025, 1, 8000, 2000, 0, 0", "4, 2025, 1, 6000, 0, 0, 0");
        insert("FA_FEE_HISTORY_MISC", "USER_INDEX, SY_FROM, SEMESTER, FEE_NAME_, FEE_AMOUNT, IS_OTH_CHARGE",
                "2, 2025, 1, 'Energy', 2000, 0", "2, 2025, 1, 'Uniform', 500, 1", "3, 2025, 1, 'Energy', 2000, 0");
        // The first row maps college 1 to debit account 2 and credit 3; the second maps year level
        // 1 with no college to debit 7 (AR Basic) and credit 3.
        insert("FA_COLLEGE_COA", "YR_LEVEL, COLLEGE_INDEX, TF_COA_REF, TF_COA_REF_CREDIT", "null, 1, 2, 3", "1, null, 7, 3");
        // IS_OC 0, 1 and 2 route misc, other charges and hands-on fees to credit accounts 4, 5 and
        // 8, each debiting account 2.
        insert("FA_COLLEGE_MISCOC", "COLLEGE_INDEX, FEE_NAME_SA, IS_OC, MISCOC_COA_DEBIT, MISCOC_COA_CREDIT",
                "1, 'Energy', 0, 2, 4", "1, 'Uniform', 1, 2, 5", "1, 'Hands-on', 2, 2, 8");
        insert("FA_COLLEGE_CASHRECEIPT", "COLLEGE_INDEX, CR_COA_DEBIT, CR_COA_CREDIT", "1, 1, 2");
    }

    @Test
    public void arInfoGivesTheReceivableOfACollegeOrLevel() throws Exception {
        enrollment();
        // With bolIsBasic 0 the answer opens with the college mapping's debit account index and
        // code (2, 1101); with 1 it opens with the level mapping's (7, 1102).
        assertEquals("2\n1101\n1\nnull\n", ok(EJ + "getARInfoAll", "bolIsBasic", "0"));
        assertEquals("7\n1102\n1\nnull\n", ok(EJ + "getARInfoAll", "bolIsBasic", "1"));
        assertEquals("1101\n", ok(EJ + "getARInfoOne", "college", "1"));
        assertEquals("1102\n", ok(EJ + "getARInfoOne", "yr_level", "1"));
        // A college value with SQL text appended is refused instead of widening the lookup.
        assertEquals("Invalid college.", refused(EJ + "getARInfoOne", "college", "1 or 1=1"));
    }

    @Test
    public void arJournalIsPostedOnceATerm() throws Exception {
        enrollment();
        String[] astrTerm = {"sy_from", "2025", "sy_to", "2026", "semester", "1", "lock_date", "06/30/2025"};
        // Four debit and credit pairs, one each for tuition, misc, other charges and hands-on:
        // tuition 10000 + 8000 = 18000 and misc 2000 + 2000 = 4000, while other 500 and hands-on
        // 300 come from student 2 alone; student 4's 6000 is not in these college totals.
        assertEquals("[[2, 1101, AR, 18000.0000], [3, 4001, Tuition, 18000.0000]]\n[[2, 1101, AR, 4000.0000], [4, 4002, Misc, 4000.0000]]\n"
                + "[[2, 1101, AR, 500.0000], [5, 4003, Other Charges, 500.0000]]\n[[2, 1101, AR, 300.0000], [8, 4004, Hands-on, 300.0000]]\n",
                ok(EJ + "generateARJournal", astrTerm));
        // Basic education takes only student 4: tuition 6000 on AR Basic, and empty pairs for the
        // other three kinds, where it has no amounts.
        assertEquals("[[7, 1102, AR Basic, 6000.0000], [3, 4001, Tuition, 6000.0000]]\n[[], []]\n[[], []]\n[[], []]\n",
                ok(EJ + "generateARJournal", "sy_from", "2025", "semester", "1", "is_basic", "1"));
        // Posting succeeds because each student's totals tally with the detail rows; posting the
        // same term again is refused with a link to the voucher already made.
        assertEquals("ARJ Created: ARJ-25-10-001\n", ok(EJ + "postVerifyARTuition", astrTerm));
        assertEquals("true\n", ok(EJ + "checkIfJournalCreated", "strSYFrom", "2025", "strSemester", "1", "bolIsBasic", "0",
                "strDateFr", "", "strDateTo", "", "iJournalType", "3", "bolIsPostCharge", "0"));
        assertTrue(refused(EJ + "postVerifyARTuition", astrTerm).startsWith("Voucher already created. Voucher Number: <a href='../journal_voucher/journal_voucher_entry.jsp?jv_number=ARJ-25-10-001"));
        // the basic education journal of the same term is another journal
        assertEquals("ARJ Created: ARJ-25-11-002\n", ok(EJ + "postVerifyARTuition", "sy_from", "2025", "semester", "1", "is_basic", "1"));
        // A missing semester or an empty school year is refused by both generate and post.
        assertEquals("Please enter sy/term information.", refused(EJ + "generateARJournal", "sy_from", "2025"));
        assertEquals("Please enter sy/term information.", refused(EJ + "postVerifyARTuition", "sy_from", "", "semester", "1"));
    }

    @Test
    public void arPostChargeTakesTheOtherSchoolFeesCountedAsTuition() throws Exception {
        enrollment();
        // Only Tuition Add-on is listed as counted as tuition, so of the two payables only student
        // 2's 600 (reference 1) is journaled, and student 3's 100 on reference 2 is left out.
        insert("FA_OTH_SCH_FEE", "FEE_NAME", "'Tuition Add-on'", "'ID Fee'");
        insert("FA_OTH_SCH_FEE_TUITION", "FEE_NAME_T", "'Tuition Add-on'");
        insert("FA_COLLEGE_OTHSCH_FEE", "COLLEGE_INDEX, FEE_NAME_SA, OTHSCH_COA_DEBIT, OTHSCH_COA_CREDIT", "1, 'Tuition Add-on', 2, 3", "1, 'ID Fee', 1, 5");
        insert("FA_STUD_PAYABLE", "USER_INDEX, SY_FROM, SEMESTER, REFERENCE_INDEX, AMOUNT", "2, 2025, 1, 1, 600", "3, 2025, 1, 2, 100");
        // The pair uses the college's other school fee mapping for the add-on: debit account 2,
        // credit account 3.
        assertEquals("[[2, 1101, AR, 600.0000], [3, 4001, Tuition, 600.0000]]\n",
                ok(EJ + "generateARJournal", "sy_from", "2025", "semester", "1", "is_postcharge", "1"));
        // The post charge journal is posted, yet generating the term's AR journal below is still
        // accepted.
        ok(EJ + "postVerifyARTuition", "sy_from", "2025", "semester", "1", "is_postcharge", "1");
        // the post charge journal doesn't stand for the term's AR journal
        ok(EJ + "generateARJournal", "sy_from", "2025", "semester", "1");
    }

    @Test
    public void arDataThatDoesNotTallyIsListedAndNotPosted() throws Exception {
        enrollment();
        // Student 2's misc total becomes 2500 against 2000 of detail, a gap of 500; student 3's
        // total is raised to 3000 to match Energy 2000 plus Internet 1000, but no
        // FA_COLLEGE_MISCOC row names Internet.
        sql("update FA_FEE_HISTORY set TOTAL_MISC = 2500 where USER_INDEX = 2");
        insert("FA_FEE_HISTORY_MISC", "USER_INDEX, SY_FROM, SEMESTER, FEE_NAME_, FEE_AMOUNT, IS_OTH_CHARGE", "3, 2025, 1, 'Internet', 1000, 0");
        sql("update FA_FEE_HISTORY set TOTAL_MISC = 3000 where USER_INDEX = 3");
        // Posting is refused, and the message is followed by the listing of what doesn't tally.
        assertTrue(refused(EJ + "postVerifyARTuition", "sy_from", "2025", "semester", "1").startsWith("Fail to proceed posting of AR. Details listed above.\n[500.00"));
        // the start answers the list after the message, as the page showed it
        assertEquals("Fail to proceed posting of AR. Details listed above.\n"
                + "[500.00, 0.00, S-01, Cruz, Ana, 2,500.00, 2,000.00, 500.00, 500.00, 500.00, 0.00]\n"
                + "[1,000.00, 0.00, S-02, Reyes, Ben, Internet, BSN, CAS, 2, 0, 1,000.00]\n[]",
                refused(EJ + "generateARJournal", "sy_from", "2025", "semester", "1"));
    }

    @Test
    public void scholarshipJournalTakesTheGrantsOfTheTerm() throws Exception {
        enrollment();
        insert("FA_FEE_ADJUSTMENT", "SCH_NAME_", "'Academic'", "'Athletic'");
        // Grants name their scholarship through FA_FA_INDEX; the 700 of semester 2 is outside the
        // term asked for.
        insert("FA_STUD_PMT_ADJUSTMENT", "USER_INDEX, SY_FROM, SEMESTER, FA_FA_INDEX, AMOUNT", "2, 2025, 1, 1, 2000", "3, 2025, 1, 2, 1000", "3, 2025, 2, 2, 700");
        insert("FA_COLLEGE_SCHOLARSHIP", "COLLEGE_INDEX, SCHOLARSHIP_NAME_SA, SCH_COA_REF, SCH_COA_REF_CREDIT", "1, 'Academic', 6, 2", "1, 'Athletic', 6, 2");
        String[] astrTerm = {"sy_from", "2025", "sy_to", "2026", "semester", "1"};
        // generating twice extracts the grants once
        ok(EJ + "generateScholarshipJournal", astrTerm);
        // Debit Scholarships and credit AR for 2000 + 1000 = 3000; the second generate still gives
        // 3000, so grants already extracted are not counted again.
        assertEquals("[6, 5001, Scholarships, 3000.0000]\n[2, 1101, AR, 3000.0000]\n", ok(EJ + "generateScholarshipJournal", astrTerm));
        assertEquals("Scholarship Journal Created: GJVS-25-10-001\n", ok(EJ + "postVerifyScholarship", astrTerm));
        assertTrue(refused(EJ + "postVerifyScholarship", astrTerm).startsWith("Voucher already created."));
        // A non-numeric school year is refused like a missing one.
        assertEquals("Please enter sy/term information.", refused(EJ + "generateScholarshipJournal", "sy_from", "x", "semester", "1"));
        assertEquals("Please enter sy/term information.", refused(EJ + "postVerifyScholarship", "sy_from", "", "semester", "1"));
    }

    @Test
    public void cashReceiptJournalsAreMadeOnceForADateRange() throws Exception {
        enrollment();
        insert("FA_OTH_SCH_FEE", "FEE_NAME", "'ID Fee'", "'Library'");
        insert("FA_COLLEGE_OTHSCH_FEE", "COLLEGE_INDEX, FEE_NAME_SA, OTHSCH_COA_DEBIT, OTHSCH_COA_CREDIT", "1, 'ID Fee', 1, 5", "1, 'Library', 1, 5");
        String strCols = "USER_INDEX, SY_FROM, SEMESTER, AMOUNT, PAYMENT_FOR, DATE_PAID, OR_NUMBER, CREATED_BY, OTHSCH_FEE_INDEX, MULTIPLE_PMT_NOTE";
        // Payments with PAYMENT_FOR 0 and 10 (OR-1, OR-2) are the tuition receipts, while OR-3 and
        // OR-4 go to other school fees; OR-4's note splits its 1250 between two fees, and OR-5
        // falls in the next month.
        insert("FA_STUD_PAYMENT", strCols, "2, 2025, 1, 5000, 0, '2025-06-02', 'OR-1', 1, null, null", "3, 2025, 1, 3000, 10, '2025-06-03', 'OR-2', 1, null, null",
                "2, 2025, 1, 150, 1, '2025-06-02', 'OR-3', 1, 1, null", "3, 2025, 1, 1250, 8, '2025-06-02', 'OR-4', 1, null, 'ID Fee:250.00<br>Library:1,000.00'",
                "2, 2025, 1, 900, 0, '2025-07-02', 'OR-5', 1, null, null");
        String[] astrJune = {"date_fr", "06/01/2025", "date_to", "06/30/2025", "bolIsTuition", "1", "lock_date", "06/30/2025"};
        // June tuition is 5000 + 3000 = 8000; OR-5 is outside the range.
        assertEquals("[1, 1001, Cash, 8000.00]\n[2, 1101, AR, 8000.00]\n", ok(EJ + "generateCRJ", astrJune));
        // Index 5 holds the value of bolIsTuition, so this switches the same range to the
        // non-tuition receipts.
        astrJune[5] = "0";
        // Non-tuition receipts are 150 + 1250 = 1400, credited to Other Charges because both fees
        // map their credit to account 5.
        assertEquals("[1, 1001, Cash, 1400.0000]\n[5, 4003, Other Charges, 1400.0000]\n", ok(EJ + "generateCRJ", astrJune));
        assertEquals("Cash Receipt Journal Created: CRJ-25-060-001\n", ok(EJ + "postVerifyCRJ", astrJune));
        astrJune[5] = "1";
        // The June tuition journal is posted too, so both kinds now cover June.
        ok(EJ + "postVerifyCRJ", astrJune);
        // A range that overlaps the posted June tuition journal is refused.
        assertTrue(refused(EJ + "generateCRJ", "date_fr", "06/15/2025", "date_to", "07/15/2025", "bolIsTuition", "1").startsWith("CRJ already created."));
        // A start date alone is accepted and finds only OR-5's 900, which no posted journal
        // covers.
        assertEquals("[1, 1001, Cash, 900.00]\n[2, 1101, AR, 900.00]\n", ok(EJ + "generateCRJ", "date_fr", "07/02/2025", "bolIsTuition", "1"));
        assertEquals("Please enter date from information.", refused(EJ + "generateCRJ", "date_fr", "", "bolIsTuition", "0"));
    }

    @Test
    public void advanceEnrollmentJournalAndItsReversal() throws Exception {
        enrollment();
        insert("AC_FISCAL", "START_MONTH, START_DAY, END_MONTH, END_DAY, VALIDYR_FR", "5, 1, 4, 31, 2025");
        // Advance enrollment amounts are credited to account 9.
        insert("FA_COLLEGE_ADVANCE_ENROLLMENT", "COA_INDEX", "9");
        // Student 2 is enrolled in course 1 (BSA) for 2026, and applicant A-001 applies on a
        // schedule of course 2 (BSN) with no student record.
        insert("STUD_CURRICULUM_HIST", "USER_INDEX, SY_FROM, SEMESTER, COURSE_INDEX, YEAR_LEVEL", "2, 2026, 1, 1, 2");
        insert("APPL_FORM_SCHEDULE", "COURSE_INDEX, SEMESTER", "2, 1");
        insert("NEW_APPLICATION", "APPL_SCH_INDEX, TEMP_ID, YEAR_LEVEL, SCHYR_FROM", "1, 'A-001', 1, 2026");
        insert("NA_PERSONAL_INFO", "APPLICATION_INDEX, FNAME, LNAME", "1, 'Dan', 'Lim'");
        String strCols = "USER_INDEX, SY_FROM, SEMESTER, AMOUNT, PAYMENT_FOR, DATE_PAID, OR_NUMBER, IS_STUD_TEMP";
        // payments for 2026 up to the end of the 2025 fiscal year (May 31, 2026)
        insert("FA_STUD_PAYMENT", strCols, "2, 2026, 1, 4000, 0, '2026-03-15', 'OR-1', 0", "1, 2026, 1, 2500, 0, '2026-05-31', 'OR-2', 1",
                "3, 2026, 1, 999, 0, '2026-06-01', 'OR-3', 0");
        // The total 6,500 = 4,000 (student 2, BSA) + 2,500 (applicant, BSN); OR-3, paid after the
        // fiscal year's end, is left out. Totals by course and by college come first, then one
        // block per payment, whose last field is its IS_STUD_TEMP value.
        assertEquals("6,500.00\n[BSA, 4,000.00, BSN, 2,500.00]\n[CAS, 6,500.00]\nS-01\nCruz, Ana\nBSA\n2\n2026\n1\n4,000.00\nOR-1\n0\n"
                + "A-001\nLim, Dan\nBSN\n1\n2026\n1\n2,500.00\nOR-2\n1\n", ok(EJ + "getAdvanceEnrollmentList", "sy_from", "2025"));
        // The journal debits AR and credits Advance Enrollment for the same 6,500.
        assertEquals("null\n[2, 1101, AR, 6500.0000]\n[9, 2001, Advance Enrollment, 6500.0]\n",
                ok(EJ + "generateAdvanceEnrollmentJournal", "sy_from", "2025", "bolGetDetail", "0"));
        // The 2026 reversal needs the 2025 journal, which is not posted yet.
        assertEquals("No Advance Enrollment Journal found for SY: 2025. Generation of AEJ Reversal failed.",
                refused(EJ + "generateAdvanceEnrollmentJournalReversal", "sy_from", "2026", "bolGetDetail", "0"));
        assertEquals("Advanced Enrollment Journal Created: AEJ-025-0001\n", ok(EJ + "postVerifyAEJ", "sy_from", "2025"));
        // The same school year can't be posted twice.
        assertEquals("AEJ Number: AEJ-025-0001 already exists. Failed to create AEJournal.", refused(EJ + "postVerifyAEJ", "sy_from", "2025"));
        // the reversal swaps the sides of the previous year's journal
        assertEquals("null\n[9, 2001, Advance Enrollment, 6,500.00]\n[2, 1101, AR, 6,500.00]\n",
                ok(EJ + "generateAdvanceEnrollmentJournalReversal", "sy_from", "2026", "bolGetDetail", "0"));
        assertEquals("Advanced Enrollment Reversal Journal Created: AEJ-126-0001\n", ok(EJ + "postVerifyAEJReversal", "sy_from", "2026"));
        // both journals are kept without a term
        for (String strType : new String[] {"6", "7"})
            assertEquals("true\n", ok(EJ + "checkIfJournalCreated", "strSYFrom", strType.equals("6") ? "2025" : "2026", "bolIsBasic", "0",
                    "iJournalType", strType, "bolIsPostCharge", "0"));
        // Once the reversal is posted, generating it again is refused.
        assertTrue(refused(EJ + "generateAdvanceEnrollmentJournalReversal", "sy_from", "2026", "bolGetDetail", "0")
                .startsWith("Advaced Enrollment Reversal Voucher already created."));
        // A non-numeric school year is refused.
        assertEquals("Invalid sy information.", refused(EJ + "postVerifyAEJReversal", "sy_from", "20x6"));
    }

    @Test
    public void advanceEnrollmentPaymentWithoutStudentIsReported() throws Exception {
        enrollment();
        insert("AC_FISCAL", "START_MONTH, START_DAY, END_MONTH, END_DAY, VALIDYR_FR", "5, 1, 4, 31, 2025");
        // Student 3 has a 2026 payment but no 2026 curriculum row, so the listing is refused and
        // names its OR instead of giving totals.
        insert("FA_STUD_PAYMENT", "USER_INDEX, SY_FROM, SEMESTER, AMOUNT, PAYMENT_FOR, DATE_PAID, OR_NUMBER", "3, 2026, 1, 4000, 0, '2026-03-15', 'OR-7'");
        assertEquals("Following OR numbers are not having any student enrolled/information. Probable Error: SY-Term in OR.<br><br>OR-7",
                refused(EJ + "getAdvanceEnrollmentList", "sy_from", "2025"));
    }
}
