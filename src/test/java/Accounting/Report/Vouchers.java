/*
 * Shared fixture for the report tests. VOUCHERS holds insert statements for a fiscal year, a chart
 * of accounts, a bank and eight vouchers, together with their debit and credit lines,
 * explanations, checks and petty cash and payable links. enter runs any such statements and
 * asserts that each one changes exactly one row. norm strips trailing decimal zeros from a
 * report's answer. The report tests call enter in their @Before methods and pass report answers
 * through norm before comparing.
 */
package Accounting.Report;

import static org.junit.Assert.assertEquals;

import utility.DBOperation;

/**
 * Rows the report tests read: a fiscal year from January, accounts under a
 * header, a bank, and vouchers of March and April 2024 as the JvCD jobs leave
 * them (journal, disbursement with check, petty cash, payable, a disbursement
 * without check and an unlocked journal, which the books leave out). The
 * accounts are entered as the chart of accounts' job enters them, without
 * EXCLUDE_IN_BALANCE_FORWARD.
 */
public final class Vouchers {
    /**
     * Later rows point at earlier ones by the index their insert order gives them. Accounts are 1
     * Current Assets, 2 Cash in Bank, 3 Petty Cash, 4 Tuition Income, 5 Supplies Expense and 6
     * Utilities Expense. Vouchers are 1 JV-001, 2 JV-002, 3 CD-001, 4 CD-002, 5 PC-001, 6 AP-001,
     * 7 CD-003 and 8 JV-003. Each voucher's debit equals its credit on group 1, which has one
     * explanation row. Reordering the inserts shifts these indexes and breaks the expected answers
     * built on them.
     */
    public static final String[] VOUCHERS = {
        "insert into AC_FISCAL (START_MONTH, START_DAY, END_MONTH, END_DAY, VALIDYR_FR, VALIDYR_TO) values (0, 1, 11, 31, 2024, null)",
        "insert into AC_COA_CF (COA_CF, CF_NAME, IS_DEBIT_TYPE, IS_BALANCE_FORWARD) values (1, 'Assets', 1, 1)",
        "insert into AC_COA_CF (COA_CF, CF_NAME, IS_DEBIT_TYPE, IS_BALANCE_FORWARD) values (4, 'Revenue', 0, 0)",
        "insert into AC_COA_CF (COA_CF, CF_NAME, IS_DEBIT_TYPE, IS_BALANCE_FORWARD) values (5, 'Expenses', 1, 0)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (1, 'Current Assets', '1000', 1000, '1000', 1000, 0, null, 0, 1)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (1, 'Cash in Bank', '1010', 1010, '1010', 1010, 1, 1, 1, 1)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (1, 'Petty Cash', '1020', 1020, '1020', 1020, 1, 1, 1, 1)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (4, 'Tuition Income', '4010', 4010, '4010', 4010, 1, null, 0, 1)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (5, 'Supplies Expense', '5010', 5010, '5010', 5010, 1, null, 0, 1)",
        "insert into AC_COA (COA_CF, ACCOUNT_NAME, ACCOUNT_CODE, ACCOUNT_CODE_INT, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_TYPE, PARENT_INDEX, PARENT_LEVEL, IS_VALID) values (5, 'Utilities Expense', '5020', 5020, '5020', 5020, 1, null, 0, 1)",
        "insert into AC_COA_BG (BG_NAME) values ('Local Banks')",
        "insert into AC_COA_BANKCODE (BANK_CODE, BANK_NAME, COA_INDEX, BANK_GROUP_INDEX) values ('BDO', 'Banco de Oro', 2, 1)",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('JV-001', '2024-03-05', 1, '2024-03-05', 0, 0, null)",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('JV-002', '2024-04-10', 1, '2024-04-10', 0, 0, null)",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('CD-001', '2024-03-20', 1, '2024-03-20', 0, 1, 'Power Co')",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('CD-002', '2024-04-15', 1, '2024-04-15', 0, 1, 'Office Mart')",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('PC-001', '2024-03-25', 1, '2024-03-25', 0, 2, 'Store')",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('AP-001', '2024-04-20', 1, '2024-04-20', 12, 0, null)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (1, 2, 'Cash in Bank', 1000, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (1, 4, 'Tuition Income', 1000, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (2, 5, 'Supplies Expense', 200, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (2, 2, 'Cash in Bank', 200, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (3, 6, 'Utilities Expense', 300, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (3, 2, 'Cash in Bank', 300, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (4, 5, 'Supplies Expense', 150, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (4, 2, 'Cash in Bank', 150, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (5, 5, 'Supplies Expense', 50, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (5, 3, 'Petty Cash', 50, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (6, 5, 'Supplies Expense', 80, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (6, 2, 'Cash in Bank', 80, 1, 0)",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (1, 1, 'Tuition collected', 'r1')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (2, 1, 'Supplies bought', 'r2')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (3, 1, 'Power bill March', 'r3')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (4, 1, 'Office supplies', 'r4')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (5, 1, 'Snacks', 'r5')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (6, 1, 'Payable to supplier', 'r6')",
        "insert into AC_CD_CHECK_DTL (CD_INDEX, CD_COA_INDEX, BANK_INDEX, CHECK_NO, AMOUNT, CHK_DATE, CHK_STAT, PAYEE_NAME, CHECK_NO_INT) values (3, 6, 1, '1001', 300, '2024-03-20', 0, 'Power Co', 1001)",
        "insert into AC_CD_CHECK_DTL (CD_INDEX, CD_COA_INDEX, BANK_INDEX, CHECK_NO, AMOUNT, CHK_DATE, CHK_STAT, PAYEE_NAME, CHECK_NO_INT) values (4, 5, 1, '1002', 150, '2024-04-15', 0, 'Office Mart', 1002)",
        "insert into AC_PC_VOUCHER (PC_INDEX, AMOUNT) values (5, 50)",
        "insert into AC_AP_BASIC_INFO (PAYEE_NAME) values ('Supplier Inc')",
        "insert into PUR_AP_PROCESSING (AP_INFO_INDEX, JV_REF) values (1, 6)",
        "insert into AC_COA_CLOSE (COA_INDEX, \"MONTH\", \"YEAR\", MONTH_BAL, LAST_MONTH_BAL) values (2, 1, 2024, 40, 60)",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('CD-003', '2024-04-25', 1, '2024-04-25', 0, 1, 'No Check')",
        "insert into AC_JV (JV_NUMBER, JV_DATE, IS_LOCKED, LOCK_DATE, JV_TYPE, IS_CD, PAYEE_NAME) values ('JV-003', '2024-04-28', 0, null, 0, 0, null)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (7, 6, 'Utilities Expense', 999, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (7, 2, 'Cash in Bank', 999, 1, 0)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (8, 5, 'Supplies Expense', 555, 1, 1)",
        "insert into AC_JV_DC (JV_INDEX, COA_INDEX, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT) values (8, 2, 'Cash in Bank', 555, 1, 0)",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (7, 1, 'Check not yet written', 'r7')",
        "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values (8, 1, 'Not locked', 'r8')"
    };

