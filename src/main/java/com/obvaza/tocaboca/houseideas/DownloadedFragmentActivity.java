/*
 * Shows downloaded images as a two-column grid. On view creation it lists the files in one app
 * directory and wraps each path in a single-entry map. That list goes to an adapter that decodes
 * each file into a cell image. Tapping a cell starts ViewDownloadActivity with the tapped file's
 * path as an extra. The click listener and the adapter both index listdownload by grid position,
 * so its order defines both.
 */
package com.obvaza.tocaboca.houseideas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadedFragmentActivity extends Fragment {
    private Timer _timer = new Timer();
    private double count = 0.0d;
    private Intent intent = new Intent();
    /**
     * Rows shown by the grid, each a map holding one file path; rebuilt on every onCreateView.
     */
    private ArrayList<HashMap<String, Object>> listdownload = new ArrayList<>();
    private ArrayList<String> listFile = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mapFile = new ArrayList<>();
    private String name = "";
    private TimerTask timer;

    @Override // androidx.fragment.app.Fragment
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.downloaded_fragment, container, false);
        // initialize must run first, because initializeLogic uses gridview1, which initialize
        // looks up.
        initialize(savedInstanceState, _view);
        initializeLogic();
        return _view;
    }

    private void initialize(Bundle savedInstanceState, View _view) {
    this.gridview1 = _view.findViewById(R.id.gridview1);
        this.gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes listdownload directly, which matches the adapter's row
                // order.
                DownloadedFragmentActivity.this.intent.putExtra(StringFogImpl.decrypt(""), DownloadedFragmentActivity.this.listdownload.get(position).get(StringFogImpl.decrypt("")).toString());
                DownloadedFragmentActivity.this.intent.setClass(DownloadedFragmentActivity.this.getContext().getApplicationContext(), ViewDownloadActivity.class);
                DownloadedFragmentActivity.this.startActivity(DownloadedFragmentActivity.this.intent);
            }
        });
    }

    private void initializeLogic() {
        String dirName = getString(R.string.dir_name);
        this.count = 0.0d;
        this.mapFile.clear();
        // The directory path is two fixed parts followed by the dir_name string resource; the
        // entries found are collected into listFile.
        FileUtil.listDir(StringFogImpl.decrypt("").concat(StringFogImpl.decrypt("").concat(dirName)), this.listFile);
        for (int i = 0; i < this.listFile.size(); i++) {
            HashMap<String, Object> _item = new HashMap<>();
            // count advances in step with i, so row i takes the i-th path; the double is cast back
            // to int for the index.
            _item.put(StringFogImpl.decrypt(""), this.listFile.get((int) this.count));
            this.mapFile.add(_item);
            this.count += 1.0d;
        }
        this.count = 0.0d;
        // Serialising mapFile to JSON and parsing it back yields a separate list of new maps, so
        // listdownload shares no map objects with mapFile.
        this.listdownload = new Gson().fromJson(new Gson().toJson(this.mapFile), new TypeToken<ArrayList<HashMap<String, Object>>>() {
        }.getType());
        // Two cells per row, set just before the adapter is attached.
        this.gridview1.setNumColumns(2);
    this.gridview1.setAdapter(new Gridview1Adapter(this.listdownload));
    }

    private GridView gridview1;

    /**
     * Adapter over the list of path maps. Its size sets the cell count, but getView reads paths
     * from the outer listdownload, the same list that initializeLogic passes in.
     */
    public class Gridview1Adapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> _data;

        public Gridview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            this._data = _arr;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this._data.size();
        }

        @Override // android.widget.Adapter
        public HashMap<String, Object> getItem(int _index) {
            return this._data.get(_index);
        }

        @Override // android.widget.Adapter
        public long getItemId(int _index) {
            return _index;
        }

        @Override // android.widget.Adapter
        public View getView(final int _position, View _v, ViewGroup _container) {
            LayoutInflater _inflater = DownloadedFragmentActivity.this.getActivity().getLayoutInflater();
            View _view = _v;
            // Recycled cells keep their inflated layout; only a fresh cell is inflated.
            if (_view == null) {
                _view = _inflater.inflate(R.layout.list_downloaded, null);
            }
            // On every bind the file is decoded again from disk, asking FileUtil for a bitmap
            // sampled for a 1024 by 1024 target, and set on the cell's image view.
            LinearLayout linear1 = _view.findViewById(R.id.linear1);
            ((ImageView) _view.findViewById(R.id.imageview1)).setImageBitmap(FileUtil.decodeSampleBitmapFromPath(DownloadedFragmentActivity.this.listdownload.get(_position).get(StringFogImpl.decrypt("")).toString(), 1024, 1024));
            return _view;
        }
    }
}
