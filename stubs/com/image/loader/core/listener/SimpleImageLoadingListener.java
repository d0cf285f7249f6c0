/*
 * Stand-in for the outside image loader's listener under its short name com.a.a.b.f.c: a(uri,
 * view) when loading starts, a(uri, view, bitmap) when it loaded, a(uri, view, reason) when it
 * failed. Each does nothing here; subclasses act.
 */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;

public class c {
	public void a(String uri, View view) {
	}

	public void a(String uri, View view, Bitmap bitmap) {
	}

	public void a(String uri, View view, b_2 reason) {
	}
}
