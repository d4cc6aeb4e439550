/*
 * Backs the cash receipts book screens. Each public method reads form fields through WebInterface,
 * builds SQL text, runs it on the caller's DBOperation and returns a Vector; null means failure,
 * with the reason left in strErrMsg for getErrMsg. Daily collections are summed from student
 * payments, elementary payments and remittances, then matched against the AC_CR_DAILY_ENCODING
 * rows that the two encode methods insert, update and delete, either per day or per teller.
 * getTotalTellerAmount splits one teller's takings by payment type, and
 * operateOnDenominationDeposit calls it before listing or saving bill counts. Most methods
 * dispatch on iAction: 0 deletes, 4 lists, and other values save.
 */
package Accounting;

import EnrlReport.DailyCashCollection;

import enrollment.FAPaymentUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch for its paged executeQuery, which operateOnORIssued uses. An instance
 * carries strErrMsg between calls, so the message always belongs to the most recent call that set
 * it.
 */
public class CashReceiptBook extends ConstructSearch{
	/**
	 * Set before every null return. Success does not reliably clear it, so read it only after a
	 * method has returned null. getTotalTellerAmount is the exception: it sets it on SQL error but
	 * still returns a vector.
	 */
	private String strErrMsg = null;
	/**
	 * Rows per page passed to ConstructSearch.executeQuery when operateOnORIssued lists issued OR
	 * ranges.
	 */
	public int defSearchSize = 20;
	public CashReceiptBook(){
	
	}
	private static final Object APPLY_LOCK = new Object();
	public String getErrMsg(){
		return strErrMsg;
	}
	/**
	 * True only for a non-empty string made entirely of the characters 0 to 9. For example, "125"
	 * passes, while "", "-1", "1.5" and " 7" fail. Callers use it to admit indexes and flags
	 * before joining them into SQL text.
	 */
	private static boolean isIndexValue(String strValue){
		if(strValue == null || strValue.length() == 0)
			return false;
		for(int i = 0; i < strValue.length(); ++i){
			if(strValue.charAt(i) < '0' || strValue.charAt(i) > '9')
				return false;
		}
		return true;
	}

