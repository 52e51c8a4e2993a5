/*
 * Shows saved recordings as a list where each row has a 1-based number, a scrolling name, and
 * play, share and delete buttons. Each row's buttons carry their record (or, for play, its path)
 * in the view tag, so one listener per action serves every row. Share opens a dialog whose four
 * icons each check the network, then build an ACTION_SEND intent aimed at the first installed app
 * whose package or class name matches a filter. Delete asks for confirmation, removes the file and
 * the database row, then reloads the whole list from MyDatabase. The dialog field holds the latest
 * share dialog so its icons can close it.
 */
package com.telvadex.appmusic.adapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.bingoforkids.utilities.UtilNetwork;
import com.telvadex.appmusic.dtos.RecordObject;
import com.telvadex.appmusic.utils.ViewUtils;
import com.telvadex.jingle.R;
import com.telvadex.tvpro.activities.databases.MyDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.telsavex.FileUtils;

public class AdapterRecord extends BaseAdapter {
	private Context context;
	/**
	 * Backing data for every adapter method; the constructor, loadListRecord and reloadRecord each
	 * swap a null for an empty list, so it is never null.
	 */
	private ArrayList<RecordObject> listRecord;
	/**
	 * Multiplier applied once to each button width when a row view is first inflated, e.g. 48 px
	 * at 1.5 becomes 72 px.
	 */
	private float scaleWidth;
	/**
	 * Most recent share dialog built by showDialog; null until the first share, and read by the
	 * share icon listeners to close it.
	 */
	private AlertDialog dialog;

	public AdapterRecord(Context context, float scaleWidth, float scaleHeight, ArrayList<RecordObject> listRecord) {
		this.context = context;
		this.scaleWidth = scaleWidth;
		this.listRecord = listRecord;

		// A null list becomes empty so getCount returns 0 rather than throwing.
		if (this.listRecord == null) {
			this.listRecord = new ArrayList<RecordObject>();
		}
	}

	/**
	 * Replaces the backing list with the given one rather than copying it, then redraws; null
	 * shows an empty list.
	 */
	public void loadListRecord(ArrayList<RecordObject> listRecord) {
		this.listRecord = listRecord;

		if (this.listRecord == null) {
			this.listRecord = new ArrayList<RecordObject>();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listRecord.size();
	}

	@Override
	public Object getItem(int position) {
		return listRecord.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the record's database id, the same value deleteRecord later passes to
		// MyDatabase.
		return listRecord.get(position).getRecordId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;

		// The holder, and with it the button width scaling, is created only for newly inflated
		// views; recycled views reuse the holder, so widths are not multiplied again on each
		// rebind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_record_manager, parent, false);
			holder = new ViewHoler(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}

		final RecordObject recordObject = (RecordObject) getItem(position);

		// The shown number is the list position plus one, e.g. position 0 shows "1", and is
		// unrelated to the record id.
		holder.recordNumber.setText(""+(position+1));
		holder.recordName.setText(recordObject.getRecordName());
		// Selecting the name view lets a marquee-ellipsized name scroll; a marquee does not run on
		// an unselected view.
		holder.recordName.setSelected(true);

		// Tags are set again on every bind because row views are recycled; a stale tag would make
		// a button act on another row's record.
		holder.btnShare.setTag(recordObject);
		holder.btnShare.setOnClickListener(shareRecord);

		// Only the path is stored here, and playRecord casts the tag back to String.
		holder.btnPlay.setTag(recordObject.getRecordPath());
		holder.btnPlay.setOnClickListener(playRecord);

		holder.btnDelete.setTag(recordObject);
		holder.btnDelete.setOnClickListener(deleteRecord);

		return convertView;
	}

	private class ViewHoler {
		TextView recordName,recordNumber;
		ImageView btnDelete, btnShare, btnPlay;

		public ViewHoler(View v) {
			btnDelete = (ImageView) v.findViewById(R.id.btnDelete);
			btnShare = (ImageView) v.findViewById(R.id.btnShare);
			btnPlay = (ImageView) v.findViewById(R.id.btnPlay);
			recordName = (TextView) v.findViewById(R.id.recordName);
			recordNumber = (TextView) v.findViewById(R.id.recordNumber);

			changeLayoutButton(btnDelete);
			changeLayoutButton(btnShare);
			changeLayoutButton(btnPlay);

			ViewUtils.hilightIv(new ImageView[]{btnDelete,btnPlay,btnShare});
		}

		// Scales the button width by the screen width factor
		private void changeLayoutButton(View v) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// The int cast truncates, so 45 px at 1.5 gives 67 px.
			params.width = (int) (params.width * scaleWidth);
			v.setLayoutParams(params);
		}
	}

