-- Schema of the accounting back office (H2 in MSSQLServer mode).
-- Created by utility.DBOperation on the first start, when USER_TABLE is missing.

-- Users, owned by the product's user management; one row so that a new install can be signed into.
create table USER_TABLE (
  USER_INDEX int identity primary key,
  ID_NUMBER nvarchar(32) not null unique,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64),
  AUTH_TYPE_INDEX int,
  IS_VALID int default 1,
  EXPIRE_DATE date,
  IS_DEL int default 0
);

-- Settings read with DBOperation.readProperty.
create table READ_PROPERTY_FILE (
  PROP_NAME nvarchar(64) primary key,
  PROP_VAL nvarchar(256)
);

-- Basic education grade levels (DBOperation.getBasicEducationLevel).
create table BED_LEVEL_INFO (
  G_LEVEL int primary key,
  LEVEL_NAME nvarchar(64),
  EDU_LEVEL int,
  EDU_LEVEL_NAME nvarchar(64)
);

create table AC_FISCAL (
  FISCAL_INDEX int identity primary key,
  START_MONTH int,
  START_DAY int,
  END_MONTH int,
  END_DAY int,
  VALIDYR_FR int,
  VALIDYR_TO int
);

create table AC_TRANSTYPE (
  TRANS_TYPE_INDEX int identity primary key,
  TRANS_TYPE nvarchar(128),
  TRANS_CODE nvarchar(32),
  IS_VALID int default 1
);

create table AC_COA_CF (
  COA_CF int primary key,
  CF_NAME nvarchar(128),
  IS_DEBIT_TYPE int,
  IS_BALANCE_FORWARD int default 0,
  COA_CF_CHAR nvarchar(16)
);

create table AC_COA_TAXCODE (
  TAX_CODE_INDEX int identity primary key,
  TAX_CODE nvarchar(32),
  DESCRIPTION nvarchar(256),
  TAX_RATE float
);

-- MONTH and YEAR (AC_COA_CLOSE) are keywords of H2: quoted here, NON_KEYWORDS in the JDBC URL lets the code name them plainly.
create table AC_COA (
  COA_INDEX int identity primary key,
  COA_CF int,
  TAX_CODE_INDEX int,
  IS_VALID int default 1,
  ACCOUNT_CODE nvarchar(32),
  COMPLETE_CODE nvarchar(32),
  ACCOUNT_NAME nvarchar(256),
  ACCOUNT_TYPE int,
  PARENT_INDEX int,
  COMPLETE_CODE_INT bigint,
  ACCOUNT_CODE_INT bigint,
  IS_ACTIVE int,
  OPENING_BAL float,
  PARENT_LEVEL int,
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int,
  EXCLUDE_IN_BALANCE_FORWARD int default 0,
  GOVT_COA_CODE nvarchar(64),
  GOVT_COA_NAME nvarchar(256),
  IS_SUNDRY int,
  SUNDRY_NAME nvarchar(256),
  DISP_ORDER_CHAR nvarchar(16),
  COST_CENTER int,
  PARTIAL_CODE nvarchar(64),
  COUNTRY_INDEX int
);

-- months closed to posting (MONTH zero based)
-- Closed monthly balances; MONTH is 0 based. MONTH and YEAR are H2 keywords (see NON_KEYWORDS in db.properties).
create table AC_COA_CLOSE (
  COA_CLOSE_INDEX int identity primary key,
  COA_INDEX int,
  "MONTH" int,
  "YEAR" int,
  MONTH_BAL money,
  LAST_MONTH_BAL money,
  CLOSE_DATE date,
  CLOSE_BY int
);

create table AC_COA_FG (
  FG_INDEX int identity primary key,
  FG_NAME nvarchar(128)
);

create table AC_COA_BANKCODE (
  BANK_INDEX int identity primary key,
  BANK_CODE nvarchar(32),
  BANK_NAME nvarchar(128),
  ACCOUNT_NO nvarchar(64),
  ACCOUNT_TYPE int,
  ADDRESS nvarchar(256),
  BANK_GROUP_INDEX int,
  FUND_GROUP_INDEX int,
  COA_INDEX int,
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int,
  IS_VALID int default 1
);

create table AC_COA_MAPPING (
  MAP_TYPE int primary key,
  DEBIT_COA int,
  CREDIT_COA int
);

