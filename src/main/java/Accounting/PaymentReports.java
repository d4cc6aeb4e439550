/*
 * Builds monthly accounting reports from the database: a prooflist of customer payments, a sales
 * register in several cuts (by customer, activity category, team and activity), a per-customer
 * summary with foreign-currency columns, and lookup lists of teams, currencies and the month's
 * exchange rates. Each report method reads a zero-based month and a year from the request and
 * turns them into a first-to-last-day date range. The sales reports then pick the latest
 * exchange-rate date inside that month and convert amounts with the rates stored for it. Results
 * come back as flat Vectors read in fixed-size strides, and a null return means failure, with the
 * reason left in strErrMsg. Invoice rows and rows labelled "SOA" are gathered separately and then
 * appended, and the rows of one customer are folded into another's.
 */
package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class PaymentReports {

	/**
	 * Holds the message of the last failure. Each method sets it before returning null, and only
	 * the constructor clears it, so it is meaningful right after a null return but may still hold
	 * an old message after a success.
	 */
	String strErrMsg = null;

	public PaymentReports(){
		strErrMsg = null;
	}

	/**
	 * Read this after a report method returns null; the value may be left over from an earlier
	 * failed call on the same instance.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}


	/**
	 * Lists the month's customer payments that are not deleted, eight strings per row: payment
	 * index, receipt number, paid date converted by ConversionTable.convertMMDDYYYY, payee, total
	 * paid, currency index, particulars and the is_valid flag. Rows with is_valid off are still
	 * returned, so the caller sees them too. Returns null with "No result found." when the month
	 * has no rows.
	 */
	public Vector generateORProoflist(DBOperation dbOP, HttpServletRequest req){
		// A request whose session has no userIndex attribute is rejected before any parameter is
		// parsed.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Calendar cal = Calendar.getInstance();


		// month is zero-based because it goes straight into Calendar.MONTH. A missing or
		// non-numeric month or year makes parseInt throw NumberFormatException, which this method
		// does not catch.
		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		// The actual maximum day gives the true length of the month, including February in leap
  		// years.
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		// The month is shifted to one-based for the SQL literal. Example: month=1 in a leap year
  		// sets the Calendar to February, iTemp is 29, and the range becomes '<year>-2-1' to
  		// '<year>-2-29'; month and day are not zero-padded.
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		// BETWEEN makes the range inclusive at both ends, and the date strings already carry their
		// quotes.
		strSQLQuery = new StringBuffer()
				.append(" select payment_index, or_number, date_paid, payee_name, tot_amt_paid, ")
				.append(" currency_index, particulars, is_valid ")
				.append(" from customer_payment ")
				.append(" where is_del = 0 and date_paid between ").append(strDateFrom)
				.append(" and ").append(strDateTo).toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);

			// Eight elements are appended per row in column order, so consumers step through the
			// Vector by 8.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
			}
			rs.close();

			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Builds the monthly sales register, six elements per row: date, customer name, invoice number
	 * ("SOA" for the grouped rows), amount in the row's currency, currency index, and that amount
	 * times the currency's rate. Valid invoices come first in invoice-number order, followed by
	 * the grouped SOA amounts. The per-customer summary from generateSummarizedSalesRegister is
	 * inserted at index 0, so the rows start at index 1. Yen and dollar currencies must exist and
	 * at least one rate date must fall inside the month; otherwise null is returned with a
	 * message.
	 */
	public Vector generateSalesRegisterReport(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		double dExchangeRate = 0d;
		String strDateForex = null;
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		// The yen and dollar currency indexes are found with a LIKE match on the names of valid
		// currencies; a null result stops the report.
		strSQLQuery = " select currency_index from currency where is_valid = 1 and currency_name like '%YEN%' ";
		String strYenCurrency = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strYenCurrency == null) {
			strErrMsg = "Yen currency not found.";
			return null;
		}

		strSQLQuery = " select currency_index from currency where is_valid = 1 and currency_name like '%DOLLAR%' ";
		String strDollarCurrency = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strDollarCurrency == null) {
			strErrMsg = "Dollar currency not found.";
			return null;
		}

		// Collects each distinct customer name seen in the invoice and SOA rows; it is handed to
		// generateSummarizedSalesRegister.
		Vector vCompanies = new Vector();

		try {
			// The newest date that has any rate in the month becomes the single rate date for
			// every conversion in this report.
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			// Only the first row is read, and the descending order makes it the latest date.
			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			// The SQL-formatted date goes through WI.getInsertValueForDB before later queries
			// splice it in as the value compared with ac_currency_forex.date.
			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			// The rate join is a left join limited to the chosen date, so an invoice whose
			// currency has no rate on that day gets a null exchange_rate. The derived table DT
			// sums the valid detail amounts of each invoice.
			strSQLQuery = new StringBuffer()
					.append(" select invoice_date, chargeto_name, invoice_no, sumAmount, ")
					.append(" ac_tun_sales_invoice.currency_index, exchange_rate ")
					.append(" from ac_tun_sales_invoice ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_sales_invoice.charge_to) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_tun_sales_invoice.currency_index) ")
							.append(" and date = ").append(strDateForex)
				.append(" left join( ")
				.append("      select invoice_index as iIndex, sum(amount) as sumAmount from ac_tun_invoice_dtls ")
				.append("      where is_valid = 1 group by invoice_index ")
				.append(" ) as DT on (DT.iIndex = ac_tun_sales_invoice.invoice_index) ")
					.append(" where (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo)
							.append(" ) ")
					.append(" and ac_tun_sales_invoice.is_valid = 1 ")
					.append(" order by invoice_no ").toString();


			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				// A null rate is read as 1, which leaves the amount unchanged. Example: 1000 at
				// rate 50 puts 50000.0 in the last column; with no rate it puts 1000.0.
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(6),"1"));

				vRetResult.addElement(WI.formatDate(rs.getDate(1), 10));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				// getDouble returns 0 for a null sumAmount, so an invoice with no valid detail
				// lines still produces a row: its amount is null and its converted value is 0.0.
				vRetResult.addElement(Double.toString(rs.getDouble(4)*dExchangeRate));

				if(vCompanies.indexOf(rs.getString(2)) == -1)
					vCompanies.addElement(rs.getString(2));
			}
			rs.close();


			String strTemp = null;
			String strTempDate = null;
			String strCurrency = null;
			String strFinalAmt = null;
			double dAmount = 0d;
			double dSumAmount = 0d;
			// SOA rows are staged here in the same six-element layout as the invoice rows, so the
			// merge and yen conversion below can edit them before they are appended.
			Vector vSOAEntries = new Vector();

			// Details are summed per SOA entry, and entries with no positive sum or with
			// type_index 3 or above are dropped. The remaining amounts are summed per date,
			// customer, currency and rate, so each row is a daily total per customer.
			strSQLQuery = new StringBuffer()
					.append(" select sa_date, chargeto_name, sum(sumAmount), ac_sa_entry.currency_index, exchange_rate ")
					.append(" from ac_sa_entry ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_sa_entry.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select entry_index as EI, sum(amount) as sumAmount from ac_sa_entry_detail ")
					.append("      where is_valid = 1 group by entry_index ")
					.append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ")
					.append(" where (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
					.append(" and sumAmount > 0 and ac_sa_entry.is_valid = 1 ")
					.append(" and type_index < 3 ")
					.append(" group by sa_date, chargeto_name, ac_sa_entry.currency_index, exchange_rate ")
					.append(" order by sa_date, chargeto_name, ac_sa_entry.currency_index, exchange_rate ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(5),"1"));

				if(vCompanies.indexOf(rs.getString(2)) == -1)
					vCompanies.addElement(rs.getString(2));

				strTemp = rs.getString(2);
				// A customer whose name contains the fixed substring gets no row of its own. Its
				// amounts and converted amounts are accumulated, keeping the last seen date and
				// currency, and merged into the fixed target customer below.
				if(strTemp.indexOf("Tsuneishi Business Company") != -1) {
					strTempDate = WI.formatDate(rs.getDate(1), 10);
					dAmount += rs.getDouble(3);
					dSumAmount += rs.getDouble(3)*dExchangeRate;
					strCurrency = rs.getString(4);
					continue;
				}

				vSOAEntries.addElement(WI.formatDate(rs.getDate(1), 10));	// SOA Date
				vSOAEntries.addElement(rs.getString(2));					// Customer Name
				vSOAEntries.addElement("SOA");								// Invoice No
				vSOAEntries.addElement(rs.getString(3));					// Amount
				vSOAEntries.addElement(rs.getString(4));					// Currency Index
				vSOAEntries.addElement(Double.toString(rs.getDouble(3)*dExchangeRate));	// Amount expression in peso.
			}
			rs.close();

			int iIndex = 0;
			// The merge runs only when something was accumulated. indexOf finds the target
			// customer's name element; the amount sits two places after it and the converted
			// amount four places after it. If the target has a row, the sums are added to its
			// first row; otherwise a new row is appended with the accumulated values, the last
			// seen date and the last seen currency.
			if(vSOAEntries.size() > 0 || strTempDate != null) {
				if(strTempDate != null) {
					iIndex = vSOAEntries.indexOf("Tsuneishi Shipbuilding Co., Ltd.");

					if(iIndex != -1) {
						dAmount += Double.parseDouble((String)vSOAEntries.elementAt(iIndex+2));
						vSOAEntries.setElementAt(Double.toString(dAmount), iIndex+2);

						dSumAmount += Double.parseDouble((String)vSOAEntries.elementAt(iIndex+4));
						vSOAEntries.setElementAt(Double.toString(dSumAmount), iIndex+4);
					}
					else{

						vSOAEntries.addElement(strTempDate);									// Date
						vSOAEntries.addElement("Tsuneishi Shipbuilding Co., Ltd.");	// Customer Name
						vSOAEntries.addElement("SOA");											// Invoice No
						vSOAEntries.addElement(Double.toString(dAmount));						// Amount
						vSOAEntries.addElement(strCurrency);									// Currency Index
						vSOAEntries.addElement(Double.toString(dSumAmount));
					}
				}
			}

			// convert yen amounts to dollar
			for(int i = 0; i < vSOAEntries.size(); i+=6) {
				// For each yen row, the amount column is replaced by the converted column divided
				// by the dollar rate, and the currency column becomes the dollar index. Example:
				// 10000 yen at rate 0.4 holds 4000.0 in the converted column; at a dollar rate of
				// 50 the amount becomes 80. Only the SOA rows pass through this loop; invoice rows
				// keep their own currency.
				strFinalAmt = (String)vSOAEntries.elementAt(i+3);
				if(((String)vSOAEntries.elementAt(i+4)).equals(strYenCurrency)) {
					strFinalAmt = convertToDollar(dbOP, strDateForex,
									(String)vSOAEntries.elementAt(i+5), strDollarCurrency);

					vSOAEntries.setElementAt(strFinalAmt, i+3);
					vSOAEntries.setElementAt(strDollarCurrency, i+4);
				}

				vRetResult.addElement((String)vSOAEntries.elementAt(i));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+1));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+2));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+3));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+4));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+5));
			}

			// The empty check runs before the summary is built, so an empty month returns null
			// without running the summary queries.
			if(vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}

			// The summary repeats the session, currency and rate-date checks and leaves its own
			// message in strErrMsg when it fails.
			Vector vTemp = generateSummarizedSalesRegister(dbOP, req, vCompanies);
			if(vTemp == null)
				return null;

			// The summary Vector becomes element 0, which shifts every register row by one.
			vRetResult.insertElementAt(vTemp, 0);
			
			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Multiplies a yen amount by the yen rate stored for the rate date and returns the product as
	 * a string. A null amount counts as "0"; a missing rate sets the message and returns null.
	 * Example: "10000" at rate 0.4 returns "4000.0".
	 */
	private String convertToPeso(DBOperation dbOP, String strDateForex, String strYenAmount, String strYenCurrency) {
		String strSQLQuery = null;
		double dExchangeRate = 0d;
		ResultSet rs = null;
		String strRetResult = null;

		strSQLQuery = new StringBuffer()
				.append(" select exchange_rate from ac_currency_forex ")
				.append(" where currency_index = ").append(strYenCurrency)
				.append(" and date = ").append(strDateForex).toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next())
				dExchangeRate = rs.getDouble(1);
			
			rs.close();

			// A stored rate of exactly zero is handled like a missing row, because dExchangeRate
			// keeps its 0 default when the query returns nothing.
			if(dExchangeRate == 0d) {
				strErrMsg = "Yen-Peso exchange rate not found.";			
				return null;
			}

			if(strYenAmount == null)
				strYenAmount = "0";

			dExchangeRate = Double.parseDouble(strYenAmount)*dExchangeRate;

			strRetResult = Double.toString(dExchangeRate);			
			return strRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Divides an amount already in the local currency by the dollar rate for the rate date and
	 * returns the quotient as a string. A missing or zero rate sets the message and returns null.
	 * A null amount makes Double.parseDouble throw. Example: "4000.0" at rate 50 returns the
	 * formatted value of 80.
	 */
	private String convertToDollar(DBOperation dbOP, String strDateForex, String strPesoEquivalent, String strDollarCur) {
		String strSQLQuery = null;
		double dExchangeRate = 0d;
		ResultSet rs = null;
		String strRetResult = null;

		strSQLQuery = new StringBuffer()
				.append(" select exchange_rate from ac_currency_forex ")
				.append(" where currency_index = ").append(strDollarCur)
				.append(" and date = ").append(strDateForex).toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next())
				dExchangeRate = rs.getDouble(1);
			
			rs.close();

			if(dExchangeRate == 0d) {
				strErrMsg = "Peso-dollar exchange rate not found.";			
				return null;
			}

			dExchangeRate = Double.parseDouble(strPesoEquivalent)/dExchangeRate;

			strRetResult = CommonUtil.formatFloat(dExchangeRate, true);
			// Commas are removed from the formatted value so the string can go back into
			// Double.parseDouble, as the summary does when it adds the value to an existing dollar
			// total.
			strRetResult = ConversionTable.replaceString(strRetResult, ",", "");
			return strRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Builds the per-customer summary, five elements per customer: customer index, customer code,
	 * a Vector with one export-sales value per non-local currency in getCurrenciesForReport order,
	 * local sales, and the total converted with the rate-date rates. Only customers with valid
	 * invoice or SOA detail lines in the month appear, ordered by code. Figures for one fixed code
	 * are then folded into another's, and yen values are moved into the dollar slot.
	 */
	public Vector generateSummarizedSalesRegister(DBOperation dbOP, HttpServletRequest req,
	                                              Vector vComapnies){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strDateForex = null;
		ResultSet rs = null;
		Vector vValues = new Vector();
		Vector vRetResult = new Vector();
		Vector vFinalRetResult = new Vector();
		// The currency list is fetched once. Its four-element rows (index, name, code, is_local)
		// drive both the export-sales slots and the yen and dollar conversion below.
		Vector vCurrencies = getCurrenciesForReport(dbOP, req);
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		strSQLQuery = " select currency_index from currency where is_valid = 1 and currency_name like '%YEN%' ";
		String strYenCurrency = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strYenCurrency == null) {
			strErrMsg = "Yen currency not found.";
			return null;
		}

		strSQLQuery = " select currency_index from currency where is_valid = 1 and currency_name like '%DOLLAR%' ";
		String strDollarCurrency = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strDollarCurrency == null) {
			strErrMsg = "Dollar currency not found.";
			return null;
		}

		try {
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			// extract companies from invoice and sales
			strSQLQuery = new StringBuffer()
					.append(" select distinct chargeto_index, chargeto_code ")
					.append(" from ac_tun_invoice_chargeto ")
					.append(" where exists( ")
					.append("       select * from ac_tun_sales_invoice ")
					.append("       join ac_tun_invoice_dtls on (ac_tun_sales_invoice.invoice_index = ac_tun_invoice_dtls.invoice_index) ")
					.append("       where ac_tun_invoice_dtls.is_valid = 1 and ac_tun_sales_invoice.is_valid = 1 ")
					.append("       and charge_to = ac_tun_invoice_chargeto.chargeto_index ")
					.append("       and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
					.append(" ) ")
					.append(" or exists( ")
					.append("       select * from ac_sa_entry ")
					.append("       join ac_sa_entry_detail on (ac_sa_entry_detail.entry_index = ac_sa_entry.entry_index) ")
					.append("       where ac_sa_entry.is_valid = 1 and ac_sa_entry_detail.is_valid = 1 ")
					.append("       and customer_index = ac_tun_invoice_chargeto.chargeto_index ")
					.append("       and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
					.append("       and type_index < 3 ")
					.append(" ) ")
					.append(" group by chargeto_index, chargeto_code ")
					.append(" order by chargeto_code ").toString();
			rs = dbOP.executeQuery(strSQLQuery);

			// The three trailing slots are placeholders that the loop below fills for each
			// customer.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));	// chargeto_index
				vRetResult.addElement(rs.getString(2));	// chargeto_code
				vRetResult.addElement(null);	// Value - format is vector for export sales
				vRetResult.addElement(null);	// Local Sales
				vRetResult.addElement(null);	// Peso Equivalent (export + local sales)
			}
			rs.close();

			if(vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}

			double dTemp = 0d;
			double dLocalSales = 0d;
			double dExportSales = 0d;
			// For each customer, two queries sum the detail amounts of invoices and of SOA
			// entries. Every amount is multiplied by its currency's rate on the rate date, and
			// amounts whose currency has no rate that day are also counted as local sales.
			// Example: 1000 with no rate plus 20 at rate 50 gives local sales of 1000 and a total
			// of 2000.
			for(int i = 0; i < vRetResult.size(); i+=5) {
				dTemp = 0d;
				dLocalSales = 0d;

				strSQLQuery = new StringBuffer()
						.append(" select amount, exchange_rate from ac_tun_sales_invoice ")
						.append(" join ac_tun_invoice_dtls on (ac_tun_sales_invoice.invoice_index = ac_tun_invoice_dtls.invoice_index) ")
						.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_tun_sales_invoice.currency_index) ")
								.append(" and date = ").append(strDateForex)
						.append(" where ac_tun_sales_invoice.is_valid = 1 ")
						.append(" and ac_tun_invoice_dtls.is_valid = 1 ")
						.append(" and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
						.append(" and charge_to = ").append((String)vRetResult.elementAt(i)).toString();
				rs = dbOP.executeQuery(strSQLQuery);
				// A null rate both multiplies as 1 and marks the amount as local.
				while(rs.next()) {
					dTemp += (rs.getDouble(1)*Double.parseDouble(WI.getStrValue(rs.getString(2), "1")));
					if(rs.getString(2) == null)
						dLocalSales += rs.getDouble(1);
				}
				rs.close();

				strSQLQuery = new StringBuffer()
						.append(" select amount, exchange_rate from ac_sa_entry ")
						.append(" join ac_sa_entry_detail on (ac_sa_entry.entry_index = ac_sa_entry_detail.entry_index) ")
						.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_sa_entry.currency_index) ")
								.append(" and date = ").append(strDateForex)
						.append(" where ac_sa_entry.is_valid = 1 and ac_sa_entry_detail.is_valid = 1 ")
						.append(" and type_index < 3 ")
						.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
						.append(" and customer_index = ").append((String)vRetResult.elementAt(i)).toString();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					dTemp += (rs.getDouble(1)*Double.parseDouble(WI.getStrValue(rs.getString(2), "1")));
					if(rs.getString(2) == null)
						dLocalSales += rs.getDouble(1);
				}
				rs.close();

				// Zero local sales are stored as null, while the converted total is always stored
				// as a string, even when it is zero.
				if(dLocalSales > 0)
					vRetResult.setElementAt(Double.toString(dLocalSales), i+3);
				else
					vRetResult.setElementAt(null, i+3);

				vRetResult.setElementAt(Double.toString(dTemp), i+4);

				// Each non-local currency gets one slot, in currency-list order. The slot holds
				// the invoice sum plus the SOA sum for this customer and currency, or null when
				// the combined sum is not positive. Only per-entry sums above zero are counted,
				// and SOA entries with type_index 3 or above are left out.
				vValues = new Vector();
				for(int j = 0; j < vCurrencies.size(); j += 4) {
					dExportSales = 0d;

					// skip local currency
					if(((String)vCurrencies.elementAt(j+3)).equals("1"))
						continue;


					strSQLQuery = new StringBuffer()
							.append(" select sum(sumAmount) from ac_tun_sales_invoice ")
								.append(" left join( ")
								.append("      select invoice_index as II, sum(amount) as sumAmount ")
								.append("      from ac_tun_invoice_dtls ")
								.append("      where is_valid = 1 ")
								.append("      group by invoice_index ")
								.append(" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) ")
							.append(" where ac_tun_sales_invoice.is_valid = 1 and sumAmount > 0 ")
							.append(" and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
							.append(" and charge_to = ").append((String)vRetResult.elementAt(i))
							.append(" and currency_index = ").append((String)vCurrencies.elementAt(j)).toString();
					// A null SUM from an empty match is read as "0".
					dExportSales += Double.parseDouble(WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0), "0"));

					strSQLQuery = new StringBuffer()
							.append(" select sum(sumAmount) from ac_sa_entry ")
								.append(" left join( ")
								.append("        select entry_index EI, sum(amount) as sumAmount ")
								.append("        from ac_sa_entry_detail ")
								.append("        where is_valid = 1 ")
								.append("        group by entry_index ")
								.append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ")
							.append(" where ac_sa_entry.is_valid = 1 and sumAmount > 0 ")
							.append(" and type_index < 3 ")
							.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(")")
							.append(" and customer_index = ").append((String)vRetResult.elementAt(i))
							.append(" and currency_index = ").append((String)vCurrencies.elementAt(j)).toString();
					dExportSales += Double.parseDouble(WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0), "0"));


					if(dExportSales > 0)
						vValues.addElement(Double.toString(dExportSales));
					else
						vValues.addElement(null);
				}

				vRetResult.setElementAt(vValues, i+2);
			}

			// merge the TBC figures into the TS entry
			double dComp = 0d;
			// These hold the saved row of the merge-source customer until the merge-target row is
			// reached.
			String strCustIndex = null;
			String strCustCode = null;
			String strLocalSales = null;
			String strPesoEquivalent = null;
			Vector vExportSales = null;
			Vector vOrigES = null;
			// Rows are copied into vFinalRetResult one by one. The source customer's row is
			// skipped when the target code appears anywhere in vRetResult, and its figures are
			// added into the target row instead. strCustIndex must already be set when the target
			// row is processed, which holds because ascending order by chargeto_code places the
			// source code first.
			for(int j = 0; j < vRetResult.size(); j += 5) {
				vOrigES = (Vector)vRetResult.elementAt(j+2);

				if(((String)vRetResult.elementAt(j+1)).equals("TBC")) {
					if(vRetResult.indexOf("TS") != -1) {
						strCustIndex = (String)vRetResult.elementAt(j);
						strCustCode = (String)vRetResult.elementAt(j+1);
						strLocalSales = (String)vRetResult.elementAt(j+3);
						strPesoEquivalent = (String)vRetResult.elementAt(j+4);
						vExportSales = (Vector)vRetResult.elementAt(j+2);
						continue;
					}
				}
				else if(((String)vRetResult.elementAt(j+1)).equals("TS") && strCustIndex != null) {
					// add local sales
					dComp = Double.parseDouble(WI.getStrValue((String)vRetResult.elementAt(j+3), "0"));
					dComp += Double.parseDouble(WI.getStrValue(strLocalSales, "0"));

					// A null value on either side counts as 0, and a zero sum is stored as null,
					// following the per-customer convention above.
					if(dComp == 0d)
						vRetResult.setElementAt(null,j+3);
					else
						vRetResult.setElementAt(Double.toString(dComp),j+3);

					// add peso equivalent
					dComp = Double.parseDouble(WI.getStrValue((String)vRetResult.elementAt(j+4), "0"));
					dComp += Double.parseDouble(WI.getStrValue(strPesoEquivalent, "0"));

					if(dComp == 0d)
						vRetResult.setElementAt(null,j+4);
					else
						vRetResult.setElementAt(Double.toString(dComp),j+4);

					// Export values are added slot by slot into the target's own Vector, so the
					// change shows through vFinalRetResult, and a zero sum becomes null. Both
					// Vectors hold one slot per non-local currency, so their sizes match.
					for(int i = 0; i < vExportSales.size(); ++i) {

						dComp = Double.parseDouble(WI.getStrValue((String)vExportSales.elementAt(i), "0"))+
								Double.parseDouble(WI.getStrValue((String)vOrigES.elementAt(i), "0"));

						if(dComp == 0d)
							vOrigES.setElementAt(null,i);
						else
							vOrigES.setElementAt(Double.toString(dComp),i);
					}
				}

				vFinalRetResult.addElement((String)vRetResult.elementAt(j));
				vFinalRetResult.addElement((String)vRetResult.elementAt(j+1));
				vFinalRetResult.addElement((Vector)vRetResult.elementAt(j+2));
				vFinalRetResult.addElement((String)vRetResult.elementAt(j+3));
				vFinalRetResult.addElement((String)vRetResult.elementAt(j+4));
			}

			// If the saved source row was never merged into a target row, it is appended at the
			// end so its figures still appear.
			if(vFinalRetResult.indexOf("TS") == -1 && strCustIndex != null) {
				vFinalRetResult.addElement(strCustIndex);
				vFinalRetResult.addElement(strCustCode);
				vFinalRetResult.addElement(vExportSales);
				vFinalRetResult.addElement(strLocalSales);
				vFinalRetResult.addElement(strPesoEquivalent);
			}


			// convert values to peso then to dollars
			String strPesoValue = null;
			String strCurrentValue = null;
			double dNewValue = 0d;
			Vector vTemp = null;
			int iCount = 0;

			// For each customer, the yen slot is converted to the local currency and cleared, and
			// that value is then converted to dollars and added to the dollar slot. Example: 10000
			// yen at rate 0.4 gives 4000.0; at a dollar rate of 50 that adds 80 to an existing
			// 200, giving 280.0.
			for(int i = 0; i < vFinalRetResult.size(); i+= 5) {
				strPesoValue = null;
				vTemp = (Vector)vFinalRetResult.elementAt(i+2);

				// convert yen to peso
				iCount = 0;
				// iCount advances for every currency row, local ones included, while vTemp holds
				// slots only for non-local currencies. The positions line up when local currencies
				// come after all others in vCurrencies, as the ascending is_local order gives when
				// for_prooflist is not 1.
				for(int j = 0; j < vCurrencies.size(); j+= 4, ++iCount) {
					if(((String)vCurrencies.elementAt(j)).equals(strYenCurrency)) {
						// convertToPeso reads a null yen slot as zero. If the yen rate is missing,
						// strPesoValue stays null and the dollar step below is skipped for this
						// customer.
						strPesoValue = convertToPeso(dbOP, strDateForex,
								(String)vTemp.elementAt(iCount), strYenCurrency);

						vTemp.setElementAt(null, iCount);
					}
				}

				// convert peso to dollars
				iCount = 0;
				for(int j = 0; j < vCurrencies.size(); j+= 4, ++iCount) {
					if(((String)vCurrencies.elementAt(j)).equals(strDollarCurrency) && strPesoValue != null) {
						// A missing dollar rate ends the whole summary with null, which in turn
						// makes generateSalesRegisterReport return null.
						strPesoValue = convertToDollar(dbOP, strDateForex, strPesoValue, strDollarCurrency);
						if(strPesoValue == null)
							return null;

						strCurrentValue = WI.getStrValue((String)vTemp.elementAt(iCount), "0");
						dNewValue = Double.parseDouble(strCurrentValue) + Double.parseDouble(strPesoValue);

						if(dNewValue == 0d)
							vTemp.setElementAt(null, iCount);
						else
							vTemp.setElementAt(Double.toString(dNewValue), iCount);
					}
				}
			}

			return vFinalRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Builds the register by activity category, six elements per row: a null activity index
	 * placeholder, date, invoice number ("SOA" for grouped rows), amount converted with the
	 * rate-date rate, category index and customer name. Invoice rows come first in invoice-number
	 * order, then SOA amounts summed per date, category, customer and rate. Returns null with a
	 * message when there is no rate date or no row.
	 */
	public Vector generateSalesRegisterActivity(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		double dExchangeRate = 0d;
		String strDateForex = null;
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		try {
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			strSQLQuery = new StringBuffer()
					.append(" select null, invoice_date, invoice_no, sumAmount, catg_index, chargeto_name, exchange_rate ")
					.append(" from ac_tun_sales_invoice ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_sales_invoice.charge_to) ")
					.append(" left join ac_currency_forex on (ac_tun_sales_invoice.currency_index = ac_currency_forex.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select invoice_index as II, sum(amount) as sumAmount ")
					.append("      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index ")
					.append(" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) ")
					.append(" where ac_tun_sales_invoice.is_valid = 1 ")
					.append(" and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" order by invoice_no ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				// As in the sales register, a missing rate counts as 1 and a null sumAmount reads
				// as 0.
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(7),"1"));

				vRetResult.addElement(rs.getString(1));	// Activity Index
				vRetResult.addElement(WI.formatDate(rs.getDate(2), 10)); // Date
				vRetResult.addElement(rs.getString(3));	// Invoice No.
				vRetResult.addElement(Double.toString(rs.getDouble(4)*dExchangeRate));	// Value
				vRetResult.addElement(rs.getString(5));	// Catg Index
				vRetResult.addElement(rs.getString(6));	// Customer Name
			}
			rs.close();


			Vector vSOAEntries = new Vector();
			String strTemp = null;
			String strTempDate = null;
			String strCatgIndex = null;
			double dSumAmount = 0d;

			strSQLQuery = new StringBuffer()
					.append(" select null, sa_date, sum(sumAmount), catg_index, chargeto_name, exchange_rate ")
					.append(" from ac_sa_entry ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_sa_entry.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select entry_index as EI, sum(amount) as sumAmount ")
					.append("      from ac_sa_entry_detail where is_valid = 1 group by entry_index ")
					.append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ")
					.append(" where ac_sa_entry.is_valid = 1 ")
					.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" and sumAmount > 0 ")
					.append(" and type_index < 3 ")
					.append(" group by sa_date, catg_index, chargeto_name, exchange_rate ")
					.append(" order by sa_date, catg_index, chargeto_name, exchange_rate ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(6),"1"));

				strTemp = rs.getString(5);
				// Rows whose customer name contains the fixed substring are accumulated, keeping
				// the last seen date and category, for merging into the target customer below.
				if(strTemp.indexOf("Tsuneishi Business Company") != -1) {
					strTempDate = WI.formatDate(rs.getDate(2), 10);
					dSumAmount += (rs.getDouble(3)*dExchangeRate);
					strCatgIndex = rs.getString(4);
					continue;
				}

				vSOAEntries.addElement(rs.getString(1));	// Activity Index
				vSOAEntries.addElement(WI.formatDate(rs.getDate(2), 10)); // Date
				vSOAEntries.addElement("SOA");	// Invoice No.
				vSOAEntries.addElement(Double.toString(rs.getDouble(3)*dExchangeRate));	// Value
				vSOAEntries.addElement(rs.getString(4));	// Catg Index
				vSOAEntries.addElement(rs.getString(5));	// Customer Name
			}
			rs.close();

			// Here the customer name is the last element of each six-element row, so the amount is
			// two places before the matched name.
			int iIndex = 0;
			if(vSOAEntries.size() > 0) {
				if(strTempDate != null) {
					iIndex = vSOAEntries.indexOf("Tsuneishi Shipbuilding Co., Ltd.");

					if(iIndex != -1) {
						dSumAmount += Double.parseDouble((String)vSOAEntries.elementAt(iIndex-2));
						vSOAEntries.setElementAt(Double.toString(dSumAmount), iIndex-2);
					}
					else{
						vSOAEntries.addElement(null);	// Activity Index
						vSOAEntries.addElement(strTempDate);	// Date
						vSOAEntries.addElement("SOA");	// Invoice No
						vSOAEntries.addElement(Double.toString(dSumAmount));	// Amount
						vSOAEntries.addElement(strCatgIndex);	// Catg Index
						vSOAEntries.addElement("Tsuneishi Shipbuilding Co., Ltd.");	// Customer Name
					}
				}
			}

			for(int i = 0; i < vSOAEntries.size(); i+=6) {
				vRetResult.addElement((String)vSOAEntries.elementAt(i));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+1));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+2));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+3));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+4));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+5));
			}


			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Builds the register by team, seven elements per row: invoice index (null for SOA rows),
	 * date, customer name, invoice number or "SOA", converted amount, a Vector of alternating
	 * Integer team index and amount, and the rate used. Invoice amounts are split by the team on
	 * each detail line. SOA amounts are split among teams in proportion to how many distinct
	 * members of each team entered detail lines for that customer.
	 */
	public Vector generateSalesRegisterTeam(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		double dExchangeRate = 0d;
		String strDateForex = null;
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		try {
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			strSQLQuery = new StringBuffer()
					.append(" select invoice_index, invoice_date, chargeto_name, invoice_no, sumAmount, exchange_rate ")
					.append(" from ac_tun_sales_invoice ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_sales_invoice.charge_to) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_tun_sales_invoice.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select invoice_index as II, sum(amount) as sumAmount ")
					.append("      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index ")
					.append(" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) ")
					.append(" where ac_tun_sales_invoice.is_valid = 1 ")
					.append(" and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" order by invoice_no ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(6),"1"));

				vRetResult.addElement(rs.getString(1));	// index
				vRetResult.addElement(WI.formatDate(rs.getDate(2), 10));	// date
				vRetResult.addElement(rs.getString(3));	// customer name
				vRetResult.addElement(rs.getString(4));	// invoice no
				vRetResult.addElement(Double.toString(rs.getDouble(5)*dExchangeRate));	// amount
				vRetResult.addElement(null); // team
				// The rate is kept as a string so it can be bound as the multiplier in the
				// per-team query; when the invoice had no rate it is "1.0".
				vRetResult.addElement(Double.toString(dExchangeRate));
			}
			rs.close();

			// Only invoices are checked here, so a month with SOA entries but no invoices returns
			// null.
			if(vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}


			// One prepared statement is reused for every invoice. The first parameter multiplies
			// each detail amount by the invoice's rate, so the per-team sums are already
			// converted; the second parameter selects the invoice.
			strSQLQuery = new StringBuffer()
						.append(" select team_index, sum(amount*?) ")
						.append(" from ac_tun_invoice_dtls ")
						.append(" where is_valid = 1 ")
						.append(" and invoice_index = ? ")
						.append(" group by team_index ").toString();

			PreparedStatement pstmtTemp = dbOP.getPreparedStatement(strSQLQuery);
			Vector vTemp = null;
			for(int i = 0; i < vRetResult.size(); i += 7) {
				vTemp = new Vector();

				pstmtTemp.setString(1, (String)vRetResult.elementAt(i+6));
				pstmtTemp.setString(2, (String)vRetResult.elementAt(i));
				rs = pstmtTemp.executeQuery();
				while(rs.next()) {
					vTemp.addElement(new Integer(rs.getInt(1)));
					vTemp.addElement(rs.getString(2));
				}
				rs.close();

				// Replaces the null placeholder at position 5 with the invoice's team pairs; an
				// invoice with no valid detail lines gets an empty Vector.
				vRetResult.setElementAt(vTemp, i+5);
			}


			Vector vSOAEntries = new Vector();
			String strTemp = null;
			String strTempDate = null;
			double dSumAmount = 0d;

			// This SOA query has no ORDER BY, so the SOA rows follow whatever order the database
			// returns the groups in.
			strSQLQuery = new StringBuffer()
					.append(" select sa_date, chargeto_name, sum(sumAmount), exchange_rate ")
					.append(" from ac_sa_entry ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_sa_entry.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join ( ")
					.append("      select entry_index as EI, sum(amount) as sumAmount, count(*) as countNum ")
					.append("      from ac_sa_entry_detail ")
					.append("      where is_valid = 1 group by entry_index ")
					.append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ")
					.append(" where ac_sa_entry.is_valid = 1 ")
					.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" and sumAmount > 0 and type_index < 3 ")
					.append(" group by sa_date, chargeto_name, exchange_rate ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(4),"1"));

				strTemp = rs.getString(2);
				// Amounts for names containing the fixed substring are accumulated for the target
				// customer; a merge row appended below has a null rate slot.
				if(strTemp.indexOf("Tsuneishi Business Company") != -1) {
					strTempDate = WI.formatDate(rs.getDate(1), 10);
					dSumAmount += rs.getDouble(3)*dExchangeRate;
					continue;
				}

				vSOAEntries.addElement(null);	// index
				vSOAEntries.addElement(WI.formatDate(rs.getDate(1), 10));	// date
				vSOAEntries.addElement(rs.getString(2));	// customer name
				vSOAEntries.addElement("SOA");	// invoice no
				vSOAEntries.addElement(Double.toString(rs.getDouble(3)*dExchangeRate));	// amount
				vSOAEntries.addElement(null); // team
				vSOAEntries.addElement(Double.toString(dExchangeRate));
			}
			rs.close();

			int iIndex = 0;
			if(vSOAEntries.size() > 0) {
				if(strTempDate != null) {
					iIndex = vSOAEntries.indexOf("Tsuneishi Shipbuilding Co., Ltd.");

					if(iIndex != -1) {
						dSumAmount += Double.parseDouble((String)vSOAEntries.elementAt(iIndex+2));
						vSOAEntries.setElementAt(Double.toString(dSumAmount), iIndex+2);
					}
					else{
						vSOAEntries.addElement(null);	// index
						vSOAEntries.addElement(strTempDate);	// date
						vSOAEntries.addElement("Tsuneishi Shipbuilding Co., Ltd.");	// customer name
						vSOAEntries.addElement("SOA");	// invoice no
						vSOAEntries.addElement(Double.toString(dSumAmount));	// amount
						vSOAEntries.addElement(null); // team
						vSOAEntries.addElement(null);
					}
				}
			}


			String strCon = null;
			String strChargeToName = null;
			double dTotal = 0d;
			double dAmount = 0d;
			Vector vTeam = null;
			Vector vValues = null;
			// For each SOA row, a condition on the customer name is built. For the target customer
			// a second fixed name is accepted too, so members who entered lines under either name
			// count toward the split.
			for(int i = 0; i < vSOAEntries.size(); i+=7) {
				vValues = new Vector();
				vTeam = new Vector();
				dTotal = 0d;
				dAmount = Double.parseDouble((String)vSOAEntries.elementAt(i+4));

				// The name goes through WI.getInsertValueForDB before it is placed in the SQL
				// condition, and the closing parenthesis is added after the optional second name.
				strCon =  new StringBuffer()
						.append(" and (chargeto_name = ")
						.append(WI.getInsertValueForDB(((String)vSOAEntries.elementAt(i+2)), true, null)).toString();

				if(((String)vSOAEntries.elementAt(i+2)).equals("Tsuneishi Shipbuilding Co., Ltd."))
					strCon  = new StringBuffer().append(strCon)
							.append(" or chargeto_name = 'Tsuneishi Shipbuilding Co., LTD.- Tsuneishi Business Company' ").toString();

				strCon  = new StringBuffer().append(strCon).append(" ) ").toString();

				strSQLQuery = new StringBuffer()
						.append(" select team_index, count(distinct user_index) ")
						.append(" from ac_sa_entry ")
						.append(" join ac_sa_entry_detail on (ac_sa_entry_detail.entry_index = ac_sa_entry.entry_index) ")
						.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ")
						.append(" join ac_tun_team_member on (ac_tun_team_member.member_index = ac_sa_entry_detail.user_index and ac_tun_team_member.is_valid = 1) ")
						.append(" where ac_sa_entry.is_valid = 1 and ac_sa_entry_detail.is_valid = 1 ")
						.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
						.append(" and type_index < 3 ").append(strCon)
						.append(" group by team_index ").toString();

				rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()) {
					vTeam.addElement(new Integer(rs.getInt(1)));
					vTeam.addElement(rs.getString(2));
					dTotal += Double.parseDouble(rs.getString(2));
				}
				rs.close();

				// split the SOA amount among teams by member count
				for(int x = 0; x < vTeam.size(); x+=2) {
					vValues.addElement(vTeam.elementAt(x));
					// Example: an SOA amount of 900, with two counted members in one team and one
					// in another, gives dTotal 3 and shares of 600.0 and 300.0. When no team
					// members match, vTeam is empty, no division runs and the row gets an empty
					// Vector.
					vValues.addElement(Double.toString((dAmount/dTotal)*Double.parseDouble((String)vTeam.elementAt(x+1))));
				}
				vRetResult.addElement((String)vSOAEntries.elementAt(i));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+1));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+2));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+3));
				vRetResult.addElement((String)vSOAEntries.elementAt(i+4));
				vRetResult.addElement(vValues);
				vRetResult.addElement((String)vSOAEntries.elementAt(i+6));
			}

			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Lists teams that have an invoice detail line in the month or a member who entered an SOA
	 * detail line in the month, five elements per team: index, name, note, a null placeholder and
	 * code. The SOA test here does not filter on type_index. Returns null with a message when no
	 * team qualifies.
	 */
	public Vector getTeamsForReports(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();


		strSQLQuery = new StringBuffer()
					.append(" select team_index, team_name, note, null, team_code ")
					.append(" from ac_tun_team ")
					.append(" where is_valid = 1 ")
					.append(" and exists( ")
					.append("     select * from ac_tun_sales_invoice ")
					.append("     join ac_tun_invoice_dtls on (ac_tun_invoice_dtls.invoice_index = ac_tun_sales_invoice.invoice_index) ")
					.append("     where ac_tun_sales_invoice.is_valid = 1 and ac_tun_invoice_dtls.is_valid = 1 ")
					.append("     and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append("     and team_index = ac_tun_team.team_index ")
					.append(" ) ")
					.append(" or exists( ")
					.append("     select * from ac_sa_entry ")
					.append("     join ac_sa_entry_detail on (ac_sa_entry.entry_index = ac_sa_entry_detail.entry_index) ")
					.append("     join ac_tun_team_member on (ac_tun_team_member.member_index = ac_sa_entry_detail.user_index and ac_tun_team_member.is_valid = 1) ")
					.append("     where ac_sa_entry.is_valid = 1 and ac_sa_entry_detail.is_valid = 1 ")
					.append("     and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append("     and team_index = ac_tun_team.team_index ")
					.append(" ) ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();

			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No teams tagged to invoice/SOA.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Builds the register by activity, seven elements per row: invoice index (null for SOA rows),
	 * date, customer name, invoice number or "SOA", converted amount, a Vector of alternating
	 * Integer activity index and converted amount, and the rate string as stored (null when there
	 * is none). Invoice rows are split per detail activity, and each SOA row carries one pair that
	 * holds its whole amount.
	 */
	public Vector generateSalesRegisterCompany(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strDateForex = null;
		Calendar cal = Calendar.getInstance();

		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();


		try {
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			strSQLQuery = new StringBuffer()
					.append(" select invoice_index, invoice_date, chargeto_name, invoice_no, sumAmount, exchange_rate ")
					.append(" from ac_tun_sales_invoice ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_sales_invoice.charge_to) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_tun_sales_invoice.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select invoice_index as II, sum(amount) as sumAmount ")
					.append("      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index ")
					.append(" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) ")
					.append(" where ac_tun_sales_invoice.is_valid = 1 ")
					.append(" and (invoice_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" order by invoice_no ").toString();

			double dTemp = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				dTemp = rs.getDouble(5)*Double.parseDouble(WI.getStrValue(rs.getString(6),"1"));

				vRetResult.addElement(rs.getString(1));	// index
				vRetResult.addElement(WI.formatDate(rs.getDate(2), 10));	// date
				vRetResult.addElement(rs.getString(3));	// customer name
				vRetResult.addElement(rs.getString(4));	// invoice no
				vRetResult.addElement(Double.toString(dTemp));	// amount
				vRetResult.addElement(null); // activity
				vRetResult.addElement(rs.getString(6));	// forex
			}
			rs.close();

			strSQLQuery = new StringBuffer()
						.append(" select activity_index, sum(amount*?) ")
						.append(" from ac_tun_invoice_dtls ")
						.append(" where is_valid = 1 ")
						.append(" and invoice_index = ? ")
						.append(" group by activity_index ").toString();

			PreparedStatement pstmtInvoice = dbOP.getPreparedStatement(strSQLQuery);
			Vector vTemp = null;
			for(int i = 0; i < vRetResult.size(); i += 7) {
				vTemp = new Vector();

				// A null stored rate is bound as "1", so the per-activity sums of invoices without
				// a rate stay at their unconverted amounts.
				pstmtInvoice.setString(1,
						WI.getStrValue((String)vRetResult.elementAt(i+6), "1"));
				pstmtInvoice.setString(2, (String)vRetResult.elementAt(i));

				rs = pstmtInvoice.executeQuery();
				while(rs.next()) {
					vTemp.addElement(new Integer(rs.getInt(1)));
					vTemp.addElement(rs.getString(2));
				}
				rs.close();

				vRetResult.setElementAt(vTemp, i+5);
			}


			String strTemp = null;
			String strTempDate = null;
			double dSumAmount = 0d;
			double dExchangeRate = 0d;
			String strActivityIndex = null;
			String strExchangeRate = null;
			Vector vTemp2 = new Vector();

			strSQLQuery = new StringBuffer()
					.append(" select null, sa_date, chargeto_name, sum(sumAmount), exchange_rate, activity_index ")
					.append(" from ac_sa_entry ")
					.append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ")
					.append(" left join ac_currency_forex on (ac_currency_forex.currency_index = ac_sa_entry.currency_index) ")
							.append(" and date = ").append(strDateForex)
					.append(" left join( ")
					.append("      select entry_index as EI, sum(amount) as sumAmount ")
					.append("      from ac_sa_entry_detail where is_valid = 1 group by entry_index ")
					.append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ")
					.append(" where ac_sa_entry.is_valid = 1 ")
					.append(" and (sa_date between ").append(strDateFrom).append(" and ").append(strDateTo).append(") ")
					.append(" and sumAmount > 0 ")
					.append(" and type_index < 3 ")
					.append(" group by sa_date, chargeto_name, exchange_rate, activity_index ")
					.append(" order by sa_date, chargeto_name, exchange_rate, activity_index ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			// SOA amounts are grouped per date, customer, rate and activity, so entries of the
			// same customer and day under different activities stay in separate rows.
			while(rs.next()) {
				dTemp = rs.getDouble(4)*Double.parseDouble(WI.getStrValue(rs.getString(5),"1"));
				dExchangeRate = Double.parseDouble(WI.getStrValue(rs.getString(5),"1"));

				strTemp = rs.getString(3);
				// Rows whose customer name contains the fixed substring are accumulated for the
				// target customer, keeping the last seen activity and rate.
				if(strTemp.indexOf("Tsuneishi Business Company") != -1) {
					strTempDate = WI.formatDate(rs.getDate(2), 10);
					dSumAmount += rs.getDouble(4)*dExchangeRate;
					strActivityIndex = rs.getString(6);
					strExchangeRate = rs.getString(5);
					continue;
				}

				vTemp2.addElement(rs.getString(1));	// index
				vTemp2.addElement(WI.formatDate(rs.getDate(2), 10));	// date
				vTemp2.addElement(rs.getString(3));	// customer name
				vTemp2.addElement("SOA");	// invoice no
				vTemp2.addElement(Double.toString(dTemp));	// amount
				vTemp2.addElement(rs.getString(6)); // activity
				vTemp2.addElement(rs.getString(5)); // forex
			}
			rs.close();

			int iIndex = 0;
			if(vTemp2.size() > 0) {
				if(strTempDate != null) {
					iIndex = vTemp2.indexOf("Tsuneishi Shipbuilding Co., Ltd.");

					if(iIndex != -1) {
						dSumAmount += Double.parseDouble((String)vTemp2.elementAt(iIndex+2));
						vTemp2.setElementAt(Double.toString(dSumAmount), iIndex+2);
					}
					else{
						vTemp2.addElement(null);	// index
						vTemp2.addElement(strTempDate);	// date
						vTemp2.addElement("Tsuneishi Shipbuilding Co., Ltd.");	// customer name
						vTemp2.addElement("SOA");	// invoice no
						vTemp2.addElement(Double.toString(dSumAmount));	// amount
						vTemp2.addElement(strActivityIndex); // activity
						vTemp2.addElement(strExchangeRate); // forex
					}
				}
			}

			for(int i = 0; i < vTemp2.size(); i+=7) {
				vTemp = new Vector();
				// The activity index string is turned into an Integer so SOA pairs have the same
				// element type as the invoice pairs.
				vTemp.addElement(new Integer((String)vTemp2.elementAt(i+5)));
				vTemp.addElement(((String)vTemp2.elementAt(i+4)));

				vRetResult.addElement((String)vTemp2.elementAt(i));
				vRetResult.addElement((String)vTemp2.elementAt(i+1));
				vRetResult.addElement((String)vTemp2.elementAt(i+2));
				vRetResult.addElement((String)vTemp2.elementAt(i+3));
				vRetResult.addElement((String)vTemp2.elementAt(i+4));
				vRetResult.addElement(vTemp);
				vRetResult.addElement((String)vTemp2.elementAt(i+6));
			}

			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Returns all valid currencies, four strings each: index, name, code and is_local. With
	 * for_prooflist=1, rows are ordered by is_local descending; otherwise ascending. The ascending
	 * order is the one generateSummarizedSalesRegister relies on for its slot positions.
	 */
	public Vector getCurrenciesForReport(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		// Any value other than "1", including a missing parameter, selects the ascending is_local
		// order.
		boolean bolIsForProoflist = WI.fillTextValue("for_prooflist").equals("1");

		strSQLQuery = " select currency_index, currency_name, currency_code, is_local " +
					  " from currency where is_valid = 1 ";

		if(bolIsForProoflist)
			strSQLQuery = new StringBuffer().append(strSQLQuery)
							.append(" order by is_local desc, currency_name ").toString();
		else
			strSQLQuery = new StringBuffer().append(strSQLQuery)
							.append(" order by is_local, currency_name ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			}
			rs.close();

			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No currencies found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Returns the latest rate date in the month, formatted with WI.formatDate style 6, as element
	 * 0, followed by code and rate pairs for each currency that has a rate on that date. Fails
	 * with a message when the month has no rate date.
	 */
	public Vector getExchangeRatesForDate(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strDateForex = null;
		String strTemp = null;
		Calendar cal = Calendar.getInstance();


		int iMonth = Integer.parseInt(WI.fillTextValue("month"));
  		cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
  		cal.set(Calendar.MONTH, iMonth);
  		cal.set(Calendar.DATE, 1);
  		int iTemp = cal.getActualMaximum(Calendar.DATE);
  		++iMonth;
  		String strDateFrom = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-1'").toString();
  		String strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year"))
  							.append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

		try {
			strSQLQuery = new StringBuffer()
					  .append(" select date from ac_currency_forex ")
					  .append(" where date between ").append(strDateFrom)
					  .append(" and ").append(strDateTo)
					  .append(" order by date desc ").toString();

			rs = dbOP.executeQuery(strSQLQuery);

			// Only the latest date is read; the same Date is formatted twice, once for SQL and
			// once for display.
			if(rs.next()) {
				strDateForex = ConversionTable.convertTOSQLDateFormat(rs.getDate(1));
				strTemp = WI.formatDate(rs.getDate(1), 6);
				rs.close();
			}
			else {
				rs.close();
				strErrMsg = "Please provide exchange rate for this month.";
				return null;
			}

			strDateForex = WI.getInsertValueForDB(strDateForex, true, null);

			strSQLQuery = new StringBuffer()
					.append(" select currency_code, exchange_rate ")
					.append(" from ac_currency_forex ")
					.append(" join currency on (currency.currency_index = ac_currency_forex.currency_index) ")
					.append(" where date = ").append(strDateForex).toString();

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		// The date is inserted after the pairs are read, so callers take element 0 as the date and
		// read the pairs from index 1.
		vRetResult.insertElementAt(strTemp, 0);
		return vRetResult;
	}

}
