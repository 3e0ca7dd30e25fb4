/*
 * Renders the preset amounts as a grid of cells, highlights the cell at selectPos and reports taps
 * to a callback. initLayout must run before getImageAdapter or setDataList are used, since it
 * creates the grid and its adapter. A tap stores the position and amount, then calls the callback,
 * which redraws through the adapter. selectPos starts at 0, so the first cell is highlighted at
 * first; -1 means no cell is highlighted.
 */
package com.fentenix.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.resource.ResourceUtil;

import java.util.List;

public class SelectAmountGridView implements AdapterView.OnItemClickListener {
	List amounts;
	
	//控件
	MyGridView gridView;
	ImageAdapter imageAdapter;
	private Context context;
	LayoutInflater inflater = null;
	SelectAmountActivity.onCallBackGridView callback;
	/**
	 * The activity sets this to -1 while an amount is typed, so no cell is highlighted.
	 */
	int selectPos = 0;
	/**
	 * Zero or below means unset; getSelectedAmount then fills it lazily.
	 */
	private int selectedAmount = 0;

	public SelectAmountGridView(final Context context, final List listBeans,
			final SelectAmountActivity.onCallBackGridView callback) {
		this.context = context;
		this.amounts = listBeans;
		this.callback = callback;
		this.inflater = LayoutInflater.from(this.context);
	}
	

	public MyGridView getGridView() {
		return gridView;
	}


	public ImageAdapter getImageAdapter() {
		return imageAdapter;
	}


	public List getListBeans() {
		return amounts;
	}
	
	public int getSelectPos() {
		return selectPos;
	}
	
	/**
	 * Falls back to the first amount when nothing is set, so the list must be non-empty, or get(0)
	 * throws. getView also keeps this value in step with the highlighted cell.
	 */
	public int getSelectedAmount() {
		if(selectedAmount <= 0){
			selectedAmount = (Integer)amounts.get(0);
		}
		return selectedAmount;
	}
	
	

	/**
	 * The activity passes 3 columns, or 5 in landscape.
	 */
	public LinearLayout initLayout(int columns) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		gridView = new MyGridView(context, null);
		gridView.setBackgroundResource(ResourceUtil.getColorId(context,
				"transparent_all"));
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(20);// 列间距
		gridView.setVerticalSpacing(20);// 行间距
		gridView.setGravity(Gravity.CENTER);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		imageAdapter = new ImageAdapter(context);
		
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		
		linearLayout.addView(gridView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return linearLayout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectPos = position;
		// Stored before the callback runs, because the callback reads getSelectedAmount.
		selectedAmount = (Integer) amounts.get(position);
		callback.oncallBack(position);
	
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * A null list is ignored. The adapter must already exist, so initLayout has to run first.
	 */
	public void setDataList(List listBeans) {
		if (listBeans != null) {
			this.amounts = listBeans;

			imageAdapter.notifyDataSetChanged();
		}
	}
	public void setSelectAmount(int amount){
		this.selectedAmount = amount;
	}
	public class MyGridView extends GridView {
		public MyGridView(final Context context, final AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(final int widthMeasureSpec,
				final int heightMeasureSpec) {
			// An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a measure spec holds,
			// makes the grid measure to its full content height. All rows then show inside an
			// enclosing scroll view instead of the grid scrolling on its own.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	/**
	 * Caches each cell's view lookups so recycled cells skip findViewById.
	 */
	private final class ViewHolder {
		RelativeLayout lineView;
		TextView amountText;
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(final Context context) {
			this.context = context;
		}

		/**
		 * Reads the outer amounts list, so a list swapped in by setDataList is picked up on the
		 * next notifyDataSetChanged.
		 */
		public int getCount() {
			return amounts.size();
		}

		/**
		 * Items and ids are not used; getView reads amounts directly by position.
		 */
		public Object getItem(final int position) {
			return null;
		}

		public long getItemId(final int position) {
			return 0;
		}

		
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when none is offered for recycling; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (ViewGroup) inflater.inflate(
						ResourceUtil.getLayoutId(context,
								"ipay_ui_select_amount_item"), parent, false);
				holder.lineView = (RelativeLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"line_select_amount"));
				holder.amountText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_select_amount"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Integer amount = (Integer)amounts.get(position);
			// The highlighted cell also writes its amount into selectedAmount, so every redraw
			// keeps the two in step. Both branches hide lineView.
			if (position == selectPos) {
				setSelectAmount(amount);
				holder.amountText.setBackgroundColor(context
						.getResources().getColor(
								ResourceUtil.getColorId(context,
										"ipay_color_value_7")));
				holder.amountText.setTextColor(context.getResources()
						.getColor(
								ResourceUtil.getColorId(context,
										"ipay_color_value_1")));
				holder.lineView.setVisibility(View.INVISIBLE);
				
			} else {
				holder.amountText
				.setBackgroundColor(context
						.getResources().getColor(
								ResourceUtil.getColorId(context,
										"ipay_color_value_2")));
				holder.amountText.setTextColor(context.getResources()
						.getColor(
								ResourceUtil.getColorId(context,
										"ipay_color_value_6")));
				holder.lineView.setVisibility(View.INVISIBLE);
			}
			// Cell label in whole units followed by the character 元.
			holder.amountText.setText(amount+"元");
			
			return convertView;
		}
	}

	
}
