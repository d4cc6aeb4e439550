/*
 * Drives the chart-of-accounts setting pages end to end. Each test posts form fields to a page
 * path through ok, which yields the answer text, or through refused, which yields the error
 * message, and it seeds or alters tables directly with sql. A segment setup must be saved first:
 * without it, classifications, cost centers and country codes are refused. setUpCOA builds that
 * base, and account and codes add and read sub-accounts on top of it. Several tests check the
 * account codes the pages derive from the setup digits, such as 1-1100 for the first child of the
 * first class-1 account.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class COASettingTest extends ServletTest {
    /**
     * Page paths used often: segment setup, sub-account setup, cost centers, the cost centers of
     * an account, and the sub-accounts of a cost center. Across these pages the tests use iAction
     * 1 to add, 2 to edit, 0 to delete, 3 to view one and 4 to list. On the two list pages, 4
     * lists what can still be added and 5 lists what is added.
     */
    private static final String SEG = "COASetting/operateOnSegmentSetup";
    private static final String SUB = "COASetting/operateOnSubAccountSetup";
    private static final String CC = "COASetting/operateOnCostCenters";
    private static final String CCL = "COASetting/operateOnCostCenterList";
    private static final String SAL = "COASetting/operateOnSubAccountList";

    /** Segments: no country, classification 1 digit, 3 sub-account levels of 1 digit, cost center 1; class 1 Assets; cost centers 1 ADM, 2 OPS. */
    private void setUpCOA() throws Exception {
        // cc_digit is left out, so no country code takes part and codes look like 1-1000: the
        // class digit, a dash, three level digits and one cost-center digit.
        ok(SEG, "iAction", "1", "ac_digit", "1", "sat_level", "3", "sat_digit", "1", "cost_digit", "1");
        ok("COASetting/operateOnCOACF", "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1");
        // ADM and OPS get cost-center indexes 1 and 2 in this order, and the later tests pass
        // those numbers as cost_center_index, code_n and save_n.
        ok(CC, "iAction", "1", "cost_center_code", "ADM", "cost_center_name", "Administration", "disp_order", "1");
        ok(CC, "iAction", "1", "cost_center_code", "OPS", "cost_center_name", "Operation", "disp_order", "2");
    }

    /** Adds an account of class 1 without country; strType 0 is a header. */
    private void account(String strName, String strLevel, String strParent, String strOrder, String strType, String strCostCenter) throws Exception {
        // with_cost_center 1 marks the accounts that the sub-account list of a cost center offers;
        // Receivables, added with 0, is left out there.
        ok(SUB, "iAction", "1", "acct_class", "1", "parent_level", strLevel, "parent_index", strParent, "acct_name", strName,
                "acct_type", strType, "acct_order", strOrder, "tax_code", "1", "with_cost_center", strCostCenter);
    }

    /** The valid accounts of a level under a parent, as "index code sub-accounts" lines. */
    private String codes(String strLevel, String strParent) throws Exception {
        // The list answer has one value per line and 16 lines for each account, so the loop steps
        // by 16 and picks fields 0, 3 and 15 of each block.
        String[] astrRow = ok(SUB, "iAction", "4", "acct_class", "1", "parent_level", strLevel, "parent_index", strParent).split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < astrRow.length; i += 16)
            sb.append(astrRow[i]).append(" ").append(astrRow[i + 3]).append(" ").append(astrRow[i + 15]).append("\n");
        return sb.toString();
    }

    @Test
    public void segmentSetupIsAddedOnceAndFrozenByAccounts() throws Exception {
        assertEquals("COA segment setup not found.", refused(SEG, "iAction", "4"));
        // An add missing sat_digit and cost_digit is refused, while setUpCOA shows that cc_digit
        // alone may be left out.
        assertEquals("Please fill up all fields.", refused(SEG, "iAction", "1", "ac_digit", "1", "sat_level", "3"));
        ok(SEG, "iAction", "1", "cc_digit", "2", "ac_digit", "1", "sat_level", "3", "sat_digit", "1", "cost_digit", "1");
        // A second add is answered without error but changes nothing. The view still gives the
        // first values 2, 1, 3, 1 and 1, in the order cc_digit, ac_digit, sat_level, sat_digit,
        // cost_digit.
        ok(SEG, "iAction", "1", "cc_digit", "1", "ac_digit", "2", "sat_level", "2", "sat_digit", "2", "cost_digit", "2");
        assertEquals("2\n1\n3\n1\n1\n", ok(SEG, "iAction", "4"));
        // account code length: 2 + 1 + 1 + 3 * 1, and 1 for the dash of format 0
        sql("update AC_COA_AC_LEN set LENGTH = LENGTH where LENGTH = 8");
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Philippines')");
        ok("COASetting/operateOnCountryCodeSetup", "iAction", "1", "country", "1", "disp_order", "10");
        // Once a country code exists, the country code digit count can no longer be changed, while
        // the other digits still may be, as the next edit shows.
        assertEquals("New country code digit value not allowed.",
                refused(SEG, "iAction", "2", "cc_digit", "1", "ac_digit", "1", "sat_level", "3", "sat_digit", "2", "cost_digit", "1"));
        ok(SEG, "iAction", "2", "cc_digit", "2", "ac_digit", "1", "sat_level", "2", "sat_digit", "2", "cost_digit", "1");
        assertEquals("2\n1\n2\n2\n1\n", ok(SEG, "iAction", "4"));
        // After the edit the code length is 2 + 1 + 1 + 2 * 2, plus the dash, which gives 9.
        sql("update AC_COA_AC_LEN set LENGTH = LENGTH where LENGTH = 9");
        // Any saved account, here inserted straight into AC_COA, freezes the whole setup against
        // edits.
        sql("insert into AC_COA (COA_CF, IS_VALID) values (1, 1)");
        assertEquals("Cannot edit coa segment setup. Chart of accounts already created.",
                refused(SEG, "iAction", "2", "cc_digit", "2", "ac_digit", "1", "sat_level", "3", "sat_digit", "1", "cost_digit", "1"));
    }

    @Test
    public void countryCodesAreKeptWithinTheirDigits() throws Exception {
        // With no segment setup saved yet, a country code is refused.
        assertEquals("Country code not applicable.", refused("COASetting/operateOnCountryCodeSetup", "iAction", "1", "country", "1", "disp_order", "1"));
        String strPath = "COASetting/operateOnCountryCodeSetup";
        ok(SEG, "iAction", "1", "cc_digit", "1", "ac_digit", "1", "sat_level", "3", "sat_digit", "1", "cost_digit", "1");
        // The three countries get indexes 1 to 3 from the order of these inserts, and the country
        // field refers to them; country 3 is read back as Singapore.
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Philippines')");
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Japan')");
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Singapore')");
        ok(strPath, "iAction", "1", "country", "1", "disp_order", "1");
        ok(strPath, "iAction", "1", "country", "2", "disp_order", "2");
        // A disp_order already held by another entry is refused.
        assertEquals("Operation failed. Country code information already in use.", refused(strPath, "iAction", "1", "country", "3", "disp_order", "2"));
        // With cc_digit 1 the order may have only one digit, so 12 is refused.
        assertEquals("Display order larger than country code digit limit.", refused(strPath, "iAction", "1", "country", "3", "disp_order", "12"));
        // After this edit of entry 2, entry 3 is read back with Singapore and order 3. Once entry
        // 1 is deleted, the list holds only entry 3.
        ok(strPath, "iAction", "2", "info_index", "2", "country", "3", "disp_order", "3");
        assertEquals("3\nSingapore\n3\n3\n", ok(strPath, "iAction", "3", "info_index", "3"));
        ok(strPath, "iAction", "0", "info_index", "1");
        assertEquals("3\nSingapore\n3\n3\n", ok(strPath, "iAction", "4"));
        assertEquals("Reference index is missing. Please try again.", refused(strPath, "iAction", "0"));
    }

    @Test
    public void classificationsArePaddedToTheirDigits() throws Exception {
        String strPath = "COASetting/operateOnCOACF";
        // Classifications, like country codes, are refused before a segment setup exists.
        assertEquals("COA segment setup not found.", refused(strPath, "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1"));
        // ac_digit 2 allows classification codes of up to two digits and pads shorter ones, so
        // code 1 is shown as 01 and 100 is refused.
        ok(SEG, "iAction", "1", "ac_digit", "2", "sat_level", "3", "sat_digit", "1", "cost_digit", "1");
        ok(strPath, "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1");
        ok(strPath, "iAction", "1", "coa_cf", "2", "cf_name", "Liab", "is_debit_type", "0", "is_balance_forwarded", "1");
        assertEquals("Display order larger than acct classification digit limit.", refused(strPath, "iAction", "1", "coa_cf", "100", "cf_name", "X", "is_debit_type", "0"));
        // A name already in use is refused even under a new code.
        assertEquals("Can't create duplicate Chart of account classification.", refused(strPath, "iAction", "1", "coa_cf", "3", "cf_name", "Assets", "is_debit_type", "0"));
        assertEquals("Must enter Classification name.", refused(strPath, "iAction", "1", "coa_cf", "3"));
        assertEquals("Must enter Classification code.", refused(strPath, "iAction", "1", "cf_name", "Equity", "is_debit_type", "0"));
        // The edit moves entry 2 to code 12, and 12 then serves as its info_index, as the list and
        // the delete below show.
        ok(strPath, "iAction", "2", "info_index", "2", "coa_cf", "12", "cf_name", "Liabilities", "is_debit_type", "0", "is_balance_forwarded", "1");
        sql("insert into AC_COA (COA_CF, IS_VALID) values (1, 1)");
        // A classification referenced by any AC_COA row cannot be deleted.
        assertEquals("Chart of account classification is already in use.", refused(strPath, "iAction", "0", "info_index", "1"));
        // Each entry takes six lines and ends with its padded code: 01 for code 1 and 12
        // unchanged.
        assertEquals("1\nAssets\n1\n1\n0\n01\n12\nLiabilities\n0\n0\n1\n12\n", ok(strPath, "iAction", "4"));
        ok(strPath, "iAction", "0", "info_index", "12");
        assertEquals("1\nAssets\n1\n1\n0\n01\n", ok(strPath, "iAction", "3", "info_index", "1"));
    }

    @Test
    public void costCentersAreUniqueAndCountTheirAccounts() throws Exception {
        // The cost center pages need a segment setup first.
        assertEquals("Please setup COA segment.", refused(CC, "iAction", "4"));
        setUpCOA();
        // The code must be unique; a second ADM is refused even though its name differs.
        assertEquals("Cost center information already exists.", refused(CC, "iAction", "1", "cost_center_code", "ADM", "cost_center_name", "Other", "disp_order", "3"));
        assertEquals("Please provide cost center name.", refused(CC, "iAction", "1", "cost_center_code", "SAL", "disp_order", "3"));
        ok(CC, "iAction", "1", "cost_center_code", "SAL", "cost_center_name", "Sale", "disp_order", "3");
        ok(CC, "iAction", "2", "info_index", "3", "cost_center_code", "SAL", "cost_center_name", "Sales", "disp_order", "3");
        // A list row pointing at cost center 3 makes the last field of SAL 1, while OPS, with no
        // such row, shows 0 below.
        sql("insert into AC_COA_COST_CENTER_LIST (PARENT_INDEX, COA_INDEX, COST_CENTER_INDEX) values (1, 2, 3)");
        assertEquals("SAL\nSales\n3\n3\n1\n", ok(CC, "iAction", "3", "info_index", "3"));
        // Deleting ADM leaves OPS and SAL in display order.
        ok(CC, "iAction", "0", "info_index", "1");
        assertEquals("OPS\nOperation\n2\n2\n0\nSAL\nSales\n3\n3\n1\n", ok(CC, "iAction", "4"));
    }

    @Test
    public void subAccountsGetTheirCodesFromTheirParents() throws Exception {
        setUpCOA();
        // Accounts get indexes 1 to 5 in the order they are added. The third field from codes
        // counts each account's direct children, as Cash with two shows.
        account("Cash", "1", "", "1", "0", "1");
        account("Receivables", "1", "", "2", "0", "0");
        account("Cash in bank", "2", "1", "1", "0", "1");
        account("Cash on hand", "2", "1", "2", "1", "0");
        account("BPI", "3", "3", "1", "1", "0");
        // The name BPI is refused here even though this request is for level 2 under account 1,
        // not for the place where account 5 sits.
        assertEquals("Sub-account information already exists.",
                refused(SUB, "iAction", "1", "acct_class", "1", "parent_level", "2", "parent_index", "1", "acct_name", "BPI", "acct_type", "1", "acct_order", "3", "tax_code", "1"));
        assertEquals("Please provide tax code.",
                refused(SUB, "iAction", "1", "acct_class", "1", "parent_level", "1", "acct_name", "X", "acct_type", "1", "acct_order", "3"));
        // Codes follow the order within the level. Cash and Receivables take 1 and 2 in the first
        // level digit, giving 1-1000 and 1-2000. Cash in bank, order 1 under account 1, gets
        // 1-1100, and BPI, order 1 under account 3, gets 1-1110.
        assertEquals("1 1-1000 2\n2 1-2000 0\n", codes("1", ""));
        assertEquals("3 1-1100 1\n4 1-1200 0\n", codes("2", "1"));
        assertEquals("5 1-1110 0\n", codes("3", "3"));
        // The first four lines of the view (index, class, name and code) take exactly 15
        // characters: 2 + 2 + 4 + 7.
        assertEquals("5\n1\nBPI\n1-1110\n", ok(SUB, "iAction", "3", "info_index", "5", "acct_class", "1", "parent_level", "3", "parent_index", "3").substring(0, 15));
        // Account 1 still has children, so it cannot be deleted.
        assertEquals("Operation not allowed. This account is currently header to other chart of accounts.", refused(SUB, "iAction", "0", "info_index", "1"));
        // Moving Receivables to order 3 recodes it from 1-2000 to 1-3000 while it keeps index 2.
        ok(SUB, "iAction", "2", "info_index", "2", "acct_class", "1", "parent_level", "1", "acct_name", "Accounts receivable", "acct_type", "0", "acct_order", "3", "tax_code", "1");
        // Deleting Cash on hand drops the child count of Cash from 2 to 1, and getCOAInfo then no
        // longer finds index 4.
        ok(SUB, "iAction", "0", "info_index", "4");
        assertEquals("1 1-1000 1\n2 1-3000 0\n", codes("1", ""));
        assertEquals("3 1-1100 1\n", codes("2", "1"));
        assertEquals("3\n1\nAssets\nnull\nnull\n1-1100\n1\n", ok("COASetting/getCOAInfo", "strCOAIndex", "3"));
        assertEquals("COA information not found.", refused("COASetting/getCOAInfo", "strCOAIndex", "4"));
    }

    @Test
    public void costCentersAreAddedToAndRemovedFromAnAccount() throws Exception {
        setUpCOA();
        account("Cash", "1", "", "1", "0", "1");
        // Account 1, added with with_cost_center 1, is offered both cost centers, four lines each.
        assertEquals("1\n1\nADM\nAdministration\n2\n2\nOPS\nOperation\n", ok(CCL, "iAction", "4", "parent_index", "1"));
        assertEquals("Please select atleast one cost center to save.", refused(CCL, "iAction", "1", "parent_index", "1", "unadded_count", "3"));
        // the page answers with the count, as an error message
        assertEquals("Cost centers added: 2", refused(CCL, "iAction", "1", "parent_index", "1", "unadded_count", "3", "name_option", "1",
                "save_1", "1", "code_1", "1", "save_2", "2", "code_2", "2"));
        // Each added cost center becomes its own account under Cash, with indexes 2 and 3, and its
        // code ends in the cost-center digit: account 2, for ADM, is 1-1001.
        assertEquals("2\n1\n1\nADM\nAdministration\n3\n2\n2\nOPS\nOperation\n", ok(CCL, "iAction", "5", "parent_index", "1"));
        assertEquals("No unadded cost centers.", refused(CCL, "iAction", "4", "parent_index", "1"));
        assertEquals("2\n1\nAssets\nnull\nnull\n1-1001\n1\n", ok("COASetting/getCOAInfo", "strCOAIndex", "2"));
        // delete_n names an added account to drop; dropping account 3 removes OPS from Cash.
        assertEquals("Cost centers removed: 1", refused(CCL, "iAction", "0", "parent_index", "1", "added_count", "3", "delete_2", "3"));
        assertEquals("2\n1\n1\nADM\nAdministration\n", ok(CCL, "iAction", "5", "parent_index", "1"));
        assertEquals("COA reference is missing. Please try again.", refused(CCL, "iAction", "4"));
    }

    @Test
    public void subAccountsAreAddedToAndRemovedFromACostCenter() throws Exception {
        setUpCOA();
        account("Cash", "1", "", "1", "0", "1");
        account("Cash in bank", "2", "1", "1", "0", "1");
        account("Receivables", "1", "", "2", "0", "0");
        // Receivables, added with with_cost_center 0, is not offered.
        assertEquals("1\nnull\n1\nCash\n1-1000\n2\nnull\n2\nCash in bank\n1-1100\n", ok(SAL, "iAction", "4", "cost_center_index", "2"));
        // Each saved sub-account gets a new child account, numbered 4 and 5 and named after the
        // cost center. Its code takes OPS's digit 2 in the last place: 1-1002 and 1-1102.
        assertEquals("Sub-accounts recorded: 2", refused(SAL, "iAction", "1", "cost_center_index", "2", "unadded_count", "3", "save_1", "1", "save_2", "2"));
        assertEquals("4\nnull\n2\nOperation\n1-1002\n5\nnull\n3\nOperation\n1-1102\n", ok(SAL, "iAction", "5", "cost_center_index", "2"));
        assertEquals("No unadded sub-accounts.", refused(SAL, "iAction", "4", "cost_center_index", "2"));
        // Deleting child 4 puts Cash back among the unadded sub-accounts.
        assertEquals("Sub-accounts removed: 1", refused(SAL, "iAction", "0", "cost_center_index", "2", "added_count", "3", "delete_1", "4"));
        assertEquals("5\nnull\n3\nOperation\n1-1102\n", ok(SAL, "iAction", "5", "cost_center_index", "2"));
        assertEquals("1\nnull\n1\nCash\n1-1000\n", ok(SAL, "iAction", "4", "cost_center_index", "2"));
        assertEquals("Please select atleast one sub-account to delete.", refused(SAL, "iAction", "0", "cost_center_index", "2", "added_count", "3"));
        assertEquals("Cost center reference is missing. Please try again.", refused(SAL, "iAction", "4"));
    }

    @Test
    public void movingAnAccountLiftsItsChildrenToItsParent() throws Exception {
        setUpCOA();
        account("Cash", "1", "", "1", "0", "1");
        account("Cash in bank", "2", "1", "1", "0", "1");
        account("BPI", "3", "2", "1", "1", "0");
        account("BDO", "3", "2", "2", "1", "0");
        // Accounts 3 and 4 are BPI and BDO, and this add makes account 5, the ADM child of Cash in
        // bank.
        assertEquals("Cost centers added: 1", refused(CCL, "iAction", "1", "parent_index", "2", "unadded_count", "2", "save_1", "1", "code_1", "1"));
        assertEquals("Reference index is missing. Please try again.", refused("COASetting/moveCOA"));
        // Moving account 2 removes it and lifts BPI and BDO to level 2 under Cash with their
        // orders 1 and 2, so they are recoded 1-1100 and 1-1200. The cost-center child 5 becomes
        // 1-1001 under Cash.
        assertEquals("true\n", ok("COASetting/moveCOA", "coa_index", "2"));
        assertEquals("3 1-1100 0\n4 1-1200 0\n", codes("2", "1"));
        assertEquals("5\n1\nAssets\nnull\nnull\n1-1001\n1\n", ok("COASetting/getCOAInfo", "strCOAIndex", "5"));
        // Account 2 no longer exists after the move.
        assertEquals("COA information not found.", refused("COASetting/moveCOA", "coa_index", "2"));
        // a child named like an account of the target level is not moved
        account("Petty cash", "2", "1", "3", "0", "0");
        account("Metrobank", "3", "6", "4", "1", "0");
        // Petty cash is account 6 and Metrobank account 7. Renaming 7 to BPI, which now sits at
        // level 2 under Cash, makes lifting it there conflict.
        sql("update AC_COA set ACCOUNT_NAME = 'BPI' where COA_INDEX = 7");
        assertEquals("Conflicting COA information for BPI.", refused("COASetting/moveCOA", "coa_index", "6"));
    }

    @Test
    public void fixingTheChartRebuildsCodesFromTheSetup() throws Exception {
        // The fix is refused while no setup exists.
        assertEquals("COA setup not found.", refused("COASetting/fixChartOfAccount"));
        setUpCOA();
        account("Cash", "1", "", "1", "0", "1");
        account("Cash in bank", "2", "1", "1", "0", "1");
        // Account 3 is the OPS child of Cash in bank.
        assertEquals("Cost centers added: 1", refused(CCL, "iAction", "1", "parent_index", "2", "unadded_count", "2", "save_1", "2", "code_1", "2"));
        // Both codes, and the partial code of account 2, are spoiled directly in the table for the
        // fix to rebuild.
        sql("update AC_COA set ACCOUNT_CODE = 'x', PARTIAL_CODE = '9' where COA_INDEX = 2");
        sql("update AC_COA set ACCOUNT_CODE = 'y' where COA_INDEX = 3");
        assertEquals("true\n", ok("COASetting/fixChartOfAccount"));
        assertEquals("1 1-1000 1\n", codes("1", ""));
        // Account 2 gets 1-1100 back from order 1 under Cash, and account 3 gets 1-1102 from that
        // code plus the OPS digit 2.
        assertEquals("2 1-1100 1\n", codes("2", "1"));
        assertEquals("3\n1\nAssets\nnull\nnull\n1-1102\n2\n", ok("COASetting/getCOAInfo", "strCOAIndex", "3"));
        // With the session emptied the page asks for a new login, so the login is kept in the
        // session.
        session.clearAttributes();
        assertEquals("You are logged out. Please login again.", refused("COASetting/fixChartOfAccount"));
    }

    @Test
    public void fixingTheChartKeepsTheCountryCodeOfTheAccount() throws Exception {
        // cost_digit 0 leaves the cost-center digit out. Codes then have one digit each before the
        // dash for the country code and the class, and three after it for the levels: 11-100.
        ok(SEG, "iAction", "1", "cc_digit", "1", "ac_digit", "1", "sat_level", "3", "sat_digit", "1", "cost_digit", "0");
        ok("COASetting/operateOnCOACF", "iAction", "1", "coa_cf", "1", "cf_name", "Assets", "is_debit_type", "1");
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Philippines')");
        sql("insert into COUNTRY (COUNTRY_NAME) values ('Japan')");
        // country 2 has code 1 and country 1 code 2; the account keeps the code it was made with
        ok("COASetting/operateOnCountryCodeSetup", "iAction", "1", "country", "2", "disp_order", "1");
        ok("COASetting/operateOnCountryCodeSetup", "iAction", "1", "country", "1", "disp_order", "2");
        ok(SUB, "iAction", "1", "acct_class", "1", "parent_level", "1", "acct_name", "Cash", "acct_type", "1", "acct_order", "1", "tax_code", "1", "has_CC", "1", "country", "1");
        assertEquals("1 11-100 0\n", codes("1", ""));
        assertEquals("true\n", ok("COASetting/fixChartOfAccount"));
        assertEquals("1 11-100 0\n", codes("1", ""));
    }
}
