package start;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import utility.DBOperation;

/**
 * Sign-in stand-in: the product's own sign-in is not part of this code.
 * /login?id_number=... finds the USER_TABLE row and sets the session
 * attributes the business classes read (userIndex, school_code).
 */
public class LoginServlet extends HttpServlet {
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("text/plain;charset=UTF-8");
        DBOperation dbOP = null;
        try {
            dbOP = new DBOperation();
            // A missing or blank id_number also answers 401. So does an SQL error, as the lookup
            // then gives null too.
            String strUserIndex = dbOP.mapUIDToUIndex(req.getParameter("id_number"));
            if (strUserIndex == null) {
                res.setStatus(401);
                res.getWriter().println("ID number not found.");
                return;
            }
            // The session is created here. ActionServlet only reads these attributes.
            HttpSession session = req.getSession();
            session.setAttribute("userIndex", strUserIndex);
            // The school code comes from the settings, not from the user's row.
            session.setAttribute("school_code", dbOP.getSchoolIndex());
            res.getWriter().println("Signed in: user index " + strUserIndex);
        } catch (SQLException e) {
            // Reached when the connection can't be opened, since the lookup itself catches SQL
            // errors.
            res.sendError(500, String.valueOf(e));
        } finally {
            if (dbOP != null)
                dbOP.cleanUP();
        }
    }
}
