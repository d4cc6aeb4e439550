-- Schema of the accounting back office (H2 in MSSQLServer mode).
-- Created by utility.DBOperation on the first start, when USER_TABLE is missing.

-- Users, owned by the product's user management; one row so that a new install can be signed into.
create table USER_TABLE (
  USER_INDEX int identity primary key,
  ID_NUMBER nvarchar(32) not null unique,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64),
  AUTH_TYPE_INDEX int
);
insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME, AUTH_TYPE_INDEX) values ('admin', 'System', null, 'Administrator', 1);

-- Settings read with DBOperation.readProperty.
create table READ_PROPERTY_FILE (
  PROP_NAME nvarchar(64) primary key,
  PROP_VAL nvarchar(256)
);

-- Basic education grade levels (DBOperation.getBasicEducationLevel).
create table BED_LEVEL_INFO (
  G_LEVEL int primary key,
  LEVEL_NAME nvarchar(64)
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
  IS_BALANCE_FORWARD int default 0
);

create table AC_COA_TAXCODE (
  TAX_CODE_INDEX int identity primary key,
  TAX_CODE nvarchar(32),
  DESCRIPTION nvarchar(256),
  TAX_RATE float
);

create table AC_COA (
  COA_INDEX int identity primary key,
  COA_CF int,
  TAX_CODE_INDEX int,
  IS_VALID int default 1
);

-- Cash receipts and enrollment journals: CashReceiptBook, and EnrollmentJournal.2-9 merged into EnrollmentJournal
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table BED_LEVEL_INFO add column if not exists EDU_LEVEL int;
alter table BED_LEVEL_INFO add column if not exists EDU_LEVEL_NAME nvarchar(64);

