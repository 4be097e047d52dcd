package jp.lorrano;

/**
 * View IDs, type byte 0x09: 0x7f090015 is package 0x7f, type 0x09, entry 0x0015. The fields are
 * static but not final, so they are not constant expressions. Java rejects them as switch case
 * labels, so compare them with if/else instead. Each value must match the packaged resource table;
 * a changed value makes findViewById return null or a different view.
 */
public abstract class R$id {
    /**
     * Values rise with the field names in ASCII order. That is why camelCase names sort before
     * underscore ones (buttonVpoint 0x7f0900b3, then button_confirm 0x7f0900b4), and why
     * lowercase-v textviewShopName comes after every textView_ name.
     */
    public static int aboutBenefitsButton = 0x7f090015;
    public static int about_environment_03 = 0x7f090016;
    public static int availableStampArea = 0x7f090064;
    public static int barcodeImage = 0x7f090065;
    public static int barcodeSubText = 0x7f090067;
    public static int barcodeTextView = 0x7f090068;
    public static int benefitSectionBg = 0x7f090071;
    public static int benefitSectionCrownIcon = 0x7f090072;
    public static int benefitSectionTitle = 0x7f090073;
    public static int benefitsButton = 0x7f090074;
    public static int bodyText = 0x7f090078;
    public static int boldText = 0x7f090079;
    /**
     * Here the numbered IDs are consecutive, button51 0x7f090081 through button55 0x7f090085.
     * Several numbered groups below are not, so look each one up by field rather than adding an
     * offset.
     */
    public static int button51 = 0x7f090081;
    public static int button52 = 0x7f090082;
    public static int button53 = 0x7f090083;
    public static int button54 = 0x7f090084;
    public static int button55 = 0x7f090085;
    public static int buttonBscCard = 0x7f090086;
    public static int buttonClose = 0x7f090087;
    /**
     * buttonConfirm (0x7f090088) and button_confirm (0x7f0900b4) are separate IDs; using one for
     * the other finds a different view or none.
     */
    public static int buttonConfirm = 0x7f090088;
    public static int buttonCouponInUse = 0x7f090089;
    public static int buttonCouponNoLogin = 0x7f09008a;
    public static int buttonCouponSelect = 0x7f09008b;
    public static int buttonCouponUse = 0x7f09008c;
    public static int buttonDontHaveBscCard = 0x7f09008d;
    public static int buttonDpoint = 0x7f09008e;
    public static int buttonFaq = 0x7f09008f;
    /**
     * Shop buttons interleave by name: 1, 1HP, 2, 2HP, 3, 3HP take entries 0x90 to 0x95. The plain
     * buttons therefore step by two, 0x7f090090, 0x7f090092, 0x7f090094.
     */
    public static int buttonFavoriteShop1 = 0x7f090090;
    public static int buttonFavoriteShop1HP = 0x7f090091;
    public static int buttonFavoriteShop2 = 0x7f090092;
    public static int buttonFavoriteShop2HP = 0x7f090093;
    public static int buttonFavoriteShop3 = 0x7f090094;
    public static int buttonFavoriteShop3HP = 0x7f090095;
    public static int buttonFavoriteShopClear1 = 0x7f090096;
    public static int buttonFavoriteShopClear2 = 0x7f090097;
    public static int buttonFavoriteShopClear3 = 0x7f090098;
    public static int buttonGift = 0x7f090099;
    public static int buttonHaveBscCard = 0x7f09009a;
    public static int buttonHope = 0x7f09009b;
    public static int buttonHowToRegister = 0x7f09009c;
    public static int buttonInfoBanner = 0x7f09009d;
    public static int buttonInstagram = 0x7f09009e;
    public static int buttonLeft = 0x7f09009f;
    public static int buttonLogin = 0x7f0900a0;
    public static int buttonNeedLogin = 0x7f0900a1;
    public static int buttonNext = 0x7f0900a2;
    public static int buttonNoUse = 0x7f0900a3;
    public static int buttonNotHope = 0x7f0900a4;
    public static int buttonOK = 0x7f0900a5;
    public static int buttonPrev = 0x7f0900a9;
    public static int buttonRakuten = 0x7f0900aa;
    public static int buttonReminder = 0x7f0900ab;
    public static int buttonRight = 0x7f0900ac;
    public static int buttonRule = 0x7f0900ad;
    public static int buttonSend = 0x7f0900ae;
    public static int buttonShow = 0x7f0900af;
    public static int buttonStartLorrano = 0x7f0900b0;
    public static int buttonTwitter = 0x7f0900b1;
    public static int buttonUserSignup = 0x7f0900b2;
    public static int buttonVpoint = 0x7f0900b3;
    public static int button_confirm = 0x7f0900b4;
    public static int button_pre_regist = 0x7f0900b5;
    public static int button_regist = 0x7f0900b6;
    public static int categoriesHorizontalScrollView = 0x7f0900bc;
    public static int categoryIcon = 0x7f0900c0;
    public static int categoryNameL = 0x7f0900c1;
    public static int categoryNameS = 0x7f0900c2;
    public static int categoryNoticeText = 0x7f0900c3;
    public static int checkBox = 0x7f0900cb;
    public static int checkBoxAgree = 0x7f0900cc;
    public static int checkBoxQuest01 = 0x7f0900cd;
    public static int checkBoxQuest02 = 0x7f0900ce;
    public static int checkBoxQuest03 = 0x7f0900cf;
    public static int checkBoxQuest04 = 0x7f0900d0;
    public static int checkBoxQuest05 = 0x7f0900d1;
    public static int checkBoxQuest06 = 0x7f0900d2;
    /**
     * checkBoxQuest99 directly follows checkBoxQuest06 (0x7f0900d2, 0x7f0900d3); the suffix number
     * does not map to an entry offset.
     */
    public static int checkBoxQuest99 = 0x7f0900d3;
    public static int constraintLayout = 0x7f0900e5;
    public static int constraintLayoutContainer = 0x7f0900e6;
    public static int container_content = 0x7f0900e9;
    public static int container_footer = 0x7f0900ea;
    public static int container_main = 0x7f0900eb;
    public static int container_selector = 0x7f0900ec;
    public static int couponSelectionImage = 0x7f0900f4;
    public static int couponSelectionLoadingImage = 0x7f0900f5;
    /**
     * coupon_title here (0x7f0900f8) is not R$string.coupon_title (0x7f1100ba); only the type
     * byte, 0x09 against 0x11, tells them apart, and they are not interchangeable.
     */
    public static int coupon_title = 0x7f0900f8;
    public static int coupon_used_day = 0x7f0900f9;
    public static int crownImage = 0x7f0900fb;
    public static int dot1 = 0x7f090116;
    public static int dot2 = 0x7f090117;
    public static int dot3 = 0x7f090118;
    public static int dpointButton = 0x7f09011b;
    public static int editTextAddress = 0x7f090129;
    public static int editTextBscCardNumber = 0x7f09012a;
    public static int editTextContent = 0x7f09012b;
    public static int editTextMail = 0x7f09012c;
    public static int editTextNameKana = 0x7f09012d;
    public static int editTextPhoneNumber = 0x7f09012e;
    public static int editTextPw = 0x7f09012f;
    public static int editTextShop = 0x7f090130;
    public static int editTextZipcode1st = 0x7f090131;
    public static int editTextZipcode2nd = 0x7f090132;
    public static int encButton = 0x7f090135;
    public static int frameLayoutLoading = 0x7f09014f;
    public static int frameLayoutMainImage = 0x7f090150;
    public static int frameLayoutPieChart = 0x7f090151;
    public static int frameLayoutPointInfo = 0x7f090152;
    public static int frameLayoutSubImage1 = 0x7f090153;
    public static int frameLayoutSubImage2 = 0x7f090154;
    public static int frameLayoutWebView = 0x7f090158;
    public static int freeText = 0x7f090159;
    public static int getBenefitImage = 0x7f09015b;
    public static int groupNoAvailableCoupon = 0x7f090162;
    public static int haederArea = 0x7f09016c;
    public static int header = 0x7f09016d;
    public static int headerNameText = 0x7f09016e;
    public static int headerValueText = 0x7f09016f;
    public static int homeMeterBg = 0x7f090176;
    public static int imageButtonBanner = 0x7f090182;
    public static int imagePointApp = 0x7f090186;
    /**
     * Generic names such as imageView, view and header can appear in several layouts. findViewById
     * searches only the tree it is called on, so the result depends on which layout was inflated
     * there.
     */
    public static int imageView = 0x7f09018d;
    public static int imageViewBarcode = 0x7f090194;
    public static int imageViewCoupon = 0x7f090195;
    public static int imageViewLoading = 0x7f090198;
    public static int imageViewMain = 0x7f090199;
    public static int imageViewPriceTransition = 0x7f0901b3;
    public static int imageViewStampInner = 0x7f0901b4;
    public static int imageViewStampOuter = 0x7f0901b5;
    public static int imageViewSub1 = 0x7f0901b6;
    public static int imageViewSub2 = 0x7f0901b7;
    public static int imageViewUsedStamp = 0x7f0901b8;
    public static int imageView_point_type = 0x7f0901b9;
    public static int itemLogin = 0x7f0901c2;
    public static int itemMyCode = 0x7f0901c3;
    public static int layoutBarcode = 0x7f0901c9;
    public static int license_label = 0x7f0901d4;
    public static int license_text = 0x7f0901d5;
    public static int linearLayoutBanner = 0x7f0901db;
    public static int linearLayoutBaseRow = 0x7f0901dd;
    public static int linearLayoutBirth = 0x7f0901de;
    public static int linearLayoutCouponNumber = 0x7f0901e2;
    /**
     * linearLayoutPage1 to linearLayoutPage4 run 0x7f0901e7 to 0x7f0901ea.
     */
    public static int linearLayoutPage1 = 0x7f0901e7;
    public static int linearLayoutPage2 = 0x7f0901e8;
    public static int linearLayoutPage3 = 0x7f0901e9;
    public static int linearLayoutPage4 = 0x7f0901ea;
    public static int linearLayoutPoint = 0x7f0901eb;
    public static int linearLayoutPriceDown = 0x7f0901ec;
    public static int linearLayoutZip = 0x7f0901ed;
    public static int listview = 0x7f0901f1;
    public static int listview_coupon_history = 0x7f0901f2;
    public static int listview_header = 0x7f0901f3;
    public static int listview_image = 0x7f0901f4;
    public static int listview_label = 0x7f0901f5;
    public static int listview_license = 0x7f0901f6;
    public static int listview_pref = 0x7f0901f7;
    public static int listview_user_point = 0x7f0901f8;
    public static int listview_version_text = 0x7f0901f9;
    public static int newBenefitIndicator = 0x7f090245;
    public static int noUseButton = 0x7f090248;
    public static int passportArea = 0x7f09025c;
    public static int passportBg = 0x7f09025d;
    public static int passportDiscount = 0x7f09025e;
    public static int passportLabel = 0x7f09025f;
    public static int passportLimitLabel = 0x7f090260;
    public static int passportOff = 0x7f090261;
    public static int passportPercent = 0x7f090262;
    public static int passwordLayout = 0x7f090266;
    public static int periodNameText = 0x7f09026c;
    public static int periodText = 0x7f09026d;
    public static int point = 0x7f09026f;
    public static int pointAppButton = 0x7f090270;
    public static int pointButton = 0x7f090271;
    public static int pointHistoryButton = 0x7f090272;
    public static int pointLimitDate = 0x7f090273;
    public static int pointMeter = 0x7f090275;
    public static int pointText = 0x7f090276;
    public static int pointToNextStage = 0x7f090277;
    public static int presentImage = 0x7f09027b;
    /**
     * RadioGroup reports the checked button by these IDs. Compare with ==, and treat -1 as nothing
     * checked.
     */
    public static int radioButtonBirth = 0x7f090284;
    public static int radioButtonDontHaveBscCard = 0x7f090285;
    public static int radioButtonHaveBscCard = 0x7f090286;
    public static int radioButtonZip = 0x7f090287;
    public static int radioGroup = 0x7f090288;
    public static int radioGroupBscCard = 0x7f090289;
    public static int radioGroupMailMagazine = 0x7f09028a;
    public static int rakutenButton = 0x7f09028b;
    public static int recyclerView = 0x7f09028e;
    public static int recyclerViewCoupon = 0x7f09028f;
    /**
     * recyclerView, recyclerViewCoupon and recyclerViewSelectBenefitCoupon are three distinct IDs,
     * 0x7f09028e to 0x7f090290.
     */
    public static int recyclerViewSelectBenefitCoupon = 0x7f090290;
    public static int scrollView = 0x7f0902a7;
    /**
     * Family spinners sort months before years. Month1 to Month3 are 0x7f0902c8 to 0x7f0902ca and
     * Year1 to Year3 are 0x7f0902cb to 0x7f0902cd, so member n's year spinner sits three entries
     * after its month spinner.
     */
    public static int spinnerFamilyMonth1 = 0x7f0902c8;
    public static int spinnerFamilyMonth2 = 0x7f0902c9;
    public static int spinnerFamilyMonth3 = 0x7f0902ca;
    public static int spinnerFamilyYear1 = 0x7f0902cb;
    public static int spinnerFamilyYear2 = 0x7f0902cc;
    public static int spinnerFamilyYear3 = 0x7f0902cd;
    public static int spinnerMonth = 0x7f0902ce;
    public static int spinnerPrefectures = 0x7f0902cf;
    public static int spinnerSex = 0x7f0902d0;
    public static int spinnerYear = 0x7f0902d1;
    public static int stageNameText = 0x7f0902dc;
    public static int stampBgView = 0x7f0902dd;
    public static int sugorokuImage = 0x7f0902eb;
    public static int sugorokuRecyclerView = 0x7f0902ec;
    public static int sugorokuSpark1 = 0x7f0902ed;
    public static int sugorokuSpark2 = 0x7f0902ee;
    public static int sugorokuTownBg = 0x7f0902ef;
    public static int switchCouponButton = 0x7f0902f1;
    public static int switchToNormalCoupon = 0x7f0902f2;
    /**
     * textView01 to textView04 are consecutive, 0x7f09030f to 0x7f090312.
     */
    public static int textView01 = 0x7f09030f;
    public static int textView02 = 0x7f090310;
    public static int textView03 = 0x7f090311;
    public static int textView04 = 0x7f090312;
    public static int textViewAcquiredDate = 0x7f090320;
    public static int textViewAddress = 0x7f090322;
    public static int textViewAddressError = 0x7f090323;
    public static int textViewAfterPrice = 0x7f090324;
    public static int textViewAfterTaxInPrice = 0x7f090325;
    public static int textViewAfterTaxInYen = 0x7f090326;
    public static int textViewAttention = 0x7f090327;
    public static int textViewBeforeInYen = 0x7f090328;
    public static int textViewBeforePrice = 0x7f090329;
    public static int textViewBeforeTaxFooter = 0x7f09032a;
    public static int textViewBeforeTaxHeader = 0x7f09032b;
    public static int textViewBeforeTaxInPrice = 0x7f09032c;
    public static int textViewBeforeTaxInYen = 0x7f09032d;
    public static int textViewBirth = 0x7f09032e;
    public static int textViewBirthError = 0x7f09032f;
    public static int textViewBirthLabel = 0x7f090330;
    public static int textViewBody = 0x7f090331;
    public static int textViewBsc = 0x7f090332;
    public static int textViewBscCardNumberError = 0x7f090333;
    public static int textViewBscCardRadioError = 0x7f090334;
    public static int textViewContentError = 0x7f090335;
    public static int textViewCouponNumber = 0x7f090337;
    public static int textViewDate = 0x7f090338;
    /**
     * The family birth error IDs step by two (0x7f09033d, 0x7f09033f, 0x7f090341), as do the
     * favorite shop error IDs below. Index arithmetic from the first one lands on the wrong value.
     */
    public static int textViewFamilyBirth1Error = 0x7f09033d;
    public static int textViewFamilyBirth2Error = 0x7f09033f;
    public static int textViewFamilyBirth3Error = 0x7f090341;
    public static int textViewFavoriteShop1Error = 0x7f090344;
    public static int textViewFavoriteShop2Error = 0x7f090346;
    public static int textViewFavoriteShop3Error = 0x7f090348;
    public static int textViewFree = 0x7f090349;
    public static int textViewHeaderTitle = 0x7f09034a;
    public static int textViewMail = 0x7f09034c;
    public static int textViewMailError = 0x7f09034d;
    public static int textViewMailMagazineAttention = 0x7f09034e;
    public static int textViewMailmagazineError = 0x7f09034f;
    public static int textViewMyCode = 0x7f090352;
    public static int textViewNameKana = 0x7f090353;
    public static int textViewNameKanaError = 0x7f090355;
    public static int textViewNearLimit = 0x7f090356;
    public static int textViewNew = 0x7f090357;
    public static int textViewNotice = 0x7f09035a;
    public static int textViewPhoneNumber = 0x7f09035b;
    public static int textViewPhoneNumberError = 0x7f09035d;
    public static int textViewPw = 0x7f09035f;
    public static int textViewPwEditMessage = 0x7f090360;
    public static int textViewPwError = 0x7f090361;
    public static int textViewRadioError = 0x7f090363;
    public static int textViewRibbonLabel = 0x7f090364;
    public static int textViewSex = 0x7f090366;
    public static int textViewSexError = 0x7f090367;
    public static int textViewTitle = 0x7f090368;
    public static int textViewTitle2 = 0x7f090369;
    public static int textViewUrl1 = 0x7f09036b;
    public static int textViewUrl2 = 0x7f09036c;
    public static int textViewUseLimit = 0x7f09036e;
    public static int textViewUseLimitDate = 0x7f09036f;
    public static int textViewZipError = 0x7f090372;
    public static int textViewZipLabel = 0x7f090373;
    public static int textViewZipcode = 0x7f090374;
    public static int textViewZipcodeError = 0x7f090375;
    public static int textView_content_title = 0x7f090376;
    public static int textView_password_explain = 0x7f090377;
    public static int textView_required_pw = 0x7f090378;
    public static int textviewShopName = 0x7f090383;
    public static int textview_point = 0x7f090384;
    public static int textview_point_suffix = 0x7f090385;
    public static int textview_price = 0x7f090386;
    public static int textview_total = 0x7f090387;
    public static int textview_update_day = 0x7f090389;
    public static int textview_update_reason = 0x7f09038a;
    public static int titleText = 0x7f09038e;
    public static int toolbar = 0x7f090391;
    public static int updatePointAppSettingButton = 0x7f0903a1;
    public static int view = 0x7f0903a5;
    public static int viewDammy = 0x7f0903a9;
    public static int viewPager = 0x7f0903aa;
    public static int viewUrlBorder1 = 0x7f0903ab;
    public static int viewUrlBorder2 = 0x7f0903ac;
    public static int viewUrlBorder3 = 0x7f0903ad;
    public static int vpointButton = 0x7f0903b5;
    public static int webView = 0x7f0903b6;
}
