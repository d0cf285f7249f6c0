package com.cx.cm.config;

/**
 * The class consists of urls which are about help page
 *
 */
public final class HelpUrls {
    /**status bar help url*/
    public static String statusBarHelpUrl = "file:///android_asset/help/s_help_status_bar.htm";
    /**gprs network help url*/
    public static String gprsNetworkHelpUrl = "file:///android_asset/help/s_help_g_n.htm";
    /**mobile network help url*/
    public static String mobileNetworkHelpUrl = "file:///android_asset/help/s_help_s_n.htm";
    /**sharing help url*/
    public static String sharingHelpUrl = "file:///android_asset/help/s_help_x_s.htm";
    /**gprs services help url*/
    public static String gprsSwitchHelpUrl = "file:///android_asset/help/s_help_g_s_n.htm";
    /**app traffic help url*/
    public static String appTrafficHelpUrl = "file:///android_asset/help/s_help_app_traffic.htm";
    /**start day help url*/
    public static String startDayHelpUrl = "file:///android_asset/help/s_help_start_day.htm";
    /**Internet access help*/
    public static String internetAccessHelpUrl = "file:///android_asset/help/s_help_ia.htm";
    /**upgrade help*/
    public static String upgradeHelpUrl = "file:///android_asset/help/s_help_upgrade.htm";
    /**account help*/
    public static String accountHelpUrl = "file:///android_asset/help/s_help_account.htm";
    /**energy saving help*/
    public static String onlineTimeHelpUrl = "file:///android_asset/help/s_help_online_time.htm";
    /**
     * Points at the energy-saving help page. onlineTimeHelpUrl, just above, points at a separate
     * online-time page, so the two topics never share a file.
     */
    public static String energySavingHelpUrl = "file:///android_asset/help/s_help_energy_saving.htm";
}
