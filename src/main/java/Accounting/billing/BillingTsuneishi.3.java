package Accounting.billing;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch{

	public int defSearchSize = 20;
	private String strErrMsg = null;

	public String getBillingIndex(DBOperation dbOP, HttpServletRequest req)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strBillNo = WI.fillTextValue("bill_no");
		if (strBillNo.length() ==0){
			strErrMsg = "Please provide bill number.";
			return null;
		}else
			strBillNo = WI.getInsertValueForDB(strBillNo, true, null);

		strSQLQuery = new StringBuffer(
				" select billing_index from ac_tun_project_billing" +
				" where bill_number = "+ strBillNo).
				toString();
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null){
			strErrMsg = "Project billing does not exist.";
			return null;
		}

		return strSQLQuery;
	}

	public Vector getBillingInfo(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return null;
		}

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		strSQLQuery = new StringBuffer(
				" select billing_index, project_name, bill_amount, duration_fr, duration_to, " +
				" man_power, billing_date, bill_reference, bill_number, ac_tun_project_billing.project_detail, " +
				" special_ref, note, fname, mname, lname, payable_amount " +
				" from ac_tun_project_billing " +
				" join ac_tun_project on (ac_tun_project_billing.project_index = ac_tun_project.project_index) " +
				" join user_table on (user_table.user_index = ac_tun_project_billing.project_head) " +
				" where ac_tun_project_billing.is_valid = 1 " +
				" and billing_index =").append(strBillingIndex).//project billing index
				toString();

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(3), true));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));//get formatted date.
				vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));//get formatted date.
				vRetResult.addElement(rs.getString(6));//no of staff man power
				vRetResult.addElement(WI.formatDate(rs.getDate(7), 6));//get formatted date.
				vRetResult.addElement(rs.getString(8));//bill reference
				vRetResult.addElement(rs.getString(9));//bill number
				vRetResult.addElement(rs.getString(10));//project detail
				vRetResult.addElement(rs.getString(11));//special ref
				vRetResult.addElement(rs.getString(12));//note
				vRetResult.addElement(WebInterface.formatName(rs.getString(13),rs.getString(14),rs.getString(15),4));//project head
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(16), true));//payable amount
			}
			rs.close();
		}
		catch (SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		if (vRetResult.size() == 0) {
			strErrMsg = "Billing information not found.";
			return null;
		}

		return vRetResult;
	}

	public boolean saveProjectBillingPayment(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return false;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strDatePaid = WI.fillTextValue("date_paid");
		if (strDatePaid.length() == 0){
			strErrMsg = "Please provide date paid information.";
			return false;
		}
		strDatePaid = ConversionTable.convertTOSQLDateFormat(strDatePaid, false);
		if (strDatePaid == null){
			strErrMsg = "Please enter date paid in mm/dd/yyyy format.";
			return false;
		}
		strDatePaid = WI.getInsertValueForDB(strDatePaid, true, null);

		String strPaymentAmount = WI.fillTextValue("payment_amount");
		if (strPaymentAmount.length() == 0){
			strErrMsg = "Please provide payment amount.";
			return false;
		}
		if (Double.parseDouble(strPaymentAmount) <= 0){
			strErrMsg = "Please provide valid payment amount.";
			return false;
		}
		strPaymentAmount = toSQLNumber(strPaymentAmount);

		String strExchangeRate = null;
		String strExchangeRateDate = null;
		String strCurrency = WI.getStrValue(WI.fillTextValue("currency"), null);

		if (strCurrency != null){//not local currency. there is exchange rate.
			//currency index goes into the query as is, so it must be numeric.
			if (!strCurrency.matches("\\d+")){
				strErrMsg = "Invalid currency.";
				return false;
			}
			strExchangeRate = WI.fillTextValue("exchange_rate");
			if (strExchangeRate.length() == 0){
				strErrMsg = "Please provide exchange rate.";
				return false;
			}
			if (Double.parseDouble(strExchangeRate) <= 0){
				strErrMsg = "Please provide valid exhange rate.";
				return false;
			}
			strExchangeRate = toSQLNumber(strExchangeRate);

			strExchangeRateDate = WI.fillTextValue("rate_date");
			if (strExchangeRateDate.length() == 0){
				strErrMsg = "Please provide exchange rate date information.";
				return false;
			}
			strExchangeRateDate = ConversionTable.convertTOSQLDateFormat(strExchangeRateDate, false);
			if (strExchangeRateDate == null){
				strErrMsg = "Please enter rate date paid in mm/dd/yyyy format.";
				return false;
			}
			strExchangeRateDate = WI.getInsertValueForDB(strExchangeRateDate, true, null);
		}

		String strCashAmt = WI.fillTextValue("cash_amt");
		if (strCashAmt.length() == 0){
			strErrMsg = "No cash received.";
			return false;
		}
		if (Double.parseDouble(strCashAmt) <= 0){
			strErrMsg = "Invalid cash amount generated.";
			return false;
		}
		strCashAmt = toSQLNumber(strCashAmt);

		//get payable amount.
		strSQLQuery = new StringBuffer(
				" select payable_amount from ac_tun_project_billing").
				append(" where billing_index = "+strBillingIndex).
				toString();
		String strPayableAmt = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strPayableAmt == null){
			strErrMsg = "Error in retrieving billing payable amount information.";
			return false;
		}
		if (Double.parseDouble(strPayableAmt) < Double.parseDouble(strCashAmt)){
			strErrMsg = "Payment amount must not be greater than the payable amount.";
			return false;
		}

		String strORNumber = WI.fillTextValue("or_number");
		if (strORNumber.length() == 0){
			strErrMsg = "Please provide OR number.";
			return false;
		}
		strORNumber = WI.getInsertValueForDB(strORNumber, true, null);

		//check if or number already exists.
		strSQLQuery = new StringBuffer(
				" select payment_index from customer_payment" +
				" where is_del = 0 and or_number = ").append(strORNumber).
				toString();
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "OR Number already exists.";
			return false;
		}

		try{
			dbOP.forceAutoCommitToFalse();

			strSQLQuery = new StringBuffer(
					" insert into customer_payment" +
					" (payment_amount, currency_index, exchange_rate, exchange_rate_date, " +
					" billing_index, cash_amt, tot_amt_paid, or_number, date_paid, create_date, created_by) " +
					" values (").
					append(strPaymentAmount).append(", ").//payment_amount
					append(strCurrency).append(", ").//currency
					append(strExchangeRate).append(", ").//exchange rate
					append(strExchangeRateDate).append(", ").//exchange rate date
					append(strBillingIndex).append(", ").//billing index
					append(strCashAmt).append(", ").//cash amt
					append(strCashAmt).append(", ").//tot amt paid
					append(strORNumber).append(", ").//OR number
					append(strDatePaid).append(", ").//date paid.
					append("'").append(WI.getTodaysDate()).append("', ").
					append(strAuthID).append(") ").//created_by.
					toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			strSQLQuery = new StringBuffer(
					" update ac_tun_project_billing" +
					" set payable_amount = payable_amount - ").
					append(strCashAmt).
					append(" where billing_index = ").
					append(strBillingIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	public boolean cancelBillingPayment(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return false;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strPaymentIndex = WI.fillTextValue("cancel_payment");
		if (strPaymentIndex.length() == 0 || !strPaymentIndex.matches("\\d+")){
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}

		//get total payment
		strSQLQuery = new StringBuffer(
				" select tot_amt_paid from customer_payment" +
				" where payment_index = ").append(strPaymentIndex).toString();
		String strTotalPayment = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strTotalPayment == null){
			strErrMsg = "Error in retrieving payment information.";
			return false;
		}

		//check if payment is already cancelled
		strSQLQuery = new StringBuffer(
				" select is_valid from customer_payment" +
				" where payment_index = ").
				append(strPaymentIndex).toString();
		String strIsValid = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strIsValid == null){
			strErrMsg = "Error getting validity information.";
			return false;
		}
		if (strIsValid.equals("0"))//already deleted..
			return true;

		try{
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = new StringBuffer(
					" update customer_payment set is_valid = 0, is_del = 1" +
					" where payment_index = ").
					append(strPaymentIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			strSQLQuery = new StringBuffer(
					" update ac_tun_project_billing").
					append(" set payable_amount = payable_amount + ").
					append(strTotalPayment).
					append(" where billing_index = ").
					append(strBillingIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	public Vector getAccountsReceivable(DBOperation dbOP, HttpServletRequest req)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if (strJumpTo.equals("0"))
			strJumpTo = "1";

		if (WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;

		String strCon = null;
		String[] astrFieldName;
		String[] astrFieldValue;
		String[] astrCon;
		boolean  abolIsString[];

		//construct condition text.
		astrFieldName = new String[1];
		astrFieldName[0] = "project_index ";

		astrFieldValue = new String[1];
		astrFieldValue[0] = WI.fillTextValue("proj_index");

		astrCon = new String[1];
		astrCon[0] = "=";

		abolIsString = new boolean[1];
		abolIsString[0] = false;

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if (strCon == null)
			return null;

		String strSortCon = null;
		String[] astrSortByFieldName = new String[3];
		String[] astrAscDesc = new String[3];

		//construct sort by condition.
		astrSortByFieldName[0] = WI.fillTextValue("sort_by1");
		astrSortByFieldName[1] = WI.fillTextValue("sort_by2");
		astrSortByFieldName[2] = WI.fillTextValue("sort_by3");

		astrAscDesc[0] = WI.fillTextValue("sort_by1_con");
		astrAscDesc[1] = WI.fillTextValue("sort_by2_con");
		astrAscDesc[2] = WI.fillTextValue("sort_by3_con");

		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if (strSortCon.length() == 0){
			strSortCon = " order by billing_date ";
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo   = WI.fillTextValue("date_to");

		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if (strDateFrom == null){
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if (strDateTo == null){
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		}

		String strExtraCon = null;
		if (strDateFrom.length() == 0 && strDateTo.length() > 0){
			strExtraCon =
				new StringBuffer(" and billing_date = '").append(strDateTo).append("' ").toString();
		}
		else if (strDateFrom.length() > 0 && strDateTo.length() == 0){
			strExtraCon =
				new StringBuffer(" and billing_date = '").append(strDateFrom).append("' ").toString();
		}
		else if (strDateFrom.length() > 0 && strDateTo.length() > 0){
			strExtraCon =
				new StringBuffer(" and billing_date between '").append(strDateFrom).
					append("' and '").append(strDateTo).append("' ").toString();
		}
		else
			strExtraCon = " ";//no extra con if both date from and date to are empty.

		//build the query here.
		int[] aDate = {3};
		strSQLQuery = new StringBuffer(
				" select billing_index, project_name, billing_date," +
				" bill_number, bill_reference, bill_amount, payable_amount ").
				append(" from ac_tun_project_billing ").
				append(" join ac_tun_project on (ac_tun_project.project_index = ac_tun_project_billing.project_index) ").
				append(" where ac_tun_project_billing.is_valid = 1 ").
				append(strExtraCon).append(strCon).append(strSortCon).toString();

		try{
			vRetResult = executeQuery(strSQLQuery, 7,
				dbOP, strJumpTo, defSearchSize, aDate);
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	public Vector operateOnCurrencies(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction ==2 || iAction == 3) && (strInfoIndex.length() == 0 || !strInfoIndex.matches("\\d+"))){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if (iAction == 0){//delete currency.
			try{
				strSQLQuery = new StringBuffer(
						" select payment_index from customer_payment").
						append(" where is_valid = 1 and is_del = 0 and currency_index = ").
						append(strInfoIndex).
						toString();
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete currency. Currency information already in use.";
					return null;
				}

				strSQLQuery = new StringBuffer(
						" update currency set is_valid = 0, ").
						append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ").
						append(" last_mod_by = ").append(strAuthID).
						append(" where currency_index = ").
						append(strInfoIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();//empty vector on success
		}//if iAction == 0.
		else if (iAction ==3 || iAction == 4){//3- edit info, 4- refresh.
			if ((iAction ==3)) {
				strSQLQuery =new StringBuffer(
						" select payment_index from customer_payment").
						append(" where is_valid = 1 and is_del = 0 and currency_index = ").
						append(strInfoIndex).
						toString();
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Edit operation not allowed. Currency already being used.";
					return null;
				}
			}

			strSQLQuery = " select currency_index, currency_name, currency_code, is_local from currency where is_valid = 1 ";
			if (iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and currency_index = ").append(strInfoIndex).toString();

			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by currency_name ").toString();

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()){
					vRetResult.addElement(rs.getString(1));//currency info index
					vRetResult.addElement(rs.getString(2));//name
					vRetResult.addElement(rs.getString(3));//code
					vRetResult.addElement(rs.getString(4));//is local
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			if (vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
		}//if iAction ==3 or 4

		//add or edit info.
		String strCurrencyName = WI.fillTextValue("currency_name");
		if (strCurrencyName.length() == 0){
			strErrMsg = "Please provide currency name.";
			return null;
		}
		strCurrencyName = WI.getInsertValueForDB(strCurrencyName, true, null);

		String strCurrencyCode = WI.fillTextValue("currency_code");
		if (strCurrencyCode.length() == 0){
			strErrMsg = "Please provide currency code.";
			return null;
		}
		strCurrencyCode = WI.getInsertValueForDB(strCurrencyCode, true, null);

		String strIsLocal = WI.getStrValue(WI.fillTextValue("is_local"), "0");
		//is_local goes into the query as is, so it must be numeric.
		if (!strIsLocal.matches("\\d+")){
			strErrMsg = "Invalid local currency flag.";
			return null;
		}

		//check if currency info already exists.
		strSQLQuery = new StringBuffer(
				" select currency_index from currency ").
				append(" where is_valid = 1 ").
				append(" and (currency_name = "+strCurrencyName+
						" or currency_code = "+strCurrencyCode+") ").toString();

		if (iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and currency_index <> ").append(strInfoIndex).toString();

		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Currency information already exists.";
			return null;
		}

		try{
			if (iAction == 1)//insert information.
				strSQLQuery = new StringBuffer(
					" insert into currency (currency_name, currency_code, is_local, created_by, create_date) ").
					append(" values (").append(strCurrencyName).append(", ").append(strCurrencyCode).append(", ").
					append(strIsLocal).append(", ").append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			else//edit information.
				strSQLQuery = new StringBuffer(
					" update currency set currency_name = ").append(strCurrencyName).
					append(", currency_code = ").append(strCurrencyCode).
					append(", is_local = ").append(strIsLocal).
					append(", last_mod_by = ").append(strAuthID).
					append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
					append(" where currency_index = ").append(strInfoIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();//empty vector on success.
	}

	private String toSQLNumber(String strValue)
	{
		return BigDecimal.valueOf(Double.parseDouble(strValue)).toPlainString();
	}

}
