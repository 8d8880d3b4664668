/*
 * Plays the computer's side of Bulls and Cows by guessing the player's number one step at a time.
 * The constructor builds a shrinking candidate pool and a fixed copy of it from
 * WorkWithArrayForGame.fillArray, picks one random pool number into mGuessedAINumber, and splits
 * the player's number into digits. Each makeStep call picks a guess according to the difficulty id
 * and scores it against the player's digits. It then appends the guess, its bulls and its cows to
 * three parallel history lists that later steps read by index.
 */
package ru.dalvenia.BullsAndCows;

import java.util.ArrayList;
import java.util.Random;

public class AI {

    private static final String TAG = "AI_class";
    int mGuessedAINumber;
    private int mNumberLength;
    int mLevelOfDifficulty;
    int[] mDigitsInPlayerNumber;
    /**
     * arrayWithAllSteps, mAllBullsAI and mAllCowsAI stay parallel: index i holds the guess, bulls
     * and cows of step i+1.
     */
    ArrayList<Integer> arrayWithAllSteps;
    ArrayList<Integer> mAllBullsAI;
    ArrayList<Integer> mAllCowsAI;
    Random mRandomForAI;
    /**
     * Candidate pool that firstStep, secondStep and otherSteps shrink by removing each number they
     * draw.
     */
    ArrayList<Integer> arrayWithNumbers;
    /**
     * Fixed copy of the full pool, which nothing in this class shrinks.
     */
    int[] arrayWithAllNumbers;


    AI(int length, int playerNumber, int levelOfDifficulty){
        mNumberLength=length;
        mLevelOfDifficulty=levelOfDifficulty;
        arrayWithNumbers=WorkWithArrayForGame.fillArray(mNumberLength);
        arrayWithAllNumbers=new int[arrayWithNumbers.size()];

        for (int i=0; i<arrayWithAllNumbers.length;i++){
            arrayWithAllNumbers[i]=arrayWithNumbers.get(i);
        }
        mRandomForAI=new Random();
        int id=mRandomForAI.nextInt(arrayWithNumbers.size());
        mGuessedAINumber=arrayWithNumbers.get(id);
        mDigitsInPlayerNumber=WorkWithArrayForGame.getDigitsInNumber(playerNumber,mNumberLength);

        arrayWithAllSteps=new ArrayList<>();
        mAllBullsAI=new ArrayList<>();
        mAllCowsAI=new ArrayList<>();
    }

    /**
     * Draws from the fixed list with a fresh Random and does not touch the pool or the history.
     */
    public int guessNumber(){
        Random random=new Random();
        return arrayWithAllNumbers[random.nextInt(arrayWithAllNumbers.length)];
    }

    /**
     * numOfStep is 1-based and must be one more than the number of earlier calls, because the
     * pickers read the history at numOfStep-1 and numOfStep-2. The result is {guess, cows, bulls},
     * which swaps the bulls-first order returned by findNumbersBullsAndCows.
     */
    public int[] makeStep(int numOfStep){
        int step;
        switch (mLevelOfDifficulty){
            case R.id.choose_type_easy_button:
                step=makeStepEasyAI(numOfStep);
                break;
            case R.id.choose_type_normal_button:
                step=makeStepNormalAI(numOfStep);
                break;
            // Any id other than the easy or normal button, including the hard one, uses the hard
            // logic.
            default:
                step=makeStepHardAI(numOfStep);
        }
        int[] digitsInNumStepAi =WorkWithArrayForGame.getDigitsInNumber(step,mNumberLength);
        int[] numCowsAndBulls= WorkWithArrayForGame.findNumbersBullsAndCows(mDigitsInPlayerNumber, digitsInNumStepAi);

        mAllBullsAI.add(numCowsAndBulls[0]);
        mAllCowsAI.add(numCowsAndBulls[1]);
        arrayWithAllSteps.add(step);

        return new int[]{step,numCowsAndBulls[1],numCowsAndBulls[0]};
    }

    private int firstStep(){
        int id=mRandomForAI.nextInt(arrayWithNumbers.size());
        int step=arrayWithNumbers.get(id);
        arrayWithNumbers.remove(id);
        return step;
    }

    /**
     * Reads the first guess from the history, so it needs step 1 to be recorded. It redraws random
     * candidates until one shares no digit with that guess, then removes only that one from the
     * pool.
     */
    private int secondStep(){
        int step=0;
        int id=0;
        boolean numberFound=false;

        int[] digitsInFirstStep =WorkWithArrayForGame.getDigitsInNumber(arrayWithAllSteps.get(0),mNumberLength);

        // look for a number sharing no digits with the first step
        while (!numberFound){
            numberFound=true;
            id=mRandomForAI.nextInt(arrayWithNumbers.size());
            step=arrayWithNumbers.get(id);
            int[] digitsInNumStepAi = WorkWithArrayForGame.getDigitsInNumber(step,mNumberLength);

            for (int i=0; i<mNumberLength;i++){
                for (int j=0; j<mNumberLength;j++){
                    if (digitsInNumStepAi[i]==digitsInFirstStep[j]){
                        numberFound=false;
                        break;
                    }
                }
                if (!numberFound){
                    break;
                }
            }
        }
        arrayWithNumbers.remove(id);
        return step;
    }

