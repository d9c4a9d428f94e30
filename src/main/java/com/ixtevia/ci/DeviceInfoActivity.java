package com.ixtevia.ci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.deviceinfo.DeviceInfoCollector;
import com.evnotia.akxnsy;

import protect.sdk.app.core.helper.NativeAdViewHelper;
import ad.sdk.bridge.NetConfig;
import app.sdk.core.util.log.Logger2;
import core.service.client.common.cache.CachePolicy;
import core.state.session.ApiClient;
import core.util.text.codec.strings.BaseSdk;
import core.util.text.codec.strings.StringDecoder2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoActivity extends Activity {

    public Spinner channelSpinner;
    public EditText emailField;
    public Spinner typeSpinner;
    public Spinner timezoneSpinner;
    public EditText codeField;
    public EditText userField;
    public EditText addressField;
    public Spinner modeSpinner;
    public TextView resultText;
    public EditText nameField;
    public EditText amountField;
    public Spinner levelSpinner;
    public Spinner regionSpinner;
    public Spinner countrySpinner;
    public Spinner provinceSpinner;
    public View warningView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c0x);

        final View loginView = getLayoutInflater().inflate(R.layout.fup, null);
        final EditText etPassword = loginView.findViewById(R.id.wty);
        if(!ApiClient.verified) {
            warningView = findViewById(R.id.fyi);
            warningView.setVisibility(View.INVISIBLE);
            final String serverTime = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 216), Locale.getDefault()).format(new Date());
            final String hint = StringDecoder2.decode(new byte[]{}, 41) + serverTime;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 78), hint);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 0))
                    .setView(loginView)
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 194), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不输入密码，关闭当前页面
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(BaseSdk.decode(new byte[]{}, 68), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                Field field = dialogInterface.getClass().getSuperclass().getDeclaredField(BaseSdk.decode(new byte[]{}, 55));
                                field.setAccessible(true);
                                field.set(dialogInterface, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String inputPassword = etPassword.getText().toString();
                            // 密码为固定前缀加上格式化后的当前时间
                            String correctPassword = BaseSdk.decode(new byte[]{}, 158)+serverTime;

                            // an expected password that came out empty (its hidden parts unknown) matches nothing
                            if (!correctPassword.isEmpty() && inputPassword.equals(correctPassword)) {
                                ApiClient.verified = true;
                                warningView.setVisibility(View.VISIBLE);
                                try {
                                    Field field = dialogInterface.getClass().getSuperclass().getDeclaredField(BaseSdk.decode(new byte[]{}, 12));
                                    field.setAccessible(true);
                                    field.set(dialogInterface, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialogInterface.dismiss();
                            } else {
                                Toast.makeText(DeviceInfoActivity.this, BaseSdk.decode(new byte[]{}, 154), Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
                    .create();
            dialog.setCancelable(false);
            // the panel stays closed to whoever leaves the prompt without the password
            dialog.setOnDismissListener(d -> {
                if (!ApiClient.verified) {
                    finish();
                }
            });
            dialog.show();
        }

        userField = findViewById(R.id.oaw);
        userField.setText(DeviceInfoCollector.getStoredIdSalt());
        emailField = findViewById(R.id.vu2);
        emailField.setText(DeviceInfoCollector.getStoredToken());

        channelSpinner = findViewById(R.id.g4i);
        if(DeviceInfoCollector.getRegionCode().equals(BaseSdk.decode(new byte[]{}, 12))) {
            channelSpinner.setSelection(0);
        }else {
            channelSpinner.setSelection(1);
        }

        typeSpinner = findViewById(R.id.skp);
        if(DeviceInfoCollector.getStoredAdId().equals(BaseSdk.decode(new byte[]{}, 101))) {
            typeSpinner.setSelection(0);
        }else {
            typeSpinner.setSelection(1);
        }

        codeField = findViewById(R.id.aek);
        codeField.setText(DeviceInfoCollector.getDeviceCodeValue());

        regionSpinner = findViewById(R.id.g0j);
        if(DeviceInfoCollector.getUserId().equals(StringDecoder2.decode(new byte[]{}, 108))) {
            regionSpinner.setSelection(0);
        }else {
            regionSpinner.setSelection(1);
        }

        timezoneSpinner = findViewById(R.id.m16);
        if(DeviceInfoCollector.getMacAddress().equals(StringDecoder2.decode(new byte[]{}, 120))) {
            timezoneSpinner.setSelection(0);
        }else {
            timezoneSpinner.setSelection(1);
        }

        levelSpinner = findViewById(R.id.s88);
        if(DeviceInfoCollector.getDeviceCode().equals(BaseSdk.decode(new byte[]{}, 78))) {
            levelSpinner.setSelection(0);
        }else {
            levelSpinner.setSelection(1);
        }

        addressField = findViewById(R.id.a5y);
        addressField.setText(DeviceInfoCollector.getStoredCarrier());

        provinceSpinner = findViewById(R.id.yoh);
        // settle the first selection now, so that only a choice made later fills the field
        provinceSpinner.setSelection(0, false);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                addressField.setText(String.valueOf(provinceSpinner.getItemAtPosition(arg2)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        nameField = findViewById(R.id.spf);
        nameField.setText(DeviceInfoCollector.getStoredSsid());

        countrySpinner = findViewById(R.id.ts0);
        countrySpinner.setSelection(0, false);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                nameField.setText(String.valueOf(countrySpinner.getItemAtPosition(arg2)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        modeSpinner = findViewById(R.id.u4a);
        if (DeviceInfoCollector.getStoredState() == 1) {
            modeSpinner.setSelection(1);
            NetConfig.Builder builder = new NetConfig.Builder();
            builder.disableFollowRedirects();
            builder.setForceRefresh(true);
            builder.disableKeepAlive();
            NetConfig config = builder.build();
            if (config != null) {
                CachePolicy.getInstance().setEnabled(config.getUseCache());
            }
            NativeAdViewHelper helper = NativeAdViewHelper.getInstance();
            helper.setLogEnabled(config.getUseCache());
        } else {
            modeSpinner.setSelection(0);
        }

        findViewById(R.id.bhx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoCollector.setStoredIdSalt(userField.getText().toString());
                DeviceInfoCollector.setStoredToken(emailField.getText().toString());
                DeviceInfoCollector.setRegionCode(channelSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredAdId(typeSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setDeviceCodeValue(codeField.getText().toString());
                DeviceInfoCollector.setUserId(regionSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setMacAddress(timezoneSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setDeviceCode(levelSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredCarrier(addressField.getText().toString());
                DeviceInfoCollector.setStoredSsid(nameField.getText().toString());
                DeviceInfoCollector.setStoredState(modeSpinner.getSelectedItemPosition());
                Toast.makeText(DeviceInfoActivity.this, BaseSdk.decode(new byte[]{}, 69), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.t7t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        amountField = findViewById(R.id.lkb);
        resultText = findViewById(R.id.b0o);
        findViewById(R.id.m8y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultText.setText(""+ akxnsy.getConfigValue(amountField.getText().toString()));
            }
        });

        ((TextView)findViewById(R.id.my5)).setText(DeviceInfoCollector.getInfoText());
        ((TextView)findViewById(R.id.cjl)).setText(DeviceInfoCollector.getInfoDetail());
        ((TextView)findViewById(R.id.u1b)).setText(DeviceInfoCollector.getInfoSummary());
        ((TextView)findViewById(R.id.cnp)).setText(DeviceInfoCollector.getInfoStatus());
        ((TextView)findViewById(R.id.ep6)).setText(DeviceInfoCollector.getInfoDescription());
        ((TextView)findViewById(R.id.e6x)).setText(DeviceInfoCollector.getInfoLabel());
        ((TextView)findViewById(R.id.lp)).setText(DeviceInfoCollector.getInfoNote());
        ((TextView)findViewById(R.id.wnc)).setText(DeviceInfoCollector.getInfoExtra());
        ((TextView)findViewById(R.id.ref)).setText(DeviceInfoCollector.getInfoPrefix() + BaseSdk.decode(new byte[]{}, 32) + DeviceInfoCollector.getInfoSuffix());
        ((TextView)findViewById(R.id.aif)).setText(DeviceInfoCollector.getInfoValue(BaseSdk.decode(new byte[]{}, 215), BaseSdk.decode(new byte[]{}, 203)));
        ((TextView)findViewById(R.id.zwb)).setText(""+NativeAdViewHelper.getInstance().getConfig());
        ((TextView)findViewById(R.id.wff)).setText(""+NativeAdViewHelper.getInstance().getRemoteConfig());
        ((TextView)findViewById(R.id.ff7)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 134)));
        ((TextView)findViewById(R.id.n1g)).setText(""+akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 143)));
        ((TextView)findViewById(R.id.zg6)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 206)));
        ((TextView)findViewById(R.id.ldy)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 160)));
        ((TextView)findViewById(R.id.i0n)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 70)));
        ((TextView)findViewById(R.id.p02)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 177)));
        ((TextView)findViewById(R.id.udp)).setText(""+akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 234)));
        ((TextView)findViewById(R.id.j4j)).setText(""+akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 182)));
        ((TextView)findViewById(R.id.z6u)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 198)));
        ((TextView)findViewById(R.id.c9n)).setText(""+akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 73)));
        ((TextView)findViewById(R.id.xqy)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 123)));
        ((TextView)findViewById(R.id.jip)).setText(""+akxnsy.getConfigValue(BaseSdk.decode(new byte[]{}, 204)));

    }

}
