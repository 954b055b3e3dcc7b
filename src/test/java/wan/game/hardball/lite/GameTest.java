/*
 * Drives GameActivity's GameSettings view with synthetic taps and advances Robolectric's main
 * looper so that the posted roll steps run. The outcome is then checked through ClearActivity's
 * static fields, its views and the default shared preferences. The helpers come from ScreensTest
 * by static import. setUp first puts the shared static settings back to fixed values, because game
 * code and earlier tests change them.
 */
package wan.game.hardball.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static wan.game.hardball.lite.ScreensTest.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The playing field and the round trip through the clear screen. Stage 1's ball starts with
 * the goal reached by down, left, and a hole straight up. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * This is the same store that endStage writes, read back here to check saved grades and
	 * LastStage.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// Both are on so that the goal sound and the 100 ms vibration can be asserted.
		MainActivity.soundEnabled = MainActivity.vibrationEnabled = true;
		MainActivity.lastStage = GameSettings.currentStage = 0;
		GameSettings.speedDelay = 30;
		Arrays.fill(GameSettings.stageScores, 0);
		new ScreensTest().setUp();
	}

	static GameSettings field(ActivityController<GameActivity> game) {
		// Assumes that the playing field is the first child of FrameLayoutGame.
		return (GameSettings) ((ViewGroup) game.get().findViewById(R.id.FrameLayoutGame)).getChildAt(0);
	}

	/** Taps far off along one axis, then lets the ball roll until it stops. */
	static void roll(GameSettings v, int rowStep, int colStep) {
		// An offset of 100000 pixels from the view's centre outweighs the ball's distance from it,
		// so only the given axis and sign decide the roll; one second of looper time covers about
		// 33 steps at the 30 ms delay.
		tap(v, v.getWidth() / 2f + colStep * 100000, v.getHeight() / 2f + rowStep * 100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles so that the button's handler, and anything it posts, runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends the clear screen with the given button, and gives the game its window back. */
	static void leave(ClearActivity clear, int button, ActivityController<GameActivity> game) {
		tap(clear, button);
		assertTrue(clear.isFinishing());
		// The regained focus is what makes GameSettings act on stageAction.
		game.windowFocusChanged(true);
	}

	@Test
	public void playsStageOneFromTheListToTheGoalAndBack() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tap(main.get(), R.id.ButtonStart);
		ActivityController<StageListActivity> list = next(main.get(), StageListActivity.class);
		ListView lv = list.get().findViewById(R.id.list);
		tap(lv.getChildAt(0).findViewById(R.id.buttonPlay), 5, 5);
		ActivityController<GameActivity> game = next(list.get(), GameActivity.class);
		assertAd(game.get(), "YOUR_ADFIT_LARGE_CLIENT_ID");
		GameSettings v = field(game);
		assertTrue(v.gameStarted);
		// Down and then left reaches the goal in two turns, within both limits, for 3 stars.
		roll(v, 1, 0);
		roll(v, 0, -1);

		assertFalse(v.gameStarted);
		ClearActivity clear = next(game.get(), ClearActivity.class).get();
		assertAd(clear, "YOUR_ADFIT_LARGE_CLIENT_ID");
		assertEquals("Stage : 1", text(clear, R.id.TextViewStage));
		assertEquals("Move : 2", text(clear, R.id.TextViewLimitMove));
		assertEquals("Turn : 2", text(clear, R.id.TextViewResultTurn));
		assertEquals(3, (int) ((RatingBar) clear.findViewById(R.id.RatingBarStar)).getRating());
		assertEquals(3, prefs.getInt("Stage0", 0));
		assertEquals(1, prefs.getInt("LastStage", 0));
		assertTrue(shadowOf(v.soundPool).wasResourcePlayed(R.raw.goal));
		assertEquals(100, shadowOf((Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		clear.onBackPressed();
		assertTrue(clear.isFinishing());
		// After Back, the regained focus must finish the game, which is the -1 branch of
		// onWindowFocusChanged.
		game.windowFocusChanged(true);
		assertTrue(game.get().isFinishing());
		// Pausing and resuming the list lets it show the new grade and the unlocked second row.
		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, (int) ((RatingBar) lv.getChildAt(0).findViewById(R.id.RatingBarStar)).getRating());
		assertTrue(lv.getChildAt(1).findViewById(R.id.buttonPlay).isClickable());
	}

	@Test
	public void clearScreenRetriesGoesOnAndKeepsTheBestGrade() {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		GameSettings v = field(game);
		// Straight up into the hole gives grade 0, with no unlock and no goal sound.
		roll(v, -1, 0);
		ClearActivity clear = next(game.get(), ClearActivity.class).get();
		assertEquals(0, ClearActivity.grade);
		assertEquals(0, prefs.getInt("LastStage", 0));
		assertFalse(shadowOf(v.soundPool).wasResourcePlayed(R.raw.goal));
		tap(clear, R.id.ButtonNext);
		// Next after a failed stage leaves the clear screen open.
		assertFalse(clear.isFinishing());
		leave(clear, R.id.ButtonRetry, game);

		assertTrue(v.gameStarted);
		assertEquals(0, v.turns);
		tap(v, v.getWidth() / 2f, 100000);
		// The second tap comes while the first roll's step is still pending, so it is ignored and
		// only one turn counts.
		tap(v, -100000, v.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, v.turns);
		// A turn limit of 1 makes the second turn lose a star, so the grade is 1 + 1 + 0 = 2.
		v.limitTurn = 1;
		roll(v, 0, -1);
		assertEquals(2, ClearActivity.grade);
		leave(next(game.get(), ClearActivity.class).get(), R.id.ButtonRetry, game);

		// This detour exceeds both limits, giving grade 1, while the saved best stays at 2.
		roll(v, 0, -1);
		roll(v, 1, 0);
		roll(v, 0, 1);
		assertEquals(1, ClearActivity.grade);
		assertEquals(6, ClearActivity.resultMove);
		assertEquals(2, prefs.getInt("Stage0", 0));
		assertEquals(2, GameSettings.stageScores[0]);
		leave(next(game.get(), ClearActivity.class).get(), R.id.ButtonNext, game);
		// Next loads index 1, whose line gives a move limit of 4.
		assertEquals(1, GameSettings.currentStage);
		assertEquals(4, v.limitMove);
		assertTrue(v.gameStarted);
	}

	@Test
	public void backAsksToExitAndPauseAsksToResume() {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		GameSettings v = field(game);
		game.get().onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Taps are ignored while the exit dialog is showing.
		roll(v, 1, 0);
		assertEquals(0, v.turns);
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.get().isFinishing());

		tap(v, v.getWidth() / 2f, 100000);
		// Pausing cancels the pending step and resuming shows a dialog, so no move happens until
		// its positive button is clicked.
		game.pause().resume();
		AlertDialog resume = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotSame(exit, resume);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, v.moves);
		click(resume, AlertDialog.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The ball then moves one cell down and stops.
		assertEquals(1, v.moves);

		game.get().onBackPressed();
		click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.get().isFinishing());
	}
}
