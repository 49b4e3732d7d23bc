/*
 * Keeps several child fragments stacked in one container and shows one at a time, hiding all the
 * others in the same transaction. initData must run before any addFragment call, because it
 * creates the fragment manager, the list and the index map. Each addFragment commits its own add
 * transaction. A fragment can be paired with a view id, and showFragment toggles that view's
 * selected state so a tab-like control follows the visible fragment.
 */
package lib.ys.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.ys.R;

/**
 * 切换多个子Fragment的基类
 */
public abstract class BaseFragmentSwitcher extends BaseActivity2 {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private HashMap<Fragment, Integer> fragmentIndexes;

	@Override
	public int getContentViewId() {
		return R.layout.activity_frag_mgr;
	}

	/**
	 * 要添加Fragment的布局容器
	 */
	protected int getContainerId() {
		return R.id.frag_mgr_layout_container;
	}

	@Override
	public void initData() {
		fragmentManager = getChildFragmentManager();
		fragments = new ArrayList<>();
		fragmentIndexes = new HashMap<>();
	}

	/**
	 * 添加一个Fragment页
	 */
	protected int addFragment(Fragment fragment, int indexId) {
		fragments.add(fragment);
		// An indexId of 0 means no linked view, so only nonzero ids are stored, and showFragment
		// leaves selection alone for fragments added without one.
		if (indexId != 0) {
			fragmentIndexes.put(fragment, indexId);
		}
		FragmentTransaction ts = fragmentManager.beginTransaction();
		ts.add(getContainerId(), fragment);
		return commitTransaction(ts);
	}

	protected int addFragment(Fragment fragment) {
		return addFragment(fragment, 0);
	}

	/**
	 * 显示一个Fragment
	 */
	protected int showFragment(Fragment fragment) {
		FragmentTransaction ts = fragmentManager.beginTransaction();
		for (Fragment frag : fragments) {
			Integer index = fragmentIndexes.get(frag);
			// Identity comparison, so the argument must be the same instance passed to
			// addFragment; any other fragment ends up with every page hidden.
			if (frag == fragment) {
				ts.show(fragment);
				if (index != null) {
					findView(index).setSelected(true);
				}
			} else {
				ts.hide(frag);
				if (index != null) {
					findView(index).setSelected(false);
				}
			}
		}
		return commitTransaction(ts);
	}

	protected int showFragment(int index) {
		if (index >= 0 && index < fragments.size()) {
			return showFragment(fragments.get(index));
		} else {
			// An out-of-range index commits nothing and returns Integer.MIN_VALUE instead of a
			// commit id, e.g. showFragment(3) with three fragments.
			return Integer.MIN_VALUE;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragmentIndexes.clear();
		fragmentIndexes = null;
		fragments.clear();
		fragments = null;
	}

	protected int commitTransaction(FragmentTransaction ts) {
		// commitAllowingStateLoss lets a switch go through even after the activity state is saved;
		// subclasses may override this to commit another way.
		return ts.commitAllowingStateLoss();
	}

}
