package Accounting.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class CommercialInvoiceMgmtTest extends ServletTest {
    private static final String CUST = "invoice/CommercialInvoiceMgmt/operateOnCustomers";
    private static final String INV = "invoice/CommercialInvoiceMgmt/operateOnInvoice";
    private static final String DTLS = "invoice/CommercialInvoiceMgmt/operateOnInvoiceDtls";

    /** Units of measure (purchasing) and customers Acme (1) and Globe (2). */
    @Before
    public void seed() throws Exception {
        sql("insert into PUR_PRELOAD_UNIT (UNIT_NAME) values ('pcs')");
        sql("insert into PUR_PRELOAD_UNIT (UNIT_NAME) values ('kg')");
        ok(CUST, "iAction", "1", "cust_code", "ACM", "cust_name", "Acme Trading", "contact_no", "555-1", "business_name", "Acme Inc",
                "tin", "100-200", "address", "Manila");
        ok(CUST, "iAction", "1", "cust_code", "GLB", "cust_name", "Globe", "contact_no", "555-2", "business_name", "Globe Corp",
                "tin", "300-400", "address", "Cebu");
    }

    /** Invoice CI-001 of Acme at 56 with 10 pcs at 25.50 and 2 kg at 100; CI-002 of Globe without a rate, 3 pcs at 40. */
    private void invoices() throws Exception {
        ok(INV, "iAction", "1", "customer_index", "1", "invoice_no", "CI-001", "invoice_date", "05/02/2024", "destination", "Osaka",
                "vessel", "MV Star", "voyage_no", "V12", "bl_no", "BL-9", "exchange_rate", "56");
        ok(INV, "iAction", "1", "customer_index", "2", "invoice_no", "CI-002", "invoice_date", "05/10/2024", "destination", "Busan");
        ok(DTLS, "iAction", "1", "strInvoiceIndex", "1", "quantity", "10", "unit_index", "1", "unit_price", "25.5", "article", "Bolts");
        ok(DTLS, "iAction", "1", "strInvoiceIndex", "1", "quantity", "2", "unit_index", "2", "unit_price", "100", "article", "Paint");
        ok(DTLS, "iAction", "1", "strInvoiceIndex", "2", "quantity", "3", "unit_index", "1", "unit_price", "40", "article", "Rope");
    }

    @Test
    public void customersAreAddedEditedDeletedAndSearched() throws Exception {
        ok(CUST, "iAction", "1", "cust_code", "TMP", "cust_name", "Temp", "contact_no", "1", "business_name", "T", "tin", "1", "address", "X");
        ok(CUST, "iAction", "2", "info_index", "2", "cust_code", "GLB", "cust_name", "Globe Shipping", "contact_no", "555-3",
                "business_name", "Globe Corp", "tin", "300-400", "address", "Cebu City");
        ok(CUST, "iAction", "0", "info_index", "3");
        assertEquals("1\nACM\nAcme Trading\n555-1\nAcme Inc\n100-200\nManila\n2\nGLB\nGlobe Shipping\n555-3\nGlobe Corp\n300-400\nCebu City\n",
                ok(CUST, "iAction", "4"));
        assertEquals("2\nGLB\n", ok(CUST, "iAction", "4", "name_search", "Glo", "name_search_con", "starts").substring(0, 6));
        assertEquals("No result found.", refused(CUST, "iAction", "4", "name_search", "Glo"));
        assertEquals("Customer code information already exists.", refused(CUST, "iAction", "2", "info_index", "2", "cust_code", "ACM",
                "cust_name", "X", "contact_no", "1", "business_name", "T", "tin", "1", "address", "X"));
        assertEquals("Please provide contact number.", refused(CUST, "iAction", "1", "cust_code", "NEW", "cust_name", "New"));
        ok(INV, "iAction", "1", "customer_index", "1", "invoice_no", "CI-001", "invoice_date", "05/02/2024", "destination", "Osaka");
        assertEquals("Cannot delete customer. Information already used in at least 1 invoice.", refused(CUST, "iAction", "0", "info_index", "1"));
    }

    @Test
    public void invoicesAndTheirLinesAreKeptInPesosAtTheInvoiceRate() throws Exception {
        invoices();
        ok(INV, "iAction", "1", "customer_index", "2", "invoice_no", "CI-TMP", "invoice_date", "05/11/2024", "destination", "X");
        ok(INV, "iAction", "0", "info_index", "3");
        ok(DTLS, "iAction", "1", "strInvoiceIndex", "2", "quantity", "1", "unit_index", "1", "unit_price", "1", "article", "Tmp");
        ok(DTLS, "iAction", "0", "strInvoiceIndex", "2", "info_index", "4");
        ok(DTLS, "iAction", "2", "strInvoiceIndex", "1", "info_index", "2", "quantity", "4", "unit_index", "2", "unit_price", "100", "article", "Red paint");
        assertEquals("1\n10.0\n1\npcs\nBolts\n25.5000\n255.0000\n14280.0000\n2\n4.0\n2\nkg\nRed paint\n100.0000\n400.0000\n22400.0000\n",
                ok(DTLS, "iAction", "4", "strInvoiceIndex", "1"));
        // a new rate of the invoice recomputes its lines' peso amounts; without a rate they count at 1
        ok(INV, "iAction", "2", "info_index", "1", "customer_index", "1", "invoice_no", "CI-001", "invoice_date", "05/02/2024",
                "destination", "Osaka", "vessel", "MV Star", "voyage_no", "V12", "bl_no", "BL-9", "exchange_rate", "57");
        assertEquals("2\n4.0\n2\nkg\nRed paint\n100.0000\n400.0000\n22800.0000\n", ok(DTLS, "iAction", "3", "strInvoiceIndex", "1", "info_index", "2"));
        assertEquals("3\n3.0\n1\npcs\nRope\n40.0000\n120.0000\n120.0000\n", ok(DTLS, "iAction", "4", "strInvoiceIndex", "2"));
        assertEquals("2\n2\nGLB\nGlobe\nCI-002\n05/10/2024\nBusan\nnull\nnull\nnull\n120.0000\nnull\n"
                + "1\n1\nACM\nAcme Trading\nCI-001\n05/02/2024\nOsaka\nMV Star\nV12\nBL-9\n655.0000\n57.0\n", ok(INV, "iAction", "4"));
        assertEquals("Cannot delete invoice. Information already in use.", refused(INV, "iAction", "0", "info_index", "1"));
        assertEquals("Invoice number already exists.", refused(INV, "iAction", "2", "info_index", "2", "customer_index", "2",
                "invoice_no", "CI-001", "invoice_date", "05/10/2024", "destination", "Busan"));
        assertEquals("Please provide valid exchange rate.", refused(INV, "iAction", "1", "customer_index", "2", "invoice_no", "CI-3",
                "invoice_date", "05/10/2024", "destination", "Busan", "exchange_rate", "abc"));
        assertEquals("Please provide invoice date in mm/dd/yyyy format.", refused(INV, "iAction", "1", "customer_index", "2",
                "invoice_no", "CI-3", "invoice_date", "31/12/2024", "destination", "Busan"));
        assertEquals("Please provide valid quantity.",
                refused(DTLS, "iAction", "1", "strInvoiceIndex", "1", "quantity", "0", "unit_index", "1", "unit_price", "1", "article", "X"));
        assertEquals("Please provide valid unit price.",
                refused(DTLS, "iAction", "1", "strInvoiceIndex", "1", "quantity", "1", "unit_index", "1", "unit_price", "x", "article", "X"));
    }

    @Test
    public void invoicesAreSearchedAndLookedUp() throws Exception {
        invoices();
        String strSearch = "invoice/CommercialInvoiceMgmt/searchInvoice";
        assertEquals(30, ok(strSearch).split("\n").length);
        assertEquals("2\n2\nBusan\n05/10/2024\nCI-002\nnull\nnull\nnull\nGLB\nGlobe\n555-2\nGlobe Corp\n300-400\nCebu\n120.0000\n",
                ok(strSearch, "cust_name", "Glo", "cust_name_con", "starts"));
        assertTrue(ok(strSearch, "invoice_no", "CI-001", "date_fr", "05/01/2024", "date_to", "05/05/2024").startsWith("1\n1\nOsaka\n"));
        assertTrue(ok(strSearch, "sort_by1", "invoice_no", "sort_by1_con", "desc").startsWith("2\n2\nBusan\n"));
        assertEquals("No result found.", refused(strSearch, "date_fr", "05/05/2024"));
        assertEquals("Invalid search condition for destination.", refused(strSearch, "destination", "Osaka", "destination_con", "near"));
        String strInfo = "invoice/CommercialInvoiceMgmt/getInvoiceInfo";
        assertEquals("1\nCI-001\n05/02/2024\n1\nAcme Trading\nACM\nManila\nAcme Inc\n100-200\n455.0000\nOsaka\nMV Star\nV12\nBL-9\n56.0\n",
                ok(strInfo, "invoice_no", "CI-001"));
        assertTrue(ok(strInfo, "strInvoiceIndex", "2").startsWith("2\nCI-002\n05/10/2024\n2\nGlobe\n"));
        assertEquals("Invoice number does not exist.", refused(strInfo, "invoice_no", "CI-404"));
        String strAjax = ok("invoice/CommercialInvoiceMgmt/ajaxSearchInvoiceNo", "invoice_no", "CI");
        int iLatest = strAjax.indexOf("updateInvoiceNo(\"2\",\"CI-002\")");
        assertTrue(strAjax, iLatest > 0 && iLatest < strAjax.indexOf(">CI-001<") && strAjax.contains(">05/02/2024<"));
        assertEquals("\n", ok("invoice/CommercialInvoiceMgmt/ajaxSearchInvoiceNo", "invoice_no", "XX"));
        // an invoice number with an ampersand and double quotes is shown as it is
        ok(INV, "iAction", "1", "customer_index", "1", "invoice_no", "CI-R&D \"2\"", "invoice_date", "05/20/2024", "destination", "Kobe");
        strAjax = ok("invoice/CommercialInvoiceMgmt/ajaxSearchInvoiceNo", "invoice_no", "CI-R");
        assertTrue(strAjax, strAjax.contains("updateInvoiceNo(\"3\",\"CI-R\\u0026D \\u00222\\u0022\")'>") && strAjax.contains(">CI-R&amp;D &quot;2&quot;<"));
    }
}
