/*
 * Manages units, requisition headers and requisition detail lines stored in ACN_UNIT,
 * ACN_REQUISITION and ACN_REQUISITION_DTL, each through one method switched on an action code: 0
 * soft-deletes, 1 inserts, 2 edits, 3 reads one row and 4 reads a list. Form values come from the
 * request through WebInterface, are checked, quoted or numerically validated, and are concatenated
 * into SQL run on the caller's DBOperation. Each Operate method returns null on failure after
 * setting strErrMsg, which callers read through getErrMsg. Detail writes first call the
 * requisition method to find or create the parent header, after turning auto-commit off, and end
 * with a commit or rollback.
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

public class Requisition {

	/**
	 * Message for the last failure from any Operate method; it is never cleared on success, so it
	 * is meaningful only after a null return. The nested call made by the detail method writes
	 * into this same field.
	 */
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Accepts only strings Long.parseLong can read, such as "42" or "-3"; "4.0", " 4" and null
	 * fail. Index values are checked with it before being concatenated unquoted into SQL.
	 */
	private static boolean isInteger(String strValue) {
		if (strValue == null)
			return false;
		try {
			Long.parseLong(strValue);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Like isInteger but parsed as a BigDecimal, so "2.5" and "1E3" pass; used for quantity and
	 * unit price, which are also placed into SQL without quotes.
	 */
	private static boolean isNumeric(String strValue) {
		if (strValue == null)
			return false;
		try {
			new java.math.BigDecimal(strValue);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Handles a unit by action code (0 soft-delete, 1 insert, 2 rename, 3 one row, 4 all live
	 * rows) using request fields info_index and unit. Reads return a flat Vector of unit_index and
	 * unit pairs, so element 2k is an index and 2k+1 its name; writes return an empty Vector; any
	 * failure returns null with strErrMsg set.
	 */
	public Vector OperateOnUnit(DBOperation dbOP, HttpServletRequest req,
			int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		String strInfoIndex = WI.fillTextValue("info_index");
		String strUnit = WI.fillTextValue("unit");

		Vector vRetResult = new Vector();
		// A login is required for every action: the session attribute userIndex must be present
		// and non-empty.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null || strAuthID.length() == 0) {
			strErrMsg = "You are loggedout by the system. Please login again.";
			return null;
		}
		// Delete, edit and detail view all address an existing row, so they need info_index; the
		// integer check below matters because the value is concatenated into SQL without quotes.
		if ((iAction == 0 || iAction == 2 || iAction == 3)
				&& (strInfoIndex == null || strInfoIndex.length() == 0)) {
			strErrMsg = "Unit information reference is missing.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
			strErrMsg = "Invalid unit information reference.";
			return null;
		}
		if (iAction == 0) {// delete unit
			// A unit referenced by any detail row cannot be removed. The count has no is_del
			// filter, so even soft-deleted detail rows keep the unit from being deleted.
			strSQLQuery = new StringBuffer()
					.append("select count(*) from ACN_REQUISITION_DTL where unit_index=")
					.append(strInfoIndex).toString();
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				if (rs.getInt(1) > 0) {
					strErrMsg = "DELETING UNIT is not allowed.This unit is already used in requisition.Please edit to change any information.";
					return null;
				}
				rs.close();
				// Deletion only sets is_del, so the row stays for old references but drops out of
				// view-all and out of the duplicate-name check.
				strSQLQuery = new StringBuffer()
						.append("update ACN_UNIT set is_del=1 where unit_index=")
						.append(strInfoIndex).toString();
				// Only a negative result is treated as failure here, so an info_index matching no
				// row still returns an empty Vector.
				if (dbOP.executeUpdateWithTrans(
						strSQLQuery,
						(String) req.getSession(false).getAttribute(
								"login_log_index"), "ACN_UNIT", true) < 0) {
					throw new SQLException();
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in query", strErrorToLog,
						"Accounting.Requistion", "OperateOnUnit(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
			return new Vector();
		}

		if (iAction == 3 || iAction == 4) { // 3 - view details, 4 - view all.
			// Action 3 reads the row whatever its is_del flag; action 4 lists only live units
			// sorted by name.
			if (iAction == 3)
				strSQLQuery = new StringBuffer()
						.append(" where unit_index=").append(strInfoIndex)
						.toString();
			else
				strSQLQuery = " where is_del=0 order by unit asc";

			strSQLQuery = new StringBuffer()
					.append("select unit_index,unit from ACN_UNIT ").append(
							strSQLQuery).toString();
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				// An empty result is reported through strErrMsg and a null return, the same way as
				// a query error.
				if (vRetResult.size() == 0) {
					strErrMsg = "Unit information not found.";
					return null;
				}
				rs.close();
				return vRetResult;
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in select query", strErrorToLog,
						"Accounting.Requistion", "OperateOnUnit(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}

		int iRetResult = 0;
		// Insert and edit both need a non-blank name; the check trims, but the untrimmed text is
		// what gets stored.
		if (strUnit == null || strUnit.trim().length() == 0) {
			strErrMsg = "Unit name can't be empty.";
			return null;
		}
		// Doubling single quotes and wrapping the value in quotes builds a SQL string literal,
		// e.g. kg's becomes 'kg''s'.
		strUnit = new StringBuffer().append("'").append(
				ConversionTable.replaceString(strUnit, "'", "''")).append("'")
				.toString();
		// On edit the row being edited is excluded from the duplicate check, so renaming unit 5
		// from box to box finds count 0 and succeeds, while another live unit named box blocks it.
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(
					" and unit_index <> ").append(strInfoIndex).toString();
		else
			strSQLQuery = "";
		strSQLQuery = new StringBuffer()
				.append(
						"select count(*) from ACN_UNIT where is_del=0 and UNIT=")
				.append(strUnit).append(strSQLQuery).toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if (rs.getInt(1) > 0) {
				rs.close();
				strErrMsg = "Unit exists.";
				return null;
			}
			rs.close();

			// Any action other than 1 that reaches this point is treated as an edit of info_index.
			if (iAction == 1) // insert new
			{
				strSQLQuery = new StringBuffer()
						.append("insert into ACN_UNIT (unit) values (").append(
								strUnit).append(")").toString();
				// Inserts pass no login-log index or table name, while updates and deletes pass
				// both together with true.
				iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null,
						null, false);
			} else {
				strSQLQuery = new StringBuffer().append("update ACN_UNIT set unit=")
						.append(strUnit)
						.append(" where unit_index=").append(strInfoIndex)
						.toString();
				iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,
						(String) req.getSession(false).getAttribute(
								"login_log_index"), "ACN_UNIT", true);
			}

			// Unlike delete, any result below 1 fails here, so an edit whose unit_index matches no
			// row is reported as an SQL error.
			if (iRetResult < 1)
				throw new SQLException();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer()
					.append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
					"Accounting.Requistion", "OperateOnUnit(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}

		return new Vector();
	}

	/**
	 * This method can be called from normal add edit operation or from requistion dtl operation.
	 * int iAction 0-delete, 1-insert, 2-edit, 3 - details pull up, 4- view all the information.
	 */
	public Vector OperateOnRequisitionType(DBOperation dbOP,
			HttpServletRequest req, String strInfoIndex, int iAction, String strRequisitionNo) {
			Vector vRetResult = new Vector();
		// When called with a requisition number and no index, as the detail method does, the
		// number is resolved to the index of the live requisition. For insert an existing number
		// short-circuits and returns that index, so adding a detail under an existing requisition
		// reuses its header instead of creating another.
		if(strRequisitionNo != null && strInfoIndex == null) {
			//get reference with parameter strRequisitionNo.
			strRequisitionNo = new StringBuffer().append("'").append(ConversionTable.replaceString(strRequisitionNo, "'", "''")).append("'").toString();
			strInfoIndex = dbOP.mapOneToOther("ACN_REQUISITION","REQ_NO",strRequisitionNo,"REQUISITION_INDEX", " and is_valid=1 and is_del=0");
			// If the lookup finds nothing on edit, strInfoIndex stays null and the
			// missing-reference check below rejects the call.
			if(iAction == 1 && strInfoIndex != null) {
				vRetResult.addElement(strInfoIndex);
				return vRetResult;
			}
		}
		
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		int iRetResult = 0;
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null || strAuthID.length() == 0) {
			strErrMsg = "You are loggedout by the system. Please login again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3)
				&& (strInfoIndex == null || strInfoIndex.length() == 0)) {
			strErrMsg = "Unit information reference is missing.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
			strErrMsg = "Invalid requisition information reference.";
			return null;
		}
		if (iAction == 0) {// delete requisition
			// Deletion cascades by hand: live detail rows of the requisition are soft-deleted
			// first, and the header is marked only when that update did not fail; a requisition
			// with no details gets 0 here, which still lets the header be marked.
			strSQLQuery = new StringBuffer()
					.append("UPDATE ACN_REQUISITION_DTL SET IS_VALID=0,IS_DEL=1 WHERE IS_VALID=1 and IS_DEL=0 ")
					.append(" and REQUISITION_INDEX=").append(strInfoIndex)
					.toString();
			iRetResult = dbOP.executeUpdateWithTrans(
					strSQLQuery,
					(String) req.getSession(false).getAttribute(
							"login_log_index"), "ACN_REQUISITION_DTL", true);
			if(iRetResult >= 0) {
			strSQLQuery = new StringBuffer()
					.append("update ACN_REQUISITION set is_del=1,is_valid=0 where REQUISITION_INDEX=")
					.append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute(
							"login_log_index"), "ACN_REQUISITION", true);
			}
			// iRetResult holds whichever update ran last, so a failure in either step lands here.
			if (iRetResult < 0) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in query", strErrorToLog,
						"Accounting.Requistion", "OperateOnRequisitionType(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		if (iAction == 3 || iAction == 4) { // 3 - view details, 4 - view all.
			// Action 3 reads by index without checking is_valid or is_del; action 4 lists live
			// requisitions ordered by REQ_NO. The left joins keep requisitions with no college or
			// department, leaving C_NAME or D_NAME null.
			if (iAction == 3)
				strSQLQuery = new StringBuffer().append(
						" where REQUISITION_INDEX=").append(strInfoIndex)
						.toString();
			else
				strSQLQuery = " where ACN_REQUISITION.is_del=0 and ACN_REQUISITION.is_valid=1 order by REQ_NO asc";
			
			strSQLQuery = new StringBuffer()
					.append("select REQUISITION_INDEX,REQ_NO,REQUESTED_BY,DATE_REQUESTED,ACN_REQUISITION.C_INDEX,ACN_REQUISITION.D_INDEX,PURPOSE,C_NAME,D_NAME from ACN_REQUISITION ")
					.append("left join college on (college.c_index=ACN_REQUISITION.c_index) ")
					.append("left join department on (department.d_index=ACN_REQUISITION.d_index) ")
					.append(strSQLQuery).toString();
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds nine elements in select order, with DATE_REQUESTED passed through
				// ConversionTable.convertMMDDYYYY, so row k starts at element 9k.
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs
							.getDate(4)));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));					
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "Requisition information not found.";
					return null;
				}
				rs.close();
				return vRetResult;
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in select query", strErrorToLog,
						"Accounting.Requistion", "OperateOnRequisitionType(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}

		// For insert or edit the header fields come from the request; req_no overwrites the
		// parameter, which the detail method filled from the same form field.
		strRequisitionNo = WI.fillTextValue("req_no");
		String strDateRequested = WI.fillTextValue("date_requested");
		String strRequestedBy = WI.fillTextValue("requested_by");
		String strCIndex = WI.fillTextValue("c_index");
		String strDIndex = WI.fillTextValue("d_index");
		String strPurpose = WI.fillTextValue("purpose");
		String strRequisitionIndex = null;
		
		//validate the values.
		if (strRequisitionNo.length() == 0 || strDateRequested.length() == 0 || strRequestedBy.length() == 0
				|| strPurpose.length() == 0) {
			strErrMsg = "Requisition number,date requested,requested by,purpose information can't be empty.";
			return null;
		}
		// verifyDatePickerDate returns null for a rejected date, and the reason is then taken from
		// WI's own error message.
		strDateRequested = WI.verifyDatePickerDate(strDateRequested, false, true);
		if(strDateRequested == null) {
			strErrMsg = WI.getErrMsg();
			return null;
		}
		// College and department are optional, but a non-empty value must pass isInteger before it
		// reaches the statement.
		if ((strCIndex.length() > 0 && !isInteger(strCIndex))
				|| (strDIndex.length() > 0 && !isInteger(strDIndex))) {
			strErrMsg = "Invalid college or department reference.";
			return null;
		}
		// All text fields, including the already-verified date, become quoted SQL literals with
		// doubled single quotes.
		strRequisitionNo = new StringBuffer().append("'").append(ConversionTable.replaceString(strRequisitionNo, "'", "''")).append("'").toString();
		strRequestedBy = new StringBuffer().append("'").append(ConversionTable.replaceString(strRequestedBy, "'", "''")).append("'").toString();
		strPurpose = new StringBuffer().append("'").append(ConversionTable.replaceString(strPurpose, "'", "''")).append("'").toString();
		strDateRequested = new StringBuffer().append("'").append(ConversionTable.replaceString(strDateRequested, "'", "''")).append("'").toString();
		
		// On insert a match is not an error: a live requisition with this number makes the insert
		// be skipped and its index returned below. On edit, another live requisition with the same
		// number, meaning any index other than strInfoIndex, blocks the change.
		if(iAction == 1) {// add new requisition
			strRequisitionIndex = dbOP.mapOneToOther("ACN_REQUISITION","REQ_NO",strRequisitionNo,"REQUISITION_INDEX", " and is_valid=1 and is_del=0");
		}else {// for edit
			//check if any requistion with same req_no.
			strRequisitionIndex = dbOP.mapOneToOther("ACN_REQUISITION","REQ_NO",strRequisitionNo,"REQUISITION_INDEX", " and is_valid=1 and is_del=0 and requisition_index <> "+strInfoIndex);
			if(strRequisitionIndex != null) {
				strErrMsg = "Requisition number exists.";
				return null;
			}
		}

		
		// Insert records today's date and the logged-in user's index as creator; C_INDEX and
		// D_INDEX go through getInsertValueForDB with false, so empty form values are left to that
		// helper.
		if (iAction == 1 && strRequisitionIndex == null) // add new
		{
			strSQLQuery = new StringBuffer()
					.append("insert into ACN_REQUISITION ")
					.append("(REQ_NO,REQUESTED_BY,DATE_REQUESTED,C_INDEX,D_INDEX,PURPOSE,CREATE_DATE,CREATED_BY) values (")
					.append(strRequisitionNo).append(",")
					.append(strRequestedBy).append(",").append(strDateRequested)
					.append(",").append(WI.getInsertValueForDB(strCIndex, false, null)).append(",")
					.append(WI.getInsertValueForDB(strDIndex, false, null))
					.append(",").append(strPurpose)
					.append(",'").append(WI.getTodaysDate())
					.append("',").append(strAuthID).append(")")
					.toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null,
					false);
			// The insert does not hand back the new key, so the index is read back by requisition
			// number; this relies on REQ_NO being unique among live rows, which the checks above
			// enforce on this path.
			if(iRetResult > 0) {//get info index.
				strRequisitionIndex = dbOP.mapOneToOther("ACN_REQUISITION","REQ_NO",strRequisitionNo,"REQUISITION_INDEX", " and is_valid=1 and is_del=0");
			}
		} else if(iAction == 2){
			strSQLQuery = new StringBuffer().append("update ACN_REQUISITION set req_no=").append(strRequisitionNo)
				.append(",requested_by=").append(strRequestedBy)
				.append(",date_requested=").append(strDateRequested)
				.append(",c_index=").append(WI.getInsertValueForDB(strCIndex, false, null))
				.append(",d_index=").append(WI.getInsertValueForDB(strDIndex, false, null))
				.append(",PURPOSE=").append(strPurpose)
				.append(" where requisition_index=").append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute("login_log_index"),
					"ACN_REQUISITION", true);
			// Edit returns the index it was given, whatever the update affected; only a result of
			// exactly -1 is treated as failure below.
			strRequisitionIndex = strInfoIndex;	
		}
			
		// When insert found an existing number, iRetResult is still 0 and the existing index is
		// returned as success; a missing index from any path forces the error branch.
		if(strRequisitionIndex == null)
			iRetResult = -1;

		if (iRetResult == -1) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
					"Accounting.Requistion", "OperateOnRequisitionType(..)");
			System.out.println(strSQLQuery);
			return null;
		}
		// Success for insert and edit is a one-element Vector holding the requisition index, which
		// the detail method reads as its parent key.
		vRetResult.clear();
		vRetResult.addElement(strRequisitionIndex);
		return vRetResult;
	}

	
	
	/**Details from requested.
	 int iAction 0-delete, 1-insert, 2-edit, 3 - details pull up, 4- view all the information. */
	public Vector OperateOnRequisitionDtl(DBOperation dbOP,
			HttpServletRequest req, int iAction, String strRequisitionIndex) {
		// Action 4 lists the details of the requisition given by this parameter; for other actions
		// the parameter is either unused or overwritten.
		if(strRequisitionIndex == null && iAction == 4) {
			strErrMsg = "Requisition reference is missing.";
			return null;
		}
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		// Here info_index names a detail row (REQ_DTL_INDEX), not a requisition.
		String strInfoIndex = WI.fillTextValue("info_index");

		int iRetResult = 0;
		Vector vRetResult = new Vector();
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null || strAuthID.length() == 0) {
			strErrMsg = "You are loggedout by the system. Please login again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3)
				&& (strInfoIndex == null || strInfoIndex.length() == 0)) {
			strErrMsg = "Requisition detail information reference is missing.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
			strErrMsg = "Invalid requisition detail information reference.";
			return null;
		}
		if (iAction == 4 && !isInteger(strRequisitionIndex)) {
			strErrMsg = "Invalid requisition reference.";
			return null;
		}
		// Auto-commit is turned off before any write, so the detail change and any header insert,
		// edit or soft-delete made on the way are committed or rolled back together; success paths
		// end in commitOP.
		dbOP.forceAutoCommitToFalse();
		if (iAction == 0) {// delete details
			strSQLQuery = new StringBuffer()
					.append("update ACN_REQUISITION_DTL set is_valid=0,is_del=1 where REQ_DTL_INDEX=")
					.append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(
					strSQLQuery,
					(String) req.getSession(false).getAttribute(
							"login_log_index"), "ACN_REQUISITION_DTL", true);
			// After a detail is soft-deleted its parent is found from the same row; if no live
			// detail remains, the parent requisition is soft-deleted too. Example: requisition 7
			// with details 10 and 11 keeps its header when 10 is deleted and loses it when 11 is
			// then deleted.
			if(iRetResult > 0) {
				//if no other details exists, invalidate main requisition as well.
				strRequisitionIndex = dbOP.mapOneToOther("ACN_REQUISITION_DTL","REQ_DTL_INDEX",strInfoIndex,"REQUISITION_INDEX", null);
				if(strRequisitionIndex == null){
					iRetResult = -1;
				}else {
					// strSQLQuery is reused to hold the lookup result, so when a live sibling
					// exists no header update runs and iRetResult keeps the detail update's count.
					strSQLQuery = dbOP.mapOneToOther("ACN_REQUISITION_DTL","REQUISITION_INDEX",strRequisitionIndex,"REQUISITION_INDEX", " and is_valid=1 and is_del=0");
					if(strSQLQuery == null) {
						strSQLQuery = new StringBuffer().append("update ACN_REQUISITION set is_valid=0, is_del=1 where requisition_index=").append(strRequisitionIndex).toString();
						iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
					}
				}
			}
			// Only -1 counts as failure: a delete that matched no row returns 0, skips the parent
			// step and still commits.
			if (iRetResult == -1) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in query", strErrorToLog,
						"Accounting.Requistion", "OperateOnRequisitionDtl(..)");
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return new Vector();
		}

		// Action 3 reads one detail by REQ_DTL_INDEX regardless of its flags; action 4 lists the
		// live details of strRequisitionIndex ordered by particular. The inner join with ACN_UNIT
		// drops detail rows whose unit_index has no ACN_UNIT row.
		if (iAction == 3 || iAction == 4) { // 3 - view details, 4 - view all.
			if (iAction == 3)
				strSQLQuery = new StringBuffer().append(
						" where REQ_DTL_INDEX=").append(strInfoIndex)
						.toString();
			else
				strSQLQuery = new StringBuffer()
						.append(
								" where ACN_REQUISITION_DTL.is_del=0 and ACN_REQUISITION_DTL.is_valid=1 and requisition_index=")
						.append(strRequisitionIndex).append(
								" order by PARTICULAR asc").toString();

			strSQLQuery = new StringBuffer()
					.append(
							"select REQ_DTL_INDEX,REQUISITION_INDEX,QUANTITY,UNIT,UNIT_PRICE,PARTICULAR,LAST_DATE_OF_REQ,acn_requisition_dtl.unit_index ")
					.append(
							"from ACN_REQUISITION_DTL join ACN_UNIT on (acn_unit.unit_index=ACN_REQUISITION_DTL.unit_index) ")
					.append(strSQLQuery).toString();
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds eight elements; a null LAST_DATE_OF_REQ is kept as a null element
				// so positions stay aligned, and the unit name (column 4) sits beside its
				// unit_index (column 8).
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2)); // requisition index
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4)); //unit
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					if (rs.getString(7) != null)
						vRetResult.addElement(ConversionTable
								.convertDDMMYYYY(rs.getDate(7)));
					else
						vRetResult.addElement(null);
					vRetResult.addElement(rs.getString(8)); //unit index
				}
				rs.close();
				if (vRetResult.size() == 0) {
					dbOP.rollbackOP();
					strErrMsg = "Requisition detail information not found.";
					return null;
				}
				rs.close();
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query. Please try again. ";
				String strErrorToLog = new StringBuffer()
						.append("Error in sql Query : ").append(strSQLQuery)
						.toString();
				ErrorLog.logError("Error in select query", strErrorToLog,
						"Accounting.Requistion", "OperateOnRequisitionDtl(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return vRetResult;
		}
		
		String strQuantity = WI.fillTextValue("quantity");
		String strUnitIndex = WI.fillTextValue("unit_index");
		String strUnitPrice = WI.fillTextValue("unit_price");
		String strParticular = WI.fillTextValue("particular");
		String strLastReqDate = WI.fillTextValue("last_date_of_req");

		// Insert and edit need quantity, unit, unit price and particular; last_date_of_req is
		// optional and becomes null when empty.
		if (strQuantity.length() == 0 || strUnitIndex.length() == 0 || strUnitPrice.length() == 0
				|| strParticular.length() == 0) {
			strErrMsg = "Quantity,unit,unit price and particular information can't be empty.";
			return null;
		}
		// Quantity and unit price may be decimals, but the unit reference must be an integer; all
		// three are written into the SQL unquoted.
		if (!isNumeric(strQuantity) || !isInteger(strUnitIndex) || !isNumeric(strUnitPrice)) {
			strErrMsg = "Quantity,unit and unit price information must be numeric.";
			dbOP.rollbackOP();
			return null;
		}
		if(strLastReqDate.length() > 0) {
			strLastReqDate = WI.verifyDatePickerDate(strLastReqDate, false, true);
			if(strLastReqDate == null) {
				strErrMsg = WI.getErrMsg();
				dbOP.rollbackOP();
				return null;
			}
		}else
			strLastReqDate = null;
		
		// get requisition index first.
		vRetResult = OperateOnRequisitionType(dbOP, req, null, iAction, WI.fillTextValue("req_no"));
		if(vRetResult == null || vRetResult.size() == 0){//error message is already set.
			dbOP.rollbackOP();
			return null;
		}
		strRequisitionIndex = (String)vRetResult.elementAt(0);

		// Insert stores the resolved requisition index, the creator and today's date; particular
		// and the optional date go through getInsertValueForDB with true.
		if (iAction == 1) { // add new
			strSQLQuery = new StringBuffer()
					.append("insert into ACN_REQUISITION_DTL ")
					.append("(REQUISITION_INDEX,QUANTITY,UNIT_INDEX,UNIT_PRICE,PARTICULAR,LAST_DATE_OF_REQ,CREATED_BY,CREATE_DATE) values (")
					.append(strRequisitionIndex).append(",")
					.append(strQuantity).append(",").append(strUnitIndex).append(",")
					.append(strUnitPrice).append(",")
					.append(WI.getInsertValueForDB(strParticular, true, null))
					.append(",").append(WI.getInsertValueForDB(strLastReqDate, true, null))
					.append(",").append(strAuthID).append(",'").append(WI.getTodaysDate()).append("')").toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null,
					false);
		} else if (iAction == 2) //edit
		{
			// Edit can move the detail to another requisition, because REQUISITION_INDEX is
			// rewritten from the resolved req_no.
			strSQLQuery = new StringBuffer()
			.append("update ACN_REQUISITION_DTL set REQUISITION_INDEX=").append(strRequisitionIndex)
			.append(",QUANTITY=").append(strQuantity)
			.append(",UNIT_INDEX=").append(strUnitIndex)
			.append(",UNIT_PRICE=").append(strUnitPrice)
			.append(",PARTICULAR=").append(WI.getInsertValueForDB(strParticular, true, null))
			.append(",LAST_DATE_OF_REQ=").append(WI.getInsertValueForDB(strLastReqDate, true, null))
			.append(" where REQ_DTL_INDEX=").append(strInfoIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute("login_log_index"),
					"ACN_REQUISITION_DTL", true);
		}

		// Only -1 counts as failure, so an edit matching no detail row still commits, together
		// with any header change made by the nested call.
		if (iRetResult == -1) {
			strErrMsg = "Error in SQL Query. Please try again. ";
			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
					"Accounting.Requistion", "OperateOnRequisitionDtl(..)");
			System.out.println(strSQLQuery);
			dbOP.rollbackOP();
			return null;
		}
		dbOP.commitOP();
		return new Vector();
	}

}
