/*
 * Drives the Tsuneishi billing servlets under one path prefix: projects, teams and members,
 * project billings with their payments, currencies, invoices with their charge-to, category and
 * activity lists, and expense accounts spread over teams. ok returns the response lines of an
 * accepted call, refused the message of a rejected one, and sql plants rows the servlets only
 * read, such as salary records or entries that mark a record as in use. The helpers build shared
 * setup in order: employees first, since projects, billings and team members name them by ID
 * number, then teams, projects, billings or invoices that later calls reach by index. The indexes
 * in calls and assertions are those of rows added earlier in the same test, counted in the order
 * they were added.
 */
package Accounting.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.ServletTest;

public class BillingTsuneishiTest extends ServletTest {
    /**
     * Path prefix shared by every servlet called here.
     */
    private static final String B = "billing/BillingTsuneishi/";

    /** Employees E-001 (user 2), E-002 (3), E-003 (4). */
    private void employees() throws Exception {
        // These get user indexes 2 to 4, as the project and member listings show.
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('E-001', 'Ana', 'Cruz')");
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('E-002', 'Ben', 'Reyes')");
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('E-003', 'Carl', 'Santos')");
    }

    /**
     * Adds a project spanning Jan 5 to Jun 30, 2024, led by the given employee ID.
     */
    private void project(String strName, String strLead) throws Exception {
        ok(B + "operateOnProjects", "iAction", "1", "project_name", strName, "proj_detail", strName + " work",
                "date_fr", "01/05/2024", "date_to", "06/30/2024", "emp_id", strLead);
    }

    private void billing(String strProject, String strRef, String strNo, String strAmount) throws Exception {
        // An empty billing number sets auto_gen to 1 so the servlet numbers the billing itself;
        // the period is March 2024, manpower 5 and employee E-001 in each case.
        ok(B + "operateOnProjectBillings", "iAction", "1", "proj_index", strProject, "billing_date", "03/15/2024",
                "bill_reference", strRef, "billing_no", strNo, "auto_gen", strNo.length() == 0 ? "1" : "0",
                "bill_amount", strAmount, "date_fr", "03/01/2024", "date_to", "03/31/2024", "man_power", "5", "emp_id", "E-001");
    }

    /** Teams 1 Design (E-001 lead, E-002) and 2 Repair (E-003). */
    private void teams() throws Exception {
        // Team codes must be unique; Design gets a note and Repair none.
        ok(B + "operateOnTeams", "iAction", "1", "team_name", "Design", "team_code", "DSN", "team_note", "hull");
        ok(B + "operateOnTeams", "iAction", "1", "team_name", "Repair", "team_code", "RPR");
        // E-001 is Design's lead; E-002 and E-003 join as plain members.
        ok(B + "operateOnTeamMembers", "iAction", "1", "team_index", "1", "emp_id", "E-001", "is_team_lead", "1");
        ok(B + "operateOnTeamMembers", "iAction", "1", "team_index", "1", "emp_id", "E-002");
        ok(B + "operateOnTeamMembers", "iAction", "1", "team_index", "2", "emp_id", "E-003");
    }

    @Test
    public void projectsAreAddedEditedDeletedSearchedAndShown() throws Exception {
        employees();
        project("Hull", "E-001");
        project("Dock", "E-002");
        // Project 3 exists only to be deleted below.
        project("Tmp", "E-001");
        // Renames project 1 and extends it to July 31.
        ok(B + "operateOnProjects", "iAction", "2", "info_index", "1", "project_name", "Hull 2", "proj_detail", "d",
                "date_fr", "01/05/2024", "date_to", "07/31/2024", "emp_id", "E-001");
        ok(B + "operateOnProjects", "iAction", "0", "info_index", "3");
        // Each project lists as index, name, detail, dates, the lead's user index, name as last,
        // first, and ID number; project 3 is gone.
        assertEquals("1\nHull 2\nd\n01/05/2024\n07/31/2024\n2\nCruz, Ana\nE-001\n2\nDock\nDock work\n01/05/2024\n06/30/2024\n3\nReyes, Ben\nE-002\n",
                ok(B + "operateOnProjects", "iAction", "4"));
        // Refused on the name Dock alone; the detail differs.
        assertEquals("Project information already exists.", refused(B + "operateOnProjects", "iAction", "1", "project_name", "Dock",
                "proj_detail", "x", "date_fr", "01/05/2024", "date_to", "06/30/2024", "emp_id", "E-002"));
        assertTrue(ok(B + "searchProjects", "emp_id", "E-002").startsWith("2\nDock\n"));
        // Month 13 fails the mm/dd/yyyy check.
        assertEquals("Please enter date from in mm/dd/yyyy format.", refused(B + "searchProjects", "start_date_fr", "13/01/2024"));
        // The single view gives the dates in long form, e.g. Jan 5, 2024.
        assertEquals("1\nHull 2\nd\nJan 5, 2024\nJul 31, 2024\n2\nCruz, Ana\nE-001\n", ok(B + "getProjectInfo", "proj_index", "1"));
        billing("2", "R-1", "B-1", "100");
        // Project 2 now has a billing, so it can't be deleted.
        assertEquals("Cannot delete project. Billing already created for this project.", refused(B + "operateOnProjects", "iAction", "0", "info_index", "2"));
    }

