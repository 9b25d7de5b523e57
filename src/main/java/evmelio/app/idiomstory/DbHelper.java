/*
 * Gives access to a bundled SQLite database stored as databases/idiom.db under the app's data
 * directory. openDatabase is the entry point: if the file is missing, it creates the directory,
 * builds the file by joining five raw resources in order, and then opens it. Any failure there
 * yields null. isDbReady and both execSQL overloads open through openDatabase, do their work and
 * close the handle. The execSQL overloads return false when no database opens or a statement
 * throws.
 */
package evmelio.app.idiomstory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHelper {

	/**
	 *Your sqlite path
	 */
	private final String DATABASE_PATH;
	
	/**
	 * DataBase filename
	 */
	private final String DATABASE_FILENAME = "idiom.db";
	
	/**
	 * Table name of idiom list
	 */
	public final String TABLE_NAME = "Idiom";
	
	private Context mContext;
	
	public DbHelper(Context mContext) {
		this.mContext = mContext;
		// Computed once per instance from the application's data directory.
		DATABASE_PATH = mContext.getApplicationInfo().dataDir + "/databases";
	}
	
	/**
	 * Execute sql query statements.
	 */
	public Boolean execSQL(String sql[]) 
	{
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			if (db != null) {
				// Statements run in array order on one connection without a transaction, so if one
				// throws, earlier ones stay applied and false is returned.
				for (int i = 0; i < sql.length; i++) {
					db.execSQL(sql[i]);
				}
				return true;
			}
			else return false;
		} catch (Exception e) {
			return false;
		}
		finally {
			if (db != null)
				try {
					db.close();
				} catch (Exception e) {
				}
		}
	}
	
	/**
	 * Whether the database is ready
	 */
	public Boolean isDbReady() {
		SQLiteDatabase db = openDatabase();
		if (db != null) {
			db.close();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copy the sqlite database to your app data directory
	 */
	private void initialDatabase() {
		try {
			File dir = new File(DATABASE_PATH);
			// Create database directory if not exist.
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Exceptions from the copy are printed and swallowed; openDatabase then opens or
			// creates whatever file is at the path.
			copyDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Execute sql query statements.
	 */
	public Boolean execSQL(String sql) 
	{
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			if (db != null) {
				db.execSQL(sql);
				return true;
			}
			else return false;
		} catch (Exception e) {
			return false;
		}
		finally {
			if (db != null)
				try {
					db.close();
				} catch (Exception e) {
				}
		}
	}
	
	/**
	 * Open the local database.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File file = new File(databaseFilename);
			// The copy runs only when the file is absent; later calls open the existing file
			// directly.
			if (!file.exists()) {	
				initialDatabase();
			}
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}
	
	private void copyDataBase() throws IOException {
		String outFileName = DATABASE_PATH + "/" + DATABASE_FILENAME;
		OutputStream databaseOutput = new FileOutputStream(outFileName);
		// The database is split into five consecutive raw resources
		byte[] buffer = new byte[1024];
		for (int i = 0; i < 5; i++) {
			// Depends on the resource IDs from idiom1 onward being consecutive integers, so idiom1
			// + 2 names the third piece.
			InputStream databaseInput = mContext.getResources().openRawResource(R.raw.idiom1 + i);
			int length = 0;
			// read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
			// bytes and is appended in order.
			while ((length = databaseInput.read(buffer)) > 0) {
				databaseOutput.write(buffer, 0, length);
				databaseOutput.flush();
			}
			databaseInput.close();
		}
		databaseOutput.flush();
		databaseOutput.close();
	}

}
