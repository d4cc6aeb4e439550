package Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.ServletTest;

public class TsuneishiDCTest extends ServletTest {
    private static final String NOTE = "TsuneishiDC/operateOnDCNote";
    private static final String DTLS = "TsuneishiDC/operateOnDCNoteDetails";

    /** Charge-to 1 THI (needs an attention person) and 2 TS, currencies 1 PHP and 2 JPY, notes 1 DC-1 (THI) and 2 DC-2 (TS). */
    private void notes() throws Exception {
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS, TIN) values ('THI', 'Heavy Industries', 'Cebu', '111')");
        sql("insert into AC_TUN_INVOICE_CHARGETO (CHARGETO_CODE, CHARGETO_NAME, ADDRESS, TIN) values ('TS', 'Shipbuilding', 'Japan', '222')");
        sql("insert into CURRENCY (CURRENCY_NAME, CURRENCY_CODE, IS_LOCAL) values ('Peso', 'PHP', 1)");
        sql("insert into CURRENCY (CURRENCY_NAME, CURRENCY_CODE, IS_LOCAL) values ('Yen', 'JPY', 0)");
        sql("insert into AC_SA_ATTENTION_LIST (ATTENTION_NAME, POSITION, DEPARTMENT) values ('Mr. Sato', 'Manager', 'Design')");
        ok(NOTE, "iAction", "1", "dc_type", "0", "dc_number", "DC-1", "dc_date", "03/05/2024", "charge_to", "1", "currency", "1");
        ok(NOTE, "iAction", "1", "dc_type", "1", "dc_number", "DC-2", "dc_date", "03/06/2024", "charge_to", "2", "currency", "2");
    }

    @Test
    public void notesAreAddedEditedDeletedAndListed() throws Exception {
        notes();
        ok(NOTE, "iAction", "1", "dc_number", "DC-3", "dc_date", "03/07/2024", "charge_to", "2", "currency", "2");
        ok(NOTE, "iAction", "2", "info_index", "3", "dc_type", "1", "dc_number", "DC-3", "dc_date", "03/08/2024", "charge_to", "1", "currency", "1");
        assertEquals("3\n1\nDC-3\n03/08/2024\n1\nHeavy Industries\n1\nPHP\nPeso\nnull\nCebu\n", ok(NOTE, "iAction", "3", "info_index", "3"));
        ok(NOTE, "iAction", "0", "info_index", "3");
        assertEquals("2\n1\nDC-2\n03/06/2024\n2\nShipbuilding\n2\nJPY\nYen\nnull\nJapan\n1\n0\nDC-1\n03/05/2024\n1\nHeavy Industries\n1\nPHP\nPeso\nnull\nCebu\n",
                ok(NOTE, "iAction", "4"));
        assertEquals("D/C number already exists.", refused(NOTE, "iAction", "1", "dc_number", "DC-1", "dc_date", "03/05/2024", "charge_to", "1", "currency", "1"));
        assertEquals("Please D/C date in mm/dd/yyyy format.", refused(NOTE, "iAction", "1", "dc_number", "DC-9", "dc_date", "3/32/2024", "charge_to", "1", "currency", "1"));
        assertEquals("Reference index is missing. Please try again.", refused(NOTE, "iAction", "0"));
    }

    @Test
    public void detailsOfATHINoteNeedAnAttentionPerson() throws Exception {
        notes();
        ok(DTLS, "iAction", "1", "strDCIndex", "1", "amount", "1500", "desc", "Drawings", "attention", "1");
        ok(DTLS, "iAction", "1", "strDCIndex", "1", "amount", "500", "desc", "Courier", "attention", "1");
        assertEquals("Please provide attention information.", refused(DTLS, "iAction", "1", "strDCIndex", "1", "amount", "5", "desc", "x"));
        ok(DTLS, "iAction", "1", "strDCIndex", "2", "amount", "20000", "desc", "Yen charge");
        assertEquals("Please provide valid value for amount.", refused(DTLS, "iAction", "1", "strDCIndex", "2", "amount", "-5", "desc", "x"));
        assertEquals("Please provide valid value for amount.", refused(DTLS, "iAction", "1", "strDCIndex", "2", "amount", "abc", "desc", "x"));
        ok(DTLS, "iAction", "2", "strDCIndex", "1", "info_index", "2", "amount", "700", "desc", "Courier fee", "attention", "1");
        assertEquals("2\nCourier fee\n700.00\n1\nMr. Sato\nManager\nDesign\n", ok(DTLS, "iAction", "3", "strDCIndex", "1", "info_index", "2"));
        ok(DTLS, "iAction", "0", "strDCIndex", "1", "info_index", "2");
        assertEquals("Cannot delete note. At least 1 detail tagged to note.", refused(NOTE, "iAction", "0", "info_index", "1"));
        // charged to TS instead of THI, the note's details lose their attention person
        ok(NOTE, "iAction", "2", "info_index", "1", "dc_type", "0", "dc_number", "DC-1", "dc_date", "03/05/2024", "charge_to", "2", "currency", "1");
        assertEquals("1\nDrawings\n1,500.00\nnull\nnull\nnull\nnull\n", ok(DTLS, "iAction", "4", "strDCIndex", "1"));
        sql("update AC_TUN_DC set PAYMENT_INDEX = 9 where DC_INDEX = 2");
        assertEquals("Cannot delete D/C note detail. D/C note already paid.", refused(DTLS, "iAction", "0", "strDCIndex", "2", "info_index", "3"));
    }

    @Test
    public void noteIsFoundByNumberWithItsTotal() throws Exception {
        notes();
        ok(DTLS, "iAction", "1", "strDCIndex", "2", "amount", "200", "desc", "a");
        ok(DTLS, "iAction", "1", "strDCIndex", "2", "amount", "300.5", "desc", "b");
        assertEquals("2\n03/06/2024\nDC-2\n2\nShipbuilding\nTS\n222\nJapan\n2\nYen\nJPY\n0\n500.5000\nnull\n1\n",
                ok("TsuneishiDC/getDCInformation", "dc_number", "DC-2"));
        assertEquals("D/C number does not exist.", refused("TsuneishiDC/getDCInformation", "dc_number", "DC-9"));
        String strAjax = ok("TsuneishiDC/ajaxSearchDCNumber", "dc_number", "DC");
        assertTrue(strAjax.indexOf("updateDCNumber(\"2\",\"DC-2\")") < strAjax.indexOf("updateDCNumber(\"1\",\"DC-1\")"));
        sql("update AC_TUN_DC set PAYMENT_INDEX = 9 where DC_INDEX = 2");
        strAjax = ok("TsuneishiDC/ajaxSearchDCNumber", "dc_number", "DC", "for_payment", "1");
        assertTrue(strAjax.contains("DC-1") && !strAjax.contains("DC-2"));
        assertEquals("\n", ok("TsuneishiDC/ajaxSearchDCNumber", "dc_number", "X"));
    }

    @Test
    public void noteNumberWithQuotesIsSearchedAsText() throws Exception {
        notes();
        ok(NOTE, "iAction", "1", "dc_number", "DC-3 \"R&D\"", "dc_date", "03/07/2024", "charge_to", "2", "currency", "2");
        String strAjax = ok("TsuneishiDC/ajaxSearchDCNumber", "dc_number", "DC-3");
        assertTrue(strAjax, strAjax.contains("<tr onclick='updateDCNumber(\"3\",\"DC-3 \\u0022R\\u0026D\\u0022\")'>"));
        assertTrue(strAjax, strAjax.contains(">DC-3 &quot;R&amp;D&quot;</td>"));
    }
}
