package wan.game.hardball.lite;

import android.content.Context;
import android.view.View;

/**
 * The playing field, and the settings and progress that every screen shares.
 */
public class GameSettings extends View {
	public static boolean debugMode = false;
	public static boolean proVersion = false;
	public static boolean proLocked = false;
	public static boolean allUnlocked = false;
	public static int currentStage = 0;
	/** ClearActivity's answer: -1 back, 0 retry, 1 next. */
	public static int stageAction = 0;
	public static int speedDelay = 30;
	/** The best grade of each stage, 0 to 3. */
	public static int[] stageScores = new int[160];

	public boolean gameStarted = false;
	public boolean resumeDialogShown = false;
	public boolean exitDialogShown = false;

	public GameSettings(Context context) {
		super(context);
	}

	public void pauseGame() {
	}

	public void resumeGame() {
	}
}
