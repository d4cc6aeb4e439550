/*
 * Checks the account and voucher searches of Search through the servlet, seeding tables with raw
 * SQL and reading a flat answer of one field a line, where every row has the same number of lines.
 * column picks one field out of each row so a test can compare just names or voucher numbers. Each
 * test seeds its own rows, and later checks in a test see the updates made earlier in it.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class SearchTest extends ServletTest {
    private static final String COA = "Search/searchCOA";
    private static final String JV = "Search/searchJV";
    private static final String CD = "Search/searchCD";

    /** Classifications 1 Assets, 2 Liabilities; accounts Cash 1-1000, Cash in bank 1-1100, Payables 2-1000; codes 5 digits. */
    private void accounts() throws Exception {
        sql("insert into AC_COA_CF (COA_CF, CF_NAME, IS_DEBIT_TYPE) values (1, 'Assets', 1)");
        sql("insert into AC_COA_CF (COA_CF, CF_NAME, IS_DEBIT_TYPE) values (2, 'Liabilities', 0)");
        account(1, "Cash", "1-1000", 0, 1);
        account(1, "Cash in bank", "1-1100", 1, 2);
        account(2, "Payables", "2-1000", 1, 1);
        // Sets the code length the code search pads to; five digits match the codes above once
        // their dash is dropped.
        sql("update AC_COA_AC_LEN set LENGTH = 5");
    }

    private void account(int iCF, String strName, String strCode, int iType, int iLevel) throws Exception {
        // COMPLETE_CODE_INT is the code without its dash, so 1-1100 gives 11100.
        sql("insert into AC_COA (COA_CF, ACCOUNT_NAME, COMPLETE_CODE, COMPLETE_CODE_INT, IS_ACTIVE, ACCOUNT_TYPE, PARENT_LEVEL, OPENING_BAL, IS_VALID) values ("
                + iCF + ", '" + strName + "', '" + strCode + "', " + strCode.replace("-", "") + ", 1, " + iType + ", " + iLevel + ", 0, 1)");
    }

    /** Column iCol of each row of iCols columns, one a line. */
    private static String column(String strResult, int iCols, int iCol) {
        String[] astrRow = strResult.split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = iCol; i < astrRow.length; i += iCols)
            sb.append(astrRow[i]).append("\n");
        return sb.toString();
    }

    @Test
    public void accountsAreSearchedByClassificationNameAndCode() throws Exception {
        accounts();
        // Classification 1 holds Cash and Cash in bank, in that order.
        String strResult = ok(COA, "ac_coa_cf", "1");
        // the opening balance follows in the type another module gives it
        assertEquals("Assets\nCash\n1-1000\n1\n0\n1\n", strResult.substring(0, 25));
        assertEquals("Cash\nCash in bank\n", column(strResult, 7, 1));
        // contains finds bank anywhere in the name, while starts with Cash takes both Cash
        // accounts.
        assertEquals("Cash in bank\n", column(ok(COA, "ac_name", "bank", "acc_name_con", "contains"), 7, 1));
        assertEquals("Cash\nCash in bank\n", column(ok(COA, "ac_name", "Cash", "acc_name_con", "starts"), 7, 1));
        // a code is a range up to the code length, or the one code with its condition
        assertEquals("Cash\nCash in bank\n", column(ok(COA, "ac_code", "1-1"), 7, 1));
        // 1-11 takes in 1-1100 but not 1-1000.
        assertEquals("Cash in bank\n", column(ok(COA, "ac_code", "1-11"), 7, 1));
        assertEquals("Payables\n", column(ok(COA, "ac_code", "2-1000", "ac_code_con", "1"), 7, 1));
        // The filters combine: code 2-1 lies in classification 2, not 1.
        assertEquals("No result found.", refused(COA, "ac_code", "2-1", "ac_coa_cf", "1"));
        // A condition alone gives no value to search for.
        assertEquals("All fields are blank. Please provide atleast one infomation for search.", refused(COA, "acc_name_con", "contains"));
        assertEquals("Invalid value for AC_COA_CF.COA_CF. Please enter a number.", refused(COA, "ac_coa_cf", "x"));
        // like is not one of the name conditions.
        assertEquals("Invalid search condition for ACCOUNT_NAME.", refused(COA, "ac_name", "Cash", "acc_name_con", "like"));
        // only the searches Search declares are served, not the query runner it inherits
        assertEquals(404, call("Search/executeQuery", "strSQLQuery", "select ACCOUNT_NAME from AC_COA", "iNoOfCols", "1", "iPageSize", "10").getStatus());
    }

    @Test
    public void accountsArePagedByFifteenUnlessPrinted() throws Exception {
        accounts();
        // Adds Payable 10 to 26 under codes 2-1010 to 2-1026, making 18 accounts in classification
        // 2 with Payables.
        for (int i = 10; i < 27; ++i)
            account(2, "Payable " + i, "2-10" + i, 1, 2);
        // The first page holds 15 rows of 7 lines.
        assertEquals(15 * 7, ok(COA, "ac_coa_cf", "2").split("\n").length);
        // Page 2 holds rows 16 to 18, the three highest codes.
        assertEquals("Payable 24\nPayable 25\nPayable 26\n", column(ok(COA, "ac_coa_cf", "2", "jumpto", "2"), 7, 1));
        // print_pg returns all 18 rows despite jumpto.
        assertEquals(18 * 7, ok(COA, "ac_coa_cf", "2", "jumpto", "2", "print_pg", "1").split("\n").length);
    }

    /** JV-001 locked Jan 5, JV-002 Feb 3 and empty, CD-001 given Jan 22 with check 100234, CD-002 for liquidation; JV-009 cancelled Jan 15. */
    private void vouchers() throws Exception {
        // The test relies on these rows getting JV_INDEX 1 to 4 in insert order, as the groups and
        // lines below refer to them.
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD) values ('JV-001', '2026-01-05', 1, '2026-01-10', 0, 0)");
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, JV_TYPE, IS_CD) values ('JV-002', '2026-02-03', 0, 1, 0)");
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, JV_TYPE, IS_CD, IS_GIVEN_PAYEE, DATE_GIVEN, PAYEE_NAME, FOR_LIQUIDATION) values ('CD-001', '2026-01-20', 1, 0, 1, 1, '2026-01-22', 'Meralco', 0)");
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, JV_TYPE, IS_CD, IS_GIVEN_PAYEE, PAYEE_NAME, FOR_LIQUIDATION) values ('CD-002', '2026-01-25', 0, 0, 1, 0, 'PLDT', 1)");
        sql("insert into AC_JV_CANCELLED (JV_INDEX, JV_NUMBER, JV_DATE, IS_LOCKED, JV_TYPE, IS_CD) values (9, 'JV-009', '2026-01-15', 0, 0, 0)");
        String[] astrExplanation = {"Opening", "Accrual", "Electricity", "Telephone"};
        // Group 1 of each voucher holds the explanation shown in its seventh field.
        for (int i = 0; i < 4; ++i)
            sql("insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION) values (" + (i + 1) + ", 1, '" + astrExplanation[i] + "')");
        sql("insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION) values (9, 1, 'Cancelled')");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (1, 1, 1000, 1)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (3, 1, 2500, 0)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT) values (4, 2, 800, 0)");
        // Check 100234 belongs to CD_INDEX 3, CD-001.
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX, CHECK_NO, PAYEE_NAME) values (3, '100234', 'Meralco')");
        // Both accounts count as bank accounts until the disbursement test invalidates account 1.
        sql("insert into AC_COA_BANKCODE (COA_INDEX, IS_VALID) values (1, 1)");
        sql("insert into AC_COA_BANKCODE (COA_INDEX, IS_VALID) values (2, 1)");
    }

    @Test
    public void journalVouchersAreSearchedByDatesAndState() throws Exception {
        vouchers();
        // jv_date 3 with jv_month 0 asks for January, and is_cd 0 leaves out disbursements, so
        // only JV-001 comes back as 8 lines.
        assertEquals("JV-001\n01/05/2026\n1\n01/10/2026\n0\n1\nOpening\n1\n", ok(JV, "jv_year", "2026", "is_cd", "0", "jv_date", "3", "jv_month", "0"));
        // Without other filters the four vouchers of 2026 come back, and the cancelled one does
        // not.
        assertEquals("JV-001\nJV-002\nCD-001\nCD-002\n", column(ok(JV, "jv_year", "2026"), 8, 0));
        // show_cancelled adds JV-009, and the sort puts the numbers in descending order.
        assertEquals("JV-009\nJV-002\nJV-001\n", column(ok(JV, "jv_year", "2026", "is_cd", "0", "show_cancelled", "1", "sort_by1", "jv_number", "sort_by1_con", "desc"), 8, 0));
        assertEquals("JV-009\n", column(ok(JV, "jv_year", "2026", "show_only_cancelled", "1"), 8, 0));
        // The locked vouchers dated in January.
        assertEquals("JV-001\nCD-001\n", column(ok(JV, "jv_year", "2026", "jv_date", "1", "jv_date_fr", "01/01/2026", "jv_date_to", "01/31/2026", "is_locked", "1"), 8, 0));
        // JV-001 is locked on 01/10, and CD-001 does not start with JV.
        assertEquals("JV-001\n", column(ok(JV, "jv_year", "2026", "jv_number", "JV", "jv_number_con", "starts", "jv_posted_fr", "01/10/2026"), 8, 0));
        // a disbursement's posting is the date given to the payee
        assertEquals("CD-001\n", column(ok(JV, "jv_year", "2026", "is_cd", "1", "jv_posted_fr", "01/22/2026"), 8, 0));
        // show_empty keeps only JV-002, which has no debit or credit line.
        assertEquals("JV-002\n", column(ok(JV, "jv_year", "2026", "show_empty", "1"), 8, 0));
        // No voucher is dated in 2025.
        assertEquals("No result found.", refused(JV, "jv_year", "2025"));
        assertEquals("Please enter correct date format for jv Date from value.", refused(JV, "jv_year", "2026", "jv_date", "1", "jv_date_fr", "13/45/2026"));
    }

    @Test
    public void cashDisbursementsAreSearchedByPayeeCheckAndAmount() throws Exception {
        vouchers();
        // Each disbursement is 11 lines; the amounts are the credits 2500 and 800, and the check
        // number is null for CD-002, which has no check row.
        assertEquals("CD-001\n01/20/2026\n01/22/2026\nnull\n0\n1\nElectricity\n1\n2500.0000\nMeralco\n100234\n"
                + "CD-002\n01/25/2026\nnull\nnull\n0\n1\nTelephone\n1\n800.0000\nPLDT\nnull\n", ok(CD, "jv_year", "2026"));
        // is_locked 2 asks for the unlocked ones, 1 for the locked.
        assertEquals("CD-002\n", column(ok(CD, "jv_year", "2026", "is_locked", "2"), 11, 0));
        assertEquals("CD-001\n", column(ok(CD, "jv_year", "2026", "is_locked", "1"), 11, 0));
        // Part of a check number is enough: 1002 finds 100234.
        assertEquals("CD-001\n", column(ok(CD, "jv_year", "2026", "chk_no_con", "1002"), 11, 0));
        // payee_name_cd matches the voucher's payee, while payee_name_chk matches the check's.
        assertEquals("CD-002\n", column(ok(CD, "jv_year", "2026", "payee_name_cd", "PLDT"), 11, 0));
        assertEquals("CD-001\n", column(ok(CD, "jv_year", "2026", "payee_name_chk", "Meralco"), 11, 0));
        // Of 2500 and 800, only 800 lies between 500 and 1000.
        assertEquals("CD-002\n", column(ok(CD, "jv_year", "2026", "amount1", "500", "amount2", "1000"), 11, 0));
        // CD-002 is the one without a check row.
        assertEquals("CD-002\n", column(ok(CD, "jv_year", "2026", "show_nocheck", "1"), 11, 0));
        // only the credits to valid bank accounts count when asked
        sql("update AC_COA_BANKCODE set IS_VALID = 0 where COA_INDEX = 1");
        // CD-001's 2500 credit is to account 1, now invalid, so it drops out.
        assertEquals("CD-002\nJV-009\n", column(ok(CD, "jv_year", "2026", "show_chk_amt", "1", "show_cancelled", "1"), 11, 0));
        assertEquals("Please enter correct date format for jv Date to value.",
                refused(CD, "jv_year", "2026", "jv_posted_fr", "01/22/2026", "jv_posted_to", "1/40/2026"));
        // With the session's attributes cleared the search finds no sign-in.
        session.clearAttributes();
        assertEquals("You are already logged out. Please login again.", refused(CD, "jv_year", "2026"));
    }
}