-- Journal vouchers and cash disbursements (AC_JV with IS_CD = 1), owned by the journal module.
-- Journal vouchers (also the journal voucher module's).
-- one numbering for journal vouchers and petty cash vouchers: a petty cash voucher made with
-- its journal voucher is given its JV_INDEX, one entered directly the next number
create sequence AC_JV_INDEX_SEQ;
create table AC_JV (
  JV_INDEX int default next value for AC_JV_INDEX_SEQ primary key,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  ENCODED_DATE date,
  ENCODED_BY int,
  LOCK_DATE date,
  IS_LOCKED int,
  JV_TYPE int,
  IS_CD int,
  PAYEE_NAME nvarchar(512),
  IS_GIVEN_PAYEE int,
  DATE_GIVEN date,
  FUND_INDEX_ int,
  GL_TYPE int,
  RESPONSIBILITY_CENTER nvarchar(128),
  RESPONSIBILITY_CODE nvarchar(32),
  FOR_LIQUIDATION int,
  PMT_TYPE int,
  JV_LINK_INDEX int
);

create table AC_JV_DC (
  JV_CREDIT_INDEX int identity primary key,
  JV_INDEX int,
  COA_INDEX int,
  IS_DEBIT int,
  AMOUNT money,
  COA_INDEX_PARENT int,
  PARTICULAR nvarchar(512),
  AMT_ORIG money,
  GROUP_NUMBER int,
  PROJECT_MGMT_REF int
);

create table AC_JV_DC_GROUP (
  JV_INDEX int,
  GROUP_NUMBER int,
  EXPLANATION nvarchar(2000),
  REMARK nvarchar(512)
);

-- charge-to lines of a debit/credit line (no JV_INDEX: it is read joined with AC_JV_DC)
create table AC_JV_DC_DETAIL (
  DETAIL_INDEX int identity primary key,
  JV_CREDIT_INDEX int,
  CHARGE_TO_INDEX int,
  CHARGE_TO_NAME nvarchar(256),
  F_NAME nvarchar(64),
  M_NAME nvarchar(64),
  L_NAME nvarchar(64),
  COURSE_CODE nvarchar(32),
  YEAR_LEVEL int,
  AMOUNT money,
  DATE_OF_PAYMENT date,
  TRANS_TYPE_INDEX int
);

create table AC_JV_CD_PMTTYPE (
  PMT_TYPE int primary key,
  PMT_TYPE_NAME nvarchar(64)
);

create table AC_JV_CD_COUNT (
  CD_COUNT int,
  CD_NUMBER_LEN int,
  JV_COUNT int,
  JV_NUMBER_LEN int,
  PC_COUNT int,
  PC_NUMBER_LEN int
);

-- monthly counters; YEAR_ is the year followed by the voucher type
create table AC_JV_CD_COUNT_PIT (
  JEV_COUNT int,
  MONTH_ int,
  YEAR_ int
);

-- petty cash vouchers: PC_INDEX is the voucher's AC_JV.JV_INDEX
create table AC_PC_VOUCHER (
  PC_INDEX int default next value for AC_JV_INDEX_SEQ primary key,
  VOUCHER_NO nvarchar(32),
  VOUCHER_DATE date,
  AMOUNT money,
  CD_REF_NO nvarchar(32),
  CD_INDEX int,
  IS_CD_RELEASED int,
  REQUISITION_NO nvarchar(64),
  PAYEE_NAME nvarchar(256),
  EXPLANATION nvarchar(1024),
  PREPARED_BY nvarchar(128),
  CHECKED_BY nvarchar(128),
  APPROVED_BY nvarchar(128),
  PC_VOUCHER_STAT int default 0,
  DATE_GIVEN date,
  IS_REIMBURSED int default 0,
  DATE_REIMBURSED date,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

-- Checks of a disbursement voucher, owned by the vouchers (JvCD).
create table AC_CD_CHECK_DTL (
  CHK_INDEX int identity primary key,
  CD_INDEX int,
  CD_COA_INDEX int,
  BANK_INDEX int,
  CHECK_NO nvarchar(32),
  AMOUNT money,
  CHK_DATE date,
  CHK_STAT int,
  PAYEE_NAME nvarchar(512),
  CHECK_NO_INT bigint,
  CHK_RELEASE_DATE date
);

-- cancelled vouchers and checks: filled by insert .. select in this column order
create table AC_JV_CANCELLED (
  JV_INDEX int,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  ENCODED_DATE date,
  ENCODED_BY int,
  IS_LOCKED int,
  LOCK_DATE date,
  JV_TYPE int,
  IS_CD int,
  PAYEE_NAME nvarchar(512),
  IS_GIVEN_PAYEE int,
  DATE_GIVEN date,
  DATE_TIME_CANCELLED date,
  CANCELLED_BY int,
  REASON nvarchar(512),
  CHK_NO nvarchar(32),
  FUND_INDEX_ int,
  GL_TYPE int,
  RESPONSIBILITY_CENTER nvarchar(128),
  RESPONSIBILITY_CODE nvarchar(32)
);

create table AC_CD_CHECK_DTL_CANCELLED (
  CHK_INDEX int,
  CD_INDEX int,
  CD_COA_INDEX int,
  BANK_INDEX int,
  CHECK_NO nvarchar(32),
  AMOUNT money,
  CHK_DATE date,
  CHK_STAT int,
  PAYEE_NAME nvarchar(512),
  DATE_TIME_CANCELLED date,
  CANCELLED_BY int,
  REASON_ nvarchar(512),
  CHK_RELEASE_DATE date,
  CHECK_NO_INT bigint
);

create table AC_AP_PMT_REQUEST (
  PAYMENT_REQ_INDEX int identity primary key,
  CD_PAID_INDEX int,
  AP_PROCESSING_INDEX int,
  AMOUNT_REQUESTED float,
  PAYMENT_DATE date,
  SUPPLIER_REF int,
  ENCODED_BY int,
  CREATE_DATE date
);

-- cash receipt setting: the cash on hand account
create table FA_COLLEGE_CASHRECEIPT (
  CR_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  CR_COA_DEBIT int,
  CR_COA_CREDIT int
);

-- students' enrolment
create table SEMESTER_SEQUENCE (
  SEMESTER_VAL int,
  SEM_ORDER int
);

create table COURSE_OFFERED (
  COURSE_INDEX int identity primary key,
  COURSE_CODE nvarchar(32),
  IS_VALID int default 1,
  IS_OFFERED int default 1,
  C_INDEX int,
  COURSE_NAME nvarchar(128),
  D_INDEX int
);

create table STUD_CURRICULUM_HIST (
  CUR_HIST_INDEX int identity primary key,
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1,
  SY_TO int,
  MAJOR_INDEX int,
  DATE_ENROLLED date
);

-- students' payments and refunds
-- Rows of the student, enrollment, remittance and purchasing modules that the reports read.
create table FA_STUD_PAYMENT (
  PAYMENT_INDEX int identity primary key,
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  AMOUNT money,
  CHK_AMOUNT money default 0,
  PAYMENT_TYPE int default 0,
  PAYMENT_FOR int default 0,
  DATE_PAID date,
  OR_NUMBER nvarchar(32),
  OTHSCH_FEE_INDEX int,
  MULTIPLE_PMT_NOTE nvarchar(1024),
  CREATED_BY int,
  IS_STUD_TEMP int default 0,
  IS_BANK_POST int default 0,
  BANK_POST_INDEX int,
  IS_SPONSORED int default 0,
  IS_SPONSOR int default 0,
  IS_VALID int default 1,
  PMT_RECEIVE_TYPE nvarchar(32),
  PMT_SCH_INDEX int,
  SY_TO int,
  CREATE_DATE date,
  CREATE_TIME bigint,
  JV_INDEX int,
  IS_DEL int default 0,
  LAST_MODIFY_DATE date,
  MODIFIED_BY int,
  MODIFY_REASON nvarchar(256),
  NAME nvarchar(256)
);

create table FA_STUD_REFUND (
  REFUND_INDEX int identity primary key,
  USER_INDEX int,
  RECEIPT_NUMBER nvarchar(32),
  REFUND_FOR int,
  REFUND_TO_PMT_INDEX int,
  REFUND_MODE int,
  REFUND_TYPE_INDEX int,
  AMOUNT money,
  REFUND_DATE date,
  SY_FROM int,
  SY_TO int,
  SEMESTER int,
  ENCODED_BY int,
  CREATE_DATE date,
  REFUND_NOTE nvarchar(512),
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table FA_STUD_PAYABLE (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  PAYABLE_TYPE int default 0,
  REFERENCE_INDEX int,
  PAYMENT_INDEX int,
  REFUND_TO_PMT_INDEX int,
  AMOUNT money,
  NO_OF_UNITS float default 1,
  TRANSACTION_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

-- fee adjustments (add/drop, grants) of the students
create table FA_FEE_HISTORY_ADJ (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  JV_INDEX int,
  IS_LOCKED int,
  TUITION_ADD money,
  ADD_DISC money,
  MISC_ADD money,
  MISC_OTH_ADD money,
  TUITION_DRP money,
  DRP_DISC money,
  MISC_DRP money,
  MISC_OTH_DRP money
);

create table FA_FEE_ADJUSTMENT (
  FA_FA_INDEX int identity primary key,
  SCH_NAME_ nvarchar(128),
  MAIN_TYPE_NAME nvarchar(128),
  SUB_TYPE_NAME1 nvarchar(128),
  SUB_TYPE_NAME2 nvarchar(128),
  SUB_TYPE_NAME3 nvarchar(128),
  SUB_TYPE_NAME4 nvarchar(128),
  SUB_TYPE_NAME5 nvarchar(128),
  DISCOUNT_TYPE int,
  DISCOUNT_ON int,
  IS_VALID int default 1
);

-- COA_INDEX here holds the account's complete code
create table TEMP_FEE_ADJUST (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  ADJUST_AMT money,
  COA_INDEX nvarchar(32),
  JV_NO int,
  IS_REJECTED int,
  IS_TEMP_STUD int,
  READY_FOR_JV int
);

create table FA_STUD_PMT_ADJUSTMENT (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  AMOUNT money,
  IS_VALID int default 1,
  DATE_APPROVED date,
  SY_TO int,
  YEAR_LEVEL int,
  CREATE_DATE date
);

create table FA_FEE_HISTORY_GRANTS (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  GRANT_NAME nvarchar(128),
  DISCOUNT_AMT money,
  COA_INDEX int,
  COURSE_INDEX int,
  MAJOR_INDEX int,
  YEAR_LEVEL int,
  GRANT_TYPE int,
  JV_INDEX int
);

create table AC_PROJ_MGMT (
  PROJECT_MGMT_INDEX int identity primary key,
  PROJECT_CODE nvarchar(32),
  PROJECT_NAME nvarchar(128),
  START_DATE date,
  END_DATE date,
  PROJECT_STATUS int,
  SY_FROM int,
  TERM int,
  APPROVED_BY nvarchar(128),
  BUDGET float,
  PROJECT_COA int,
  RUNNING_COST float,
  RUNNING_EXPENSE float,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  STATUS_CHANGED_BY int,
  STATUS_CHANGE_DATE date,
  IS_VALID int default 1
);

-- Colleges and departments (offices), owned by the product's school setup.
-- Colleges, courses, applicants and enrollment, owned by the product's enrollment module.
create table COLLEGE (
  C_INDEX int identity primary key,
  C_CODE nvarchar(32),
  IS_DEL int default 0,
  C_NAME nvarchar(128)
);

create table DEPARTMENT (
  D_INDEX int identity primary key,
  D_NAME nvarchar(128),
  C_INDEX int,
  D_CODE nvarchar(32)
);

create table ACN_UNIT (
  UNIT_INDEX int identity primary key,
  UNIT nvarchar(32),
  IS_DEL int default 0
);

create table ACN_PURCHASE_REQ (
  PURCHASE_REQ_INDEX int identity primary key,
  REQ_NO nvarchar(32),
  REQUESTED_BY nvarchar(128),
  DATE_REQUESTED date,
  C_INDEX int,
  D_INDEX int,
  PURPOSE nvarchar(512),
  REQUEST_TYPE nvarchar(32),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table ACN_PURCHASE_REQ_DTL (
  REQ_DTL_INDEX int identity primary key,
  PURCHASE_REQ_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  REMARK nvarchar(512),
  CREATED_BY int,
  CREATE_DATE date,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table ACN_REQUISITION (
  REQUISITION_INDEX int identity primary key,
  REQ_NO nvarchar(32),
  REQUESTED_BY nvarchar(128),
  DATE_REQUESTED date,
  C_INDEX int,
  D_INDEX int,
  PURPOSE nvarchar(512),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table ACN_REQUISITION_DTL (
  REQ_DTL_INDEX int identity primary key,
  REQUISITION_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  LAST_DATE_OF_REQ date,
  CREATED_BY int,
  CREATE_DATE date,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table ACN_ENDORSEMENT_ORDER (
  ENDORSEMENT_INDEX int identity primary key,
  ENDORSE_FORM_NO nvarchar(32),
  DATE_ENDORSED date,
  ENDORSED_BY nvarchar(128),
  ITEM_RECEIVED_BY nvarchar(128),
  REQ_DTL_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  REMARK nvarchar(512),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table AC_TUN_PROJECT (
  PROJECT_INDEX int identity primary key,
  PROJECT_NAME nvarchar(256),
  PROJECT_DETAIL nvarchar(2000),
  PROJECT_START_DATE date,
  PROJECT_END_DATE date,
  PROJECT_LEAD int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_TEAM (
  TEAM_INDEX int identity primary key,
  TEAM_NAME nvarchar(128),
  TEAM_CODE nvarchar(32),
  NOTE nvarchar(512),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_TEAM_MEMBER (
  TEAM_MEM_INDEX int identity primary key,
  TEAM_INDEX int,
  MEMBER_INDEX int,
  IS_TEAM_LEAD int default 0,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_PROJECT_BILLING (
  BILLING_INDEX int identity primary key,
  PROJECT_INDEX int,
  BILL_AMOUNT money,
  PAYABLE_AMOUNT money,
  DURATION_FR date,
  DURATION_TO date,
  MAN_POWER int,
  BILLING_DATE date,
  BILL_REFERENCE nvarchar(64),
  BILL_NUMBER nvarchar(64),
  PROJECT_DETAIL nvarchar(2000),
  SPECIAL_REF nvarchar(256),
  NOTE nvarchar(512),
  PROJECT_HEAD int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_PROJECT_BILLING_TEAM (
  BILLING_TEAM_INDEX int identity primary key,
  BILLING_INDEX int,
  IS_VALID int default 1
);

create table AC_TUN_EXPENSE_NAME (
  EXPENSE_NAME_INDEX int identity primary key,
  EXPENSE_NAME nvarchar(256),
  IS_ALL int default 1,
  VALID_FR date,
  VALID_TO date,
  REMARKS nvarchar(512),
  IS_VALID int default 1,
  ENCODED_BY int,
  CREATE_DATE date
);

-- no IS_VALID here: the distribution queries read IS_VALID of AC_TUN_TEAM unqualified
create table AC_TUN_EXPENSE_DISTRIBUTION (
  EXPENSE_DIS_INDEX int identity primary key,
  EXPENSE_NAME_INDEX int,
  TEAM_INDEX int
);

create table AC_TUN_EXPENSE_DETAIL (
  EXPENSE_DTLS_INDEX int identity primary key,
  EXPENSE_NAME_INDEX int,
  AMOUNT float,
  EXPENSE_PERIOD_FR date,
  EXPENSE_PERIOD_TO date,
  TOT_ACTIVE_EMP int,
  IS_VALID int default 1,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_EXPENSE_DETAIL_REF (
  EXPENSE_DTLS_INDEX int,
  TEAM_INDEX int,
  MEMBER_IN_TEAM int,
  AMOUNT_DISTRIBUTED float
);

create table CURRENCY (
  CURRENCY_INDEX int identity primary key,
  CURRENCY_NAME nvarchar(64),
  CURRENCY_CODE nvarchar(16),
  IS_LOCAL int default 0,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_CURRENCY_FOREX (
  FOREX_INDEX int identity primary key,
  CURRENCY_INDEX int,
  DATE date,
  EXCHANGE_RATE float
);

create table CUSTOMER_PAYMENT (
  PAYMENT_INDEX int identity primary key,
  BILLING_INDEX int,
  OR_NUMBER nvarchar(32),
  DATE_PAID date,
  PAYEE_NAME nvarchar(256),
  PARTICULARS nvarchar(512),
  PAYMENT_AMOUNT money,
  CURRENCY_INDEX int,
  EXCHANGE_RATE float,
  EXCHANGE_RATE_DATE date,
  CASH_AMT money,
  TOT_AMT_PAID money,
  IS_VALID int default 1,
  IS_DEL int default 0,
  CREATED_BY int,
  CREATE_DATE date,
  CUSTOMER_INDEX int,
  PAYEE_ADDR nvarchar(256),
  PAYMENT_FOR int,
  CHECK_AMT money,
  CC_AMT money,
  CHANGE_AMT money,
  AMOUNT money,
  AMOUNT_TENDERED money,
  OR_NUMBER_INT int,
  LEDGER_REMARK nvarchar(128),
  CREATE_TIME bigint
);

create table PUR_AUTOGEN (
  CAL_YY int,
  SEQUENCE int,
  PUR_MODULE int
);

create table PUR_PRELOAD_UNIT (
  UNIT_INDEX int identity primary key,
  UNIT_NAME nvarchar(64)
);

create table PR_EMP_SAL_SCHEDULE (
  USER_INDEX int
);

create table PR_SALARY_MAIN (
  USER_INDEX int,
  IS_VALID int default 1
);

create table AC_TUN_INVOICE_CHARGETO (
  CHARGETO_INDEX int identity primary key,
  CHARGETO_CODE nvarchar(32),
  CHARGETO_NAME nvarchar(256),
  ADDRESS nvarchar(512),
  TIN nvarchar(32),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_INVOICE_CATG (
  CATG_INDEX int identity primary key,
  CATG_CODE nvarchar(32),
  CATG_NAME nvarchar(128),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_SALES_ACTIVITY (
  ACTIVITY_INDEX int identity primary key,
  ACTIVITY_CODE nvarchar(32),
  ACTIVITY_NAME nvarchar(128),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_SALES_INVOICE (
  INVOICE_INDEX int identity primary key,
  CATG_INDEX int,
  INVOICE_NO nvarchar(32),
  INVOICE_DATE date,
  CHARGE_TO int,
  TERMS int,
  UNIT_PRICE money,
  CURRENCY_INDEX int,
  PAYMENT_INDEX int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_INVOICE_DTLS (
  DTLS_INDEX int identity primary key,
  INVOICE_INDEX int,
  TEAM_INDEX int,
  ACTIVITY_INDEX int,
  SHIP_NO nvarchar(32),
  QUANTITY int,
  UNIT_INDEX int,
  DESCRIPTION nvarchar(512),
  AMOUNT money,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_DC (
  DC_INDEX int identity primary key,
  DC_TYPE int,
  DC_NUMBER nvarchar(32),
  DC_DATE date,
  CHARGE_TO int,
  CURRENCY int,
  PAYMENT_INDEX int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_TUN_DC_DTLS (
  DC_DTLS_INDEX int identity primary key,
  DC_INDEX int,
  DETAILS nvarchar(512),
  AMOUNT money,
  ATTENTION_INDEX int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_SA_ATTENTION_LIST (
  ATTENTION_INDEX int identity primary key,
  ATTENTION_NAME nvarchar(128),
  POSITION nvarchar(128),
  DEPARTMENT nvarchar(128),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_SA_ENTRY (
  ENTRY_INDEX int identity primary key,
  SA_DATE date,
  CUSTOMER_INDEX int,
  CURRENCY_INDEX int,
  CATG_INDEX int,
  ACTIVITY_INDEX int,
  TYPE_INDEX int,
  IS_VALID int default 1,
  SA_NUMBER nvarchar(64),
  ATTENTION_INDEX int,
  ACCOUNT_INDEX int,
  PAYMENT_INDEX int,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_SA_ENTRY_DETAIL (
  DETAIL_INDEX int identity primary key,
  ENTRY_INDEX int,
  USER_INDEX int,
  AMOUNT money,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_COA_SETUP_SEGMENT (
  CC_DIGIT int,
  ACC_CLASSIFICATION_DIGIT int,
  SUB_ACC_TYPE_LEVEL int,
  SUB_ACC_TYPE_DIGIT int,
  COST_CENTER_DIGIT int
);

-- One row: account number format (0: classification-code with a dash) and length of the account code.
create table AC_COA_AC_LEN (
  ACC_NO_FORMAT int,
  LENGTH int
);

-- Countries, owned by the product's reference tables.
create table COUNTRY (
  COUNTRY_INDEX int identity primary key,
  COUNTRY_NAME nvarchar(128)
);

create table AC_COA_SETUP_COUNTRY (
  COUNTRY_INDEX int,
  DISPLAY_ORDER int,
  DISPLAY_ORDER_CHAR nvarchar(16)
);

create table AC_COA_SETUP_COST_CENTER (
  COST_CENTER_CODE nvarchar(32),
  COST_CENTER_NAME nvarchar(128),
  DISPLAY_ORDER int,
  DISPLAY_ORDER_CHAR nvarchar(16)
);

create table AC_COA_COST_CENTER_LIST (
  PARENT_INDEX int,
  COA_INDEX int,
  COST_CENTER_INDEX int
);

create table INFO_FACULTY_BASIC (
  USER_INDEX int,
  CON_ADDRESS nvarchar(256),
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table FA_BANK_LIST (
  BANK_INDEX int identity primary key,
  BANK_CODE nvarchar(32),
  BANK_NAME nvarchar(128),
  BRANCH nvarchar(128),
  ADDRESS nvarchar(256),
  IS_VALID int default 1,
  IS_DEL int default 0,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MODIFIED_BY int,
  LAST_MODIFIED_DATE date
);

create table AC_SA_ACCOUNT (
  ACCOUNT_INDEX int identity primary key,
  ACCOUNT_NAME nvarchar(128),
  ACCOUNT_NO nvarchar(64),
  BANK_INDEX int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table CUSTOMER_PAYMENT_COA (
  PAYMENT_INDEX int,
  COA_INDEX int,
  COA_TYPE int
);

create table CUSTOMER_PAYMENT_OR (
  PAYMENT_INDEX int
);

create table CUSTOMER_PMT_OR_DETAIL (
  OR_DETAIL_INDEX int identity primary key,
  PAYMENT_INDEX int,
  BANK_INDEX int,
  AMOUNT money,
  CC_TYPE_INDEX int,
  CC_CHK_NUMBER nvarchar(32),
  CHECK_DATE date,
  STATUS int default 0,
  IS_VALID int default 1
);

create table AC_FCAC_CUSTOMERS (
  CUSTOMER_INDEX int identity primary key,
  CUST_CODE nvarchar(32),
  CUST_NAME nvarchar(128),
  CONTACT_NO nvarchar(64),
  BUSINESS_NAME nvarchar(128),
  TIN nvarchar(32),
  ADDRESS nvarchar(256),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_FCAC_INVOICE (
  INVOICE_INDEX int identity primary key,
  CUSTOMER_INDEX int,
  INVOICE_NO nvarchar(32),
  INVOICE_DATE date,
  DESTINATION nvarchar(128),
  VESSEL nvarchar(128),
  VOYAGE_NO nvarchar(64),
  BL_NO nvarchar(64),
  EXCHANGE_RATE float,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_FCAC_INVOICE_DTLS (
  DTLS_INDEX int identity primary key,
  INVOICE_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  ARTICLES nvarchar(256),
  UNIT_PRICE money,
  AMOUNT money,
  PESO_AMOUNT money,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_COA_BG (
  BG_INDEX int identity primary key,
  BG_NAME nvarchar(128)
);

create table AC_COA_SA_FG (
  FC_INDEX int identity primary key,
  CHARGE_TO_COA int,
  IS_VALID int default 1
);

-- Student accounts receivable mapping: the debit and credit account per effective years.
create table AC_ARSTUD_MAPPING (
  AR_STUD_INDEX int identity primary key,
  COA_INDEX int,
  EFF_YR_FR int,
  EFF_YR_TO int,
  IS_DEBIT int
);

-- Chart-of-accounts mappings of the enrollment journals (also the Administration's).
-- Each maps a year level (basic education), a college or a course (COURSE_I).
create table FA_COLLEGE_COA (
  COL_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  TF_COA_REF int,
  TFI_COA_REF int,
  TF_COA_REF_CREDIT int
);

create table FA_MISC_FEE (
  FEE_NAME nvarchar(128),
  MISC_OTHER_CHARGE int,
  COURSE_INDEX int,
  IS_VALID int default 1
);

create table FA_COLLEGE_MISCOC (
  MISCOC_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  MISCOC_COA_DEBIT int,
  MISCOC_COA_CREDIT int,
  FEE_NAME_SA nvarchar(128),
  FEE_NAME_DISP nvarchar(128),
  DISP_ORDER int,
  IS_OC int
);

create table FA_COLLEGE_SCHOLARSHIP (
  SCH_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  SCH_COA_REF int,
  SCH_COA_REF_CREDIT int,
  SCHOLARSHIP_NAME_SA nvarchar(256),
  SCHOLARSHIP_MAP_NAME nvarchar(256),
  DISP_ORDER int
);

create table FA_OTH_SCH_FEE_TUITION (
  FEE_NAME_T nvarchar(128)
);

create table FA_COLLEGE_OTHSCH_FEE (
  OTHSCH_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  OTHSCH_COA_DEBIT int,
  OTHSCH_COA_CREDIT int,
  FEE_NAME_SA nvarchar(128),
  FEE_NAME_DISP nvarchar(128),
  DISP_ORDER int
);

create table FA_COLLEGE_CASHINBANK (
  CIB_INDEX int identity primary key,
  BANK_INDEX int,
  IS_FA_BANK_LIST int,
  COA_INDEX int
);

create table FA_COLLEGE_ADVANCE_ENROLLMENT (
  COA_INDEX int
);

-- Balance sheet setup.
create table AC_SET_BS_SUB_PRELOAD (
  SG_PRELOAD_INDEX int identity primary key,
  SG_NAME nvarchar(128)
);

create table AC_SET_BS_MAIN (
  BS_MAIN_INDEX int identity primary key,
  COA_CF int,
  SG_ORDER int,
  SG_INDEX int,
  SG_ITEM_ORDER int,
  SG_ITEM_NAME nvarchar(128),
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int,
  IS_VALID int default 1
);

create table AC_SET_BS_SUB (
  BS_SUB_INDEX int identity primary key,
  BS_MAIN_INDEX int,
  ITEM_NAME nvarchar(128),
  ITEM_ORDER int,
  IS_ADD int,
  COA_LIST nvarchar(2000),
  CREATE_DATE date,
  ENCODED_BY int
);

create table AC_SET_BS_SUB_COA (
  BS_SUB_INDEX int,
  COA_INDEX int
);

-- User-defined trial balance lines and their accounts.
create table AC_SET_TB (
  TB_INDEX int identity primary key,
  TB_NAME nvarchar(128),
  IS_DEBIT int,
  REPORT_INDEX int,
  ORDER_NO int
);

create table AC_SET_TB_COA (
  TB_COA_INDEX int identity primary key,
  TB_INDEX int,
  COA_INDEX int
);

create table AC_COA_TAXCODE_TYPE (
  TAX_CODE_TYPE_INDEX int identity primary key,
  TAX_TYPE_CODE nvarchar(32),
  DESCRIPTION nvarchar(256)
);

-- Tax codes of payees, owned by the administration of tax codes.
create table AC_COA_TAXCODENEW (
  TAX_CODE_INDEX int identity primary key,
  TAX_CODE nvarchar(32),
  DESCRIPTION_ nvarchar(256),
  TAX_RATE float,
  TAX_RATE_UNIT int,
  ATC_INDUSTRY nvarchar(32),
  ATC_CORPORATE nvarchar(32),
  TAX_CODE_TYPE_INDEX int,
  CREATE_DATE date,
  CREATED_BY int
);

create table AC_AP_BASIC_INFO (
  AP_INFO_INDEX int identity primary key,
  PAYEE_NAME nvarchar(256),
  TAX_CODE_INDEX_ int,
  PAYEE_TYPE_INDEX_ int,
  PAYEE_CODE nvarchar(64),
  TIN_NUMBER nvarchar(64),
  GL_AP_TAX_INDEX int,
  SUPPLIER_INDEX int,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

create table AC_JVCD_AUTHENTICATION (
  JVCD_AUTH_INDEX int identity primary key,
  USER_INDEX int,
  JV_CD_TYPE int
);

-- Purchasing tables, owned by the product's purchasing module.
create table PUR_SUPPLIER_PROFILE (
  PROFILE_INDEX int identity primary key,
  SUPPLIER_CODE nvarchar(64),
  SUPPLIER_NAME nvarchar(256),
  ADDRESS_L1 nvarchar(256),
  ADDRESS_L2 nvarchar(256),
  ADDRESS_L3 nvarchar(256),
  ZIP_CODE nvarchar(16),
  PHONE_1 nvarchar(64),
  FAX_1 nvarchar(64),
  CONTACT_PERSON nvarchar(128),
  SALUTATION nvarchar(16),
  IS_DEL int default 0
);

create table PUR_PO_INFO (
  PO_INDEX int identity primary key,
  PO_NUMBER nvarchar(64)
);

create table PUR_PRELOAD_ITEM (
  ITEM_INDEX int identity primary key,
  ITEM_NAME nvarchar(256)
);

create table PUR_PO_ITEM (
  PO_ITEM_INDEX int identity primary key,
  PO_INDEX int,
  ITEM_INDEX int,
  SUPPLIER_INDEX int,
  ITEM_DESC nvarchar(512)
);

create table PUR_ITEM_DELIVERY (
  ITEM_DELIVER_INDEX int identity primary key,
  PO_ITEM_INDEX int,
  PROCESS_STAT int default 0
);

-- Payables: processed from purchasing deliveries or entered by hand.
create table PUR_AP_PROCESSING (
  AP_PROCESSING_INDEX int identity primary key,
  ITEM_DELIVERY_INDEX int,
  AP_DISCOUNT float,
  AP_DISCOUNT_UNIT int,
  AP_REBATE float,
  AP_REBATE_UNIT int,
  AMOUNT_PAYABLE float,
  EDIT_REASON nvarchar(512),
  IS_EDITED int,
  DATE_POSTED date,
  AP_DUE_DATE date,
  TO_PROCESS_AMT float,
  BALANCE float,
  AP_INFO_INDEX int,
  ITEM_DETAIL nvarchar(512),
  REFERENCE nvarchar(128),
  CREATE_DATE date,
  ENCODED_BY int,
  LOCK_DATE_ date,
  PROCESS_STAT_ int,
  JV_REF int
);

create table PUR_AP_PROCESSING_DC (
  AP_PROCESSING_INDEX int,
  COA_INDEX int,
  IS_DEBIT int,
  AMOUNT float
);

create table AC_AP_PAYEETYPE (
  PAYEE_TYPE_INDEX int identity primary key,
  PAYEE_TYPE nvarchar(128),
  ALLOW_EDIT_DEL int,
  PAYEE_TYPE_REF int
);

create table AC_AP_LEDGER (
  LEDG_INDEX int identity primary key,
  AP_INFO_INDEX int,
  AMOUNT float,
  IS_DEBIT int,
  DC_NOTE nvarchar(512),
  OTHER_NOTE nvarchar(512),
  TRANSAC_DATE date,
  IS_OLD_DATA int,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

-- Petty cash: limits and balance (one row), payees, vouchers and the accounts they are charged to.
create table AC_PC_SETTING (
  MIN_AMOUNT float,
  MAX_AMOUNT float,
  WARNING_AMOUNT float,
  INC_UNCLAIMED int,
  CURRENT_BAL float,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table AC_PCV_PAYEETYPE (
  PAYEE_TYPE_INDEX int identity primary key,
  PAYEE_NAME nvarchar(256),
  CATEGORY int,
  HIDE_DROPDOWN int
);

create table AC_PC_COA (
  PC_INDEX int,
  COA_INDEX int,
  AMOUNT float
);

create table AC_BUDGETENTRY (
  BUDGET_INDEX int identity primary key,
  SY_FROM int,
  SY_TO int,
  COLLEGE_INDEX int,
  DEPT_INDEX int,
  COA_INDEX int,
  BUDGET_AMOUNT float,
  REMARKS nvarchar(512),
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int
);

-- Cash receipts book.
create table AC_CR_DAILY_ENCODING (
  DAILY_CR_INDEX int identity primary key,
  TELLER_INDEX int,
  OR_RANGE_CSV nvarchar(512),
  TRANS_DATE date,
  CASH_ON_HAND money,
  CASH_SHORT money,
  ENCODED_BY int,
  DATE_ENCODED date
);

create table AC_CR_DENOMINATION (
  DEN_INDEX int identity primary key,
  DEN_UNIT nvarchar(32),
  AMOUNT_IN_PESO money,
  IS_VALID int default 1
);

create table AC_CR_DAILY_ENCODING_DEN (
  TELLER_INDEX int,
  TRANS_DATE date,
  DEN_INDEX int,
  DEN_QTY int,
  TOTAL_AMT money
);

create table AC_CR_OR_ISSUE (
  OR_ISSUE_INDEX int identity primary key,
  TELLER_INDEX int,
  ISSUE_DATE date,
  OR_FROM nvarchar(32),
  OR_TO nvarchar(32),
  OR_FR_INT int,
  OR_TO_INT int,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

create table AC_FEE_COLLECTION_MAP (
  MAP_INDEX int identity primary key,
  FEE_NAME_ORIG nvarchar(128),
  FEE_NAME_MAP nvarchar(128),
  MAP_ORDER int,
  IS_ITEMIZE int,
  IS_SUNDRY int
);

create table AC_FEE_COLLECTION_MAP_OTHER_CONF (
  OTHER_CONF_INDEX int identity primary key,
  MAPPED_FEE_NAME nvarchar(128),
  PAGE_OPTION int
);

-- Payments, owned by the product's fee assessment and payment module.
create table FA_OTH_SCH_FEE (
  OTHSCH_FEE_INDEX int identity primary key,
  FEE_NAME nvarchar(128)
);

create table FA_STUD_PAYMENT_SPONSOR_DEBIT (
  PAYMENT_INDEX int,
  COA_I int,
  AMOUNT money,
  IS_VALID int default 1
);

create table FA_ELEMENTARY_PAYMENT (
  DATE_PAID date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  ENCODED_BY int,
  IS_VALID int default 1
);

create table FA_REMIT_TYPE (
  REMIT_TYPE_INDEX int identity primary key,
  TYPE_NAME nvarchar(128),
  PERSON_INCHARGE nvarchar(128),
  D_INDEX int
);

create table FA_REMITTANCE (
  REMIT_TYPE_INDEX int,
  CREATE_DATE date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  RECEIVED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

create table FA_CHECK_ENCASH (
  DATE_ENCASHMENT date,
  CHECK_AMOUNT money,
  CREATED_BY int,
  IS_VALID int default 1
);

create table NA_OLD_STUD (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1
);

create table APPL_FORM_SCHEDULE (
  APPL_SCH_INDEX int identity primary key,
  SEMESTER int,
  COURSE_INDEX int
);

create table NEW_APPLICATION (
  APPLICATION_INDEX int identity primary key,
  APPL_SCH_INDEX int,
  TEMP_ID nvarchar(32),
  YEAR_LEVEL int,
  SCHYR_FROM int,
  SCHYR_TO int
);

create table NA_PERSONAL_INFO (
  APPLICATION_INDEX int,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64)
);

-- Assessed fees and grants of a term (FA_FEE_HISTORY*), and the grants given.
create table FA_FEE_HISTORY (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  TOTAL_TUITION money,
  TOTAL_MISC money,
  TOTAL_OTHER money,
  TOTAL_HANDSON money,
  IS_VALID int default 1
);

create table FA_FEE_HISTORY_MISC (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FEE_NAME_ nvarchar(128),
  FEE_AMOUNT money,
  IS_OTH_CHARGE int,
  _COA_I_ int,
  IS_VALID int default 1
);

-- Journals made from enrollment (journal_type 1 scholarship, 3 AR, 4 CRJ, 6 AEJ, 7 AEJ reversal).
create table FA_COLLEGE_ENROL_JOURNAL (
  JOURNAL_TYPE int,
  SY_FROM int,
  SEMESTER int,
  IS_BASIC int,
  IS_POST_CHARGE int,
  DATE_FROM date,
  DATE_TO date,
  DATE_CREATED date,
  CREATED_BY int,
  TOTAL_AMT money,
  JV_INDEX int
);

-- Calendar of days with their month (1 to 12) and year, 2000 to 2049.
create table YEAR_DATELIST (
  ACTUAL_DATE date primary key,
  CUR_MONTH int,
  CUR_YEAR int
);

-- Income statement setup: titles, main groups (per classification), sub groups and their accounts.
create table AC_SET_IS_TITLE (
  IS_TITLE_INDEX int identity primary key,
  TITLE nvarchar(256)
);

create table AC_SET_IS_MAIN (
  IS_MAIN_INDEX int identity primary key,
  IS_TITLE_INDEX int,
  COA_CF_REF int,
  GROUP_TITLE nvarchar(256),
  GROUP_ORDER int,
  GROUP_TOTAL_LOC int,
  TOTAL_LINE_TITLE nvarchar(256),
  GENERAL_OPERATION int,
  IS_VALID int default 1,
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int
);

create table AC_SET_IS_SUB (
  IS_SUB_INDEX int identity primary key,
  IS_MAIN_INDEX int,
  GROUP_NAME nvarchar(256),
  COA_HEADER int,
  ORDER_NO int,
  CREATE_DATE date,
  ENCODED_BY int
);

create table AC_SET_IS_COA (
  COA_REF int identity primary key,
  IS_SUB_INDEX int,
  COA_INDEX_ int
);

create table FA_STUD_PAYMENT_EXTN (
  PAYMENT_INDEX int,
  COA_INDEX int,
  AMOUNT money
);

create table FA_CANCEL_OR (
  CANCEL_OR_INDEX int identity primary key,
  OR_NUMBER nvarchar(32),
  IS_VALID int default 1
);

create table ENRL_FINAL_CUR_LIST (
  USER_INDEX int,
  SY_FROM int,
  CURRENT_SEMESTER int,
  IS_TEMP_STUD int default 0,
  IS_VALID int default 1
);

insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME, AUTH_TYPE_INDEX) values ('admin', 'System', null, 'Administrator', 1);

insert into AC_COA_AC_LEN (ACC_NO_FORMAT, LENGTH) select 0, 5 where not exists (select * from AC_COA_AC_LEN);

-- The system default payee type that payee accounts are filed under.
insert into AC_AP_PAYEETYPE (PAYEE_TYPE, ALLOW_EDIT_DEL, PAYEE_TYPE_REF)
  select 'supplier', 0, 1 where not exists (select * from AC_AP_PAYEETYPE where PAYEE_TYPE_REF = 1);

insert into YEAR_DATELIST (ACTUAL_DATE, CUR_MONTH, CUR_YEAR)
  select dateadd(day, X, date '2000-01-01'), month(dateadd(day, X, date '2000-01-01')), year(dateadd(day, X, date '2000-01-01'))
  from system_range(0, 18262) where not exists (select * from YEAR_DATELIST);

-- Income per remittance classification; summaryIncomeExpenseRemittance recreates it for its date range.
create view if not exists VIEW_INCOME_REMITTANCE as
  select FA_REMITTANCE.REMIT_TYPE_INDEX, FA_REMIT_TYPE.TYPE_NAME as REMITTANCE, PERSON_INCHARGE, sum(FA_REMITTANCE.AMOUNT) as INCOME
  from FA_REMITTANCE join FA_REMIT_TYPE on (FA_REMIT_TYPE.REMIT_TYPE_INDEX = FA_REMITTANCE.REMIT_TYPE_INDEX)
  where FA_REMITTANCE.IS_VALID = 1 and FA_REMITTANCE.IS_DEL = 0
  group by FA_REMITTANCE.REMIT_TYPE_INDEX, FA_REMIT_TYPE.TYPE_NAME, PERSON_INCHARGE;
