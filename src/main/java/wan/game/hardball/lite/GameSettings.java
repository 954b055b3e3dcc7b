/*
 * Runs one stage at a time as a custom view. loadStage reads the line for currentStage and onDraw
 * paints it. A tap starts a roll, and the rollStep Runnable advances it one cell every speedDelay
 * milliseconds until a wall, the goal or a hole. Ending a stage saves the best grade in default
 * shared preferences, copies the results into ClearActivity's static fields and starts that
 * activity; when this view regains window focus, it reads stageAction to retry, advance or finish.
 * The static fields carry settings and progress between activities, so their values outlive any
 * one instance.
 */
package wan.game.hardball.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The playing field, and the settings and progress that every screen shares. A tap rolls the ball
 * toward it until the next cell is a wall; rolling into the goal clears the stage, into a hole
 * loses it. Stages come from res/raw/stages.txt, a line each: move limit, turn limit, then the
 * grid's rows, with '#' wall, '.' floor, 'O' hole, 'G' goal and 'S' the ball's start.
 */
public class GameSettings extends View {
	public static boolean debugMode = false;
	public static boolean proVersion = false;
	public static boolean proLocked = false;
	public static boolean allUnlocked = false;
	/**
	 * This is the 0-based index both of the stage file's line and of stageScores, and the status
	 * line shows it plus 1.
	 */
	public static int currentStage = 0;
	/** ClearActivity's answer: -1 back, 0 retry, 1 next. */
	public static int stageAction = 0;
	/**
	 * Milliseconds between posted roll steps.
	 */
	public static int speedDelay = 30;
	/** The best grade of each stage, 0 to 3. */
	public static int[] stageScores = new int[160];

	/**
	 * loadStage sets gameStarted and endStage clears it; while it is false, or while either dialog
	 * flag is set, taps are ignored.
	 */
	public boolean gameStarted = false;
	public boolean resumeDialogShown = false;
	public boolean exitDialogShown = false;

	/**
	 * One string per row; rows may differ in length, but fit sizes the board by row 0's length.
	 */
	String[] grid;
	/**
	 * moves counts cells rolled and turns counts taps that started a roll; both are compared with
	 * the limits only when the goal is reached.
	 */
	int limitMove, limitTurn, moves, turns;
	/**
	 * rowStep and colStep hold the current roll's direction: one of them is 1 or -1 and the other
	 * is 0.
	 */
	int ballRow, ballCol, rowStep, colStep;
	/**
	 * True while a roll step is pending, and taps are ignored until the ball stops.
	 */
	boolean rolling = false;
	/** Set when the stage has ended and ClearActivity is showing its result. */
	boolean waitingForClear = false;
	/**
	 * Cell size in pixels and the board's top-left corner, which fit recomputes before each draw
	 * and tap.
	 */
	float cell, left, top;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	SoundPool soundPool;
	private int goalSound;
	/** The status line's words, looked up once rather than on every frame. */
	private final String stageLabel, moveLabel, turnLabel;

	/**
	 * A single shared instance, so that removeCallbacks can cancel the pending step.
	 */
	private final Runnable rollStep = new Runnable() {
		public void run() {
			step();
		}
	};

	public GameSettings(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		goalSound = soundPool.load(context, R.raw.goal, 1);
		stageLabel = getResources().getString(R.string.str_stage);
		moveLabel = getResources().getString(R.string.str_move);
		turnLabel = getResources().getString(R.string.str_turn);
		// Runs last because it needs resources and currentStage, and onDraw and onTouchEvent need
		// grid to be set.
		loadStage();
	}

