/*
 * Robolectric tests for the title, help, quit and stage-list screens, each reached from
 * MainActivity through its buttons. The static helpers are shared with GameTest. tap sends a press
 * and a release and then idles the main looper. next checks which activity was started and builds
 * it from that same intent, so each test follows the app's own navigation.
 */
package wan.game.hardball.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kakao.adfit.ads.ba.BannerAdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens around the playing field, each started from the title screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void setUp() {
		// Gives every MediaPlayer data source a 1000 ms duration and no preparation delay, so that
		// the title music can start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void tap(View v, float x, float y) {
		// Sends a press and then a release at view-local coordinates; idling runs the click that
		// the view posts on release.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		// Taps the view's centre, so the view must already be laid out.
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertAd(Activity a, String clientId) {
		ViewGroup ads = a.findViewById(R.id.RelativeLayoutAds);
		// The banner must be the first child of RelativeLayoutAds, or the cast fails.
		assertEquals(clientId, ((BannerAdView) ads.getChildAt(0)).getClientId());
	}

	/** Builds the activity that the given one started last, with its intent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Consumes the intent it returns, so a later call sees another one or null, and null makes
		// getComponent throw.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void titleScreenCyclesAndKeepsItsSettings() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = c.get();
		assertEquals("Ver. 1.0", text(m, R.id.TextVersion));
		assertEquals("BGM 1", text(m, R.id.ButtonBGM));
		// The first BGM setting plays looping music as soon as the title screen starts.
		assertTrue(MainActivity.music.isPlaying() && MainActivity.music.isLooping());
		assertAd(m, "YOUR_ADFIT_LARGE_CLIENT_ID");

		// BGM cycles through 1, 2 and Off, and at Off the static player becomes null.
		tap(m, R.id.ButtonBGM);
		assertEquals("BGM 2", text(m, R.id.ButtonBGM));
		assertTrue(MainActivity.music.isPlaying());
		tap(m, R.id.ButtonBGM);
		assertEquals("BGM Off", text(m, R.id.ButtonBGM));
		assertNull(MainActivity.music);

		tap(m, R.id.ButtonSound);
		assertEquals("Sound Off", text(m, R.id.ButtonSound));
		tap(m, R.id.ButtonVib);
		// Two taps turn vibration off and on again, and turning it on vibrates for 500 ms.
		tap(m, R.id.ButtonVib);
		assertEquals("Vibration On", text(m, R.id.ButtonVib));
		assertEquals(500, shadowOf((Vibrator) m.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		assertEquals("Speed : Normal", text(m, R.id.ButtonSpeed));
		// Four taps from Normal reach Slowest, which sets a 300 ms step delay.
		for (int i = 0; i < 4; i++) tap(m, R.id.ButtonSpeed);
		assertEquals("Speed : Slowest", text(m, R.id.ButtonSpeed));
		assertEquals(300, GameSettings.speedDelay);

		c.pause().stop().destroy();
		// Resetting the delay first means that reading 300 after the rebuild shows the setting was
		// restored from storage rather than left over in the static field.
		GameSettings.speedDelay = 30;
		m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("BGM Off", text(m, R.id.ButtonBGM));
		assertEquals("Sound Off", text(m, R.id.ButtonSound));
		assertEquals("Speed : Slowest", text(m, R.id.ButtonSpeed));
		assertEquals(300, GameSettings.speedDelay);
		assertNull(MainActivity.music);
	}

	@Test
	public void helpOpensTheHelpScreen() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(m, R.id.ButtonHelp);
		// setContentView puts the help TextView in the content frame as its only child.
		ViewGroup content = next(m, HelpActivity.class).get().findViewById(android.R.id.content);
		assertEquals(m.getString(R.string.str_help_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void quitAsksFirstAndOkClosesTheTitleScreen() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(m, R.id.ButtonQuit);
		QuitActivity q = next(m, QuitActivity.class).get();
		assertAd(q, "YOUR_ADFIT_QUIT_CLIENT_ID");
		assertEquals(View.INVISIBLE, q.findViewById(R.id.buttonOK).getVisibility());
		// OK stays hidden until 1500 ms of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, q.findViewById(R.id.buttonOK).getVisibility());
		tap(q, R.id.buttonCancel);
		assertTrue(q.isFinishing());
		// Robolectric does not deliver activity results by itself, so the cancelled result is
		// handed back by hand, and the title screen must stay open.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, shadowOf(q).getResultCode(), null);
		assertFalse(m.isFinishing());

		m.onBackPressed();
		q = next(m, QuitActivity.class).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		tap(q, R.id.buttonOK);
		assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
		// Calls the title screen's result handler directly with RESULT_OK, which must close it.
		m.onActivityResult(10, Activity.RESULT_OK, null);
		assertTrue(m.isFinishing());
	}

	@Test
	public void stageListUnlocksAfterGradedStagesAndPlaysOnlyThose() {
		// Saves LastStage 12 and grades only for stages 1 and 2; rows 1 to 3 must be playable, and
		// row 4 must stay locked despite LastStage.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("LastStage", 12).putInt("Stage0", 3).putInt("Stage1", 1).commit();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(m, R.id.ButtonStart);
		StageListActivity list = next(m, StageListActivity.class).get();
		assertAd(list, "YOUR_ADFIT_LARGE_CLIENT_ID");
		ListView lv = list.findViewById(R.id.list);
		assertEquals(20, lv.getAdapter().getCount());
		int[] stars = {3, 1, 0, 0};
		for (int i = 0; i < 4; i++) {
			View row = lv.getChildAt(i);
			assertEquals("" + (i + 1), ((TextView) row.findViewById(R.id.text)).getText().toString());
			assertEquals(stars[i], (int) ((RatingBar) row.findViewById(R.id.RatingBarStar)).getRating());
			assertEquals(i < 3, row.findViewById(R.id.buttonPlay).isClickable());
		}
		Button locked = lv.getChildAt(3).findViewById(R.id.buttonPlay);
		tap(locked, 5, 5);
		// The button on a locked row starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
		Button play = lv.getChildAt(2).findViewById(R.id.buttonPlay);
		tap(play, 5, 5);
		// Row 3 sets the 0-based currentStage to 2 before starting the game.
		assertEquals(2, GameSettings.currentStage);
		assertEquals(GameActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
