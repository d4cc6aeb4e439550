/*
 * Tests the income statement setup servlets (titles, main groups by account classification, sub
 * groups and their account links) and the statement they build. The same voucher rows are entered
 * before each test. setUp() builds title 1 with a revenue group and an expense group, which the
 * report tests read over a date range and over month, year and fiscal year spans. Refusals are
 * checked by their exact message.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import Accounting.Report.Vouchers;
import start.ServletTest;

public class IncomeStatementTest extends ServletTest {
    private static final String T = "IncomeStatement/operateOnISTitle", M = "IncomeStatement/operateOnISSetupMain",
            S = "IncomeStatement/operateOnISSetupSub", C = "IncomeStatement/operateOnISSetupCOA";
    /**
     * Title 1 with report format 2 and an explicit date range, used both for the report and for
     * the refusal when no setup exists.
     */
    private static final String[] MAR_APR = {"title_index", "1", "report_format", "2", "date_fr", "03/01/2024", "date_to", "04/30/2024"};

    @Before
    public void vouchers() throws Exception {
        Vouchers.enter(Vouchers.VOUCHERS);
    }

    /** Title 1 with revenues (classification 4: tuition) and expenses (5: supplies, utilities). */
    private void setUp() throws Exception {
        ok(T, "iAction", "1", "title", "Statement of Income");
        // Revenues on classification 4 comes first; group orders are unique within a title, as the
        // later refusal of a second order 2 shows.
        ok(M, "iAction", "1", "title_index", "1", "coa_cf", "4", "group_title", "Revenues", "group_order", "1", "total_loc", "1", "gen_op", "1");
        ok(M, "iAction", "1", "title_index", "1", "coa_cf", "5", "group_title", "Expenses", "group_order", "2", "total_loc", "2", "total_line_title", "Total expenses", "gen_op", "0");
        // Sub groups point to their main group by is_main_index, and the account links below tie
        // coa_index 4, 5 and 6 to sub groups 1, 2 and 3.
        ok(S, "iAction", "1", "is_main_index", "1", "group_name", "Tuition", "coa_ref", "4", "order_no", "1");
        ok(S, "iAction", "1", "is_main_index", "2", "group_name", "Supplies", "coa_ref", "5", "order_no", "1");
        ok(S, "iAction", "1", "is_main_index", "2", "group_name", "Utilities", "coa_ref", "6", "order_no", "2");
        ok(C, "iAction", "1", "sub_index", "1", "is_main_index", "1", "coa_index", "4");
        ok(C, "iAction", "1", "sub_index", "2", "is_main_index", "2", "coa_index", "5");
        ok(C, "iAction", "1", "sub_index", "3", "is_main_index", "2", "coa_index", "6");
    }

    @Test
    public void titlesAreAddedEditedDeletedAndListedButTheFirstIsKept() throws Exception {
        ok(T, "iAction", "1", "title", "Statement of Income");
        ok(T, "iAction", "1", "title", "Draft");
        // A title that already exists is refused, as is an empty one.
        assertEquals("Can't create duplicate entry.", refused(T, "iAction", "1", "title", "Draft"));
        assertEquals("Income statement title can't be empty.", refused(T, "iAction", "1", "title", ""));
        ok(T, "iAction", "2", "info_index", "2", "title", "Draft two");
        assertEquals("1\nStatement of Income\n2\nDraft two\n", ok(T, "iAction", "4"));
        // The first title can't be deleted, while the second can; once it is deleted, viewing it
        // finds nothing.
        assertEquals("Can't Modify.", refused(T, "iAction", "0", "info_index", "1"));
        ok(T, "iAction", "0", "info_index", "2");
        assertEquals("No result found.", refused(T, "iAction", "3", "info_index", "2"));
    }

    @Test
    public void groupsAndAccountsAreSetUpUnderTheTitle() throws Exception {
        setUp();
        // Expenses already holds order 2, so another group with that order is refused.
        assertEquals("Group order already exists.", refused(M, "iAction", "1", "title_index", "1", "coa_cf", "5", "group_title", "Other", "group_order", "2", "total_loc", "1", "gen_op", "0"));
        ok(M, "iAction", "2", "info_index", "2", "title_index", "1", "coa_cf", "5", "group_title", "Operating expenses", "group_order", "2", "total_loc", "2", "total_line_title", "Total expenses", "gen_op", "0");
        assertEquals("2\n5\nExpenses\nOperating expenses\n2\n2\nTotal expenses\n0\n", ok(M, "iAction", "3", "title_index", "1", "info_index", "2"));
        ok(S, "iAction", "2", "info_index", "3", "is_main_index", "2", "group_name", "Power and water", "coa_ref", "6", "order_no", "2");
        // Each sub group of main group 2 is listed with its index, name, order, and linked account
        // name and code; the edit renamed Utilities to Power and water.
        assertEquals("2\nSupplies\n1\nSupplies Expense\n5010\n3\nPower and water\n2\nUtilities Expense\n5020\n", ok(S, "iAction", "4", "is_main_index", "2"));
        // Account 5 is already linked under this main group, so linking it to another sub group is
        // refused.
        assertEquals("coa reference already added.", refused(C, "iAction", "1", "sub_index", "3", "is_main_index", "2", "coa_index", "5"));
        assertEquals("2\nSupplies Expense\n5010\n", ok(C, "iAction", "4", "sub_index", "2"));
        // The structure lists each main group's fields, followed by its sub group names, each with
        // two empty fields; the renamed group title shows here.
        assertEquals("1\nRevenues\n1\n1\nnull\n1\nnull\nnull\n[Tuition, null, null]\n2\nOperating expenses\n2\n2\nTotal expenses\n0\nnull\nnull\n"
                + "[Supplies, null, null, Power and water, null, null]\n", ok("IncomeStatement/getIncomeStatementStructure", "strISTitle", "1"));
        // a group in use is kept; its accounts are deleted first (the delete answers with its count)
        assertEquals("Main group already has sub groups created. Delete not allowed", refused(M, "iAction", "0", "title_index", "1", "info_index", "2"));
        assertEquals("There are already accounts created under this group. Delete not allowed", refused(S, "iAction", "0", "is_main_index", "2", "info_index", "3"));
        // The link delete takes checked rows: max_disp 1 with chkbox_0 naming row 3 removes one
        // link, and its success message comes back as a refusal.
        assertEquals("Successfully Deleted : 1 rows", refused(C, "iAction", "0", "sub_index", "3", "max_disp", "1", "chkbox_0", "3"));
        ok(S, "iAction", "0", "is_main_index", "2", "info_index", "3");
        ok(T, "iAction", "1", "title", "Draft");
        ok(M, "iAction", "1", "title_index", "2", "coa_cf", "4", "group_title", "Revenues", "group_order", "1", "total_loc", "1", "gen_op", "1");
        // Title 2 now has a main group, so deleting it is refused.
        assertEquals("Delete operation failed. Already used in income statement.", refused(T, "iAction", "0", "info_index", "2"));
    }

    @Test
    public void incomeStatementForDatesMonthAndYear() throws Exception {
        setUp();
        // revenue 1000 less supplies 430 (200 + 150 + 80) and utilities 300: the petty cash and the disbursement without check are left out
        assertEquals("270\n0\n1\nRevenues\n1\n1\nnull\n1\n1,000\n0\n[Tuition, 1000, null]\n2\nExpenses\n2\n2\nTotal expenses\n0\n730\n0\n"
                + "[Supplies, 430, null, Utilities, 300, null]\n", Vouchers.norm(ok("IncomeStatement/getIncomeStatementMonthlyYearly", MAR_APR)));
        // January to March of 2024, against the same months of 2023
        assertEquals("700\n0\n", Vouchers.norm(ok("IncomeStatement/getIncomeStatementMonthlyYearly", "title_index", "1", "report_format", "1",
                "month_", "2", "year_", "2024", "prev_yr", "2023")).substring(0, 6));
        // The fiscal year form for month 3 of 2024 gives the same 270 as the date range above.
        assertEquals("270\n", Vouchers.norm(ok("IncomeStatement/getIncomeStatementMonthlyYearly", "title_index", "1", "fiscal_yr", "1", "month_", "3", "year_", "2024")).substring(0, 4));
    }

    @Test
    public void fiscalMonthBeforeTheStartIsComparedWithTheYearBefore() throws Exception {
        setUp();
        // Every AC_FISCAL row gets the new start and end months, so the month asked falls before
        // the fiscal start.
        sql("update AC_FISCAL set START_MONTH = 5, END_MONTH = 4");
        // April 2025 of the fiscal year from June 2024, against June 2023 to April 2024 with March and April's 270
        assertEquals("0\n270\n", Vouchers.norm(ok("IncomeStatement/getIncomeStatementMonthlyYearly", "title_index", "1", "fiscal_yr", "1",
                "month_", "3", "year_", "2025", "prev_yr", "2024")).substring(0, 6));
    }

    @Test
    public void missingOrWrongInputIsRefused() throws Exception {
        // Each request lacks one required value or carries a bad one, and each refusal names the
        // problem.
        assertEquals("Reference index is missing.", refused(T, "iAction", "2", "title", "X"));
        assertEquals("Income statement title is missing.", refused(M, "iAction", "4"));
        // A non-numeric group_order is refused as an invalid group setting.
        assertEquals("Invalid group setting.", refused(M, "iAction", "1", "title_index", "1", "coa_cf", "5", "group_title", "X", "group_order", "x", "total_loc", "1", "gen_op", "0"));
        // Without coa_cf, the group is refused as having no classification left to group.
        assertEquals("No more chart of account classification to group", refused(M, "iAction", "1", "title_index", "1", "group_title", "X"));
        assertEquals("Main refrence index is missing. Please go back to main page and refresh first before clicking update.", refused(S, "iAction", "4", "is_main_index", "9"));
        assertEquals("Parent reference is missing.", refused(C, "iAction", "4"));
        assertEquals("Income statement title is missing.", refused("IncomeStatement/getIncomeStatementStructure", "strISTitle", "x"));
        // Without setUp no title has groups, so the report refuses.
        assertEquals("Income statement is not yet set.", refused("IncomeStatement/getIncomeStatementMonthlyYearly", MAR_APR));
        assertEquals("Please enter date from and to values.", refused("IncomeStatement/getIncomeStatementMonthlyYearly", "title_index", "1", "report_format", "2"));
    }
}
