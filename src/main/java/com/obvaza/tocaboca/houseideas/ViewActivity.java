/*
 * Shows a swipeable gallery of images fetched as a JSON list, lets the user download the visible
 * image and share a message. onCreate builds views and callbacks, then starts the fetch once a
 * runtime permission is held or has been answered. The fetch response fills the pager. The
 * download button asks for confirmation and loads an interstitial ad. Every ad outcome (dismissed,
 * failed to load, failed to show) ends in _DownloadFile, which queues the file with the system
 * DownloadManager and polls it on a background thread until it finishes.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ViewActivity extends AppCompatActivity {
	
	public final int REQ_CD_FILE = 101;
	
	private ViewPager viewpager2;
	private AdView adview2;
	private LinearLayout linear1;
	private Button button_download;
	private Button share;
	
	private RequestNetwork net;
	private AlertDialog.Builder dialog;
	private Intent file = new Intent(StringFogImpl.decrypt(""));
	private WallpaperManager wallpaper;
	
	private String url = "";
	private HashMap<String, Object> params = new HashMap<>();
	/**
	 * Index of the page last selected in the pager, kept as a double and cast back to int when the
	 * list is read.
	 */
	private double position = 0;
	/**
	 * Image URL captured when the download button is pressed, so the ad callbacks that fire later
	 * still download the page chosen at that moment.
	 */
	private String urlgambar = "";
	private String name = "";
	private InterstitialAd interstitialAd;
	private double download = 0;
	private double iklan = 0;
	private HashMap<String, Object> favorites = new HashMap<>();
	private String host = "";
	private String dir_name = "";
	
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private Intent intent = new Intent();
	private RequestNetwork.RequestListener _net_request_listener;
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _i_interstitial_ad_load_callback;
	private FullScreenContentCallback _i_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.view);
		initialize(_savedInstanceState);
		// The ad unit id is assigned after initialize, which is safe because the callbacks built
		// there only read it when the user confirms a download.
		MobileAds.initialize(this);
		_ad_unit_id = StringFogImpl.decrypt("");
		
		// If the permission is missing, setup is deferred until onRequestPermissionsResult;
		// otherwise the data fetch starts at once.
		if (ContextCompat.checkSelfPermission(ViewActivity.this, StringFogImpl.decrypt("")) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(ViewActivity.this, new String[] {StringFogImpl.decrypt("")}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		
		switch (_requestCode) {
			case 1000:
			// Code 1000 matches the request made in onCreate, so the deferred setup runs here.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		viewpager2 = findViewById(R.id.viewpager2);
		adview2 = findViewById(R.id.adview2);
		
		linear1 = findViewById(R.id.linear1);
		button_download = findViewById(R.id.button_download);
		share = findViewById(R.id.share);
		net = new RequestNetwork(this);
		dialog = new AlertDialog.Builder(this);
		file.setType(StringFogImpl.decrypt(""));
		file.putExtra(StringFogImpl.decrypt(""), true);
		
		viewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _param1, float _param2, int _param3) {
				
			}
			
			@Override
			public void onPageSelected(int _param1) {
				position = _param1;
			}
			
			@Override
			public void onPageScrollStateChanged(int _param1) {
				
			}
		});
		
		button_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The current page's map must hold the image key, or the toString call on its
				// value throws.
				urlgambar = list.get((int)position).get(StringFogImpl.decrypt("")).toString();
				download = 1;
				dialog.setTitle(StringFogImpl.decrypt(""));
				dialog.setPositiveButton(StringFogImpl.decrypt(""), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Loading the interstitial is the only step here; the download itself
						// starts from one of the ad callbacks below.
						InterstitialAd.load(ViewActivity.this, _ad_unit_id, new AdRequest.Builder().build(), _i_interstitial_ad_load_callback);
					}
				});
				dialog.setNegativeButton(StringFogImpl.decrypt(""), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog.create().show();
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent shareIntent = new Intent(StringFogImpl.decrypt(""));
				shareIntent.setType(StringFogImpl.decrypt(""));
				// The message text is built and sent as an extra, and the chooser lets the user
				// pick the receiving app.
				shareIntent.putExtra(StringFogImpl.decrypt(""), StringFogImpl.decrypt("").concat(""));
				startActivity(Intent.createChooser(shareIntent, StringFogImpl.decrypt("")));
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The response body must be a JSON array of objects; each object becomes one map,
				// and so one page.
				list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				viewpager2.setAdapter(new Viewpager2Adapter(list));
				// The extra from the launching intent holds the start index as a numeric string
				// and must be present, since parsing a missing or non-numeric value throws.
				viewpager2.setCurrentItem((int)(Double.parseDouble(getIntent().getStringExtra(StringFogImpl.decrypt("")))));
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
			}
		};
		
		_i_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd _param1) {
				// The ad is shown first and its full-screen callback is attached next; both
				// branches only toast when the ad is null.
				interstitialAd = _param1;
				if (interstitialAd != null) {
					interstitialAd.show(ViewActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), StringFogImpl.decrypt("")); 
				}
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(_i_full_screen_content_callback); 
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), StringFogImpl.decrypt("")); 
				}
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError _param1) {
				// When no ad can be loaded, the download goes ahead anyway into a folder named by
				// the dir_name resource.
				final String dirname = getString(R.string.dir_name);
				iklan = 1;
				if(iklan == 1){
					_DownloadFile(urlgambar, StringFogImpl.decrypt(""), StringFogImpl.decrypt("").concat(dirname));
					iklan = 0;
				}
			}
		};
		
		_i_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				final String dirname = getString(R.string.dir_name);
				iklan = 1;
				if(iklan == 1){
					_DownloadFile(urlgambar, StringFogImpl.decrypt(""), StringFogImpl.decrypt("").concat(dirname));
					iklan = 0;
				}
			}
			
			@Override
			public void onAdFailedToShowFullScreenContent(AdError _param1) {
				// If the ad cannot be shown, the download still starts, so the user always gets
				// the file after confirming.
				_DownloadFile(urlgambar, StringFogImpl.decrypt(""), StringFogImpl.decrypt("").concat(getString(R.string.dir_name)));
			}
			
			@Override
			public void onAdShowedFullScreenContent() {
			}
		};
	}
	
	private void initializeLogic() {
		// The request URL is the host string resource with a fixed path appended, and the dir_name
		// resource goes in as a request parameter.
		url = getString(R.string.host).concat(StringFogImpl.decrypt(""));
		String dirname = getString(R.string.dir_name);
		params.put(StringFogImpl.decrypt(""), dirname);
		net.setParams(params, 0);
		net.startRequestNetwork(StringFogImpl.decrypt(""), url, StringFogImpl.decrypt(""), _net_request_listener);
		// The anonymous GradientDrawable subclass adds getIns, which sets its fields and returns
		// itself so the shape can be built in one expression.
		button_download.setBackground(new GradientDrawable() 
		{public GradientDrawable getIns(int a, int b) 
			{ 
				setCornerRadius(a); 
				setColor(b); 
				return this; 
			} 
		}.getIns(10, 0xFF0277BD));
		adview2.loadAd(new AdRequest.Builder().build());
		// The pager has no adapter yet at this point; onResponse sets the start page again once
		// the list arrives.
		viewpager2.setCurrentItem((int)(Double.parseDouble(getIntent().getStringExtra(StringFogImpl.decrypt("")))));
		// This background replaces the one set above, so the button ends up with 10 px corners and
		// a 2 px white stroke.
		button_download.setBackground(new GradientDrawable() 
		{public GradientDrawable getIns(int a, int b, int c , int d) 
			{ 
				setCornerRadius(a); 
				setStroke(b,c);
				setColor(d); 
				return this; 
			} 
		}.getIns(10, 2, Color.WHITE ,  -14142061));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner ad view is forwarded the activity's destroy, pause and resume so it stops and
		// restarts its refresh with the screen.
		if (adview2 != null) {
			adview2.destroy();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adview2 != null) {
			adview2.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview2 != null) {
			adview2.resume();
		}
	}
	
	/**
	 * Pager adapter whose page objects are the inflated views themselves, which is why
	 * isViewFromObject compares by identity and destroyItem removes the object as a view.
	 */
	public class Viewpager2Adapter extends PagerAdapter{
		Context _context;
		ArrayList<HashMap<String, Object>> _data;
		public Viewpager2Adapter(Context ctx, ArrayList<HashMap<String, Object>> arr) {
			_context = ctx;
			_data = arr;
		}
		
		/**
		 * The constructor used by onResponse, with the application context for inflation.
		 */
		public Viewpager2Adapter(ArrayList<HashMap<String, Object>> arr) {
			_context = getApplicationContext();
			_data = arr;
		}
		
		@Override
		public int getCount() {
			// Page count comes from the list the adapter was built with.
			return _data.size();
		}
		
		@Override
		public boolean isViewFromObject(@NonNull View v, @NonNull Object obj) {
			return v == obj;
		}
		
		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public int getItemPosition(@NonNull Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are a fixed prefix followed by the page index, e.g. index 3 gives the prefix
			// then "3".
			return StringFogImpl.decrypt("").concat(String.valueOf(position));
		}
		
		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			View _view = LayoutInflater.from(_context).inflate(R.layout.detail_view, container, false);
			
			LinearLayout linear1 = _view.findViewById(R.id.linear1);
			ImageView imageview2 = _view.findViewById(R.id.imageview2);
			// The URL is read from the activity's list field, the same object onResponse passed to
			// this adapter.
			String urlgambar = list.get(position).get(StringFogImpl.decrypt("")).toString();
			// Glide loads the image asynchronously into the page's ImageView.
			Glide.with(getApplicationContext()).load(Uri.parse(urlgambar)).into(imageview2);
			container.addView(_view);
			return _view;
		}
	}
	
	public void _DownloadFile(final String _url, final String _dirType, final String _folder) {
		ConnectivityManager ConnMgr = (ConnectivityManager) getSystemService(StringFogImpl.decrypt(""));
		NetworkInfo networkInfo = ConnMgr.getActiveNetworkInfo();
		// Without an active, connected network nothing is queued and only a toast is shown.
		if (networkInfo != null && networkInfo.isConnected()) {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(_url));
			// The file name is guessed from the URL alone, since no content disposition or MIME
			// type is passed.
			String fileName = URLUtil.guessFileName(_url, null, null);
			request.setDescription(StringFogImpl.decrypt("").concat(_url));
			request.setTitle(fileName);
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file is saved under the given public directory type, in _folder followed by a
			// separator and the guessed file name.
			request.setDestinationInExternalPublicDir(_dirType, String.valueOf(_folder).concat(StringFogImpl.decrypt("")).concat(fileName));
			DownloadManager manager = (DownloadManager) getSystemService(StringFogImpl.decrypt(""));
			// The id returned by enqueue is the only handle the polling thread uses to find this
			// download.
			final long downloadId = manager.enqueue(request);
			final ProgressDialog prog = new ProgressDialog(this);
			prog.setMax(100);
			prog.setIndeterminate(true);
			prog.setCancelable(false);
			prog.setCanceledOnTouchOutside(false);
			prog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prog.setTitle(StringFogImpl.decrypt(""));
			
			// Polling runs off the UI thread because each pass queries the DownloadManager content
			// provider; UI updates are posted back with runOnUiThread.
			final Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean downloading = true;
					// Polls the download manager until the download succeeds, fails or is removed
					while (downloading) {
						DownloadManager.Query q = new DownloadManager.Query();
						q.setFilterById(downloadId);
						Cursor cursor = manager.query(q);
						// A missing row, for example after the download is removed from the system
						// list, is treated as a failure so the loop ends.
						final boolean found = cursor.moveToFirst();
						int bytes_downloaded = !found ? 0 : cursor.getInt(cursor.getColumnIndex(StringFogImpl.decrypt("")));
						int bytes_total = !found ? 0 : cursor.getInt(cursor.getColumnIndex(StringFogImpl.decrypt("")));
						
						final int status = !found ? DownloadManager.STATUS_FAILED : cursor.getInt(cursor.getColumnIndex(StringFogImpl.decrypt("")));
						if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
							downloading = false;
						}
						cursor.close();
						// The multiply is done in long so large files do not overflow int:
						// 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50. Until
						// the total is known, the result is 0.
						final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								prog.setTitle(StringFogImpl.decrypt(""));
								prog.setMessage(StringFogImpl.decrypt("").concat(String.valueOf(fileName)).concat(StringFogImpl.decrypt("")).concat(String.valueOf(dl_progress).concat(StringFogImpl.decrypt(""))));
								// The dialog is shown on every pass and dismissed once a final
								// status arrives.
								prog.show();
								if (status == DownloadManager.STATUS_FAILED) {
									prog.dismiss();
								}
								if (status == DownloadManager.STATUS_SUCCESSFUL) {
									showMessage(StringFogImpl.decrypt(""));
									prog.dismiss();
									// On success the shared intent field is pointed at
									// MainActivity and launched, leaving this screen.
									intent.setClass(getApplicationContext(), MainActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				}
			});
			t.start();
		}
		else {
			showMessage(StringFogImpl.decrypt(""));
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, so 3 to 5. max must be
		// at least min, or nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose checked value is true are returned, converted to doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts a dp value to pixels using the current display density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
