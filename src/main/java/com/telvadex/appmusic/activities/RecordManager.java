/*
 * Screen that lists saved recordings from the database, with a close button that may show an
 * interstitial before leaving. While MyApp reports processing in progress, it registers under the
 * "RecordManager" key and shows a progress dialog that cannot be cancelled; onComplete dismisses
 * the dialog, reloads the list and shows an error dialog when the processing failed. Every way of
 * closing goes through processClose, which gives BH a runnable to finish after the ad, or finishes
 * at once when no ad is shown.
 */
package com.telvadex.appmusic.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.bingoforkids.applications.MyApp;
import com.telvadex.ads.BH;
import com.telvadex.appmusic.adapters.AdapterRecord;
import com.telvadex.appmusic.dtos.RecordObject;
import com.telvadex.appmusic.utils.LayoutUtils;
import com.telvadex.appmusic.utils.ViewUtils;
import com.telvadex.jingle.R;
import com.telvadex.tvpro.activities.databases.MyDatabase;

import java.util.ArrayList;

public class RecordManager extends BaseActivityTwo implements MyApp.ProcessRecordListener {
	private String Key = "RecordManager";
	private AdapterRecord adapterRecord;
	private ProgressDialog progDailog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_manager_activity);

		MyApp.sendTrackerScreenName("Record Manager Android");

		// Has to run after setContentView because it looks up views; it is this class's private
		// method, separate from the base class one that already ran inside super.onCreate.
		caculatorScale();

		if(MyApp.isWatting){
			MyApp.registerListener(Key, this);
			progDailog = ProgressDialog.show(this, "Process", getString(R.string.lb_data_process), true, false);
		}
	}

	private void caculatorScale() {
		ListView listView = (ListView) findViewById(R.id.record_manager_list);
		LayoutUtils.changeSizeLayout(listView, scaleWidth, scaleHeight);

		MyDatabase myDatabse = new MyDatabase(this);
		ArrayList<RecordObject> listRecord = myDatabse.getListRecord();
		adapterRecord = new AdapterRecord(this, scaleWidth, scaleHeight, listRecord);
		listView.setAdapter(adapterRecord);

		ImageView btnClose = (ImageView)findViewById(R.id.btnClose);
		ViewUtils.hilightIv(new ImageView[]{btnClose});
		btnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				processClose();
			}
		});
	}

	/**
	 * Reads the list again from the database and passes it to the existing adapter instead of
	 * building a new one.
	 */
	private void reloadAdapter(){
		MyDatabase myDatabse = new MyDatabase(this);
		ArrayList<RecordObject> listRecord = myDatabse.getListRecord();

		adapterRecord.loadListRecord(listRecord);
	}

	@Override
	public void onBackPressed() {
		// Unregistering before closing stops completion from being delivered to this closing
		// screen, and clearing isWatting means a reopened screen skips the progress dialog.
		if(MyApp.isWatting){
			MyApp.unRegisterListener(Key);
			MyApp.isWatting = false;
		}
		processClose();
	}

	private void processClose(){
		// The runnable is stored before asking for the ad because BH runs it from the ad's close
		// callback; if showAdsFull returns false, no ad appears and the screen finishes here with
		// the same slide animation.
		BH.getInstance(this).runnable = new Runnable() {
			@Override
			public void run() {
				RecordManager.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		};

		if(! BH.getInstance(this).showAdsFull()){
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}



	@Override
	public void onComplete(boolean result) {
		if(progDailog != null){
			progDailog.dismiss();
		}

		reloadAdapter();

		if(!result){
			showDialog(getString(R.string.lb_record_error));
		}
	}

	private void showDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.lb_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alertDialog.show();

		// The message view is looked up only after show(), when the dialog's views exist, and its
		// text is centred.
		TextView messageText = (TextView) alertDialog
				.findViewById(android.R.id.message);

		messageText.setGravity(Gravity.CENTER);

	}
}
