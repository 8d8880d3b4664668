package ru.dalvenia.BullsAndCows;

/**
 * Перечисление, в котором записаны результаты игры
 */
public enum StatusesOfGameEnum {
    WIN,//для игрока
    DRAW,
    LOSE,
    /**
     * WELL_DONE and PITY are training outcomes and are not counted in statistics.
     */
    WELL_DONE,//угадал число ИИ в тренировке
    PITY//не угадал число ИИ в тренировке
}
