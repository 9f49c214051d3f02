/*
 * Holds constants shared across the app: shared-preferences keys, database and log file names,
 * server endpoints and input length limits. Screens pass the KEY_ constants to EZShare.getValue
 * and the endpoint constants to the ajax helper. A key's string is what identifies stored data, so
 * changing one here leaves values already saved under the old string unread.
 */
package kr.co.zallero.zallero;

public class Config {
    // Boolean
    public static final Boolean DEBUG = false;
    public static final Boolean LOG = false;

    // Default
    public static final String APP_PACKAGE = "/data/data/kr.co.zallero.zallero";
    public static final String DB_FILENAME = "zallero.sqlite";
    public static final String LOG_FILE_NAME = "zallero.log.";

    // SharedPreferences Key
    public static final String KEY_TITLE = "title";
    /**
     * KEY_CALLNUM and KEY_CALLNUM2 supply the telNo and a parameters of the agency and fee
     * requests.
     */
    public static final String KEY_CALLNUM = "telno";
    public static final String KEY_CALLNUM2 = "telno2";
    public static final String KEY_COMTYPE = "comtype";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PWD = "pwd";
    /**
     * The stored language code. AgentSystemActivity lowercases it and recognises ko, en, zh, mo
     * and in.
     */
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_ARSLANG = "arslang";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_REMAINDATA = "remaindata";
    public static final String KEY_CREATED_DATE = "created_date";
    public static final String KEY_MONTHLY = "monthly";
    public static final String KEY_PHONE_BILL = "phone_bill";
    public static final String KEY_SMS = "sms";
    public static final String KEY_RECEI_DAY = "recei_day";
    public static final String KEY_BTNSELECT = "btnsel";
    public static final String KEY_NUMBER = "number";

    public static final String KEY_IS_USED_SAVE_ID = "is_used_save_id"; //아이디 저장 사용/미사용 체크




    /**
     * Column names used for the zallero.sqlite database.
     */
    public static final String COLUMN_INDEX = "IDX";
    public static final String COLUMN_NUMBER = "NUMBER";
    public static final String COLUMN_CREATED_DATE = "CREATED_DATE";


    // total Url
    public static final String SIGNIN = "https://www.carrier.example/mobile/appLogin.jsp";
    public static final String SIGNUP = "https://www.carrier.example/mobile/regMember.jsp";
    public static final String BALANCE_INFO = "https://www.carrier.example/mobile/getBalanceData.jsp";
    public static final String INIT_PW = "https://www.carrier.example/mobile/initPw.jsp";
    public static final String CHANGE_PW = "https://www.carrier.example/mobile/changePw.jsp";
    public static final String FIND_ID = "https://www.carrier.example/mobile/findId.jsp";
    public static final String CALLNUM_AUTH = "https://www.carrier.example/mobile/companyCheck.jsp";
    public static final String CURRENT_SVC = "https://www.carrier.example/mobile/getCurrSVCInfo.jsp";
    public static final String VACCOUNT_INFO = "https://www.carrier.example/mobile/getDCAInfo.jsp";
    public static final String VACCOUNT_CHG = "https://www.carrier.example/mobile/grantDCAInfo.jsp";
    public static final String CHARGE_LIST = "https://www.carrier.example/mobile/chargeList.jsp";
    public static final String AGENCY_INFO = "https://www.carrier.example/mobile/agencyInfo.jsp";
    public static final String RECVSMS_AUTH = "https://www.carrier.example/mobile/appBridgeTel.jsp";
    public static final String SENDSMS_AUTH = "https://www.carrier.example/mobile/appSmsHandle.jsp";
    public static final String NAT_RATE = "https://www.carrier.example/mobile/nationRate.jsp";
    public static final String CHARGE_INFO = "https://www.carrier.example/mobile/chargeInfo.jsp";
    public static final String DATA_CHARGE_CHECK = "https://www.carrier.example/mobile/dataChargeCheck.jsp";
    public static final String DATA_CHARGE = "https://www.carrier.example/mobile/dataCharge.jsp";
    public static final String USED_CDR = "https://www.carrier.example/mobile/usedCdr.jsp";
    public static final String PPC_CHARGE = "https://www.carrier.example/mobile/ppcCharge.jsp";
    public static final String CALL_080 = "https://app.callservice.example:7945/APP_COMMON_APP/api.php";

    // Search Date
    public static final String SEARCH_DATE_TITLE = "USAGE";
    public static final String SEARCH_DAY = "1";

    // input Check
    public static final int MIN_PWD_LENGTH = 7;
    public static final int MAX_PWD_LENGTH = 30;

    public static final int MIN_EMAIL_LENGTH = 5;
    public static final int MAX_EMAIL_LENGTH = 300;


}
