/*
 * Holds the app's display text as string constants: menu and screen labels, table headings, and
 * user messages tied to result codes for login, sign-up, recharge, prepaid-card and data-charge
 * steps. Each text is a group of constants that share a prefix, with one constant per language
 * suffix such as KO, ZH or EN, so a caller picks the language by picking the suffix. The class
 * keeps no state and has no methods. Every member is a public static final String set from a
 * literal, and several message groups declare only some of the suffixes.
 */
package kr.co.zallero.zallero;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it
 * when that class is compiled. After editing a text here, recompile the classes that use it, or
 * they keep showing the old text. Because they are constants, these values can also serve as case
 * labels in a switch on a String.
 */
public class Langcode {

    /**
     * The MAIN, RECHARGE, SETUP, USE_HISTORY, CHG_HISTORY, CHARGE, SIGNIN, SIGNUP1, SETUP_LANG and
     * SETUP7 groups each declare all five suffixes KO, ZH, EN, IN and MO. A lookup by any of those
     * five suffixes finds a value in every one of these groups.
     */
    public static final String MAIN1_KO = "요금안내";
    public static final String MAIN1_ZH = "房价信息";
    public static final String MAIN1_EN = "Rate info";
    public static final String MAIN1_IN = "Pilih negara";
    public static final String MAIN1_MO = "хувь хэмжээ мэдээлэл";

    public static final String MAIN2_KO = "통화내역";
    public static final String MAIN2_ZH = "通话记录";
    public static final String MAIN2_EN = "Call history";
    public static final String MAIN2_IN = "Riwayat Panggilan";
    public static final String MAIN2_MO = "Ярианы дэлгэрэнгүй";


    /**
     * RECHARGE1 to RECHARGE6 are the labels on the recharge screen, going by their English texts:
     * payment method, phone number to charge, PPS card number, fee charge, data product choice and
     * amount to charge.
     */
    public static final String RECHARGE1_KO = "결제수단 선택";
    public static final String RECHARGE1_ZH = "选择结帐方式";
    public static final String RECHARGE1_EN = "Choose a payment method";
    public static final String RECHARGE1_IN = "Pilih metode pembayaran";
    public static final String RECHARGE1_MO = "Төлбөр төлөх хэлбэрээ сонгох";

    public static final String RECHARGE2_KO = "충전할 휴대폰 번호";
    public static final String RECHARGE2_ZH = "充值的手机号码";
    public static final String RECHARGE2_EN = "Mobile phone to charge";
    public static final String RECHARGE2_IN = "Nomor Telp yang akan diisi";
    public static final String RECHARGE2_MO = "Цэнэглэх гар утасны дугаар";

    public static final String RECHARGE3_KO = "PPS 카드번호";
    public static final String RECHARGE3_ZH = "PPS卡号";
    public static final String RECHARGE3_EN = "PPS card number";
    public static final String RECHARGE3_IN = "Nomor Kartu PPS";
    public static final String RECHARGE3_MO = "PPS картын дугаар";

    public static final String RECHARGE4_KO = "요금충전";
    public static final String RECHARGE4_ZH = "充值";
    public static final String RECHARGE4_EN = "Fee charge";
    public static final String RECHARGE4_IN = "Tarif yang dikenakan";
    public static final String RECHARGE4_MO = "Төлбөрөө цэнэглэх";

    public static final String RECHARGE5_KO = "데이터 상품 선택";
    public static final String RECHARGE5_ZH = "选择流量套餐";
    public static final String RECHARGE5_EN = "Choose data products";
    public static final String RECHARGE5_IN = "Pilih produk data";
    public static final String RECHARGE5_MO = "Дата багц сонгох";

    /**
     * RECHARGE6_KO has the same Korean text as RECHARGE4_KO, while the other four languages give
     * the two groups different texts. They are still separate constants, so editing one leaves the
     * other unchanged.
     */
    public static final String RECHARGE6_KO = "요금충전";
    public static final String RECHARGE6_ZH = "充值金额";
    public static final String RECHARGE6_EN = "Amount to charge";
    public static final String RECHARGE6_IN = "Jumlah pengisian";
    public static final String RECHARGE6_MO = "Цэнэглэх үнийн дүн";