	/**
	 * One shared instance for all rows; the record comes from the clicked view's tag, not from a
	 * captured variable.
	 */
	private OnClickListener shareRecord = new OnClickListener() {

		@Override
		public void onClick(View v) {
			RecordObject recordObject = (RecordObject) v.getTag();
			showDialog(recordObject);
		}
	};

	private OnClickListener playRecord = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String path =  (String) v.getTag();
			// setDataAndType replaces the data given to the constructor with the stored path as a
			// file URI and adds the video/mp4 type, so the system picks a video viewer.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
			intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
			context.startActivity(intent);
		}
	};

	private OnClickListener deleteRecord = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final RecordObject recordObject = (RecordObject) v.getTag();
			// Not cancelable, so the dialog closes only through its two buttons.
			AlertDialog.Builder adBuilder = new AlertDialog.Builder(context).setMessage(context.getString(R.string.lb_delete)).setCancelable(false)
					.setPositiveButton(context.getString(R.string.lb_ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The file is deleted first, then the row; reloadRecord then rebuilds
							// the list from the database, so the removed record disappears from
							// the screen.
							dialog.dismiss();
							FileUtils.deleteFile(recordObject.getRecordPath());
							new MyDatabase(context).deleteRecord(recordObject.getRecordId());
							reloadRecord();
						}
					}).setNegativeButton(context.getString(R.string.lb_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog dialog = adBuilder.create();
			// The title feature must be requested before show, since window features cannot change
			// once the window is displayed.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		}
	};

	private void showDialog(final RecordObject recordObject) {
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(context).setMessage(context.getString(R.string.lb_save_share)).setCancelable(false)
				.setPositiveButton(context.getString(R.string.lb_close), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Inflated with no parent because the view is handed to the dialog builder below.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_share, null);

		ImageView share_facebook = (ImageView) view.findViewById(R.id.share_facebook);
		ImageView share_youtube = (ImageView) view.findViewById(R.id.share_youtube);
		ImageView share_email = (ImageView) view.findViewById(R.id.share_email);
		ImageView share_dropbox = (ImageView) view.findViewById(R.id.share_dropbox);

		// Each icon carries the record so its listener reads it from the tag.
		share_facebook.setTag(recordObject);
		share_youtube.setTag(recordObject);
		share_email.setTag(recordObject);
		share_dropbox.setTag(recordObject);

		ViewUtils.hilightIv(new ImageView[]{share_facebook,share_youtube,share_email,share_dropbox});
		
		share_facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time an icon can be clicked, the dialog field already refers to this
				// dialog, because it is assigned before show.
				if (dialog != null) {
					dialog.dismiss();
				}

				RecordObject recordObject = (RecordObject) v.getTag();
				// The record name serves as both the subject and the body of the share.
				shareFacebookIntent(recordObject.getRecordName(), recordObject.getRecordName(), recordObject.getRecordPath());
			}
		});

		share_youtube.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

				RecordObject recordObject = (RecordObject) v.getTag();
				shareYoutubeIntent(recordObject.getRecordName(), recordObject.getRecordName(), recordObject.getRecordPath());
			}
		});

		share_email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

				RecordObject recordObject = (RecordObject) v.getTag();
				String subject = context.getString(R.string.title_share_record);
				// The body fills in the app's share name and a store listing address built from
				// this app's package name; the subject comes from resources.
				String body = String.format("I recorded the song \"%s\" by an application of ACME STUDIO. You can download it right now at %s",
						context.getString(R.string.app_name_share_mail), "https://play.google.com/store/apps/details?id="+context.getPackageName());
				shareEmailIntent(subject, body, recordObject.getRecordPath());
			}
		});

		share_dropbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

				RecordObject recordObject = (RecordObject) v.getTag();
				shareDropboxIntent(recordObject.getRecordName(), recordObject.getRecordName(), recordObject.getRecordPath());
			}
		});

		adBuilder.setView(view);

		// Stored in the field before show so the icon listeners above can dismiss this dialog.
		dialog = adBuilder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	/**
	 * Shows the network error dialog when offline; otherwise it targets an app matching the gmail
	 * filter. If no app matches, the list stays empty and nothing is started.
	 */
	public void shareEmailIntent(String subject, String body, String uri) {
		if (!UtilNetwork.isOnline(context)) {
			showAlterNetworkError();
		} else {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			final Intent email = getShareVideoIntent("gmail", subject, body, uri);
			if (email != null) {
				targetedShareIntents.add(email);
			}

			if (targetedShareIntents.size() > 0) {
				// The single intent becomes the chooser's main target, which leaves the list
				// empty, so the extra initial intents array has length zero.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Uses the media store variant, with the app name as the title and the record name as the
	 * text.
	 */
	public void shareYoutubeIntent(String subject, String body, String uri) {
		if (!UtilNetwork.isOnline(context)) {
			showAlterNetworkError();
		} else {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			Intent googleIntent = getShareVideoYoutubeIntent("com.google.android.youtube", context.getString(R.string.app_name), body, uri);
			if (googleIntent != null) {
				targetedShareIntents.add(googleIntent);
			}

			if (targetedShareIntents.size() > 0) {
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Same flow as shareEmailIntent, but filtered on facebook.katana and with its own chooser
	 * title string.
	 */
	public void shareFacebookIntent(String subject, String body, String uri) {
		if (!UtilNetwork.isOnline(context)) {
			showAlterNetworkError();
		} else {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			Intent facebookIntent = getShareVideoIntent("facebook.katana", subject, body, uri);
			if (facebookIntent != null) {
				targetedShareIntents.add(facebookIntent);
			}

			if (targetedShareIntents.size() > 0) {
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Delen");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Plain error dialog titled with the app name; the only way to close it is its OK button.
	 */
	public void showAlterNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage("Please check network connection!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	/**
	 * Filters on dropbox.android and uses the app name as the subject, otherwise the same as the
	 * other share methods.
	 */
	public void shareDropboxIntent(String subject, String body, String uri) {
		if (!UtilNetwork.isOnline(context)) {
			showAlterNetworkError();
		} else {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			Intent dropboxIntent = getShareVideoIntent("dropbox.android", context.getString(R.string.app_name), body, uri);
			if (dropboxIntent != null) {
				targetedShareIntents.add(dropboxIntent);
			}

			if (targetedShareIntents.size() > 0) {
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Delen");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Asks the package manager for activities that accept ACTION_SEND with video/mp4. The first
	 * match in result order gets the extras and is pinned by setPackage; the result is null when
	 * nothing resolves or nothing matches.
	 */
	private Intent getShareVideoIntent(String packageNames, String subject, String body, String uri) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("video/mp4");

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		if (!resInfos.isEmpty()) {
			boolean found = false;
			for (ResolveInfo resInfo : resInfos) {
				// A substring match against lowercased package and activity names, so the filter
				// must itself be lowercase; for example, a package name containing
				// "dropbox.android" matches that filter.
				if (resInfo.activityInfo.packageName.toLowerCase().contains(packageNames) || resInfo.activityInfo.name.toLowerCase().contains(packageNames)) {
					intent.setType("video/mp4");
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TEXT, body);
					// The file path is shared as a file URI built from the path.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri)));
					intent.setPackage(resInfo.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found) {
				return null;
			}
		} else {
			return null;
		}
		return intent;
	}

	/**
	 * Same query and matching as getShareVideoIntent, but the stream is a media store content URI
	 * rather than a file URI.
	 */
	private Intent getShareVideoYoutubeIntent(String packageNames, String subject, String body, String fileUri) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("video/mp4");

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		if (!resInfos.isEmpty()) {
			boolean found = false;
			for (ResolveInfo resInfo : resInfos) {
				if (resInfo.activityInfo.packageName.toLowerCase().contains(packageNames) || resInfo.activityInfo.name.toLowerCase().contains(packageNames)) {
					// Register the video in the media store so it can be shared by content URI
					ContentValues content = new ContentValues(4);
					content.put(MediaStore.Video.VideoColumns.TITLE, subject);
					// The media store date column is in seconds, so milliseconds are divided by
					// 1000, e.g. 5,999 ms gives 5.
					content.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
					content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
					content.put(MediaStore.Video.Media.DATA, fileUri);
					Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

					intent.setType("video/mp4");
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TEXT, body);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.setPackage(resInfo.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found) {
				return null;
			}
		} else {
			return null;
		}
		return intent;
	}

	/**
	 * Re-reads every record rather than removing one entry, so the list matches the database; null
	 * becomes empty.
	 */
	private void reloadRecord() {
		listRecord = new MyDatabase(context).getListRecord();

		if (listRecord == null) {
			listRecord = new ArrayList<RecordObject>();
		}

		notifyDataSetChanged();
	}
}
