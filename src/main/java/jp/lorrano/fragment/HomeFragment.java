/*
 * Home screen controller. onResume starts loader 1 (HomeApiSetTask) unless a load is already
 * marked in progress or the user has just come back from the agreement screen. The finished
 * response is kept in homeApiSet, fills the banner strip and reveals the scroll view. It then runs
 * a chain in order: emergency-topic dialog, then the policy agreement activity, then a limit alert
 * or the point animation. Each step clears the field it handled, and that step's dialog-close or
 * activity-result callback re-runs the chain so the next step runs. The fragment also starts QR
 * scanning through ZXing after a camera-permission check, and saves the response across
 * configuration changes.
 */
package jp.lorrano.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.lorrano.R;
import jp.lorrano.activity.AgreementActivity;
import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.common.App;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.ConfirmDialog;
import jp.lorrano.dialog.LimitAlertDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.dialog.TopicEmergencyDialog;
import jp.lorrano.model.response.set.HomeApiSetResponse;
import jp.lorrano.model.result.BannerData;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.model.result.UserStatusData;
import jp.lorrano.net.task.HomeApiSetTask;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.CocosDate;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.PreferenceName;
import jp.lorrano.util.PreferenceUtils;

public class HomeFragment 
		extends BaseFragment
		implements LoaderManager.LoaderCallbacks<HomeApiSetResponse>,
		TopicEmergencyDialog.CallbackListener,
		LimitAlertDialog.CallbackListener,
		NoticeDialog.CallbackListener,
		ConfirmDialog.CallbackListener {

	public static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Inflated only once. Later onCreateView calls return the same view, so its listeners and
	 * child fragment are reused.
	 */
	private View rootView;
	private MainContentsControlListenerInterface callbackListener;
	/**
	 * Null before the first successful load. In that case setBanner shows only the built-in
	 * banner.
	 */
	private ArrayList<BannerData> banners;
	private Button pointButton;
	/**
	 * Created only when the user is logged in at view creation; otherwise it stays null and every
	 * use checks for null.
	 */
	private HomePointFragment pointFragment;

	// フラグ
	private boolean apiCallingFlg = false;
	/**
	 * Set just before AgreementActivity starts, so the onResume that follows its return skips
	 * reloading. onResume then clears it after one skip.
	 */
	private boolean showingAgreement = false;

	/**
	 * Latest accepted response. The chain nulls its emergency-topic and agreement parts as it
	 * handles them.
	 */
	private HomeApiSetResponse homeApiSet;

	/**
	 * The flag travels in the arguments. onCreateLoader reads it and then overwrites it with
	 * false, so only the first load after the splash screen sees true.
	 */
	public static Fragment newInstance(boolean fromSplashFlg) {
		Bundle args = new Bundle();
		args.putBoolean("from_splash_flg", fromSplashFlg);

		Fragment fragment = new HomeFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public BaseFragmentActivity.MenuProvider getMenuProvider() {
		return new HomeMenuProvider();
	}

	/**
	 * Shows the login button and hides the show-coupon and store-point buttons while the home
	 * screen is displayed.
	 */
	private static class HomeMenuProvider implements BaseFragmentActivity.MenuProvider {
		@Override
		public boolean displayLoginButton() {
			return true;
		}
		
		@Override
		public boolean displayShowCouponButton() {
			return false;
		}
		
		@Override
		public boolean displayStorePointButton() {
			return false;
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		if (context instanceof MainContentsControlListenerInterface) {
			callbackListener = (MainContentsControlListenerInterface)context;
		}
	}

	// この処理の実行後「APIローダー起動」もしくは「ダイアログ表示」になる
	@Override
	public Loader<HomeApiSetResponse> onCreateLoader(int id, Bundle args) {
		// Only id 1 builds a loader; any other id returns null.
		switch (id) {
			case 1:
				// 画面読み込み中フラグON
				apiCallingFlg = true;

				// 通信中ダイアログを表示
				showProgressDialog();

				// フラグメント初回起動からの起動かどうか（スプラッシュからの起動）
				boolean fromSplashFlg = getArguments().getBoolean("from_splash_flg");
				// スプラッシュからの起動フラグはFalseに
				getArguments().putBoolean("from_splash_flg", false);

				// App開始APIのコネクター
				Loader<HomeApiSetResponse> loader = new HomeApiSetTask(1, fromSplashFlg);
				// 強制的にバックグラウンドスレッドで実行
				loader.forceLoad();
				return loader;
		}
		return null;
	}

	// 必要なAPIが完了
	@Override
	public void onLoadFinished(Loader<HomeApiSetResponse> loader, HomeApiSetResponse output) {
		// The flag and progress dialog are cleared even when output is null, so a later onResume
		// can try to load again.
		apiCallingFlg = false;
		dismissProgressDialog();
		if(output != null) {
			// Destroying the loader makes the next initLoader(1) build a fresh HomeApiSetTask.
			// Without it, LoaderManager would hand back the old loader and its old result.
			LoaderManager.getInstance(this).destroyLoader(output.getTag());
			switch (output.getTag()) {
				case 1:
					onLoadFinishedHomeSetApi(output);
					break;
			}
		}
	}

	// 必要なAPIが全て完了後の流れ
//
//	1. 緊急トピックがある → トピック通知ダイアログを表示
//					↓
//	2. ポリシー同意済みか？ → 未同意のため「ポリシー同意アクティビティ」を表示
//					↓
//	3. 特別なダイアログが必要か？ → 特別なダイアログを表示
//
	private void onLoadFinishedHomeSetApi(HomeApiSetResponse output) {
		// App開始APIが正常に完了しているか
		if(output.isAccepted()) {

			homeApiSet = output;
			banners = output.getBanner().getData();

			// お知らせバナーをセット
			setBanner();

			//「ホーム画面のメイン画面（スクロール含む）」を表示
			rootView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

			// 以下の順番でダイアログ表示フラグを確認していく
			//	1. 緊急トピックがあるか？
			//	2. ポリシー同意済みか？	未同意のため「ポリシー同意アクティビティ」を表示
			//	3. 特別なダイアログが必要か？
			showTopicEmergencyAndPolicyAgreementAndLimitAlert();

			// URL情報が正しく取得出来ていない場合、最初にその旨を表示する
		}else if (output.getUrl() != null && ! output.getUrl().isAccepted()){
			// The failure checks run in a fixed order: a URL failure first, then an
			// agreement-check failure, then a generic retry dialog for anything else.
			showHttpErrorFinishDialog(output);

		}else if(output.getAgreementCheck() != null && !output.getAgreementCheck().isAccepted()){
			showHttpErrorLogoutHomeDialog(output);

		}else {
			// 再試行ダイアログを表示
			showHttpErrorDialog(output);
		}
	}


	@Override
	public void onLoaderReset(Loader<HomeApiSetResponse> loader) {
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// 回転時用
		outState.putSerializable("home_api_set", homeApiSet);
		outState.putBoolean("api_calling_flg", apiCallingFlg); // フラグ
	}

	// onCreate
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		LogUtils.d(TAG+"[onCreateView]:");

		if(rootView == null) {
			// レイアウトを設定
			rootView = inflater.inflate(R.layout.fragment_home, container, false);
			pointButton = rootView.findViewById(R.id.pointButton);
			// ログイン済みのときはポイント情報を表示
			pointButton.setVisibility(App.isLogin() ? View.VISIBLE : View.GONE);
			//ポイントエリアの初期化
			showPointView();
		}

		// 回転時用
		if(savedInstanceState != null) {
			// 回転時
			apiCallingFlg = savedInstanceState.getBoolean("api_calling_flg"); // フラグ
			// Restores the response that onSaveInstanceState serialized. A null response leaves
			// banners null, and the scroll view is still made visible.
			homeApiSet = (HomeApiSetResponse)savedInstanceState.getSerializable("home_api_set");
			//回転時用：バナーデータ再セット
			this.banners = homeApiSet == null ? null  : homeApiSet.getBanner().getData();
			setBanner();
			//回転時用：ホーム画面のメイン画面（スクロール含む）を表示
			rootView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
		}

		// ボタンイベント
		setEvent();
		return rootView;
	}
	// ボタンイベント
	private void setEvent() {
		// トピックお知らせバナー詳細リンク
		rootView.findViewById(R.id.buttonInfoBanner).setOnClickListener(v->{
			// The fixed social and information links open outside the app.
			openInBrowser("https://restaurant.example/topics/view/342");
		});
		// Twitter
		rootView.findViewById(R.id.buttonTwitter).setOnClickListener(v->{
			openInBrowser("https://twitter.com/example_campaign");
		});
		// Instagram
		rootView.findViewById(R.id.buttonInstagram).setOnClickListener(v->{
			openInBrowser("https://www.instagram.com/example_shop/");
		});

		rootView.findViewById(R.id.encButton).setOnClickListener(v->{
			// Confirm mode 4. Its positive button reaches checkCameraAccess through
			// onClickConfirmDialogPositiveButton.
			BaseDialog dialog = ConfirmDialog.getInstance(4,"",getString(R.string.enc_message),getString(R.string.ok),getString(R.string.cancel));
			dialog.setCallback(this);
			showDialog(dialog);
		});

		// ポイントを購入ボタン
		pointButton.setOnClickListener(v->{
			if(callbackListener != null) {
				Fragment fragment = StorePointsFragment.newInstance(HomeFragment.TAG);
				callbackListener.replaceMainContent(StorePointsFragment.getTAG(), fragment);
			}
		});
	}
	/**
	 * Adds the point panel only when logged in and not yet added, so calling this again never
	 * replaces an existing HomePointFragment.
	 */
	private void showPointView() {
		// ログイン済みのときはポイント情報を表示
		if(App.isLogin() && pointFragment == null) {
			pointFragment = HomePointFragment.newInstance();
			getChildFragmentManager().beginTransaction()
							 .replace(R.id.frameLayoutPointInfo, pointFragment)
							 .commit();
		}
	}

	// お知らせバナーの表示
	private void setBanner() {
		// Rebuilds the strip from scratch and adds one extra slot after the server banners.
		// Example: with two banners the loop runs i = 0, 1, 2; indexes 0 and 1 are server banners
		// and index 2 is the built-in banner that opens AboutFragment. With null or empty banners
		// only the built-in banner appears.
		LinearLayout linearLayoutBanner = rootView.findViewById(R.id.linearLayoutBanner);
		// 一度全て削除
		linearLayoutBanner.removeAllViews();

		// ループの数
		final int bannersCount = (banners == null ? 0 : banners.size());
		// バナーの数でループ処理
		for (int i = 0; i <= bannersCount; i++) {

			// The loop bound is inclusive on purpose, so this runs bannersCount + 1 times.
			LayoutInflater inflater = (LayoutInflater)getActivity().getLayoutInflater();
			// アイテムのレイアウトを割り当て
			View itemView = inflater.inflate(R.layout.part_home_banner_item, null, false);

			// バナーイメージボタンの取得
			ImageButton imageButtonBanner = itemView.findViewById(R.id.imageButtonBanner);

			// 最後のループは独自バナー
			if (i == bannersCount) {
				// 独自バナーイメージを取得
				imageButtonBanner.setImageResource(R.drawable.bnr_00);
				imageButtonBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(callbackListener != null) {
							Fragment fragment = AboutFragment.newInstance(HomeFragment.TAG);
							callbackListener.replaceMainContent(AboutFragment.TAG, fragment);
						}
					}
				});
			}
			// バナーの場合
			else {
				// Captured as final so each click listener keeps its own banner.
				final BannerData banner = this.banners.get(i);
				imageButtonBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// type=1:広告、type=2:クーポン、type=3:トピック
						switch (banner.getType()) {
							// type=1:広告 → ブラウザで開く
							case 1:
								
								openInBrowser(banner.getUrl());
								
								break;
							// type=2:クーポン → クーポンリストから該当クーポンを表示
							case 2:
								if (callbackListener != null) {
									// Opens the coupon list focused on the coupon this banner
									// links to.
									Fragment fragment = CouponFragment.newInstance(banner.getCoupons().getId());
									callbackListener.replaceMainContent(CouponFragment.TAG, fragment);
								}

								break;
							// type=3:トピック -> 該当のトピック詳細（メモリに読み込まれた全トピックデータから該当のトピックを取得する）を表示
							case 3:
								// A topic banner does nothing until the topic list has loaded.
								if(callbackListener != null && hasTopics()) {
									TopicData topicData = getTopicData(homeApiSet.getTopics().getData(), banner.getTopics().getId());
									if(topicData != null) {
										Fragment fragment = TopicDetailFragment.newInstance(topicData, HomeFragment.TAG);
										callbackListener.replaceMainContent(TopicDetailFragment.TAG, fragment);
									}else {
										// Dialog id 3 is shown when the banner's topic id is not
										// in the loaded list. Its button callback takes no further
										// action.
										BaseDialog dialog = NoticeDialog.getInstance(3, getString(R.string.failed_to_get_topic));
										dialog.setCallback(HomeFragment.this);
										showUnCancelDialog(dialog);
									}
								}

								break;
						}

					}
				});

				// バナーイメージを取得
				String imageUrl = "";
				// Coupon banners take their image from the linked coupon's banner file, while ad
				// and topic banners use the banner's own file. Any other type keeps the initial
				// value.
				switch (banner.getType()) {
					//広告バナー
					case 1:
						imageUrl = AppUtils.getBannerImageUrl(banner.getId(), banner.getFilename(),banner.getModified());
						break;
					//クーポンバナー
					case 2:
						imageUrl = AppUtils.getCouponImageUrl(banner.getCoupons().getId(), banner.getCoupons().getBannerFilename(), banner.getCoupons().getModified());
						break;
					//トピックバナー
					case 3:
						imageUrl = AppUtils.getBannerImageUrl(banner.getId(), banner.getFilename(),banner.getModified());
						break;
				}

				// イメージセット
				Glide.with(getActivity()).load(imageUrl).into(imageButtonBanner);

			}

			// アイテムを表示
			linearLayoutBanner.addView(itemView);
		}

	}

