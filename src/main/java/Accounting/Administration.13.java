package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

public class Administration{
	private String strErrMsg = null;
	public void updateOpeningBal(DBOperation dbOP) {
		String strSQLQuery  = null;
		ResultSet rs = null;
		strSQLQuery = "update ac_coa set opening_bal = (select sum(acoa.opening_bal) from ac_coa as acoa "+
							"where acoa.is_Valid = 1 and acoa.parent_index = ac_coa.coa_index and account_type = 1) "+
							" where account_type = 0 and is_valid = 1";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1) {
			System.out.println(strSQLQuery);
			return ;
		}
		dbOP.executeUpdateWithTrans("update ac_coa set opening_bal = 0 where opening_bal is null", null,null,false);
		try {
			strSQLQuery = "select max(parent_level) from ac_coa where account_type = 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			int iMaxParentLevel = rs.getInt(1);
			rs.close();
			while(iMaxParentLevel > 1) {
				strSQLQuery  = "update ac_coa set opening_bal = "+
							"(select sum(acoa.opening_bal) from ac_coa as acoa "+
							"where acoa.is_valid = 1 and acoa.parent_index = ac_coa.coa_index and account_type = 0 and parent_level = "+
							iMaxParentLevel+
							")where account_type = 0 and is_valid = 1 and parent_level < "+
							iMaxParentLevel+
							" and opening_bal = 0 ";
					
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false);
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
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		
		int iMaxDisp  = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
		int iTotSel   = 0;
		int iFailed   = 0;
		String strTempCloseIndex = null;
		String strTempCOAIndex   = null;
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
		
		
		if(iAction == 0) { //remove 
			if(iMaxDisp == 0) {
				strErrMsg = "Nothing displayed.. Illigal operation.";
				return null;
			}
			PreparedStatement pstmtChk = null;
			try {
				//check if that record is last record.. other wise don't delete it..
				strSQLQuery = "select COA_CLOSE_INDEX from AC_COA_CLOSE where coa_index = ? and ((MONTH > "+strMonth+" and year = "+
							strYear+") or year > "+strYear+")";						
				pstmtChk = dbOP.getPreparedStatement(strSQLQuery);
				
				
				
				for(int i =0 ; i < iMaxDisp; ++i) {
					strTempCOAIndex  = WI.fillTextValue("checkbox_"+i);
					strTempCloseIndex= WI.fillTextValue("close_index_"+i);
					if(strTempCOAIndex.length() == 0 || strTempCloseIndex.length() == 0) 
						continue;
					++iTotSel;
					if(!strTempCloseIndex.matches("\\d+")) {
						++iFailed;
						continue;
					}
					//a later closing of the same coa_index must not exist
					pstmtChk.setString(1, strTempCOAIndex);
					rs = pstmtChk.executeQuery();
					if(rs.next()) {++iFailed; rs.close(); continue;}
					rs.close();
					
					strSQLQuery = "delete from AC_COA_CLOSE WHERE COA_CLOSE_INDEX = "+strTempCloseIndex;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false) == -1) {
						System.out.println(strSQLQuery);
						++iFailed;
					}
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				if(iTotSel > 0)
					strErrMsg += " System was able to remove first "+Integer.toString(iTotSel - iFailed)+" records.";
				return null;
			}
			if(iTotSel == 0) {
				strErrMsg = "Please select atlease one record to remove information.";
				return null;
			}
			if(iFailed > 0) 
				strErrMsg = "Total record selected : "+Integer.toString(iTotSel)+" ::: Failed : "+Integer.toString(iFailed);
			else	
				strErrMsg = "Total "+Integer.toString(iTotSel)+ " records un-locked.";
			return new Vector();
		}
		