    /**
     * The SETUP numbering jumps from 3 to 5, so no SETUP4 constants exist. SETUP7 and SETUP_LANG
     * are declared near the end of the class, not in this run.
     */
    public static final String SETUP1_KO = "고객센터 연결";
    public static final String SETUP1_ZH = "连接客户中心";
    public static final String SETUP1_EN = "Connect to the Customer Center";
    public static final String SETUP1_IN = "Hubuni Call Center";
    public static final String SETUP1_MO = "хэрэглэгчийн төвтэй холбогдох";

    public static final String SETUP2_KO = "가입정보보기";
    public static final String SETUP2_ZH = "套餐介绍";
    public static final String SETUP2_EN = "My Info";
    public static final String SETUP2_IN = "Info Sistem Tarif";
    public static final String SETUP2_MO = "хэрэглэгчийн мэдээлэл";

    public static final String SETUP3_KO = "이용약관";
    public static final String SETUP3_ZH = "使用条款";
    public static final String SETUP3_EN = "Terms and conditions";
    public static final String SETUP3_IN = "Persyaratan penggunaan";
    public static final String SETUP3_MO = "ашиглах заавар";

    public static final String SETUP5_KO = "충전전용계좌 변경";
    public static final String SETUP5_ZH = "改变虚拟帐户";
    public static final String SETUP5_EN = "Change the virtual account";
    public static final String SETUP5_IN = "Pengubahan akun virtual";
    public static final String SETUP5_MO = "Дансны дугаар өөрчлөх";

    public static final String SETUP6_KO = "선불충전 안내";
    public static final String SETUP6_ZH = "预付充值介绍";
    public static final String SETUP6_EN = "Help";
    public static final String SETUP6_IN = "pengisian ulang prabayar";
    public static final String SETUP6_MO = "нэгжээр цэнэглэх заавар";

    /**
     * USE_HISTORY1 to USE_HISTORY6 form one row of call-history column headings: kind, start time,
     * finish time, call count or seconds, number and amount used. Keep the six in step if a column
     * is added or moved.
     */
    public static final String USE_HISTORY1_KO = "구분";
    public static final String USE_HISTORY1_ZH = "区分";
    public static final String USE_HISTORY1_EN = "Division";
    public static final String USE_HISTORY1_IN = "Kategori";
    public static final String USE_HISTORY1_MO = "Ангилал";

    public static final String USE_HISTORY2_KO = "사용시간";
    public static final String USE_HISTORY2_ZH = "使用时间";
    public static final String USE_HISTORY2_EN = "Start time";
    public static final String USE_HISTORY2_IN = "Waktu penggunaan";
    public static final String USE_HISTORY2_MO = "Ашигласан цаг";

    public static final String USE_HISTORY3_KO = "종료시간";
    public static final String USE_HISTORY3_ZH = "结束时间";
    public static final String USE_HISTORY3_EN = "Finish time";
    public static final String USE_HISTORY3_IN = "Waktu selesai";
    public static final String USE_HISTORY3_MO = "Дууссан цаг";

    public static final String USE_HISTORY4_KO = "통화수(초)";
    public static final String USE_HISTORY4_ZH = "通话次数";
    public static final String USE_HISTORY4_EN = "Total calls (sec)";
    public static final String USE_HISTORY4_IN = "Jumlah call";
    public static final String USE_HISTORY4_MO = "Ярианы тоо";

    public static final String USE_HISTORY5_KO = "수신번호";
    public static final String USE_HISTORY5_ZH = "来电";
    public static final String USE_HISTORY5_EN = "Incoming number";
    public static final String USE_HISTORY5_IN = "No Penerimaan";
    public static final String USE_HISTORY5_MO = "Хүлээн авсан дугаар";

    public static final String USE_HISTORY6_KO = "사용금액";
    public static final String USE_HISTORY6_ZH = "使用金额";
    public static final String USE_HISTORY6_EN = "Amount used";
    public static final String USE_HISTORY6_IN = "Jumlah penggunaan";
    public static final String USE_HISTORY6_MO = "Ашигласан дүн";

