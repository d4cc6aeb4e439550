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

-- Payables, petty cash and budgets: AccountPayable and Transaction
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(64);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_TYPE int;

create table if not exists AC_JV (
  JV_INDEX int identity primary key
);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(64);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int default 0;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int default 0;

create table if not exists AC_JV_DC (
  JV_INDEX int
);
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(512);
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT float;
alter table AC_JV_DC add column if not exists IS_DEBIT int;

create table if not exists AC_JV_DC_GROUP (
  JV_INDEX int,
  GROUP_NUMBER int
);
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(1024);

-- Checks of a disbursement voucher, owned by the vouchers (JvCD).
create table if not exists AC_CD_CHECK_DTL (
  CD_INDEX int
);

-- Tax codes of payees, owned by the administration of tax codes.
create table if not exists AC_COA_TAXCODENEW (
  TAX_CODE_INDEX int identity primary key
);
alter table AC_COA_TAXCODENEW add column if not exists TAX_CODE nvarchar(32);

-- Colleges and departments (offices), owned by the product's school setup.
create table if not exists COLLEGE (
  C_INDEX int identity primary key
);
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
create table if not exists DEPARTMENT (
  D_INDEX int identity primary key
);
alter table DEPARTMENT add column if not exists D_CODE nvarchar(32);

-- Purchasing tables, owned by the product's purchasing module.
create table if not exists PUR_SUPPLIER_PROFILE (
  PROFILE_INDEX int identity primary key
);
alter table PUR_SUPPLIER_PROFILE add column if not exists SUPPLIER_CODE nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists SUPPLIER_NAME nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L1 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L2 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L3 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ZIP_CODE nvarchar(16);
alter table PUR_SUPPLIER_PROFILE add column if not exists PHONE_1 nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists FAX_1 nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists CONTACT_PERSON nvarchar(128);
alter table PUR_SUPPLIER_PROFILE add column if not exists SALUTATION nvarchar(16);
alter table PUR_SUPPLIER_PROFILE add column if not exists IS_DEL int default 0;

create table if not exists PUR_PO_INFO (
  PO_INDEX int identity primary key
);
alter table PUR_PO_INFO add column if not exists PO_NUMBER nvarchar(64);

create table if not exists PUR_PRELOAD_ITEM (
  ITEM_INDEX int identity primary key
);
alter table PUR_PRELOAD_ITEM add column if not exists ITEM_NAME nvarchar(256);

create table if not exists PUR_PO_ITEM (
  PO_ITEM_INDEX int identity primary key
);
alter table PUR_PO_ITEM add column if not exists PO_INDEX int;
alter table PUR_PO_ITEM add column if not exists ITEM_INDEX int;
alter table PUR_PO_ITEM add column if not exists SUPPLIER_INDEX int;
alter table PUR_PO_ITEM add column if not exists ITEM_DESC nvarchar(512);

create table if not exists PUR_ITEM_DELIVERY (
  ITEM_DELIVER_INDEX int identity primary key
);
alter table PUR_ITEM_DELIVERY add column if not exists PO_ITEM_INDEX int;
alter table PUR_ITEM_DELIVERY add column if not exists PROCESS_STAT int default 0;

create table if not exists PUR_AUTOGEN (
  CAL_YY int,
  SEQUENCE int,
  PUR_MODULE int
);

