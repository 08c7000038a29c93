/*
 * Pager adapter for the first-launch agreement screens. It builds one PrivacyFragment per tab from
 * a map of text lists and caches each fragment by position, so repeated getItem calls return the
 * same instance.
 */
package com.lorriria.hsjx;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首次登录协议/隐私政策
 */
public class PageAdapter extends FragmentPagerAdapter {
    private int mCount;
    private HashMap<Integer, Fragment> mFragmentHashMap;//缓存已创建的fragment
    private Map<String, ArrayList<String>> mContent;

    public PageAdapter(FragmentManager fm, int tabCount, Map<String, ArrayList<String>> content) {
        super(fm);
        mFragmentHashMap = new HashMap<>();
        mCount = tabCount;
        mContent = content;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    //创建fragment，并保存到hashmap中：
    private Fragment createFragment(int pos) {
        // Looks in the cache first, so each position's fragment is built only once. Position 0
        // uses the "protocol" list and 1 the "privacy" list; getCount returns the tab count given
        // to the constructor.
        Fragment fragment = mFragmentHashMap.get(pos);
        if (fragment == null) {
            switch (pos) {
                case 0://用户协议
                    fragment = PrivacyFragment.newInstance(mContent.get("protocol"));
                    break;
                case 1://隐私政策
                    fragment = PrivacyFragment.newInstance(mContent.get("privacy"));
                    break;
                default:
                    break;
            }
            mFragmentHashMap.put(pos, fragment);
        }
        return fragment;
    }

}
