package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class JvCD {

	private String strErrMsg = null;

	private static final Object APPLY_LOCK_JVNUM = new Object();

	public String modifyJVInfo(DBOperation dbOP , HttpServletRequest req)
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		WebInterface WI    = new WebInterface(req);

		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		boolean bolIsUDMC = false;
		if(strSchCode.startsWith("UDMC") || strSchCode.startsWith("AUF")|| strSchCode.startsWith("CIT"))
			bolIsUDMC = true;
		String strPageAction = WI.fillTextValue("page_action_2");
		String strJVNumber   = WI.fillTextValue("jv_number");
		String strJVDate     = WI.fillTextValue("jv_date");
		String strNewJVNum   = WI.fillTextValue("new_jv_num").trim();
				
		if(strPageAction.equals("1"))
		{
			if(strJVDate.length() ==0) {
				strErrMsg = "Please enter valid jv date.";
				return null;
			}
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
			if(strJVDate == null){
				strErrMsg = "Wrong jv date format";
				return null;
			}
		}
		else
		if(strNewJVNum.length() == 0 || strNewJVNum.equals(strJVNumber)){
			strErrMsg = " Please enter new JV Number.";return null;
		}
		String strMMDDYYYYToCheck = WI.fillTextValue("jv_date");
		if(isCOAClosed(dbOP, strMMDDYYYYToCheck,  0)){
			strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
			return null;
		}
		String strJVIndex  = null;
		boolean bolIsPC = false;		
		strSQLQuery = "select JV_INDEX,jv_date,IS_LOCKED, is_cd from ac_jv where jv_number='"+strJVNumber.replace("'", "''")+"'";
		
		try{			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strJVIndex = rs.getString(1);
				strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(2));
				if(rs.getInt(3) == 1 && !bolIsUDMC) {
					strErrMsg = "JV is locked"; return null;
					
				}
				if(rs.getInt(4) == 2)
					bolIsPC = true;
			}	
			rs.close();
				if(strJVIndex == null){
					strErrMsg = "JV Number not found.";return null;
				}
				if(!strMMDDYYYYToCheck.equals(WI.fillTextValue("jv_date"))){
					if(isCOAClosed(dbOP, strMMDDYYYYToCheck,  0)){
						strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
						return null;
					}
				
				}
					
				strSQLQuery = "select * from AC_CD_CHECK_DTL where cd_index = "+strJVIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					rs.close();
					strErrMsg = "Voucher is having check detail."; 
					if(!bolIsUDMC)
						return null;				
				}
				rs.close();
				if(bolIsPC)
					dbOP.forceAutoCommitToFalse();
				String strSQLQueryPC = null;
				if(strPageAction.equals("1")){
					strSQLQuery = "update AC_JV set jv_date='"+strJVDate+"' where jv_index="+strJVIndex;
					strSQLQueryPC = "update AC_PC_VOUCHER set voucher_date ='"+strJVDate+"' where pc_index="+strJVIndex;
				}	
				else{
					strSQLQuery = "select * from ac_jv where jv_number = '"+strNewJVNum.replace("'", "''")+"'";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next())
					{
					rs.close();
					strErrMsg = "JV number already exists."; return null;
					}

					strSQLQuery = "select jv_index from ac_jv_cancelled where jv_number ='"+strNewJVNum.replace("'", "''")+"'";
					if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
						strErrMsg = "Voucher Number already exists in cancelled voucher list.";
						return null;
					}

					rs.close();
					strSQLQuery = "update ac_jv set jv_number ='"+strNewJVNum.replace("'", "''")+"' where jv_index="+strJVIndex;
					strSQLQueryPC = "update AC_PC_VOUCHER set voucher_no ='"+strNewJVNum.replace("'", "''")+"' where pc_index="+strJVIndex;
				}	
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
				if(dbOP.executeUpdateWithTrans(strSQLQueryPC,null,null,false) == -1)
				{	
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					throw new SQLException();
				}
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
				if(!strPageAction.equals("1"))
					return strNewJVNum;
				else
					return WI.fillTextValue("jv_date");
				
			
		}
		catch(SQLException sqlE)
		{
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";return null;
		}		

	}

	public Vector formatExplanation(String strExplanation){
		Vector vRetResult = new Vector();
		if(strExplanation == null || strExplanation.length() == 0)
			return null;
		
		Vector vRowData = CommonUtil.convertCSVToVector(strExplanation,"\r\n",false);
		
		Vector vEveryRow = new Vector();
		int iMaxCol = 0;
		for(int i = 0; i < vRowData.size(); ++i){
			if(vRowData.elementAt(i) == null || ((String)vRowData.elementAt(i)).trim().length() == 0)
				continue;
			vEveryRow = CommonUtil.convertCSVToVector((String)vRowData.elementAt(i),"#@",false);
			if(vEveryRow.size() > iMaxCol)
				iMaxCol = vEveryRow.size();
			vRetResult.addElement(vEveryRow);
		}
		vRetResult.insertElementAt(Integer.toString(iMaxCol),0);
		return vRetResult;
	}

	public int countOccurance(String strInput, String strDelim) {
		int iNoOfOccurance = 0;
		int iIndexOf = strInput.indexOf(strDelim);
		while(iIndexOf != -1) {
			strInput = strInput.substring(iIndexOf+strDelim.length());
			iIndexOf = strInput.indexOf(strDelim);
			++iNoOfOccurance;
		}
		
		return iNoOfOccurance;
	}		
	public boolean duplicateJVCD(DBOperation dbOP,HttpServletRequest req)
	{
		String strSQLQuery = null;
		ResultSet rs       = null;

		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return false;
		}

		String strNewJVNumber = WI.fillTextValue("new_jv");
		String strOldJVNumber = WI.fillTextValue("old_jv");
		String strVoucherDate = WI.fillTextValue("voucher_date");

		if(strNewJVNumber.length()==0 || strOldJVNumber.length() == 0)
		{
			strErrMsg = "Please enter new Voucher number and the existing voucher number";
			return false;
		}
		
		if(strVoucherDate.length() == 0){
			strErrMsg = "Voucher date can't be empty."; return false;
		}
		strVoucherDate = ConversionTable.convertTOSQLDateFormat(strVoucherDate);
		if(strVoucherDate == null ||strVoucherDate.length() == 0){
			strErrMsg = "Wrong voucher date format. Pls enter date in mm/dd/yyyy format.";
			return false;
		}
		String strOldJVIndex = null;
		String strNewJVIndex = null;

		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strNewJVNumber.replace("'", "''")+"'";
		try{
			synchronized(APPLY_LOCK_JVNUM){
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strOldJVIndex =  rs.getString(1);				
				}
				rs.close();
				if(strOldJVIndex != null)
				{
					strErrMsg = "Voucher already exists.";return false;
				}
					

				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strOldJVNumber.replace("'", "''")+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strOldJVIndex =  rs.getString(1);				
				}
				rs.close();
				if(strOldJVIndex == null){
					strErrMsg = "Voucher number to copy from does not exist.";return false;
				}
				
				strSQLQuery = "select sum(AMOUNT), IS_DEBIT from AC_JV_DC where jv_index = "+strOldJVIndex+" group by is_debit";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				double dTemp = rs.getDouble(1);
				
				if(!rs.next())
				{
					rs.close();
					strErrMsg = "1 - Debit and Credit amount does not match.";return false;
				}
				if(dTemp != rs.getDouble(1)){
					rs.close();
					strErrMsg = "2 - Debit and Credit amount does not match.";return false;
				}
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,jv_type,is_cd,payee_name,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE, FOR_LIQUIDATION, PMT_TYPE) select '"+
									strNewJVNumber.replace("'", "''")+"','"+strVoucherDate+"','"+WI.getTodaysDate()+"',"+strAuthID+",0,"+
									"jv_type,is_cd,payee_name,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,"+
									"RESPONSIBILITY_CODE, FOR_LIQUIDATION, PMT_TYPE from ac_jv where jv_index = "+strOldJVIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				{
					strErrMsg = "1 - Error in copying voucher information.";
					return false;
				}
				
				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strNewJVNumber.replace("'", "''")+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next(); 
				strNewJVIndex = rs.getString(1);
				rs.close();
				if(strNewJVIndex == null){
					strErrMsg = "1.1 - Failed to create voucher information.";return false;
				}
			}
			strSQLQuery = "insert into ac_jv_dc (jv_index, COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT,"+
			"PROJECT_MGMT_REF,COA_INDEX_PARENT) select "+strNewJVIndex+", COA_INDEX,PARTICULAR,AMOUNT,"+
			"GROUP_NUMBER,IS_DEBIT,PROJECT_MGMT_REF,COA_INDEX_PARENT  from ac_jv_dc where jv_index = "+strOldJVIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "2 - Error in copying voucher information.";
				dbOP.rollbackOP();
				return false;
			}
			
			strSQLQuery = "insert into AC_JV_DC_GROUP (jv_index,GROUP_NUMBER,EXPLANATION,REMARK) select "+
						strNewJVIndex+",GROUP_NUMBER,EXPLANATION,REMARK from AC_JV_DC_GROUP where jv_index = "+
						strOldJVIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "3 - Error in copying voucher information.";
				dbOP.rollbackOP();
				return false;
			}
		}
		catch(SQLException sqlE)
		{
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				dbOP.rollbackOP();
				return false;
		}

		dbOP.commitOP();
		dbOP.forceAutoCommitToTrue();
		return true;
	}


	public Vector getPrevNextVoucher(DBOperation dbOP, String strVoucherIndex)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		if (strVoucherIndex == null || strVoucherIndex.length() == 0)
			return null;
		Vector vRetResult = new Vector();
		strSQLQuery = "select JV_NUMBER,JV_DATE, IS_CD from ac_jv where jv_index = "+strVoucherIndex;

		String strVoucherNumber = null;
		String strVoucherDate = null;
		String strIsCD = null;
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strVoucherNumber = rs.getString(1);
				strVoucherDate = ConversionTable.convertTOSQLDateFormat(rs.getDate(2), true);
				strIsCD = rs.getString(3);
			}
			rs.close();
			if(strVoucherNumber == null)
				return null;

			// previous voucher first, then the next one.
			strSQLQuery = "select jv_number from ac_jv where jv_date <='"+strVoucherDate+"' and  jv_index <> "+
					strVoucherIndex+" and is_cd = " +
					strIsCD+" and jv_number < '"+strVoucherNumber
					+"'  order by jv_number desc";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				vRetResult.addElement(rs.getString(1));
			else
				vRetResult.addElement(null);

			strSQLQuery = "select jv_number from ac_jv where jv_date >='"+strVoucherDate+"' and  jv_index <> "+
					strVoucherIndex+" and is_cd = " +
					strIsCD+" and jv_number > '"+strVoucherNumber
					+"' order by jv_number asc";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				vRetResult.addElement(rs.getString(1));
			else
				vRetResult.addElement(null);
			return vRetResult;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
}
