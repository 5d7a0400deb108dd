/*
 * Lists a folder as absolute paths and decodes an image subsampled by a power of two, reading its
 * bounds first, so it loads near a requested size.
 */
package com.obvaza.tocaboca.houseideas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

public class FileUtil {

	public static void listDir(String path, ArrayList<String> list) {
		list.clear();
		File[] files = new File(path).listFiles();
		if (files == null) return;
		for (File file : files) {
			list.add(file.getAbsolutePath());
		}
	}

	public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while one more halving meets both minimums: 4000x3000 at 1024x1024 gives 2
		// (2000x1500 passes, 1000x750 fails).
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
