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

public class JvCD {
	
	private String strErrMsg = null;
	
	public Vector operateOnCDCheck(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		double dTotalCheckMade = 0d;
		double dTotalBal = 0d;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if(iAction == 0) {//delete 
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CHK_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return vRetResult;
		}

		//except for mass update and listing, first check if voucher number is valid.
		String strCDIndex = WI.fillTextValue("cd_index");
		if(iAction != 6 && iAction != 5 && iAction != 7) {
			if(strCDIndex.length() == 0) {
				strErrMsg = "Please enter cash disbursement voucher number.";
				return null;
			}
			strCDIndex = dbOP.getResultOfAQuery("select jv_index from ac_jv where IS_CD=1 and jv_number='"+
				ConversionTable.replaceString(strCDIndex, "'", "''")+"'",0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher number : "+WI.fillTextValue("cd_index")+" not found.";
				return null;
			}
			strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strCDIndex+
							" and is_debit = 0 and exists (select * from AC_COA_BANKCODE where coa_index = ac_jv_dc.coa_index)";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				double dTotalToMake = rs.getDouble(1);
				rs.close();
				
				strSQLQuery = "select sum(amount) from AC_CD_CHECK_DTL where CD_index = "+strCDIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalCheckMade = rs.getDouble(1);
				rs.close();
				dTotalBal = dTotalToMake-dTotalCheckMade;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		
		String strChkNo      = WI.fillTextValue("check_no");
		String strChkStat    = WI.fillTextValue("chk_stat");

		if(iAction == 3 || iAction == 4 || iAction == 6 || iAction == 7) {//show info.
		}
		else if(iAction == 5) {//update status and release date of the displayed checks.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if(iMaxDisp == 0) {
				strErrMsg = "Nothing is displayed.";
				return null;
			}
			
			PreparedStatement pstmtUpdate = null;
			strSQLQuery = "update AC_CD_CHECK_DTL set CHK_STAT = ?,chk_release_date=? where CHK_INDEX = ?";
			String strChkIndex = null;
			String strChkReleaseDate = null;
			try {
				pstmtUpdate = dbOP.getPreparedStatement(strSQLQuery);
				for(int i = 0; i < iMaxDisp; ++i) {	
					strChkIndex = WI.fillTextValue("check_box"+i);
					if(strChkIndex.length() == 0) 
						continue;
					strChkReleaseDate = WI.fillTextValue("chk_release_"+i);
					if(strChkReleaseDate.length()==0)
						strChkReleaseDate = null;
					else
						strChkReleaseDate = ConversionTable.convertTOSQLDateFormat(strChkReleaseDate);
						
					pstmtUpdate.setString(1, WI.fillTextValue("chk_stat"+i));
					pstmtUpdate.setString(2, strChkReleaseDate);
					pstmtUpdate.setString(3, strChkIndex);
					pstmtUpdate.executeUpdate();	
				}
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;	
			}
			return new Vector();
		}
		else {//create or update.

			String strCDCoaIndex = WI.fillTextValue("cd_coa_index");
			String strBankIndex  = WI.fillTextValue("bank_index");
			String strAmount     = WI.fillTextValue("amount");
			String strChkDate    = WI.fillTextValue("chk_date");
			String strPayeeName  = WI.fillTextValue("payee_name");
			
			if(strPayeeName.length() == 0) {
				strErrMsg = "Payee Name can't be empty.";
				return null;
			}
			if(strCDCoaIndex.length() == 0) {
				strErrMsg = "Please enter chart of account number in CD.";
				return null;
			}
			if(strBankIndex.length() == 0) {
				strErrMsg = "Bank information is missing. Please create bank information.";
				return null;
			}
			if(strChkNo.length() == 0) {
				strErrMsg = "Please enter check number. ";
				return null;
			}
			if(strChkDate.length() == 0) {
				strErrMsg = "Please enter check date.";
				return null;
			}
			strChkDate = ConversionTable.convertTOSQLDateFormat(strChkDate);
			if(strChkDate == null) {
				strErrMsg = "Wrong check date format.";
				return null;
			}
			if(strAmount.length() == 0) {
				strErrMsg = "Check amount can't be empty.";
				return null;
			}
			if(strChkStat.length() == 0)
				strChkStat = "0";
			
			try {
				strSQLQuery = "select sum(amount), is_debit from ac_jv_dc where jv_index = "+strCDIndex+" group by is_debit";
				rs = dbOP.executeQuery(strSQLQuery);
				dTotalBal = 0d;
				while(rs.next()){
					if(rs.getInt(2) == 0)
						dTotalBal -= rs.getDouble(1);
					else
						dTotalBal += rs.getDouble(1);
				}
				rs.close();
				if(dTotalBal != 0d) {
					strErrMsg = "Error: Total Debit/Credit amount not matching. Please check encoding of CD. Check can be made only if debit/credit matches.";
					return null;
				}	
				strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strCDIndex+
								" and is_debit = 0 and coa_index="+strCDCoaIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalBal = rs.getDouble(1);
				rs.close();
				strSQLQuery = "select sum(amount) from AC_CD_CHECK_DTL where CD_index = "+strCDIndex+" and cd_coa_index = "+strCDCoaIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalBal -= rs.getDouble(1);
				rs.close();
				double dChkAmount = Double.parseDouble(strAmount);
				
				if(iAction == 2) {
					rs = dbOP.executeQuery("select amount from AC_CD_CHECK_DTL where chk_index="+strInfoIndex);
					if(rs.next())
						dTotalBal += rs.getDouble(1);
					rs.close();
				}
				
				if(dChkAmount > dTotalBal) {
					strErrMsg = "Check amount can't execeed "+CommonUtil.formatFloat(dTotalBal, true);
					return null;
				}
				if(!strChkNo.startsWith("*")) {
					strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL where bank_index = "+strBankIndex+" and check_no = '"+
						ConversionTable.replaceString(strChkNo, "'", "''")+"'";
					if(iAction != 1) 
						strSQLQuery += " and chk_index <> "+strInfoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						rs.close();
						strErrMsg = "Duplicate check number. Create failed.";
						return null;
					}
					rs.close();
					
					strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL_CANCELLED where bank_index = "+strBankIndex+" and check_no = '"+
						ConversionTable.replaceString(strChkNo, "'", "''")+"'";
					if(iAction != 1) 
						strSQLQuery += " and chk_index <> "+strInfoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						rs.close();
						strErrMsg = "Duplicate check number - Check already cancelled. Create failed.";
						return null;
					}
					rs.close();
				}
			}
			catch(NumberFormatException nfe) {
				strErrMsg = "Check amount format is wrong. Please enter digits only.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query";
				sqlE.printStackTrace();
				return null;
			}