    /**
     * CHG_HISTORY1 to CHG_HISTORY4 are the column headings for one charge-history entry: date,
     * amount, product kind and charging method.
     */
    public static final String CHG_HISTORY1_KO = "충전일";
    public static final String CHG_HISTORY1_ZH = "充值日";
    public static final String CHG_HISTORY1_EN = "Date of charging";
    public static final String CHG_HISTORY1_IN = "Tgl pengisian";
    public static final String CHG_HISTORY1_MO = "Цэнэглэсэн өдөр";

    public static final String CHG_HISTORY2_KO = "충전금액";
    public static final String CHG_HISTORY2_ZH = "充值金额";
    public static final String CHG_HISTORY2_EN = "Amount charged";
    public static final String CHG_HISTORY2_IN = "Jumlah pengisian";
    public static final String CHG_HISTORY2_MO = "Цэнэглэсэн дүн";

    public static final String CHG_HISTORY3_KO = "상품구분";
    public static final String CHG_HISTORY3_ZH = "产品区分";
    public static final String CHG_HISTORY3_EN = "Division of products";
    public static final String CHG_HISTORY3_IN = "Kategori produk";
    public static final String CHG_HISTORY3_MO = "Багцын ангилал";

    public static final String CHG_HISTORY4_KO = "충전방식";
    public static final String CHG_HISTORY4_ZH = "充值方式";
    public static final String CHG_HISTORY4_EN = "Charging method";
    public static final String CHG_HISTORY4_IN = "Metode pengisian";
    public static final String CHG_HISTORY4_MO = "Цэнэглэсэн хэлбэр";

    /**
     * VIRT_MENT is declared for KO, ZH and EN only. In each value, "\n\n" puts a blank line
     * between two items that each start with "*". The EN value breaks its second item again with
     * "\n", so it shows as four lines, the blank one included, against three lines for KO.
     */
    public static final String VIRT_MENT_KO = "* 충전계좌는 고객님의 휴대폰 번호에 맞추어 제공되는 은행 별 계좌번호입니다.\n\n * 이 계좌로 입금을 하시면 즉시 요금이 충전되며, 계좌 변경도 가능합니다.";
    public static final String VIRT_MENT_ZH = "* 各银行的充值账号是为客户手机号码提供的一对一的银行账号.\n\n * 向银行账号充值后，充值金额立即转入手机，一对一的银行账号可以变更.";
    public static final String VIRT_MENT_EN = "* A virtual bank account is given for your pre-paid phone.\n\n * Depositing money in this account, your pre-paid phone will be recharged immediately.\n And you may change the account too.";

    /**
     * From here the CODE_ constants are result messages named by a code. CODE_041 to CODE_046,
     * CODE_018, CODE_031 and CODE_SIGNUP_000 have only KO and EN, so a ZH, IN or MO lookup finds
     * no constant for them.
     */
    public static final String CODE_041_KO = "전화번호를 입력하세요.";
    public static final String CODE_041_EN = "Please insert number";

    public static final String CODE_031_KO = "zallero 중복가입자 입니다";
    public static final String CODE_031_EN = "Duplication member";

    /**
     * CODE_00000_KO is the only member of its group, and it holds a single space rather than an
     * empty string. String.isEmpty() therefore returns false for it, and printing it still outputs
     * one character.
     */
    public static final String CODE_00000_KO = " ";

    /**
     * The CODE_DATA groups declare KO, ZH and EN only. In several of them, here and below, the ZH
     * value is just the single word for success or failure rather than a sentence. So different
     * codes can show identical ZH text even where their KO and EN texts differ.
     */
    public static final String CODE_DATA_168_KO = "선불데이터 충전이 완료 되었습니다.";
    public static final String CODE_DATA_168_ZH = "成功";
    public static final String CODE_DATA_168_EN = "Data charging is completed.";

