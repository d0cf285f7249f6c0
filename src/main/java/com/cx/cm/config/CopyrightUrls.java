package com.cx.cm.config;

/**
 * the web url for copyright
 *
 */
public final class CopyrightUrls {
    public static String copyrightUrl = "file:///android_asset/copyright/copyright.htm";
}
