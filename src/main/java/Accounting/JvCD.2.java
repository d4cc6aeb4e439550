package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class JvCD{
    private String strErrMsg = null;

    private boolean createGJVCreditEntryForCRJ(DBOperation dbOP,HttpServletRequest req,String strJVIndex){
        String strSQLQuery = null;
        Vector vCRJSelected = null;
        ResultSet rs = null;
        WebInterface WI = new WebInterface(req);
        double dTotalCRJAmt = 0d;
        String strCashOnHandIndex = null;
        String strCashOnHandParticular = null;
        String strCRJIndexList = null;


        strSQLQuery = "select jv_credit_index from AC_JV_dc where jv_index = "+strJVIndex+
            " and is_debit = 0 ";
        strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
        if(strSQLQuery != null)
            return true;//no op - already created.
        strSQLQuery = "select CR_COA_DEBIT from FA_COLLEGE_CASHRECEIPT";
        strCashOnHandIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
        if(strCashOnHandIndex == null){
            this.strErrMsg = "Cash on Hand is not mapped.";
            return false;
        }
        strSQLQuery = "select account_name from ac_coa where coa_index ="+strCashOnHandIndex;
        strCashOnHandParticular = dbOP.getResultOfAQuery(strSQLQuery,0);

        vCRJSelected = CommonUtil.convertCSVToVector(WI.fillTextValue("jv_crj_number_i"),",",true);
        strSQLQuery = null;
        while(vCRJSelected.size() > 0){
            if(strCRJIndexList == null)
                strCRJIndexList = (String)vCRJSelected.remove(0);
            else
                strCRJIndexList += ","+(String)vCRJSelected.remove(0);
            vCRJSelected.remove(0);//remove CRJ No.
        }
        try{
            strSQLQuery = "select sum(amount) from ac_jv join ac_jv_dc on (ac_jv_dc.jv_index = ac_jv.jv_index) where coa_index = "+
                strCashOnHandIndex+" and ac_jv.jv_index in ("+strCRJIndexList+")";
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                dTotalCRJAmt = rs.getDouble(1);
            }
            rs.close();



            strSQLQuery = "update ac_jv set jv_link_index = "+strJVIndex+" where jv_index in ("+strCRJIndexList+")";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
                strErrMsg= "Error in updating jv_link reference.";
                return false;
            }

            strSQLQuery =
            "insert into ac_jv_dc (jv_index, coa_index, particular, amount, group_number, is_debit)"+
            " values ("+strJVIndex+","+strCashOnHandIndex+", "+WI.getInsertValueForDB(strCashOnHandParticular,true,null)+","+
            ConversionTable.replaceString(CommonUtil.formatFloat(dTotalCRJAmt,true),",","")+",1, 0)";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
                System.out.println(strSQLQuery);
                strErrMsg= "Error in SQLQuery - in updating jv_link reference - 2.";
                return false;
            }
            return true;
        }catch(SQLException sqlE){
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQLQuery - in updating jv_link reference.";
            return false;
        }
    }

    //Creates the debit entries of the CD from all PC vouchers having the given CD reference,
    //then links those PC vouchers to the CD.
    private int createPCEntryFirstTime(DBOperation dbOP
        ,String strCDIndex, String strCDRefNo,HttpServletRequest req){

        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = null;
        String strVoucherNoList = null;

        //get voucher number list.
        strSQLQuery =
        "select voucher_no from ac_pc_voucher where cd_index is null and cd_ref_no = '"+strCDRefNo+"'";



        try{
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                if(strVoucherNoList == null)
                    strVoucherNoList = "'"+rs.getString(1) +"'";
                else
                    strVoucherNoList += ",'"+rs.getString(1)+"'";
            }
            rs.close();

        strSQLQuery =
            "select ac_jv_dc.coa_index, account_name, parent_index, sum(ac_jv_dc.amount) from ac_jv join ac_jv_dc on (ac_jv.jv_index = ac_jv_dc.jv_index)"+
            " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index)  where jv_number in ("+strVoucherNoList+")"+
            " and is_debit = 1 group by ac_jv_dc.coa_index, account_name, parent_index";


            Vector vCDInfo = new Vector();

            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vCDInfo.addElement(rs.getString(1));//coa_index
                vCDInfo.addElement(rs.getString(2));//particular
                vCDInfo.addElement(rs.getString(3));//parent_index
                vCDInfo.addElement(rs.getString(4));//amount
            }
            rs.close();
            if(vCDInfo.size() == 0){
                this.strErrMsg = "No Debit information found for this petty cash reference.";
                return -1;
            }

            dbOP.forceAutoCommitToFalse();
            strSQLQuery =
                "insert into ac_jv_dc (JV_INDEX,GROUP_NUMBER,IS_DEBIT,COA_INDEX,PARTICULAR,COA_INDEX_PARENT,AMOUNT)"+
                " values ("+strCDIndex+",1, 1,?,?,?,?)";
            PreparedStatement pstmtIns = dbOP.getPreparedStatement(strSQLQuery);

            boolean bolIsSuccess = false;
            while(vCDInfo.size() > 0){
                pstmtIns.setInt(1, Integer.parseInt((String)vCDInfo.remove(0)));
                pstmtIns.setString(2, (String)vCDInfo.remove(0));
                pstmtIns.setString(3, (String)vCDInfo.remove(0));
                pstmtIns.setDouble(4, Double.parseDouble((String)vCDInfo.remove(0)));
                if(pstmtIns.executeUpdate() > 0)
                    bolIsSuccess = true;
                else{
                    bolIsSuccess = false;
                    this.strErrMsg = "Error in saving debit Information - 01";
                }
            }

            //if it comes here - update,
            if(bolIsSuccess){
                strSQLQuery =
                    "update ac_pc_voucher set cd_index = "+strCDIndex+" where voucher_no in ("+strVoucherNoList+")";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) > 0)
                    bolIsSuccess = true;
                else{
                    this.strErrMsg = "Error in updating PC voucher - 01";
                    bolIsSuccess = false;
                }
            }
            if(bolIsSuccess){
                dbOP.commitOP();
                dbOP.forceAutoCommitToTrue();
                return 1;
            }
            dbOP.rollbackOP();
            dbOP.forceAutoCommitToTrue();
            return -1;

        }catch(SQLException sqlE){
            dbOP.rollbackOP();
            dbOP.forceAutoCommitToTrue();
            sqlE.printStackTrace();
            this.strErrMsg = "Error in SQLQuery.";
            System.out.println(strSQLQuery);
            return -1;
        }
    }

    public boolean removeJVCDAllowed(DBOperation dbOP,HttpServletRequest req){
        String strSchCode = (String)req.getSession(false).getAttribute("school_code");
        if(strSchCode == null || !strSchCode.startsWith("UDMC"))
            return false;

        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            this.strErrMsg = "You are already logged out. Please login again.";
            return false;
        }
        String strInfoIndex = (String)req.getAttribute("del_jv_index");
        String strSQLQuery = null;
        ResultSet rs = null;
        if(strInfoIndex == null){
            this.strErrMsg = "Reference index is missing.";
            return false;
        }
        strSQLQuery = "select IS_CD,IS_LOCKED from AC_JV where jv_index = "+strInfoIndex;
        try{
            rs = dbOP.executeQuery(strSQLQuery);
            int iJVType = -1;
            if(rs.next()){
                iJVType = rs.getInt(1);
            }
            rs.close();
            if(iJVType == -1){
                this.strErrMsg = "Voucher information not found.";
                return false;
            }
            if(iJVType == 0){
                strSQLQuery = "select JV_CREDIT_INDEX from AC_JV_DC where jv_index = "+strInfoIndex;
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next()){
                    rs.close();
                    this.strErrMsg = "Can't remove information. JV Detail already created.";
                    return false;
                }
                rs.close();
                return true;
            }
            strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL where CD_INDEX = "+strInfoIndex;
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                rs.close();
                this.strErrMsg = "Check is already made. Cant' remove information.";
                return false;
            }
            rs.close();
            return true;
        }catch(SQLException sqlE){
            this.strErrMsg = "Error in SQL Query.";
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return false;
        }
    }

    public boolean removeJVCD(DBOperation dbOP,HttpServletRequest req){
        if(!this.removeJVCDAllowed(dbOP,req))
            return false;

        String strSchCode = (String)req.getSession(false).getAttribute("school_code");
        if(strSchCode == null || !strSchCode.startsWith("UDMC"))
            return false;

        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            this.strErrMsg = "You are already logged out. Please login again.";
            return false;
        }
        String strInfoIndex = (String)req.getAttribute("del_jv_index");

        if(strInfoIndex == null){
            this.strErrMsg = "Reference index is missing.";
            return false;
        }
        dbOP.executeUpdateWithTrans("delete from ac_jv where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC_DETAIL where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_CD_CHECK_DTL where AC_CD_CHECK_DTL = "+strInfoIndex,null, null, false);
        return true;
    }

    //it updates liquidation status or payment type, and returns "success" or null on error.
    public String updateAjaxLiquidationOrPmtType(DBOperation dbOP, HttpServletRequest req){
        String strSQLQuery = null;
        ResultSet rs = null;
        String strJVIndex = null;
        WebInterface WI = new WebInterface(req);
        String strUpdateType = WI.fillTextValue("type_");
        String strJVNumber = WI.fillTextValue("jv_");
        String strNewVal = WI.fillTextValue("new_val");
        if(strUpdateType.length() == 0 || strJVNumber.length() == 0 || strNewVal.length() == 0){
            this.strErrMsg ="In sufficient arguments.";
            return null;
        }
        String strFieldName = null;
        if(strUpdateType.equals("1"))
            strFieldName = "FOR_LIQUIDATION";
        else
            strFieldName = "PMT_TYPE";
        String strIsLocked = null;
        strSQLQuery = "select jv_index, is_locked from ac_jv where jv_number = ?";
        try{
            PreparedStatement pstmtSel = dbOP.getPreparedStatement(strSQLQuery);
            pstmtSel.setString(1, strJVNumber);
            rs = pstmtSel.executeQuery();
            if(rs.next()){
                strJVIndex = rs.getString(1); strIsLocked = rs.getString(2);
            }rs.close();
            if(strJVIndex == null){
                this.strErrMsg = "Voucher Not found.";
                return null;
            }
            if(strIsLocked != null && strIsLocked.equals("1")){
                this.strErrMsg = "Voucher already Locked.";
                return null;
            }
            strSQLQuery = "update ac_jv set "+strFieldName+"= ? where jv_index = "+strJVIndex;
            PreparedStatement pstmtUpd = dbOP.getPreparedStatement(strSQLQuery);
            pstmtUpd.setString(1, strNewVal);
            if(pstmtUpd.executeUpdate() != -1)
                return "success";

            this.strErrMsg = "Error in updating information.";
            return null;

        }catch(SQLException sqlE){
            sqlE.printStackTrace();
            this.strErrMsg = "Error in SQLQuery.";
            return null;
        }
    }

    public Vector viewDetailJV(DBOperation dbOP,String strJVNumber){
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vJVInfo = new Vector();
        Vector vGroupInfo = new Vector();
        Vector vJVDetail = new Vector();
        Vector vRetResult = new Vector();
        vRetResult.addElement(vJVInfo);
        vRetResult.addElement(vGroupInfo);
        vRetResult.addElement(vJVDetail);

        CommonUtil commonUtil = new CommonUtil();
        double dTotalDebit = 0d;
        double dTotalBal = 0d;
        String strDebitCredit = null;

        String strIsForLiquidation = null;
        String strPmtType = null;

        strSQLQuery = //JV INFO
            "select JV_INDEX,JV_DATE,JV_TYPE,IS_CD,lock_date, payee_name,FOR_LIQUIDATION,PMT_TYPE "+
            " from AC_JV where jv_number='"+strJVNumber+"'";

        try{
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                vJVInfo.addElement(rs.getString(1));
                vJVInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
                vJVInfo.addElement(rs.getString(3));
                vJVInfo.addElement(rs.getString(4));
                if(rs.getDate(5) == null)
                    vJVInfo.addElement(null);
                else
                    vJVInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));

                vJVInfo.addElement(rs.getString(6));
                strIsForLiquidation = rs.getString(7);
                strPmtType = rs.getString(8);
            }rs.close();
            if(vJVInfo.size() == 0){
                this.strErrMsg = "Information not found.";
                return null;
            }

            //get group info..
            strSQLQuery =
              "select GROUP_NUMBER,EXPLANATION,REMARK from AC_JV_DC_GROUP"+
              " where jv_index="+(String)vJVInfo.elementAt(0)+
              " order by group_number";
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vGroupInfo.addElement(rs.getString(1));
                vGroupInfo.addElement(rs.getString(2));
                vGroupInfo.addElement(rs.getString(3));
                vGroupInfo.addElement("0");//whether debit and credit of the group match.
            }rs.close();
            if(vGroupInfo.size() == 0){
                this.strErrMsg = "Error in getting detailed information. Please check this Reference Number.";
                return null;
            }

            strSQLQuery =
                 "select ac_coa.complete_code, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT "+
                 " from AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) "+
                 " where jv_index = "+(String)vJVInfo.elementAt(0)+
                 " order by is_debit desc,group_number asc,complete_code";
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vJVDetail.addElement(rs.getString(1));
                vJVDetail.addElement(rs.getString(2));
                vJVDetail.addElement(rs.getString(3));
                vJVDetail.addElement(rs.getString(4));
                vJVDetail.addElement(rs.getString(5));

                if(rs.getInt(5) == 1){//is debit
                    dTotalDebit += rs.getDouble(3);
                    dTotalBal+= rs.getDouble(3);
                }
                else//if credit
                    dTotalBal -= rs.getDouble(3);
            }
            //if too low value, make it 0 value
            if(dTotalBal < 0.0001d && dTotalBal > -0.0001d)
                dTotalBal = 0d;
            rs.close();
            vJVInfo.addElement(Double.toString(dTotalDebit));
            vJVInfo.addElement(Double.toString(dTotalBal));

            //total amount posted to valid bank accounts
            strSQLQuery =
                "select sum(amount) from AC_JV_DC join AC_COA_BANKCODE on (AC_COA_BANKCODE.coa_index = AC_JV_DC.coa_index)"+
                " where AC_COA_BANKCODE.is_valid = 1 and jv_index = "+(String)vJVInfo.elementAt(0);
            rs = dbOP.executeQuery(strSQLQuery);rs.next();
            vJVInfo.addElement(Double.toString(rs.getDouble(1)));
            rs.close();

            strSQLQuery =
                "select sum(amount),group_number from AC_JV_DC where jv_index ="+(String)vJVInfo.elementAt(0)+
                " group by GROUP_NUMBER,is_debit order by group_number";
            rs = dbOP.executeQuery(strSQLQuery);
            int i = 0, iGroup = 0;
            double dTempAmt = 0d;
            strDebitCredit = null;
            while(rs.next()){
                dTempAmt = rs.getDouble(1);
                iGroup = rs.getInt(2);
                strDebitCredit = "1";//assume match - set to 0 if the next row differs or is missing
                if(rs.next()){
                    if( iGroup != rs.getInt(2) ||
                       dTempAmt != rs.getDouble(1))
                       strDebitCredit = "0";
                }else
                    strDebitCredit = "0";

                for(; i < vGroupInfo.size(); i += 4){
                    if(((String)vGroupInfo.elementAt(i)).equals(Integer.toString(iGroup))){
                        vGroupInfo.setElementAt(strDebitCredit, i+3);
                        i += 4;
                        break;
                    }else{
                        vGroupInfo.setElementAt("0", i+3);
                    }
                }
            }
            vJVInfo.addElement(strIsForLiquidation);
            vJVInfo.addElement(strPmtType);
        }catch(SQLException sqlE){
            this.strErrMsg = "Error in SQL Query.";
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
        return vRetResult;
    }
}