    @Test
    public void teamsAndMembersKeepOneTeamPerMemberAndOneLead() throws Exception {
        employees();
        teams();
        // E-002 already belongs to team 1, and a member may be in only one team.
        assertEquals("User is already a part of a team.", refused(B + "operateOnTeamMembers", "iAction", "1", "team_index", "2", "emp_id", "E-002"));
        // Team 1 already has a lead, so a second one is refused whoever it is.
        assertEquals("Project lead already defined for this team.",
                refused(B + "operateOnTeamMembers", "iAction", "1", "team_index", "1", "emp_id", "admin", "is_team_lead", "1"));
        // A duplicate team code is refused although the name is new.
        assertEquals("Team information already exists.", refused(B + "operateOnTeams", "iAction", "1", "team_name", "X", "team_code", "DSN"));
        assertEquals("Cannot delete team. Members already assigned to team.", refused(B + "operateOnTeams", "iAction", "0", "info_index", "1"));
        // iAction 5 takes the lead flag off member 1 (E-001), leaving team 1 without a lead.
        ok(B + "operateOnTeamMembers", "iAction", "5", "team_index", "1", "info_index", "1");
        // With no lead, the call comes back refused with null as its message.
        assertEquals("null", refused(B + "hasTeamLead", "strTeamIndex", "1"));
        // iAction 6 makes member 2 (E-002) the lead.
        ok(B + "operateOnTeamMembers", "iAction", "6", "team_index", "1", "info_index", "2");
        assertEquals("true\n", ok(B + "hasTeamLead", "strTeamIndex", "1"));
        // Removing E-003 empties team 2.
        ok(B + "operateOnTeamMembers", "iAction", "0", "team_index", "2", "info_index", "3");
        ok(B + "operateOnTeams", "iAction", "2", "info_index", "2", "team_name", "Repair Crew", "team_code", "RPR", "team_note", "dock");
        // Each team lists as index, name, note, member count and code; Repair Crew now counts 0.
        assertEquals("1\nDesign\nhull\n2\nDSN\n2\nRepair Crew\ndock\n0\nRPR\n", ok(B + "operateOnTeams", "iAction", "4"));
        // Members list as member index, user index, name and lead flag; Reyes, Ben is now the
        // lead.
        assertEquals("2\n3\nReyes, Ben\n1\n1\n2\nCruz, Ana\n0\n", ok(B + "operateOnTeamMembers", "iAction", "4", "team_index", "1"));
        // Searching by last name returns the whole team with all its members' names.
        assertEquals("1\nDesign\n[Cruz, Ana, Reyes, Ben]\n", ok(B + "searchTeams", "last_name", "Cruz"));
        // last_name_con must be a known condition.
        assertEquals("Invalid search condition for lname.", refused(B + "searchTeams", "last_name", "Cruz", "last_name_con", "bogus"));
        assertEquals("2\nRepair Crew\ndock\n", ok(B + "getTeamInformation", "strTeamIndex", "2"));
        // Team 2 has no members now, so its delete goes through.
        ok(B + "operateOnTeams", "iAction", "0", "info_index", "2");
        assertEquals("No Result Found.", refused(B + "getTeamInformation", "strTeamIndex", "2"));
    }

