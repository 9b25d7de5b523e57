/*
 * Robolectric tests for IdiomList, the launcher activity, and helpers that IdiomDetailTest also
 * uses. The tests check the first page of 20 rows out of 198 pages. They check page turns by seek
 * bar, with a Rotate3d flip, and by horizontal swipe. They also check that a new start reopens the
 * page left open, that a tap starts IdiomDetail with the row's Id, and that Back opens a quit
 * dialog which Cancel dismisses.
 */
package evmelio.app.idiomstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdiomListTest {

	/** Starts the launcher activity the way the launcher does. */
	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This fails early if the manifest's launcher is not IdiomList.
		assertEquals(IdiomList.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IdiomList.class, intent).setup().get();
	}

	static String pageText(Activity list) {
		return ((TextView) list.findViewById(R.id.txtPageInfo)).getText().toString();
	}

	static String row(Activity list, int position, int id) {
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		// getView with no view to reuse builds a fresh row, so its text can be read without laying
		// out the list.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void swipe(Activity list, float fromX, float toX) {
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		long t = SystemClock.uptimeMillis();
		// Each swipe is a down, one move halfway, then an up at the same height, so only the start
		// and end x differ between directions.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void startShowsFirstPage() {
		Activity list = launch();
		assertEquals("1/198", pageText(list));
		assertEquals(20, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals("守株待兔", row(list, 0, R.id.strTitle));
		assertEquals("duì niú tán qín", row(list, 19, R.id.strSound));
	}

	@Test
	public void seekBarTurnsPageWithFlip() {
		Activity list = launch();
		((SeekBar) list.findViewById(R.id.sbPage)).setProgress(1);
		assertEquals("2/198", pageText(list));
		assertEquals("愚公移山", row(list, 0, R.id.strTitle));
		assertTrue(list.findViewById(R.id.ListView01).getAnimation() instanceof Rotate3d);
	}

	@Test
	public void swipeLeftGoesForwardRightGoesBack() {
		Activity list = launch();
		swipe(list, 400, 100);
		assertEquals("2/198", pageText(list));
		swipe(list, 100, 400);
		assertEquals("1/198", pageText(list));
		// No page before the first
		swipe(list, 100, 400);
		assertEquals("1/198", pageText(list));
	}

	@Test
	public void newStartOpensOnPageLeft() {
		((SeekBar) launch().findViewById(R.id.sbPage)).setProgress(4);
		assertEquals("5/198", pageText(launch()));
	}

	@Test
	public void tapOpensDetailWithRowId() {
		Activity list = launch();
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		lv.performItemClick(null, 2, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(IdiomDetail.class.getName(), started.getComponent().getClassName());
		// Position 2 on the first page gives Id 3, one above the position.
		assertEquals(3, started.getExtras().getInt("Id"));
	}

	@Test
	public void backOpensQuitDialogAndCancelClosesIt() {
		Activity list = launch();
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("成语故事", dialog.getWindow().getAttributes().getTitle().toString());
		// Confirm calls System.exit: only Cancel is pressed here
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only dismisses the dialog, and the activity keeps running.
		assertFalse(list.isFinishing());
	}
}
