/*
 * Fetches a JSON list of items from the server named by the host string resource and shows it as a
 * two-column grid, with an image and a title in each cell. initialize builds the network client,
 * the click listener and the response listener, and then initializeLogic sends the request. Only
 * the success callback replaces list and attaches the adapter, so the grid stays empty until a
 * response arrives. A failed request shows its error text as a message. Tapping a cell launches an
 * intent whose data URI comes from that row.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteFragmentActivity extends Fragment {
    /**
     * Callback for the single request; created in initialize before initializeLogic passes it to
     * startRequestNetwork.
     */
    private RequestNetwork.RequestListener _net_request_listener;
    private GridView gridview1;
    private String host = "";
    private Intent intent = new Intent();
    /**
     * Rows parsed from the latest successful response; starts empty and is replaced, not merged,
     * on each response.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private RequestNetwork net;

    @Override // androidx.fragment.app.Fragment
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.favorite_fragment, container, false);
        initialize(savedInstanceState, _view);
        initializeLogic();
        return _view;
    }

    private void initialize(Bundle savedInstanceState, View _view) {
    this.gridview1 = _view.findViewById(R.id.gridview1);
    // The cast requires the fragment to be attached to an Activity when its view is created.
    this.net = new RequestNetwork((Activity) getContext());
    this.gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FavoriteFragmentActivity.this.intent.setAction(StringFogImpl.decrypt(""));
                // The data URI comes from one field of the tapped row; the same Intent object is
                // reused and overwritten on each tap.
                FavoriteFragmentActivity.this.intent.setData(Uri.parse(FavoriteFragmentActivity.this.list.get(position).get(StringFogImpl.decrypt("")).toString()));
                FavoriteFragmentActivity.this.startActivity(FavoriteFragmentActivity.this.intent);
            }
        });
        this._net_request_listener = new RequestNetwork.RequestListener() {

            @Override // com.obvaza.tocaboca.houseideas.RequestNetwork.RequestListener
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                FavoriteFragmentActivity.this.gridview1.setNumColumns(2);
                // _param2 is the response text, parsed as a JSON array of objects, each becoming a
                // string-keyed map.
                FavoriteFragmentActivity.this.list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>() {
                }.getType());
                // A new adapter is built around the new list; getView reads that same list through
                // the outer field.
                FavoriteFragmentActivity.this.gridview1.setAdapter(new Gridview1Adapter(FavoriteFragmentActivity.this.list));
            }

            @Override // com.obvaza.tocaboca.houseideas.RequestNetwork.RequestListener
            public void onErrorResponse(String _param1, String _param2) {
                // On failure _param2 carries the error text, which is shown using the grid's
                // context.
                SketchwareUtil.showMessage(FavoriteFragmentActivity.this.gridview1.getContext(), _param2);
            }
        };
    }

    private void initializeLogic() {
        String host = getString(R.string.host);
    // Method, path suffix and tag are fixed; the URL is the host resource with the fixed path
    // appended.
    this.net.startRequestNetwork(StringFogImpl.decrypt(""), host.concat(StringFogImpl.decrypt("")), StringFogImpl.decrypt(""), this._net_request_listener);
    }

    /**
     * Backs the grid with the parsed rows; each cell shows one row's image and title.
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
            LayoutInflater _inflater = FavoriteFragmentActivity.this.getActivity().getLayoutInflater();
            View _view = _v;
            if (_view == null) {
                _view = _inflater.inflate(R.layout.list_favorites, null);
            }
            LinearLayout linear3 = _view.findViewById(R.id.linear3);
            ImageView imageview1 = _view.findViewById(R.id.imageview1);
            LinearLayout linear1 = _view.findViewById(R.id.linear1);
            LinearLayout linear4 = _view.findViewById(R.id.linear4);
            TextView textview1 = _view.findViewById(R.id.textview1);
            TextView textview2 = _view.findViewById(R.id.textview2);
        // Glide loads the row's image asynchronously from a URI field, using the application
        // context so the load is not bound to this fragment's lifecycle.
        Glide.with(FavoriteFragmentActivity.this.getContext().getApplicationContext()).load(Uri.parse(FavoriteFragmentActivity.this.list.get(_position).get(StringFogImpl.decrypt("")).toString())).into(imageview1);
        // The title comes from another field; every row must contain it, or toString is called on
        // null.
        textview1.setText(FavoriteFragmentActivity.this.list.get(_position).get(StringFogImpl.decrypt("")).toString());
            // The anonymous GradientDrawable subclass lets stroke and colour be set inline; this
            // first background has a 2-pixel white stroke.
            textview2.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int a, int b, int c) {
                    setStroke(a, b);
                    setColor(c);
                    return this;
                }
            }.getIns(2, Color.WHITE, -15064194));
            // Set last, so the background actually shown is this rounded fill with corner radius
            // 10 and no stroke, in the same colour.
            textview2.setBackground(new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    setCornerRadius(a);
                    setColor(b);
                    return this;
                }
            }.getIns(10, -15064194));
            return _view;
        }
    }
}