    @Test
    public void billingsAreNumberedAutomaticallyAndKeptUnique() throws Exception {
        employees();
        project("Hull", "E-001");
        // The two empty numbers become yy-00001 and yy-00002, yy being the current year.
        billing("1", "R-1", "", "5000");
        billing("1", "R-2", "", "3000");
        // A manual number does not advance the automatic count.
        billing("1", "R-3", "MAN-1", "1000");
        String strYear = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        // After two automatic numbers, the next one offered is yy-00003, with yy from the current
        // date and not from the billing date.
        assertEquals(strYear + "-00003", ok(B + "autoGenerate").trim());
        // Refused for reusing reference R-1, even with a new billing number.
        assertEquals("Billing information already exists.", refused(B + "operateOnProjectBillings", "iAction", "1", "proj_index", "1",
                "billing_date", "03/15/2024", "bill_reference", "R-1", "billing_no", "X", "bill_amount", "1", "date_fr", "03/01/2024",
                "date_to", "03/31/2024", "man_power", "5", "emp_id", "E-001"));
        // A non-numeric amount is refused.
        assertEquals("Please provide proper bill amount.", refused(B + "operateOnProjectBillings", "iAction", "1", "proj_index", "1",
                "billing_date", "03/15/2024", "bill_reference", "R-9", "billing_no", "X", "bill_amount", "abc", "date_fr", "03/01/2024",
                "date_to", "03/31/2024", "man_power", "5", "emp_id", "E-001"));
        // Billing 3 gets a new date, amount 1200, manpower 2, employee E-002 and a special
        // reference.
        ok(B + "operateOnProjectBillings", "iAction", "2", "proj_index", "1", "info_index", "3", "billing_date", "04/01/2024",
                "bill_reference", "R-3", "billing_no", "MAN-1", "bill_amount", "1200", "date_fr", "03/01/2024", "date_to", "03/31/2024",
                "man_power", "2", "emp_id", "E-002", "special_ref", "SR");
        ok(B + "operateOnProjectBillings", "iAction", "0", "proj_index", "1", "info_index", "2");
        // Index, project, amount, period, manpower, billing date, reference, number, the special
        // reference SR among nulls, then E-002's user index, name and ID.
        assertEquals("3\n1\n1200.0000\n03/01/2024\n03/31/2024\n2\n04/01/2024\nR-3\nMAN-1\nnull\nSR\nnull\n3\nReyes, Ben\nE-002\n1000.0000\n",
                ok(B + "operateOnProjectBillings", "iAction", "3", "proj_index", "1", "info_index", "3"));
        // Two billings remain for project 1, 16 lines each.
        assertEquals(32, ok(B + "operateOnProjectBillings", "iAction", "4", "proj_index", "1").split("\n").length);
        // Looking up by billing number gives the index.
        assertEquals("3\n", ok(B + "getBillingIndex", "bill_no", "MAN-1"));
        assertEquals("Project billing does not exist.", refused(B + "getBillingIndex", "bill_no", "NONE"));
        // The last line is the payable, 5,000.00 while nothing is paid.
        assertEquals("1\nHull\n5,000.00\nMar 1, 2024\nMar 31, 2024\n5\nMar 15, 2024\nR-1\n" + strYear + "-00001\nnull\nnull\nnull\nCruz, Ana\n5,000.00\n",
                ok(B + "getBillingInfo", "strBillingIndex", "1"));
        // A non-numeric index is refused.
        assertEquals("Error in passing billing index.", refused(B + "getBillingInfo", "strBillingIndex", "x"));
        String strAjax = ok(B + "ajaxSearchBillingNo", "bill_no", "R-");
        // A search on R- reaches billings by reference: billing 3 (R-3) and billing 1 (R-1)
        // appear, and the deleted billing 2 does not.
        assertTrue(strAjax.contains("updateBillNo(\"3\",\"MAN-1\")") && strAjax.contains("updateBillNo(\"1\",") && !strAjax.contains("R-2"));
        // With no match, the reply is one newline.
        assertEquals("\n", ok(B + "ajaxSearchBillingNo", "bill_no", "ZZ"));
    }

    @Test
    public void paymentsLowerThePayableAndCancellingRestoresIt() throws Exception {
        employees();
        project("Hull", "E-001");
        billing("1", "R-1", "B-1", "5000");
        // USD becomes currency 1.
        ok(B + "operateOnCurrencies", "iAction", "1", "currency_name", "US Dollar", "currency_code", "USD");
        String strPay = B + "saveProjectBillingPayment";
        // A local payment of 2000 cash against the 5000 billing.
        ok(strPay, "strBillingIndex", "1", "date_paid", "03/20/2024", "payment_amount", "2000", "cash_amt", "2000", "or_number", "OR-1");
        // Paid in USD: 20 at rate 50, with a cash amount of 1000, which is what comes off the
        // payable, leaving 5000 - 2000 - 1000 = 2000.
        ok(strPay, "strBillingIndex", "1", "date_paid", "03/21/2024", "payment_amount", "20", "currency", "1", "exchange_rate", "50",
                "rate_date", "03/21/2024", "cash_amt", "1000", "or_number", "OR-2");
        // OR-2 is taken by the previous payment.
        assertEquals("OR Number already exists.", refused(strPay, "strBillingIndex", "1", "date_paid", "03/22/2024",
                "payment_amount", "1", "cash_amt", "1", "or_number", "OR-2"));
        // 2001 exceeds the 2000 still payable.
        assertEquals("Payment amount must not be greater than the payable amount.", refused(strPay, "strBillingIndex", "1",
                "date_paid", "03/22/2024", "payment_amount", "2001", "cash_amt", "2001", "or_number", "OR-3"));
        // A foreign currency needs exchange_rate.
        assertEquals("Please provide exchange rate.", refused(strPay, "strBillingIndex", "1", "date_paid", "03/22/2024",
                "payment_amount", "1", "currency", "1", "cash_amt", "1", "or_number", "OR-3"));
        // Each payment lists as index, a second field of 1, OR number, date, amount, currency code
        // (null for local) and cash amount.
        assertEquals("1\n1\nOR-1\nMar 20, 2024\n2,000.00\nnull\n2,000.00\n2\n1\nOR-2\nMar 21, 2024\n20.00\nUSD\n1,000.00\n",
                ok(B + "getBillingPayments", "strBillingIndex", "1"));
        assertTrue(ok(B + "getBillingInfo", "strBillingIndex", "1").endsWith("\n2,000.00\n"));
        // A billing with payments can't be deleted.
        assertEquals("Cannot delete billing. Payment alredy done for this billing.",
                refused(B + "operateOnProjectBillings", "iAction", "0", "proj_index", "1", "info_index", "1"));
        ok(B + "cancelBillingPayment", "strBillingIndex", "1", "cancel_payment", "2");
        // Cancelling payment 2 a second time is still accepted.
        ok(B + "cancelBillingPayment", "strBillingIndex", "1", "cancel_payment", "2");
        // The 1000 of payment 2 is restored: 2000 + 1000 = 3,000.00.
        assertTrue(ok(B + "getBillingInfo", "strBillingIndex", "1").endsWith("\n3,000.00\n"));
        assertEquals("1\n1\nOR-1\nMar 20, 2024\n2,000.00\nnull\n2,000.00\n", ok(B + "getBillingPayments", "strBillingIndex", "1"));
        // An empty cancel_payment is refused.
        assertEquals("Reference index is missing. Please try again.", refused(B + "cancelBillingPayment", "strBillingIndex", "1", "cancel_payment", ""));
    }