    /**
     * Draws random candidates until one gives the same bulls and cows against each of the first
     * numOfStep-1 guesses as were recorded for them. Every drawn number is removed, even a
     * rejected one, because a number that disagrees with past feedback can never be the player's
     * number.
     */
    private int otherSteps(int numOfStep){
        int step=0;
        boolean numberFound=false;

        // pick a number consistent with the bulls and cows of all previous steps
        while (!numberFound){
            numberFound=true;
            int id=mRandomForAI.nextInt(arrayWithNumbers.size());
            step=arrayWithNumbers.get(id);
            int[] digitsInNumStepAi = WorkWithArrayForGame.getDigitsInNumber(step,mNumberLength);

            // Example: previous guess 1234 was scored 1 bull, 1 cow; candidate 1325 gives 1 bull
            // (the 1) and 2 cows (the 2 and the 3), so it is rejected.
            for (int i=0;i<numOfStep-1;i++){
                int currentNum=arrayWithAllSteps.get(i);
                int[] digitsInCurrentNum = WorkWithArrayForGame.getDigitsInNumber(currentNum,mNumberLength);

                int currentNumOfBulls=mAllBullsAI.get(i);
                int currentNumOfCows=mAllCowsAI.get(i);
                int numCows=0;
                int numBulls=0;

                for (int j=0; j<mNumberLength;j++){
                    if (digitsInCurrentNum[j] == digitsInNumStepAi[j]) numBulls++;
                    // This break leaves only the j loop; the mismatch check after the loop still
                    // rejects the candidate.
                    if (numBulls>currentNumOfBulls) {
                        numberFound=false;
                        break;
                    }

                    for (int k=0; k<mNumberLength;k++){
                        if (digitsInCurrentNum[j]==digitsInNumStepAi[k] && j!=k) {
                            numCows++;
                        }
                        if (numCows>currentNumOfCows){
                            numberFound=false;
                            break;
                        }
                    }
                }
                if (numCows!=currentNumOfCows || numBulls!=currentNumOfBulls){
                    numberFound=false;
                    break;
                }
            }
            arrayWithNumbers.remove(id);
        }
        return step;
    }

    /**
     * Draws from the fixed list until the number has not been guessed before; it ignores the
     * feedback.
     */
    private int randomStep(){
        int step=0;
        boolean numberFound=false;

        while (!numberFound){
            numberFound=true;
            step=arrayWithAllNumbers[mRandomForAI.nextInt(arrayWithAllNumbers.length)];

            for (int oldStep : arrayWithAllSteps) {
                if (oldStep == step) {
                    numberFound = false;
                    break;
                }
            }
        }
        return step;
    }

    /**
     * Step 1 is a random candidate, steps 3, 6, 9… agree with all feedback, and every other step
     * is an unrepeated random number.
     */
    private int makeStepEasyAI(int numOfStep){
        int step;
        if (numOfStep==1){
            step= firstStep();
        } else if (numOfStep % 3 == 0){
            step= otherSteps(numOfStep);
        } else{
            step= randomStep();
        }

        return step;
    }

    /**
     * Step 2 avoids the first guess's digits unless that guess found all the digits. Other even
     * steps are random while the previous step, at index numOfStep-2, found fewer than
     * mNumberLength digits. For example, step 4 after a 2 bulls + 1 cow result with length 4 is
     * random. All remaining steps agree with the feedback.
     */
    private int makeStepNormalAI(int numOfStep){
        int step;
        if (numOfStep==1){
            step= firstStep();
        }else if (numOfStep==2 && mAllCowsAI.get(0)+mAllBullsAI.get(0)!=mNumberLength){
            step= secondStep();
        }else if ((numOfStep % 2 == 0) && mAllBullsAI.get(numOfStep-2)+mAllCowsAI.get(numOfStep-2)!=mNumberLength){
            step= randomStep();
        }
        else {
            step= otherSteps(numOfStep);
        }
        return step;
    }

    /**
     * Like the normal level, but after step 2 every step agrees with all the feedback.
     */
    private int makeStepHardAI(int numOfStep){
        int step;
        if (numOfStep==1){
            step= firstStep();
        }
        else if (numOfStep==2 && mAllCowsAI.get(0)+mAllBullsAI.get(0)!=mNumberLength){
            step= secondStep();
        }

        else step= otherSteps(numOfStep);

        return step;
    }

}