    public static final String CODE_DATA_169_KO = "선불 데이터 충전이 실패되었습니다.";
    public static final String CODE_DATA_169_ZH = "失败";
    public static final String CODE_DATA_169_EN ="Data charging is failed.";

    /**
     * CODE_000, CODE_996, CODE_997, CODE_998 and CODE_999 each declare KO, ZH and EN. For 996, 997
     * and 998 the ZH value is the same English text as the EN value.
     */
    public static final String CODE_000_KO = "처리완료.";
    public static final String CODE_000_ZH = "成功";
    public static final String CODE_000_EN = "Success";

    /**
     * CODE_DATA_996 and CODE_DATA_998 further down repeat the 996 and 998 texts word for word in
     * separate constants. An edit here does not carry over to them.
     */
    public static final String CODE_996_KO = "db 접속오류가 발생하였습니다. 다시 시도해주세요.";
    public static final String CODE_996_ZH = "DB Transaction Error";
    public static final String CODE_996_EN ="DB Transaction Error";

    public static final String CODE_998_KO = "시스템 에러";
    public static final String CODE_998_ZH = "System Error";
    public static final String CODE_998_EN ="System Error";

    public static final String CODE_999_KO = "처리에 실패 하였습니다.";
    public static final String CODE_999_ZH = "失败";
    public static final String CODE_999_EN = "False";

    public static final String CODE_997_KO = "서버와의 통신이 끊어졌습니다.";
    public static final String CODE_997_ZH = "Server communication error";
    public static final String CODE_997_EN = "Server communication error";

    public static final String CODE_018_KO = "비밀번호가 메일로 전송되었습니다.";
    public static final String CODE_018_EN = "Your password has been sent by email.";

    public static final String CODE_042_KO = "사용자ID(E-mail)를 입력하세요.";
    public static final String CODE_042_EN = "Please insert userId(e-mail)";

    public static final String CODE_043_KO = "패스워드를 입력하세요.";
    public static final String CODE_043_EN = "Please insert password";

    public static final String CODE_044_KO = "전화번호가 맞지 않습니다.";
    public static final String CODE_044_EN = "The number is incorrect ";

    public static final String CODE_045_KO = "사용자ID(e-mail)가 맞지 않습니다.";
    public static final String CODE_045_EN = "The userId(e-mail) is incorrect";

    public static final String CODE_046_KO = "패스워드가 맞지 않습니다.";
    public static final String CODE_046_EN = "The password is incorrect";

    /**
     * CODE_DATA_150 to CODE_DATA_169 each give the text for one outcome of a data-charge check or
     * request. Most KO and EN texts put a short reason in square brackets ahead of the sentence,
     * and the same bracketed part appears in each language that carries it.
     */
    public static final String CODE_DATA_150_KO = "[데이터충전 불가능] 후불가입자 입니다.";
    public static final String CODE_DATA_150_ZH = "失败";
    public static final String CODE_DATA_150_EN = "[Impossible Charge] Deferred payment subscribers.";

    public static final String CODE_DATA_151_KO = "[데이터충전 불가능] 별정가입자 입니다.";
    public static final String CODE_DATA_151_ZH = "失败";
    public static final String CODE_DATA_151_EN = "[Impossible Charge] MVNO non-subscribers;";

    /**
     * CODE_DATA_152 and CODE_DATA_158 hold identical texts in all three languages. Both must be
     * edited to keep them matching.
     */
    public static final String CODE_DATA_152_KO = "유효기간내 데이터 상품 사용중";
    public static final String CODE_DATA_152_ZH = "Product data use within the validity period.";
    public static final String CODE_DATA_152_EN = "Product data use within the validity period.";

    public static final String CODE_DATA_153_KO = "[잔액조회 실패] 충전가능여부 확인을 다시 해주세요.";
    public static final String CODE_DATA_153_ZH = "[Failed get Balance Data] Try again charging availability.";
    public static final String CODE_DATA_153_EN = "[Failed get Balance Data] Try again charging availability.";