    @Test
    public void billingReportAndReceivablesFilterByDateAndProject() throws Exception {
        employees();
        project("Hull", "E-001");
        project("Dock", "E-002");
        billing("1", "R-1", "B-1", "5000");
        billing("2", "R-2", "B-2", "700");
        // Moves billing 2 to April 2, with an April period and manpower 1.
        ok(B + "operateOnProjectBillings", "iAction", "2", "proj_index", "2", "info_index", "2", "billing_date", "04/02/2024",
                "bill_reference", "R-2", "billing_no", "B-2", "bill_amount", "700", "date_fr", "04/01/2024", "date_to", "04/30/2024",
                "man_power", "1", "emp_id", "E-002");
        // Each billing lists as billing date, project, number, reference, manpower and amount.
        assertEquals("03/15/2024\nHull\nB-1\nR-1\n5\n5000.0000\n04/02/2024\nDock\nB-2\nR-2\n1\n700.0000\n",
                ok(B + "generateBillingReport", "date_fr", "03/01/2024", "date_to", "04/30/2024"));
        // date_fr alone keeps billings from that date on, here only April 2.
        assertEquals("04/02/2024\nDock\nB-2\nR-2\n1\n700.0000\n", ok(B + "generateBillingReport", "date_fr", "04/02/2024"));
        assertEquals("No Result Found.", refused(B + "generateBillingReport", "date_fr", "05/01/2024"));
        // April 31 is not a valid date.
        assertEquals("Please enter date from in mm/dd/yyyy format.", refused(B + "generateBillingReport", "date_fr", "4/31/2024"));
        // Both billings are receivable, seven lines each.
        assertEquals(14, ok(B + "getAccountsReceivable").split("\n").length);
        // Project 2 lists as index, name, date, number, reference, amount, and the same amount
        // still due.
        assertEquals("2\nDock\n04/02/2024\nB-2\nR-2\n700.0000\n700.0000\n", ok(B + "getAccountsReceivable", "proj_index", "2"));
        assertEquals("No result found.", refused(B + "getAccountsReceivable", "proj_index", "1", "date_to", "04/02/2024"));
        // proj_index must be a number.
        assertEquals("Invalid value for ac_tun_project_billing.project_index . Please enter a number.",
                refused(B + "getAccountsReceivable", "proj_index", "x"));
    }

    @Test
    public void currenciesInUseAreNeitherEditedNorDeleted() throws Exception {
        String strPath = B + "operateOnCurrencies";
        // Only Peso is marked local; the others default to 0, as the listing shows.
        ok(strPath, "iAction", "1", "currency_name", "Peso", "currency_code", "PHP", "is_local", "1");
        ok(strPath, "iAction", "1", "currency_name", "Yen", "currency_code", "JPY");
        ok(strPath, "iAction", "1", "currency_name", "Euro", "currency_code", "EUR");
        ok(strPath, "iAction", "2", "info_index", "2", "currency_name", "Japanese Yen", "currency_code", "JPY");
        // Euro is deleted, leaving two currencies.
        ok(strPath, "iAction", "0", "info_index", "3");
        // Refused on the code PHP alone.
        assertEquals("Currency information already exists.", refused(strPath, "iAction", "1", "currency_name", "X", "currency_code", "PHP"));
        // is_local must be a number.
        assertEquals("Invalid local currency flag.", refused(strPath, "iAction", "1", "currency_name", "X", "currency_code", "X", "is_local", "y"));
        // Each currency lists as index, name, code and local flag.
        assertEquals("2\nJapanese Yen\nJPY\n0\n1\nPeso\nPHP\n1\n", ok(strPath, "iAction", "4"));
        // A payment row in currency 2 marks it as in use.
        sql("insert into CUSTOMER_PAYMENT (CURRENCY_INDEX, OR_NUMBER) values (2, 'OR-9')");
        // iAction 3 opens a currency for edit, so it is refused once the currency is in use.
        assertEquals("Edit operation not allowed. Currency already being used.", refused(strPath, "iAction", "3", "info_index", "2"));
        assertEquals("Cannot delete currency. Currency information already in use.", refused(strPath, "iAction", "0", "info_index", "2"));
        // Currency 1 has no payment, so it still opens.
        assertEquals("1\nPeso\nPHP\n1\n", ok(strPath, "iAction", "3", "info_index", "1"));
    }