-- Payables: processed from purchasing deliveries or entered by hand.
create table if not exists PUR_AP_PROCESSING (
  AP_PROCESSING_INDEX int identity primary key
);
alter table PUR_AP_PROCESSING add column if not exists ITEM_DELIVERY_INDEX int;
alter table PUR_AP_PROCESSING add column if not exists AP_DISCOUNT float;
alter table PUR_AP_PROCESSING add column if not exists AP_DISCOUNT_UNIT int;
alter table PUR_AP_PROCESSING add column if not exists AP_REBATE float;
alter table PUR_AP_PROCESSING add column if not exists AP_REBATE_UNIT int;
alter table PUR_AP_PROCESSING add column if not exists AMOUNT_PAYABLE float;
alter table PUR_AP_PROCESSING add column if not exists EDIT_REASON nvarchar(512);
alter table PUR_AP_PROCESSING add column if not exists IS_EDITED int;
alter table PUR_AP_PROCESSING add column if not exists DATE_POSTED date;
alter table PUR_AP_PROCESSING add column if not exists AP_DUE_DATE date;
alter table PUR_AP_PROCESSING add column if not exists TO_PROCESS_AMT float;
alter table PUR_AP_PROCESSING add column if not exists BALANCE float;
alter table PUR_AP_PROCESSING add column if not exists AP_INFO_INDEX int;
alter table PUR_AP_PROCESSING add column if not exists ITEM_DETAIL nvarchar(512);
alter table PUR_AP_PROCESSING add column if not exists REFERENCE nvarchar(128);
alter table PUR_AP_PROCESSING add column if not exists CREATE_DATE date;
alter table PUR_AP_PROCESSING add column if not exists ENCODED_BY int;
alter table PUR_AP_PROCESSING add column if not exists LOCK_DATE_ date;
alter table PUR_AP_PROCESSING add column if not exists PROCESS_STAT_ int;
alter table PUR_AP_PROCESSING add column if not exists JV_REF int;

create table if not exists PUR_AP_PROCESSING_DC (
  AP_PROCESSING_INDEX int,
  COA_INDEX int,
  IS_DEBIT int,
  AMOUNT float
);

create table if not exists AC_AP_PAYEETYPE (
  PAYEE_TYPE_INDEX int identity primary key,
  PAYEE_TYPE nvarchar(128),
  ALLOW_EDIT_DEL int,
  PAYEE_TYPE_REF int
);
-- The system default payee type that payee accounts are filed under.
insert into AC_AP_PAYEETYPE (PAYEE_TYPE, ALLOW_EDIT_DEL, PAYEE_TYPE_REF)
  select 'supplier', 0, 1 where not exists (select * from AC_AP_PAYEETYPE where PAYEE_TYPE_REF = 1);

create table if not exists AC_AP_BASIC_INFO (
  AP_INFO_INDEX int identity primary key,
  PAYEE_TYPE_INDEX_ int,
  PAYEE_NAME nvarchar(256),
  PAYEE_CODE nvarchar(64),
  TIN_NUMBER nvarchar(64),
  GL_AP_TAX_INDEX int,
  TAX_CODE_INDEX_ int,
  SUPPLIER_INDEX int,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

create table if not exists AC_AP_LEDGER (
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

create table if not exists AC_AP_PMT_REQUEST (
  PAYMENT_REQ_INDEX int identity primary key,
  AP_PROCESSING_INDEX int,
  AMOUNT_REQUESTED float,
  PAYMENT_DATE date,
  SUPPLIER_REF int,
  CD_PAID_INDEX int,
  ENCODED_BY int,
  CREATE_DATE date
);

-- Petty cash: limits and balance (one row), payees, vouchers and the accounts they are charged to.
create table if not exists AC_PC_SETTING (
  MIN_AMOUNT float,
  MAX_AMOUNT float,
  WARNING_AMOUNT float,
  INC_UNCLAIMED int,
  CURRENT_BAL float,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_PCV_PAYEETYPE (
  PAYEE_TYPE_INDEX int identity primary key,
  PAYEE_NAME nvarchar(256),
  CATEGORY int,
  HIDE_DROPDOWN int
);

create table if not exists AC_PC_VOUCHER (
  PC_INDEX int identity primary key,
  VOUCHER_NO nvarchar(64),
  REQUISITION_NO nvarchar(64),
  VOUCHER_DATE date,
  PAYEE_NAME nvarchar(256),
  EXPLANATION nvarchar(1024),
  AMOUNT float,
  PREPARED_BY nvarchar(128),
  CHECKED_BY nvarchar(128),
  APPROVED_BY nvarchar(128),
  PC_VOUCHER_STAT int default 0,
  DATE_GIVEN date,
  CD_REF_NO nvarchar(64),
  IS_CD_RELEASED int default 0,
  IS_REIMBURSED int default 0,
  DATE_REIMBURSED date,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);

create table if not exists AC_PC_COA (
  PC_INDEX int,
  COA_INDEX int,
  AMOUNT float
);

create table if not exists AC_BUDGETENTRY (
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