    /**
     * Private so the class is used only through its static members.
     */
    private Vouchers() {
    }

    /** Enters rows of other modules, one row a statement. */
    public static void enter(String... astrSQL) throws Exception {
        // One connection serves every statement of the call.
        DBOperation dbOP = new DBOperation();
        try {
            // Each insert must report exactly one changed row. The statement itself is the
            // assertion message, so a failing row names itself.
            for (String strSQL : astrSQL)
                assertEquals(strSQL, 1, dbOP.executeUpdateWithTrans(strSQL, null, null, false));
        } finally {
            // Runs in finally, so the connection is released even when an assertion or a statement
            // fails partway; rows entered before the failure stay entered.
            dbOP.cleanUP();
        }
    }

    /** Amounts without trailing zeros ("1,000.00", "1000.0000" and "1000.0" all read "1,000" / "1000"), so money and float columns answer alike. */
    public static String norm(String strAnswer) {
        // The first pattern drops a point followed only by zeros after a digit, so 1000.0000
        // becomes 1000 and 1,000.00 becomes 1,000. The second trims zeros after the last non-zero
        // decimal, so 12.50 becomes 12.5. The (?!\d) lookahead stops either pattern from cutting
        // zeros followed by another digit, so 1.05 stays 1.05. Numbers without a point, such as
        // dates or codes, never match.
        return strAnswer.replaceAll("(\\d)\\.0+(?!\\d)", "$1").replaceAll("(\\.\\d*[1-9])0+(?!\\d)", "$1");
    }
}
