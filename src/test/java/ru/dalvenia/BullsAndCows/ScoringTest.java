/*
 * Plain JUnit tests, without Robolectric, of the static game logic: building the list of candidate
 * numbers, counting bulls and cows, and colouring a digit in the move record.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Счёт быков и коров, список всех чисел и раскраска цифр в записи ходов.
 */
public class ScoringTest {

    @Test
    public void fillArrayHoldsEveryNumberWithDistinctDigits() {
        ArrayList<Integer> numbers = WorkWithArrayForGame.fillArray(4);
        // 10·9·8·7 = 5040 four-digit combinations with distinct digits, leading zero allowed, so
        // the first is 123 (0123) and the last 9876.
        assertEquals(5040, numbers.size());
        assertEquals(123, (int) numbers.get(0));
        assertEquals(9876, (int) numbers.get(numbers.size() - 1));
        assertEquals(5040, new HashSet<>(numbers).size());
        for (int number : numbers) {
            HashSet<Integer> digits = new HashSet<>();
            // The number is padded to 4 digits, so 123 splits into {0, 1, 2, 3} and the zero
            // counts as a distinct digit.
            for (int digit : WorkWithArrayForGame.getDigitsInNumber(number, 4)) {
                digits.add(digit);
            }
            assertEquals(4, digits.size());
        }
        assertArrayEquals(new int[]{0, 1, 2, 3}, WorkWithArrayForGame.getDigitsInNumber(123, 4));
    }

    @Test
    public void bullsAndCowsAreCounted() {
        int[] secret = {1, 2, 3, 4};
        // Results are {bulls, cows}: 1342 against 1234 has 1 in place, while 3, 4 and 2 are
        // present elsewhere, giving {1, 3}.
        assertArrayEquals(new int[]{1, 3}, WorkWithArrayForGame.findNumbersBullsAndCows(secret, new int[]{1, 3, 4, 2}));
        assertArrayEquals(new int[]{4, 0}, WorkWithArrayForGame.findNumbersBullsAndCows(secret, secret));
        assertArrayEquals(new int[]{0, 0}, WorkWithArrayForGame.findNumbersBullsAndCows(secret, new int[]{5, 6, 7, 8}));
    }

    @Test
    public void helpColoursRoundTripAndLeaveCountsPlain() {
        // The digit 2 appears both inside the numbers and in the counts "2 К" and "2 Б"; only the
        // digits inside the numbers may be coloured.
        String moves = "<br>1234 2 К 1 Б<br>5267 0 К 2 Б";
        String oval = TextColor.returnChanging(TextColor.changeAllChars(moves, "2", "green"), "2", "green");
        assertEquals("<br>1<font color=\"green\">2</font>34 2 К 1 Б<br>5<font color=\"green\">2</font>67 0 К 2 Б", oval);
        String cross = TextColor.changeColor(oval, "2", "green", "red");
        // Swapping the colour keeps the tags where they are and changes only the colour name.
        assertEquals(oval.replace("green", "red"), cross);
        assertEquals(moves, TextColor.deleteFormat(cross, "2", "red"));
    }
}
