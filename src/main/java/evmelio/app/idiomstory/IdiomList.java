/*
 * Shows idioms from a local SQLite database one page at a time in a list, and opens a detail
 * screen when an idiom is tapped. The current page index lives in curPageIndex and is saved
 * through AppConfig, so the list reopens on the last page viewed. A seek bar and horizontal flings
 * both go through SetPageIndex, which checks the target, plays a rotation effect, saves the index,
 * updates the page label and reloads the rows. The Back key asks for confirmation before ending
 * the process.
 */
package evmelio.app.idiomstory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomList extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	SQLiteDatabase db=null;
	/**
	 * Rows of the page now shown, each with "id", "title" and "sound" string values. getData
	 * replaces this list and MyAdapter reads it by position, so getData must run before a new
	 * adapter is set.
	 */
	List<Map<String, Object>> listData;  
	AppConfig appCfg;   	
	
	/**
	 * Zero-based index of the page now shown.
	 */
	int curPageIndex =0;
	ListView lv ;
	SeekBar sbPage;
	TextView txtPageInfo;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiom_list);
		lv=(ListView)findViewById(R.id.ListView01);
	         
		DbHelper dbHelper=new DbHelper(this.getBaseContext());
		db=dbHelper.openDatabase();
		
		appCfg=new AppConfig(this);
		curPageIndex=appCfg.getLastPageIndex();
		
		txtPageInfo=(TextView)findViewById(R.id.txtPageInfo);
		sbPage =(SeekBar)findViewById(R.id.sbPage);
		// The bar runs from 0 to PageCount, but SetPageIndex only accepts indexes below PageCount,
		// so a progress equal to PageCount changes nothing.
		sbPage.setMax(appCfg.PageCount);
		sbPage.setOnSeekBarChangeListener(this);
		
		showPageInfo();
		getIdiomPageList(curPageIndex); 
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  // The row's id is kept as a string in the map, so it is parsed back to an int
				  // for the detail screen.
				  showDetail(Integer.parseInt(listData.get(position).get("id").toString()));
			}
			
		});
		lv.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {				
				// The detector's result is returned, and it is false unless a fling turns the
				// page, so the ListView still gets ordinary scrolls and taps.
				return mGestureDetector.onTouchEvent(event);
			}
			
		});

	}
	
	private final void showPageInfo()
	{		 
		sbPage.setProgress(curPageIndex);
		// The label is one-based, so index 0 of 10 pages shows "1/10".
		txtPageInfo.setText((curPageIndex+1) + "/" + appCfg.PageCount);
	}
	
	private void showDetail(int id)
	{ 
    	Intent intent =new Intent();
    	intent.setClass(this, IdiomDetail.class);
    	
    	Bundle bundle =new Bundle();
    	// IdiomDetail reads the idiom's key from the "Id" extra.
    	bundle.putInt("Id", id);
    	intent.putExtras(bundle); 
    	
    	startActivity(intent);
	}
		
	public void getIdiomPageList(int pageIndex)
	{
		getData(pageIndex);
		MyAdapter adapter = new MyAdapter(this); 
		lv.setAdapter(adapter); 	
	}
	
	private  List<Map<String, Object>> getData(int pageIndex) 
	{  
		listData = new ArrayList<Map<String, Object>>();  
		Map<String, Object> map = new HashMap<String, Object>(); 
		Cursor curs=null;

		try
		{
			if(db!=null)
			{  
				// LIMIT offset,count skips PageSize*pageIndex rows; with PageSize 20 and pageIndex
				// 2 the query ends in "limit 40,20" and returns rows 41 to 60 in Id order.
				curs = db.rawQuery(
						"select Id,Title,Sound from Idiom order by Id asc limit "
								 + appCfg.PageSize * pageIndex +"," + appCfg.PageSize, new String[] { });				
				if(curs.getCount()>0)
				{
					int column_id_index = curs.getColumnIndex("Id");
					int column_title_index = curs.getColumnIndex("Title");
					int column_sound_index = curs.getColumnIndex("Sound");
 
					curs.moveToFirst();
					for(;;)
					{
						// The cursor moves one step past the last row, where its position equals
						// its count, so this check ends the loop after every row has been read.
						if(curs.getPosition() == curs.getCount())
							break;
						
						map = new HashMap<String, Object>(); 
						map.put("id",String.valueOf(curs.getString(column_id_index)));
						map.put("title",String.valueOf(curs.getString(column_title_index)));
						map.put("sound", String.valueOf(curs.getString(column_sound_index))); 
	 
						listData.add(map); 
						curs.moveToNext();
					}     
				}
			}
		}
		catch(Exception ex)
		{
			// If the query or a read fails, the error is printed and listData keeps only the rows
			// added before the failure, so the page may show fewer rows or none.
			ex.printStackTrace();
		}finally{
			if(curs!=null)
				try {
					curs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		} 
		return listData; 
	}  
	
	public final class ViewHolder
	{ 
		public TextView tTitle;
		public TextView tSound;
	} 
	
	/**
	 * Builds list rows from the listData field, so it always shows the data from the latest
	 * getData call.
	 */
	public class MyAdapter extends BaseAdapter
	{   
		private LayoutInflater mInflater; 
		 
		public MyAdapter(Context context)
		{   
	        this.mInflater = LayoutInflater.from(context); 	        
		}
		
		public int getCount() 
		{    
			return listData.size();
		} 

		public Object getItem(int arg0) 
		{     
			return null;
		} 

		public long getItemId(int arg0) 
		{   
			return 0;
		}  

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row already carries its ViewHolder in its tag, so its TextViews are only
			// looked up when a new row is inflated.
			ViewHolder holder = null;
			if (convertView == null) { 
				holder=new ViewHolder();   
				convertView = mInflater.inflate(R.layout.idiom_list_item, null);
				holder.tTitle = (TextView)convertView.findViewById(R.id.strTitle);
				holder.tSound = (TextView)convertView.findViewById(R.id.strSound);
				convertView.setTag(holder);
 
			}else { 
				holder = (ViewHolder)convertView.getTag(); 
			}
			
			holder.tTitle.setText((String)listData.get(position).get("title")); 
			holder.tSound.setText((String)listData.get(position).get("sound")); 
			return convertView;
		}
	}
	
	protected void onDestroy() 
	{
		if(db!=null)
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		super.onDestroy();
		// After closing the database, the whole process is ended and not only this activity.
		System.exit(0);
	}
	
	public static String ConvertString(String str)
	{
		// Each '#' in the text becomes a line break, so "a#b" turns into two lines.
		return str.replace("#", "\n");
	}
	
	private void ShowPageEffect(Boolean isForward)
	{
		// Both rotations pivot on the centre of the list, and each lasts 500 ms.
		int centerX = lv.getWidth() / 2;
		int centerY = lv.getHeight() / 2; 
		
		if(isForward)
		{
			Rotate3d rotation1 = new Rotate3d(0, -90, 0, 0, centerX, centerY);
			Rotate3d rotation2 = new Rotate3d(90, 0, 0, 0, centerX, centerY);
			rotation1.setFillAfter(true);
		    rotation1.setDuration(500);  
		    rotation2.setFillAfter(true);
		    rotation2.setDuration(500); 
		    
		    lv.startAnimation(rotation1);
		    lv.startAnimation(rotation2);
		}
		else
		{
			Rotate3d rotation1 = new Rotate3d(0, 90, 0, 0, centerX, centerY);
			Rotate3d rotation2 = new Rotate3d(-90, 0, 0, 0, centerX, centerY);
			rotation1.setFillAfter(true);
		    rotation1.setDuration(500);  
		    rotation2.setFillAfter(true);
		    rotation2.setDuration(500);
		    
		    lv.startAnimation(rotation2);
		}
	}
	
	private void SetPageIndex(int pageIndex)
	{
		// A move is made only to a different page inside 0 to PageCount-1, so a fling past the
		// first or last page does nothing. When setProgress in showPageInfo reports the new index
		// back to onProgressChanged, it equals curPageIndex and this check stops it.
		if(curPageIndex!=pageIndex && pageIndex >=0 && pageIndex< appCfg.PageCount) 
		{
			// The effect runs forward when the target page is after the current one.
			ShowPageEffect(curPageIndex<pageIndex);
			curPageIndex=pageIndex;
			// The index is saved before the reload, so a restart opens on this page.
			appCfg.setPageIndex(curPageIndex);
			showPageInfo();
			getIdiomPageList(curPageIndex); 
		}
	}
	
	private void SetPageIndex(Boolean isForward)
	{  
		if(isForward)
			SetPageIndex(curPageIndex+1);
		else
			SetPageIndex(curPageIndex-1); 
	}
	
	 
	/** 
	 * 创建手势监听器 
	 */  
	private GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener(){   
	    private static final int SWIPE_MIN_DISTANCE = 120;   
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;  
	 
	    public boolean onDown(MotionEvent e) { 
	        return false;   
	    }   
	    
		public void onShowPress(MotionEvent e) {  								
		}    
			
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
	
		public void onLongPress(MotionEvent e) { 
		}
	
		public boolean onFling(MotionEvent e1, MotionEvent e2, 
				float velocityX, float velocityY) {
			 
			// A left fling turns forward: a start x of 400, an end x of 250 and an x speed of -900
			// give a distance of 150 > 120 and a speed of 900 > 200. The matching right fling
			// turns back.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE 
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
				SetPageIndex(true); 
				 
				return true;   
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE 
					   && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				SetPageIndex(false); 
				return true;  
			}  
			return false;
		}  		
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}  
	});  
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {    
		// Progress is used as the page index.
		SetPageIndex(progress); 
	}

	public void onStartTrackingTouch(SeekBar seekBar) { 
	}

	public void onStopTrackingTouch(SeekBar seekBar) { 
	}
	
    private void showExit()
    {   
    	final Dialog d=new Dialog(this); 
		d.setContentView(R.layout.exit_dialog);
		d.setTitle(this.getString(R.string.app_name));
		
		 DisplayMetrics dm = new DisplayMetrics();
		 this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 LinearLayout layMain=(LinearLayout)d.findViewById(R.id.layMain);
		 if(dm.widthPixels>240)
		 {  
			 // On screens wider than 240 pixels the dialog is at least five sixths of the width,
			 // so a 480-pixel screen gives 400.
			 layMain.setMinimumWidth(dm.widthPixels-dm.widthPixels/6);
		 }
		 
		 Button btnConfirm=(Button)d.findViewById(R.id.btnConfirm);
		 Button btnCancel=(Button)d.findViewById(R.id.btnCancel);
		 
		 btnConfirm.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) { 
				IdiomList.this.finish();
				System.exit(0);
			} 
		 });  
		 
		 btnCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) { 
				d.dismiss();
			}
			 
		 });
		 d.show();
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		boolean onDownHandled = true; 
	 	switch (keyCode)
		{
			// Back opens the confirm dialog and is reported as handled, so the default action of
			// closing the activity does not run.
			case KeyEvent.KEYCODE_BACK:  
				showExit();
				break;				 
			default:
				onDownHandled = super.onKeyDown(keyCode, event);
				break;
		}
		return onDownHandled;

	}  
}
