/*
 * Lets the user pick the clock widget's settings on one screen and saves them to a small file on
 * external storage. onCreate starts the ad library, loads saved values with CoRead and then builds
 * the main screen in MainMnu. The settings are held in static fields: MainMnu reads them to fill
 * its views, and its listeners, PicChoose and PickColor change them. PicChoose and PickColor swap
 * in their own layouts and return by calling MainMnu again, which rebuilds the main screen and
 * binds every listener anew. ClockWrite writes the fields as single chars, in the order CoRead
 * reads them back.
 */
package com.pelvodor.cockwiget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ChibiClockWidgetActivity extends Activity {

	/**
	 * Index of the chosen picture, 0 to 8. The prev and next buttons keep it in that range, and
	 * the grid sets it from a click position.
	 */
	public static int picStart = 0;
	/**
	 * Background index, 0 to 5, counted from R.drawable.b01. The label shows Blg+1 out of 6.
	 */
	public static int Blg = 0;

	/**
	 * Index into DFormat, 0 or 1, set only by the date dialog.
	 */
	public static int DFo = 0;
	/**
	 * Working colour moved by the three seek bars in PickColor. OK copies it into T1 or T2.
	 */
	public static int Tr = 0;
	public static int Tb = 0;
	public static int Tg = 0;

	/**
	 * Date text colour. The 255 defaults make it white until a colour is picked.
	 */
	public static int T2r = 255;
	public static int T2b = 255;
	public static int T2g = 255;

	/**
	 * Time text colour, white by default.
	 */
	public static int T1r = 255;
	public static int T1b = 255;
	public static int T1g = 255;

	/**
	 * Index into TimeSelect, 0 to 4. Index 4 is "No change".
	 */
	public static int pictime = 0;
	public static int pixC = 0;

	/**
	 * ClockWrite appends the file name straight after this path, while CoRead adds its own slash
	 * first.
	 */
	public static String Dirmap = "/sdcard/chibibiribiriclock/";
	/**
	 * Filled by PicChoose and read by ImageAdapter. Entry i holds the id of picture i.
	 */
	private static int[] mImageIds = new int[9];
	public int txflag = 0; 
	

/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);


		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",MobileCore.LOG_TYPE.PRODUCTION);
	      
	 //Can put this somewhere else, That function will open the wall
	      MobileCore.showOfferWall(this, null);
					
		// Loads saved values before MainMnu so the views show them. If there is no file, the
		// defaults above stay.
		CoRead();
		MainMnu();
	}
	
	/**
	 * Builds the main screen from the static fields. It runs again after each sub-screen, because
	 * setContentView throws away the old views and their listeners.
	 */
	public void MainMnu()
	{
		setContentView(R.layout.main);
		
		// Order must match DFo. For example, DFo 1 shows "Monday,January 1".
		final CharSequence[] DFormat = {"Monday,1 January","Monday,January 1"};
		final CharSequence[] TimeSelect = {"1 Min","5 Mins","15 Mins","30 Mins","No change"};
		// Each builder is made once per MainMnu call and shown again every time its button is
		// pressed.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog.Builder DF = new AlertDialog.Builder(this);

		ImageButton ImbPicPrev = (ImageButton)findViewById(R.id.imageButton1);
		ImageButton ImbPicNext = (ImageButton)findViewById(R.id.imageButton2);
		ImageButton ImbBgPrev = (ImageButton)findViewById(R.id.imageButton3);
		ImageButton ImbBgNext = (ImageButton)findViewById(R.id.imageButton4);
		final Button BtnPix = (Button)findViewById(R.id.button2);
		final Button BtnTime = (Button)findViewById(R.id.button1);
		final Button BtnDate = (Button)findViewById(R.id.button6);
		Button BtnSet = (Button)findViewById(R.id.button4);
		Button BtnSa = (Button)findViewById(R.id.button3);
		final TextView DateTx = (TextView)findViewById(R.id.textView3);
		

		BtnDate.setText(DFormat[DFo]);
		DateTx.setText(DFormat[DFo]);
		BtnTime.setText(TimeSelect[pictime]);
		RelativeLayout Bgc = (RelativeLayout)findViewById(R.id.relativeLayout1);
		// The ids b01 to b06 in R are consecutive, so adding Blg picks one of them. For example,
		// Blg 2 gives b03.
		Bgc.setBackgroundResource(R.drawable.b01+Blg);
		
		TextView BgTx = (TextView)findViewById(R.id.textView5);
		BgTx.setText("Background["+Integer.toString(Blg+1)+"/6]" );
		ImageView Pic = (ImageView)findViewById(R.id.bgcolor);
		// The ids a01 to a09 are consecutive as well. For example, picStart 8 gives a09 and the
		// label "Picture [9/9]".
		Pic.setImageResource(R.drawable.a01+picStart);
		TextView PicTx = (TextView)findViewById(R.id.textView4);
		PicTx.setText("Picture [" + Integer.toString(picStart+1) + "/9]");
		
		// pixC 0 is shown as "ON" and any other value as "OFF". The BtnPix listener flips it between
		// 0 and 1.
		if(pixC==0)
			BtnPix.setText("ON");
		else
			BtnPix.setText("OFF");
		BtnSa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the file is written here. The widget picks up the change on its own update.
				ClockWrite();			
			}
		});
		
		
		BtnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChibiClockWidgetActivity.this, DialogActivity2.class));
			}
		});
		

		DF.setItems(DFormat, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	final TextView DateTx = (TextView)findViewById(R.id.textView3);
		    	BtnDate.setText(DFormat[item]);
		    	DateTx.setText(DFormat[item]);		    	
		    	// Changes only the field in memory. Nothing reaches the file until Save is
		    	// pressed.
		    	DFo = item;
		    }
		});
		
		BtnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DF.show();
				
			}
		});
		
		
		
		builder.setItems(TimeSelect, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	BtnTime.setText(TimeSelect[item]);
		    	// item runs 0 to 4 in step with TimeSelect, so the button text and the stored
		    	// index stay matched.
		    	pictime = item; 
		    }
		});
		
		BtnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.show();				
			}
		});
		
		BtnPix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pixC==0)
					{BtnPix.setText("OFF");
					pixC=1;}
				else
					{BtnPix.setText("ON");
					pixC=0;}				
			}
		});
		
		

		
		ImbPicPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lower bound keeps the resource id at a01 or later.
				if(picStart>0)
				{
					picStart--;
					ImageView Pic = (ImageView)findViewById(R.id.bgcolor);
					Pic.setImageResource(R.drawable.a01+picStart);
					TextView PicTx = (TextView)findViewById(R.id.textView4);
					PicTx.setText("Picture ["+ Integer.toString(picStart+1) + "/9]");
					
				}
				
			}
		});
		
		ImbPicNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 8 is the last of the nine pictures, so a09 is the highest id reached.
				if(picStart<8)
				{
					picStart++;
					ImageView Pic = (ImageView)findViewById(R.id.bgcolor);
					Pic.setImageResource(R.drawable.a01+picStart);
					TextView PicTx = (TextView)findViewById(R.id.textView4);
					PicTx.setText("Picture ["+ Integer.toString(picStart+1) + "/9]");
					
				}
				
			}
		});
		
		ImbBgPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Blg>0)
				{
					Blg--;
					RelativeLayout Bgc = (RelativeLayout)findViewById(R.id.relativeLayout1);
					Bgc.setBackgroundResource(R.drawable.b01+Blg);
					TextView BgTx = (TextView)findViewById(R.id.textView5);
					BgTx.setText("Background["+Integer.toString(Blg+1)+"/6]" );
				}
				
			}
		});
		
		ImbBgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at index 5, the sixth and last background.
				if(Blg<5)
				{
				Blg++;
				RelativeLayout Bgc = (RelativeLayout)findViewById(R.id.relativeLayout1);
				Bgc.setBackgroundResource(R.drawable.b01+Blg);
				TextView BgTx = (TextView)findViewById(R.id.textView5);
				BgTx.setText("Background["+Integer.toString(Blg+1)+"/6]" );
				}
				
			}
		});
		
		// The sample time and the date preview show the colours that PickColor stores in T1 and T2.
		TextView TimeTx = (TextView)findViewById(R.id.Time);
		TimeTx.setTextColor(Color.rgb(T1r,T1g,T1b));
		DateTx.setTextColor(Color.rgb(T2r,T2g,T2b));
		
		Pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicChoose();
			}
		});
		
		TimeTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickColor(1);
			}
		});
		
		DateTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickColor(2);
			}
		});
	}

	public void PicChoose()
	{
		// Replaces the whole layout. The main screen's views exist again only after MainMnu runs.
		setContentView(R.layout.cghome);		
		GridView gridview = (GridView)findViewById(R.id.gridView1);
		
	
		// For example, i 3 stores a04.
		for(int i=0;i<mImageIds.length;i++)
		{mImageIds[i] = R.drawable.a01+i;}
		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid shows mImageIds in array order, so a click's position is the picture
				// index itself.
				picStart = position;
				MainMnu();
				
			}
		});
	}
	
	/**
	 * Supplies the nine picture ids from mImageIds to the grid, one ImageView per cell.
	 */
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;
	      
	    public ImageAdapter(Context c) {
	        mContext = c;
	    }
	      
	    public int getCount() {          
	        return mImageIds.length;
	    }
	      
	    /**
	     * Both return fixed values. The click listener works from position alone.
	     */
	    public Object getItem(int position) {
	        return null;
	    }
	      
	    public long getItemId(int position) {
	        return 0;
	    }
	      
	    // create a new ImageView for each item referenced by the Adapter
	
	    public View getView(int position, View convertView, ViewGroup parent) {
	      
	        ImageView imageView;
	        // A recycled view keeps the size and padding it got when created, so only its image is
	        // reset below.
	        if (convertView == null) {
	            imageView = new ImageView(mContext);
	            
	            
	            Display display = getWindowManager().getDefaultDisplay();
	            
	            // Cell size depends on the display in pixels. Height over 600 gives 220x170.
	            // Otherwise a width under 320 gives 80x80, and anything else gives 100x110. For
	            // example, 480x800 takes the first branch, 240x320 the second and 320x480 the
	            // third.
	            int height = display.getHeight();
	            int width = display.getWidth();
	            if(height > 600)
	            {
	            	imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(220, 170));
	            	imageView.setPadding(-100, 8, 100, 8);
	            }
	            else if(width < 320)
	            {
	            	imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(80, 80));
	            	imageView.setPadding(-30, 8, 30, 8);
	            }
	            else
	            {
	            	imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(100, 110));
	            	imageView.setPadding(-40, 8, 40, 8);
	            }
	            
	            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	          
	        } else {
	            imageView = (ImageView) convertView;
	        }
	          
	        imageView.setImageResource(mImageIds[position]);
	        return imageView;
	    }
	      
	}
	
	/**
	 * Static, so onCreate can load values before any view exists. On a missing or unreadable file
	 * it only prints the stack trace, and the fields keep their current values.
	 */
	public static void CoRead()
	{	
		try {
			// The field order must match ClockWrite. Each read() returns one char as an int, which
			// is why every value is written as a single char. A short file gives -1, read as 0.
			BufferedReader in = new BufferedReader(new FileReader(Dirmap+"/config2.dat"));
			// For example, a first char with code 2 sets pictime 2, which is "15 Mins".
			pictime = Math.max(in.read(), 0);
			DFo = Math.max(in.read(), 0);
			picStart = Math.max(in.read(), 0);
			Blg = Math.max(in.read(), 0);
			pixC = Math.max(in.read(), 0);
			in.close();
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Saves the chosen settings and tells the user with a toast whether the write worked.
	 */
	public void ClockWrite()
	{

		File configDirectory = new File(Dirmap);
		// mkdir makes only the last directory level, and its result is ignored. If the directory
		// already exists, the write goes ahead.
		configDirectory.mkdir();

	   try (FileWriter out = new FileWriter(Dirmap+"config2.dat")) {
		
		
		// Writer.write(int) writes one char from the low 16 bits. Each small index therefore
		// becomes one char that read() returns unchanged.
		out.write(pictime);
		out.write(DFo);
		out.write(picStart);
		out.write(Blg);
		out.write(pixC);
		out.write(DFo);
		out.flush();
		out.close();
		// Shown only after every write and the close succeed.
		Toast.makeText(this, "Saved. Please wait a min for widget Update.", Toast.LENGTH_LONG).show();
	} catch (IOException e) {
		
		e.printStackTrace();
		// After a failure the file may be missing or only partly written.
		Toast.makeText(this, "Save failed.", Toast.LENGTH_LONG).show();
	}
	}
	
	/**
	 * Shows the colour picker and, on OK, stores the colour in T1 or T2 depending on target before
	 * going back to MainMnu.
	 */
	public void PickColor(final int target)
	{
		setContentView(R.layout.colorpicker);
		final TextView TCShow = (TextView)findViewById(R.id.textView1);

		SeekBar RB = (SeekBar)findViewById(R.id.seekBar1);
		SeekBar GB = (SeekBar)findViewById(R.id.seekBar2);
		SeekBar BB = (SeekBar)findViewById(R.id.seekBar3);
		
		RB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each bar changes one channel. The preview combines it with the current values of
				// the other two.
				Tr =  progress;
				TCShow.setTextColor(Color.rgb(Tr,Tg,Tb));
			}
		});
		
		
		GB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Tg =  progress;
				TCShow.setTextColor(Color.rgb(Tr,Tg,Tb));
			}
		});
		
		BB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Tb =  progress;
				TCShow.setTextColor(Color.rgb(Tr,Tg,Tb));
			}
		});
		
		Button BtnOk = (Button)findViewById(R.id.button1);
		Button BtnCancel = (Button)findViewById(R.id.button2);
		BtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// target 1 stores the colour into T1; any other value stores it into T2.
			if(target==1)
			{
					T1r = Tr;
					T1g = Tg;
					T1b = Tb;
					// MainMnu rebuilds the main screen, which applies the new colour where it sets
					// the text colours.
					MainMnu();
			}
			else
			{
				T2r = Tr;
				T2g = Tg;
				T2b = Tb;
				MainMnu();
			}
			}
			});
		
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves T1 and T2 as they were, though Tr, Tg and Tb keep whatever the bars were
				// moved to.
				MainMnu();
			}
			});
			
	}

}
