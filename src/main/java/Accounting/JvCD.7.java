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

public class JvCD {

	private String strErrMsg;

	public void updateCheckNoInt(DBOperation dbOP){
	PreparedStatement pstmtIns = null;
	String strSQLQuery = null;
	ResultSet rs = null;
	WebInterface WI = new WebInterface();
		try{
		pstmtIns = dbOP.getPreparedStatement("update AC_CD_CHECK_DTL set CHECK_NO_INT = ? where chk_index = ?");
		strSQLQuery = "select check_no, chk_index from AC_CD_CHECK_DTL where CHECK_NO_INT is null";
		rs = dbOP.executeQuery(strSQLQuery);
		int iVal = 0;
		String strTemp = null;
		while(rs.next()){
			strTemp = WI.getStrValue(rs.getString(1));
			if(strTemp.length() == 0)
				continue;
			pstmtIns.setInt(2, rs.getInt(2));
			if(strTemp.startsWith("*"))
				strTemp = strTemp.substring(1);		
			if(strTemp.indexOf(" ") > -1)
				continue;
			try{
				Long.parseLong(strTemp);
			}catch(NumberFormatException nfe){
				strTemp = "0";
			}
			pstmtIns.setLong(1, Long.parseLong(strTemp));	
			pstmtIns.addBatch();
		}
		rs.close();
		pstmtIns.executeBatch();
		}catch(SQLException sqlE){
		sqlE.printStackTrace();
		this.strErrMsg = "Error in SQLQuery.";
		System.out.println(strSQLQuery);
		return;
		}
	}
	public Vector operateOnCancellCDOrCheck(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strCDNumber = WI.fillTextValue("cd_index");
		String strCDIndex = null;
		if(strCDNumber.length() == 0){
			this.strErrMsg = "Please encode cash dibursement number.";
			return null;
		}
		// escape quotes, the number is used inside SQL string literals
		strCDNumber = strCDNumber.replace("'", "''");
		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"' and is_cd = 1";
		strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
	
		String strReason = WI.fillTextValue("reason");
		String strCancelDate = WI.fillTextValue("cancel_date");
		if(strCancelDate.length() == 0){
			this.strErrMsg = "Please enter cancel Date.";
			return null;
		}
		strCancelDate = ConversionTable.convertTOSQLDateFormat(strCancelDate);
		if(strCancelDate == null){
			this.strErrMsg = "Wrong Cancel Date format.";
			return null;
		}
		if(iAction != 1){
			strSQLQuery = "select payment_req_index from AC_AP_PMT_REQUEST where cd_paid_index = "+strCDIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg = "Can't cancel CD. Already used in Supplier Payment. Please delete payment first before invalidating CD.";
				return null;
			}
		}
	
