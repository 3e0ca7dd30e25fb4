/*
 * First screen of the card payment flow, where the user types a bank card number. The field is
 * built from an InputFieldConfig. Clear, next and title-bar back are wired to listeners, input is
 * formatted through CardNumberFormatter, and the screen registers with SdkManager. The title-bar
 * back, the Back button and onKeyBack all close every registered screen, cancel the payment and
 * record event 010004. ResultHandler, bound to the main looper, turns card lookup results into
 * navigation or error dialogs. Dialog id 0 is a non-cancellable progress dialog for that lookup.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.SdkManager;
import com.fentenix.core.pay.Common;
import com.fentenix.fastpay.config.InputFieldConfig;
import com.fentenix.fastpay.view.TitleBarManageOneClick;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.utils.CardNumberFormatter;
import com.fentenix.utils.StatisticsTracker;

/**
 * 输入银行卡号Activity
 */
public class InputBankCarNoActivity extends BaseActivity implements View.OnClickListener {

    final static String TAG = InputBankCarNoActivity.class.getSimpleName();
    public static final String EXTRA_KEY_CARDNO = "cardno";
    /**
     * Boolean extra. When true it turns on the base class's Back handling, which ends the whole
     * flow.
     */
    public static final String EXTRA_KEY_ROOT_ACTIVITY = "rootActivity";

    private RelativeLayout titleBarLayout;
    private TitleBarManageOneClick titleBarManage;

    /**
     * Package-private, so helper listeners in this package that receive this activity can use
     * these views.
     */
    Button nextButton;
    EditText cardNumberEdit;
    private TextView titleView;
    ImageView clearButton;
    private LinearLayout tipLayout;
    private TextView tipValue;

    Context context;

    /**
     * Built when the activity is constructed and bound to the main looper, so its messages are
     * handled on the UI thread no matter which thread sends them.
     */
    ResultHandler handler = new ResultHandler(this, Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        finishOneKeyPay();
        Common.cancel();
        StatisticsTracker.track("010004", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "title_bar_layout_back")) {
            // Same exit as Back: close all screens, cancel the payment, record 010004.
            finishOneKeyPay();
            Common.cancel();
            StatisticsTracker.track("010004", null);
        } else if (v.getId() == ResourceUtil.getId(this, "clear")) {
            // Returns the screen to the state onCreate leaves it in: empty field, Next disabled,
            // clear icon hidden.
            cardNumberEdit.setText("");
            nextButton.setEnabled(false);
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayout(this, "ipay_oneclickpay_layout_input_card_no"));

        context = this;
        View titleBar = findViewById(ResourceUtil.getId(this, "ipay_oneclick_title_bar"));
        titleBarManage = new TitleBarManageOneClick(this, titleBar);

        titleBarManage.setMasterTitle("银行卡号");
        titleBarManage.setSubTitle(ResourceUtil.getString(this, "ipay_oneclick_bank_common_sub_title"));
        titleBarManage.setRightImageView(-1, View.GONE);
        titleBarLayout = (RelativeLayout) titleBar.findViewById(ResourceUtil.getId(this, "title_bar_layout_back"));
        titleBarLayout.setOnClickListener(this);

        nextButton = (Button) findViewById(ResourceUtil.getId(this, "nextStepButton"));
        // Starts disabled to match the empty field; clearing the field disables it again.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new NextStepClickListener(this));

        // Set during onCreate, before any key event can reach the base onKeyDown.
        keyBackEnabled = getIntent().getBooleanExtra(EXTRA_KEY_ROOT_ACTIVITY, false);
        InputFieldConfig scn = new InputFieldConfig();// 银行卡号输入项配置
        scn.setName("CardNum");
        scn.markVisible();
        scn.setTitle("卡    号");
        scn.setHint("请输入银行卡号");
        scn.setShowTip(true);
        scn.setTip("采用银联标准技术加密");
        // build() is called after every setter and before isVisible and the getters are read
        // below.
        scn.build();

        View cardNumIncludeView = findViewById(ResourceUtil.getId(this, "layout_bankcard_num"));
        if (scn.isVisible()) {
            cardNumIncludeView.setVisibility(View.VISIBLE);
            cardNumberEdit = (EditText) cardNumIncludeView.findViewById(ResourceUtil.getId(this, "cardNumberEditText"));
            cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // In portrait the keyboard opens after a 200 ms delay; the filter and hint below are
            // set right away.
            showSoftKeyBoard(cardNumberEdit);
            // Limits the field to 25 characters.
            cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
            titleView = (TextView) cardNumIncludeView.findViewById(ResourceUtil.getId(this, "tv_master_title"));
            titleView.setText(scn.getTitle());
            cardNumberEdit.setHint(scn.getHint());
            clearButton = (ImageView) cardNumIncludeView.findViewById(ResourceUtil.getId(this, "clear"));
            clearButton.setVisibility(View.INVISIBLE);
            tipLayout = (LinearLayout) cardNumIncludeView.findViewById(ResourceUtil.getId(this, "tip_layout"));
            if (scn.isShowTip()) {
                tipLayout.setVisibility(View.VISIBLE);
                tipValue = (TextView) cardNumIncludeView.findViewById(ResourceUtil.getId(this, "tv_tip_value"));
                // The tip is set as the hint of tv_tip_value, not as its text.
                tipValue.setHint(scn.getTip());
            } else {
                tipLayout.setVisibility(View.GONE);
            }

            clearButton.setOnClickListener(new ClearClickListener(this));
            new CardNumberFormatter(cardNumberEdit);
            cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(this));
        } else {
            cardNumIncludeView.setVisibility(View.GONE);
        }

        // Registered last, once every view is bound.
        SdkManager.getInstance().register(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 is expected, but any other id still gets a plain ProgressDialog.
        switch (id) {
            case 0:
                ProgressDialog dialog = new ProgressDialog(this);
                return dialog;
        }
        return new ProgressDialog(this);
    }

    @Override
    public void onKeyBack() {
        // 点击返回及返回；跟点击导航栏返回功能一致
        finishOneKeyPay();
        Common.cancel();
        StatisticsTracker.track("010004", null);
    }

    @Override
    public void onKeyBackCancle() {
        super.onKeyBackCancle();
    }

    @Override
    public void onKeyBackSure() {
        super.onKeyBackSure();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                // This runs on every showDialog(0), so the message and the non-cancellable setting
                // are applied each time.
                ProgressDialog progressDialog = (ProgressDialog) dialog;
                progressDialog.setCancelable(false);
                progressDialog.setMessage("正在获取银行卡信息...");
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

}
