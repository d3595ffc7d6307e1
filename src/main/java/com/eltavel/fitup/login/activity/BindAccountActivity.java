/*
 * Binds a phone number or email address to an existing account, then loads the user's profile and
 * chooses the next screen. The launching Intent supplies a mode flag plus user and session IDs,
 * which getData reads before initData uses the flag to pick hints. A verification code is
 * requested over HTTP and starts a 60-second resend countdown. The bind request is submitted next,
 * and on success it chains into getUserInfo with the same session. That call stores the profile in
 * the application and a local DAO, then opens either the main screen or a quick-setup screen
 * depending on how complete the profile is.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.BindAccountBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.widget.TipDialog;
import com.wind.me.xskinloader.SkinManager;

/** 绑定手机号码/邮箱 */
public class BindAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag passed to Logger in every network callback.
	 */
	private final String tag = "BindAccountActivity";

	private ImageButton ib_back;
	private TextView tv_bind_account_des;
	private EditText et_account, et_ver_code, et_pwd;
	private ImageButton ib_account_clear, ib_ver_code_clear, ib_pwd_clear;
	private Button btn_bind_account, btn_send_ver_code;

	/**
	 * Selects the hint, description text, validation rule, verification type string and failure
	 * toast throughout the activity.
	 */
	private boolean flag = true; //true bind phone , false bind email
	/**
	 * Default to empty so the bind branch in onClick can refuse to submit when the Intent lacked
	 * either ID.
	 */
	private String userID = "", sessionID = "";
	private TipDialog tipDialog;
	/**
	 * Replaced on each successful code send and cancelled in onDestroy.
	 */
	private CountDownTimer timer;
	/**
	 * Created lazily the first time a fetched profile is saved.
	 */
	private UserInfoResultDao uDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before initData, which reads flag, and initView must run before
		// addListener, which needs the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		SkinManager.get().setWindowStatusBarColor(this.getWindow(),R.color.nor_cl_normal_status_bar);
		getData();
		initView();
		initData();
		addListener();
	}

	/**
	 * Missing extras fall back to phone mode and empty IDs, so later code never sees null strings.
	 */
	private void getData() {
		Intent intent = getIntent();
		if (null != intent) {
			flag = intent.getBooleanExtra("flag", true);
			userID = null == intent.getStringExtra("userID") ? "" : intent.getStringExtra("userID");
			sessionID = null == intent.getStringExtra("sessionID") ? "" : intent.getStringExtra("sessionID");
		}
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_bind_account_des = (TextView) findViewById(R.id.tv_bind_account_des);
		et_account = (EditText) findViewById(R.id.et_account);
		ib_account_clear = (ImageButton) findViewById(R.id.ib_account_clear);
		et_ver_code = (EditText) findViewById(R.id.et_ver_code);
		ib_ver_code_clear = (ImageButton) findViewById(R.id.ib_ver_code_clear);
		btn_send_ver_code = (Button) findViewById(R.id.btn_send_ver_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		ib_pwd_clear = (ImageButton) findViewById(R.id.ib_pwd_clear);
		btn_bind_account = (Button) findViewById(R.id.btn_bind_account);
	}

	/**
	 * Only the hint and description differ between the two modes; the layout is the same.
	 */
	private void initData() {
		if (flag) {
			et_account.setHint(getString(R.string.app_account));
			tv_bind_account_des.setText(R.string.app_bind_phone_des);
		} else {
			et_account.setHint(getString(R.string.app_email));
			tv_bind_account_des.setText(R.string.app_bind_email_des);
		}
	}

	/**
	 * Each watcher shows its field's clear button while the field has text and hides it as
	 * INVISIBLE, which keeps its layout space, once the field is empty.
	 */
	private void addListener() {
		ib_back.setOnClickListener(this);
		et_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().isEmpty()) {
					ib_account_clear.setVisibility(View.VISIBLE);
				} else {
					ib_account_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_ver_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().isEmpty()) {
					ib_ver_code_clear.setVisibility(View.VISIBLE);
				} else {
					ib_ver_code_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().isEmpty()) {
					ib_pwd_clear.setVisibility(View.VISIBLE);
				} else {
					ib_pwd_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ib_account_clear.setOnClickListener(this);
		ib_ver_code_clear.setOnClickListener(this);
		ib_pwd_clear.setOnClickListener(this);
		btn_send_ver_code.setOnClickListener(this);
		btn_bind_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the back button, the three clear buttons, send-code and bind,
		// dispatched by view id.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_account_clear:
			et_account.setText("");
			break;
		case R.id.ib_ver_code_clear:
			et_ver_code.setText("");
			break;
		case R.id.ib_pwd_clear:
			et_pwd.setText("");
			break;
		// Validation runs empty check first, then format check, so only one toast appears per tap
		// and nothing is sent on bad input.
		case R.id.btn_send_ver_code:
			if (flag) {
				String account = et_account.getText().toString().trim();
				if (account.isEmpty()) {
					showInfoToast(getString(R.string.app_please_input_phone));
					return;
				}
				if (!RegexValidateUtil.checkMobileNumber(account)) {
					showInfoToast(getString(R.string.app_please_input_right_phone));
					return;
				}
				SendVerCodeBean bean = new SendVerCodeBean();
				bean.setUsername(account);
				bean.setType("PHONE");
				// The app name is parsed from a string resource; Integer.parseInt throws
				// NumberFormatException if that resource is not a decimal integer.
				bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
				sendVerCode(bean);
			} else {
				String account = et_account.getText().toString().trim();
				if (account.isEmpty()) {
					showInfoToast(getString(R.string.app_please_input_email));
					return;
				}
				if (!RegexValidateUtil.checkEmail(account)) {
					showInfoToast(getString(R.string.app_please_input_right_email));
					return;
				}
				SendVerCodeBean bean = new SendVerCodeBean();
				bean.setUsername(account);
				bean.setType("EMAIL");
				bean.setAppName(Integer.parseInt(getString(R.string.app_verify_code)));
				sendVerCode(bean);
			}
			break;
		// Checks run in a fixed order: user ID, session ID, account present, account format, code,
		// then password. The first failure shows its toast and returns.
		case R.id.btn_bind_account:
			String account = et_account.getText().toString().trim();
			String verCode = et_ver_code.getText().toString().trim();
			// Trimmed like the other fields, so leading or trailing spaces typed into the password
			// are not sent.
			String pwd = et_pwd.getText().toString().trim();
			if (userID.isEmpty()) {
				showInfoToast(getString(R.string.app_bind_error));
				return;
			}
			if (sessionID.isEmpty()) {
				showInfoToast(getString(R.string.app_bind_error));
				return;
			}
			if (account.isEmpty()) {
				if (flag) {
					showInfoToast(getResources().getString(R.string.app_please_input_phone));
				} else {
					showInfoToast(getString(R.string.app_please_input_email));
				}
				return;
			}
			if (flag) {
				if (!RegexValidateUtil.checkMobileNumber(account)) {
					showInfoToast(getString(R.string.app_please_input_right_phone));
					return;
				}
			} else {
				if (!RegexValidateUtil.checkEmail(account)) {
					showInfoToast(getString(R.string.app_please_input_right_email));
					return;
				}
			} 
			if (verCode.isEmpty()) {
				showInfoToast(getString(R.string.app_please_input_ver_code));
				return;
			}
			if (pwd.isEmpty()) {
				showInfoToast(getResources().getString(R.string.app_please_input_pwd));
				return;
			}
			BindAccountBean bean = new BindAccountBean();
			bean.setUserID(userID);
			bean.setUsername(account);
			bean.setPassword(pwd);
			bean.setCode(verCode);
			// The session ID is not part of the bind body; it is carried through only for the
			// follow-up getUserInfo call.
			bindAccount(bean, sessionID);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the countdown does not keep updating the send button after the
		// activity is gone.
		if (null != timer) {
			timer.cancel();
		}
	}

	/** 发送验证码 */
	private void sendVerCode(final SendVerCodeBean bean) {
		// No progress indicator is shown for this request, unlike bindAccount.
		FitupHttpUtil.getInstance((MyApplication) getApplication())
				.sendVerCode(bean, new HttpCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String response) {
						Logger.i(tag, "reponse=" + response);
						BaseResultBean brb = new Gson().fromJson(response,
								BaseResultBean.class);
						if (null != brb) {
							// A result_code of 0 means the code was sent; any other code or an
							// unparsable body gives the same failure toast.
							if (0 == brb.getResult_code()) {
								// The response can arrive after the user has left, so the dialog
								// and timer are skipped once the activity is destroyed.
								if (isDestroyed()) {
									return;
								}
								showTipDialog(bean.getUsername());
								// Sixty seconds with one-second ticks. At 42,700 ms remaining the
								// label reads "(42)" because of integer division, and the button
								// stays disabled until onFinish restores it with resend text.
								timer = new CountDownTimer(60 * 1000, 1000) {

									@Override
									public void onTick(long millisUntilFinished) {
										btn_send_ver_code.setEnabled(false);
										btn_send_ver_code.setText("(" +millisUntilFinished/1000+ ")");
									}

									@Override
									public void onFinish() {
										btn_send_ver_code.setEnabled(true);
										btn_send_ver_code.setText(getString(R.string.app_re_send));
									}
								};
								timer.start();
							} else {
								showInfoToast(getString(R.string.app_send_ver_code_fail));
							}
						} else {
							showInfoToast(getString(R.string.app_send_ver_code_fail));
						}
					}

					@Override
					public void onNetWorkError() {
						showInfoToast(getString(R.string.app_net_work_error));
					}

					@Override
					public void onFail(String errorMessage) {
						showInfoToast(getString(R.string.app_send_ver_code_fail));
					}
				});
	}

	/**
	 * The dialog is built once and reused; only its content, the account placed between two
	 * resource strings, is rebuilt on each call.
	 */
	private void showTipDialog(String account) {
		if (null == tipDialog) {
			tipDialog = new TipDialog(BindAccountActivity.this);
			tipDialog.setOpt(getString(R.string.app_spo2_i_get),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissTipDialog();
						}
					});
		}
		String ver_code_tip1 = getString(R.string.app_ver_code_tip1);
		String ver_code_tip2 = getString(R.string.app_ver_code_tip2);
		tipDialog.setContent(ver_code_tip1 + account + ver_code_tip2);
		tipDialog.show();
	}

	/**
	 * Guarded so tapping the dialog's button is harmless if it was never created or is already
	 * hidden.
	 */
	private void dismissTipDialog() {
		if (null != tipDialog && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}

	/** 绑定手机号码/邮箱 */
	private void bindAccount(final BindAccountBean request, final String sessionID) {
		// A progress indicator opens in onStart and is dismissed in every callback, so it cannot
		// be left on screen.
		FitupHttpUtil.getInstance((MyApplication) getApplication())
				.bindAccount(request, new HttpCallBack() {
					@Override
					public void onStart() {
						showProgress("");
					}

					@Override
					public void onSuccess(String response) {
						Logger.i(tag, response);
						dismissProgress();
						BaseResultBean brb = new Gson().fromJson(response,
								BaseResultBean.class);
						// Success chains straight into loading the profile with the same session;
						// failure shows a phone or email message according to flag.
						if (null != brb && 0 == brb.getResult_code()) {
							getUserInfo(sessionID, request.getUserID());
						} else {
							if (flag){
								showInfoToast(getString(R.string.app_bind_phone_fail));
							}else {
								showInfoToast(getString(R.string.app_bind_email_fail));
							}
						}
					}

					@Override
					public void onNetWorkError() {
						dismissProgress();
						showInfoToast(getString(R.string.app_net_work_error));
					}

					@Override
					public void onFail(String errorMessage) {
						// Only logs here; no toast is shown for this kind of failure.
						Logger.i(tag, "bind account fail");
						dismissProgress();
					}
				});
	}

	/** 获取用户信息 */
	private void getUserInfo(final String sessionID, final String userID) {
		
		// Read once per call: 0 routes incomplete profiles to QuickSetupActivity, and any other
		// value routes them to QuickSetupActivity2.
		final int type = Integer.parseInt(getString(R.string.app_quick_type));
		
		FitupHttpUtil.getInstance((MyApplication) getApplication())
				.getUserInfo(sessionID, userID, new HttpCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String response) {
						Logger.i(tag, "response="+response);
						UserInfoResultBean bean = new Gson().fromJson(
								response, UserInfoResultBean.class);
						if (null == bean) {
							showInfoToast(getString(R.string.app_get_info_fail));
						} else {
							if (0 == bean.getResult_code()) {
								// Copies the IDs onto the parsed bean so the copy stored in the
								// application and the DAO carries the current session.
								bean.setSessionID(sessionID);
								bean.setUserID(userID);
								((MyApplication) getApplication())
										.setUirb(bean);
								if (null == uDao) {
									uDao = new UserInfoResultDao(
											BindAccountActivity.this);
								}
								uDao.insert(bean);
								// A missing profile object is treated like an incomplete one and
								// goes to the setup screen.
								UserInfo userinfo = bean.getUserinfo();
								if (null == userinfo) {
									Intent intent = new Intent();
									if (type == 0) {
										intent.setClass(BindAccountActivity.this, QuickSetupActivity.class);
									} else {
										intent.setClass(BindAccountActivity.this, QuickSetupActivity2.class);
									}
									// Extra passed to the setup screen, which gets the same value
									// from both routing branches.
									intent.putExtra("type",1);
									startActivity(intent);
									// Finishing removes this screen, so Back from the next screen
									// does not return to the bind form.
									finish();
								} else {
									// A profile counts as complete only when gender and birthday
									// are non-null and height, weight, step target and sleep
									// target are all non-zero. For example, a weight of 0f sends
									// the user to setup instead of MainActivity.
									if (null != userinfo.getGender() && 0f != userinfo
											.getHeight()
											&& 0f != userinfo.getWeight()
											&& null != userinfo.getBirthday()
											&& 0 != userinfo.getTargetStep()
											&& 0 != userinfo.getTargetSleep()) {
										Intent intent = new Intent();
										intent.setClass(BindAccountActivity.this,
												MainActivity.class);
										startActivity(intent);
										finish();
									} else {
										Intent intent = new Intent();
										if (type == 0) {
											intent.setClass(BindAccountActivity.this, QuickSetupActivity.class);
										} else {
											intent.setClass(BindAccountActivity.this, QuickSetupActivity2.class);
										}
										intent.putExtra("type",1);
										startActivity(intent);
										finish();
									}
								}
							} else {
								// A non-zero result code leaves the user on this screen with a
								// toast; nothing is stored.
								showInfoToast(getString(R.string.app_get_info_fail));
							}
						}
					}

					@Override
					public void onNetWorkError() {
						showInfoToast(getString(R.string.app_net_work_error));
					}

					@Override
					public void onFail(String errorMessage) {
						// Reported the same as an unparsable response, so the user can tap bind
						// again.
						showInfoToast(getString(R.string.app_get_info_fail));
					}
				});
	}

}
