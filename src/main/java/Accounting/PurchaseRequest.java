/*
 * Stores purchase requisitions as a header row in ACN_PURCHASE_REQ with item rows in
 * ACN_PURCHASE_REQ_DTL, taking input from servlet request parameters and the session and running
 * SQL text through DBOperation. The operation methods return a flat Vector with a fixed number of
 * elements per row, or null after setting the shared strErrMsg that getErrMsg exposes. Adding or
 * editing an item first resolves or writes its header by requisition number through
 * OperateOnPRequestType, then writes the item. Deletes only flag rows with is_valid=0 and
 * is_del=1. The item method turns auto-commit off and ends its database work with commitOP or
 * rollbackOP.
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

public class PurchaseRequest 
{
	/**
	 * Holds the message of the latest failure; it is set before each null return and never cleared
	 * on success, so read it only after a null result.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg()
	{
		return strErrMsg;
	}
	
	// iAction: 0 = delete, 1 = add, 2 = edit, 3 = view one, 4 = view all
	public Vector OperateOnPRequestType(DBOperation dbOP, HttpServletRequest request, String strInfoIndex, 
										int iAction, String strRequisitionNo)
	{
		// Results: null on failure, an empty Vector after a delete, a one-element Vector holding
		// PURCHASE_REQ_INDEX after an add or edit, and ten elements per header row for the views.
		Vector vRetResult = new Vector();
		// When only a requisition number is given, the index comes from the live header with that
		// REQ_NO. An add that finds one returns that index at once, with no other check or write,
		// which lets OperateOnPRequestDtl reuse a header for a further item. The quoted number
		// built here is not kept, since req_no is read from the form again further down.
		if(strRequisitionNo != null && strInfoIndex == null) 		
		{
			strRequisitionNo = "'"+ConversionTable.replaceString(strRequisitionNo,"'","''")+"'";
			strInfoIndex = dbOP.mapOneToOther("ACN_PURCHASE_REQ","REQ_NO",strRequisitionNo,
											  "PURCHASE_REQ_INDEX"," and is_valid=1 and is_del=0");
			if(iAction == 1 && strInfoIndex != null)
			{
				vRetResult.addElement(strInfoIndex);
				return vRetResult;
			}		
		}
		
		
		String strSQLQuery = null;
		ResultSet rs       = null; 
		WebInterface WI    = new WebInterface(request);
		int iRetResult     = 0;	
		
		
		// The session must already exist and hold userIndex; that value is also written as
		// CREATED_BY when a header is inserted.
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null || strAuthID.length() == 0)
		{
			strErrMsg = "You are loggedout by the system. Please login again.";
			return null;
		}
		
		// Delete, edit and single view need a row index; add and list do not.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex == null || strInfoIndex.length() == 0) )
		{
			strErrMsg = "Unit information reference is missing.";
			return null;
		}  
		
		// The index is appended to SQL without quotes, so only digit strings get through: "12"
		// passes, while "-1" or "1.5" fails.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !isWholeNumber(strInfoIndex) )
		{
			strErrMsg = "Requisition information reference is invalid.";
			return null;
		}
			
		// Items are flagged before their header. Because the check below is >= 0, a result of 0
		// from the item update still lets the header be flagged.
		if(iAction == 0) {
			strSQLQuery = "UPDATE ACN_PURCHASE_REQ_DTL SET IS_VALID=0,IS_DEL=1 WHERE IS_VALID=1 and IS_DEL=0 "
						+ " and PURCHASE_REQ_INDEX="+strInfoIndex;
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,(String)request.getSession(false).getAttribute("login_log_index"),"ACN_PURCHASE_REQ_DTL", true);
			
			if(iRetResult >= 0) {
				strSQLQuery = "update ACN_PURCHASE_REQ set is_del=1,is_valid=0 where PURCHASE_REQ_INDEX="+strInfoIndex;
				iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,(String)request.getSession(false).getAttribute("login_log_index"),"ACN_PURCHASE_REQ", true);
			}
			
            // Either failing update ends here; strSQLQuery then holds whichever statement ran
            // last, and that text is what gets logged.
            if(iRetResult < 0) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				utility.ErrorLog.logError("Error in query",strErrorToLog,"Accounting.Requistion","OperateOnPRequestType(..)");
				System.out.println(strSQLQuery);	
				return null;	
			}
			
			return (new Vector());	
		}
		
		// The single view matches the index alone, with no is_valid or is_del filter, while the
		// list keeps only live headers sorted by REQ_NO.
		if(iAction == 3 || iAction == 4 ) {

			if( iAction ==3 ) 
				strSQLQuery = new StringBuffer().append(" where PURCHASE_REQ_INDEX=").append(strInfoIndex).toString();
			else 
				strSQLQuery = " where ACN_PURCHASE_REQ.is_del=0 and ACN_PURCHASE_REQ.is_valid=1 order by REQ_NO asc";

            
            // Left joins keep a request whose c_index or d_index is empty or unmatched; its C_NAME
            // or D_NAME then comes back null.
            strSQLQuery = new StringBuffer().append("select PURCHASE_REQ_INDEX,REQ_NO,REQUESTED_BY,DATE_REQUESTED,ACN_PURCHASE_REQ.C_INDEX,ACN_PURCHASE_REQ.D_INDEX,PURPOSE,C_NAME,D_NAME,request_type from ACN_PURCHASE_REQ ")
								  .append("left join college on (college.c_index=ACN_PURCHASE_REQ.c_index) left join department on (department.d_index=ACN_PURCHASE_REQ.d_index) ")
                                  .append(strSQLQuery).toString();

			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);				
				while(rs.next())
				{				 
					// Each row adds ten elements in select order, with DATE_REQUESTED passed
					// through ConversionTable.convertMMDDYYYY, so row k starts at element 10*k.
					// For example, two requests give 20 elements, and the second REQ_NO sits at
					// index 11.
					vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));vRetResult.addElement(rs.getString(3)); 
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4))); vRetResult.addElement(rs.getString(5)); vRetResult.addElement(rs.getString(6)); 
					vRetResult.addElement(rs.getString(7));vRetResult.addElement(rs.getString(8));vRetResult.addElement(rs.getString(9));vRetResult.addElement(rs.getString(10));
				}
				rs.close();
				
				// An empty result counts as not found and returns null rather than an empty
				// Vector.
				if(vRetResult.size() == 0) 
				{
					strErrMsg = "Requisition information not found.";
					return null;
				}						
				rs.close();			
			}
			catch (SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				utility.ErrorLog.logError("Error in select query",strErrorToLog,"Accounting.PurchaseRequest","OperateOnPRequestType(..)");
				System.out.println(strSQLQuery);	
				sqlE.printStackTrace();
				return null;
			}			
				
			return vRetResult;
		}
		
		 
		// Add and edit take every header field from the form, not from the arguments; the code
		// calls length() on these values directly.
		strRequisitionNo = WI.fillTextValue("req_no");
		String strDateRequested   = WI.fillTextValue("date_requested");
		String strRequestedBy   = WI.fillTextValue("requested_by");
		String strCIndex  = WI.fillTextValue("c_index");
		String strDIndex = WI.fillTextValue("d_index");
		String strPurpose = WI.fillTextValue("purpose");
		String strPRequstType = WI.fillTextValue("request_type");

		String strPRequestIndex = null;
		
		// College and department are optional, but when present they must be digit strings.
		if( (strCIndex.length() > 0 && !isWholeNumber(strCIndex)) || (strDIndex.length() > 0 && !isWholeNumber(strDIndex)) ) {
			strErrMsg = "College or department reference is invalid.";
			return null;
		}
		
		if(strRequisitionNo.length() == 0 || strDateRequested.length() == 0 || strRequestedBy.length() == 0 || strPurpose.length() == 0) {
			strErrMsg = "Requisition number,date requested,requested by,purpose information can't be empty.";
			return null;
		} 
		// verifyDatePickerDate may rewrite the date; a null result means it was rejected, and
		// WebInterface's own message is passed on.
		strDateRequested = WI.verifyDatePickerDate(strDateRequested,false,true);
		if(strDateRequested == null) {
			strErrMsg = WI.getErrMsg(); 
			return null;
		} 	
		// Text values are wrapped in single quotes, with each embedded quote doubled, so it's
		// becomes 'it''s' and the SQL below can append them as literals.
		strRequisitionNo = "'"+ConversionTable.replaceString(strRequisitionNo,"'","''")+"'";	
		strRequestedBy = "'"+ConversionTable.replaceString(strRequestedBy,"'","''")+"'";
		strPurpose = "'"+ConversionTable.replaceString(strPurpose,"'","''")+"'";
										  
		strDateRequested = "'"+ConversionTable.replaceString(strDateRequested,"'","''")+"'";	

		// For an add, the lookup finds any live header with this REQ_NO. For an edit, it leaves
		// out the row being edited, so any match means another live request already uses the
		// number and the edit is refused.
		if(iAction == 1) 
			strPRequestIndex = dbOP.mapOneToOther("ACN_PURCHASE_REQ","REQ_NO",strRequisitionNo,
											  "PURCHASE_REQ_INDEX"," and is_valid=1 and is_del=0");
		else {
			strPRequestIndex = dbOP.mapOneToOther("ACN_PURCHASE_REQ","REQ_NO",strRequisitionNo,
											  "PURCHASE_REQ_INDEX"," and is_valid=1 and is_del=0 and PURCHASE_REQ_INDEX <> "+
											  strInfoIndex);
			if(strPRequestIndex != null) {
				strErrMsg = "Requisition number exists.";
				return null;
			}
		}

		// The insert runs only when no live header has this number; otherwise the add writes
		// nothing and returns the existing index. After an insert the new index is read back by
		// REQ_NO, since the insert call yields only a count.
		if(iAction == 1 && strPRequestIndex == null) {
				
			strSQLQuery = new StringBuffer().append("insert into ACN_PURCHASE_REQ (REQ_NO,REQUESTED_BY,DATE_REQUESTED,C_INDEX,D_INDEX,PURPOSE,CREATE_DATE,CREATED_BY,request_type) values (")
							.append(strRequisitionNo).append(",").append(strRequestedBy).append(",").append(strDateRequested).append(",").append(WI.getInsertValueForDB(strCIndex,false,null))
							.append(",").append(WI.getInsertValueForDB(strDIndex,false,null)).append(",").append(strPurpose).append(",'").append(WI.getTodaysDate()).append("'")
							.append(",").append(strAuthID).append(",").append(WI.getInsertValueForDB(strPRequstType,true,null)).append(")").toString();
			// Inserts pass nulls and false here, while updates and deletes pass the session's
			// login_log_index, the table name and true.
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false);			
			// A count of 0 or less leaves the index null, which is then turned into -1 and
			// reported as an error.
			if(iRetResult > 0) {
				
				strPRequestIndex = dbOP.mapOneToOther("ACN_PURCHASE_REQ","REQ_NO",strRequisitionNo,
											  "PURCHASE_REQ_INDEX"," and is_valid=1 and is_del=0");
				
			}
									  
		}	
		else if(iAction == 2) 
		{
			strSQLQuery = new StringBuffer().append("update ACN_PURCHASE_REQ set req_no=").append(strRequisitionNo).append(",requested_by=").append(strRequestedBy)
								 .append(",date_requested=").append(strDateRequested).append(",c_index=").append(WI.getInsertValueForDB(strCIndex,false,null))
								 .append(",d_index=").append(WI.getInsertValueForDB(strDIndex,false,null))
								 .append(",PURPOSE=").append(strPurpose).append(",request_type=").append(WI.getInsertValueForDB(strPRequstType,true,null))
								 .append(" where PURCHASE_REQ_INDEX=").append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,(String)request.getSession(false).getAttribute("login_log_index"),"ACN_PURCHASE_REQ", true);
			
			// The edit returns the index it was given, whatever count the update produced.
			strPRequestIndex = strInfoIndex;
			
		}
		
		// A missing index is mapped to -1 so it shares the error path below, where only -1 counts
		// as failure.
		if(strPRequestIndex == null)
			iRetResult = -1; 
			
		if(iRetResult == -1)
		{
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			utility.ErrorLog.logError("Error in select query",strErrorToLog,"Accounting.PurchaseRequest","OperateOnPRequestType(..)");
			System.out.println(strSQLQuery);	
			return null;	
		}
			
		vRetResult.clear();
		vRetResult.addElement(strPRequestIndex);
		return vRetResult;
	}
	
	
	
	
	/**
	 * Works on the item rows of a request, using the same iAction codes as OperateOnPRequestType.
	 * strPRequestIndex is used only by the list action 4, while delete, edit and single view take
	 * the item index from the info_index form field. Add and edit pass req_no to
	 * OperateOnPRequestType, so the form must also carry the header fields.
	 */
	public Vector OperateOnPRequestDtl(DBOperation dbOP, HttpServletRequest request, int iAction, String strPRequestIndex)
	{
		if(strPRequestIndex == null && iAction == 4)
		{
			strErrMsg = "Requisition reference is missing.";
			return null;
		}
		// Action 4 appends the header index to SQL without quotes, so it must be digits.
		if(iAction == 4 && !isWholeNumber(strPRequestIndex))
		{
			strErrMsg = "Requisition reference is invalid.";
			return null;
		}
		
		String strSQLQuery = null;
		ResultSet rs       = null; 

		WebInterface WI    = new WebInterface(request);
		String strInfoIndex = WI.fillTextValue("info_index");
		
		int iRetResult = 0;
		Vector vRetResult = new Vector();
		
		
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null || strAuthID.length() == 0)
		{
			strErrMsg = "You are loggedout by the system. Please login again.";
			return null;
		}
		
		if( (iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex == null || strInfoIndex.length() == 0) )
		{
			strErrMsg = "Requisition detail information reference is missing.";
			return null;
		}  
		
		
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !isWholeNumber(strInfoIndex) )
		{
			strErrMsg = "Requisition detail information reference is invalid.";
			return null;
		}
		
		// Auto-commit is turned off so the following work is closed by commitOP or rollbackOP on
		// dbOP. The quantity, unit and price input checks further down return before either call.
		dbOP.forceAutoCommitToFalse();
		
		// The item's header is found through its PURCHASE_REQ_INDEX with no validity filter, so
		// the lookup still works on the row that was just flagged.
		if(iAction == 0)
		{
			strSQLQuery = new StringBuffer().append("update ACN_PURCHASE_REQ_DTL set is_valid=0,is_del=1")
								.append(" where REQ_DTL_INDEX=").append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,(String)request.getSession(false).getAttribute("login_log_index"),"ACN_PURCHASE_REQ_DTL", true);
			if(iRetResult > 0) 
			{
				 strPRequestIndex = dbOP.mapOneToOther("ACN_PURCHASE_REQ_DTL","REQ_DTL_INDEX",strInfoIndex,"PURCHASE_REQ_INDEX",null);
				 if(strPRequestIndex == null)
				 	iRetResult = -1;
				 else 
				 {
				 	// the request itself is removed once it has no valid detail left
				 	strSQLQuery = dbOP.mapOneToOther("ACN_PURCHASE_REQ_DTL","PURCHASE_REQ_INDEX",strPRequestIndex,
												"PURCHASE_REQ_INDEX"," and is_valid=1 and is_del=0");
					// strSQLQuery here holds a lookup result, not SQL. Null means no live item
					// remains; for example, deleting the only item of a request also flags that
					// request.
					if(strSQLQuery == null) 
					{
						strSQLQuery = new StringBuffer().append("update ACN_PURCHASE_REQ set is_valid=0, is_del=1 where PURCHASE_REQ_INDEX=")
														.append(strPRequestIndex).toString();
						iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false);
					}
				 }
			}
			
            // An update count of 0 skips the header step and still commits, returning an empty
            // Vector as success.
            if(iRetResult == -1) 
			{
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				utility.ErrorLog.logError("Error in query",strErrorToLog,"Accounting.PurchaseRequest","OperateOnPRequestDtl(..)");
				System.out.println(strSQLQuery);	
				dbOP.rollbackOP();
				return null;	
			}
			
			dbOP.commitOP();
			return (new Vector());	
		}
		
		if(iAction == 3 || iAction == 4 )
		{
			 // The single view finds an item by index without filtering on is_valid or is_del; the
			 // list keeps the live items of one request, sorted by PARTICULAR.
			 if( iAction ==3 )
				strSQLQuery = new StringBuffer().append(" where REQ_DTL_INDEX=").append(strInfoIndex).toString();
			 else
			 	strSQLQuery = new StringBuffer().append(" where ACN_PURCHASE_REQ_DTL.is_del=0 and ACN_PURCHASE_REQ_DTL.is_valid=1 and PURCHASE_REQ_INDEX=").append(strPRequestIndex)
					  					.append(" order by PARTICULAR asc").toString();	

            
            // The inner join to ACN_UNIT drops any item whose unit_index has no unit row, so such
            // an item reads as not found.
            strSQLQuery = new StringBuffer().append("select REQ_DTL_INDEX,PURCHASE_REQ_INDEX,QUANTITY,UNIT,UNIT_PRICE,PARTICULAR,REMARK,ACN_PURCHASE_REQ_DTL.unit_index from ACN_PURCHASE_REQ_DTL ")
								  .append("join ACN_UNIT on (acn_unit.unit_index=ACN_PURCHASE_REQ_DTL.unit_index) ").append(strSQLQuery).toString();
			
			
		
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);				
				while(rs.next())
				{				 
					// Eight elements per row: item index, request index, quantity, unit name, unit
					// price, particular, remark, unit index. The unit index is last here but
					// fourth in viewPRequestDetail.
					vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));vRetResult.addElement(rs.getString(3)); 
					vRetResult.addElement(rs.getString(4)); vRetResult.addElement(rs.getString(5)); vRetResult.addElement(rs.getString(6)); 
					vRetResult.addElement(rs.getString(7));vRetResult.addElement(rs.getString(8));
				}
				rs.close();
				
				if(vRetResult.size() == 0) 
				{
					dbOP.rollbackOP();
					strErrMsg = "Requisition detail information not found.";
					return null;
				}						
				rs.close();			
			}
			catch (SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				utility.ErrorLog.logError("Error in select query",strErrorToLog,"Accounting.PurchaseRequest","OperateOnPRequestDtl(..)");
				System.out.println(strSQLQuery);	
				sqlE.printStackTrace();
				dbOP.rollbackOP();
				
				return null;
			}			
			
			// Reads also end with commitOP, since auto-commit was turned off above.
			dbOP.commitOP();
			return vRetResult;
		}
		 
		String strQuantity   = WI.fillTextValue("quantity");
		String strUnitIndex   = WI.fillTextValue("unit_index");
		String strUnitPrice  = WI.fillTextValue("unit_price");
		String strParticular = WI.fillTextValue("particular");
		String strRemark     = WI.fillTextValue("remark");
		

		if(strQuantity.length() == 0 || strUnitIndex.length() == 0 || strUnitPrice.length() == 0 || strParticular.length() == 0)
		{
			strErrMsg = "Quantity,unit,unit price and particular information can't be empty.";
			return null;
		} 
		
		// Quantity and unit price accept decimals such as "2.5" or ".5", and the unit index must
		// be digits; all three are appended to SQL without quotes.
		if(!isDecimalNumber(strQuantity) || !isWholeNumber(strUnitIndex) || !isDecimalNumber(strUnitPrice))
		{
			strErrMsg = "Quantity,unit and unit price information must be numeric.";
			return null;
		}
		
		// Resolves the header by req_no. For an add, this reuses the live header with that number
		// or inserts one from the form; for an edit, it updates that header from the form fields.
		// If no live header has the number, an edit fails with the header method's
		// missing-reference message, which stays in strErrMsg for the caller.
		vRetResult = OperateOnPRequestType(dbOP, request, null, iAction, WI.fillTextValue("req_no"));
		if(vRetResult == null || vRetResult.size() == 0) 
		{
			dbOP.rollbackOP();
			return null;
		}
		
		// For both add and edit, the first element is the header index.
		strPRequestIndex = (String)vRetResult.elementAt(0);
		if(iAction == 1)
		{
			strSQLQuery = new StringBuffer().append("insert into ACN_PURCHASE_REQ_DTL (PURCHASE_REQ_INDEX,QUANTITY,UNIT_INDEX,UNIT_PRICE,PARTICULAR,REMARK,CREATED_BY,CREATE_DATE) values (")
								.append(strPRequestIndex).append(",").append(strQuantity).append(",").append(strUnitIndex)
								.append(",").append(strUnitPrice).append(",").append(WI.getInsertValueForDB(strParticular,true,null))
								.append(",").append(WI.getInsertValueForDB(strRemark,true,null)).append(",").append(strAuthID)
								.append(",'").append(WI.getTodaysDate()).append("')").toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}	
		else
		 if(iAction == 2)
		 {
				// An edit also rewrites PURCHASE_REQ_INDEX, so changing req_no in the form moves
				// the item to the header with that number.
				strSQLQuery = new StringBuffer().append("update ACN_PURCHASE_REQ_DTL set PURCHASE_REQ_INDEX=").append(strPRequestIndex)
								.append(",QUANTITY=").append(strQuantity).append(",UNIT_INDEX=").append(strUnitIndex)
								.append(",UNIT_PRICE=").append(strUnitPrice).append(",PARTICULAR=").append(WI.getInsertValueForDB(strParticular,true,null))
								.append(",REMARK=").append(WI.getInsertValueForDB(strRemark,true,null))
								.append(" where REQ_DTL_INDEX=").append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,(String)request.getSession(false).getAttribute("login_log_index"),"ACN_PURCHASE_REQ_DTL", true);
		 }
		
		// Only -1 counts as failure here; rollbackOP runs on the same dbOP that the header call
		// used.
		if(iRetResult == -1)
		{
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			utility.ErrorLog.logError("Error in select query",strErrorToLog,"Accounting.PurchaseRequest","OperateOnPRequestDtl(..)");
			System.out.println(strSQLQuery);
			dbOP.rollbackOP(); 	
			return null;	
		}
		
		dbOP.commitOP();
		return (new Vector());	
	
	}
	
	
	/**
	 * Accepts one or more ASCII digits and nothing else: null, "", "-3", " 7" and "1.0" fail,
	 * while "007" passes.
	 */
	private boolean isWholeNumber(String strVal)
	{
		return strVal != null && strVal.matches("[0-9]+");
	}
	
	/**
	 * Accepts an optional minus sign, then digits with an optional point and fraction, or a point
	 * followed by digits: "12", "12.", "-0.5" and ".5" pass, while "", ".", "+1" and "1e3" fail.
	 */
	private boolean isDecimalNumber(String strVal)
	{
		return strVal != null && strVal.matches("-?([0-9]+\\.?[0-9]*|\\.[0-9]+)");
	}
	
	/**
	 * Reads one item by its REQ_DTL_INDEX and returns eight elements: request index, item index,
	 * quantity, unit index, unit name, unit price, particular and remark. On failure it returns
	 * null with strErrMsg set.
	 */
	public Vector viewPRequestDetail(DBOperation dbOP, String strPRequestDtlIndex)
	{
		String strSQLQuery = null;
		ResultSet rs       = null; 
		Vector vRetResult = new Vector();
		
		if(strPRequestDtlIndex == null || strPRequestDtlIndex.trim().length() == 0)
		{
			strErrMsg = "Purchase request detail reference is missing.";
			return null;
		}
		// "0" means nothing was selected. This check uses the untrimmed value, so only an exact
		// "0" takes this branch.
		if(strPRequestDtlIndex.compareTo("0") == 0)
		{
			strErrMsg = "Please select a purchase request";
			return null;
		}
		if(!isWholeNumber(strPRequestDtlIndex.trim()))
		{
			strErrMsg = "Purchase request detail reference is invalid.";
			return null;
		}

		
		// The item is matched by index alone, with no is_valid or is_del filter, and the inner
		// join to ACN_UNIT means an item without a matching unit row reads as not found.
		strSQLQuery = new StringBuffer().append("select purchase_req_index,req_dtl_index,quantity,acn_purchase_req_dtl.unit_index,unit,unit_price,particular,remark from acn_purchase_req_dtl ")
							 .append("join ACN_UNIT on (acn_unit.unit_index=acn_purchase_req_dtl.unit_index) where req_dtl_index = ").append(strPRequestDtlIndex).toString();
		
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);				
			while(rs.next())
			{				 
				vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));vRetResult.addElement(rs.getString(3)); 
				vRetResult.addElement(rs.getString(4)); vRetResult.addElement(rs.getString(5)); vRetResult.addElement(rs.getString(6)); 
				vRetResult.addElement(rs.getString(7));vRetResult.addElement(rs.getString(8));
			}
			rs.close();
			
			if(vRetResult.size() == 0)
			{
				strErrMsg = "Purchase request information not found. Probably request is already deleted."
							+"Please refresh the page and try again.";
				return null;
			}
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			utility.ErrorLog.logError("Error in select query",strErrorToLog,"Accounting.PurchaseRequest","viewPRequestDetail(..)");
			System.out.println(strSQLQuery);	
			sqlE.printStackTrace();
			
			return null;
		}
		
		return vRetResult;
	}


}
