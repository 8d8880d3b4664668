/*
 * Moves through the rules pager from the first page to the last with the next button, then back to
 * the first with the previous button. After each click it checks the current page and which
 * buttons are shown, and finally it checks that the back button finishes the activity. The
 * activity's mNumOfRules and mViewPager fields are read directly.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Правила: страницы PagerAdapterForRules, кнопки вперёд и назад прячутся на крайних страницах.
 */
public class RulesTest extends PhoneTestBase {

    @Test
    public void nextAndPreviousWalkAllPages() {
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        View next = rules.findViewById(R.id.next_rule_activity_rules);
        View previous = rules.findViewById(R.id.previous_rule_activity_rules);
        String[] texts = rules.getResources().getStringArray(R.array.rules);
        // With fewer than two pages, neither loop would click anything and nothing about the
        // buttons would be tested.
        assertTrue(rules.mNumOfRules > 1);
        assertEquals(texts[0], ((TextView) rules.mViewPager.getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // With 3 rules the clicks take the pager 0→1→2, and after the last click the next button
        // is hidden.
        for (int page = 1; page < rules.mNumOfRules; page++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            assertEquals(page, rules.mViewPager.getCurrentItem());
            assertEquals(View.VISIBLE, previous.getVisibility());
        }
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Starts at mNumOfRules - 2 because the pager is on the last page: with 3 rules the clicks
        // lead to pages 1 and then 0.
        for (int page = rules.mNumOfRules - 2; page >= 0; page--) {
            previous.performClick();
            assertEquals(page, rules.mViewPager.getCurrentItem());
            assertEquals(View.VISIBLE, next.getVisibility());
        }
        assertEquals(View.INVISIBLE, previous.getVisibility());

        rules.findViewById(R.id.back_button_activity_rules).performClick();
        assertTrue(rules.isFinishing());
    }
}
