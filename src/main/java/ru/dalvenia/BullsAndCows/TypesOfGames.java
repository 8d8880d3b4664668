package ru.dalvenia.BullsAndCows;

/**
 * Перечисление, в котором перечислены игры
 */
public enum TypesOfGames {
    /**
     * These constants carry no fields; any code keyed on their ordinals would shift if they were
     * reordered.
     */
    LIGHT,
    NORMAL,
    HARD,
    BLUETOOTH,
    TRAIN
}
