/*
 * Lists media files of the chosen category from the Android MediaStore as FileInfo objects.
 * queryFiles queries only for Music, Video and Picture, asks the provider for an order matching
 * the sort method, then sorts again in memory with the FileSortHelper comparator; Other and All
 * give an empty list. getCategoryForPath classifies a string through the FileTypes code ranges.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

public class FileCategoryHelper {
	public enum FileCategory {
		Music,
		Video,
		Picture,
		Other, 
		All
	}

	private Context context;
	private FileCategory category = FileCategory.All;

	public FileCategoryHelper(Context context) {
		this.context = context;
	}

	public FileCategory getCategory() {
		return category;
	}

	public void setCategory(FileCategory category) {
		this.category = category;
	}

	public ArrayList<FileInfo> queryFiles(FileSortHelper sort) {
		ArrayList<FileInfo> files = new ArrayList<FileInfo>();
		if (category == FileCategory.Music || category == FileCategory.Video
				|| category == FileCategory.Picture) {
			// sort must be non-null here, because queryMediaStore reads its sort method.
			Cursor c = queryMediaStore(category, sort, PROJECTION);
			if (c != null) {
				// The cursor is closed in finally even if building a FileInfo throws; rows for
				// which fromCursor returns null are skipped.
				try {
					while (c.moveToNext()) {
						FileInfo info = FileInfo.fromCursor(c);
						if (info != null)
							files.add(info);
					}
				} finally {
					c.close();
				}
			}
		}
		// The in-memory sort runs only for two or more files and a non-null helper.
		if (files != null && files.size() > 1 && sort != null)
			Collections.sort(files, sort.getComparator());
		return files;
	}

	private Cursor queryMediaStore(FileCategory fc, FileSortHelper sort,
			String[] projection) {
		Cursor cursor = null;
		Uri uri = getContentUri(fc);
		// Categories without a content URI get a null cursor, which queryFiles treats as no
		// results.
		if (uri != null) {
			String selectionClause = getSelectionClause(fc);
			String sortOrder = getSortOrder(sort.getSortMethod());
			cursor = context.getContentResolver().query(uri, projection,
					selectionClause, null, sortOrder);
		}
		return cursor;
	}

	private Uri getContentUri(FileCategory fc) {
		Uri uri;
		switch (fc) {
		case Music:
			uri = MediaStore.Audio.Media.getContentUri("external");
			break;
		case Video:
			uri = MediaStore.Video.Media.getContentUri("external");
			break;
		case Picture:
			uri = MediaStore.Images.Media.getContentUri("external");
			break;
		default:
			uri = null;
			break;
		}
		return uri;
	}

	private String getSelectionClause(FileCategory fc) {
		// A null selection asks the provider for every row.
		String selectionClause = null;
		return selectionClause;
	}

	private String getSortOrder(FileSortHelper.SortMethod sort) {
		String sortOrder = null;
		// A null method leaves the order null so the provider picks it; Name orders titles with
		// locale-aware collation, and Type groups by MIME type, then title.
		if (sort != null) {
			switch (sort) {
			case Size:
				sortOrder = MediaStore.MediaColumns.SIZE + " DESC";
				break;
			case Name:
				sortOrder = MediaStore.MediaColumns.TITLE + " COLLATE LOCALIZED ASC";
				break;
			case Date:
				sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
				break;
			case Type:
				sortOrder = MediaStore.MediaColumns.MIME_TYPE + " ASC" + ", "
						+ MediaStore.MediaColumns.TITLE
						+ " COLLATE LOCALIZED ASC";
				break;
			}

		}
		return sortOrder;
	}

	public static FileCategory getCategoryForPath(String path) {
		// The argument is matched case-insensitively against registered extensions; unregistered
		// strings and codes outside the three ranges fall to Other.
		FileType fileType = FileTypes.getFileType(path);
		if (fileType != null) {
			if (FileTypes.isAudioType(fileType.typeCode)) {
				return FileCategory.Music;
			} else if (FileTypes.isVideoType(fileType.typeCode)) {
				return FileCategory.Video;
			} else if (FileTypes.isImageType(fileType.typeCode)) {
				return FileCategory.Picture;
			}
		}
		return FileCategory.Other;
	}

	/**
	 * Columns requested for each row: id, file path, size and modification time.
	 */
	private static final String[] PROJECTION = new String[] {
			MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_MODIFIED, };
}
