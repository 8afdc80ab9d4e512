package com.brilatec.xbdemo;

public final class R {
    public static final class anim {
        public static final int busyview_rotate = 0x7f040000;
    }
    public static final class attr {
        /**
         * 设置滑动的样式
         */
        public static final int SwipeBackLayoutStyle = 0x7f010008;
        public static final int absListViewStyle = 0x7f010031;
        public static final int accessibilityFocusable = 0x7f010079;
        public static final int addStatesFromChildren = 0x7f010081;
        public static final int alpha = 0x7f010069;
        public static final int alwaysDrawnWithCache = 0x7f010080;
        public static final int animateLayoutChanges = 0x7f01007a;
        public static final int animationCache = 0x7f01007e;
        public static final int cacheColorHint = 0x7f01008a;
        public static final int centered = 0x7f01000f;
        public static final int choiceMode = 0x7f01008d;
        public static final int clickable = 0x7f01005b;
        public static final int clipChildren = 0x7f01007b;
        public static final int clipToPadding = 0x7f01007c;
        public static final int contentDescription = 0x7f010066;
        public static final int context = 0x7f010004;
        public static final int contextColor = 0x7f010005;
        public static final int contextSize = 0x7f010006;
        public static final int descendantFocusability = 0x7f010082;
        public static final int dividerHeight = 0x7f01008f;
        public static final int drawSelectorOnTop = 0x7f010085;
        public static final int drawingCacheQuality = 0x7f01005f;
        public static final int duplicateParentState = 0x7f010061;
        public static final int edge_flag = 0x7f01000a;
        public static final int edge_size = 0x7f010009;
        public static final int fadeScrollbars = 0x7f010049;
        public static final int fadingEdge = 0x7f010053;
        public static final int fadingEdgeLength = 0x7f010055;
        public static final int fastScrollAlwaysVisible = 0x7f01008e;
        public static final int fastScrollEnabled = 0x7f01008b;
        public static final int fillColor = 0x7f010010;
        public static final int filterTouchesWhenObscured = 0x7f01005e;
        public static final int fitsSystemWindows = 0x7f010045;
        public static final int focusable = 0x7f010042;
        public static final int focusableInTouchMode = 0x7f010043;
        public static final int footerDividersEnabled = 0x7f010091;
        public static final int hapticFeedbackEnabled = 0x7f010065;
        public static final int headerDividersEnabled = 0x7f010090;
        public static final int hinttext = 0x7f010007;
        public static final int id = 0x7f010037;
        public static final int image_left = 0x7f010001;
        public static final int image_right = 0x7f010002;
        public static final int importantForAccessibility = 0x7f010078;
        public static final int isScrollContainer = 0x7f010048;
        public static final int keepScreenOn = 0x7f010060;
        public static final int layerType = 0x7f010074;
        public static final int layoutAnimation = 0x7f01007d;
        public static final int layoutDirection = 0x7f010075;
        public static final int listSelector = 0x7f010084;
        public static final int listViewStyle = 0x7f010032;
        public static final int longClickable = 0x7f01005c;
        public static final int mdActiveIndicator = 0x7f010024;
        public static final int mdAllowIndicatorAnimation = 0x7f01002a;
        public static final int mdContentBackground = 0x7f010021;
        public static final int mdDrawOverlay = 0x7f01002f;
        public static final int mdDrawerClosedUpContentDescription = 0x7f01002e;
        public static final int mdDrawerOpenUpContentDescription = 0x7f01002d;
        public static final int mdDropShadow = 0x7f010028;
        public static final int mdDropShadowColor = 0x7f010027;
        public static final int mdDropShadowEnabled = 0x7f010025;
        public static final int mdDropShadowSize = 0x7f010026;
        public static final int mdMaxAnimationDuration = 0x7f01002b;
        public static final int mdMenuBackground = 0x7f010022;
        public static final int mdMenuSize = 0x7f010023;
        public static final int mdPosition = 0x7f010030;
        public static final int mdSlideDrawable = 0x7f01002c;
        public static final int mdTouchBezelSize = 0x7f010029;
        public static final int menuDrawerStyle = 0x7f010020;
        public static final int minHeight = 0x7f010062;
        public static final int minWidth = 0x7f010063;
        public static final int nextFocusDown = 0x7f010059;
        public static final int nextFocusForward = 0x7f01005a;
        public static final int nextFocusLeft = 0x7f010056;
        public static final int nextFocusRight = 0x7f010057;
        public static final int nextFocusUp = 0x7f010058;
        public static final int onClick = 0x7f010067;
        public static final int overScrollFooter = 0x7f010093;
        public static final int overScrollHeader = 0x7f010092;
        public static final int overScrollMode = 0x7f010068;
        public static final int padding = 0x7f01003b;
        public static final int paddingBottom = 0x7f01003f;
        public static final int paddingEnd = 0x7f010041;
        public static final int paddingLeft = 0x7f01003c;
        public static final int paddingRight = 0x7f01003e;
        public static final int paddingStart = 0x7f010040;
        public static final int paddingTop = 0x7f01003d;
        public static final int pageColor = 0x7f010011;
        public static final int persistentDrawingCache = 0x7f01007f;
        public static final int plaColumnNumber = 0x7f010033;
        public static final int plaColumnPaddingLeft = 0x7f010035;
        public static final int plaColumnPaddingRight = 0x7f010036;
        public static final int plaLandscapeColumnNumber = 0x7f010034;
        public static final int radius = 0x7f010012;
        public static final int requiresFadingEdge = 0x7f010054;
        public static final int right_width = 0x7f010003;
        public static final int rotation = 0x7f01006e;
        public static final int rotationX = 0x7f01006f;
        public static final int rotationY = 0x7f010070;
        public static final int saveEnabled = 0x7f01005d;
        public static final int scaleX = 0x7f010071;
        public static final int scaleY = 0x7f010072;
        public static final int scrollX = 0x7f010039;
        public static final int scrollY = 0x7f01003a;
        public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f010051;
        public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010052;
        public static final int scrollbarDefaultDelayBeforeFade = 0x7f01004b;
        public static final int scrollbarFadeDuration = 0x7f01004a;
        public static final int scrollbarSize = 0x7f01004c;
        public static final int scrollbarThumbHorizontal = 0x7f01004d;
        public static final int scrollbarThumbVertical = 0x7f01004e;
        public static final int scrollbarTrackHorizontal = 0x7f01004f;
        public static final int scrollbarTrackVertical = 0x7f010050;
        public static final int scrollbars = 0x7f010046;
        public static final int scrollbarStyle = 0x7f010047;
        public static final int scrollingCache = 0x7f010087;
        public static final int shadow_bottom = 0x7f01000d;
        public static final int shadow_left = 0x7f01000b;
        public static final int shadow_right = 0x7f01000c;
        public static final int smoothScrollbar = 0x7f01008c;
        public static final int snap = 0x7f010013;
        public static final int soundEffectsEnabled = 0x7f010064;
        public static final int splitMotionEvents = 0x7f010083;
        public static final int stackFromBottom = 0x7f010086;
        public static final int strokeColor = 0x7f010014;
        public static final int strokeWidth = 0x7f010015;
        public static final int swipeActionLeft = 0x7f01001e;
        public static final int swipeActionRight = 0x7f01001f;
        public static final int swipeAnimationTime = 0x7f010017;
        public static final int swipeBackView = 0x7f01001c;
        public static final int swipeCloseAllItemsWhenMoveList = 0x7f01001a;
        public static final int swipeFrontView = 0x7f01001b;
        public static final int swipeMode = 0x7f01001d;
        public static final int swipeOffsetLeft = 0x7f010018;
        public static final int swipeOffsetRight = 0x7f010019;
        public static final int swipeOpenOnLongPress = 0x7f010016;
        public static final int tag = 0x7f010038;
        public static final int textAlignment = 0x7f010077;
        public static final int textDirection = 0x7f010076;
        public static final int textFilterEnabled = 0x7f010088;
        public static final int title1 = 0x7f010000;
        public static final int transcriptMode = 0x7f010089;
        public static final int transformPivotX = 0x7f01006c;
        public static final int transformPivotY = 0x7f01006d;
        public static final int translationX = 0x7f01006a;
        public static final int translationY = 0x7f01006b;
        public static final int verticalScrollbarPosition = 0x7f010073;
        public static final int visibility = 0x7f010044;
        public static final int vpiCirclePageIndicatorStyle = 0x7f01000e;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered = 0x7f060000;
        public static final int default_circle_indicator_snap = 0x7f060001;
    }
    public static final class color {
        public static final int TextColorBlack = 0x7f050000;
        public static final int TextColorGray = 0x7f050002;
        public static final int TextColorWhite = 0x7f050001;
        public static final int ToastBgColor = 0x7f050003;
        public static final int background = 0x7f05002d;
        public static final int backgroundtext = 0x7f05002e;
        public static final int bg = 0x7f05003d;
        public static final int bgColor = 0x7f050008;
        public static final int black = 0x7f050020;
        public static final int black40 = 0x7f05004c;
        public static final int black_overlay = 0x7f05002f;
        public static final int black_text = 0x7f050048;
        public static final int blue_text = 0x7f050049;
        public static final int btnColor = 0x7f050004;
        public static final int bule_overlay = 0x7f050031;
        public static final int change_phone_info = 0x7f050055;
        public static final int change_phone_info2 = 0x7f050056;
        public static final int chat_time = 0x7f050041;
        public static final int color_bai = 0x7f05003e;
        public static final int color_hei = 0x7f05003f;
        public static final int color_hei_8 = 0x7f05003c;
        public static final int default_circle_indicator_fill_color = 0x7f050057;
        public static final int default_circle_indicator_page_color = 0x7f050058;
        public static final int default_circle_indicator_stroke_color = 0x7f050059;
        public static final int dialog_tiltle_blue = 0x7f05000e;
        public static final int divider_color = 0x7f05002c;
        public static final int downLoadBackFocus = 0x7f05000c;
        public static final int downLoadBackNomal = 0x7f05000b;
        public static final int downLoadBackPressed = 0x7f05000d;
        public static final int downLoadTextNomal = 0x7f050009;
        public static final int downLoadTextPressed = 0x7f05000a;
        public static final int gold = 0x7f050022;
        public static final int gray = 0x7f05002b;
        public static final int gray2 = 0x7f050032;
        public static final int grayfont = 0x7f050010;
        public static final int greenfont = 0x7f050011;
        public static final int guide_text_color = 0x7f050052;
        public static final int introduction = 0x7f050018;
        public static final int item_press = 0x7f050033;
        public static final int lightgray_background = 0x7f050047;
        public static final int lightgray_button = 0x7f05004b;
        public static final int lightgray_text = 0x7f050046;
        public static final int listpress = 0x7f05001c;
        public static final int md__defaultBackground = 0x7f050044;
        public static final int msgfontleft = 0x7f05001a;
        public static final int msgfontright = 0x7f05001b;
        public static final int mucsysbg = 0x7f05003b;
        public static final int name = 0x7f050017;
        public static final int navpage = 0x7f050045;
        public static final int none_color = 0x7f050030;
        public static final int pay = 0x7f050025;
        public static final int paybg = 0x7f050027;
        public static final int paytext = 0x7f050026;
        public static final int pgitem0 = 0x7f050034;
        public static final int pgitem1 = 0x7f050035;
        public static final int pgitem2 = 0x7f050036;
        public static final int pgitem3 = 0x7f050037;
        public static final int pgitem4 = 0x7f050038;
        public static final int pinkfont = 0x7f050012;
        public static final int pkgolds_gotton = 0x7f050054;
        public static final int pkgolds_unget = 0x7f050053;
        public static final int popup_kdiamondrecharge_body_txt = 0x7f050051;
        public static final int press = 0x7f05002a;
        public static final int progress = 0x7f05001d;
        public static final int progress_not = 0x7f05001e;
        public static final int progressbg = 0x7f05001f;
        public static final int pull_refresh_textview = 0x7f050021;
        public static final int purple_title_thirdpartypay = 0x7f05004e;
        public static final int purplefont = 0x7f050013;
        public static final int red = 0x7f050039;
        public static final int sc_black = 0x7f050043;
        public static final int sc_gray = 0x7f05000f;
        public static final int searchbg = 0x7f050019;
        public static final int secondbtntextColor = 0x7f050006;
        public static final int sidebar_item_background_activated_dark = 0x7f050040;
        public static final int tab_color = 0x7f050028;
        public static final int tab_color_sel = 0x7f050029;
        public static final int textColorforCheckBox = 0x7f050007;
        public static final int textColorforItemTitle = 0x7f050005;
        public static final int thirty_transparent_black = 0x7f050042;
        public static final int translucance = 0x7f05004d;
        public static final int transparent = 0x7f050023;
        public static final int transparent00ffffff = 0x7f05004a;
        public static final int tv_clicktocopy_storage_pressed = 0x7f05004f;
        public static final int tv_clicktocopy_storage_released = 0x7f050050;
        public static final int white = 0x7f050024;
        public static final int whitename = 0x7f05003a;
        public static final int yellow_text = 0x7f050015;
        public static final int yellow_text_hint = 0x7f050016;
        public static final int yellowfont = 0x7f050014;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f08003f;
        public static final int activity_vertical_margin = 0x7f080040;
        public static final int adddividerwidth = 0x7f080028;
        public static final int albumitem_content_height = 0x7f080044;
        public static final int albumitem_height = 0x7f080043;
        public static final int albumitem_image_height = 0x7f080045;
        public static final int checkbox_height = 0x7f080046;
        public static final int collection_photo_toolbar_height = 0x7f08004c;
        public static final int default_circle_indicator_radius = 0x7f080000;
        public static final int default_circle_indicator_stroke_width = 0x7f080001;
        public static final int dialogBase_btnArea_magrinLeft = 0x7f080051;
        public static final int dialogBase_btnArea_magrinRight = 0x7f080052;
        public static final int dialogBase_btnArea_magrinTop = 0x7f080053;
        public static final int dialogBase_btnHeight = 0x7f080055;
        public static final int dialogBase_titleHeight = 0x7f08004e;
        public static final int dialogBase_titleIconMargin = 0x7f08004f;
        public static final int dialogBase_width = 0x7f08004d;
        public static final int font_size_middle = 0x7f080054;
        public static final int fribgheigth = 0x7f080016;
        public static final int fribgwidth = 0x7f080015;
        public static final int friiconheigth = 0x7f08001a;
        public static final int friiconmarginleft = 0x7f08001b;
        public static final int friiconmarginmargintop = 0x7f08001c;
        public static final int friiconwidth = 0x7f080019;
        public static final int frinamemarginleft = 0x7f08001d;
        public static final int frinamemargintop = 0x7f08001e;
        public static final int frinewbgheigth = 0x7f080018;
        public static final int frinewbgwidth = 0x7f080017;
        public static final int frireacceptheigth = 0x7f080024;
        public static final int frireacceptmarginright = 0x7f080025;
        public static final int frireacceptwidth = 0x7f080023;
        public static final int frirebgwidth = 0x7f080022;
        public static final int friredeleteheigth = 0x7f080027;
        public static final int friredeletewidth = 0x7f080026;
        public static final int frizhanshengright = 0x7f080021;
        public static final int gamedynamicbgmarginleft = 0x7f08003a;
        public static final int gamedynamicheight = 0x7f080037;
        public static final int gamedynamiciconheight = 0x7f080038;
        public static final int gamedynamiciconwidth = 0x7f080039;
        public static final int gamedynamicwidth = 0x7f080036;
        public static final int gamerecommendheight = 0x7f080033;
        public static final int gamerecommendiconheight = 0x7f080034;
        public static final int gamerecommendiconwidth = 0x7f080035;
        public static final int gamerecommendwidth = 0x7f080032;
        public static final int introductiontextsize = 0x7f080004;
        public static final int layout_title_content_heigh = 0x7f080048;
        public static final int layout_title_heigh = 0x7f080047;
        public static final int layout_title_mini_textsize = 0x7f080049;
        public static final int msgbgheigth = 0x7f080006;
        public static final int msgbgwidth = 0x7f080005;
        public static final int msgchaticon = 0x7f08003d;
        public static final int msgchaticonheight = 0x7f08003b;
        public static final int msgchaticonwidth = 0x7f08003c;
        public static final int msgchatmargintop = 0x7f08003e;
        public static final int msgdividerheigth = 0x7f08000b;
        public static final int msghintmarginbottom = 0x7f080014;
        public static final int msghintmarginright = 0x7f080013;
        public static final int msgiconheigth = 0x7f080008;
        public static final int msgiconheigthinter = 0x7f08000a;
        public static final int msgiconmarginleft = 0x7f08000c;
        public static final int msgiconwidth = 0x7f080007;
        public static final int msgiconwidthinter = 0x7f080009;
        public static final int msgmsgmarginleft = 0x7f080011;
        public static final int msgmsgmargintop = 0x7f080012;
        public static final int msgnamemarginleft = 0x7f08000f;
        public static final int msgnamemargintop = 0x7f080010;
        public static final int msgsecondheight = 0x7f08002b;
        public static final int msgsecondtimeheight = 0x7f08002d;
        public static final int msgsecondtimemarginright = 0x7f08002f;
        public static final int msgsecondtimemargintop = 0x7f08002e;
        public static final int msgsecondtimewidth = 0x7f08002c;
        public static final int msgtimemarginright = 0x7f08000e;
        public static final int msgtimemargintop = 0x7f08000d;
        public static final int nametextsize = 0x7f080003;
        public static final int searchhigth = 0x7f08001f;
        public static final int searchinheigth = 0x7f08002a;
        public static final int searchinwidth = 0x7f080029;
        public static final int searchwidth = 0x7f080020;
        public static final int slidingmenu_offset = 0x7f080002;
        public static final int startbarheight = 0x7f080031;
        public static final int startbarwidth = 0x7f080030;
        public static final int sticky_item_horizontalSpacing = 0x7f08004a;
        public static final int sticky_item_verticalSpacing = 0x7f08004b;
        public static final int textSize20sp = 0x7f080050;
        public static final int textSizeS4 = 0x7f080041;
        public static final int title_bar_height = 0x7f080042;
    }
    public static final class drawable {
        public static final int busy = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int trans = 0x7f020002;
    }
    public static final class id {
        public static final int afterDescendants = 0x7f090038;
        public static final int all = 0x7f09000b;
        public static final int always = 0x7f090022;
        public static final int alwaysScroll = 0x7f09003b;
        public static final int animation = 0x7f090036;
        public static final int anyRtl = 0x7f09002c;
        public static final int auto = 0x7f09001f;
        public static final int beforeDescendants = 0x7f090039;
        public static final int blocksDescendants = 0x7f09003a;
        public static final int both = 0x7f09000f;
        public static final int bottom = 0x7f09000c;
        public static final int btn1 = 0x7f090044;
        public static final int btn2 = 0x7f090045;
        public static final int btn3 = 0x7f090046;
        public static final int btn4 = 0x7f090047;
        public static final int btnclean = 0x7f090048;
        public static final int center = 0x7f09002e;
        public static final int defaultPosition = 0x7f090025;
        public static final int disabled = 0x7f09003c;
        public static final int dismiss = 0x7f090011;
        public static final int end = 0x7f090013;
        public static final int firstStrong = 0x7f09002d;
        public static final int gone = 0x7f090016;
        public static final int gravity = 0x7f09002f;
        public static final int hardware = 0x7f090026;
        public static final int high = 0x7f090020;
        public static final int horizontal = 0x7f090019;
        public static final int ifContentScrolls = 0x7f090023;
        public static final int inherit = 0x7f090028;
        public static final int inputArea = 0x7f090000;
        public static final int insideInset = 0x7f09001b;
        public static final int insideOverlay = 0x7f09001c;
        public static final int invisible = 0x7f090017;
        public static final int laybusy = 0x7f090041;
        public static final int left = 0x7f09000d;
        public static final int locale = 0x7f090029;
        public static final int low = 0x7f090021;
        public static final int ltr = 0x7f09002a;
        public static final int mdActiveViewPosition = 0x7f090008;
        public static final int mdContent = 0x7f090003;
        public static final int mdMenu = 0x7f090004;
        public static final int md__content = 0x7f090005;
        public static final int md__drawer = 0x7f090007;
        public static final int md__menu = 0x7f090006;
        public static final int md__translationX = 0x7f090009;
        public static final int md__translationY = 0x7f09000a;
        public static final int multipleChoice = 0x7f09003e;
        public static final int multipleChoiceModal = 0x7f09003f;
        public static final int never = 0x7f090024;
        public static final int no = 0x7f090034;
        public static final int none = 0x7f090010;
        public static final int normal = 0x7f09003d;
        public static final int outsideInset = 0x7f09001d;
        public static final int outsideOverlay = 0x7f09001e;
        public static final int progbusy = 0x7f090042;
        public static final int reveal = 0x7f090012;
        public static final int right = 0x7f09000e;
        public static final int rtl = 0x7f09002b;
        public static final int scrolling = 0x7f090037;
        public static final int scrollview = 0x7f090002;
        public static final int selected_view = 0x7f090001;
        public static final int singleChoice = 0x7f090040;
        public static final int software = 0x7f090027;
        public static final int start = 0x7f090014;
        public static final int textEnd = 0x7f090030;
        public static final int textStart = 0x7f090031;
        public static final int top = 0x7f090015;
        public static final int txtbusy = 0x7f090043;
        public static final int vertical = 0x7f09001a;
        public static final int viewEnd = 0x7f090032;
        public static final int viewStart = 0x7f090033;
        public static final int visible = 0x7f090018;
        public static final int yes = 0x7f090035;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f070000;
    }
    public static final class layout {
        public static final int alertdialog_busyview = 0x7f030000;
        public static final int init = 0x7f030001;
    }
    public static final class string {
        public static final int MoveRosterEntryToGroupDialog_summ = 0x7f0a005f;
        public static final int MoveRosterEntryToGroupDialog_title = 0x7f0a0059;
        public static final int NewGroup_EditTextField_Hint = 0x7f0a0052;
        public static final int RenameEntry_summ = 0x7f0a005b;
        public static final int RenameEntry_title = 0x7f0a005d;
        public static final int RenameGroup_summ = 0x7f0a005c;
        public static final int RenameGroup_title = 0x7f0a005a;
        public static final int action_settings = 0x7f0a0001;
        public static final int addFriend_Summ = 0x7f0a004e;
        public static final int addFriend_Title = 0x7f0a004c;
        public static final int addFriend_aliasHint = 0x7f0a0050;
        public static final int addOther_Summ = 0x7f0a004f;
        public static final int addOther_Title = 0x7f0a004d;
        public static final int addPublish_Title = 0x7f0a004b;
        public static final int addrosteritemaddgroupchoice = 0x7f0a0051;
        public static final int aio_ime_action_label = 0x7f0a0049;
        public static final int app_name = 0x7f0a0000;
        public static final int app_tip = 0x7f0a006c;
        public static final int border_bottom = 0x7f0a001a;
        public static final int border_top = 0x7f0a0019;
        public static final int cancel = 0x7f0a003d;
        public static final int cancel_install_alipay = 0x7f0a0044;
        public static final int cancel_install_msp = 0x7f0a0043;
        public static final int chat_send = 0x7f0a0048;
        public static final int confirm_title = 0x7f0a003b;
        public static final int content_description_icon = 0x7f0a003e;
        public static final int conversation_net_error_label = 0x7f0a005e;
        public static final int crc = 0x7f0a0084;
        public static final int create_giftbag_explaination = 0x7f0a0072;
        public static final int create_giftbag_title = 0x7f0a006f;
        public static final int default_share_content = 0x7f0a0083;
        public static final int default_share_title = 0x7f0a0082;
        public static final int delete = 0x7f0a0062;
        public static final int deleteChatHistory_text = 0x7f0a0055;
        public static final int deleteChatHistory_title = 0x7f0a0054;
        public static final int deleteRosterItem_text = 0x7f0a0058;
        public static final int deleteRosterItem_title = 0x7f0a0057;
        public static final int download = 0x7f0a0041;
        public static final int download_fail = 0x7f0a0042;
        public static final int ensure = 0x7f0a003c;
        public static final int error = 0x7f0a000e;
        public static final int exchange_giftbag_explaination = 0x7f0a0073;
        public static final int exchange_giftbag_title = 0x7f0a0070;
        public static final int friend = 0x7f0a0004;
        public static final int friend_requests_title = 0x7f0a0064;
        public static final int friendsearch = 0x7f0a0003;
        public static final int getting_prepayid = 0x7f0a006e;
        public static final int giftbagcode_hint = 0x7f0a0071;
        public static final int guide_1_1 = 0x7f0a0074;
        public static final int guide_1_2 = 0x7f0a0075;
        public static final int guide_2_1 = 0x7f0a0076;
        public static final int guide_2_2 = 0x7f0a0077;
        public static final int guide_3_1 = 0x7f0a0078;
        public static final int guide_3_2 = 0x7f0a0079;
        public static final int guide_4_1 = 0x7f0a007a;
        public static final int guide_4_2 = 0x7f0a007b;
        public static final int guide_5_1 = 0x7f0a007c;
        public static final int guide_5_2 = 0x7f0a007d;
        public static final int guide_6_1 = 0x7f0a007e;
        public static final int guide_6_2 = 0x7f0a007f;
        public static final int guide_7_1 = 0x7f0a0080;
        public static final int guide_7_2 = 0x7f0a0081;
        public static final int hello_world = 0x7f0a0002;
        public static final int image_url = 0x7f0a001b;
        public static final int install_alipay = 0x7f0a0047;
        public static final int install_msp = 0x7f0a0046;
        public static final int load_more = 0x7f0a0006;
        public static final int md__drawerClosedIndicatorDesc = 0x7f0a006a;
        public static final int md__drawerOpenIndicatorDesc = 0x7f0a0069;
        public static final int more_data = 0x7f0a0005;
        public static final int move = 0x7f0a0061;
        public static final int net_error_tip = 0x7f0a0056;
        public static final int open = 0x7f0a0063;
        public static final int pay_result_callback_msg = 0x7f0a006d;
        public static final int pay_result_tip = 0x7f0a006b;
        public static final int picture_sent_failure = 0x7f0a0066;
        public static final int processing = 0x7f0a0040;
        public static final int pull_to_refresh_pull_label = 0x7f0a0010;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0012;
        public static final int pull_to_refresh_release_label = 0x7f0a0011;
        public static final int recent_chat_fragment_title = 0x7f0a0053;
        public static final int redo = 0x7f0a0045;
        public static final int refresh = 0x7f0a003f;
        public static final int status_offline = 0x7f0a0065;
        public static final int title_activity_about = 0x7f0a0031;
        public static final int title_activity_account = 0x7f0a0009;
        public static final int title_activity_app_large_img = 0x7f0a0034;
        public static final int title_activity_app_large_img_new = 0x7f0a0036;
        public static final int title_activity_bbs_detail = 0x7f0a0022;
        public static final int title_activity_bbs_more_player = 0x7f0a0025;
        public static final int title_activity_boutique = 0x7f0a0016;
        public static final int title_activity_change_psw = 0x7f0a002a;
        public static final int title_activity_details = 0x7f0a0008;
        public static final int title_activity_download = 0x7f0a000b;
        public static final int title_activity_feed_back = 0x7f0a0027;
        public static final int title_activity_friends_add = 0x7f0a0067;
        public static final int title_activity_gallery_url = 0x7f0a0037;
        public static final int title_activity_game_dynamic = 0x7f0a0068;
        public static final int title_activity_go_web = 0x7f0a0026;
        public static final int title_activity_service_text = 0x7f0a0028;
        public static final int title_activity_setting = 0x7f0a000a;
        public static final int title_activity_strategy_detail = 0x7f0a0024;
        public static final int title_activity_random = 0x7f0a0017;
        public static final int title_activity_real_info = 0x7f0a003a;
        public static final int title_activity_search = 0x7f0a0007;
        public static final int title_activity_select_ = 0x7f0a0039;
        public static final int title_activity_select_login = 0x7f0a0038;
        public static final int title_activity_select_pic_activity_new = 0x7f0a0029;
        public static final int title_activity_to_evaluating = 0x7f0a0033;
        public static final int title_activity_my_cellect = 0x7f0a002f;
        public static final int title_activity_post_report = 0x7f0a0035;
        public static final int title_activity_postsdetail = 0x7f0a0023;
        public static final int title_activity_my_letter = 0x7f0a002c;
        public static final int title_activity_my_share = 0x7f0a0032;
        public static final int title_activity_new_game = 0x7f0a0018;
        public static final int title_activity_my_draft = 0x7f0a0030;
        public static final int title_activity_letter_detail = 0x7f0a002d;
        public static final int title_activity_my_fans_attention = 0x7f0a002b;
        public static final int title_activity_my_post = 0x7f0a002e;
        public static final int remote_call_failed = 0x7f0a000f;
        public static final int pull_to_refresh_footer_pull_label = 0x7f0a0014;
        public static final int rename = 0x7f0a0060;
        public static final int run_bg_ticker = 0x7f0a004a;
        public static final int pull_to_refresh_footer_release_label = 0x7f0a0013;
        public static final int sdcarderror = 0x7f0a000c;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0a0015;
        public static final int success = 0x7f0a000d;
        public static final int xlistview_footer_hint_normal = 0x7f0a0020;
        public static final int xlistview_footer_hint_ready = 0x7f0a0021;
        public static final int xlistview_header_hint_loading = 0x7f0a001e;
        public static final int xlistview_header_hint_normal = 0x7f0a001c;
        public static final int xlistview_header_hint_ready = 0x7f0a001d;
        public static final int xlistview_header_last_time = 0x7f0a001f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
    }
    public static final class styleable {
        public static final int[] AbsListView = {
            0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
            0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b,
            0x7f01008c, 0x7f01008d, 0x7f01008e
        };
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] AdvancedAutoCompleteTextView = {
            0x7f010007
        };
        public static final int AdvancedAutoCompleteTextView_hinttext = 0;
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015
        };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int[] ListView = {
            0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092,
            0x7f010093
        };
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] MarqueTextView = {
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int MarqueTextView_context = 0;
        public static final int MarqueTextView_contextColor = 1;
        public static final int MarqueTextView_contextSize = 2;
        public static final int[] MenuDrawer = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
        };
        public static final int MenuDrawer_mdActiveIndicator = 3;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        public static final int MenuDrawer_mdContentBackground = 0;
        public static final int MenuDrawer_mdDrawOverlay = 14;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        public static final int MenuDrawer_mdDropShadow = 7;
        public static final int MenuDrawer_mdDropShadowColor = 6;
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        public static final int MenuDrawer_mdDropShadowSize = 5;
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        public static final int MenuDrawer_mdMenuBackground = 1;
        public static final int MenuDrawer_mdMenuSize = 2;
        public static final int MenuDrawer_mdPosition = 15;
        public static final int MenuDrawer_mdSlideDrawable = 11;
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        public static final int[] PinterestLikeAdapterView = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
        };
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] SimpleSelectedItemView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int SimpleSelectedItemView_image_left = 1;
        public static final int SimpleSelectedItemView_image_right = 2;
        public static final int SimpleSelectedItemView_title1 = 0;
        public static final int[] SwipeBackLayout = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int[] SwipeListView = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int[] View = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
            0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
            0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
            0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
            0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
            0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
            0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
            0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
            0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076,
            0x7f010077, 0x7f010078, 0x7f010079
        };
        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;
        public static final int[] ViewGroup = {
            0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d,
            0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081,
            0x7f010082, 0x7f010083
        };
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] swipelistviewstyle = {
            0x7f010003
        };
        public static final int swipelistviewstyle_right_width = 0;
    }
}
