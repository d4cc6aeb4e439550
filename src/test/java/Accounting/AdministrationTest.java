/*
 * Drives the accounting administration jobs end to end through the ServletTest helpers and checks
 * their answers. Each test passes a job path and alternating parameter names and values to ok,
 * which yields the job's answer text, or to refused, which yields its refusal message. Across the
 * jobs, iAction 0 deletes the record named by info_index, 1 adds, 2 edits, 3 views one record, 4
 * lists, and 5 lists names not yet mapped everywhere. The helpers accounts() and courses() seed
 * shared reference rows, so the record indexes that the assertions expect follow from the order of
 * these inserts. The helper line() flattens multi-line answers so one string can be compared.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.ServletTest;

public class AdministrationTest extends ServletTest {
    /**
     * Path of the fiscal-year job, shared by the first four tests.
     */
    private static final String FY = "Administration/operateOnFiscalYear";

    @Test
    public void fiscalYearsAreAddedEditedDeletedAndListed() throws Exception {
        // The two added fiscal years become records 1 and 2. Months are zero-based (end month 5 is
        // June in the later check), so this year runs from June 1 to May 31.
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2019", "year_to", "2020");
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022");
        // Editing record 2 with months 0 and 11 turns it into a January 1 to December 31 year for
        // 2023 to 2024.
        ok(FY, "iAction", "2", "info_index", "2", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "2023", "year_to", "2024");
        ok(FY, "iAction", "0", "info_index", "1");
        // The listing gives seven lines per record: index, start month, start day, end month, end
        // day, year from, year to. Only record 2 is left after the delete.
        assertEquals("2\n0\n1\n11\n31\n2023\n2024\n", ok(FY, "iAction", "4"));
    }

    @Test
    public void fiscalYearRulesAreChecked() throws Exception {
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022");
        // Adding the same year range a second time is refused.
        assertEquals("Can't create duplicate Fiscal year information.",
                refused(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022"));
        // the start must be the day after the end, with the end day clamped to its month (June 31 is June 30)
        assertEquals("Fiscal Year range is wrong. Please enter correct fiscal year.",
                refused(FY, "iAction", "1", "start_month", "6", "start_day", "2", "end_month", "5", "end_day", "31", "year_fr", "2030"));
        // Worked case: end month 5 with day 31 is clamped to June 30, so the next day is July 1,
        // which is start month 6 with day 1, and the range is accepted. year_to may be left out.
        ok(FY, "iAction", "1", "start_month", "6", "start_day", "1", "end_month", "5", "end_day", "31", "year_fr", "2030");
        // year_fr "20x" is not numeric, so the year check refuses it even though the months make a
        // full calendar year.
        assertEquals("Must enter Valid Year from value. Valid to value is optional.",
                refused(FY, "iAction", "1", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "20x"));
    }

    @Test
    public void referenceIndexMustBeGivenAndNumeric() throws Exception {
        // A view (iAction 3) without info_index is refused before any lookup.
        assertEquals("Reference index is missing.", refused(FY, "iAction", "3"));
        // info_index must parse as a number.
        assertEquals("Reference index is invalid.", refused(FY, "iAction", "0", "info_index", "x"));
    }

    @Test
    public void signedOutUserIsRefused() throws Exception {
        // With the session attributes cleared there is no signed-in user, and every job checked
        // here answers with the logged-out message.
        session.clearAttributes();
        assertEquals("You are already logged out. Please login again.", refused(FY, "iAction", "4"));
    }

    @Test
    public void transactionTypesAreKeptUniqueByCode() throws Exception {
        String strPath = "Administration/operateOnTransactionType";
        // The two types become records 1 (JV) and 2 (CD).
        ok(strPath, "iAction", "1", "trans_type", "Journal", "trans_code", "JV");
        ok(strPath, "iAction", "1", "trans_type", "Disb", "trans_code", "CD");
        // Editing record 2 to code JV collides with record 1 and is refused. The edit on the next
        // line keeps code CD and passes, so the uniqueness check leaves out the record being
        // edited.
        assertEquals("Can't create duplicate Transaction type.", refused(strPath, "iAction", "2", "info_index", "2", "trans_type", "X", "trans_code", "JV"));
        ok(strPath, "iAction", "2", "info_index", "2", "trans_type", "Disbursement", "trans_code", "CD");
        ok(strPath, "iAction", "0", "info_index", "1");
        // After record 1 is deleted, the listing gives index, type and code for record 2 only.
        assertEquals("2\nDisbursement\nCD\n", ok(strPath, "iAction", "4"));
        // A missing trans_code is refused.
        assertEquals("Must enter Valid Transaction code and Transaction type.", refused(strPath, "iAction", "1", "trans_type", "X"));
    }

    @Test
    public void classificationInUseIsNotDeleted() throws Exception {
        String strPath = "Administration/operateOnCOACF";
        // Classification 1 is debit type and does not forward its balance. Classification 2 is
        // credit type and forwards its balance.
        ok(strPath, "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1");
        ok(strPath, "iAction", "1", "coa_cf", "2", "cf_name", "Liab", "is_debit_type", "0", "is_balance_forwarded", "1");
        ok(strPath, "iAction", "2", "info_index", "2", "coa_cf", "2", "cf_name", "Liabilities", "is_debit_type", "0", "is_balance_forwarded", "1");
        // Five lines per classification: index, name, a flag, is_debit_type, is_balance_forwarded.
        // The flag is 0 here and becomes 1 for Assets once an AC_COA row refers to it.
        assertEquals("1\nAssets\n0\n1\n0\n2\nLiabilities\n0\n0\n1\n", ok(strPath, "iAction", "4"));
        // A valid chart-of-account row under classification 1 makes that classification in use.
        sql("insert into AC_COA (COA_CF, IS_VALID) values (1, 1)");
        // Deleting a classification that an account refers to is refused. Classification 2 has no
        // account, so it is deleted next.
        assertEquals("Chart of account classification is already in use.", refused(strPath, "iAction", "0", "info_index", "1"));
        ok(strPath, "iAction", "0", "info_index", "2");
        assertEquals("1\nAssets\n1\n1\n0\n", ok(strPath, "iAction", "4"));
    }

    @Test
    public void taxCodesNeedANumericRate() throws Exception {
        String strPath = "Administration/operateOnTaxCode";
        // VAT becomes tax code 1 and EWT becomes tax code 2.
        ok(strPath, "iAction", "1", "tax_code", "VAT", "description", "Value added", "tax_rate", "12");
        ok(strPath, "iAction", "1", "tax_code", "EWT", "description", "Withholding", "tax_rate", "2");
        // A non-numeric rate is refused.
        assertEquals("Must enter Valid tax code and tax rate.", refused(strPath, "iAction", "1", "tax_code", "X", "tax_rate", "abc"));
        ok(strPath, "iAction", "2", "info_index", "2", "tax_code", "EWT", "description", "Withholding", "tax_rate", "1");
        // A valid chart-of-account row that refers to tax code 1 blocks its deletion.
        sql("insert into AC_COA (TAX_CODE_INDEX, IS_VALID) values (1, 1)");
        assertEquals("Tax Code is already in use in Chart of account.", refused(strPath, "iAction", "0", "info_index", "1"));
        // The view reports the rate as a decimal: "1" is saved and "1.0" comes back.
        assertEquals("2\nEWT\nWithholding\n1.0\n", ok(strPath, "iAction", "3", "info_index", "2"));
    }

    // ---- setup jobs of the merged pieces ----

    private static final String A = "Administration/";

    /** Classifications 1 (forwards balance) and 2, tax code 1, header 1-1000 (1) and postable 1-1010 (2), 1-1020 (3), 2-2010 (4). */
    private void accounts() throws Exception {
        // Account length 5 is one classification digit plus four account digits. This is why "11"
        // is padded to 1100 and why a code is limited to 4 digits in the later tests.
        sql("insert into AC_COA_AC_LEN (LENGTH, ACC_NO_FORMAT) values (5, 0)");
        // The classifications and the tax code must exist before accounts are added, because every
        // account added through coa() names tax code 1.
        ok(A + "operateOnCOACF", "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1", "is_balance_forwarded", "1");
        ok(A + "operateOnCOACF", "iAction", "1", "coa_cf", "2", "cf_name", "Liabilities", "is_debit_type", "0");
        ok(A + "operateOnTaxCode", "iAction", "1", "tax_code", "VAT", "tax_rate", "12");
        // Account type 0 with no opening balance and no parent is the header. The postable
        // accounts after it give parent_level 1.
        coa("1", "0", "1000", "Cash", "", "");
        coa("1", "1", "1010", "Cash on hand", "500", "1");
        coa("1", "1", "1020", "Cash in bank", "300", "1");
        coa("2", "1", "2010", "Payable", "0", "");
    }

    /**
     * Each account is added as active with tax code 1. The job's answer is returned to the caller.
     */
    private String coa(String strCF, String strType, String strCode, String strName, String strBal, String strParent) throws Exception {
        return ok(A + "operateOnChartOfAccount", "iAction", "1", "coa_cf", strCF, "account_type", strType, "account_code", strCode,
                "account_name", strName, "opening_bal", strBal, "parent_level", strParent, "tax_code", "1", "is_active", "1");
    }

    /** Courses BSA (1), BSBA (2), college CBA (1), grade levels 1 and 2; mapping per course. */
    private void courses() throws Exception {
        // Insert order gives BSA course index 1 and BSBA index 2. The grade levels are 1 and 2.
        sql("insert into COURSE_OFFERED (COURSE_CODE) values ('BSA')");
        sql("insert into COURSE_OFFERED (COURSE_CODE) values ('BSBA')");
        sql("insert into COLLEGE (C_CODE) values ('CBA')");
        sql("insert into BED_LEVEL_INFO (G_LEVEL, LEVEL_NAME) values (1, 'Grade 1')");
        sql("insert into BED_LEVEL_INFO (G_LEVEL, LEVEL_NAME) values (2, 'Grade 2')");
        // Property value '0' selects mapping per course. The misc-fee test shows that without this
        // row the mapping jobs refuse to list.
        sql("insert into READ_PROPERTY_FILE values ('AR_MAPPING_PERCOLLEGE', '0')");
    }

    /** The first column of a query's rows, one a line. */
    private String sqlList(String strSQLQuery) throws Exception {
        // Reads straight from the database so tests can check rows that no job lists.
        utility.DBOperation dbOP = new utility.DBOperation();
        try {
            StringBuilder strBuf = new StringBuilder();
            java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);
            // Only the first column of each row is kept, each followed by a newline. No rows gives
            // an empty string.
            while (rs.next())
                strBuf.append(rs.getString(1)).append("\n");
            return strBuf.toString();
        } finally {
            // cleanUP runs in finally, so it also runs when the query or the reading throws.
            dbOP.cleanUP();
        }
    }

    private static String line(String strAnswer) {
        // Turns each newline into '|', so a record list reads as one line with a '|' after every
        // field.
        return strAnswer.replace('\n', '|');
    }

    @Test
    public void chartOfAccountsAreAddedEditedDeletedAndListed() throws Exception {
        accounts();
        String strPath = A + "operateOnChartOfAccount";
        // the header carries the sum of its accounts' opening balances
        assertEquals("1|1|Cash|1-1000|11000|1-1000|11000|0|1|1|VAT|800.0|1|null|null|null|null|",
                line(ok(strPath, "iAction", "3", "info_index", "1", "coa_cf", "1")));
        // Account 3 is renamed to Bank with opening 100, and government account code and name are
        // added. These show up as the last fields of the next view.
        ok(strPath, "iAction", "2", "info_index", "3", "coa_cf", "1", "account_type", "1", "account_code", "1020", "account_name", "Bank",
                "opening_bal", "100", "parent_level", "1", "tax_code", "1", "is_active", "1", "govt_account_code", "101", "govt_account_name", "Cash");
        assertEquals("3|1|Bank|1-1020|11020|1-1020|11020|1|1|1|VAT|100.0|2|null|1|101|Cash|",
                line(ok(strPath, "iAction", "3", "info_index", "3", "coa_cf", "1")));
        // Deleting account 2 (opening 500) leaves header 1 summing only Bank, so the listing below
        // shows 100.0 for it.
        ok(strPath, "iAction", "0", "info_index", "2");
        // The listing for classification 1 repeats the view layout of 17 fields per account.
        assertEquals("1|1|Cash|1-1000|11000|1-1000|11000|0|1|1|VAT|100.0|1|null|null|null|null|3|1|Bank|1-1020|11020|1-1020|11020|1|1|1|VAT|100.0|2|null|1|101|Cash|",
                line(ok(strPath, "iAction", "4", "coa_cf", "1")));
    }

    @Test
    public void chartOfAccountRulesAreChecked() throws Exception {
        accounts();
        String strPath = A + "operateOnChartOfAccount";
        // Account code 1010 already exists under classification 1.
        assertEquals("Can't create duplicate chart of account information.", refused(strPath, "iAction", "1", "coa_cf", "1",
                "account_type", "1", "account_code", "1010", "account_name", "X", "tax_code", "1", "is_active", "1"));
        // With no tax_code given, the add is refused.
        assertEquals("Must assign a tax code.", refused(strPath, "iAction", "1", "coa_cf", "1", "account_type", "1", "account_code", "1030", "account_name", "X"));
        // the complete code is padded to the account code length; a sub account can't come before its header
        coa("1", "1", "11", "Petty cash", "", "");
        // Code 0500 under parent level 2 would sort ahead of header 1000, which is refused.
        assertEquals("Illigal Chart of account level order. Header level is greater than Sub.", coaRefused("0500", "2"));
        // Petty cash keeps its entered code 1-11 and 111, and its padded code 1-1100 and 11100.
        assertTrue(ok(strPath, "iAction", "4", "coa_cf", "1").contains("Petty cash\n1-11\n111\n1-1100\n11100\n"));
        // accounts in use are not deleted
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, IS_DEBIT, AMOUNT) values (1, 4, 1, 10)");
        assertEquals("Failed to delete. Already used in Voucher.", refused(strPath, "iAction", "0", "info_index", "4"));
        // A fund group row that charges to account 3 blocks its deletion.
        sql("insert into AC_COA_SA_FG (CHARGE_TO_COA) values (3)");
        assertEquals("Chart of Account is already in use in Fund group information.", refused(strPath, "iAction", "0", "info_index", "3"));
        // Listing accounts needs coa_cf.
        assertEquals("Chart of account classification is missing.", refused(strPath, "iAction", "4"));
    }

    @Test
    public void accountCodeWithALetterIsRefused() throws Exception {
        accounts();
        // Account codes must be all digits.
        assertEquals("Must enter Valid Account code in maximum of 4 digits.", coaRefused("10A0", ""));
    }

    @Test
    public void autoMappingWithOneSideIsListed() throws Exception {
        accounts();
        String strPath = A + "operateOnAutoCOAMapping";
        // A mapping may give only a debit account. Its credit code and name then list as null.
        ok(strPath, "iAction", "1", "map_type", "3", "debit_coa", "1-1010");
        assertEquals("3|1-1010|Cash on hand|null|null|", line(ok(strPath, "iAction", "4")));
    }

    private String coaRefused(String strCode, String strParent) throws Exception {
        // Adds under classification 1 as a postable account with tax code 1 and returns the
        // refusal message. Only the code and the parent level vary.
        return refused(A + "operateOnChartOfAccount", "iAction", "1", "coa_cf", "1", "account_type", "1", "account_code", strCode,
                "account_name", "X", "parent_level", strParent, "tax_code", "1", "is_active", "1");
    }

    @Test
    public void banksAreKeptUniqueAndNotDeletedOnceUsed() throws Exception {
        accounts();
        // A bank group and a fund group, each with index 1, for the banks below to refer to.
        sql("insert into AC_COA_BG (BG_NAME) values ('Local')");
        sql("insert into AC_COA_FG (FG_NAME) values ('General')");
        String strPath = A + "operateOnBank";
        // BDO becomes bank 1 on 1-1020 and BPI becomes bank 2 on 1-1010.
        ok(strPath, "iAction", "1", "bank_code", "BDO", "bank_name", "Banco de Oro", "account_no", "001", "account_type", "1", "bank_group", "1", "fund_group", "1", "coa_index", "1-1020");
        ok(strPath, "iAction", "1", "bank_code", "BPI", "bank_name", "BPI", "account_no", "002", "account_type", "1", "bank_group", "1", "fund_group", "1", "coa_index", "1-1010");
        // 1-1010 already belongs to BPI, so a third bank on it is refused before its new code is
        // looked at.
        assertEquals("Chart of Account number exists.", refused(strPath, "iAction", "1", "bank_code", "MB", "bank_name", "MB", "account_no", "3", "account_type", "1", "bank_group", "1", "fund_group", "1", "coa_index", "1-1010"));
        // This uses an unclaimed account, so the refusal comes from the duplicate code BDO.
        assertEquals("Bank Code must be unique.", refused(strPath, "iAction", "1", "bank_code", "BDO", "bank_name", "MB", "account_no", "3", "account_type", "1", "bank_group", "1", "fund_group", "1", "coa_index", "2-2010"));
        // 1-1000 is the header, so it is not accepted as a bank account.
        assertEquals("Chart of account information is not found. It must not be a 'Non Postable' account type.",
                refused(strPath, "iAction", "1", "bank_code", "MB", "bank_name", "MB", "account_no", "3", "account_type", "1", "bank_group", "1", "fund_group", "1", "coa_index", "1-1000"));
        ok(strPath, "iAction", "2", "info_index", "2", "bank_code", "BPI", "bank_name", "Bank of PI", "account_no", "002", "account_type", "2", "address", "Makati", "bank_group", "1", "fund_group", "1", "coa_index", "1-1010");
        // The view lists the bank, then the group and fund index with their names, then the
        // account code and name.
        assertEquals("2|BPI|Bank of PI|002|2|Makati|1|Local|1|General|1-1010|Cash on hand|", line(ok(strPath, "iAction", "3", "info_index", "2")));
        // A disbursement check detail row that names bank 1 blocks its deletion.
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX, BANK_INDEX) values (1, 1)");
        assertEquals("Bank already used in disbursement check details. Failed to delete.", refused(strPath, "iAction", "0", "info_index", "1"));
        ok(strPath, "iAction", "0", "info_index", "2");
        // Only the first six characters are compared, which covers bank 1's index and code.
        assertEquals("1\nBDO\n", ok(strPath, "iAction", "4").substring(0, 6));
    }

    @Test
    public void arStudentPaymentMappingRefusesOverlappingYears() throws Exception {
        accounts();
        String strPath = A + "operateOnARStudentPmtCOAMapping";
        // The first record is 1-1010 for 2020 to 2022. The second is 2-2010 from 2021, with no end
        // year.
        ok(strPath, "iAction", "1", "coa_index", "1-1010", "is_debit", "1", "year_fr", "2020", "year_to", "2022");
        ok(strPath, "iAction", "1", "coa_index", "2-2010", "is_debit", "0", "year_fr", "2021");
        // 2021 falls inside the 2020 to 2022 range already mapped, so a third mapping for that
        // year is refused.
        assertEquals("Can't create duplicate entry.", refused(strPath, "iAction", "1", "coa_index", "1-1020", "is_debit", "1", "year_fr", "2021"));
        // A from year after its to year is refused.
        assertEquals("Effective year FROM must be greater than effective year TO.", refused(strPath, "iAction", "1", "coa_index", "1-1020", "is_debit", "1", "year_fr", "2024", "year_to", "2023"));
        // Record 1 moves to 1-1020 for 2019 to 2020. After record 2 is deleted it is the only one
        // listed.
        ok(strPath, "iAction", "2", "info_index", "1", "coa_index", "1-1020", "is_debit", "1", "year_fr", "2019", "year_to", "2020");
        ok(strPath, "iAction", "0", "info_index", "2");
        assertEquals("1|1-1020|Cash in bank|2019|2020|1|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void autoMappingOfATypeIsReplacedNotDuplicated() throws Exception {
        accounts();
        String strPath = A + "operateOnAutoCOAMapping";
        ok(strPath, "iAction", "1", "map_type", "1", "debit_coa", "1-1010", "credit_coa", "2-2010");
        ok(strPath, "iAction", "1", "map_type", "2", "debit_coa", "1-1020", "credit_coa", "2-2010");
        // A second add for map type 1 replaces the record of that type. It keeps index 1 and takes
        // 1-1020 as its debit account, as the final listing shows.
        ok(strPath, "iAction", "1", "map_type", "1", "debit_coa", "1-1020", "credit_coa", "2-2010");
        // An unknown account code is refused, and the message names the code.
        assertEquals("Chart of account number : 9-9 not found.", refused(strPath, "iAction", "1", "map_type", "3", "debit_coa", "9-9"));
        // Deleting record 2 (type 2) leaves only the replaced type-1 record.
        ok(strPath, "iAction", "0", "info_index", "2");
        assertEquals("1|1-1020|Cash in bank|2-2010|Payable|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void collegeTuitionFeeMappingOnBothPages() throws Exception {
        accounts();
        courses();
        String strOld = A + "operateOnCollegeTFCOAMapping", strNew = A + "operateOnCollegeTFCOAMappingNEW";
        // The older page maps course 1. Its second add for the same course replaces the first, and
        // because tfi_coa is not given the second account lists as null.
        ok(strOld, "iAction", "1", "course_index", "1", "tf_coa", "1-1010", "tfi_coa", "1-1020");
        ok(strOld, "iAction", "1", "course_index", "1", "tf_coa", "1-1020"); // same course: replaced
        // course_index must be numeric.
        assertEquals("Invalid course reference.", refused(strOld, "iAction", "1", "course_index", "x", "tf_coa", "1-1020"));
        assertEquals("1|BSA|1-1020|Cash in bank|null|null|", line(ok(strOld, "iAction", "4")));
        // On the newer page the college mapping becomes record 2 and the grade-2 mapping becomes
        // record 3. info_index 1 below is the course mapping made on the older page.
        ok(strNew, "iAction", "1", "college", "1", "tf_coa", "1-1010", "tfc_coa", "2-2010");
        ok(strNew, "iAction", "1", "is_basic", "1", "yr_level", "2", "tf_coa", "1-1020", "tfc_coa", "2-2010");
        // A basic-education mapping without yr_level is refused.
        assertEquals("Please select a grade level", refused(strNew, "iAction", "1", "is_basic", "1", "tf_coa", "1-1020", "tfc_coa", "2-2010"));
        ok(strNew, "iAction", "2", "info_index", "2", "college", "1", "tf_coa", "1-1020", "tfc_coa", "2-2010");
        ok(strNew, "iAction", "0", "info_index", "1");
        // Ten fields per record. The grade-level record shows the grade name and the college
        // record shows the college code.
        assertEquals("3|null|1-1020|Cash in bank|2-2010|Payable|null|0|null|Grade 2|2|null|1-1020|Cash in bank|2-2010|Payable|CBA|null|1|null|",
                line(ok(strNew, "iAction", "4")));
    }

    @Test
    public void miscAndOtherChargeMappingWithHandsOn() throws Exception {
        accounts();
        String strPath = A + "operateOnMiscOCMappingNEW";
        // This runs before courses() writes the per-college property, so the job cannot tell how
        // to map and refuses.
        assertEquals("Error in Map Reference. Pls set first if mapping is per college or per course.", refused(strPath, "iAction", "4", "is_oc", "0"));
        courses();
        // Library is a fee of course 1 and Lab a fee of course 2.
        sql("insert into FA_MISC_FEE (FEE_NAME, MISC_OTHER_CHARGE, COURSE_INDEX) values ('Library', 0, 1)");
        sql("insert into FA_MISC_FEE (FEE_NAME, MISC_OTHER_CHARGE, COURSE_INDEX) values ('Lab', 0, 2)");
        // The three mappings become records 1 (Library, BSA), 2 (Library, BSBA) and 3 (Lab, BSBA).
        ok(strPath, "iAction", "1", "is_oc", "0", "fee_name_sa", "Library", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Library fee", "disp_order", "1");
        ok(strPath, "iAction", "1", "is_oc", "0", "fee_name_sa", "Library", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Library fee", "disp_order", "1");
        ok(strPath, "iAction", "1", "is_oc", "0", "fee_name_sa", "Lab", "course_index", "2", "_coa", "1-1020", "_coa2", "2-2010", "fee_name_map", "Lab fee", "disp_order", "2");
        // Lab is already mapped for course 2.
        assertEquals("Fee already mapped.", refused(strPath, "iAction", "1", "is_oc", "0", "fee_name_sa", "Lab", "course_index", "2", "_coa", "1-1020", "_coa2", "2-2010", "fee_name_map", "Lab fee"));
        assertEquals("Lab\n", ok(strPath, "iAction", "5", "is_oc", "0")); // Library is mapped to every course
        // Record 3 is renamed Laboratory and its debit account changes to 1-1010.
        ok(strPath, "iAction", "2", "is_oc", "0", "info_index", "3", "course_index", "2", "fee_name_sa", "Lab", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Laboratory", "disp_order", "2");
        ok(strPath, "iAction", "0", "is_oc", "0", "info_index", "1");
        // A view by fee name gives one 13-field record: debit account, course index and code,
        // display order, fee name, display name, and credit account.
        assertEquals("3|1-1010|Cash on hand|null|null|2|BSBA|null|2|Lab|Laboratory|2-2010|Payable|",
                line(ok(strPath, "iAction", "3", "is_oc", "0", "fee_name_sa", "Lab")));
        // hands-on: one mapping a course, no fee name
        ok(strPath, "iAction", "1", "is_oc", "2", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "disp_order", "1");
        // A second hands-on mapping for course 1 is refused.
        assertEquals("Fee already mapped.", refused(strPath, "iAction", "1", "is_oc", "2", "course_index", "1", "_coa", "1-1020", "_coa2", "2-2010"));
        // Giving both a course and a college is refused.
        assertEquals("Please enter either college or course.", refused(strPath, "iAction", "1", "is_oc", "2", "course_index", "2", "college", "1", "_coa", "1-1020", "_coa2", "2-2010"));
        ok(strPath, "iAction", "2", "is_oc", "2", "info_index", "4", "_coa", "1-1020", "_coa2", "2-2010", "course_index", "1", "disp_order", "5");
        // After the edit, record 4 lists with 1-1020, display order 5, and null fee names.
        assertEquals("4|1-1020|Cash in bank|null|null|1|BSA|null|5|null|null|2-2010|Payable|", line(ok(strPath, "iAction", "4", "is_oc", "2")));
        ok(strPath, "iAction", "0", "is_oc", "2", "info_index", "4");
        // After record 4 is deleted the hands-on list is empty, and the job answers this as a
        // refusal.
        assertEquals("No result found.", refused(strPath, "iAction", "4", "is_oc", "2"));
    }

    @Test
    public void cashReceiptMapping() throws Exception {
        accounts();
        courses();
        String strPath = A + "operateOnCashReceiptMappingNEW";
        // Course 1 becomes record 1 and basic grade 1 becomes record 2.
        ok(strPath, "iAction", "1", "course_index", "1", "coa_d", "1-1010", "coa_c", "2-2010");
        ok(strPath, "iAction", "1", "is_basic", "1", "yr_level", "1", "coa_d", "1-1020", "coa_c", "2-2010");
        // The credit account coa_c is required.
        assertEquals("CR CREDIT account is missing.", refused(strPath, "iAction", "1", "college", "1", "coa_d", "1-1020"));
        ok(strPath, "iAction", "2", "info_index", "2", "is_basic", "1", "yr_level", "1", "coa_d", "1-1010", "coa_c", "2-2010");
        ok(strPath, "iAction", "0", "info_index", "1");
        // Record 2, now with debit 1-1010, is the one left after record 1 is deleted.
        assertEquals("2|null|1-1010|Cash on hand|2-2010|Payable|null|0|null|Grade 1|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void scholarshipMappingWithNamesBuiltFromFeeAdjustments() throws Exception {
        accounts();
        courses();
        // One adjustment has a sub type and one does not. Both are valid with DISCOUNT_ON 1.
        sql("insert into FA_FEE_ADJUSTMENT (MAIN_TYPE_NAME, SUB_TYPE_NAME1, DISCOUNT_ON, IS_VALID) values ('Academic', 'Full', 1, 1)");
        sql("insert into FA_FEE_ADJUSTMENT (MAIN_TYPE_NAME, DISCOUNT_ON, IS_VALID) values ('Athletic', 1, 1)");
        // Rebuilding the scholarship names answers "true".
        assertEquals("true\n", ok(A + "updateScholarshipName"));
        String strPath = A + "operateOnScholarshipMappingNEW";
        // The built names join main type and sub type with " - ", and use the main type alone when
        // there is no sub type.
        assertEquals("Academic - Full\nAthletic\n", ok(strPath, "iAction", "5"));
        // Athletic is replicated onto the same course
        ok(strPath, "iAction", "1", "sch_name_sa", "Academic - Full", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "sch_name_map", "Academic", "disp_order", "1", "max_disp", "1", "_0", "Athletic");
        // With the replica, records are 1 (Academic, BSA), 2 (Athletic, BSA) and 3 (Academic,
        // BSBA).
        ok(strPath, "iAction", "1", "sch_name_sa", "Academic - Full", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "sch_name_map", "Academic", "disp_order", "1");
        // Athletic already has a BSA mapping through the replica.
        assertEquals("Scholarship already mapped.", refused(strPath, "iAction", "1", "sch_name_sa", "Athletic", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "sch_name_map", "A"));
        // A non-numeric disp_order is refused.
        assertEquals("Invalid display order.", refused(strPath, "iAction", "1", "sch_name_sa", "Athletic", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "sch_name_map", "A", "disp_order", "x"));
        // Academic - Full now covers both courses, so only Athletic is unmapped.
        assertEquals("Athletic\n", ok(strPath, "iAction", "5"));
        // Record 3 gets 1-1020, display name Grant and display order 4.
        ok(strPath, "iAction", "2", "info_index", "3", "sch_name_sa", "Academic - Full", "course_index", "2", "_coa", "1-1020", "_coa2", "2-2010", "sch_name_map", "Grant", "disp_order", "4");
        ok(strPath, "iAction", "0", "info_index", "1");
        assertEquals("3|1-1020|Cash in bank|null|null|2|BSBA|null|4|Academic - Full|Grant|2-2010|Payable|",
                line(ok(strPath, "iAction", "3", "sch_name_sa", "Academic - Full")));
        // The replica copied course 1, the accounts and display order 1, and took its own name as
        // its display name.
        assertEquals("2|1-1010|Cash on hand|null|null|1|BSA|null|1|Athletic|Athletic|2-2010|Payable|",
                line(ok(strPath, "iAction", "3", "sch_name_sa", "Athletic")));
    }

    @Test
    public void otherSchoolFeeMappingNonTuitionAndTuition() throws Exception {
        accounts();
        courses();
        String strNon = A + "operateOnOthSchFeeNonTuitionMappingNEW", strTuition = A + "operateOnOthSchFeeTuitionMappingNEW";
        // Uniform becomes record 1 and Books record 2.
        ok(strNon, "iAction", "1", "coa_d", "1-1010", "coa_c", "2-2010", "fee_name_sa", "Uniform", "fee_name_map", "Uniform", "disp_order", "1");
        ok(strNon, "iAction", "1", "coa_d", "1-1020", "coa_c", "2-2010", "fee_name_sa", "Books", "fee_name_map", "Books", "disp_order", "2");
        // Books is already mapped.
        assertEquals("Fee already mapped.", refused(strNon, "iAction", "1", "coa_d", "1-1020", "coa_c", "2-2010", "fee_name_sa", "Books", "fee_name_map", "B"));
        ok(strNon, "iAction", "2", "info_index", "2", "coa_d", "1-1010", "coa_c", "2-2010", "fee_name_sa", "Books", "fee_name_map", "Books", "disp_order", "2");
        ok(strNon, "iAction", "0", "info_index", "1");
        assertEquals("2|1-1010|Cash on hand|2-2010|Payable|Books|Books|2|", line(ok(strNon, "iAction", "4")));
        // Thesis and OJT are the tuition-type fees available for mapping.
        sql("insert into FA_OTH_SCH_FEE_TUITION values ('Thesis')");
        sql("insert into FA_OTH_SCH_FEE_TUITION values ('OJT')");
        // The tuition mappings continue the numbering at 3 (Thesis, BSA), 4 (Thesis, BSBA) and 5
        // (OJT, BSBA).
        ok(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Thesis", "disp_order", "1");
        ok(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Thesis", "disp_order", "1");
        ok(strTuition, "iAction", "1", "fee_name_sa", "OJT", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "OJT", "disp_order", "2");
        // OJT is already mapped for course 2.
        assertEquals("Fee already mapped.", refused(strTuition, "iAction", "1", "fee_name_sa", "OJT", "course_index", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "OJT"));
        // This is a new course for OJT, so the refusal comes from the non-numeric display order.
        assertEquals("Invalid reference value.", refused(strTuition, "iAction", "1", "fee_name_sa", "OJT", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "OJT", "disp_order", "x"));
        // Thesis covers both courses but OJT only BSBA, so OJT is listed as unmapped.
        assertEquals("OJT\n", ok(strTuition, "iAction", "5"));
        ok(strTuition, "iAction", "2", "info_index", "5", "fee_name_sa", "OJT", "course_index", "2", "_coa", "1-1020", "_coa2", "2-2010", "fee_name_map", "On the job", "disp_order", "3");
        ok(strTuition, "iAction", "0", "info_index", "3");
        // Record 5 after its edit: 1-1020, display name On the job, display order 3.
        assertEquals("5|1-1020|Cash in bank|null|null|2|BSBA|null|3|OJT|On the job|2-2010|Payable|", line(ok(strTuition, "iAction", "3", "fee_name_sa", "OJT")));
    }

    @Test
    public void bankMappingOnceABank() throws Exception {
        accounts();
        // Landbank becomes bank index 1 and PNB index 2.
        sql("insert into FA_BANK_LIST (BANK_CODE, BANK_NAME) values ('LBP', 'Landbank')");
        sql("insert into FA_BANK_LIST (BANK_CODE, BANK_NAME) values ('PNB', 'PNB')");
        String strPath = A + "operateOnBankMappingNew";
        ok(strPath, "iAction", "1", "bank_index", "1", "coa_", "1-1010");
        ok(strPath, "iAction", "1", "bank_index", "2", "coa_", "1-1020");
        // Bank 2 is already mapped.
        assertEquals("Bank already mapped.", refused(strPath, "iAction", "1", "bank_index", "2", "coa_", "1-1010"));
        // A bank without coa_ is refused.
        assertEquals("Please enter corresponding chart of account for the bank selected.", refused(strPath, "iAction", "1", "bank_index", "2"));
        ok(strPath, "iAction", "0", "info_index", "1");
        // Each mapping lists its account code and name, then the bank code and name.
        assertEquals("2|1-1020|Cash in bank|PNB|PNB|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void debitCreditMappingNonTuitionAndTuition() throws Exception {
        accounts();
        courses();
        String strNon = A + "operateOnDCNonTuitionMappingNEW", strTuition = A + "operateOnDCTuitionMappingNEW";
        ok(strNon, "iAction", "1", "coa_d", "1-1010", "coa_c", "2-2010", "fee_name_sa", "Graduation", "fee_name_map", "Graduation", "disp_order", "1");
        ok(strNon, "iAction", "1", "coa_d", "1-1010", "coa_c", "2-2010", "fee_name_sa", "Transcript", "fee_name_map", "TOR", "disp_order", "2");
        // The credit account is required.
        assertEquals("CREDIT account is missing.", refused(strNon, "iAction", "1", "coa_d", "1-1010", "fee_name_sa", "X", "fee_name_map", "X"));
        // This edit omits disp_order, yet the listing still shows 2 for record 2.
        ok(strNon, "iAction", "2", "info_index", "2", "coa_d", "1-1020", "coa_c", "2-2010", "fee_name_sa", "Transcript", "fee_name_map", "TOR");
        ok(strNon, "iAction", "0", "info_index", "1"); // removes the mapping it made
        assertEquals("2|1-1020|Cash in bank|2-2010|Payable|Transcript|TOR|2|", line(ok(strNon, "iAction", "4")));
        sql("insert into FA_OTH_SCH_FEE_TUITION values ('Thesis')");
        // Thesis for grade 1 becomes record 3 and Thesis for grade 2 becomes record 4.
        ok(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "is_basic", "1", "yr_level", "1", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Thesis", "disp_order", "1");
        ok(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "is_basic", "1", "yr_level", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Thesis", "disp_order", "1");
        assertEquals("Fee already mapped.", refused(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "is_basic", "1", "yr_level", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "T"));
        // A tuition mapping without fee_name_map is refused.
        assertEquals("Fee display name can't be empty.", refused(strTuition, "iAction", "1", "fee_name_sa", "Thesis", "course_index", "1", "_coa", "1-1010", "_coa2", "2-2010"));
        assertEquals("", ok(strTuition, "iAction", "5", "is_basic", "1")); // mapped to every grade level
        ok(strTuition, "iAction", "2", "info_index", "4", "fee_name_sa", "Thesis", "is_basic", "1", "yr_level", "2", "_coa", "1-1020", "_coa2", "2-2010", "fee_name_map", "Thesis II", "disp_order", "2");
        ok(strTuition, "iAction", "0", "info_index", "3");
        // A grade-level record shows the grade name and nulls where a course or college would be.
        assertEquals("4|1-1020|Cash in bank|null|null|null|null|Grade 2|2|Thesis|Thesis II|2-2010|Payable|", line(ok(strTuition, "iAction", "4", "is_basic", "1")));
    }

    @Test
    public void feeMappedToTheHighestGradeAloneIsNotYetMappedToEveryGrade() throws Exception {
        accounts();
        courses();
        // Course index 0 keeps Library out of both courses.
        sql("insert into FA_MISC_FEE (FEE_NAME, MISC_OTHER_CHARGE, COURSE_INDEX) values ('Library', 0, 0)");
        sql("insert into FA_OTH_SCH_FEE_TUITION values ('Thesis')");
        // Both fees are mapped for grade 2 only.
        ok(A + "operateOnMiscOCMappingNEW", "iAction", "1", "is_oc", "0", "fee_name_sa", "Library", "is_basic", "1", "yr_level", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Library", "disp_order", "1");
        ok(A + "operateOnOthSchFeeTuitionMappingNEW", "iAction", "1", "fee_name_sa", "Thesis", "is_basic", "1", "yr_level", "2", "_coa", "1-1010", "_coa2", "2-2010", "fee_name_map", "Thesis", "disp_order", "1");
        // grade 2 of the two grade levels only
        assertEquals("Library\n", ok(A + "operateOnMiscOCMappingNEW", "iAction", "5", "is_oc", "0", "is_basic", "1"));
        // Thesis likewise lacks grade 1 on this page.
        assertEquals("Thesis\n", ok(A + "operateOnOthSchFeeTuitionMappingNEW", "iAction", "5", "is_basic", "1"));
        // The debit-credit tuition page also lists Thesis as not yet mapped to every grade level.
        assertEquals("Thesis\n", ok(A + "operateOnDCTuitionMappingNEW", "iAction", "5", "is_basic", "1"));
    }

    @Test
    public void advanceEnrollmentHasOneAccount() throws Exception {
        accounts();
        String strPath = A + "operateOnAdvancedEnrollmentMap";
        // Only one account can be set. A second add is refused until the first is deleted.
        ok(strPath, "iAction", "1", "coa_", "2-2010");
        assertEquals("Advanced Enrollment Chart of Account is already set.", refused(strPath, "iAction", "1", "coa_", "1-1010"));
        // The first line is the account's own index (Payable is 4), and that index is what
        // info_index names when deleting.
        assertEquals("4\n2-2010\nPayable\n", ok(strPath, "iAction", "4"));
        ok(strPath, "iAction", "0", "info_index", "4");
        // A header account is refused.
        assertEquals("Chart of account :1-1000 does not belong to non-header type.", refused(strPath, "iAction", "1", "coa_", "1-1000"));
        ok(strPath, "iAction", "1", "coa_", "1-1010");
        // 1-1010 lists under its account index 2.
        assertEquals("2\n1-1010\nCash on hand\n", ok(strPath, "iAction", "4"));
    }

    @Test
    public void balanceSheetGroupsAndTheirAccounts() throws Exception {
        accounts();
        // The preloaded subgroup Current assets has index 1 and is named by sg_index.
        sql("insert into AC_SET_BS_SUB_PRELOAD (SG_NAME) values ('Current assets')");
        String strPage1 = A + "operateOnBalanceSheetPage1", strPage2 = A + "operateOnBalanceSheetPage2";
        // Cash becomes item 1 and Receivables item 2 of classification 1.
        ok(strPage1, "iAction", "1", "coa_cf", "1", "sg_order", "1", "sg_index", "1", "sg_item_order", "1", "sg_item_name", "Cash");
        ok(strPage1, "iAction", "1", "coa_cf", "1", "sg_order", "1", "sg_index", "1", "sg_item_order", "2", "sg_item_name", "Receivables");
        // A second item named Cash is refused.
        assertEquals("System failure. Entry exists.", refused(strPage1, "iAction", "1", "coa_cf", "1", "sg_order", "1", "sg_index", "1", "sg_item_order", "3", "sg_item_name", "Cash"));
        ok(strPage1, "iAction", "2", "info_index", "2", "coa_cf", "1", "sg_order", "1", "sg_index", "1", "sg_item_order", "3", "sg_item_name", "Accounts receivable");
        // Under item 1 (strBSIndex), Cash items becomes entry 1 with two accounts and Petty
        // becomes entry 2. coa_list takes comma-separated account codes.
        ok(strPage2, "strBSIndex", "1", "iAction", "1", "bs_sub_ref", "1", "item_name", "Cash items", "is_add", "1", "coa_list", "1-1010,1-1020");
        ok(strPage2, "strBSIndex", "1", "iAction", "1", "bs_sub_ref", "1", "item_name", "Petty", "item_order", "2", "is_add", "0", "coa_list", "1-1010");
        // An entry without coa_list is refused.
        assertEquals("Please enter Chart of account information.", refused(strPage2, "strBSIndex", "1", "iAction", "1", "bs_sub_ref", "1", "item_name", "X", "is_add", "1"));
        ok(strPage2, "strBSIndex", "1", "iAction", "2", "info_index", "2", "bs_sub_ref", "1", "item_name", "Petty cash", "item_order", "2", "is_add", "1", "coa_list", "1-1020");
        // Item 1 still has entries on page 2, so it cannot be deleted.
        assertEquals("Failed to delete. Please delete the sub entries. Click on Update to view the sub entries.", refused(strPage1, "iAction", "0", "info_index", "1"));
        ok(strPage2, "strBSIndex", "1", "iAction", "0", "info_index", "1");
        // Entry 2 is left, with its edited name and 1-1020, under item Cash.
        assertEquals("2|Petty cash|1|1-1020|Cash|1|", line(ok(strPage2, "strBSIndex", "1", "iAction", "4")));
        ok(strPage2, "strBSIndex", "1", "iAction", "0", "info_index", "2");
        // Once both entries are gone, item 1 deletes.
        ok(strPage1, "iAction", "0", "info_index", "1");
        // Item 2 lists with its classification name Assets and the subgroup name Current assets.
        assertEquals("2|Assets|1|1|3|Accounts receivable|Current assets|1|", line(ok(strPage1, "iAction", "4")));
    }

    @Test
    public void trialBalanceHeadersListTheirAccounts() throws Exception {
        accounts();
        String strTB = A + "operateOnTB", strTBCOA = A + "operateOnTBCOA";
        // Header 1 (Current assets, debit) and header 2 (Liabilities, credit) belong to report 1.
        ok(strTB, "iAction", "1", "report_ref", "1", "tb_name", "Current assets", "is_debit", "1", "order_no", "1");
        ok(strTB, "iAction", "1", "report_ref", "1", "tb_name", "Liabilities", "is_debit", "0", "order_no", "2");
        // Header names must be unique.
        assertEquals("Trial Balance name already exists.", refused(strTB, "iAction", "1", "report_ref", "1", "tb_name", "Liabilities", "is_debit", "0", "order_no", "3"));
        ok(strTB, "iAction", "2", "report_ref", "1", "info_index", "2", "tb_name", "Current liabilities", "is_debit", "0", "order_no", "2");
        ok(strTBCOA, "iAction", "1", "tb_ref", "1", "coa_search", "1-1010");
        ok(strTBCOA, "iAction", "1", "tb_ref", "1", "coa_search", "1-1020");
        // Adding 1-1020 to header 1 again is accepted without a second link, as the listing below
        // shows it once.
        ok(strTBCOA, "iAction", "1", "tb_ref", "1", "coa_search", "1-1020"); // already there
        ok(strTBCOA, "iAction", "1", "tb_ref", "2", "coa_search", "2-2010");
        // The header account 1-1000 is not accepted.
        assertEquals("Chart of account for account number :1-1000 is not found.", refused(strTBCOA, "iAction", "1", "tb_ref", "2", "coa_search", "1-1000"));
        // Each header lists its accounts as one comma-separated field.
        assertEquals("1|Current assets|1|1|1-1010,1-1020|2|Current liabilities|0|2|2-2010|", line(ok(strTB, "iAction", "4", "report_ref", "1")));
        // Link 1 is 1-1010 on header 1. Link 2 (1-1020) remains.
        ok(strTBCOA, "iAction", "0", "tb_ref", "1", "info_index", "1");
        assertEquals("2|Cash in bank|1-1020|", line(ok(strTBCOA, "iAction", "4", "tb_ref", "1")));
        ok(strTB, "iAction", "0", "report_ref", "1", "info_index", "2");
        assertEquals("1|Current assets|1|1|1-1020|", line(ok(strTB, "iAction", "4", "report_ref", "1")));
        // After header 2 is deleted, its account list answers no result.
        assertEquals("No result found.", refused(strTBCOA, "iAction", "4", "tb_ref", "2"));
    }

    @Test
    public void taxTypesAndTaxCodesInUseAreKept() throws Exception {
        String strType = A + "operateOnTaxType", strCode = A + "operateOnTaxCodeNew";
        // VAT becomes type 1 and EWT type 2.
        ok(strType, "iAction", "1", "tax_type", "VAT", "tax_type_name", "Value added");
        ok(strType, "iAction", "1", "tax_type", "EWT", "tax_type_name", "Withholding");
        // A type code that already exists is refused.
        assertEquals("Tax code type exists.", refused(strType, "iAction", "1", "tax_type", "VAT", "tax_type_name", "X"));
        ok(strType, "iAction", "2", "info_index", "2", "tax_type", "EWT", "tax_type_name", "Expanded withholding");
        // V12 becomes tax code 1 under type 1. WC158 becomes code 2 under type 2.
        ok(strCode, "iAction", "1", "tax_code", "V12", "description_", "VAT 12", "tax_rate", "12", "tax_rate_unit", "0", "tax_type_index", "1");
        ok(strCode, "iAction", "1", "tax_code", "WC158", "tax_rate", "1", "tax_rate_unit", "0", "tax_type_index", "2", "atc_industry", "WI158", "atc_corporation", "WC158");
        // A non-numeric rate is refused.
        assertEquals("Invalid tax code information.", refused(strCode, "iAction", "1", "tax_code", "WX", "tax_rate", "abc", "tax_rate_unit", "0", "tax_type_index", "2"));
        // Renaming code 2 to V12 collides with code 1.
        assertEquals("Tax code exists.", refused(strCode, "iAction", "2", "info_index", "2", "tax_code", "V12", "tax_rate", "1", "tax_rate_unit", "0", "tax_type_index", "2"));
        ok(strCode, "iAction", "2", "info_index", "2", "tax_code", "WC158", "description_", "EWT 2", "tax_rate", "2", "tax_rate_unit", "0", "tax_type_index", "2", "atc_industry", "WI158", "atc_corporation", "WC158");
        // Type 1 cannot be deleted while code 1 uses it. After code 1 is deleted it can.
        assertEquals("Tax code type already used in tax code.", refused(strType, "iAction", "0", "info_index", "1"));
        // A supplier row using tax code 2 blocks that code's deletion.
        sql("insert into AC_AP_BASIC_INFO (TAX_CODE_INDEX_) values (2)");
        assertEquals("Tax code already used in Supplier buying info..", refused(strCode, "iAction", "0", "info_index", "2"));
        ok(strCode, "iAction", "0", "info_index", "1");
        ok(strType, "iAction", "0", "info_index", "1");
        // The code listing ends with its type's index, code and name.
        assertEquals("2|WC158|EWT 2|2.0|0|WI158|WC158|2|EWT|Expanded withholding|", line(ok(strCode, "iAction", "4")));
        assertEquals("2|EWT|Expanded withholding|", line(ok(strType, "iAction", "4")));
    }

    @Test
    public void closingAccountsAndOpeningBalances() throws Exception {
        accounts();
        String strPath = A + "closeAccount";
        // January 2024: a journal voucher and a disbursement with its check
        sql("insert into AC_JV (LOCK_DATE, IS_CD) values ('2024-01-10', 0)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, IS_DEBIT, AMOUNT) values (1, 2, 1, 150)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, IS_DEBIT, AMOUNT) values (1, 3, 0, 150)");
        // Voucher 2 is a disbursement with a check detail row and credits account 3 by another 40.
        sql("insert into AC_JV (LOCK_DATE, IS_CD) values ('2024-01-20', 1)");
        sql("insert into AC_CD_CHECK_DTL (CD_INDEX, BANK_INDEX) values (2, 1)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, IS_DEBIT, AMOUNT) values (2, 3, 0, 40)");
        // Assets is a debit classification, so each balance is debit minus credit: account 2 gets
        // 150.00 and account 3 gets -150 - 40 = -190.00. The opening balances of 500 and 300 are
        // not part of these month figures.
        assertEquals("2|Cash on hand|1-1010|150.00|null|null|150.00|0.00|null|null|null|1|0|0|3|Cash in bank|1-1020|-190.00|null|null|-190.00|0.00|null|null|null|1|0|0|",
                line(ok(strPath, "iAction", "4", "close_yr", "2024", "close_mm", "0", "coa_cf", "1")));
        // January is closed for both accounts. Each checkbox_n carries an account index, with its
        // month balance and previous month balance.
        ok(strPath, "iAction", "1", "close_yr", "2024", "close_mm", "0", "max_disp", "2", "checkbox_0", "2", "month_bal_0", "150.00", "prev_month_0", "0",
                "checkbox_1", "3", "month_bal_1", "-190.00", "prev_month_1", "0");
        // February (close_mm 1) is closed for account 2 only.
        ok(strPath, "iAction", "1", "close_yr", "2024", "close_mm", "1", "max_disp", "1", "checkbox_0", "2", "month_bal_0", "10", "prev_month_0", "150");
        // January of account 2 is saved again with a comma-grouped amount, 1,150.00, which is
        // accepted.
        ok(strPath, "iAction", "1", "close_yr", "2024", "close_mm", "0", "max_disp", "1", "checkbox_0", "2", "month_bal_0", "1,150.00", "prev_month_0", "0");
        // February is closed for account 2 only; the saved balance differs from the computed one
        assertTrue(line(ok(strPath, "iAction", "4", "close_yr", "2024", "close_mm", "0", "coa_cf", "1")).startsWith(
                "2|Cash on hand|1-1010|150.00|null|1|1,150.00|0.00|" + new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()) + "|admin|Administrator, System|0|1|0|3|"));
        // January of account 2 stays locked while February is closed
        ok(strPath, "iAction", "0", "close_yr", "2024", "close_mm", "0", "max_disp", "2", "checkbox_0", "2", "close_index_0", "1", "checkbox_1", "3", "close_index_1", "2");
        // Close record 2 (January, account 3) is removed. Records 1 and 3, January and February of
        // account 2, remain.
        assertEquals("1|3|", line(sqlList("select COA_CLOSE_INDEX from AC_COA_CLOSE order by 1")));
        // Listing needs close_mm as well as close_yr.
        assertEquals("Please enter Month and Year information.", refused(strPath, "iAction", "4", "close_yr", "2024", "coa_cf", "1"));
        // Closing with no checkbox selected is refused.
        assertEquals("Please select atlease one record to edit or close account.", refused(strPath, "iAction", "1", "close_yr", "2024", "close_mm", "0", "max_disp", "2"));
        // opening balances of header accounts are the sums of their accounts'
        sql("update AC_COA set OPENING_BAL = 50 where COA_INDEX = 2");
        // Header 1 becomes the sum of its accounts' openings: 50 for account 2 plus 300 for
        // account 3 gives 350.0.
        ok(A + "updateOpeningBal");
        assertEquals("350.0|", line(sqlList("select OPENING_BAL from AC_COA where COA_INDEX = 1")));
    }

    @Test
    public void accountsAreExcludedFromBalanceForwardOnlyWhereTheirClassForwards() throws Exception {
        accounts();
        String strPath = A + "operateOnExcludeCOABalanceForward";
        // Records are named by account index: 1-1010 is 2 and 1-1020 is 3.
        ok(strPath, "iAction", "1", "coa", "1-1010");
        ok(strPath, "iAction", "1", "coa", "1-1020");
        // Classification 2 does not forward balances, so excluding its account is refused.
        assertEquals("This Chart of account belong to category that does not forward balance. So by default it is not forwarding balance.",
                refused(strPath, "iAction", "1", "coa", "2-2010"));
        // An unknown account code is refused.
        assertEquals("Chart of account is not found in Database.", refused(strPath, "iAction", "1", "coa", "9-9999"));
        // Deleting info_index 2 removes 1-1010 and leaves account 3.
        ok(strPath, "iAction", "0", "info_index", "2");
        assertEquals("3|1-1020|Cash in bank|Assets|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void sundryAccountsAreSetAndRemoved() throws Exception {
        accounts();
        String strPath = A + "opeateOnSundryAccountSetting";
        // the job answers its count as its message
        assertEquals("Total record deleted : 2", refused(strPath, "iAction", "1", "sundry_name", "Sundry A", "max_disp_", "3", "save_0", "2", "save_2", "3"));
        assertEquals("Total record deleted : 1", refused(strPath, "iAction", "1", "sundry_name", "Sundry B", "max_disp_", "1", "save_0", "4"));
        // The delete form counts rows with max_disp, and its slot 1 names account 2.
        assertEquals("Total record deleted : 1", refused(strPath, "iAction", "0", "max_disp", "2", "info_index_1", "2"));
        // An add with no checked slot is refused.
        assertEquals("Please select atleast one record to delete.", refused(strPath, "iAction", "1", "sundry_name", "X", "max_disp_", "2"));
        // Each account lists with its code, name and sundry name.
        assertEquals("3|1-1020|Cash in bank|Sundry A|4|2-2010|Payable|Sundry B|", line(ok(strPath, "iAction", "4")));
    }

    @Test
    public void jvCdAuthorizationRestrictsUsers() throws Exception {
        // By these rows' own indexes, 2024-001 is employee 2 and 2024-002 is employee 3.
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('2024-001', 'Ana', 'Cruz')");
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME) values ('2024-002', 'Ben', 'Diaz', 'Reyes')");
        String strPath = A + "operateOnJVCDAuth";
        // Employee 2 is restricted for type 1 and employee 3 for type 0, as records 1 and 2.
        ok(strPath, "iAction", "1", "emp_id", "2024-001", "jv_cd_type", "1");
        ok(strPath, "iAction", "1", "emp_id", "2024-002", "jv_cd_type", "0");
        // Employee 3's type 0 already covers type 2, so the add counts as a duplicate. Employee 2
        // gets type 2 as record 3.
        assertEquals("Failed to create. Duplicate entry found.", refused(strPath, "iAction", "1", "emp_id", "2024-002", "jv_cd_type", "2"));
        ok(strPath, "iAction", "1", "emp_id", "2024-001", "jv_cd_type", "2");
        // An unknown employee ID is refused.
        assertEquals("Employee ID not found.", refused(strPath, "iAction", "1", "emp_id", "nobody", "jv_cd_type", "2"));
        ok(strPath, "iAction", "0", "info_index", "1");
        // Names are formatted last name, first name, then the middle initial with a period when
        // there is one.
        assertEquals("3|2|2024-001|Cruz, Ana|2|2|3|2024-002|Reyes, Ben D.|0|", line(ok(strPath, "iAction", "4")));
        // type 0 restricts every type
        assertEquals("true\n", ok(A + "bolIsRestricted", "strEmpIndex", "3", "strJVCDType", "5"));
        // Employee 2 keeps type 2 after the type-1 record is deleted.
        assertEquals("true\n", ok(A + "bolIsRestricted", "strEmpIndex", "2", "strJVCDType", "2"));
        // With the type-1 restriction gone, the job answers HTTP 400.
        assertEquals(400, call(A + "bolIsRestricted", "strEmpIndex", "2", "strJVCDType", "1").getStatus());
        // This test did not call courses(), so there is no mapping property yet and the answer is
        // -1.
        assertEquals("-1\n", ok(A + "bolIsCOAMapPerCollege"));
        sql("insert into READ_PROPERTY_FILE values ('AR_MAPPING_PERCOLLEGE', '1')");
        // Once the property is set to '1', the answer is 1.
        assertEquals("1\n", ok(A + "bolIsCOAMapPerCollege"));
    }
}
