/*
 * Checks the statistics screen and the SingletonSharedPreferences rules behind it. WIN, DRAW and
 * LOSE each raise their own counter, while the shortest and longest game keep the minimum and
 * maximum number of steps. WELL_DONE and PITY are ignored. A record of 0 means that no game has
 * been played: the screen shows "-" for it, and the next game becomes both records. Each test
 * starts from empty statistics.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Статистика: экран StatisticsActivity и правила SingletonSharedPreferences, на которых он стоит.
 */
public class StatisticsTest extends PhoneTestBase {

    /**
     * Reads through preferences() each time, so it sees the values stored by the calls just made.
     */
    private static void assertStatistics(int wins, int draws, int loses, int shortest, int longest) {
        SingletonSharedPreferences preferences = preferences();
        assertEquals(wins, preferences.getNumWins());
        assertEquals(draws, preferences.getNumDraws());
        assertEquals(loses, preferences.getNumLoses());
        assertEquals(shortest, preferences.getShortestParty());
        assertEquals(longest, preferences.getLongestParty());
    }

    @Test
    public void screenShowsResultsAndClearResetsThem() {
        // One win in 5 steps and one loss in 9 give shortest 5 and longest 9 on screen.
        preferences().saveStatistics(StatusesOfGameEnum.WIN, 5);
        preferences().saveStatistics(StatusesOfGameEnum.LOSE, 9);
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals("1", textOf(statistics, R.id.stat_winnings));
        assertEquals("0", textOf(statistics, R.id.stat_draws));
        assertEquals("1", textOf(statistics, R.id.stat_loses));
        assertEquals("5", textOf(statistics, R.id.stat_num_steps_shortest));
        assertEquals("9", textOf(statistics, R.id.stat_num_steps_longest));

        // Clicking clear updates the texts on the open screen without recreating the activity.
        statistics.findViewById(R.id.clear_button_activity_stat).performClick();
        assertEquals("0", textOf(statistics, R.id.stat_winnings));
        assertEquals("0", textOf(statistics, R.id.stat_draws));
        assertEquals("0", textOf(statistics, R.id.stat_loses));
        assertEquals("-", textOf(statistics, R.id.stat_num_steps_shortest));
        assertEquals("-", textOf(statistics, R.id.stat_num_steps_longest));
        // The stored records are 0, which the screen shows as "-".
        assertStatistics(0, 0, 0, 0, 0);
    }

    @Test
    public void emptyStatisticsShowDashes() {
        // Nothing is saved first, so the screen reads the empty statistics this test starts with.
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals("0", textOf(statistics, R.id.stat_winnings));
        assertEquals("-", textOf(statistics, R.id.stat_num_steps_shortest));
        assertEquals("-", textOf(statistics, R.id.stat_num_steps_longest));
    }

    @Test
    public void saveStatisticsCountsGamesAndKeepsRecords() {
        // The first game sets both records: 7 and 7.
        preferences().saveStatistics(StatusesOfGameEnum.DRAW, 7);
        assertStatistics(0, 1, 0, 7, 7);
        // 5 is below 7, so it becomes the shortest game and the longest stays 7.
        preferences().saveStatistics(StatusesOfGameEnum.WIN, 5);
        assertStatistics(1, 1, 0, 5, 7);
        preferences().saveStatistics(StatusesOfGameEnum.LOSE, 9);
        assertStatistics(1, 1, 1, 5, 9);
        // 6 lies between 5 and 9, so only the win count changes.
        preferences().saveStatistics(StatusesOfGameEnum.WIN, 6);
        assertStatistics(2, 1, 1, 5, 9);
    }

    @Test
    public void trainingResultsLeaveStatisticsAlone() {
        preferences().saveStatistics(StatusesOfGameEnum.WIN, 5);
        // Training results change neither the counters nor the records.
        preferences().saveStatistics(StatusesOfGameEnum.WELL_DONE, 2);
        preferences().saveStatistics(StatusesOfGameEnum.PITY, 10);
        assertStatistics(1, 0, 0, 5, 5);
    }

    @Test
    public void clearedStatisticsTakeTheNextGameAsRecord() {
        preferences().saveStatistics(StatusesOfGameEnum.LOSE, 3);
        preferences().clearStatistics();
        assertStatistics(0, 0, 0, 0, 0);
        // After clearing, 8 becomes the shortest game even though the stored 0 is smaller, so 0 is
        // treated as no record rather than as a minimum.
        preferences().saveStatistics(StatusesOfGameEnum.WIN, 8);
        assertStatistics(1, 0, 0, 8, 8);
    }
}
