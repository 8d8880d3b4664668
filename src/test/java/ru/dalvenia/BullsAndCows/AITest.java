/*
 * Checks the computer player over the three difficulty ids. The tests play against the player
 * number 123 with four-digit numbers. They cover how the first guess is taken from the candidates
 * and scored, and how normal and hard build a second guess from the first one's score. They also
 * check that later non-random guesses fit every earlier score and that each level reaches the
 * player's number without repeating a guess. Several tests overwrite the AI's public candidate
 * list so that a chosen number becomes the next guess.
 */
package ru.dalvenia.BullsAndCows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Правила ходов компьютера на трёх уровнях.
 */
public class AITest {

    private static final int PLAYER_NUMBER = 123;
    private static final int[] LEVELS = {R.id.choose_type_easy_button,
            R.id.choose_type_normal_button, R.id.choose_type_hard_button};

    private static int[] digits(int number) {
        return WorkWithArrayForGame.getDigitsInNumber(number, 4);
    }

    /** Ход совпадает по быкам и коровам со всеми прежними ходами компьютера и их счётом. */
    private static boolean agreesWithEarlierSteps(AI ai, int step, int numOfSteps) {
        for (int i = 0; i < numOfSteps; i++) {
            // Scores an earlier guess against the candidate with index 0 as bulls and 1 as cows.
            // The candidate fits only if both match what the AI stored for that guess, at the same
            // index i.
            int[] bullsAndCows = WorkWithArrayForGame.findNumbersBullsAndCows(
                    digits(ai.arrayWithAllSteps.get(i)), digits(step));
            if (bullsAndCows[0] != ai.mAllBullsAI.get(i) || bullsAndCows[1] != ai.mAllCowsAI.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void firstGuessIsTakenFromCandidatesAndScored() {
        for (int level : LEVELS) {
            AI ai = new AI(4, PLAYER_NUMBER, level);
            // makeStep returns the guess at index 0, its cows at index 1 and its bulls at index 2,
            // as the asserts against findNumbersBullsAndCows below confirm.
            int[] step = ai.makeStep(1);
            // 5040 four-digit arrangements of distinct digits (10·9·8·7), less the guess just
            // taken out of the list.
            assertEquals(5039, ai.arrayWithNumbers.size());
            assertFalse(ai.arrayWithNumbers.contains(step[0]));
            int[] bullsAndCows = WorkWithArrayForGame.findNumbersBullsAndCows(digits(PLAYER_NUMBER), digits(step[0]));
            assertEquals(bullsAndCows[1], step[1]);
            assertEquals(bullsAndCows[0], step[2]);
        }
    }

    @Test
    public void secondGuessOfNormalAndHardAvoidsDigitsOfAMissedFirst() {
        for (int level : new int[]{R.id.choose_type_normal_button, R.id.choose_type_hard_button}) {
            AI ai = new AI(4, PLAYER_NUMBER, level);
            List<Integer> all = new ArrayList<>(ai.arrayWithNumbers);
            // With 4567 as the only candidate, the first guess shares no digit with 0123. The full
            // list, minus 4567, is then put back so the second guess has a real choice.
            ai.arrayWithNumbers = new ArrayList<>(List.of(4567));
            ai.makeStep(1);
            ai.arrayWithNumbers = new ArrayList<>(all);
            ai.arrayWithNumbers.remove(Integer.valueOf(4567));
            // A first guess scoring 0 bulls and 0 cows rules out its digits 4 to 7.
            for (int digit : digits(ai.makeStep(2)[0])) {
                assertTrue(digit < 4 || digit > 7);
            }

            // Первый ход нашёл все четыре цифры: второй их переставляет
            ai = new AI(4, PLAYER_NUMBER, level);
            // 3210 has every digit of 0123, each in a wrong place, so it scores 4 cows and 0
            // bulls.
            ai.arrayWithNumbers = new ArrayList<>(List.of(3210));
            ai.makeStep(1);
            ai.arrayWithNumbers = new ArrayList<>(all);
            ai.arrayWithNumbers.remove(Integer.valueOf(3210));
            int second = ai.makeStep(2)[0];
            for (int digit : digits(second)) {
                assertTrue(digit <= 3);
            }
            assertTrue(agreesWithEarlierSteps(ai, second, 1));
        }
    }

    @Test
    public void consistentStepsAgreeWithAllEarlierScores() {
        for (int level : LEVELS) {
            AI ai = new AI(4, PLAYER_NUMBER, level);
            // Stops once the previous guess scored 4 bulls. Step k is stored at index k-1, so
            // numOfStep - 2 is the previous step.
            for (int numOfStep = 1; ai.mAllBullsAI.isEmpty() || ai.mAllBullsAI.get(numOfStep - 2) != 4; numOfStep++) {
                int candidates = ai.arrayWithNumbers.size();
                int step = ai.makeStep(numOfStep)[0];
                boolean previousFoundAllDigits = numOfStep > 1
                        && ai.mAllBullsAI.get(numOfStep - 2) + ai.mAllCowsAI.get(numOfStep - 2) == 4;
                // Expected random steps: easy is random except on every third step. Normal is
                // random on even steps, unless the previous guess found all four digits. Hard is
                // never random.
                boolean random = level == R.id.choose_type_easy_button ? numOfStep % 3 != 0
                        : level == R.id.choose_type_normal_button && numOfStep % 2 == 0 && !previousFoundAllDigits;
                // Steps 1 and 2 have their own rules and are not checked here.
                if (numOfStep > 2 && random) {
                    // Случайный ход берётся из всех чисел и не трогает список кандидатов
                    assertEquals(candidates, ai.arrayWithNumbers.size());
                } else if (numOfStep > 2) {
                    assertTrue(agreesWithEarlierSteps(ai, step, numOfStep - 1));
                }
            }
        }
    }

    @Test
    public void everyLevelFindsThePlayersNumberWithoutRepeating() {
        for (int level : LEVELS) {
            for (int playerNumber : new int[]{123, 9876, 5038}) {
                AI ai = new AI(4, playerNumber, level);
                Set<Integer> steps = new HashSet<>();
                int[] step;
                int numOfStep = 0;
                do {
                    numOfStep++;
                    step = ai.makeStep(numOfStep);
                    // Set.add returns false for a number already guessed, so any repeat fails the
                    // test. The 5040 bound stops a broken AI from looping forever.
                    assertTrue(steps.add(step[0]));
                } while (step[2] != 4 && numOfStep < 5040);
                assertEquals(playerNumber, step[0]);
            }
        }
    }
}
