/*
 * Robolectric tests for IdiomDetail, reached the way a user reaches it. The open helper launches
 * IdiomList, taps a row, takes the intent that tap started and builds the detail activity from it.
 * The tests check each text field, that an empty section is dropped along with its heading view,
 * that an unknown Id brings up a not-found dialog whose OK finishes the activity, and that the
 * back button finishes it.
 */
package evmelio.app.idiomstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IdiomDetailTest {

	/** Taps the row at position on the list and opens the detail it starts. */
	private static Activity open(int position) {
		Activity list = IdiomListTest.launch();
		((ListView) list.findViewById(R.id.ListView01)).performItemClick(null, position, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(IdiomDetail.class, intent).setup().get();
	}

	private static String text(Activity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsIdiomWithLineBreaks() {
		Activity detail = open(0);
		assertEquals("守株待兔", text(detail, R.id.strTitle));
		assertEquals("shǒu zhū dài tù", text(detail, R.id.strSound));
		assertEquals("【成语故事】", text(detail, R.id.strStoryTitle));
		// The story must reach the view with a real newline where the stored text breaks its
		// lines.
		assertTrue(text(detail, R.id.strStory).startsWith("宋国有个农夫，他的田里有一个树桩。一天，一只兔子飞跑过来，撞在树桩上，折断脖子死了。\n农夫"));
		assertEquals("战国", text(detail, R.id.strHistory));
		assertTrue(text(detail, R.id.strFrom).startsWith("《韩非子·五蠹》"));
		assertEquals("比喻死守狭隘经验，不知变通；也比喻妄想不劳而获。", text(detail, R.id.strExpress));
		assertEquals("刻舟求剑、墨守成规", text(detail, R.id.strSimilar));
		assertEquals("随机应变、通权达变", text(detail, R.id.strOpposites));
	}

	@Test
	public void emptySectionIsRemovedWithItsTitle() {
		Activity detail = open(4);
		assertEquals("掩耳盗铃", text(detail, R.id.strTitle));
		// For this idiom both the text view and its heading are removed from the layout, so
		// findViewById finds neither.
		assertNull(detail.findViewById(R.id.strOpposites));
		assertNull(detail.findViewById(R.id.strOppositesTitle));
		assertEquals("自欺欺人", text(detail, R.id.strSimilar));
	}

	@Test
	public void unknownIdShowsNotFoundAndOkCloses() {
		IdiomListTest.launch();
		// Id 999 lies beyond the 22 rows the database holds, so no idiom matches.
		Intent intent = new Intent().putExtra("Id", 999);
		Activity detail = Robolectric.buildActivity(IdiomDetail.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有找到这个成语。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog delivers the button's listener through a message, so the main looper is run
		// before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void backButtonCloses() {
		Activity detail = open(0);
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
	}
}
