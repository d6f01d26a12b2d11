/*
 * Supplies a pager with fragments and their tab titles, stored as two parallel lists that
 * addFragment keeps in step.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	/**
	 * Index i here pairs with index i in titles; adding to either list directly breaks that
	 * pairing, and getPageTitle may then throw.
	 */
	public final List<Fragment> fragments = new ArrayList<Fragment>();
	public final List<String> titles = new ArrayList<String>();

	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

}
