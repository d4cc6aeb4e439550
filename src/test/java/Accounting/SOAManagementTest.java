package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class SOAManagementTest extends ServletTest {
    /**
     * Paths of the four operate servlets that several tests share.
     */
    private static final String ATTN = "SOAManagement/operateOnSOAAttentionList";
    private static final String ACCT = "SOAManagement/operateOnSOAAccounts";
    private static final String ENTRY = "SOAManagement/operateOnSOAEntry";
    private static final String DTLS = "SOAManagement/operateOnSOADetails";

    /** Rows of other modules: employees, currency, charge-to customers, sales activity and category, banks. */
    @Before
    public void seed() throws Exception {
        // Indexes follow insert order: charge-to 1 is Tsuneishi and 2 is Mitsui, bank 1 is
        // Metrobank and 2 is BDO. Only Ana has a middle name, so only her name shows an initial.
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME) values ('E-001', 'Ana', 'Reyes', 'Cruz')");
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('E-002', 'Ben', 'Santos')");
        sql("insert into CURRENCY (CURRENCY_NAME, CURRENCY_CODE, IS_LOCAL) values ('Peso', 'PHP', 1)");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS) values ('TSU', 'Tsuneishi', 'Balamban, Cebu')");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS) values ('MIT', 'Mitsui', 'Tokyo')");
        sql("insert into AC_TUN_SALES_ACTIVITY (ACTIVITY_CODE, ACTIVITY_NAME) values ('DES', 'Design')");
        sql("insert into AC_TUN_INVOICE_CATG (CATG_CODE, CATG_NAME) values ('SVC', 'Services')");
        sql("insert into FA_BANK_LIST (BANK_CODE, BANK_NAME, BRANCH, ADDRESS) values ('MBTC', 'Metrobank', 'Ayala', 'Makati')");
        sql("insert into FA_BANK_LIST (BANK_CODE, BANK_NAME, BRANCH, ADDRESS) values ('BDO', 'BDO', 'Cebu', 'Cebu City')");
    }

    /** An attention person, an account and statements SA-001 (with Ana's 1500 line) and SA-002 (no lines). */
    private void statements() throws Exception {
        ok(ATTN, "iAction", "1", "name", "Juan", "position", "Manager", "department", "Finance");
        // The account uses bank 2, BDO, whose branch and address show up in the lookups and in the
        // statement information.
        ok(ACCT, "iAction", "1", "account_name", "Payroll", "account_no", "001-123", "bank", "2");
        // SA-001 charges Tsuneishi; SA-002 charges Mitsui and never gets a line.
        ok(ENTRY, "iAction", "1", "sa_num", "SA-001", "sa_date", "03/15/2024", "sa_type", "1", "catg_index", "1",
                "activity_index", "1", "charge_to", "1", "attention", "1", "account", "1", "currency", "1");
        ok(ENTRY, "iAction", "1", "sa_num", "SA-002", "sa_date", "03/20/2024", "sa_type", "2", "catg_index", "1",
                "activity_index", "1", "charge_to", "2", "attention", "1", "account", "1", "currency", "1");
        // The only line: E-001 for 1500 on entry 1.
        ok(DTLS, "iAction", "1", "entry_index", "1", "emp_id", "E-001", "amount", "1500");
    }

    @Test
    public void lookupsForStatementPages() throws Exception {
        statements();
        // The details lookup answers HTML holding the account number and the bank as name -
        // branch.
        String strDetails = ok("SOAManagement/ajaxLoadDetails", "ref", "1");
        assertTrue(strDetails, strDetails.contains(">001-123<") && strDetails.contains(">BDO - Cebu<"));
        assertEquals("Balamban, Cebu\n", ok("SOAManagement/ajaxLoadAddress", "ref", "1"));
        assertEquals("Manager (Finance)\n", ok("SOAManagement/ajaxLoadPosition", "ref", "1"));
        // A ref that is not a plain index gives an empty line, not every row.
        assertEquals("\n", ok("SOAManagement/ajaxLoadAddress", "ref", "1 or 1=1"));
        String strAll = ok("SOAManagement/ajaxSearchSANumber", "sa_num", "SA-");
        // Without for_payment both statements are offered, each with an updateSANumber call that
        // carries its index and number.
        assertTrue(strAll, strAll.contains("updateSANumber(\"2\",\"SA-002\")") && strAll.contains(">03/15/2024<"));
        // for a payment only statements with lines and no payment are offered
        String strForPayment = ok("SOAManagement/ajaxSearchSANumber", "sa_num", "SA-", "for_payment", "1");
        assertTrue(strForPayment, strForPayment.contains(">SA-001<") && strForPayment.contains(">PHP<") && !strForPayment.contains("SA-002"));
        sql("update AC_SA_ENTRY set PAYMENT_INDEX = 9 where ENTRY_INDEX = 1");
        // Once SA-001 has a payment, no statement is left to offer.
        assertEquals("\n", ok("SOAManagement/ajaxSearchSANumber", "sa_num", "SA-", "for_payment", "1"));
    }

    @Test
    public void attentionListIsAddedEditedDeletedAndListed() throws Exception {
        ok(ATTN, "iAction", "1", "name", "Juan", "position", "Manager", "department", "Finance");
        ok(ATTN, "iAction", "1", "name", "Maria", "position", "Clerk");
        ok(ATTN, "iAction", "1", "name", "Temp", "position", "X");
        ok(ATTN, "iAction", "2", "info_index", "2", "name", "Maria", "position", "Head Clerk", "department", "HR");
        // Deleting the unused Temp row leaves Juan and Maria, each listed with name, position and
        // department.
        ok(ATTN, "iAction", "0", "info_index", "3");
        assertEquals("1\nJuan\nManager\nFinance\n2\nMaria\nHead Clerk\nHR\n", ok(ATTN, "iAction", "4"));
        // Renaming Juan to Maria clashes with row 2, so the edit is refused.
        assertEquals("Personnel already exists.", refused(ATTN, "iAction", "2", "info_index", "1", "name", "Maria", "position", "X"));
        assertEquals("Please provide position.", refused(ATTN, "iAction", "1", "name", "Pedro"));
        // A non-numeric info_index is refused on view.
        assertEquals("Invalid reference index. Please try again.", refused(ATTN, "iAction", "3", "info_index", "x"));
    }

    @Test
    public void accountsAreKeptUniqueByNumberAndBank() throws Exception {
        ok(ACCT, "iAction", "1", "account_name", "Payroll", "account_no", "001-123", "bank", "1");
        // The same number at another bank is accepted, because uniqueness covers number and bank
        // together.
        ok(ACCT, "iAction", "1", "account_name", "Savings", "account_no", "001-123", "bank", "2");
        ok(ACCT, "iAction", "1", "account_name", "Temp", "account_no", "9", "bank", "2");
        ok(ACCT, "iAction", "2", "info_index", "2", "account_name", "Savings USD", "account_no", "002-456", "bank", "2");
        ok(ACCT, "iAction", "0", "info_index", "3");
        // Each account lists its name, number and bank index, then the bank's name, code and
        // branch.
        assertEquals("1\nPayroll\n001-123\n1\nMetrobank\nMBTC\nAyala\n2\nSavings USD\n002-456\n2\nBDO\nBDO\nCebu\n", ok(ACCT, "iAction", "4"));
        // 002-456 at bank 2 now belongs to row 2, so a new account with that number and bank is
        // refused.
        assertEquals("Account information already exists.",
                refused(ACCT, "iAction", "1", "account_name", "Dup", "account_no", "002-456", "bank", "2"));
        assertEquals("Invalid bank information. Please try again.",
                refused(ACCT, "iAction", "1", "account_name", "Dup", "account_no", "1", "bank", "x"));
    }

    @Test
    public void statementsAreAddedEditedDeletedSearchedAndShown() throws Exception {
        statements();
        ok(ENTRY, "iAction", "2", "info_index", "2", "sa_num", "SA-002", "sa_date", "03/21/2024", "sa_type", "3", "catg_index", "1",
                "activity_index", "1", "charge_to", "2", "attention", "1", "account", "1", "currency", "1");
        ok(ENTRY, "iAction", "1", "sa_num", "SA-TMP", "sa_date", "04/01/2024", "sa_type", "1", "catg_index", "1",
                "activity_index", "1", "charge_to", "2", "attention", "1", "account", "1", "currency", "1");
        // SA-TMP becomes entry 3 and is deleted at once, so only two statements remain.
        ok(ENTRY, "iAction", "0", "info_index", "3");
        String[] astrAll = ok(ENTRY, "iAction", "4").split("\n");
        assertEquals(54, astrAll.length); // 27 columns of SA-002, then SA-001, latest first
        // Field 6 of a row is the charge-to code, so SA-002 reads MIT.
        assertEquals("2 SA-002 03/21/2024 3 MIT", astrAll[0] + " " + astrAll[1] + " " + astrAll[2] + " " + astrAll[3] + " " + astrAll[6]);
        // Field 28 (27 + 1) is SA-001's number, and field 52 (27 + 25) holds the 1500 of its line.
        assertEquals("SA-001 1500.0000", astrAll[28] + " " + astrAll[52]);
        // soa_num with the condition ends matches numbers ending in 001.
        assertTrue(ok(ENTRY, "iAction", "4", "soa_num", "001", "soa_num_con", "ends").startsWith("1\nSA-001\n03/15/2024\n"));
        assertEquals(27, ok(ENTRY, "iAction", "3", "info_index", "1").split("\n").length);
        // Only known conditions are accepted, and near is not one of them.
        assertEquals("Invalid search condition for sa_number.", refused(ENTRY, "iAction", "4", "soa_num", "SA", "soa_num_con", "near"));
        // Field 4 reads Salary for sa_type 1, field 13 is the charge-to name, 16 the amount, 29
        // the bank address and 30 the attention department.
        String[] astrInfo = ok("SOAManagement/getSOAInformation", "sa_num", "SA-001").split("\n");
        assertEquals("SA-001 Salary Tsuneishi 1500.0000 Cebu City Finance",
                astrInfo[1] + " " + astrInfo[4] + " " + astrInfo[13] + " " + astrInfo[16] + " " + astrInfo[29] + " " + astrInfo[30]);
        // SA-TMP was deleted, so its number no longer resolves.
        assertEquals("S/A number does not exist.", refused("SOAManagement/getSOAInformation", "sa_num", "SA-TMP"));
        assertEquals("SOA information already exists.", refused(ENTRY, "iAction", "1", "sa_num", "SA-001", "sa_date", "03/15/2024", "sa_type", "1",
                "catg_index", "1", "activity_index", "1", "charge_to", "1", "attention", "1", "account", "1", "currency", "1"));
        // 13/45/2024 is not a valid mm/dd/yyyy date.
        assertEquals("Please enter SA date in mm/dd/yyyy format.", refused(ENTRY, "iAction", "1", "sa_num", "SA-9", "sa_date", "13/45/2024",
                "sa_type", "1", "catg_index", "1", "activity_index", "1", "charge_to", "1", "attention", "1", "account", "1", "currency", "1"));
        assertEquals("Invalid reference information. Please try again.", refused(ENTRY, "iAction", "1", "sa_num", "SA-9", "sa_date", "03/15/2024",
                "sa_type", "1", "catg_index", "1", "activity_index", "1", "charge_to", "x", "attention", "1", "account", "1", "currency", "1"));
    }

    @Test
    public void statementLinesAreAddedEditedDeletedAndListed() throws Exception {
        statements();
        ok(DTLS, "iAction", "1", "entry_index", "1", "emp_id", "E-002", "amount", "2500.50");
        ok(DTLS, "iAction", "1", "entry_index", "1", "emp_id", "admin", "amount", "10");
        ok(DTLS, "iAction", "2", "entry_index", "1", "info_index", "2", "emp_id", "E-002", "amount", "2000");
        ok(DTLS, "iAction", "0", "entry_index", "1", "info_index", "3");
        ok(DTLS, "iAction", "1", "entry_index", "2", "emp_id", "E-002", "amount", "700");
        assertEquals("2\nE-002\nSantos, Ben\n2000.0000\n", ok(DTLS, "iAction", "3", "entry_index", "1", "info_index", "2"));
        // Names read last, first, with a middle initial when one is stored, as in Ana's R.
        assertEquals("1\nE-001\nCruz, Ana R.\n1500.0000\n1\nPeso\nPHP\n2\nE-002\nSantos, Ben\n2000.0000\n1\nPeso\nPHP\n",
                ok("SOAManagement/getSOADetails", "sa_num", "SA-001"));
        // strEntryIndex selects the statement by index instead of by number.
        assertEquals("4\nE-002\nSantos, Ben\n700.0000\n1\nPeso\nPHP\n", ok("SOAManagement/getSOADetails", "strEntryIndex", "2"));
        assertEquals("SOA reference not found. Please try again.", refused("SOAManagement/getSOADetails", "sa_num", "SA-404"));
        assertEquals("User already exists.", refused(DTLS, "iAction", "2", "entry_index", "1", "info_index", "2", "emp_id", "E-001", "amount", "5"));
        assertEquals("ID does not exist or is invalidated.", refused(DTLS, "iAction", "1", "entry_index", "2", "emp_id", "E-404", "amount", "5"));
        // A negative amount is refused.
        assertEquals("Please provide valid value for amount.", refused(DTLS, "iAction", "1", "entry_index", "2", "emp_id", "E-001", "amount", "-5"));
        // An empty entry_index is treated as an unknown statement.
        assertEquals("SOA reference not found. Please try again.", refused(DTLS, "iAction", "1", "entry_index", "", "emp_id", "E-001", "amount", "5"));
        // a paid statement's lines stay as they are
        sql("update AC_SA_ENTRY set PAYMENT_INDEX = 9 where ENTRY_INDEX = 1");
        assertEquals("Operation not allowed. SOA payment already exists.", refused(DTLS, "iAction", "0", "entry_index", "1", "info_index", "1"));
    }

    @Test
    public void rowsInUseAreNotDeleted() throws Exception {
        statements();
        // Attention 1 and account 1 are used by both statements, and entry 1 has a line, so each
        // of these deletes is refused.
        assertEquals("Cannot delete personnel. Information already in use.", refused(ATTN, "iAction", "0", "info_index", "1"));
        assertEquals("Cannot delete account. Account information already in use.", refused(ACCT, "iAction", "0", "info_index", "1"));
        assertEquals("Cannot delete SOA entry. Information already in use.", refused(ENTRY, "iAction", "0", "info_index", "1"));
        // SA-002 has no line, so it can be deleted, after which its number no longer resolves.
        ok(ENTRY, "iAction", "0", "info_index", "2");
        assertEquals("S/A number does not exist.", refused("SOAManagement/getSOAInformation", "sa_num", "SA-002"));
    }
}
