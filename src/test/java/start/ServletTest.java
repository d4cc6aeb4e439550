package start;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Drives the start as a page would: a fresh database, signed in through /login, then /Accounting/... calls. */
public abstract class ServletTest {
    private static int iDatabase = 0;
    /** The settings of db.properties' URL (MODE, NON_KEYWORDS), less the file's AUTO_SERVER. */
    private static final String URL_OPTIONS;
    static {
        java.util.Properties props = new java.util.Properties();
        // A missing resource gives a null stream, which load rejects with a NullPointerException
        // rather than an IOException.
        try (java.io.InputStream in = ServletTest.class.getResourceAsStream("/db.properties")) {
            props.load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String strURL = props.getProperty("db.url");
        // Keeps everything from the first ';'; a URL without one makes substring throw.
        // AUTO_SERVER only suits file databases.
        URL_OPTIONS = strURL.substring(strURL.indexOf(';')).replace(";AUTO_SERVER=TRUE", "");
    }
    protected MockHttpSession session = new MockHttpSession();

    @Before
    public void signIn() throws Exception {
        // A new name per test gives each test its own empty in-memory database; DB_CLOSE_DELAY=-1
        // keeps it alive after its last connection closes, so rows survive from call to call.
        System.setProperty("db.url", "jdbc:h2:mem:test" + (++iDatabase) + URL_OPTIONS + ";DB_CLOSE_DELAY=-1");
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/login");
        req.setSession(session);
        req.setParameter("id_number", "admin");
        MockHttpServletResponse res = new MockHttpServletResponse();
        new LoginServlet().service(req, res);
        assertEquals(200, res.getStatus());
    }

    /** Enters rows that other parts of the product own. */
    protected void sql(String strSQLQuery) throws Exception {
        utility.DBOperation dbOP = new utility.DBOperation();
        try {
            // The statement must change exactly one row.
            assertEquals(1, dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false));
        } finally {
            dbOP.cleanUP();
        }
    }

    /** astrFirst followed by astrMore: a page's common fields with those of one call. */
    protected static String[] join(String[] astrFirst, String... astrMore) {
        String[] astrAll = java.util.Arrays.copyOf(astrFirst, astrFirst.length + astrMore.length);
        System.arraycopy(astrMore, 0, astrAll, astrFirst.length, astrMore.length);
        return astrAll;
    }

    /** Calls /Accounting/strPath with name, value, name, value ... parameters. */
    protected MockHttpServletResponse call(String strPath, String... astrParams) throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/Accounting/" + strPath);
        // The mock request does not derive these from the URI, so the dispatch path is set by
        // hand.
        req.setServletPath("/Accounting");
        req.setPathInfo("/" + strPath);
        req.setSession(session);
        // Names and values come in pairs; an odd count throws. A repeated name keeps its last
        // value.
        for (int i = 0; i < astrParams.length; i += 2)
            req.setParameter(astrParams[i], astrParams[i + 1]);
        MockHttpServletResponse res = new MockHttpServletResponse();
        new ActionServlet().service(req, res);
        return res;
    }

    /** The answer of a call that must succeed. */
    protected String ok(String strPath, String... astrParams) throws Exception {
        MockHttpServletResponse res = call(strPath, astrParams);
        assertEquals(res.getContentAsString() + res.getErrorMessage(), 200, res.getStatus());
        return res.getContentAsString();
    }

    /** The error message of a call that must be refused. */
    protected String refused(String strPath, String... astrParams) throws Exception {
        MockHttpServletResponse res = call(strPath, astrParams);
        assertEquals(res.getContentAsString(), 400, res.getStatus());
        return res.getContentAsString().trim();
    }
}
