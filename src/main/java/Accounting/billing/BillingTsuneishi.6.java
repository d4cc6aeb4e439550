package Accounting.billing;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Billing operations: handlers for charge-to information, invoice categories, and teams,
 * plus a lookup for expense account details. Each handler checks the session, validates input,
 * runs the matching database query or update, and returns the results or sets an error message.
 */
public class BillingTsuneishi extends ConstructSearch {

	private String strErrMsg = null;

	/*
		Add, edit, view and delete charge to information
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all
	*/
	public Vector operateOnInvoiceChargeto(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete charge to information
		*/
		if( iAction == 0){
			try{
				//Verify if information is already used in an invoice entry.
				strSQLQuery = new StringBuffer()
					.append(" select invoice_index from ac_tun_sales_invoice where is_valid = 1 and charge_to = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete charge to information. Information already used in atleast 1 invoice entry.";
					return null;
				}

				//Verify if information is already used in an SOA entry.
				strSQLQuery = new StringBuffer()
					.append(" select entry_index from ac_sa_entry where is_valid = 1 and customer_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete charge to information. Information already used in atleast 1 SOA entry.";
					return null;
				}

				//Set information as deleted in DB.
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_invoice_chargeto set is_valid = 0,  last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("', ")
					.append(" last_mod_by = ")
					.append(strAuthID)
					.append(" where chargeto_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit charge to information
		*/
		if( iAction != 3 && iAction != 4){
			String strCTCode = WI.fillTextValue("ct_code");
			if( strCTCode.length() == 0 ){
				this.strErrMsg = "Please provide charge to code.";
				return null;
			}
			strCTCode = WI.getInsertValueForDB(strCTCode, true, null);

			String strCTName = WI.fillTextValue("ct_name");
			if( strCTName.length() == 0){
				this.strErrMsg = "Please provide charge to name.";
				return null;
			}
			strCTName = WI.getInsertValueForDB(strCTName, true, null);

			String strAddress = WI.fillTextValue("address");
			if( strAddress.length() == 0){
				this.strErrMsg = "Please provide charge to address.";
				return null;
			}
			strAddress = WI.getInsertValueForDB(strAddress, true, null);

			String strTin = WI.fillTextValue("tin");
			if( strTin.length() == 0 ){
				this.strErrMsg = "Please provide charge to tin number.";
				return null;
			}
			strTin = WI.getInsertValueForDB(strTin, true, null);

			//Verify if info exists.
			strSQLQuery = new StringBuffer()
				.append(" select chargeto_index from ac_tun_invoice_chargeto ")
				.append(" where is_valid = 1 and (chargeto_code = ")
				.append(strCTCode)
				.append(" or chargeto_name = ")
				.append(strCTName)
				.append(") ")
				.toString();

			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and chargeto_index <> ")
					.append(strInfoIndex)
					.toString();

			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Charge to information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_invoice_chargeto (chargeto_code, chargeto_name, address, tin,")
						.append(" create_date, created_by) values (")
						.append(strCTCode)
						.append(", ")
						.append(strCTName)
						.append(", ")
						.append(strAddress)
						.append(", ")
						.append(strTin)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("', ")
						.append(strAuthID)
						.append(") ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_invoice_chargeto set")
						.append(" chargeto_code = ")
						.append(strCTCode)
						.append(", chargeto_name = ")
						.append(strCTName)
						.append(", address = ")
						.append(strAddress)
						.append(", tin = ")
						.append(strTin)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where chargeto_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View charge to information
		*/
		strSQLQuery = " select chargeto_index, chargeto_code, chargeto_name, address, tin "
						+ " from ac_tun_invoice_chargeto where is_valid = 1 ";
		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and chargeto_index = ")
				.append(strInfoIndex)
				.toString();
		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by chargeto_code ")
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();

			if( iAction == 3 && vRetResult.size() == 0){
				this.strErrMsg = "Error in getting chargeto information.";
				return null;
			}
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/*
		Add, edit, view and delete invoice category
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all
	*/
	public Vector operateOnInvoiceCatg(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete invoice category
		*/
		if( iAction == 0){
			try{
				//Verify if information is already used in an invoice entry.
				strSQLQuery = new StringBuffer()
					.append(" select invoice_index from ac_tun_sales_invoice where is_valid = 1 and catg_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete category. Information already used in atleast 1 invoice entry.";
					return null;
				}

				//Verify if information is already used in an SOA entry.
				strSQLQuery = new StringBuffer()
					.append(" select entry_index from ac_sa_entry where is_valid = 1 and catg_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete category. Information already used in atleast 1 SOA entry.";
					return null;
				}

				//Set information as deleted in DB.
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_invoice_catg set is_valid = 0,  last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("', ")
					.append(" last_mod_by = ")
					.append(strAuthID)
					.append(" where catg_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit invoice category information
		*/
		if( iAction != 3 && iAction != 4){
			String strCatgCode = WI.fillTextValue("catg_code");
			if( strCatgCode.length() == 0 ){
				this.strErrMsg = "Please provide category code.";
				return null;
			}
			strCatgCode = WI.getInsertValueForDB(strCatgCode, true, null);

			String strCatgName = WI.fillTextValue("catg_name");
			if( strCatgName.length() == 0){
				this.strErrMsg = "Please provide category name.";
				return null;
			}
			strCatgName = WI.getInsertValueForDB(strCatgName, true, null);

			//Verify if info exists.
			strSQLQuery = new StringBuffer()
				.append(" select catg_index from ac_tun_invoice_catg ")
				.append(" where is_valid = 1 and (catg_code = ")
				.append(strCatgCode)
				.append(" or catg_name = ")
				.append(strCatgName)
				.append(") ")
				.toString();

			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and catg_index <> ")
					.append(strInfoIndex)
					.toString();

			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Category information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_invoice_catg (catg_code, catg_name,")
						.append(" create_date, created_by) values (")
						.append(strCatgCode)
						.append(", ")
						.append(strCatgName)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("', ")
						.append(strAuthID)
						.append(") ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_invoice_catg set")
						.append(" catg_code = ")
						.append(strCatgCode)
						.append(", catg_name = ")
						.append(strCatgName)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where catg_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View invoice category
		*/
		strSQLQuery = " select catg_index, catg_code, catg_name "
						+ " from ac_tun_invoice_catg where is_valid = 1 ";
		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and catg_index = ")
				.append(strInfoIndex)
				.toString();
		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by catg_code ")
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();

			if( iAction == 3 && vRetResult.size() == 0){
				this.strErrMsg = "Error in getting category information.";
				return null;
			}
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/*
		Add, edit, view and delete team
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all

		Table
		ac_tun_team
	*/
	public Vector operateOnTeams(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete team
		*/
		if( iAction == 0){
			try{
				//Verify if team information is already assigned members.
				strSQLQuery = new StringBuffer()
					.append(" select team_mem_index from ac_tun_team_member ")
					.append(" where is_valid = 1 and team_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete team. Members already assigned to team.";
					return null;
				}

				//Verify if any team is already assigned to a project.
				strSQLQuery = " select billing_team_index from ac_tun_project_billing_team "
						+ " join ac_tun_project_billing on (ac_tun_project_billing_team.billing_index = ac_tun_project_billing.billing_index) "
						+ " where ac_tun_project_billing_team.is_valid = 1 ";
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete item. Team already assigned to project.";
					return null;
				}

				//Set team as deleted in DB
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_team set is_valid = 0 ")
					.append(", last_mod_by = ")
					.append(strAuthID)
					.append(", last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("' ")
					.append(" where team_index = ")
					.append(strInfoIndex)
					.toString();

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit team information
		*/
		if( iAction != 3 && iAction != 4){
			String strTeamName = WI.fillTextValue("team_name");
			if( strTeamName.length() == 0){
				this.strErrMsg = "Please provide team name.";
				return null;
			}
			strTeamName = WI.getInsertValueForDB(strTeamName, true, null);

			String strTeamCode = WI.fillTextValue("team_code");
			if( strTeamCode.length() == 0 ){
				this.strErrMsg = "Please provide team code.";
				return null;
			}
			strTeamCode = WI.getInsertValueForDB(strTeamCode, true, null);

			String strTeamNote = WI.getInsertValueForDB(WI.fillTextValue("team_note"), true, null);

			//Verify if team info exists.
			strSQLQuery = new StringBuffer()
				.append(" select team_index from ac_tun_team ")
				.append(" where (team_name = ")
				.append(strTeamName)
				.append(" or team_code = ")
				.append(strTeamCode)
				.append(") ")
				.append(" and is_valid = 1 ")
				.toString();

			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and team_index <> ")
					.append(strInfoIndex)
					.toString();

			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Team information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_team (team_name, team_code, note, created_by, create_date) ")
						.append(" values (")
						.append(strTeamName)
						.append(", ")
						.append(strTeamCode)
						.append(", ")
						.append(strTeamNote)
						.append(", ")
						.append(strAuthID)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("') ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_team set")
						.append(" team_name = ")
						.append(strTeamName)
						.append(", team_code = ")
						.append(strTeamCode)
						.append(", note = ")
						.append(strTeamNote)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where team_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View team information
		*/
		strSQLQuery = " select team_index, team_name, note, memCount, team_code "
						+ " from ac_tun_team "
						+ " left join("
						+ "       select team_index as TI, count(team_mem_index) as memCount "
						+ "       from ac_tun_team_member "
						+ "       where is_valid = 1 "
						+ "       group by team_index "
						+ " ) as DT on DT.TI = team_index "
						+ " where is_valid = 1 ";

		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and team_index = ")
				.append(strInfoIndex)
				.toString();

		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by team_name ")
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(Integer.toString(rs.getInt(4)));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();

			if( vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/*
	For generic expense entry, get info about expense account
	*/
	public Vector getExpenseAcctInfo(DBOperation dbOP, HttpServletRequest req, String strExpenseIndex){
		/*
		Authorized Access Only
		*/
		if( req.getSession(false).getAttribute("userIndex") == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		if( strExpenseIndex == null || strExpenseIndex.length() == 0){
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( !strExpenseIndex.matches("-?\\d+")){
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);

		strSQLQuery = new StringBuffer()
			.append(" select expense_name_index, expense_name, is_all, valid_fr, valid_to, ")
			.append(" ac_tun_expense_name.create_date, fname, mname, lname, remarks ")
			.append(" from ac_tun_expense_name ")
			.append(" join user_table on (user_table.user_index = ac_tun_expense_name.encoded_by) ")
			.append(" where ac_tun_expense_name.is_valid = 1 ")
			.append(" and expense_name_index = ")
			.append(strExpenseIndex)
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while( rs.next() ){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
				vRetResult.addElement(rs.getString(10));
			}
			rs.close();
			if( vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
}
