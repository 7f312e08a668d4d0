/*
 * Starts camera and gallery pickers through activity intents and turns the Uri a picker returns
 * into a file-system path. getPath checks plain file Uris first. It then handles document Uris
 * from the external-storage, downloads and media providers. Finally it asks the content resolver
 * for the data column of whatever Uri is left.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、从相册选图，以及把返回的Uri转换为本地路径
 */
public class CameraUtil {
	public CameraUtil(Activity activity) {
	}

	/** 拍照，照片保存到file */
	public void openCamera(Activity activity, int requestCode, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the photo to the given file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选一张图片 */
	public void openPhotosSingle(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选多张图片 */
	public void openPhotosMultiple(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Lets the picker return several images in one result.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Uri转本地文件路径(file://、媒体库、文档Uri)，找不到时返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids have the form type:rest, for example "primary:DCIM/a.jpg" or
			// "image:42". The part before the colon names the volume or media kind.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Example: "primary:DCIM/a.jpg" becomes the external storage directory plus
				// "/DCIM/a.jpg". The volume part before the colon is not checked.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// raw: ids carry the file path itself after the four-character prefix.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Numeric ids map to a row in the public downloads table; any other id yields
					// null.
					uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				} catch (NumberFormatException e) {
					return null;
				}
				return getDataColumn(context, uri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// "video" and "audio" pick those tables, and anything else picks the images table.
				// The row is matched by the id after the colon.
				Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		}
		// Non-document content Uris, and document Uris from other providers, are queried directly.
		return getDataColumn(context, uri, null, null);
	}

	/**
	 * Asks only for the data column and returns its value from the first row. It returns null when
	 * the query fails, returns no rows or lacks the column. The cursor is closed in every case.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