//
// ====================ステータス表示=============================
//
	private void showTopicEmergencyAndPolicyAgreementAndLimitAlert() {
		//1. 緊急トピックがあるか？
		if (homeApiSet.getTopicEmergency() != null && homeApiSet.getTopicEmergency().isAccepted()) {
			// Shows only the first emergency topic. Close id 2 comes back through
			// onClickTopicEmergencyDialogCloseButton, and because the field is nulled next, that
			// pass moves on to the agreement step.
			BaseDialog dialog = TopicEmergencyDialog.getInstance(2, (TopicData) homeApiSet.getTopicEmergency().getData().get(0));
			dialog.setCallback(this);
			this.showUnCancelDialog(dialog);
			// 表示後はクリアする
			homeApiSet.setTopicEmergency(null);

		//2. ポリシー同意済みか？	未同意のため「ポリシー同意アクティビティ」を表示
		} else if (homeApiSet.getAgreementCheck() != null) {
			// ポリシー同意フラグ
			showingAgreement = true;
			// Request code 1 is handled in onActivityResult, which re-runs the chain after the
			// agreement check has been cleared.
			Intent agreeIntent = AgreementActivity.newInstance(this.getActivity(), true);
			startActivityForResult(agreeIntent, 1);
			// クリアする
			homeApiSet.setAgreementCheck(null);

		//3. 特別なダイアログが必要か？
		} else {
			// ステージ上限とポイント上限を表示する
			if (homeApiSet.getUserStatus() != null && homeApiSet.getUserStatus().getData() != null) {
				// When user status or its data is null, the chain ends without an alert or
				// animation.
				UserStatusData data = homeApiSet.getUserStatus().getData();
				String limitMsg = getLimitAlertMsg(getContext(), data);
				if (limitMsg != null) {
					// Closing it (id 2) re-runs the chain. On that pass getLimitAlertMsg finds the
					// end dates already stored, returns null, and the point animation starts.
					BaseDialog dialog = LimitAlertDialog.getInstance(2, limitMsg);
					dialog.setCallback(this);
					this.showUnCancelDialog(dialog);
                } else {
                    // ポイント上昇エフェクトを開始
                    if (pointFragment != null) {
                        // Delayed 200 ms on the main thread before animating the points.
                        new Handler(Looper.getMainLooper()).postDelayed(()-> {
                            pointFragment.startPointAnimations(data);
                        }, 200);
                    }
                }
			}
		}
	}

	// ステージ・ポイント上限アラート判定とメッセージ取得
	// 1.ステージ上限：ユーザーステータスAPIの達成済み確認日付フィールド（stage_end）が当月か確認