    /** Charge-to 1 THI and 2 TS, category 1, activity 1, currency 1, invoice 1 INV-1 and 2 INV-2. */
    private void invoices() throws Exception {
        ok(B + "operateOnInvoiceChargeto", "iAction", "1", "ct_code", "THI", "ct_name", "Heavy Industries", "address", "Cebu", "tin", "111");
        ok(B + "operateOnInvoiceChargeto", "iAction", "1", "ct_code", "TS", "ct_name", "Shipbuilding", "address", "Japan", "tin", "222");
        ok(B + "operateOnInvoiceCatg", "iAction", "1", "catg_code", "EXP", "catg_name", "Export");
        ok(B + "operateOnInvoiceActivities", "iAction", "1", "activity_code", "DSG", "activity_name", "Design");
        ok(B + "operateOnCurrencies", "iAction", "1", "currency_name", "Yen", "currency_code", "JPY");
        // Charge-to 1 is THI and 2 is TS, so INV-1 is charged to TS and INV-2 to THI.
        ok(B + "operateOnInvoice", "iAction", "1", "catg_index", "1", "invoice_no", "INV-1", "invoice_date", "03/10/2024",
                "charge_to", "2", "terms", "30", "unit_price", "100", "currency", "1");
        ok(B + "operateOnInvoice", "iAction", "1", "catg_index", "1", "invoice_no", "INV-2", "invoice_date", "03/12/2024",
                "charge_to", "1", "terms", "15", "unit_price", "50", "currency", "1");
    }

    private void detail(String strInvoice, String strTeam, String strShip, String strAmount) throws Exception {
        // Adds one invoice line with activity 1 and a description built from the ship number.
        ok(B + "operateOnInvoiceDtls", "iAction", "1", "invoice_index", strInvoice, "team_index", strTeam, "activity_index", "1",
                "ship_no", strShip, "amount", strAmount, "desc", "Work " + strShip);
    }

    @Test
    public void invoicesAndTheirLinesAreKeptAndSearched() throws Exception {
        employees();
        teams();
        invoices();
        // Unit 1 is the unit given with a quantity in the edit below.
        sql("insert into PUR_PRELOAD_UNIT (UNIT_NAME) values ('pcs')");
        // INV-2 moves to March 14, with terms 20 and unit price 60.
        ok(B + "operateOnInvoice", "iAction", "2", "info_index", "2", "catg_index", "1", "invoice_no", "INV-2", "invoice_date", "03/14/2024",
                "charge_to", "1", "terms", "20", "unit_price", "60", "currency", "1");
        // Refused on the invoice number INV-1.
        assertEquals("Invoice information already exists.", refused(B + "operateOnInvoice", "iAction", "1", "catg_index", "1",
                "invoice_no", "INV-1", "invoice_date", "03/12/2024", "charge_to", "1", "terms", "15", "unit_price", "5", "currency", "1"));
        // View of INV-2 after the edit, with its charge-to and category spelled out.
        assertEquals("2\n1\nINV-2\n03/14/2024\n1\n20\n60.0000\n1\nTHI\nHeavy Industries\nCebu\nEXP\nExport\nnull\n",
                ok(B + "operateOnInvoice", "iAction", "3", "info_index", "2"));
        detail("1", "1", "S-1", "1000");
        detail("1", "2", "S-2", "500");
        // Detail 3 exists only to be deleted.
        detail("1", "2", "S-3", "1");
        // Detail 2 gets quantity 3 in unit 1 and amount 600.
        ok(B + "operateOnInvoiceDtls", "iAction", "2", "invoice_index", "1", "info_index", "2", "team_index", "2", "activity_index", "1",
                "ship_no", "S-2", "quantity", "3", "unit_index", "1", "amount", "600", "desc", "Welding");
        ok(B + "operateOnInvoiceDtls", "iAction", "0", "invoice_index", "1", "info_index", "3");
        assertEquals("2\n3\n1\n600.0000\nWelding\nS-2\n2\n1\n", ok(B + "operateOnInvoiceDtls", "iAction", "3", "invoice_index", "1", "info_index", "2"));
        // An amount of 0 is refused.
        assertEquals("Please provide valid amount information.", refused(B + "operateOnInvoiceDtls", "iAction", "1", "invoice_index", "1",
                "team_index", "1", "activity_index", "1", "ship_no", "S", "amount", "0", "desc", "x"));
        // Lines group by team: team index and name, then each line as index, quantity, unit, ship
        // number, description, amount and activity code.
        assertEquals("1\nDesign\n[1, null, null, S-1, Work S-1, 1000.0000, DSG]\n2\nRepair\n[2, 3, pcs, S-2, Welding, 600.0000, DSG]\n",
                ok(B + "getInvoiceDetails", "strInvoiceIndex", "1"));
        // INV-2 has no lines.
        assertEquals("No invoice details encoded.", refused(B + "getInvoiceDetails", "strInvoiceIndex", "2"));
        // 1600.0000 is the line total, 1000 + 600, after detail 3's amount of 1 was deleted.
        assertEquals("1\nExport\n03/10/2024\nINV-1\nShipbuilding\nJapan\n30\n100.0000\nJPY\n222\nTS\n1600.0000\n1\n0\nnull\n2\n",
                ok(B + "getInvoiceInfo", "invoice_no", "INV-1"));
        assertEquals("Invoice number does not exist.", refused(B + "getInvoiceInfo", "invoice_no", "INV-9"));
        // INV-1 has lines, so it can't be deleted.
        assertEquals("Cannot delete invoice info. Invoice info already in use.", refused(B + "operateOnInvoice", "iAction", "0", "info_index", "1"));
        // contains matches Heavy within the charge-to name.
        assertEquals("2\n03/14/2024\nINV-2\n1\nExport\nHeavy Industries\n20\n", ok(B + "searchInvoice", "chargeto", "Heavy", "chargeto_con", "contains"));
        // Both invoices fall in March, seven lines each.
        assertEquals(14, ok(B + "searchInvoice", "date_fr", "03/01/2024", "date_to", "03/31/2024").split("\n").length);
        // INV-2 has no lines and is deleted.
        ok(B + "operateOnInvoice", "iAction", "0", "info_index", "2");
        assertEquals("No result found.", refused(B + "operateOnInvoice", "iAction", "4", "inv_num", "INV-2"));
        String strAjax = ok(B + "ajaxSearchInvoiceNo", "invoice_no", "INV");
        // Only INV-1 is left to find.
        assertTrue(strAjax.contains("updateInvoiceNo(\"1\",\"INV-1\")") && !strAjax.contains("INV-2"));
    }

