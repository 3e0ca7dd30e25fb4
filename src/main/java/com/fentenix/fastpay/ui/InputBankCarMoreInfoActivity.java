package com.fentenix.fastpay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.core.protocol.response.BankCardResponse;
import com.fentenix.fastpay.view.TitleBarManageOneClick;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.resource.ResourceUtil;

/**
 * Card details after the card number (extra "cardinfo"): expiry date from DateDialog, CVV, name,
 * ID number and phone. All are required; submitting ends the one-click screens and hands the
 * payment to the SDK.
 */
public class InputBankCarMoreInfoActivity extends BaseActivity implements View.OnClickListener, DateDialog$OnDataSelectedListener {

    private EditText dateEdit;
    private EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "ipay_oneclickpay_layout_more_info"));
        View titleBar = findViewById(ResourceUtil.getId(this, "ipay_oneclick_title_bar"));
        TitleBarManageOneClick titleBarManage = new TitleBarManageOneClick(this, titleBar);
        titleBarManage.setMasterTitle("填写银行卡信息");
        titleBarManage.setSubTitle(ResourceUtil.getString(this, "ipay_oneclick_bank_common_sub_title"));
        titleBarManage.setRightImageView(-1, View.GONE);
        titleBar.findViewById(ResourceUtil.getId(this, "title_bar_layout_back")).setOnClickListener(this);

        BankCardResponse card = (BankCardResponse) getIntent().getSerializableExtra("cardinfo");
        ((TextView) findViewById(ResourceUtil.getId(this, "tv_card_info"))).setText(card.bankName + "  " + card.cardNo);
        dateEdit = (EditText) findViewById(ResourceUtil.getId(this, "et_valid_date"));
        dateEdit.setFocusable(false);
        dateEdit.setOnClickListener(this);
        fields = new EditText[] { dateEdit, (EditText) findViewById(ResourceUtil.getId(this, "et_cvv")),
                (EditText) findViewById(ResourceUtil.getId(this, "et_name")),
                (EditText) findViewById(ResourceUtil.getId(this, "et_id_no")),
                (EditText) findViewById(ResourceUtil.getId(this, "et_phone")) };
        findViewById(ResourceUtil.getId(this, "btn_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == dateEdit) {
            DateDialog dialog = new DateDialog(this, true);
            dialog.setOnDateSelectedListener(this);
            String[] date = dateEdit.getText().toString().split("/");
            dialog.show(date.length == 2 ? date[1] : "", date[0]);
        } else if (v.getId() == ResourceUtil.getId(this, "btn_submit")) {
            for (EditText field : fields) {
                if (TextUtils.isEmpty(field.getText())) {
                    Toast.makeText(this, "请填写完整的银行卡信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            finishOneKeyPay();
            SDKMain.getInstance().submitCardPay();
        } else {
            showCancleDialog(1);
        }
    }

    /** Shown as MM/YY. */
    public void onSelected(String year, String month) {
        dateEdit.setText(month + "/" + (year.length() > 2 ? year.substring(2) : year));
    }

    @Override
    public void onBackPressed() {
        showCancleDialog(1);
    }
}
