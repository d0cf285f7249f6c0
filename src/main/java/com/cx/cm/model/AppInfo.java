/*
 * Plain data holder for one app entry with public mutable fields and no behavior; strings start
 * empty except version "1.0" and label null, numbers start at zero, icon is null and both flags
 * are false.
 */
package com.cx.cm.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public int level = 0;
    public String title = "";
    public String summary = "";
    public String version = "1.0";
    public long firstInstallTime = 0;
    public long lastUpdateTime = 0;
    public long startTime = 0;
    public long endTime = 0;
    public long durationMs = 0;
    public long totalBytes = 0;
    public Drawable icon = null;
    public long rxBytes = 0;
    public long txBytes = 0;
    public String packageName = "";
    public String label = null;
    public boolean enabled = false;
    public boolean hidden = false;
    public String category = "";
    public String source = "";
}
