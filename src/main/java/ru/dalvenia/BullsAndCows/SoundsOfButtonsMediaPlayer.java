package ru.dalvenia.BullsAndCows;

import android.media.MediaPlayer;

import java.io.Serializable;

/**
 * Сериализуемый класс, использующийся для воспроизведения звуков
 */
public class SoundsOfButtonsMediaPlayer extends MediaPlayer implements Serializable
{}
