/*
 * Drives the accounts-payable request paths end to end and checks each answer as exact
 * newline-separated text or an exact refusal message. Before every test, a fixed chart of
 * accounts, one tax code, two supplier profiles and their two payee accounts are inserted. Tests
 * then chain calls, so later parameters such as info_index point at rows by the numbers that
 * insert order gives them, counting from 1. Some steps write rows directly with sql to set a state
 * no path offers, such as a lock date or a paid flag, or to update a row under a WHERE clause that
 * names the values earlier calls should have left.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class AccountPayableTest extends ServletTest {
    /**
     * Turns delivered purchase items into payables, with discount, rebate and due date.
     */
    private static final String AP = "AccountPayable/operateOnProcessAP";
    /**
     * Payables entered by hand with no voucher; also the list that shows paid amount and balance.
     */
    private static final String MANUAL = "AccountPayable/operateOnProcessAPManual";
    /**
     * Payables entered with their AP voucher, which is then listed, locked or deleted.
     */
    private static final String MANUAL_NEW = "AccountPayable/operateOnProcessAPManualNew";
    /**
     * Schedules part or all of a payable's balance for payment.
     */
    private static final String REQUEST = "AccountPayable/operateOnAPRequestForPayment";

    /** Accounts 1010 Cash, 5010, 5020, 2010 payable, 5000 header; suppliers 1 and 2 with payee accounts 1 and 2. */
    @Before
    public void payees() throws Exception {
        // Each string completes the values list after IS_VALID 1: code, name, ACCOUNT_TYPE. The
        // rows get indexes 1 to 5 in this order, so 5010 is index 2, as a later update by
        // COA_INDEX relies on. Account 5000 has type 0 and is later refused as a header account.
        String[] astrCOA = {"'1010', 'Cash', 1", "'5010', 'Supplies', 1", "'5020', 'Repairs', 1", "'2010', 'Payable', 1", "'5000', 'Expenses', 0"};
        for (String strCOA : astrCOA)
            sql("insert into AC_COA (IS_VALID, COMPLETE_CODE, ACCOUNT_NAME, ACCOUNT_TYPE) values (1, " + strCOA + ")");
        // Tax code index 1, which every payee here refers to through tax_code_ref or
        // TAX_CODE_INDEX_ 1.
        sql("insert into AC_COA_TAXCODENEW (TAX_CODE) values ('WC010')");
        // Supplier 1 has a full profile; the complete ledger joins address and zip as "street -
        // zip" and puts the salutation before the contact.
        sql("insert into PUR_SUPPLIER_PROFILE (SUPPLIER_CODE, SUPPLIER_NAME, ADDRESS_L1, ZIP_CODE, PHONE_1, CONTACT_PERSON, SALUTATION, IS_DEL)"
                + " values ('S-ACME', 'Acme', '1 Main St', '1200', '555', 'Rosa Diaz', 'Ms.', 0)");
        // Supplier 2 has only code and name, so its other profile fields stay empty.
        sql("insert into PUR_SUPPLIER_PROFILE (SUPPLIER_CODE, SUPPLIER_NAME, IS_DEL) values ('S-BOLT', 'Bolt', 0)");
        // Payee account 1 is payee type 1 and points at supplier index 1, whose code it repeats; a
        // payee whose supplier index names another code is refused.
        sql("insert into AC_AP_BASIC_INFO (PAYEE_TYPE_INDEX_, PAYEE_NAME, PAYEE_CODE, TIN_NUMBER, TAX_CODE_INDEX_, SUPPLIER_INDEX) values (1, 'Acme', 'S-ACME', '111', 1, 1)");
        sql("insert into AC_AP_BASIC_INFO (PAYEE_TYPE_INDEX_, PAYEE_NAME, PAYEE_CODE, TIN_NUMBER, TAX_CODE_INDEX_, SUPPLIER_INDEX) values (1, 'Bolt', 'S-BOLT', '222', 1, 2)");
    }

    /** A payable entered by hand, without voucher. */
    private void manual(String strPayee, String strAmount, String strDate, String strRef) throws Exception {
        // No credit_coa is sent; the detail is "Item " plus the reference, which is how listings
        // later show "Item INV-1".
        ok(MANUAL, "iAction", "1", "ap_info", strPayee, "amt_payable", strAmount, "date_posted", strDate, "item_detail", "Item " + strRef, "reference", strRef);
    }

    /** A payable with its AP voucher: credit 2010, debits 5010 and 5020. */
    private String[] withVoucher(String strRef, String strDebit1, String strDebit2, String... astrMore) throws Exception {
        // The payable is the sum of the two debits so the voucher balances: 1500 + 500 gives
        // 2000.0 from Double.toString, echoed later by the journal report. For 0.1 + 0.2 the
        // double sum is 0.30000000000000004, so that case passes amt_payable 0.3 as an extra pair.
        double dTotal = Double.parseDouble(strDebit1) + Double.parseDouble(strDebit2);
        // Payee 1, credit account 2010, and total_debit 2 telling how many numbered debit_coaN and
        // debit_coa_amtN pairs follow.
        String[] astrParams = {"iAction", "1", "ap_info", "1", "amt_payable", Double.toString(dTotal), "date_posted", "12/03/2026",
                "item_detail", "Repair", "reference", strRef, "credit_coa", "2010", "total_debit", "2",
                "debit_coa1", "5010", "debit_coa_amt1", strDebit1, "debit_coa2", "5020", "debit_coa_amt2", strDebit2};
        // The extra pairs go after the base pairs, so overriding a base field such as amt_payable,
        // debit_coa2 or date_posted sends that name a second time.
        String[] astrAll = java.util.Arrays.copyOf(astrParams, astrParams.length + astrMore.length);
        // With no extras the result holds just the base pairs.
        System.arraycopy(astrMore, 0, astrAll, astrParams.length, astrMore.length);
        return astrAll;
    }

    @Test
    public void payeeTypesFollowTheirEditAndDeleteRights() throws Exception {
        String strPath = "AccountPayable/operateOnAPPayeeType";
        // allow_edit_del 2 lets a type be deleted; 1 lets it be edited but, as later calls show,
        // not deleted.
        ok(strPath, "iAction", "1", "payee_type", "Contractor", "allow_edit_del", "2");
        ok(strPath, "iAction", "1", "payee_type", "Utility", "allow_edit_del", "1");
        // A type name already on file is refused.
        assertEquals("Payee type exists. Please check details below.", refused(strPath, "iAction", "1", "payee_type", "Utility", "allow_edit_del", "2"));
        // Type 3 was added with right 1, so its rename goes through.
        ok(strPath, "iAction", "2", "info_index", "3", "payee_type", "Utilities", "allow_edit_del", "1");
        // Four values per type; type 1 "supplier" is on file before the test and comes first.
        assertEquals("1\nsupplier\n0\n1\n2\nContractor\n2\n5\n3\nUtilities\n1\n5\n", ok(strPath, "iAction", "4"));
        // Type 1 carries right 0, so any edit is refused.
        assertEquals("Edit/ Delete not allowed.", refused(strPath, "iAction", "2", "info_index", "1", "payee_type", "x", "allow_edit_del", "2"));
        // Right 1 allows editing only.
        assertEquals("Deleting information is not allowed.", refused(strPath, "iAction", "0", "info_index", "3"));
        // A payee account using type 2 blocks its delete until it is removed again.
        sql("insert into AC_AP_BASIC_INFO (PAYEE_TYPE_INDEX_, PAYEE_CODE) values (2, 'C-1')");
        assertEquals("Account type already used in Supplier/non supplier basic information. Delete failed", refused(strPath, "iAction", "0", "info_index", "2"));
        sql("delete from AC_AP_BASIC_INFO where PAYEE_CODE = 'C-1'");
        ok(strPath, "iAction", "0", "info_index", "2");
        // After the delete, viewing type 2 is refused.
        assertEquals("Payee type information not found.", refused(strPath, "iAction", "3", "info_index", "2"));
    }

    @Test
    public void payeeAccountsMatchTheSupplierProfile() throws Exception {
        String strPath = "AccountPayable/operateOnAPBasicInfo";
        // Third supplier profile, index 3.
        sql("insert into PUR_SUPPLIER_PROFILE (SUPPLIER_CODE, SUPPLIER_NAME, IS_DEL) values ('S-CORE', 'Core', 0)");
        // Supplier index 1 belongs to another supplier code, so the pair is refused.
        assertEquals("Supplier code information does not match with database.", refused(strPath, "iAction", "1", "payee_type", "1",
                "payee_code", "S-CORE", "supplier_index", "1", "payee_name", "Core", "tin_number", "333", "tax_code_ref", "1"));
        // With the matching index it becomes payee account 3, using account 2010 for ap_tax_index.
        ok(strPath, "iAction", "1", "payee_type", "1", "payee_code", "S-CORE", "supplier_index", "3", "payee_name", "Core", "tin_number", "333",
                "tax_code_ref", "1", "ap_tax_index", "2010");
        // Payee type 0 takes no supplier index; this becomes payee account 4.
        ok(strPath, "iAction", "1", "payee_type", "0", "payee_code", "P-LAW", "payee_name", "Law office", "tin_number", "444", "tax_code_ref", "1");
        ok(strPath, "iAction", "2", "info_index", "4", "payee_type", "0", "payee_code", "P-LAW", "payee_name", "Law firm", "tin_number", "444", "tax_code_ref", "1");
        // Payee codes are unique across payee types, so a non-supplier payee can't reuse a
        // supplier code.
        assertEquals("Payee Code exists. Can't have duplicate Payee Code.", refused(strPath, "iAction", "1", "payee_type", "0",
                "payee_code", "S-BOLT", "payee_name", "X", "tin_number", "1", "tax_code_ref", "1"));
        // A supplier payee needs a supplier profile with that code.
        assertEquals("Supplier information not found. Please create supplier profile in purchasing module.", refused(strPath, "iAction", "1",
                "payee_type", "1", "payee_code", "S-NONE", "payee_name", "X", "tin_number", "1", "tax_code_ref", "1"));
        // suppliers: the count, then 13 columns a payee
        String[] astrSuppliers = ok(strPath, "iAction", "4", "payee_type", "1", "payee_code_sw", "S-C").split("\n");
        // Only one payee code starts with "S-C"; ap_tax_index comes back as code 2010 with its
        // account name, and the tax code as its text.
        assertEquals("1|3|1|Core|S-CORE|333|4|1|3|supplier|2010|Payable|WC010|1", String.join("|", astrSuppliers));
        ok(strPath, "iAction", "0", "info_index", "4");
        // Account 4 can still be read after its delete, with the name from the edit.
        assertEquals("4\n1\nLaw firm\nP-LAW\n444\nnull\n1\nnull\nsupplier\nnull\nnull\nWC010\n0\n", ok(strPath, "iAction", "3", "info_index", "4"));
        assertEquals("Please enter tin number.", refused(strPath, "iAction", "1", "payee_type", "0", "payee_code", "P-X", "payee_name", "X"));
    }

    @Test
    public void startingBalancesRunPerPayee() throws Exception {
        String strPath = "AccountPayable/operateOnStartingBalance";
        // strOldData 1 marks a starting-balance entry; is_debit 0 is a credit. These three calls
        // create entries 1, 2 and 3.
        ok(strPath, "iAction", "1", "strOldData", "1", "ap_info", "1", "amount", "5000", "is_debit", "0", "dc_note", "Opening", "trans_date", "01/01/2026");
        ok(strPath, "iAction", "1", "strOldData", "1", "ap_info", "1", "amount", "1500", "is_debit", "1", "dc_note", "Advance", "trans_date", "01/02/2026");
        ok(strPath, "iAction", "1", "strOldData", "1", "ap_info", "2", "amount", "700", "is_debit", "0", "dc_note", "Opening", "trans_date", "01/01/2026");
        // Entry 2 becomes a debit of 1,000 with an extra note.
        ok(strPath, "iAction", "2", "strOldData", "1", "info_index", "2", "ap_info", "1", "amount", "1000", "is_debit", "1", "dc_note", "Advance",
                "oth_note", "cash", "trans_date", "01/03/2026");
        // Running balance per payee: credit 5,000 shows as (5,000.00), and -5,000 + 1,000 =
        // (4,000.00). Only entries for payee 1 are listed.
        assertEquals("1\n5,000.00\n0\nOpening\nnull\n(5,000.00)\n01/01/2026\n2\n1,000.00\n1\nAdvance\ncash\n(4,000.00)\n01/03/2026\n",
                ok(strPath, "iAction", "4", "strOldData", "1", "ap_info", "1"));
        // Entry 3 is payee 2's only entry, so its list is refused after the delete.
        ok(strPath, "iAction", "0", "strOldData", "1", "info_index", "3");
        assertEquals("No Information found.", refused(strPath, "iAction", "4", "strOldData", "1", "ap_info", "2"));
        assertEquals("Please enter correct amount.", refused(strPath, "iAction", "1", "strOldData", "1", "ap_info", "1", "amount", "-5",
                "dc_note", "x", "trans_date", "01/01/2026"));
        assertEquals("Please select a payee.", refused(strPath, "iAction", "4", "strOldData", "1"));
    }

    @Test
    public void deliveriesBecomePayablesNetOfDiscountAndRebate() throws Exception {
        // PO item 1 (supplier 1, no description) and PO item 2 (supplier 2) each get an
        // unprocessed delivery, PROCESS_STAT 0.
        sql("insert into PUR_PO_INFO (PO_NUMBER) values ('PO-1')");
        sql("insert into PUR_PRELOAD_ITEM (ITEM_NAME) values ('Paper')");
        sql("insert into PUR_PO_ITEM (PO_INDEX, ITEM_INDEX, SUPPLIER_INDEX, ITEM_DESC) values (1, 1, 1, null)");
        sql("insert into PUR_PO_ITEM (PO_INDEX, ITEM_INDEX, SUPPLIER_INDEX, ITEM_DESC) values (1, 1, 2, 'Paper A4')");
        sql("insert into PUR_ITEM_DELIVERY (PO_ITEM_INDEX, PROCESS_STAT) values (1, 0)");
        sql("insert into PUR_ITEM_DELIVERY (PO_ITEM_INDEX, PROCESS_STAT) values (2, 0)");
        // 10% discount and a rebate of 500 on 10,000
        ok(AP, "iAction", "1", "item_delivery_ref", "1", "gross_amt", "10,000", "ap_discount", "10", "ap_discount_unit", "0", "ap_rebate", "500",
                "ap_rebate_unit", "1", "due_date", "12/31/2026", "debit_coa", "5010", "credit_coa", "2010", "lock_date", "12/10/2026");
        // Delivery 2 becomes a 3,000 payable with no discount.
        ok(AP, "iAction", "1", "item_delivery_ref", "2", "gross_amt", "3000", "due_date", "12/31/2026");
        // An amount discount of 100 leaves 2,900; the edit reason is kept.
        ok(AP, "iAction", "2", "info_index", "2", "item_delivery_ref", "2", "gross_amt", "3000", "ap_discount", "100", "ap_discount_unit", "1",
                "due_date", "01/15/2027", "is_edited", "1", "edit_reason", "Agreed");
        // Delivery 1's row: discount 10 unit 0, rebate 500 unit 1, payable and balance both
        // 8,500.00, lock date set.
        assertEquals("1\n10.00\n0\n500.00\n1\n8,500.00\nnull\n12/31/2026\n0.00\n8,500.00\nnull\nnull\n12/10/2026\n", ok(AP, "iAction", "3", "item_delivery_ref", "1"));
        assertEquals("2\n100.00\n1\n0.00\n0\n2,900.00\nAgreed\n01/15/2027\n0.00\n2,900.00\nnull\nnull\nnull\n", ok(AP, "iAction", "3", "item_delivery_ref", "2"));
        // One row per index in the comma list; only delivery 1 carries a lock date.
        assertEquals("1\nnull\nnull\nnull\nnull\n12/10/2026\n2\nnull\nnull\nnull\nnull\nnull\n", ok("AccountPayable/getPurAPProcessingInfo", "vPurInfoIndex", "1,2"));
        // Matches only if processing moved delivery 1 from 0 to 1.
        sql("update PUR_ITEM_DELIVERY set PROCESS_STAT = 2 where ITEM_DELIVER_INDEX = 1 and PROCESS_STAT = 1");
        // 60% of 100 is 60, plus a rebate of 50 gives 110, above the gross of 100.
        assertEquals("Total discount & rebate would be greater than the Gross total", refused(AP, "iAction", "1", "item_delivery_ref", "2",
                "gross_amt", "100", "ap_discount", "60", "ap_discount_unit", "0", "ap_rebate", "50", "ap_rebate_unit", "1", "due_date", "12/31/2026"));
        // a payable with a payment request is kept
        ok(REQUEST, "iAction", "1", "supplier_ref", "2", "max_disp", "1", "checkbox0", "2", "to_process0", "900", "date_0", "12/15/2026");
        assertEquals("Already paid. Edit failed.", refused(AP, "iAction", "1", "item_delivery_ref", "2", "gross_amt", "3000", "due_date", "12/31/2026"));
        assertEquals("Already paid. Delete failed.", refused(AP, "iAction", "0", "info_index", "2", "item_delivery_ref", "2"));
        ok(AP, "iAction", "0", "info_index", "1", "item_delivery_ref", "1");
        // Matches only if deleting payable 1 put delivery 1 back to 0.
        sql("update PUR_ITEM_DELIVERY set PROCESS_STAT = 3 where ITEM_DELIVER_INDEX = 1 and PROCESS_STAT = 0");
        // Delivery 9 doesn't exist.
        assertEquals("Supply refence is not found.", refused(AP, "iAction", "1", "item_delivery_ref", "9", "gross_amt", "1", "due_date", "12/31/2026"));
    }

    @Test
    public void manualPayablesAreListedWithTheirSupplierAndKeptOnceLocked() throws Exception {
        manual("1", "1200", "12/01/2026", "INV-1");
        manual("2", "800", "12/02/2026", "INV-2");
        String[] astrList = ok(MANUAL, "iAction", "4").split("\n");
        // Each payable takes 14 lines of the list.
        assertEquals(2 * 14, astrList.length);
        // Index, amount, date posted, paid, balance, detail, reference, supplier code and name,
        // then another 0.00.
        assertEquals("1|1,200.00|12/01/2026|0.00|1,200.00|Item INV-1|INV-1|S-ACME|Acme|0.00", String.join("|", java.util.Arrays.copyOfRange(astrList, 0, 10)));
        // The lock date is set directly; a locked payable can't be deleted, while payable 2 can.
        sql("update PUR_AP_PROCESSING set LOCK_DATE_ = '2026-12-05' where AP_PROCESSING_INDEX = 1");
        assertEquals("AP already locked. Delete failed.", refused(MANUAL, "iAction", "0", "info_index", "1"));
        ok(MANUAL, "iAction", "0", "info_index", "2");
        assertEquals(14, ok(MANUAL, "iAction", "4").split("\n").length);
        // The amount must parse as a number.
        assertEquals("Please enter payable amount in correct format. For example 10000",
                refused(MANUAL, "iAction", "1", "ap_info", "1", "amt_payable", "abc", "date_posted", "12/01/2026", "item_detail", "X", "reference", "R"));
        // A credit account not in the chart is refused by code.
        assertEquals("Can't find chart of account : 9999", refused(MANUAL, "iAction", "1", "ap_info", "1", "amt_payable", "1",
                "date_posted", "12/01/2026", "item_detail", "X", "reference", "R", "credit_coa", "9999"));
    }

    @Test
    public void payeesWithAnApostropheAreSavedAndFound() throws Exception {
        // Type and payee names containing an apostrophe must go through the insert and the prefix
        // search.
        ok("AccountPayable/operateOnAPPayeeType", "iAction", "1", "payee_type", "Owner's agent", "allow_edit_del", "1");
        String strPath = "AccountPayable/operateOnAPBasicInfo";
        ok(strPath, "iAction", "1", "payee_type", "0", "payee_code", "O'BRIEN", "payee_name", "O'Brien", "tin_number", "555", "tax_code_ref", "1");
        // The search by "O'B" is expected to find payee account 3 with name and code intact.
        assertTrue(ok(strPath, "iAction", "4", "payee_type", "0", "payee_code_sw", "O'B").startsWith("1\n3\n1\nO'Brien\nO'BRIEN\n"));
    }

    @Test
    public void voucherDebitsMustBeKnownAccountsAndAddUpToTheCent() throws Exception {
        // Debits of 0.1 and 0.2 must match a payable of 0.3 to the cent.
        ok(MANUAL_NEW, withVoucher("INV-1", "0.1", "0.2", "amt_payable", "0.3"));
        assertEquals("Can't find chart of account : 9999", refused(MANUAL_NEW, withVoucher("INV-2", "1", "2", "debit_coa2", "9999")));
    }

    @Test
    public void payablesWithVoucherPostTheirLinesLockAndDelete() throws Exception {
        // Payable 1 with voucher 1: credit 2,000 against 1,500 and 500.
        ok(MANUAL_NEW, withVoucher("INV-1", "1500", "500"));
        ok(MANUAL_NEW, withVoucher("INV-2", "100", "200", "date_posted", "12/04/2026"));
        // Debits 1 + 2 = 3 don't match a payable of 4.
        assertEquals("Debit/Credit amount does not match", refused(MANUAL_NEW, withVoucher("INV-3", "1", "2", "amt_payable", "4")));
        // A reference can't be used by two payables.
        assertEquals("Reference number already used.", refused(MANUAL_NEW, withVoucher("INV-1", "1", "2")));
        // Account 5000 has ACCOUNT_TYPE 0 and can't take postings.
        assertEquals("Can't post to header account: 5000", refused(MANUAL_NEW, withVoucher("INV-3", "1", "2", "debit_coa2", "5000")));
        String[] astrList = ok(MANUAL_NEW, "iAction", "4").split("\n");
        assertTrue(astrList[12], astrList[12].matches("APV-\\d\\d-\\d\\d-0001"));
        // One flag, code, name and amount per voucher line, the credit (flag 0) first.
        assertEquals("[0, 2010, Payable, 2,000.00, 1, 5010, Supplies, 1,500.00, 1, 5020, Repairs, 500.00]", astrList[13]);
        // Locks row 0 with its lock date; row 1 is left unchecked.
        ok(MANUAL_NEW, "iAction", "5", "max_disp", "2", "cb_0", "1", "lock_date_0", "12/08/2026", "cb_1", "", "lock_date_1", "");
        // Matches only if the lock set IS_LOCKED 1, the lock date and JV_TYPE 12 on voucher 1.
        sql("update AC_JV set IS_CD = 0 where JV_INDEX = 1 and IS_LOCKED = 1 and LOCK_DATE = '2026-12-08' and JV_TYPE = 12");
        assertEquals("AP already locked. Delete failed.", refused(MANUAL_NEW, "iAction", "0", "info_index", "1"));
        // show_open 1 leaves out the locked payable, so one payable of 14 lines remains.
        assertEquals(14, ok(MANUAL_NEW, "iAction", "4", "show_open", "1").split("\n").length);
        ok(MANUAL_NEW, "iAction", "0", "info_index", "2");
        sql("insert into AC_JV (JV_INDEX) values (2)"); // its voucher is gone
        // The lock list is empty once no open payable is left.
        assertEquals("Nothing displayed.", refused(MANUAL_NEW, "iAction", "5"));
    }

    @Test
    public void editedVoucherResetsThePayableUntilLocked() throws Exception {
        ok(MANUAL_NEW, withVoucher("INV-1", "1500", "500"));
        // A lock date sent with the entry locks payable 2 at once.
        ok(MANUAL_NEW, withVoucher("INV-2", "100", "200", "date_posted", "12/04/2026", "lock_date", "12/06/2026"));
        // the voucher's lines are edited in the vouchers' module: payable 2,400 = 1,900 + 500
        sql("update AC_JV_DC set AMOUNT = 2400 where JV_INDEX = 1 and IS_DEBIT = 0");
        // COA_INDEX 2 is account 5010, the second seeded row.
        sql("update AC_JV_DC set AMOUNT = 1900 where JV_INDEX = 1 and COA_INDEX = 2");
        // Re-reading voucher 1 answers true and brings the new amounts into the payable.
        assertEquals("true\n", ok("AccountPayable/editAPVAccountInfo", "strJVIndex", "1", "iAction", "2"));
        assertEquals("[0, 2010, Payable, 2,400.00, 1, 5010, Supplies, 1,900.00, 1, 5020, Repairs, 500.00]",
                ok(MANUAL_NEW, "iAction", "4").split("\n")[13]);
        // Matches only if the re-read set the amount payable to 2,400.
        sql("update PUR_AP_PROCESSING set BALANCE = 2400 where AP_PROCESSING_INDEX = 1 and AMOUNT_PAYABLE = 2400");
        // Payable 2 was locked when entered.
        assertEquals("Failed to proceed. AP is locked.", refused("AccountPayable/editAPVAccountInfo", "strJVIndex", "2", "iAction", "2"));
        // No payable uses voucher 9.
        assertEquals("AP Main information not found.", refused("AccountPayable/editAPVAccountInfo", "strJVIndex", "9", "iAction", "2"));
    }

    @Test
    public void ajaxEditOfAPayableKeepsWhatIsPaid() throws Exception {
        String strPath = "AccountPayable/ajaxUpdateProcessAPManual";
        manual("1", "1000", "12/01/2026", "INV-1");
        // A request of 300 against payable 1 counts as paid.
        ok(REQUEST, "iAction", "1", "supplier_ref", "1", "max_disp", "1", "checkbox0", "1", "to_process0", "300", "date_0", "12/15/2026");
        // page_action 1 sets the amount, 2 the date posted; each answers the value saved.
        assertEquals("1200\n", ok(strPath, "page_action", "1", "ref", "1", "info", "1200"));
        assertEquals("12/05/2026\n", ok(strPath, "page_action", "2", "ref", "1", "info", "12/05/2026"));
        // a refusal answers the value sent, and changes nothing
        assertEquals("200\n", ok(strPath, "page_action", "1", "ref", "1", "info", "200"));
        assertEquals("1,200.00\n12/05/2026\n300.00\n900.00", String.join("\n", java.util.Arrays.copyOfRange(ok(MANUAL, "iAction", "4").split("\n"), 1, 5)));
    }

    @Test
    public void paymentRequestsMoveBalancesAndAreUndone() throws Exception {
        manual("1", "1000", "12/01/2026", "INV-1");
        manual("1", "500", "12/02/2026", "INV-2");
        manual("2", "800", "12/02/2026", "INV-3");
        // Payee 1 requests 600 of payable 1 and all 500 of payable 2.
        ok(REQUEST, "iAction", "1", "supplier_ref", "1", "max_disp", "2", "checkbox0", "1", "to_process0", "600", "date_0", "12/15/2026",
                "checkbox1", "2", "to_process1", "500", "date_1", "12/20/2026");
        ok(REQUEST, "iAction", "1", "supplier_ref", "2", "max_disp", "1", "checkbox0", "3", "to_process0", "800", "date_0", "12/15/2026");
        // Only payable 1 still has a balance: 1,000 - 600 = 400.
        assertEquals("1,000.00\n600.00\n400.00\nS-ACME\nAcme\n1\n", ok(REQUEST, "iAction", "5"));
        // The schedule groups requests by supplier.
        assertEquals("S-ACME ::: Acme\n1\n600.00\n12/15/2026\nItem INV-1\nnull\n2\n500.00\n12/20/2026\nItem INV-2\nS-BOLT\n3\n800.00\n12/15/2026\nItem INV-3\n",
                ok(REQUEST, "iAction", "6"));
        // supplier_ref 2 limits the schedule to that supplier.
        assertEquals("S-BOLT ::: Bolt\n3\n800.00\n12/15/2026\nItem INV-3\n", ok(REQUEST, "iAction", "6", "supplier_ref", "2"));
        assertEquals("S-ACME\nAcme\nINV-1\n1\n1\n600.00\n400.00\n600.00\n1,000.00\nItem INV-1\n12/01/2026\n", ok(REQUEST, "iAction", "7", "supplier_ref", "1"));
        // Another 500 exceeds the 400 left on payable 1.
        assertEquals("Please check the payment amount. Payment should not exceed balance amount.",
                refused(REQUEST, "iAction", "1", "supplier_ref", "1", "max_disp", "1", "checkbox0", "1", "to_process0", "500", "date_0", "12/15/2026"));
        // Undoing request 1 returns payable 1 to its full 1,000 balance.
        ok(REQUEST, "iAction", "0", "info_index", "1");
        assertEquals("1,000.00\n0.00\n1,000.00\nS-ACME\nAcme\n1\n", ok(REQUEST, "iAction", "5"));
        // A paid request can't be deleted.
        sql("update AC_AP_PMT_REQUEST set CD_PAID_INDEX = 5 where PAYMENT_REQ_INDEX = 2");
        assertEquals("Already paid. Delete failed.", refused(REQUEST, "iAction", "0", "info_index", "2"));
        assertEquals("Supplier reference is missing.", refused(REQUEST, "iAction", "1", "max_disp", "1"));
    }

    @Test
    public void duesArePaidByADisbursementUntilItIsLocked() throws Exception {
        String strPath = "AccountPayable/payDues";
        manual("1", "1000", "12/01/2026", "INV-1");
        manual("2", "800", "12/02/2026", "INV-2");
        ok(REQUEST, "iAction", "1", "supplier_ref", "1", "max_disp", "1", "checkbox0", "1", "to_process0", "600", "date_0", "12/15/2026");
        ok(REQUEST, "iAction", "1", "supplier_ref", "2", "max_disp", "1", "checkbox0", "2", "to_process0", "800", "date_0", "12/15/2026");
        // Six lines per pending request, one per supplier here.
        assertEquals("S-ACME\nAcme\n1\n12/15/2026\nAcme\n600.00\nS-BOLT\nBolt\n2\n12/15/2026\nBolt\n800.00\n", ok(strPath, "iAction", "3"));
        // Voucher 20 is an open CD, IS_CD 1 and IS_LOCKED 0.
        sql("insert into AC_JV (JV_INDEX, JV_NUMBER, IS_LOCKED, IS_CD) values (20, 'CD-20', 0, 1)");
        // Both pending rows are paid under CD 20.
        ok(strPath, "iAction", "1", "cd_ref", "20", "sup_ref_max_count", "2", "sup_ref0", "1", "pmt_date0", "12/15/2026", "sup_ref1", "2", "pmt_date1", "12/15/2026");
        assertEquals("No payment schedule is pending.", refused(strPath, "iAction", "3"));
        assertEquals("S-ACME\nAcme\n1\n12/15/2026\nAcme\n600.00\nS-BOLT\nBolt\n2\n12/15/2026\nBolt\n800.00\n", ok(strPath, "iAction", "5", "cd_ref", "20"));
        // Taking row 2 off the CD makes payee 2's request pending again.
        ok(strPath, "iAction", "0", "cd_ref", "20", "info_index", "2");
        assertTrue(ok(strPath, "iAction", "3").startsWith("S-BOLT\n"));
        // Action 50 releases every row of the CD, so both requests, 12 lines, are pending again.
        ok(strPath, "iAction", "50", "cd_ref", "20");
        assertEquals(12, ok(strPath, "iAction", "3").split("\n").length);
        sql("update AC_JV set IS_LOCKED = 1 where JV_INDEX = 20");
        // A locked CD can't be changed.
        assertEquals("CD already locked. Can't modify information.", refused(strPath, "iAction", "50", "cd_ref", "20"));
        assertEquals("CD Refernece is missing.", refused(strPath, "iAction", "1"));
    }

    @Test
    public void ledgersStartFromTheOpeningBalance() throws Exception {
        String strBalance = "AccountPayable/operateOnStartingBalance";
        // strOldData 1 gives the opening balance; 0 with a debit is a memo that shows in the
        // ledger.
        ok(strBalance, "iAction", "1", "strOldData", "1", "ap_info", "1", "amount", "5000", "is_debit", "0", "dc_note", "Opening", "trans_date", "01/01/2026");
        ok(strBalance, "iAction", "1", "strOldData", "0", "ap_info", "1", "amount", "200", "is_debit", "1", "dc_note", "DM-1", "oth_note", "Returned", "trans_date", "12/20/2026");
        // Opening -5,000 plus the debit of 200 gives -4,800.
        assertEquals("-5,000.00\n12/20/2026\n200.00\n1\n-4,800.00\nadmin\nDM-1\n", ok("AccountPayable/viewLedger", "ap_info", "1"));
        // The payable (flag 1) adds 1,000 to give -3,800; the payment (flag 0), dated on the CD's
        // lock date, takes 600 to give -4,400.
        manual("1", "1000", "12/01/2026", "INV-1");
        ok(REQUEST, "iAction", "1", "supplier_ref", "1", "max_disp", "1", "checkbox0", "1", "to_process0", "600", "date_0", "12/15/2026");
        sql("insert into AC_JV (JV_INDEX, JV_NUMBER, IS_LOCKED, LOCK_DATE, IS_CD) values (20, 'CD-20', 1, '2026-12-16', 1)");
        // CD 20 is already locked, so the payment is recorded as made.
        ok("AccountPayable/payDues", "iAction", "1", "cd_ref", "20", "sup_ref_max_count", "1", "sup_ref0", "1", "pmt_date0", "12/15/2026");
        assertEquals("-5,000.00\n[12/20/2026, 200.00, 1, -4,800.00, admin, DM-1, Returned]\n"
                + "[12/01/2026, 1,000.00, 1, -3,800.00, null, Item INV-1, INV-1, 1]\n[12/16/2026, 600.00, 0, -4,400.00, null, 20, CD-20, 1]\n"
                + "[2026-12-01, 2026-12-16, 2026-12-20]\n[1, S-ACME, Acme, 1 Main St - 1200, 555, null, Ms. Rosa Diaz]\n",
                ok("AccountPayable/viewLedgerComplete", "ap_info", "1"));
        // Payee 2 has no ledger entries.
        assertEquals("No result found.", refused("AccountPayable/viewLedger", "ap_info", "2"));
        assertEquals("Please select AP Info", refused("AccountPayable/viewLedgerComplete"));
    }

    @Test
    public void journalReportListsLockedPayablesWithTheirAccounts() throws Exception {
        String strPath = "AccountPayable/APJournalReport";
        // Only payables locked within the date range are reported, so payable 2's earlier lock
        // date leaves it out.
        ok(MANUAL_NEW, withVoucher("INV-1", "1500", "500", "lock_date", "12/06/2026"));
        ok(MANUAL_NEW, withVoucher("INV-2", "100", "200", "lock_date", "11/30/2026"));
        // The amount appears as 2000.0, as the withVoucher sum was sent.
        assertEquals("1\nnull\n2000.0\n12/03/2026\nRepair\nINV-1\nAcme\n111\n[5010, Supplies, 1,500.00, 5020, Repairs, 500.00]\nnull\n2010\nPayable\n12/06/2026\n",
                ok(strPath, "report_format", "0", "date_fr", "12/01/2026", "date_to", "12/31/2026"));
        // Format 1 selects by month and year; the answer is expected to begin with payable 2.
        assertTrue(ok(strPath, "report_format", "1", "jv_month", "10", "jv_year", "2026").startsWith("2\n"));
        // Both lock dates fall before the start date, so nothing matches.
        assertEquals("No Result Found.", refused(strPath, "report_format", "0", "date_fr", "12/07/2026"));
        assertEquals("Please select month/year of report.", refused(strPath, "report_format", "1", "jv_year", "2026"));
    }
}
