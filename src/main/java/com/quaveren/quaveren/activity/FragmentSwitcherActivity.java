/*
 * Serves as a base activity that shows one of several registered fragments in a container, with
 * one visible at a time. Subclasses register fragments under string keys with `addFragment` and
 * supply the container id. `showFragment` opens or reuses a pending transaction, hides every added
 * fragment, adds or shows the target, commits with state loss allowed, and records it as current.
 * `currentTag` is static, so `isCurrentTag` reflects the last fragment shown by any instance of
 * any subclass.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.quaveren.quaveren.fragment.BaseFragment;

import java.util.HashMap;

public abstract class FragmentSwitcherActivity extends BaseWBShareActivity {

    private Fragment currentFragment;

	private FragmentManager fragmentManager;

    private FragmentTransaction transaction;

    /**
     * Keyed registry of fragments; adding again under an existing key replaces the earlier
     * fragment.
     */
    private HashMap<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();
    /**
     * Static, so the value is shared across all instances and outlives the activity that set it.
     */
    private static String currentTag;

    protected void setCurrentFragment(String key, BaseFragment fragment) {
        currentFragment = fragment;
        currentTag = key;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is obtained only here, so getTransaction must not run before onCreate.
		fragmentManager = getSupportFragmentManager();
	}

    protected abstract int getContainerId();

    protected void addFragment(String key, BaseFragment fragment, Bundle args) {
        // An empty key or a null fragment is ignored without any message.
        if (!TextUtils.isEmpty(key) && fragment != null) {
            if (args != null) {
                fragment.setArguments(args);
            }
            fragments.put(key, fragment);
        }
    }

    protected BaseFragment getFragment(String key) {
        return fragments.get(key);
    }

    protected void showFragment(String key) {
        // Showing an unregistered key does nothing and leaves the current fragment unchanged.
        if (TextUtils.isEmpty(key) || !fragments.containsKey(key)) {
            return;
        }
        BaseFragment fragment = getFragment(key);
        if (fragment != null) {
            getTransaction();
            hideAllFragments();
            // The first show adds the fragment with its key as tag; later shows only unhide it.
            if (!fragment.isAdded()) {
                transaction.add(getContainerId(), fragment, key);
            } else {
                transaction.show(fragment);
            }
            commitTransaction();
            setCurrentFragment(key, fragment);
        }
    }

    protected void hideFragment(String key) {
        // Does nothing unless a transaction is already open, so hiding takes effect only inside
        // showFragment's commit.
        if (!TextUtils.isEmpty(key) && fragments.containsKey(key) && transaction != null) {
            Fragment fragment = getFragment(key);
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
    }

    protected void hideAllFragments() {
        if (transaction != null) {
            for (String key : fragments.keySet()) {
                hideFragment(key);
            }
        }
    }

    /**
     * Returns the open transaction if there is one, so the hides and the add or show all land in a
     * single commit.
     */
    @SuppressLint("CommitTransaction") 
    protected FragmentTransaction getTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    protected void commitTransaction() {
        // An empty transaction is not committed and stays open for reuse; after a commit the field
        // is cleared so the next call begins a new one.
        if (transaction != null && !transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
    }

    public Fragment getCurrentFragment() {
    	return currentFragment;
    }

    public static boolean isCurrentTag(String tag) {
        // False when either tag is empty; otherwise a plain string comparison with the last key
        // shown.
        return TextUtils.isEmpty(currentTag) || TextUtils.isEmpty(tag) ? false : currentTag.equals(tag);
    }

    public interface  FragmentSwitchListener {
        void onShow();

        void onHide();

        void onReset();
    }

    /** What the card tab of the older tab set hears when its tab is shown, left or picked again. */
    public interface FragmentVisibilityListener {
        void onFragmentVisible();

        void onFragmentInvisible();

        void onFragmentReselected();
    }

    /** A tab fragment that reloads its content when its host asks. */
    public interface Refreshable {
        void refresh();
    }

    /** What a tab fragment of the schedule/benefits tab set hears when its tab is picked, picked again or left. */
    public interface TabLifecycleListener {
        void onTabSelected();

        void onTabReselected();

        void onTabHidden();
    }
}
