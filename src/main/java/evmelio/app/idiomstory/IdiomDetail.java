/*
 * Shows one idiom's details by reading an integer Id from the launching intent's extras, fetching
 * the matching Idiom row through DbHelper, and filling the detail layout. Each text column goes
 * through IdiomList.ConvertString. When a converted value is empty, both that field's text view
 * and its heading are removed from detailLay, so only filled sections show. If no row matches, a
 * dialog reports it and closes the activity on OK. The cursor and database are closed in the
 * finally block, and the back button is wired whether or not data loaded.
 */
package evmelio.app.idiomstory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IdiomDetail extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);

        // Dialog for not found data
        AlertDialog.Builder notFoundDialog = new AlertDialog.Builder(this).setMessage(R.string.notFound)
          .setTitle(getString(R.string.app_name))
          .setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {
			// Finishing here means dismissing the message also leaves the detail screen.
			public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		}});
        
        Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing is queried and the layout keeps its default content.
		if (bundle != null) {
			// getInt returns 0 when the Id key is absent, so the query then looks for Id 0.
			int id = bundle.getInt("Id");
			
			Cursor cursor = null;
			// openDatabase may copy the bundled database on first run and returns null on failure,
			// in which case nothing is filled and no dialog is shown.
			SQLiteDatabase db = (new DbHelper(getBaseContext())).openDatabase();

			if (db != null) {
				try {
					// The id is bound as a string parameter, e.g. 42 becomes "42", rather than
					// concatenated into the SQL.
					cursor = db.rawQuery("select * from Idiom where Id=?",
							new String[] { id + "" }); 
					if (cursor != null && cursor.getCount() > 0) {
						// Only the first returned row is read.
						cursor.moveToFirst();
						// Indexes are looked up by name, so the column order of select * does not
						// matter.
						int cTitle = cursor.getColumnIndex("Title");
						int cSound = cursor.getColumnIndex("Sound");
						int cStory = cursor.getColumnIndex("Story");
						int cHistory = cursor.getColumnIndex("History");
						int cFrom = cursor.getColumnIndex("From");
						int cExpress = cursor.getColumnIndex("Express");
						int cSimilar = cursor.getColumnIndex("Similar");
						int cOpposites = cursor.getColumnIndex("Opposites");
						
                        LinearLayout lay = (LinearLayout) this.findViewById(R.id.detailLay);

                        TextView strTitle = (TextView) this.findViewById(R.id.strTitle);
                        // Appending an empty string turns a null column into the text "null", so
                        // ConvertString never receives null.
                        strTitle.setText(IdiomList.ConvertString(cursor.getString(cTitle) + ""));
                        
                        String data = IdiomList.ConvertString(cursor.getString(cSound) + "");
                        // A section is hidden only when the converted text equals the empty
                        // string; the same check repeats for each field below.
                        if (!data.equals("")) {
	                        TextView strSound = (TextView) this.findViewById(R.id.strSound);
	                        strSound.setText(data);
                        } else {
                        	// The heading is removed together with the value so no title is left
                        	// without content.
                        	lay.removeView(this.findViewById(R.id.strSound));
                        	lay.removeView(this.findViewById(R.id.strSoundTitle));
                        }

                        // data is reused for each field: read, convert, then show or remove.
                        data = IdiomList.ConvertString(cursor.getString(cStory) + "");
                        if (!data.equals("")) {
	                        TextView strStory = (TextView) this.findViewById(R.id.strStory);
	                        strStory.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strStory));
                        	lay.removeView(this.findViewById(R.id.strStoryTitle));
                        }
                        
                        data = IdiomList.ConvertString(cursor.getString(cHistory) + "");
                        if (!data.equals("")) {
		                    TextView strHistory = (TextView) this.findViewById(R.id.strHistory);
		                    strHistory.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strHistory));
                        	lay.removeView(this.findViewById(R.id.strHistoryTitle));
                        }

                        data = IdiomList.ConvertString(cursor.getString(cFrom) + "");
                        if (!data.equals("")) {
		                    TextView strFrom = (TextView) this.findViewById(R.id.strFrom);
		                    strFrom.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strFrom));
                        	lay.removeView(this.findViewById(R.id.strFromTitle));
                        }
                        
                        data = IdiomList.ConvertString(cursor.getString(cExpress) + "");
                        if (!data.equals("")) {
		                    TextView strExpress = (TextView) this.findViewById(R.id.strExpress);
		                    strExpress.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strExpress));
                        	lay.removeView(this.findViewById(R.id.strExpressTitle));
                        }
                        
                        data = IdiomList.ConvertString(cursor.getString(cSimilar) + "");
                        if (!data.equals("")) {
		                    TextView strSimilar = (TextView) this.findViewById(R.id.strSimilar);
		                    strSimilar.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strSimilar));
                        	lay.removeView(this.findViewById(R.id.strSimilarTitle));
                        }
                        data = IdiomList.ConvertString(cursor.getString(cOpposites) + "");
                        if (!data.equals("")) {
		                    TextView strOpposites = (TextView) this.findViewById(R.id.strOpposites);
		                    strOpposites.setText(data);
                        } else {
                        	lay.removeView(this.findViewById(R.id.strOpposites));
                        	lay.removeView(this.findViewById(R.id.strOppositesTitle));
                        }
					} else {
						// Reached when the query returns no row, for example an Id not present in
						// the table.
						notFoundDialog.show();
					}
				} catch (Exception e) {
					// Errors while reading or filling views are printed; fields not yet reached
					// keep their layout defaults.
					e.printStackTrace();
				}
				finally {
					// The cursor is closed before the database it came from.
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		// Back button
		ImageButton btn = (ImageButton) this.findViewById(R.id.btnBack);
		// Registered after the lookup, so the back button works even when loading failed or no
		// extras were given.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }
}
