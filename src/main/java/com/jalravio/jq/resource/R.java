package com.jalravio.jq.resource;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int btn_green = 2131099848;

    public static final int btn_red = 2131099849;

    public static final int splash = 2131100259;

    public static final int splashbg = 2131100260;

    public static final int splashbg2 = 2131100261;

    public static final int ui_login_bg = 2131100405;

    private drawable() {}
  }

  public static final class xml {
    public static final int file_paths = 2131755011;

    public static final int network_security_config = 2131755016;

    public static final int network_security_config_bilibili = 2131755017;

    private xml() {}
  }
}
