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

-- Statements of account, sales payments and commercial invoices: SOAManagement, SalesPayment, invoice/CommercialInvoiceMgmt
alter table USER_TABLE add column if not exists IS_VALID int default 1;
alter table USER_TABLE add column if not exists IS_DEL int default 0;
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(128);

create table if not exists INFO_FACULTY_BASIC (USER_INDEX int);
alter table INFO_FACULTY_BASIC add column if not exists CON_ADDRESS nvarchar(256);
alter table INFO_FACULTY_BASIC add column if not exists IS_VALID int default 1;
alter table INFO_FACULTY_BASIC add column if not exists IS_DEL int default 0;

create table if not exists CURRENCY (CURRENCY_INDEX int identity primary key);
alter table CURRENCY add column if not exists CURRENCY_NAME nvarchar(64);
alter table CURRENCY add column if not exists CURRENCY_CODE nvarchar(16);
alter table CURRENCY add column if not exists IS_LOCAL int default 0;
alter table CURRENCY add column if not exists IS_VALID int default 1;

create table if not exists AC_CURRENCY_FOREX (FOREX_INDEX int identity primary key);
alter table AC_CURRENCY_FOREX add column if not exists CURRENCY_INDEX int;
alter table AC_CURRENCY_FOREX add column if not exists EXCHANGE_RATE float;
alter table AC_CURRENCY_FOREX add column if not exists DATE date;

create table if not exists FA_BANK_LIST (BANK_INDEX int identity primary key);
alter table FA_BANK_LIST add column if not exists BANK_CODE nvarchar(32);
alter table FA_BANK_LIST add column if not exists BANK_NAME nvarchar(128);
alter table FA_BANK_LIST add column if not exists BRANCH nvarchar(128);
alter table FA_BANK_LIST add column if not exists ADDRESS nvarchar(256);
alter table FA_BANK_LIST add column if not exists IS_VALID int default 1;
alter table FA_BANK_LIST add column if not exists IS_DEL int default 0;
alter table FA_BANK_LIST add column if not exists ENCODED_BY int;
alter table FA_BANK_LIST add column if not exists CREATE_DATE date;
alter table FA_BANK_LIST add column if not exists LAST_MODIFIED_BY int;
alter table FA_BANK_LIST add column if not exists LAST_MODIFIED_DATE date;