    /**
     * The balance message comes in two parts. This prefix ends with a space, and CODE_DATA_154_1
     * holds the ending, so the balance figure sits between them. With a balance of 5000, the
     * English parts "[ZalleRo LGU+] Current balance " + "5000" + "." read "[ZalleRo LGU+] Current
     * balance 5000.". Trimming either part would run the figure into the words.
     */
    public static final String CODE_DATA_154_KO = "[ZalleRo LGU+] 현재 잔액은 ";
    public static final String CODE_DATA_154_ZH = "[ZalleRo LGU+] Current balance ";
    public static final String CODE_DATA_154_EN = "[ZalleRo LGU+] Current balance ";

    /**
     * Only the KO ending starts with a space; the ZH and EN endings are a bare period. With a
     * balance of 5000, the Korean parts "[ZalleRo LGU+] 현재 잔액은 " + "5000" + " 입니다." read "[ZalleRo
     * LGU+] 현재 잔액은 5000 입니다.", with one space on each side of the figure.
     */
    public static final String CODE_DATA_154_1_KO = " 입니다.";
    public static final String CODE_DATA_154_1_ZH = ".";
    public static final String CODE_DATA_154_1_EN = ".";

    /**
     * CODE_DATA_155 uses the same prefix-and-ending split as CODE_DATA_154 with a different
     * bracket tag, and it pairs with CODE_DATA_155_1 in the same language. With 3000, the EN parts
     * join to "[ZalleRo KT] Current balance 3000.".
     */
    public static final String CODE_DATA_155_KO = "[ZalleRo KT] 현재 잔액은 ";
    public static final String CODE_DATA_155_ZH = "[ZalleRo KT] Current balance ";
    public static final String CODE_DATA_155_EN = "[ZalleRo KT] Current balance ";

    public static final String CODE_DATA_155_1_KO = " 입니다.";
    public static final String CODE_DATA_155_1_ZH = ".";
    public static final String CODE_DATA_155_1_EN = ".";

    public static final String CODE_DATA_156_KO = "[발신 유효기간 만료] 잔액충전을 먼저 하신 후 데이터 충전을 해주세요.";
    public static final String CODE_DATA_156_ZH = "[Expired] Please Charge data after fee charged.";
    public static final String CODE_DATA_156_EN = "[Expired] Please Charge data after fee charged.";

    public static final String CODE_DATA_157_KO = "[데이터 사용 가능한 용량 존재]충전은 데이터 용량이 다 소진되어야 가능합니다.";
    public static final String CODE_DATA_157_ZH = "[Data capacity exist] Charging is possible after data capacity be exhausted.";
    public static final String CODE_DATA_157_EN = "[Data capacity exist] Charging is possible after data capacity be exhausted.";

    public static final String CODE_DATA_158_KO = "유효기간내 데이터 상품 사용중";
    public static final String CODE_DATA_158_ZH = "Product data use within the validity period.";
    public static final String CODE_DATA_158_EN = "Product data use within the validity period.";

    /**
     * The 50MB figure exists here only as message text, and it appears in the KO and EN values but
     * not in ZH. Nothing in this class compares a data amount against it.
     */
    public static final String CODE_DATA_159_KO = "[데이터 용량이 50MB 보다 적어야 가능]데이터 사용 가능한 용량이 남아 있습니다.";
    public static final String CODE_DATA_159_ZH = "还有可使用的剩余流量.";
    public static final String CODE_DATA_159_EN = "[Possible charged less than 50MB] You remain the data.";

    public static final String CODE_DATA_160_KO = "사용중인 데이터요금제로 재충전이 가능합니다.";
    public static final String CODE_DATA_160_ZH = "It can be recharged with data plan you use.";
    public static final String CODE_DATA_160_EN = "It can be recharged with data plan you use.";

    /**
     * The 1000 won minimum is plain text written into each of the three values. Changing the
     * figure means editing all three, and this class enforces no minimum itself.
     */
    public static final String CODE_DATA_161_KO = "[잔액 부족] 최소 음성잔액이 1000원 이상이어야 됩니다.";
    public static final String CODE_DATA_161_ZH = "剩余语音话费需多于1000韩元";
    public static final String CODE_DATA_161_EN = "[Not enough balance] The minimum balance must be at least 1000 won";

