package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/*
 * This file is one piece of the JvCD class. It covers creating, updating and
 * reading journal voucher records, including their groups, entries and
 * petty cash links. The members below are declared in other pieces and are
 * used here:
 *
 * private boolean createGJVCreditEntryForCRJ(DBOperation dbOP, HttpServletRequest req, String strJVIndex)
 * private int createPCEntryFirstTime(DBOperation dbOP, String strCDIndex, String strCDRefNo, HttpServletRequest req)
 * public String autoGenCDJV(DBOperation dbOP, int iVoucherType, boolean bolBreak)
 * public Vector operateOnRefundDebitCredit(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction)
 * public Vector operateOnCDPettyCash(DBOperation dbOP, HttpServletRequest req, int iAction)
 */
public class JvCD
{
	public String strJVNum;

	private String strErrMsg    = null;
	private static final Object APPLY_LOCK_JVNUM  = new Object();
	private static final Object APPLY_LOCK_JVPOST = new Object();

	public JvCD()
	{
		strJVNum = null;
	}

 	public String getErrMsg() {
		return strErrMsg;
	}

	private boolean isIntegerValue(String strVal) {
		if(strVal == null)
			return false;
		try {
			Long.parseLong(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}

	public boolean isCOAClosed(DBOperation dbOP, String strDate, int iDateFormat)
	{
		String strMonth    = null;
		String strYear     = null;
		String strSQLQuery = null;
		ResultSet rs       = null;

		if(strDate == null || strDate.length() == 0)
			return false;

		if(iDateFormat == 0) {//month before first '/', year is the last 4 characters.
			strMonth = strDate.substring(0, strDate.indexOf("/"));
			strYear  = strDate.substring(strDate.length() - 4);
		}
		else if(iDateFormat == 1) {
			strMonth = strDate.substring(6, strDate.indexOf("-") + 1);
			strYear  = strDate.substring(0, 4);
		}
		//month is stored zero based.
		strMonth = Integer.toString(Integer.parseInt(strMonth) - 1);

		strSQLQuery = "select coa_index from AC_COA_CLOSE where MONTH = "+strMonth+" and year = "+strYear;
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		}
		catch (java.sql.SQLException sqlE)
		{
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return false;
		}
	}

//I have to check if transaction for that entry is already done, than prevent from remove..
	public Vector createJV(DBOperation dbOP,HttpServletRequest req,int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface(req);
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";

		String strAuthID     = (String)req.getSession(false).getAttribute("userIndex");

		String strJVNumber = (String)req.getAttribute("jv_number");
		if(strJVNumber == null)strJVNumber = WI.fillTextValue("jv_number");
		String strJVIndex  = null;
		boolean bolIsLocked = false;

		boolean bolIsCD = false;
		String strIsCD = WI.fillTextValue("is_cd");
		if(!strIsCD.equals("0"))
			bolIsCD = true;

		//get jv type
		int iJvType = Integer.parseInt(WI.getStrValue(WI.fillTextValue("jv_type"),"0"));

		//check if account is already closed if date is given..
		String strMMDDYYYYToCheck = null;

		// i have to get jv_index by jv_number here. if jv_number is not null search in AC JV..
		if(strJVNumber.length() > 0)
		{
			try
			{
				rs = dbOP.executeQuery("select jv_index, is_locked,jv_date from ac_jv where jv_number='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'");
				if (rs.next())
				{
					strJVIndex = rs.getString(1);
					if(rs.getInt(2) == 1)
						bolIsLocked = true;
					
					strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(3), true);
				}
				rs.close();
			}
			catch (java.sql.SQLException sqlE)
			{}

			if(strJVIndex == null && iAction != 1) //CREATE NEW JV_NUMBER.
			{
				strErrMsg = "Can't find Voucher Number : "+strJVNumber;
				return null;
			}
		}
		if(strSchCode.startsWith("UDMC") || strSchCode.startsWith("AUF"))//treat as unlocked always.
			bolIsLocked = false;

		if(bolIsLocked && (iAction == 2 || iAction == 3 || iAction == 6 || iAction == 7 || iAction == 10|| iAction == 11 || iAction == 0)) {
			strErrMsg = "Voucher is already locked. Change is not allowed.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3))
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if(strInfoIndex.length() > 0 && !isIntegerValue(strInfoIndex))
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		//if i found info index above, i have to get jv index and group number.
		String strGNo = null;
		if(strInfoIndex.length() > 0){
		strSQLQuery = "select AC_JV_DC.JV_INDEX,GROUP_NUMBER,jv_date from AC_JV_DC join ac_jv on (ac_jv.jv_index = AC_JV_DC.jv_index) where jv_credit_index="+strInfoIndex;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
			{
				strJVIndex = rs.getString(1);
				strGNo = rs.getString(2);
				strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(3), true);
				
			}
			rs.close();
		}
		catch (java.sql.SQLException sqlE)
		{}

		}
		
