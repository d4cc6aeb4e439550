package Accounting;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
    /**
     * Message explaining the outcome of the last call, read through getErrMsg. Methods set it just
     * before returning null or false; closeAccount and opeateOnSundryAccountSetting also leave a
     * summary here after they succeed. Nothing clears it when a call starts, so after a successful
     * call it can still hold the text of an earlier failure.
     */
    private String strErrMsg = null;

    /**
     * Callers read this after a method returns null (or false) to show the reason to the user.
     */
    public String getErrMsg() {
        return strErrMsg;
    }

    /**
     * Accepts an optional minus sign followed by digits with an optional fraction, or a bare
     * fraction: "12", "12.", ".5" and "-3.25" pass, while null, "", "1e3", "+4" and " 7" fail.
     * Used before values are concatenated into SQL as unquoted numbers.
     */
    private static boolean isNumber(String strValue) {
        return strValue != null
                && strValue.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    // DB operation on fiscal year.
    public Vector operateOnFiscalYear(DBOperation dbOP, HttpServletRequest req,
            int iAction) {
        // Actions: 0 deletes the row named by info_index; 3 returns that one row and 4 every row,
        // 7 strings per row (index, start month, start day, end month, end day, valid year from,
        // valid year to) ordered newest valid-to first; 1 inserts and 2 updates after the
        // month/day range and year overlap checks. A write returns an empty Vector.
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        // The session attribute userIndex holds the logged-in user's index; when it is absent the
        // call ends before any form field is read.
        String strAuthID = (String) req.getSession(false).getAttribute(
                "userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }
        // get info index
        String strInfoIndex = WI.fillTextValue("info_index");

        // Delete, edit and view-one address an existing row, so they need info_index; add and
        // view-all do not look at it.
        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        // info_index is concatenated into the SQL without quotes, so it must pass isNumber before
        // any statement is built.
        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && !isNumber(strInfoIndex)) {
            strErrMsg = "Reference index is invalid.";
            return null;
        }
        // Fiscal rows are removed outright rather than flagged invalid; the update count from the
        // delete is not examined and an empty Vector is returned.
        if (iAction == 0) {
            dbOP.executeUpdateWithTrans(
                    "delete from ac_fiscal where fiscal_index=" + strInfoIndex,
                    null, null, false);
            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
            // Both view actions share this query; view-one only adds the index filter before the
            // ordering clause.
            strSQLQuery = "select fiscal_index, START_MONTH,START_DAY,END_MONTH,END_DAY,validyr_fr, validyr_to from AC_FISCAL";
            if (iAction == 3) {
                strSQLQuery += " where fiscal_index = " + strInfoIndex;
            }
            // Descending valid-to order puts the most recent fiscal definition first in the list.
            strSQLQuery += " order by validyr_to desc";
            try {
                // Each row is appended as 7 consecutive strings, so row r starts at element 7 * r.
                rs = dbOP.executeQuery(strSQLQuery);
                // prepare the result.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1)); // fiscal index
                    vRetResult.addElement(rs.getString(2)); // from month
                    vRetResult.addElement(rs.getString(3)); // from day
                    vRetResult.addElement(rs.getString(4)); // to month
                    vRetResult.addElement(rs.getString(5)); // to day
                    vRetResult.addElement(rs.getString(6)); // validyr from
                    vRetResult.addElement(rs.getString(7)); // validyr to
                }
                rs.close();
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            // An empty table or an unknown info_index is reported as failure, so null here means
            // both "nothing set" and "error".
            if (vRetResult.size() == 0) {
                strErrMsg = "No fiscal year information is set.";
                return null;
            }
            return vRetResult;
        }
        // Months arrive in Calendar's zero-based numbering (0 = January), as the comparison
        // against Calendar.MONTH below requires.
        String strStartMonth = WI.fillTextValue("start_month");
        String strStartDay = WI.fillTextValue("start_day");
        String strEndMonth = WI.fillTextValue("end_month");
        String strEndDay = WI.fillTextValue("end_day");
        String strYrFrom = WI.fillTextValue("year_fr");
        String strYrTo = WI.fillTextValue("year_to");
        // A blank valid-to becomes Java null; string concatenation later writes it into the SQL as
        // the literal null, which leaves the range open-ended.
        if (strYrTo.length() == 0)
            strYrTo = null;
        // The valid-from year is required; the valid-to year is optional but must be numeric when
        // given.
        if (strYrFrom.length() == 0) {
            strErrMsg = "Must enter Valid Year from value. Valid to value is optional.";
            return null;
        }
        if (!isNumber(strYrFrom) || (strYrTo != null && !isNumber(strYrTo))) {
            strErrMsg = "Must enter Valid Year from value. Valid to value is optional.";
            return null;
        }

        // check if start month and end month is not same.
        if (strStartMonth.equals(strEndMonth)) {
            strErrMsg = "Fiscal Year range is wrong. Please enter correct fiscal year.";
            return null;
        }

        // clamp the end day to the end month, then the start must be the following day.
        Calendar cal = Calendar.getInstance();
        // Integer.parseInt here also means non-numeric month or day fields end the call with a
        // NumberFormatException rather than an error message.
        int iMonth = Integer.parseInt(strEndMonth);
        cal.set(1999, iMonth, Integer.parseInt(strEndDay));
        // Stops on the last valid day of the end month; a day already inside the month needs no
        // steps.
        while (cal.get(Calendar.MONTH) != iMonth)
            cal.add(Calendar.DATE, -1);
        // The fiscal year must start the day after it ends. Example: end month 5 day 31 clamps to
        // June 30, so the start must be month 6 day 1; end month 11 day 31 wraps to month 0 day 1.
        cal.add(Calendar.DATE, 1); // day after the end date
        // Both the month and the day of the start must equal the computed day after the end; any
        // other pair is refused.
        if (Integer.parseInt(strStartMonth) != cal.get(Calendar.MONTH)
                || Integer.parseInt(strStartDay) != cal.get(Calendar.DATE)) {
            strErrMsg = "Fiscal Year range is wrong. Please enter correct fiscal year.";
            return null;
        }

        // Overlap rule: a new entry conflicts with any row whose valid-to is null, so an
        // open-ended year blocks every new entry, or with a row whose range shifted down one year
        // contains the new from-year. Example: an existing 2010 to 2012 row gives the window 2009
        // to 2011, so a from-year of 2011 is refused while 2012 is accepted.
        try {
            // check if validyr_from and validyr_to already exist.
            strSQLQuery = "select * from AC_FISCAL where (validyr_to is null or "
                    + strYrFrom
                    + " between (VALIDYR_FR -1) and (VALIDYR_TO - 1)";
            // The to-year is tested against the same shifted window only when one was entered.
            if (strYrTo != null)
                strSQLQuery += " or " + strYrTo
                        + " between (VALIDYR_FR - 1) and (VALIDYR_TO - 1) ";
            strSQLQuery += ")";

            // On edit the row being edited is excluded so it cannot collide with itself; the
            // clause follows the closing parenthesis, so it applies to every OR branch.
            if (iAction == 2)
                strSQLQuery += " and fiscal_index <> " + strInfoIndex;

            rs = dbOP.executeQuery(strSQLQuery);
            // Any matching row is enough to refuse the save; the result set is closed on both
            // paths.
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate Fiscal year information. ";
                return null;
            }
            rs.close();

            // Save fiscal year information
            if (iAction == 1) {
                // Month and day values reach this point only after Integer.parseInt accepted them
                // in the range check, and the years passed isNumber, so every value goes in
                // unquoted.
                strSQLQuery = "insert into AC_FISCAL (start_month,start_day,end_month,end_day,VALIDYR_FR,VALIDYR_TO) values ("
                        + strStartMonth
                        + ","
                        + strStartDay
                        + ","
                        + strEndMonth
                        + "," + strEndDay + "," + strYrFrom + "," + strYrTo + ")";
            } else {
                // Edit rewrites every column of the row named by info_index, including a null
                // valid-to when the field was blank.
                strSQLQuery = "update AC_FISCAL set start_month="
                        + strStartMonth + ",start_day=" + strStartDay
                        + ",end_month=" + strEndMonth + ",end_day=" + strEndDay
                        + ",VALIDYR_FR=" + strYrFrom + ",VALIDYR_TO="
                        + strYrTo + " where fiscal_index = " + strInfoIndex;
            }
            // A -1 from executeUpdateWithTrans is the failure signal; it is turned into an
            // SQLException so the shared catch prints the statement and sets the message.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        // A fresh empty Vector signals a successful add or edit.
        return new Vector();
    }

    // DB operation on Transaction type.
    public Vector operateOnTransactionType(DBOperation dbOP,
            HttpServletRequest req, int iAction) {
        // Transaction types are soft-deleted: action 0 sets is_valid to 0, and views and the
        // duplicate check only see rows with is_valid = 1. Listings return 3 strings per row
        // (index, type name, code) ordered by code; writes return an empty Vector.
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String) req.getSession(false).getAttribute(
                "userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        // Same index rules as the fiscal year method: delete, edit and view-one need a value that
        // passes isNumber.
        String strInfoIndex = WI.fillTextValue("info_index");

        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && !isNumber(strInfoIndex)) {
            strErrMsg = "Reference index is invalid.";
            return null;
        }
        // The soft-delete update's result is not examined; an empty Vector is returned either way.
        if (iAction == 0) {
            dbOP.executeUpdateWithTrans("UPDATE AC_TRANSTYPE SET is_valid = 0 where TRANS_TYPE_INDEX="
                    + strInfoIndex, null, null, false);
            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
            // Restricting to is_valid = 1 hides soft-deleted types from both view actions.
            strSQLQuery = "select TRANS_TYPE_INDEX,TRANS_TYPE,TRANS_CODE from AC_TRANSTYPE where is_valid = 1";
            if (iAction == 3) {
                strSQLQuery += " and TRANS_TYPE_INDEX = " + strInfoIndex;
            }
            strSQLQuery += " order by TRANS_CODE";
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                // prepare the result.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1)); // TRANS index
                    vRetResult.addElement(rs.getString(2)); // type
                    vRetResult.addElement(rs.getString(3)); // transcode
                }
                rs.close();
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            // No rows gives null with "No result found."; the view branch assigns null and falls
            // through to the common return.
            if (vRetResult.size() == 0) {
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }
        // Both the type name and the code are required for add and edit.
        String strTransType = WI.fillTextValue("trans_type");
        String strTransCode = WI.fillTextValue("trans_code");
        if (strTransType.length() == 0 || strTransCode.length() == 0) {
            strErrMsg = "Must enter Valid Transaction code and Transaction type.";
            return null;
        }
        // Uniqueness is by code among valid rows, so a code freed by a soft delete can be used
        // again; single quotes are doubled so the code stays inside its SQL string literal.
        try {
            // check if transaction type already exist
            strSQLQuery = "select * from AC_TRANSTYPE where trans_code = '"
                    + strTransCode.replace("'", "''") + "' and is_valid = 1";
            // On edit the row itself is excluded from the duplicate check.
            if (iAction == 2)
                strSQLQuery += " and TRANS_TYPE_INDEX <> " + strInfoIndex;

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate Transaction type. ";
                return null;
            }
            rs.close();

            // Save transaction type
            if (iAction == 1) {
                // The text columns go through getInsertValueForDB(..., true, null), and the
                // statement adds no quotes of its own around its result.
                strSQLQuery = "insert into AC_TRANSTYPE (TRANS_TYPE,TRANS_CODE) values ("
                        + WI.getInsertValueForDB(strTransType, true, null)
                        + ","
                        + WI.getInsertValueForDB(strTransCode, true, null) + ")";
            } else {
                // Edit rewrites type and code of the row named by info_index; the is_valid flag is
                // left as it is.
                strSQLQuery = "update AC_TRANSTYPE set TRANS_TYPE = "
                        + WI.getInsertValueForDB(strTransType, true, null)
                        + ",TRANS_CODE = "
                        + WI.getInsertValueForDB(strTransCode, true, null)
                        + " where TRANS_TYPE_INDEX=" + strInfoIndex;
            }
            // -1 marks failure and is routed into the catch, which prints the statement.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        return new Vector();
    }

    // DB operation on over all chart of account classification
    public Vector operateOnCOACF(DBOperation dbOP, HttpServletRequest req,
            int iAction) {
        // Classifications are keyed by the number the user enters (COA_CF) rather than a generated
        // index, so the same column both identifies the row and can be edited. Listings return 5
        // strings per row: the number, name, count of valid accounts using it, debit-type flag and
        // balance-forward flag, ordered by number.
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String) req.getSession(false).getAttribute(
                "userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        String strInfoIndex = WI.fillTextValue("info_index");

        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && !isNumber(strInfoIndex)) {
            strErrMsg = "Reference index is invalid.";
            return null;
        }
        // A classification still referenced by any valid chart of account cannot be deleted;
        // otherwise the row is removed outright.
        if (iAction == 0) {
            // check if the classification is used by a chart of account
            strSQLQuery = "select COA_INDEX from AC_COA where is_valid = 1 and COA_CF = "
                    + strInfoIndex;
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    strErrMsg = "Chart of account classification is already in use.";
                    rs.close();
                    return null;
                }
                rs.close();
                // The delete's update count is not examined; reaching this line means the in-use
                // check passed.
                dbOP.executeUpdateWithTrans(
                        "delete from AC_COA_CF where coa_cf = " + strInfoIndex,
                        null, null, false);
            } catch (SQLException sqlE) {
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }

            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
            // The correlated count only includes valid accounts, matching the rule the delete
            // check uses.
            strSQLQuery = "select COA_CF,CF_NAME,(select count(*) from AC_COA where AC_COA.coa_cf = AC_COA_CF.coa_cf AND IS_VALID = 1),IS_DEBIT_TYPE,IS_BALANCE_FORWARD from AC_COA_CF ";
            if (iAction == 3) {
                strSQLQuery += " where COA_CF = " + strInfoIndex;
            }
            strSQLQuery += " order by COA_CF";
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                // prepare the result.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1)); // COA_CF
                    vRetResult.addElement(rs.getString(2)); // classification name
                    vRetResult.addElement(rs.getString(3)); // count of valid chart of accounts
                    vRetResult.addElement(rs.getString(4)); // debit type or
                                                            // credit type
                    vRetResult.addElement(rs.getString(5)); // is balance
                                                            // forwarded
                }
                rs.close();
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            // An empty listing is reported as failure through null and "No result found.".
            if (vRetResult.size() == 0) {
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }
        // coa_cf is the classification number itself and is required to be numeric below.
        String strCOACF = WI.fillTextValue("coa_cf");
        String strCFName = WI.fillTextValue("cf_name");
        // is_balance_forwarded defaults to "0" when the field is blank.
        String strIsBalanceForwareded = WI.getStrValue((WI
                .fillTextValue("is_balance_forwarded")), "0");
        // A classification name is required; the numeric checks follow.
        if (strCFName.length() == 0) {
            strErrMsg = "Must enter Classification name.";
            return null;
        }
        // All three values are written into the SQL unquoted; is_debit_type is read from the form
        // again when the statement is built, so this check is what guards it.
        if (!isNumber(strCOACF) || !isNumber(WI.fillTextValue("is_debit_type"))
                || !isNumber(strIsBalanceForwareded)) {
            strErrMsg = "Invalid Chart of account classification information.";
            return null;
        }
        // Either the same number or the same name counts as a duplicate; the name's single quotes
        // are doubled for the literal.
        try {
            // check if the classification already exist
            strSQLQuery = "select * from AC_COA_CF where (COA_CF =" + strCOACF
                    + " or CF_NAME = '" + strCFName.replace("'", "''") + "')";
            // On edit the row being edited, matched by its current number from info_index, is
            // excluded.
            if (iAction == 2)
                strSQLQuery += " and COA_CF <> " + strInfoIndex;

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate Chart of account classification. ";
                return null;
            }
            rs.close();

            // Save chart of account classification
            if (iAction == 1) {
                // Insert stores the classification number as the key together with its name and
                // both flags.
                strSQLQuery = "insert into AC_COA_CF (COA_CF,CF_NAME,IS_DEBIT_TYPE,IS_BALANCE_FORWARD) values ("
                        + strCOACF
                        + ","
                        + WI.getInsertValueForDB(strCFName, true, null)
                        + ", "
                        + WI.fillTextValue("is_debit_type")
                        + ","
                        + strIsBalanceForwareded + ")";
            } else {
                // Edit may change COA_CF itself; the WHERE uses the current number from
                // info_index, and accounts in AC_COA carrying the old number are not touched by
                // this statement.
                strSQLQuery = "update AC_COA_CF set COA_CF = "
                        + strCOACF
                        + ",CF_NAME = "
                        + WI.getInsertValueForDB(strCFName, true, null)
                        + ", IS_DEBIT_TYPE ="
                        + WI.fillTextValue("is_debit_type")
                        + ",IS_BALANCE_FORWARD="
                        + strIsBalanceForwareded
                        + " where COA_CF=" + strInfoIndex;
            }
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        return new Vector();
    }

    // DB operation on tax code to be used in all chart of account to appear
    public Vector operateOnTaxCode(DBOperation dbOP, HttpServletRequest req,
            int iAction) {
        // Tax codes in AC_COA_TAXCODE are hard-deleted, but only while no valid chart of account
        // references them. Listing rows hold 4 strings: index, code, description and rate, ordered
        // by code. Writes return an empty Vector.
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String) req.getSession(false).getAttribute(
                "userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        String strInfoIndex = WI.fillTextValue("info_index");

        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if ((iAction == 0 || iAction == 2 || iAction == 3)
                && !isNumber(strInfoIndex)) {
            strErrMsg = "Reference index is invalid.";
            return null;
        }
        // The in-use check looks only at valid accounts, so codes referenced only by soft-deleted
        // accounts can be removed.
        if (iAction == 0) {
            // check if the tax code is used by a chart of account
            strSQLQuery = "select COA_INDEX from AC_COA where is_valid = 1 and TAX_CODE_INDEX = "
                    + strInfoIndex;
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    strErrMsg = "Tax Code is already in use in Chart of account.";
                    rs.close();
                    return null;
                }
                rs.close();
                // Delete runs only after the in-use query found no row; its update count is not
                // examined.
                dbOP.executeUpdateWithTrans(
                        "delete from AC_COA_TAXCODE where TAX_CODE_INDEX = "
                                + strInfoIndex, null, null, false);
            } catch (SQLException sqlE) {
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }

            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
            // View-one adds the index filter; both views order by tax code.
            strSQLQuery = "select TAX_CODE_INDEX,TAX_CODE,DESCRIPTION,TAX_RATE from AC_COA_TAXCODE";
            if (iAction == 3) {
                strSQLQuery += " where TAX_CODE_INDEX = " + strInfoIndex;
            }
            strSQLQuery += " order by TAX_CODE";
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                // prepare the result.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1)); // TAX_CODE_INDEX
                    // index
                    vRetResult.addElement(rs.getString(2)); // TAX_CODE
                    vRetResult.addElement(rs.getString(3)); // Description
                    vRetResult.addElement(rs.getString(4)); // TAX_RATE
                }
                rs.close();
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            if (vRetResult.size() == 0) {
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }
        // Description is optional; code and rate are checked next.
        String strTaxCode = WI.fillTextValue("tax_code");
        String strDescription = WI.fillTextValue("description");
        String strTaxRate = WI.fillTextValue("tax_rate");
        // Code and rate are required.
        if (strTaxCode.length() == 0 || strTaxRate.length() == 0) {
            strErrMsg = "Must enter Valid tax code and tax rate.";
            return null;
        }
        // The rate must look like a number, e.g. "12" or "0.05"; it is then passed to
        // getInsertValueForDB with false, as other numeric values in this class are.
        if (!isNumber(strTaxRate)) {
            strErrMsg = "Must enter Valid tax code and tax rate.";
            return null;
        }
        // Uniqueness is by code across all rows, since tax codes have no validity flag; the code's
        // quotes are doubled for the literal.
        try {
            // check if tax code already exist
            strSQLQuery = "select TAX_CODE_INDEX from AC_COA_TAXCODE where TAX_CODE = '"
                    + strTaxCode.replace("'", "''") + "'";
            // On edit the row itself is excluded from the duplicate check.
            if (iAction == 2)
                strSQLQuery += " and TAX_CODE_INDEX <> " + strInfoIndex;

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate tax code. ";
                return null;
            }
            rs.close();

            // Save tax code
            if (iAction == 1) {
                // insert
                strSQLQuery = "insert into AC_COA_TAXCODE (TAX_CODE,DESCRIPTION,TAX_RATE) values ("
                        + WI.getInsertValueForDB(strTaxCode, true, null)
                        + ","
                        + WI.getInsertValueForDB(strDescription, true, null)
                        + ","
                        + WI.getInsertValueForDB(strTaxRate, false, null) + ")";
            } else {
                // Edit rewrites code, description and rate of the row named by info_index.
                strSQLQuery = "update AC_COA_TAXCODE set TAX_CODE= "
                        + WI.getInsertValueForDB(strTaxCode, true, null)
                        + ",DESCRIPTION="
                        + WI.getInsertValueForDB(strDescription, true, null)
                        + ",TAX_RATE="
                        + WI.getInsertValueForDB(strTaxRate, false, null)
                        + " where TAX_CODE_INDEX=" + strInfoIndex;
            }
            // -1 marks failure and is routed into the catch.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        return new Vector();
    }

    /**
     * Optional minus then at least one digit: "-12" passes, "1.0", "" and null fail. There is no
     * range check, so a digit string too long for int or long still passes.
     */
    private static boolean isInteger(String strValue) {
        return strValue != null && strValue.matches("-?\\d+");
    }

    /**
     * Same pattern as isNumber; used for the opening balance, which may have a fraction such as
     * "1500.50".
     */
    private static boolean isDecimal(String strValue) {
        return strValue != null && strValue.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Brien becomes
     * O''Brien. null passes through as null.
     */
    private static String escapeQuote(String strValue) {
        return strValue == null ? null : strValue.replace("'", "''");
    }

    /**
     * Chart-of-account maintenance. Delete (0) is a soft delete refused while a valid bank, a
     * fund-group charge or any voucher line uses the account; add (1) and edit (2) derive the
     * stored code forms from the classification and the entered code; views (3/4) list valid
     * accounts of one classification as 17-element rows. Each successful write or delete calls
     * updateOpeningBal so header balances are recomputed from their children.
     */
    public Vector operateOnChartOfAccount(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);

        // The logged-in user's index is required and is also written into the audit columns on
        // delete, add and edit.
        String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        //get here value of existing index of chart of account.
        String strInfoIndex = WI.fillTextValue("info_index");
        if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        // Here the index must be a plain integer (isInteger), unlike the decimal-tolerant isNumber
        // used by the earlier methods.
        if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        // The three usage checks run in order, and the first match ends the call with its own
        // message.
        if (iAction == 0) //delete
        {
            // Bank records in AC_COA_BANKCODE that are still valid block deletion.
            strSQLQuery = new StringBuffer().append("select BANK_INDEX from AC_COA_BANKCODE where is_valid = 1 and COA_INDEX = ").
                       append(strInfoIndex).toString();
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    rs.close();
                    strErrMsg = "Chart of Account is already in use in Bank information.";
                    return null;
                }
                rs.close();

                // A valid fund-group entry that charges to this account also blocks deletion.
                strSQLQuery = new StringBuffer().append("select FC_INDEX from AC_COA_SA_FG where is_valid = 1 and CHARGE_TO_COA = ").
                       append(strInfoIndex).toString();
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    rs.close();
                    strErrMsg = "Chart of Account is already in use in Fund group information.";
                    return null;
                }
                rs.close();

                // Voucher lines in AC_JV_DC block deletion whatever their state, since no validity
                // filter is applied.
                strSQLQuery = new StringBuffer().append("select jv_credit_index from AC_JV_DC where COA_INDEX = ").append(strInfoIndex).toString();
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    rs.close();
                    strErrMsg = "Failed to delete. Already used in Voucher.";
                    return null;
                }
              

                // The row is kept with is_valid = 0 and stamped with the user and today's date.
                strSQLQuery = new StringBuffer().append("update AC_COA set is_valid = 0,LAST_MOD_BY=").append(strAuthID).
                           append(",LAST_MOD_DATE='").
                           append(WI.getTodaysDate()).append("' where COA_INDEX = ").append(strInfoIndex).toString();

                // -1 marks failure and is routed into the catch, which prints the statement.
                if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                    throw new SQLException();
                }

            } catch (SQLException sqlE) { // catch here
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }

            // The removed account drops out of its header's total because updateOpeningBal only
            // sums valid children.
            updateOpeningBal(dbOP);
            return vRetResult;

        }

        // coa_cf is needed by every remaining action: the views filter on it and the writes build
        // the account codes from it.
        String strCOACF = WI.fillTextValue("coa_cf");
        if (strCOACF.length() == 0) {
            strErrMsg = "Chart of account classification is missing.";
            return null;
        }
        if (!isInteger(strCOACF)) {
            strErrMsg = "Invalid chart of account classification.";
            return null;
        }

        //list and view.
        if (iAction == 3 || iAction == 4) {
            // Accounts are inner-joined to AC_COA_TAXCODE, so an account whose tax code row is
            // missing does not appear in the listing.
            strSQLQuery = new StringBuffer().append("select COA_INDEX,COA_CF,ACCOUNT_NAME,ACCOUNT_CODE,ACCOUNT_CODE_INT,").
                       append("COMPLETE_CODE,COMPLETE_CODE_INT,ACCOUNT_TYPE,is_active,AC_COA.TAX_CODE_INDEX,AC_COA_TAXCODE.TAX_CODE,OPENING_BAL,PARENT_LEVEL,parent_index,GOVT_COA_CODE,GOVT_COA_NAME from AC_COA join AC_COA_TAXCODE on ").
                       append("(AC_COA_TAXCODE.TAX_CODE_INDEX = AC_COA.TAX_CODE_INDEX) where is_valid = 1 and COA_CF=").
                       append(strCOACF).toString();

            // View-one also requires the account to belong to the classification given in coa_cf.
            if (iAction == 3) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and COA_INDEX = ").append(strInfoIndex).toString();
            }
            // COMPLETE_CODE_INT ordering keeps each account after its header, because the save
            // path refuses codes smaller than the parent's.
            strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by COMPLETE_CODE_INT").toString();
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                // Each row becomes 17 elements: 0 COA_INDEX, 1 COA_CF, 2 ACCOUNT_NAME, 3
                // ACCOUNT_CODE, 4 ACCOUNT_CODE_INT, 5 COMPLETE_CODE, 6 COMPLETE_CODE_INT, 7
                // ACCOUNT_TYPE, 8 is_active, 9 tax code index, 10 tax code, 11 OPENING_BAL, 12
                // PARENT_LEVEL, 13 always null, 14 parent_index, 15 and 16 the government code and
                // name.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1));
                    vRetResult.addElement(rs.getString(2));
                    vRetResult.addElement(rs.getString(3));
                    vRetResult.addElement(rs.getString(4));
                    vRetResult.addElement(rs.getString(5));
                    vRetResult.addElement(rs.getString(6));
                    vRetResult.addElement(rs.getString(7));
                    vRetResult.addElement(rs.getString(8));
                    vRetResult.addElement(rs.getString(9));
                    vRetResult.addElement(rs.getString(10));
                    vRetResult.addElement(rs.getString(11));
                    vRetResult.addElement(rs.getString(12));
                    vRetResult.addElement(rs.getString(13));
                    // This null keeps parent_index at offset 14 of each row.
                    vRetResult.addElement(null);
                    vRetResult.addElement(rs.getString(14));
                    //government coa code and name.
                    vRetResult.addElement(rs.getString(15));
                    vRetResult.addElement(rs.getString(16));
                }

                rs.close();
                // No accounts for the classification gives null with "No result found.".
                if (vRetResult.size() == 0) {
                    strErrMsg = "No result found.";
                    vRetResult = null;
                }
            } catch (SQLException sqlE) { // catch here
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                strErrMsg = "Error in SQLQuery.";
                return null;
            }

            return vRetResult;
        }

        // Number of code digits the account code is padded to on save.
        int iAccountCodeLen = 0;
        // The configured LENGTH minus one is used; with no row the padding length is 4. Example:
        // LENGTH 5 gives 4 digits.
        String strAccountCodeLen = dbOP.getResultOfAQuery("select LENGTH from AC_COA_AC_LEN", 0);
        if (strAccountCodeLen == null) {
            iAccountCodeLen = 4;
        } else {
            iAccountCodeLen = Integer.parseInt(strAccountCodeLen) - 1; // actual length is 1 less.
        }

        //now check other values. 
        String strAccountName = WI.fillTextValue("account_name");
        // Account type "0" marks a header account; the posting types used elsewhere in this class
        // are those greater than zero.
        String strAccountType = WI.fillTextValue("account_type");
        String strAccountCode = WI.fillTextValue("account_code");
        String strStatus = WI.fillTextValue("is_active");
        String strOpeningBal = WI.fillTextValue("opening_bal");
        String strTaxCodeIndex = WI.fillTextValue("tax_code");
        // parent_level on the form carries the parent's coa_index, not a level.
        String strParentLevel = WI.fillTextValue("parent_level");
        // The parent's COMPLETE_CODE_INT, kept at 0 when there is no parent so the ordering check
        // below always passes.
        long lParentCompleteCode = 0l;
        
        // The posted parent index is kept as parent_index; a blank becomes Java null and is
        // written into the SQL as the literal null.
        String strParentIndex = strParentLevel;
        if(strParentIndex.length()==0) strParentIndex=null;
        // An account with no parent is at level 1.
        if (strParentLevel.length() == 0) {
            strParentLevel = "1";
        } else {
            // The parent index is concatenated into the lookup unquoted, so it must be an integer.
            if (!isInteger(strParentLevel)) {
                strErrMsg = "Error in getting Chart of account refrence information.";
                return null;
            }
            try {
                // Reads the parent's level and padded integer code.
                strSQLQuery = new StringBuffer().append("select PARENT_LEVEL,complete_code_int from ac_coa where coa_index=").append(strParentLevel).toString();

                rs = dbOP.executeQuery(strSQLQuery);
                // When the parent row is found, strParentLevel switches from holding the index to
                // holding the parent's level.
                if (rs.next()) {
                    strParentLevel = rs.getString(1);
                    lParentCompleteCode = rs.getLong(2);
                }
                rs.close();
            } catch (Exception e) {
                strErrMsg = "Error in getting Chart of account refrence information.";
                return null;
            }

            // A parent whose PARENT_LEVEL is null puts the child at level 1; otherwise the child
            // is one level below, e.g. a parent at level 2 gives 3.
            if (strParentLevel == null) {
                strParentLevel = "1";
            } else {
                strParentLevel = Integer.toString(Integer.parseInt(strParentLevel) + 1);
            }
        }

        //get complete code int. 
         /*
           0 - ##-####  ## is part code, #### is account code. 
           otherwise - ####
         */
        String strAccountNoCompleteInt = null, strAccountNoComplete = null;
        // ACC_NO_FORMAT 0, which is also the default when unset, stores the complete code as
        // classification-code; any other value stores the code alone.
        int iAccountFormat = Integer.parseInt(WI.getStrValue(dbOP.getResultOfAQuery("select ACC_NO_FORMAT from AC_COA_AC_LEN", 0), "0"));
        // Example for format 0: classification 1 and code "12" give "1-12" before padding; the
        // other format gives "12".
        if (iAccountFormat == 0) {
            strAccountNoComplete = new StringBuffer().append(strCOACF).append("-").append(strAccountCode).toString();
        } else {
            strAccountNoComplete = strAccountCode;
        }
        // The integer form is always the classification followed by the code, e.g. "112", whatever
        // the display format.
        strAccountNoCompleteInt = new StringBuffer().append(strCOACF).append(strAccountCode).toString();

        // The account name is required.
        if (strAccountName.length() == 0) {
            strErrMsg = "Must enter Valid Account Name.";
            return null;
        }

        // A blank code is refused with the digit count taken from iAccountCodeLen.
        if (strAccountCode.length() == 0) {
            strErrMsg = new StringBuffer().append("Must enter Valid Account code in maximum of ").
                       append(Integer.toString(iAccountCodeLen)).append(" digits.").toString();
            return null;
        }

        // isIndexValue allows only digits, so "12A" and "-5" are refused; the digit count in the
        // message is used for padding below, and a longer code is not refused here.
        if (!isIndexValue(strAccountCode)) {
            strErrMsg = new StringBuffer().append("Must enter Valid Account code in maximum of ").
                       append(Integer.toString(iAccountCodeLen)).append(" digits.").toString();
            return null;
        }

        //pad with zeros up to the account code length.
        for (int i = strAccountCode.length(); i < iAccountCodeLen; i++) {
            // Pads both complete forms with trailing zeros up to iAccountCodeLen code digits:
            // classification 1, code "12", length 4 and format 0 give "1-1200" and "11200"; a code
            // already that long is left as entered.
            strAccountNoComplete = new StringBuffer().append(strAccountNoComplete).append("0").toString();
            strAccountNoCompleteInt = new StringBuffer().append(strAccountNoCompleteInt).append("0").toString();
        }

        // A child's padded integer code may not be smaller than its parent's, which places it
        // after the parent when sorted by COMPLETE_CODE_INT. Example: a parent at 11000 accepts
        // 11200 but refuses 10500.
        if(lParentCompleteCode > Long.parseLong(strAccountNoCompleteInt))
        {
          strErrMsg = "Illigal Chart of account level order. Header level is greater than Sub.";
          return null;
        }

        //header accounts are always active and have no opening balance.
        if (strAccountType.equals("0")) {
            // Header accounts get these fixed values whatever was posted, before the numeric
            // checks below.
            strStatus = "1";
            strOpeningBal = "0";
        }

        // A blank opening balance counts as zero.
        if (strOpeningBal.length() == 0) {
            strOpeningBal = "0";
        }

        // A tax code must be chosen; the listing's inner join on AC_COA_TAXCODE relies on it.
        if (strTaxCodeIndex.length() == 0) {
            strErrMsg = "Must assign a tax code.";
            return null;
        }

        // These four values go into the SQL unquoted; the opening balance may be a decimal such as
        // "1500.50".
        if (!isInteger(strAccountType) || !isInteger(strStatus) || !isInteger(strTaxCodeIndex) || !isDecimal(strOpeningBal)) {
            strErrMsg = "Invalid chart of account information.";
            return null;
        }

        // ACCOUNT_CODE_INT is the classification plus the code as typed, without padding:
        // classification 1 and code "12" give 112, while COMPLETE_CODE_INT holds the padded 11200.
        long lAccountCode = Long.parseLong(new StringBuffer().append(strCOACF).append(strAccountCode).toString());

        // Another valid account with the same unpadded integer code or the same complete code is a
        // duplicate.
        try {
            //check if account code already used for other account. 
            strSQLQuery = new StringBuffer().append("select COA_INDEX from AC_COA where (ACCOUNT_CODE_INT = ").append(lAccountCode).append(
                               " OR COMPLETE_CODE='").
                       append(strAccountNoComplete).append("')").append(" and is_valid = 1").toString();
            // On edit the account itself is excluded from the duplicate check.
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and COA_INDEX <> ").append(strInfoIndex).toString();
            }

            // Any match refuses the save with the duplicate message.
            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate chart of account information. ";
                return null;
            }
            rs.close();

            // Add stamps the creation date and encoder; edit stamps the last-modified date and
            // user instead.
            if (iAction == 1) //add.
            {
                // ACCOUNT_CODE is always stored as classification-code (e.g. "1-12") regardless of
                // ACC_NO_FORMAT; the government code goes through getInsertValueForDB with false
                // and the government name with true.
                strSQLQuery = new StringBuffer().append("insert into AC_COA (COA_CF,ACCOUNT_NAME,ACCOUNT_CODE,ACCOUNT_CODE_INT,COMPLETE_CODE,COMPLETE_CODE_INT,ACCOUNT_TYPE,IS_ACTIVE,TAX_CODE_INDEX,OPENING_BAL,CREATE_DATE,ENCODED_BY, parent_level,parent_index,GOVT_COA_CODE,GOVT_COA_NAME) values (").
                               append(strCOACF).append(",").append(WI.getInsertValueForDB(strAccountName, true, null)).
                               append(",'").append(strCOACF).append("-").append(strAccountCode).append("',").
                               append(Long.toString(lAccountCode)).
                               append(",'").append(strAccountNoComplete).append("',").append(strAccountNoCompleteInt).append(",").
                               append(strAccountType).append(",").append(strStatus).append(",").append(strTaxCodeIndex).append(",").
                               append(strOpeningBal).append(",").
                               append("'").
                               append(WI.getTodaysDate()).append("',").append(strAuthID).append(",").append(strParentLevel).append(",").append(strParentIndex).append(",").
                               //government coa code and name
                               append(WI.getInsertValueForDB(WI.fillTextValue("govt_account_code"), false, null)).append(",").
                               append(WI.getInsertValueForDB(WI.fillTextValue("govt_account_name"), true, null)).append(")").toString();

            } else {
                //update here.
                strSQLQuery = new StringBuffer().append("update AC_COA set COA_CF=").append(strCOACF).append(",").
                           append(
                                   "ACCOUNT_NAME=").append(WI.getInsertValueForDB(strAccountName, true, null)).append(",ACCOUNT_CODE='").
                           append(strCOACF).append("-").
                           append(strAccountCode).append("',ACCOUNT_CODE_INT=").append(Long.toString(lAccountCode)).append(",").
                           append("COMPLETE_CODE='").
                           append(strAccountNoComplete).append("',COMPLETE_CODE_INT=").append(strAccountNoCompleteInt).append(",").
                           append("ACCOUNT_TYPE=").append(strAccountType).append(",IS_ACTIVE=").
                           append(strStatus).append(",TAX_CODE_INDEX=").append(strTaxCodeIndex).append(",OPENING_BAL=").
                           append(strOpeningBal).append(",").
                           append("LAST_MOD_DATE='").append(WI.getTodaysDate()).append("',LAST_MOD_BY=").
                           append(strAuthID).append(",parent_level=").append(strParentLevel).
                           append(",parent_index = ").append(strParentIndex).
                           //government coa code and name
                           append(",GOVT_COA_CODE = ").append(WI.getInsertValueForDB(WI.fillTextValue("govt_account_code"), false, null)).
                           append(",GOVT_COA_NAME = ").append(WI.getInsertValueForDB(WI.fillTextValue("govt_account_name"), true, null)).
                           append(" where coa_index=").
                           append(strInfoIndex).toString();
            }

            // -1 marks failure and is routed into the catch, which prints the statement.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                throw new SQLException();
            }

        } catch (SQLException sqlE) { // catch here
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        // Runs only after a successful write; any error inside it is printed and left in
        // strErrMsg, but this method still returns an empty Vector.
        updateOpeningBal(dbOP);
        return new Vector();
    }

    /**
     * Bank accounts tied to a chart of account. Delete is refused once any disbursement check
     * detail uses the bank, otherwise it sets is_valid to 0; views list valid banks as 12-element
     * rows; add and edit resolve the entered complete code to a postable account and enforce three
     * uniqueness rules among valid banks.
     */
    public Vector operateOnBank(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);

        // The logged-in user's index is also written into the audit columns.
        String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        //get here value of existing index of bank.
        String strInfoIndex = WI.fillTextValue("info_index");
        if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        // Banks are never removed; action 0 only flags them invalid.
        if (iAction == 0) //update here delete = update, 
        {
            //check if used in AC_CD_CHECK_DTL
            try {
                // count(*) always yields exactly one row, so rs.next() is not tested before
                // reading it.
                strSQLQuery = new StringBuffer().append("select count(*) from AC_CD_CHECK_DTL where bank_index = ").append(strInfoIndex).
                           toString();
                rs = dbOP.executeQuery(strSQLQuery);
                rs.next();
                if (rs.getInt(1) > 0) {
                    rs.close();
                    strErrMsg = "Bank already used in disbursement check details. Failed to delete.";
                    return null;

                }
                rs.close();

                
                //update here is_valid = 0.
                strSQLQuery = new StringBuffer().append("update AC_COA_BANKCODE set is_valid = 0, LAST_MOD_BY=").append(strAuthID).
                           append(",LAST_MOD_DATE='").append(WI.getTodaysDate()).append("' where BANK_INDEX=").append(strInfoIndex).toString();

                // -1 marks failure and is routed into the catch.
                if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                    throw new SQLException();
                }

            } catch (SQLException sqlE) { // catch here
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;

            }
            return vRetResult;
        }

        // Views list only valid banks; view-one adds the bank index filter.
        if (iAction == 3 || iAction == 4) {
            // Inner joins to bank group, fund group and chart of account leave out a bank whose
            // group or account row is missing.
            strSQLQuery =
            "select BANK_INDEX,BANK_CODE,BANK_NAME,ACCOUNT_NO,AC_COA_BANKCODE.ACCOUNT_TYPE,ADDRESS,AC_COA_BANKCODE.BANK_GROUP_INDEX,bg_name, "+
            "AC_COA_BANKCODE.FUND_GROUP_INDEX,fg_name, COMPLETE_CODE,AC_COA.ACCOUNT_NAME from AC_COA_BANKCODE join AC_COA_BG on (AC_COA_BG.bg_index = "+
            "AC_COA_BANKCODE.BANK_GROUP_INDEX) join AC_COA_FG on (AC_COA_FG.fg_index = AC_COA_BANKCODE.FUND_GROUP_INDEX) "+
            "join ac_coa on (ac_coa.coa_index = AC_COA_BANKCODE.coa_index) "+
            " where AC_COA_BANKCODE.is_valid = 1";
            if (iAction == 3) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and BANK_INDEX = ").append(strInfoIndex).toString();
            }
            strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by BANK_CODE").toString();

            try {
                rs = dbOP.executeQuery(strSQLQuery);
                // Each row is 12 strings in the order noted, so row r starts at element 12 * r.
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1)); //bank_index
                    vRetResult.addElement(rs.getString(2)); //bank_code
                    vRetResult.addElement(rs.getString(3)); //bank_name
                    vRetResult.addElement(rs.getString(4)); //account no
                    vRetResult.addElement(rs.getString(5)); //account type
                    vRetResult.addElement(rs.getString(6)); //address
                    vRetResult.addElement(rs.getString(7)); //bank group 
                    vRetResult.addElement(rs.getString(8)); //bank group name
                    vRetResult.addElement(rs.getString(9)); //fund group 
                    vRetResult.addElement(rs.getString(10)); //fund group name
                    vRetResult.addElement(rs.getString(11)); //coa complete code
                    vRetResult.addElement(rs.getString(12)); //coa account name
                }
                rs.close();
                // No valid banks gives null with "No result found.".
                if (vRetResult.size() == 0) {
                    strErrMsg = "No result found.";
                    vRetResult = null;
                }
            } catch (SQLException sqlE) { // catch here
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            return vRetResult;
        }

        //now perform add and update operation.
        String strBankCode = WI.fillTextValue("bank_code");
        // Bank name and address go through getInsertValueForDB; code and account number are quoted
        // here with escapeQuote.
        String strBankName = WI.fillTextValue("bank_name");
        String strAccountNo = WI.fillTextValue("account_no");
        String strAcntType = WI.fillTextValue("account_type");
        String strAddress = WI.fillTextValue("address");
        String strBankGroup = WI.fillTextValue("bank_group");
        String strFundGroup = WI.fillTextValue("fund_group");
        // The coa_index field carries a chart-of-account complete code, not an index.
        String strCoaIndex = WI.fillTextValue("coa_index");

        
        // An account number is required before the lookup.
        if (strCoaIndex.length() == 0)
		{
			strErrMsg="Please enter chart of account number.";
			return null;
		}
		// The complete code is replaced by the coa_index of a valid postable account (account_type
		// > 0), or by null when none matches.
		strCoaIndex = dbOP.getResultOfAQuery("select coa_index from ac_coa where complete_code='"+escapeQuote(strCoaIndex)+"' and is_valid = 1 and account_type > 0",0);
		// null here means the code does not exist, is invalid or belongs to a header account.
		if(strCoaIndex == null)
		{
			strErrMsg = "Chart of account information is not found. It must not be a 'Non Postable' account type.";
			return null;
		}


        // Bank code, name and account number are required.
        if (strBankCode.length() == 0 || strBankName.length() == 0 || strAccountNo.length() == 0) {
            strErrMsg = "Bank Code, Bank Name, Bank Account no can't be empty.";
            return null;
        }

        // Account type, bank group and fund group are written unquoted, so they must be integers.
        if (!isInteger(strAcntType) || !isInteger(strBankGroup) || !isInteger(strFundGroup)) {
            strErrMsg = "Invalid bank information.";
            return null;
        }

        // Rule one: among valid banks the same account number may not repeat under the same bank
        // code.
        try {

            //check if condition is satisfied.
            strSQLQuery = new StringBuffer().append("select BANK_INDEX from AC_COA_BANKCODE where is_valid = 1 and ACCOUNT_NO = '").
                       append(escapeQuote(strAccountNo)).append("' and bank_code='").
                       append(escapeQuote(strBankCode)).append("'").toString();
            // On edit the bank itself is excluded from each of the three checks.
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and bank_index <> ").append(strInfoIndex).toString();
            }

            // Any match refuses the save with the account-number message.
            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Bank Account number exists for this bank.";
                return null;
            }
            rs.close();

            

            // Rule two: a chart of account can back only one valid bank.
            strSQLQuery = new StringBuffer().append("select bank_index from AC_COA_BANKCODE where is_valid = 1 and ").
                       append(" coa_index = ").append(strCoaIndex).toString();
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and bank_index <> ").append(strInfoIndex).toString();
            }

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Chart of Account number exists.";
                return null;
            }
            rs.close();
            

            // Rule three: the bank code is unique among valid banks. Because rule one runs first,
            // a repeated code with the same account number reports the account-number message
            // instead of this one.
            strSQLQuery = new StringBuffer().append("select BANK_INDEX from AC_COA_BANKCODE where is_valid = 1 ").
                       append("and bank_code='").append(escapeQuote(strBankCode)).append("'").toString();
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and bank_index <> ").append(strInfoIndex).toString();
            }

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Bank Code must be unique.";
                return null;
            }
            rs.close();

            //add here. 
            if (iAction == 1) {
                // Insert stamps creation date and encoder; the resolved coa_index is written
                // unquoted.
                strSQLQuery =
                new StringBuffer().append(
                               "insert into AC_COA_BANKCODE (BANK_CODE,BANK_NAME,ACCOUNT_NO,ACCOUNT_TYPE,ADDRESS,BANK_GROUP_INDEX,").
                           append(
                                   "FUND_GROUP_INDEX,COA_INDEX,CREATE_DATE,ENCODED_BY) values (").
                           append("'").append(escapeQuote(strBankCode)).append("',").append(WI.getInsertValueForDB(strBankName, true, null)).
                           append(",").append("'").
                           append(escapeQuote(strAccountNo)).append("',").append(strAcntType).append(",").append(WI.getInsertValueForDB(strAddress,
                                   true, null)).
                           append(",").append(strBankGroup).append(",").append(strFundGroup).append(",").append(strCoaIndex).append(
                               ",").append("'").append(WI.getTodaysDate()).
                           append("',").append(strAuthID).
                           append(")").toString();
            } else //update here.
            { //update here bank information.
                // Edit rewrites every bank column, including the linked account, and stamps the
                // last-modified user and date.
                strSQLQuery =
                new StringBuffer().append("update AC_COA_BANKCODE set BANK_CODE='").append(escapeQuote(strBankCode)).append("',").
                           append("BANK_NAME=").append(WI.getInsertValueForDB(strBankName, true, null)).append(",").
                           append("ACCOUNT_NO='").append(escapeQuote(strAccountNo)).append("',").append("ACCOUNT_TYPE=").append(strAcntType).
                           append(",").append("ADDRESS=").append(WI.getInsertValueForDB(strAddress, true, null)).append(",").
                           append("BANK_GROUP_INDEX=").append(strBankGroup).append(",").
                           append("FUND_GROUP_INDEX=").append(strFundGroup).append(",").
                           append("COA_INDEX=").append(strCoaIndex).append(",").append(
                               "LAST_MOD_BY=").append(strAuthID).append(",").
                           append("LAST_MOD_DATE='").append(WI.getTodaysDate()).append("'").append(" where bank_index=").
                           append(strInfoIndex).
                           toString();
            }
            // -1 marks failure and is routed into the catch.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                throw new SQLException();
            }

        } catch (SQLException sqlE) { // catch here
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        return new Vector();

    }

	/**
	 * Trims, then accepts what Long.parseLong accepts: " 42 " and "-7" pass, null, "4.2" and
	 * "9223372036854775808" fail.
	 */
	private static boolean isNumeric(String strVal) {
		if (strVal == null)
			return false;
		try {
			Long.parseLong(strVal.trim());
			return true;
		}
		catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnARStudentPmtCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		// Maps a chart of account to a range of effective years, separately for the debit and the
		// credit side (is_debit). Delete removes the row outright; add and edit refuse a from-year
		// that overlaps an existing range of the same side; views return 6 strings per row (index,
		// complete code, account name, year from, year to, is_debit), newest from-year first.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		// A missing userIndex attribute ends the call before any form field is read.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		// The index is concatenated unquoted, so it must parse as a long after trimming.
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		// Delete removes the mapping row outright.
		if (iAction == 0) 
		{
			try 
			{
				// -1 marks failure and is routed into the catch.
				strSQLQuery = "delete from AC_ARSTUD_MAPPING where AR_STUD_INDEX="+ strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		// Anything other than view-one or view-all reaching here is treated as add or edit; the
		// view query follows this block.
		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			// coa_index carries a complete code, resolved to an index after the overlap check.
			String strCOAIndex = WI.fillTextValue("coa_index"); // complete COA code.
			String strIsDebit  = WI.fillTextValue("is_debit");
			String strEffYrFr  = WI.fillTextValue("year_fr");
			String strEffYrTo  = WI.fillTextValue("year_to");
			
			if (strCOAIndex.length() == 0) 
			{
				strErrMsg = "Please enter chart of account number.";
				return null;
			}
			
			// The effective from-year is required; the to-year is optional.
			if (strEffYrFr.length() == 0) 
			{
				strErrMsg = "Please enter Effective year from information.";
				return null;
			}
			
			// The from-year goes into the SQL unquoted, so it must parse as a long.
			if (!isNumeric(strEffYrFr)) 
			{
				strErrMsg = "Invalid Effective year from information.";
				return null;
			}
			
			// is_debit is concatenated into the overlap query and the write, so it must be
			// numeric.
			if (!isNumeric(strIsDebit)) 
			{
				strErrMsg = "Invalid debit / credit information.";
				return null;
			}
			
			// When a to-year is given the from-year must be strictly smaller: 2020 to 2021 passes,
			// 2021 to 2021 is refused.
			if (strEffYrTo.length() > 0 && Integer.parseInt(strEffYrFr) >= Integer.parseInt(strEffYrTo))
			{
				strErrMsg = "Effective year FROM must be greater than effective year TO.";
				return null;
			} 

			// Overlap rule for the same side: an open-ended range starting at or after the new
			// from-year, or a closed range containing the new from-year. Example: an existing 2018
			// to 2020 row blocks a new from-year of 2019, and an open row starting 2022 blocks a
			// new from-year of 2021.
			try 
			{
				//check if any overlap year entry exist.			
				strSQLQuery = "select AR_STUD_INDEX from AC_ARSTUD_MAPPING where ((EFF_YR_FR >=" + strEffYrFr + 
								" and EFF_YR_TO is null) or "+
								strEffYrFr +" between eff_yr_fr and eff_yr_to) "+ 
								" and is_debit = " + strIsDebit;
								
				// On edit the row itself is excluded from the overlap check.
				if (iAction == 2) 
					strSQLQuery += " and AR_STUD_INDEX <> "+ strInfoIndex;
				
				// Any match refuses the save; the query is also printed.
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) 
				{
					rs.close();	
					strErrMsg = "Can't create duplicate entry.";
					System.out.println(strSQLQuery);
					return null;
				}
				rs.close();				

				//get credit / debit type account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strCOAIndex.replace("'", "''") +
								"' and account_type > 0 and is_valid = 1";
				// Only a valid postable account (account_type > 0) with that complete code is
				// accepted.
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) 
					strCOAIndex = rs.getString(1);
				else 
				{
					rs.close();
					strErrMsg = "Chart of account not found.";
					return null;
				}
				rs.close();				
				
				// The to-year passes through getStrValue with a null default before being
				// concatenated; is_debit is read again from the form.
				if (iAction == 1) //add
					strSQLQuery = "insert into AC_ARSTUD_MAPPING (COA_INDEX,EFF_YR_FR,EFF_YR_TO,IS_DEBIT) values (" +
													strCOAIndex +
													"," + strEffYrFr + 
													"," + WI.getStrValue(strEffYrTo, null) + 
													", " + WI.fillTextValue("is_debit") + ")";
				else 
					strSQLQuery = "update AC_ARSTUD_MAPPING set COA_INDEX="+ strCOAIndex+
									",EFF_YR_FR="+ strEffYrFr+",EFF_YR_TO="+ 
									WI.getStrValue(strEffYrTo, null)+
									",is_debit = "+ WI.fillTextValue("is_debit") +
									" where AR_STUD_INDEX = "+ strInfoIndex;
				
				// -1 marks failure and is routed into the catch.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select AR_STUD_INDEX,ac_coa.complete_code, account_name,EFF_YR_FR,EFF_YR_TO,IS_DEBIT from AC_ARSTUD_MAPPING join ac_coa on (ac_coa.coa_index = AC_ARSTUD_MAPPING.coa_index) " ;
		// View-one filters by the mapping index; both views order by from-year, newest first.
		if (iAction == 3) 
			strSQLQuery += " where AR_STUD_INDEX = " + strInfoIndex;	

		strSQLQuery += " order by EFF_YR_FR desc";			
									
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			// Each row is 6 strings, so row r starts at element 6 * r.
			while (rs.next()) 
			{
				vRetResult.addElement(rs.getString(1));//AR_STUD_INDEX
				vRetResult.addElement(rs.getString(2));//complete_code
				vRetResult.addElement(rs.getString(3));//account_name
				vRetResult.addElement(rs.getString(4));//EFF_YR_FR
				vRetResult.addElement(rs.getString(5));//EFF_YR_TO
				vRetResult.addElement(rs.getString(6));//is_debit
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	
	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnAutoCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		// Keeps at most one debit/credit account pair per MAP_TYPE. For add and edit the caller's
		// choice is replaced: the method checks whether the map type already has a row and updates
		// it or inserts one. Delete and view-one treat info_index as the MAP_TYPE value. View rows
		// hold 5 strings: map type, debit complete code and name, credit complete code and name.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		// Edit does not check info_index here because the add/edit block replaces it with the map
		// type.
		if ((iAction == 0 || iAction == 3) && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		// Delete removes every row of the given map type.
		if (iAction == 0) 
		{
			try 
			{
				// -1 marks failure and is routed into the catch.
				strSQLQuery = "delete from AC_COA_MAPPING where MAP_TYPE = " + strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			// The map type is the key of the row; it is required and must be numeric.
			String strMapType  = WI.fillTextValue("map_type");
			// Both account fields carry complete codes, resolved to indexes below.
			String strDebitCoa = WI.fillTextValue("debit_coa"); // complete COA code.
			String strCreditCoa= WI.fillTextValue("credit_coa");
			
			if (strMapType.length() == 0) 
			{
				strErrMsg = "Mapping type is missing.";
				return null;
			}
			
			if (!isNumeric(strMapType)) 
			{
				strErrMsg = "Invalid mapping type.";
				return null;
			}
			
			// Either side may be left blank and stored as null, but not both.
			if (strDebitCoa.length() == 0)
				strDebitCoa = null;
			
			if (strCreditCoa.length() == 0)
				strCreditCoa = null;

			// At least one side must be given.
			if (strDebitCoa == null && strCreditCoa == null) 
			{
				strErrMsg = "Please enter debit or credit coa account number.";
				return null;
			}			

			// Each given side must be a valid postable account; the not-found message names the
			// code that failed.
			try 
			{
				//get credit / debit type account.
				if (strDebitCoa != null) 
				{
					// Single quotes are doubled so the code stays inside its literal.
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strDebitCoa.replace("'", "''") +
									"' and account_type > 0 and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next()) 
						strDebitCoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account number : "+ strDebitCoa + " not found.";
						return null;
					}
					rs.close();	
				}
				
				// The credit side is resolved the same way as the debit side.
				if (strCreditCoa != null) 
				{
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strCreditCoa.replace("'", "''")+
									"' and account_type > 0 and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next()) 
						strCreditCoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account number : "+ strCreditCoa + " not found.";
						return null;
					}
					rs.close();					
				}

				//check if want to edit or add.
				strSQLQuery = "select count(*) from AC_COA_MAPPING where map_type = " + strMapType;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				if (rs.getInt(1) > 0) 
				{
					iAction = 2;
					strInfoIndex = strMapType;
				}		
				else 
					iAction = 1;

				rs.close();				
				
				// A side left blank is still Java null here and is written as the literal null, so
				// an update clears that side.
				if (iAction == 1) //add
					strSQLQuery = "insert into AC_COA_MAPPING (MAP_TYPE,DEBIT_COA,CREDIT_COA) values (" +
													strMapType +
													"," + strDebitCoa + 
													"," + strCreditCoa + ")";
				else 
					strSQLQuery = "update AC_COA_MAPPING set DEBIT_COA="+ strDebitCoa+
									",CREDIT_COA="+ strCreditCoa +
									" where MAP_TYPE = "+ strInfoIndex;				
				
				// -1 marks failure and is routed into the catch.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select MAP_TYPE,dCOA.complete_code, dCOA.account_name,cCOA.complete_code, cCOA.account_name from AC_COA_MAPPING left join ac_coa as dCOA on (dCOA.coa_index = debit_coa) left join ac_coa as cCOA on (cCOA.coa_index = credit_coa) " ;
		if (iAction == 3) 
			strSQLQuery += " where MAP_TYPE = " + strInfoIndex;	

		strSQLQuery += " order by MAP_TYPE";			
									
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) 
			{
				// Each row is 5 strings, so row r starts at element 5 * r.
				vRetResult.addElement(rs.getString(1));//MAP_TYPE
				vRetResult.addElement(rs.getString(2));//DEBIT_COA
				vRetResult.addElement(rs.getString(3));//debit account name
				vRetResult.addElement(rs.getString(4));//CREDIT_COA
				vRetResult.addElement(rs.getString(5));//credit account name
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnCollegeTFCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		// Per-course tuition mapping: one FA_COLLEGE_COA row per course holding the tuition fee
		// account and an optional tuition fee interest account. Add and edit behave alike,
		// updating the course's row when one exists and inserting otherwise. Views 3 and 4 both
		// return every row, 6 strings each, ordered by course code.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		// Only delete checks that the index is numeric, since only delete uses it.
		if (iAction == 0 && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0) 
		{
			try 
			{
				// -1 marks failure and is routed into the catch.
				strSQLQuery = "delete from FA_COLLEGE_COA where COL_COA_INDEX="+ strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			// The course index is required and must be numeric because it is written unquoted.
			String strCourseIndex = WI.fillTextValue("course_index");
			String strTFCoa       = WI.fillTextValue("tf_coa");
			String strTFICoa      = WI.fillTextValue("tfi_coa");
			
			if (strCourseIndex.length() == 0) 
			{
				strErrMsg = "Course reference is missing.";
				return null;
			}
			
			if (!isNumeric(strCourseIndex)) 
			{
				strErrMsg = "Invalid course reference.";
				return null;
			}
			
			// The tuition fee account is required.
			if(strTFCoa.length() == 0)
			{
				strErrMsg = "Tuition Fee Chart of account is missing.";
				return null;
			}
			
			// A blank interest account is stored as null.
			if(strTFICoa.length() == 0)
				strTFICoa = null;
							

			// Both given accounts must be valid postable accounts; the message repeats the code as
			// typed.
			try 
			{
				//get tuition fee account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strTFCoa.replace("'", "''") +
								"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next())
					strTFCoa = rs.getString(1);
				else 
				{
					rs.close();
					strErrMsg = "Chart of account :"+
								WI.fillTextValue("tf_coa") +" does not belong to non-header type.";
					return null;
				}
				rs.close();		
				
				// The interest account is looked up only when one was given.
				if(strTFICoa != null){
					//get tuition fee interest account.
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strTFICoa.replace("'", "''") +
									"' and account_type > 0 and is_valid = 1";	
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next())
						strTFICoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account :"+
									WI.fillTextValue("tfi_coa") +" does not belong to non-header type.";
						return null;
					}
					rs.close();						
				}
				
				
				//check if want to edit or add.
				strSQLQuery = "select COL_COA_INDEX from FA_COLLEGE_COA where COURSE_I = " + strCourseIndex;
				// The course decides between update and insert; info_index is not consulted here.
				rs = dbOP.executeQuery(strSQLQuery);
				// The existing row's index is read before the result set is closed.
				if (rs.next())
					strSQLQuery = "update FA_COLLEGE_COA set TF_COA_REF = "+ strTFCoa +", TFI_COA_REF="+ strTFICoa +" where COL_COA_INDEX="+ rs.getString(1);
				else //insert tuition fee coa to this course ref.
					strSQLQuery = "insert into FA_COLLEGE_COA (course_i, TF_COA_REF,TFI_COA_REF) values ("+ strCourseIndex+
									","+ strTFCoa +","+ strTFICoa+")";
				rs.close();
				
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select COL_COA_INDEX, course_code, tf_coa.complete_code,tf_coa.account_name,tf_i.complete_code,tf_i.account_name from FA_COLLEGE_COA left join course_offered on (course_index = course_i) join ac_coa as tf_coa on (tf_coa.coa_index = TF_COA_REF) left join ac_coa as tf_i on (tf_i.coa_index = TFI_COA_REF) order by course_code" ;
			
		// The course join is a left join so rows without a matching course stay listed, the
		// tuition account join is inner, and a null interest account shows as nulls through the
		// second left join.
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) 
			{
				vRetResult.addElement(rs.getString(1));//COL_COA_INDEX
				vRetResult.addElement(rs.getString(2));//course
				vRetResult.addElement(rs.getString(3));//TF_COA_REF
				vRetResult.addElement(rs.getString(4));//tf coa name
				vRetResult.addElement(rs.getString(5));//TFI_COA_REF
				vRetResult.addElement(rs.getString(6));//tfi coa name
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}

    /**
     * iAction 3, 4 - list | 0 - delete | 1 - add , 2- edit
     */
    public Vector operateOnCollegeTFCOAMappingNEW(DBOperation dbOP,HttpServletRequest req,int iAction) {
        // Tuition mapping keyed by college, course or basic-education grade level, each row
        // holding a debit and a credit account. Delete is by COL_COA_INDEX; edit changes only the
        // two accounts of an existing row; add inserts without a duplicate check. Views return
        // every row as 10 elements.
        String strSQLQuery = null;
        ResultSet rs = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        String strInfoIndex = WI.fillTextValue("info_index");
        if((iAction == 0 || iAction == 2 || iAction ==3) && strInfoIndex.length() ==0){
            strErrMsg = "Reference index is missing.";
            return null;
        }
        // Only delete and edit need a digits-only index; the views below do not filter by it.
        if((iAction == 0 || iAction == 2) && !isIndexValue(strInfoIndex)){
            strErrMsg = "Invalid reference index.";
            return null;
        }

        // Delete removes the row outright.
        if(iAction == 0) {
            try{
                strSQLQuery = "delete from FA_COLLEGE_COA where COL_COA_INDEX="+strInfoIndex;
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
                    throw new SQLException();
            }
            catch(SQLException sqlE) {
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }
            return vRetResult;
        }

        // Any non-blank is_basic switches to basic-education handling, keyed by grade level.
        boolean bolIsBasic = false;
        //if basic education is selected.
        if(WI.fillTextValue("is_basic").length()> 0)
            bolIsBasic = true;

        //list here.
        if(iAction ==3 || iAction ==4) {
            // Both account joins are inner, so a row whose credit account is unset is not listed;
            // rows are ordered by course, college, then level.
            strSQLQuery = "select COL_COA_INDEX, course_code, tf_coa.complete_code,tf_coa.account_name,tf_c.complete_code,tf_c.account_name, "+
                            "college.c_code, course_i, college.c_index,YR_LEVEL from FA_COLLEGE_COA left join course_offered "+
                            "on (course_index = course_i) left join college on (college.c_index = college_index) join ac_coa as tf_coa on "+
                            "(tf_coa.coa_index = TF_COA_REF) join ac_coa as tf_c on (tf_c.coa_index = TF_COA_REF_CREDIT)  order by course_code,college.c_code,YR_LEVEL";

            try {
                rs = dbOP.executeQuery(strSQLQuery);
                while(rs.next()) {
                    vRetResult.addElement(rs.getString(1));
                    vRetResult.addElement(rs.getString(2));
                    vRetResult.addElement(rs.getString(3));
                    vRetResult.addElement(rs.getString(4));
                    vRetResult.addElement(rs.getString(5));
                    vRetResult.addElement(rs.getString(6));
                    vRetResult.addElement(rs.getString(7));

                    vRetResult.addElement(rs.getString(8));
                    vRetResult.addElement(rs.getString(9));

                    // For basic-education rows (course_i "0") with a grade level, element 9 is
                    // what getBasicEducationLevel returns for that level; other rows keep the raw
                    // YR_LEVEL. Elements 0-8 are index, course code, debit code and name, credit
                    // code and name, college code, course_i and college index.
                    if(rs.getString(8) != null && rs.getString(8).equals("0") && rs.getString(10) != null ) {
                        //do actual value lookup.. //show the basic education level..
                        vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(10)));
                    }
                    else
                        vRetResult.addElement(rs.getString(10));
                }//end of wile loop
                rs.close();
            }
            catch(SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }

            if(vRetResult.size() ==0){ //notify not found.
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }

        //add or edit here
            String strCollegeIndex = WI.fillTextValue("college");
                // College and course are alternatives for college mappings; basic education uses
                // the grade level.
                String strCourseIndex = WI.fillTextValue("course_index");
            String strTFCoa = WI.fillTextValue("tf_coa");
            String strTFCCoa = WI.fillTextValue("tfc_coa");
            String strYrLevel = WI.fillTextValue("yr_level");

            // A college mapping needs a course or a college.
            if(!bolIsBasic) {
                if(strCourseIndex.length() ==0 && strCollegeIndex.length() ==0) {
                    strErrMsg = "Primary source is missing. Please check if all data entered.";
                    return null;
                }
            }
            else {
                // Basic education is stored with course_i 0 instead of null and is identified by
                // the grade level.
                strCourseIndex = "0"; //basic education.
                if(strYrLevel.length() ==0) {
                    strErrMsg = "Please select a grade level";
                    return null;
                }

            }
        // Catches the case where every reference is blank.
        if(strCourseIndex.length() ==0 && strCollegeIndex.length() ==0 && strYrLevel.length() ==0) {
            strErrMsg = "Please enter either College/Course Reference.";
             return null;
        }
        // Both the debit and the credit account are required.
        if(strTFCoa.length() == 0) {
            strErrMsg = "Tuition Fee DEBIT account is missing.";
            return null;
        }
        if(strTFCCoa.length() == 0) {
            strErrMsg = "Tuition Fee CREDIT account is missing.";
            return null;
        }


            // Both codes must resolve to valid postable accounts; failures name the code as typed.
            try {
                strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strTFCoa.replace("'", "''") +"'  and account_type > 0 and is_valid = 1";
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next())
                    strTFCoa = rs.getString(1);
                else {
                    rs.close();
                    strErrMsg = "Chart of account :"+WI.fillTextValue("tf_coa")+ " does not belong to non-header type.";
                    return null;
                }
                rs.close();

                // The credit side is resolved the same way.
                strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strTFCCoa.replace("'", "''") + "' and account_type > 0 and is_valid = 1";
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next())         
                    strTFCCoa = rs.getString(1);
                else {
                    rs.close();
                    strErrMsg = "Chart of account :"+WI.fillTextValue("tfc_coa")+ " does not belong to non-header type.";
                    return null;
                }
                rs.close();



                // Edit leaves college, course and level untouched and rewrites only the accounts.
                if(iAction ==2){
                    strSQLQuery = "update FA_COLLEGE_COA set TF_COA_REF = "+strTFCoa+
                            ", TF_COA_REF_CREDIT="+strTFCCoa+" where COL_COA_INDEX="+strInfoIndex;
                }
                else {
                    // References are checked only on insert, where they are written unquoted;
                    // blank ones pass through getStrValue with a null default.
                    if((strCollegeIndex.length() > 0 && !isIndexValue(strCollegeIndex)) ||
                            (strCourseIndex.length() > 0 && !isIndexValue(strCourseIndex)) ||
                            (strYrLevel.length() > 0 && !isIndexValue(strYrLevel))) {
                        strErrMsg = "Invalid College/Course Reference.";
                        return null;
                    }
                    // Add does not look for an existing row with the same references.
                    strSQLQuery = "insert into FA_COLLEGE_COA (college_index, course_i, TF_COA_REF,TF_COA_REF_CREDIT, yr_level) values ("+
                            WI.getStrValue(strCollegeIndex,null)+","+WI.getStrValue(strCourseIndex,null)+","+
                            strTFCoa+","+strTFCCoa+", "+WI.getStrValue(strYrLevel,null)+")";
                }

                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
                    throw new SQLException();
            }
            catch(SQLException sqlE) {
              sqlE.printStackTrace();
              System.out.println(strSQLQuery);
              strErrMsg = "Error in SQL Query.";
              return null;
            }

       return new Vector();
    }

    /**
     * True only for a non-empty run of ASCII digits: "007" passes, "-1", "1.0", " 1" and "" fail.
     * There is no length limit, so values beyond the int or long range still pass.
     */
    private boolean isIndexValue(String strValue) {
        if(strValue == null || strValue.length() == 0)
            return false;
        for(int i = 0; i < strValue.length(); ++i) {
            char c = strValue.charAt(i);
            if(c < '0' || c > '9')
                return false;
        }
        return true;
    }

	/**
	 * Maps miscellaneous or other-charge fees (is_oc, stored with each row) to a debit and credit
	 * account per college, course or grade level in FA_COLLEGE_MISCOC. is_oc "2" is handed to
	 * operateOnHandsonMappingNEW before anything else. Besides delete, add and edit, actions 5/6
	 * list fee names not yet mapped to every target and views 3/4 return 13-element rows; an add
	 * may also copy the mapping to every other target that has a tuition mapping.
	 */
	public Vector operateOnMiscOCMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction)  {
		String strSQLQuery = null;
		ResultSet rs               = null;
		Vector vRetResult          = new Vector();

		WebInterface WI = new WebInterface(req);

		// is_oc is read first because it decides which method handles the request.
		String strIsOC                   = WI.fillTextValue("is_oc");
		if(strIsOC.equals("2"))//it is hands on.
			return this.operateOnHandsonMappingNEW(dbOP, req, iAction);
		
		
		// The login check runs only after the hands-on hand-off; that method repeats the same
		// check itself.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");

		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Only delete and edit require info_index; any value given must be numeric because it is
		// concatenated unquoted.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2) ) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		// isNumericValue also accepts a fraction such as "3.5".
		if(strInfoIndex.length() > 0 && !isNumericValue(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		// is_oc is concatenated into every query, so it must be numeric when present.
		if(strIsOC.length() > 0 && !isNumericValue(strIsOC)) {
			strErrMsg = "Invalid fee type.";
			return null;
		}

		// Delete removes the mapping row outright.
		if(iAction == 0) {//delete mapping info.
			 try {
				 strSQLQuery = "delete from FA_COLLEGE_MISCOC where MISCOC_COA_INDEX="+strInfoIndex;

				 if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					 throw new SQLException();

			 }
			 catch(SQLException sqlE) {
				 System.out.println(strSQLQuery);
				 sqlE.printStackTrace();
				 strErrMsg = "Error in SQL Query.";
				 return null;
			 }

			 return vRetResult;
		}
		// Any non-blank is_basic switches to grade-level mappings, stored with yr_level set.
		boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0)
			bolIsBasic = true;
			
		// 0 means mappings are per course and 1 per college; -1 means the property is unset and
		// stops every action except delete.
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if(iMapRef == -1){
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
			return null;
		} 

		// Lists fee names still missing a mapping somewhere. The target count is the number of
		// grade levels, offered courses or undeleted colleges; a fee whose mapping count reaches
		// that total is fully mapped and left out. Example: with 12 offered courses, a fee mapped
		// 12 times is left out and one mapped 11 times is listed.
		if(iAction == 5 || iAction == 6){ //fees not yet mapped to every course/college/grade level.
			if(bolIsBasic)
				strSQLQuery = "select count(*) from bed_level_info";
			else{
				if(iMapRef == 0)
					strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
				else
					strSQLQuery = "select count(*) from college where is_del = 0";
			}
			// Stays 0 when the count query returns nothing, which is reported as an error.
			int iTotalToMAP = 0;
			// strSQLQuery is reused to hold the count text.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null)
			iTotalToMAP = Integer.parseInt(strSQLQuery);
			if(iTotalToMAP < 1){
				strErrMsg = "Error in getting max count for course/college.";
				return null;
			}
			
			// Basic-education mappings are those with yr_level set; college ones have it null.
			// Counts are per fee name within this fee type.
			if(bolIsBasic)
				strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_MISCOC where yr_level is not null and is_oc = "+strIsOC+
					" group by FEE_NAME_SA";
			else
				strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_MISCOC where yr_level is null and is_oc = "+strIsOC+
					" group by FEE_NAME_SA";
				
			try {
				
			// The fully mapped names are collected first.
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vExcludeList = new Vector();
			while (rs.next()){
				// A count at or above the number of targets marks the fee as fully mapped.
				if(rs.getInt(2) >= iTotalToMAP)
					vExcludeList.addElement(rs.getString(1));
			}
			rs.close();
			// With search_con set, the caller gets the fully mapped names themselves instead of
			// the remaining ones.
			if(WI.fillTextValue("search_con").length() > 0)
				return vExcludeList;
			
			// Candidate names come from valid fees of this type; basic-education fees are those
			// with course_index 0.
			strSQLQuery = "select distinct fee_name from fa_misc_fee where is_valid = 1 and misc_other_charge = "+strIsOC;
			if(bolIsBasic)
				strSQLQuery += " and course_index = 0";
			else
				strSQLQuery += " and course_index > 0";
			
			strSQLQuery += " order by fee_name";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()){
				// Vector.indexOf uses equals, so the name must match exactly, including case and
				// spacing.
				if(vExcludeList.indexOf(rs.getString(1)) > -1)
					continue;
				vRetResult.addElement(rs.getString(1));
			}
			rs.close();
			}
			catch (SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			
			return vRetResult;
		}
		// The fee name selects the mappings for view-one and is required for add.
		String strFeeNameSA              = WI.fillTextValue("fee_name_sa");
		// View-one is by fee name and returns every target mapped to that fee; view-all returns
		// every fee of this type.
		if( (iAction == 3 || iAction == 4)  ) {
			
			// strSQLQuery temporarily holds the level filter that is spliced into the WHERE clause
			// below.
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else
				strSQLQuery = " yr_level is null";
			
			// view_all turns a view-one request into the full listing.
			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			// Both account joins are inner, so a row whose debit or credit account is missing is
			// not listed.
			strSQLQuery = "select MISCOC_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code, course_offered.course_index,"+
						   " course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP,coa_c.complete_code,coa_c.account_name"+
						   " from FA_COLLEGE_MISCOC"+
						   " left join course_offered on (course_index = course_i)"+
						   " left join college on (college.c_index = college_index)"+
						   " join ac_coa as coa_d ON (coa_d.coa_index = MISCOC_COA_DEBIT)"+
						   " join ac_coa as coa_c ON (coa_c.coa_index = MISCOC_COA_CREDIT)"+
			 			   "  where "+strSQLQuery +" and is_oc = "+strIsOC;
			
			// View-all orders by display order, then fee name and target; view-one only needs the
			// target order.
			if(iAction == 4)
				strSQLQuery += " order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";
			else
				strSQLQuery += " and FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null) +
						  " order by disp_order,course_code,college.c_code,YR_LEVEL";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Row layout: 0 index, 1-2 debit code and name, 3-4 college index and code, 5-6
				// course index and code, 7 grade level label or null, 8 display order, 9 fee name,
				// 10 display name, 11-12 credit code and name.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					// A null YR_LEVEL stays null; otherwise the label comes from
					// getBasicEducationLevel.
					if(rs.getString(8) == null)
						vRetResult.addElement(null);
					else
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));
					
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return vRetResult;
		}
		// Add and edit need the fee name that identifies the mapping.
		if(strFeeNameSA.length() == 0) {
			strErrMsg = "Fee Name can't be empty.";
			return null;
		}

		String strCollegeIndex     = WI.fillTextValue("college");
		String strCourseIndex      = WI.fillTextValue("course_index");
		
		// The debit and credit accounts arrive as complete codes in fields named _coa and _coa2.
		String strMapCOADebit      = WI.fillTextValue("_coa");
		String strMapCOACredit     = WI.fillTextValue("_coa2");

		// For basic education the grade level is the target, and course is forced to 0 just below.
		String strYrLevel          = WI.fillTextValue("yr_level");
		if(bolIsBasic){
			strCourseIndex = "0";//dont save as null.
			if(strYrLevel.length() == 0){
				strErrMsg = "Please select a grade level";
				return null;
			}
		}
		else {
			// A college mapping needs a course or a college.
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0) {
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}
		}

		
		// fee_name_map is the display name saved as FEE_NAME_DISP.
		String strFeeMapName      = WI.fillTextValue("fee_name_map");
		// A blank display order defaults to "0".
		String strDispOrder       = WI.getStrValue(WI.fillTextValue("disp_order"), "0"); 

		// References go into the SQL unquoted, so each non-blank one must be numeric.
		if( (strCollegeIndex.length() > 0 && !isNumericValue(strCollegeIndex)) ||
			(strCourseIndex.length() > 0 && !isNumericValue(strCourseIndex)) ||
			(strYrLevel.length() > 0 && !isNumericValue(strYrLevel)) ) {
			strErrMsg = "Invalid College/Course/Grade level reference.";
			return null;
		}
		if(strDispOrder.length() > 0 && !isNumericValue(strDispOrder)) {
			strErrMsg = "Invalid display order.";
			return null;
		}

		// Catches the case where every reference is blank.
		if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0) {
			strErrMsg = "Please enter either College/Course Reference.";
			return null;
		}
		// A mapping targets a college or a course, never both; basic education uses course 0 with
		// a grade level, so it must leave college blank.
		if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0 ) {
			strErrMsg = "Please enter either college or course.";
			return null;
		}

		if(strMapCOADebit.length() == 0) {
			strErrMsg = "Debit Chart of account cannot be empty.";
			return null;
		}
		if(strMapCOACredit.length() == 0) {
			strErrMsg = "Credit Chart of account cannot be empty.";
			return null;
		}

		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
			strErrMsg = "Fee display name can't be empty.";
			return null;
		}

		// Both codes must resolve to valid postable accounts; failure messages repeat the code as
		// typed.
		try {// check chart of accounts are valid
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa") + " does not belong to non-header type.";
				return null;
			}
			// From here strMapCOADebit holds the account index instead of the complete code.
			strMapCOADebit = rs.getString(1);
			rs.close();

			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2") + " does not belong to non-header type.";
				return null;
			}
			strMapCOACredit                = rs.getString(1);
			rs.close();

			// Extra inserts built for copy_all are collected here and run only after the main
			// statement succeeds.
			Vector vQueryList = new Vector();

			// Edit changes the accounts, display name and order; the fee name and target stay as
			// they are.
			if(iAction == 2) {
				strSQLQuery = "update FA_COLLEGE_MISCOC set MISCOC_COA_DEBIT = "+strMapCOADebit+",MISCOC_COA_CREDIT="+strMapCOACredit+
					",FEE_NAME_DISP = "+WI.getInsertValueForDB(strFeeMapName, true, null)+
					",DISP_ORDER = "+strDispOrder+" where MISCOC_COA_INDEX="+strInfoIndex;
			}
			else {
				// What counts as already mapped depends on the scope: same fee name and grade
				// level for basic education, same course when per course, same college when per
				// college.
				if(bolIsBasic)
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and yr_level = "+WI.getStrValue(strYrLevel, null);
				else if(iMapRef == 0)
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and course_i = "+WI.getStrValue(strCourseIndex, null);
				else
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and college_index = "+WI.getStrValue(strCollegeIndex, null);
				
				// A non-null result is taken to mean a mapping row exists.
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null) {
					strErrMsg = "Fee already mapped.";
					return null;
				}

				// The fee type value is written into the is_oc column of the new row.
				strSQLQuery = "insert into FA_COLLEGE_MISCOC (college_index, course_i, MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,"+
								"FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
								WI.getStrValue(strCollegeIndex, null)+","+WI.getStrValue(strCourseIndex, null)+","+
								strMapCOADebit+","+strMapCOACredit+","+
								WI.getStrValue(strYrLevel, null)+","+
								WI.getInsertValueForDB(strFeeNameSA, true, null)+","+
								WI.getInsertValueForDB(strFeeMapName, true, null)+","+strDispOrder+", "+strIsOC+")";
				
				//add more records here.
				if(WI.fillTextValue("copy_all").length() > 0 && strIsOC.equals("1")){//copy all, if other charges.
					// copy_all (other charges only) replicates this mapping to every other target
					// found in fa_college_coa, using that target's tuition debit account
					// (TF_COA_REF) and this mapping's credit account. vDebitList holds pairs:
					// debit account, then target reference.
					String strSQLQuery2 = null;
					Vector vDebitList = new Vector();
					// The query matches the mapping scope: other grade levels, other courses or
					// other colleges than the one being saved.
					if(bolIsBasic)
						strSQLQuery2 = "select TF_COA_REF,yr_level from fa_college_coa where yr_level is not null and yr_level != "+strYrLevel; 
					else if(iMapRef == 0)
						strSQLQuery2 = "select TF_COA_REF,course_i from fa_college_coa where yr_level is null and  course_i != "+strCourseIndex;
					else
						strSQLQuery2 = "select TF_COA_REF,college_index from fa_college_coa where yr_level is null and  college_index != "+strCollegeIndex;
						
					
					rs = dbOP.executeQuery(strSQLQuery2);
					while(rs.next()) {
						vDebitList.addElement(rs.getString(1));
						vDebitList.addElement(rs.getString(2));//yr level, course index or college index.
					}rs.close();
					
					// Each pass consumes one pair from the front of the list until it is empty.
					while(vDebitList.size() > 0) {
						// The local college, course and level variables are reused for the copied
						// target; the main insert text was already built, so it is unaffected.
						if(bolIsBasic) {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and yr_level = "+vDebitList.elementAt(1);
							strCollegeIndex = null;
							strCourseIndex = null;
							strYrLevel = (String)vDebitList.elementAt(1);
						}
						else if(iMapRef == 0) {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and course_i = "+vDebitList.elementAt(1);
							strCollegeIndex = null;
							strCourseIndex = (String)vDebitList.elementAt(1);
							strYrLevel = null;
						}
						else {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and college_index = "+vDebitList.elementAt(1);	
							strCollegeIndex = (String)vDebitList.elementAt(1);
							strCourseIndex = null;
							strYrLevel = null;
						}
						
						// A target that already has this fee mapped is skipped by dropping both
						// elements of its pair.
						strSQLQuery2 = dbOP.getResultOfAQuery(strSQLQuery2, 0);
						if(strSQLQuery2 != null){
							vDebitList.remove(0);vDebitList.remove(0);//debit and reference.
							continue;
						}
						
						// The first remove(0) inside the statement yields the debit account; the
						// target reference was read earlier with elementAt(1).
						strSQLQuery2 = "insert into FA_COLLEGE_MISCOC (college_index, course_i, MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,"+
							"FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
							WI.getStrValue(strCollegeIndex, null)+","+WI.getStrValue(strCourseIndex, null)+","+
							vDebitList.remove(0)+","+strMapCOACredit+","+
							WI.getStrValue(strYrLevel, null)+","+
							WI.getInsertValueForDB(strFeeNameSA, true, null)+","+
							WI.getInsertValueForDB(strFeeMapName, true, null)+","+strDispOrder+", "+strIsOC+")";
						// Drops the target reference, leaving the next pair at the front.
						vDebitList.remove(0);
						vQueryList.addElement(strSQLQuery2);
					}
				}
			}
			
			// The main statement runs first; only its failure is routed into the catch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
				throw new SQLException();
			
			// Copied inserts run one at a time after the main one; their results are not checked,
			// so a failing copy does not undo the others.
			while(vQueryList.size() > 0)
				dbOP.executeUpdateWithTrans((String)vQueryList.remove(0), null, null,false);
			
			
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}

		return new Vector();
	}

	/**
	 * Trims, then allows an optional minus and digits with an optional fraction that must contain
	 * digits: " 12 ", "-3" and "2.50" pass, "2." and ".5" fail.
	 */
	private boolean isNumericValue(String strVal) {
		return strVal != null && strVal.trim().matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * Hands-on fee mapping, reached only from operateOnMiscOCMappingNEW when is_oc is "2". Rows
	 * live in FA_COLLEGE_MISCOC with is_oc = 2 and no fee names, so a college, course or grade
	 * level gets at most one hands-on debit/credit pair. Views return every hands-on row in the
	 * same 13-element layout as the miscellaneous view.
	 */
	private Vector operateOnHandsonMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if((iAction == 0 || iAction == 2) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		// info_index may be blank, but any value must parse as a long.
		if(!isNumericOrEmpty(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		// Delete removes the mapping row outright.
		if(iAction == 0) {//delete entry. 
			try {
				strSQLQuery = "delete from FA_COLLEGE_MISCOC where MISCOC_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}						
			
			return vRetResult;
		}
		
		boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0) {
			bolIsBasic = true;
		}
		
		// The per-course or per-college setting decides the duplicate check below.
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if(iMapRef == -1) {
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";				
			return null;
		}
	
		
		// Both view actions return every hands-on row of the chosen level type.
		if(iAction == 3 || iAction == 4) {//means view all
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else
				strSQLQuery = " yr_level is null";
			
			// Both view actions build the same ordered query, so view_all only changes iAction.
			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			// is_oc = 2 limits the listing to hands-on rows; both account joins are inner.
			strSQLQuery =  "select MISCOC_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code, "+
			" course_offered.course_index, course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP, "+
			" coa_c.complete_code,coa_c.account_name from FA_COLLEGE_MISCOC "+
			" left join course_offered on (course_index = course_i) "+
			" left join college on (college.c_index = college_index) "+ 
			" join ac_coa as coa_d ON (coa_d.coa_index = MISCOC_COA_DEBIT) "+
			" join ac_coa as coa_c ON (coa_c.coa_index = MISCOC_COA_CREDIT)  where "+strSQLQuery + " and is_oc = 2 "+
			" order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//MISCOC_COA_INDEX
					vRetResult.addElement(rs.getString(2));//complete code
					vRetResult.addElement(rs.getString(3));//account_name
					vRetResult.addElement(rs.getString(4));//college_index
					vRetResult.addElement(rs.getString(5));//c_code
					vRetResult.addElement(rs.getString(6));//course_index
					vRetResult.addElement(rs.getString(7));//course_code
					// A null YR_LEVEL stays null; otherwise the label comes from
					// getBasicEducationLevel.
					if(rs.getString(8) == null)
						vRetResult.addElement(null);
					else
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));//add yr_level
					
					vRetResult.addElement(rs.getString(9));//add disp order
					vRetResult.addElement(rs.getString(10));//FEE_NAME_SA
					vRetResult.addElement(rs.getString(11));//FEE_NAME_DISP
					vRetResult.addElement(rs.getString(12));//2nd complete_code
					vRetResult.addElement(rs.getString(13));//2nd account_name
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}						
			
			return vRetResult;
		}
		
			
		
		String strCollegeIndex = WI.fillTextValue("college");
		String strCourseIndex = WI.fillTextValue("course_index");
		String strMapCOADebit = WI.fillTextValue("_coa");
		String strMapCOACredit = WI.fillTextValue("_coa2");
		String strYrLevel = WI.fillTextValue("yr_level");
		
		// Basic education is stored with course 0 and identified by the grade level.
		if (bolIsBasic){
			strCourseIndex = "0";
			if (strYrLevel.length() == 0) {
				strErrMsg = "Please select a grade level";
				return null;
			}
		} else {
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}
		}
		
		// A blank display order defaults to "0".
		String strDispOrder = WI.getStrValue(WI.fillTextValue("disp_order"),"0");
		
		// Non-blank references and the display order must parse as longs because they are written
		// unquoted.
		if(!isNumericOrEmpty(strCollegeIndex) || !isNumericOrEmpty(strCourseIndex) ||
			!isNumericOrEmpty(strYrLevel) || !isNumericOrEmpty(strDispOrder)) {
			strErrMsg = "Invalid College/Course Reference, grade level or display order.";
			return null;
		}
		
		if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
			strErrMsg = "Please enter either College/Course Reference.";
			return null;
		}
		// A mapping targets a college or a course, never both.
		if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0){
			strErrMsg = "Please enter either college or course.";
			return null;
		}
		
		if(strMapCOADebit.length() == 0){
			strErrMsg = "Debit Chart of account cannot be empty.";
			return null;
		}
		if(strMapCOACredit.length() == 0){
			strErrMsg = "Credit Chart of account cannot be empty.";
			return null;
		}
		
			
		// Both codes must resolve to valid postable accounts; failure messages repeat the code as
		// typed.
		try {
			//check COA if valid and equivalent.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()){
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
				return null;
			}
			else	
				strMapCOADebit = rs.getString(1);
			rs.close();
			
			//check other credit account.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()){
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
				return null;
			}
			else	
				strMapCOACredit = rs.getString(1);
			rs.close();
			
			
			Vector vQueryList = new Vector();
			
			// Edit changes only the accounts and display order.
			if(iAction == 2) {
				strSQLQuery = "update FA_COLLEGE_MISCOC set MISCOC_COA_DEBIT = "+strMapCOADebit+",MISCOC_COA_CREDIT="+strMapCOACredit+
				",DISP_ORDER = "+strDispOrder+
				" where MISCOC_COA_INDEX="+strInfoIndex;
			}
			else {
				// The duplicate check ignores fee names: one hands-on row per grade level, course
				// or college.
				if(bolIsBasic){
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc = 2 and yr_level = " + WI.getStrValue(strYrLevel,null);
				}
				else {
					if(iMapRef == 0)//check at the course level
						strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc=2 and course_i = "+WI.getStrValue(strCourseIndex,null);
					else
						strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc = 2 and college_index = "+WI.getStrValue(strCollegeIndex,null);
				}
				// A non-null result is taken to mean a hands-on row already exists for the target.
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null){
					strErrMsg = "Fee already mapped.";
					return null;
				}
					
				// Fee name and display name are stored as null, and is_oc is fixed at 2.
				strSQLQuery = "insert into FA_COLLEGE_MISCOC (college_index, course_i, "+
					"MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
					WI.getStrValue(strCollegeIndex,null)+","+
					WI.getStrValue(strCourseIndex,null)+","+strMapCOADebit+","+strMapCOACredit+","+
					WI.getStrValue(strYrLevel,null)+",null,null,"+strDispOrder+", 2)";
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			while(vQueryList.size() > 0) {
				dbOP.executeUpdateWithTrans((String)vQueryList.remove(0), null, null, false);
			}
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}							
		
		return new Vector();
	}
	
	
	/**
	 * cash receipt mapping operations.
	 * iAction 
	 * 0 - remove mapping Entry
	 * 1 - add mapping entry
	 * 2 - edit mapping entry
	 * 3, 4 - view mapping entries
	 * 
	 */
	public Vector operateOnCashReceiptMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction)  {
		// Cash receipt mapping: FA_COLLEGE_CASHRECEIPT rows pair a debit and a credit account with
		// a college, course or grade level. Delete and edit address a row by CR_COA_INDEX; add
		// inserts with no duplicate check; views return every row, 10 elements each.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
	
        String strInfoIndex = WI.fillTextValue("info_index");
        
        // View-one requires info_index although the listing below returns every row.
        if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
            strErrMsg = "Reference index is missing.";
            return null;
        }
        // Any given index must parse as a long because it is concatenated unquoted.
        if(!isNumericOrEmpty(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        
        // Delete removes the row outright.
        if(iAction == 0) {//delete entry. 
            try {
            	strSQLQuery = "delete from FA_COLLEGE_CASHRECEIPT where CR_COA_INDEX="+strInfoIndex;
            	if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
            		throw new SQLException();
            }
            catch(SQLException sqlE) {
            	System.out.println(strSQLQuery);
            	sqlE.printStackTrace();
            	strErrMsg = "Error in SQL Query.";
            	return null;
            }						
           
            return vRetResult;
        }
        
        // Any non-blank is_basic switches to grade-level mappings with course 0.
        boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0) {
			bolIsBasic = true;
		}
	
		if(iAction == 3|| iAction == 4) {//means view all
			// Both account joins are inner, so rows missing either account are not listed.
			strSQLQuery =  "select CR_COA_INDEX, course_code, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, "+
			"college.c_code, course_i, college.c_index,YR_LEVEL from FA_COLLEGE_CASHRECEIPT "+
			" left join course_offered on (course_index = course_i) "+
			" left join college on (college.c_index = college_index) "+ 
			" join ac_coa as coa_d on (coa_d.coa_index = CR_COA_DEBIT) "+
			" join ac_coa as coa_c on (coa_c.coa_index = CR_COA_CREDIT)  "+
			" order by course_code,college.c_code,YR_LEVEL";
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//CR_COA_INDEX
					vRetResult.addElement(rs.getString(2));//course_code
					vRetResult.addElement(rs.getString(3));//complete code 1
					vRetResult.addElement(rs.getString(4));//account name 1
					vRetResult.addElement(rs.getString(5));//complete code 2
					vRetResult.addElement(rs.getString(6));//account name 2
					vRetResult.addElement(rs.getString(7));//c_code
					vRetResult.addElement(rs.getString(8));//course_i
					vRetResult.addElement(rs.getString(9));//college_index
					// Element 9 is the grade level label from getBasicEducationLevel, or null for
					// college rows. Elements 0-8 follow the column comments above.
					if (rs.getString(10) != null){
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(10)));//add yr_level
					} else {
						vRetResult.addElement(rs.getString(10));//YR_LEVEL	
					}
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}						
			return vRetResult;
		}
			
			// The accounts arrive as complete codes in coa_d and coa_c.
			String strCollegeIndex = WI.fillTextValue("college");
			String strCourseIndex = WI.fillTextValue("course_index");
			String strCRDebit = WI.fillTextValue("coa_d");
			String strCRCredit = WI.fillTextValue("coa_c");
			String strYrLevel = WI.fillTextValue("yr_level");
					
			// Basic education needs a grade level; college mappings need a course or a college.
			if (bolIsBasic){
				strCourseIndex = "0";
				if (strYrLevel.length() == 0) {
					strErrMsg = "Please select a grade level";
					return null;
				}
			} else {
				if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
					strErrMsg = "Primary source is missing. Please check if all data entered.";
					return null;
				}
			}
			
					
			// Catches the case where every reference is blank.
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
				strErrMsg = "Please enter either College/Course Reference.";
				return null;
			}
					
			// References are written unquoted, so non-blank ones must parse as longs.
			if(!isNumericOrEmpty(strCollegeIndex) || !isNumericOrEmpty(strCourseIndex) ||
				!isNumericOrEmpty(strYrLevel)) {
				strErrMsg = "Invalid College/Course Reference or grade level.";
				return null;
			}
			if(strCRDebit.length() == 0){
				strErrMsg = "CR DEBIT account is missing.";
				return null;
			}
			if(strCRCredit.length() == 0){
				strErrMsg = "CR CREDIT account is missing.";
				return null;
			}
					
					
			// Both codes must resolve to valid postable accounts; failure messages repeat the code
			// as typed.
			try {
				//check COA if valid and equivalent.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
					return null;
				}
				else	
					strCRDebit = rs.getString(1);
				rs.close();
				//check other credit account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
					return null;
				}
				else	
					strCRCredit = rs.getString(1);
				rs.close();
						
				// Edit changes only the two accounts of the row named by info_index.
				if(iAction == 2) {
					strSQLQuery = "update FA_COLLEGE_CASHRECEIPT set CR_COA_DEBIT = "+strCRDebit+", CR_COA_CREDIT="+strCRCredit+
					" where CR_COA_INDEX="+strInfoIndex;
				}
				else {					
					// Add does not check for an existing row with the same references.
					strSQLQuery = "insert into FA_COLLEGE_CASHRECEIPT (college_index, course_i, "+
					"CR_COA_DEBIT,CR_COA_CREDIT, yr_level) values ("+
					WI.getStrValue(strCollegeIndex,null)+","+
					WI.getStrValue(strCourseIndex,null)+","+strCRDebit+","+strCRCredit+", "+
					WI.getStrValue(strYrLevel,null)+")";
				}
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}							
			
			return new Vector();
		}
	
	/**
	 * Blank or null counts as valid so optional references pass; otherwise Long.parseLong must
	 * accept the untrimmed text: "12" and "-4" pass, " 12" and "1.5" fail.
	 */
	private boolean isNumericOrEmpty(String strVal) {
		if(strVal == null || strVal.length() == 0)
			return true;
		try {
			Long.parseLong(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}

    /**
     * Long.parseLong throws NumberFormatException for null too, so null yields false.
     */
    private boolean isLongInteger(String strVal) {
        try {
            Long.parseLong(strVal);
            return true;
        }
        catch(NumberFormatException nfe) {
            return false;
        }
    }
    /**
     * Maps scholarships, by their name in fa_fee_adjustment (SCHOLARSHIP_NAME_SA), to a debit and
     * credit account per college, course or grade level in FA_COLLEGE_SCHOLARSHIP. Actions 5/6
     * list scholarship names not yet mapped to every target, views 3/4 return 13-element rows, and
     * an add can also map extra names to the same target in one request.
     */
    public Vector operateOnScholarshipMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String      strSQLQuery  = null;
        ResultSet   rs           = null;
        Vector      vRetResult   = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }
        String strInfoIndex = WI.fillTextValue("info_index");
        // Runs on every call before validation, filling missing scholarship names in
        // fa_fee_adjustment so the name lists below include them.
        updateScholarshipName(dbOP);
        // Only delete and edit need info_index.
        if((iAction == 0 || iAction == 2) && strInfoIndex.length() ==0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if((iAction == 0 || iAction == 2) && !isLongInteger(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        // Delete removes the row outright.
        if(iAction == 0) {//delete
            try {              
                strSQLQuery = "delete from FA_COLLEGE_SCHOLARSHIP where SCH_COA_INDEX="+strInfoIndex;
                if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                    throw new SQLException();
            }   
            catch(SQLException sqlE) {
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }
            return vRetResult;
        }
        
        boolean bolIsBasic = false;
        if(WI.fillTextValue("is_basic").length()  > 0)
            bolIsBasic = true;
        
        // 0 maps per course and 1 per college; -1 means the setting is missing.
        int iMapRef = bolIsCOAMapPerCollege(dbOP);//0=course, 1=college
        // Lists scholarship names still missing a mapping somewhere, using the same counting rule
        // as the fee mappings: a name mapped as many times as there are targets is left out.
        if(iAction == 5 || iAction == 6) {
            strSQLQuery = "select distinct sch_name_ from fa_fee_adjustment where is_valid = 1 order by sch_name_"; 
            if(iMapRef == -1) {
                strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
                return null;
            }
            
            // The target count is grade levels for basic education, otherwise offered courses or
            // undeleted colleges.
            if(bolIsBasic)
                strSQLQuery = "select count(*) from bed_level_info";
            else 
            if(iMapRef == 0)
                strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
            else
                strSQLQuery = "select count(*) from college where is_del = 0";
            
            int iTotalToMAP = 0;
            // A missing count leaves the total at 0, which is reported as an error.
            strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
            if(strSQLQuery != null)
                iTotalToMAP = Integer.parseInt(strSQLQuery);
            
            if(iTotalToMAP < 1) {
                strErrMsg = "Error in getting max count for course/college.";
                return null;
            }
            
            // Mappings with yr_level set are basic education; college mappings have it null.
            if(bolIsBasic)
                strSQLQuery = "select SCHOLARSHIP_NAME_SA,count(*) from FA_COLLEGE_SCHOLARSHIP where yr_level is not null group by SCHOLARSHIP_NAME_SA";
            else
                strSQLQuery = "select SCHOLARSHIP_NAME_SA, count(*) from FA_COLLEGE_SCHOLARSHIP where yr_level is null group by SCHOLARSHIP_NAME_SA";
            
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                Vector vExcludeList = new Vector();
                while(rs.next()) {
                    if(rs.getInt(2) >= iTotalToMAP)
                        vExcludeList.addElement(rs.getString(1));
                }
                rs.close();
                
                // With search_con set, the caller gets the fully mapped names instead.
                if(WI.fillTextValue("search_con").length() > 0)
                    return vExcludeList;
            
                // Basic-education scholarships are the fee adjustments with is_valid 2, college
                // ones those with is_valid 1.
                if(bolIsBasic)
                    strSQLQuery = "select distinct sch_name_ from FA_FEE_ADJUSTMENT where is_valid = 2 and sch_name_ is not null";
                else    
                    strSQLQuery = "select distinct sch_name_ from FA_FEE_ADJUSTMENT where is_valid = 1 and sch_name_ is not null";
                
                rs = dbOP.executeQuery(strSQLQuery);
                while(rs.next()) {
                    // Exact string match against the fully mapped names.
                    if(vExcludeList.indexOf(rs.getString(1)) > -1)
                        continue;
                    
                    vRetResult.addElement(rs.getString(1));
                }
                rs.close();
            }
            catch (SQLException sqlE) {
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            return vRetResult;
        }
        
        
        // The scholarship name selects rows for view-one and is required for add.
        String strSchNameSA = WI.fillTextValue("sch_name_sa");        
        // View-one is by scholarship name; view-all lists every mapping of the chosen level type.
        if(iAction == 3 || iAction == 4) { //view .. sa
            if(bolIsBasic)
                strSQLQuery = " yr_level is not null";
            else
                strSQLQuery = " yr_level is null";
            
            // view_all turns view-one into the full listing.
            if(WI.fillTextValue("view_all").length() > 0)
                iAction = 4;
             
            // Row layout: 0 index, 1-2 debit code and name, 3-4 college index and code, 5-6 course
            // index and code, 7 grade level label or null, 8 display order, 9 scholarship name, 10
            // display name, 11-12 credit code and name.
            strSQLQuery = "select SCH_COA_INDEX, coa_d.complete_code,coa_d.account_name"+
                        ",college.c_index,college.c_code, course_offered.course_index, course_offered.course_code"+
                        ",YR_LEVEL,DISP_ORDER,SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME"+
                        ",coa_c.complete_code,coa_c.account_name from FA_COLLEGE_SCHOLARSHIP"+
                        " left join course_offered on (course_index = course_i)"+
                        " left join college on (college.c_index = college_index)"+
                        " join ac_coa as coa_d ON (coa_d.coa_index = SCH_COA_REF)"+
                        " join ac_coa as coa_c ON (coa_c.coa_index = SCH_COA_REF_CREDIT) "+
                        " where "+strSQLQuery;
                       
            
            // View-all orders by display order, name and target; view-one by display order and
            // target.
            if(iAction == 4) 
                strSQLQuery += " order by disp_order,SCHOLARSHIP_NAME_SA, course_code, college.c_code, yr_level";
                
            else
                strSQLQuery += " and SCHOLARSHIP_NAME_SA = "+WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " order by disp_order,course_code,college.c_code,YR_LEVEL";
            
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                while(rs.next()) {
                    vRetResult.addElement(rs.getString(1));    
                    vRetResult.addElement(rs.getString(2));    
                    vRetResult.addElement(rs.getString(3));    
                    vRetResult.addElement(rs.getString(4));    
                    vRetResult.addElement(rs.getString(5));    
                    vRetResult.addElement(rs.getString(6));    
                    vRetResult.addElement(rs.getString(7));
                    // A null YR_LEVEL stays null; otherwise the label comes from
                    // getBasicEducationLevel.
                    if (rs.getString(8) == null) {
                        vRetResult.addElement(null);
                    }
                    else {
                        vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));
                    }
                    vRetResult.addElement(rs.getString(9));
                    vRetResult.addElement(rs.getString(10));    
                    vRetResult.addElement(rs.getString(11));    
                    vRetResult.addElement(rs.getString(12));    
                    vRetResult.addElement(rs.getString(13)); 
                                    
                }
                
                rs.close();
                if(vRetResult.size() == 0) {
                    strErrMsg = "No result found.";
                    vRetResult = null;
                }
            }
            catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            return vRetResult;
        }
        
        
        // Add and edit need the scholarship name.
        if(strSchNameSA.length() ==0){
            strErrMsg = "Scholarship Name can't be empty.";
            return null;
        }
        
        // The accounts arrive as complete codes in _coa and _coa2.
        String strCollegeIndex  = WI.fillTextValue("college");
        String strCourseIndex   = WI.fillTextValue("course_index");
        String strMapCOADebit   = WI.fillTextValue("_coa");
        String strMapCOACredit  = WI.fillTextValue("_coa2");
        String strYrLevel       = WI.fillTextValue("yr_level");
        
        // Basic education uses course 0 with a grade level; college mappings need a course or a
        // college.
        if(bolIsBasic) {
            strCourseIndex = "0";
            if(strYrLevel.length() == 0) {
                strErrMsg = "Please select a grade level";
                return null;
            }
        }
        else 
        if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
            strErrMsg = "Primary source is missing. Please check if all data entered.";
            return null;
        }
        
        // sch_name_map is the display name saved as SCHOLARSHIP_MAP_NAME.
        String strSchMapName          = WI.fillTextValue("sch_name_map");
        // A blank display order defaults to "0".
        String strDispOrder         = WI.getStrValue(WI.fillTextValue("disp_order"),"0"); 
        
        if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
            strErrMsg = "Please enter either College/Course Reference.";
            return null;
        }
        
        // A mapping targets a college or a course, never both.
        if(strCourseIndex.length() > 0 && strCollegeIndex.length()>0){
            strErrMsg = "Please enter either college or course.";
            return null;
        }
        if(strMapCOADebit.length() ==0) {
            strErrMsg = "Debit Chart of account cannot be empty.";
            return null;
        }
        if(strMapCOACredit.length() ==0) {
            strErrMsg = "Credit Chart of account cannot be empty.";
            return null;
        }
        // The display name is required.
        if(strSchMapName.length() ==0 || strDispOrder.length() == 0){
            strErrMsg = "Scholarship display name can't be empty.";
            return null;
        }
        // The display order is concatenated unquoted, so it must parse as a long.
        if(!isLongInteger(strDispOrder)) {
            strErrMsg = "Invalid display order.";
            return null;
        }
        // Non-blank references must parse as longs for the same reason.
        if((strCollegeIndex.length() > 0 && !isLongInteger(strCollegeIndex)) ||
           (strCourseIndex.length() > 0 && !isLongInteger(strCourseIndex)) ||
           (strYrLevel.length() > 0 && !isLongInteger(strYrLevel))) {
            strErrMsg = "Invalid College/Course/Year level reference.";
            return null;
        }
        
        
        // Both codes must resolve to valid postable accounts; failure messages repeat the code as
        // typed.
        try {
            strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+
                "' and account_type > 0 and is_valid = 1";
            rs = dbOP.executeQuery(strSQLQuery);
            if(!rs.next()){
                rs.close();
                strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
                return null;
            }
            strMapCOADebit = rs.getString(1);
            rs.close();
            
            strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+
                "' and account_type > 0 and is_valid = 1";
            rs = dbOP.executeQuery(strSQLQuery);
            if(!rs.next()){
                rs.close();
                strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
                return null;
            }
            strMapCOACredit = rs.getString(1);
            rs.close();
            
            // Inserts for the extra names are collected here and run after the main statement.
            Vector vInsQuery = new Vector();
            // Edit changes the accounts, display name and order; name and target stay.
            if(iAction ==2) {
                strSQLQuery = "update FA_COLLEGE_SCHOLARSHIP set SCH_COA_REF = "+strMapCOADebit+
                            ",SCH_COA_REF_CREDIT="+strMapCOACredit+
                            ",SCHOLARSHIP_MAP_NAME = "+WI.getInsertValueForDB(strSchMapName, true, null)+
                            ",DISP_ORDER = "+strDispOrder+
                            " where SCH_COA_INDEX="+strInfoIndex;
            }
            else{
                // What counts as already mapped follows the scope: grade level, course or college,
                // together with the scholarship name.
                if(bolIsBasic) 
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and yr_level = "+WI.getStrValue(strYrLevel, null);
                else
                if(iMapRef == 0)
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and course_i = "+WI.getStrValue(strCourseIndex, null);
                else
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and college_index = "+WI.getStrValue(strCollegeIndex, null);
                
                // A non-null result is taken to mean the mapping exists.
                strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);    
                if(strSQLQuery !=null) {
                    strErrMsg = "Scholarship already mapped.";
                    return null;
                }
                
                // The main insert for the named scholarship.
                strSQLQuery = "insert into FA_COLLEGE_SCHOLARSHIP "+
                            "(college_index, course_i, SCH_COA_REF,SCH_COA_REF_CREDIT,yr_level,"+
                            "SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME,DISP_ORDER) values ("+
                            WI.getStrValue(strCollegeIndex, null)+","+
                            WI.getStrValue(strCourseIndex, null)+","+
                            strMapCOADebit+","+strMapCOACredit+","+
                            WI.getStrValue(strYrLevel, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+
                            WI.getInsertValueForDB(strSchMapName, true, null)+","+strDispOrder+")";

                // max_disp gives the highest numbered extra-name field: the loop reads _0 to
                // _max_disp inclusive, so 3 reads _0, _1, _2 and _3.
                int iReplicate = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0"));
                if(iReplicate > 0) {                   
                    String strSQLQuery2 = null;
                    // Each non-blank extra name that is not yet mapped for this target gets its
                    // own row with the same accounts, target and display order.
                    for(int i = 0; i <= iReplicate; ++i) {
                        // strSchNameSA is reused for each extra name; the main insert text was
                        // already built.
                        strSchNameSA = WI.fillTextValue("_"+i);
                        if(strSchNameSA.length() == 0)
                            continue;
                        
                        if(bolIsBasic) 
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and yr_level = "+WI.getStrValue(strYrLevel, null);
                        else
                        if(iMapRef == 0)
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and course_i = "+WI.getStrValue(strCourseIndex, null);
                        else
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and college_index = "+WI.getStrValue(strCollegeIndex, null);
                        
                        // An extra name already mapped for this target is skipped.
                        strSQLQuery2 = dbOP.getResultOfAQuery(strSQLQuery2, 0);    
                        if(strSQLQuery2 !=null) {
                            continue;//already mapped dont add replicate.
                        }
                        
                        // For extra names the display name is the scholarship name itself.
                        strSQLQuery2 = "insert into FA_COLLEGE_SCHOLARSHIP "+
                            "(college_index, course_i, SCH_COA_REF,SCH_COA_REF_CREDIT,yr_level,"+
                            "SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME,DISP_ORDER) values ("+
                            WI.getStrValue(strCollegeIndex, null)+","+
                            WI.getStrValue(strCourseIndex, null)+","+
                            strMapCOADebit+","+strMapCOACredit+","+
                            WI.getStrValue(strYrLevel, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+strDispOrder+")";
                        // Queued to run after the main insert.
                        vInsQuery.addElement(strSQLQuery2);
                    }                    
                }
            }
            
            // The main insert runs first; only its failure is routed into the catch.
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
            
            // Extra inserts run one at a time and their results are not checked.
            while(vInsQuery.size() >0) {
                dbOP.executeUpdateWithTrans((String)vInsQuery.remove(0),null , null, false);    
            }
        }
        catch(SQLException sqlE) {
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }
        return new Vector();
    }

 	/**
 	 * Maps other school fees that are not tied to a college, course or level: each fee name
 	 * (FEE_NAME_SA) in FA_COLLEGE_OTHSCH_FEE gets a debit/credit pair. Views list every row as 8
 	 * strings ordered by fee name; edit changes only the accounts; add refuses a fee name that
 	 * already has any row.
 	 */
 	public Vector operateOnOthSchFeeNonTuitionMappingNEW(DBOperation dbOP, HttpServletRequest request, int iAction) {
		String strSQLQuery      = null;
		ResultSet rs            = null;
		Vector vRetResult       = new Vector();

		WebInterface WI = new WebInterface(request);

		//get here the user index. 
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// Delete and edit address a row by OTHSCH_COA_INDEX.
		String strInfoIndex = WI.fillTextValue("info_index");
		// View-one requires info_index although the listing below returns every row.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() ==0 ) {
			strErrMsg = "Reference index is missing.";				
			return null;
		}
		//the reference index is written into SQL unquoted, so it must be numeric.
		if((iAction == 0 || iAction == 2) && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		//delete information..
		if(iAction == 0) {
			try {
				strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					strErrMsg = "Error in SQL Query.";
					return null;
			}
			return vRetResult;
		}

		//list all mapped fees..
		if(iAction == 3 || iAction == 4) {
			// Row layout: index, debit code and name, credit code and name, fee name, display name
			// and display order.
			strSQLQuery = "select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER"+
						" from FA_COLLEGE_OTHSCH_FEE join ac_coa as coa_d on (coa_d.coa_index = OTHSCH_COA_DEBIT)"+
						" join ac_coa as coa_c on (coa_c.coa_index = OTHSCH_COA_CREDIT)  order by fee_name_sa";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
					sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}

		//now obtain all values..
		String strCRDebit        = WI.fillTextValue("coa_d");
		// Both accounts arrive as complete codes in coa_d and coa_c.
		String strCRCredit       = WI.fillTextValue("coa_c");
		String strFeeNameSA      = WI.fillTextValue("fee_name_sa");
		String strFeeMapName     = WI.fillTextValue("fee_name_map");
		// A blank display order defaults to "0".
		String strDispOrder     = WI.getStrValue(WI.fillTextValue("disp_order"),"0");


		if(strCRDebit.length() == 0) {
			strErrMsg = "DEBIT account is missing.";
			return null;
		}
		if(strCRCredit.length() == 0) {
			strErrMsg = "CREDIT account is missing.";
			return null;
		}

		
		
		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
			strErrMsg = "Fee display name can't be empty.";
			return null;
		}
		// The fee name is the key for the duplicate check on add.
		if(strFeeNameSA.length() ==0 ) {
			strErrMsg = "Fee Name can't be empty.";
			return null;
		}
		//display order is written into SQL unquoted.
		if(!strDispOrder.matches("-?\\d+")) {
			strErrMsg = "Invalid display order.";
			return null;
		}

		// Both codes must resolve to valid postable accounts; failure messages repeat the code as
		// typed.
		try {
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
				return null;
			}
			strCRDebit = rs.getString(1);
			rs.close();
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
				return null;
			}
			strCRCredit = rs.getString(1);
			rs.close();




			// Edit changes only the two accounts; fee names, display name and order stay.
			if(iAction ==2)
	 			strSQLQuery = "update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strCRDebit+", OTHSCH_COA_CREDIT="+strCRCredit+" where OTHSCH_COA_INDEX="+strInfoIndex;
			else {
				// The duplicate check covers every row with this fee name, including rows the
				// tuition mapping created for a college, course or level.
				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null);
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null)
				{
					strErrMsg = "Fee already mapped.";
					return null;
				}
			
	 			// College, course and grade level are left unset for these rows.
	 			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE ( OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values ("+
								strCRDebit+","+strCRCredit+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+WI.getInsertValueForDB(strFeeMapName,true,null)+
								","+strDispOrder+")";
			}
			// -1 marks failure and is routed into the catch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
				throw new SQLException();
		}catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();
	}

	/**
	 * Maps tuition-type other school fees (names listed in FA_OTH_SCH_FEE_TUITION) to a debit and
	 * credit account per college, course or grade level in FA_COLLEGE_OTHSCH_FEE. Actions 5/6 list
	 * names not yet mapped to every target, views 3/4 return 13-element rows, add checks for an
	 * existing mapping of the same name and target.
	 */
	public Vector operateOnOthSchFeeTuitionMappingNEW(DBOperation dbOP, HttpServletRequest request, int iAction) {
		String strSQLQuery      = null;
		ResultSet rs            = null;
		Vector vRetResult       = new Vector();

		WebInterface WI = new WebInterface(request);

		//get here the user index.
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// Only delete and edit need info_index.
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2) && strInfoIndex.length() ==0 ) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		//the reference index is written into SQL unquoted, so it must be numeric.
		if((iAction == 0 || iAction == 2) && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		//delete information..
		if(iAction == 0) {
			try {
				strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					strErrMsg = "Error in SQL Query.";
					return null;
			}
			return vRetResult;
		}

		// Any non-blank is_basic switches to grade-level mappings.
		boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0)
			bolIsBasic = true;

		// 0 maps per course and 1 per college; -1 stops the request.
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if(iMapRef == -1) {
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
			return null;
		}

		// Lists tuition fee names still missing a mapping somewhere; a name mapped as many times
		// as there are targets is left out.
		if(iAction == 5 || iAction == 6) {
			if(bolIsBasic) 
				strSQLQuery = "select count(*) from bed_level_info";
			else if(iMapRef == 0)
				strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
			else 
				strSQLQuery = "select count(*) from college where is_del = 0";
				
			// A missing count leaves the total at 0, which is reported as an error.
			int iTotalToMAP = 0;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null)
				iTotalToMAP = Integer.parseInt(strSQLQuery);
			if(iTotalToMAP < 1) {
				strErrMsg = "Error in getting max count for course/college.";
				return null;
			}

			// Only fee names that also appear in FA_OTH_SCH_FEE_TUITION count toward being fully
			// mapped.
			if(bolIsBasic) 
					strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_OTHSCH_FEE where yr_level is not null"+
							" and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) group by FEE_NAME_SA";			
			else
				strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_OTHSCH_FEE where yr_level is null"+
						" and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) group by FEE_NAME_SA";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vExcludeList = new Vector();
				while(rs.next()) {
					if(rs.getInt(2) >= iTotalToMAP) //full mapped...
						vExcludeList.addElement(rs.getString(1));
				}
				rs.close();
				// With search_con set, the caller gets the fully mapped names instead.
				if(WI.fillTextValue("search_con").length() > 0)
					return vExcludeList;
				
				// Candidates are every tuition fee name, in name order.
				strSQLQuery= "select fee_name_t from FA_OTH_SCH_FEE_TUITION order by fee_name_t";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					if(vExcludeList.indexOf(rs.getString(1)) > -1)
						continue;
					
					vRetResult.addElement(rs.getString(1));
				}
				rs.close();
				return vRetResult;
			}
			catch (SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}

		// The fee name selects rows for view-one and is required for add.
		String strFeeNameSA      = WI.fillTextValue("fee_name_sa");

		// View-one is by fee name; view-all lists every mapping of the chosen level type.
		if(iAction == 3 || iAction ==4) {
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else	
				strSQLQuery = " yr_level is null";

			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			// Row layout matches the other mapping views: index, debit code and name, college
			// index and code, course index and code, level label, display order, fee name, display
			// name, credit code and name.
			strSQLQuery = "select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code,"+
						" course_offered.course_index, course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP,coa_c.complete_code,coa_c.account_name"+
						" from FA_COLLEGE_OTHSCH_FEE left join course_offered on (course_index = course_i)"+
						" left join college on (college.c_index = college_index)"+
						" join ac_coa as coa_d ON (coa_d.coa_index = OTHSCH_COA_DEBIT)"+
						" join ac_coa as coa_c ON (coa_c.coa_index = OTHSCH_COA_CREDIT) "+
						" where "+strSQLQuery;
			// View-all orders by display order, fee name and target; view-one by display order and
			// target.
			if(iAction == 4) 
				strSQLQuery += " order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";			
			else	
				strSQLQuery += " and FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null)+
								" order by disp_order,course_code,college.c_code,YR_LEVEL";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					// A null YR_LEVEL stays null; otherwise the label comes from
					// getBasicEducationLevel.
					if(rs.getString(8) == null)	
						vRetResult.addElement(null);
					else	
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
					sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}


		//now obtain all values..
		String strCollegeIndex      = null;
		String strCourseIndex      = null;
		String strMapCOADebit     = null;
		String strMapCOACredit     = null;
		String strFeeMapName     = null;
		String strYrLevel        = null;
		String strDispOrder      = null;
		// Views returned earlier, so this block runs for every action that reaches here.
		if(iAction !=3 && iAction !=4)
		{
			if(strFeeNameSA.length() ==0 ) {
				strErrMsg = "Fee Name can't be empty.";
				return null;
			}
			// The accounts arrive as complete codes in _coa and _coa2.
			strCollegeIndex = WI.fillTextValue("college");
			strCourseIndex     = WI.fillTextValue("course_index");
			strMapCOADebit     = WI.fillTextValue("_coa");
			strMapCOACredit      = WI.fillTextValue("_coa2");
			strYrLevel       = WI.fillTextValue("yr_level");
			// Basic education uses course 0 with a grade level; college mappings need a course or
			// a college.
			if(bolIsBasic) {
				strCourseIndex = "0";
				if(strYrLevel.length() == 0) {
					strErrMsg = "Please select a grade level";
					return null;
				}
			}else if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0) {
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}


			// fee_name_map is the display name saved as FEE_NAME_DISP; a blank display order
			// defaults to "0".
			strFeeMapName    = WI.fillTextValue("fee_name_map");
			strDispOrder     = WI.getStrValue(WI.fillTextValue("disp_order"),"0");



			// Catches the case where every reference is blank.
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0) {
				strErrMsg = "Please enter either College/Course Reference.";
				return null;
			}
			if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0) {
				strErrMsg = "Please enter either college or course.";
				return null;
			}
			if(strMapCOADebit.length() == 0) {
				strErrMsg = "Debit Chart of account cannot be empty.";
				return null;
			}
			if(strMapCOACredit.length() == 0) {
				strErrMsg = "Credit Chart of account cannot be empty.";
				return null;
			}
			if(strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
				strErrMsg = "Fee display name can't be empty.";
				return null;
			}
			//these values are written into SQL unquoted, so they must be numeric.
			if((strCollegeIndex.length() > 0 && !strCollegeIndex.matches("\\d+")) ||
				(strCourseIndex.length() > 0 && !strCourseIndex.matches("\\d+")) ||
				(strYrLevel.length() > 0 && !strYrLevel.matches("\\d+")) ||
				!strDispOrder.matches("-?\\d+")) {
				strErrMsg = "Invalid reference value.";
				return null;
			}
		}

		// Both codes must resolve to valid postable accounts.
		try {

		// strMapCOADebit is set here because the block above ran for every action reaching this
		// point.
		strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
				return null;
			}
			strMapCOADebit = rs.getString(1);
			rs.close();
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
				return null;
			}
			strMapCOACredit = rs.getString(1);
			rs.close();

			// Edit changes the accounts, display name and order; fee name and target stay.
			if(iAction ==2)
				strSQLQuery = "update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strMapCOADebit+
						", OTHSCH_COA_CREDIT="+strMapCOACredit+",FEE_NAME_DISP = "+WI.getInsertValueForDB(strFeeMapName,true,null)+
						",DISP_ORDER = "+strDispOrder+" where OTHSCH_COA_INDEX="+strInfoIndex;
			else	
			{
				
				// The duplicate check pairs the fee name with the target that matches the scope:
				// grade level, course or college.
				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null)+
							  " and ";
				if(bolIsBasic)
					strSQLQuery += "yr_level = "+WI.getStrValue(strYrLevel,null);
				else if(iMapRef == 0)//per course
					strSQLQuery += "course_i = "+WI.getStrValue(strCourseIndex,null);
				else
					strSQLQuery += "college_index = "+WI.getStrValue(strCollegeIndex,null);
					
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null)
				{
					strErrMsg = "Fee already mapped.";
					return null;
				}

	 			// Add writes the target columns, with blank ones passed through getStrValue with a
	 			// null default.
	 			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE (college_index, course_i, OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT,yr_level,FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values ("+
								WI.getStrValue(strCollegeIndex,null)+","+WI.getStrValue(strCourseIndex,null)+","+strMapCOADebit+","+strMapCOACredit+","+WI.getStrValue(strYrLevel,null)+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+
								WI.getInsertValueForDB(strFeeMapName,true,null)+
								","+strDispOrder+")";
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
				throw new SQLException();
		}catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();
	}

	/**
	 * Maps a bank to a chart of account in FA_COLLEGE_CASHINBANK. Only three actions exist: 0
	 * deletes, 4 lists every mapping as 5 strings (index, complete code, account name, bank code,
	 * bank name), and anything else adds. Each bank can be mapped once, so changing its account
	 * means delete and add.
	 */
	public Vector operateOnBankMappingNew(DBOperation dbOP,HttpServletRequest request,int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		// A missing userIndex attribute ends the call.
		if(request.getSession(false).getAttribute("userIndex") == null)
		{
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		//remove here.
		if(iAction == 0)
		{
			// Delete needs the mapping index.
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0)
			{
				this.strErrMsg = "Reference index is missing.";
				return null;
			}
			//only numeric indexes are put into the query.
			if(!strInfoIndex.matches("-?\\d+"))
			{
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}

			// Delete removes the row outright; -1 reports the generic SQL error.
			strSQLQuery = "delete from FA_COLLEGE_CASHINBANK where CIB_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
			{
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}

			return new Vector();
		}

		// Only action 4 lists; view-one does not exist here.
		if(iAction == 4)//view all.
		{
			// Inner joins to FA_BANK_LIST and ac_coa mean a mapping whose bank or account row is
			// missing is not listed.
			strSQLQuery = "select cib_index, ac_coa.complete_code, ac_coa.account_name, bank_code, bank_name from FA_COLLEGE_CASHINBANK join FA_BANK_LIST on (FA_BANK_LIST.bank_index = fa_college_cashinbank.bank_index) join ac_coa on (ac_coa.coa_index = FA_COLLEGE_CASHINBANK.coa_index) "+
						" order by bank_code";


			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));

				}
				rs.close();
			}
			catch(SQLException sqlE)
			{
				this.strErrMsg = "Error in SQLQuery.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;

			}
			// An empty listing is reported as failure with "No Result found.".
			if(vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "No Result found.";
			return null;
		}

		// is_fa_bank_list defaults to "1" and is stored with the mapping.
		String strIsFaBankList = WI.getStrValue(WI.fillTextValue("is_fa_bank_list"),"1");
		String strBankIndex = WI.fillTextValue("bank_index");
		if(strBankIndex.length() == 0)
		{
			this.strErrMsg = "Please select a bank";
			return null;
		}
		// The account arrives as a complete code in coa_.
		String strMapCOA = WI.fillTextValue("coa_");
		if(strMapCOA.length() == 0)
		{
			this.strErrMsg = "Please enter corresponding chart of account for the bank selected.";
			return null;
		}
		try
		{
			// The code must resolve to a valid postable account.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOA.replace("'","''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next())
			{
				rs.close();
				this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_")+" does not belong to non-header type.";
				return null;
			}
			strMapCOA = rs.getString(1);
			rs.close();

			//only numeric values are put into the queries.
			if(!strBankIndex.matches("-?\\d+") || !strIsFaBankList.matches("-?\\d+"))
				throw new SQLException();

			// A bank already mapped refuses the add.
			strSQLQuery = "select cib_index from FA_COLLEGE_CASHINBANK where bank_index = "+strBankIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
			{
				this.strErrMsg = "Bank already mapped.";
				rs.close();
				return null;
			}
			rs.close();

			// Stores the bank, its list flag and the resolved account index.
			strSQLQuery = "insert into FA_COLLEGE_CASHINBANK (BANK_INDEX,IS_FA_BANK_LIST,COA_INDEX) values ("+strBankIndex+","+strIsFaBankList+","+strMapCOA+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();

	}




	/**
	 * Same storage and rules as operateOnOthSchFeeNonTuitionMappingNEW: fee names in
	 * FA_COLLEGE_OTHSCH_FEE with no college, course or level, views of 8 strings per row ordered
	 * by fee name, edit limited to the accounts, add refused for a fee name that already has a
	 * row. Numeric checks on the index and display order throw inside the try, so a bad value
	 * surfaces as the generic SQL error.
	 */
	public Vector operateOnDCNonTuitionMappingNEW(DBOperation dbOP,HttpServletRequest request,int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		String strAuthID = (String) request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// Delete, edit and view-one require info_index; view-one ignores it.
		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction==0 || iAction==2 || iAction==3)
		{
			if(strInfoIndex.length() == 0)
			{
				this.strErrMsg = "Reference index is missing.";
				return null;
			}
		}

		// Delete removes the row outright.
		if(iAction==0){
			try{
                         //only numeric indexes are put into the query.
                         if(!strInfoIndex.matches("-?\\d+"))
                                throw new SQLException();
                         strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX="+strInfoIndex;
                           if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
                                throw new SQLException();


			}catch(SQLException sqlE){
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				this.strErrMsg = "Error in SQL Query.";
				return null;
			}
			return vRetResult;
		}
		// Row layout: index, debit code and name, credit code and name, fee name, display name and
		// display order.
		if(iAction==3 || iAction==4)
		{
			strSQLQuery = "select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER from FA_COLLEGE_OTHSCH_FEE "+
					      "join ac_coa as coa_d on (coa_d.coa_index = OTHSCH_COA_DEBIT) "+
					      "join ac_coa as coa_c on (coa_c.coa_index = OTHSCH_COA_CREDIT) "+
				              " order by fee_name_sa";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//index 0
					vRetResult.addElement(rs.getString(2));//index 1
					vRetResult.addElement(rs.getString(3));//index 2
					vRetResult.addElement(rs.getString(4));//index 3
					vRetResult.addElement(rs.getString(5));//index 4
					vRetResult.addElement(rs.getString(6));//index 5
					vRetResult.addElement(rs.getString(7));//index 6
					vRetResult.addElement(rs.getString(8));//index 7
				}
				rs.close();
				if(vRetResult.size() == 0){
					this.strErrMsg = "No result found.";
                                vRetResult = null;
                                }
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return vRetResult;
		}


		// Both accounts arrive as complete codes in coa_d and coa_c; a blank display order
		// defaults to "0".
		String strCRDebit = WI.fillTextValue("coa_d");
		String strCRCredit = WI.fillTextValue("coa_c");
		String strFeeNameSA = WI.fillTextValue("fee_name_sa");
		String strFeeMapName = WI.fillTextValue("fee_name_map");
		String strDispOrder = WI.getStrValue(WI.fillTextValue("disp_order"),"0");



		// Both accounts, the display name and the fee name are required.
		if(strCRDebit.length() == 0)
		{
			this.strErrMsg = "DEBIT account is missing.";
			return null;
		}

		if(strCRCredit.length() == 0)
		{
			this.strErrMsg = "CREDIT account is missing.";
			return null;
		}

		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0)
		{
			this.strErrMsg = "Fee display name can't be empty.";
			return null;
		}

		if(strFeeNameSA.length() == 0)
		{
			this.strErrMsg = "Fee Name can't be empty.";
			return null;
		}

		// Both codes must resolve to valid postable accounts.
		try
		{
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'","''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);

			if(!rs.next())
			{
				rs.close();
	  			  this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
				  return null;
			}
			strCRDebit = rs.getString(1);
			rs.close();

			 strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'","''")+"' and account_type > 0 and is_valid = 1";
		     rs = dbOP.executeQuery(strSQLQuery);

			if(!rs.next())
			{
				rs.close();
	  			   this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
				   return null;
			}
			strCRCredit = rs.getString(1);
			rs.close();


			// Edit changes only the two accounts.
			if(iAction==2)
			{
				//only numeric indexes are put into the query.
				if(!strInfoIndex.matches("-?\\d+"))
					throw new SQLException();
				strSQLQuery="update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strCRDebit +", OTHSCH_COA_CREDIT="+strCRCredit +
						     " where OTHSCH_COA_INDEX="+strInfoIndex;
			}
			else{

				// The duplicate check covers every row with this fee name.
				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null);
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
				if(strSQLQuery != null)
				{
					this.strErrMsg = "Fee already mapped.";
					return null;
				}
				//only a numeric display order is put into the query.
				if(!strDispOrder.matches("-?\\d+"))
					throw new SQLException();
			// College, course and level are left unset.
			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE ( OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values "+
				                       "("+strCRDebit+","+strCRCredit+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+WI.getInsertValueForDB(strFeeMapName,true,null)+","+strDispOrder+")";
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();

	}

	/**
	 * This function maps Tution Fees to Chart Of Account
	 **/
	public Vector operateOnDCTuitionMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Same storage and rules as operateOnOthSchFeeTuitionMappingNEW: tuition fee names from
		// FA_OTH_SCH_FEE_TUITION mapped per college, course or grade level in
		// FA_COLLEGE_OTHSCH_FEE, with 5/6 listing names not yet fully mapped and 3/4 returning
		// 13-element rows.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// Only delete and edit need info_index, which must be digits only.
		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing.";
			return null;
		}

		if ((iAction == 0 || iAction == 2) && !isIndexValue(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		// Delete removes the row outright.
		if (iAction == 0) {
			try {
				strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX=" + strInfoIndex;
				// On success the empty result is returned from inside the try; a -1 falls through
				// to the thrown exception and the catch.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) != -1)
					return vRetResult;

				throw new SQLException();

			} catch (SQLException sqlE) {
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}

		boolean bolIsBasic = false;
		if (WI.fillTextValue("is_basic").length() > 0)
			bolIsBasic = true;

		// 0 maps per course and 1 per college; -1 stops the request.
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if (iMapRef == -1) {
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
			return null;
		}

		// A tuition fee name mapped as many times as there are targets is fully mapped and left
		// out of the candidate list.
		if (iAction == 5 || iAction == 6) {//view fee type name only.
			int iTotalToMAP = 0;
			if (bolIsBasic) {
				strSQLQuery = "select count(*) from bed_level_info";
			} else if (iMapRef == 0) {
				strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
			} else {
				strSQLQuery = "select count(*) from college where is_del = 0";
			}
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null)
				iTotalToMAP = Integer.parseInt(strSQLQuery);

			if (iTotalToMAP < 1) {
				strErrMsg = "Error in getting max count for course/college.";
				return null;
			}

			// Only names also present in FA_OTH_SCH_FEE_TUITION are counted; yr_level separates
			// basic-education rows from college rows.
			if (bolIsBasic) {
				strSQLQuery =
						"select FEE_NAME_SA, count(*) from FA_COLLEGE_OTHSCH_FEE "
								+
								"where yr_level is not null and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) "
								+ "group by FEE_NAME_SA";
			} else {
				strSQLQuery =
						"select FEE_NAME_SA, count(*) from FA_COLLEGE_OTHSCH_FEE "
								+
								"where yr_level is null and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) "
								+ "group by FEE_NAME_SA";
			}

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vExcludeList = new Vector();
				while (rs.next()) {
					if (rs.getInt(2) >= iTotalToMAP)
						vExcludeList.addElement(rs.getString(1));

				}
				rs.close();
				if (WI.fillTextValue("search_con").length() > 0)
					return vExcludeList;

				// Candidates are every tuition fee name, in name order; exact-match exclusion
				// follows.
				strSQLQuery = "select fee_name_t from FA_OTH_SCH_FEE_TUITION order by fee_name_t";

				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					if (vExcludeList.indexOf(rs.getString(1)) > -1)
						continue;
					vRetResult.addElement(rs.getString(1));
				}

				rs.close();
				return vRetResult;

			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}

		}

		// The fee name selects rows for view-one and is required for add.
		String strFeeNameSA = WI.fillTextValue("fee_name_sa");

		// view_all turns view-one into the full listing.
		if (iAction == 3 || iAction == 4) {//view all - based on college or course
			if (bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else
				strSQLQuery = " yr_level is null";
			if (WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			// Both account joins are inner, so rows missing either account are not listed.
			strSQLQuery =
					"select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code, course_offered.course_index, course_offered.course_code,"
							+
							"YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP,coa_c.complete_code,coa_c.account_name from FA_COLLEGE_OTHSCH_FEE "
							+
							"left join course_offered on (course_index = course_i) " +
							"left join college on (college.c_index = college_index) " +
							"join ac_coa as coa_d ON (coa_d.coa_index = OTHSCH_COA_DEBIT) " +
							"join ac_coa as coa_c ON (coa_c.coa_index = OTHSCH_COA_CREDIT) " +
							" where " + strSQLQuery;

			// View-all orders by display order, fee name and target; view-one by display order and
			// target.
			if (iAction == 4)
				strSQLQuery += " order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";
			else {
				strSQLQuery +=
						" and FEE_NAME_SA = " + WI.getInsertValueForDB(strFeeNameSA, true, null);
				strSQLQuery += " order by disp_order,course_code,college.c_code,YR_LEVEL";
			}

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					// The trailing numbers give each element's position within the 13-element row.
					vRetResult.addElement(rs.getString(1)); 	//0
					vRetResult.addElement(rs.getString(2)); 	//1
					vRetResult.addElement(rs.getString(3)); 	//2
					vRetResult.addElement(rs.getString(4)); 	//3
					vRetResult.addElement(rs.getString(5)); 	//4
					vRetResult.addElement(rs.getString(6)); 	//5
					vRetResult.addElement(rs.getString(7)); 	//6
					// A null YR_LEVEL stays null; otherwise the label comes from
					// getBasicEducationLevel.
					if (rs.getString(8) == null)
						vRetResult.addElement(null); 		//7
					else
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));

					vRetResult.addElement(rs.getString(9)); //8
					vRetResult.addElement(rs.getString(10));//9
					vRetResult.addElement(rs.getString(11));//10
					vRetResult.addElement(rs.getString(12));//11
					vRetResult.addElement(rs.getString(13));//12
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
				return vRetResult;
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
		}

		//following is the add/update section.
		if (strFeeNameSA.length() == 0) {
			strErrMsg = "Fee Name can't be empty.";
			return null;
		}

		// The accounts arrive as complete codes in _coa and _coa2.
		String strCollegeIndex = WI.fillTextValue("college");
		String strCourseIndex = WI.fillTextValue("course_index");

		String strMapCOADebit = WI.fillTextValue("_coa");
		String strMapCOACredit = WI.fillTextValue("_coa2");

		String strYrLevel = WI.fillTextValue("yr_level");

		// Basic education uses course 0 with a grade level; college mappings need a course or a
		// college.
		if (bolIsBasic) {
			strCourseIndex = "0";
			if (strYrLevel.length() == 0) {
				strErrMsg = "Please select a grade level";
				return null;
			}
		} else {
			if (strCourseIndex.length() == 0 && strCollegeIndex.length() == 0) {
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}
		}

		// A blank display order defaults to "0".
		String strDispOrder = WI.fillTextValue("disp_order");
		strDispOrder = WI.getStrValue(strDispOrder, "0");

		String strFeeMapName = WI.fillTextValue("fee_name_map");

		if (strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0) {
			strErrMsg = "Please enter either College/Course Reference.";
			return null;
		}

		if (strCourseIndex.length() > 0 && strCollegeIndex.length() > 0) {
			strErrMsg = "Please enter either college or course.";
			return null;
		}

		if (strMapCOADebit.length() == 0) {
			strErrMsg = "Debit Chart of account cannot be empty.";
			return null;
		}

		if (strMapCOACredit.length() == 0) {
			strErrMsg = "Credit Chart of account cannot be empty.";
			return null;
		}

		if (strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
			strErrMsg = "Fee display name can't be empty.";
			return null;
		}

		// References must be digits only and the display order a long, since all are written
		// unquoted.
		if ((strCollegeIndex.length() > 0 && !isIndexValue(strCollegeIndex)) ||
				(strCourseIndex.length() > 0 && !isIndexValue(strCourseIndex)) ||
				(strYrLevel.length() > 0 && !isIndexValue(strYrLevel)) || !isLongInteger(strDispOrder)) {
			strErrMsg = "Invalid College/Course/Grade level reference or display order.";
			return null;
		}

		//Map  DR/CR with non-header type.....
		try {
			// Both codes must resolve to valid postable accounts.
			strSQLQuery =
					"select coa_index from ac_coa where complete_code = '" + strMapCOADebit.replace("'", "''") +
							"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if (!rs.next()) {
				rs.close();
				strErrMsg =
						"Debit chart of account :" + WI.fillTextValue("_coa") + " does not belong to non-header type.";
				return null;
			}
			strMapCOADebit = rs.getString(1);

			rs.close();
			strSQLQuery =
					"select coa_index from ac_coa where complete_code = '" + strMapCOACredit.replace("'", "''") +
							"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if (!rs.next()) {
				rs.close();
				strErrMsg = "Credit chart of account :" + WI.fillTextValue("_coa2") +
						" does not belong to non-header type.";
				return null;
			}
			strMapCOACredit = rs.getString(1);
			rs.close();

			// Edit changes the accounts, display name and order; fee name and target stay.
			if (iAction == 2) {
				strSQLQuery =
						"update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = " + strMapCOADebit +
								",OTHSCH_COA_CREDIT=" + strMapCOACredit + ",FEE_NAME_DISP = " +
								WI.getInsertValueForDB(strFeeMapName, true, null) + ",DISP_ORDER = " + strDispOrder +
								" where OTHSCH_COA_INDEX=" + strInfoIndex;
			} else {
				//check if it is already mapped.
				if (bolIsBasic) {
					strSQLQuery =
							"select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = " +
									WI.getInsertValueForDB(strFeeNameSA, true, null) + " and yr_level = " +
									WI.getStrValue(strYrLevel, null);

				} else if (iMapRef == 0) //per course basis.
				{
					strSQLQuery =
							"select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = " +
									WI.getInsertValueForDB(strFeeNameSA, true, null) + " and course_i = " +
									WI.getStrValue(strCourseIndex, null);

				} else {
					strSQLQuery =
							"select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = " +
									WI.getInsertValueForDB(strFeeNameSA, true, null) + " and college_index = " +
									WI.getStrValue(strCollegeIndex, null);
				}

				// A non-null result is taken to mean the fee is already mapped for this target.
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strSQLQuery != null) {
					strErrMsg = "Fee already mapped.";
					return null;
				}

				// Blank references pass through getStrValue with a null default.
				strSQLQuery =
						"insert into FA_COLLEGE_OTHSCH_FEE (college_index, course_i, OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT,yr_level,FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) "
								+
								"values (" + WI.getStrValue(strCollegeIndex, null) + "," +
								WI.getStrValue(strCourseIndex, null) + "," + strMapCOADebit + "," + strMapCOACredit +
								"," + WI.getStrValue(strYrLevel, null) + "," +
								WI.getInsertValueForDB(strFeeNameSA, true, null) + "," +
								WI.getInsertValueForDB(strFeeMapName, true, null) + "," + strDispOrder + ")";
			}

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}

		return new Vector();
	}

	//fills sch_name_ of fee adjustments that have none, built from the main and sub type names.
	public boolean updateScholarshipName(DBOperation dbOP) {
		// Reads every live adjustment lacking sch_name_, builds its name and queues one update per
		// row read.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		// Only getStrValue and getInsertValueForDB are called on this instance.
		WebInterface WI = new WebInterface();

		String strTemp = null;
		// Selects the type name columns of adjustments whose sch_name_ is still null.
		strSQLQuery =
				"select main_type_name, sub_type_name1, sub_type_name2, sub_type_name3, sub_type_name4, sub_type_name5 from fa_fee_adjustment "
						+ " where sch_name_ is null and is_valid > 0 and discount_on is not null";
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				// The name is the main type followed by each sub type name, with " - " passed to
				// getStrValue as the text placed before it.
				strTemp =
						WI.getStrValue(rs.getString(1)) + WI.getStrValue(rs.getString(2), " - ", "", "") +
								WI.getStrValue(rs.getString(3), " - ", "", "") +
								WI.getStrValue(rs.getString(4), " - ", "", "") +
								WI.getStrValue(rs.getString(5), " - ", "", "") +
								WI.getStrValue(rs.getString(6), " - ", "", "");
				// The WHERE clause matches the deepest non-null sub type and requires every deeper
				// one to be null, so all adjustments sharing that name combination get the name in
				// one update; several rows with the same combination queue identical updates.
				if (rs.getString(6) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) + " and sub_type_name1 = " +
									WI.getInsertValueForDB(rs.getString(2), true, null) + " and sub_type_name2 = " +
									WI.getInsertValueForDB(rs.getString(3), true, null) + " and sub_type_name3 = " +
									WI.getInsertValueForDB(rs.getString(4), true, null) + " and sub_type_name4 = " +
									WI.getInsertValueForDB(rs.getString(5), true, null) + " and sub_type_name5 = " +
									WI.getInsertValueForDB(rs.getString(6), true, null);
				} else if (rs.getString(5) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) + " and sub_type_name1 = " +
									WI.getInsertValueForDB(rs.getString(2), true, null) + " and sub_type_name2 = " +
									WI.getInsertValueForDB(rs.getString(3), true, null) + " and sub_type_name3 = " +
									WI.getInsertValueForDB(rs.getString(4), true, null) + " and sub_type_name4 = " +
									WI.getInsertValueForDB(rs.getString(5), true, null) + " and sub_type_name5 is null ";
				} else if (rs.getString(4) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) + " and sub_type_name1 = " +
									WI.getInsertValueForDB(rs.getString(2), true, null) + " and sub_type_name2 = " +
									WI.getInsertValueForDB(rs.getString(3), true, null) + " and sub_type_name3 = " +
									WI.getInsertValueForDB(rs.getString(4), true, null) +
									" and sub_type_name4 is null and sub_type_name5 is null ";
				} else if (rs.getString(3) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) + " and sub_type_name1 = " +
									WI.getInsertValueForDB(rs.getString(2), true, null) + " and sub_type_name2 = " +
									WI.getInsertValueForDB(rs.getString(3), true, null) +
									" and sub_type_name3 is null and sub_type_name4 is null and sub_type_name5 is null ";
				} else if (rs.getString(2) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) + " and sub_type_name1 = " +
									WI.getInsertValueForDB(rs.getString(2), true, null) +
									" and sub_type_name2 is null and sub_type_name3 is null and sub_type_name4 is null and sub_type_name5 is null ";
				} else if (rs.getString(1) != null) {
					strSQLQuery =
							"update fa_fee_adjustment set sch_name_=" +
									WI.getInsertValueForDB(strTemp, true, null) + " where main_type_name = " +
									WI.getInsertValueForDB(rs.getString(1), true, null) +
									" and sub_type_name1 is null and sub_type_name2 is null and sub_type_name3 is null and sub_type_name4 is null and sub_type_name5 is null ";
				}
				// Updates are queued and run after the result set is closed.
				vRetResult.addElement(strSQLQuery);
			}
			rs.close();

			// Each queued update runs on its own; their return values are not examined.
			while (vRetResult.size() > 0) {
				dbOP.executeUpdateWithTrans((String) vRetResult.remove(0), null, null, false);
			}

			// true means the read succeeded; false comes only from an SQLException during the
			// read.
			return true;

		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return false;
		}
	}

	/**
	 * Accepts anything java.math.BigDecimal parses, including exponents: "12", "-0.5" and "1E3"
	 * pass, null, "" and "12a" fail.
	 */
	private boolean isBigDecimal(String strVal) {
		if(strVal == null)
			return false;
		try {
			new java.math.BigDecimal(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	public Vector operateOnAdvancedEnrollmentMap(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		// Holds the single chart of account used for advanced enrollment in
		// FA_COLLEGE_ADVANCE_ENROLLMENT. Action 0 deletes by account index, 4 lists the entry as 3
		// strings (index, complete code, account name), and anything else adds it when none exists
		// yet.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		// A missing userIndex attribute ends the call.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		//remove information
		if(iAction == 0) {
			// Delete takes the account index, which is the table's only column.
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing.";
				return null;
			}
			// The index goes into the SQL unquoted, so it must parse as a number.
			if(!isBigDecimal(strInfoIndex)) {
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			// -1 reports the generic SQL error.
			strSQLQuery = "delete from FA_COLLEGE_ADVANCE_ENROLLMENT where COA_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return new Vector();
		}
		
		// Only action 4 lists.
		if(iAction == 4) {//view information. 
			// The inner join drops an entry whose account row is missing.
			strSQLQuery = "select FA_COLLEGE_ADVANCE_ENROLLMENT.COA_INDEX, ac_coa.complete_code, ac_coa.account_name from FA_COLLEGE_ADVANCE_ENROLLMENT join ac_coa on (ac_coa.coa_index = FA_COLLEGE_ADVANCE_ENROLLMENT.coa_index) ";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQLQuery.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty table is reported as failure with "No Result found.".
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No Result found.";
			return null;
		}//end of view information
		//rest does nothing but add to the table. 
		String strMapCOA = WI.fillTextValue("coa_");
		// The account arrives as a complete code in coa_.
		if(strMapCOA.length() == 0) {
			strErrMsg = "Please enter chart of account for advanced enorllment entry.";
			return null;
		}
		
		try {
			// The code must resolve to a valid postable account.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOA.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_")+" does not belong to non-header type.";
				return null;
			}
			strMapCOA = rs.getString(1);
			rs.close();
			
			//only one entry is allowed.
			strSQLQuery = "select count(*) from FA_COLLEGE_ADVANCE_ENROLLMENT";
			// count(*) yields exactly one row, so rs.next() is not tested.
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// Any existing row refuses the add; the entry has to be deleted before another account
			// can be set.
			if(rs.getInt(1) > 0) {
				strErrMsg = "Advanced Enrollment Chart of Account is already set."; 
				rs.close();
				return null;
			}
			rs.close();
			
			// -1 marks failure and is routed into the catch.
			strSQLQuery = "insert into FA_COLLEGE_ADVANCE_ENROLLMENT (COA_INDEX) values ("+strMapCOA+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	
	
	/**
	operateOnBalanceSheetPage1 
	0 - delete page1
	1/2 - save page 1
	3/4 - view page 1 
	**/
	public Vector operateOnBalanceSheetPage1(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Main balance-sheet lines in AC_SET_BS_MAIN: each pairs a classification (COA_CF) with a
		// preloaded sub-group, an optional item name and two ordering numbers. Delete is soft
		// (is_valid 0) and refused while sub entries exist; views return 8 strings per valid row;
		// add and edit check for a clash and stamp audit columns. Success always returns an empty
		// Vector.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		// The logged-in user is written into the audit columns.
		String strAuthID  = (String)req.getSession(false).getAttribute("userIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		// Delete, edit and view-one need info_index.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		// The index goes into the SQL unquoted, so it must parse as a number.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isBigDecimal(strInfoIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		//remove information
		if(iAction == 0) {
			// getResultOfAQuery returns the count as text.
			strSQLQuery = "select count(*) from AC_SET_BS_SUB where bs_main_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			// Any value other than "0" means sub entries still hang off this line.
			if(!strSQLQuery.equals("0")) {
				strErrMsg = "Failed to delete. Please delete the sub entries. Click on Update to view the sub entries.";
				return null;
			}
			// The line is flagged invalid and stamped with the user and date.
			strSQLQuery = "update AC_SET_BS_MAIN set is_valid = 0,last_mod_by="+strAuthID+",last_mod_date='"+WI.getTodaysDate()+"' where BS_MAIN_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		//view /update information block, just returning information
		if(iAction == 3 || iAction == 4) {
			// Inner joins to the preload and classification tables drop lines whose sub-group or
			// classification is missing.
			strSQLQuery = "select BS_MAIN_INDEX,CF_NAME,SG_ORDER,AC_SET_BS_MAIN.SG_INDEX,SG_ITEM_ORDER,SG_ITEM_NAME,AC_SET_BS_SUB_PRELOAD.SG_NAME,AC_SET_BS_MAIN.COA_CF FROM AC_SET_BS_MAIN join AC_SET_BS_SUB_PRELOAD on (SG_PRELOAD_INDEX=SG_INDEX) join AC_COA_CF on (AC_COA_CF.coa_cf = AC_SET_BS_MAIN.coa_cf)  where is_valid = 1 ";
			// View-one adds the index filter.
			if(iAction == 3)//view
				strSQLQuery += " and BS_MAIN_INDEX="+strInfoIndex;
			// Orders by classification, then sub-group order, then item order.
			strSQLQuery += " order by AC_SET_BS_MAIN.COA_CF,SG_ORDER,SG_ITEM_ORDER";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
				}
				rs.close();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}
		//rest does nothing but add to the table. 
		String strCOACF  = WI.fillTextValue("coa_cf");
		// Orders and indexes are written unquoted and must parse as numbers.
		String strSGOrder = WI.fillTextValue("sg_order");
		String strSGIndex = WI.fillTextValue("sg_index");
		String strSGItemOrder = WI.fillTextValue("sg_item_order");
		String strSGItemName  = WI.fillTextValue("sg_item_name");
		
		// A sub-group must exist before a line can be saved.
		if(strSGIndex.length() == 0) {
			strErrMsg = "Please create sub-group information.";
			return null;
		}
		// Classification, sub-group order, sub-group index and item order must all parse as
		// numbers.
		if(!isBigDecimal(strCOACF) || !isBigDecimal(strSGOrder) || !isBigDecimal(strSGIndex) || !isBigDecimal(strSGItemOrder)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		// The item name is converted once to its SQL form, and that text is reused in the clash
		// check and the write.
		strSGItemName = WI.getInsertValueForDB(strSGItemName, true, null);
		
		// A clash is a valid line with the same classification and sub-group whose item name is
		// null or equal to the new one, so a line without an item name blocks every other item in
		// that sub-group.
		strSQLQuery = "select BS_MAIN_INDEX from AC_SET_BS_MAIN where COA_CF = "+strCOACF+" and SG_INDEX="+strSGIndex+
						" and (sg_item_name is null or SG_ITEM_NAME = "+strSGItemName+") and is_valid = 1";
		// On edit the line itself is excluded from the clash check.
		if(iAction == 2)
			strSQLQuery += " and BS_MAIN_INDEX <>"+strInfoIndex;//ignore self. 
		
		try {
		rs = dbOP.executeQuery(strSQLQuery);
		// Any match refuses the save.
		if(rs.next()) {
			rs.close();
			strErrMsg = "System failure. Entry exists.";
			return null;
		}
		rs.close();
		
		// Add stamps creation date and encoder; edit stamps last-modified date and user.
		if(iAction == 1)
			strSQLQuery = "insert into AC_SET_BS_MAIN (COA_CF,SG_ORDER,SG_INDEX,SG_ITEM_ORDER,SG_ITEM_NAME,CREATE_DATE,ENCODED_BY) values ("+
					strCOACF+","+strSGOrder+","+strSGIndex+","+strSGItemOrder+","+strSGItemName+",'"+WI.getTodaysDate()+"',"+strAuthID+")";
		else 
		strSQLQuery = "update AC_SET_BS_MAIN set COA_CF="+strCOACF+",SG_ORDER="+strSGOrder+",SG_INDEX="+strSGIndex+
		",SG_ITEM_ORDER="+strSGItemOrder+",SG_ITEM_NAME="+strSGItemName+",LAST_MOD_DATE='"+WI.getTodaysDate()+"',LAST_MOD_BY="+
		strAuthID+" where bs_main_index="+strInfoIndex;
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) 
			throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	/**
	operateOnBalanceSheetPage2 
	0 - delete page2
	1/2 - save information
	3/4 - view information
	**/
	public Vector operateOnBalanceSheetPage2(DBOperation dbOP, HttpServletRequest req, String strBSIndex,int iAction){
		// Sub entries of a balance-sheet line in AC_SET_BS_SUB, each listing chart-of-account
		// complete codes and whether they add or subtract. strBSIndex names the parent line.
		// Saving stores the raw CSV text in COA_LIST and rebuilds the per-account links in
		// AC_SET_BS_SUB_COA, all inside one transaction.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		String strAuthID  = (String)req.getSession(false).getAttribute("userIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		// Every action needs the parent line reference.
		if(strBSIndex.length() == 0) {
			strErrMsg = "Main balance sheet reference is missing.";
			return null;
		}
		
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isBigDecimal(strInfoIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		// Delete does not use the parent index, so only the other actions require it to be
		// numeric.
		if(iAction != 0 && !isBigDecimal(strBSIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
		// The sub entry row is removed first; its account links are removed afterwards, and that
		// second result is not checked.
		if(iAction == 0) {
			strSQLQuery = "delete from AC_SET_BS_SUB where BS_SUB_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			// Clears the per-account link rows of the removed entry.
			strSQLQuery = "delete from AC_SET_BS_SUB_COA where BS_SUB_INDEX="+strInfoIndex;
			dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false);
			return vRetResult;
		}
		
		//view /update information block, just returning information
		if(iAction == 3 || iAction == 4) {
			// View looks up the parent's classification and sub-group, then lists sub entries of
			// every main line sharing both, not only strBSIndex; the first rs.next() is expected
			// to find the parent.
			strSQLQuery = "select coa_cf,sg_index from AC_SET_BS_MAIN where BS_MAIN_INDEX="+strBSIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				String strCOACF = rs.getString(1);
				String strGSIndex = rs.getString(2);
				rs.close();
				
				// Row layout: sub index, item name, is_add, COA_LIST text, the main line's item
				// name and main index.
				strSQLQuery = "select BS_SUB_INDEX,ITEM_NAME,IS_ADD,COA_LIST,SG_ITEM_NAME,AC_SET_BS_MAIN.BS_MAIN_INDEX from AC_SET_BS_SUB join AC_SET_BS_MAIN on (AC_SET_BS_MAIN.BS_MAIN_INDEX=AC_SET_BS_SUB.BS_MAIN_INDEX) where COA_CF="+strCOACF+" and sg_index="+strGSIndex;
				if(iAction == 3)//view
					strSQLQuery += " and BS_SUB_INDEX="+strInfoIndex;
				// Orders by main item order, then sub item order, then index.
				strSQLQuery += " order by SG_ITEM_ORDER,ITEM_ORDER,BS_SUB_INDEX";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
				}
				rs.close();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}
		//rest does nothing but add to the table. 
		String strItemName  = WI.fillTextValue("item_name");
		// A blank item order becomes "1".
		String strItemOrder = WI.fillTextValue("item_order");
		String strIsAdd  = WI.fillTextValue("is_add");
		String strCOAList = WI.fillTextValue("coa_list");
		// bs_sub_ref names the main line the entry is saved under, which lets an edit move the
		// entry to another line.
		String strMainBSIndex = WI.fillTextValue("bs_sub_ref");
		Vector vCOAList = null;
		
		// The item name is converted once to its SQL form and reused below.
		strItemName = WI.getInsertValueForDB(strItemName, true, null);
		if(strItemOrder.length() == 0) 
			strItemOrder = "1";
		// Item order, is_add and the main line reference must parse as numbers.
		if(!isBigDecimal(strItemOrder) || !isBigDecimal(strIsAdd) || !isBigDecimal(strMainBSIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
		// At least one account code is required.
		if(strCOAList.length() == 0) {
			strErrMsg = "Please enter Chart of account information.";
			return null;
		}
		
		// A clash is another sub entry under the same parent with a null or equal item name.
		strSQLQuery = "select BS_SUB_INDEX from AC_SET_BS_SUB where BS_MAIN_INDEX = "+strBSIndex+" and (ITEM_NAME is null or item_name="+strItemName+")";
		try {
			// On edit the entry itself is excluded.
			if(iAction == 2)
				strSQLQuery += " and BS_SUB_INDEX <>"+strInfoIndex;//ignore self. 
			rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()) {
			rs.close();
			strErrMsg = "System failure. Entry exists.";
			return null;
		}
		rs.close();
		
		// Splits the comma-separated codes into a Vector; an empty result means the text could not
		// be read as CSV.
		vCOAList = CommonUtil.convertCSVToVector(strCOAList);
		if(vCOAList.size() == 0) {
			strErrMsg = "Chart of account must be in csv format.";
			return null;
		}
		// vCOAList is emptied while the quoted IN list is built, e.g. "1-1000,2-2000" becomes
		// '1-1000','2-2000', and is refilled below with the matching coa_index values; codes
		// matching no account are dropped without notice.
		strSQLQuery = "'"+((String)vCOAList.remove(0)).replace("'", "''")+"'";
		while(vCOAList.size() > 0) {
			strSQLQuery += ",'"+((String)vCOAList.remove(0)).replace("'", "''")+"'";
		}
		// Looks up every listed code in one query.
		strSQLQuery = "select coa_index from ac_coa where complete_code in ("+strSQLQuery+")";
		rs = dbOP.executeQuery(strSQLQuery);
		// Compares against the coa_index strings already collected, so an account listed twice
		// gets one link.
		while(rs.next()) {
			if(vCOAList.indexOf(rs.getString(1)) == -1)//skip duplicates. 
				vCOAList.addElement(rs.getString(1));
		}
		rs.close();
		
		// Auto-commit goes off only after the read-only checks, so the write, the index fetch and
		// the link rebuild commit or roll back together; both exit paths turn it back on.
		dbOP.forceAutoCommitToFalse();
		// The raw CSV is stored as COA_LIST with its quotes doubled for the literal.
		if(iAction == 1)
			strSQLQuery = "insert into AC_SET_BS_SUB (BS_MAIN_INDEX,ITEM_NAME,ITEM_ORDER,IS_ADD,COA_LIST, CREATE_DATE,ENCODED_BY) values ("+
					strMainBSIndex+","+strItemName+","+strItemOrder+","+strIsAdd+",'"+strCOAList.replace("'", "''")+"','"+WI.getTodaysDate()+"',"+strAuthID+")";
		else
			strSQLQuery = "update AC_SET_BS_SUB set bs_main_index="+strMainBSIndex+",ITEM_NAME="+strItemName+",ITEM_ORDER="+strItemOrder+
						",IS_ADD="+strIsAdd+",coa_list='"+strCOAList.replace("'", "''")+"' where BS_SUB_INDEX="+strInfoIndex;
		
		// -1 marks failure and is routed into the rollback in the catch.
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) 
			throw new SQLException();
		
		// On add the new BS_SUB_INDEX is found by main line and item name, the same key the clash
		// check uses.
		if(iAction == 1) {//get newly created information. 
			strSQLQuery = "select BS_SUB_INDEX from AC_SET_BS_SUB where BS_MAIN_INDEX = "+strMainBSIndex+" and (item_name is null or ITEM_NAME="+strItemName+")";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strInfoIndex = rs.getString(1);
			rs.close();
		}
		
		//save all COA under single reference
		strSQLQuery = "delete from AC_SET_BS_SUB_COA where BS_SUB_INDEX = "+strInfoIndex;
		// Old links are cleared first, so an edit replaces the account set rather than adding to
		// it.
		dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false);
		
		// One prepared insert is reused for every account, bound per batch entry.
		strSQLQuery = "insert into AC_SET_BS_SUB_COA (BS_SUB_INDEX,COA_INDEX) values ("+strInfoIndex+",?)";
		PreparedStatement pstmt =dbOP.getPreparedStatement(strSQLQuery);
		
		// Each resolved coa_index becomes one batched link row.
		while(vCOAList.size() > 0) {
			pstmt.setString(1,(String)vCOAList.remove(0));
			pstmt.addBatch();
		}
		pstmt.executeBatch();
		pstmt.close();
		// Commits the entry and all its links as one unit.
		dbOP.commitOP();
		dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE) {
			// Any SQL failure after auto-commit was turned off undoes the whole save.
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	public Vector operateOnTB(DBOperation dbOP,HttpServletRequest req, int iAction) {
		// Trial balance headers for one report (report_ref). Delete removes the header and its
		// account links in one transaction; views (any action above 2) return 5 elements per
		// header: index, name, is_debit, order and a comma-separated list of its account codes or
		// null. Add and edit need a name unique within the report.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Every action needs the report reference.
		String strReportIndex = WI.fillTextValue("report_ref");
		
		// The report reference is required and must be numeric.
		if (strReportIndex.length() == 0) {
			strErrMsg = "Report name reference is missing.";
			return null;
		}
		
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 ||  iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		// Both values go into the SQL unquoted.
		if (!isNumber(strReportIndex) || ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex))) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		// Delete removes the header and its links together.
		if (iAction == 0) {
			// Auto-commit is turned off so both deletes commit or roll back as one unit.
			dbOP.forceAutoCommitToFalse();
			int iRetResult = dbOP.executeUpdateWithTrans("delete from AC_SET_TB where tb_index = "+strInfoIndex, null, null, false);
			
			// The link delete runs only if the header delete succeeded; a failure of either rolls
			// back both.
			if (iRetResult > -1) {
				iRetResult = dbOP.executeUpdateWithTrans("delete from AC_SET_TB_COA where tb_index = "+strInfoIndex, null, null, false);
			}
			if (iRetResult == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query,";
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return vRetResult;
		}
		
		// Any action above 2 is a view; 3 also filters by the header index.
		if (iAction > 2) {//either show all or show one info
			// Headers are ordered by ORDER_NO.
			strSQLQuery = "select TB_INDEX,TB_NAME,IS_DEBIT,ORDER_NO from AC_SET_TB WHERE REPORT_INDEX= "+strReportIndex;
			
			if (iAction == 3) {
				strSQLQuery += " and TB_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by ORDER_NO";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//[0]
					vRetResult.addElement(rs.getString(2));//[1]
					vRetResult.addElement(rs.getString(3));//[2]
					vRetResult.addElement(rs.getString(4));//[3]
					
					// Placeholder later replaced by that header's account codes.
					vRetResult.addElement(null);//[4] comma separated coa codes

				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				
				//get the coa codes of each trial balance header
				strSQLQuery = "select TB_INDEX,ac_coa.complete_code from AC_SET_TB_COA join ac_coa on (ac_coa.coa_index = AC_SET_TB_COA.coa_index) "+
								" where exists (select * from AC_SET_TB where AC_SET_TB_COA.tb_index = AC_SET_TB_COA.tb_index and report_index="+strReportIndex+
								") order by tb_index";
				
				// Reads pairs of tb_index (as Integer) and complete code sorted by tb_index, so
				// each header's codes lie next to each other.
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vCOAList = new Vector();
				while(rs.next()) {
					vCOAList.addElement(Integer.valueOf(rs.getInt(1)));
					vCOAList.addElement(rs.getString(2));
				}
				rs.close();
				
				// Reused for each header's index while merging the codes.
				Integer aiTempInt = null;
				int iIndexOf = 0;
				String strCOAListCSV  = null;
				// For each header, finds its first pair and consumes pairs while the index
				// matches, joining codes with commas. Example: pairs [7, "1-1000", 7, "1-2000", 9,
				// "2-1000"] give header 7 "1-1000,1-2000" and leave [9, "2-1000"].
				for(int i=0; i < vRetResult.size(); i+=5) {
					aiTempInt = Integer.valueOf((String)vRetResult.elementAt(i));
					
					// Codes are Strings, so indexOf with an Integer only hits index elements; a
					// header with no links keeps null.
					iIndexOf = vCOAList.indexOf(aiTempInt); 
					if (iIndexOf == -1) {
						continue;
					}
					strCOAListCSV = null;
					// Each pass removes the index element, after which the code sits at the same
					// position and is removed as well.
					while(vCOAList.size() > iIndexOf && vCOAList.elementAt(iIndexOf).equals(aiTempInt)) {
						vCOAList.removeElementAt(iIndexOf);//remove index;
						if (strCOAListCSV == null) {
							strCOAListCSV = (String)vCOAList.remove(iIndexOf);
						}
						else {
							strCOAListCSV += ","+(String)vCOAList.remove(iIndexOf);
						}
					}
					// Replaces the placeholder at offset 4 of the header's row.
					vRetResult.setElementAt(strCOAListCSV, i+4);
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				vRetResult = null;
			}
			return vRetResult;
		}//end of header information - show all or show one
		
		// Name, is_debit and order number are needed for add and edit.
		String strTBName = WI.fillTextValue("tb_name");
		String strIsDebit = WI.fillTextValue("is_debit");
		String strOrderNo = WI.fillTextValue("order_no");
		
		if (strTBName.length() == 0) {
			strErrMsg = "Please enter Trial balance header name.";
			return null;
		}
		// is_debit and order number go into the SQL unquoted.
		if (!isNumber(strIsDebit) || !isNumber(strOrderNo)) {
			strErrMsg = "Invalid trial balance header information.";
			return null;
		}
		// The name is converted once to its SQL form and reused below.
		strTBName = WI.getInsertValueForDB(strTBName, true, null);
		
		// A name already used in the same report is refused; on edit the header itself is
		// excluded.
		strSQLQuery = "select * from AC_SET_TB where REPORT_INDEX = "+strReportIndex+" and TB_NAME = "+strTBName;
		if (iAction == 2) {
			strSQLQuery += " and TB_INDEX <> "+strInfoIndex; 
		}
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				rs.close();
				strErrMsg = "Trial Balance name already exists.";
				return null;
			}
			rs.close(); 
			// Add ties the header to the report; edit leaves the report unchanged.
			if (iAction == 1) {
				strSQLQuery = "insert into AC_SET_TB (TB_NAME, IS_DEBIT, REPORT_INDEX, ORDER_NO) values ("+
								 strTBName+","+strIsDebit+", "+strReportIndex+","+strOrderNo+")"; 
			}
			else {
				strSQLQuery = "update AC_SET_TB set TB_NAME = "+strTBName+", IS_DEBIT="+strIsDebit+",order_no="+strOrderNo+
							  " where TB_INDEX="+strInfoIndex;
			}
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	public Vector operateOnTBCOA(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Links chart of accounts to a trial balance header (tb_ref) in AC_SET_TB_COA. Delete
		// removes one link; views (above 2) return 3 strings per link (link index, account name,
		// complete code) ordered by code; any other action adds a link for the entered complete
		// code.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Every action needs the header reference.
		String strTBIndex = WI.fillTextValue("tb_ref");
		
		if (strTBIndex.length() == 0) {
			strErrMsg = "Trial balance name is missing.";
			return null;
		}
		
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if (!isNumber(strTBIndex) || ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex))) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		// Delete removes the link row outright.
		if (iAction == 0) {
			strSQLQuery = "delete from AC_SET_TB_COA where TB_COA_INDEX = "+strInfoIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		
		// Any action above 2 is a view; 3 also filters by the link index.
		if (iAction > 2) {//either show all or show one info
			// The inner join drops links whose account row is missing.
			strSQLQuery = "select TB_COA_INDEX, ACCOUNT_NAME, ac_coa.complete_code "+
			  "from AC_SET_TB_COA join ac_coa on (ac_coa.coa_index = AC_SET_TB_COA.coa_index) where TB_INDEX= "+strTBIndex;
			
			if (iAction == 3) {
				strSQLQuery += " and TB_COA_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by complete_code";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				vRetResult = null;
			}
			return vRetResult;
		}//end of header information - show all or show one
		
		// The account arrives as a complete code in coa_search.
		String strCOA = WI.fillTextValue("coa_search");
				
		if (strCOA.length() == 0) {
			strErrMsg = "Please enter chart of account number.";
			return null;
		}
		
		try {
			// The code must resolve to a valid postable account.
			String strCOAIndex = null;
			//get coa index
			strSQLQuery = "select coa_index from ac_coa where complete_code = "+WI.getInsertValueForDB(strCOA, true, null)+" and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			
			if (rs.next()) {
				strCOAIndex = rs.getString(1);	
			}
			rs.close();
			
			if (strCOAIndex == null) {
				strErrMsg = "Chart of account for account number :"+strCOA+" is not found.";
				return null;
			}
			
			// Checks for an existing link between this header and account.
			strSQLQuery = "select TB_COA_INDEX from AC_SET_TB_COA where TB_INDEX = "+strTBIndex+" and COA_INDEX  = "+strCOAIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			
			// An account already linked to this header is treated as success without inserting
			// again.
			if (rs.next()) {
				rs.close();
				return new Vector();
			}
			rs.close();
			
			// Stores the link; -1 is routed into the catch.
			strSQLQuery = "insert into AC_SET_TB_COA (TB_INDEX,COA_INDEX) values ("+strTBIndex+","+strCOAIndex+") ";
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		// Reached only after the catch, so this null always comes with the SQL error message.
		return null;
	}
	
	public Vector operateOnTaxType(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Tax code types in AC_COA_TAXCODE_TYPE. Delete is refused while any tax code uses the
		// type; views return 3 strings per row (index, type code, description) ordered by type
		// code; add and edit need a type code unique across all rows.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex.length() == 0)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		// Both delete and view-one are refused while any tax code in AC_COA_TAXCODENEW uses this
		// type.
		if (iAction == 0 || iAction == 3) {
			//stop if this tax code type is already used in a tax code.
			strSQLQuery = "select TAX_CODE_INDEX FROM AC_COA_TAXCODENEW where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Tax code type already used in tax code.";
				return null;
			}
		}
		
		// Delete removes the row outright.
		if (iAction == 0) {
			if (dbOP.executeUpdateWithTrans("delete from AC_COA_TAXCODE_TYPE where TAX_CODE_TYPE_INDEX = "+strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in deleting information.";
				return null;
			}
			return vRetResult;
		}
		
		if (iAction == 3 || iAction == 4) {//either show all or show one info
			// View-one adds the index filter; both views order by type code.
			strSQLQuery =  "select TAX_CODE_TYPE_INDEX, TAX_TYPE_CODE, DESCRIPTION from AC_COA_TAXCODE_TYPE ";

			if (iAction == 3) {
				strSQLQuery += " where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by TAX_TYPE_CODE";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No tax type created.";
					return null;
				} else {
					return vRetResult;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}//end of show all or show one
		
		// Type code and name are both required.
		String strTaxType = WI.fillTextValue("tax_type");
		String strTaxTypeName = WI.fillTextValue("tax_type_name");
		
		if (strTaxType.length() == 0) {
			strErrMsg = "Please enter tax type.";
			return null;
		}
		if (strTaxTypeName.length() == 0) {
			strErrMsg = "Please enter Tax Type Name.";
			return null;
		}
		// A non-null result means another row already uses the type code; on edit the row itself
		// is excluded.
		strSQLQuery =  "select TAX_CODE_TYPE_INDEX from AC_COA_TAXCODE_TYPE where TAX_TYPE_CODE = "+WI.getInsertValueForDB(strTaxType, true, null);
		if (iAction == 2) {
			strSQLQuery += " and TAX_CODE_TYPE_INDEX <>"+strInfoIndex;
		}
		
		if ( dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Tax code type exists.";
			return null;
		}
		
		// Text values go through getInsertValueForDB with true.
		if (iAction == 1) {
			strSQLQuery = "insert into AC_COA_TAXCODE_TYPE (TAX_TYPE_CODE,DESCRIPTION) values ("+WI.getInsertValueForDB(strTaxType, true, null)+","+
			              WI.getInsertValueForDB(strTaxTypeName,true, null) +") ";
		}
		else {
			strSQLQuery = "update AC_COA_TAXCODE_TYPE set TAX_TYPE_CODE = "+WI.getInsertValueForDB(strTaxType, true, null)+",DESCRIPTION="+
								WI.getInsertValueForDB(strTaxTypeName,true, null) +
								" where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
		}
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	public Vector operateOnTaxCodeNew(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Tax codes in AC_COA_TAXCODENEW, each tied to a tax code type. Delete and view-one are
		// refused once supplier basic info uses the code; views return 10 strings per row (index,
		// code, description, rate, rate unit, two ATC values, type index, type code, type
		// description) ordered by type code then tax code; add and edit need a unique code.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex.length() == 0)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		// Both delete and view-one are refused once supplier basic info references the tax code.
		if (iAction == 0 || iAction == 3) {
			//stop if this tax code is already used in supplier buying info.
			strSQLQuery = "select TAX_CODE_INDEX_ FROM AC_AP_BASIC_INFO where TAX_CODE_INDEX_ = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Tax code already used in Supplier buying info..";
				return null;
			}
		}
		
		if (iAction == 0) {
			if (dbOP.executeUpdateWithTrans("delete from AC_COA_TAXCODENEW where TAX_CODE_INDEX = "+strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in deleting information.";
				return null;
			}
			return vRetResult;
		}
		
		// View-one adds the index filter.
		if (iAction == 3 || iAction == 4) {//either show all or show one info
			// The inner join to the type table drops codes whose type row is missing.
			strSQLQuery =  "select TAX_CODE_INDEX,TAX_CODE,DESCRIPTION_,TAX_RATE,TAX_RATE_UNIT,ATC_INDUSTRY,ATC_CORPORATE,"+
                           "AC_COA_TAXCODE_TYPE.TAX_CODE_TYPE_INDEX,AC_COA_TAXCODE_TYPE.TAX_TYPE_CODE,AC_COA_TAXCODE_TYPE.DESCRIPTION from AC_COA_TAXCODENEW "+
                           "join AC_COA_TAXCODE_TYPE on (AC_COA_TAXCODE_TYPE.TAX_CODE_TYPE_INDEX = AC_COA_TAXCODENEW.TAX_CODE_TYPE_INDEX) ";

			if (iAction == 3) {
				strSQLQuery += " where TAX_CODE_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by TAX_TYPE_CODE,tax_code";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No tax type created.";
					return null;
				} else {
					return vRetResult;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}//end of show all or show one
		
		// Code, rate and type are required; the rate unit must also pass isNumber below, so it is
		// required in effect.
		String strTaxCode = WI.fillTextValue("tax_code");
		String strDescription = WI.fillTextValue("description_");
		String strAtcIndustry = WI.fillTextValue("atc_industry");
		String strAtcCorp = WI.fillTextValue("atc_corporation");
		String strTaxRate = WI.fillTextValue("tax_rate");
		String strTaxRateUnit = WI.fillTextValue("tax_rate_unit");
		String strTaxTypeIndex = WI.fillTextValue("tax_type_index");
		
		if (strTaxCode.length() == 0) {
			strErrMsg = "Please enter tax code.";
			return null;
		}
		// A blank rate is refused before the numeric check.
		if (strTaxRate.length() == 0) {
			strErrMsg = "Please enter Tax rate.";
			return null;
		}
		if (strTaxTypeIndex.length() == 0) {
			strErrMsg = "Tax type information is empty.Please create tax type information.";
			return null;
		}
		// Rate, rate unit and type index are written unquoted; description and ATC values go
		// through getInsertValueForDB.
		if (!isNumber(strTaxRate) || !isNumber(strTaxRateUnit) || !isNumber(strTaxTypeIndex)) {
			strErrMsg = "Invalid tax code information.";
			return null;
		}
		// A code used by another row is refused; on edit the row itself is excluded.
		strSQLQuery =  "select TAX_CODE_INDEX from AC_COA_TAXCODENEW where TAX_CODE = "+WI.getInsertValueForDB(strTaxCode, true, null);
		if (iAction == 2) {
			strSQLQuery += " and TAX_CODE_INDEX <>"+strInfoIndex;
		}
		
		if ( dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Tax code exists.";
			return null;
		}
		
		if (iAction == 1) {
			// Add stamps creation date and creator.
			strSQLQuery = "insert into AC_COA_TAXCODENEW (TAX_CODE,DESCRIPTION_,TAX_RATE,TAX_RATE_UNIT,ATC_INDUSTRY,ATC_CORPORATE,"+
                          "TAX_CODE_TYPE_INDEX,CREATE_DATE,CREATED_BY) values ("+WI.getInsertValueForDB(strTaxCode, true, null)+","+
               	          WI.getInsertValueForDB(strDescription,true, null) +","+strTaxRate+","+strTaxRateUnit+","+WI.getInsertValueForDB(strAtcIndustry, true, null)+
			             ","+WI.getInsertValueForDB(strAtcCorp, true, null)+","+strTaxTypeIndex+",'"+WI.getTodaysDate()+"',"+strAuthID+")" ;
		}else {
			strSQLQuery = "update AC_COA_TAXCODENEW set TAX_CODE="+WI.getInsertValueForDB(strTaxCode, true, null)+",DESCRIPTION_="+WI.getInsertValueForDB(strDescription,true, null)+
					      ",TAX_RATE="+strTaxRate+",TAX_RATE_UNIT="+strTaxRateUnit+",ATC_INDUSTRY="+WI.getInsertValueForDB(strAtcIndustry, true, null)+",ATC_CORPORATE="+WI.getInsertValueForDB(strAtcCorp,true,null)+","+
					      "TAX_CODE_TYPE_INDEX="+strTaxTypeIndex+" where TAX_CODE_INDEX="+strInfoIndex;
		}
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	/**
	 * Rolls opening balances up the account tree. First every valid header (account_type 0) gets
	 * the sum of its valid posting children (account_type 1) by parent_index, with nulls turned
	 * into 0; then, from the deepest header level down to 2, each header above that level whose
	 * balance is still 0 is set to the sum of its header children at that level. Errors are
	 * printed and left in strErrMsg but not returned.
	 */
	public void updateOpeningBal(DBOperation dbOP) {
		String strSQLQuery  = null;
		ResultSet rs = null;
		// A header with no posting children gets null from the sum, which the next statement turns
		// into 0.
		strSQLQuery = "update ac_coa set opening_bal = (select sum(acoa.opening_bal) from ac_coa as acoa "+
							"where acoa.is_Valid = 1 and acoa.parent_index = ac_coa.coa_index and account_type = 1) "+
							" where account_type = 0 and is_valid = 1";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1) {
			System.out.println(strSQLQuery);
			return ;
		}
		// Later steps test opening_bal = 0, so null balances have to become 0 first.
		dbOP.executeUpdateWithTrans("update ac_coa set opening_bal = 0 where opening_bal is null", null,null,false);
		try {
			// The deepest header level decides how many roll-up passes run.
			strSQLQuery = "select max(parent_level) from ac_coa where account_type = 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// getInt returns 0 for a null maximum, so with no headers the loop does not run.
			int iMaxParentLevel = rs.getInt(1);
			rs.close();
			// Example: header A at level 1 whose only child is header B at level 2 with posting
			// children of 100 and 50. The first update gives B 150 and A 0; the pass for level 2
			// sets A to 150.
			while(iMaxParentLevel > 1) {
				// Headers that already got a non-zero total from posting children are skipped, so
				// their header children's balances are not added to it.
				strSQLQuery  = "update ac_coa set opening_bal = "+
							"(select sum(acoa.opening_bal) from ac_coa as acoa "+
							"where acoa.is_valid = 1 and acoa.parent_index = ac_coa.coa_index and account_type = 0 and parent_level = "+
							iMaxParentLevel+
							")where account_type = 0 and is_valid = 1 and parent_level < "+
							iMaxParentLevel+
							" and opening_bal = 0 ";
					
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false);
				// Headers whose children sum to null are reset to 0 before the next, shallower
				// pass.
				dbOP.executeUpdateWithTrans("update ac_coa set opening_bal = 0 where opening_bal is null", null, null,false);
				--iMaxParentLevel;
			}
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return ;
		}
	}
	
	//action -> 0 = unlock, 4 = view, otherwise update
	public Vector closeAccount(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Monthly closing of posting accounts in AC_COA_CLOSE. Action 0 unlocks selected closings,
		// refusing any account closed in a later period; action 4 lists the active posting
		// accounts of a classification with their saved closing, a balance computed from journal
		// lines and flags for differences; any other action saves the selected rows. Months are
		// zero-based (0 = January); outcomes are reported through strErrMsg even when an empty
		// Vector is returned.
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		
		// max_disp is the number of rows the page showed; row fields are suffixed 0 to max_disp -
		// 1.
		int iMaxDisp  = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
		int iTotSel   = 0;
		int iFailed   = 0;
		String strTempCloseIndex = null;
		String strTempCOAIndex   = null;
		// The close month and year are required and must be plain digits.
		String strYear  = WI.fillTextValue("close_yr");
		String strMonth = WI.fillTextValue("close_mm");
		if(strMonth.length() == 0 || strYear.length() == 0) {
			strErrMsg  = "Please enter Month and Year information.";
			return null;
		}
		//month and year go into SQL text, so they must be plain numbers
		if(!strMonth.matches("\\d+") || !strYear.matches("\\d+")) {
			strErrMsg  = "Invalid Month or Year information.";
			return null;
		}
		
		
		// Unlock needs at least one displayed row.
		if(iAction == 0) { //remove 
			if(iMaxDisp == 0) {
				strErrMsg = "Nothing displayed.. Illigal operation.";
				return null;
			}
			// A prepared check is reused for every selected row.
			PreparedStatement pstmtChk = null;
			try {
				//check if that record is last record.. other wise don't delete it..
				strSQLQuery = "select COA_CLOSE_INDEX from AC_COA_CLOSE where coa_index = ? and ((MONTH > "+strMonth+" and year = "+
							strYear+") or year > "+strYear+")";						
				// A later closing exists when the account has a row for a later month of the same
				// year or for any later year, so only the latest closing can be unlocked. Example:
				// month 3 of 2023 cannot be unlocked while month 4 of 2023 or any 2024 month is
				// closed.
				pstmtChk = dbOP.getPreparedStatement(strSQLQuery);
				
				
				
				// Rows are posted as checkbox_i (account index) and close_index_i; rows with
				// either blank are skipped and not counted.
				for(int i =0 ; i < iMaxDisp; ++i) {
					strTempCOAIndex  = WI.fillTextValue("checkbox_"+i);
					strTempCloseIndex= WI.fillTextValue("close_index_"+i);
					if(strTempCOAIndex.length() == 0 || strTempCloseIndex.length() == 0) 
						continue;
					++iTotSel;
					// The close index goes into the delete unquoted, so a non-numeric one counts
					// as a failure.
					if(!strTempCloseIndex.matches("\\d+")) {
						++iFailed;
						continue;
					}
					//a later closing of the same coa_index must not exist
					pstmtChk.setString(1, strTempCOAIndex);
					rs = pstmtChk.executeQuery();
					if(rs.next()) {++iFailed; rs.close(); continue;}
					rs.close();
					
					// Deletes the closing row by its index; a -1 counts as a failure.
					strSQLQuery = "delete from AC_COA_CLOSE WHERE COA_CLOSE_INDEX = "+strTempCloseIndex;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false) == -1) {
						System.out.println(strSQLQuery);
						++iFailed;
					}
				}
			}
			catch(SQLException sqlE) {
				// Reports how many selected rows were processed without failure before the
				// exception.
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				if(iTotSel > 0)
					strErrMsg += " System was able to remove first "+Integer.toString(iTotSel - iFailed)+" records.";
				return null;
			}
			// No selected rows is reported as failure.
			if(iTotSel == 0) {
				strErrMsg = "Please select atlease one record to remove information.";
				return null;
			}
			// The summary is left in strErrMsg although an empty Vector is returned.
			if(iFailed > 0) 
				strErrMsg = "Total record selected : "+Integer.toString(iTotSel)+" ::: Failed : "+Integer.toString(iFailed);
			else	
				strErrMsg = "Total "+Integer.toString(iTotSel)+ " records un-locked.";
			return new Vector();
		}
		
		// coa_cf limits listing to one classification.
		String strCoaCF   = WI.fillTextValue("coa_cf");
		String strNextYr  = null;
		String strNextMonth= null;
		// Month "11" is December, so the next period is month "0" of the following year; otherwise
		// the month simply increases.
		if(strMonth.equals("11") ) {
			strNextYr    = Integer.toString(Integer.parseInt(strYear) + 1);
			strNextMonth = "0";
		}
		else {
			strNextYr    = strYear;
			strNextMonth = Integer.toString(Integer.parseInt(strMonth) + 1);
		}
		// View builds one 14-element row per active posting account, then fills saved and computed
		// values.
		if(iAction == 4){
			//coa_cf goes into SQL text, so it must be a plain number
			if(!strCoaCF.matches("-?\\d+")) {
				strErrMsg = "Invalid chart of account information.";
				return null;
			}
			// Supplies a uniquely named work table for the journal totals.
			CreateTable CT = new CreateTable();
			String strTempTable = null;
			try {
				//accounts already closed for the next month
				Vector vNextMonthCOAIndex = new Vector();
				// Accounts already closed for the next period, used for flag 11.
				strSQLQuery = "select AC_COA_CLOSE.coa_index from AC_COA_CLOSE join ac_coa on (ac_coa.coa_index = AC_COA_CLOSE.coa_index) where ac_coa.COA_CF="+strCoaCF+" and ACCOUNT_TYPE > 0"+
									" and month="+strNextMonth+" and year="+strNextYr;
				rs = dbOP.executeQuery(strSQLQuery);
				// Stored as Integer so indexOf finds them by value.
				while(rs.next())
					vNextMonthCOAIndex.addElement(new Integer(rs.getInt(1)));
				
				// Correlated subquery giving the closing balance (MONTH_BAL + LAST_MONTH_BAL) of
				// the previous period for each account; for month 0 that is month 11 of the
				// previous year.
				if(strMonth.equals("0")) {
					strSQLQuery = "select MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where month=11 and year = "+
							Integer.toString(Integer.parseInt(strYear) - 1)+" and coa_index = ac_coa.coa_index ";
				}
				else{
					strSQLQuery = "select MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where year = "
						+strYear+" and month = "+Integer.toString(Integer.parseInt(strMonth) - 1)+
						" and coa_index = ac_coa.coa_index ";
				}
				// Lists active, valid posting accounts of the classification, ordered by padded
				// code.
				strSQLQuery = "select COA_INDEX,ACCOUNT_NAME,COMPLETE_CODE,( "+strSQLQuery+") from ac_coa "+
									"where IS_ACTIVE = 1 and COA_CF="+strCoaCF+" and ACCOUNT_TYPE > 0 and is_valid = 1 "+
									" order by COMPLETE_CODE_INT";

				rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()) {
					// Slot 0 is an Integer, so later vRetResult.indexOf(Integer) finds the row
					// start; every other slot holds a String or null and cannot match.
					vRetResult.addElement(new Integer(rs.getInt(1)));//0
					vRetResult.addElement(rs.getString(2));//1
					vRetResult.addElement(rs.getString(3));//2
					vRetResult.addElement(null);//3 computed month bal
					vRetResult.addElement(null);//4 last month closed bal
					vRetResult.addElement(null);//5 close index
					vRetResult.addElement(null);//6 for update only
					// Slot 7 starts as the previous period's closing balance, formatted and with
					// commas removed so it can be parsed again later.
					vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(4), true), ",",""));//7
					vRetResult.addElement(null);//8 close date
					vRetResult.addElement(null);//9 close user id
					vRetResult.addElement(null);//10 close user name
					// Slot 11 defaults to "1" and is switched to "0" below when the account is
					// already closed for the next period.
					vRetResult.addElement("1");//11 is next month bal saved or not 1 if not saved
					vRetResult.addElement("0");//12 is calculated value different
					vRetResult.addElement("0");//13 is Opening bal different 
					
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "Error in getting chart of account information.";
					return null;
				}
				// iIndexOf is the offset of a row's first slot; the slot numbers in the comments
				// above are added to it.
				int iIndexOf = 0;
				Integer objInt = null;
				// Closings already saved for this month, joined to the user who closed them.
				strSQLQuery = "select AC_COA_CLOSE.coa_index,COA_CLOSE_INDEX,MONTH_BAL,LAST_MONTH_BAL,CLOSE_DATE,id_number, fname, lname from AC_COA_CLOSE "+
									"join user_table on (user_index = close_by) "+
									"join ac_coa on (ac_coa.coa_index = AC_COA_CLOSE.coa_index) where ac_coa.COA_CF="+strCoaCF+""+
									" and month="+strMonth+" and year="+strYear+" and ACCOUNT_TYPE > 0 and ac_coa.is_valid = 1 "+
									"order by COMPLETE_CODE_INT";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					// A closing for an account not in the list is skipped.
					if(iIndexOf < 0) continue;
					vRetResult.setElementAt(rs.getString(2), iIndexOf + 5);
					// Zero balances are shown as "0.00" in slots 6 and 7.
					if(rs.getDouble(3) == 0d)
						vRetResult.setElementAt("0.00",iIndexOf + 6);
					else
						vRetResult.setElementAt(rs.getString(3), iIndexOf + 6);
					
					if(rs.getDouble(4) == 0d)
						vRetResult.setElementAt("0.00",iIndexOf + 7);
					else
						vRetResult.setElementAt(rs.getString(4), iIndexOf + 7);
					vRetResult.setElementAt(ConversionTable.convertMMDDYYYY(rs.getDate(5),true), iIndexOf + 8);
					vRetResult.setElementAt(rs.getString(6), iIndexOf + 9);
					vRetResult.setElementAt(rs.getString(8)+", "+rs.getString(7), iIndexOf + 10);
					// Flag 11 is "1" when the next period is not closed yet for this account.
					if(vNextMonthCOAIndex.indexOf(objInt) == -1) //not saved bal for next month
						vRetResult.setElementAt("1", iIndexOf + 11);
					else
						vRetResult.setElementAt("0", iIndexOf + 11);
				}//end of while loop
				rs.close();
				//first get balance for the month..
				int iMonth = Integer.parseInt(strMonth) + 1;
				int iYear  = Integer.parseInt(strYear);
				// Example: close_mm "1" of 2024 gives 2024-2-01 to 2024-2-29, because 2024 is
				// divisible by 4.
				String strDateFr = strYear+"-"+Integer.toString(iMonth)+"-01";
				String strDateTo = null;
				// Months with 31 days; every other month except February gets 30.
				if(iMonth == 1 || iMonth == 3 || iMonth == 5 || iMonth == 7 ||iMonth == 8 || iMonth == 10 || iMonth == 12)
					strDateTo = strYear+"-"+Integer.toString(iMonth)+"-31";
				else if(iMonth != 2)
					strDateTo = strYear+"-"+Integer.toString(iMonth)+"-30";
				else{
					// February gets 29 days when the year is divisible by 4, otherwise 28.
					if(iYear % 4 == 0)
						strDateTo = strYear+"-"+Integer.toString(iMonth)+"-29";
					else
						strDateTo = strYear+"-"+Integer.toString(iMonth)+"-28";
				}
				// A work table with account, debit flag and amount columns; a null name ends the
				// call.
				strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int, is_debit_ int, amount_ money)");
				if(strTempTable == null) {
					strErrMsg = "Error in creating temporary storage.";
					return null;
				}
				// Disbursement voucher lines (is_cd > 0) count only when the voucher has check
				// details; lock_date decides the month, and only accounts of this classification
				// are taken.
				strSQLQuery = "insert into "+strTempTable+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
									"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
									" where ac_jv.lock_date between '"+strDateFr+"' and '"+strDateTo+"'"+
									" and is_cd > 0  and exists(select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
									" and exists(select * from ac_coa where coa_index = ac_jv_dc.coa_index and coa_cf="+strCoaCF+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					throw new SQLException();
				// Ordinary journal lines (is_cd = 0) of the month all count.
				strSQLQuery = "insert into "+strTempTable+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
									"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
									" where ac_jv.lock_date between '"+strDateFr+"' and '"+strDateTo+"'"+
									" and is_cd = 0 and exists(select * from ac_coa where "+
									"coa_index = ac_jv_dc.coa_index and coa_cf="+strCoaCF+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					throw new SQLException();
				// Credits (is_debit_ 0) are negated, so each account's sum is debits minus
				// credits. Example: debits of 500 and a credit of 200 give 300.
				strSQLQuery = "update "+strTempTable+" set amount_ = -1 * amount_ where is_debit_ = 0";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false);
				// One computed balance per account.
				strSQLQuery = "select coa_index_,sum(amount_) from "+strTempTable+" group by coa_index_";				
				rs = dbOP.executeQuery(strSQLQuery);
				double dTemp1 = 0d,dTemp2 = 0d;
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					if(iIndexOf < 0) continue;
					
					dTemp1 = rs.getDouble(2);
					// When nothing was saved for the month (slot 6 zero or blank), the computed
					// balance is shown in its place and no difference is flagged.
					dTemp2 =Double.parseDouble(WI.getStrValue(vRetResult.elementAt(iIndexOf+6),"0"));
					if(dTemp2 == 0d)
						dTemp2 = dTemp1;
					
					// Otherwise flag 12 becomes "1" when the saved and computed balances differ.
					if(dTemp1 != dTemp2)
						vRetResult.setElementAt("1",iIndexOf + 12);
					
					// Slot 3 holds the computed balance and slot 6 the saved one, both formatted.
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp1, true), iIndexOf + 3);
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp2, true), iIndexOf + 6);
				}
				rs.close();
				//just compare the next opening bal with the present bal
				if(iMonth == 1) {
					iMonth = 11;
					--iYear;
				}
				else
					iMonth -= 2;
				// The previous period's closing balance is compared with the saved opening in slot
				// 7 the same way.
				strSQLQuery = "select COA_INDEX,MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where month="+
									Integer.toString(iMonth)+" and year="+Integer.toString(iYear);
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					if(iIndexOf < 0) continue;					
					dTemp1 = rs.getDouble(2);
					// Commas are removed before parsing because slot 7 may hold a formatted value.
					dTemp2 =Double.parseDouble(ConversionTable.replaceString(WI.getStrValue(vRetResult.elementAt(iIndexOf+7),"0"),",",""));
					if(dTemp2 == 0d)
						dTemp2 = dTemp1;				
					
					if(dTemp1 != dTemp2)
						vRetResult.setElementAt("1",iIndexOf + 13);
					
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp1, true), iIndexOf + 4);
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp2, true), iIndexOf + 7);
				}
				rs.close();
				// The work table is dropped once the view is built.
				CT.dropUniqueTable(dbOP, strTempTable);
				strTempTable = null;
				
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			CT.dropUniqueTable(dbOP, strTempTable);
			return vRetResult;
		}
		
		
		// Saving needs at least one displayed row.
		if(iMaxDisp == 0) {
			strErrMsg = "Nothing displayed.. Illigal operation.";
			return null;
		}
		
		PreparedStatement pstmtIns = null;
		PreparedStatement pstmtUpdate = null;		
		PreparedStatement pstmtCheck  = null;
		String strMonthlyBal  = null;
		String strPrevMonthBal= null;
		// Month, year, date and user are fixed for every inserted row; only account and balances
		// are bound.
		strSQLQuery = "insert into AC_COA_CLOSE (COA_INDEX,MONTH,YEAR,MONTH_BAL,LAST_MONTH_BAL,CLOSE_DATE,CLOSE_BY)"+
							" values (?,"+strMonth+","+strYear+",?,?,'"+WI.getTodaysDate()+"',"+strAuthID+")";
		try {
			pstmtIns = dbOP.getPreparedStatement(strSQLQuery);
			strSQLQuery = "update AC_COA_CLOSE set MONTH_BAL=?,LAST_MONTH_BAL=? where COA_CLOSE_INDEX=?";
			pstmtUpdate = dbOP.getPreparedStatement(strSQLQuery);
			// Finds an existing closing for the account in this period.
			strSQLQuery = "select COA_CLOSE_INDEX from AC_COA_CLOSE where coa_index=? and month="+
						strMonth+" and year="+strYear;
			pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
			
			iTotSel= 0;
			iFailed= 0;
			
			// Each checked row needs both month_bal_i and prev_month_i; a blank counts as a
			// failure.
			for(int i =0 ; i < iMaxDisp; ++i) {
				strTempCOAIndex  = WI.fillTextValue("checkbox_"+i);
				if(strTempCOAIndex.length() == 0) 
					continue;
				++iTotSel;
				strMonthlyBal = WI.fillTextValue("month_bal_"+i);
				if(strMonthlyBal.length() == 0) {
					++iFailed; continue;
				}
				
				// The opening (previous month) balance has to be entered for the row to be saved.
				strPrevMonthBal = WI.fillTextValue("prev_month_"+i);
				if(strPrevMonthBal.length() == 0) {
					++iFailed; continue; //opening bal must be entered
				}
				// Commas are stripped before parsing, so "1,250.00" is saved as 1250.0.
				strMonthlyBal = ConversionTable.replaceString(strMonthlyBal, ",","");
				strPrevMonthBal = ConversionTable.replaceString(strPrevMonthBal, ",","");
				//check first if something is saved for this month.. if yes update it, otherwise insert..
				pstmtCheck.setString(1, strTempCOAIndex);
				rs = pstmtCheck.executeQuery();
				if(rs.next())
					strTempCloseIndex = rs.getString(1);
				else
					strTempCloseIndex = null;
				rs.close();
				
				// No closing for this period yet, so a new row is inserted.
				if(strTempCloseIndex == null) {
					pstmtIns.setString(1,strTempCOAIndex);
					pstmtIns.setDouble(2,Double.parseDouble(strMonthlyBal));
					pstmtIns.setDouble(3,Double.parseDouble(strPrevMonthBal));
					if(pstmtIns.executeUpdate() <= 0)
						++iFailed;
				}
				else {
					//update the existing close record..
					pstmtUpdate.setString(1,strMonthlyBal);
					pstmtUpdate.setDouble(2,Double.parseDouble(strPrevMonthBal));
					pstmtUpdate.setDouble(3,Double.parseDouble(strTempCloseIndex));
					if(pstmtUpdate.executeUpdate() <= 0)
						++iFailed;
				}
			}
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			// Reports how many selected rows were processed without failure before the exception.
			if(iTotSel > 0)
				strErrMsg += " System was able to save first "+Integer.toString(iTotSel - iFailed)+" records.";
			return null;
		}
		if(iTotSel == 0) {
			strErrMsg = "Please select atlease one record to edit or close account.";
			return null;
		}
		// The summary is left in strErrMsg although an empty Vector is returned.
		if(iFailed > 0) 
			strErrMsg = "Total record selected : "+Integer.toString(iTotSel)+" ::: Failed : "+Integer.toString(iFailed);
		else	
			strErrMsg = "Total "+Integer.toString(iTotSel)+ " records updated.";
		return new Vector();
	
	}

	//operation [0=remove exclusion, 4=list excluded, other=exclude]
	public Vector operateOnExcludeCOABalanceForward(DBOperation dbOP, HttpServletRequest req,int iAction) {
		// Maintains the EXCLUDE_IN_BALANCE_FORWARD flag on chart of accounts. Action 0 clears it
		// for info_index, 4 lists flagged accounts as 4 strings (index, complete code, name,
		// classification name), and any other action sets it for the entered code after checking
		// that the account's classification forwards balances.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}	
		
		//remove, edit and view need the reference index.
		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one need info_index; only delete uses it.
		if((iAction == 0 || iAction ==2 ||iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
				
		// Clearing the flag needs only the account index, which must be digits.
		if(iAction == 0){
			if(!strInfoIndex.matches("\\d+")){
				strErrMsg = "Invalid reference index.";
				return null;
			}
			// The update's result is not examined; an empty Vector is returned.
			dbOP.executeUpdateWithTrans("update ac_coa set EXCLUDE_IN_BALANCE_FORWARD =0 where coa_index = "+strInfoIndex, null, null, false);
			return new Vector();
		}
		
		
		if(iAction == 4){
			// Ordered by classification, then unpadded code.
			strSQLQuery = "select coa_index,COMPLETE_CODE,ACCOUNT_NAME, CF_NAME,ACCOUNT_CODE_INT from ac_coa "+
							" join ac_coa_cf on (ac_coa_cf.COA_CF = ac_coa.coa_cf)"+
							" where EXCLUDE_IN_BALANCE_FORWARD = 1 "+
							" order by ac_coa.coa_cf,ACCOUNT_CODE_INT";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
								
				if(vRetResult.size() != 0)
					return vRetResult;
				else{
					strErrMsg = "No result found.";
					return null;
				}
			}
			catch (SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;

			}				
			
		}

		
			//read COA information..
			String strCOA = WI.fillTextValue("coa");
			String strCOAIndex = null;
			String strCOACF = null;
			
			// A code is required to set the flag.
			if(strCOA.length() == 0){
				strErrMsg = "Please enter chart of account.";
				return null;
			}

			//get internal coa code: the second character of the code is dropped.
			String strCOAInt = String.valueOf(strCOA.charAt(0)) + strCOA.substring(2);

			// The code is matched against ACCOUNT_CODE_INT (e.g. "1-12" becomes "112") or against
			// COMPLETE_CODE as typed, so both the short and the padded forms are found; a padded
			// "1-1200" matches through COMPLETE_CODE.
			strSQLQuery = "select COA_INDEX,coa_cf from AC_COA where (ACCOUNT_CODE_INT = ?"+
							" OR COMPLETE_CODE=?) and is_valid = 1";
		try{
		// Both forms are bound as parameters.
		PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
		pstmt.setString(1, strCOAInt);
		pstmt.setString(2, strCOA);
		rs = pstmt.executeQuery();
		
		if(rs.next()){
			strCOAIndex = rs.getString(1);
			strCOACF  = rs.getString(2);
		}
		rs.close();
		
		// No valid account with either form ends the call.
		if(strCOAIndex == null){
			strErrMsg = "Chart of account is not found in Database.";
			return null;
		}

		//check if COA CF is forwardable or not.
		strSQLQuery = "select IS_BALANCE_FORWARD from ac_coa_cf where coa_cf = " + strCOACF;
		// Only accounts whose classification forwards balances can be excluded.
		rs = dbOP.executeQuery(strSQLQuery);
		rs.next();
		// IS_BALANCE_FORWARD 0 means the account never forwards, so the flag would change nothing.
		if(rs.getInt(1) == 0){
			rs.close();
			strErrMsg = "This Chart of account belong to category that does not forward balance. So by default it is not forwarding balance.";
			return null;
		}
		rs.close();
			// Sets the flag on the found account; -1 is routed into the catch.
			strSQLQuery = "update ac_coa set EXCLUDE_IN_BALANCE_FORWARD = 1 where coa_index = "+strCOAIndex;

		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
		}
		catch(SQLException sqlE){
		
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query. ";
			System.out.println(strSQLQuery);
			return null;
		}
			
		
		
		return new Vector();
	}
	
	//operation [0=remove sundry setting, 4=list sundry accounts, other=set selected accounts as sundry]
	public Vector opeateOnSundryAccountSetting(DBOperation dbOP, HttpServletRequest req,int iAction) {
		// Marks chart of accounts as sundry under a sundry name. Action 0 clears the mark for the
		// checked rows, 4 lists sundry accounts as 4 strings (index, complete code, name, sundry
		// name), and any other action marks the checked rows with the entered name. Both write
		// actions return null and report their count through strErrMsg.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		// Removal reads info_index_i for each displayed row.
		if(iAction == 0){
			
			// max_disp gives the number of displayed rows.
			int iMaxCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0"));
			if(iMaxCount == 0){
				strErrMsg = "No listing found.";
				return null;
			}			
			
			String strInfoIndex = null;
			try{
				int iCount = 0;
				int iSelected = 0;
				// One prepared update is reused for every checked row.
				PreparedStatement pstmt = 
					dbOP.getPreparedStatement("update ac_coa set IS_SUNDRY = 0,sundry_name=null where coa_index = ?");
				// A non-blank info_index_i marks a checked row; the update count is summed.
				for(int i = 0 ; i < iMaxCount; i++){
					strInfoIndex = WI.fillTextValue("info_index_"+i);
					if(strInfoIndex.length() != 0){
						++iSelected;
						pstmt.setString(1, strInfoIndex);
						iCount += pstmt.executeUpdate();
					}
				}
				if(iSelected == 0){
					strErrMsg = "Please select atleast one record to delete.";
					return null;
				}
				// Success is also reported through strErrMsg with a null result, so callers show
				// the message either way.
				strErrMsg = "Total record deleted : "+iCount;
				return null;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			
			}
		}
		
		
		if(iAction == 4){
			// Only valid, active sundry accounts are listed, grouped by sundry name.
			strSQLQuery = "select COA_INDEX,COMPLETE_CODE, ACCOUNT_NAME, sundry_name from ac_coa " +
						 	" where is_valid = 1 and is_active = 1 and IS_SUNDRY = 1 "+
							" order by sundry_name, COMPLETE_CODE_INT";
							
			try{
			 rs = dbOP.executeQuery(strSQLQuery);
			 while(rs.next()){
			 	vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			 }
			 rs.close();
			 
			 if(vRetResult.size() != 0)
			 	return vRetResult;
			 else{
			 	strErrMsg = "No sundry account found.";
				return null;
			 }
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			
			}
		}
		
		
		String strCOAIndex = null;
		// The sundry name in its SQL form; a null result means no name was entered.
		String strSundryName = WI.getInsertValueForDB(WI.fillTextValue("sundry_name"),true, null);
		
		if(strSundryName == null){
			strErrMsg = "Please enter sundry name.";
			return null;
		}

		PreparedStatement pstmtIns = null;
		
		// The save form posts its row count as max_disp_ and its rows as save_i.
		int iMaxCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_"), "0"));
		if(iMaxCount == 0){
			strErrMsg = "No listing found.";
			return null;
		}		
		int iSelected = 0;
		int iCount = 0;
		int iRowUpdated = 0;

		try{
			// The sundry name is fixed in the statement text; only the account index is bound.
			strSQLQuery = "update ac_coa set is_sundry = 1,sundry_name="+strSundryName+
							" where coa_index = ? and is_valid =1";
			pstmtIns = dbOP.getPreparedStatement(strSQLQuery);
			for(int i = 0 ; i < iMaxCount; i++){
				strCOAIndex = WI.fillTextValue("save_"+i);
				if(strCOAIndex.length() != 0){
					++iSelected;
					pstmtIns.setString(1, strCOAIndex);
					// Only rows actually updated, i.e. valid accounts, are counted.
					iRowUpdated = pstmtIns.executeUpdate();
					if(iRowUpdated > 0)
						++iCount;
				}
			}
			if(iSelected == 0){
				strErrMsg = "Please select atleast one record to delete.";
				return null;
			}
			// The count is reported through strErrMsg with a null result.
			strErrMsg = "Total record deleted : "+iCount;
			return null;
		}	
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		
		}
	}
	
	//operation [0=remove, 4=list, other=add]
	public Vector operateOnJVCDAuth(DBOperation dbOP,	HttpServletRequest req, int iAction) {
		
		// Restricts employees for journal voucher or disbursement types in AC_JVCD_AUTHENTICATION.
		// Action 0 deletes an entry, 4 lists entries as 5 elements (entry index, user index, ID
		// number, formatted name, type) ordered by last name and type, and any other action adds
		// one after a duplicate check. bolIsRestricted reads the same table.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}	

		// Delete needs a digits-only entry index.
		if(iAction == 0){
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing.";
				return null;
			}
			if(!strInfoIndex.matches("\\d+")){
				strErrMsg = "Invalid reference index.";
				return null;
			}
			// Removes the entry outright.
			strSQLQuery = "delete from ac_jvcd_authentication where jvcd_auth_index = "+strInfoIndex;
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "Error in deleting. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			else
				return vRetResult;
			
		}	

		if(iAction == 4){
			// The inner join drops entries whose user row is missing.
			strSQLQuery = "select jvcd_auth_index, user_table.user_index, id_number, fname, mname, lname,jv_cd_type " +
							" from ac_jvcd_authentication " +
							" join user_table on (user_table.user_index = ac_jvcd_authentication.user_index) "+
							" order by lname,JV_CD_TYPE ";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					// The first, middle and last names are combined with formatName using style 4.
					vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6),4));
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
					if(vRetResult.size() != 0){
						return vRetResult;
					}
					else{
						strErrMsg = "No Result Found.";
						return null;
					}
				}
				catch(SQLException sqlE){
					strErrMsg = "Error in SQLQuery.";
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
				}
			
		}
		
		// The employee is entered by ID number and mapped to the user index.
		String strEmpID = WI.fillTextValue("emp_id");
		// A null user index means the ID was not found.
		String strEmpIndex = dbOP.mapUIDToUIndex(strEmpID, -1);
		if(strEmpIndex == null){
			strErrMsg = "Employee ID not found.";
			return null;
		}
		
		// The type is written unquoted, so it must be digits.
		String strJVCDType = WI.fillTextValue("jv_cd_type");
		if(!strJVCDType.matches("\\d+")){
			strErrMsg = "Error in SQLQuery. Failed to create.";
			return null;
		}
		
		// Type 0 covers every transaction type. A new type-0 entry is refused when the user has
		// any entry; a specific type is refused when the user already has type 0 or that same
		// type. Example: a user with type 2 can still get type 3 but not type 0.
		if(strJVCDType.equals("0")) // we are restricting for every transaction.
			strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index = "+strEmpIndex;
		else{
			strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index = "+strEmpIndex+
							" and (JV_CD_TYPE = 0 or JV_CD_TYPE = "+strJVCDType+")";
		}
			// A non-null result is taken to mean a conflicting entry exists.
			if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
				strErrMsg = "Failed to create. Duplicate entry found.";
				return null;
			}
		// Stores the user and type.
		strSQLQuery = "insert into AC_JVCD_AUTHENTICATION (user_index, JV_CD_TYPE) "+
							" values ("+strEmpIndex+","+strJVCDType+")";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
			strErrMsg = "Error in SQLQuery. Failed to create.";
			return null;
		}
		return vRetResult;
	}
	
	
	/**
	 * True when the user has an entry of type 0 or of the given type, e.g. type 2 matches entries
	 * 0 and 2. Both arguments are concatenated unquoted, so callers pass numeric text.
	 */
	public boolean bolIsRestricted(DBOperation dbOP, String strEmpIndex,String strJVCDType){
		
		//check if JVCD Type is restricted. 
		String strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index ="+strEmpIndex+	
								" and JV_CD_TYPE in (0,"+strJVCDType+")";
		// A non-null result means a matching entry was found.
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
			return true;
		}
		return false;
	}

	/**
	 * Reads AR_MAPPING_PERCOLLEGE from read_property_file: 0 means mappings are per course and 1
	 * per college, as the mapping methods branch on. Returns -1 with strErrMsg set when the
	 * property is missing.
	 */
	public int bolIsCOAMapPerCollege(DBOperation dbOP) {
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		// The query text is replaced by its result; null means the property row does not exist.
		strMapRef = dbOP.getResultOfAQuery(strMapRef,0);
		if(strMapRef == null){
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return -1;
		}
		
		// A non-numeric property value makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(strMapRef);

	}
}