    /**
     * CODE_DATA_162 follows the same split, pairing with CODE_DATA_162_1 of the same language.
     * With 1200, the KO parts join to "[ZalleRo SKT] 현재 잔액은 1200 입니다.".
     */
    public static final String CODE_DATA_162_KO = "[ZalleRo SKT] 현재 잔액은 ";
    public static final String CODE_DATA_162_ZH = "[ZalleRo SKT] Current balance ";
    public static final String CODE_DATA_162_EN = "[ZalleRo SKT] Current balance ";

    public static final String CODE_DATA_162_1_KO = " 입니다.";
    public static final String CODE_DATA_162_1_ZH = ".";
    public static final String CODE_DATA_162_1_EN = ".";

    public static final String CODE_DATA_163_KO = "[데이터상품 가입조회 실패] 충전가능여부 확인을 다시해주세요.";
    public static final String CODE_DATA_163_ZH = "失败";
    public static final String CODE_DATA_163_EN = "[List about subscribe Data product failed] Try again confirm to possible charge.";

    public static final String CODE_DATA_164_KO = "[데이터상품을 이미 가입]계속 가입하시려면 고객센터로 연락하시기 바랍니다.";
    public static final String CODE_DATA_164_ZH = "[Already subscribe data product] If you have to continue subscribe, Please call C.S center(114).";
    public static final String CODE_DATA_164_EN = "[Already subscribe data product] If you have to continue subscribe, Please call C.S center(114).";

    /**
     * CODE_DATA_165 and CODE_DATA_166 are the plain yes-or-no texts for whether data can be
     * charged. Their ZH values are the same single success and failure words used by CODE_DATA_168
     * and CODE_DATA_169.
     */
    public static final String CODE_DATA_165_KO = "데이터 충전 가능";
    public static final String CODE_DATA_165_ZH = "成功";
    public static final String CODE_DATA_165_EN = "Possible data charge.";

    public static final String CODE_DATA_166_KO = "데이터 충전 불가능";
    public static final String CODE_DATA_166_ZH = "失败";
    public static final String CODE_DATA_166_EN = "Impossible data charge.";

    /**
     * CODE_DATA_167 is the catch-all unknown-result text. Its ZH value is the English "Unknown
     * Error".
     */
    public static final String CODE_DATA_167_KO = "알수 없음";
    public static final String CODE_DATA_167_ZH = "Unknown Error";
    public static final String CODE_DATA_167_EN = "Unknown Error";

    public static final String CODE_DATA_996_KO = "db 접속오류가 발생하였습니다. 다시 시도해주세요.";
    public static final String CODE_DATA_996_ZH = "DB Transaction Error";
    public static final String CODE_DATA_996_EN ="DB Transaction Error";

    public static final String CODE_DATA_998_KO = "시스템 에러";
    public static final String CODE_DATA_998_ZH = "System Error";
    public static final String CODE_DATA_998_EN ="System Error";

    /**
     * CODE_PPC_000 is the success text, and CODE_PPC_140 to CODE_PPC_149 are failure texts for
     * charging with a prepaid card, each with KO, ZH and EN. No IN or MO values are declared for
     * this group.
     */
    public static final String CODE_PPC_000_KO = "정상적으로 충전되었습니다.";
    public static final String CODE_PPC_000_ZH = "成功";
    public static final String CODE_PPC_000_EN = "Success";

    public static final String CODE_PPC_140_KO = "선불카드 충전 실패";
    public static final String CODE_PPC_140_ZH = "失败";
    public static final String CODE_PPC_140_EN = "Fail to charge Pre-paid card";

    public static final String CODE_PPC_141_KO = "시스템 처리중 오류입니다.";
    public static final String CODE_PPC_141_ZH = "Error during System Transaction";
    public static final String CODE_PPC_141_EN = "Error during System Transaction";

    public static final String CODE_PPC_142_KO = "임대중인 폰번호가 아닙니다.";
    public static final String CODE_PPC_142_ZH = "This phone number is not on lease";
    public static final String CODE_PPC_142_EN = "This phone number is not on lease";