		//if still date to check is null, get from element.. 
		if(strMMDDYYYYToCheck  == null || strMMDDYYYYToCheck.length() == 0)
			strMMDDYYYYToCheck = WI.fillTextValue("jv_date");
		
		if((iAction < 4 || iAction == 6 || iAction == 7 || iAction == 10 || iAction == 11) && strMMDDYYYYToCheck != null && strMMDDYYYYToCheck.length() > 0) 
		{
			if(isCOAClosed(dbOP, strMMDDYYYYToCheck, 0))
			{
				strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
				return null;
			}
		}	

		//iAction = 0, remove. only delete entry group if no entry is left in the group.
		if(iAction == 0)
		{
			// remove particular of group and amount.
			try
			{
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = "delete from AC_JV_DC where jv_credit_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new java.sql.SQLException();

				strSQLQuery = "select JV_CREDIT_INDEX from AC_JV_DC where jv_index = "+strJVIndex+" and group_number = "+strGNo;				
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where group_number="+strGNo+" and jv_index="+strJVIndex, null, null, false) == -1)
						throw new java.sql.SQLException();
					
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index ="+strJVIndex+" and group_number="+strGNo;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next()){//delete.
						if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where jv_index="+strJVIndex+" and group_number="+strGNo, null, null, false) == -1)
							throw new java.sql.SQLException();
					}
					else rs.close();
				}
				else rs.close();
			}
			catch (java.sql.SQLException sqlE)
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in removing particular entry. Please try again.";
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return new Vector();
		}//end of operation delete.

		/**
		 iAction * 0 - remove entry.
			  1 - add entry (creates the voucher if it is new).
			  2 - edit entry.
			  3 - get one entry.
			  4 - view voucher and group entries.
			  5 - update explanation
		**/
		String strGroupNo = WI.fillTextValue("group_number");
		if(strGroupNo.length() > 0 && !isIntegerValue(strGroupNo)) {
			strErrMsg = "Invalid group number.";
			return null;
		}
		if(iAction == 3 || iAction == 4) //get entry, view entries.
		{
			if(strGroupNo.length() == 0)
				strGroupNo = "1";
		}
		else // action changes the voucher.
		{
			boolean bolIsDebit = false;
			if(WI.fillTextValue("is_debit").equals("1"))
				bolIsDebit = true;
			//add or edit entry
			if(iAction == 1 || iAction == 2){
				
				if(strGroupNo.length() == 0 && strJVIndex != null){
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index = "+strJVIndex+" and group_number = 1";
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					if(strSQLQuery == null)	{// default 1st group if not exists.
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+",1)";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Group reference..";
							return null;
						}
					}
				}
				if(strGroupNo.length() == 0)
				{//first time to save info.. 
					if(strJVIndex != null)
					{
						strErrMsg = "Wrong group reference.";						
						return null;
					}
					
					String strJVDate = WI.fillTextValue("jv_date");
					if(strJVDate.length() == 0){
						strErrMsg = "Please enter valid Date.";
						return null;
					}
					if(strIsCD.equals("1") && WI.fillTextValue("payee_name").length() == 0){
						strErrMsg = "Must enter Payee Name.";
						return null;
					}
					
					strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
					if(strJVDate == null) {
						strErrMsg = "Please enter correct date format.";
						return null;
					}

					synchronized(APPLY_LOCK_JVNUM) {
						if(WI.fillTextValue("jv_type").length() == 0) {
							strErrMsg = "Voucher Type is missing.";
							return null;
						}
						if(!isIntegerValue(strIsCD)) {
							strErrMsg = "Invalid voucher information.";
							return null;
						}
						String[] astrNumFields = {"fund_group", "gl_type", "for_liquidation", "pmt_type"};
						for(int i = 0; i < astrNumFields.length; ++i) {
							String strNumVal = WI.fillTextValue(astrNumFields[i]);
							if(strNumVal.length() > 0 && !isIntegerValue(strNumVal)) {
								strErrMsg = "Invalid voucher information.";
								return null;
							}
						}
	
						// empty is for auto generated.
						strJVNumber = WI.fillTextValue("jv_number");
						if(req.getParameter("auto_gen_pit") != null) {
							strErrMsg = "PIT";
							strJVNum = WI.fillTextValue("fund_group");
							if(strJVNum.length() == 0) {
								strErrMsg = "Please enter fund group.";
								return null;
							}
						}
	
						dbOP.forceAutoCommitToFalse();
						if(strJVNumber.length() == 0){
							strJVNumber = autoGenCDJV(dbOP, Integer.parseInt(strIsCD), false);
						}
						else {// if auto generated is off, must make sure that number is not yet existing. 
							strSQLQuery = "select jv_index from ac_jv where jv_number = '"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
							if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
								strErrMsg = "Voucher Number already exists.";
								return null;
							}
							strSQLQuery = "select jv_index from ac_jv_cancelled where jv_number ='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
							if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
								strErrMsg = "Voucher Number already exists in cancelled voucher list.";
								return null;
							}
						}
						if(strJVNumber == null){
							strErrMsg = "Failed to create auto number.";
							dbOP.rollbackOP();
							return null;
						}
	
						strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,jv_type,is_cd,payee_name,FUND_INDEX_,"+
						"GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE,FOR_LIQUIDATION, PMT_TYPE) values ('"+
						 	ConversionTable.replaceString(strJVNumber,"'","''")+"','"+strJVDate+"','"+WI.getTodaysDate()+"',"+strAuthID+",0,"+WI.fillTextValue("jv_type")+","+strIsCD+","+
							WI.getInsertValueForDB(WI.fillTextValue("payee_name"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("fund_group"),false,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("gl_type"),false,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("responsibility_title"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("responsibility_code"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("for_liquidation"),false, "0")+", "+
							WI.getInsertValueForDB(WI.fillTextValue("pmt_type"),false, "1")+")";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";dbOP.rollbackOP();
							return null;
						}
						strSQLQuery = "select jv_index from ac_jv where jv_number='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
						strJVIndex  = dbOP.getResultOfAQuery(strSQLQuery, 0);
						
						if(WI.fillTextValue("jv_type").equals("8") && operateOnRefundDebitCredit(dbOP,req,strJVIndex,1) == null) {
							dbOP.rollbackOP();
							return null;
						}
						
						if(WI.fillTextValue("jv_type").equals("0") && bolIsDebit && 
								WI.fillTextValue("jv_crj_number_i").length() > 0 && 
								                !createGJVCreditEntryForCRJ(dbOP, req, strJVIndex) )
						{
							dbOP.rollbackOP();
							return null;
						}
						
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+",1)";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";
							dbOP.rollbackOP();
							return null;
						}
						if(strIsCD.equals("2")){
							strSQLQuery = "insert into AC_PC_VOUCHER (PC_INDEX,VOUCHER_NO,AMOUNT,voucher_date) values ("+strJVIndex+",'"+ConversionTable.replaceString(strJVNumber,"'","''")+"',0,'"+strJVDate+"')";
							if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
								strErrMsg = "Error in saving Petty cash detail information.";
								dbOP.rollbackOP();
								return null;
							}
						}
						
						dbOP.commitOP();
						dbOP.forceAutoCommitToTrue();
						strJVNum = strJVNumber;
						strGroupNo = "1";
					}
				}
	
			//before adding more, i have to make sure debit and credit of the other groups is equal. 
				strSQLQuery = "select sum(amount),group_number from AC_JV_DC where GROUP_NUMBER <> "+strGroupNo+" and jv_index ="+strJVIndex+" group by GROUP_NUMBER,is_debit order by group_number";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				double dTempAmt= 0d;
				int iGroup = 0;				
				while(rs.next()){
					dTempAmt = rs.getDouble(1);
					iGroup   = rs.getInt(2);
					if(rs.next()){
						if(iGroup != rs.getInt(2) || dTempAmt != rs.getDouble(1)) {
							strErrMsg = "Please complete debit/ credit of group "+iGroup;
							rs.close();
							return null;
						}
					}
					else {
						strErrMsg = "Please complete debit/ credit of group "+iGroup;
						rs.close();
						return null;
					}
				}
				rs.close();
					strSQLQuery = "select group_number from AC_JV_DC_GROUP where EXPLANATION is null and jv_index = "+strJVIndex +" and group_number <> "+strGroupNo ;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()){
						strErrMsg = "Please enter EXPLANATION for group number " + rs.getString(1);
						rs.close();
						return null;
					}
					rs.close();

					//create the group if it is not yet existing.
					rs = dbOP.executeQuery("select EXPLANATION from AC_JV_DC_GROUP where group_number="+strGroupNo+" and jv_index = "+strJVIndex);
					if(!rs.next()){
						rs.close();
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+","+strGroupNo+")";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";
							dbOP.rollbackOP();
							return null;
						}
					}
					rs.close();
					
					//here input different from 'debit - and credit ones.
					String strParticular = null;
					String strCOAIndex   = null;
					String strAmount     = null;
					
					if(bolIsDebit){
						strParticular = WI.fillTextValue("particular");
						strCOAIndex   = WI.fillTextValue("coa_index");					
						strAmount     = WI.fillTextValue("amount");
					}
					else{
						strParticular = WI.fillTextValue("particular_c");
						strCOAIndex   = WI.fillTextValue("coa_index_c");					
						strAmount     = WI.fillTextValue("amount_c");
					}

					//petty cash voucher without account : move PC debit information to the voucher.
					if(iJvType == 11  && iAction == 1 && strCOAIndex.length() == 0 && bolIsDebit)
					{
						
						if(createPCEntryFirstTime(dbOP,strJVIndex,WI.fillTextValue("pc_select"),req) <= -1){
							strErrMsg = "Failed to move PC Debit Information to Disbursement Voucher.";
							return null;
						}
						else {
							strErrMsg = "Operation successful.";
							vRetResult = new Vector();
							vRetResult.addElement(strJVNumber);
							vRetResult.addElement(strJVIndex);
							return vRetResult;
						}						
					}				
						
	
					if(strParticular.length() == 0 || strCOAIndex.length() == 0 || strAmount.length() == 0)
					{
						strErrMsg = "Particular, Chart of account number and amount are required field.";
						return null;
					}
						
					double dAmount = Double.parseDouble(strAmount);
					strAmount = new java.math.BigDecimal(strAmount.trim()).toPlainString();
					if(dAmount == 0d){
						strErrMsg = "Amount can't be 0";
						return null;
					}

					strSQLQuery = "select ACCOUNT_TYPE,coa_index from ac_coa where (ACCOUNT_CODE='"+ConversionTable.replaceString(strCOAIndex,"'","''")+
						"' or complete_code='"+ConversionTable.replaceString(strCOAIndex,"'","''")+"') and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					strCOAIndex = null;
					if(rs.next())
					{
						if(rs.getInt(1) == 0) {
							rs.close();
							strErrMsg = "Can't post to header account type.";
							return null;
						}
						else	strCOAIndex = rs.getString(2);
					}
					rs.close();
					if(strCOAIndex == null)	{
						strErrMsg = "Chart of account information not found.";
						return null;
					}
					

				String strProjectIndex = WI.fillTextValue("project_index");
				if(strProjectIndex.length() > 0 && !isIntegerValue(strProjectIndex)) {
					strErrMsg = "Invalid project reference.";
					return null;
				}

				if(iAction == 1){//addnew
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT,PROJECT_MGMT_REF) "+
							"values (" + strJVIndex + ", "+strCOAIndex+","+WI.getInsertValueForDB(strParticular,true,null)+","+strAmount +","+
							strGroupNo+","+(bolIsDebit ? "1" : "0")+", "+WI.getStrValue(WI.fillTextValue("project_index"),null)+")";
				}
				else{						
											
					strSQLQuery = "update AC_JV_DC set COA_INDEX="+strCOAIndex+",PARTICULAR="+WI.getInsertValueForDB(strParticular,true,null)
						+",AMOUNT="+strAmount+",PROJECT_MGMT_REF="+WI.getStrValue(WI.fillTextValue("project_index"),null)+" where JV_CREDIT_INDEX = "+strInfoIndex;
				
				}
			
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1)
					throw new SQLException();
				
				if(strIsCD.equals("2")) {// update amount here:
							strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strJVIndex+" and IS_DEBIT = 1";
							rs = dbOP.executeQuery(strSQLQuery);rs.next();
							strSQLQuery = "update AC_PC_VOUCHER set amount = "+rs.getString(1)+" where pc_index="+strJVIndex;
							rs.close();dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
				}
				
				//update petty cash reference of the debit entry.
				if(iJvType == 11 && bolIsDebit) {
					req.setAttribute("jv_index", strJVIndex);
					if(operateOnCDPettyCash(dbOP, req, 6) == null) {
						strErrMsg = "Error in updating Petty cash table. Please check Petty cash reference number.";
						return null;
					}					
				}
				
				}
				catch (java.sql.SQLException sqlE)
				{
					strErrMsg = "Error in SQL Query.";
					sqlE.printStackTrace();
					return null;	
				}					
				catch (Exception e)
				{
					strErrMsg = "Please enter correct amount.";
					return null;
				}			
	
			vRetResult = new Vector();
			vRetResult.addElement(strJVNumber);
			vRetResult.addElement(strJVIndex);
			return vRetResult;			
			}

			else if(iAction == 5) // update explanation and remark..
			{
				String strExplanation = WI.fillTextValue("explanation");
				String strRemark      = WI.fillTextValue("remark");
							
				if(strExplanation.length() == 0){
					strErrMsg = "Please enter explanation.";
					return null;
				}
				try{
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index = "+strJVIndex+" and group_number = "+strGroupNo;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next())
					{
						rs.close();
						strErrMsg = "Please create Voucher Information for this group number. Explanation is entered after Voucher information is entered";
						return null;
					}
					rs.close();
					
					if(!bolIsCD)
					{
						//compute debit and credit entry per group. if not equal raise error.
						strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strJVIndex+" and group_number ="+strGroupNo +" group by is_debit";
						rs = dbOP.executeQuery(strSQLQuery);
						double dAmount1 = 0d;
						double dAmount2 = 1d;
						if(rs.next())
						{
							dAmount1 = rs.getDouble(1);
							if(rs.next())
								dAmount2 = rs.getDouble(1);
						}
						rs.close();
								
						if(dAmount1 != dAmount2){
							strErrMsg = " Error in updating Explanation. Credit and debit amount does not match.";
							return null;
						}
					}
				}
				catch (java.sql.SQLException sqlE)
				{
					strErrMsg = "Error in SQL Query.";
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
				}

				if(strExplanation == null || strExplanation.length() == 0)
					strExplanation = null;
				else
					strExplanation = "'"+ConversionTable.replaceString(strExplanation,"'","''")+"'";
				
				strSQLQuery = "update AC_JV_DC_GROUP set explanation ="+strExplanation+",remark="+WI.getInsertValueForDB(strRemark, true, null)+" where jv_index ="+strJVIndex+
								" and group_number = "+strGroupNo;
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
					strErrMsg = "Error in updating explanation information.";
					System.out.println(strSQLQuery);
					return null;
				}
			
			return new Vector();
			}
			else {
				strErrMsg = "No iAction match found.";
				return null;
			}// end of action. 1,2,5

		}

		if(strJVIndex == null){
			strErrMsg = "Voucher Number is missing.";
			return null;
		}

		if(strGroupNo.length() == 0)
			strGroupNo = "1";

		Vector v1 = new Vector(); Vector v2 = new Vector();
		Vector v1Temp = new Vector();

		try{
			// get pmtt_type list.
			strSQLQuery = "select pmt_type, pmt_type_name from AC_JV_CD_PMTTYPE";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				v1Temp.addElement(rs.getString(1));
				v1Temp.addElement(rs.getString(2));
			}rs.close();
			
			int iIndexOf = 0;
				
				strSQLQuery = "select JV_DATE,is_locked,PAYEE_NAME,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE,FOR_LIQUIDATION,PMT_TYPE from AC_JV where jv_index = "+strJVIndex;
				rs = dbOP.executeQuery(strSQLQuery);

				if(rs.next())
				{
						v1.addElement(strJVIndex);
						v1.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						v1.addElement(rs.getString(2));//is locked.
						v1.addElement(null);//explanation.
						v1.addElement(null);//remark.
						v1.addElement(rs.getString(3));//pay name.
						v1.addElement(rs.getString(4));//fund group.
						v1.addElement(rs.getString(5));//gl type.
						v1.addElement(rs.getString(6));//responsibility_title
						v1.addElement(rs.getString(7));//responsibility_code
						v1.addElement(rs.getString(8));
						v1.addElement(rs.getString(9));
						if(rs.getString(9) != null){
							iIndexOf = v1Temp.indexOf(rs.getString(9));
							if(iIndexOf == -1)
								v1.addElement(null);
							else
								v1.addElement(v1Temp.elementAt(iIndexOf+1));
						}
						else //no pmt type set.
							v1.addElement(null);
				}
				rs.close();
				
			if(v1.size() == 0){
				strErrMsg = "Voucher Information not found.";
				return null;	
			}
			
						
			//lets get the old value..get EXPLANATION,REMARK from this group number.
			strSQLQuery = "select EXPLANATION,REMARK from AC_JV_DC_GROUP where jv_index="+strJVIndex+" and group_number="+strGroupNo;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){				
				v1.setElementAt(rs.getString(1),3);	
				v1.setElementAt(rs.getString(2),4);
			}
			rs.close();


			strSQLQuery =
				"select JV_CREDIT_INDEX,AC_COA.complete_code, PARTICULAR,AMOUNT,IS_DEBIT,PROJECT_MGMT_REF from AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) ";
			if(iAction == 3)
				strSQLQuery += " where JV_CREDIT_INDEX = "+strInfoIndex;
			else
				strSQLQuery += " where AC_JV_DC.jv_index = " +strJVIndex+ " and group_number="+strGroupNo;

			strSQLQuery += " order by is_debit desc, jv_credit_index";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				v2.addElement(rs.getString(1));
				v2.addElement(rs.getString(2));
				v2.addElement(rs.getString(3));
				v2.addElement(rs.getString(4));
				v2.addElement(rs.getString(5));				
				if(iAction == 3)
					v2.addElement(rs.getString(6));
			}
			rs.close();
			vRetResult.addElement(v1);
			vRetResult.addElement(v2);
			
			if(iAction == 3)
				vRetResult = v2;				
		}
		catch (java.sql.SQLException sqlE)
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();		
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

}