			dbOP.forceAutoCommitToFalse();
			
			if(iAction == 1) {
				String strCheckNoInt = null;
				try {
					strCheckNoInt = strChkNo;
					if(strCheckNoInt.startsWith("*"))
						strCheckNoInt = strCheckNoInt.substring(1);
					Integer.parseInt(strCheckNoInt);
				}
				catch(Exception e) {
					strCheckNoInt = null;
				}
				strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,payee_name, check_no_int) values ("+
					strCDIndex+","+strCDCoaIndex+","+strBankIndex+",'"+ConversionTable.replaceString(strChkNo, "'", "''")+"',"+strAmount+",'"+strChkDate+"',"+strChkStat+",'"+
					ConversionTable.replaceString(strPayeeName, "'", "''")+"',"+strCheckNoInt+")";
			}
			else{//update
				String strCheckNoInt = null;
				try {
					strCheckNoInt = strChkNo;
					if(strCheckNoInt.startsWith("*"))
						strCheckNoInt = strCheckNoInt.substring(1);
					Integer.parseInt(strCheckNoInt);
				}
				catch(Exception e) {
					strCheckNoInt = null;
				}
				strSQLQuery = "UPDATE AC_CD_CHECK_DTL SET CD_COA_INDEX="+strCDCoaIndex+",BANK_INDEX="+strBankIndex+
				              ",CHECK_NO='"+ConversionTable.replaceString(strChkNo, "'", "''")+"',AMOUNT="+strAmount+",CHK_DATE='"+strChkDate+
				              "',CHK_STAT="+strChkStat+",payee_name='"+ConversionTable.replaceString(strPayeeName, "'", "''")+"',"+
							  "check_no_int="+strCheckNoInt+
				              " where chk_index="+strInfoIndex;
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.Please try again.";
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			
			//petty cash is being released too. 
			strSQLQuery = "update AC_PC_VOUCHER set IS_CD_RELEASED = 1 where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in updating Petty cash(check release) information.";
				dbOP.rollbackOP();
				return null;
			}
			
