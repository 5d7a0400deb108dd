/*
 * Fetches a JSON array of ideas from the host in resources, fills a grid with their pictures
 * through Glide, and opens ViewActivity at the tapped position. The Downloaded and Favorites
 * buttons replace the container's fragment and push it on the back stack, and a back-stack
 * listener hides the grid while any entry is stacked. RequestNetwork fetches on its own thread and
 * calls the listener on the UI thread, which swaps in the parsed list and a new adapter together.
 */
package com.obvaza.tocaboca.houseideas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
	
	private GridView gridview1;
	private Button button_downloaded;
	private Button button_favorites;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private HashMap<String, Object> params = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		gridview1 = findViewById(R.id.gridview1);
		button_downloaded = findViewById(R.id.button_downloaded);
		button_favorites = findViewById(R.id.button_favorites);
		net = new RequestNetwork(this);
		
		gridview1.setOnItemClickListener((_parent, _view, _position, _id) -> {
			intent.setClass(getApplicationContext(), ViewActivity.class);
			// The position travels as a string, so the second cell sends "1".
			intent.putExtra(StringFogImpl.decrypt(""), String.valueOf(_position));
			startActivity(intent);
		});
		button_downloaded.setOnClickListener(_view -> _showFragment(new DownloadedFragmentActivity()));
		button_favorites.setOnClickListener(_view -> _showFragment(new FavoriteFragmentActivity()));
		// Re-checks the count after each push or pop, so back from a fragment returns to zero and
		// restores the grid.
		getSupportFragmentManager().addOnBackStackChangedListener(() ->
				gridview1.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Each element becomes a map; a body that is not a JSON array makes Gson throw
				// here, which the handler from SketchApplication turns into a crash report.
				list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				gridview1.setAdapter(new Gridview1Adapter(list));
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
			}
		};
	}
	
	private void initializeLogic() {
		params.put(StringFogImpl.decrypt(""), getString(R.string.dir_name));
		// setParams ignores the request type; the map is sent as URL query pairs.
		net.setParams(params, 0);
		// The method is set only when the first argument is non-empty, the query goes after host
		// plus suffix, and the third argument comes back as the tag.
		net.startRequestNetwork(StringFogImpl.decrypt(""), getString(R.string.host).concat(StringFogImpl.decrypt("")), StringFogImpl.decrypt(""), _net_request_listener);
	}
	
	public void _showFragment(Fragment _fragment) {
		// Replacing keeps one fragment in the container, and the back-stack entry lets back undo
		// it.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, _fragment).addToBackStack(null).commit();
	}
	
	public class Gridview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Gridview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			View _view = _v;
			if (_view == null) {
				_view = getLayoutInflater().inflate(R.layout.list_downloaded, null);
			}
			ImageView imageview1 = _view.findViewById(R.id.imageview1);
			// The URL is read under the decrypted key; an element without it throws
			// NullPointerException at toString.
			Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get(StringFogImpl.decrypt("")).toString())).into(imageview1);
			return _view;
		}
	}
}
