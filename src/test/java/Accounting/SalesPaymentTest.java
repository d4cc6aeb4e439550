/*
 * Drives the sales-payment endpoints through the ServletTest helpers. ok sends a request as name,
 * value pairs and yields its text, refused yields the message of a request that is turned down,
 * and sql runs a statement directly. Each test starts from the rows seed writes, and later
 * requests refer to them by index: customer 1 for TSU, invoices 1 to 5 in insertion order, and
 * banks 1 and 2. payTsuneishi records one receipt that several tests then look up, renumber, void
 * or delete, so its invoices, statement and notes count as paid only after it runs. with builds
 * rule-breaking variants of one base parameter list.
 */
package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class SalesPaymentTest extends ServletTest {
    /**
     * Endpoint paths used by more than one test; each is followed in ok or refused by alternating
     * parameter names and values.
     */
    private static final String PAY = "SalesPayment/operateOnSalesPayment";
    private static final String VALIDATE = "SalesPayment/validateInvoiceSOANumbers";
    private static final String BANKS = "SalesPayment/operateOnCheckBanks";
    private static final String FOREX = "SalesPayment/operateOnExchangeRate";

    /**
     * Rows of other modules: customers TSU (1) and MIT (2), PHP (local) and USD, accounts 1010 and 4010,
     * invoices 1001-1003 of TSU (150, 200, 300), 2001 of MIT in USD (400), 1005 of TSU without lines,
     * SA-001 of TSU (3500), debit note DN-1 (40) and credit note CN-1 (15) of TSU, two banks.
     */
    @Before
    public void seed() throws Exception {
        sql("insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME) values ('E-001', 'Ana', 'Reyes', 'Cruz')");
        sql("insert into INFO_FACULTY_BASIC (USER_INDEX, CON_ADDRESS) values (2, 'Manila')");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS, TIN) values ('TSU', 'Tsuneishi', 'Cebu', '111-222')");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS, TIN) values ('MIT', 'Mitsui', 'Tokyo', '333-444')");
        sql("insert into CURRENCY (CURRENCY_NAME, CURRENCY_CODE, IS_LOCAL) values ('Peso', 'PHP', 1)");
        sql("insert into CURRENCY (CURRENCY_NAME, CURRENCY_CODE, IS_LOCAL) values ('US Dollar', 'USD', 0)");
        sql("insert into AC_COA (ACCOUNT_TYPE, ACCOUNT_CODE, COMPLETE_CODE, ACCOUNT_NAME, IS_VALID) values (1, '1010', '1-010', 'Cash', 1)");
        sql("insert into AC_COA (ACCOUNT_TYPE, ACCOUNT_CODE, COMPLETE_CODE, ACCOUNT_NAME, IS_VALID) values (1, '4010', '4-010', 'Sales', 1)");
        sql("insert into AC_TUN_INVOICE_CATG (CATG_CODE, CATG_NAME) values ('SVC', 'Services')");
        // Row i gets day i+1 of the month. Only the fourth, 2001, is charged to customer 2 in
        // currency 2, which gives the mixed-customer and mixed-currency checks their data.
        String[] astrInvoice = {"1001", "1002", "1003", "2001", "1005"};
        for (int i = 0; i < astrInvoice.length; ++i) {
            sql("insert into AC_TUN_SALES_INVOICE (INVOICE_NO, INVOICE_DATE, CHARGE_TO, CURRENCY_INDEX, CATG_INDEX) values ('"
                    + astrInvoice[i] + "', '2024-03-0" + (i + 1) + "', " + (i == 3 ? "2, 2" : "1, 1") + ", 1)");
            // The first four invoices get one line of (i+1)*100, so 1001 is 100, 1002 is 200, 1003
            // is 300 and 2001 is 400. 1005 gets no line, which the no-details check and the
            // for-payment search rely on.
            if (i < 4)
                sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, AMOUNT) values (" + (i + 1) + ", " + (i + 1) * 100 + ")");
        }
        // A second line on invoice index 1 brings 1001 to 100 + 50 = 150, the amount the lookups
        // expect.
        sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, AMOUNT) values (1, 50)");
        sql("insert into AC_SA_ENTRY (SA_NUMBER, SA_DATE, TYPE_INDEX, CUSTOMER_INDEX, CURRENCY_INDEX) values ('SA-001', '2024-03-15', 1, 1, 1)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (1, 2, 3500)");
        // DC_TYPE 0 is reported back by the validation as Debit and 1 as Credit.
        sql("insert into AC_TUN_DC (DC_NUMBER, DC_DATE, DC_TYPE, CHARGE_TO, CURRENCY) values ('DN-1', '2024-03-10', 0, 1, 1)");
        sql("insert into AC_TUN_DC (DC_NUMBER, DC_DATE, DC_TYPE, CHARGE_TO, CURRENCY) values ('CN-1', '2024-03-11', 1, 1, 1)");
        sql("insert into AC_TUN_DC_DTLS (DC_INDEX, AMOUNT) values (1, 40)");
        sql("insert into AC_TUN_DC_DTLS (DC_INDEX, AMOUNT) values (2, 15)");
        // Banks are added through the endpoint with iAction 1, so they get indexes 1 and 2, which
        // the check CSVs below name as their first field.
        ok(BANKS, "iAction", "1", "bank_name", "Metrobank", "bank_code", "MBTC", "branch", "Ayala", "address", "Makati");
        ok(BANKS, "iAction", "1", "bank_name", "BDO", "bank_code", "BDO", "branch", "Cebu", "address", "Cebu City");
    }

    /** OR 000123 of TSU for invoices 1001-1003, SA-001, DN-1 and CN-1: 4175, of it 1500 in two checks. */
    private void payTsuneishi() throws Exception {
        // The total is 150 + 200 + 300 for the invoices, plus 3500 for SA-001, plus 40 for DN-1,
        // less 15 for CN-1, giving 4175. Cash 2675 plus checks 1500 matches it. check_csv is
        // groups of four (bank index, number, amount, date): CHK-1 at bank 1 for 1000 and CHK-2 at
        // bank 2 for 500.
        assertEquals("true\n", ok(PAY, "customer_index", "1", "currency_index", "1", "payment_date", "03/25/2024", "debit", "1010",
                "credit", "4010", "particulars", "March", "invoice_list", "1001,1002,1003", "soa_list", "SA-001", "dc_list", "DN-1,CN-1",
                "payable_amt", "4175", "or_number", "000123", "cash_amt", "2675", "chk_amt", "1500",
                "check_csv", "1,CHK-1,1000,2024-03-25,2,CHK-2,500,2024-03-26"));
    }

    @Test
    public void paymentAndNumberLookups() throws Exception {
        // The partial number 100 matches 1001 to 1003 and 1005. The reply is HTML that carries
        // each invoice's index and number in an updateInvoiceNo call.
        String strInvoices = ok("SalesPayment/ajaxSearchInvoiceSOANo", "invoice_no", "100");
        assertTrue(strInvoices, strInvoices.contains("updateInvoiceNo(\"5\",\"1005\")") && strInvoices.contains(">03/01/2024<"));
        // for a payment only invoices with lines and no payment are offered
        assertTrue(!ok("SalesPayment/ajaxSearchInvoiceSOANo", "invoice_no", "100", "for_payment", "1").contains("1005"));
        // The reply has one line each for invoices, statements and notes, then the total 150 +
        // 3500 + 40 - 15 = 3675, then the customer and currency all entries share.
        assertEquals("[1001, 03/01/2024, 150.0000, SVC]\n[SA-001, 03/15/2024, 3500.0000, Salary]\n"
                + "[DN-1, 03/10/2024, 40.0000, Debit, CN-1, 03/11/2024, 15.0000, Credit]\n3675.0\n"
                + "[1, TSU, Tsuneishi, Cebu, 1, PHP, Peso]\n",
                ok(VALIDATE, "invoice_list", "1001", "soa_list", "SA-001", "dc_list", "DN-1,CN-1"));
        // A kind that is not asked for prints as an empty list, and the total is then the
        // statement alone.
        assertEquals("[]\n[SA-001, 03/15/2024, 3500.0000, Salary]\n[]\n3500.0\n[1, TSU, Tsuneishi, Cebu, 1, PHP, Peso]\n",
                ok(VALIDATE, "soa_list", "SA-001"));
        payTsuneishi();
        // Payments are found by part of the customer's name as well. A match yields an
        // updateORNumber call with the OR and the payment index, and no match yields a lone
        // newline.
        String strPayments = ok("SalesPayment/ajaxSearchPayments", "or_number", "Tsu");
        assertTrue(strPayments, strPayments.contains("updateORNumber(\"000123\", \"1\")") && strPayments.contains(">Tsuneishi<"));
        assertEquals("\n", ok("SalesPayment/ajaxSearchPayments", "or_number", "999"));
    }

    @Test
    public void invoiceAndStatementNumbersAreChecked() throws Exception {
        // The checks run in this order: at least one number, existence, lines present, a single
        // charge-to, a single currency, not yet paid.
        assertEquals("Please enter at least one S/A, invoice number, or DC number.", refused(VALIDATE, "invoice_list", ""));
        assertEquals("Invoice number 1009 does not exist.", refused(VALIDATE, "invoice_list", "1009"));
        assertEquals("No details created for invoice number 1005.", refused(VALIDATE, "invoice_list", "1005"));
        assertEquals("Multiple charge to info found. Please enter invoice/soa/DC numbers with same charge to info only.",
                refused(VALIDATE, "invoice_list", "1001,2001"));
        // Moving 2001 to TSU leaves the charge-to check satisfied, so only the currency (USD
        // against PHP) remains to refuse the pair.
        sql("update AC_TUN_SALES_INVOICE set CHARGE_TO = 1 where INVOICE_NO = '2001'");
        assertEquals("Multiple currencies found. Please enter invoice/soa/DC numbers with same currency only.",
                refused(VALIDATE, "invoice_list", "1001,2001"));
        payTsuneishi();
        assertEquals("S/A number SA-001 already paid.", refused(VALIDATE, "soa_list", "SA-001"));
    }

    @Test
    public void salesPaymentSettlesInvoicesAndStatements() throws Exception {
        // Before any receipt exists there is no number to continue from, so the generator refuses.
        assertEquals("This is the first time. Please enter OR number.", refused("SalesPayment/generateORNumber"));
        payTsuneishi();
        String[] astrInfo = ok("SalesPayment/getPaymentInfo", "or_number", "000123").split("\n");
        // Fields are joined with | for one comparison. The particulars collapse 1001 to 1003 into
        // one range with their sum 650.00, label the statement by its month, and mark the debit
        // note ADD and the credit note LESS.
        assertEquals("1|Tsuneishi|4175.0000|000123|03/25/2024|March|[4-010]|[1-010]|[Sales]|111-222|Peso|PHP"
                + "|[S.I. No. 1001-1003, 650.00, SOA (Mar. 2024) SA-001, 3,500.00, ADD     DN # DN-1, 40.00, LESS    CN # CN-1, 15.00]|1",
                String.join("|", astrInfo));
        // the next OR number keeps the leading zeros
        assertEquals("000124\n", ok("SalesPayment/generateORNumber"));
        // CHK-2 was filed under bank 2 by payTsuneishi, yet noting it again under bank 1 is still
        // refused as existing.
        assertEquals("Check information already exists.",
                refused("SalesPayment/noteCheckPayment", "bank_index", "1", "number", "CHK-2", "amount", "5", "check_date", "03/27/2024"));
        // Bank 2 carries CHK-2, so it cannot be deleted while that payment stands.
        assertEquals("Cannot delete bank information. Bank information currently in use.", refused(BANKS, "iAction", "0", "info_index", "2"));
        // removing the payment frees what it paid
        assertEquals("true\n", ok("SalesPayment/deleteInvoiceSOAPayment", "info_index", "1", "payment_for", "0"));
        // After the delete, SA-001 validates again with its full 3500, so the statement is no
        // longer marked paid.
        assertTrue(ok(VALIDATE, "soa_list", "SA-001").endsWith("3500.0\n[1, TSU, Tsuneishi, Cebu, 1, PHP, Peso]\n"));
        assertEquals("Payment information not found.", refused("SalesPayment/getPaymentInfo", "or_number", "000123"));
        // Without payment_for the delete is refused before anything is removed.
        assertEquals("Payable type reference is missing. Please try again.", refused("SalesPayment/deleteInvoiceSOAPayment", "info_index", "1"));
    }

    @Test
    public void salesPaymentRules() throws Exception {
        // MIT pays invoice 2001 of 400 USD under OR 7. Each check below adds or replaces just the
        // field it breaks.
        String[] astrPay = {"customer_index", "2", "currency_index", "2", "payment_date", "04/03/2024", "debit", "1010", "credit", "4010",
                "particulars", "Inv 2001", "invoice_list", "2001", "payable_amt", "400", "or_number", "7"};
        // The rate lookup comes before the amount checks, so even an exact cash amount is refused
        // until a rate exists for that currency and date.
        assertEquals("Exchange rate for this currency and date not found. Please encode exchange rate.", refused(PAY, with(astrPay, "cash_amt", "400")));
        ok(FOREX, "iAction", "1", "currency", "2", "exchange_rate", "56.5", "date", "04/03/2024");
        // Paying less than the amount gives one message and paying more gives another: 399 is
        // insufficient while 401 breaks the cash-plus-check sum.
        assertEquals("Amount is insufficient", refused(PAY, with(astrPay, "cash_amt", "399")));
        assertEquals("Sum of cash and check amounts must equal the amount payable.", refused(PAY, with(astrPay, "cash_amt", "401")));
        // chk_amt 400 against a CSV totalling 300 is refused on the check details, with no cash
        // given at all.
        assertEquals("Unequal check amount details.", refused(PAY, with(astrPay, "chk_amt", "400", "check_csv", "1,C-1,300,2024-04-03")));
        // The amounts here are right, so the refusal comes from account code 9999 not being in
        // AC_COA.
        assertEquals("Invalid COA for debit entry.", refused(PAY, with(with(astrPay, "cash_amt", "400"), "debit", "9999")));
        assertEquals("true\n", ok(PAY, with(astrPay, "cash_amt", "400")));
        assertEquals("OR Number already exists.", refused(PAY, with(astrPay, "cash_amt", "400")));
        // the amount is kept in pesos at the day's rate (sql() checks that one row matches)
        sql("update CUSTOMER_PAYMENT set PAYMENT_FOR = 1 where AMOUNT = 22600 and EXCHANGE_RATE = 56.5 and TOT_AMT_PAID = 400");
        // After OR 7 the next number is 8, with no zero padding added to a number that had none.
        assertEquals("8\n", ok("SalesPayment/generateORNumber"));
    }

    @Test
    public void checksInCentsAddUpAndTheParticularsKeepEachInvoice() throws Exception {
        // 100.10 + 200.20 in doubles is not 300.30
        assertEquals("true\n", ok("SalesPayment/reviewCheckDetails", "chk_amt", "300.30", "check_csv", "1,C-1,100.10,2024-03-25,2,C-2,200.20,2024-03-26"));
        // These invoices take indexes 6, 7 and 8 after the five seeded ones, hence i + 6, with one
        // line of 10 each.
        String[] astrInvoice = {"1003A", "1004", "1006"};
        for (int i = 0; i < astrInvoice.length; ++i) {
            sql("insert into AC_TUN_SALES_INVOICE (INVOICE_NO, INVOICE_DATE, CHARGE_TO, CURRENCY_INDEX, CATG_INDEX) values ('" + astrInvoice[i] + "', '2024-03-20', 1, 1, 1)");
            sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, AMOUNT) values (" + (i + 6) + ", 10)");
        }
        // 650 for 1001 to 1003 plus 3 × 10 gives the 680 paid in cash.
        assertEquals("true\n", ok(PAY, "customer_index", "1", "currency_index", "1", "payment_date", "03/25/2024", "debit", "1010",
                "credit", "4010", "particulars", "March", "invoice_list", "1001,1002,1003,1003A,1004,1006", "payable_amt", "680",
                "or_number", "000200", "cash_amt", "680"));
        // the range before 1003A and the 1004 after it stay in the particulars
        assertTrue(ok("SalesPayment/getPaymentInfo", "or_number", "000200").contains("\n[S.I. No. 1001-1003/1003A/1004/1006, 680.00]\n"));
    }

    @Test
    public void removedPaymentFreesItsInvoicesAndNotesToo() throws Exception {
        // After payTsuneishi is deleted, the same invoices and notes go through validation again
        // by way of ok, as for an accepted request.
        payTsuneishi();
        assertEquals("true\n", ok("SalesPayment/deleteInvoiceSOAPayment", "info_index", "1", "payment_for", "0"));
        ok(VALIDATE, "invoice_list", "1001,1002,1003", "dc_list", "DN-1,CN-1");
    }

    @Test
    public void checksAreReviewedNotedAndRecorded() throws Exception {
        // 1000 + 500 equals chk_amt 1500. Dropping the second check leaves 1000 and is refused.
        assertEquals("true\n", ok("SalesPayment/reviewCheckDetails", "chk_amt", "1500", "check_csv", "1,C-1,1000,2024-03-25,2,C-2,500,2024-03-26"));
        assertEquals("Unequal check amount details.", refused("SalesPayment/reviewCheckDetails", "chk_amt", "1500", "check_csv", "1,C-1,1000,2024-03-25"));
        // Noting a check returns it as one CSV row to append, with the date turned from mm/dd/yyyy
        // into the CSV's year-first form. check_csv carries the checks already noted on the form.
        assertEquals("1, C-3, 250, 2024-03-27\n", ok("SalesPayment/noteCheckPayment", "bank_index", "1", "number", "C-3", "amount", "250",
                "check_date", "03/27/2024", "check_csv", "1,C-1,1000,2024-03-25"));
        // Already noted means the number is in the posted CSV, unlike already exists, which the
        // stored checks trigger.
        assertEquals("Check number already noted.", refused("SalesPayment/noteCheckPayment", "bank_index", "1", "number", "C-1", "amount", "250",
                "check_date", "03/27/2024", "check_csv", "1,C-1,1000,2024-03-25"));
        assertEquals("Please enter check date in mm/dd/yyyy format.",
                refused("SalesPayment/noteCheckPayment", "bank_index", "1", "number", "C-4", "amount", "1", "check_date", "31/31/2024"));
        payTsuneishi();
        // A check is added to stored payment 1 from a four-field CSV. Once stored, its number is
        // refused at noting even under another bank.
        assertEquals("true\n", ok("SalesPayment/operateOnORPaymentDetails", "strPaymentIndex", "1", "strCheckCSV", "2,C-9,100,2024-04-03"));
        assertEquals("Check information already exists.",
                refused("SalesPayment/noteCheckPayment", "bank_index", "2", "number", "C-9", "amount", "1", "check_date", "04/03/2024"));
        // A date that cannot be stored surfaces as the generic query error.
        assertEquals("Error in SQL Query.", refused("SalesPayment/operateOnORPaymentDetails", "strPaymentIndex", "1", "strCheckCSV", "2,C-10,100,bad"));
    }

    @Test
    public void otherPaymentsOfEmployees() throws Exception {
        // The base for a payment by an employee rather than a customer. Each call below adds the
        // OR and amounts it needs.
        String[] astrPay = {"emp_id", "E-001", "currency", "1", "payment_date", "04/10/2024", "debit", "1010", "credit", "4010", "particulars", "Canteen"};
        assertEquals("true\n", ok("SalesPayment/operateOnOtherPayments", with(astrPay, "or_number", "A-1", "cash_amt", "500")));
        // A check-only payment needs chk_amt equal to the CSV's one amount of 100.
        assertEquals("true\n", ok("SalesPayment/operateOnOtherPayments", with(astrPay, "or_number", "A-2", "chk_amt", "100", "check_csv", "1,C-5,100,2024-04-10")));
        // The payer is shown as last name, first name and middle initial built from the USER_TABLE
        // row.
        assertTrue(ok("SalesPayment/getPaymentInfo", "or_number", "A-1").startsWith("1\nCruz, Ana R.\n500.0000\nA-1\n04/10/2024\nCanteen\n[4-010]\n"));
        assertEquals("OR Number already exists.", refused("SalesPayment/operateOnOtherPayments", with(astrPay, "or_number", "A-1", "cash_amt", "5")));
        assertEquals("Employee does not exist or is invalidated.",
                refused("SalesPayment/operateOnOtherPayments", with(with(astrPay, "or_number", "A-3", "cash_amt", "5"), "emp_id", "E-404")));
        // The credit refusal names the code that failed, unlike the debit message of the sales
        // payment.
        assertEquals("Invalid COA for credit entry. (4011)",
                refused("SalesPayment/operateOnOtherPayments", with(with(astrPay, "or_number", "A-3", "cash_amt", "5"), "credit", "4011")));
        // A zero cash amount with no check is refused as no amount.
        assertEquals("Please provide at least one amount.", refused("SalesPayment/operateOnOtherPayments", with(astrPay, "or_number", "A-3", "cash_amt", "0")));
    }

    @Test
    public void checkBanksAreAddedEditedDeletedAndListed() throws Exception {
        // Temp becomes bank 3, is deleted below, and so is absent from the listing.
        ok(BANKS, "iAction", "1", "bank_name", "Temp", "bank_code", "TMP", "branch", "X", "address", "Y");
        ok(BANKS, "iAction", "2", "info_index", "2", "bank_name", "BDO Unibank", "bank_code", "BDO", "branch", "Cebu", "address", "Cebu City");
        ok(BANKS, "iAction", "0", "info_index", "3");
        // The listing (iAction 4) gives five lines a bank (index, code, name, branch, address),
        // and iAction 3 gives the same for one index.
        assertEquals("1\nMBTC\nMetrobank\nAyala\nMakati\n2\nBDO\nBDO Unibank\nCebu\nCebu City\n", ok(BANKS, "iAction", "4"));
        assertEquals("2\nBDO\nBDO Unibank\nCebu\nCebu City\n", ok(BANKS, "iAction", "3", "info_index", "2"));
        // Giving bank 2 the name, code and branch of bank 1 is refused even though the address
        // differs.
        assertEquals("Bank information already exists.",
                refused(BANKS, "iAction", "2", "info_index", "2", "bank_name", "Metrobank", "bank_code", "MBTC", "branch", "Ayala", "address", "Z"));
        assertEquals("Plase provide bank_address.", refused(BANKS, "iAction", "1", "bank_name", "X", "bank_code", "X", "branch", "X"));
    }

    @Test
    public void exchangeRatesAreKeptOneADay() throws Exception {
        // The three rates take indexes 1 to 3. Index 2 is then edited to 57.25 and index 3
        // deleted.
        ok(FOREX, "iAction", "1", "currency", "2", "exchange_rate", "56.5", "date", "04/02/2024");
        ok(FOREX, "iAction", "1", "currency", "2", "exchange_rate", "57", "date", "04/03/2024");
        ok(FOREX, "iAction", "1", "currency", "2", "exchange_rate", "1", "date", "04/09/2024");
        ok(FOREX, "iAction", "2", "info_index", "2", "currency", "2", "exchange_rate", "57.25", "date", "04/03/2024");
        ok(FOREX, "iAction", "0", "info_index", "3");
        // Six lines a rate: index, currency index, code, name, rate, date. The later date is
        // listed first.
        assertEquals("2\n2\nUSD\nUS Dollar\n57.25\n04/03/2024\n1\n2\nUSD\nUS Dollar\n56.5\n04/02/2024\n", ok(FOREX, "iAction", "4"));
        assertEquals("1\n2\nUSD\nUS Dollar\n56.5\n04/02/2024\n", ok(FOREX, "iAction", "4", "cur_option", "2", "date_option", "04/02/2024"));
        // Moving rate 1 onto the date rate 2 already holds is refused, keeping one rate per
        // currency a day.
        assertEquals("Exchange rate for this currency and date already exists.",
                refused(FOREX, "iAction", "2", "info_index", "1", "currency", "2", "exchange_rate", "56", "date", "04/03/2024"));
        assertEquals("Please provide valid exchange rate information.", refused(FOREX, "iAction", "1", "currency", "2", "exchange_rate", "-1", "date", "04/05/2024"));
        // Currency 1, the peso, has no rates, so the filtered listing is refused.
        assertEquals("No result found.", refused(FOREX, "iAction", "4", "cur_option", "1"));
    }

    @Test
    public void officialReceiptsAreListedRenumberedAndVoided() throws Exception {
        payTsuneishi();
        // The employee receipt becomes payment 2 and is listed ahead of payment 1. Each receipt
        // shows index, OR, date, payer, amount, currency, particulars and status.
        ok("SalesPayment/operateOnOtherPayments", "emp_id", "E-001", "currency", "1", "payment_date", "04/10/2024", "debit", "1010",
                "credit", "4010", "particulars", "Canteen", "or_number", "A-1", "cash_amt", "500");
        String strOR = "SalesPayment/operateOnOR";
        assertEquals("2\nA-1\n04/10/2024\nCruz, Ana R.\n500.0000\nPHP\nCanteen\n1\n1\n000123\n03/25/2024\nTsuneishi\n4175.0000\nPHP\nMarch\n1\n",
                ok(strOR, "iAction", "4"));
        // Receipt 2 is renumbered through the numbered field or_number_1, with info_count giving
        // how many such fields follow.
        ok(strOR, "iAction", "2", "info_index", "2", "info_count", "1", "or_number_1", "000130");
        assertEquals("OR number already exists.", refused(strOR, "iAction", "2", "info_index", "2", "info_count", "1", "or_number_1", "000123"));
        // After the renumbering to 000130 the generator gives 000131.
        assertEquals("000131\n", ok("SalesPayment/generateORNumber"));
        // voiding the receipt frees the invoices, statements and notes it paid
        ok(strOR, "iAction", "0", "info_index", "1");
        // With the receipt voided, 1001, SA-001 and DN-1 validate again: 150 + 3500 + 40 = 3690.
        assertTrue(ok(VALIDATE, "invoice_list", "1001", "soa_list", "SA-001", "dc_list", "DN-1").contains("\n3690.0\n"));
        // or_status 0 lists only voided receipts, which show status 0 instead of 1.
        assertEquals("1\n000123\n03/25/2024\nTsuneishi\n4175.0000\nPHP\nMarch\n0\n", ok(strOR, "iAction", "4", "or_status", "0"));
        assertEquals("Reference index is missing. Please try again.", refused(strOR, "iAction", "0"));
    }

    /** astrParams with further name, value pairs; a name already there takes the new value. */
    private static String[] with(String[] astrParams, String... astrMore) {
        // The parameters are copied into a list so that values can be replaced or pairs appended
        // without touching the caller's array.
        java.util.List<String> list = new java.util.ArrayList<String>(java.util.Arrays.asList(astrParams));
        // astrMore holds name, value pairs, so its length must be even or astrMore[i + 1] runs
        // past the end.
        for (int i = 0; i < astrMore.length; i += 2) {
            int iAt = list.indexOf(astrMore[i]);
            // A name counts as present only at an even position, so a value that happens to equal
            // the name is not overwritten. For example, with(astrPay, "debit", "9999") replaces
            // the value after debit, while "cash_amt" is appended as a new pair.
            if (iAt >= 0 && iAt % 2 == 0)
                list.set(iAt + 1, astrMore[i + 1]);
            else {
                list.add(astrMore[i]);
                list.add(astrMore[i + 1]);
            }
        }
        return list.toArray(new String[0]);
    }
}
