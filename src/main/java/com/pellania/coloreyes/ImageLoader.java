package com.pellania.coloreyes;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLoader {

	String fname = ""; // file path name for the photo
	OnImageLoaded listener = null;
	int real_width = 0;
	int real_height = 0;

	String img_type = "";

	MainActivity main;

	public ImageLoader(MainActivity main) {
		this.main = main;
	}

	/**
	 * Returns at once. The result arrives later through listener.imageLoaded, called from
	 * onPostExecute on the UI thread.
	 */
	public void loadImage(String path, OnImageLoaded listener) {
		this.fname = path;
		this.listener = listener;
		new GetImages().execute();
	}

	/** Look if we need to resample the image and returns the optimum sample rate 
	if it's necessary */
	private int getOptimumSample(int real_height, int real_width) {
		// The longer screen side is clamped to a target: above 1600 becomes 1600, below 800
		// becomes 800, and 800 to 1023 becomes 1024. For a 1080x1920 screen the target is 1600.
		Point screenSize = Util.getScreenSize(main.getWindowManager().getDefaultDisplay());
		int max;
		if (screenSize.x > screenSize.y) max = screenSize.x; else max = screenSize.y;

		if (max > 1600) max = 1600;
		else if (max < 800) max = 800;
		else if (max < 1024) max = 1024;	

		int image_max;
		if (real_height > real_width) image_max = real_height; else image_max = real_width;
		// Counts up until the longer image side, by integer division, fits the target. A 4000x3000
		// image with target 1600 gives 4000/2=2000, which is too big, then 4000/3=1333, so the
		// result is 3. Zero dimensions give 1.
		int SAMP_RATE = 1;
		while (image_max / SAMP_RATE > max) SAMP_RATE++; 

		return SAMP_RATE;
	}

	@SuppressWarnings("resource")
	private void saveTemporalImage(InputStream is, File file) {
		try {

			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
					os.write(buffer, 0, length);
				}
			} finally {
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public class GetImages extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {}

		@SuppressLint("NewApi")
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap ret = null;

			File file = null;

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// The later decodeFile and ExifInterface calls need a file path, so matching URIs are
			// copied to a file. The stream is opened a second time because the bounds decode has
			// already read the first one.
			if (fname.startsWith("content://com.")) {
				try {
					InputStream ims = main.getContentResolver().openInputStream(Uri.parse(fname));
					BitmapFactory.decodeStream(ims, null, opt);
					ims.close();
					
					real_height = opt.outHeight;
					real_width = opt.outWidth;
					
					img_type = opt.outMimeType;

					// The name is fixed, so every content load overwrites the same temporary file.
					// The extension is ".png" for PNG types and ".jpg" for all others.
					String fn = "tempimg";
					if (img_type.contains("png")) fn = fn + ".png";
					else fn = fn + ".jpg";
					ims = main.getContentResolver().openInputStream(Uri.parse(fname));

					file = new File(main.getExternalFilesDir(null), fn);

					saveTemporalImage(ims, file);

					if (ims != null) ims.close();
					fname = file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				BitmapFactory.decodeFile(fname, opt);
				real_height = opt.outHeight;
				real_width = opt.outWidth;

				img_type = opt.outMimeType;
			}
			
			opt.inSampleSize = getOptimumSample(real_height, real_width);
			// inPreferQualityOverSpeed and inDither are set only up to API level 23.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) opt.inPreferQualityOverSpeed = true;
			opt.inJustDecodeBounds = false;

			// If is a jpeg, use RGB_565 to save memory
			if (img_type != null && (img_type.contains("jpeg") || img_type.contains("jpg"))) {
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) opt.inDither = true;				
			}
			
			ret = BitmapFactory.decodeFile(fname, opt);
			if (ret == null) return null;

			Matrix matrix = getMatrixToFixExif(fname);
			if (matrix != null) {				
				// createBitmap can return the same object it was given, so the original is
				// recycled only when a distinct bitmap came back.
				Bitmap temp = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), matrix, true);
				if (temp != null && temp != ret) {
					// Release the original bitmap if it's not null and it's
					// different from the one obtained
					if (ret != temp) ret.recycle();
					ret = temp;
				}
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The bitmap is null when the final decode failed, and the listener still receives it
			// together with img_type.
			if (listener != null) {
				listener.imageLoaded(bitmap, img_type);
			}
		}
	}

	// Solves the issue with the photo orientations
	public Matrix getMatrixToFixExif(String filename) {
		Matrix matrix = null;
		boolean done = false;
		try {
			ExifInterface ei = new ExifInterface(filename);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


			switch(orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix = new Matrix();
				matrix.setRotate(90);
				done = true;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix = new Matrix();
				matrix.setRotate(180);
				done = true;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix = new Matrix();
				matrix.setRotate(-90);
				done = true;
				break;
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix = new Matrix();
				matrix.setScale(-1, 1);
				done = true;
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix = new Matrix();
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
				done = true;
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix = new Matrix();
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				done = true;
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix = new Matrix();
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				done = true;
				break;
			default:
				matrix = null;
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (done) return matrix;
		else return null;
	}
}