create table if not exists AC_TUN_INVOICE_CHARGETO (CHARGETO_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_NAME nvarchar(128);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists ADDRESS nvarchar(256);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists TIN nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_SALES_ACTIVITY (ACTIVITY_INDEX int identity primary key);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_CODE nvarchar(32);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_NAME nvarchar(128);

create table if not exists AC_TUN_INVOICE_CATG (CATG_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_NAME nvarchar(128);

create table if not exists AC_TUN_SALES_INVOICE (INVOICE_INDEX int identity primary key);
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_NO nvarchar(32);
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_DATE date;
alter table AC_TUN_SALES_INVOICE add column if not exists CHARGE_TO int;
alter table AC_TUN_SALES_INVOICE add column if not exists CURRENCY_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists CATG_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_INVOICE_DTLS (INVOICE_INDEX int);
alter table AC_TUN_INVOICE_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_INVOICE_DTLS add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_DC (DC_INDEX int identity primary key);
alter table AC_TUN_DC add column if not exists DC_NUMBER nvarchar(32);
alter table AC_TUN_DC add column if not exists DC_DATE date;
alter table AC_TUN_DC add column if not exists DC_TYPE int;
alter table AC_TUN_DC add column if not exists CHARGE_TO int;
alter table AC_TUN_DC add column if not exists CURRENCY int;
alter table AC_TUN_DC add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_DC add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_DC_DTLS (DC_DTLS_INDEX int identity primary key);
alter table AC_TUN_DC_DTLS add column if not exists DC_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists ATTENTION_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_DC_DTLS add column if not exists IS_VALID int default 1;

create table if not exists AC_SA_ATTENTION_LIST (ATTENTION_INDEX int identity primary key);
alter table AC_SA_ATTENTION_LIST add column if not exists ATTENTION_NAME nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists POSITION nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists DEPARTMENT nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists IS_VALID int default 1;
alter table AC_SA_ATTENTION_LIST add column if not exists CREATED_BY int;
alter table AC_SA_ATTENTION_LIST add column if not exists CREATE_DATE date;
alter table AC_SA_ATTENTION_LIST add column if not exists LAST_MOD_BY int;
alter table AC_SA_ATTENTION_LIST add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ACCOUNT (ACCOUNT_INDEX int identity primary key);
alter table AC_SA_ACCOUNT add column if not exists ACCOUNT_NAME nvarchar(128);
alter table AC_SA_ACCOUNT add column if not exists ACCOUNT_NO nvarchar(64);
alter table AC_SA_ACCOUNT add column if not exists BANK_INDEX int;
alter table AC_SA_ACCOUNT add column if not exists IS_VALID int default 1;
alter table AC_SA_ACCOUNT add column if not exists CREATED_BY int;
alter table AC_SA_ACCOUNT add column if not exists CREATE_DATE date;
alter table AC_SA_ACCOUNT add column if not exists LAST_MOD_BY int;
alter table AC_SA_ACCOUNT add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ENTRY (ENTRY_INDEX int identity primary key);
alter table AC_SA_ENTRY add column if not exists SA_NUMBER nvarchar(64);
alter table AC_SA_ENTRY add column if not exists SA_DATE date;
alter table AC_SA_ENTRY add column if not exists TYPE_INDEX int;
alter table AC_SA_ENTRY add column if not exists CUSTOMER_INDEX int;
alter table AC_SA_ENTRY add column if not exists CATG_INDEX int;
alter table AC_SA_ENTRY add column if not exists ACTIVITY_INDEX int;
alter table AC_SA_ENTRY add column if not exists ATTENTION_INDEX int;
alter table AC_SA_ENTRY add column if not exists ACCOUNT_INDEX int;
alter table AC_SA_ENTRY add column if not exists CURRENCY_INDEX int;
alter table AC_SA_ENTRY add column if not exists PAYMENT_INDEX int;
alter table AC_SA_ENTRY add column if not exists IS_VALID int default 1;
alter table AC_SA_ENTRY add column if not exists CREATED_BY int;
alter table AC_SA_ENTRY add column if not exists CREATE_DATE date;
alter table AC_SA_ENTRY add column if not exists LAST_MOD_BY int;
alter table AC_SA_ENTRY add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ENTRY_DETAIL (DETAIL_INDEX int identity primary key);
alter table AC_SA_ENTRY_DETAIL add column if not exists ENTRY_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists USER_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists AMOUNT money;
alter table AC_SA_ENTRY_DETAIL add column if not exists IS_VALID int default 1;
alter table AC_SA_ENTRY_DETAIL add column if not exists CREATED_BY int;
alter table AC_SA_ENTRY_DETAIL add column if not exists CREATE_DATE date;
alter table AC_SA_ENTRY_DETAIL add column if not exists LAST_MOD_BY int;
alter table AC_SA_ENTRY_DETAIL add column if not exists LAST_MOD_DATE date;

create table if not exists CUSTOMER_PAYMENT (PAYMENT_INDEX int identity primary key);
alter table CUSTOMER_PAYMENT add column if not exists CUSTOMER_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists PAYEE_NAME nvarchar(128);
alter table CUSTOMER_PAYMENT add column if not exists PAYEE_ADDR nvarchar(256);
alter table CUSTOMER_PAYMENT add column if not exists PAYMENT_FOR int;
alter table CUSTOMER_PAYMENT add column if not exists CASH_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists CHECK_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists CC_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists TOT_AMT_PAID money;
alter table CUSTOMER_PAYMENT add column if not exists CHANGE_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists AMOUNT money;
alter table CUSTOMER_PAYMENT add column if not exists AMOUNT_TENDERED money;
alter table CUSTOMER_PAYMENT add column if not exists EXCHANGE_RATE float;
alter table CUSTOMER_PAYMENT add column if not exists CURRENCY_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table CUSTOMER_PAYMENT add column if not exists OR_NUMBER_INT int;
alter table CUSTOMER_PAYMENT add column if not exists DATE_PAID date;
alter table CUSTOMER_PAYMENT add column if not exists LEDGER_REMARK nvarchar(128);
alter table CUSTOMER_PAYMENT add column if not exists PARTICULARS nvarchar(256);
alter table CUSTOMER_PAYMENT add column if not exists CREATED_BY int;
alter table CUSTOMER_PAYMENT add column if not exists CREATE_DATE date;
alter table CUSTOMER_PAYMENT add column if not exists CREATE_TIME bigint;
alter table CUSTOMER_PAYMENT add column if not exists IS_VALID int default 1;
alter table CUSTOMER_PAYMENT add column if not exists IS_DEL int default 0;

create table if not exists CUSTOMER_PAYMENT_COA (PAYMENT_INDEX int);
alter table CUSTOMER_PAYMENT_COA add column if not exists COA_INDEX int;
alter table CUSTOMER_PAYMENT_COA add column if not exists COA_TYPE int;

create table if not exists CUSTOMER_PAYMENT_OR (PAYMENT_INDEX int);

create table if not exists CUSTOMER_PMT_OR_DETAIL (OR_DETAIL_INDEX int identity primary key);
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists PAYMENT_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists BANK_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists AMOUNT money;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CC_TYPE_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CC_CHK_NUMBER nvarchar(32);
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CHECK_DATE date;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists STATUS int default 0;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists IS_VALID int default 1;

create table if not exists PUR_PRELOAD_UNIT (UNIT_INDEX int identity primary key);
alter table PUR_PRELOAD_UNIT add column if not exists UNIT_NAME nvarchar(64);

create table if not exists AC_FCAC_CUSTOMERS (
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

create table if not exists AC_FCAC_INVOICE (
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

create table if not exists AC_FCAC_INVOICE_DTLS (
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