    @Test
    public void chargeToCategoriesAndActivitiesInUseAreNotDeleted() throws Exception {
        employees();
        teams();
        invoices();
        detail("1", "1", "S-1", "1000");
        ok(B + "operateOnInvoiceChargeto", "iAction", "1", "ct_code", "TMP", "ct_name", "Temp", "address", "x", "tin", "3");
        // Charge-to 3 is edited, viewed and then deleted.
        ok(B + "operateOnInvoiceChargeto", "iAction", "2", "info_index", "3", "ct_code", "TMP", "ct_name", "Temporary", "address", "y", "tin", "4");
        assertEquals("3\nTMP\nTemporary\ny\n4\n", ok(B + "operateOnInvoiceChargeto", "iAction", "3", "info_index", "3"));
        ok(B + "operateOnInvoiceChargeto", "iAction", "0", "info_index", "3");
        // Refused on the code TS.
        assertEquals("Charge to information already exists.", refused(B + "operateOnInvoiceChargeto", "iAction", "1", "ct_code", "TS",
                "ct_name", "N", "address", "a", "tin", "1"));
        // THI is the charge-to of INV-2.
        assertEquals("Cannot delete charge to information. Information already used in atleast 1 invoice entry.",
                refused(B + "operateOnInvoiceChargeto", "iAction", "0", "info_index", "1"));
        // Two charge-to rows remain, five lines each.
        assertEquals(10, ok(B + "operateOnInvoiceChargeto", "iAction", "4").split("\n").length);

        ok(B + "operateOnInvoiceCatg", "iAction", "1", "catg_code", "LOC", "catg_name", "Locl");
        ok(B + "operateOnInvoiceCatg", "iAction", "2", "info_index", "2", "catg_code", "LOC", "catg_name", "Local");
        assertEquals("1\nEXP\nExport\n2\nLOC\nLocal\n", ok(B + "operateOnInvoiceCatg", "iAction", "4"));
        assertEquals("Cannot delete category. Information already used in atleast 1 invoice entry.",
                refused(B + "operateOnInvoiceCatg", "iAction", "0", "info_index", "1"));
        // An SOA entry with category 2 and activity 2 marks both as in use.
        sql("insert into AC_SA_ENTRY (CATG_INDEX, ACTIVITY_INDEX) values (2, 2)");
        assertEquals("Cannot delete category. Information already used in atleast 1 SOA entry.",
                refused(B + "operateOnInvoiceCatg", "iAction", "0", "info_index", "2"));

        ok(B + "operateOnInvoiceActivities", "iAction", "1", "activity_code", "WLD", "activity_name", "Weld");
        ok(B + "operateOnInvoiceActivities", "iAction", "1", "activity_code", "TMP", "activity_name", "Temp");
        // WLD is renamed Welding and TMP, activity 3, is deleted next.
        ok(B + "operateOnInvoiceActivities", "iAction", "2", "info_index", "2", "activity_code", "WLD", "activity_name", "Welding");
        ok(B + "operateOnInvoiceActivities", "iAction", "0", "info_index", "3");
        // Refused on the code DSG.
        assertEquals("Activity code/name already exists.", refused(B + "operateOnInvoiceActivities", "iAction", "1", "activity_code", "DSG", "activity_name", "X"));
        assertEquals("1\nDSG\nDesign\n2\nWLD\nWelding\n", ok(B + "operateOnInvoiceActivities", "iAction", "4"));
        // Activity 1 is on an invoice line.
        assertEquals("Cannot delete sales activity. Information already used in atleast 1 invoice entry.",
                refused(B + "operateOnInvoiceActivities", "iAction", "0", "info_index", "1"));
        // Activity 2 is on the SOA entry.
        assertEquals("Cannot delete sales activity. Information already used in atleast 1 SOA entry.",
                refused(B + "operateOnInvoiceActivities", "iAction", "0", "info_index", "2"));
    }

