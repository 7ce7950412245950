/*
 * Binds a user phone to the service. The login button checks that phone and password are filled in
 * and that the network is up, then shows a loading dialog, posts a 30-second LoginTimeoutTask on
 * uiHandler and runs a LoginTask. onLoginResult takes the receipt and stores the returned account
 * data in MainApp and BeidouHandler. The code button runs a VerifyCodeTask for a valid phone, and
 * the cancel button opens a logout confirmation. Typed field values are kept across onPause and
 * onResume.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.CountryCodeType;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.util.MessageCodec;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.ConfirmDialog;
import com.dradebex.hailiaosdk.view.LoadingDialog;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	EditText nameEdit;
	EditText phoneEdit;
	EditText passwordEdit;
	Button loginButton;
	Button cancelButton;
	Button codeButton;
	LoadingDialog loadingDialog;
	ConfirmDialog confirmDialog;

	/**
	 * Trimmed field texts captured in onPause; they are null until the first pause, which is how
	 * onResume knows whether to restore them.
	 */
	private String savedName;
	private String savedPassword;
	private String savedPhone;

	/**
	 * Starts a CountdownThread bound to this fragment; each call starts a new thread.
	 */
	final void startLogin() {
		new CountdownThread(this).start();
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_login");
	}

	@Override
	protected void findViews() {

		phoneEdit = (EditText) rootView.findViewById(getResId("login_et_phone"));
		nameEdit = (EditText) rootView.findViewById(getResId("login_et_name"));
		passwordEdit = (EditText) rootView.findViewById(getResId("login_et_psw"));

		/*** 按钮控件 ***/
		loginButton = (Button) rootView.findViewById(getResId("login_btn_login"));
		cancelButton = (Button) rootView.findViewById(getResId("login_btn_cancel"));
		codeButton = (Button) rootView.findViewById(getResId("login_btn_getcode"));

		/*** 对话框 ***/
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setLoadingText("正在登录...");

	}

	@Override
	public void onLoginResult(LoginReceiptDto receipt) {
		// Both branches cancel the loading dialog. The phone stored below is the one in the field
		// when the receipt arrives, not a copy taken when login began.
		if (receipt.isSuccess()) {
			loadingDialog.cancel();
			showToast("绑定成功");

			String userPhone = phoneEdit.getText().toString().trim();
			BeidouHandler.getInstance().setUserPhone(userPhone);
			MainApp.getInstance().setUserphone(userPhone);
			// The auth code is set to the same phone string as the user phone.
			MainApp.getInstance().setAuthCode(userPhone);
			MainApp.getInstance().setBalance(receipt.getBalance());
			MainApp.getInstance().setName(receipt.getName());
			MainApp.getInstance().setSosName(receipt.getSosName1());
			MainApp.getInstance().setSosMob(receipt.getSosMob1());

			BeidouHandler bds = BeidouHandler.getInstance();
			// The SOS frequency is passed to BeidouHandler as its String.valueOf text.
			bds.setServerInfo(receipt.getServerCardNumber(), String.valueOf(receipt.getSosFreq()));

			MainApp.getInstance().setServerCardNumber(receipt.getServerCardNumber());
			// Records MainApp's userCardNumber, as it is at the moment login succeeds, as the last
			// card number.
			MainApp.getInstance().setLastCardNumber(MainApp.getInstance().userCardNumber);

		} else {
			loadingDialog.cancel();
			showToast("用户名或密码不正确");
		}
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void refreshData() {
		// Fills phone and name from MainApp; the password field is left as it is.
		phoneEdit.setText(MainApp.getInstance().getUserphone());
		nameEdit.setText(MainApp.getInstance().getName());
	}

	@Override
	public void onClick(View v) {
		// The three checks are independent ifs, and each compares the clicked id with one button's
		// id.
		if (v.getId() == codeButton.getId()) {
			CountryCodeType countryCodeType = CountryCodeType.CODE_CHINA;
			String countryCode = countryCodeType.toString();
			String toPhone = phoneEdit.getText().toString().trim();

			// A code is requested only when Utils.isPhoneNumber accepts the trimmed phone.
			if (Utils.isPhoneNumber(toPhone)) {
				VerifyCodeTask task = new VerifyCodeTask(LoginFragment.this);
				task.execute(new Void[] { null });
			} else {
				showToast("请先填写手机号码");
			}

		}
		if (v.getId() == cancelButton.getId()) {
			// The dialog's own buttons get this fragment's listeners after show(), replacing any
			// listener they had.
			confirmDialog = new ConfirmDialog(getActivity(), "注销后需在公网下重新绑定，确定吗？", "取消", "确定");
			confirmDialog.show();
			confirmDialog.cancelButton.setOnClickListener(new CancelClickListener(this));
			confirmDialog.confirmButton.setOnClickListener(new ConfirmLogoutListener(this));
		}

		if (v.getId() == loginButton.getId()) {

			String toPhone = phoneEdit.getText().toString().trim();

			String userPassword = passwordEdit.getText().toString().trim();
			String userName = nameEdit.getText().toString().trim();

			// Only phone and password must be non-empty after trimming; the name may be blank.
			if (toPhone.length() > 0 && userPassword.length() > 0) {

				MessageCodec mc = MessageCodec.getInstance();
				if (mc.isNetworkAvailable(getActivity())) {
					loadingDialog.show();
					// The timeout is posted before the task starts, 30000 ms (30 s) after the
					// click.
					uiHandler.postDelayed(new LoginTimeoutTask(this), 30000);
					new LoginTask(this).execute(new Void[] { null });
				} else {
					showToast("无信号，请在有网络情况下尝试");
				}

			} else {
				showToast("请先填写手机号和验证码");
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Values are stored trimmed, so leading or trailing spaces typed in a field are gone after
		// a pause and resume.
		savedPassword = passwordEdit.getText().toString().trim();
		savedName = nameEdit.getText().toString().trim();
		savedPhone = phoneEdit.getText().toString().trim();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each field is restored only if a value was saved; on the first resume all three are null
		// and the fields keep their contents.
		if (savedName != null) {
			nameEdit.setText(savedName);
		}
		if (savedPassword != null) {
			passwordEdit.setText(savedPassword);
		}
		if (savedPhone != null) {
			phoneEdit.setText(savedPhone);
		}
	}

}
