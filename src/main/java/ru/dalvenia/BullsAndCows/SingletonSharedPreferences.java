package ru.dalvenia.BullsAndCows;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Single holder of the "preferences" file. Volumes, the dialog flag, the sign-in flag and the win
 * streak are read once and cached. Game statistics are read from storage on every call.
 */
public class SingletonSharedPreferences {

	/** Изначально настройка диалогов выключена, то есть диалоги показываются */
	private static final boolean DIALOG_SHOW = false;

	private static SingletonSharedPreferences singletonSharedPreferences;

	/** Ключ, для получения или сохранения состояния входа в Google */
	private static final String KEY_IS_SIGN_NEED = "sign_in_google";
	/** Ключ, для хранения числа побед подряд */
	private static final String KEY_CONSECUTIVE_WINS = "consecutive_wins";
	/** Имя файла с настройками */
	private static final String APP_PREFERENCES = "preferences";
	/** Ключ для хранения настройки показа диалогов */
	private static final String KEY_OF_DIALOG_SHOW = "dialog_show";
	/** Изначально вход в Google подтверждается */
	private static final boolean SIGN_IN = true;
	/** Ключ для хранения громкости музыки */
	private static final String KEY_OF_VOLUME_MUSIC = "volume_music";
	/** Ключ для хранения громкости звуков */
	private static final String KEY_OF_VOLUME_SOUND = "volume_sound";
	/** Изначально громкость музыки половинная */
	private static final float VOLUME_OF_MUSIC = 0.5f;
	/** Изначально громкость кнопок максимальная */
	private static final float VOLUME_OF_SOUND = 1.0f;
	/** Ключ для получения числа побед */
	private static final String KEY_OF_NUM_OF_WINS = "num_of_wins";
	/** Ключ для получения числа поражений */
	private static final String KEY_OF_NUM_OF_LOSE = "num_of_loses";
	/** Ключ для получения числа ничьих */
	private static final String KEY_OF_NUM_OF_DRAWS = "num_of_draws";
	/** Ключ для получения минимального числа ходов */
	private static final String KEY_OF_SHORTEST_PARTY = "shortest_party";
	/** Ключ для получения максимального числа ходов */
	private static final String KEY_OF_LONGEST_PARTY = "longest_party";


	private boolean mIsSignInNeed = SIGN_IN;
	private int mWinsConsecutive = 0;
	private SharedPreferences sharedPreferences;
	/** Один фоновый поток пишет флаг входа и серию побед в порядке вызовов */
	private final Executor mWriteExecutor = Executors.newSingleThreadExecutor();

	private float volumeOfMusic, volumeOfSound;
	private boolean dialogShow;

