package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import b.a.gd;

public class MobclickAgent {
    private static final n a = new n();

    public static void a(Context context) {
        a.c(context);
    }

    /**
     * Null or empty page names are logged and not passed on.
     */
    public static void a(String strPageName) {
        if (!TextUtils.isEmpty(strPageName)) {
            a.a(strPageName);
        } else {
            gd.b("MobclickAgent", "pageName is null or empty");
        }
    }

    public static void a(boolean spType) {
        a_2.h = spType;
    }

    public static void b(Context context) {
        // A null context is logged and ignored rather than passed on.
        if (context == null) {
            gd.b("MobclickAgent", "unexpected null context in onResume");
        } else {
            a.b(context);
        }
    }

    public static void b(String strPageName) {
        if (!TextUtils.isEmpty(strPageName)) {
            a.b(strPageName);
        } else {
            gd.b("MobclickAgent", "pageName is null or empty");
        }
    }

    /**
     * Both flags always receive the same value.
     */
    public static void b(boolean enable) {
        gd.a = enable;
        com.umeng.a.b.a_2.b = enable;
    }

    public static void c(Context context) {
        a.a(context);
    }
}
