/*
 * Builds the cashier's pay-type list and decides what a tap on a pay type does. initLayout wraps a
 * full-height ListView whose adapter draws each Paytype_Schema in listBeans with icon, discount,
 * remark and selection state. onItemClick records the tap and passes most pay types to
 * SDKMain.startPay; types 5 and 6 first go through balance and surcharge checks, whose dialogs
 * close, open charging or call startPayHub. The context must be the hosting PayHubActivity, since
 * both pay paths cast it.
 */
package com.fentenix.ui.activity.normalpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.fentenix.FenteNixHubActivity;
import com.fentenix.ui.activity.minipay.MiniPayHubActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.AmountFormatter;
import com.fentenix.utils.StatisticsTracker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own list's item click listener; listBeans must hold Paytype_Schema objects, since
 * the adapter and the click handler both cast elements to that type.
 */
public class PayTypeListView implements AdapterView.OnItemClickListener {
	/** 上下文 */
	Context context;
	/** 支付方式集合数据 */
	List listBeans;
	/** 是否展开已选定的支付方式 */
	boolean expandSelected = false;
	/** 已选定的支付方式 */
	int selectedPayType;
	/** 说明信息 */
	Map allShows;

	/**
	 * 初始化
	 * 
	 * @param aContext
	 * @param payTypeList
	 * @param isExpanded
	 * @param payType
	 */
	public PayTypeListView(Context aContext, List payTypeList,
			boolean isExpanded, int payType) {
		this.context = aContext;
		this.listBeans = payTypeList;
		this.expandSelected = isExpanded;
		this.selectedPayType = payType;
		// The adapter looks remarks up in this map keyed by the pay type as a decimal string, e.g.
		// "401".
		this.allShows = ViewInfoCache.getInstance().getAllShows();
	}

	/**
	 * 计算手续费
	 * 
	 * @param payTypeInfo
	 *            支付方式
	 * @param finalPay
	 *            订单金额 含手续费
	 * @return 手续费
	 */
	private static int calcServiceFee(Paytype_Schema payTypeInfo, int finalPay) {
		// 手续费
		int fee = 0;
		// Only Discount above 100 yields a fee. The base is finalPay / Discount truncated to two
		// decimals, times 100; the fee is base × (Discount − 100) / 100, truncated. Example:
		// finalPay 1000, Discount 103: 1000/103 = 9.70, base 970, fee 970 × 0.03 = 29.10, so 29.
		if (payTypeInfo.Discount > 100) {
			int refFee = new BigDecimal(finalPay).divide(
					new BigDecimal(payTypeInfo.Discount), 2, BigDecimal.ROUND_DOWN)
					.multiply(new BigDecimal(100)).intValue();
			fee = new BigDecimal(refFee)
					.multiply(
							new BigDecimal(payTypeInfo.Discount - 100)
									.divide(new BigDecimal(100))).intValue();
		}
		return fee;
	}

