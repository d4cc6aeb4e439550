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

public class JvCD
{

	private String strErrMsg = null;

	/**
	Handles the detail entries of a journal voucher debit/credit line.
	<li> iAction 0 : delete a detail entry
	<li> iAction 1 : add a detail entry, iAction 2 : edit a detail entry
	<li> iAction 3 : view one detail entry
	<li> iAction 4 : list the voucher lines with their detail entries
	<li> iAction 5 : amount and remaining balance of one voucher line
	Returns null on error and sets strErrMsg.
	*/
	public Vector operateOnJVDetailEntry(DBOperation dbOP, HttpServletRequest req, int iAction)
	{

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// extract authentication id..
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// get the voucher number.. 
		String strJVNumber = (String)req.getAttribute("jv_number");
		if(strJVNumber == null)
			strJVNumber = WI.fillTextValue("jv_number");

		// find the voucher index and whether it is locked..
		String strJVIndex    = null;
		boolean bolIsLocked = false;
		try {
			PreparedStatement pstmtJV = dbOP.getPreparedStatement(
				"select jv_index, is_locked from ac_jv where jv_number=?");
			pstmtJV.setString(1, strJVNumber);
			rs = pstmtJV.executeQuery();
			if(rs.next()) {
				strJVIndex = rs.getString(1); 
				if(rs.getInt(2) == 1) 
					bolIsLocked = true;
			}
			rs.close();
		}
		catch(SQLException sqlE) {}
		if(strJVIndex == null) {
			strErrMsg = "Can't find Voucher Number : "+strJVNumber;
			return null;
		}

		if(strJVIndex == null) {
			strErrMsg = "Voucher Reference is missing.";
			return null;
		}


		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			if(bolIsLocked) {
				strErrMsg = "Voucher is already locked. Change is not allowed.";
				return null;
			}

			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing.";
				return null;
			}
		}

		//delete detail_info..
		if(iAction == 0) {
			if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_DETAIL where DETAIL_INDEX="+
					strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				return null;
			}
			return new Vector();
		}		

		if(iAction == 3 ) {
			strSQLQuery = "select AMOUNT,DATE_OF_PAYMENT,TRANS_TYPE_INDEX,f_name,m_name,l_name, "+
				"CHARGE_TO_INDEX,CHARGE_TO_NAME from AC_JV_DC_DETAIL where detail_index = "+strInfoIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
				}
				rs.close();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			if(vRetResult.size() == 0) {
				strErrMsg = "Voucher detail not found. Please click edit again.";
				return null;
			}
			return vRetResult;
		}

		String strJVCreditIndex = WI.fillTextValue("credit_index");
		// if all information is required; fetch all..
		if(iAction == 4) {
			Vector vMain = new Vector();	
			Vector vDetail = new Vector();	
			strSQLQuery = "select JV_CREDIT_INDEX,ac_coa.complete_code,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT "+
				"from AC_JV_DC join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index)  where jv_index = "+
				strJVIndex+" and exists (select * from AC_JV_DC_DETAIL where AC_JV_DC.JV_CREDIT_INDEX="+
				"AC_JV_DC_DETAIL.JV_CREDIT_INDEX) ";
			if(strJVCreditIndex.length() > 0)
				strSQLQuery += " and JV_CREDIT_INDEX = "+strJVCreditIndex;
				
			strSQLQuery +=  " order by group_number, is_debit desc";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vMain.addElement(rs.getString(1));// index.
					vMain.addElement(rs.getString(2));// complete coa_code
					vMain.addElement(rs.getString(3));// particular
					vMain.addElement(rs.getString(4));// amount
					vMain.addElement(rs.getString(5));// group_number
					vMain.addElement(rs.getString(6));// is debit 
					vMain.addElement(null);// is amount balance
				}
				rs.close();
				if(vMain.size() == 0) {
					strErrMsg = "No detail found.";
					return null;
				}
				double dMain = 0d;
				double dDetail = 0d;

				strSQLQuery = "select DETAIL_INDEX,CHARGE_TO_NAME,COURSE_CODE,YEAR_LEVEL,"+
						"AMOUNT,DATE_OF_PAYMENT,AC_TRANSTYPE.TRANS_CODE "+
						"from AC_JV_DC_DETAIL join AC_TRANSTYPE on "+
						"(AC_JV_DC_DETAIL.TRANS_TYPE_INDEX = AC_TRANSTYPE.TRANS_TYPE_INDEX) "+
						" where JV_CREDIT_INDEX = ?"; 

				// show detail information..
				PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
				for(int i = 0; i< vMain.size(); i+=7) {
					dMain = Double.parseDouble((String)vMain.elementAt(i+3));	
					
					pstmt.setString(1,(String)vMain.elementAt(i));

					rs = pstmt.executeQuery();
					while(rs.next()) {
						vDetail.addElement(rs.getString(1));// detail_index
						vDetail.addElement(rs.getString(2));// charge_to_name 
						vDetail.addElement(rs.getString(3));// course_code 
						vDetail.addElement(rs.getString(4));// year level
						dDetail +=rs.getDouble(5);// amount 
						vDetail.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));// amount 
						vDetail.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));// date of payment.
						vDetail.addElement(rs.getString(7));// transaction  type.
					}
					vDetail.insertElementAt(CommonUtil.formatFloat(dDetail, true),0);
					if(dMain != dDetail) vMain.setElementAt("0",i+6);//Not balance.. 
					else vMain.setElementAt("1",i+6);//balance..
			
					rs.close();
					vRetResult.addElement(vMain.elementAt(i)); // voucher credit index.
					vRetResult.addElement(vDetail);
					dDetail = 0d; vDetail = new Vector();
								
				}
				vRetResult.insertElementAt(vMain, 0);
				
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		if(strJVCreditIndex.length() == 0) {
			strErrMsg = "Voucher reference is missing.";
			return null;
		}

		if(iAction == 5) {
			strSQLQuery = "select ac_coa.complete_code, IS_DEBIT, amount, group_number from "+
				" AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) where "+
				"JV_CREDIT_INDEX = "+strJVCreditIndex;
			try {
				double dMain = 0d;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));// complete coa_code,
					vRetResult.addElement(rs.getString(2));// is_debit,
					dMain = rs.getDouble(3);
					vRetResult.addElement(CommonUtil.formatFloat(dMain, true));// amount
					vRetResult.addElement(rs.getString(4));// group_number,
				}
				rs.close();
				strSQLQuery = "select sum(amount) from AC_JV_DC_DETAIL where JV_CREDIT_INDEX = "+
					strJVCreditIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
					dMain = dMain - rs.getDouble(1);
				vRetResult.addElement(CommonUtil.formatFloat(dMain, true));// amount balance.
				vRetResult.addElement(new Boolean(bolIsLocked));// jv is_locked
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}	

		// add or edit information.. 
		String strChargeToName = WI.fillTextValue("charge_to_name");
		if(strChargeToName.length() == 0 && 
			WI.fillTextValue("lname").length() > 0 && WI.fillTextValue("fname").length() > 0)
			strChargeToName = WI.fillTextValue("lname")+", "+WI.fillTextValue("fname")+" "+
				WI.fillTextValue("mname");
		if(strChargeToName.length() == 0)  {
			strErrMsg = "Name is mandatory to fill up.";
			return null;
		}
		String strAmount = WI.fillTextValue("amount");
		String strDateOfPayment =  WI.fillTextValue("date_of_payment");
		String strTransType = WI.fillTextValue("trans_type");
		
		String strCourseCode = null;
		String strYrLevel    = null;
		
		String strUserIndex = WI.fillTextValue("user_index");

		if(strChargeToName.length() == 0){
			strErrMsg = "Charge to name can't be empty.";
			return null;
		}
		if(strAmount.length() == 0) {
			strErrMsg = "Amount can't be empty.";
			return null;
		}
		if(strTransType.length() == 0) {
			strErrMsg = "Please enter transaction type.";
			return null;
		}
		if(strDateOfPayment.length() == 0) {
			strErrMsg = "Date of payment is empty.";
			return null;
		}
		strDateOfPayment =  ConversionTable.convertMMDDYYYY(strDateOfPayment);
		if(strDateOfPayment == null) {	
			strErrMsg = "Please enter mm/dd/yyyy format for date of payment.";
			return null;
		}

		try {
			String strAccountType = WI.fillTextValue("account_type");
			if(!strAccountType.equals("2")) {
				if(strUserIndex.length() == 0) {
					strErrMsg = "charge to information not found.";
					return null;
				}

				if(strAccountType.equals("0")) {
					strSQLQuery = "select course_code, year_level from stud_curriculum_hist join "+
						"semester_sequence on (semester_val = semester) left join course_offered "+
						"on (course_offered.course_index = stud_curriculum_hist.course_index) "+
						"where user_index = "+strUserIndex+
						" order by sy_from desc, sem_order desc";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						strCourseCode = rs.getString(1);
						strYrLevel    = rs.getString(2);
					}
					rs.close();
				}
			}
				
		// add or edit detail_info..
		dbOP.forceAutoCommitToFalse();
		if(iAction == 1) // add
			strSQLQuery = "insert into AC_JV_DC_DETAIL (JV_CREDIT_INDEX,CHARGE_TO_INDEX,"+
				"CHARGE_TO_NAME,COURSE_CODE,YEAR_LEVEL,AMOUNT,DATE_OF_PAYMENT,TRANS_TYPE_INDEX,"+
				"F_NAME,M_NAME,L_NAME) values ("+strJVCreditIndex+","+WI.getStrValue(strUserIndex,null)+","+
				WI.getInsertValueForDB(strChargeToName, true, null)+","+
				WI.getInsertValueForDB(strCourseCode,true,null)+","+
				WI.getInsertValueForDB(strYrLevel, false, null)+","+
				strAmount+",'"+strDateOfPayment+"',"+strTransType+","+
				WI.getInsertValueForDB(WI.fillTextValue("fname"), true, null)+","+
				WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null)+","+
				WI.getInsertValueForDB(WI.fillTextValue("lname"), true, null)+")";
		else 
			strSQLQuery = "update AC_JV_DC_DETAIL set CHARGE_TO_INDEX="+WI.getStrValue(strUserIndex,null)+",CHARGE_TO_NAME="+
					WI.getInsertValueForDB(strChargeToName, true, null)+",COURSE_CODE="+
					WI.getInsertValueForDB(strCourseCode,true,null)+",YEAR_LEVEL="+
					WI.getInsertValueForDB(strYrLevel, false, null)+",AMOUNT="+strAmount+",DATE_OF_PAYMENT='"+strDateOfPayment+"',"+
					"TRANS_TYPE_INDEX="+strTransType+","+
					"f_name="+WI.getInsertValueForDB(WI.fillTextValue("fname"), true, null)+","+
					"m_name="+WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null)+","+
					"l_name="+WI.getInsertValueForDB(WI.fillTextValue("lname"), true, null)+
					" where detail_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false) == -1) 
				throw new SQLException();

			// check if total amount exceeds the dc amount..
			strSQLQuery = "select amount from AC_JV_DC where JV_CREDIT_INDEX = "+strJVCreditIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			double dTemp = rs.getDouble(1);
			rs.close();

			strSQLQuery = "select sum(amount) from AC_JV_DC_DETAIL where JV_CREDIT_INDEX = "+strJVCreditIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(dTemp < rs.getDouble(1)) {
				rs.close();
				strErrMsg = "Sum of Detail information amount execeeds total Voucher amount.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();				
				return null;
			}
			rs.close();
			dbOP.commitOP();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}


    
}