-- Journal vouchers (also the journal voucher module's).
create table if not exists AC_JV (
  JV_INDEX int identity primary key,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  ENCODED_DATE date,
  ENCODED_BY int,
  LOCK_DATE date,
  IS_LOCKED int,
  JV_TYPE int,
  IS_CD int
);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int;
create table if not exists AC_JV_DC_GROUP (
  JV_INDEX int,
  GROUP_NUMBER int,
  EXPLANATION nvarchar(512)
);
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(512);
create table if not exists AC_JV_DC (
  JV_DC_INDEX int identity primary key,
  JV_INDEX int,
  GROUP_NUMBER int,
  PARTICULAR nvarchar(256),
  COA_INDEX int,
  AMOUNT money,
  IS_DEBIT int
);
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(256);
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT money;
alter table AC_JV_DC add column if not exists IS_DEBIT int;

-- Cash receipts book.
create table if not exists AC_CR_DAILY_ENCODING (
  DAILY_CR_INDEX int identity primary key,
  TELLER_INDEX int,
  OR_RANGE_CSV nvarchar(512),
  TRANS_DATE date,
  CASH_ON_HAND money,
  CASH_SHORT money,
  ENCODED_BY int,
  DATE_ENCODED date
);
create table if not exists AC_CR_DENOMINATION (
  DEN_INDEX int identity primary key,
  DEN_UNIT nvarchar(32),
  AMOUNT_IN_PESO money,
  IS_VALID int default 1
);
create table if not exists AC_CR_DAILY_ENCODING_DEN (
  TELLER_INDEX int,
  TRANS_DATE date,
  DEN_INDEX int,
  DEN_QTY int,
  TOTAL_AMT money
);
create table if not exists AC_CR_OR_ISSUE (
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
create table if not exists AC_FEE_COLLECTION_MAP (
  MAP_INDEX int identity primary key,
  FEE_NAME_ORIG nvarchar(128),
  FEE_NAME_MAP nvarchar(128),
  MAP_ORDER int,
  IS_ITEMIZE int,
  IS_SUNDRY int
);
create table if not exists AC_FEE_COLLECTION_MAP_OTHER_CONF (
  OTHER_CONF_INDEX int identity primary key,
  MAPPED_FEE_NAME nvarchar(128),
  PAGE_OPTION int
);

-- Payments, owned by the product's fee assessment and payment module.
create table if not exists FA_OTH_SCH_FEE (
  OTHSCH_FEE_INDEX int identity primary key,
  FEE_NAME nvarchar(128)
);
alter table FA_OTH_SCH_FEE add column if not exists OTHSCH_FEE_INDEX int;
alter table FA_OTH_SCH_FEE add column if not exists FEE_NAME nvarchar(128);
create table if not exists FA_STUD_PAYMENT (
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
  IS_VALID int default 1
);
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists SY_FROM int;
alter table FA_STUD_PAYMENT add column if not exists SEMESTER int;
alter table FA_STUD_PAYMENT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT add column if not exists CHK_AMOUNT money default 0;
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_TYPE int default 0;
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_FOR int default 0;
alter table FA_STUD_PAYMENT add column if not exists DATE_PAID date;
alter table FA_STUD_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_STUD_PAYMENT add column if not exists OTHSCH_FEE_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists MULTIPLE_PMT_NOTE nvarchar(1024);
alter table FA_STUD_PAYMENT add column if not exists CREATED_BY int;
alter table FA_STUD_PAYMENT add column if not exists IS_STUD_TEMP int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_BANK_POST int default 0;
alter table FA_STUD_PAYMENT add column if not exists BANK_POST_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists IS_SPONSORED int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_SPONSOR int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_STUD_PAYABLE (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  PAYABLE_TYPE int default 0,
  REFERENCE_INDEX int,
  PAYMENT_INDEX int,
  AMOUNT money,
  NO_OF_UNITS float default 1,
  TRANSACTION_DATE date,
  CREATED_BY int,
  IS_VALID int default 1
);
alter table FA_STUD_PAYABLE add column if not exists USER_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists SY_FROM int;
alter table FA_STUD_PAYABLE add column if not exists SEMESTER int;
alter table FA_STUD_PAYABLE add column if not exists PAYABLE_TYPE int default 0;
alter table FA_STUD_PAYABLE add column if not exists REFERENCE_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists AMOUNT money;
alter table FA_STUD_PAYABLE add column if not exists NO_OF_UNITS float default 1;
alter table FA_STUD_PAYABLE add column if not exists TRANSACTION_DATE date;
alter table FA_STUD_PAYABLE add column if not exists CREATED_BY int;
alter table FA_STUD_PAYABLE add column if not exists IS_VALID int default 1;
create table if not exists FA_STUD_PAYMENT_SPONSOR_DEBIT (
  PAYMENT_INDEX int,
  COA_I int,
  AMOUNT money,
  IS_VALID int default 1
);
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists COA_I int;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists IS_VALID int default 1;
create table if not exists FA_ELEMENTARY_PAYMENT (
  DATE_PAID date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  ENCODED_BY int,
  IS_VALID int default 1
);
alter table FA_ELEMENTARY_PAYMENT add column if not exists DATE_PAID date;
alter table FA_ELEMENTARY_PAYMENT add column if not exists AMOUNT money;
alter table FA_ELEMENTARY_PAYMENT add column if not exists PAYMENT_TYPE int default 0;
alter table FA_ELEMENTARY_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_ELEMENTARY_PAYMENT add column if not exists ENCODED_BY int;
alter table FA_ELEMENTARY_PAYMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_REMIT_TYPE (
  REMIT_TYPE_INDEX int identity primary key,
  TYPE_NAME nvarchar(128)
);
alter table FA_REMIT_TYPE add column if not exists REMIT_TYPE_INDEX int;
alter table FA_REMIT_TYPE add column if not exists TYPE_NAME nvarchar(128);
create table if not exists FA_REMITTANCE (
  REMIT_TYPE_INDEX int,
  CREATE_DATE date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  RECEIVED_BY int,
  IS_VALID int default 1
);
alter table FA_REMITTANCE add column if not exists REMIT_TYPE_INDEX int;
alter table FA_REMITTANCE add column if not exists CREATE_DATE date;
alter table FA_REMITTANCE add column if not exists AMOUNT money;
alter table FA_REMITTANCE add column if not exists PAYMENT_TYPE int default 0;
alter table FA_REMITTANCE add column if not exists OR_NUMBER nvarchar(32);
alter table FA_REMITTANCE add column if not exists RECEIVED_BY int;
alter table FA_REMITTANCE add column if not exists IS_VALID int default 1;
create table if not exists FA_CHECK_ENCASH (
  DATE_ENCASHMENT date,
  CHECK_AMOUNT money,
  CREATED_BY int,
  IS_VALID int default 1
);
alter table FA_CHECK_ENCASH add column if not exists DATE_ENCASHMENT date;
alter table FA_CHECK_ENCASH add column if not exists CHECK_AMOUNT money;
alter table FA_CHECK_ENCASH add column if not exists CREATED_BY int;
alter table FA_CHECK_ENCASH add column if not exists IS_VALID int default 1;

-- Colleges, courses, applicants and enrollment, owned by the product's enrollment module.
create table if not exists COLLEGE (
  C_INDEX int identity primary key,
  C_CODE nvarchar(32),
  C_NAME nvarchar(128)
);
alter table COLLEGE add column if not exists C_INDEX int;
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
alter table COLLEGE add column if not exists C_NAME nvarchar(128);
create table if not exists COURSE_OFFERED (
  COURSE_INDEX int identity primary key,
  C_INDEX int,
  COURSE_CODE nvarchar(32),
  COURSE_NAME nvarchar(128)
);
alter table COURSE_OFFERED add column if not exists COURSE_INDEX int;
alter table COURSE_OFFERED add column if not exists C_INDEX int;
alter table COURSE_OFFERED add column if not exists COURSE_CODE nvarchar(32);
alter table COURSE_OFFERED add column if not exists COURSE_NAME nvarchar(128);
create table if not exists STUD_CURRICULUM_HIST (
  CUR_HIST_INDEX int identity primary key,
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1
);
alter table STUD_CURRICULUM_HIST add column if not exists CUR_HIST_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists USER_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_FROM int;
alter table STUD_CURRICULUM_HIST add column if not exists SEMESTER int;
alter table STUD_CURRICULUM_HIST add column if not exists COURSE_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists YEAR_LEVEL int;
alter table STUD_CURRICULUM_HIST add column if not exists IS_VALID int default 1;
create table if not exists NA_OLD_STUD (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1
);
alter table NA_OLD_STUD add column if not exists USER_INDEX int;
alter table NA_OLD_STUD add column if not exists SY_FROM int;
alter table NA_OLD_STUD add column if not exists SEMESTER int;
alter table NA_OLD_STUD add column if not exists COURSE_INDEX int;
alter table NA_OLD_STUD add column if not exists YEAR_LEVEL int;
alter table NA_OLD_STUD add column if not exists IS_VALID int default 1;
create table if not exists APPL_FORM_SCHEDULE (
  APPL_SCH_INDEX int identity primary key,
  SCHYR_FROM int,
  SEMESTER int
);
alter table APPL_FORM_SCHEDULE add column if not exists APPL_SCH_INDEX int;
alter table APPL_FORM_SCHEDULE add column if not exists SCHYR_FROM int;
alter table APPL_FORM_SCHEDULE add column if not exists SEMESTER int;
create table if not exists NEW_APPLICATION (
  APPLICATION_INDEX int identity primary key,
  APPL_SCH_INDEX int,
  TEMP_ID nvarchar(32),
  COURSE_INDEX int,
  YEAR_LEVEL int
);
alter table NEW_APPLICATION add column if not exists APPLICATION_INDEX int;
alter table NEW_APPLICATION add column if not exists APPL_SCH_INDEX int;
alter table NEW_APPLICATION add column if not exists TEMP_ID nvarchar(32);
alter table NEW_APPLICATION add column if not exists COURSE_INDEX int;
alter table NEW_APPLICATION add column if not exists YEAR_LEVEL int;
create table if not exists NA_PERSONAL_INFO (
  APPLICATION_INDEX int,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64)
);
alter table NA_PERSONAL_INFO add column if not exists APPLICATION_INDEX int;
alter table NA_PERSONAL_INFO add column if not exists FNAME nvarchar(64);
alter table NA_PERSONAL_INFO add column if not exists MNAME nvarchar(64);
alter table NA_PERSONAL_INFO add column if not exists LNAME nvarchar(64);

-- Assessed fees and grants of a term (FA_FEE_HISTORY*), and the grants given.
create table if not exists FA_FEE_HISTORY (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  TOTAL_TUITION money,
  TOTAL_MISC money,
  TOTAL_OTHER money,
  TOTAL_HANDSON money,
  IS_VALID int default 1
);
alter table FA_FEE_HISTORY add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY add column if not exists TOTAL_TUITION money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_MISC money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_OTHER money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_HANDSON money;
alter table FA_FEE_HISTORY add column if not exists IS_VALID int default 1;
create table if not exists FA_FEE_HISTORY_MISC (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FEE_NAME_ nvarchar(128),
  FEE_AMOUNT money,
  IS_OTH_CHARGE int,
  _COA_I_ int,
  IS_VALID int default 1
);
alter table FA_FEE_HISTORY_MISC add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY_MISC add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_MISC add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_MISC add column if not exists FEE_NAME_ nvarchar(128);
alter table FA_FEE_HISTORY_MISC add column if not exists FEE_AMOUNT money;
alter table FA_FEE_HISTORY_MISC add column if not exists IS_OTH_CHARGE int;
alter table FA_FEE_HISTORY_MISC add column if not exists _COA_I_ int;
alter table FA_FEE_HISTORY_MISC add column if not exists IS_VALID int default 1;
create table if not exists FA_FEE_ADJUSTMENT (
  FA_FA_INDEX int identity primary key,
  SCH_NAME_ nvarchar(128)
);
alter table FA_FEE_ADJUSTMENT add column if not exists FA_FA_INDEX int;
alter table FA_FEE_ADJUSTMENT add column if not exists SCH_NAME_ nvarchar(128);
create table if not exists FA_STUD_PMT_ADJUSTMENT (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  AMOUNT money,
  IS_VALID int default 1
);
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SY_FROM int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SEMESTER int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists FA_FA_INDEX int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists AMOUNT money;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_FEE_HISTORY_GRANTS (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  GRANT_NAME nvarchar(128),
  DISCOUNT_AMT money,
  COA_INDEX int
);
alter table FA_FEE_HISTORY_GRANTS add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists FA_FA_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists GRANT_NAME nvarchar(128);
alter table FA_FEE_HISTORY_GRANTS add column if not exists DISCOUNT_AMT money;
alter table FA_FEE_HISTORY_GRANTS add column if not exists COA_INDEX int;
create table if not exists FA_OTH_SCH_FEE_TUITION (
  FEE_NAME_T nvarchar(128)
);
alter table FA_OTH_SCH_FEE_TUITION add column if not exists FEE_NAME_T nvarchar(128);

-- Chart-of-accounts mappings of the enrollment journals (also the Administration's).
-- Each maps a year level (basic education), a college or a course (COURSE_I).
create table if not exists FA_COLLEGE_COA (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  TF_COA_REF int,
  TF_COA_REF_CREDIT int
);
alter table FA_COLLEGE_COA add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_COA add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_COA add column if not exists COURSE_I int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF_CREDIT int;
create table if not exists FA_COLLEGE_MISCOC (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  FEE_NAME_SA nvarchar(128),
  IS_OC int,
  MISCOC_COA_DEBIT int,
  MISCOC_COA_CREDIT int
);
alter table FA_COLLEGE_MISCOC add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_MISCOC add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_MISCOC add column if not exists COURSE_I int;
alter table FA_COLLEGE_MISCOC add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_MISCOC add column if not exists IS_OC int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_DEBIT int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_CREDIT int;
create table if not exists FA_COLLEGE_OTHSCH_FEE (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  FEE_NAME_SA nvarchar(128),
  OTHSCH_COA_DEBIT int,
  OTHSCH_COA_CREDIT int
);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COURSE_I int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_DEBIT int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_CREDIT int;
create table if not exists FA_COLLEGE_SCHOLARSHIP (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  SCHOLARSHIP_NAME_SA nvarchar(128),
  SCH_COA_REF int,
  SCH_COA_REF_CREDIT int
);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COURSE_I int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCHOLARSHIP_NAME_SA nvarchar(128);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF_CREDIT int;
create table if not exists FA_COLLEGE_CASHRECEIPT (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  CR_COA_DEBIT int,
  CR_COA_CREDIT int
);
alter table FA_COLLEGE_CASHRECEIPT add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COURSE_I int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_DEBIT int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_CREDIT int;
create table if not exists FA_COLLEGE_CASHINBANK (
  BANK_INDEX int,
  COA_INDEX int
);
alter table FA_COLLEGE_CASHINBANK add column if not exists BANK_INDEX int;
alter table FA_COLLEGE_CASHINBANK add column if not exists COA_INDEX int;
create table if not exists FA_COLLEGE_ADVANCE_ENROLLMENT (
  COA_INDEX int
);
alter table FA_COLLEGE_ADVANCE_ENROLLMENT add column if not exists COA_INDEX int;
-- Journals made from enrollment (journal_type 1 scholarship, 3 AR, 4 CRJ, 6 AEJ, 7 AEJ reversal).
create table if not exists FA_COLLEGE_ENROL_JOURNAL (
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
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists JOURNAL_TYPE int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists SY_FROM int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists SEMESTER int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists IS_BASIC int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists IS_POST_CHARGE int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_FROM date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_TO date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_CREATED date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists CREATED_BY int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists TOTAL_AMT money;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists JV_INDEX int;