			//now lock jv if creted option is up. 
			String strLockDate = null;
			strSQLQuery = dbOP.readProperty("AC_CD_LOCK_SETTING");
			if(strSQLQuery == null || strSQLQuery.equals("1")) {
				strSQLQuery = dbOP.readProperty("AC_CD_LOCK");
				if(strSQLQuery == null || strSQLQuery.equals("1")){
					strLockDate = " '"+WI.getTodaysDate()+"'";
				}
				else if(strSQLQuery != null && strSQLQuery.equals("2")){
					strLockDate = "jv_date";
				}
			}
			
			if(strLockDate != null) {
				strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE="+strLockDate+" where jv_index = "+strCDIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Error code 1001: Error in updating CD lock information.";
					return null;
				}
				strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE="+strLockDate+" where exists ("+
				"select * from ac_pc_voucher where jv_index= pc_index and cd_index = "+strCDIndex+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Error code 1002: Error in updating CD lock information in PC.";
					return null;
				}
				
				if(!postToSLedgerJVCD(dbOP, WI.fillTextValue("cd_index"),strChkDate, strAuthID)) {
					strErrMsg = "Error in posting to subsidary ledger.Please try again.";
					dbOP.rollbackOP();
					return null;
				}
			}
			
			
			dbOP.commitOP();
			return vRetResult;
		}
		
		///the lines below here are list - show... 
		
		CreateTable CT = new CreateTable();
		String strJVTempTable = "AC_JV";
		String strJVTempTableCHK = "AC_CD_CHECK_DTL";
		boolean bolIsTempTable = false;
		if(WI.fillTextValue("inc_cancel_voucher").length() > 0) {
			bolIsTempTable = true;
			strSQLQuery = "(jv_index int not null primary key, jv_number nvarchar(32), jv_date smalldatetime, "+
							"is_locked tinyint, lock_date smalldatetime, jv_type tinyint, is_cd tinyint, payee_name nvarchar(512))";
			strJVTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "(chk_index int not null primary key, cd_index int, cd_coa_index int, bank_index int, "+
						"check_no nvarchar(32), amount money, chk_date smalldatetime, chk_stat tinyint, "+
						"payee_name nvarchar(512), check_no_int BIGINT, chk_release_date smalldatetime) ";
			strJVTempTableCHK = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, 100, is_cd, payee_name "+
							" from ac_jv_cancelled where jv_index is not null";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, jv_type, is_cd, payee_name "+
							" from ac_jv where jv_index is not null ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, 0, chk_date, chk_stat, payee_name, check_no_int, chk_release_date "+
							" from AC_CD_CHECK_DTL_CANCELLED";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, amount, chk_date, chk_stat, payee_name, check_no_int, chk_release_date "+
							" from AC_CD_CHECK_DTL where exists (select * from "+strJVTempTable+" where jv_index = cd_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//keep the original amounts of cancelled vouchers, then set their amounts to zero.
			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null and amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > 0) {
				strSQLQuery = "update ac_jv_dc set amount = 0 where amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
		}
		
		updateCheckNoInt(dbOP);
		
		String strExtraCon = "";
		boolean bolShowSummary = false;
		boolean bolShowCancelledChk = true;
		if(WI.fillTextValue("show_cancelled").length() == 0) {
			bolShowCancelledChk = false;
		}
		if(WI.fillTextValue("show_summary").equals("1")) {
			bolShowSummary = true;
		}
		
		if(bolShowSummary) {
			strSQLQuery = "select AC_COA_BANKCODE.BANK_CODE,bank_name,sum(AMOUNT),count(*),chk_stat from "+strJVTempTableCHK+" "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = "+strJVTempTableCHK+".CD_index) ";
		}
		else if(!bolShowCancelledChk) {
			strSQLQuery = "select CHK_INDEX,"+strJVTempTableCHK+".BANK_INDEX,AC_COA_BANKCODE.BANK_CODE,"+
				"CHECK_NO,AMOUNT,"+strJVTempTableCHK+".PAYEE_NAME,CHK_DATE,CHK_STAT,ac_coa.complete_code,"+
				"ac_coa.coa_index,jv_number,chk_release_date from "+strJVTempTableCHK+" "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = "+strJVTempTableCHK+".CD_index) "+
				"join ac_coa on (ac_coa.coa_index = "+strJVTempTableCHK+".CD_COA_INDEX) ";
			if(!bolIsTempTable)
				strSQLQuery +=" where not exists (select * from AC_CD_CHECK_DTL_CANCELLED where "+
					" AC_CD_CHECK_DTL_CANCELLED.CHK_INDEX = "+strJVTempTableCHK+".CHK_INDEX) ";
		}
		else {//mark cancelled checks with status 3 before listing them.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "update AC_CD_CHECK_DTL_CANCELLED set CHK_STAT = 3";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
			strSQLQuery = "select CHK_INDEX,AC_CD_CHECK_DTL_CANCELLED.BANK_INDEX,AC_COA_BANKCODE.BANK_CODE,CHECK_NO,AMOUNT,AC_CD_CHECK_DTL_CANCELLED.PAYEE_NAME,CHK_DATE,CHK_STAT,ac_coa.complete_code,ac_coa.coa_index,"+
					strJVTempTable+".jv_number,reason_ from AC_CD_CHECK_DTL_CANCELLED "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL_CANCELLED.bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = AC_CD_CHECK_DTL_CANCELLED.CD_index) "+
				"join ac_coa on (ac_coa.coa_index = AC_CD_CHECK_DTL_CANCELLED.CD_COA_INDEX) ";
		}
		
		if(iAction == 4) {//show only what was requested.
			strSQLQuery += " and "+strJVTempTableCHK+".Cd_index = "+strCDIndex;
		}
		
		try{
			if(iAction == 3)//edit request. 
				strSQLQuery += " and chk_index = "+strInfoIndex;
			else if(iAction == 6 || iAction == 7) {// go to mass release
				String strChkDateFr = WI.fillTextValue("chk_release_date_fr");
				String strChkDateTo = WI.fillTextValue("chk_release_date_to");
				if(strChkDateFr.length() > 0) {
					if(strChkDateTo.length() > 0) {
						strExtraCon += " and chk_release_date between '"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"' and '"+
							ConversionTable.convertTOSQLDateFormat(strChkDateTo)+"'";
					}
					else {
						strExtraCon += " and chk_release_date ='"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"'";
					}
				}		
				strChkDateFr = WI.fillTextValue("chk_date_fr");
				strChkDateTo = WI.fillTextValue("chk_date_to");
				if(strChkDateFr.length() > 0) {
					if(strChkDateTo.length() > 0) {
						strExtraCon += " and CHK_DATE between '"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"' and '"+
							ConversionTable.convertTOSQLDateFormat(strChkDateTo)+"'";
					}
					else {
						strExtraCon += " and CHK_DATE ='"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"'";
					}
				}
				else if(WI.fillTextValue("jv_month").length() > 0){
					int iMonth = Integer.parseInt(WI.fillTextValue("jv_month"));
					strChkDateFr = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-01";
					Calendar cal = Calendar.getInstance();	
					cal.set(Integer.parseInt(WI.fillTextValue("jv_year")), iMonth,28);
					while(cal.get(Calendar.MONTH) == iMonth) 
						cal.add(Calendar.DATE, 1);
					cal.add(Calendar.DATE, -1);
					strChkDateTo = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-"+cal.get(Calendar.DATE);
					strExtraCon +=  " and CHK_DATE between '"+strChkDateFr+"' and '"+strChkDateTo+"'";
				}
				
				if(WI.fillTextValue("bank_index").length() > 0) {
					if(WI.fillTextValue("show_cancelled").length() == 0)
						strExtraCon += " and "+strJVTempTableCHK+".BANK_INDEX ="+WI.fillTextValue("bank_index");
					else
						strSQLQuery += " and AC_CD_CHECK_DTL_CANCELLED.BANK_INDEX ="+WI.fillTextValue("bank_index");
				}
				
				if(WI.fillTextValue("voucher_no").length() > 0) {
					strSQLQuery += " and "+strJVTempTable+".jv_number like '"+
						ConversionTable.replaceString(WI.fillTextValue("voucher_no"), "'", "''")+"%'";
				}
				
				if(strChkNo.length() > 0)
					strSQLQuery += " and check_no="+WI.getInsertValueForDB(strChkNo, true, null);
				else if(strChkStat.length() > 0)
					strSQLQuery += " and CHK_STAT="+strChkStat;
				
				strSQLQuery += strExtraCon;
				
				if(bolShowSummary) 
					strSQLQuery += " group by bank_code,bank_name,chk_stat order by bank_code,chk_stat";
				else if(WI.fillTextValue("order_by").length() > 0) {
					if(WI.fillTextValue("order_by").equals("check_no")) {
						if(bolShowCancelledChk) 
							strSQLQuery +=" order by check_no";						
						else						
							strSQLQuery +=" order by CHECK_NO_INT, check_no";
					}
					else if(WI.fillTextValue("order_by").startsWith("amount"))
						strSQLQuery +=" order by amount desc";
					else
						strSQLQuery +=" order by "+WI.fillTextValue("order_by")+",check_no";
				}
				else {
					if(WI.fillTextValue("show_cancelled").length() == 0)
						strSQLQuery +=" order by chk_date,"+strJVTempTableCHK+".bank_index, check_no";
					else
						strSQLQuery +=" order by chk_date,AC_CD_CHECK_DTL_CANCELLED.bank_index, check_no";
				}
			}
			else
				strSQLQuery += " order by "+strJVTempTableCHK+".bank_index, check_no";
			
			//I have to get totals here. 		
			if(iAction == 7) {
				strSQLQuery = "select sum(AMOUNT),count(*),chk_stat from "+strJVTempTableCHK+" "+
					" where amount > 0 "+strExtraCon+
					" group by chk_stat order by chk_stat";
			}
		
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if(iAction == 7) {
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(1), true));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				else if(bolShowSummary) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}
				else {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));

					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));	//jv_number
					if(bolShowCancelledChk)
						vRetResult.addElement(rs.getString(12));
					else
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(12),true));
					if(iAction == 6)
						dTotalCheckMade += rs.getDouble(5);
				}
			}
			rs.close();
			vRetResult.insertElementAt(Double.toString(dTotalCheckMade), 0);
			vRetResult.insertElementAt(Double.toString(dTotalBal), 0);
			
			dbOP.rollbackOP();//undo the temporary changes made for listing.
			if(iAction == 6) {//I have to get summary. 
				strSQLQuery = "select bank_code, FG_NAME, sum(amount) from "+strJVTempTableCHK+" "+
					"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
					"join AC_COA_FG on (AC_COA_FG.fg_index = AC_COA_BANKCODE.FUND_GROUP_INDEX) "+
					" where chk_stat = 0 "+strExtraCon +" group by fg_name,bank_code order by bank_code";
				
				Vector vSummary = new Vector();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vSummary.addElement(rs.getString(1));
					vSummary.addElement(rs.getString(2));
					vSummary.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
				}
				rs.close();
				vRetResult.insertElementAt(vSummary, 0);
			}
			
		}
		catch (SQLException sqlE) {
			dbOP.rollbackOP();
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

		return vRetResult;
	} 
	
	

}