    @Test
    public void expenseAccountsAreKeptUniqueAndInUseNotDeleted() throws Exception {
        String strPath = B + "operateOnExpenseAccount";
        ok(strPath, "iAction", "1", "account_name", "Rent", "date_fr", "01/01/2024", "date_to", "12/31/2024", "remarks", "office");
        ok(strPath, "iAction", "1", "account_name", "Power", "date_fr", "01/01/2024", "date_to", "12/31/2024");
        // Account 3 exists only to be deleted.
        ok(strPath, "iAction", "1", "account_name", "Tmp", "date_fr", "01/01/2024", "date_to", "12/31/2024");
        // Account 2 becomes Electricity from Feb 1.
        ok(strPath, "iAction", "2", "info_index", "2", "account_name", "Electricity", "date_fr", "02/01/2024", "date_to", "12/31/2024", "remarks", "grid");
        ok(strPath, "iAction", "0", "info_index", "3");
        // Refused on the name Rent.
        assertEquals("Expense account information already exists.", refused(strPath, "iAction", "1", "account_name", "Rent",
                "date_fr", "01/01/2024", "date_to", "12/31/2024"));
        String strToday = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        // Details list as index, name, a flag of 1, the span, the creation date shown as today,
        // the signed-in user who made it and the remarks.
        assertEquals("2\nElectricity\n1\n02/01/2024\n12/31/2024\n" + strToday + "\nAdministrator, System\ngrid\n",
                ok(B + "getExpenseAcctInfo", "strExpenseIndex", "2"));
        // Account 3 was deleted.
        assertEquals("Error in getting expense account information.", refused(B + "getExpenseAcctInfo", "strExpenseIndex", "3"));
        // Two accounts remain, nine lines each.
        assertEquals(18, ok(strPath, "iAction", "4").split("\n").length);
        // An expense detail row naming account 1 marks it as in use.
        sql("insert into AC_TUN_EXPENSE_DETAIL (EXPENSE_NAME_INDEX) values (1)");
        assertEquals("Cannot delete expense account info. Information already in use.", refused(strPath, "iAction", "0", "info_index", "1"));
    }

