/*
 * Supplies one MenuCategoriesFragment per category key, using the text after the first "|" as both
 * the tab title and the fragment's "category" argument, along with the view mode. A key without
 * "|", such as "Others", is used whole, since indexOf gives -1 and substring(0) returns the full
 * string.
 */
package com.eltedex.manali.selectmenu.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Category keys in tab order.
	 */
	Object[] Titles;
	/**
	 * Tab count as given by the caller, who passes the size of the same list.
	 */
	int NumbOfTabs;
	String view;

	public ViewPagerAdapter(FragmentManager fm, Object[] arrayList, int numbOfTabs, String view) {
		super(fm);

		this.Titles = arrayList;
		this.NumbOfTabs = numbOfTabs;
		this.view = view;

		Log.e("Titile", "Size = " + Titles.length);


	}

	@Override
	public Fragment getItem(int position) {


		String temp = Titles[position].toString();
		int index = temp.indexOf("|");
		MenuCategoriesFragment fragment = new MenuCategoriesFragment();
		Bundle bundle = new Bundle();
		// E.g. "2|Starters" becomes "Starters".
		bundle.putString("category", temp.substring(index + 1).trim());
		bundle.putString("view", view);
		fragment.setArguments(bundle);
		return fragment;


	}

	@Override
	public CharSequence getPageTitle(int position) {
		String temp = Titles[position].toString();
		int index = temp.indexOf("|");
		return temp.substring(index + 1).trim();


	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}


}