    /**
     * CODE_PPC_143_ZH is only the failure word, while the KO and EN values also tell the user to
     * contact an administrator.
     */
    public static final String CODE_PPC_143_KO = "충전불가 상태입니다. 운영자에게 연락하십시오.";
    public static final String CODE_PPC_143_ZH = "失败";
    public static final String CODE_PPC_143_EN = "Can't charge status. Please contact administrator.";

    public static final String CODE_PPC_144_KO = "신용으로만 충전가능합니다.";
    public static final String CODE_PPC_144_ZH = "Only charge credit.";
    public static final String CODE_PPC_144_EN = "Only charge credit.";

    public static final String CODE_PPC_145_KO = "PPC카드의 비밀번호가 일치하지 않습니다.";
    public static final String CODE_PPC_145_ZH = "The Password of PPC card does not match.";
    public static final String CODE_PPC_145_EN = "The Password of PPC card does not match.";

    public static final String CODE_PPC_146_KO = "사용기간이 만료된 카드입니다.";
    public static final String CODE_PPC_146_ZH = "此卡使用期限已到.";
    public static final String CODE_PPC_146_EN = "This is an expired card.";

    public static final String CODE_PPC_147_KO = "이미 사용된 카드번호입니다.";
    public static final String CODE_PPC_147_ZH = "此卡已使用.";
    public static final String CODE_PPC_147_EN = "Card number has already been used.";

    public static final String CODE_PPC_148_KO = "카드번호 오류";
    public static final String CODE_PPC_148_ZH = "卡号有误.";
    public static final String CODE_PPC_148_EN = "Card Number Error.";

    public static final String CODE_PPC_149_KO = "충전할수 없는 카드입니다.";
    public static final String CODE_PPC_149_ZH = "此卡无法充值";
    public static final String CODE_PPC_149_EN = "This card cannot be charged.";

    /**
     * CODE_SIGNUP_000 has KO and EN only.
     */
    public static final String CODE_SIGNUP_000_KO = "가입이 완료 되었습니다.";
    public static final String CODE_SIGNUP_000_EN= "completes the signup process successfully.";

    /**
     * CHARGE1 to CHARGE6 label the charge screen: phone number, voice balance, remaining data,
     * virtual account, and two charge actions, one for the fee and one for data products.
     */
    public static final String CHARGE1_KO = "휴대폰 번호";
    public static final String CHARGE1_ZH = "手机号码";
    public static final String CHARGE1_EN = "Mobile phone number";
    public static final String CHARGE1_IN = "Nomor HP";
    public static final String CHARGE1_MO = "Гар утасны дугаар";

    public static final String CHARGE2_KO = "음성잔액";
    public static final String CHARGE2_ZH = "语音余额";
    public static final String CHARGE2_EN = "Voice balance";
    public static final String CHARGE2_IN = "Saldo suara";
    public static final String CHARGE2_MO = "Ярианы үлдэгдэл";

    public static final String CHARGE3_KO = "데이터 잔량";
    public static final String CHARGE3_ZH = "剩余流量";
    public static final String CHARGE3_EN = "Remaining data";
    public static final String CHARGE3_IN = "Sisa Data";
    public static final String CHARGE3_MO = "Дата үлдэгдэл";

    public static final String CHARGE4_KO = "충전전용계좌";
    public static final String CHARGE4_ZH = "虚拟账户";
    public static final String CHARGE4_EN = "Virtual account";
    public static final String CHARGE4_IN = "Akun virtual";
    public static final String CHARGE4_MO = "Дансны дугаар";

    /**
     * CHARGE5 matches RECHARGE4 in every language except KO, where CHARGE5_KO has a space ("요금
     * 충전") that RECHARGE4_KO lacks. They are separate constants, so a change to one does not reach
     * the other.
     */
    public static final String CHARGE5_KO = "요금 충전";
    public static final String CHARGE5_ZH = "充值";
    public static final String CHARGE5_EN = "Fee charge";
    public static final String CHARGE5_IN = "Tarif yang dikenakan";
    public static final String CHARGE5_MO = "Төлбөрөө цэнэглэх";

