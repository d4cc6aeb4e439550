/*
 * Checks the PaymentReports servlet paths: the receipt proof list and the sales registers built
 * from invoices and SOA entries, converted with the month's exchange rates. The sales helper seeds
 * currencies, rates, charge-to customers, teams and March entries, plus an April invoice and
 * entries that must stay out of March. Months go in counting from zero, so month 2 is March and
 * month 4 is May. Expected amounts trace the conversions, for example 1600 yen at 0.38 giving 608
 * pesos.
 */
package Accounting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import start.ServletTest;

public class PaymentReportsTest extends ServletTest {
    private static final String P = "PaymentReports/";
    /**
     * Full name of charge-to code TS; the registers print it for TS rows and for the TBC SOA
     * merged into them.
     */
    private static final String TS = "Tsuneishi Shipbuilding Co., Ltd.";

    /**
     * March 2024: invoice INV-1 to TS in yen (1000 + 600, team 1 and 2), INV-2 to THI in pesos (8000, team 1);
     * SOA in yen to TS (150) and to TBC (20), which the registers count as TS, and in pesos to THI (700).
     * Yen 0.38 and dollar 56 pesos on 03/28, dollar 55 on 03/01. Member 12 left team 3 for team 1.
     */
    private void sales() throws Exception {
        // the registers find the yen and the dollar by name, whatever its case
        ok("billing/BillingTsuneishi/operateOnCurrencies", "iAction", "1", "currency_name", "Peso", "currency_code", "PHP", "is_local", "1");
        // Created after the peso without is_local, so the peso is the only local currency;
        // CURRENCY_INDEX 1, 2 and 3 follow creation order, as the rate inserts assume.
        ok("billing/BillingTsuneishi/operateOnCurrencies", "iAction", "1", "currency_name", "Japanese Yen", "currency_code", "JPY");
        ok("billing/BillingTsuneishi/operateOnCurrencies", "iAction", "1", "currency_name", "US Dollar", "currency_code", "USD");
        sql("insert into AC_CURRENCY_FOREX (CURRENCY_INDEX, DATE, EXCHANGE_RATE) values (2, '2024-03-28', 0.38)");
        sql("insert into AC_CURRENCY_FOREX (CURRENCY_INDEX, DATE, EXCHANGE_RATE) values (3, '2024-03-28', 56)");
        // An earlier dollar rate in March; the registers use 56 from the later date, and a later
        // test shows 55 is not taken when that rate is gone.
        sql("insert into AC_CURRENCY_FOREX (CURRENCY_INDEX, DATE, EXCHANGE_RATE) values (3, '2024-03-01', 55)");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME) values ('THI', 'Heavy Industries')");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME) values ('TS', '" + TS + "')");
        // Charge-to index 3, after THI at 1 and TS at 2, the indexes the invoices and entries
        // below use.
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME) values ('TBC', 'Tsuneishi Shipbuilding Co., LTD.- Tsuneishi Business Company')");
        sql("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('Design', 'DSN')");
        sql("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('Repair', 'RPR')");
        sql("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('Idle', 'IDL')");
        sql("insert into AC_TUN_TEAM_MEMBER (TEAM_INDEX, MEMBER_INDEX) values (1, 11)");
        sql("insert into AC_TUN_TEAM_MEMBER (TEAM_INDEX, MEMBER_INDEX) values (1, 12)");
        sql("insert into AC_TUN_TEAM_MEMBER (TEAM_INDEX, MEMBER_INDEX) values (2, 13)");
        // Member 12's row in team 3 is not valid, so team 3 gets no SOA share.
        sql("insert into AC_TUN_TEAM_MEMBER (TEAM_INDEX, MEMBER_INDEX, IS_VALID) values (3, 12, 0)");
        sql("insert into AC_TUN_SALES_INVOICE (INVOICE_NO, INVOICE_DATE, CHARGE_TO, CATG_INDEX, CURRENCY_INDEX) values ('INV-1', '2024-03-10', 2, 1, 2)");
        sql("insert into AC_TUN_SALES_INVOICE (INVOICE_NO, INVOICE_DATE, CHARGE_TO, CATG_INDEX, CURRENCY_INDEX) values ('INV-2', '2024-03-14', 1, 2, 1)");
        // Dated April, so it stays out of every March row.
        sql("insert into AC_TUN_SALES_INVOICE (INVOICE_NO, INVOICE_DATE, CHARGE_TO, CATG_INDEX, CURRENCY_INDEX) values ('INV-3', '2024-04-01', 1, 2, 1)");
        sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, TEAM_INDEX, ACTIVITY_INDEX, AMOUNT) values (1, 1, 1, 1000)");
        sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, TEAM_INDEX, ACTIVITY_INDEX, AMOUNT) values (1, 2, 2, 600)");
        sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, TEAM_INDEX, ACTIVITY_INDEX, AMOUNT) values (2, 1, 1, 8000)");
        sql("insert into AC_TUN_INVOICE_DTLS (INVOICE_INDEX, TEAM_INDEX, ACTIVITY_INDEX, AMOUNT) values (3, 3, 1, 9)");
        sql("insert into AC_SA_ENTRY (SA_DATE, CUSTOMER_INDEX, CURRENCY_INDEX, CATG_INDEX, ACTIVITY_INDEX, TYPE_INDEX) values ('2024-03-20', 2, 2, 1, 1, 1)");
        sql("insert into AC_SA_ENTRY (SA_DATE, CUSTOMER_INDEX, CURRENCY_INDEX, CATG_INDEX, ACTIVITY_INDEX, TYPE_INDEX) values ('2024-03-20', 3, 2, 1, 2, 1)");
        sql("insert into AC_SA_ENTRY (SA_DATE, CUSTOMER_INDEX, CURRENCY_INDEX, CATG_INDEX, ACTIVITY_INDEX, TYPE_INDEX) values ('2024-03-22', 1, 1, 2, 1, 2)");
        // TYPE_INDEX 3 keeps this entry out of every March register, though it is dated in March.
        sql("insert into AC_SA_ENTRY (SA_DATE, CUSTOMER_INDEX, CURRENCY_INDEX, CATG_INDEX, ACTIVITY_INDEX, TYPE_INDEX) values ('2024-03-23', 1, 1, 2, 1, 3)");
        // Users 11 and 12 belong to team 1 and user 13 to team 2, which sets the SOA split.
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (1, 11, 100)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (1, 13, 50)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (2, 12, 20)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (3, 11, 700)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (4, 11, 5)");
    }

    @Test
    public void orProofListShowsTheMonthsReceiptsButNotDeletedOnes() throws Exception {
        sql("insert into CUSTOMER_PAYMENT (OR_NUMBER, DATE_PAID, PAYEE_NAME, TOT_AMT_PAID, CURRENCY_INDEX, PARTICULARS) values ('OR-1', '2024-03-01', 'Ana', 100, 1, 'Billing')");
        // An invalid receipt is still listed, with flag 0; the deleted and April ones are not.
        sql("insert into CUSTOMER_PAYMENT (OR_NUMBER, DATE_PAID, PAYEE_NAME, TOT_AMT_PAID, IS_VALID) values ('OR-2', '2024-03-31', 'Ben', 50, 0)");
        sql("insert into CUSTOMER_PAYMENT (OR_NUMBER, DATE_PAID, TOT_AMT_PAID, IS_DEL) values ('OR-3', '2024-03-15', 9, 1)");
        sql("insert into CUSTOMER_PAYMENT (OR_NUMBER, DATE_PAID, TOT_AMT_PAID) values ('OR-4', '2024-04-01', 9)");
        // Eight fields per receipt; OR-2 has no currency or particulars, so both are null.
        assertEquals("1\nOR-1\n03/01/2024\nAna\n100.0000\n1\nBilling\n1\n2\nOR-2\n03/31/2024\nBen\n50.0000\nnull\nnull\n0\n",
                ok(P + "generateORProoflist", "month", "2", "year", "2024"));
        // June has no receipts.
        assertEquals("No result found.", refused(P + "generateORProoflist", "month", "5", "year", "2024"));
    }

    @Test
    public void salesRegisterConvertsToPesosAndSOAYenToDollars() throws Exception {
        sales();
        // TBC's SOA joins TS's: 170 yen = 64.60 pesos = 1.15 dollars at the month's last rates
        assertEquals("[1, THI, [null, null], 8700.0, 8700.0, 2, TS, [null, 12.01], null, 672.6]\n"
                + "March 10, 2024\n" + TS + "\nINV-1\n1600.0000\n2\n608.0\n"
                + "March 14, 2024\nHeavy Industries\nINV-2\n8000.0000\n1\n8000.0\n"
                + "March 20, 2024\n" + TS + "\nSOA\n1.15\n3\n64.6\n"
                + "March 22, 2024\nHeavy Industries\nSOA\n700.0000\n1\n700.0\n",
                ok(P + "generateSalesRegisterReport", "month", "2", "year", "2024"));
        // THI has 8000 plus 700 pesos, 8700; TS has 608 plus 64.6, 672.6 pesos, and 672.6 / 56
        // gives its 12.01 dollars.
        assertEquals("1\nTHI\n[null, null]\n8700.0\n8700.0\n2\nTS\n[null, 12.01]\nnull\n672.6\n",
                ok(P + "generateSummarizedSalesRegister", "month", "2", "year", "2024", "vComapnies", ""));
        // April has an invoice but no exchange rate.
        assertEquals("Please provide exchange rate for this month.", refused(P + "generateSalesRegisterReport", "month", "3", "year", "2024"));
        sql("update CURRENCY set CURRENCY_NAME = 'Renminbi' where CURRENCY_INDEX = 2");
        // The yen is found by its name, so renaming it makes the lookup fail.
        assertEquals("Yen currency not found.", refused(P + "generateSalesRegisterReport", "month", "2", "year", "2024"));
    }

    @Test
    public void tbcSalesAloneAreKeptAndAMissingDollarRateIsReported() throws Exception {
        sales();
        // May 2024: an SOA in yen to TBC only
        sql("insert into AC_CURRENCY_FOREX (CURRENCY_INDEX, DATE, EXCHANGE_RATE) values (2, '2024-05-31', 0.4)");
        sql("insert into AC_CURRENCY_FOREX (CURRENCY_INDEX, DATE, EXCHANGE_RATE) values (3, '2024-05-31', 50)");
        sql("insert into AC_SA_ENTRY (SA_DATE, CUSTOMER_INDEX, CURRENCY_INDEX, CATG_INDEX, ACTIVITY_INDEX, TYPE_INDEX) values ('2024-05-10', 3, 2, 1, 1, 1)");
        sql("insert into AC_SA_ENTRY_DETAIL (ENTRY_INDEX, USER_INDEX, AMOUNT) values (5, 11, 100)");
        // 100 yen = 40 pesos = 0.80 dollars, in the register as TS's and in the summary as TBC's
        assertEquals("[3, TBC, [null, 0.8], null, 40.0]\nMay 10, 2024\n" + TS + "\nSOA\n0.80\n3\n40.0\n",
                ok(P + "generateSalesRegisterReport", "month", "4", "year", "2024"));
        // The 55 rate of the same month is still there, yet the summary is refused: it is not used
        // in place of the deleted rate.
        sql("delete from AC_CURRENCY_FOREX where CURRENCY_INDEX = 3 and DATE = '2024-03-28'");
        assertEquals("Peso-dollar exchange rate not found.", refused(P + "generateSummarizedSalesRegister", "month", "2", "year", "2024", "vComapnies", ""));
    }

    @Test
    public void salesRegistersPerActivityTeamAndCompany() throws Exception {
        sales();
        // Each row gives the peso amount and the customer index, with the SOA amounts already
        // converted.
        assertEquals("null\nMarch 10, 2024\nINV-1\n608.0\n1\n" + TS + "\nnull\nMarch 14, 2024\nINV-2\n8000.0\n2\nHeavy Industries\n"
                + "null\nMarch 20, 2024\nSOA\n64.6\n1\n" + TS + "\nnull\nMarch 22, 2024\nSOA\n700.0\n2\nHeavy Industries\n",
                ok(P + "generateSalesRegisterActivity", "month", "2", "year", "2024"));
        // the SOA amount is split over the teams by the number of their members on it; team 3 has none, 12 left it
        assertEquals("1\nMarch 10, 2024\n" + TS + "\nINV-1\n608.0\n[1, 380.000000, 2, 228.000000]\n0.38\n"
                + "2\nMarch 14, 2024\nHeavy Industries\nINV-2\n8000.0\n[1, 8000.00000]\n1.0\n"
                + "null\nMarch 20, 2024\n" + TS + "\nSOA\n64.6\n[1, 43.06666666666666, 2, 21.53333333333333]\n0.38\n"
                + "null\nMarch 22, 2024\nHeavy Industries\nSOA\n700.0\n[1, 700.0]\n1.0\n",
                ok(P + "generateSalesRegisterTeam", "month", "2", "year", "2024"));
        // In the team register INV-1 splits into 1000 and 600 yen at 0.38, 380 and 228, and the
        // 64.6 SOA splits two thirds, 43.0667, to team 1 for users 11 and 12 and one third,
        // 21.5333, to team 2; this register keeps the SOA whole under team 1.
        assertEquals("1\nMarch 10, 2024\n" + TS + "\nINV-1\n608.0\n[1, 380.000000, 2, 228.000000]\n0.38\n"
                + "2\nMarch 14, 2024\nHeavy Industries\nINV-2\n8000.0\n[1, 8000.0000]\nnull\n"
                + "null\nMarch 20, 2024\n" + TS + "\nSOA\n64.6\n[1, 64.6]\n0.38\n"
                + "null\nMarch 22, 2024\nHeavy Industries\nSOA\n700.0\n[1, 700.0]\nnull\n",
                ok(P + "generateSalesRegisterCompany", "month", "2", "year", "2024"));
        // 2023 has no exchange rates.
        assertEquals("Please provide exchange rate for this month.", refused(P + "generateSalesRegisterActivity", "month", "2", "year", "2023"));
    }

    @Test
    public void teamsCurrenciesAndRatesForTheReports() throws Exception {
        sales();
        // Only teams 1 and 2 appear on March invoices and SOA details; team 3 appears only on the
        // April invoice.
        assertEquals("1\nDesign\nnull\nnull\nDSN\n2\nRepair\nnull\nnull\nRPR\n", ok(P + "getTeamsForReports", "month", "2", "year", "2024"));
        // Month 6 is July, which has no invoices or SOA entries.
        assertEquals("No teams tagged to invoice/SOA.", refused(P + "getTeamsForReports", "month", "6", "year", "2024"));
        // The default lists foreign currencies first and the local peso last; for_prooflist 1
        // lists them in index order.
        assertEquals("2\nJapanese Yen\nJPY\n0\n3\nUS Dollar\nUSD\n0\n1\nPeso\nPHP\n1\n", ok(P + "getCurrenciesForReport"));
        assertEquals("1\nPeso\nPHP\n1\n2\nJapanese Yen\nJPY\n0\n3\nUS Dollar\nUSD\n0\n", ok(P + "getCurrenciesForReport", "for_prooflist", "1"));
        // The rates come from the latest date in March that has any.
        assertEquals("Mar 28, 2024\nJPY\n0.38\nUSD\n56.0\n", ok(P + "getExchangeRatesForDate", "month", "2", "year", "2024"));
        assertEquals("Please provide exchange rate for this month.", refused(P + "getExchangeRatesForDate", "month", "3", "year", "2024"));
    }
}
