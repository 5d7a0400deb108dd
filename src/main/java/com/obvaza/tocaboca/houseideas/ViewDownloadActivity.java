/*
 * Shows a picture file whose path arrives under the decrypted key. FileUtil decodes it, halving
 * only while both sides stay at least 1024, so large files load smaller.
 */
package com.obvaza.tocaboca.houseideas;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public class ViewDownloadActivity extends AppCompatActivity {
	
	private ImageView imageview2;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.detail_view);
		imageview2 = findViewById(R.id.imageview2);
		imageview2.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(getIntent().getStringExtra(StringFogImpl.decrypt("")), 1024, 1024));
	}
}
