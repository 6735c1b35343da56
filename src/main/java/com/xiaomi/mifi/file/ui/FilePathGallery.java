/*
 * Breadcrumb bar that splits a path into clickable segments. setPath stores the path, splitPath
 * breaks it into (segment name, path up to that segment) pairs, and showRootPath puts the first
 * pair into a fixed root label. rebuildPathViews then inflates one label per remaining segment
 * into a horizontal scroller, highlighting the last. Clicking any label passes its stored path to
 * the PathListener.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FilePathGallery extends LinearLayout implements View.OnClickListener {

	private String currentPath;
	
	/**
	 * Each pair's name is the segment text and its value is the path prefix ending at it; index 0
	 * feeds the root label.
	 */
	private List<NameValuePair> pathItems = new ArrayList<NameValuePair>();
	private PathListener pathClickListener = null;
	
	public FilePathGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FilePathGallery(Context context) {
		this(context, null);
	}

	public void setPathItemClickListener(PathListener pathClickListener) {
		this.pathClickListener = pathClickListener;
	}
	
	public void setPath(String path) {
		this.currentPath = path;
		this.splitPath();
		this.showRootPath();
		this.rebuildPathViews();
	}

	/**
	 * Example with "sdcard/Music/a": ("sdcard", "sdcard"), ("Music", "sdcard/Music"), ("a",
	 * "sdcard/Music/a"). A leading separator yields a first pair with empty name and value,
	 * doubled separators give an empty segment, and a trailing separator adds no last segment.
	 */
	private void splitPath() {
		if (!TextUtils.isEmpty(this.currentPath)) {
			this.pathItems.clear();
		}
		int fromIndex = 0;
		int pathIndex = 0;
		String name;
		String value;
	    while (true) {
	    	pathIndex = this.currentPath.indexOf(File.separator, fromIndex);
	    	if (pathIndex < 0) {
	    		if (fromIndex < this.currentPath.length()) {
	    			this.pathItems.add(
	    				new BasicNameValuePair(
	    				this.currentPath.substring(fromIndex), 
	    				this.currentPath));
	    		}
	    		break;
	    	} else {
	    		name = this.currentPath.substring(fromIndex, pathIndex);
	    		value = this.currentPath.substring(0, pathIndex);
                this.pathItems.add(new BasicNameValuePair(name, value));
	    	}
	    	fromIndex = pathIndex + 1;
	    }
	}

	private void showRootPath() {
		if (this.pathItems.size() > 0) {
			TextView rootPath = (TextView) this.findViewById(R.id.file_root_path);
			rootPath.setText(this.pathItems.get(0).getName());
			rootPath.setTag(this.pathItems.get(0).getValue());
			rootPath.setOnClickListener(this);
		}
	}

	public void rebuildPathViews() {
		HorizontalScrollView container = (HorizontalScrollView) findViewById(R.id.file_path_scroll_view);
		LinearLayout layout = (LinearLayout) findViewById(R.id.file_path_scroll_container);
		layout.removeAllViews();
		
		// Starts at 1 because index 0 already fills the root label; with a single segment the
		// scroller stays empty.
		for (int i = 1; i < this.pathItems.size(); i++) {
			TextView pathItemView = (TextView) LayoutInflater
					.from(this.getContext())
					.inflate(R.layout.file_path_gallery_item, null, false);
			if (i == this.pathItems.size() - 1) {
				pathItemView.setTextColor(this.getResources().getColor(R.color.class_L));
			}
	        pathItemView.setText(this.pathItems.get(i).getName());
	        pathItemView.setTag(this.pathItems.get(i).getValue());
	        pathItemView.setOnClickListener(this);
	        layout.addView(pathItemView);
		    // One ScrollToEndTask is posted per added label, each 100 ms later.
		    this.postDelayed(new ScrollToEndTask(this, container), 100);
		}
	}

	/**
	 * Labels with a null tag are ignored; the root and segment labels all carry their path prefix
	 * as tag.
	 */
	public void onClick(View v) {
		String path = (String) v.getTag();
		if (pathClickListener != null && path != null) {
			pathClickListener.onPathSelected(path);
		}
	}

}