	/**
	 * Handles the per-day cash-on-hand encoding. Action 0 deletes days, 4 lists encoded and
	 * not-yet-encoded days, and 1 and 2 save rows from the not-encoded and encoded lists. A new
	 * empty Vector signals success for the write actions. Any other action value returns null
	 * without setting a message.
	 */
	public Vector encodeCashInHandInfo( DBOperation dbOP, HttpServletRequest req, int iAction) {
			String strSQLQuery = null;
			ResultSet rs = null;
			Vector vRetResult = new Vector();
			WebInterface WI = new WebInterface(req);
			// The session's userIndex is written as ENCODED_BY on inserts. A missing value stops
			// every action before any database work.
			String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
			if(strAuthID == null){
				strErrMsg = "You are already logged out. Please login again.";
				return null;
			}
					
			// Delete works by transaction date, so every AC_CR_DAILY_ENCODING row for a selected
			// day is removed, whatever teller it may belong to.
			if(iAction == 0){	//Delete
				// max_disp_e is the number of rows shown in the encoded list. Zero or a missing
				// value ends the call with "No records found."
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_e"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				String strTransDateD = null;
				
				for(int i = 0; i< iMaxDisp; ++i){
					// Checkbox names carry a "0" prefix, so row 3 reads field "sel_03". Unticked
					// rows come back empty and are skipped.
					strTransDateD = WI.fillTextValue("sel_0"+i);
					if(strTransDateD.length() == 0)
						continue;
					strTransDateD = ConversionTable.convertTOSQLDateFormat(strTransDateD);
					strSQLQuery = "delete from AC_CR_DAILY_ENCODING where trans_date = '"+strTransDateD+"'";
					// A -1 result is treated as failure and stops the loop. Days already deleted
					// in earlier iterations stay deleted.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Deleting records.";
						return null;
					}
				}
				return new Vector();
			}
			//Searching for Daily colection not encoded.
			if(iAction == 4){
				// Builds two flat lists for the screen. The encoded list gets four elements per
				// day, and the not-encoded list gets two per day: date string and collected
				// amount.
				String strDateFrom = null;
				String strDateTo = null;
				String strDateCon = null;			
				String strReportFormat = null;
				Vector vNotEncoded = new Vector();
				Vector vEncoded = new Vector();
				Vector vTemp = new Vector();
				Vector vDateList = new Vector();//just a temporary vector
								
				// The two inner vectors are added first and filled afterwards, so vRetResult is
				// always [encoded, notEncoded].
				vRetResult.addElement(vEncoded);
				vRetResult.addElement(vNotEncoded);
				
				//Getting dates
				strReportFormat = WI.fillTextValue("report_format");
				
				// Any report_format other than "0" means a whole month chosen by jv_month and
				// jv_year; "0" means dates typed into date_fr and date_to.
				if(!strReportFormat.equals("0")){
					String strReportMonth = WI.fillTextValue("jv_month");
					String strReportYear = WI.fillTextValue("jv_year");
						
					if(strReportMonth.length() == 0 || strReportYear.length() == 0){
							strErrMsg = "Please select month/year of report.";                                          
							return null;
					}                                                           
					//convert month to integer
					strReportMonth = Integer.toString((Integer.parseInt(strReportMonth)+1));
						
					//get max number of days for that month.
					Calendar cal = Calendar.getInstance();
					// jv_month is zero-based. It was raised by one for the date text, so it is
					// lowered again for Calendar.MONTH, which also counts January as 0.
					cal.set(Calendar.YEAR,(Integer.parseInt(strReportYear)));
					cal.set(Calendar.MONTH,(Integer.parseInt(strReportMonth)-1));//January is 0
					// Starting on the 28th, roll moves only the day field and wraps without
					// changing the month. The loop steps forward until it wraps to 1, then steps
					// back once. For February 2024 this goes 28, 29, 1, back to 29.
					cal.set(Calendar.DATE,28);
					//go up to 31
					while(true){
						if(cal.get(Calendar.DATE) == 1){
							cal.roll(Calendar.DATE,-1);
							break;
						}
						cal.roll(Calendar.DATE,1);
					}
					                                                            
					// The date text is not zero-padded. March 2024 gives "2024-3-01" to
					// "2024-3-31".
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
							
				}//get date from UI.
				else{
					// With manual dates, date_fr is required and date_to is optional. An empty
					// date_to becomes null, which later selects a single-day equality condition.
					strDateFrom = WI.fillTextValue("date_fr");
					strDateTo = WI.fillTextValue("date_to");
					if(strDateFrom.length() == 0){
						strErrMsg = "Please enter date information.";
						return null;
					}
					strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
					if(strDateTo.length() > 0)	
						strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
					else
						strDateTo = null; //meaning just one day
					// A null return from convertTOSQLDateFormat is taken as an unparseable date.
					if(strDateFrom == null){
						strErrMsg = "Please encode correct date format.";
						return null;
					}
				}//if format is not 0, date from/to is not manually set.
				
				// strDateCon is the right-hand side of the date test shared by every query below.
				// It is either " = 'from'" or " between 'from' and 'to'".
				if(strDateTo == null)
					strDateCon = " = '"+strDateFrom+"'";
				else
					strDateCon = " between '"+strDateFrom+"' and '"+strDateTo+"'";	
				
				// Only valid, receipted rows with a positive amount are counted, summed per
				// payment date.
				strSQLQuery = " select date_paid, sum(amount) from fa_stud_payment where date_paid "+
							strDateCon+" and is_valid = 1 and or_number is not null and amount > 0 group by date_paid";
				try{
						rs = dbOP.executeQuery(strSQLQuery);
						Date dateTemp = null;
						// vDateList keeps each distinct date once. vTemp is a flat list of [date,
						// Double total] pairs that the next two queries add into.
						while(rs.next()){
							dateTemp = rs.getDate(1);
							if(vDateList.indexOf(dateTemp) == -1)
										vDateList.addElement(dateTemp);				
							vTemp.addElement(dateTemp); vTemp.addElement(new Double(rs.getDouble(2)));
						}
						rs.close();				
						double dTemp = 0d;
						int iIndexOf = 0;
						strSQLQuery = "select date_paid, sum(amount) from FA_ELEMENTARY_PAYMENT where date_paid "+
							strDateCon+" and is_valid = 1 and or_number is not null and amount > 0 group by date_paid";
						rs = dbOP.executeQuery(strSQLQuery);
						while(rs.next()){
							dateTemp = rs.getDate(1);
							// If the date is new, it is appended to vDateList, iIndexOf stays -1,
							// and a new pair is appended. If the date is known, its position in
							// vTemp is looked up; indexOf on a Date can only hit the date slot of
							// a pair, never the Double.
							iIndexOf = vDateList.indexOf(dateTemp);
							if(iIndexOf == -1)
									vDateList.addElement(dateTemp);
							if(iIndexOf > -1)
									iIndexOf = vTemp.indexOf(dateTemp);
							if(iIndexOf == -1){
								vTemp.addElement(dateTemp); vTemp.addElement(new Double(rs.getDouble(2)));
								continue;
							}
							// The running total sits right after the date. For example, 1000.0
							// from student payments plus 250.0 from elementary payments leaves
							// 1250.0 for that day.
							dTemp = ((Double) vTemp.elementAt(iIndexOf+1)).doubleValue();
							dTemp = dTemp + rs.getDouble(2);
							vTemp.setElementAt(new Double(dTemp), iIndexOf+1);
						}
						rs.close();				
						
						//Add Remittance now..
						strSQLQuery = "select create_date, sum(amount) from FA_REMITTANCE where create_date "+
							strDateCon+" and is_valid = 1 and or_number is not null and amount > 0 group by create_date";						
						// Remittances are matched on create_date rather than date_paid, but are
						// merged into the same per-day totals.
						rs = dbOP.executeQuery(strSQLQuery);
						while(rs.next()){
							dateTemp = rs.getDate(1);
							iIndexOf = vDateList.indexOf(dateTemp);
							if(iIndexOf == -1)
									vDateList.addElement(dateTemp);
							if(iIndexOf > -1)
									iIndexOf = vTemp.indexOf(dateTemp);
							if(iIndexOf == -1){
								vTemp.addElement(dateTemp); vTemp.addElement(new Double(rs.getDouble(2)));
								continue;
							}
							dTemp = ((Double) vTemp.elementAt(iIndexOf+1)).doubleValue();
							dTemp = dTemp + rs.getDouble(2);
							vTemp.setElementAt(new Double(dTemp), iIndexOf+1);
						}
						rs.close();				
						
						// After sorting, days are moved into vNotEncoded in ascending order, each
						// as a string from convertMMDDYYYY followed by its total.
						vDateList = CommonUtil.sortTime(vDateList, true);//sort in ascending order
						while(vDateList.size() >0){
							// The pair's position is found before vDateList.remove(0), because the
							// removed Date is the key being searched for.
							iIndexOf = vTemp.indexOf(vDateList.elementAt(0));							
							vNotEncoded.addElement(ConversionTable.convertMMDDYYYY((Date)vDateList.remove(0)));
							vNotEncoded.addElement(vTemp.elementAt(iIndexOf+1));
							// Both elements of the pair are removed at the same index, since the
							// second removal shifts the amount into that slot.
							vTemp.remove(iIndexOf);vTemp.remove(iIndexOf);
						}
						
						//get info already encoded.. Remove those not to be displayed.						
						strSQLQuery = "select TRANS_DATE,CASH_ON_HAND,CASH_SHORT from AC_CR_DAILY_ENCODING " +
							" where trans_date "+strDateCon+" order by trans_date";
						String strTemp = null;
						rs = dbOP.executeQuery(strSQLQuery);
						// Every encoded day in the range is listed, even if it no longer has any
						// collection.
						while(rs.next()){
							strTemp = ConversionTable.convertMMDDYYYY(rs.getDate(1));
							vEncoded.addElement(strTemp);//check in vNotEncoded
							// Matching uses the same convertMMDDYYYY string as vNotEncoded, so the
							// two lists compare equal for the same day.
							iIndexOf = vNotEncoded.indexOf(strTemp);
							if(iIndexOf > -1){
								//get the other information.
								vEncoded.addElement(vNotEncoded.remove(iIndexOf+1));
								vNotEncoded.remove(iIndexOf);//remove date.
							}else
								vEncoded.addElement(null);
							vEncoded.addElement(new Double(rs.getDouble(2)));
							vEncoded.addElement(new Double(rs.getDouble(3)));
						
						}
						rs.close();
						// Both lists empty is reported as a failure rather than as an empty
						// success.
						if(vEncoded.size() ==0 && vNotEncoded.size() == 0){
							strErrMsg = "No Collection information found.";
							return null;
						}
						return vRetResult;				
				
				}catch(SQLException sqlE){
					sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					System.out.println(strSQLQuery);
					vRetResult = null;
					return vRetResult;
				}//end of try catch.                                                
				
			}//operation = 4.
			// Saves rows ticked in the not-encoded list. Each ticked row i supplies sel_i (date),
			// coh_i (cash on hand) and cs_i (amount collected).
			if(iAction == 1){
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_ne"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				boolean bolEdit = false;
				String strTransDate = null;
				String strCashOnHand = null;String strShort = null;
				
				// Rows are processed one at a time. A parse or update failure returns null at
				// once, and rows saved earlier in the loop are left saved.
				for(int i = 0; i< iMaxDisp; ++i){
					bolEdit = false;
					strTransDate = WI.fillTextValue("sel_"+i);
					if(strTransDate.length() == 0)
						continue;
					strTransDate = ConversionTable.convertTOSQLDateFormat(strTransDate);
					
					strCashOnHand = WI.fillTextValue("coh_"+i); strShort = WI.fillTextValue("cs_"+i);
					//ensure that value is formated properly.
					strCashOnHand = ConversionTable.replaceString(strCashOnHand, ",", "");
					// Commas are stripped from both amounts first, so "10,500.00" parses as
					// 10500.0.
					strShort = ConversionTable.replaceString(strShort, ",", "");
					
					double dCashOnHand = 0d; double dShort = 0d;
					try{
						// The message is set before each parse so the catch can return without
						// setting one. It is cleared only when both values parse.
						strErrMsg = "Wrong value for cash on hand."; dCashOnHand = Double.parseDouble(strCashOnHand);
						strErrMsg = "Wrong value for cash collection amount.";dShort = Double.parseDouble(strShort);
						// CASH_SHORT stores collected minus cash on hand. For example, a
						// collection of 10,500.00 with 10,450.00 on hand stores 50.0, and more
						// cash than collected gives a negative value.
						dShort = dShort - dCashOnHand;
						strErrMsg = null;
					}catch(Exception e){ return null;}
										
					strSQLQuery = "select TRANS_DATE from AC_CR_DAILY_ENCODING where trans_date = '"+strTransDate+"'";
					// A null first column means no row exists for that date, so a new row is
					// inserted with today's date and the session user. Otherwise the row is
					// updated.
					if(dbOP.getResultOfAQuery(strSQLQuery,0) == null){
						//do insert.
						strSQLQuery = "insert into AC_CR_DAILY_ENCODING " +
						" (TRANS_DATE,CASH_ON_HAND,ENCODED_BY,DATE_ENCODED,CASH_SHORT) values ('"+strTransDate+"'," +
						" "+dCashOnHand+","+strAuthID+",'"+WI.getTodaysDate()+"',"+dShort+")";
					}
					else{
						//do update.
						strSQLQuery = "update AC_CR_DAILY_ENCODING set CASH_ON_HAND ="+dCashOnHand+", CASH_SHORT="+dShort+
							" where TRANS_DATE='"+strTransDate+"'"; 						
					}
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Updating.";
						return null;
					}
				}//end of for loop.				
				return new Vector();
			}
			// Same save logic as action 1, but driven by the encoded list, whose row count comes
			// from max_disp_e.
			if(iAction == 2){
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_e"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				boolean bolEdit = false;
				String strTransDate = null;
				String strCashOnHand = null;                                                                                          String strShort = null;
			
				for(int i = 0; i< iMaxDisp; ++i){
					bolEdit = false;
					strTransDate = WI.fillTextValue("sel_"+i);
					if(strTransDate.length() == 0)
						continue;
					strTransDate = ConversionTable.convertTOSQLDateFormat(strTransDate);
			
					strCashOnHand = WI.fillTextValue("coh_"+i); strShort = WI.fillTextValue("cs_"+i);
					//ensure that value is formated properly.
					strCashOnHand = ConversionTable.replaceString(strCashOnHand, ",", "");
					strShort = ConversionTable.replaceString(strShort, ",", "");
			
					double dCashOnHand = 0d; double dShort = 0d;
					try{
						strErrMsg = "Wrong value for cash on hand."; dCashOnHand = Double.parseDouble(strCashOnHand);
					strErrMsg = "Wrong value for cash collection amount.";dShort = Double.parseDouble(strShort);
						// The same collected-minus-on-hand rule applies to edits, so a corrected
						// cash figure recomputes CASH_SHORT.
						dShort = dShort - dCashOnHand;
						strErrMsg = null;
					}catch(Exception e){ return null;}
			
					strSQLQuery = "select TRANS_DATE from AC_CR_DAILY_ENCODING where trans_date = '"+strTransDate+"'";
					if(dbOP.getResultOfAQuery(strSQLQuery,0) == null){
						//do insert.
						strSQLQuery = "insert into AC_CR_DAILY_ENCODING " +
						" (TRANS_DATE,CASH_ON_HAND,ENCODED_BY,DATE_ENCODED,CASH_SHORT) values ('"+strTransDate+"'," +
						" "+dCashOnHand+","+strAuthID+",'"+WI.getTodaysDate()+"',"+dShort+")";
					}
					else{
						//do update.
						strSQLQuery = "update AC_CR_DAILY_ENCODING set CASH_ON_HAND ="+dCashOnHand+", CASH_SHORT="+dShort+
					" where TRANS_DATE='"+strTransDate+"'";
					}
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Updating.";
						return null;
					}
				}//end of for loop.
				return new Vector();
			}
			// Action values other than 0, 1, 2 and 4 fall through to here.
			return null;
	}
	
	/**
		This is meant for daily cash collection per teller.
	**/
	public Vector encodeCashInHandInfoPerTeller( DBOperation dbOP, HttpServletRequest req, int iAction) {
			// The per-teller variant of encodeCashInHandInfo. Rows are keyed by DAILY_CR_INDEX or
			// TELLER_INDEX instead of by date alone, and the list action returns six-element
			// groups that include the teller's ID number, name and OR range.
			String strSQLQuery = null;
			ResultSet rs = null;
			Vector vRetResult = new Vector();
			WebInterface WI = new WebInterface(req);
			String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
			if(strAuthID == null){
				strErrMsg = "You are already logged out. Please login again.";
				return null;
			}
					
			// Here each ticked sel_0i carries a DAILY_CR_INDEX, so one teller's row is removed
			// rather than a whole day.
			if(iAction == 0){	//Delete
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_e"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				String strInfoIndex = null;//DAILY_CR_INDEX
				
				for(int i = 0; i< iMaxDisp; ++i){
					strInfoIndex = WI.fillTextValue("sel_0"+i);
					if(strInfoIndex.length() == 0)
						continue;
					// Only all-digit indexes reach the delete statement. Anything else stops the
					// loop with an error, after any earlier rows are already deleted.
					if(!isIndexValue(strInfoIndex)){
						strErrMsg = "Invalid reference index.";
						return null;
					}
					strSQLQuery = "delete from AC_CR_DAILY_ENCODING where DAILY_CR_INDEX = "+strInfoIndex;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Deleting records.";
						return null;
					}
				}
				return new Vector();
			}
			//Searching for Daily colection not encoded.
			if(iAction == 4){
				// Action 4 fills vEncoded and vNotEncoded in the same [encoded, notEncoded] order
				// as the per-day version, but grouped by teller.
				String strDateFrom = null;
				String strDateTo = null;
				String strDateCon = null;			
				String strReportFormat = null;
				Vector vNotEncoded = new Vector();
				Vector vEncoded = new Vector();
				Vector vTemp = new Vector();
				Vector vUserList = new Vector();//just a temporary vector
								
				vRetResult.addElement(vEncoded);
				vRetResult.addElement(vNotEncoded);
				
				//Getting dates
				strReportFormat = WI.fillTextValue("report_format");				
				// Only the manual single-date format is handled. Every other report_format value
				// goes to the error at the end of this block.
				if(strReportFormat.equals("0")){ //manually set date .. 
					strDateFrom = WI.fillTextValue("date_fr");
					if(strDateFrom.length() == 0){
						strErrMsg = "Please enter date information.";
						return null;
					}
					strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
					if(strDateFrom == null){
						strErrMsg = "Please encode correct date format.";
						return null;
					}
					// strDateTo is never assigned on this path, so strDateCon is always an
					// equality on date_fr.
					if(strDateTo == null)
						strDateCon = " = '"+strDateFrom+"'";
					else
						strDateCon = " between '"+strDateFrom+"' and '"+strDateTo+"'"; 
					
					// Payment totals are keyed by the user who recorded them. For student payments
					// that is created_by, elementary payments use encoded_by, and remittances use
					// received_by.
					strSQLQuery = " select created_by,sum(amount) "+
						" from fa_stud_payment where date_paid "+strDateCon+
						" and is_valid = 1 and or_number is not null and amount > 0 group by created_by";
					try{
						rs = dbOP.executeQuery(strSQLQuery);
						String strTemp = null;
						while(rs.next()){
							strTemp = rs.getString(1);
							if(vUserList.indexOf(strTemp) == -1)
								vUserList.addElement(strTemp);
							vTemp.addElement(strTemp); vTemp.addElement(new Double(rs.getDouble(2)));
						}
						rs.close();				
						double dTemp = 0d;
						int iIndexOf = 0;
						//Add FA_ELEMENTARY_PAYMENT NOW
						strSQLQuery = "select encoded_by, sum(amount) from FA_ELEMENTARY_PAYMENT where date_paid "+
							strDateCon+" and is_valid = 1 and or_number is not null and amount > 0 group by encoded_by";
						rs = dbOP.executeQuery(strSQLQuery);
						while(rs.next()){
							strTemp = rs.getString(1);
							// The same two-list merge as the per-day version, keyed by user index
							// strings taken from rs.getString.
							iIndexOf = vUserList.indexOf(strTemp);
							if(iIndexOf == -1)
									vUserList.addElement(strTemp);
							if(iIndexOf > -1)
									iIndexOf = vTemp.indexOf(strTemp);
							if(iIndexOf == -1){
								vTemp.addElement(strTemp); vTemp.addElement(new Double(rs.getDouble(2)));
								continue;
							}
							dTemp = ((Double) vTemp.elementAt(iIndexOf+1)).doubleValue();
							dTemp = dTemp + rs.getDouble(2);
							vTemp.setElementAt(new Double(dTemp), iIndexOf+1);
						}
						rs.close();				
						
						//Add Remittance now..
						strSQLQuery = "select received_by, sum(amount) from FA_REMITTANCE where create_date "+
							strDateCon+" and is_valid = 1 and or_number is not null and amount > 0 group by received_by";
						// Remittances again use create_date, credited to the receiving user.
						rs = dbOP.executeQuery(strSQLQuery);
						while(rs.next()){
							strTemp = rs.getString(1);
							iIndexOf = vUserList.indexOf(strTemp);
							if(iIndexOf == -1)
									vUserList.addElement(strTemp);
							if(iIndexOf > -1)
									iIndexOf = vTemp.indexOf(strTemp);
							if(iIndexOf == -1){
								vTemp.addElement(strTemp); vTemp.addElement(new Double(rs.getDouble(2)));
								continue;
							}
							dTemp = ((Double) vTemp.elementAt(iIndexOf+1)).doubleValue();
							dTemp = dTemp + rs.getDouble(2);
							vTemp.setElementAt(new Double(dTemp), iIndexOf+1);
						}
						rs.close();				
						
						
						// The IN list is built from the collected user indexes. Users without a
						// user_table row drop out here and never reach vNotEncoded.
						if(vUserList.size()> 0){
							strSQLQuery = "select user_index, id_number, fname, mname, lname from user_table where user_index in ("+
								CommonUtil.convertVectorToCSV(vUserList)+") order by lname";
							rs = dbOP.executeQuery(strSQLQuery);
							// vUserList is cleared and refilled as [user_index, id_number,
							// formatted name] triples, ordered by last name.
							vUserList.removeAllElements();
							while(rs.next()){
								vUserList.addElement(rs.getString(1));
								vUserList.addElement(rs.getString(2));
								vUserList.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5),4));
							}
							rs.close();
						}				
						
						
						// The SQL form of date_fr is stored in each not-encoded group so the
						// screen can post it back.
						String strDatePaid = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_fr"));
						DailyCashCollection dCC= new DailyCashCollection();
						Vector vORUsed = new Vector();
						String strORRange = null;
						// Each pass consumes one teller triple and emits six elements: Integer
						// user index, ID number, name, date, collected amount and OR range text.
						while(vUserList.size() >0){
							//get amount of teller.
							strTemp = (String)vUserList.elementAt(0);
							iIndexOf = vTemp.indexOf(strTemp);							
							// The user index is stored as an Integer. When encoded rows are
							// matched later, indexOf can then only hit this slot and never a
							// String ID number or a Double amount.
							vNotEncoded.addElement(new Integer((String)vUserList.remove(0)));
							vNotEncoded.addElement(vUserList.remove(0));vNotEncoded.addElement(vUserList.remove(0));
							vNotEncoded.addElement(strDatePaid);
							vNotEncoded.addElement(vTemp.elementAt(iIndexOf+1));
							// DailyCashCollection supplies the OR numbers used by this teller on
							// the day as a flat from/to list.
							vORUsed = dCC.getOrNumberRangeUsed(dbOP, strTemp, WI.fillTextValue("date_fr"));
							
							if(vORUsed != null && vORUsed.size() > 0){
								while(vORUsed.size() > 0){
									// Pairs are joined as "from - to" and separated by ", ". For
									// example, [100, 150, 300, 320] becomes "100 - 150, 300 -
									// 320". A null or empty list gives "".
									if(strORRange == null){
										strORRange = (String)vORUsed.remove(0) +" - "+(String)vORUsed.remove(0);
									}
									else{
										strORRange = strORRange +", "+(String)vORUsed.remove(0) +" - "+(String)vORUsed.remove(0);
									}
								}								
							}
							else
								strORRange = "";
							vNotEncoded.addElement(WI.getStrValue(strORRange));
							// Reset so the next teller's ranges do not continue the previous
							// teller's string.
							strORRange = null;
							vTemp.remove(iIndexOf);vTemp.remove(iIndexOf);							
						}
						
						//get info already encoded.. Remove those not to be displayed.
						strSQLQuery = "select DAILY_CR_INDEX, TELLER_INDEX, id_number, fname, mname, lname, OR_RANGE_CSV, CASH_ON_HAND,CASH_SHORT from " +
							" AC_CR_DAILY_ENCODING join user_table on (user_table.user_index = teller_index) "+
							" where trans_date "+strDateCon+" order by lname ";
						// The join on user_table supplies the ID and name. Encoded rows are listed
						// by last name.
						rs = dbOP.executeQuery(strSQLQuery);
						while(rs.next()){
							// Each encoded group holds six elements: DAILY_CR_INDEX, ID number,
							// name, OR range, cash on hand and CASH_SHORT. The teller index is
							// read only for matching.
							vEncoded.addElement(rs.getString(1));
							strTemp = rs.getString(2);
							vEncoded.addElement(rs.getString(3));
							vEncoded.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6),4));
							vEncoded.addElement(rs.getString(7));//or range.
							vEncoded.addElement(new Double(rs.getDouble(8)));
							vEncoded.addElement(new Double(rs.getDouble(9)));
							// A teller already encoded for the date has its whole six-element
							// not-encoded group removed, so it appears only in vEncoded.
							iIndexOf = vNotEncoded.indexOf(new Integer(strTemp));
							if(iIndexOf > -1){
								vNotEncoded.remove(iIndexOf);vNotEncoded.remove(iIndexOf);vNotEncoded.remove(iIndexOf);
								vNotEncoded.remove(iIndexOf);vNotEncoded.remove(iIndexOf);vNotEncoded.remove(iIndexOf);
							}//remove daily collection...
						
						}
						rs.close();
						if(vEncoded.size() ==0 && vNotEncoded.size() == 0){
							strErrMsg = "No Collection information found.";
							return null;
						}
						return vRetResult;				
				
					}catch(SQLException sqlE){
						sqlE.printStackTrace();
						strErrMsg = "Error in SQLQuery.";
						System.out.println(strSQLQuery);
						vRetResult = null;
						return vRetResult;
					}//end of try catch.                                                
				}//get date from UI.
				else{ //per month is not supported here
					// Month and fiscal formats are rejected because the OR range lookup and the
					// saved trans_date both use the single date_fr.
					strErrMsg = "Only Single Date is applicable.";
					return null;					
				}
			
				
			}//operation = 4.
			// Saves ticked not-encoded tellers. Row i supplies sel_i (teller index), coh_i, cs_i
			// and or_range_i. All rows share the date_fr date.
			if(iAction == 1){
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_ne"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				boolean bolEdit = false;
				String strTransDate = null;
				String strCashOnHand = null;String strShort = null;
				strTransDate = WI.fillTextValue("date_fr");
				strTransDate = ConversionTable.convertTOSQLDateFormat(strTransDate);				
				System.out.println(strTransDate);
				String strORRangeCSV = null;
				String strEmpIndex = null;//put this as TELLER_INDEX.				
				for(int i = 0; i< iMaxDisp; ++i){
					bolEdit = false;
					// sel_i holds the teller's user index and becomes TELLER_INDEX. Non-digit
					// values stop the loop.
					strEmpIndex = WI.fillTextValue("sel_"+i);
					if(strEmpIndex.length() == 0)
						continue;
					if(!isIndexValue(strEmpIndex)){
						strErrMsg = "Invalid teller reference.";
						return null;
					}
					
					strCashOnHand = WI.fillTextValue("coh_"+i); strShort = WI.fillTextValue("cs_"+i);
					strORRangeCSV = WI.fillTextValue("or_range_"+i);
					
					// An OR range is required for every ticked teller. It is quoted by
					// getInsertValueForDB and stored as given.
					if(strORRangeCSV.length() == 0){
						strErrMsg = "Please enter OR Range used.";
						return null;
					}
					strORRangeCSV = WI.getInsertValueForDB(strORRangeCSV, true, null);
					//ensure that value is formated properly.
					strCashOnHand = ConversionTable.replaceString(strCashOnHand, ",", "");
					strShort = ConversionTable.replaceString(strShort, ",", "");
					
					double dCashOnHand = 0d; double dShort = 0d;
					try{
						strErrMsg = "Wrong value for cash on hand."; dCashOnHand = Double.parseDouble(strCashOnHand);
						strErrMsg = "Wrong value for cash collection amount.";dShort = Double.parseDouble(strShort);
						dShort = dShort - dCashOnHand;
						strErrMsg = null;
					}catch(Exception e){ return null;}					
					// The existing row is found by date and teller. strSQLQuery is then reused to
					// hold the returned DAILY_CR_INDEX, which the update's where clause relies on.
					strSQLQuery = "select DAILY_CR_INDEX from AC_CR_DAILY_ENCODING where trans_date = '"+strTransDate+"' and teller_index="+strEmpIndex;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
					if(strSQLQuery == null){
						//do insert.
						strSQLQuery = "insert into AC_CR_DAILY_ENCODING " +
						" (TELLER_INDEX, OR_RANGE_CSV, TRANS_DATE,CASH_ON_HAND,ENCODED_BY,DATE_ENCODED,CASH_SHORT) values ("+strEmpIndex+","+
						strORRangeCSV+",'"+strTransDate+"'," +
						" "+dCashOnHand+","+strAuthID+",'"+WI.getTodaysDate()+"',"+dShort+")";
					}
					else{
						//do update.
						strSQLQuery = "update AC_CR_DAILY_ENCODING set CASH_ON_HAND ="+dCashOnHand+", CASH_SHORT="+dShort+",OR_RANGE_CSV="+strORRangeCSV+
							" where DAILY_CR_INDEX="+strSQLQuery; 						
					}
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Updating.";
						return null;
					}
				}//end of for loop.				
				return new Vector();
			}
			// Edits rows from the encoded list. Here sel_i is a DAILY_CR_INDEX, and the update
			// also recomputes CASH_SHORT as collected minus on hand.
			if(iAction == 2){
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_e"), "0"));
				if(iMaxDisp == 0){
					strErrMsg = "No records found.";
					return null;
				}
				boolean bolEdit = false;
				String strTransDate = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_fr"));
				String strCashOnHand = null;String strShort = null;
				String strInfoIndex = null;//DAILY_CR_INDEX of the teller's row, as listed and deleted.
			
				for(int i = 0; i< iMaxDisp; ++i){
					bolEdit = false;
					// The same all-digit check as the delete action guards the index before it is
					// used in the lookup and update.
					strInfoIndex = WI.fillTextValue("sel_"+i);
					if(strInfoIndex.length() == 0)
						continue;
					if(!isIndexValue(strInfoIndex)){
						strErrMsg = "Invalid reference index.";
						return null;
					}
					strCashOnHand = WI.fillTextValue("coh_"+i); strShort = WI.fillTextValue("cs_"+i);
					//ensure that value is formated properly.
					strCashOnHand = ConversionTable.replaceString(strCashOnHand, ",", "");
					
					strShort = ConversionTable.replaceString(strShort, ",", "");
			
					double dCashOnHand = 0d; double dShort = 0d;
					try{
						strErrMsg = "Wrong value for cash on hand."; dCashOnHand = Double.parseDouble(strCashOnHand);
					strErrMsg = "Wrong value for cash collection amount.";dShort = Double.parseDouble(strShort);
						dShort = dShort - dCashOnHand;
						strErrMsg = null;
					}catch(Exception e){ return null;}
			
					// The update targets a row by its index. The insert branch runs only when no
					// row with that index is found.
					strSQLQuery = "select TRANS_DATE from AC_CR_DAILY_ENCODING where DAILY_CR_INDEX = "+strInfoIndex;
					if(dbOP.getResultOfAQuery(strSQLQuery,0) == null){
						//do insert.
						strSQLQuery = "insert into AC_CR_DAILY_ENCODING " +
						" (TRANS_DATE,CASH_ON_HAND,ENCODED_BY,DATE_ENCODED,CASH_SHORT) values ('"+strTransDate+"'," +
						" "+dCashOnHand+","+strAuthID+",'"+WI.getTodaysDate()+"',"+dShort+")";
					}
					else{
						//do update.
						strSQLQuery = "update AC_CR_DAILY_ENCODING set CASH_ON_HAND ="+dCashOnHand+", CASH_SHORT="+dShort+
					" where DAILY_CR_INDEX="+strInfoIndex;
					}
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in Updating.";
						return null;
					}
				}//end of for loop.
				return new Vector();
			}
			return null;
	}
	/**
	 * Totals one teller's takings for date_fr, or for date_fr through date_to, across student
	 * payments, elementary payments, remittances and check encashments. The result is [cash, check
	 * amount, SD, CC, check count as String].
	 */
	public Vector getTotalTellerAmount(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);		
			
		double dRetResult = 0d; //amount to be encoded.
		//go through all payments.
		String strSQLQuery = null;
		double dChkAmount = 0;//total check amount.
		double dSD = 0d;//total sd amount.
		double dCC = 0d;//total cc payment.
		int iNumberOfChecks= 0;//number of checks.
		Vector vCollectInfo = new Vector();
		//get teller id and date information.
		String strTellerID = WI.fillTextValue("emp_id");
		if(strTellerID.length() == 0){
			strErrMsg = "Please provide ID number.";
			return null;
		}
		// emp_id is the typed ID number. mapUIDToUIndex turns it into the user index used in every
		// where clause, and null is reported as an unknown or invalidated ID.
		strTellerID = dbOP.mapUIDToUIndex(strTellerID);
		if(strTellerID == null){
			strErrMsg = "ID number does not exist or is invalidated.";
			return null;
		}
		
		String strDateCon = null;
		String strDateFrom = WI.fillTextValue("date_fr");
		if(strDateFrom.length() == 0){
			strErrMsg = "Please enter date information.";
			return null;
		}
		
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		
		if(strDateFrom == null){
			strErrMsg = "Please encode correct date format.";
			return null;
		}
		// Unlike the encode methods, a non-empty but unparseable date_to is rejected instead of
		// being ignored.
		String strDateTo = WI.fillTextValue("date_to");
		if(strDateTo.length() > 0){
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			strDateCon = " between '"+strDateFrom+"' and '"+strDateTo+"' ";
		}else
			strDateCon = " = '"+strDateFrom+"' ";
		
		strSQLQuery = " select amount, chk_amount, payment_type from fa_stud_payment "+
				" where is_valid = 1 and date_paid "+strDateCon+
				" and or_number is not null and amount > 0 "+
				" and created_by = "+strTellerID;
		ResultSet rs = null;
		try{			
			int iPmtType = 0;			
			rs = dbOP.executeQuery(strSQLQuery);
			// Student payments are read row by row, so checks can be counted one per row.
			while(rs.next()){
				iPmtType = rs.getInt(3);
				// Any chk_amount counts as one check whatever the payment type. This covers
				// payments split between cash and check.
				if(rs.getDouble(2)> 0){
					dChkAmount += rs.getDouble(2);
					++iNumberOfChecks;
				}
				// For type 0 the check part is taken out of cash. For example, amount 1000 with
				// chk_amount 400 adds 600 to cash, 400 to checks and 1 to the check count.
				if(iPmtType == 0)
					dRetResult += rs.getDouble(1) - rs.getDouble(2);
				else if(iPmtType == 2)
					dSD += rs.getDouble(1);
				else if(iPmtType == 1){
					dChkAmount += rs.getDouble(1);
					++iNumberOfChecks;
				}
				else
					dCC += rs.getDouble(1);
	
			}
			rs.close();
			
			//check FA_ELEMENTARY_PAYMENT also.
			strSQLQuery = " select sum(amount), payment_type from FA_ELEMENTARY_PAYMENT "+
				" where is_valid = 1 and date_paid "+strDateCon+
				" and or_number is not null and amount > 0 "+
				" and encoded_by = "+strTellerID+" group by payment_type";
			// Elementary payments are summed per payment type, so type 1 adds to the check amount
			// but cannot add to the check count.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				iPmtType = rs.getInt(2);
				if(iPmtType == 0)
					dRetResult += rs.getDouble(1);
				else if(iPmtType == 1)
					dChkAmount += rs.getDouble(1);
				else if(iPmtType == 2)
					dSD += rs.getDouble(1);
				else
					dCC += rs.getDouble(1);
	
			}
			rs.close();
						
			//add remittance.
			strSQLQuery = " select amount, payment_type from FA_REMITTANCE "+
				" where is_valid = 1 and create_date "+strDateCon+
				" and or_number is not null and amount > 0 "+
				" and received_by = "+strTellerID;
			rs = dbOP.executeQuery(strSQLQuery);
			// Remittances are read row by row, and each type 1 row counts as one check.
			while(rs.next()){
				iPmtType = rs.getInt(2);
				if(iPmtType == 0)
					dRetResult += rs.getDouble(1);
				else if(iPmtType == 1){
					dChkAmount += rs.getDouble(1);
					++iNumberOfChecks;
				}
				else if(iPmtType == 2)
					dSD += rs.getDouble(1);
				else
					dCC += rs.getDouble(1);
			}
			rs.close();
			
			//check FA_CHECK_ENCASH if amount for encashment exists.
			double dAmtCheckEncashed = 0d;
			// Encashed checks swap cash for a check. For example, 5000 cash with 1200 encashed
			// leaves 3800 cash and adds 1200 to checks. The encashment count is added to the check
			// count even when the sum is zero.
			strSQLQuery = "select count(*), sum(check_amount) from fa_check_encash where is_valid = 1 and"+
					" created_by = "+strTellerID+" and date_encashment "+strDateCon;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				iNumberOfChecks += rs.getInt(1);
				dAmtCheckEncashed = rs.getDouble(2);
				if(dAmtCheckEncashed > 0d){
					dRetResult -=  dAmtCheckEncashed;
					dChkAmount += dAmtCheckEncashed;
				}
			}
			rs.close();
						
			// The order here is what callers read by position. operateOnDenominationDeposit takes
			// element 0 as the cash total.
			vCollectInfo.addElement(new Double(dRetResult));
			vCollectInfo.addElement(new Double(dChkAmount));
			vCollectInfo.addElement(new Double(dSD));
			vCollectInfo.addElement(new Double(dCC));
			vCollectInfo.addElement(Integer.toString(iNumberOfChecks));
			
		}
		catch(SQLException sqlE){
			// Elements are added only after every query succeeds, so an SQL error returns an empty
			// vector rather than null, with strErrMsg set.
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
		}
		
		return vCollectInfo;
	}
	/**
	 * Maintains AC_FEE_COLLECTION_MAP, which maps original other-school fee names to report names
	 * with a display order. Actions 4 to 7 list, 0 deletes, and any other value adds a mapping.
	 */
	public Vector operateOnFeeMapping(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		try{
			// Action 5 returns [map_order, fee_name_map] pairs for ordered mappings. DISTINCT
			// collapses original fees that share a mapped name and order.
			if(iAction == 5){ //mapped fee list
				strSQLQuery = "select distinct map_order, fee_name_map from ac_fee_collection_map where map_order <> 0 order by map_order";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				return vRetResult;
			}
			// Action 6 returns itemized fees, which are stored with map order 0, sorted by mapped
			// name.
			if(iAction == 6){ //itemized fee list
				strSQLQuery = "select distinct map_order, fee_name_map from ac_fee_collection_map where map_order = 0 "+
						" and is_itemize = 1 order by fee_name_map";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				return vRetResult;
			}
			// Action 7 runs the same query as action 5.
			if(iAction == 7){ //mapped fee list
				strSQLQuery = "select distinct map_order, fee_name_map from ac_fee_collection_map where map_order <> 0 order by map_order";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				return vRetResult;
			}if(iAction == 4){ //view all 

				// Action 4 returns six strings per row: map_index, original name, mapped name, map
				// order, itemize flag and sundry flag. It returns null when the table is empty.
				strSQLQuery = " select map_index, fee_name_orig,fee_name_map,map_order, IS_ITEMIZE, IS_SUNDRY  from AC_FEE_COLLECTION_MAP  "+
					" order by map_order, fee_name_map, fee_name_orig ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
				}
				rs.close();
				if(vRetResult.size()== 0) return null;
				return vRetResult;
			}
			// Action 0 deletes one mapping by its all-digit map_index. A -1 update result is
			// turned into SQLException so it shares the catch block.
			if(iAction == 0){ //delete single fee mapping
				String strInfoIndex = WI.fillTextValue("info_index");
				if(!isIndexValue(strInfoIndex)){
					strErrMsg = "Mapped fee information not found.";
					return null;
				}
				strSQLQuery = "delete from ac_fee_collection_map where  map_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
				return new Vector();
			}
			//add fee mapping.
			String strFeeNameOrg = WI.fillTextValue("othsch_fee_name");
			// The add path. The original fee name is quoted now because it is used as a literal in
			// both the duplicate check and the insert.
			if(strFeeNameOrg.length() == 0){
				strErrMsg = "Please select other school fee name to map.";
				return null;
			}
			strFeeNameOrg = WI.getInsertValueForDB(strFeeNameOrg, true, null);
			String strFeeNameMap = WI.fillTextValue("fee_name_map");
			if(strFeeNameMap.length() == 0){
				strErrMsg = "Please enter a name to map fee name.";
				return null;
			}
			// Itemized and sundry are mutually exclusive. Choosing either replaces the mapped name
			// and the order below.
			if(WI.fillTextValue("is_itemize").length() > 0 && WI.fillTextValue("is_sundry").length() > 0){
				strErrMsg = "Please select on option - either Itemized or Sundry. One item can't have both options.";
				return null;
			}
			boolean bolDoNotCheckMapOrder = false;
			// Itemized fees are all mapped to "Others" and sundry fees to "Sundry", and the typed
			// fee_name_map is discarded.
			if(WI.fillTextValue("is_itemize").length() > 0 || WI.fillTextValue("is_sundry").length() > 0){
				bolDoNotCheckMapOrder = true;
				if(WI.fillTextValue("is_itemize").length() > 0)
					strFeeNameMap = "Others";
				else
					strFeeNameMap = "Sundry";
			}
			String strMapOrder = WI.fillTextValue("map_order");
			if(strMapOrder.length() == 0 && !bolDoNotCheckMapOrder){
				strErrMsg = "Please provide mapping order.";
				return null;
			}
			// Itemized and sundry mappings always carry order 0, which is what actions 5 and 6
			// filter on.
			if(bolDoNotCheckMapOrder)
				strMapOrder = "0";
			// The order and both flags must be digit strings. An empty flag defaults to "0", and
			// the same defaults are written by the insert.
			if(!isIndexValue(strMapOrder) || !isIndexValue(WI.getStrValue(WI.fillTextValue("is_itemize"),"0")) ||
				!isIndexValue(WI.getStrValue(WI.fillTextValue("is_sundry"),"0"))){
				strErrMsg = "Invalid mapping information.";
				return null;
			}
			
			// An original fee name can be mapped only once. A second mapping is refused with the
			// name it is already mapped to.
			strSQLQuery = "select fee_name_map from ac_fee_collection_map where fee_name_orig = "+strFeeNameOrg;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				strErrMsg = "Fee name "+strFeeNameOrg.toUpperCase()+" already mapped to "+strSQLQuery.toUpperCase()+".";
				return null;
			}
			strSQLQuery = "select fee_name_map from ac_fee_collection_map where map_order = "+strMapOrder;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			// An order already used by a different mapped name is refused. Reusing the order of
			// the same mapped name is allowed, and itemized or sundry entries skip this check. The
			// comparison uses the unquoted name, so it runs before quoting.
			if(strSQLQuery != null && !strFeeNameMap.equals(strSQLQuery) && !bolDoNotCheckMapOrder){
				strErrMsg = "Map Order exists. Please adjust map order of the fee.";
				return null;
			}
			strFeeNameMap = WI.getInsertValueForDB(strFeeNameMap, true, null);
			strSQLQuery = "insert into ac_fee_collection_map(fee_name_orig, fee_name_map, map_order, IS_ITEMIZE, IS_SUNDRY)  "+
				" values ("+strFeeNameOrg+", "+strFeeNameMap+", "+strMapOrder+","+
				WI.getStrValue(WI.fillTextValue("is_itemize"),"0")+","+WI.getStrValue(WI.fillTextValue("is_sundry"),"0")+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
			//adjust map Order if multiple map order is given . 
			strSQLQuery = "update ac_fee_collection_map set map_order = "+strMapOrder+" where fee_name_map = "+strFeeNameMap;
			// All rows sharing the mapped name take the new order. For example, adding "Lab Fee"
			// as "Laboratory" with order 5 moves existing "Laboratory" rows from 3 to 5, so one
			// mapped name never carries two orders.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
						
		}catch(SQLException sqlE){
			// The add path returns an empty Vector on success and null here on any SQL failure.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	/**
	 * Keeps, per numeric page_option, the list of mapped fee names in
	 * AC_FEE_COLLECTION_MAP_OTHER_CONF. Action 0 deletes, 4 lists, and any other value adds.
	 */
	public Vector operateOnOtherIncomeDisplaySetting(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		WebInterface WI= new WebInterface(req);
		String strPageOption = WI.fillTextValue("page_option");
		// page_option must be all digits for listing and adding. Delete works by row index alone
		// and skips the check.
		if(iAction != 0 && !isIndexValue(strPageOption)){
			strErrMsg = "Invalid page option.";
			return null;
		}
		if(iAction == 0){
			String strInfoIndex = WI.fillTextValue("info_index");
			if(!isIndexValue(strInfoIndex)){
				strErrMsg = "Reference index is missing.";
				return null;
			}
			strSQLQuery = "delete from AC_FEE_COLLECTION_MAP_OTHER_CONF where OTHER_CONF_INDEX = "+strInfoIndex;
			// Unlike the other deletes here, this passes the session's login_log_index, the table
			// name and true to executeUpdateWithTrans.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,(String)req.getSession(false).getAttribute("login_log_index"),
				"AC_FEE_COLLECTION_MAP_OTHER_CONF", true)== -1){
				strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		if(iAction == 4){
			// Action 4 returns [OTHER_CONF_INDEX, MAPPED_FEE_NAME] pairs for the page. An empty
			// result is reported as a failure.
			strSQLQuery = "select OTHER_CONF_INDEX, MAPPED_FEE_NAME from AC_FEE_COLLECTION_MAP_OTHER_CONF "+
				" where PAGE_OPTION = "+strPageOption+" order by MAPPED_FEE_NAME";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				if(vRetResult.size()!= 0)
					return vRetResult;	
				strErrMsg = "No Result found.";
				return null;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
		}
		// Adding needs a mapped fee name. The same name may appear once per page option, and a
		// repeat is refused with "Entry exists."
		String strMapFeeName = WI.fillTextValue("map_fee_name");
		if(strMapFeeName.length() == 0){
			strErrMsg = "Please select mapped fee name.";
			return null;
		}
		strMapFeeName = WI.getInsertValueForDB(strMapFeeName, true, null);
		strSQLQuery = "select OTHER_CONF_INDEX from AC_FEE_COLLECTION_MAP_OTHER_CONF "+
				" where MAPPED_FEE_NAME = "+strMapFeeName+" and PAGE_OPTION = "+strPageOption;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				strErrMsg = "Entry exists.";
				return null;
			}
		strSQLQuery = "insert into AC_FEE_COLLECTION_MAP_OTHER_CONF (MAPPED_FEE_NAME,PAGE_OPTION) "+
				" values ("+strMapFeeName+","+strPageOption+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false) == -1){
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		// On a successful add vRetResult is still empty, which matches the empty-Vector success
		// convention.
		return vRetResult;
	}
	/**
	 * Records the bill and coin count of one teller's cash for one date in
	 * ac_cr_daily_encoding_den. Action 0 clears the counts, 4 lists denominations with any saved
	 * quantities, and any other value replaces the saved counts.
	 */
	public Vector operateOnDenominationDeposit(DBOperation dbOP, HttpServletRequest req, int iAction){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);	
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strTellerID = WI.fillTextValue("emp_id");
		if(strTellerID.length() == 0){
			strErrMsg = "Please provide ID number.";
			return null;
		}
		strTellerID = dbOP.mapUIDToUIndex(strTellerID);
		if(strTellerID == null){
			strErrMsg = "ID number does not exist or is invalidated.";
			return null;
		}
		
		String strDateFrom = WI.fillTextValue("date_fr");
		if(strDateFrom.length() == 0){
			strErrMsg = "Please enter date information.";
			return null;
		}
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		if(strDateFrom == null){
			strErrMsg = "Please encode correct date format.";
			return null;
		}
		// The date is quoted once here and reused as a literal in the delete, select and insert
		// statements.
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
		
		if(iAction == 0){//delete manually entered denomination.
			try{
				// Removes every denomination row of the teller for that date.
				strSQLQuery = " delete from ac_cr_daily_encoding_den  where teller_index = "+strTellerID+
					" and trans_date = "+strDateFrom;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) throw new SQLException();				
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
				
		// The same request is passed on, so the totals use the same emp_id, date_fr and, if
		// present, date_to.
		Vector vCollectInfo = getTotalTellerAmount(dbOP, req);
		if(vCollectInfo == null){
			strErrMsg = "Error in getting daily collection Info.";
			return null;
		}
		
		double dTotAmount = ((Double)vCollectInfo.elementAt(0)).doubleValue();
		// Listing requires positive cash. Checks and other payment types do not count toward this
		// test.
		if(iAction == 4 && dTotAmount <= 0){
			strErrMsg = "No cash transactions found.";
			return null;
		}
		if(iAction == 4){
			// The teller and date tests sit in the join condition, so every valid denomination is
			// listed. den_qty is null where nothing was saved. Each row yields den_index, unit,
			// peso amount and quantity.
			strSQLQuery = " select ac_cr_denomination.den_index, den_unit, amount_in_peso, den_qty "+ 
			" from ac_cr_denomination "+
			" left join ac_cr_daily_encoding_den on (ac_cr_daily_encoding_den.den_index = ac_cr_denomination.den_index) "+
			" and teller_index = "+strTellerID+" and trans_date = "+strDateFrom+
			" where is_valid = 1 ";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				strErrMsg = "No denominations found.";
				return null;
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		//save denomination.
		int iMaxCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_count"), "0"));
		if(iMaxCount == 0){
			strErrMsg = "No denominations found.";
			return null;
		}
		
		//make sure at least one denomiantion is provided.
		int iTemp = 0;
		// The loop stops at the first non-empty qty_i. iTemp only records that at least one
		// quantity was given.
		for(int i = 0; i < iMaxCount; ++i){
			if(WI.fillTextValue("qty_"+i).length() > 0){
				++iTemp; break;
			}
		}
		if(iTemp == 0){
			strErrMsg = "Please provide denomination.";
			return null;
		}
		
		PreparedStatement pstmt = null;
		String strQuantity = null;
		double dEncodedAmt = 0d;
		try{
			// Teller and date are fixed in the statement text. Only den_index, quantity and line
			// total are bound per row.
			strSQLQuery = " insert into ac_cr_daily_encoding_den (teller_index, trans_date, den_index, den_qty, total_amt) "+
				" values ("+strTellerID+", "+strDateFrom+", ?, ?, ?) ";
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			//get total.
			for(int i = 0; i < iMaxCount; ++i){
				strQuantity = WI.fillTextValue("qty_"+i);
				if(strQuantity.length() > 0)
					dEncodedAmt = dEncodedAmt + (Double.parseDouble(strQuantity) * Double.parseDouble(WI.fillTextValue("den_amount_"+i)));
			}
			dTotAmount = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(dTotAmount, true), ",", ""));
			dEncodedAmt = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(dEncodedAmt, true), ",", ""));
			
			//delete information.
			strSQLQuery = " delete from ac_cr_daily_encoding_den  where teller_index = "+strTellerID+
					" and trans_date = "+strDateFrom;
				// Existing counts are deleted before inserting, so a save replaces the whole set
				// for the teller and date.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) throw new SQLException();	
			
			for(int i = 0; i < iMaxCount; ++i){
				strQuantity = WI.fillTextValue("qty_"+i);
				if(strQuantity.length() > 0){
					pstmt.setString(1, WI.fillTextValue("den_index_"+i));
					pstmt.setString(2, strQuantity);
					// The line total is quantity times the posted den_amount_i. For example, 3 of
					// 500 stores 1500.0. Empty quantities are skipped.
					pstmt.setDouble(3, Double.parseDouble(strQuantity) * Double.parseDouble(WI.fillTextValue("den_amount_"+i)));
					pstmt.executeUpdate();
				}
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	//add/edit/delete/view OR ranges issued to tellers.
	public Vector operateOnORIssued(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		// Manages OR number ranges issued to tellers in ac_cr_or_issue. Action 0 invalidates a
		// range, 3 and 4 list, 1 adds, and any other value updates the row in info_index.
		final String strAuthID;
		String strSQLQuery     = null;

		Vector vRetResult       = new Vector();
		WebInterface WI         = new WebInterface(req);
		strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and single-row view all need an all-digit info_index.
		if(iAction == 0 || iAction == 2 || iAction == 3) {
			if(!isIndexValue(strInfoIndex)) {
				this.strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
		}

		if(iAction == 0) { //Delete OR Issued information	
			try {
				// Delete only sets is_valid to 0 and stamps last_mod_by and last_mod_date.
				// Listings and overlap checks then ignore the row.
				strSQLQuery = " update ac_cr_or_issue set is_valid = 0 , last_mod_by = " + strAuthID +
					", last_mod_date = '" + WI.getTodaysDate() + "' " +
					" where or_issue_index = " + strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();	
				}
			} catch(SQLException sqlE) {
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		} else if(iAction == 3 || iAction == 4) { //Edit at field level or fill up information to edit
			// jumpto selects the result page. It defaults to 1, and action 3 always uses page 1
			// because it returns one row.
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if(strJumpTo.equals("0") || iAction == 3)
				strJumpTo = "1";
			// 11 is the position of issue_date in the 11-column select list. It is handed to
			// executeQuery together with the page and defSearchSize.
			int[] aDate = {11};
			
			//Build SQL Query
			strSQLQuery = " select or_issue_index, teller_index, fname, mname, lname, " +
			" id_number, or_from, or_to, or_fr_int, or_to_int, issue_date " + 
			" from ac_cr_or_issue " +
			" join user_table on (user_table.user_index = ac_cr_or_issue.teller_index) " +
			" where ac_cr_or_issue.is_valid = 1 ";

			if(iAction==3)
				strSQLQuery = strSQLQuery + " and or_issue_index = " + strInfoIndex;

			strSQLQuery = strSQLQuery + " order by issue_date desc ";

			try	{
				vRetResult = executeQuery(strSQLQuery, 11, dbOP, strJumpTo, defSearchSize, aDate);
				if(vRetResult == null || vRetResult.size()==0) {
					this.strErrMsg = "No result found.";
					return null;
				}
			} catch(SQLException sqlE) {
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				return null;
			}
			return vRetResult;
		}

		int iORFrom = 0;
		int iORTo   = 0;

		String strORFrom = WI.fillTextValue("or_from");
		String strORTo   = WI.fillTextValue("or_to");
		if(strORFrom.length() == 0 || strORTo.length() == 0){ 
			this.strErrMsg = "Please provide OR range.";
			return null;
		}
		try {	
			// FAPaymentUtil reduces each OR number to an integer string. A non-numeric result
			// fails parseInt and is reported as an invalid range.
			iORFrom = Integer.parseInt(new FAPaymentUtil().getIntOfORNumber(strORFrom));
			iORTo = Integer.parseInt(new FAPaymentUtil().getIntOfORNumber(strORTo));
			System.out.println("strORFrom: "+iORFrom);
			System.out.println("strORTo: "+iORTo);
			// Both ends must be non-negative and from must be strictly below to. For example, 1000
			// to 1000 and 1001 to 1000 are both refused.
			if(iORFrom < 0 || iORTo < 0 || iORFrom >= iORTo) throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			this.strErrMsg = "Invalid OR range.";
			return null;
		}

		// The original OR text is quoted for storage only after its numeric form is taken. Both
		// forms are saved.
		strORFrom = WI.getInsertValueForDB(strORFrom, true, null);
		strORTo   = WI.getInsertValueForDB(strORTo, true, null);

		String strIssueDate = WI.fillTextValue("issue_date");
		if(strIssueDate.length() == 0) {
			this.strErrMsg = "Please provide issue date.";
			return null;
		}
		// The false argument selects a different conversion mode from the one-argument form used
		// elsewhere. A null result is reported as a wrong date format.
		strIssueDate = ConversionTable.convertTOSQLDateFormat(strIssueDate, false);
		if(strIssueDate == null) {
			this.strErrMsg = "Please enter issue date in mm/dd/yyyy format.";
			return null;
		}
		strIssueDate = WI.getInsertValueForDB(strIssueDate, true, null);

		String strIDNumber = WI.fillTextValue("emp_id");
		if(strIDNumber.length() == 0) {
			strErrMsg = "Please provide teller id number.";
			return null;
		}
		strIDNumber = dbOP.mapUIDToUIndex(strIDNumber);
		if(strIDNumber == null) {
			strErrMsg = "ID number does not exist or is invalidated.";
			return null;
		}

			//check if end point falls within existing points
		strSQLQuery =   " select or_issue_index from ac_cr_or_issue " +
			" where is_valid = 1 " +
			" and (      (or_fr_int >= " + iORFrom + " and or_fr_int <= " + iORTo + " ) " +
			"     or (or_to_int >= " + iORFrom + " and or_to_int <= " + iORTo + " ) " +
			"     or (or_fr_int <= " + iORFrom + " and or_to_int >= " + iORTo + " ) " +
			"     or (or_fr_int >= " + iORFrom + " and or_to_int <= " + iORTo + " ) " +
			" ) ";
		// On edit the row being changed is excluded, so a range may overlap its own old values.
		if(iAction == 2) //Add/Edit information - Check if conflict w/ exiting info except current in case of edit
			strSQLQuery +=  " and or_issue_index <> " + strInfoIndex;

		// The four tests cover a new start or end inside an existing valid range, an existing
		// range enclosing the new one, and one enclosed by it. For example, with 100–200 stored,
		// 150–250 conflicts and 201–300 does not. The check spans all tellers.
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null) {
			strErrMsg = "Conflicting OR range information.";
			return null;
		}

		try {
			// Only action 1 inserts. Any other action that reaches here updates the row named by
			// info_index.
			if(iAction == 1) { //Add OR Issued **********************************************
				strSQLQuery = " insert into ac_cr_or_issue (teller_index, issue_date, or_from, " +
				" or_to, or_fr_int, or_to_int, created_by, create_date) " +
				" values (" + strIDNumber + ", " + strIssueDate + ", " + strORFrom + ", " + strORTo + ", " + iORFrom + ", " + iORTo + ", " + strAuthID + ", " +
				"'" + WI.getTodaysDate() + "') ";
			} else { //Edit OR Issued **********************************************
				strSQLQuery = " update ac_cr_or_issue set teller_index = " + strIDNumber +
					", issue_date = " + strIssueDate +
					", or_from = " + strORFrom +
					", or_to = " + strORTo +
					", or_fr_int = " + iORFrom +
					", or_to_int = " + iORTo +
					", last_mod_by = " + strAuthID +
					", last_mod_date = '" + WI.getTodaysDate() + "' " +
					" where or_issue_index = " + strInfoIndex;
			}

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}

	/**
		*This is for cash receipts book.
	**/
	public Vector getCashReceiptReportPerTeller(DBOperation dbOP, HttpServletRequest req){
		// Builds the cash receipts book for a period. The result is seven vectors: daily
		// encodings, tellers, tuition totals, distinct dates, per-fee totals, a vector left empty
		// here, and per-teller fee amounts. report_format picks the period and a label stored in
		// the request attribute "report_format".
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strReportFormat = null;
		ResultSet rs = null;

		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strReportType = WI.fillTextValue("report_format");
		String strDateFrom = null;
		String strDateTo = null;
		
		// Format 1 uses typed dates. date_from is required, and a missing or bad date_to turns the
		// report into a single-day report.
		if(strReportType.equals("1")){ //date specificied by user.
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date from value.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);		
			// date_to is converted with the false mode. Together with the length checks below,
			// this decides between a range and a single day.
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);//set dateTo manually.
			
			// For a single day, strDateTo is set equal to strDateFrom, so the between conditions
			// below still work.
			if(strDateTo == null || WI.fillTextValue("date_to").length() == 0 || strDateTo.length() == 0){
				strReportFormat = " For Date "+WI.formatDate(WI.fillTextValue("date_fr"), 10);
				strDateTo = strDateFrom;
			}
			else//from - to date		
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"), 10)+" to "+
			WI.formatDate(strDateTo, 10);
			req.setAttribute("report_format", strReportFormat);
		}
		else if(strReportType.equals("2")){ //Monthly
				
				// Format 2 uses the same zero-based month handling and day-roll search for the
				// last day as encodeCashInHandInfo.
				String strReportMonth = WI.fillTextValue("jv_month");
				String strReportYear = WI.fillTextValue("jv_year");
					
				if(strReportMonth.length() == 0 || strReportYear.length() == 0){
						strErrMsg = "Please select month/year of report.";
						return null;
				}
				
				//convert month to integer
				strReportMonth = Integer.toString((Integer.parseInt(strReportMonth)+1));
					
				//get max number of days for that month.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR,(Integer.parseInt(strReportYear)));
				cal.set(Calendar.MONTH,(Integer.parseInt(strReportMonth)-1));//January is 0
				cal.set(Calendar.DATE,28);
				//go up to 31
				while(true){
					if(cal.get(Calendar.DATE) == 1){
						cal.roll(Calendar.DATE,-1);
						break;
					}
					cal.roll(Calendar.DATE,1);
				}
				
				strDateFrom = strReportYear+"-"+strReportMonth+"-01";
				strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
			
				String[] astrConvertMonth ={"January","February","March","April","May","June","July","August","September","October",
									"November","December"};
				
				// The month name comes from the array by the one-based month minus one. For
				// example, jv_month "2" becomes 3 and then "March".
				strReportFormat = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth) - 1]+", "+strReportYear;
				req.setAttribute("report_format", strReportFormat);
		}
		//Fiscal Year.
		else if(strReportType.equals("4")){
			// Format 4 is a fiscal year starting in jv_year at the configured month.
			int iStartMonth = -1;
			int iEndMonth   = 0;
			int iYear       = Integer.parseInt(WI.fillTextValue("jv_year"));
			int iLastDayOfMonth = 0;
			
			// The first AC_FISCAL row valid for the year gives START_MONTH. It is zero-based, as
			// the +1 below shows, and -1 means no row was found.
			strSQLQuery  = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+iYear+") " + 
							" or "+iYear+" between VALIDYR_FR and VALIDYR_TO";
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
		        if(rs.next()){
        		               iStartMonth = rs.getInt(1);
        		}
        		rs.close();
        		
        		if(iStartMonth == -1){
					strErrMsg = "Fiscal year information not set.";
					return null;			        			        		               
        		}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQLQuery.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;				
			}
			
			// For example, a start month of 5 in 2023 runs from 2023-6-01 to the last day of May
			// 2024. A start month of 0 stays in one calendar year, ending in December.
			strDateFrom = Integer.toString(iYear)+ "-"+ Integer.toString((iStartMonth+1)) + "-01";
			iEndMonth = iStartMonth - 1;
			if(iEndMonth == -1){ //December
			        iEndMonth = 11;
			}
			else
			        ++iYear;
			
        	// The month passed here is the zero-based end month, and the date text adds one to it.
        	iLastDayOfMonth = dbOP.getMaxNoOfDaysInAMonth(iEndMonth,iYear);			        		
			strDateTo  =  Integer.toString(iYear) +"-"+Integer.toString(iEndMonth + 1)+"-"+Integer.toString(iLastDayOfMonth);
			
			strReportFormat  = " Fiscal Year "+WI.fillTextValue("jv_year");
			req.setAttribute("report_format", strReportFormat);					        			
		}		

		//values.
		Vector vMainInfo = new Vector();
		Vector vTeller   = new Vector();
		Vector vTuition   = new Vector();
		Vector vTransDate = new Vector();
		Vector vFeeInfo = new Vector();
		Vector vFeeInfoCoa = new Vector();
		Vector vFeeCollected = new Vector();
		
		// Inner vectors are added before filling, so positions 0 to 6 are fixed even if a later
		// query fails.
		vRetResult.addElement(vMainInfo);
		vRetResult.addElement(vTeller);
		vRetResult.addElement(vTuition);// date, sum(amount), teller.
		vRetResult.addElement(vTransDate);//for format purposes..
		vRetResult.addElement(vFeeInfo);
		vRetResult.addElement(vFeeInfoCoa);
		vRetResult.addElement(vFeeCollected);
		
		String strTemp = null;
		String strTellerI = null;
		String strTempTable = null;//for temporary storage...fees.
		CreateTable CT = new CreateTable();
		
		strSQLQuery = " select TELLER_INDEX,OR_RANGE_CSV,TRANS_DATE,CASH_ON_HAND,CASH_SHORT from AC_CR_DAILY_ENCODING " +
						" where trans_date between '"+strDateFrom+"' and '"+strDateTo+"' "+
						" order by trans_date";                                              
		
		try{
			// Each daily encoding row in the range adds six elements to vMainInfo: teller index,
			// OR range, date string, cash on hand, CASH_SHORT and their sum, all amounts
			// formatted.
			rs = dbOP.executeQuery(strSQLQuery);
			double dCashOnHand = 0d;
			double dCashShort = 0d;
			while(rs.next()){
				// Each new teller adds a triple [user_index, name, id_number] whose last two slots
				// are filled later. The teller is also appended to strTellerI for the name query.
				if(rs.getString(1) != null && vTeller.indexOf(rs.getString(1)) == -1){
					vTeller.addElement(rs.getString(1));//user_index
					vTeller.addElement(null);vTeller.addElement(null);//name and id_number.
					if(strTellerI == null)
						strTellerI = rs.getString(1);	
					else
						strTellerI = strTellerI +","+rs.getString(1);//for getting teller's name.
				}
				vMainInfo.addElement(rs.getString(1));//user_index
				vMainInfo.addElement(rs.getString(2));//or range.
				strTemp = ConversionTable.convertMMDDYYYY(rs.getDate(3));//date
				vMainInfo.addElement(strTemp);
				if(vTransDate.indexOf(strTemp)== -1)
					vTransDate.addElement(strTemp);
				dCashOnHand = rs.getDouble(4);//OnHand
				dCashShort = rs.getDouble(5);//cash short				
				vMainInfo.addElement(CommonUtil.formatFloat(dCashOnHand,true));
				vMainInfo.addElement(CommonUtil.formatFloat(dCashShort,true));
				// The encode methods store CASH_SHORT as collected minus on hand, so adding them
				// back gives the collected amount. For example, 10,450.00 on hand and 50.00 short
				// gives 10,500.00.
				vMainInfo.addElement(CommonUtil.formatFloat((dCashShort+dCashOnHand),true));
																
			}
			rs.close();
			
			int iIndexOf = 0;
			//get list of teller & ID number
			strSQLQuery = "select user_index, id_number, fname, mname, lname from user_table where user_index in ("+strTellerI+")";
			// Names and IDs are written into the placeholder slots: name at index+1 and ID number
			// at index+2.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				iIndexOf = vTeller.indexOf(rs.getString(1));
				if(iIndexOf == -1) continue;
				vTeller.setElementAt(rs.getString(2),iIndexOf+2);//id_number
				vTeller.setElementAt(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5),4),iIndexOf+1);
			}
			rs.close();
			
			//tuition payments grouped by date and teller.
			strSQLQuery = " null";
			// Tuition is taken as payment_for 0 or 10. Each date and teller pair adds three
			// elements: date string, formatted total and teller index.
			strSQLQuery = " select date_paid,sum(amount),created_by from fa_stud_payment "+
					" where amount > 0 and or_number is not null "+
					" and payment_for in (0,10) and is_valid = 1  and date_paid between '"+strDateFrom+"' and '"+strDateTo+"' "+
					" group by date_paid, created_by order by date_paid";			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vTuition.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1))); vTuition.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));
				vTuition.addElement(rs.getString(3));
			}
			rs.close();
			
			//From here we go on constructing the fees and teller's amount...
			//create a temporary table.
			
			strSQLQuery = "(teller_i int, fee_ nvarchar(128), date_ smalldatetime, amount_ money)";
			// CreateTable makes a uniquely named table with the given columns. It collects
			// (teller, fee name, date, amount) from several sources before the final grouping.
			strTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			if(strTempTable == null){
				strErrMsg = "Failed to create temp storage. ";
				return null;
			}
			//get transaction from payments.
			strSQLQuery = "insert into "+strTempTable+" "+
			" select created_by, fee_name, date_paid, sum(fa_stud_payment.amount) from fa_stud_payment "+
			"join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payment.othsch_fee_index) "+
			" where fa_stud_payment.is_valid = 1 and date_paid between '"+strDateFrom+"' and '"+strDateTo+"'"+
			" and or_number is not null and fa_stud_payment.amount > 0 and multiple_pmt_note is null "+
			" group by created_by, fee_name, date_paid";
			// Payments for a single fee are taken directly. Payments with a multiple_pmt_note are
			// skipped here and handled by the next two steps.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			//get transaction from fa_stud_payable.
			strSQLQuery = "insert into "+strTempTable+" "+
			" select fa_stud_payable.created_by, fee_name, fa_stud_payable.transaction_date, sum(fa_stud_payable.amount*no_of_units) from fa_stud_payable "+
			"join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) "+
				" join fa_stud_payment on (fa_stud_payment.payment_index = fa_stud_payable.payment_index) "+
			" where fa_stud_payable.is_valid = 1 and fa_stud_payable.transaction_date between '"+strDateFrom+"' and '"+strDateTo+"'"+
			" and multiple_pmt_note is not null and fa_stud_payment.amount > 0 "+
			" group by fa_stud_payable.created_by, fee_name, fa_stud_payable.transaction_date";
			// Multi-fee payments with payable rows use those rows, at amount times no_of_units, on
			// the payable's transaction_date.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//add those with no payable information and with multiple pmt note.
			strSQLQuery = " select created_by, multiple_pmt_note,date_paid from fa_stud_payment "+                             
				" where fa_stud_payment.is_valid = 1 and fa_stud_payment.date_paid between '"+strDateFrom+"' and '"+strDateTo+"' "+
				" and multiple_pmt_note is not null and fa_stud_payment.amount > 0 and "+ 
				" not exists (select * from fa_stud_payable where payment_index = fa_stud_payment.payment_index) ";   
			Vector vOthChargeAll      = new Vector();
			Vector vTemp              = null;
			Vector vOthChargeOne      = new Vector();
			Vector vInsertQuery       = new Vector();
	
			// Multi-fee payments with no payable rows are split from the note text. Entries are
			// separated by "<br>", and each entry holds a fee name and an amount separated by ":".
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// For example, a note "Library:1,200.00<br>ID:150" yields (Library, 1,200.00) and
				// (ID, 150). Commas are stripped from the amount before it is inserted.
				vOthChargeAll = CommonUtil.convertCSVToVector(rs.getString(2),"<br>",true);
				for(int p =0; p< vOthChargeAll.size(); ++p){
					vTemp = CommonUtil.convertCSVToVector((String)vOthChargeAll.elementAt(p), ":",true);                            
					vOthChargeOne.addElement(vTemp.remove(0)); vOthChargeOne.addElement(vTemp.remove(0));
				}//fee and payment.

				while(vOthChargeOne.size() > 0){
					strSQLQuery = "insert into "+strTempTable+"(teller_i , fee_, date_, amount_) values ("+
						rs.getString(1)+","+WI.getInsertValueForDB((String)vOthChargeOne.elementAt(0), true, null)+",'"+ConversionTable.convertTOSQLDateFormat(rs.getDate(3))+"',"+
						ConversionTable.replaceString((String)vOthChargeOne.elementAt(1), ",", "")+")";
					vOthChargeOne.remove(0); vOthChargeOne.remove(0);
					// Inserts are queued and run only after rs is closed, so no update runs while
					// this result set is still being read.
					vInsertQuery.addElement(strSQLQuery);
				}
			}
			rs.close();
			//execute insert encoded fees.
			while(vInsertQuery.size()> 0)
				dbOP.executeUpdateWithTrans((String)vInsertQuery.remove(0),null, null, false);
			
			
			//add remittance (from fa_remittance);
			strSQLQuery = "insert into "+strTempTable+" "+
			" select received_by, type_name, fa_remittance.create_date, sum(fa_remittance.amount) from fa_remittance "+
			" join fa_remit_type on (fa_remit_type.remit_type_index = fa_remittance.remit_type_index) "+ 
			" where fa_remittance.is_valid = 1 and fa_remittance.create_date between '"+strDateFrom+"' and '"+strDateTo+"'"+
			" and amount > 0 group by received_by, type_name, fa_remittance.create_date";
			// Remittances are filed under their remittance type name as the fee and credited to
			// the receiving user.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//get sum of all in the temptable.
			strSQLQuery = "select distinct fee_, sum(amount_) from "+strTempTable+" group by fee_ order by fee_";
			// vFeeInfo receives [fee name, formatted total] pairs over the whole period, ordered
			// by fee name. These are the report's column totals.
			rs = dbOP.executeQuery(strSQLQuery);			
			while(rs.next()){
				vFeeInfo.addElement(rs.getString(1));
				vFeeInfo.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));
			}			
			rs.close();
			
			// vFeeCollected receives four elements per date, teller and fee: teller index, date
			// string, fee name and formatted amount, ordered by date and then fee.
			strSQLQuery = "select teller_i,date_,fee_, sum(amount_) from "+strTempTable+
			" group by date_, teller_i, fee_ order by date_, fee_";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vFeeCollected.addElement(rs.getString(1));//user index
				vFeeCollected.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));//date
				vFeeCollected.addElement(rs.getString(3));//fees.
				vFeeCollected.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));//amount.			
			}
			rs.close();
			
		}//end of try 
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			vRetResult = null;
		}
		// The temporary table is dropped after both a successful build and an SQL error. On error,
		// null is returned.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
}
