/*
 * Creates, edits, soft-deletes, reads and lists endorsement orders in ACN_ENDORSEMENT_ORDER
 * through one method whose integer action code picks the work. Input comes from request parameters
 * read through WebInterface, plus the session's userIndex. Each failure returns null and leaves a
 * message for getErrMsg. Writes return an empty Vector on success. Reads return a flat Vector of
 * twelve values per row, built by appending a WHERE clause to a shared joined select.
 */
package Accounting;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class EndorsementOrder {
	/**
	 * Holds the message from the last failed call; it is never cleared on success, so it is
	 * meaningful only right after a null return.
	 */
	private String strErrMsg = null;
	public EndorsementOrder(){}
	
	public String getErrMsg() {return strErrMsg;}
	
	/**
	 * Action codes: 0 soft-deletes, 1 inserts, 2 updates, 3 reads the record named by info_index,
	 * 4 lists the valid records whose purchase request number is strPRequestNo. Any other code
	 * passes the field checks, runs no SQL, leaves iRetResult at 0 and so ends in the SQL error
	 * message.
	 */
	public Vector OperateOnEndorsementOrder(DBOperation dbOP,
	   HttpServletRequest req,int iAction,String strPRequestNo) {
	
	// This check runs before the session is read, so action 4 with a blank number fails without
	// any other work.
	if(iAction == 4 && (strPRequestNo == null || strPRequestNo.trim().length() == 0)) {
		strErrMsg = "Please enter purchase request number.";
		return null;
	}

	Vector vRetResult     = new Vector();
	String strSQLQuery    = null;
	ResultSet rs          = null;
	WebInterface WI       = new WebInterface(req);	
	
	int iRetResult        = 0; 
			
	String strInfoIndex = WI.fillTextValue("info_index");
	// The session's userIndex must be present for every action; on insert it is also written as
	// CREATED_BY.
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	if(strAuthID == null || strAuthID.length() ==0){
		strErrMsg = "You are loggedout by the system. Please login again.";
		return null;
	}
	
	if((iAction == 0 || iAction == 2 || iAction == 3) && 
	  (strInfoIndex == null || strInfoIndex.length() == 0)){
		strErrMsg = "Endorsement Order reference is missing.";
		return null;
	}

	// info_index is pasted unquoted into the WHERE clause, so only digits pass: "12" is accepted,
	// while "12a" or "-1" is rejected.
	if((iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("\\d+")){
		strErrMsg = "Endorsement Order reference is invalid.";
		return null;
	}

	// The row is kept and only flagged, which hides it from the action 4 list. Action 3 has no
	// is_del filter and still finds it.
	if(iAction == 0) {
	  strSQLQuery = new StringBuffer("update ACN_ENDORSEMENT_ORDER set is_valid=0,is_del=1").append(
	  				" where ENDORSEMENT_INDEX = ").append(strInfoIndex).toString();

	  // Here success needs only a result of 0 or more. A delete that matches no row therefore
	  // still returns an empty Vector, unlike insert and update, which need at least 1.
	  iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, 
		 (String)req.getSession(false).getAttribute("login_log_index"),"ACN_ENDORSEMENT_ORDER", true);
		 if(iRetResult < 0) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = (String)(new StringBuffer("Error in sql Query : ")).append(strSQLQuery).toString();
			ErrorLog.logError("Error in query", strErrorToLog, 
							  "Accounting.Requistion", "OperateOnEndorsementOrder(..)");
			System.out.println(strSQLQuery);
			return null;
		 }
		 return new Vector();
	}
		
	// For reads strSQLQuery holds only the WHERE clause, which is appended to the select built
	// below. In the action 4 clause, replaceString doubles quotes, so O'Neil becomes O''Neil
	// inside the literal.
	if(iAction == 3 || iAction == 4) { //3: view one record, 4: list records of a purchase request
		  if(iAction == 3)
		  	strSQLQuery = new StringBuffer(" where ENDORSEMENT_INDEX=").append(strInfoIndex).toString();
		  else
			strSQLQuery = new StringBuffer(" where ACN_ENDORSEMENT_ORDER.is_del=0 and ACN_ENDORSEMENT_ORDER.is_valid=1 ").
			append(" and ACN_PURCHASE_REQ.req_no='").
			append(ConversionTable.replaceString(strPRequestNo,"'","''")).
			append("' order by ENDORSE_FORM_NO asc").toString();
		}
		else {
			// Inserts and updates share this validation; the value "0" counts as no selection, the
			// same as empty.
			String strPRequestIndex = WI.fillTextValue("req_dtl_index");
			
			if(strPRequestIndex.length() == 0 || strPRequestIndex.compareTo("0") == 0){
				strErrMsg = "Please select a purchase request reference.";
				return null;
			}

			String strEndorseFormNo = WI.fillTextValue("endorse_form_no");
			String strDateEndorsed = WI.fillTextValue("date_endorsed");
			String strEndorsedBy = WI.fillTextValue("endorsed_by");
			String strItemReceivedBy = WI.fillTextValue("item_received_by");
			String strQuantity = WI.fillTextValue("quantity");
			String strUnitIndex = WI.fillTextValue("unit_index");
			String strUnitPrice = WI.fillTextValue("unit_price");
			String strParticular = WI.fillTextValue("particular");
			String strRemark = WI.fillTextValue("remark");
	
			// Remark is the only optional field.
			if(strEndorseFormNo.length() == 0 || strDateEndorsed.length() == 0 || strEndorsedBy.length() == 0 ||
				 strItemReceivedBy.length() == 0 || strQuantity.length() == 0 || strUnitIndex.length() == 0 ||
				 strUnitPrice.length() == 0  || strParticular.length() == 0 ) {
					strErrMsg = "Endorse form number,date endorsed, endorsed by, item received by quantity, unit, unit price, particular information can't be empty.";
					return null;
			}

			//these values go into the SQL unquoted, so they must be plain numbers
			if(!strPRequestIndex.matches("\\d+") || !strUnitIndex.matches("\\d+") ||
				 !strQuantity.matches("-?(\\d+\\.?\\d*|\\.\\d+)") || !strUnitPrice.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
					strErrMsg = "Purchase request reference, quantity, unit and unit price must be numeric.";
					return null;
			}

			// verifyDatePickerDate returns null for a date it rejects and keeps its own message,
			// which is copied into strErrMsg.
			strDateEndorsed = WI.verifyDatePickerDate(strDateEndorsed,false,true);
			if(strDateEndorsed == null) {
			  strErrMsg = WI.getErrMsg();
			  return null;
			}		
			

			if(iAction == 1) {
			strSQLQuery     = new StringBuffer("insert into ACN_ENDORSEMENT_ORDER (ENDORSE_FORM_NO,DATE_ENDORSED,ENDORSED_BY,ITEM_RECEIVED_BY,").
											   append("REQ_DTL_INDEX,QUANTITY,UNIT_INDEX,UNIT_PRICE,PARTICULAR,REMARK,CREATE_DATE,CREATED_BY) values (").
											   append(WI.getInsertValueForDB(strEndorseFormNo,true,null)).append(",'").
											   append(strDateEndorsed).append("',").
											   append(WI.getInsertValueForDB(strEndorsedBy,true,null)).append(",").
											   append(WI.getInsertValueForDB(strItemReceivedBy,true,null)).append(",").
											   append(strPRequestIndex).append(",").
											   append(strQuantity).append(",").
											   append(strUnitIndex).append(",").
											   append(strUnitPrice).append(",").
											   append(WI.getInsertValueForDB(strParticular,true,null)).append(",").
											   append(WI.getInsertValueForDB(strRemark,true,null)).append(",'").
											   append(WI.getTodaysDate()).append("',").
											   append(strAuthID).append(")").toString();
				// The insert passes no log index or table name and false, whereas update and
				// delete pass the session's login_log_index, the table name and true.
				iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

		} 
		else if (iAction == 2) {
				strSQLQuery     = new StringBuffer("update ACN_ENDORSEMENT_ORDER set ENDORSE_FORM_NO=").
											   append(WI.getInsertValueForDB(strEndorseFormNo,true,null)).
											   append(",DATE_ENDORSED='").append(strDateEndorsed).
											   append("',ENDORSED_BY=").
											   append(WI.getInsertValueForDB(strEndorsedBy,true,null)).
											   append(",ITEM_RECEIVED_BY=").
											   append(WI.getInsertValueForDB(strItemReceivedBy,true,null)).
											   append(",REQ_DTL_INDEX=").
											   append(strPRequestIndex).
											   append(",QUANTITY=").append(strQuantity).
											   append(",UNIT_INDEX=").append(strUnitIndex).
											   append(",UNIT_PRICE=").append(strUnitPrice).
											   append(",PARTICULAR=").
											   append(WI.getInsertValueForDB(strParticular,true,null)).
											   append(",REMARK=").
											   append(WI.getInsertValueForDB(strRemark,true,null)).
											   append(" where endorsement_index=").append(strInfoIndex).toString(); 
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,
				(String)req.getSession(false).getAttribute("login_log_index"),
				"ACN_ENDORSEMENT_ORDER", true);

			}

		 // For insert and update, a result below 1 means no row was written, including an update
		 // whose info_index matches nothing.
		 if(iRetResult < 1) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = (String)(new StringBuffer("Error in sql Query : ")).append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog, 
							  "Accounting.EndorsementOrder", "OperateOnEndorsementOrder(..)");
			System.out.println(strSQLQuery);
			return null;
		 } 
		 return new Vector();
		}
		
		// These are inner joins, so a record whose request detail, purchase request or unit row is
		// absent is not returned. For action 3 that ends in the not-found message.
		strSQLQuery = new StringBuffer("select ENDORSEMENT_INDEX,ENDORSE_FORM_NO,DATE_ENDORSED,ENDORSED_BY,ITEM_RECEIVED_BY,").
											   append("ACN_ENDORSEMENT_ORDER.REQ_DTL_INDEX,ACN_ENDORSEMENT_ORDER.QUANTITY,ACN_ENDORSEMENT_ORDER.UNIT_INDEX,").
											   append("UNIT,ACN_ENDORSEMENT_ORDER.UNIT_PRICE,ACN_ENDORSEMENT_ORDER.PARTICULAR,ACN_ENDORSEMENT_ORDER.REMARK from ACN_ENDORSEMENT_ORDER").
											   append(" join ACN_PURCHASE_REQ_DTL on (ACN_PURCHASE_REQ_DTL.req_dtl_index=ACN_ENDORSEMENT_ORDER.req_dtl_index)").
											   append(" join ACN_PURCHASE_REQ on (ACN_PURCHASE_REQ_DTL.PURCHASE_REQ_INDEX=ACN_PURCHASE_REQ.PURCHASE_REQ_INDEX)").
											   append(" join ACN_UNIT on (ACN_UNIT.unit_index = ACN_ENDORSEMENT_ORDER.unit_index) ").append(strSQLQuery).toString();
																														  
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Each row appends twelve elements in the order of the trailing index comments, so
			// record k starts at element 12*k. For example, the second record's date is at element
			// 14.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(rs.getString(2));//1
				// Index 2 is the endorsement date as formatted by convertMMDDYYYY, not the raw
				// column text.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));//2
				vRetResult.addElement(rs.getString(4));//3
				vRetResult.addElement(rs.getString(5));//4
				vRetResult.addElement(rs.getString(6));//5
				vRetResult.addElement(rs.getString(7));//6
				vRetResult.addElement(rs.getString(8));//7
				vRetResult.addElement(rs.getString(9));//8
				vRetResult.addElement(rs.getString(10));//9
				vRetResult.addElement(rs.getString(11));//10
				vRetResult.addElement(rs.getString(12));//11
			}
			rs.close();
			// An empty result is treated as a failure, so callers get null rather than an empty
			// Vector for reads.
			if(vRetResult.size() ==0) {
				strErrMsg = "Endorsement order information not found.";
				return null;
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = (String)(new StringBuffer("Error in sql Query : ")).append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog, 
							  "Accounting.EndorsementOrder", "OperateOnEndorsementOrder(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
			
		}
		return vRetResult;
	
	}


}
