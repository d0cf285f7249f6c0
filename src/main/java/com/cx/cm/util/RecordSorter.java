/*
 * Sorts AppInfo lists by install time and UsageRecord plan lists by plan category. Each list is
 * copied into an array, sorted in place by a recursive quicksort, and returned as a new list. Each
 * quickSort uses its range's first element as the pivot. The matching isOrderedBefore decides
 * which side of the pivot each element ends on. Null or empty input returns null.
 */
package com.cx.cm.util;

import android.annotation.SuppressLint;

import com.cx.cm.model.AppInfo;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.trafficbox.data.TrafficSmsParser;

import java.util.ArrayList;
import java.util.List;

public class RecordSorter {

	/**
	 * The pivot k is lifted out of a[l], leaving a hole that the right and left scans fill in
	 * turn. k drops into the last hole at i. Elements for which isOrderedBefore(x, k) holds end up
	 * on the right of the pivot.
	 */
	private void quickSort(AppInfo[] a, int l, int h) {
		if (l < h) {
			int i = l;
			int j = h;
			AppInfo k = a[i];
			while (i < j) {
				while ((i < j) && isOrderedBefore(a[j], k))
					j--;
				if (i < j)
					a[i++] = a[j];
				while ((i < j) && isOrderedBefore(k, a[i]))
					i++;
				if (i < j) {
					a[j--] = a[i];
				}
			}
			a[i] = k;
			quickSort(a, l, i - 1);
			quickSort(a, i + 1, h);
		}
	}
	
	private void quickSort(UsageRecord[] a, int l, int h) {
		if (l<h) {
			int i=l;
			int j=h;
			UsageRecord k=a[i];
			while (i<j) {
				while ((i<j)&&isOrderedBefore(a[j],k)) 
					j--;
				if (i<j)
					a[i++]=a[j];
				while ((i<j)&&isOrderedBefore(k,a[i])) 
					i++;
				if(i<j) {
					a[j--]=a[i];
				}
			}
			a[i]=k;
			quickSort(a,l,i-1);
			quickSort(a,i+1,h);
		}
	}
	
	/**
	 * Because true keeps i right of the pivot, the result runs from latest to earliest install.
	 * Example: times 2, 5, 1 become 5, 2, 1. Equal times stay in place during both scans.
	 */
	private boolean isOrderedBefore(AppInfo i, AppInfo j) {
		boolean r = false;
		r = i.firstInstallTime <= j.firstInstallTime;
		return r;
	}
	
	/**
	 * A time-restricted first name paired with an unrestricted second returns true, any other pair
	 * involving a restricted name returns false. A domestic pair or a provincial pair returns true
	 * unless name1 is no-reset. Provincial before domestic returns false, and every other mix
	 * returns true.
	 */
	private boolean isOrderedBefore(UsageRecord i , UsageRecord j){
		boolean r = false;
		String name1 = i.getName();
		String name2 = j.getName();
		if(TrafficSmsParser.isTimeRestricted(name1)
				|| TrafficSmsParser.isTimeRestricted(name2)){
			if(TrafficSmsParser.isTimeRestricted(name1) 
					&& !TrafficSmsParser.isTimeRestricted(name2)){
				r = true;
			}else{
				r = false;
			}
		}else if(TrafficSmsParser.isDomestic(name1)
				&& TrafficSmsParser.isDomestic(name2)){
			if(!TrafficSmsParser.isNoReset(name1)){
				r = true;
			}else{
				r = false;
			}
		}else if(TrafficSmsParser.isProvincial(name1)
				&& TrafficSmsParser.isProvincial(name2)){
			if(!TrafficSmsParser.isNoReset(name1)){
				r = true;
			}else{
				r = false;
			}
		}else if(TrafficSmsParser.isProvincial(name1)
				&& TrafficSmsParser.isDomestic(name2)){
			r = false;
		}else{
			r = true;
		}
		return r;
	}

	/**
	 * Every element must be an AppInfo, or the cast throws ClassCastException.
	 */
	@SuppressLint("UseSparseArrays")
	public List sortRecords(List records) {
		if (records != null && records.size() > 0) {
			AppInfo[] a = new AppInfo[records.size()];
			for (int i = 0; i < records.size(); i++) {
				a[i] = (AppInfo) records.get(i);
			}
			quickSort(a, 0, a.length - 1);
			List l = new ArrayList();
			for (int i = 0; i < a.length; i++) {
				l.add(i, a[i]);
			}
			return l.size() > 0 ? l : null;
		}
		return null;
	}
	
	/**
	 * Every element must be a UsageRecord; the caller's list is not modified.
	 */
	@SuppressLint("UseSparseArrays")
	public List sortPlans(List records) {
		if (records != null && records.size() > 0) {
			UsageRecord[] a = new UsageRecord[records.size()];
			for (int i = 0; i < records.size(); i++) {
				a[i] = (UsageRecord) records.get(i);
			}
			quickSort(a, 0, a.length - 1);
			List l = new ArrayList();
			for (int i = 0; i < a.length; i++) {
				l.add(a[i]);
			}
			return l.size() > 0 ? l : null;
		}
		return null;
	}
}
