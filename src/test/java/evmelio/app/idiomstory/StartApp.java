package evmelio.app.idiomstory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start runner, not a test: Robolectric stands in for the device. It starts the
 * launcher activity as a launcher does and prints what the first screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Marked as a test only so the Robolectric runner can start it.
	 */
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launch intent, so this follows whichever activity is
		// the launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		// Prints the page info first, then each row as title and sound.
		System.out.println(((TextView) activity.findViewById(R.id.txtPageInfo)).getText());
		ListView lv = (ListView) activity.findViewById(R.id.ListView01);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes each row a fresh view, so reused rows cannot change the
			// output.
			View row = adapter.getView(i, null, lv);
			System.out.println(((TextView) row.findViewById(R.id.strTitle)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.strSound)).getText());
		}
	}
}