	/***
	 * 进入二级支付页面
	 * 
	 * @param schema
	 */
	final void startPayHub(Paytype_Schema schema) {
		// For a user of type T whose final amount exceeds the no-password limit, the current pay
		// type is marked as needing the pay password; otherwise the flag is left unchanged.
		if (Cashier.instance().getFinalPay(schema) > Cashier.instance()
				.getNoPwdLimit()
				&& Cashier.instance().getUserType().equals("T")) {
			SDKMain.getInstance().getmCurrPayType().reqPayPwd = 1;
		}
		Intent intent = new Intent();
		// Type 6 opens the mini pay hub and type 5 the other hub; the callers in this class pass
		// only these two types.
		if (6 == schema.PayType) {
			intent.setClass(context, MiniPayHubActivity.class);
		} else if (5 == schema.PayType) {
			intent.setClass(context, FenteNixHubActivity.class);
		}
		intent.putExtra("COME_TYPE", 1);
		intent.putExtra("PAY_TYPE_MARK", schema.PayType);
		intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false);
		context.startActivity(intent);
		// The host is finished once the next page starts, so this must run inside a PayHubActivity
		// or the cast fails.
		PayHubActivity hub = (PayHubActivity) context;
		hub.finish();
	}

	public List getListBeans() {
		return this.listBeans;
	}

	/**
	 * 进行布局初始化
	 * 
	 * @return
	 */
	public LinearLayout initLayout() {
		// The outer layout fills its parent; the list inside uses wrap-content height, which
		// MyListView's measuring turns into the height of all rows.
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		MyListView listView = new MyListView(context, null);
		listView.setDividerHeight(0);
		listView.setAdapter(new PayTypeListAdapter(this.context));
		// Taps reach this object's onItemClick, which reads listBeans by position rather than
		// calling the adapter's getItem.
		listView.setOnItemClickListener(this);
		layout.addView(listView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// isClick is a static SDK-wide flag that drops further taps while one is handled; it is
		// cleared here and set back after the balance checks below.
		if (!(SDKMain.isClick)) {
			return;
		}
		SDKMain.isClick = false;
		final Paytype_Schema schemas = (Paytype_Schema) this.listBeans
				.get(position);
		int paytype = schemas.PayType;

		// 统计支付方式
		switch (paytype) {
		case 1:
			StatisticsTracker.trackEvent("cashier_click_mobilecardspay", null);
			break;
		case 2:
			StatisticsTracker.trackEvent("cashier_click_gamecardspay", null);
			break;
		case 16:
			StatisticsTracker.trackEvent("cashier_click_baidupay", null);
			break;
		case 502:
			StatisticsTracker.trackEvent("cashier_click_tenpay", null);
			break;
		case 4:
			StatisticsTracker.trackEvent("cashier_click_cupay", null);
			break;
		case 401:
			StatisticsTracker.trackEvent("cashier_click_alipay", null);
			break;
		case 5:
			StatisticsTracker.trackEvent("cashier_click_ipay", null);
			break;
		case 6:
			StatisticsTracker.trackEvent("cashier_click_ifastpay", null);
			break;
		case 30:
			StatisticsTracker.trackEvent("cashier_click_10086sms", null);
			break;
		case 31:
			StatisticsTracker.trackEvent("cashier_click_10010sms", null);
			break;
		case 32:
			StatisticsTracker.trackEvent("cashier_click_10000sms", null);
			break;
		case 403:
			StatisticsTracker.trackEvent("cashier_pay_wechatpay", null);
			break;
		}

		// 快捷支付与爱贝币支付需先检查余额和手续费
		if (paytype != 6 && paytype != 5) {
			// Every type except 5 and 6 goes straight to the SDK pay flow with pay info built from
			// the schema.
			SDKMain.getInstance().startPay(
					SDKMain.getInstance().bulidPayInfo(schemas),
					(PayHubActivity) this.context);
			return;
		}

		// True when the final amount, fee included, exceeds the balance; it blocks only type 5,
		// while type 6 goes on to the fee check whatever the balance.
		boolean isBeans = Cashier.instance().getFinalPay(schemas) > Cashier
				.instance().getBalance();

		if (isBeans && schemas.PayType == 5) {// 爱贝币余额不足
			int finalPay = Cashier.instance().getFinalPay(schemas);
			int fee = calcServiceFee(schemas, finalPay);
			// Locale.US fixes a dot as decimal separator, so the formatted strings parse back
			// through Double.valueOf and Float.valueOf below.
			DecimalFormat dFormat = new DecimalFormat("0.00",
					new DecimalFormatSymbols(Locale.US));

			BigDecimal finalPayAmt = new BigDecimal(finalPay);
			BigDecimal feeAmt = new BigDecimal(fee);

			// Amounts are integers in hundredths of a yuan; e.g. 1050 formats as "10.50".
			String finalPayFen = dFormat.format(finalPayAmt.divide(
					new BigDecimal(100)).doubleValue());
			String feeFen = dFormat.format(feeAmt
					.divide(new BigDecimal(100)).doubleValue());
			String msgContent = "";

			// Without a fee only the shortage is stated; with a fee, total and fee are scaled back
			// by 100 (e.g. "10.50" → 1050.0) and passed to AmountFormatter.
			if (fee == 0) {
				msgContent = "爱贝币余额不足,无法完成支付!";
			} else { // 提示手续费，并引导充值
				finalPayFen = AmountFormatter.formatAmount(
						Double.valueOf(finalPayFen).doubleValue() * 100.0D, "");
				feeFen = AmountFormatter.formatAmount(
						Float.valueOf(feeFen).floatValue() * 100.0F, "");
				msgContent = new StringBuilder()
						.append("您共需支付").append(finalPayFen)
						.append("元，其中手续费").append(feeFen)
						.append("元。当前余额不足，请先进行充值!").toString();
			}
			// Cancelable dialog: the negative button only closes it, the positive one opens the
			// charge activity.
			new CommonDialog$Builder(this.context)
					.setCancelable(true)
					.setTitle("提示")
					// 对话框标题
					.setMessage(msgContent)
					// 对话框信息
					.setNegativeButton(
							"其他支付方式",
							new PayTypeListDismissClickListener(this))
					.setPositiveButton("去充值",
							new PayTypeListChargeClickListener(this))
					.show();
		} else {

			// Covers type 6 at any balance and type 5 with enough balance; a surcharge must be
			// confirmed before the second-level page opens.
			if (calcServiceFee(schemas, Cashier.instance().getFinalPay(schemas)) > 0) {
				int finalPay = Cashier.instance().getFinalPay(schemas); // 总金额，包含手续费
				int fee = calcServiceFee(schemas, finalPay); // 手续费
				// The total uses float division, e.g. 1050 gives "10.5", while the fee shows two
				// decimals, e.g. 50 gives "0.50".
				String msgContent = new StringBuilder().append("本次需支付")
						.append((float) finalPay / 100f).append("元").toString();
				DecimalFormat dFormat = new DecimalFormat("0.00");
				if (fee > 0) {
					msgContent = msgContent.concat(
							new StringBuilder().append("，其中手续费")
									.append(dFormat.format((float) fee / 100f))
									.append("元").toString());

					// Not cancelable, so the user must pick pay, which calls startPayHub with this
					// schema, or cancel, which only closes the dialog.
					new CommonDialog$Builder((Activity) this.context)
							.setTitle(schemas.PayTypeDesc + "支付")
							.setCancelable(false)
							.setMessage(msgContent)
							// 对话框信息
							.setPositiveButton(
									"支  付",
									new PayTypeListConfirmClickListener(this,
											schemas))
							.setNegativeButton("取  消",
									new PayTypeListCancelClickListener(this))
							.show();
				}
			} else { // 不带手续费的支付
				// No surcharge: the second-level page opens at once and the host activity
				// finishes.
				startPayHub(schemas);
			}

		}
		SDKMain.isClick = true;
	}

	/**
	 * 设置数据
	 * 
	 * @param listBeans
	 */
	public void setListBeans(List listBeans) {
		this.listBeans = listBeans;
	}

	/** 自动设置ListView的高度 */
	public class MyListView extends ListView {
		/**
		 * 初始化
		 * 
		 * @param context
		 * @param attrs
		 */
		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * AT_MOST with a huge size makes the list measure every row and report their total height
		 * instead of scrolling; the size is shifted right by 2 because MeasureSpec keeps its mode
		 * in the top two bits.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 按全部条目测量高度
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	/** 网格形式的支付方式列表 */
	public class MyGridView extends GridView {

		/**
		 * 初始化
		 * 
		 * @param context
		 * @param attrs
		 */
		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Same full-height measuring as MyListView, applied to a grid.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 按全部条目测量高度
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}

	}

	/***
	 * 列表形式的支付方式列表
	 */
	public class PayTypeListAdapter extends BaseAdapter {

		/** 布局 */
		LayoutInflater inflater = null;
		private Context context = null;

		/**
		 * 初始化适配器
		 * 
		 * @param context
		 */
		public PayTypeListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return PayTypeListView.this.listBeans.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders; row data comes from listBeans by position
			// in getView and onItemClick.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its child views cached in a ViewHolder tag once; recycled
			// rows take the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						ResourceUtil.getLayoutId(context, "ipay_ui_pay_type_item"),
						parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(ResourceUtil.getId(context,
								"iv_pay_type_icon"));
				holder.nameText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_pay_type_name"));
				holder.discountText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_pay_type_discount"));
				holder.msgText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_pay_type_msg"));
				holder.topLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"ll_pay_type_item_top"));
				holder.bottomLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"ll_pay_type_item_bottom"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Paytype_Schema listBean = (Paytype_Schema) PayTypeListView.this.listBeans
					.get(position);

			// 支付方式图标
			int Hub = listBean.PayType == 401 ? ResourceUtil.getDrawableId(
					PayTypeListView.this.context, "ipay_icon_paytype_alipay")
					: listBean.PayType == 502 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_tenpay")
					: listBean.PayType == 2 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_gamecard")
					: listBean.PayType == 1 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_phonecard")
					: listBean.PayType == 6 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_fastpay")
					: listBean.PayType == 4 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_unionpay")
					: listBean.PayType == 5 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_aibeibi")
					: listBean.PayType == 16 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_baidu")
					: (listBean.PayType == 30 || listBean.PayType == 32 || listBean.PayType == 31) ? ResourceUtil
							.getDrawableId(PayTypeListView.this.context,
									"ipay_icon_paytype_phonebalance")
					: listBean.PayType == 403 ? ResourceUtil.getDrawableId(
							PayTypeListView.this.context, "ipay_icon_paytype_weixin")
					: ResourceUtil.getDrawableId(PayTypeListView.this.context,
							"ipay_icon_aibei");
			// The icon is picked by pay type code; 30, 31 and 32 share one icon and any unlisted
			// code gets the default icon.
			holder.icon.setBackgroundResource(Hub);
			holder.nameText.setText(listBean.PayTypeDesc);

			// A discount label shows only for values 1 to 99; 0 or less and 100 or more hide it,
			// and calcServiceFee treats values above 100 as a surcharge.
			if ((listBean.Discount <= 0) || (listBean.Discount >= 100)) {// 没有折扣
				holder.discountText.setVisibility(View.GONE);
			} else {// 有折扣的情况
				String discount = "";
				// Multiples of ten print as whole numbers, e.g. 80 gives "8折"; others go through
				// float, e.g. 85 gives "8.5折".
				if (listBean.Discount % 10 == 0) {
					discount = discount + listBean.Discount / 10;
				}else{
					discount = discount + listBean.Discount / 10.0F;
				}
				holder.discountText.setText(discount +"折");
				holder.discountText.setVisibility(View.VISIBLE);
			}

			// Each branch sets visibility both ways because recycled rows keep the previous item's
			// state.
			if (PayTypeListView.this.allShows!=null) {
				// A missing or empty remark hides the remark line.
				String remark = (String) PayTypeListView.this.allShows.get(String.valueOf(listBean.PayType));
				if (remark!=null && !"".equals(remark)) {
					holder.msgText.setText(remark);
					holder.msgText.setVisibility(View.VISIBLE);
				}else{
					holder.msgText.setVisibility(View.GONE);
				}
			}else{
				holder.msgText.setVisibility(View.GONE);
			}

			// With expansion on, only the row of the selected pay type shows its top part, and its
			// bottom part shows only when the list holds more than one pay type.
			if (PayTypeListView.this.expandSelected && ( PayTypeListView.this.selectedPayType == listBean.PayType)){
				holder.topLayout.setVisibility(View.VISIBLE);
				if(PayTypeListView.this.listBeans.size() > 1)
				{
					holder.bottomLayout.setVisibility(View.VISIBLE);
				}else
				{
					holder.bottomLayout.setVisibility(View.GONE);
				}
			}else{
				holder.topLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * 列表项控件缓存
		 * 
		 */
		class ViewHolder {
			ImageView icon;//左侧支付方式图标
			TextView nameText;//支付方式名称
			TextView discountText;//折扣描述
			TextView msgText;//额外说明
			LinearLayout topLayout;//已选择是向下展开
			LinearLayout bottomLayout;// 其余项选中的图标 
		}
	}
}
