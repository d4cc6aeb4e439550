package enrollment;

/** Payment helpers of the enrollment module's fee assessment. */
public class FAPaymentUtil {
	/**
	 * The number inside an OR number: its last run of digits, e.g. "A-00125" gives "00125".
	 * Null when it holds no digit.
	 */
	public String getIntOfORNumber(String strORNumber) {
		if(strORNumber == null)
			return null;
		int iEnd = strORNumber.length();
		// Trailing non-digits are skipped first, so "A-00125X" still gives "00125". Leading zeros
		// are kept.
		while(iEnd > 0 && !Character.isDigit(strORNumber.charAt(iEnd - 1)))
			--iEnd;
		int iStart = iEnd;
		while(iStart > 0 && Character.isDigit(strORNumber.charAt(iStart - 1)))
			--iStart;
		// No digit at all, e.g. "OR-".
		if(iStart == iEnd)
			return null;
		return strORNumber.substring(iStart, iEnd);
	}
}
