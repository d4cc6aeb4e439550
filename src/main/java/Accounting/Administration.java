package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
    private String strErrMsg = null;

    public String getErrMsg() {
        return strErrMsg;
    }

    private static boolean isNumber(String strValue) {
        return strValue != null
                && strValue.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    // DB operation on fiscal year.
    public Vector operateOnFiscalYear(DBOperation dbOP, HttpServletRequest req,
            int iAction) {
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
        // get info index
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
        if (iAction == 0) {
            dbOP.executeUpdateWithTrans(
                    "delete from ac_fiscal where fiscal_index=" + strInfoIndex,
                    null, null, false);
            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
            strSQLQuery = "select fiscal_index, START_MONTH,START_DAY,END_MONTH,END_DAY,validyr_fr, validyr_to from AC_FISCAL";
            if (iAction == 3) {
                strSQLQuery += " where fiscal_index = " + strInfoIndex;
            }
            strSQLQuery += " order by validyr_to desc";
            try {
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
            if (vRetResult.size() == 0) {
                strErrMsg = "No fiscal year information is set.";
                return null;
            }
            return vRetResult;
        }
        String strStartMonth = WI.fillTextValue("start_month");
        String strStartDay = WI.fillTextValue("start_day");
        String strEndMonth = WI.fillTextValue("end_month");
        String strEndDay = WI.fillTextValue("end_day");
        String strYrFrom = WI.fillTextValue("year_fr");
        String strYrTo = WI.fillTextValue("year_to");
        if (strYrTo.length() == 0)
            strYrTo = null;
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
        int iMonth = Integer.parseInt(strEndMonth);
        cal.set(1999, iMonth, Integer.parseInt(strEndDay));
        while (cal.get(Calendar.MONTH) != iMonth)
            cal.add(Calendar.DATE, -1);
        cal.add(Calendar.DATE, 1); // day after the end date
        if (Integer.parseInt(strStartMonth) != cal.get(Calendar.MONTH)
                || Integer.parseInt(strStartDay) != cal.get(Calendar.DATE)) {
            strErrMsg = "Fiscal Year range is wrong. Please enter correct fiscal year.";
            return null;
        }

        try {
            // check if validyr_from and validyr_to already exist.
            strSQLQuery = "select * from AC_FISCAL where (validyr_to is null or "
                    + strYrFrom
                    + " between (VALIDYR_FR -1) and (VALIDYR_TO - 1)";
            if (strYrTo != null)
                strSQLQuery += " or " + strYrTo
                        + " between (VALIDYR_FR - 1) and (VALIDYR_TO - 1) ";
            strSQLQuery += ")";

            if (iAction == 2)
                strSQLQuery += " and fiscal_index <> " + strInfoIndex;

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate Fiscal year information. ";
                return null;
            }
            rs.close();

            // Save fiscal year information
            if (iAction == 1) {
                strSQLQuery = "insert into AC_FISCAL (start_month,start_day,end_month,end_day,VALIDYR_FR,VALIDYR_TO) values ("
                        + strStartMonth
                        + ","
                        + strStartDay
                        + ","
                        + strEndMonth
                        + "," + strEndDay + "," + strYrFrom + "," + strYrTo + ")";
            } else {
                strSQLQuery = "update AC_FISCAL set start_month="
                        + strStartMonth + ",start_day=" + strStartDay
                        + ",end_month=" + strEndMonth + ",end_day=" + strEndDay
                        + ",VALIDYR_FR=" + strYrFrom + ",VALIDYR_TO="
                        + strYrTo + " where fiscal_index = " + strInfoIndex;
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

    // DB operation on Transaction type.
    public Vector operateOnTransactionType(DBOperation dbOP,
            HttpServletRequest req, int iAction) {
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
        if (iAction == 0) {
            dbOP.executeUpdateWithTrans("UPDATE AC_TRANSTYPE SET is_valid = 0 where TRANS_TYPE_INDEX="
                    + strInfoIndex, null, null, false);
            return vRetResult;
        }
        // view all or operation on single view.
        if (iAction == 3 || iAction == 4) {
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
            if (vRetResult.size() == 0) {
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }
        String strTransType = WI.fillTextValue("trans_type");
        String strTransCode = WI.fillTextValue("trans_code");
        if (strTransType.length() == 0 || strTransCode.length() == 0) {
            strErrMsg = "Must enter Valid Transaction code and Transaction type.";
            return null;
        }
        try {
            // check if transaction type already exist
            strSQLQuery = "select * from AC_TRANSTYPE where trans_code = '"
                    + strTransCode.replace("'", "''") + "' and is_valid = 1";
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
                strSQLQuery = "insert into AC_TRANSTYPE (TRANS_TYPE,TRANS_CODE) values ("
                        + WI.getInsertValueForDB(strTransType, true, null)
                        + ","
                        + WI.getInsertValueForDB(strTransCode, true, null) + ")";
            } else {
                strSQLQuery = "update AC_TRANSTYPE set TRANS_TYPE = "
                        + WI.getInsertValueForDB(strTransType, true, null)
                        + ",TRANS_CODE = "
                        + WI.getInsertValueForDB(strTransCode, true, null)
                        + " where TRANS_TYPE_INDEX=" + strInfoIndex;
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

    // DB operation on over all chart of account classification
    public Vector operateOnCOACF(DBOperation dbOP, HttpServletRequest req,
            int iAction) {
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
            if (vRetResult.size() == 0) {
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }
        String strCOACF = WI.fillTextValue("coa_cf");
        String strCFName = WI.fillTextValue("cf_name");
        String strIsBalanceForwareded = WI.getStrValue((WI
                .fillTextValue("is_balance_forwarded")), "0");
        if (strCFName.length() == 0) {
            strErrMsg = "Must enter Classification name.";
            return null;
        }
        if (!isNumber(strCOACF) || !isNumber(WI.fillTextValue("is_debit_type"))
                || !isNumber(strIsBalanceForwareded)) {
            strErrMsg = "Invalid Chart of account classification information.";
            return null;
        }
        try {
            // check if the classification already exist
            strSQLQuery = "select * from AC_COA_CF where (COA_CF =" + strCOACF
                    + " or CF_NAME = '" + strCFName.replace("'", "''") + "')";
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
                strSQLQuery = "insert into AC_COA_CF (COA_CF,CF_NAME,IS_DEBIT_TYPE,IS_BALANCE_FORWARD) values ("
                        + strCOACF
                        + ","
                        + WI.getInsertValueForDB(strCFName, true, null)
                        + ", "
                        + WI.fillTextValue("is_debit_type")
                        + ","
                        + strIsBalanceForwareded + ")";
            } else {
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
        String strTaxCode = WI.fillTextValue("tax_code");
        String strDescription = WI.fillTextValue("description");
        String strTaxRate = WI.fillTextValue("tax_rate");
        if (strTaxCode.length() == 0 || strTaxRate.length() == 0) {
            strErrMsg = "Must enter Valid tax code and tax rate.";
            return null;
        }
        if (!isNumber(strTaxRate)) {
            strErrMsg = "Must enter Valid tax code and tax rate.";
            return null;
        }
        try {
            // check if tax code already exist
            strSQLQuery = "select TAX_CODE_INDEX from AC_COA_TAXCODE where TAX_CODE = '"
                    + strTaxCode.replace("'", "''") + "'";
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
                strSQLQuery = "update AC_COA_TAXCODE set TAX_CODE= "
                        + WI.getInsertValueForDB(strTaxCode, true, null)
                        + ",DESCRIPTION="
                        + WI.getInsertValueForDB(strDescription, true, null)
                        + ",TAX_RATE="
                        + WI.getInsertValueForDB(strTaxRate, false, null)
                        + " where TAX_CODE_INDEX=" + strInfoIndex;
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
}