		if(iAction == 0){
			if(strCDIndex == null){
				this.strErrMsg = "Cash disbursement information not found.";
				return null;
			}		
			strSQLQuery = "select count(*) from AC_CD_CHECK_DTL where CHK_STAT = 1 and cd_index = "+strCDIndex;
			try{
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(rs.getInt(1) > 0){
				rs.close();
				this.strErrMsg = "Can't cancell Voucher. Check is already cleared.";
				return null;
			}
			rs.close();
			strSQLQuery = "select jv_index from AC_jv where is_locked = 0 and jv_index = "+strCDIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next() == false){
				rs.close();
				this.strErrMsg = "Failed to cancel. Voucher is locked.";
				return null;
			}
			rs.close();
                // mark the payment linked to the voucher and its payables as deleted.
                dbOP.forceAutoCommitToFalse();
                strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strCDIndex;
                String strPmtIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
                if(strPmtIndex != null){
                    strSQLQuery = "update fa_stud_payment set is_valid = 0, is_del = 1,LAST_MODIFY_DATE ='"+
                            WI.getTodaysDate()+"',MODIFIED_BY = "+strAuthID+
                            ",MODIFY_REASON = 'Voucher deleted.' where payment_index = "+strPmtIndex;
                    if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
                        this.strErrMsg = "Failed to remove refund/Debit-Credit: Code 1";
                        return null;
                    }
                    strSQLQuery = "update fa_stud_payable set is_valid = 0, is_del = 1 where refund_to_pmt_index = "+
                            strPmtIndex;
                    if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
                        this.strErrMsg = "Failed to remove refund/Debit-Credit: Code 2";
                        return null;
                    }
                    
                }
                
			strSQLQuery = "insert into AC_JV_CANCELLED select JV_INDEX,JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,"+
							"IS_LOCKED,LOCK_DATE,JV_TYPE"+
							",IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN,'"+strCancelDate+"',"+strAuthID+","+
							WI.getInsertValueForDB(strReason,true,null)+
							", null,FUND_INDEX_, GL_TYPE, RESPONSIBILITY_CENTER, "+
                                                        "RESPONSIBILITY_CODE from ac_jv where jv_index ="+strCDIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in moving CD information.";
				return null;
			}
			strSQLQuery = "delete from AC_JV where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in removing CD Information.";
				dbOP.rollbackOP();
				return null;
			}
			
			strSQLQuery = "insert into AC_CD_CHECK_DTL_CANCELLED select CHK_INDEX,CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,"+
						"AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME,'"+strCancelDate+"',"+strAuthID+
						",null,chk_release_date, CHECK_NO_INT from AC_CD_CHECK_DTL where CD_INDEX ="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in moving check information.";
				return null;
			}
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CD_INDEX = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in removing CD Information.";
				dbOP.rollbackOP();
				return null;
			}
			
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		
			dbOP.commitOP();
			this.strErrMsg = "Cash Disbursement and Check informations removed successfully.";
			return null;
		}else if(iAction == 1){ //action 1
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if(iMaxDisp == 0){
				this.strErrMsg = "No check in display.";
				return null;
			}
			//collect the selected checks that are not yet cleared.
			PreparedStatement pstmtChk = null;
			String strChkIndex = null;
			String strTemp = null;
			strSQLQuery = "select CHK_STAT from AC_CD_CHECK_DTL where CHK_INDEX = ?";
			try{
			pstmtChk = dbOP.getPreparedStatement(strSQLQuery);
			
			for(int i =0; i < iMaxDisp; i++){
				strTemp = WI.fillTextValue("_"+i);
				if(strTemp.length() == 0)
					continue;
				// the index is placed in an IN list below, so only plain numbers are taken
				if(!strTemp.matches("-?\\d+"))
					continue;
				pstmtChk.setString(1,strTemp);
				rs = pstmtChk.executeQuery();
				if(rs.next() == false){
					rs.close();
					continue;
				}
				
				if(rs.getInt(1) == 1){
					rs.close();
					continue;
				}
				rs.close();
				if(strChkIndex == null)
					strChkIndex = strTemp;
				else
					strChkIndex += ","+strTemp;
			}
			if(strChkIndex == null){
				this.strErrMsg = "Please check atleast one check to cancel.";
				return null;
			}
			
			strSQLQuery = "insert into AC_CD_CHECK_DTL_CANCELLED  select CHK_INDEX,CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,"+
						"AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME,'"+strCancelDate+"',"+strAuthID+
						","+WI.getInsertValueForDB(strReason,true,null)+
						",chk_release_date, check_no_int from AC_CD_CHECK_DTL where CHK_INDEX in ("+strChkIndex+")";
			dbOP.forceAutoCommitToFalse();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CHK_INDEX in ("+strChkIndex+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
				
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in removing check information.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			dbOP.commitOP();
			this.strErrMsg = "Check information removed successfully.";
			return null;	
		}

		if(strCDIndex != null){
			this.strErrMsg = "Illigal delete action. Please refresh page and click delete again.";
			return null;
		}
		
		strSQLQuery = "select jv_index from AC_JV_CANCELLED where jv_number = '"+strCDNumber+"'";
		try{
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()){
			rs.close();
			this.strErrMsg ="CD already cancelled.";
			return null;
		}
		rs.close();
	
		
		//insert into AC_JV_CANCELLED 
		strSQLQuery = "insert into AC_JV_CANCELLED (JV_NUMBER,CHK_NO,DATE_TIME_CANCELLED,CANCELLED_BY, reason)"+
						" values ('"+strCDNumber+"',"+WI.getInsertValueForDB(WI.fillTextValue("chk_no"),true,null)+
						",'"+strCancelDate + "',"+strAuthID+","+WI.getInsertValueForDB(strReason,true, null)+")";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
		
		}catch(SQLException sqlE){
			this.strErrMsg ="Error in Saving cancel CD Information. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		this.strErrMsg ="Cancel CD Information saved successfully.";
		return null;		
	}
	
	public Vector operateOnUndeleteCDCheck(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strCDIndex = WI.fillTextValue("c_index");
		if(strCDIndex.length() == 0 && iAction < 4){
			this.strErrMsg= "Vourcher Reference index is missing.";
			return null;
		}
		// the index is placed directly in the queries, so only plain numbers are taken
		if((iAction == 1 || iAction == 2) && !strCDIndex.matches("-?\\d+")){
			this.strErrMsg= "Invalid voucher reference index.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("i_index");
		if(strInfoIndex.length() == 0 && iAction == 2){
			this.strErrMsg= "Reference index is missing.";
			return null;
		}
		if(iAction == 2 && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg= "Invalid reference index.";
			return null;
		}
		if(iAction == 2){
			strSQLQuery = "select JV_INDEX from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg= "CD is already cancelled. Please un-cancel CD to uncancel Checks made.";
				return null;
			}		
				
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME) "+
							"select CD_INDEX,CD_COA_INDEX, BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME from AC_CD_CHECK_DTL_CANCELLED "+
							"where CHK_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to un-cancel. Error in SQLQuery.";
				return null;
			}
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL_CANCELLED where chk_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to un-cancel. Error in SQLQuery.";
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new Vector();			
		}else if(iAction == 1){
			String strCDNumber = null;
			String strNewCDIndex = null;
			strSQLQuery = "select JV_NUMBER from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			strCDNumber = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strCDNumber == null){
				this.strErrMsg= "CD is not cancelled.";
				return null;
			}
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"'";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg= "Voucher Number of this cancelled CD exists.";
				return null;
			}
		
			dbOP.forceAutoCommitToFalse();
		
			//first insert here...
			strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,LOCK_DATE,JV_TYPE,IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN) "+
							 "select JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,LOCK_DATE,JV_TYPE,IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN from AC_JV_CANCELLED "+
							 "where jv_index="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 01";
				return null;
			}
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"'";
			strNewCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strNewCDIndex == null){
				this.strErrMsg= "Unknown error in recovering Voucher Information.";
				dbOP.rollbackOP();
				return null;
			}
		
			strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME) "+
							"select "+strNewCDIndex+",CD_COA_INDEX, BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,"+
						"CHK_STAT,PAYEE_NAME from AC_CD_CHECK_DTL_CANCELLED where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 02.";
				dbOP.rollbackOP();
				return null;
			}
			
			//update other tables....
			strSQLQuery = "update AC_JV_DC set jv_index ="+strNewCDIndex+" where jv_index="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 03.";
				dbOP.rollbackOP();
				return null;
			}
			strSQLQuery = "update AC_JV_DC_GROUP set jv_index ="+strNewCDIndex+" where jv_index="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 04.";
				dbOP.rollbackOP();
				return null;
			}
	
			strSQLQuery = "delete from AC_CD_CHECK_DTL_CANCELLED where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 05.";
				dbOP.rollbackOP();
				return null;
			}
	
			strSQLQuery = "delete from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 06.";
				dbOP.rollbackOP();
				return null;
			}

			dbOP.commitOP();
			return new Vector();
		}
		
		// escape quotes, the number is used inside SQL string literals
		String strVoucherNo = WI.fillTextValue("cd_index").replace("'", "''");
		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strVoucherNo+"'";
		strCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
		if(strCDIndex != null){
			vRetResult.addElement("0");
			vRetResult.addElement(strCDIndex);
		}else{
			strSQLQuery = "select jv_index from AC_JV_CANCELLED where jv_number = '"+strVoucherNo+"'";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strCDIndex == null){
				this.strErrMsg= "Invalid Voucher Number.";
				return null;
			}
			vRetResult.addElement("1");
			vRetResult.addElement(strCDIndex);
		}
		strSQLQuery = "select CHK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,bank_code from AC_CD_CHECK_DTL_CANCELLED "+ 
						"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL_CANCELLED.bank_index)"+
						" where cd_index="+strCDIndex+" order by check_no";
				
		try{			
		rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()){
		vRetResult.addElement(rs.getString(1));
		vRetResult.addElement(rs.getString(2));
		vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
		vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4),true));
		vRetResult.addElement(rs.getString(5));
		}	
		rs.close();
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			vRetResult = null;			
		}			
		
		return vRetResult;
	}


}