		String strCoaCF   = WI.fillTextValue("coa_cf");
		String strNextYr  = null;
		String strNextMonth= null;
		if(strMonth.equals("11") ) {
			strNextYr    = Integer.toString(Integer.parseInt(strYear) + 1);
			strNextMonth = "0";
		}
		else {
			strNextYr    = strYear;
			strNextMonth = Integer.toString(Integer.parseInt(strMonth) + 1);
		}
		if(iAction == 4){
			//coa_cf goes into SQL text, so it must be a plain number
			if(!strCoaCF.matches("-?\\d+")) {
				strErrMsg = "Invalid chart of account information.";
				return null;
			}
			CreateTable CT = new CreateTable();
			String strTempTable = null;
			try {
				//accounts already closed for the next month
				Vector vNextMonthCOAIndex = new Vector();
				strSQLQuery = "select AC_COA_CLOSE.coa_index from AC_COA_CLOSE join ac_coa on (ac_coa.coa_index = AC_COA_CLOSE.coa_index) where ac_coa.COA_CF="+strCoaCF+" and ACCOUNT_TYPE > 0"+
									" and month="+strNextMonth+" and year="+strNextYr;
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
					vNextMonthCOAIndex.addElement(new Integer(rs.getInt(1)));
				
				if(strMonth.equals("0")) {
					strSQLQuery = "select MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where month=11 and year = "+
							Integer.toString(Integer.parseInt(strYear) - 1)+" and coa_index = ac_coa.coa_index ";
				}
				else{
					strSQLQuery = "select MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where year = "
						+strYear+" and month = "+Integer.toString(Integer.parseInt(strMonth) - 1)+
						" and coa_index = ac_coa.coa_index ";
				}
				strSQLQuery = "select COA_INDEX,ACCOUNT_NAME,COMPLETE_CODE,( "+strSQLQuery+") from ac_coa "+
									"where IS_ACTIVE = 1 and COA_CF="+strCoaCF+" and ACCOUNT_TYPE > 0 and is_valid = 1 "+
									" order by COMPLETE_CODE_INT";

				rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()) {
					vRetResult.addElement(new Integer(rs.getInt(1)));//0
					vRetResult.addElement(rs.getString(2));//1
					vRetResult.addElement(rs.getString(3));//2
					vRetResult.addElement(null);//3 computed month bal
					vRetResult.addElement(null);//4 last month closed bal
					vRetResult.addElement(null);//5 close index
					vRetResult.addElement(null);//6 for update only
					vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(4), true), ",",""));//7
					vRetResult.addElement(null);//8 close date
					vRetResult.addElement(null);//9 close user id
					vRetResult.addElement(null);//10 close user name
					vRetResult.addElement("1");//11 is next month bal saved or not 1 if not saved
					vRetResult.addElement("0");//12 is calculated value different
					vRetResult.addElement("0");//13 is Opening bal different 
					
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "Error in getting chart of account information.";
					return null;
				}
				int iIndexOf = 0;
				Integer objInt = null;
				strSQLQuery = "select AC_COA_CLOSE.coa_index,COA_CLOSE_INDEX,MONTH_BAL,LAST_MONTH_BAL,CLOSE_DATE,id_number, fname, lname from AC_COA_CLOSE "+
									"join user_table on (user_index = close_by) "+
									"join ac_coa on (ac_coa.coa_index = AC_COA_CLOSE.coa_index) where ac_coa.COA_CF="+strCoaCF+""+
									" and month="+strMonth+" and year="+strYear+" and ACCOUNT_TYPE > 0 and ac_coa.is_valid = 1 "+
									"order by COMPLETE_CODE_INT";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					if(iIndexOf < 0) continue;
					vRetResult.setElementAt(rs.getString(2), iIndexOf + 5);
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
					if(vNextMonthCOAIndex.indexOf(objInt) == -1) //not saved bal for next month
						vRetResult.setElementAt("1", iIndexOf + 11);
					else
						vRetResult.setElementAt("0", iIndexOf + 11);
				}//end of while loop
				rs.close();
				//first get balance for the month..
				int iMonth = Integer.parseInt(strMonth) + 1;
				int iYear  = Integer.parseInt(strYear);
				String strDateFr = strYear+"-"+Integer.toString(iMonth)+"-01";
				String strDateTo = null;
				if(iMonth == 1 || iMonth == 3 || iMonth == 5 || iMonth == 7 ||iMonth == 8 || iMonth == 10 || iMonth == 12)
					strDateTo = strYear+"-"+Integer.toString(iMonth)+"-31";
				else if(iMonth != 2)
					strDateTo = strYear+"-"+Integer.toString(iMonth)+"-30";
				else{
					if(iYear % 4 == 0)
						strDateTo = strYear+"-"+Integer.toString(iMonth)+"-29";
					else
						strDateTo = strYear+"-"+Integer.toString(iMonth)+"-28";
				}
				strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int, is_debit_ int, amount_ money)");
				if(strTempTable == null) {
					strErrMsg = "Error in creating temporary storage.";
					return null;
				}
				strSQLQuery = "insert into "+strTempTable+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
									"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
									" where ac_jv.lock_date between '"+strDateFr+"' and '"+strDateTo+"'"+
									" and is_cd > 0  and exists(select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
									" and exists(select * from ac_coa where coa_index = ac_jv_dc.coa_index and coa_cf="+strCoaCF+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					throw new SQLException();
				strSQLQuery = "insert into "+strTempTable+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
									"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
									" where ac_jv.lock_date between '"+strDateFr+"' and '"+strDateTo+"'"+
									" and is_cd = 0 and exists(select * from ac_coa where "+
									"coa_index = ac_jv_dc.coa_index and coa_cf="+strCoaCF+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					throw new SQLException();
				strSQLQuery = "update "+strTempTable+" set amount_ = -1 * amount_ where is_debit_ = 0";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false);
				strSQLQuery = "select coa_index_,sum(amount_) from "+strTempTable+" group by coa_index_";				
				rs = dbOP.executeQuery(strSQLQuery);
				double dTemp1 = 0d,dTemp2 = 0d;
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					if(iIndexOf < 0) continue;
					
					dTemp1 = rs.getDouble(2);
					dTemp2 =Double.parseDouble(WI.getStrValue(vRetResult.elementAt(iIndexOf+6),"0"));
					if(dTemp2 == 0d)
						dTemp2 = dTemp1;
					
					if(dTemp1 != dTemp2)
						vRetResult.setElementAt("1",iIndexOf + 12);
					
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
				strSQLQuery = "select COA_INDEX,MONTH_BAL + LAST_MONTH_BAL from AC_COA_CLOSE where month="+
									Integer.toString(iMonth)+" and year="+Integer.toString(iYear);
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					objInt = new Integer(rs.getInt(1));
					iIndexOf = vRetResult.indexOf(objInt);
					if(iIndexOf < 0) continue;					
					dTemp1 = rs.getDouble(2);
					dTemp2 =Double.parseDouble(ConversionTable.replaceString(WI.getStrValue(vRetResult.elementAt(iIndexOf+7),"0"),",",""));
					if(dTemp2 == 0d)
						dTemp2 = dTemp1;				
					
					if(dTemp1 != dTemp2)
						vRetResult.setElementAt("1",iIndexOf + 13);
					
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp1, true), iIndexOf + 4);
					vRetResult.setElementAt(CommonUtil.formatFloat(dTemp2, true), iIndexOf + 7);
				}
				rs.close();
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
		
		
		if(iMaxDisp == 0) {
			strErrMsg = "Nothing displayed.. Illigal operation.";
			return null;
		}
		
		PreparedStatement pstmtIns = null;
		PreparedStatement pstmtUpdate = null;		
		PreparedStatement pstmtCheck  = null;
		String strMonthlyBal  = null;
		String strPrevMonthBal= null;
		strSQLQuery = "insert into AC_COA_CLOSE (COA_INDEX,MONTH,YEAR,MONTH_BAL,LAST_MONTH_BAL,CLOSE_DATE,CLOSE_BY)"+
							" values (?,"+strMonth+","+strYear+",?,?,'"+WI.getTodaysDate()+"',"+strAuthID+")";
		try {
			pstmtIns = dbOP.getPreparedStatement(strSQLQuery);
			strSQLQuery = "update AC_COA_CLOSE set MONTH_BAL=?,LAST_MONTH_BAL=? where COA_CLOSE_INDEX=?";
			pstmtUpdate = dbOP.getPreparedStatement(strSQLQuery);
			strSQLQuery = "select COA_CLOSE_INDEX from AC_COA_CLOSE where coa_index=? and month="+
						strMonth+" and year="+strYear;
			pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
			
			iTotSel= 0;
			iFailed= 0;
			
			for(int i =0 ; i < iMaxDisp; ++i) {
				strTempCOAIndex  = WI.fillTextValue("checkbox_"+i);
				if(strTempCOAIndex.length() == 0) 
					continue;
				++iTotSel;
				strMonthlyBal = WI.fillTextValue("month_bal_"+i);
				if(strMonthlyBal.length() == 0) {
					++iFailed; continue;
				}
				
				strPrevMonthBal = WI.fillTextValue("prev_month_"+i);
				if(strPrevMonthBal.length() == 0) {
					++iFailed; continue; //opening bal must be entered
				}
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
			if(iTotSel > 0)
				strErrMsg += " System was able to save first "+Integer.toString(iTotSel - iFailed)+" records.";
			return null;
		}
		if(iTotSel == 0) {
			strErrMsg = "Please select atlease one record to edit or close account.";
			return null;
		}
		if(iFailed > 0) 
			strErrMsg = "Total record selected : "+Integer.toString(iTotSel)+" ::: Failed : "+Integer.toString(iFailed);
		else	
			strErrMsg = "Total "+Integer.toString(iTotSel)+ " records updated.";
		return new Vector();
	
	}
	
}
