package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
    private String strErrMsg = null;

    private static boolean isInteger(String strValue) {
        return strValue != null && strValue.matches("-?\\d+");
    }

    private static boolean isDecimal(String strValue) {
        return strValue != null && strValue.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    private static String escapeQuote(String strValue) {
        return strValue == null ? null : strValue.replace("'", "''");
    }

    public Vector operateOnChartOfAccount(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);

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
        if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        if (iAction == 0) //delete
        {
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

                strSQLQuery = new StringBuffer().append("select FC_INDEX from AC_COA_SA_FG where is_valid = 1 and CHARGE_TO_COA = ").
                       append(strInfoIndex).toString();
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    rs.close();
                    strErrMsg = "Chart of Account is already in use in Fund group information.";
                    return null;
                }
                rs.close();

                strSQLQuery = new StringBuffer().append("select jv_credit_index from AC_JV_DC where COA_INDEX = ").append(strInfoIndex).toString();
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    rs.close();
                    strErrMsg = "Failed to delete. Already used in Voucher.";
                    return null;
                }
              

                strSQLQuery = new StringBuffer().append("update AC_COA set is_valid = 0,LAST_MOD_BY=").append(strAuthID).
                           append(",LAST_MOD_DATE='").
                           append(WI.getTodaysDate()).append("' where COA_INDEX = ").append(strInfoIndex).toString();

                if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                    throw new SQLException();
                }

            } catch (SQLException sqlE) { // catch here
                System.out.println(strSQLQuery);
                sqlE.printStackTrace();
                strErrMsg = "Error in SQL Query.";
                return null;
            }

            updateOpeningBal(dbOP);
            return vRetResult;

        }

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
            strSQLQuery = new StringBuffer().append("select COA_INDEX,COA_CF,ACCOUNT_NAME,ACCOUNT_CODE,ACCOUNT_CODE_INT,").
                       append("COMPLETE_CODE,COMPLETE_CODE_INT,ACCOUNT_TYPE,is_active,AC_COA.TAX_CODE_INDEX,AC_COA_TAXCODE.TAX_CODE,OPENING_BAL,PARENT_LEVEL,parent_index,GOVT_COA_CODE,GOVT_COA_NAME from AC_COA join AC_COA_TAXCODE on ").
                       append("(AC_COA_TAXCODE.TAX_CODE_INDEX = AC_COA.TAX_CODE_INDEX) where is_valid = 1 and COA_CF=").
                       append(strCOACF).toString();

            if (iAction == 3) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and COA_INDEX = ").append(strInfoIndex).toString();
            }
            strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by COMPLETE_CODE_INT").toString();
            try {
                rs = dbOP.executeQuery(strSQLQuery);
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
                    vRetResult.addElement(null);
                    vRetResult.addElement(rs.getString(14));
                    //government coa code and name.
                    vRetResult.addElement(rs.getString(15));
                    vRetResult.addElement(rs.getString(16));
                }

                rs.close();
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

        int iAccountCodeLen = 0;
        String strAccountCodeLen = dbOP.getResultOfAQuery("select LENGTH from AC_COA_AC_LEN", 0);
        if (strAccountCodeLen == null) {
            iAccountCodeLen = 4;
        } else {
            iAccountCodeLen = Integer.parseInt(strAccountCodeLen) - 1; // actual length is 1 less.
        }

        //now check other values. 
        String strAccountName = WI.fillTextValue("account_name");
        String strAccountType = WI.fillTextValue("account_type");
        String strAccountCode = WI.fillTextValue("account_code");
        String strStatus = WI.fillTextValue("is_active");
        String strOpeningBal = WI.fillTextValue("opening_bal");
        String strTaxCodeIndex = WI.fillTextValue("tax_code");
        String strParentLevel = WI.fillTextValue("parent_level");
        long lParentCompleteCode = 0l;
        
        String strParentIndex = strParentLevel;
        if(strParentIndex.length()==0) strParentIndex=null;
        if (strParentLevel.length() == 0) {
            strParentLevel = "1";
        } else {
            if (!isInteger(strParentLevel)) {
                strErrMsg = "Error in getting Chart of account refrence information.";
                return null;
            }
            try {
                strSQLQuery = new StringBuffer().append("select PARENT_LEVEL,complete_code_int from ac_coa where coa_index=").append(strParentLevel).toString();

                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    strParentLevel = rs.getString(1);
                    lParentCompleteCode = rs.getLong(2);
                }
                rs.close();
            } catch (Exception e) {
                strErrMsg = "Error in getting Chart of account refrence information.";
                return null;
            }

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
        int iAccountFormat = Integer.parseInt(dbOP.getResultOfAQuery("select ACC_NO_FORMAT from AC_COA_AC_LEN", 0));
        if (iAccountFormat == 0) {
            strAccountNoComplete = new StringBuffer().append(strCOACF).append("-").append(strAccountCode).toString();
        } else {
            strAccountNoComplete = strAccountCode;
        }
        strAccountNoCompleteInt = new StringBuffer().append(strCOACF).append(strAccountCode).toString();

        if (strAccountName.length() == 0) {
            strErrMsg = "Must enter Valid Account Name.";
            return null;
        }

        if (strAccountCode.length() == 0) {
            strErrMsg = new StringBuffer().append("Must enter Valid Account code in maximum of ").
                       append(Integer.toString(iAccountCodeLen)).append(" digits.").toString();
            return null;
        }

        //pad with zeros up to the account code length.
        for (int i = strAccountCode.length(); i < iAccountCodeLen; i++) {
            strAccountNoComplete = new StringBuffer().append(strAccountNoComplete).append("0").toString();
            strAccountNoCompleteInt = new StringBuffer().append(strAccountNoCompleteInt).append("0").toString();
        }

        if(lParentCompleteCode > Long.parseLong(strAccountNoCompleteInt))
        {
          strErrMsg = "Illigal Chart of account level order. Header level is greater than Sub.";
          return null;
        }

        //header accounts are always active and have no opening balance.
        if (strAccountType.equals("0")) {
            strStatus = "1";
            strOpeningBal = "0";
        }

        if (strOpeningBal.length() == 0) {
            strOpeningBal = "0";
        }

        if (strTaxCodeIndex.length() == 0) {
            strErrMsg = "Must assign a tax code.";
            return null;
        }

        if (!isInteger(strAccountType) || !isInteger(strStatus) || !isInteger(strTaxCodeIndex) || !isDecimal(strOpeningBal)) {
            strErrMsg = "Invalid chart of account information.";
            return null;
        }

        long lAccountCode = Long.parseLong(new StringBuffer().append(strCOACF).append(strAccountCode).toString());

        try {
            //check if account code already used for other account. 
            strSQLQuery = new StringBuffer().append("select COA_INDEX from AC_COA where (ACCOUNT_CODE_INT = ").append(lAccountCode).append(
                               " OR COMPLETE_CODE='").
                       append(strAccountNoComplete).append("')").append(" and is_valid = 1").toString();
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and COA_INDEX <> ").append(strInfoIndex).toString();
            }

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Can't create duplicate chart of account information. ";
                return null;
            }
            rs.close();

            if (iAction == 1) //add.
            {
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

            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                throw new SQLException();
            }

        } catch (SQLException sqlE) { // catch here
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQL Query.";
            return null;
        }

        updateOpeningBal(dbOP);
        return new Vector();
    }

    public Vector operateOnBank(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);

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
        if (iAction == 0) //update here delete = update, 
        {
            //check if used in AC_CD_CHECK_DTL
            try {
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

        if (iAction == 3 || iAction == 4) {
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
        String strBankName = WI.fillTextValue("bank_name");
        String strAccountNo = WI.fillTextValue("account_no");
        String strAcntType = WI.fillTextValue("account_type");
        String strAddress = WI.fillTextValue("address");
        String strBankGroup = WI.fillTextValue("bank_group");
        String strFundGroup = WI.fillTextValue("fund_group");
        String strCoaIndex = WI.fillTextValue("coa_index");

        
        if (strCoaIndex.length() == 0)
		{
			strErrMsg="Please enter chart of account number.";
			return null;
		}
		strCoaIndex = dbOP.getResultOfAQuery("select coa_index from ac_coa where complete_code='"+escapeQuote(strCoaIndex)+"' and is_valid = 1 and account_type > 0",0);
		if(strCoaIndex == null)
		{
			strErrMsg = "Chart of account information is not found. It must not be a 'Non Postable' account type.";
			return null;
		}


        if (strBankCode.length() == 0 || strBankName.length() == 0 || strAccountNo.length() == 0) {
            strErrMsg = "Bank Code, Bank Name, Bank Account no can't be empty.";
            return null;
        }

        if (!isInteger(strAcntType) || !isInteger(strBankGroup) || !isInteger(strFundGroup)) {
            strErrMsg = "Invalid bank information.";
            return null;
        }

        try {

            //check if condition is satisfied.
            strSQLQuery = new StringBuffer().append("select BANK_INDEX from AC_COA_BANKCODE where is_valid = 1 and ACCOUNT_NO = '").
                       append(escapeQuote(strAccountNo)).append("' and bank_code='").
                       append(escapeQuote(strBankCode)).append("'").toString();
            if (iAction == 2) {
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and bank_index <> ").append(strInfoIndex).toString();
            }

            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Bank Account number exists for this bank.";
                return null;
            }
            rs.close();

            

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

	

}
