package com.smart.calculator;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int blue = 0x7f050022;

    public static int gray = 0x7f05005d;

    public static int green = 0x7f05005e;

    public static int ic_launcher_background = 0x7f050061;

    public static int light_gray = 0x7f050062;

    public static int orange = 0x7f0502f0;

    public static int pink = 0x7f0502f1;

    public static int red = 0x7f0502fa;

    public static int splash_color = 0x7f050301;

    public static int statusbar_color = 0x7f050302;

    public static int toolbar_color = 0x7f050309;

    public static int white = 0x7f05030c;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_bmi_gradient = 0x7f07007a;

    public static int bg_card = 0x7f07007b;

    public static int bg_inner_card = 0x7f07007c;

    public static int bg_splash = 0x7f07007d;

    public static int bg_tip_background = 0x7f07007e;

    public static int btn_start_background = 0x7f070087;

    public static int female = 0x7f07008f;

    public static int home = 0x7f070090;

    public static int ic_launcher_background = 0x7f070095;

    public static int ic_launcher_foreground = 0x7f070096;

    public static int ic_menu = 0x7f07009a;

    public static int logo = 0x7f0700a1;

    public static int male = 0x7f0700ad;

    public static int menu = 0x7f0700b8;

    public static int privacy = 0x7f0700eb;

    public static int rate = 0x7f0700ec;

    public static int share = 0x7f0700ed;
  }

  public static final class id {
    private id() {}

    public static int ageLayout = 0x7f080047;

    public static int app_name = 0x7f080052;

    public static int btnBack = 0x7f080065;

    public static int btnCalculate = 0x7f080066;

    public static int btnCalculateAge = 0x7f080067;

    public static int btnRecalculate = 0x7f080068;

    public static int btnStart = 0x7f080069;

    public static int cardFunFacts = 0x7f08006e;

    public static int cardResults = 0x7f08006f;

    public static int datePickerBirthDate = 0x7f080093;

    public static int datePickerCurrentDate = 0x7f080094;

    public static int drawer_layout = 0x7f0800b1;

    public static int etAge = 0x7f0800bf;

    public static int etWeight = 0x7f0800c0;

    public static int femaleLayout = 0x7f0800c5;

    public static int fragment_container = 0x7f0800d3;

    public static int heightSlider = 0x7f0800e0;

    public static int home = 0x7f0800e2;

    public static int main = 0x7f080103;

    public static int maleLayout = 0x7f080104;

    public static int nav_view = 0x7f080142;

    public static int privacy = 0x7f080178;

    public static int rate = 0x7f08017c;

    public static int scrollView = 0x7f080190;

    public static int selectFemale = 0x7f08019c;

    public static int selectMale = 0x7f08019d;

    public static int share = 0x7f0801a1;

    public static int splogo = 0x7f0801b8;

    public static int switchUseCurrentDate = 0x7f0801cc;

    public static int tabLayout = 0x7f0801cd;

    public static int toolbar = 0x7f0801f1;

    public static int tvAge = 0x7f0801fd;

    public static int tvBmiCategory = 0x7f0801fe;

    public static int tvBmiValue = 0x7f0801ff;

    public static int tvCurrentWeightStatus = 0x7f080200;

    public static int tvDate = 0x7f080201;

    public static int tvFunFact = 0x7f080202;

    public static int tvGender = 0x7f080203;

    public static int tvHealthTips = 0x7f080204;

    public static int tvHeight = 0x7f080205;

    public static int tvIdealWeightRange = 0x7f080206;

    public static int tvMonths = 0x7f080207;

    public static int tvNextBirthday = 0x7f080208;

    public static int tvTime = 0x7f080209;

    public static int tvTotalDays = 0x7f08020a;

    public static int tvTotalMonths = 0x7f08020b;

    public static int tvTotalWeeks = 0x7f08020c;

    public static int tvWeight = 0x7f08020d;

    public static int tvWeightToGainLose = 0x7f08020e;

    public static int tvWelcome = 0x7f08020f;

    public static int tvYears = 0x7f080210;

    public static int viewPager = 0x7f080217;

    public static int weightLayout = 0x7f080220;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;

    public static int activity_splash = 0x7f0b001d;

    public static int fragment_age = 0x7f0b002e;

    public static int fragment_bmi = 0x7f0b002f;

    public static int fragment_result = 0x7f0b0030;

    public static int header = 0x7f0b0031;
  }

  public static final class menu {
    private menu() {}

    public static int main_menu = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;

    public static int hello_blank_fragment = 0x7f10002e;

    public static int navigation_drawer_close = 0x7f100098;

    public static int navigation_drawer_open = 0x7f100099;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_SmartCalculator = 0x7f110078;

    public static int Theme_SplashScreen = 0x7f110279;

    public static int Theme_SplashScreen_ = 0x7f11027a;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;
  }
}
