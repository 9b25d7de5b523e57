/*
 * Robolectric tests for AppConfig and App, run on the Robolectric application context. They check
 * that the ad-click day count goes up once per day, that saveConfig stores each of five value
 * types, and that App hands back one shared config.
 */
package evmelio.app.idiomstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void adClickDayCountsOncePerDay() {
		AppConfig cfg = new AppConfig(context);
		cfg.setLastClickDate();
		// A second click on the same day must leave the count at one.
		cfg.setLastClickDate();
		assertEquals(1, cfg.getAdClickDays());

		// A new start on a later day: the saved date is an earlier one
		cfg.saveConfig("lastAdDate", "2000/01/01");
		// A new AppConfig reads the earlier saved date, so the next click falls on a new day and
		// the count goes to two.
		cfg = new AppConfig(context);
		cfg.setLastClickDate();
		assertEquals(2, cfg.getAdClickDays());
	}

	@Test
	public void saveConfigStoresEachType() {
		AppConfig cfg = new AppConfig(context);
		assertTrue(cfg.saveConfig("i", 7) && cfg.saveConfig("s", "x") && cfg.saveConfig("b", Boolean.TRUE)
				&& cfg.saveConfig("f", 1.5f) && cfg.saveConfig("l", 9L));
		// The test reads the sp field directly, so it checks the stored values and not any getter.
		assertEquals(7, cfg.sp.getInt("i", 0));
		assertEquals("x", cfg.sp.getString("s", ""));
		assertTrue(cfg.sp.getBoolean("b", false));
		assertEquals(1.5f, cfg.sp.getFloat("f", 0), 0);
		assertEquals(9L, cfg.sp.getLong("l", 0));
	}

	@Test
	public void appSharesOneConfig() {
		assertSame(App.getInstance(context), App.getInstance(context));
	}
}
