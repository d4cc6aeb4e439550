package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class AdministrationTest extends ServletTest {
    private static final String FY = "Administration/operateOnFiscalYear";

    @Test
    public void fiscalYearsAreAddedEditedDeletedAndListed() throws Exception {
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2019", "year_to", "2020");
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022");
        ok(FY, "iAction", "2", "info_index", "2", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "2023", "year_to", "2024");
        ok(FY, "iAction", "0", "info_index", "1");
        assertEquals("2\n0\n1\n11\n31\n2023\n2024\n", ok(FY, "iAction", "4"));
    }

    @Test
    public void fiscalYearRulesAreChecked() throws Exception {
        ok(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022");
        assertEquals("Can't create duplicate Fiscal year information.",
                refused(FY, "iAction", "1", "start_month", "5", "start_day", "1", "end_month", "4", "end_day", "31", "year_fr", "2021", "year_to", "2022"));
        // the start must be the day after the end, with the end day clamped to its month (June 31 is June 30)
        assertEquals("Fiscal Year range is wrong. Please enter correct fiscal year.",
                refused(FY, "iAction", "1", "start_month", "6", "start_day", "2", "end_month", "5", "end_day", "31", "year_fr", "2030"));
        ok(FY, "iAction", "1", "start_month", "6", "start_day", "1", "end_month", "5", "end_day", "31", "year_fr", "2030");
        assertEquals("Must enter Valid Year from value. Valid to value is optional.",
                refused(FY, "iAction", "1", "start_month", "0", "start_day", "1", "end_month", "11", "end_day", "31", "year_fr", "20x"));
    }

    @Test
    public void referenceIndexMustBeGivenAndNumeric() throws Exception {
        assertEquals("Reference index is missing.", refused(FY, "iAction", "3"));
        assertEquals("Reference index is invalid.", refused(FY, "iAction", "0", "info_index", "x"));
    }

    @Test
    public void signedOutUserIsRefused() throws Exception {
        session.clearAttributes();
        assertEquals("You are already logged out. Please login again.", refused(FY, "iAction", "4"));
    }

    @Test
    public void transactionTypesAreKeptUniqueByCode() throws Exception {
        String strPath = "Administration/operateOnTransactionType";
        ok(strPath, "iAction", "1", "trans_type", "Journal", "trans_code", "JV");
        ok(strPath, "iAction", "1", "trans_type", "Disb", "trans_code", "CD");
        assertEquals("Can't create duplicate Transaction type.", refused(strPath, "iAction", "2", "info_index", "2", "trans_type", "X", "trans_code", "JV"));
        ok(strPath, "iAction", "2", "info_index", "2", "trans_type", "Disbursement", "trans_code", "CD");
        ok(strPath, "iAction", "0", "info_index", "1");
        assertEquals("2\nDisbursement\nCD\n", ok(strPath, "iAction", "4"));
        assertEquals("Must enter Valid Transaction code and Transaction type.", refused(strPath, "iAction", "1", "trans_type", "X"));
    }

    @Test
    public void classificationInUseIsNotDeleted() throws Exception {
        String strPath = "Administration/operateOnCOACF";
        ok(strPath, "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1");
        ok(strPath, "iAction", "1", "coa_cf", "2", "cf_name", "Liab", "is_debit_type", "0", "is_balance_forwarded", "1");
        ok(strPath, "iAction", "2", "info_index", "2", "coa_cf", "2", "cf_name", "Liabilities", "is_debit_type", "0", "is_balance_forwarded", "1");
        assertEquals("1\nAssets\n0\n1\n0\n2\nLiabilities\n0\n0\n1\n", ok(strPath, "iAction", "4"));
        sql("insert into AC_COA (COA_CF, IS_VALID) values (1, 1)");
        assertEquals("Chart of account classification is already in use.", refused(strPath, "iAction", "0", "info_index", "1"));
        ok(strPath, "iAction", "0", "info_index", "2");
        assertEquals("1\nAssets\n1\n1\n0\n", ok(strPath, "iAction", "4"));
    }

    @Test
    public void taxCodesNeedANumericRate() throws Exception {
        String strPath = "Administration/operateOnTaxCode";
        ok(strPath, "iAction", "1", "tax_code", "VAT", "description", "Value added", "tax_rate", "12");
        ok(strPath, "iAction", "1", "tax_code", "EWT", "description", "Withholding", "tax_rate", "2");
        assertEquals("Must enter Valid tax code and tax rate.", refused(strPath, "iAction", "1", "tax_code", "X", "tax_rate", "abc"));
        ok(strPath, "iAction", "2", "info_index", "2", "tax_code", "EWT", "description", "Withholding", "tax_rate", "1");
        sql("insert into AC_COA (TAX_CODE_INDEX, IS_VALID) values (1, 1)");
        assertEquals("Tax Code is already in use in Chart of account.", refused(strPath, "iAction", "0", "info_index", "1"));
        assertEquals("2\nEWT\nWithholding\n1.0\n", ok(strPath, "iAction", "3", "info_index", "2"));
    }
}
