package Accounting.Report;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import start.ServletTest;

public class ReportIncomeTest extends ServletTest {
    private static final String R = "Report/ReportIncome/";
    private static final String[] JUNE = {"date_from", "06/01/2024", "date_to", "06/30/2024"};

    @Before
    public void remittancesPaymentsAndRequisitions() throws Exception {
        Vouchers.enter("insert into USER_TABLE (ID_NUMBER, FNAME, LNAME) values ('2024-001', 'Ana', 'Cruz')",
                "insert into COLLEGE (C_NAME) values ('Engineering')",
                "insert into DEPARTMENT (D_NAME, C_INDEX) values ('Civil', 1)",
                "insert into DEPARTMENT (D_NAME, C_INDEX) values ('Cashier', 0)",
                "insert into COURSE_OFFERED (C_INDEX, D_INDEX) values (1, 1)",
                "insert into STUD_CURRICULUM_HIST (USER_INDEX, SY_FROM, SY_TO, SEMESTER, COURSE_INDEX) values (2, 2024, 2025, 1, 1)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-1', 0, 5000, '2024-06-10', 2024, 2025, 1, 0, 1, 0)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-2', 1, 150, '2024-06-12', 2024, 2025, 1, 0, 1, 0)",
                "insert into FA_STUD_PAYMENT (USER_INDEX, OR_NUMBER, PAYMENT_FOR, AMOUNT, DATE_PAID, SY_FROM, SY_TO, SEMESTER, IS_STUD_TEMP, IS_VALID, IS_DEL) values (2, 'OR-4', 0, 700, '2024-06-15', 2024, 2025, 1, 0, 0, 0)",
                "insert into FA_REMIT_TYPE (TYPE_NAME, PERSON_INCHARGE, D_INDEX) values ('Canteen', 'Mr. Lim', 2)",
                "insert into FA_REMIT_TYPE (TYPE_NAME, PERSON_INCHARGE, D_INDEX) values ('Bookstore', 'Ms. Tan', 2)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (1, 400, '2024-06-10', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (1, 250, '2024-06-20', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (2, 900, '2024-06-15', 1, 0)",
                "insert into FA_REMITTANCE (REMIT_TYPE_INDEX, AMOUNT, CREATE_DATE, IS_VALID, IS_DEL) values (2, 999, '2024-06-16', 1, 1)",
                "insert into ACN_REQUISITION (C_INDEX, D_INDEX) values (0, 2)",
                "insert into ACN_REQUISITION_DTL (REQUISITION_INDEX, QUANTITY, UNIT_PRICE, IS_VALID) values (1, 3, 40, 1)",
                "insert into ACN_REQUISITION (C_INDEX, D_INDEX) values (1, 1)",
                "insert into ACN_REQUISITION_DTL (REQUISITION_INDEX, QUANTITY, UNIT_PRICE, IS_VALID) values (2, 2, 100, 1)",
                "insert into ACN_PURCHASE_REQ (C_INDEX, D_INDEX) values (0, 2)",
                "insert into ACN_PURCHASE_REQ_DTL (PURCHASE_REQ_INDEX, QUANTITY, UNIT_PRICE) values (1, 5, 10)",
                "insert into ACN_ENDORSEMENT_ORDER (REQ_DTL_INDEX, IS_VALID) values (1, 1)");
    }

    private String get(String strMethod, String... astrParams) throws Exception {
        return Vouchers.norm(ok(R + strMethod, astrParams));
    }

    @Test
    public void remittanceIncomePerTypeInTheDateRange() throws Exception {
        assertEquals("2\nBookstore\nMs. Tan\n900\nnull\n1\nCanteen\nMr. Lim\n650\nnull\n",
                get("summaryIncomeExpenseRemittance", "date_from", "06/01/2024", "date_to", "06/30/2024", "sort_by1", "INCOME", "sort_by1_con", "desc"));
        assertEquals("1\nCanteen\nMr. Lim\n400\nnull\n", get("summaryIncomeExpenseRemittance", "date_from", "06/01/2024", "date_to", "06/12/2024"));
        assertEquals("Income infomration not found.", refused(R + "summaryIncomeExpenseRemittance", "date_from", "07/01/2024"));
    }

    @Test
    public void nonAcademicAndAcademicIncomeLessExpense() throws Exception {
        // remittances of the department against its requisitions (3 x 40) and endorsed purchases (5 x 10)
        assertEquals("null\n2\nnull\nCashier\n1550\n170\n", get("summaryIncomeExpenseNonAcad", JUNE));
        assertEquals("null\n2\nnull\nCashier\n1380\n170\n", get("summaryIncomeExpenseNonAcad", "date_from", "06/01/2024", "date_to", "06/30/2024", "gross_net_stat", "1"));
        // valid tuition payments of the college's students against its requisitions
        assertEquals("1\n1\nEngineering\nCivil\n5000\n200\n", get("summaryIncomeExpenseAcademic", JUNE));
        assertEquals("1\n1\nEngineering\nCivil\n4800\n200\n", get("summaryIncomeExpenseAcademic", "date_from", "06/01/2024", "date_to", "06/30/2024", "gross_net_stat", "1"));
    }

    @Test
    public void dateFromIsRequired() throws Exception {
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseRemittance", "date_to", "06/30/2024"));
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseNonAcad", "date_to", "06/30/2024"));
        assertEquals("Please enter date from.", refused(R + "summaryIncomeExpenseAcademic", "date_to", "06/30/2024"));
    }
}
