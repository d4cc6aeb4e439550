package utility;

/** Logs an error of a business class: what failed, the detail, the class and the method. */
public class ErrorLog {
    public static void logError(String strError, String strDetail, String strClass, String strMethod) {
        // Writes one line to standard error; nothing is thrown or kept.
        System.err.println("[" + new java.util.Date() + "] " + strClass + "." + strMethod + ": " + strError + " - " + strDetail);
    }
}
