package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends a.n.d.q {
	public final List<Fragment> fragments = new ArrayList<Fragment>();
	public final List<String> titles = new ArrayList<String>();

	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int a() {
		return fragments.size();
	}

	@Override
	public CharSequence a(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment c(int position) {
		return fragments.get(position);
	}

	public void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

}
