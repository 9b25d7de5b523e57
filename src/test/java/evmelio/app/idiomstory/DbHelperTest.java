/*
 * Robolectric tests for DbHelper: the first openDatabase builds the idiom database file, and
 * execSQL runs one statement or an array and returns false when one fails. The query helper
 * returns the first column of the first row as a string, then closes both the cursor and the
 * database.
 */
package evmelio.app.idiomstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DbHelper dbHelper = new DbHelper(context);

	private String query(String sql) {
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	@Test
	public void firstOpenBuildsDatabaseFromFiveParts() {
		File file = new File(context.getApplicationInfo().dataDir + "/databases/idiom.db");
		// The file must not exist yet, so the count query below is what creates it.
		assertFalse(file.exists());
		assertEquals("22", query("select count(*) from Idiom"));
		// The last row lies in the last part
		assertEquals("塞翁失马", query("select Title from Idiom where Id=22"));
		assertTrue(file.exists());
		assertTrue(dbHelper.isDbReady());
	}

	@Test
	public void execSqlRunsOneOrSeveralStatements() {
		assertTrue(dbHelper.execSQL("update Idiom set Title='X' where Id=1"));
		assertEquals("X", query("select Title from Idiom where Id=1"));
		assertTrue(dbHelper.execSQL(new String[] { "delete from Idiom where Id=22",
				"update Idiom set Sound='y' where Id=1" }));
		// One query checks both changes: 22 rows less the deleted one leaves 21, and row 1's Sound
		// is now y.
		assertEquals("21 y", query("select count(*) || ' ' || (select Sound from Idiom where Id=1) from Idiom"));
	}

	@Test
	public void execSqlFailureReturnsFalse() {
		assertFalse(dbHelper.execSQL("delete from NoSuchTable"));
		// The first statement is valid but the second is not, so the array call as a whole must
		// report false.
		assertFalse(dbHelper.execSQL(new String[] { "delete from Idiom", "delete from NoSuchTable" }));
	}
}