	/**
	 * Конструктор
	 * @param context от кого принимает контекст
	 */
	private SingletonSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(APP_PREFERENCES,
				Context.MODE_PRIVATE);
		volumeOfMusic = sharedPreferences.getFloat(KEY_OF_VOLUME_MUSIC,
				VOLUME_OF_MUSIC);
		volumeOfSound = sharedPreferences.getFloat(KEY_OF_VOLUME_SOUND,
				VOLUME_OF_SOUND);
		dialogShow = sharedPreferences.getBoolean(KEY_OF_DIALOG_SHOW,
				DIALOG_SHOW);
		mIsSignInNeed = sharedPreferences.getBoolean(KEY_IS_SIGN_NEED,
				SIGN_IN);
		mWinsConsecutive = sharedPreferences.getInt(KEY_CONSECUTIVE_WINS, 0);

	}

	/**
	 * Получение экземпляра данного класса
	 * @param context от кого принимает контекст
	 * @return экземпляр данного класс
	 */
	public static SingletonSharedPreferences get(Context context) {
		// The instance is created on the first call with that caller's context. Later calls reuse
		// it and ignore the context they pass.
		if (singletonSharedPreferences == null) {
			singletonSharedPreferences = new SingletonSharedPreferences(context);
		}
		return singletonSharedPreferences;
	}

	/**
	 * Метод для сохранения статистики игр.
	 * @param status результат
	 * @param numSteps количество ходов
     */
	public void saveStatistics(StatusesOfGameEnum status, int numSteps) {
		// All counters and step records go into one editor and are written by a single apply, so
		// they are stored together.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		switch (status) {
		case DRAW:
			// The old value is read from storage, not from the editor, so the increment builds on
			// the last applied state.
			int numOfDraws = getNumDraws();
			numOfDraws++;
			editor.putInt(KEY_OF_NUM_OF_DRAWS, numOfDraws);
			break;
		case WIN:
			int numOfWins = getNumWins();
			numOfWins++;
			editor.putInt(KEY_OF_NUM_OF_WINS, numOfWins);
			break;
		case LOSE:
			int numOfLose = getNumLoses();
			numOfLose++;
			editor.putInt(KEY_OF_NUM_OF_LOSE, numOfLose);
			break;
		// WELL_DONE and PITY are training results and leave the win, draw and loss counters
		// unchanged.
		default:
			break;
		}

		// Step records are kept only for counted games; training results never change them.
		if (status != StatusesOfGameEnum.PITY
				&& status != StatusesOfGameEnum.WELL_DONE) {
			int shortest = getShortestParty();
			int longest = getLongestParty();
			// Zero means no game is recorded yet, so the first counted game always sets the
			// shortest. Example: stored 0, a 7-step game stores 7, a later 5 replaces it, a later
			// 9 does not.
			if (numSteps < shortest || shortest == 0) {
				editor.putInt(KEY_OF_SHORTEST_PARTY, numSteps);
			}
			// Longest starts at 0, so the first game with any positive step count becomes the
			// record.
			if (numSteps > longest) {
				editor.putInt(KEY_OF_LONGEST_PARTY, numSteps);
			}
		}

		editor.apply();
	}

	/**
	 *Метод, получающий количество побед подряд
	 * @return возвращает количество побед подряд
     */
	public int getWinsConsecutive() {
		return mWinsConsecutive;
	}

	/**
	 * Метод для обнуления числа побед подряд
     */
	public void clearConsecutiveWins() {
		mWinsConsecutive = 0;
		saveConsecutiveWins();
	}

	/**
	 * Метод для увеличения числа побед подряд
     */
	public void addConsecutiveWin() {
		// The field changes at once, so getWinsConsecutive returns the new count before the write
		// finishes.
		mWinsConsecutive++;
		saveConsecutiveWins();
	}

	/**
	 * Метод для сохранения числа побед подряд в сохраненных настройках
     */
	private void saveConsecutiveWins() {
		// The writes run in call order on one background thread, each storing what the field holds
		// when it runs, so the last one stores the latest count.
		mWriteExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(KEY_CONSECUTIVE_WINS, mWinsConsecutive);
				editor.apply();
			}
		});

	}

	/**
	 * Методя для сброса статистики игр
     */
	public void clearStatistics() {
		// Zero for shortest and longest is the "no record" marker that saveStatistics and the
		// statistics screen rely on.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_OF_NUM_OF_DRAWS, 0);
		editor.putInt(KEY_OF_NUM_OF_WINS, 0);
		editor.putInt(KEY_OF_NUM_OF_LOSE, 0);
		editor.putInt(KEY_OF_SHORTEST_PARTY, 0);
		editor.putInt(KEY_OF_LONGEST_PARTY, 0);
		editor.apply();
	}

	/**
	 * Геттер, возвращающий количество побед
	 * @return количество побед
     */
	int getNumWins() {
		return sharedPreferences.getInt(KEY_OF_NUM_OF_WINS, 0);
	}

	/**
	 * Геттер, возвращающий количество ничьих
	 * @return количество ничьих
     */
	int getNumDraws() {
		return sharedPreferences.getInt(KEY_OF_NUM_OF_DRAWS, 0);
	}

	/**
	 * Геттер, возвращающий количество проигрышей
	 * @return количество проигрышей
     */
	int getNumLoses() {
		return sharedPreferences.getInt(KEY_OF_NUM_OF_LOSE, 0);
	}

	/**
	 * Геттер, возвращающий число ходов самой короткой партии
	 * @return число ходов самой короткой партии
     */
	int getShortestParty() {
		return sharedPreferences.getInt(KEY_OF_SHORTEST_PARTY, 0);
	}

	/**
	 * Геттер, возвращающий число ходов самой длинной партии
	 * @return число ходов самой длинной партии
     */
	int getLongestParty() {
		return sharedPreferences.getInt(KEY_OF_LONGEST_PARTY, 0);
	}

	/**
	 *Метод, возвращающий необходимость авторизации в google
	 * @return необходимость авторизации в google
     */
	public boolean isSignInNeed() {
		return mIsSignInNeed;
	}

	/**
	 * Геттер, возвращающий уровень громкости в музыке
	 * @return уровень громкости в музыке
     */
	public float getVolumeOfMusic() {
		return volumeOfMusic;
	}

	public float getVolumeOfSound() {
		return volumeOfSound;
	}

	public boolean getDialogShow() {
		return dialogShow;
	}

	public void saveSignInNeed(final boolean isSignInNeed) {
		// The cached value is set first, so isSignInNeed reflects the change before the write
		// finishes.
		mIsSignInNeed = isSignInNeed;
		mWriteExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(KEY_IS_SIGN_NEED, isSignInNeed);
				editor.apply();
			}
		});
	}

	/**
	 * Метод для сохранения настроек в главном меню
	 * @param volumeMusic музыка
	 * @param volumeSound звуки
	 * @param dialogShow показ диалогов
     */
	public void savePreferences(float volumeMusic, float volumeSound,
			boolean dialogShow) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(KEY_OF_VOLUME_MUSIC, volumeMusic);
		editor.putFloat(KEY_OF_VOLUME_SOUND, volumeSound);
		editor.putBoolean(KEY_OF_DIALOG_SHOW, dialogShow);
		editor.apply();
		// Cached fields are updated so the getters return the new values without rereading
		// storage.
		this.volumeOfSound = volumeSound;
		this.volumeOfMusic = volumeMusic;
		this.dialogShow = dialogShow;
	}

}
