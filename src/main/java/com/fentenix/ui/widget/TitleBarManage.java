/*
 * Finds the master and sub titles, the left and right images and the back layout inside the given
 * toolbar by resource name, once, in the constructor. Each setter then changes the bound view
 * immediately. The toolbar must contain all five ids, because every setter and the constructor's
 * listener call use these views without null checks.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fentenix.ui.res.ResourceUtil;

/**
 * Binds the views of the title bar:<br/>
 * the master title, the sub title, the left back image and the right image.<br/>
 */
public class TitleBarManage {

	private Context context;
	private TextView masterTitleView;
	private TextView subTitleView;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private RelativeLayout titleBarLayout;

	private View.OnLongClickListener longClickListener = new TitleBarLongClickListener(this);

	public TitleBarManage(Context context, View toolbar) {
		this.context = context;
		masterTitleView = (TextView) toolbar.findViewById(ResourceUtil.getId(context, "tv_left_title_master"));
		subTitleView = (TextView) toolbar.findViewById(ResourceUtil.getId(context, "tv_left_title_sub"));
		leftImageView = (ImageView) toolbar.findViewById(ResourceUtil.getId(context, "iv_left_button_back"));
		rightImageView = (ImageView) toolbar.findViewById(ResourceUtil.getId(context, "iv_right_button_aipay"));
		titleBarLayout = (RelativeLayout) toolbar.findViewById(ResourceUtil.getId(context, "title_bar_layout_back"));
		// Clicks on the whole back layout go to TitleBarBackListener; the left image gets its own
		// listener only through setLeftToBack.
		titleBarLayout.setOnClickListener(new TitleBarBackListener(this));
	}

	/**
	 * The drawable is applied as background only when visibility is View.VISIBLE; with INVISIBLE
	 * or GONE the previous background stays.
	 */
	public void setLeftImageView(int resourceId, int visibility) {
		leftImageView.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			leftImageView.setBackgroundResource(resourceId);
		}
	}

	/**
	 * Also forces the left image visible, so setLeftImageView is not needed first.
	 */
	public void setLeftToBack(View.OnClickListener backListener) {
		leftImageView.setOnClickListener(backListener);
		leftImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * TextView.setText(int) looks the id up as a string resource; an int that is not one throws.
	 */
	public void setMasterTitle(int resourceId) {
		masterTitleView.setText(resourceId);
	}

	public void setMasterTitle(String title) {
		masterTitleView.setText(title);
	}

	/**
	 * Same rule as setLeftImageView: the background changes only when visibility is View.VISIBLE.
	 */
	public void setRightImageView(int resourceId, int visibility) {
		rightImageView.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			rightImageView.setBackgroundResource(resourceId);
		}
	}

	public void setSubTitle(int resourceId) {
		subTitleView.setText(resourceId);
	}

	public void setSubTitle(String title) {
		subTitleView.setText(title);
	}
}