	/** The view is not used again once its window is gone, so its sounds are freed. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		soundPool.release();
	}

	/** Reads stage currentStage from its line of the data file and starts it. */
	void loadStage() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.stages)))) {
			String line = in.readLine();
			// Skips currentStage lines; an index past the file's end leaves line null, so split
			// throws NullPointerException.
			for (int i = 0; i < currentStage; i++)
				line = in.readLine();
			// Fields are separated by single spaces: for "5 3 ##### #S.G# #####", limitMove is 5,
			// limitTurn is 3 and grid gets the three remaining rows.
			String[] parts = line.split(" ");
			limitMove = Integer.parseInt(parts[0]);
			limitTurn = Integer.parseInt(parts[1]);
			grid = new String[parts.length - 2];
			System.arraycopy(parts, 2, grid, 0, grid.length);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The last row holding 'S' wins, and with no 'S' the ball keeps its previous position; the
		// 'S' cell itself is treated and drawn as floor.
		for (int r = 0; r < grid.length; r++)
			if (grid[r].indexOf('S') >= 0) {
				ballRow = r;
				ballCol = grid[r].indexOf('S');
			}
		moves = turns = 0;
		rolling = false;
		gameStarted = true;
		invalidate();
	}

	boolean isOpen(int row, int col) {
		// Each row is checked against its own length; holes and the goal count as open, which lets
		// a roll enter them.
		return row >= 0 && row < grid.length && col >= 0 && col < grid[row].length() && grid[row].charAt(col) != '#';
	}

	/** Fits the grid below the status line. */
	private void fit() {
		top = paint.getTextSize() * 1.5f;
		// Picks the largest square cell that fits both ways: a width of 1080 over 9 columns gives
		// 120, and a height of 1500 minus 54 over 10 rows gives 144.6, so cell is 120 and left is
		// 0.
		cell = Math.min(getWidth() / (float) grid[0].length(), (getHeight() - top) / grid.length);
		left = (getWidth() - cell * grid[0].length()) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press starts a roll; true is returned for every event so that the view keeps
		// getting the gesture.
		if (event.getAction() != MotionEvent.ACTION_DOWN || rolling || !gameStarted || exitDialogShown || resumeDialogShown)
			return true;
		fit();
		float dx = event.getX() - (left + (ballCol + 0.5f) * cell);
		float dy = event.getY() - (top + (ballRow + 0.5f) * cell);
		rowStep = colStep = 0;
		// The larger offset from the ball's centre picks the axis, and equal offsets go vertical:
		// dx 30 with dy -50 rolls up.
		if (Math.abs(dx) > Math.abs(dy))
			colStep = dx > 0 ? 1 : -1;
		else
			rowStep = dy > 0 ? 1 : -1;
		// A tap toward an adjacent wall is not counted as a turn.
		if (isOpen(ballRow + rowStep, ballCol + colStep)) {
			turns++;
			rolling = true;
			postDelayed(rollStep, speedDelay);
			invalidate();
		}
		return true;
	}

	/** Rolls the ball one cell, and ends the stage in the goal or a hole. */
	void step() {
		ballRow += rowStep;
		ballCol += colStep;
		moves++;
		char c = grid[ballRow].charAt(ballCol);
		// The goal earns 1 plus one for each limit kept: 6 moves against a limit of 4 and 2 turns
		// against 2 give 2, and a hole gives 0.
		if (c == 'G')
			endStage(1 + (moves <= limitMove ? 1 : 0) + (turns <= limitTurn ? 1 : 0));
		else if (c == 'O')
			endStage(0);
		else if (isOpen(ballRow + rowStep, ballCol + colStep))
			postDelayed(rollStep, speedDelay);
		else
			rolling = false;
		invalidate();
	}

	/** Keeps the best grade and the last stage reached, then shows the result in ClearActivity. */
	void endStage(int grade) {
		rolling = false;
		gameStarted = false;
		Context context = getContext();
		if (grade > 0 && MainActivity.soundEnabled)
			soundPool.play(goalSound, 1.0f, 1.0f, 0, 0, 1.0f);
		if (MainActivity.vibrationEnabled)
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Keeps the better of this grade and the saved one, so a retry never lowers it.
		stageScores[currentStage] = Math.max(grade, prefs.getInt("Stage" + currentStage, 0));
		editor.putInt("Stage" + currentStage, stageScores[currentStage]);
		// A cleared stage raises LastStage to the next index and never lowers it.
		if (grade > 0 && currentStage + 1 > MainActivity.lastStage) {
			MainActivity.lastStage = currentStage + 1;
			editor.putInt("LastStage", MainActivity.lastStage);
		}
		// commit writes synchronously, so the screens that read preferences next see the new
		// values.
		editor.commit();

		ClearActivity.stage = currentStage;
		ClearActivity.grade = grade;
		ClearActivity.limitMove = limitMove;
		ClearActivity.limitTurn = limitTurn;
		ClearActivity.resultMove = moves;
		ClearActivity.resultTurn = turns;
		// Lets onWindowFocusChanged ignore focus gains that are not a return from this
		// ClearActivity.
		waitingForClear = true;
		context.startActivity(new Intent(context, ClearActivity.class));
	}

	/** Back from ClearActivity: acts on its stageAction. */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!hasWindowFocus || !waitingForClear)
			return;
		waitingForClear = false;
		// The value -1 ends the game, and so does 1 on the last stage (index 159 plus 1 equals the
		// length 160); otherwise 0 reloads the same stage and 1 loads the following one.
		if (stageAction == -1 || (stageAction == 1 && currentStage + 1 == stageScores.length)) {
			GameActivity.finishGame();
		} else {
			currentStage += stageAction;
			loadStage();
		}
	}

	public void pauseGame() {
		// Leaves rolling set, so taps stay blocked and resumeGame knows to continue.
		removeCallbacks(rollStep);
	}

	public void resumeGame() {
		// Removing the callback first keeps repeated calls from queuing two steps.
		removeCallbacks(rollStep);
		if (rolling)
			postDelayed(rollStep, speedDelay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layout is recomputed each frame so that a size change takes effect; 'S' and '.' both
		// fall to the floor colour.
		fit();
		for (int r = 0; r < grid.length; r++)
			for (int c = 0; c < grid[r].length(); c++) {
				switch (grid[r].charAt(c)) {
				case '#': paint.setColor(Color.DKGRAY); break;
				case 'O': paint.setColor(Color.BLACK); break;
				case 'G': paint.setColor(Color.YELLOW); break;
				default: paint.setColor(Color.rgb(222, 200, 160));
				}
				canvas.drawRect(left + c * cell, top + r * cell, left + (c + 1) * cell, top + (r + 1) * cell, paint);
			}
		paint.setColor(Color.RED);
		canvas.drawCircle(left + (ballCol + 0.5f) * cell, top + (ballRow + 0.5f) * cell, cell * 0.4f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(stageLabel + " " + (currentStage + 1)
				+ "  " + moveLabel + " " + moves + "/" + limitMove
				+ "  " + turnLabel + " " + turns + "/" + limitTurn,
				4, paint.getTextSize(), paint);
	}
}
