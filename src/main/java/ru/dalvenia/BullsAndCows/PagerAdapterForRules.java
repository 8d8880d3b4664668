/*
 * Turns the rules string array into pages for a ViewPager. The array is read once in the
 * constructor, and getCount reports its length. Each page is a TextView built on demand, added to
 * the container, and removed from it again when the pager lets the page go.
 */
package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Адаптер страниц правил: одна страница на каждую строку массива R.array.rules
 */
public class PagerAdapterForRules extends PagerAdapter {

    private Context mContext;
    private String[] mRules;

    public PagerAdapterForRules(Context context) {
        mContext = context;
        mRules = context.getResources().getStringArray(R.array.rules);
    }

    @Override
    public int getCount() {
        return mRules.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page object, so comparing by
        // identity is enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView ruleTextView = new TextView(mContext);
        ruleTextView.setText(mRules[position]);
        ruleTextView.setTextSize(20);
        container.addView(ruleTextView);
        return ruleTextView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
