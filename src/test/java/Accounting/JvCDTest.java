/*
 * Exercises the JvCD voucher servlet paths end to end, with rows seeded through sql(). Journal,
 * disbursement and petty cash vouchers are built line by line, then viewed, renumbered, copied,
 * removed, locked, given checks, refunds and student detail lines, and matched against the
 * servlet's refusal texts. Every test starts from the chart of accounts written by the @Before
 * method and builds vouchers with the voucher helper, whose two calls make one balanced group.
 * Replies are newline-separated text, so each expected string lists fields in the servlet's order,
 * and expected numbers come from no(), tied to the month the suite runs in.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class JvCDTest extends ServletTest {
    /**
     * Path of the create-and-edit servlet; its iAction picks the step, and the tests use 1 to add
     * a header or line, 2 to edit a line, 3 to read one, 4 to view the voucher, 5 to save a group
     * explanation and 0 to delete a line.
     */
    private static final String JV = "JvCD/createJV";
    /**
     * Read from the clock when each test instance is built, not from any jv_date, so expected
     * numbers follow the month the suite runs in even though every voucher is dated in 2026.
     */
    private final String strYYMM = new SimpleDateFormat("yy-MM").format(new Date());

    @Before
    public void accounts() throws Exception {
        // Each entry is code, name and account type; type 0 marks the header account 1000, which
        // the first test shows cannot take postings, and the rest are type 1.
        String[] astrCOA = {"1000,Assets,0", "1010,Cash on Hand,1", "1020,Cash in Bank,1", "5010,Supplies,1", "1100,A/R - Students,1", "4010,Tuition,1"};
        for (String strCOA : astrCOA) {
            String[] astr = strCOA.split(",");
            // The code fills both ACCOUNT_CODE and COMPLETE_CODE, and the tests then pass these
            // codes as coa_index values.
            sql("insert into AC_COA (ACCOUNT_CODE, COMPLETE_CODE, ACCOUNT_NAME, ACCOUNT_TYPE, IS_VALID) values ('" + astr[0] + "','" + astr[0] + "','" + astr[1] + "'," + astr[2] + ",1)");
        }
        sql("insert into AC_COA_FG (FG_NAME) values ('General')");
        // Ties a bank code to COA_INDEX 3 under fund group 1; the check tests send cd_coa_index 3
        // and bank_index 1 to match, and the check listing reports this bank code with account
        // 1020.
        sql("insert into AC_COA_BANKCODE (COA_INDEX, BANK_CODE, BANK_NAME, FUND_GROUP_INDEX, IS_VALID) values (3,'BPI','Bank',1,1)");
    }

    private String no(String strPrefix, int iNo) {
        // For example GJV with 1 gives GJV-yy-MM-0001; the fixed "000" pad yields four digits only
        // for counters 1 to 9, which are all the tests use.
        return strPrefix + "-" + strYYMM + "-000" + iNo;
    }

    /** A balanced voucher of one group: debit strDebit, credit strCredit, strAmt each; its number. */
    private String voucher(String strIsCD, String strDate, String strDebit, String strCredit, String strAmt) throws Exception {
        // With no jv_number this call creates the header together with the debit line, and the
        // first reply line is the new voucher number.
        String strNo = ok(JV, "iAction", "1", "is_cd", strIsCD, "jv_type", "1", "jv_date", strDate, "payee_name", "ACME",
                "is_debit", "1", "particular", "Debit", "coa_index", strDebit, "amount", strAmt).split("\n")[0];
        // The credit joins the same group 1 for the same amount, so the group balances; later
        // steps such as opening group 2 or copying the voucher depend on that.
        ok(JV, "iAction", "1", "jv_number", strNo, "group_number", "1", "is_cd", strIsCD, "is_debit", "0",
                "particular_c", "Credit", "coa_index_c", strCredit, "amount_c", strAmt);
        return strNo;
    }

    /**
     * Adds two students; the loop writes their curriculum and a 5000 payment under user indexes 2
     * and 3, the indexes the detail helper and the refund tests then use.
     */
    private void students() throws Exception {
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('2024-001','Ana','Cruz')");
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('2024-002','Ben','Reyes')");
        sql("insert into SEMESTER_SEQUENCE values (1,1)");
        sql("insert into COURSE_OFFERED (COURSE_CODE) values ('BSA')");
        sql("insert into AC_TRANSTYPE (TRANS_TYPE, TRANS_CODE) values ('Misc','MSC')");
        for (int i = 2; i <= 3; ++i) {
            // This term is the only one the students are enrolled in, which is why a refund for
            // the earlier school year is refused later.
            sql("insert into STUD_CURRICULUM_HIST (USER_INDEX,SY_FROM,SY_TO,SEMESTER,COURSE_INDEX,YEAR_LEVEL,IS_VALID) values (" + i + ",2026,2027,1,1,2,1)");
            sql("insert into FA_STUD_PAYMENT (USER_INDEX, AMOUNT, OR_NUMBER, DATE_PAID, SY_FROM, SEMESTER) values (" + i + ",5000,'OR-" + i + "','2026-08-01',2026,1)");
        }
    }

    /**
     * Attaches a detail line to the voucher line whose index is strCreditIndex; that index counts
     * lines across every voucher saved so far, so the credit of the first voucher is 2.
     */
    private String detail(String strJVNo, String strCreditIndex, String strUser, String strAmt) throws Exception {
        return ok("JvCD/operateOnJVDetailEntry", "iAction", "1", "jv_number", strJVNo, "credit_index", strCreditIndex, "account_type", "0",
                "user_index", strUser, "charge_to_name", "Student " + strUser, "amount", strAmt, "date_of_payment", "12/01/2026", "trans_type", "1");
    }

    @Test
    public void journalVouchersAreCreatedWithBalancedGroupsButNotInAClosedMonth() throws Exception {
        String strJV = voucher("0", "12/01/2026", "5010", "1010", "150.50");
        assertEquals(no("GJV", 1), strJV);
        ok(JV, "iAction", "5", "jv_number", strJV, "group_number", "1", "is_cd", "0", "explanation", "Supplies");
        // The first row is the header carrying the explanation saved above; the second is group 1
        // followed by its debit and credit lines, amounts kept to four decimals.
        assertEquals("[1, 12/01/2026, 0, Supplies, null, ACME, null, null, null, null, 0, 1, null]\n[1, 5010, Debit, 150.5000, 1, 2, 1010, Credit, 150.5000, 0]\n",
                ok(JV, "iAction", "4", "jv_number", strJV));
        ok(JV, "iAction", "2", "jv_number", strJV, "info_index", "2", "group_number", "1", "is_debit", "0", "particular_c", "Cash", "coa_index_c", "1010", "amount_c", "150.50");
        assertEquals("2\n1010\nCash\n150.5000\n0\nnull\n", ok(JV, "iAction", "3", "jv_number", strJV, "info_index", "2"));
        // a new group waits until group 1 is balanced
        ok(JV, "iAction", "0", "jv_number", strJV, "info_index", "2");
        // The credit deleted just above leaves group 1 with 150.50 of debit only.
        assertEquals("Please complete debit/ credit of group 1", refused(JV, "iAction", "1", "jv_number", strJV, "group_number", "2",
                "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "1"));
        // Account 1000 was seeded with type 0.
        assertEquals("Can't post to header account type.", refused(JV, "iAction", "1", "jv_number", strJV, "group_number", "1",
                "is_debit", "1", "particular", "X", "coa_index", "1000", "amount", "1"));
        // is_cd 1 marks a disbursement, which needs a payee; this request sends none.
        assertEquals("Must enter Payee Name.", refused(JV, "iAction", "1", "is_cd", "1", "jv_type", "1", "jv_date", "12/01/2026",
                "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "1"));
        // MONTH 10 closes November, as the next two checks show, so months in the close table
        // count from zero.
        sql("insert into AC_COA_CLOSE (COA_INDEX, MONTH, YEAR) values (1, 10, 2026)");
        // iDateFormat 0 reads month/day/year and 1 reads year-month-day; both dates fall in the
        // closed month.
        assertEquals("true\n", ok("JvCD/isCOAClosed", "strDate", "11/30/2026", "iDateFormat", "0"));
        assertEquals("true\n", ok("JvCD/isCOAClosed", "strDate", "2026-11-05", "iDateFormat", "1"));
        assertEquals("Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..",
                refused(JV, "iAction", "1", "is_cd", "0", "jv_type", "1", "jv_date", "11/05/2026", "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "1"));
    }

    @Test
    public void lockedVoucherTakesNoNewEntryNorExplanation() throws Exception {
        String strJV = voucher("0", "12/01/2026", "5010", "1010", "10");
        // Locks every voucher row; only one exists here.
        sql("update AC_JV set IS_LOCKED = 1");
        // Once locked, both adding a line and saving an explanation are refused with the same
        // text.
        assertEquals("Voucher is already locked. Change is not allowed.", refused(JV, "iAction", "1", "jv_number", strJV, "group_number", "1",
                "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "5"));
        assertEquals("Voucher is already locked. Change is not allowed.", refused(JV, "iAction", "5", "jv_number", strJV, "group_number", "1",
                "explanation", "Supplies"));
    }

    @Test
    public void pettyCashReferenceMayHaveAnApostrophe() throws Exception {
        // is_cd 2 makes a petty cash voucher, which also writes the AC_PC_VOUCHER row updated
        // next.
        voucher("2", "12/01/2026", "5010", "1010", "40");
        // The doubled quote is SQL escaping, so the stored reference is O'Brien with one
        // apostrophe, the same text sent as pc_select below.
        sql("update AC_PC_VOUCHER set CD_REF_NO = 'O''Brien'");
        // jv_type 11 with pc_select builds the disbursement from the petty cash vouchers carrying
        // that reference.
        String strCD = ok(JV, "iAction", "1", "is_cd", "1", "jv_type", "11", "jv_date", "12/03/2026", "payee_name", "Custodian", "is_debit", "1",
                "pc_select", "O'Brien").split("\n")[0];
        // The third reply line holds the lines; only the petty cash debit, 5010 for 40, is carried
        // into the disbursement.
        assertEquals("[5010, Supplies, 40.0000, 1, 1]", ok("JvCD/viewDetailJV", "strJVNumber", strCD).split("\n")[2]);
    }

    @Test
    public void fundGroupNumbersRunOnAtCIT() throws Exception {
        // The fund group numbering runs under one school_code system property value; the finally
        // block clears it, so later tests number as usual.
        System.setProperty("school_code", "CIT");
        try {
            // auto_gen_pit with fund_group 1 asks for a number built from that group's name,
            // General, seeded in the @Before method.
            String[] astr = {"iAction", "1", "is_cd", "0", "jv_type", "1", "jv_date", "12/01/2026", "auto_gen_pit", "1", "fund_group", "1",
                    "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "1"};
            // The month part loses its dash, yy-MM becoming yyMM, and the counter runs from 0001
            // to 0002 across two identical requests.
            assertEquals("General-" + strYYMM.replace("-", "") + "-0001", ok(JV, astr).split("\n")[0]);
            assertEquals("General-" + strYYMM.replace("-", "") + "-0002", ok(JV, astr).split("\n")[0]);
        } finally {
            System.clearProperty("school_code");
        }
    }

    @Test
    public void detailLinesMayNotExceedTheirVoucherLine() throws Exception {
        students();
        String strJV = voucher("0", "12/01/2026", "5010", "1100", "150");
        String strPath = "JvCD/operateOnJVDetailEntry";
        detail(strJV, "1", "2", "100");
        detail(strJV, "1", "3", "40");
        // A further 20 would make 160, over the 150 line, so it is refused.
        assertEquals("Sum of Detail information amount execeeds total Voucher amount.", refused(strPath, "iAction", "1", "jv_number", strJV,
                "credit_index", "1", "account_type", "2", "charge_to_name", "X", "amount", "20", "date_of_payment", "12/01/2026", "trans_type", "1"));
        assertEquals("5010\n1\n150.00\n1\n10.00\nfalse\n", ok(strPath, "iAction", "5", "jv_number", strJV, "credit_index", "1"));
        // Removes detail 2, the 40 one, leaving only the 100 detail in the listing below.
        ok(strPath, "iAction", "0", "jv_number", strJV, "info_index", "2");
        assertEquals("[1, 5010, Debit, 150.0000, 1, 1, 0]\n1\n[100.00, 1, Student 2, BSA, 2, 100.00, 12/01/2026, MSC]\n",
                ok(strPath, "iAction", "4", "jv_number", strJV));
        // Without charge_to_name the request is refused before the amount is weighed.
        assertEquals("Name is mandatory to fill up.", refused(strPath, "iAction", "1", "jv_number", strJV, "credit_index", "1", "amount", "1"));
    }

    @Test
    public void voucherIsViewedWithItsNeighbours() throws Exception {
        String strJV1 = voucher("0", "12/01/2026", "5010", "1010", "10");
        String strJV2 = voucher("0", "12/02/2026", "5010", "1010", "20");
        String strJV3 = voucher("0", "12/03/2026", "5010", "1010", "30");
        // An extra 5 debit to 1100 leaves the third voucher at 35 debit against 30 credit; its
        // header shows 35.0 and 5.0 and lists three lines.
        ok(JV, "iAction", "1", "jv_number", strJV3, "group_number", "1", "is_debit", "1", "particular", "X", "coa_index", "1100", "amount", "5");
        assertEquals("[3, 12/03/2026, 1, 0, null, ACME, 35.0, 5.0, 0.0, 0, 1]\n[1, null, null, 0]\n"
                + "[1100, X, 5.0000, 1, 1, 5010, Debit, 30.0000, 1, 1, 1010, Credit, 30.0000, 1, 0]\n", ok("JvCD/viewDetailJV", "strJVNumber", strJV3));
        assertEquals("Information not found.", refused("JvCD/viewDetailJV", "strJVNumber", "NONE"));
        // Neighbours go by voucher index: index 2 returns the numbers of 1 and 3, and index 1 has
        // no predecessor, so its first line is null.
        assertEquals(strJV1 + "\n" + strJV3 + "\n", ok("JvCD/getPrevNextVoucher", "strVoucherIndex", "2"));
        assertEquals("null\n" + strJV2 + "\n", ok("JvCD/getPrevNextVoucher", "strVoucherIndex", "1"));
        // #@ splits items and the blank line splits a#@b from c#@d#@e; each part comes back as its
        // own row.
        assertEquals("3\n[a, b]\n[c, d, e]\n", ok("JvCD/formatExplanation", "strExplanation", "a#@b\r\n\r\nc#@d#@e"));
        // Counts delimiters, not items: three items give 2.
        assertEquals("2\n", ok("JvCD/countOccurance", "strInput", "a#@b#@c", "strDelim", "#@"));
    }

    @Test
    public void headerDateAndNumberAreChanged() throws Exception {
        String strJV = voucher("0", "12/01/2026", "5010", "1010", "10");
        String strPC = voucher("2", "12/02/2026", "5010", "1010", "10");
        String strPath = "JvCD/modifyJVInfo";
        // page_action_2 1 changes the date and echoes it; here it acts on the petty cash voucher.
        assertEquals("12/09/2026\n", ok(strPath, "page_action_2", "1", "jv_number", strPC, "jv_date", "12/09/2026"));
        // page_action_2 2 renames the voucher and returns the new number.
        assertEquals("GJV-A\n", ok(strPath, "page_action_2", "2", "jv_number", strJV, "new_jv_num", "GJV-A"));
        // The petty cash number is already taken, so GJV-A cannot take it.
        assertEquals("JV number already exists.", refused(strPath, "page_action_2", "2", "jv_number", "GJV-A", "new_jv_num", strPC));
        // After the rename the old number no longer exists.
        assertEquals("JV Number not found.", refused(strPath, "page_action_2", "2", "jv_number", strJV, "new_jv_num", "X"));
        // the petty cash record takes the new date too
        sql("update AC_PC_VOUCHER set CD_REF_NO = 'R' where VOUCHER_DATE = '2026-12-09'");
        sql("update AC_JV set IS_LOCKED = 1 where jv_number = 'GJV-A'");
        // Once GJV-A is locked its date can no longer change.
        assertEquals("JV is locked", refused(strPath, "page_action_2", "1", "jv_number", "GJV-A", "jv_date", "12/05/2026"));
    }

    @Test
    public void onlyBalancedVouchersAreCopied() throws Exception {
        // A disbursement crediting the bank account 1020.
        String strJV = voucher("1", "12/01/2026", "5010", "1020", "75");
        ok(JV, "iAction", "5", "jv_number", strJV, "group_number", "1", "is_cd", "1", "explanation", "Fees");
        // Copies under CD-COPY with a new date; the view shows it as voucher 2 with explanation
        // Fees and both lines.
        assertEquals("true\n", ok("JvCD/duplicateJVCD", "new_jv", "CD-COPY", "old_jv", strJV, "voucher_date", "12/09/2026"));
        assertEquals("[2, 12/09/2026, 1, 1, null, ACME, 75.0, 0.0, 75.0, 0, 1]\n[1, Fees, null, 1]\n[5010, Debit, 75.0000, 1, 1, 1020, Credit, 75.0000, 1, 0]\n",
                ok("JvCD/viewDetailJV", "strJVNumber", "CD-COPY"));
        // A second copy under the same number is refused.
        assertEquals("Voucher already exists.", refused("JvCD/duplicateJVCD", "new_jv", "CD-COPY", "old_jv", strJV, "voucher_date", "12/09/2026"));
        // A 5 debit unbalances the source, 80 debit against 75 credit, so the next copy is
        // refused.
        ok(JV, "iAction", "1", "jv_number", strJV, "group_number", "1", "is_debit", "1", "particular", "X", "coa_index", "5010", "amount", "5");
        assertEquals("2 - Debit and Credit amount does not match.", refused("JvCD/duplicateJVCD", "new_jv", "CD-2", "old_jv", strJV, "voucher_date", "12/09/2026"));
    }

    @Test
    public void vouchersAreRemovedOnlyBeforeTheirLinesOrChecks() throws Exception {
        // The removal rules below run with this school code in the session.
        session.setAttribute("school_code", "UDMC");
        String strJV = voucher("0", "12/01/2026", "5010", "1010", "10");
        String strCD = voucher("1", "12/01/2026", "5010", "1020", "10");
        voucher("1", "12/01/2026", "5010", "1020", "10");
        // A voucher with no lines, index 4, which is removed freely.
        sql("insert into AC_JV (JV_NUMBER, IS_CD, IS_LOCKED) values ('GJV-EMPTY', 0, 0)");
        // A check on voucher index 3, the third voucher, so only that one meets the check rule.
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX, AMOUNT) values (3, 10)");
        // Index 1, the journal voucher, already has lines.
        assertEquals("Can't remove information. JV Detail already created.", refused("JvCD/removeJVCD", "del_jv_index", "1"));
        assertEquals("Check is already made. Cant' remove information.", refused("JvCD/removeJVCDAllowed", "del_jv_index", "3"));
        assertEquals("true\n", ok("JvCD/removeJVCD", "del_jv_index", "4"));
        // Index 2, the first disbursement, is removed; afterwards it can be neither viewed nor
        // removed again.
        assertEquals("true\n", ok("JvCD/removeJVCD", "del_jv_index", "2"));
        assertEquals("Information not found.", refused("JvCD/viewDetailJV", "strJVNumber", strCD));
        assertEquals("Voucher information not found.", refused("JvCD/removeJVCD", "del_jv_index", "2"));
        // No del_jv_index is sent at all.
        assertEquals("Reference index is missing.", refused("JvCD/removeJVCD"));
        // The journal voucher refused earlier is still there.
        assertTrue(ok("JvCD/viewDetailJV", "strJVNumber", strJV).startsWith("[1,"));
    }

    @Test
    public void liquidationAndPaymentTypeAreSetUntilLocked() throws Exception {
        String strCD = voucher("1", "12/01/2026", "5010", "1020", "10");
        String strPath = "JvCD/updateAjaxLiquidationOrPmtType";
        // type_ picks which of the two fields new_val fills; the two values end the header row as
        // 1 and 2 below.
        assertEquals("success\n", ok(strPath, "type_", "1", "jv_", strCD, "new_val", "1"));
        assertEquals("success\n", ok(strPath, "type_", "2", "jv_", strCD, "new_val", "2"));
        assertTrue(ok("JvCD/viewDetailJV", "strJVNumber", strCD).startsWith("[1, 12/01/2026, 1, 1, null, ACME, 10.0, 0.0, 10.0, 1, 2]"));
        // Without new_val the update is refused.
        assertEquals("In sufficient arguments.", refused(strPath, "type_", "2", "jv_", strCD));
        sql("update AC_JV set IS_LOCKED = 1");
        assertEquals("Voucher already Locked.", refused(strPath, "type_", "2", "jv_", strCD, "new_val", "1"));
    }

    @Test
    public void checksCoverTheBankCreditAndLockTheVoucher() throws Exception {
        students();
        String strCD = voucher("1", "12/01/2026", "5010", "1020", "300");
        detail(strCD, "1", "2", "300");
        String strPath = "JvCD/operateOnCDCheck";
        // With AC_CD_LOCK_SETTING at 0, adding checks leaves the voucher open, so the next edits
        // still work.
        sql("insert into READ_PROPERTY_FILE values ('AC_CD_LOCK_SETTING', '0')");
        ok(strPath, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1", "check_no", "1001", "amount", "100", "chk_date", "12/02/2026", "payee_name", "ACME");
        // After the 100 check only 200 of the 300 bank credit is left.
        assertEquals("Check amount can't execeed 200.00", refused(strPath, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1",
                "check_no", "1002", "amount", "250", "chk_date", "12/02/2026", "payee_name", "ACME"));
        assertEquals("Duplicate check number. Create failed.", refused(strPath, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1",
                "check_no", "1001", "amount", "50", "chk_date", "12/02/2026", "payee_name", "ACME"));
        // iAction 2 edits check 1 to 120 under its same number, leaving 180 open.
        ok(strPath, "iAction", "2", "info_index", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1", "check_no", "1001", "amount", "120",
                "chk_date", "12/03/2026", "payee_name", "ACME Inc");
        sql("delete from READ_PROPERTY_FILE");
        // with the default lock setting the check locks the voucher and posts its student lines
        ok(strPath, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1", "check_no", "*1002", "amount", "180", "chk_date", "12/04/2026", "payee_name", "ACME");
        // iAction 4 gives two totals and the check count, then each check, the later index first,
        // with bank code, number, amount, payee, date, account and voucher.
        assertEquals("0.0\n300.0\n2\n1\nBPI\n*1002\n180.00\nACME\n12/04/2026\n0\n1020\n3\n" + strCD + "\nnull\n"
                + "1\n1\nBPI\n1001\n120.00\nACME Inc\n12/03/2026\n0\n1020\n3\n" + strCD + "\nnull\n", ok(strPath, "iAction", "4", "cd_index", strCD));
        // The last check locked the voucher, so even reading a line through the edit servlet is
        // refused.
        assertEquals("Voucher is already locked. Change is not allowed.", refused(JV, "iAction", "3", "jv_number", strCD, "info_index", "1"));
        // The 0 suffix ties the checkbox, status and release date to the first displayed row;
        // max_disp bounds how many rows are read.
        ok(strPath, "iAction", "5", "max_disp", "1", "check_box0", "1", "chk_stat0", "1", "chk_release_0", "12/05/2026");
        assertEquals("0.0\n0.0\n180.00\n1\n0\n120.00\n1\n1\n", ok(strPath, "iAction", "7"));
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX, CHECK_NO, AMOUNT) values (1, '*3005', 0)");
        ok("JvCD/updateCheckNoInt");
        // No cd_index is sent.
        assertEquals("Please enter cash disbursement voucher number.", refused(strPath, "iAction", "1"));
    }

    @Test
    public void pettyCashVouchersAreReplenishedByADisbursement() throws Exception {
        students();
        voucher("2", "12/01/2026", "5010", "1010", "40");
        voucher("2", "12/02/2026", "4010", "1010", "60");
        // Both petty cash vouchers share reference R1, so one disbursement replenishes them
        // together.
        sql("update AC_PC_VOUCHER set CD_REF_NO = 'R1' where PC_INDEX = 1");
        sql("update AC_PC_VOUCHER set CD_REF_NO = 'R1' where PC_INDEX = 2");
        String strPath = "JvCD/operateOnCDPettyCash";
        // iAction 5 lists the open reference with its total, 40 plus 60.
        assertEquals("R1\n100.0000\n", ok(strPath, "iAction", "5"));
        String strCD = ok(JV, "iAction", "1", "is_cd", "1", "jv_type", "11", "jv_date", "12/03/2026", "payee_name", "Custodian", "is_debit", "1", "pc_select", "R1").split("\n")[0];
        // A 100 credit to the bank balances the two carried debits.
        ok(JV, "iAction", "1", "jv_number", strCD, "group_number", "1", "is_cd", "1", "jv_type", "11", "is_debit", "0", "particular_c", "Bank", "coa_index_c", "1020", "amount_c", "100");
        assertEquals("[4010, Tuition, 60.0000, 1, 1, 5010, Supplies, 40.0000, 1, 1, 1020, Bank, 100.0000, 1, 0]",
                ok("JvCD/viewDetailJV", "strJVNumber", strCD).split("\n")[2]);
        // Once R1 is used by a disbursement no reference is open.
        assertEquals("Petty cash infomration not found.", refused(strPath, "iAction", "5"));
        // iAction 7 locks the disbursement as of lock_date.
        ok(strPath, "iAction", "7", "cd_number", strCD, "lock_date", "12/04/2026");
        // Month 13 and day 40 do not parse, so the date is refused.
        assertEquals("Invalid validation date format.", refused(strPath, "iAction", "7", "cd_number", strCD, "lock_date", "13/40/2026"));
        refused(strPath, "iAction", "9", "cd_number", strCD, "lock_date", "12/05/2026"); // answers null after it locks
        // The first petty cash voucher is locked by now as well.
        assertEquals("Voucher is already locked. Change is not allowed.", refused(JV, "iAction", "3", "jv_number", no("PCV", 1), "info_index", "1"));
        // iAction 8 locks a journal voucher and posts its student lines
        String strJV = voucher("0", "12/06/2026", "1100", "4010", "70");
        detail(strJV, "8", "3", "70");
        ok(strPath, "iAction", "8", "cd_number", strJV, "lock_date", "12/06/2026");
        // The same call with the disbursement's number is refused.
        assertEquals("Voucher Number : " + strCD + " not found.", refused(strPath, "iAction", "8", "cd_number", strCD, "lock_date", "12/06/2026"));
    }

    @Test
    public void disbursementsAndChecksAreCancelledAndRestored() throws Exception {
        // The lock setting 0 keeps the voucher open while checks are added.
        sql("insert into READ_PROPERTY_FILE values ('AC_CD_LOCK_SETTING', '0')");
        String strCD = voucher("1", "12/01/2026", "5010", "1020", "500");
        String strCheck = "JvCD/operateOnCDCheck";
        ok(strCheck, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1", "check_no", "2001", "amount", "300", "chk_date", "12/02/2026", "payee_name", "G");
        // Two checks, 300 and 200, cover the 500 bank credit.
        ok(strCheck, "iAction", "1", "cd_index", strCD, "cd_coa_index", "3", "bank_index", "1", "check_no", "2002", "amount", "200", "chk_date", "12/02/2026", "payee_name", "G");
        String strPath = "JvCD/operateOnCancellCDOrCheck";
        // iAction 1 cancels the checks named by _N; _0 carries check index 2, the 2002 one.
        assertEquals("Check information removed successfully.", refused(strPath, "iAction", "1", "cd_index", strCD, "cancel_date", "12/03/2026", "reason", "Torn", "max_disp", "1", "_0", "2"));
        // A cancelled check number cannot be reused.
        assertEquals("Duplicate check number - Check already cancelled. Create failed.", refused(strCheck, "iAction", "1", "cd_index", strCD,
                "cd_coa_index", "3", "bank_index", "1", "check_no", "2002", "amount", "200", "chk_date", "12/02/2026", "payee_name", "G"));
        String strUndo = "JvCD/operateOnUndeleteCDCheck";
        // iAction 2 restores check 2 of voucher 1.
        ok(strUndo, "iAction", "2", "c_index", "1", "i_index", "2");
        sql("update AC_CD_CHECK_DTL set CHK_STAT = 1 where CHECK_NO = '2001'");
        // Check 2001 marked cleared blocks cancelling the whole voucher; the next line resets it.
        assertEquals("Can't cancell Voucher. Check is already cleared.", refused(strPath, "iAction", "0", "cd_index", strCD, "cancel_date", "12/03/2026"));
        sql("update AC_CD_CHECK_DTL set CHK_STAT = 0 where CHECK_NO = '2001'");
        // the disbursement refunds a student's payment, which is removed with it
        students();
        // strVoucherIndex 1 ties this 500 refund to the disbursement.
        ok("JvCD/operateOnRefundDebitCredit", "strVoucherIndex", "1", "iAction", "1", "stud_id", "2024-001", "sy_from", "2026", "sy_to", "2027",
                "semester", "1", "refund_type", "1", "is_credit", "1", "jv_date", "12/01/2026", "refund_amt", "500");
        // iAction 0 cancels the voucher and both checks in one step.
        assertEquals("Cash Disbursement and Check informations removed successfully.", refused(strPath, "iAction", "0", "cd_index", strCD, "cancel_date", "12/03/2026", "reason", "Void"));
        // iAction 4 lists the cancelled voucher, then each check with number, amount, date and
        // bank code.
        assertEquals("1\n1\n1\n2001\n300.00\n12/02/2026\nBPI\n3\n2002\n200.00\n12/02/2026\nBPI\n", ok(strUndo, "iAction", "4", "cd_index", strCD));
        // A check cannot be restored while its voucher stays cancelled.
        assertEquals("CD is already cancelled. Please un-cancel CD to uncancel Checks made.", refused(strUndo, "iAction", "2", "c_index", "1", "i_index", "1"));
        // iAction 1 restores the voucher itself.
        ok(strUndo, "iAction", "1", "c_index", "1");
        assertEquals("CD is not cancelled.", refused(strUndo, "iAction", "1", "c_index", "1"));
        assertTrue(ok("JvCD/viewDetailJV", "strJVNumber", strCD).startsWith("[2, 12/01/2026, 1, 1, null, ACME, 500.0, 0.0, 500.0"));
        // Only the first 12 characters are compared: the totals and the count after the restore.
        assertEquals("0.0\n500.0\n4\n", ok(strCheck, "iAction", "4", "cd_index", strCD).substring(0, 12));
        // a number that was never used is cancelled once
        assertEquals("Cancel CD Information saved successfully.", refused(strPath, "iAction", "2", "cd_index", "CD-X", "cancel_date", "12/03/2026", "chk_no", "77"));
        assertEquals("CD already cancelled.", refused(strPath, "iAction", "2", "cd_index", "CD-X", "cancel_date", "12/03/2026"));
        // A cancellation without cancel_date is refused.
        assertEquals("Please enter cancel Date.", refused(strPath, "iAction", "2", "cd_index", "CD-Y"));
    }

    @Test
    public void refundsOfStudentsAreKeptWithTheirVoucher() throws Exception {
        students();
        String strRefund = "stud_id,2024-001,sy_from,2026,sy_to,2027,semester,1,refund_type,1,is_credit,1,refund_amt,250,refund_note,Overpaid";
        // jv_type 8 with the refund fields creates the voucher and its refund row; the reply's
        // second line is 1.
        String[] astr = ("iAction,1,is_cd,0,jv_type,8,jv_date,12/10/2026,is_debit,1,particular,Refund,coa_index,4010,amount,250," + strRefund).split(",");
        assertEquals(no("GJV", 1) + "\n1\n", ok(JV, astr));
        voucher("0", "12/10/2026", "1100", "4010", "75");
        String strPath = "JvCD/operateOnRefundDebitCredit";
        // refund_type 2 with is_credit 0 against voucher index 2.
        ok(strPath, "strVoucherIndex", "2", "iAction", "1", "stud_id", "2024-002", "sy_from", "2026", "sy_to", "2027", "semester", "1",
                "refund_type", "2", "is_credit", "0", "jv_date", "12/10/2026", "refund_amt", "75");
        assertEquals("2024-001\n2026\n2027\n1\n250.00\n1\nOverpaid\n", ok(strPath, "strVoucherIndex", "1", "iAction", "3"));
        // is_credit 0 stores the amount negative, 75 becoming -75.00; no refund_note gives null.
        assertEquals("2024-002\n2026\n2027\n1\n-75.00\n2\nnull\n", ok(strPath, "strVoucherIndex", "2", "iAction", "3"));
        // Voucher 2 already has its refund entry.
        assertEquals("Entry exists.", refused(strPath, "strVoucherIndex", "2", "iAction", "1", "stud_id", "2024-002", "sy_from", "2026", "sy_to", "2027",
                "semester", "1", "refund_type", "2", "is_credit", "0", "jv_date", "12/10/2026", "refund_amt", "75"));
        // The students are only enrolled for 2026-2027.
        assertEquals("Student is not enrolled in selected sy-term.", refused(strPath, "strVoucherIndex", "2", "iAction", "2", "stud_id", "2024-002", "sy_from", "2025",
                "sy_to", "2026", "semester", "1", "refund_type", "2", "is_credit", "0", "jv_date", "12/10/2026", "refund_amt", "75"));
        // iAction 2 edits the entry to 80 with a note.
        ok(strPath, "strVoucherIndex", "2", "iAction", "2", "stud_id", "2024-002", "sy_from", "2026", "sy_to", "2027", "semester", "1",
                "refund_type", "2", "is_credit", "0", "jv_date", "12/11/2026", "refund_amt", "80", "refund_note", "Lab");
        assertEquals("2024-002\n2026\n2027\n1\n-80.00\n2\nLab\n", ok(strPath, "strVoucherIndex", "2", "iAction", "3"));
        String strUpdate = "JvCD/updateRefundDebitCreditInfo";
        // iAction 2 renumbers the refund reference and iAction 1 changes its date.
        ok(strUpdate, "strVoucherIndex", "2", "iAction", "2", "new_jv_num", "RN-2");
        ok(strUpdate, "strVoucherIndex", "2", "iAction", "1", "jv_date", "12/12/2026");
        assertEquals("Wrong Date Format.", refused(strUpdate, "strVoucherIndex", "2", "iAction", "1", "jv_date", "bad"));
        // iAction 0 deletes the entry, so the read below returns nothing.
        ok(strPath, "strVoucherIndex", "2", "iAction", "0");
        assertEquals("", ok(strPath, "strVoucherIndex", "2", "iAction", "3"));
        // Index 3 holds no refund reference.
        assertEquals("refund/debit-credit reference not found.", refused(strUpdate, "strVoucherIndex", "3", "iAction", "2", "new_jv_num", "X"));
        // A non-numeric index is refused.
        assertEquals("Invalid voucher reference.", refused(strPath, "strVoucherIndex", "x", "iAction", "3"));
    }

    @Test
    public void studentLinesArePostedOnceWithRefundNumbersOfTheMonth() throws Exception {
        students();
        String strJV = voucher("0", "12/01/2026", "5010", "1100", "200");
        detail(strJV, "2", "2", "120");
        detail(strJV, "2", "3", "80");
        sql("delete from FA_STUD_PAYMENT where USER_INDEX = 3"); // Ben has no payment yet
        String strPath = "JvCD/postToSLedgerJVCD";
        assertEquals("true\n", ok(strPath, "strJVCDNumber", strJV, "strPostDate", "2026-12-10", "strPostedBy", "1"));
        // Posting the same voucher again still answers true.
        assertEquals("true\n", ok(strPath, "strJVCDNumber", strJV, "strPostDate", "2026-12-10", "strPostedBy", "1"));
        // Hides the field with a copy that has no dash, as receipt numbers use yyMM.
        String strYYMM = this.strYYMM.replace("-", "");
        // Posting wrote a refund row for the first student for 120.00 with a credit note naming
        // the voucher.
        assertEquals("2024-001\n2026\n2027\n1\n120.00\nnull\nCredit Note : Voucher Number : " + strJV + "\n",
                ok("JvCD/operateOnRefundDebitCredit", "strVoucherIndex", "1", "iAction", "3"));
        // Receipt numbers are yyMM followed by a four-digit counter.
        sql("update FA_STUD_REFUND set IS_DEL = 1 where RECEIPT_NUMBER = '" + strYYMM + "-0002'");
        assertEquals("Voucher Number : NONE not found.", refused(strPath, "strJVCDNumber", "NONE", "strPostDate", "2026-12-10", "strPostedBy", "1"));
    }

    @Test
    public void addDropAdjustmentsMakeOneVoucherOfTwoGroups() throws Exception {
        String strPath = "JvCD/createJVAddlJVType";
        // Without rows in AC_COA_MAPPING nothing is built.
        assertEquals("Please create add/drop coa mapping. Can't proceed.", refused(strPath, "iAction", "1"));
        sql("insert into AC_COA_MAPPING values (0, 5, 6)");
        sql("insert into AC_COA_MAPPING values (1, 6, 5)");
        // Mapping rows alone give no list until adjustment rows exist.
        assertEquals("No Add/Drop list found.", refused(strPath, "iAction", "1"));
        // Two locked adjustments: add amounts for user 2 and a drop amount for user 3.
        sql("insert into FA_FEE_HISTORY_ADJ (USER_INDEX,IS_LOCKED,TUITION_ADD,ADD_DISC,MISC_OTH_ADD,MISC_ADD,TUITION_DRP) values (2,1,1000,100,50,50,0)");
        sql("insert into FA_FEE_HISTORY_ADJ (USER_INDEX,IS_LOCKED,TUITION_ADD,TUITION_DRP,DRP_DISC,MISC_OTH_DRP,MISC_DRP) values (3,1,0,800,0,0,0)");
        // Both adjustments go into one voucher.
        assertEquals(no("GJV", 1) + "\n", ok(strPath, "iAction", "1"));
        // The second reply line holds group 1 for the add and group 2 for the drop, each counting
        // one student.
        assertEquals("[1, Add adjustment for 1 student(s)., null, 1, 2, Drop adjustment for 1 student(s)., null, 1]",
                ok("JvCD/viewDetailJV", "strJVNumber", no("GJV", 1)).split("\n")[1]);
        // The adjustment rows already used give no new list.
        assertEquals("No Add/Drop list found.", refused(strPath, "iAction", "1"));
        // A row marked READY_FOR_JV feeds iAction 2.
        sql("insert into TEMP_FEE_ADJUST (USER_INDEX,ADJUST_AMT,COA_INDEX,IS_TEMP_STUD,READY_FOR_JV) values (2,500,'5010',0,1)");
        assertEquals(no("GJV", 2) + "\n", ok(strPath, "iAction", "2"));
        // The row used by iAction 2 is not offered again.
        assertEquals("No scholarship list found.", refused(strPath, "iAction", "2"));
    }

    @Test
    public void autoNumbersRunPerTypeAndMonth() throws Exception {
        String strPath = "JvCD/autoGenCDJV";
        // iVoucherType picks the prefix, 0 GJV, 1 CDV, 2 PCV and 12 APV, and each prefix counts
        // from 1.
        assertEquals(no("GJV", 1) + "\n", ok(strPath, "iVoucherType", "0", "bolBreak", "false"));
        assertEquals(no("CDV", 1) + "\n", ok(strPath, "iVoucherType", "1", "bolBreak", "true"));
        assertEquals(no("APV", 1) + "\n", ok(strPath, "iVoucherType", "12", "bolBreak", "false"));
        // Two calls in a row give 1 then 2 with no voucher saved between them.
        assertEquals(no("APV", 2) + "\n", ok(strPath, "iVoucherType", "12", "bolBreak", "false"));
        // a number taken by hand is skipped
        sql("insert into AC_JV (JV_NUMBER) values ('" + no("PCV", 1) + "')");
        // The number inserted by hand is skipped.
        assertEquals(no("PCV", 2) + "\n", ok(strPath, "iVoucherType", "2", "bolBreak", "false"));
        // auto_gen_pit without fund_group is refused.
        assertEquals("Please enter fund group.", refused(JV, "iAction", "1", "is_cd", "0", "jv_type", "1", "jv_date", "12/01/2026", "auto_gen_pit", "1"));
    }
}
