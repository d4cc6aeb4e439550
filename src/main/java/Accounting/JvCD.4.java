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

	public String strJVNum;
	private String strErrMsg = null;



	
	/**
	Uses AC_JV_CD_COUNT table, which has the following fields 
	( CD_COUNT, CD_NUMBER_LEN, JV_COUNT, JV_NUMBER_LEN, PC_COUNT, PC_NUMBER_LEN )
	Each new No. is the last count + 1, zero padded.
	NOTE :  iVoucherType - 0 = JV, 1 = CDV, 2 = PC, 12 = AP
	*/
	public String autoGenCDJV(DBOperation dbOP, int iVoucherType, boolean bolBreak) {
		String strSQLQuery = null;
		ResultSet rs = null;


		String strSchCode = dbOP.getSchoolIndex();
		String strAutoNumber = null;

		//get last number.
		if(iVoucherType == 0)
			strSQLQuery = "select JV_COUNT,JV_NUMBER_LEN from AC_JV_CD_COUNT";
		else if(iVoucherType == 1)
			strSQLQuery = "select CD_COUNT,CD_NUMBER_LEN from AC_JV_CD_COUNT";
		else
			strSQLQuery = "select PC_COUNT,PC_NUMBER_LEN from AC_JV_CD_COUNT";

		boolean bolIsPIT = false;
		boolean bolIsWUP = strSchCode.startsWith("WUP");
		boolean bolIsSWU = strSchCode.startsWith("_notusedSWU");

		if(!strSchCode.startsWith("CIT"))
			bolIsWUP = true;

		String strFundGroup = "";
		String strMonth = "";
		String strYear = "";

		//strErrMsg set to "PIT" asks for fund group numbering; strJVNum then holds the fund group index.
		if(strErrMsg != null && strErrMsg.equals("PIT"))
		{
			bolIsPIT = true;
			if(strJVNum == null || !strJVNum.matches("\\d+")) {
				strErrMsg = "Wrong fund group reference.";
				return null;
			}
			strFundGroup = "select fg_name from AC_COA_FG where fg_index = "+strJVNum;
			strFundGroup = dbOP.getResultOfAQuery(strFundGroup, 0);
			if(strFundGroup == null)
			{
				strErrMsg = "Wrong fund group reference.";
				return null;
			}
			//get today's date, month and year -- for PIT
			strYear = new WebInterface().getTodaysDate(1);
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);

		}
		if(bolIsWUP)
		{
			//get today's date, month and year
			strYear = new WebInterface().getTodaysDate(1);
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);
		}
		
		if(bolIsSWU)
		{
			//get today's date, month and year
			strYear = new WebInterface().getTodaysDate(1);
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);
			if(Integer.parseInt(strMonth) < 6)
				strYear = Integer.toString(Integer.parseInt(strYear) - 1);
		}

		try {
			int iLen  = 6;
			int iLastNumber = 0;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				iLastNumber = rs.getInt(1);
				iLen = rs.getInt(2);
			}
			else {
				rs.close();
				dbOP.executeUpdateWithTrans("insert into AC_JV_CD_COUNT (CD_COUNT,CD_NUMBER_LEN,JV_COUNT,JV_NUMBER_LEN,PC_COUNT,PC_NUMBER_LEN) values (0,6,0,6,0,6)",null,null,false);
			}
			rs.close();

			if(bolIsPIT)
				iLen = 3;
			if(bolIsWUP || bolIsSWU)
				iLen = 4;
			if(bolIsWUP){ 
				iLen = iLen - 1;
			
				strSQLQuery = "select jev_count from ac_jv_cd_count_pit where month_="+strMonth+" and year_="+
								strYear+Integer.toString(iVoucherType);
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){ 
					iLastNumber = rs.getInt(1);
					rs.close();
				}
				else{
					iLastNumber = 0;
					rs.close();
					strSQLQuery = "insert into ac_jv_cd_count_pit (jev_count, month_, year_) values (0, "+
									strMonth+","+strYear+Integer.toString(iVoucherType)+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}
			if(bolIsSWU){
				strSQLQuery = "select jev_count from ac_jv_cd_count_pit where year_="+
								strYear+Integer.toString(iVoucherType);
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){ 
					iLastNumber = rs.getInt(1);
					rs.close();
				}
				else{
					iLastNumber = 0;
					rs.close();
					strSQLQuery = "insert into ac_jv_cd_count_pit (jev_count, month_, year_) values (0, "+
									strMonth+","+strYear+Integer.toString(iVoucherType)+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}
			iLastNumber++;
			strAutoNumber = Integer.toString(iLastNumber);
			for(int i = strAutoNumber.length(); i <= iLen; i++)
				strAutoNumber = "0"+strAutoNumber;

			int iRowUpdated = 0;

			if(bolIsWUP){
				strAutoNumber = strYear.substring(2)+"-"+strMonth+"-"+strAutoNumber;
					if(iVoucherType == 0)
						strAutoNumber = "GJV-"+strAutoNumber;
					else if(iVoucherType == 1) {
						if(strSchCode.startsWith("UPH"))
							strAutoNumber = "CV-"+strAutoNumber;
						else
							strAutoNumber = "CDV-"+strAutoNumber;
					}
					else if(iVoucherType == 12)
						strAutoNumber = "APV-"+strAutoNumber;
					else
						strAutoNumber = "PCV-"+strAutoNumber;


				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear+Integer.toString(iVoucherType),null,null,false);
			}
			else if(bolIsPIT){
				strAutoNumber = strFundGroup+"-"+strYear.substring(2)+strMonth+"-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear,null,null,false);
			}
			else if(bolIsSWU) {
				strAutoNumber = strYear.substring(2)+"-"+strMonth+"-"+strAutoNumber;
					if(iVoucherType == 0)
						strAutoNumber = "JV"+strAutoNumber;
					else if(iVoucherType == 1)
						strAutoNumber = "CD"+strAutoNumber;
					else if(iVoucherType == 12)
						strAutoNumber = "AP"+strAutoNumber;
					else
						strAutoNumber = "PC"+strAutoNumber;


				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear+Integer.toString(iVoucherType),null,null,false);
			}
			else if(iVoucherType == 0) {
				strAutoNumber = "JV-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set JV_COUNT="+iLastNumber,null,null,false);
			}
			else if(iVoucherType == 1) {
				strAutoNumber = "CD-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set CD_COUNT="+iLastNumber,null,null,false);
			}
			else {
				strAutoNumber = "PC-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set PC_COUNT="+iLastNumber,null,null,false);
			}
			if(iRowUpdated == -1) {
				strErrMsg = "Error in getting AUTO Number.";
				return null;
			}
			
			if(bolBreak)
				return strAutoNumber;
			
			//check here if the no. is already used; if so, generate the next one.
			int iCount = 0;
			while(iCount < 10) {
				if(strAutoNumber == null)
					strAutoNumber = autoGenCDJV(dbOP, iVoucherType, true);
				++iCount;
				strSQLQuery =  "select * from ac_jv where jv_number = '"+strAutoNumber+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strAutoNumber = null;
					continue;
				}
				rs.close();
				return strAutoNumber;
			}
			
			return strAutoNumber;

		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	public Vector operateOnRefundDebitCredit(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction) {
		String strSQLQuery     = null;
		ResultSet rs           = null;
		Vector vRetResult      = new Vector();

		WebInterface WI    = new WebInterface(req);
		
		String strPaymentI = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		//the voucher index goes into the queries unquoted, so only a plain number is accepted.
		if(strVoucherIndex == null || !strVoucherIndex.matches("\\d+")) {
			strErrMsg = "Invalid voucher reference.";
			return null;
		}
		//get the payment index here.
		if(iAction == 0 || iAction == 2 || iAction == 3) {
			strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex;
			strPaymentI = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strPaymentI == null) {
				strErrMsg = "refund/debit-credit reference not found.";
				return null;
			}
		}
		if(iAction == 0) {
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "update fa_stud_payment set is_valid = 0, is_del = 1,LAST_MODIFY_DATE ='"+WI.getTodaysDate()+"',MODIFIED_BY = "+strAuthID+",MODIFY_REASON = 'Voucher deleted.' where payment_index = "+strPaymentI;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Failed to remove refund/Debit-Credit: Code 1";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			strSQLQuery = "update fa_stud_refund set is_valid = 0, is_del = 1 where refund_to_pmt_index = "+strPaymentI;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Failed to remove refund/Debit-Credit: Code 2";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new Vector();
		}

		if(iAction == 3) { //view the payment slip. 
			strSQLQuery = "select id_number, fa_stud_payment.sy_from, fa_stud_payment.sy_to, fa_stud_payment.semester, "+
				"fa_stud_payment.amount,refund_type_index,refund_note from fa_stud_payment "+
				" join fa_stud_refund on (fa_stud_refund.refund_to_pmt_index = payment_index) "+
				" join user_table on (user_table.user_index = fa_stud_payment.user_index) "+
				" where payment_index = "+strPaymentI+" and fa_stud_payment.is_valid = 1";
				try {
					rs = dbOP.executeQuery(strSQLQuery);	
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(5),true),",", ""));
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
					}
					rs.close();
					return vRetResult;
				}
				catch(SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}
		}
		
		String strStudID = WI.fillTextValue("stud_id");
		if(strStudID.length() == 0) {
			strErrMsg = "Student ID can't be empty.";
			return null;
		}

		String strSYFrom  = WI.fillTextValue("sy_from");
		String strSYTo    = WI.fillTextValue("sy_to");
		String strSemester = WI.fillTextValue("semester");
		String strRefundTypeI = WI.fillTextValue("refund_type");
		String strIsCredit = WI.fillTextValue("is_credit");
		String strRefundDate = WI.fillTextValue("jv_date");
		String strRefundNote = WI.fillTextValue("refund_note");

		if(strSYFrom.length() == 0 || strSemester.length() == 0) {
			strErrMsg = "SY-Term can't be empty.";
			return null;
		}
		if(strIsCredit.length() == 0) {
			strErrMsg = "Please select transaction type -- Debit or Credit.";
			return null;
		}
		if(strRefundDate.length() == 0) {
			strErrMsg = "JV-Date can't be empty.";
			return null;
		}
		strRefundDate = ConversionTable.convertTOSQLDateFormat(strRefundDate);
		if(strRefundDate == null || strRefundDate.length() == 0) {
			strErrMsg = "Wrong JV-Date format.";
			return null;
		}
		String strAmount = WI.fillTextValue("refund_amt");
		if(strAmount.length() == 0) {
			strErrMsg = "Amount can't be empty.";
			return null;
		}
		//these values go into the queries unquoted, so only plain numbers are accepted.
		if(!strSYFrom.matches("\\d+") || !strSYTo.matches("\\d+") || !strSemester.matches("\\d+") || !strRefundTypeI.matches("\\d+")) {
			strErrMsg = "Invalid SY-Term or refund type.";
			return null;
		}
		try {
			double dAmount = Double.parseDouble(strAmount);
			if(dAmount < 0d) {
				strErrMsg = "Wrong amount.";
				return null;
			}

			String strStudIndex = dbOP.mapUIDToUIndex(strStudID);
			if(strStudIndex == null) {
				strErrMsg = "Student ID not found.";
				return null;
			}
			strSQLQuery = "select cur_hist_index from stud_curriculum_hist where sy_from = "+strSYFrom;
			strSQLQuery += " and semester = "+strSemester+" and user_index = "+strStudIndex+" and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Student is not enrolled in selected sy-term.";
				return null;
			}
			rs.close();
			if(iAction == 1) {
				strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex+" and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					rs.close();
					strErrMsg = "Entry exists.";
					return null;
				}
				rs.close();
			}

			int iRowUpdated = 0;
			if(iAction == 1) {
				if(strIsCredit.equals("0")) {//if it is debit, add negative amt.
					strAmount = "-"+strAmount;
				}
				strSQLQuery = "insert into FA_STUD_PAYMENT (USER_INDEX,IS_STUD_TEMP,PMT_RECEIVE_TYPE,PAYMENT_FOR,PAYMENT_TYPE,"+
					"AMOUNT,PMT_SCH_INDEX,DATE_PAID,SY_FROM,SY_TO,SEMESTER,CREATE_DATE,CREATED_BY,create_time,jv_index) "+
					"values ("+strStudIndex+",0,'Internal',5,3,"+strAmount+",-1,'"+strRefundDate+"',"+strSYFrom+","+strSYTo+","+
					strSemester+",'"+WI.getTodaysDate()+"',"+strAuthID+","+WI.getTodaysDate(27)+","+strVoucherIndex+")";

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in saving refund information - 01.";
					return null;
				}
				strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex+" and is_valid = 1";
				strPaymentI = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery == null) {
					strErrMsg = "Payment reference not found.";
					return null;
				}

				String strJVNumber = "select jv_number from ac_jv where jv_index = "+strVoucherIndex;
				strJVNumber = dbOP.getResultOfAQuery(strJVNumber, 0);
				if(strJVNumber == null) {
					strErrMsg = "Voucher Number not found.";
					return null;
				}
				
				if(strIsCredit.equals("0"))
					strAmount = strAmount.substring(1);
				else
					strAmount = "-"+strAmount;
				
				//this entry is also recorded in fa_stud_refund
				strSQLQuery = "insert into fa_stud_refund ("+
										"USER_INDEX,"+
										"RECEIPT_NUMBER,"+
										"REFUND_FOR,"+
										"REFUND_TO_PMT_INDEX,"+
										"REFUND_MODE,"+
										"AMOUNT,"+
										"REFUND_DATE,"+
										"SY_FROM,"+
										"SY_TO,"+
										"SEMESTER,"+
										"ENCODED_BY,"+
										"CREATE_DATE,refund_note, refund_type_index)"+
								" values("+
										strStudIndex+","+
										"'"+strJVNumber+"',"+
										"0,"+
										strPaymentI+","+
										"0,"+
										strAmount+","+
										"'"+strRefundDate+"',"+
										strSYFrom+","+
										strSYTo+","+
										strSemester+","+
										strAuthID+","+
										"'"+WI.getTodaysDate()+"',"+
										WI.getInsertValueForDB(strRefundNote, true, null)+", "+
										strRefundTypeI+")";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in saving refund information - 02.";
					return null;
				}
				
				return new Vector();
			}
			

			if(iAction == 2) {
				if(strIsCredit.equals("0")) {//if it is debit, add negative amt.
					strAmount = "-"+strAmount;
				}

				strSQLQuery = "update FA_STUD_PAYMENT set USER_INDEX = "+strStudIndex+",AMOUNT = "+strAmount +
					",DATE_PAID = '"+strRefundDate+"',SY_FROM = "+strSYFrom+",SY_TO = "+strSYTo+",SEMESTER = "+strSemester+
					",last_modify_date = '"+WI.getTodaysDate()+"', modified_by = "+strAuthID+
					" where payment_index = "+strPaymentI;

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);
				if(iRowUpdated < 1) {
					strErrMsg = "Error in updating refund information - 01.";
					return null;
				}
				
				strSQLQuery = "update fa_stud_refund set USER_INDEX = "+strStudIndex+",AMOUNT = "+strAmount +
							 ",REFUND_DATE = '"+strRefundDate+"',SY_FROM = "+strSYFrom+",SY_TO = "+strSYTo+
							 ",SEMESTER = "+strSemester+ ",refund_note = "+WI.getInsertValueForDB(strRefundNote, true, null)+
							 ", refund_type_index = "+strRefundTypeI+" where REFUND_TO_PMT_INDEX = "+strPaymentI;

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in updating refund information - 02.";
					return null;
				}
				return new Vector();
			}

			strErrMsg = "Page Action not found.";
			return null;


		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;

		}

	}


	
}