    @Test
    public void expensesAreDistributedOverTeamsByHeadCount() throws Exception {
        employees();
        teams();
        // Users 2 to 4 all get salary rows; user 4 (E-003) is then expired.
        for (int i = 2; i <= 4; ++i) {
            sql("insert into PR_EMP_SAL_SCHEDULE (USER_INDEX) values (" + i + ")");
            sql("insert into PR_SALARY_MAIN (USER_INDEX) values (" + i + ")");
        }
        sql("update USER_TABLE set EXPIRE_DATE = '2020-01-01' where USER_INDEX = 4");
        ok(B + "operateOnExpenseAccount", "iAction", "1", "account_name", "Rent", "date_fr", "01/01/2024", "date_to", "12/31/2024");
        ok(B + "operateOnExpenseAccount", "iAction", "1", "account_name", "Power", "date_fr", "01/01/2024", "date_to", "12/31/2024");
        // all active employees with a salary (the expired one doesn't count), or the members of the teams it is distributed over
        assertEquals("2\n", ok(B + "computeTotalActiveEmployee", "strExpenseNameIndex", "1"));
        String strDist = B + "operateOnExpenseDistribution";
        // Power is spread over Design (2 members) and Repair (1).
        ok(strDist, "iAction", "1", "expense_index", "2", "team_index", "1");
        ok(strDist, "iAction", "1", "expense_index", "2", "team_index", "2");
        assertEquals("Team already a part of expense distribution.", refused(strDist, "iAction", "1", "expense_index", "2", "team_index", "1"));
        ok(B + "operateOnTeams", "iAction", "1", "team_name", "Empty", "team_code", "EMP");
        // Team Empty has no members.
        assertEquals("Cannot add team. Team has no members.", refused(strDist, "iAction", "1", "expense_index", "2", "team_index", "3"));
        // Power's count is the members of its two teams, 2 + 1 = 3, with the expired E-003
        // included.
        assertEquals("3\n", ok(B + "computeTotalActiveEmployee", "strExpenseNameIndex", "2"));
        assertEquals("1\nDesign\nDSN\n2\n2\nRepair\nRPR\n1\n", ok(strDist, "iAction", "4", "expense_index", "2"));

        String strAmt = B + "operateOnExpenseAmount";
        // Power amounts: 900 for March and 600 for April, the latter raised to 1200.
        ok(strAmt, "iAction", "1", "expense_name_index", "2", "date_fr", "03/01/2024", "date_to", "03/31/2024", "amount", "900");
        ok(strAmt, "iAction", "1", "expense_name_index", "2", "date_fr", "04/01/2024", "date_to", "04/30/2024", "amount", "600");
        ok(strAmt, "iAction", "2", "expense_name_index", "2", "info_index", "2", "date_fr", "04/01/2024", "date_to", "04/30/2024", "amount", "1200");
        // Mid-March to mid-April overlaps both periods.
        assertEquals("Error Msg: Conflicting expense period.", refused(strAmt, "iAction", "1", "expense_name_index", "2",
                "date_fr", "03/15/2024", "date_to", "04/15/2024", "amount", "5"));
        // Each amount lists as index, amount, period and head count 3, the April period first.
        assertEquals("2\n1200.0\n04/01/2024\n04/30/2024\n3\n1\n900.0\n03/01/2024\n03/31/2024\n3\n", ok(strAmt, "iAction", "4", "expense_name_index", "2"));
        // April's 1200 split by head count: Design 2 × 1200 / 3 = 800, Repair 1 × 1200 / 3 = 400.
        assertEquals("Design\n2\n800.0\nRepair\n1\n400.0\n", ok(B + "getExpenseDetailInfo", "strDtlsIndex", "2"));
        // Adds 10 per head to March's split: Design 2 × 10 = 20 and Repair 1 × 10 = 10, next to
        // the 600 and 300 shares of 900.
        ok(B + "insertDetailReference", "strDtlsIndex", "1", "dAmt", "10");
        assertEquals("Design\n2\n600.0\nDesign\n2\n20.0\nRepair\n1\n300.0\nRepair\n1\n10.0\n", ok(B + "getExpenseDetailInfo", "strDtlsIndex", "1"));
        // A non-numeric detail index is refused.
        assertEquals("Invalid reference index.", refused(B + "insertDetailReference", "strDtlsIndex", "x", "dAmt", "1"));

        // Rent gets 3000 for March.
        ok(strAmt, "iAction", "1", "expense_name_index", "1", "date_fr", "03/01/2024", "date_to", "03/31/2024", "amount", "3000");
        // With distribution 1 (Design, 2 members) chosen, the March report shows Rent's 3000, and
        // Power's 900 with its shares and the added 20 and 10.
        assertEquals("[1, Design, 2]\n3\n1\nRent\n3000.0\n[1, 3000.0, 2, 1500.0, 3, 0.0]\n1\n2\nPower\n900.0\n[1, 600.0, 2, 300.0, 1, 20.0, 2, 10.0]\n",
                ok(B + "generateDistributionReport", "date_fr", "03/01/2024", "date_to", "03/31/2024", "exp_count", "3", "exp_1", "1",
                        "exp_2", "2", "dist_count", "2", "dist_1", "1"));
        // dist_1 is absent, so no distribution is chosen.
        assertEquals("Please select atleast one distribution.", refused(B + "generateDistributionReport", "date_fr", "03/01/2024",
                "date_to", "03/31/2024", "exp_count", "2", "exp_1", "1", "dist_count", "2"));
        // No amount exists for May.
        assertEquals("No expense account for period given.", refused(B + "generateDistributionReport", "date_fr", "05/01/2024",
                "date_to", "05/31/2024", "exp_count", "2", "exp_1", "1", "dist_count", "2", "dist_1", "1"));

        // The March amount is deleted, leaving April.
        ok(strAmt, "iAction", "0", "info_index", "1");
        assertEquals("2\n1200.0\n04/01/2024\n04/30/2024\n3\n", ok(strAmt, "iAction", "4", "expense_name_index", "2"));
        ok(strDist, "iAction", "0", "expense_index", "2", "info_index", "2");
        // Both teams are now removed from Power.
        ok(strDist, "iAction", "0", "expense_index", "2", "info_index", "1");
        assertEquals("", ok(strDist, "iAction", "4", "expense_index", "2"));
        // Without teams, Power falls back to the 2 active salaried users.
        assertEquals("2\n", ok(B + "computeTotalActiveEmployee", "strExpenseNameIndex", "2"));
    }

    @Test
    public void signedOutUserIsRefused() throws Exception {
        // Clearing the session signs the user out for the next call.
        session.clearAttributes();
        assertEquals("You are logged out. Please login again.", refused(B + "operateOnProjects", "iAction", "4"));
    }
}