//	2.ポイント上限：ユーザーステータスAPIの有効期間フィールド（point_end）が当月か確認
	private String getLimitAlertMsg(Context context, UserStatusData  userStatus) {
		// A pending point reset wins and is cleared as it is read, so its message appears once.
		// Otherwise each end date (read as yyyy/MM/dd) raises an alert only when its yyyyMM equals
		// the current month and differs from the value stored in preferences. The value is stored
		// at once, so the same end date alerts only once.
		boolean isStageEndAlert = false;
		boolean isPointEndAlert = false;
		// ポイントリセットフラグ取得
		boolean isPointReset = PreferenceUtils.getBoolean(PreferenceName.POINT_RESET);
		// ポイントリセットあり
		if (isPointReset) {
			// ポイントリセットフラグリセット
			PreferenceUtils.save(PreferenceName.POINT_RESET, false);

			// 「ポイントがリセットされました」が表示される
			return getResources().getString(R.string.point_reset_msg);
		}
		try {
			// 現在（月）取得
			CocosDate nowDate = new CocosDate();
			String nowMonth = nowDate.format("yyyyMM");
			// ①ステージ上限アラート
			if (userStatus.getStageEnd() != null && ! userStatus.getStageEnd().isEmpty()) {
				CocosDate endDate = new CocosDate(userStatus.getStageEnd(), "yyyy/MM/dd");
				String endMonth = endDate.format("yyyyMM");
				// 当月
				if (endMonth.equals(nowMonth)) {
					String alertedStageMonth = PreferenceUtils.get(context, "alerted_stage_limit", "");
					if (alertedStageMonth.isEmpty() || ! alertedStageMonth.equals(userStatus.getStageEnd())) {
						// フラグ保持
						PreferenceUtils.save(context, "alerted_stage_limit", userStatus.getStageEnd());
						// 当月
						isStageEndAlert = true;
					}
				}
			}
			// ポイント上限アラート
			if (userStatus.getPointEnd() != null && ! userStatus.getPointEnd().isEmpty()) {
				CocosDate endDate = new CocosDate(userStatus.getPointEnd(), "yyyy/MM/dd");
				String endMonth = endDate.format("yyyyMM");
				// 当月
				if (endMonth.equals(nowMonth)) {
					String alertedPointMonth = PreferenceUtils.get(context, "alerted_point_limit", "");
					if (alertedPointMonth.isEmpty() || !alertedPointMonth.equals(userStatus.getPointEnd())) {
						// フラグ保持
						PreferenceUtils.save(context, "alerted_point_limit", userStatus.getPointEnd());
						// 当月
						isPointEndAlert = true;
					}
				}
			}
		} catch (ParseException e) {
			// A parse failure stops the remaining checks but keeps any alert flag already set.
			e.printStackTrace();
		}

		String alertMsg = null;
		// When both limits apply, one combined message replaces the two single ones.
		if (isStageEndAlert && isPointEndAlert) {
			alertMsg = context.getString(R.string.point_stage_limit_msg);
		} else if (isStageEndAlert) {
			alertMsg = context.getString(R.string.stage_limit_msg);
		} else if (isPointEndAlert) {
			alertMsg = context.getString(R.string.point_limit_msg);
		}
		return alertMsg;
	}

	// 表示するトピックのデータの取得（バナーのトピック詳細で使用）
	private TopicData getTopicData(ArrayList<TopicData> topics, Integer topicId) {
		// Linear search by id; returns null when no topic matches.
		Iterator<TopicData> iterator = topics.iterator();
		while(iterator.hasNext()) {
			TopicData topicData = iterator.next();
			if(topicData.getId().equals(topicId)) {
				// 該当するIDのデータが見つかったら値を返す
				return topicData;
			}
		}
		return null;
	}
	// 全トピックデータが取得できているかの判定
	private boolean hasTopics() {
		// Guards every level that getTopicData's caller dereferences.
		return homeApiSet != null &&
					   homeApiSet.getTopics() != null &&
					   homeApiSet.getTopics().getData() != null;
	}

	/**
	 * Does nothing when no point panel was created.
	 */
	public void onNewBenefitFound(boolean hasNewBenefit) {
		if (pointFragment != null) {
			pointFragment.setNewBenefitIndicator(hasNewBenefit);
		}
	}

	//
	// ===================activity result=============================
	//

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The agreement result code is ignored; the chain continues either way.
		if (requestCode == 1) {
			// ポリシー同意画面から戻った後、続けて通常の流れを行う
			showTopicEmergencyAndPolicyAgreementAndLimitAlert();

		}else if(requestCode == 2) {
			// バーコードスキャン

			final IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
			// Only scanned text starting with "http" is opened; anything else is ignored.
			if(result.getContents() != null) {
				String url = result.getContents();
				if(url.startsWith("http")) {
					openInBrowser(url);
				}
			}
		}
	}

	@Override
	public void onClickTopicEmergencyDialogCloseButton(int dialogId) {
		if(dialogId == 2) {
			// 緊急トピックを表示後の流れ
			showTopicEmergencyAndPolicyAgreementAndLimitAlert();
		}
	}

	@Override
	public void onClickNoticeDialogButton(int dialogId) {
	}

	@Override
	public void onCloseLimitAlertDialog(int dialogId) {
		if(dialogId == 2) {
			// 上限アラート表示後の流れ
			showTopicEmergencyAndPolicyAgreementAndLimitAlert();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing the flag lets the next onResume call initLoader again. If a loader with id 1
		// still exists, LoaderManager reconnects to it instead of starting a second one.
		apiCallingFlg = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if(callbackListener != null) {
			callbackListener.resettingHeaderAndFooter(TAG);
		}

		// Reloads on every resume, except when a load is marked in progress or the user is
		// returning from the agreement screen.
		if(!apiCallingFlg && !showingAgreement) {
			// スクロール位置を先頭に戻してローダー起動
			ScrollView sv = rootView.findViewById(R.id.scrollView);
			// Posted so the scroll runs after layout.
			sv.post(new Runnable() {
				public void run() {
					sv.fullScroll(View.FOCUS_UP);
				}
			});

			LoaderManager.getInstance(this).initLoader(1, null, HomeFragment.this);
		}
		showingAgreement = false;
	}

	// カメラアクセスチェック
	private void checkCameraAccess() {
		// Defaults to true, so the first tap opens the scanner straight away without the
		// permission check below.
		boolean first = PreferenceUtils.getBoolean(PreferenceName.FIRST_CAMERA_ACCESS, true);
		if (first) {
			// 初回起動時
			openCameraDevice();
		} else {
			// (1) 初回起動時ではないが「今後このアプリで許可を要求しない」にチェックが入っている場合、
			// ここでは許可ダイアログが表示されない
			int camera = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
			boolean requestCamera = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
			// Permission denied with no rationale to show means the system will not prompt again,
			// so mode 5 offers the app settings screen instead.
			if (camera != PackageManager.PERMISSION_GRANTED && ! requestCamera) {
				// 「アプリ設定」と「キャンセル」の選択肢がある単一ダイアログを表示
				// 「アプリ設定」: アプリの詳細設定画面を開く
				BaseDialog dialog = ConfirmDialog.getInstance(
								  5,
								  "",
								  getString(R.string.camera_access_message),
								  getString(R.string.change_setting),
								  getString(R.string.cancel));
				dialog.setCallback(this);
				showDialog(dialog);
			} else {
				// 上記(1)以外の場合
				openCameraDevice();
			}
		}


	}

	@Override
	public void onClickConfirmDialogNegativeButton(int mode) {
	}

	@Override
	public void onClickConfirmDialogPositiveButton(int mode) {
		// Mode 5 is the camera-settings dialog and mode 4 is the scan-confirmation dialog; every
		// other mode is ignored.
		switch (mode) {
			case 5:
				openDeviceSettings();
				break;
			case 4:
				checkCameraAccess();
				break;
		}
	}

	// カメラを開く
	private void openCameraDevice() {
		// 一度カメラへアクセスを行っていたかを保存
		PreferenceUtils.save(PreferenceName.FIRST_CAMERA_ACCESS, false);

		// Request code 2 matches the scan branch in onActivityResult. Because the first-access
		// flag was saved just before this call, later taps go through the permission check.
		IntentIntegrator.forSupportFragment(this)
						.setRequestCode(2)
						.initiateScan();
	}
}