    public static final String CHARGE6_KO = "데이터상품 요금충전";
    public static final String CHARGE6_ZH = "流量套餐费用充值";
    public static final String CHARGE6_EN = "Fee charge for data products";
    public static final String CHARGE6_IN = "Tarif dikenakan produk data";
    public static final String CHARGE6_MO = "Дата багцын төлбөр цэнэглэх";

    public static final String SIGNIN1_KO = "이메일 입력";
    public static final String SIGNIN1_ZH = "输入邮箱";
    public static final String SIGNIN1_EN = "Enter e-mail";
    public static final String SIGNIN1_IN = "Input email";
    public static final String SIGNIN1_MO = "И-мэйлээ оруулах";

    /**
     * The eight-character minimum appears only as text in these five values, and outside KO the
     * phrase stays in English. Nothing in this class checks a password's length.
     */
    public static final String SIGNIN2_KO = "비밀번호 입력(8자리 이상)";
    public static final String SIGNIN2_ZH = "输入密码(8 Character more)";
    public static final String SIGNIN2_EN = "Enter password(8 Character more)";
    public static final String SIGNIN2_IN = "Input password(8 Character more)";
    public static final String SIGNIN2_MO = "Нууц үгээ оруулах(8 Character more)";

    public static final String SIGNIN3_KO = "로그인";
    public static final String SIGNIN3_ZH = "登录";
    public static final String SIGNIN3_EN = "Log in";
    public static final String SIGNIN3_IN = "Login";
    public static final String SIGNIN3_MO = "нэвтрэх";

    public static final String SIGNIN4_KO = "아이디 저장";
    public static final String SIGNIN4_ZH = "记住帐号";
    public static final String SIGNIN4_EN = "Save ID";
    public static final String SIGNIN4_IN = "Simpan ID";
    public static final String SIGNIN4_MO = "Нэвтрэх нэрээ хадгалах";

    public static final String SIGNIN5_KO = "회원가입";
    public static final String SIGNIN5_ZH = "会员注册";
    public static final String SIGNIN5_EN = "Sign up";
    public static final String SIGNIN5_IN = "Daftar  anggota";
    public static final String SIGNIN5_MO = "Гишүүнээр элсэх";

    public static final String SIGNIN6_KO = "아이디 찾기";
    public static final String SIGNIN6_ZH = "忘记帐号";
    public static final String SIGNIN6_EN = "Search ID";
    public static final String SIGNIN6_IN = "Cari ID";
    public static final String SIGNIN6_MO = "Нэвтрэх нэрээ хайх";

    public static final String SIGNIN7_KO = "비밀번호 초기화";
    public static final String SIGNIN7_ZH = "刷新密码";
    public static final String SIGNIN7_EN = "Reset password";
    public static final String SIGNIN7_IN = "Reset Password";
    public static final String SIGNIN7_MO = "Нууц үгээ анхны хэлбэрт оруулах";

    /**
     * SIGNUP1 uses the English "Sign up" for every suffix except KO.
     */
    public static final String SIGNUP1_KO = "가입완료";
    public static final String SIGNUP1_ZH = "Sign up";
    public static final String SIGNUP1_EN = "Sign up";
    public static final String SIGNUP1_IN = "Sign up";
    public static final String SIGNUP1_MO = "Sign up";

    public static final String SETUP_LANG_KO = "언어";
    public static final String SETUP_LANG_ZH = "语言";
    public static final String SETUP_LANG_EN = "Language";
    public static final String SETUP_LANG_IN = "Bahasa";
    public static final String SETUP_LANG_MO = "Хэл";

    /**
     * SETUP7 uses the English "Password change / Logout" for every suffix except KO.
     */
    public static final String SETUP7_KO = "비밀번호 변경/로그아웃";
    public static final String SETUP7_ZH = "Password change / Logout";
    public static final String SETUP7_EN = "Password change / Logout";
    public static final String SETUP7_IN = "Password change / Logout";
    public static final String SETUP7_MO = "Password change / Logout";

}
