package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class JvCD {

	private String strErrMsg = null;

	public Vector updateRefundDebitCreditInfo(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction)
	{
		String strSQLQuery = null;
	    ResultSet rs      = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strPaymentI = null;

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		strSQLQuery = "select payment_index from fa_stud_payment where jv_index = ?";
		try {
			PreparedStatement pstmtPmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmtPmt.setString(1, strVoucherIndex);
			rs = pstmtPmt.executeQuery();
			if(rs.next())
				strPaymentI = rs.getString(1);
			rs.close();
		}
		catch(SQLException sqlE) {
			strPaymentI = null;
		}
		if(strPaymentI == null) {
			strErrMsg = "refund/debit-credit reference not found.";
			return null;
		}

		String strRefundDate = WI.fillTextValue("jv_date");
		String strVoucherNumber = WI.fillTextValue("new_jv_num");

		if(iAction == 1 && strRefundDate == null) {
			strErrMsg = "Voucher date not found.";
			return null;
		}
		if(iAction == 2 && strVoucherNumber == null) {
			strErrMsg = "Voucher Number not found.";
			return null;
		}
		dbOP.forceAutoCommitToFalse();
		int iRowUpdated = 0;
		if(iAction == 1)//update ref debit / credit voucher date.
		{
			strRefundDate = ConversionTable.convertTOSQLDateFormat(strRefundDate);
			if(strRefundDate == null || strRefundDate.length() == 0) {
				strErrMsg = "Wrong Date Format.";
				return null;
			}

			strSQLQuery = "update fa_stud_payment set date_paid = '"+strRefundDate+"' where payment_index = "+strPaymentI;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FA_STUD_PAYMENT", true);
			if(iRowUpdated > 0)
			{
				strSQLQuery = "update fa_stud_refund set refund_date = '"+strRefundDate+"' where REFUND_TO_PMT_INDEX = "+strPaymentI;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FA_STUD_PAYMENT", true);
			}

		}
		else//update voucher number.
		{
			//escape quotes of the user entered voucher number.
			if(strVoucherNumber != null)
				strVoucherNumber = strVoucherNumber.replace("'", "''");
			strSQLQuery = "update fa_stud_refund set RECEIPT_NUMBER = '"+strVoucherNumber+"' where REFUND_TO_PMT_INDEX = "+strPaymentI;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "fa_stud_refund", true);

		}
		if(iRowUpdated == -1) {
			strErrMsg = "Error in updating Student - Refund/Debit Credit Information.";
			dbOP.rollbackOP();
			return null;
		}
		dbOP.commitOP();
		dbOP.forceAutoCommitToTrue();
		return new Vector();
	}




	public Vector operateOnCDPettyCash(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strSQLQuery = null;
 	    ResultSet rs      = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		if(iAction == 5) {//construct the petty cash information
			strSQLQuery = "select CD_REF_NO, sum(amount) from ac_pc_voucher where CD_REF_NO is not null and cd_index is null group by cd_ref_no order by CD_REF_NO";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "Petty cash infomration not found.";
					return null;
				}
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in sql Query.";
				return null;
			}
			return vRetResult;
		}
		else if(iAction == 6) {//operate on the JV - CD.
			String strJVIndex = (String)req.getAttribute("jv_index");//new JV index.
			String strCDRefNo = WI.fillTextValue("pc_select");
			strSQLQuery = "update ac_pc_voucher set CD_INDEX = ? where CD_REF_NO = ?";
			try {
				PreparedStatement pstmtCD = dbOP.getPreparedStatement(strSQLQuery);
				pstmtCD.setString(1, strJVIndex);
				pstmtCD.setString(2, strCDRefNo);
				pstmtCD.executeUpdate();
			}
			catch(SQLException sqlE) {
				return null;
			}
			return new Vector();//post JV -CD successful.
		}
		else if(iAction == 7)
		{
			//lock CD here : AC_JV.IS_GIVEN_PAYEE, AC_JV.DATE_GIVEN
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertMMDDYYYY(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 1";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			strSQLQuery = "update ac_jv set IS_GIVEN_PAYEE=1, DATE_GIVEN='"+strLockDate+"' where jv_index = "+strCDIndex;
			dbOP.forceAutoCommitToFalse();
			int iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if( iRowUpdated == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in validation (1). Please try again.";
				return null;
			}
			dbOP.commitOP();//database commit here.
			return new Vector();
		}
		else if(iAction == 8)
		{
			//lock JV here : AC_JV.IS_LOCKED, AC_JV.LOCK_DATE
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertMMDDYYYY(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 0";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			strSQLQuery = "update ac_jv set IS_LOCKED=1, LOCK_DATE='"+strLockDate+"' where jv_index = "+strCDIndex;
			dbOP.forceAutoCommitToFalse();
			//post to sub ledger.
			if(!postToSLedgerJVCD(dbOP, WI.fillTextValue("cd_number"), strLockDate, strAuthID)){
				dbOP.rollbackOP();//roll back the post to sub ledger.
				return null;
			}

			int iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated > 0){//petty cash change status.
				strSQLQuery = "update ac_pc_voucher set IS_CD_RELEASED = 1 where cd_index = "+strCDIndex;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			//update FA_FEE_HISTORY_ADJ for copy grants.
			strSQLQuery = "update FA_FEE_HISTORY_ADJ set is_locked = 2 where jv_index = "+strCDIndex;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated > -1)
			{
				//link the refund payments of the adjusted students to this voucher.
				strSQLQuery = "update fa_stud_payment set jv_index = "+strCDIndex+" where or_number is null and pmt_sch_index=-1 and jv_index is null and exists "+
					"(select * from FA_FEE_HISTORY_ADJ where "+
					"fa_stud_payment.user_index = FA_FEE_HISTORY_ADJ.user_index and "+
					"fa_stud_payment.sy_from = FA_FEE_HISTORY_ADJ.sy_from and "+
					"fa_stud_payment.semester = FA_FEE_HISTORY_ADJ.semester and "+
					"FA_FEE_HISTORY_ADJ.jv_index="+strCDIndex+") and exists "+
					"(select * from fa_stud_refund where REFUND_TO_PMT_INDEX = payment_index) ";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			//copy the grants of the voucher and delete the posted temp fee adjustments.
			if(iRowUpdated > -1)
			{
				//here i have to copy the grants only.
				strSQLQuery =
					"select temp_fee_adjust.USER_INDEX, temp_fee_adjust.SY_FROM,temp_fee_adjust.SEMESTER,temp_fee_adjust.FA_FA_INDEX,ADJUST_AMT,ac_coa.COA_INDEX,course_index, major_index, year_level, "+
					"MAIN_TYPE_NAME,SUB_TYPE_NAME1,SUB_TYPE_NAME2,SUB_TYPE_NAME3,SUB_TYPE_NAME4,SUB_TYPE_NAME5,DISCOUNT_TYPE  from temp_fee_adjust join stud_curriculum_hist on (stud_curriculum_hist.user_index = TEMP_FEE_ADJUST.user_index) "+
					"join ac_coa on (ac_coa.complete_code = temp_fee_adjust.coa_index) join FA_FEE_ADJUSTMENT on (FA_FEE_ADJUSTMENT.fa_fa_index = temp_fee_adjust.fa_fa_index) where jv_no = "+strCDIndex+
					"and (IS_REJECTED is null or is_rejected = 1) and "+
					"stud_curriculum_hist.sy_from = temp_fee_adjust.sy_from and "+
					"stud_curriculum_hist.semester= temp_fee_adjust.semester and "+
					"temp_fee_adjust.is_temp_stud=0 and ac_coa.is_valid = 1 and "+
					"stud_curriculum_hist.is_valid = 1";
				try {
					rs = dbOP.executeQuery(strSQLQuery);
					String strAdjustmentName = null;
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));//0
						vRetResult.addElement(rs.getString(2));//1
						vRetResult.addElement(rs.getString(3));//2
						vRetResult.addElement(rs.getString(4));//3
						vRetResult.addElement(rs.getString(5));//4
						vRetResult.addElement(rs.getString(6));//5
						vRetResult.addElement(rs.getString(7));//6
						vRetResult.addElement(rs.getString(8));//7
						vRetResult.addElement(rs.getString(9));//8

						//get adjustment name.
						strAdjustmentName = null;
						if(rs.getString(15) != null)
							strAdjustmentName = rs.getString(15);
						if(strAdjustmentName == null && rs.getString(14) != null)
							strAdjustmentName = rs.getString(14);
						if(strAdjustmentName == null && rs.getString(13) != null)
							strAdjustmentName = rs.getString(13);
						if(strAdjustmentName == null && rs.getString(12) != null)
							strAdjustmentName = rs.getString(12);
						if(strAdjustmentName == null && rs.getString(11) != null)
							strAdjustmentName = rs.getString(11);
						if(strAdjustmentName == null && rs.getString(10) != null)
							strAdjustmentName = rs.getString(10);

						vRetResult.addElement(strAdjustmentName);//9
						vRetResult.addElement(rs.getString(16));//10
					}
					rs.close();
					if(vRetResult.size() > 0) {
						//insert to FA_STUD_PMT_ADJUSTMENT
						strSQLQuery = "insert into FA_STUD_PMT_ADJUSTMENT (FA_FA_INDEX, DATE_APPROVED,USER_INDEX,SY_FROM,SY_TO,YEAR_LEVEL,SEMESTER,CREATE_DATE) "+
							"select FA_FA_INDEX,'"+strLockDate+"', temp_fee_adjust.USER_INDEX, "+
							"temp_fee_adjust.SY_FROM,temp_fee_adjust.SY_FROM+1, year_level, "+
							"temp_fee_adjust.SEMESTER,'"+WI.getTodaysDate()+"' from temp_fee_adjust "+
							"join stud_curriculum_hist on (stud_curriculum_hist.user_index = TEMP_FEE_ADJUST.user_index) "+
							"join ac_coa on (ac_coa.complete_code = temp_fee_adjust.coa_index) "+
							"where jv_no = "+strCDIndex+
							"and (IS_REJECTED is null or is_rejected = 1) and "+
							"stud_curriculum_hist.sy_from = temp_fee_adjust.sy_from and "+
							"stud_curriculum_hist.semester= temp_fee_adjust.semester and "+
							"temp_fee_adjust.is_temp_stud=0 and ac_coa.is_valid = 1 and "+
							"stud_curriculum_hist.is_valid = 1";
							if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
								throw new SQLException();
						//insert the grants into FA_FEE_HISTORY_GRANTS.
						strSQLQuery = "insert into FA_FEE_HISTORY_GRANTS (USER_INDEX,DISCOUNT_AMT, SY_FROM,SEMESTER,COURSE_INDEX,MAJOR_INDEX,YEAR_LEVEL,GRANT_NAME,GRANT_TYPE,JV_INDEX,COA_INDEX,FA_FA_INDEX) "+
							"values (?,?,?,?,?,?,?,?,?,"+strCDIndex+",?,?)";
							PreparedStatement pstmtInsGrant = dbOP.getPreparedStatement(strSQLQuery);
							for(int i = 0; i < vRetResult.size(); i+=11) {
								pstmtInsGrant.setString(1 , (String)vRetResult.elementAt(i));
								pstmtInsGrant.setString(2 , (String)vRetResult.elementAt(i + 4));//discount amount.
								pstmtInsGrant.setString(3 , (String)vRetResult.elementAt(i + 1));//sy from.
								pstmtInsGrant.setString(4 , (String)vRetResult.elementAt(i + 2));//semester.
								pstmtInsGrant.setString(5 , (String)vRetResult.elementAt(i + 6));//course index.
								pstmtInsGrant.setString(6 , (String)vRetResult.elementAt(i + 7));//major index.
								pstmtInsGrant.setString(7 , (String)vRetResult.elementAt(i + 8));//year level.
								pstmtInsGrant.setString(8 , (String)vRetResult.elementAt(i + 9));//grant name.
								pstmtInsGrant.setString(9 , (String)vRetResult.elementAt(i + 10));//grant type.
								pstmtInsGrant.setString(10, (String)vRetResult.elementAt(i + 5));//adjust coa_index.
								pstmtInsGrant.setString(11, (String)vRetResult.elementAt(i + 3));//adjust fa_fa_index.
								pstmtInsGrant.addBatch();
							}
						pstmtInsGrant.executeBatch();

						//delete temp fee adjust since it is already posted to FA_FEE_HISTORY_GRANTS.
						strSQLQuery = "delete from TEMP_FEE_ADJUST where jv_no="+strCDIndex+" and is_temp_stud=0 "+
							"and exists(select * from FA_FEE_HISTORY_GRANTS where "+
							"TEMP_FEE_ADJUST.user_index = FA_FEE_HISTORY_GRANTS.user_index and "+
							"TEMP_FEE_ADJUST.sy_from=FA_FEE_HISTORY_GRANTS.sy_from and "+
							"TEMP_FEE_ADJUST.semester = FA_FEE_HISTORY_GRANTS.semester) ";
							if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
								throw new SQLException();

						}
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQL Query.";
					dbOP.rollbackOP();
					return null;
				}
			}

			if( iRowUpdated == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in validation (2). Please try again.";
				return null;
			}
			dbOP.commitOP();//database commit here.

			return new Vector();

		}
		else if(iAction == 9) //lock CD and the vouchers of its petty cash.
		{
			//lock CD here : AC_JV.IS_LOCKED, AC_JV.LOCK_DATE
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertMMDDYYYY(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 1";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE='"+strLockDate+"' where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error code 1001: Error in updating CD lock information.";
				return null;
			}

			strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE='"+strLockDate+"' where exists (select * from ac_pc_voucher where jv_index= "+
				"pc_index and cd_index = "+strCDIndex+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error code 1002: Error in updating CD lock information in PC.";
				return null;
			}

		}
		dbOP.commitOP();//database commit here.

		return null;
	}




}
