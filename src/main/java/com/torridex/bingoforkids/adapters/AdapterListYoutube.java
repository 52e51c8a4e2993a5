/*
 * Feeds a list or grid of rows built from YoutubeJson items. loadList stores the full list,
 * filterData narrows it by music category and then language and keeps a snapshot, and the text
 * Filter searches that snapshot by base name. Each stage replaces filterListYoutubes, which
 * getItem and getView read, and SIZE_OF_LIST, which getCount returns. getView binds rows through a
 * cached ViewHolder, which scales its layout when scale is above 1, and shows either an open
 * button or a get button depending on whether the item's package is installed. The usual order of
 * calls is loadList, then filterData, then the text filter.
 */
package com.torridex.bingoforkids.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.bingoforkids.R;
import com.torridex.bingoforkids.dtos.ImageJson;
import com.torridex.bingoforkids.dtos.YoutubeJson;
import com.torridex.bingoforkids.shareprefs.SharePrefConfigCategory;
import com.torridex.bingoforkids.utilities.ConvertUltils;
import com.torridex.bingoforkids.utilities.MyFont;
import com.torridex.bingoforkids.utilities.PackageUtils;
import com.torridex.bingoforkids.utilities.imgs.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lint check is suppressed because toLowerCase() is called without a Locale, so case folding
 * in the text search follows the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class AdapterListYoutube extends BaseAdapter implements Filterable {
	/**
	 * Every item from the last non-null loadList. The music filter always reads this list,
	 * whatever list it is passed.
	 */
	private ArrayList<YoutubeJson> listYoutubes;
	/**
	 * The rows actually shown; it is replaced wholesale by loadList, filterData and
	 * publishResults.
	 */
	private ArrayList<YoutubeJson> filterListYoutubes;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context mContext;
	private ItemFilter filter;
	/**
	 * Snapshot left by filterData, or emptied by a null loadList. The text search starts from it
	 * each time, so deleting characters widens the results again. It stays null until one of those
	 * two calls runs, so the filter needs one of them first.
	 */
	private ArrayList<YoutubeJson> basePrefilterListYoutubes;
	private float scale;
	/**
	 * Row count returned by getCount; every method that swaps filterListYoutubes updates it to
	 * match.
	 */
	private int SIZE_OF_LIST;
    /**
     * Read only when a row view is inflated. Values above 2 pick the large layout, so a change
     * affects only newly inflated rows.
     */
    private int numberRow = 3;
    public void setNumberRow(int row){
        this.numberRow = row;
    }
	public AdapterListYoutube(Context context,float scale) {
		inflater = LayoutInflater.from(context);
		// Thumbnail size in pixels passed to ImageLoader. For example, scale 1.5 on a device where
		// 52dp is 104px gives 156; scale 1 or less always uses 81dp.
		float size = scale > 1 ? (int) (ConvertUltils.convertDpToPixel(52, context) * scale)
				: ConvertUltils.convertDpToPixel(81, context);
		imageLoader = new ImageLoader(context,(int) size);
		this.mContext = context;
		this.scale = scale;
		this.listYoutubes = new ArrayList<>();
		this.filterListYoutubes = new ArrayList<>();
	}

	/**
	 * A null list clears the rows and the text search's snapshot, and notifies at once. A non-null
	 * list only resets the data, so a notify or a filterData call must follow before the change is
	 * shown.
	 */
	public void loadList(List<YoutubeJson> data) {
		if (data == null){
			this.listYoutubes = new ArrayList<>();
			this.basePrefilterListYoutubes = new ArrayList<>();
			this.SIZE_OF_LIST = 0;
			this.notifyDataSetChanged();
			return;
		}
		this.listYoutubes = new ArrayList<>();
		for (YoutubeJson youtubeJson : data) {
            // Called on every item, so the list must hold no null entries; the base name it sets
            // is what the text search matches.
            youtubeJson.setBaseName();
			this.listYoutubes.add(youtubeJson);
		}
		
		this.filterListYoutubes = new ArrayList<YoutubeJson>();
		this.filterListYoutubes.addAll(listYoutubes);
		this.SIZE_OF_LIST = this.listYoutubes.size();
	}
	
	public void filterData(int musicType,int langType){
		ArrayList<YoutubeJson> tempList = new ArrayList<>();
		tempList.addAll(listYoutubes);
		// A type of 0 or less skips that step. The music step runs first and then language narrows
		// its result.
		if (musicType > 0) {
			tempList = getFilterMusic(tempList, musicType);
		}
		if (langType > 0) {
			tempList = getFilterLang(tempList, langType);
		}
		this.SIZE_OF_LIST = tempList.size();
		this.filterListYoutubes = new ArrayList<>(tempList);
		// Snapshotted so that a later text search filters this music and language result rather
		// than the full list.
		this.basePrefilterListYoutubes = new ArrayList<>(filterListYoutubes);
		this.notifyDataSetChanged();
	}

	/**
	 * LANG_VI and LANG_EN keep items whose code equals "VI" or "EN", ignoring case. Any other code
	 * returns an empty list. Every non-null item must have a non-null code.
	 */
	private ArrayList<YoutubeJson> getFilterLang(ArrayList<YoutubeJson> tempList, int langType) {
		ArrayList<YoutubeJson> filterLangList = new ArrayList<>();
		for (YoutubeJson youtubeJson : tempList) {
			if (youtubeJson == null)
				continue;
			switch (langType) {
			case SharePrefConfigCategory.LANG_VI:{
				if (youtubeJson.getCode().equalsIgnoreCase("VI") ) {
					filterLangList.add(youtubeJson);
				}
			}
				break;
			case SharePrefConfigCategory.LANG_EN:{
				if (youtubeJson.getCode().equalsIgnoreCase("EN") ) {
					filterLangList.add(youtubeJson);
				}
			}
				break;

			default:
				break;
			}
		}
		
		return filterLangList;
	}

	private ArrayList<YoutubeJson> getFilterMusic(ArrayList<YoutubeJson> basePrefilterListYoutubes, int musicType) {
		ArrayList<YoutubeJson> filterMusicList = new ArrayList<>();
		switch (musicType) {
		case SharePrefConfigCategory.TOPVIEW_MUSIC:{
			// Reads the field listYoutubes, not the parameter, so this always starts from the full
			// loaded list.
			for (YoutubeJson youtubeJson : listYoutubes) {
				if (youtubeJson == null)
					continue;
				try {
					// An item whose view string is not a number throws here and is silently
					// dropped. For example, "2500" is kept, while "2000" and "abc" are not.
					long v = Long.parseLong(youtubeJson.getView());
					// Caches the parsed count, which getView later reads to choose the star
					// rating.
					youtubeJson.setView_count(v);
					if(v > 2000){
						filterMusicList.add(youtubeJson);
					}
				} catch (Exception e) {
				}
			}
			// Sorted by YoutubeJson's natural ordering, which needs it to be Comparable.
			Collections.sort(filterMusicList);
		}
			break;
		case SharePrefConfigCategory.TOPRATE_MUSIC:{
			for (YoutubeJson youtubeJson : listYoutubes) {
				if (youtubeJson == null)
					continue;
				// The flag must be non-null; only a value equal to "1" counts.
				if(youtubeJson.getIs_toprate().equalsIgnoreCase("1")){
					filterMusicList.add(youtubeJson);
				}
			}
		}
			break;
		case SharePrefConfigCategory.NEWS_MUSIC:{
			for (YoutubeJson youtubeJson : listYoutubes) {
				if (youtubeJson == null)
					continue;
				if(youtubeJson.getIs_new().equalsIgnoreCase("1")){
					filterMusicList.add(youtubeJson);
				}
			}
		}
			break;

		// Any unrecognised positive type returns an empty list, so no rows are shown.
		default:
			break;
		}
		return filterMusicList;
	}

	@Override
	public int getCount() {
		// Uses the tracked size rather than the list size; the two agree only because each update
		// sets both.
		return SIZE_OF_LIST;
	}

	@Override
	public Object getItem(int position) {
		return filterListYoutubes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            // The layout is fixed at inflation. A recycled view keeps its layout and its holder,
            // so its scaling is not applied twice.
            if(numberRow > 2){
                convertView = inflater.inflate(R.layout.items_grid_youtube, parent, false);
            }else {
                convertView = inflater.inflate(R.layout.items_grid_youtube_small, parent, false);
            }
			holder = new ViewHolder(mContext,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YoutubeJson youtubeJson = filterListYoutubes.get(position);
		// A null entry returns the view as it is, without rebinding it.
		if(youtubeJson == null){
			return convertView;
		}
		holder.title.setText(youtubeJson.getName());
		holder.txtView.setText(youtubeJson.getView()+"");
		// Each button carries its row's item, so anything reading the tag gets the right entry
		// even on a recycled view.
		holder.btnOpen.setTag(youtubeJson);
		holder.btnGetApp.setTag(youtubeJson);
		holder.btnLike.setTag(youtubeJson);
		// For example, a view_count of 1500 gets 5 stars and one of 800 gets 4. The count is only
		// set by the top-view filter.
		if(youtubeJson.getView_count() >1000){
			holder.rating.setRating(5);
		}else {
			holder.rating.setRating(4);
		}
		ArrayList<ImageJson> lstImages = youtubeJson.listImages();
		// Only the first image is shown; with no images, the loader is not called.
		if(lstImages.size()>0){
		imageLoader.DisplayImage(lstImages.get(0).getUrl(), holder.imgLogo);
		}
		holder.btnOpen.setText(mContext.getString(R.string.strOpen));
		holder.btnGetApp.setText(mContext.getString(R.string.strTopFree));
		// Both visibilities are set in every branch because a recycled row may carry the opposite
		// state from its last item.
		if(PackageUtils.isPackageInstalled(youtubeJson.getPacketname(), mContext)){
			holder.btnOpen.setVisibility(View.VISIBLE);
			holder.btnGetApp.setVisibility(View.GONE);
		}else {
			holder.btnGetApp.setVisibility(View.VISIBLE);
			holder.btnOpen.setVisibility(View.GONE);
			// The get button is shown but disabled when the package name is null or blank.
			if(checkValidatePackageName(youtubeJson.getPacketname())){
				holder.btnGetApp.setEnabled(true);
			}else {
				holder.btnGetApp.setEnabled(false);
			}
		}

		return convertView;
	}

	private boolean checkValidatePackageName(String packetname) {
		if (packetname == null){
			return false;
		}
		// Trimming first makes a whitespace-only name invalid as well.
		if(packetname.trim().equalsIgnoreCase("")){
			return false;
		}
		return true;
	}

	public class ViewHolder {
		RelativeLayout parent,parentView;
		ImageView imgLogo;
		TextView title,txtView;
		ImageButton btnLike;
		Button btnOpen,btnGetApp;
		RatingBar rating;
		/**
		 * Looks up each view once per inflated row. The views must have RelativeLayout params,
		 * because they are cast to them.
		 */
		public ViewHolder(Context context,View v) {
			parent = (RelativeLayout)v.findViewById(R.id.items_grid_youtube_parent);
			imgLogo = (ImageView)v.findViewById(R.id.items_grid_youtube_logo);
			parentView = (RelativeLayout)v.findViewById(R.id.items_grid_youtube_parent_view);
			title = (TextView) v.findViewById(R.id.items_grid_youtube_title);
			rating = (RatingBar) v.findViewById(R.id.items_grid_youtube_parent_img_rate);
			txtView = (TextView) v.findViewById(R.id.items_grid_youtube_txt_view);
			btnLike = (ImageButton) v.findViewById(R.id.items_grid_youtube_btn_like);
			btnOpen = (Button) v.findViewById(R.id.items_grid_youtube_btn_open);
			btnGetApp = (Button) v.findViewById(R.id.items_grid_youtube_btn_get_app);
			MyFont.changeFont(context, "UTM Eremitage.ttf", title);
			MyFont.changeFont(context, "UTM Cool Blue.ttf", txtView);
			MyFont.changeFont(context, "UTM Cool Blue.ttf", btnOpen);
			MyFont.changeFont(context, "UTM Cool Blue.ttf", btnGetApp);
			// Multiplies each size and margin by scale and truncates the result; for example, a
			// width of 100 at scale 1.5 becomes 150.
			if(scale >1){
				RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
				mParams.width = (int) (mParams.width * scale);
				mParams.height = (int) (mParams.height*scale);
				parent.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) imgLogo.getLayoutParams();
				mParams.width = (int) (mParams.width * scale);
				mParams.height = (int) (mParams.height*scale);
				mParams.leftMargin = (int) (mParams.leftMargin * scale);
				imgLogo.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
				mParams.height = (int) (mParams.height * scale);
				mParams.topMargin = (int) (mParams.topMargin*scale);
				mParams.leftMargin = (int) (mParams.leftMargin*scale);
				mParams.rightMargin = (int) (mParams.rightMargin*scale);
				parentView.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
				mParams.leftMargin = (int) (mParams.leftMargin*scale);
				mParams.rightMargin = (int) (mParams.rightMargin*scale);
				mParams.topMargin = (int) (mParams.topMargin*scale);
				title.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) txtView.getLayoutParams();
				mParams.leftMargin = (int) (mParams.leftMargin*scale);
				mParams.topMargin = (int) (mParams.topMargin*scale);
				txtView.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) btnLike.getLayoutParams();
				mParams.rightMargin = (int) (mParams.rightMargin*scale);
				mParams.width = (int) (mParams.width * scale);
				mParams.height = (int) (mParams.height*scale);
				btnLike.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) btnOpen.getLayoutParams();
				mParams.rightMargin = (int) (mParams.rightMargin*scale);
				mParams.topMargin = (int) (mParams.topMargin*scale);
				mParams.width = (int) (mParams.width * scale);
				mParams.height = (int) (mParams.height*scale);
				btnOpen.setLayoutParams(mParams);
				mParams = (RelativeLayout.LayoutParams) btnGetApp.getLayoutParams();
				mParams.rightMargin = (int) (mParams.rightMargin*scale);
				mParams.topMargin = (int) (mParams.topMargin*scale);
				mParams.width = (int) (mParams.width * scale);
				mParams.height = (int) (mParams.height*scale);
				btnGetApp.setLayoutParams(mParams);
			}
		}
		
	}

	@Override
	public Filter getFilter() {
		// Created lazily and reused for every search.
		if(filter == null){
			filter = new ItemFilter();
		}
		return filter;
	}
	
	private class ItemFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint must be non-null. An empty string matches every item, because
			// contains("") is true.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			// Runs on the Filter's worker thread and reads the snapshot field directly.
			final List<YoutubeJson> list = basePrefilterListYoutubes;
			int count = list.size();
			final ArrayList<YoutubeJson> nlist = new ArrayList<YoutubeJson>(count);
			for (int i = 0; i< count; i++) {
				// Items must have a non-null base name, as set by loadList.
				if(list.get(i).getBaseName().toLowerCase().contains(filterString)){
					nlist.add(list.get(i));
				}
			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread, then replaces the shown rows and count and redraws them.
			filterListYoutubes = (ArrayList<YoutubeJson>) results.values;
			SIZE_OF_LIST = filterListYoutubes.size();
			AdapterListYoutube.this.notifyDataSetChanged();
		}
		
	}

}
