/*
 * Maintains the setup of income statement layouts and builds the statement figures from posted
 * journal lines. A layout is a title (AC_SET_IS_TITLE) holding ordered main groups
 * (AC_SET_IS_MAIN), which hold ordered sub groups (AC_SET_IS_SUB), which are mapped to
 * chart-of-account entries (AC_SET_IS_COA). The four operateOn methods each edit one of these
 * levels from request fields, with iAction 0 meaning delete, 1 create, 2 edit, 3 view one and 4
 * view all. A null return means no data came back, and the reason, or for the account delete the
 * outcome, is left in strErrMsg for getErrMsg to read from the same instance. Results are flat
 * Vectors with a fixed number of slots per record; getIncomeStatementStructure and
 * getIncomeStatementMonthlyYearly nest each main group's sub groups into its ninth slot, and the
 * latter also fills sums for a current and a previous period by way of a temporary table.
 */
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

/**
 * Raw Vector types are used throughout, which is why unchecked warnings are suppressed for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class IncomeStatement {
	/**
	 * Holds the message from the most recent method that set one; it is overwritten but never
	 * cleared, so a message from an earlier call is still returned after a later call that
	 * succeeds without setting one.
	 */
	private String strErrMsg ;

	/**
	 * Callers read this after a null return to show the reason, or after the account delete to
	 * show its row counts.
	 */
	public String getErrMsg(){
		return this.strErrMsg;
	}

	/**
	 * Accepts an optional leading minus followed by digits only, after trimming; null, empty,
	 * blank and decimal values fail. Many request values are checked here before they are
	 * concatenated into SQL text.
	 */
	private boolean isInteger(String strValue){
		return strValue != null && strValue.trim().matches("-?\\d+");
	}

	/**
	 * Binds the two date strings to the first and second placeholders of an insert whose filter is
	 * "lock_date between ? and ?"; a SQLException propagates to the caller's catch block.
	 */
	private void executeDateRangeUpdate(DBOperation dbOP, String strSQLQuery, String strDateFrom, String strDateTo) throws SQLException{
		PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
		pstmt.setString(1, strDateFrom);
		pstmt.setString(2, strDateTo);
		pstmt.executeUpdate();
	}

	/**
	 * Handles main groups of one title: iAction 0 soft-deletes, 3 and 4 return 8-slot rows, 1
	 * inserts and any other value updates. It returns an empty Vector on success and null with
	 * strErrMsg set on any failure.
	 */
	public Vector operateOnISSetupMain(DBOperation dbOP, HttpServletRequest request, int iAction){
		String strSQLQuery = null;;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strTemp = null;
		// The title index is required for every action, because views and uniqueness checks are
		// all scoped to one title.
		String strISTitle = WI.fillTextValue("title_index");
		if (!isInteger(strISTitle)){
			strErrMsg = "Income statement title is missing.";
			return null;
		}

		// The session's userIndex is recorded as ENCODED_BY on insert and as LAST_MOD_BY on
		// update.
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// An info_index is needed only to delete, edit or view a single row; create and view-all
		// work without one.
		if (!isInteger(strInfoIndex) && (iAction == 0 || iAction == 2 || iAction == 3)){
			strErrMsg = "Reference index is missing.";
			return null;
		}

		if (iAction == 0){ // do delete.
			//check if there are sub groups under it.
			strSQLQuery = "select is_sub_index from ac_set_is_sub where is_main_index = "+strInfoIndex;
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next())
					strTemp = rs.getString(1);
					
				rs.close();
				if (strTemp != null && strTemp.length() > 0) {
					strErrMsg = "Main group already has sub groups created. Delete not allowed";
					return null;
				}
				
				// Marks the row invalid rather than removing it; views, uniqueness checks and the
				// statement builders all filter on is_valid = 1, so the row disappears from them.
				strSQLQuery = " update AC_SET_IS_MAIN set IS_VALID = 0 where IS_MAIN_INDEX = "+strInfoIndex;
				// A -1 from executeUpdateWithTrans is treated as failure and turned into a
				// SQLException so it shares the catch block below.
				if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			// An empty Vector, as opposed to null, tells the caller the delete succeeded.
			return new Vector();//dummy vector. Indicates no error.
		} // end delete
		else if (iAction == 3 || iAction == 4){ // view 
			// The join to ac_coa_cf supplies cf_name, the classification name, placed in the third
			// slot of each record.
			strSQLQuery = "select is_main_index, coa_cf_ref, cf_name, group_title, group_order, "+
							" group_total_loc, total_line_title, general_operation from ac_set_is_main "+
							" join ac_coa_cf on (coa_cf = coa_cf_ref) where is_valid = 1 and is_title_index = "+strISTitle;

			// iAction 3 narrows the view to one main group; iAction 4 lists all valid groups of
			// the title.
			if (iAction == 3)
				strSQLQuery = strSQLQuery + " and IS_MAIN_INDEX = "+strInfoIndex;

			// Ordering by GROUP_ORDER gives the sequence in which the groups appear on the
			// statement.
			strSQLQuery = strSQLQuery + " order by GROUP_ORDER";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); //main index
					vRetResult.addElement(rs.getString(2)); //coa cf ref
					vRetResult.addElement(rs.getString(3));//cf_name
					vRetResult.addElement(rs.getString(4));//group title
					vRetResult.addElement(rs.getString(5));//group order
					vRetResult.addElement(rs.getString(6));//total loc
					vRetResult.addElement(rs.getString(7));//total line title
					vRetResult.addElement(rs.getString(8));//general operation
				}
				rs.close();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}

			// An empty view is reported as an error, so callers cannot tell "none exist" from a
			// failure by the return value alone.
			if (vRetResult.size() == 0){
				strErrMsg = "No information found.";
				return null;
			}
			return vRetResult;
		}//end view details.

		//create,edit,update.
		String strCOACFRef = WI.fillTextValue("coa_cf");
		// The result is concatenated into SQL without added quotes, so it is used as a ready SQL
		// literal; null is taken to mean the title was left empty.
		String strGroupTitle = WI.getInsertValueForDB(WI.fillTextValue("group_title"), true, null);
		String strGroupOrder = WI.fillTextValue("group_order");
		String strTotalLoc = WI.fillTextValue("total_loc");
		String strTotalLineTitle = WI.getInsertValueForDB(WI.fillTextValue("total_line_title"),true,null);
		String strGeneralOp = WI.fillTextValue("gen_op");

		// An empty coa_cf is reported separately, before the integer check, since it arises when
		// no classification is left to offer for grouping.
		if (strCOACFRef.length() == 0){
			strErrMsg = "No more chart of account classification to group";
			return null;
		}

		// All four numeric settings must be integers, because they are placed into the SQL
		// unquoted.
		if (!isInteger(strCOACFRef) || !isInteger(strGroupOrder) || !isInteger(strTotalLoc) || !isInteger(strGeneralOp)){
			strErrMsg = "Invalid group setting.";
			return null;
		}

		if (strGroupTitle == null){
			strErrMsg = "Group title can't be empty.";
			return null;
		}

		// A total location of "1" puts the total on the group's own line, so no separate total
		// line title is stored; any other value requires one.
		if (strTotalLoc.equals("1"))//total line at line.
			strTotalLineTitle = null;
		else{
			if (strTotalLineTitle == null){
				strErrMsg = "Please enter total line title. Total line title can be empty only if Total Loc is inline.";
				return null;
			}
		}

		// Group order must be unique among the valid main groups of the same title.
		strSQLQuery = "select IS_MAIN_INDEX from AC_SET_IS_MAIN where is_title_index = "+strISTitle+
				" and is_valid = 1 and GROUP_ORDER = "+strGroupOrder;

		// On edit the row being edited is excluded, so saving it with its own order unchanged does
		// not count as a duplicate.
		if (iAction == 2)
			strSQLQuery = strSQLQuery + " and IS_MAIN_INDEX <> "+strInfoIndex;

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				rs.close();
				strErrMsg = "Group order already exists.";
				return null;
			}
			rs.close();
			// Group titles are likewise unique among the valid main groups of the title.
			strSQLQuery = "select IS_MAIN_INDEX from AC_SET_IS_MAIN where is_title_index = "+strISTitle+
						" and is_valid = 1 and GROUP_TITLE = "+strGroupTitle;
			if (iAction == 2)
				strSQLQuery = strSQLQuery + " and IS_MAIN_INDEX <> "+strInfoIndex;

			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				rs.close();
				strErrMsg = "Group name already exists.";
				return null;
			}
			rs.close();

			// Only iAction 1 inserts; any other value that reached this point is treated as an
			// edit of info_index.
			if (iAction == 1) //create
				strSQLQuery = 	"insert into AC_SET_IS_MAIN (COA_CF_REF, GROUP_TITLE,  GROUP_ORDER,"+
								" GROUP_TOTAL_LOC, TOTAL_LINE_TITLE, GENERAL_OPERATION,  "+
								" CREATE_DATE, ENCODED_BY,is_title_index) values ("+strCOACFRef+", "+strGroupTitle+", "+
								strGroupOrder+", "+strTotalLoc+", "+strTotalLineTitle+", "+strGeneralOp+", "+
								"'"+WI.getTodaysDate()+"', "+strAuthID+","+strISTitle+")";
			else
				strSQLQuery = "update AC_SET_IS_MAIN set COA_CF_REF="+strCOACFRef+", GROUP_TITLE = "+strGroupTitle+
							", GROUP_ORDER = "+strGroupOrder+", GROUP_TOTAL_LOC = "+strTotalLoc+
							", TOTAL_LINE_TITLE = "+strTotalLineTitle+", GENERAL_OPERATION = "+strGeneralOp+
							", LAST_MOD_DATE = '"+WI.getTodaysDate()+"', LAST_MOD_BY="+strAuthID+
							" where IS_MAIN_INDEX = "+strInfoIndex;

			// Same -1 check as in delete, so an insert or update failure ends in the catch block
			// and returns null.
			if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery";
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();//dummy vector. Indicates no error.
	}




	/**
	 * Handles the sub groups under one main group, with the same iAction meanings and return
	 * convention as operateOnISSetupMain, except that delete removes the row instead of marking it
	 * invalid.
	 */
	public Vector operateOnISSetupSub(DBOperation dbOP, HttpServletRequest request, int iAction){
		String strSQLQuery = null;;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strTemp = null;

		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if (!isInteger(strInfoIndex) && (iAction == 0 || iAction == 2 || iAction == 3)){
			strErrMsg = "Reference index is missing.";
			return null;
		}

		// Every action, including view, needs the parent main group index.
		String strMainIndex = WI.fillTextValue("is_main_index");
		if (!isInteger(strMainIndex)){
			strErrMsg = "Main reference is missing.";
			return null;
		}

		// The parent must exist and must not be soft-deleted; a null result is taken to mean no
		// such main group.
		strSQLQuery = "select is_valid from AC_SET_IS_MAIN where IS_MAIN_INDEX  = "+strMainIndex;
		// strSQLQuery is reused here to hold the query's result, the is_valid value, rather than
		// SQL text.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null || strSQLQuery.equals("0")){
			strErrMsg = "Main refrence index is missing. Please go back to main page and refresh first before clicking update.";
			return  null;
		}

		if (iAction == 0){ // do delete.
			//check if there are coa
			strSQLQuery = "select coa_ref from ac_set_is_coa where is_sub_index = "+strInfoIndex;
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next())
					strTemp = rs.getString(1);
					
				rs.close();
				if (strTemp != null && strTemp.length() > 0) {
					strErrMsg = "There are already accounts created under this group. Delete not allowed";
					return null;
				}
				
				// Sub groups are removed from the table, unlike main groups which are only marked
				// invalid.
				strSQLQuery = " delete from AC_SET_IS_SUB where IS_SUB_INDEX = "+strInfoIndex;
				if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return new Vector();//dummy vector. Indicates no error.
		} // end delete
		else if (iAction == 3 || iAction == 4){ // view 
			// The join on COA_HEADER adds the header account's name and complete code, giving
			// 5-slot rows: sub index, group name, order number, account name and code.
			strSQLQuery = "select IS_SUB_INDEX, GROUP_NAME, ORDER_NO, ac_coa.ACCOUNT_NAME, ac_coa.COMPLETE_CODE "+
							"from AC_SET_IS_SUB join AC_COA on (COA_INDEX = COA_HEADER) where IS_MAIN_INDEX = "+strMainIndex;

			// iAction 3 narrows the view to one sub group; iAction 4 lists all sub groups under
			// the main group.
			if (iAction == 3)
				strSQLQuery = strSQLQuery + " and IS_SUB_INDEX = "+strInfoIndex;

			strSQLQuery = strSQLQuery + " order by ORDER_NO";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); //sub index
					vRetResult.addElement(rs.getString(2)); //grp name
					vRetResult.addElement(rs.getString(3));//order no
					vRetResult.addElement(rs.getString(4));//acc header
					vRetResult.addElement(rs.getString(5));//comp code
				}
				rs.close();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}

			if (vRetResult.size() == 0){
				strErrMsg = "No information found."; 
				return null;
			}
			return vRetResult;

		}//end view details.

		//create,edit,update.

		String strOrderNo = WI.fillTextValue("order_no");
		// As in the main group setup, this value is concatenated as a ready SQL literal, and null
		// means the name was left empty.
		String strGroupName = WI.getInsertValueForDB(WI.fillTextValue("group_name"), true, null);
		String strCOARef = WI.fillTextValue("coa_ref");

		if (strGroupName == null){
			strErrMsg = "Group Name can't be empty.";
			return null;
		}

		// An empty coa_ref means no header account was left to choose from, reported before the
		// integer check.
		if (strCOARef.length() == 0){
			strErrMsg = "No more items available";
			return null;
		}

		if (!isInteger(strCOARef) || !isInteger(strOrderNo)){
			strErrMsg = "Invalid order number or account reference.";
			return null;
		}

		// The order number must be unique within the parent main group; there is no is_valid
		// filter because sub groups are removed outright.
		strSQLQuery = "select IS_SUB_INDEX from AC_SET_IS_SUB where ORDER_NO = "+strOrderNo+
					" and IS_MAIN_INDEX="+strMainIndex;

		// On edit the sub group's own row is excluded from the duplicate check.
		if (iAction == 2)
			strSQLQuery = strSQLQuery + " and IS_SUB_INDEX <> "+strInfoIndex;

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				rs.close();
				strErrMsg = "Group order already exists.";
				return null;
			}
			rs.close();
			// Group names are also unique within the parent main group.
			strSQLQuery = "select IS_SUB_INDEX from AC_SET_IS_SUB where group_name = "+strGroupName+
						" and IS_MAIN_INDEX="+strMainIndex;

			if (iAction == 2)
				strSQLQuery = strSQLQuery + " and IS_SUB_INDEX <> "+strInfoIndex;


			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				rs.close();
				strErrMsg = "Group name already exists.";
				return null;
			}
			rs.close();

			// Insert links the new sub group to its main group and header account; update changes
			// only name, header and order, leaving the parent and creation data as they were.
			if (iAction == 1) //create
				strSQLQuery = 	"insert into AC_SET_IS_SUB (IS_MAIN_INDEX, GROUP_NAME, COA_HEADER,  ORDER_NO, "+
								"CREATE_DATE, ENCODED_BY) values ("+strMainIndex+", "+strGroupName+", "+strCOARef+
								", "+strOrderNo+", '"+WI.getTodaysDate()+"', "+strAuthID+")";
			else
				strSQLQuery = "update AC_SET_IS_SUB set GROUP_NAME="+strGroupName+",COA_HEADER="+
							strCOARef+",ORDER_NO="+strOrderNo+" where IS_SUB_INDEX = "+strInfoIndex;

			if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery";
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();//dummy vector. Indicates no error.
	}










	/**
	 * Maps chart-of-account entries to one sub group: iAction 0 deletes checked rows, 3 and 4 list
	 * the mapped accounts, and any other value adds one account or a comma-separated batch.
	 */
	public Vector operateOnISSetupCOA(DBOperation dbOP, HttpServletRequest request, int iAction){
		String strSQLQuery = null;;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// Every action needs the parent sub group index.
		String strSubIndex = WI.fillTextValue("sub_index");
		if (!isInteger(strSubIndex)){
			strErrMsg = "Parent reference is missing.";
			return null;
		}

		// Only existence matters here; a null result means the sub group was deleted since the
		// page was loaded.
		strSQLQuery = "select IS_SUB_INDEX from AC_SET_IS_SUB where IS_SUB_INDEX  = "+strSubIndex;
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null){
			strErrMsg = "Sub group refrence index is missing. Please go back to sub group page and refresh first before clicking update.";
			return  null;
		}



		if (iAction == 0){ // delete
			//each checked row holds a coa_ref
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if (iMaxDisp == 0) {
				strErrMsg = "Nothing in display.";
				return null;
			}
			String strInfoIndex = null;
			int iSelected = 0;
			int iFailed = 0;
			try{
				PreparedStatement pstmt = dbOP.getPreparedStatement("delete from AC_SET_IS_COA where COA_REF =?");
				// Each row i posts its COA_REF in chkbox_i, and unchecked rows post nothing and
				// are skipped. For example, with 5 rows checked and one matching no record, the
				// message reads "Successfully Deleted : 4 rows. Failed : 1".
				for(int i = 0; i < iMaxDisp; ++i){
					strInfoIndex = WI.fillTextValue("chkbox_"+i);
					if (strInfoIndex.length() == 0) continue;
					++iSelected;
					pstmt.setString(1, strInfoIndex);
					// A row counts as failed when the delete affects no record, for example when
					// another user already removed it.
					if (pstmt.executeUpdate() <= 0) ++iFailed;
				}
				if (iSelected == 0) {
					strErrMsg = "Please selected atleast one row to delete.";
					return null;
				}
			
				if (iFailed == 0) {
					strErrMsg = "Successfully Deleted : "+Integer.toString(iSelected)+ " rows";
				}
				else {
					strErrMsg = "Successfully Deleted : "+Integer.toString(iSelected - iFailed) + 
						" rows. Failed : "+Integer.toString(iFailed);
				}
				// The delete branch returns null even on success; the outcome is carried only in
				// strErrMsg, so callers must show the message instead of testing the return value.
				return null;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				return null;
			}
		} // end delete
		else if (iAction == 3 || iAction == 4){ // view 
			// Returns 3-slot rows of COA_REF, account name and complete code, ordered by code.
			strSQLQuery = "select COA_REF, ac_coa.ACCOUNT_NAME, ac_coa.COMPLETE_CODE "+
							"from AC_SET_IS_COA join AC_COA on (COA_INDEX = COA_INDEX_) "+
							"where IS_SUB_INDEX = "+strSubIndex+" order by COMPLETE_CODE";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); //coa ref
					vRetResult.addElement(rs.getString(2)); //account name
					vRetResult.addElement(rs.getString(3));//comp code
				}
				rs.close();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}

			if (vRetResult.size() == 0){
				strErrMsg = "No information found."; 
				return null;
			}
			return vRetResult;

		}//end view details.

		//create,edit,update.

		String strCOAIndex = WI.fillTextValue("coa_index");
		try{
			// coa_index must be an integer even when the batch add_all path below is used.
			if (!isInteger(strCOAIndex)){
				strErrMsg = "No Account to add";
				return null;
			}
			String strMainIndex = WI.fillTextValue("is_main_index");
			if (strSubIndex.length() == 0){
				strErrMsg = "Sub reference is missing.";
				return null;
			}
			
			if (!isInteger(strMainIndex)){
				strErrMsg = "Main reference is missing.";
				return null;
			}
			// The title is looked up from the main group so the single-add duplicate check can
			// cover the whole statement.
			String strISTitle = "select is_title_index from AC_SET_IS_MAIN where IS_MAIN_INDEX="+strMainIndex;
			strISTitle = dbOP.getResultOfAQuery(strISTitle, 0);
			if (strISTitle == null) {
				strErrMsg = "Title reference is missing.";
				return null;
			}
			String strCF = null;
			if (strMainIndex.length() > 0) 
				strCF  = dbOP.getResultOfAQuery("select COA_CF_REF from AC_SET_IS_MAIN where IS_MAIN_INDEX="+strMainIndex,0);
			// With add_all set to "1", every integer in the coa_index_all CSV is inserted under
			// this sub group; non-integer entries are skipped.
			if (WI.fillTextValue("add_all").equals("1")){
				String strCOAIndexAll = WI.fillTextValue("coa_index_all");
				if (strCOAIndexAll.length() > 0) {
					Vector vCOAIndexAll = CommonUtil.convertCSVToVector(strCOAIndexAll);
					while(vCOAIndexAll.size() > 0){
						strSQLQuery = (String)vCOAIndexAll.remove(0);
						if (!isInteger(strSQLQuery))
							continue;
						// The batch only skips accounts already mapped to this same sub group; the
						// result of each insert is not checked.
						if (dbOP.getResultOfAQuery("select coa_index_ from ac_set_is_coa where is_sub_index = "+strSubIndex+
							" and coa_index_ = "+strSQLQuery,0) == null) {
							strSQLQuery = "insert into ac_set_is_coa (COA_INDEX_, IS_SUB_INDEX) values ("+strSQLQuery+","+strSubIndex+")";
							dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);
						}
					}
				}
			}
			else {
				// A single add is refused when the account is already mapped under any sub group
				// of the same title, so within one statement the account feeds only one line.
				strSQLQuery = "select COA_REF from AC_SET_IS_COA"+
							" join AC_SET_IS_SUB on (AC_SET_IS_SUB.is_sub_index = AC_SET_IS_COA.is_sub_index)"+
							" join AC_SET_IS_MAIN on (AC_SET_IS_MAIN.is_main_index = AC_SET_IS_SUB.is_main_index)"+
							" where is_title_index = "+strISTitle+" and COA_INDEX_ = "+strCOAIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()){
					rs.close();
					strErrMsg = "coa reference already added.";
					return null;
				}
				rs.close();
				strSQLQuery = "insert into AC_SET_IS_COA (COA_INDEX_, IS_SUB_INDEX) values ("+strCOAIndex+", "+strSubIndex+")";
				// Same -1 check as the other setup methods, routing an insert failure to the catch
				// block.
				if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
					throw new SQLException();
			}
		
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery";
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();//dummy vector. Indicates no error.
	}

	/**
	 * Returns the layout of a title without amounts: a flat list of 9-slot main group records,
	 * with each record's sub groups nested as a Vector in slot 8.
	 */
	public Vector getIncomeStatementStructure(DBOperation dbOP, String strISTitle){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vMainGroup = new Vector();
		Vector vSubGroup = new Vector();

		if (!isInteger(strISTitle)){
			strErrMsg = "Income statement title is missing.";
			return null;
		}

		try{
			// Each main group takes 9 slots: index as an Integer, title, order, total location,
			// total line title, general operation, two amount slots and the sub group Vector.
			strSQLQuery = "select IS_MAIN_INDEX,GROUP_TITLE,GROUP_ORDER,"+
						  "GROUP_TOTAL_LOC,TOTAL_LINE_TITLE,GENERAL_OPERATION "+
						  "from AC_SET_IS_MAIN where is_valid = 1 and is_title_index="+strISTitle+" order by group_order";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vMainGroup.addElement(new Integer(rs.getInt(1))); //
				vMainGroup.addElement(rs.getString(2)); //
				vMainGroup.addElement(rs.getString(3));// order
				vMainGroup.addElement(rs.getString(4));//
				vMainGroup.addElement(rs.getString(5));//
				vMainGroup.addElement(rs.getString(6));

				// Slots 6 to 8 are placeholders so records keep a fixed width of 9 and the loop
				// below can step by 9.
				vMainGroup.addElement(null);//runing total
				vMainGroup.addElement(null);//prev yr
				vMainGroup.addElement(null);// vector of subgroup
			}
			rs.close();

			if (vMainGroup.size() == 0){
				strErrMsg = "Income statement is not yet set.";
				return null;
			}
			// Reads only sub groups whose main group is valid and belongs to this title, sorted so
			// each main group's sub groups are contiguous and in ORDER_NO order.
			strSQLQuery = "select IS_SUB_INDEX,IS_MAIN_INDEX,GROUP_NAME "+
						" from AC_SET_IS_SUB "+
						" where exists (select * from AC_SET_IS_MAIN where is_title_index = "+strISTitle+
						" and IS_MAIN_INDEX = AC_SET_IS_SUB.IS_MAIN_INDEX and is_valid = 1) "+
						" order by IS_MAIN_INDEX,ORDER_NO ";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// The sub index is stored as a Double and the main reference as an Integer, so
				// indexOf on an Integer main index can only match the main-reference slot of a
				// record, never a sub index.
				vSubGroup.addElement(new Double(rs.getDouble(1))); //index
				vSubGroup.addElement(new Integer(rs.getInt(2)));//main ref
				vSubGroup.addElement(rs.getString(3));

				vSubGroup.addElement(null);//temp running total
				vSubGroup.addElement(null);//prev yr
			}
			rs.close();

			// A title with main groups but no sub groups at all is also reported as not set.
			if (vSubGroup.size() == 0){
				strErrMsg = "Income statement is not yet set.";
				return null;
			}

			Integer iObjTemp = null;
			int iIndexOf = 0;
			Vector vTemp = null;
			// For each main group, every matching 5-slot sub group record is moved out of
			// vSubGroup. For example, [5.0, 2, "Sales", null, null, 6.0, 2, "Other", null, null]
			// with main index 2 leaves vSubGroup empty and gives ["Sales", null, null, "Other",
			// null, null].
			for(int i = 0; i < vMainGroup.size(); i += 9){
				iObjTemp = (Integer)vMainGroup.elementAt(i);
				iIndexOf = vSubGroup.indexOf(iObjTemp);
				while(iIndexOf > -1){
					if (vTemp == null)
						vTemp = new Vector();

					// indexOf found slot 1, the main reference, so stepping back one position
					// reaches the start of the record.
					--iIndexOf;
					// The first two removals drop the sub index and main reference; the next three
					// move name and both amounts, so the following record shifts into this
					// position.
					vSubGroup.removeElementAt(iIndexOf);vSubGroup.removeElementAt(iIndexOf);
					vTemp.addElement(vSubGroup.remove(iIndexOf));//group name
					vTemp.addElement(vSubGroup.remove(iIndexOf));//running total
					vTemp.addElement(vSubGroup.remove(iIndexOf));//prev yr
					// Searching again after the removal finds the next sub group of the same main
					// group, or -1 when none remain.
					iIndexOf = vSubGroup.indexOf(iObjTemp);//always 3 elements at a time
				}
				// Once any main group has had sub groups, vTemp stays non-null, so later main
				// groups without sub groups receive an empty Vector in slot 8 instead of null.
				if (vTemp != null) {
					vMainGroup.setElementAt(vTemp, i+8);
					vTemp = new Vector();
				}
			}
			return vMainGroup;

		}//end of try.
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}



	/**
	 * Builds the statement for a title over a current period and, when prev_yr is given, the
	 * matching previous period. It returns 9-slot main group records with per-group totals and
	 * nested sub group amounts, preceded by the overall current and previous net totals.
	 */
	public Vector getIncomeStatementMonthlyYearly(DBOperation dbOP, HttpServletRequest request)
	{
		String strSQLQuery = null;;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(request);

		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strISTitle = WI.fillTextValue("title_index");
		if (!isInteger(strISTitle)){
			strErrMsg = "Please select Income Statement title.";
			return null;
		}

		// report_format "1" means year to date and "2" a custom date range; a non-empty fiscal_yr
		// field takes precedence over both.
		String strReportFormat = WI.fillTextValue("report_format");

		String strMonth = WI.fillTextValue("month_");
		String strYear = WI.fillTextValue("year_");
		String strPrevYr = WI.fillTextValue("prev_yr");
		String strDateFromCur = null;
		String strDateToCur = null;
		String strDateFromPrev = null;
		String strDateToPrev = null;
		int iDate = 0;

		// A selected month first sets the current and previous periods to that whole month; the
		// branches below may replace the start dates.
		if(strMonth.length() > 0){
			// month_ is zero-based, so a value of 1 becomes month 2, February. Dates are built as
			// year-M-dd without zero-padding the month.
			int iMonth = Integer.parseInt(strMonth) + 1;//MM
			strDateFromCur = strYear+"-"+Integer.toString(iMonth)+"-01";
			strDateFromPrev = strPrevYr+"-"+Integer.toString(iMonth)+"-01";
			// These are the 31-day months; the next branch covers the 30-day months, and
			// everything else is treated as February.
			if (iMonth == 1 || iMonth == 3 || iMonth == 5 || iMonth == 7 || iMonth == 8 || iMonth == 10|| iMonth == 12)
			{
				strDateToCur = strYear+"-"+Integer.toString(iMonth)+"-31";
				strDateToPrev = strPrevYr+"-"+Integer.toString(iMonth)+"-31";
			}
			else if((iMonth == 4) || (iMonth == 6) || (iMonth == 9) || (iMonth == 11))	
			{
				strDateToCur = strYear+"-"+Integer.toString(iMonth)+"-30";
				strDateToPrev = strPrevYr+"-"+Integer.toString(iMonth)+"-30";
			}
			else
			{
				//February	
				iDate = 28;
				// A year divisible by 4 gets a 29-day February.
				if((Integer.parseInt(strYear) % 4) == 0)
					iDate = 29;

				strDateToCur = strYear+"-"+Integer.toString(iMonth)+"-"+Integer.toString(iDate);

				iDate = 0;
				// An empty prev_yr becomes "0", and since 0 % 4 is 0 the previous February end is
				// then day 29.
				if((Integer.parseInt(WI.getStrValue(strPrevYr, "0")) % 4) == 0)
					iDate = 29;
				else
					iDate = 28;

				strDateToPrev = strPrevYr+"-"+Integer.toString(iMonth)+"-"+Integer.toString(iDate);
			}
		
		}
		
		if(WI.fillTextValue("fiscal_yr").length() > 0)
		{
			// select start_month,end_month
			
			strSQLQuery = "select start_month,end_month from AC_FISCAL order by VALIDYR_FR desc";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				int iFiscalYrMMFr = 0, iFiscalYrMMTo = 0, iFiscalYrDDTo = 0, iFiscalYrFebPrev = 0;

				if(rs.next())
				{
					// Stored start and end months are zero-based, so 1 is added as for month_.
					iFiscalYrMMFr = rs.getInt(1) + 1;
					iFiscalYrMMTo = rs.getInt(2) + 1;
				}	
				else
				{
					rs.close();
					strErrMsg = "Fiscal year is not set.";
					return null;
				}

				if (iFiscalYrMMTo == 1 || iFiscalYrMMTo == 3 || iFiscalYrMMTo == 5 || iFiscalYrMMTo == 7 || iFiscalYrMMTo == 8 || iFiscalYrMMTo == 10|| iFiscalYrMMTo== 12)
				{
					iFiscalYrDDTo = 31;
				}
				else if((iFiscalYrMMTo == 4) || (iFiscalYrMMTo == 6) || (iFiscalYrMMTo == 9) || (iFiscalYrMMTo == 11))	
				{
					iFiscalYrDDTo = 30;
				}
				else
				{
					//February	
					iFiscalYrDDTo = 28;
					// When the fiscal year ends in February, its day count comes from year_, and
					// the previous-period day from prev_yr.
					if((Integer.parseInt(strYear) % 4) == 0)
					{
						iFiscalYrDDTo = 29;
					}

					iFiscalYrFebPrev = 28;
					if((Integer.parseInt(WI.getStrValue(strPrevYr,"0")) % 4) == 0)
						iFiscalYrFebPrev = 29;
				}
				
				// With no month, the period runs from the fiscal start month of year_ to the end
				// month of the next calendar year. For stored months 6 and 5, that is year-7-01 to
				// (year+1)-6-30.
				if(WI.fillTextValue("month_").length() == 0)// use all months
					strDateFromCur = strYear+"-"+Integer.toString(iFiscalYrMMFr)+"-01";
				else //take month into consideration since month within fiscal year and monthly as of go together
				{
					// A selected month earlier than the fiscal start month means the fiscal year
					// began in the prior calendar year. For example, start month 7 with month 3
					// gives (year-1)-7-01 up to the end of month 3 computed above.
					if((Integer.parseInt(strMonth) + 1) < iFiscalYrMMFr) // conditions should span two year?
						strDateFromCur = Integer.toString(Integer.parseInt(strYear) - 1)+"-"+Integer.toString(iFiscalYrMMFr)+"-01";
					else
						strDateFromCur = strYear+"-"+Integer.toString(iFiscalYrMMFr)+"-01";
				}
						
				// With a month selected, the current end date stays the month end set at the top
				// of the method.
				if(WI.fillTextValue("month_").length() == 0)// use all month.
					strDateToCur = Integer.toString(Integer.parseInt(strYear) + 1)+"-"+iFiscalYrMMTo + "-" + iFiscalYrDDTo;
			
				strDateFromPrev = strPrevYr+"-"+Integer.toString(iFiscalYrMMFr)+"-01";
				// get day for feb.
				if(iFiscalYrFebPrev > 0)
					iFiscalYrDDTo = iFiscalYrFebPrev;
								
				
				if(WI.fillTextValue("month_").length() == 0)//use all months
						strDateToPrev = Integer.toString(Integer.parseInt(WI.getStrValue(strPrevYr,"0")) + 1)+"-"+iFiscalYrMMTo +"-"+ iFiscalYrDDTo;
				else //take month into consideration since month within fiscal year and monthly as of go together
				{
					if((Integer.parseInt(strMonth) + 1) < iFiscalYrMMFr) { // conditions should span two year?
						strDateFromPrev = Integer.toString(Integer.parseInt(WI.getStrValue(strPrevYr,"0")) - 1)+"-"+Integer.toString(iFiscalYrMMFr)+"-01";
						// substring(4) drops the four-digit year and keeps "-M-dd", so the
						// previous end is the same month and day as the current end, placed in the
						// previous year.
						strDateToPrev = Integer.toString(Integer.parseInt(WI.getStrValue(strPrevYr,"0"))) + strDateToCur.substring(4);
					}
					else
						strDateToPrev = Integer.toString(Integer.parseInt(WI.getStrValue(strPrevYr,"0"))) + strDateToCur.substring(4);
				}
					
				
				rs.close();
				
				// On success strErrMsg carries the period text, such as "from to", for the page to
				// show as a caption rather than as an error.
				strErrMsg = strDateFromCur + " to " + strDateToCur;
			}
			catch(SQLException sqlE)
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		else if(strReportFormat.equals("1")) // from January 1 up to the year end or the selected month
		{
	
			// Year to date starts on the first day of January in both years.
			strDateFromCur = strYear+"-01"+"-01";
			strDateFromPrev = strPrevYr+"-01"+"-01";
			if(WI.fillTextValue("month_").length() == 0)
				strDateToCur = strYear+"-12"+"-31";
			if(WI.fillTextValue("month_").length() == 0)
				strDateToPrev = strPrevYr+"-12"+"-31";
			else // show in current month
				strDateToPrev = strPrevYr + strDateToCur.substring(4);

			strErrMsg = strDateFromCur + " to " + strDateToCur;
		}
		else if(strReportFormat.equals("2")) // date range
		{
			// A custom range needs both ends; the previous-period dates stay as set by the month
			// block, or null if no month was chosen.
			if(WI.fillTextValue("date_fr").length() ==0 || WI.fillTextValue("date_to").length() == 0)
			{
				strErrMsg = "Please enter date from and to values.";
				return null;
			}
			strDateFromCur = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_fr"));
			strDateToCur = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_to"));
			
		}

		Vector vMainGroup = new Vector();
		Vector vSubGroup = new Vector();
		double dFinalCur = 0, dTotalRevenueCur = 0, dFinalPrev = 0, dTotalRevenuePrev = 0, dTotalExpenseCur = 0, dTotalExpensePrev = 0;
		double dTempCur = 0, dTempPrev = 0, dTempAmt = 0;
		int iIndexOf = 0,iIndexOf2 = 0;
		Vector vDebitCreditInfo = new Vector();

		CreateTable CT = new CreateTable();
		String strTempCOATable = null;

		try{

			// Pairs of main index (Integer) and is_debit_type (String) for every valid main group
			// of any title; indexOf on an Integer lands only on even slots because the odd slots
			// hold Strings.
			strSQLQuery = "select is_main_index, is_debit_type from AC_SET_IS_MAIN join ac_coa_cf on (coa_cf_ref = coa_cf) where is_valid = 1 ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vDebitCreditInfo.addElement(new Integer(rs.getInt(1)));
				vDebitCreditInfo.addElement(rs.getString(2));
			}
			rs.close();

			// Main group records use the same 9-slot layout as getIncomeStatementStructure, with
			// slots 6 and 7 later holding formatted totals.
			strSQLQuery = "select IS_MAIN_INDEX,GROUP_TITLE,GROUP_ORDER,"+
						  "GROUP_TOTAL_LOC,TOTAL_LINE_TITLE,GENERAL_OPERATION "+
						  "from AC_SET_IS_MAIN where is_valid = 1 and is_title_index="+strISTitle+" order by group_order";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vMainGroup.addElement(new Integer(rs.getInt(1))); //
				vMainGroup.addElement(rs.getString(2)); //
				vMainGroup.addElement(rs.getString(3));// order
				vMainGroup.addElement(rs.getString(4));//
				vMainGroup.addElement(rs.getString(5));//
				vMainGroup.addElement(rs.getString(6));

				vMainGroup.addElement(null); // total cur year
				vMainGroup.addElement(null); // total prev year
				vMainGroup.addElement(null);// vector of subgroup
			}
			rs.close();


			if (vMainGroup.size() == 0){
				strErrMsg = "Income statement is not yet set.";
				return null;
			}
			// Sub groups of main groups with is_valid = 0 are also read here, but they are never
			// nested, because the nesting loop only walks vMainGroup.
			strSQLQuery = "select IS_SUB_INDEX,IS_MAIN_INDEX,GROUP_NAME "+
						" from AC_SET_IS_SUB "+
						" where exists (select * from AC_SET_IS_MAIN where is_title_index = "+strISTitle+
						" and is_main_index = ac_set_is_sub.is_main_index) "+
						" order by IS_MAIN_INDEX,ORDER_NO ";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vSubGroup.addElement(new Double(rs.getDouble(1))); //index
				vSubGroup.addElement(new Integer(rs.getInt(2)));//main ref
				vSubGroup.addElement(rs.getString(3));

				vSubGroup.addElement(null);//temp running total
				vSubGroup.addElement(null);//prev yr
			}
			rs.close();

			if (vSubGroup.size() == 0){
				strErrMsg = "Income statement is not yet set.";
				return null;
			}

			// The temporary table holds one row per journal line: account index, debit flag and
			// amount. A null table name aborts before any journal data is read.
			strTempCOATable = CT.createUniqueTable(dbOP, "(coa_i_ int, is_debit_ int, amount_ money)");
			if(strTempCOATable == null){ 
				strErrMsg = "Error in creating temporary storage.";
				return null;
			}

			// Correlated filter that keeps only journal lines whose account is mapped to some sub
			// group of this title.
			String strExists =	"(select * from AC_SET_IS_COA"+
								" join AC_SET_IS_SUB on (AC_SET_IS_SUB.is_sub_index = AC_SET_IS_COA.is_sub_index)"+
								" join AC_SET_IS_MAIN on (AC_SET_IS_MAIN.is_main_index = AC_SET_IS_SUB.is_main_index)"+
								" where is_title_index = "+strISTitle+" and ac_jv_dc.coa_index = COA_INDEX_)";
			//Cash disbursement
			strSQLQuery = 	"insert into "+strTempCOATable+" "+
							"select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
							"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
							" where ac_jv.lock_date between ? and ? "+
							"and is_cd > 0  and exists("+ //cash disbursement only.
							"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
							" and exists "+strExists;
			executeDateRangeUpdate(dbOP, strSQLQuery, strDateFromCur, strDateToCur);

			//Journal
			strSQLQuery = 	"insert into "+strTempCOATable+" "+
							"select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
							"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
							" where ac_jv.lock_date between ? and ? "+
							"and is_cd = 0 and exists "+strExists;
			executeDateRangeUpdate(dbOP, strSQLQuery, strDateFromCur, strDateToCur);

			//credit entries are kept as negative amounts
			strSQLQuery = "update "+strTempCOATable+" set amount_ = -1 * amount_ where is_debit_ = 0";
			dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

			// Sums per sub group; sub groups of other titles may appear but do not match vSubGroup
			// and are skipped below.
			strSQLQuery = "select IS_SUB_INDEX, sum(amount_) from AC_SET_IS_COA join "+strTempCOATable+
						" on (coa_i_ = coa_index_) "+
						"group by IS_SUB_INDEX";
			rs = dbOP.executeQuery(strSQLQuery);
			Double dTemp = null;
			iIndexOf = 0; iIndexOf2 = 0;
			while(rs.next()){
				dTemp = new Double(rs.getDouble(1));
				// The sub index is looked up as a Double, which matches only slot 0 of a sub group
				// record.
				iIndexOf = vSubGroup.indexOf(dTemp);
				if (iIndexOf == -1)
					continue;

				// Uses the sub group's main reference (slot 1) to find the main group's debit-type
				// flag.
				iIndexOf2 = vDebitCreditInfo.indexOf(vSubGroup.elementAt(iIndexOf + 1));

				// For credit-type groups ("0") the sign is reversed so normal balances show as
				// positive. For example, sales credited 1000 are summed as -1000 and stored as
				// "1000.0" in slot 3.
				if(vDebitCreditInfo.elementAt(iIndexOf2+1).equals("0")) //credit type, sign reversed
					vSubGroup.setElementAt(Double.toString(-1d * rs.getDouble(2)),iIndexOf+3); //misnomer runtotal.
				else
					vSubGroup.setElementAt(rs.getString(2),iIndexOf+3); //misnomer runtotal.
			}
			rs.close();


			//now get value based for prev year.
			if(strPrevYr.length() > 0)
			{
				// The temporary table is dropped and recreated so the previous-period sums start
				// from no rows; the same steps then run with the previous dates into slot 4.
				CT.dropUniqueTable(dbOP, strTempCOATable);
				strTempCOATable = CT.createUniqueTable(dbOP, "(coa_i_ int, is_debit_ int, amount_ money)");
				if(strTempCOATable == null){ 
					strErrMsg = "Error in creating temporary storage.";
					return null;
				}
				
				dbOP.executeUpdateWithTrans("delete from "+strTempCOATable,null, null, false);
				//Cash disbursement
				strSQLQuery = 	"insert into "+strTempCOATable+" "+
								"select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
								"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
								" where ac_jv.lock_date between ? and ? "+
								"and is_cd > 0  and exists("+ //cash disbursement only.
								"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
								" and exists "+strExists;
				executeDateRangeUpdate(dbOP, strSQLQuery, strDateFromPrev, strDateToPrev);
	
				//Journal
				strSQLQuery = 	"insert into "+strTempCOATable+" "+
								"select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
								"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
								" where ac_jv.lock_date between ? and ? "+
								"and is_cd = 0 and exists "+strExists;
				executeDateRangeUpdate(dbOP, strSQLQuery, strDateFromPrev, strDateToPrev);
	
				//credit entries are kept as negative amounts
				strSQLQuery = "update "+strTempCOATable+" set amount_ = -1 * amount_ where is_debit_ = 0";
				dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);
	
				strSQLQuery = "select IS_SUB_INDEX, sum(amount_) from AC_SET_IS_COA join "+strTempCOATable+
							" on (coa_i_ = coa_index_) "+
							"group by IS_SUB_INDEX";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					dTemp = new Double(rs.getDouble(1));
					iIndexOf = vSubGroup.indexOf(dTemp);
					if (iIndexOf == -1)
						continue;
	
					iIndexOf2 = vDebitCreditInfo.indexOf(vSubGroup.elementAt(iIndexOf + 1));
	
					if(vDebitCreditInfo.elementAt(iIndexOf2+1).equals("0")) //credit type, sign reversed
						vSubGroup.setElementAt(Double.toString(-1d * rs.getDouble(2)),iIndexOf+4); //misnomer runtotal.
					else
						vSubGroup.setElementAt(rs.getString(2),iIndexOf+4); //misnomer runtotal.
				}
				rs.close();
			}
		
			Integer iObjTemp = null;
			Vector vTemp = null;
			dTempPrev = 0; dTempCur = 0; dFinalCur = 0; dFinalPrev = 0;
			// Nests sub groups into their main groups as in getIncomeStatementStructure, while
			// summing each group's current and previous amounts.
			for(int i = 0; i < vMainGroup.size(); i += 9){
				iObjTemp = (Integer)vMainGroup.elementAt(i);
				iIndexOf = vSubGroup.indexOf(iObjTemp);
				dTempPrev = 0; dTempCur = 0;
				while(iIndexOf > -1){
					if (vTemp == null)
						vTemp = new Vector();

					--iIndexOf;
					vSubGroup.removeElementAt(iIndexOf);vSubGroup.removeElementAt(iIndexOf);
					vTemp.addElement(vSubGroup.remove(iIndexOf)); // group name
					// Amounts are read before they are removed; a sub group with no journal lines
					// has null, counted as 0 through getStrValue.
					dTempCur += Double.parseDouble(WI.getStrValue(vSubGroup.elementAt(iIndexOf), "0"));
					dTempPrev += Double.parseDouble(WI.getStrValue(vSubGroup.elementAt(iIndexOf+1), "0"));
					vTemp.addElement(vSubGroup.remove(iIndexOf));//current amount
					vTemp.addElement(vSubGroup.remove(iIndexOf));//prev yr amount

					iIndexOf = vSubGroup.indexOf(iObjTemp);//always 3 elements at a time
				}
				if (vTemp != null) {
					// Slots 6 and 7 receive the group totals formatted for display, while the net
					// totals keep the raw doubles.
					vMainGroup.setElementAt(CommonUtil.formatFloatToLedger(dTempCur), i+6); //total current
					vMainGroup.setElementAt(CommonUtil.formatFloatToLedger(dTempPrev), i+7); //total prev 
					vMainGroup.setElementAt(vTemp, i+8);

					iIndexOf2 = vDebitCreditInfo.indexOf(vMainGroup.elementAt(i));
					// Net result adds credit-type groups and subtracts debit-type groups. For
					// example, revenue 1000 (credit) and expenses 400 (debit) give 600.
					if(vDebitCreditInfo.elementAt(iIndexOf2+1).equals("0")) //credit type
					{
						dFinalCur += dTempCur;
						dFinalPrev += dTempPrev;
					}
					else
					{
						dFinalCur -= dTempCur;
						dFinalPrev -= dTempPrev;
					}
					dTempCur = 0; dTempPrev = 0;
					vTemp = new Vector();
				}
			}
			// Inserting previous first and current second leaves the current net at slot 0 and the
			// previous net at slot 1, so main group records begin at slot 2 in the returned
			// Vector.
			vMainGroup.insertElementAt(CommonUtil.formatFloatToLedger(dFinalPrev), 0);
			vMainGroup.insertElementAt(CommonUtil.formatFloatToLedger(dFinalCur), 0);
			// The temporary table is dropped on success here and in the catch block on a SQL
			// error.
			CT.dropUniqueTable(dbOP, strTempCOATable);
			return vMainGroup;

		}//end of try.
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery";
			System.out.println(strSQLQuery);
			CT.dropUniqueTable(dbOP, strTempCOATable);
			return null;
		}
	}


	/**
	 * Handles income statement titles with the same iAction meanings as the other setup methods;
	 * delete removes the row when no main group refers to it.
	 */
	public Vector operateOnISTitle(DBOperation dbOP, HttpServletRequest request, int iAction){
		String strSQLQuery = null;;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Title index "1" cannot be edited, viewed singly or deleted; listing and creating are
		// unaffected.
		if (strInfoIndex.equals("1") && (iAction == 2 || iAction == 3 || iAction == 0)) //not allowed.
		{
			strErrMsg = "Can't Modify.";
			return null;
		}

		if (!isInteger(strInfoIndex) && (iAction == 2 || iAction == 3 || iAction == 0)){
			strErrMsg = "Reference index is missing.";
			return null;
		}

		if (iAction == 0){ // do delete.
			if (strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing.";
				return null;
			}

			// Any main group referring to the title, valid or soft-deleted, blocks the delete.
			strSQLQuery = "select IS_MAIN_INDEX from AC_SET_IS_MAIN where IS_TITLE_INDEX = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null)
			{
				strErrMsg = "Delete operation failed. Already used in income statement.";
				return null;
			}
			strSQLQuery = " delete from AC_SET_IS_TITLE where IS_TITLE_INDEX = "+strInfoIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1){
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return new Vector();//dummy vector. Indicates no error.
		} // end delete
		else if (iAction == 3 || iAction == 4){ // view
			// Returns 2-slot rows of title index and title, ordered by index.
			strSQLQuery = "select IS_TITLE_INDEX,TITLE from AC_SET_IS_TITLE ";

			if (iAction == 3)
				strSQLQuery = strSQLQuery+" where is_title_index = "+strInfoIndex;

			strSQLQuery = strSQLQuery + " order by is_title_index";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//index
					vRetResult.addElement(rs.getString(2));//title
				}
				rs.close();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}

			if (vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
		}//end view details.

		//create,edit,update.

		String strTitle = WI.fillTextValue("title");
		// Converted to a ready SQL literal; null means the title was left empty.
		strTitle =  WI.getInsertValueForDB(strTitle, true, null);

		if (strTitle == null){
			strErrMsg = "Income statement title can't be empty.";
			return null;
		}


		// Title text must be unique across all titles, excluding the row itself on edit.
		strSQLQuery = "select is_title_index from AC_SET_IS_TITLE where title = "+strTitle;

		if (iAction == 2)
			strSQLQuery = strSQLQuery + " and is_title_index <> "+strInfoIndex;

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				rs.close();
				strErrMsg = "Can't create duplicate entry.";
				return null;
			}
			rs.close();


			// Only iAction 1 inserts; any other value here updates the title of info_index.
			if (iAction == 1) //create
				strSQLQuery = "insert into AC_SET_IS_TITLE (title) values ("+strTitle+")";
			else
				strSQLQuery = "update AC_SET_IS_TITLE set title = "+strTitle+" where is_title_index = "+strInfoIndex;

			if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

		return new Vector();//dummy vector. Indicates no error.
	}




}
