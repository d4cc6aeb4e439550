package Accounting;

import hr.HRUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class JvCD {
	public String strJVNum;
	private String strErrMsg = null;
	private static final Object APPLY_LOCK_JVNUM = new Object();
	private static final Object APPLY_LOCK_JVPOST = new Object();
	
	
	/** Posts a payment and a refund (debit/credit note) to the student ledger
	for each student charged in the voucher.
	strPostDate = is the date on which the payment needs to be posted.
	strJVCDNumber = is the Voucher number that matches with number in AC_JV.JV_NUMBER */
	
	public boolean postToSLedgerJVCD(DBOperation dbOP,
					String strJVCDNumber, String strPostDate, String strPostedBy){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface();
		String strSYFrom = null;
		String strSYTo = null;
		String strSemester = null;
		String strTodaysDate = WI.getTodaysDate();
		String strTodaysTime = WI.getTodaysDate(27);
		String strJVIndex = null;

		try {
			PreparedStatement pstmtGetJVIndex = dbOP.getPreparedStatement("select jv_index from ac_jv where jv_number=?");
			pstmtGetJVIndex.setString(1, strJVCDNumber);
			rs = pstmtGetJVIndex.executeQuery();
			if(rs.next())
				strJVIndex = rs.getString(1);
			rs.close();
			if(strJVIndex == null){
				strErrMsg = "Voucher Number : "+strJVCDNumber+" not found.";
				return false;			
			}
			
			synchronized(APPLY_LOCK_JVPOST) {
				Vector vPostInfo = new Vector();
				strSQLQuery =
				"select CHARGE_TO_INDEX, AC_JV_DC_DETAIL.amount,IS_DEBIT from "+
				" AC_JV_DC_DETAIL join AC_JV_DC on (AC_JV_DC.JV_CREDIT_INDEX=AC_JV_DC_DETAIL.JV_CREDIT_INDEX) "+
				" where jv_index = "+strJVIndex+
				" and not exists (select * from fa_stud_payment where "+
				"jv_index = "+strJVIndex+
				" and or_number is null and user_index = CHARGE_TO_INDEX and is_valid = 1"+
				")";
			
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vPostInfo.addElement(rs.getString(1));
					vPostInfo.addElement(rs.getString(2));
					vPostInfo.addElement(rs.getString(3));
				}
				rs.close();
				if(vPostInfo.size() == 0) // just go back
					return true;
				
				PreparedStatement pstmtGetCurSY = null,pstmtGetMaxPmtIndex = null,
									pstmtInsPayment = null, pstmtGetPmtIndex = null, pstmtInsRefund = null;
				String strAmountPaid = null;
				
				strSQLQuery = "select sy_from,sy_to, semester from stud_curriculum_hist "+
				"join semester_sequence on (semester = semester_val)"+
				" where is_valid = 1 and user_index = ? order by sy_from desc, semester_val desc";
				pstmtGetCurSY = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "select max(payment_index) from fa_stud_payment where user_index=?";
				pstmtGetMaxPmtIndex = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "insert into fa_stud_payment (USER_INDEX,PAYMENT_FOR,PAYMENT_TYPE,amount,PMT_SCH_INDEX,"+
				"DATE_PAID,jv_index,SY_FROM,SY_TO,SEMESTER,CREATE_DATE,CREATE_TIME,CREATED_BY,IS_STUD_TEMP) values"+
				" (?,5,3,?,-1,?, "+strJVIndex+",?,?,?,'"+strTodaysDate+"',"+strTodaysTime+",?,0)";
				pstmtInsPayment = dbOP.getPreparedStatement(strSQLQuery);
				pstmtInsPayment.setString(3, strPostDate);
				pstmtInsPayment.setString(7, strPostedBy);
				strSQLQuery = "select payment_index from fa_stud_payment where user_index=? and jv_index = "+strJVIndex+
					" and create_date='"+strTodaysDate+"' and create_time="+strTodaysTime+" and payment_index > ?";
				pstmtGetPmtIndex = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "insert into fa_stud_refund(USER_INDEX,RECEIPT_NUMBER,REFUND_FOR,REFUND_TO_PMT_INDEX,"+
							"REFUND_MODE,AMOUNT,REFUND_DATE,SY_FROM,SY_TO,SEMESTER,ENCODED_BY,CREATE_DATE,REFUND_NOTE) "+ 
							"values (?,?,0,?,0,?,?,?,?,?,?,'"+strTodaysDate+"',?)";
				pstmtInsRefund = dbOP.getPreparedStatement(strSQLQuery);
				pstmtInsRefund.setString(5, strPostDate);
				pstmtInsRefund.setString(9, strPostedBy);
				HRUtil hrUtil = new HRUtil();
				
				boolean bolIsDebit = false; //default credit
				String strRefundRefNumber = null;
				String strPmtIndex = null;
				String strRefundNote = null;
				String strMaxPmtIndex = null;
				for(int i = 0; i < vPostInfo.size(); i +=3){
					pstmtGetCurSY.setString(1, (String)vPostInfo.elementAt(i));
					rs = pstmtGetCurSY.executeQuery();
					if(rs.next()){						
						strSYFrom = rs.getString(1);
						strSYTo = rs.getString(2);
						strSemester = rs.getString(3);
					}else {
						strSYFrom = "0";
						strSYTo = "0";
						strSemester = "0";
					}
					rs.close();
					
					pstmtGetMaxPmtIndex.setString(1, (String)vPostInfo.elementAt(i));
					rs = pstmtGetMaxPmtIndex.executeQuery();
					rs.next();
					strMaxPmtIndex = rs.getString(1);
					rs.close();
					
					pstmtInsPayment.setString(1, (String)vPostInfo.elementAt(i));
					strAmountPaid = (String)vPostInfo.elementAt(i+1); //amt Paid.
					
					if (vPostInfo.elementAt(i+2).equals("1"))
						bolIsDebit = true;
					else 
						bolIsDebit = false;
					
					if (bolIsDebit)
						pstmtInsPayment.setString(2, "-"+strAmountPaid);
					else
						pstmtInsPayment.setString(2, strAmountPaid);
					
					pstmtInsPayment.setString(4, strSYFrom);
					pstmtInsPayment.setString(5, strSYTo);
					pstmtInsPayment.setString(6, strSemester);
					if (pstmtInsPayment.executeUpdate() == -1)
						throw new SQLException();
					
					//fetch the payment index.
					pstmtGetPmtIndex.setString(1, (String)vPostInfo.elementAt(i));
					pstmtGetPmtIndex.setString(2, strMaxPmtIndex);
					rs = pstmtGetPmtIndex.executeQuery();
					rs.next();
					strPmtIndex = rs.getString(1);
					rs.close();
					
					strRefundRefNumber = hrUtil.generateIDInYYMMSeries(dbOP, "fa_stud_refund","receipt_number","refund_index");
					if(strRefundRefNumber == null){
						strErrMsg = hrUtil.getErrMsg();
						throw new SQLException();
					}
					pstmtInsRefund.setString(1, (String)vPostInfo.elementAt(i));
					pstmtInsRefund.setString(2, strRefundRefNumber);
					pstmtInsRefund.setString(3, strPmtIndex);
					
					if (bolIsDebit){//log as debit memo, payment index negate payment amount.
						strRefundNote = "Debit Note : Voucher Number : "+strJVCDNumber;		
						pstmtInsRefund.setString(4, strAmountPaid);
					}else{//log as Credit memo REFUND_TO_PMT_INDEX is same as payment index.
						strRefundNote = "Credit Note : Voucher Number : "+strJVCDNumber;
						pstmtInsRefund.setString(4, "-"+strAmountPaid);
					}
					pstmtInsRefund.setString(6, strSYFrom);
					pstmtInsRefund.setString(7, strSYTo);
					pstmtInsRefund.setString(8, strSemester);
					pstmtInsRefund.setString(10, strRefundNote);
					if (pstmtInsRefund.executeUpdate() == -1)
						throw new SQLException();					
				}//end of for loop
			}//synch.
			return true; 
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query. Please try again.";
			return false;
		}
	}
	
	//iAction 1 = Add/Drop, 2 = Scholarship.
	public Vector createJVAddlJVType(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
		String strJVIndex = null;
	 
		String strJVDate = WI.getTodaysDate();
	
	
	
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null ) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		if (iAction == 1) {//Add drop
			strSQLQuery = "select map_type,dCOA.complete_code, dCOA.account_name, cCOA.complete_code, cCOA.account_name,debit_coa,credit_coa from AC_COA_MAPPING "+
			"join ac_coa as dCOA on (dCOA.coa_index = debit_coa) join ac_coa as cCOA on (cCOA.coa_index = credit_coa) where map_type <2 "+
			"order by map_type";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				boolean bolAddDropAdded = true;
				while(rs.next()) {
					bolAddDropAdded = !bolAddDropAdded;
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));//get the COA index too. 	
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
				if(vRetResult.size() == 0 || bolAddDropAdded == false) {
					strErrMsg= "Please create add/drop coa mapping. Can't proceed."; 
					return null;
				}
				dbOP.forceAutoCommitToFalse(); 
				
			  synchronized(APPLY_LOCK_JVNUM){
				  int iGroupNumber;
		    // create the Voucher number.
				String strJVNumber = autoGenCDJV(dbOP, 0, false);
				if (strJVNumber == null){
					strErrMsg = "Failed to create auto number.";
					dbOP.rollbackOP();
					return null;
				}
		// create the Voucher
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,"+
				"ENCODED_BY,IS_LOCKED,jv_type,is_cd) values ('"+strJVNumber+"',"+
				"'"+strJVDate+"','"+strJVDate+"',"+strAuthID+",0,2,0)"; //jv_type = 2, is_cd = 0
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "1. Failed to save Voucher information.";
					dbOP.rollbackOP();
					return null;
				}
				// get the added voucher and create the group.	
				strSQLQuery = "select jv_index from ac_jv where jv_number='"+strJVNumber+"'";
				strJVIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
				iGroupNumber = 1 ;	
				iGroupNumber = iGroupNumber + insertIntoJVAddDrop(dbOP, true, strJVIndex, (String)vRetResult.elementAt(5),
					(String)vRetResult.elementAt(2),Integer.toString(iGroupNumber), (String)vRetResult.elementAt(6),
					(String)vRetResult.elementAt(4));
					
				if (iGroupNumber == 0) {
					dbOP.rollbackOP();
					return null;
				}
				
				iGroupNumber = iGroupNumber + insertIntoJVAddDrop(dbOP, false, strJVIndex,(String)vRetResult.elementAt(12),
						(String)vRetResult.elementAt(9),Integer.toString(iGroupNumber), (String)vRetResult.elementAt(13),
						(String)vRetResult.elementAt(11));
						
				if (iGroupNumber == 0) {
					dbOP.rollbackOP();
					return null;
				}else if (iGroupNumber == 1) {
					strErrMsg = "No Add/Drop list found.";
					dbOP.rollbackOP();
					return null;
				}
				
				//lock all add drop list.
				strSQLQuery = "update FA_FEE_HISTORY_ADJ set jv_index = "+strJVIndex+
					" where jv_index is null and IS_LOCKED = 1";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
					
					vRetResult = new Vector();
					vRetResult.addElement(strJVNumber);
			}//synchronized.

			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return vRetResult;
		}else if (iAction == 2 ) {//scholarship.
				strSQLQuery = "select ac_coa.COA_INDEX,ACCOUNT_NAME,sum(adjust_amt) from TEMP_FEE_ADJUST "+
				"join ac_coa on (ac_coa.complete_code = TEMP_FEE_ADJUST.coa_index) "+
				"where READY_FOR_JV=1 and IS_TEMP_STUD=0 and JV_NO is null and ac_coa.is_valid =1 "+
				"group by ac_coa.coa_index, ACCOUNT_NAME";
				
				try {
					rs = dbOP.executeQuery(strSQLQuery);
					double dTotAmount = 0d;
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						dTotAmount += rs.getDouble(3);
					}
					rs.close();
					if(vRetResult.size() == 0) {
						strErrMsg= "No scholarship list found."; 
						return null;
					}
					//get coa_index for A/R - students.
					String strARStudentsCOA = null;
					strSQLQuery = "select coa_index from ac_coa where account_name = 'A/R - Students' and account_type > 0";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next())
						strARStudentsCOA = rs.getString(1);
					rs.close();
					
					dbOP.forceAutoCommitToFalse(); 
					
				  
		  // create the Voucher number.
					String strJVNumber = autoGenCDJV(dbOP, 0, false);
					if (strJVNumber == null){
						return null;
					}
		// create the Voucher
					strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,"+
					"ENCODED_BY,IS_LOCKED,jv_type,is_cd) values ('"+strJVNumber+"',"+
					"'"+strJVDate+"','"+strJVDate+"',"+strAuthID+",0,1,0)"; //jv_type = 1, is_cd = 0
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "1. Failed to save Voucher information.";
						dbOP.rollbackOP();
						return null;
					}
				// get the added voucher and create the group.	
					strSQLQuery = "select jv_index from ac_jv where jv_number='"+strJVNumber+"'";
					strJVIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values ("+
							strJVIndex+",1, 'Scholarship adjustment.',null)";
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "2. Failed to save Voucher group information.";
						dbOP.rollbackOP();
						return null;
					}
					
					//credit : A/R students (Total)
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
					strJVIndex+","+strARStudentsCOA+",'A/R - Students',"+
					Double.toString(dTotAmount) + ",1, 0)";
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "2. Failed to save Voucher group information.";
						dbOP.rollbackOP();
						return null;
					}
					//now write the debit to other coa index.
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
					strJVIndex+",?,?,?,1,1)";
					PreparedStatement pstmtInsJvDC = dbOP.getPreparedStatement(strSQLQuery);
					for (int i = 0; i < vRetResult.size(); i += 3) {
						pstmtInsJvDC.setString(1, (String) vRetResult.elementAt(i)); // coa_index
						pstmtInsJvDC.setString(2, (String) vRetResult.elementAt(i + 1)); // account_name
						pstmtInsJvDC.setString(3, (String) vRetResult.elementAt(i + 2)); // amount

						pstmtInsJvDC.addBatch();
					}
					pstmtInsJvDC.executeBatch();

					strSQLQuery = "update TEMP_FEE_ADJUST set jv_no = "+strJVIndex+
					" where READY_FOR_JV=1 and IS_TEMP_STUD=0 and JV_NO is null";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
						strErrMsg = "4. Failed to update temp. Adjustment table.";
						dbOP.rollbackOP();
						return null;
					}
					vRetResult = new Vector();
					strJVNum = strJVNumber;
					dbOP.commitOP();
					vRetResult.addElement(strJVNumber);
					return vRetResult;
					}catch(SQLException sqlE){
						strErrMsg = "3.b. Failed to save Voucher information.";
						dbOP.rollbackOP();
						sqlE.printStackTrace();
						System.out.println(strSQLQuery);
						return null;
					}
				
			}
		return null;
	}
	
	/** bolAdd = true, if this call is for add adjustment.
	Returns 1 if a group was written, 0 if there is nothing to adjust, -1 on failure.*/
	private int insertIntoJVAddDrop(DBOperation dbOP, boolean bolAdd, String strJVIndex,String strDebitCOAIndex,String
		strDebitParticular,String strGroupNo, String strCreditCOAIndex, String strCreditParticular) throws SQLException{
			String strSQLQuery = null;
			ResultSet rs = null;
			if (bolAdd)
				strSQLQuery = "select sum(TUITION_ADD - ADD_DISC + MISC_OTH_ADD + MISC_ADD) , count(*) from FA_FEE_HISTORY_ADJ "+
				"where jv_index is null and tuition_add > 0 and IS_LOCKED = 1";
			else 
				strSQLQuery = " select sum(TUITION_DRP - DRP_DISC + MISC_OTH_DRP + MISC_DRP), count(*)  from FA_FEE_HISTORY_ADJ " +
				 "where jv_index is null and  TUITION_DRP > 0 and IS_LOCKED = 1";
			
			rs = dbOP.executeQuery(strSQLQuery);
			double dTotAmount = 0d;
			int iStudCount = 0;
			if(!rs.next() || rs.getDouble(1) <= 0d){
				rs.close();
				return 0;
			}//return if the amount is 0d
			dTotAmount = rs.getDouble(1);
			iStudCount = rs.getInt(2);
			rs.close();
			
			strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
			strJVIndex+","+strDebitCOAIndex+",'"+ConversionTable.replaceString(strDebitParticular,"'","''")+"',"+
			Double.toString(dTotAmount) + "," + strGroupNo + ",1)";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "2. Failed to save Voucher information.";
				return -1;
			}
			strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
			strJVIndex+","+strCreditCOAIndex+",'"+ConversionTable.replaceString(strCreditParticular,"'","''")+"',"+
			Double.toString(dTotAmount)+","+strGroupNo+",0)";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "2.b Failed to save Voucher information.";
				return -1;
			}
			String strExplanation = null;
			if (bolAdd)
				strExplanation = "Add adjustment for "+Integer.toString(iStudCount)+" student(s).";
			else 
				strExplanation = "Drop adjustment for "+Integer.toString(iStudCount)+" student(s).";
			strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number,EXPLANATION) values ("+
			strJVIndex+","+strGroupNo+",'"+strExplanation+"')";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "3. Failed to save Voucher information.";
				return -1;
			}

			return 1;
		}
	
}
