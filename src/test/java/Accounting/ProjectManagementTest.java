/*
 * Tests drive the ProjectManagement servlet methods with name/value parameter pairs and compare
 * the exact newline-separated answers of `ok`, or the messages of `refused`. Before each test, two
 * chart-of-account rows are inserted: a postable 5-100 of type 1 and a header 5-000 of type 0.
 * Projects P1 and P2 are then added through the create action, so every test starts with projects
 * at indexes 1 and 2. One path serves every project operation, picked by iAction: 1 adds, 2 edits,
 * 4 lists and 0 deletes. The tests depend on the insert order for these index numbers.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ProjectManagementTest extends ServletTest {
    private static final String PROJECT = "ProjectManagement/operateOnCreateProject";

    @Before
    public void accounts() throws Exception {
        // The expense rows inserted later refer to COA_INDEX 1, and the expense view shows that
        // account as 5-100 with this name.
        sql("insert into AC_COA (COA_CF, ACCOUNT_CODE, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_NAME, ACCOUNT_TYPE) values (5, '5100', '5-100', 5100, 'Project expense', 1)");
        // Account type 0 makes this a header account, which a project may not be charged to.
        sql("insert into AC_COA (COA_CF, ACCOUNT_CODE, COMPLETE_CODE, COMPLETE_CODE_INT, ACCOUNT_NAME, ACCOUNT_TYPE) values (5, '5000', '5-000', 5000, 'Expenses', 0)");
        addProject("P1", "Library", "10000", "500");
        // The empty running cost lists as 0.0 for P2.
        addProject("P2", "Gym", "20000", "");
    }

    /**
     * Adds a project with fixed year 2024, term 1, account 5-100, start date, approver and status
     * 1. Budget and running cost are strings, so callers can send an empty value.
     */
    private void addProject(String strCode, String strName, String strBudget, String strRunningCost) throws Exception {
        ok(PROJECT, "iAction", "1", "sy_from", "2024", "term", "1", "coa_code", "5-100", "proj_code", strCode, "proj_name", strName,
                "start_date", "01/15/2024", "approved_by", "Dean", "budget", strBudget, "proj_stat", "1", "running_cost", strRunningCost);
    }

    @Test
    public void projectsAreAddedEditedListedAndChecked() throws Exception {
        // The account is sent as 5100 without the dash, yet the listing still shows 5-100 with its
        // name. No running_cost is sent, and P2 keeps 0.0.
        ok(PROJECT, "iAction", "2", "info_index", "2", "sy_from", "2024", "term", "1", "coa_code", "5100", "proj_code", "P2",
                "proj_name", "Gymnasium", "start_date", "02/01/2024", "approved_by", "Dean", "budget", "25000", "proj_stat", "1");
        // Each project takes fourteen lines: the start date is followed by the close date (null
        // while open) and then the status, and budget and running cost are listed as doubles.
        assertEquals("1\nP1\nLibrary\n01/15/2024\nnull\n1\n2024\n1\nDean\n10000.0\n1\n500.0\n5-100\nProject expense\n"
                + "2\nP2\nGymnasium\n02/01/2024\nnull\n1\n2024\n1\nDean\n25000.0\n1\n0.0\n5-100\nProject expense\n", ok(PROJECT, "iAction", "4"));
        // The code P1 is taken, so the add is refused even though the name differs.
        assertEquals("Project exists. Please creat unique project code and name.", refused(PROJECT, "iAction", "1", "sy_from", "2024",
                "term", "1", "coa_code", "5-100", "proj_code", "P1", "proj_name", "X", "start_date", "01/15/2024", "approved_by", "Dean", "proj_stat", "1"));
        assertEquals("Can't post to header account type.", refused(PROJECT, "iAction", "1", "sy_from", "2024", "term", "1",
                "coa_code", "5-000", "proj_code", "P3", "proj_name", "Hall", "start_date", "01/15/2024", "approved_by", "Dean", "proj_stat", "1"));
        // A budget of -1 fails the greater-than-zero check.
        assertEquals("Please enter amount in correct format and > 0", refused(PROJECT, "iAction", "1", "sy_from", "2024", "term", "1",
                "coa_code", "5-100", "proj_code", "P3", "proj_name", "Hall", "start_date", "01/15/2024", "approved_by", "Dean", "proj_stat", "1", "budget", "-1"));
    }

    @Test
    public void projectFilterKeepsTheStatusFilter() throws Exception {
        // P2 has status 1, so asking for status 3 together with project P2 finds nothing; the
        // project filter does not drop the status filter.
        assertEquals("No result found.", refused(PROJECT, "iAction", "4", "show_status", "3", "project", "P2"));
        assertTrue(ok(PROJECT, "iAction", "4", "show_status", "1", "project", "Gym").startsWith("2\nP2\n"));
    }

    @Test
    public void closedProjectIsNotDeleted() throws Exception {
        // Closing index 1 with status 3 and a close date answers true.
        assertEquals("true\n", ok("ProjectManagement/closeProject", "strProjectIndex", "1", "proj_stat", "3", "close_date", "06/30/2024"));
        assertEquals("Project is having Closed Status. Failed to modify.", refused(PROJECT, "iAction", "0", "info_index", "1"));
        // The closed P1 now shows its close date in the fifth line and status 3 in the sixth.
        assertTrue(ok(PROJECT, "iAction", "4", "show_status", "3").startsWith("1\nP1\nLibrary\n01/15/2024\n06/30/2024\n3\n"));
        // 2024-13-45 is not mm/dd/yyyy, so the close of P2 is refused.
        assertEquals("Please enter close date in mm/dd/yyyy format.",
                refused("ProjectManagement/closeProject", "strProjectIndex", "2", "proj_stat", "2", "close_date", "2024-13-45"));
    }

    @Test
    public void expensesAddUpOverTheRunningCostAndBlockDeletion() throws Exception {
        // ENCODED_BY 1 shows in the expense view as admin with the name "Administrator, System".
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, ENCODED_BY, PAYEE_NAME) values ('JV-1', '2024-03-01', 1, 'Builder Inc')");
        sql("insert into AC_JV (JV_NUMBER, JV_DATE, ENCODED_BY, PAYEE_NAME) values ('JV-2', '2024-04-01', 1, 'Paint Co')");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT, PROJECT_MGMT_REF) values (1, 1, 1000, 1, 2)");
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT, PROJECT_MGMT_REF) values (2, 1, 250.5, 1, 2)");
        // This credit line of 250.5 also refers to project 2, but the view lists only the two
        // debits.
        sql("insert into AC_JV_DC (JV_INDEX, COA_INDEX, AMOUNT, IS_DEBIT, PROJECT_MGMT_REF) values (2, 2, 250.5, 0, 2)");
        // Group 1 of JV-2 supplies the explanation "Gym paint"; JV-1 has no group and shows null.
        sql("insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION) values (2, 1, 'Gym paint')");
        String strView = "ProjectManagement/viewProjectExpense";
        // The first line is the total, 1,000.00 + 250.50 + the running cost 100 = 1,350.50. Each
        // expense then follows in nine lines: account code, account name, date, amount, user, user
        // name, voucher number, explanation and payee.
        assertEquals("1,350.50\n5-100\nProject expense\n03/01/2024\n1,000.00\nadmin\nAdministrator, System\nJV-1\nnull\nBuilder Inc\n"
                + "5-100\nProject expense\n04/01/2024\n250.50\nadmin\nAdministrator, System\nJV-2\nGym paint\nPaint Co\n",
                ok(strView, "strProjectIndex", "2", "dRunningCost", "100"));
        // Project 1 has no expense lines, so the total is the running cost alone.
        assertEquals("100.00\n", ok(strView, "strProjectIndex", "1", "dRunningCost", "100"));
        assertEquals("Project reference index is missing.", refused(strView, "strProjectIndex", "x", "dRunningCost", "0"));
        // Expense lines refer to project 2, so deleting it is refused.
        assertEquals("Project already having charged to information. Please check details before deleting.",
                refused(PROJECT, "iAction", "0", "info_index", "2"));
        // the search sums the running expense: only the Gym's 1,250.50 is over 1,000
        assertTrue(ok("ProjectManagement/searchProject", "tot_expense_fr", "1000", "tot_expense_con", ">").startsWith("2\nP2\n"));
    }

    @Test
    public void searchFiltersSortsAndChecksItsConditions() throws Exception {
        // Only P2 has a name starting with G and a budget of at least 15000 (20000); substring
        // keeps just its index and code.
        assertEquals("2\nP2\n", ok("ProjectManagement/searchProject", "proj_name", "G", "proj_name_con", "starts", "budget_fr", "15000",
                "budget_con", ">=").substring(0, 5));
        // Sorting by code in descending order puts P2 before P1.
        assertTrue(ok("ProjectManagement/searchProject", "sort_by1", "PROJECT_CODE", "sort_by1_con", "desc").startsWith("2\nP2\n"));
        assertEquals("Please enter amount in correct format.", refused("ProjectManagement/searchProject", "budget_fr", "abc", "budget_con", ">"));
        assertEquals("Invalid value for sy_from. Please enter a number.", refused("ProjectManagement/searchProject", "sy_from", "abc"));
    }
}
