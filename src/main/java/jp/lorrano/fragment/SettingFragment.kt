/*
 * Shows the settings screen as a list of menu rows and carries out the action picked on each row.
 * Rows come from prefMenuList, filtered by their visibility flags into visiblePrefMenuList, which
 * both SettingAdapter and the click handler index by the same position. A click is matched by the
 * row's string resource id and opens an activity, swaps the main content through the host's
 * replaceMainContent, opens a browser, starts a share or starts logout. Logout runs in order:
 * confirm dialog tag 100, then the logout loader, then notice dialog tag 101, then a restart of
 * MainActivity in a cleared task. An optional notice id argument sends the screen straight to
 * TopicFragment.
 */
package jp.lorrano.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import jp.lorrano.R
import jp.lorrano.activity.LoginActivity
import jp.lorrano.activity.MainActivity
import jp.lorrano.activity.PreRegistrationActivity
import jp.lorrano.adapter.SettingAdapter
import jp.lorrano.common.App
import jp.lorrano.common.Const
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.ConfirmDialog
import jp.lorrano.dialog.NoticeDialog
import jp.lorrano.model.PrefMenuItem
import jp.lorrano.model.response.BaseResponse
import jp.lorrano.model.response.LogoutResponse
import jp.lorrano.net.task.LogoutApiTask
import jp.lorrano.util.AndroidUtils
import jp.lorrano.util.AppGAUtils
import jp.lorrano.util.LogUtils

/**
 * Acts as its own callback for ConfirmDialog, NoticeDialog and the loader, so tags and loader ids
 * tell the callbacks apart.
 */
class SettingFragment : BaseFragment(), ConfirmDialog.CallbackListener, LoaderManager.LoaderCallbacks<BaseResponse>, NoticeDialog.CallbackListener {
    private var rootView: View? = null
    /**
     * Set only when the host context implements the interface; while it is null, every
     * replaceMainContent and resettingHeaderAndFooter call below does nothing.
     */
    private var callbackListener: MainContentsControlListenerInterface? = null
    private var adapter: SettingAdapter? = null

    /**
     * The host is captured here, before onCreateView, so the listener is ready when the notice
     * redirect runs there.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
        }
    }

    /**
     * 表示するメニュー項目を定義
     */
    private val prefMenuList: MutableList<PrefMenuItem> = mutableListOf(
        PrefMenuItem(R.string.pref_header_account, true),
        PrefMenuItem(R.string.pref_account_login, !App.isLogin()),                            //ログインページ
        PrefMenuItem(R.string.pref_account_member_signup, !App.isLogin()),                    //ユーザー情報入力ページ
        PrefMenuItem(R.string.pref_account_point_coupon_history, App.isLogin()),       //ポイント、クーポン情報ページ
        PrefMenuItem(R.string.pref_account_edit_user_info, App.isLogin()),            //ユーザー情報編集ページ
        PrefMenuItem(R.string.pref_account_notification, true),                                 //通知設定ページ
        PrefMenuItem(R.string.pref_point_setting, App.isLogin()),                      //アプリでの利用設定ページ
        PrefMenuItem(R.string.pref_header_lorrano, true),
        PrefMenuItem(R.string.pref_lorrano_about, true),                                        //このアプリについてページ
        PrefMenuItem(R.string.pref_lorrano_topic, true),
        PrefMenuItem(R.string.pref_lorrano_rule, true),                                         //利用規約 externalBrowser
        PrefMenuItem(R.string.pref_header_cocos, true),
        PrefMenuItem(R.string.pref_cocos_corporate, true),                                      //運営会社ページ externalBrowser
        PrefMenuItem(R.string.pref_cocos_faq, true),                                      //FAQページ externalBrowser
        PrefMenuItem(R.string.pref_cocos_contact, true),                                      //お問い合わせページ externalBrowser
        PrefMenuItem(R.string.pref_cocos_policy, true),                                         //プライバシーポリシー externalBrowser
        PrefMenuItem(R.string.pref_header_app, true),
        PrefMenuItem(R.string.pref_app_version, true),
        PrefMenuItem(R.string.pref_app_license, true),                                          //オープンソースライセンスページ
        PrefMenuItem(R.string.pref_app_review, true),                                           //アプリのレビュー操作
        PrefMenuItem(R.string.pref_app_share, true),                                            //共有操作
        PrefMenuItem(R.string.pref_header_others, App.isLogin()),
        PrefMenuItem(R.string.pref_others_logout, App.isLogin()),                                 //ログアウト処理
        PrefMenuItem(R.string.pref_others_withdraw, App.isLogin())                                //退会操作ページ
    )

    /**
     * Filtered once per view creation from prefMenuList, whose flags read App.isLogin() only when
     * this fragment was constructed. A login or logout therefore changes the rows only in a new
     * SettingFragment instance.
     */
    private var visiblePrefMenuList: List<PrefMenuItem> = emptyList()

    /**
     * 設定画面は、設定項目をリスト形式で表示する画面です。
     * ログインページ・ユーザー情報入力ページに遷移ができます。
     * または、ログアウト処理を行えます。
     * アプリ自体の設定とアプリの共有・情報サイトへの遷移が可能です。
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.d("$TAG [onCreateView]:")
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_setting, container, false)

        val activity = activity
        // Without an activity, the bare layout is returned with no adapter or click handler, and
        // visiblePrefMenuList keeps its earlier value.
        activity ?: return rootView

        // 表示対象のメニュー項目のみを抽出する
        visiblePrefMenuList = prefMenuList.filter { it.isVisible }

        // The adapter and onClickPrefMenu must share this exact list, or a click position would
        // select the wrong item. Logged out, position 3 is the notification row (header, login,
        // signup, notification); logged in it is also 3 (header, coupon history, edit info,
        // notification).
        adapter = SettingAdapter(activity, visiblePrefMenuList)

        rootView?.let {
            val listPref = it.findViewById<ListView>(R.id.listview_pref)
            listPref.adapter = adapter
            // Only the position is used; the clicked view and row id are ignored.
            listPref.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, id -> onClickPrefMenu(position) }

            // While the notice id argument is present, the view switches straight to TopicFragment
            // for that id. The id is used once, so a return to this screen shows the settings.
            if (arguments != null && requireArguments().containsKey(ARG_KEY_NOTICE_ID)) {
                // getInt returns the stored topic id, which newInstance(topicId) put under this
                // key.
                val fragment = TopicFragment.newInstance(requireArguments().getInt(ARG_KEY_NOTICE_ID))
                // The key is removed before the switch, so a later onCreateView on the same
                // instance builds the normal list instead of redirecting again.
                requireArguments().remove(ARG_KEY_NOTICE_ID)
                callbackListener?.replaceMainContent(TopicFragment.TAG, fragment)
            }

            // A blank footer of marginXlarge height leaves space below the last row.
            val paddingView = View(activity)
            paddingView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.marginXlarge))
            // The footer is added as not selectable, so a tap on it should not reach
            // onClickPrefMenu, where its position would lie past the end of visiblePrefMenuList.
            listPref.addFooterView(paddingView, null, false)
        }

        return rootView
    }

    private fun onClickPrefMenu(position: Int) {
        LogUtils.d("${TAG} onClickPrefMenu: ")
        activity ?: return
        // Header rows are in this list as well; a header id matches no branch below and ends in
        // the error log at the end.
        val prefItem = visiblePrefMenuList[position]

        if (prefItem.id == R.string.pref_account_login) {                            //ログインページ
            val intent = LoginActivity.newInstance(activity, true, null, null)
            startActivity(intent)
            // Both transition animations are set to none, so the new activity appears without an
            // animation.
            requireActivity().overridePendingTransition(0,0)
        } else if (prefItem.id == R.string.pref_account_member_signup) {                    //ユーザー情報入力ページ
            val intent = Intent(activity, PreRegistrationActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(0,0)
        } else if (prefItem.id == R.string.pref_account_point_coupon_history) {       //ポイント、クーポン情報ページ
            val fragment = PointCouponHistoryFragment.newInstance()
            callbackListener?.replaceMainContent(PointCouponHistoryFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_account_edit_user_info) {            //ユーザー情報編集ページ
            val fragment = UserInfoEditFragment.newInstance()
            callbackListener?.replaceMainContent(UserInfoEditFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_account_notification) {                                 //通知設定ページ
            // The notification row opens the device settings rather than an in-app page.
            openDeviceSettings()
        } else if (prefItem.id == R.string.pref_point_setting) {                          //アプリでの利用設定ページ
            val fragment = PointAppSettingFragment.newInstance()
            callbackListener?.replaceMainContent(PointAppSettingFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_lorrano_about) {                                        //「このアプリについて」ページ
            val fragment = AboutFragment.newInstance()
            callbackListener?.replaceMainContent(AboutFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_lorrano_topic) {                                        //「お知らせ」ページ
            val fragment = TopicFragment.newInstance()
            callbackListener?.replaceMainContent(TopicFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_lorrano_rule) {                                         //利用規約 externalBrowser
            // The rule URL is built from the host, a slash and the rule path; the other browser
            // rows use complete URLs from App.
            openInBrowser(App.getHost() + "/" + App.getRuleUrl())
        } else if (prefItem.id == R.string.pref_cocos_corporate) {                                      //運営会社ページ externalBrowser
            openInBrowser(App.getCorporateUrl())
        } else if (prefItem.id == R.string.pref_cocos_faq) {                                      //FAQページ externalBrowser
            openInBrowser(App.getFaqUrl())
        } else if (prefItem.id == R.string.pref_cocos_contact) {                                      //お問い合わせページ externalBrowser
            openInBrowser(App.getContactUrl())
        } else if (prefItem.id == R.string.pref_cocos_policy) {                                         //プライバシーポリシー externalBrowser
            openInBrowser(App.getPolicyUrl())
        } else if (prefItem.id == R.string.pref_app_version) {
            // 何もしない
        } else if (prefItem.id == R.string.pref_app_license) {                                          //オープンソースライセンスページ
            val fragment = LicenseFragment.newInstance()
            callbackListener?.replaceMainContent(LicenseFragment.TAG, fragment)
        } else if (prefItem.id == R.string.pref_app_review) {                                           //アプリのレビュー操作
            // A screen name is sent to analytics before the store page opens, as share and logout
            // also do.
            val sendScreenName = "EvaluateApp"
            AppGAUtils.sendScreenNameFromTag(App.getContext(), sendScreenName)
            //アプリのレビュー画面へ遷移
            val intent = Intent(Intent.ACTION_VIEW)
            // ACTION_VIEW with the market URI lets the system choose the app that shows the store
            // page.
            intent.data = AndroidUtils.getMarketUrl()
            startActivity(intent)
        } else if (prefItem.id == R.string.pref_app_share) {                                            //共有操作
            share()
        } else if (prefItem.id == R.string.pref_others_logout) {                                 //ログアウト処理
            logout()
        } else if (prefItem.id == R.string.pref_others_withdraw) {                          //退会ページ
            val fragment = WithdrawFragment.newInstance()
            callbackListener?.replaceMainContent(WithdrawFragment.TAG, fragment)
        } else {
            LogUtils.e("$TAG default")
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows from the same list; the visibility flags are not evaluated again here.
        adapter?.notifyDataSetChanged()
        // The host adjusts its header and footer for this screen, identified by TAG.
        callbackListener?.resettingHeaderAndFooter(TAG)
    }

    /**
     * 設定画面のアプリを共有するボタンが押された時の処理。
     * 他アプリへの共有はIntentで行う。
     */
    private fun share() {
        val sendScreenName = "ShareApp"
        AppGAUtils.sendScreenNameFromTag(App.getContext(), sendScreenName)
        // trimIndent strips the shared indentation, giving two lines: the share text, then host
        // and share path joined with no separator.
        val message = """
             ${getString(R.string.share_message)}
             ${App.getHost()}${App.getShareUrl()}
             """.trimIndent()

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // The chooser lets the user pick the target app and is titled with the share row's label.
        startActivity(Intent.createChooser(intent, this.getString(R.string.pref_app_share)))
    }

    /**
     * 設定画面のログアウトボタンが押された時の処理。
     * 確認ダイアログを表示する
     */
    private fun logout() {
        // Tag 100 marks the logout confirmation and must match the case in
        // onClickConfirmDialogPositiveButton.
        val dialog = ConfirmDialog.getInstance(
            100, // ログアウト確認ダイアログ
            getString(R.string.pref_logout_dialog_title),
            getString(R.string.pref_logout_dialog_explain),
            getString(R.string.logout),
            getString(R.string.cancel)
        )
        // Registering this fragment routes the button taps back to the ConfirmDialog callbacks
        // below.
        dialog.setCallback(this)
        showDialog(dialog)
    }

    /**
     * Only tag 100 starts work; any other tag is ignored.
     */
    override fun onClickConfirmDialogPositiveButton(tag: Int) {
        when (tag) {
            100 -> { // ログアウト確認ダイアログ
                val sendScreenName = "Logout"
                AppGAUtils.sendScreenNameFromTag(App.getContext(), sendScreenName)
                // restartLoader makes a new request each time, so a failed logout can be tried again.
                LoaderManager.getInstance(this).restartLoader(LOGOUT_API_ID, null, this)
            }
        }
    }

    /**
     * Cancel needs no action; the user stays logged in.
     */
    override fun onClickConfirmDialogNegativeButton(tag: Int) {

    }

    /**
     * ログアウト後のダイアローグタップ後の処理
     */
    override fun onClickNoticeDialogButton(tag: Int) {
        // Tag 101 is the logout-complete notice shown from onLoadLogoutApiFinished.
        if (tag == 101) { // ログアウト完了ダイアログ
            //アプリを終了させて、アプリを起動させる
            val intent = MainActivity.newInstance(activity, false, null, null)
            // NEW_TASK with CLEAR_TASK removes the current activities, so the app starts over
            // logged out and a new SettingFragment reads the login state afresh.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    /** LoaderManager**/
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResponse> {
        LogUtils.d("$TAG [onCreateLoader]:")
        // The progress dialog is shown for every loader id and dismissed in onLoadFinished.
        showProgressDialog()
        return if (id == LOGOUT_API_ID) {
            val loader = LogoutApiTask(LOGOUT_API_ID)
            // forceLoad starts the request at once instead of waiting for the loader to be
            // started.
            loader.forceLoad()
            loader
        } else {
            emptyLoader()
        }
    }

    override fun onLoadFinished(loader: Loader<BaseResponse>, data: BaseResponse?) {
        LogUtils.d("$TAG [onLoadFinished]: $data")
        dismissProgressDialog()
        // Only responses tagged with the logout id are handled; a null result just ends with the
        // progress dialog dismissed.
        if (data != null && data.tag == LOGOUT_API_ID) {
            // The cast relies on LogoutApiTask delivering a LogoutResponse for this tag.
            data as LogoutResponse
            onLoadLogoutApiFinished(data)
        }
    }

    override fun onLoaderReset(loader: Loader<BaseResponse>) {
        LogUtils.d("$TAG [onLoaderReset]: $loader")
    }

    /** ログアウトAPI **/
    private fun onLoadLogoutApiFinished(response: LogoutResponse) {
        // An accepted logout shows the completion notice; otherwise the HTTP error dialog is shown
        // and the user can try logout again.
        if (response.isAccepted) {
            val dialog = NoticeDialog.getInstance(101, getString(R.string.did_logout)) // ログアウト完了ダイアログ
            dialog.setCallback(this)
            // The notice's button leads to onClickNoticeDialogButton with tag 101, which restarts
            // the app.
            showUnCancelDialog(dialog)
        } else {
            showHttpErrorDialog(response)
        }
    }

    companion object {

        /**
         * Used for log lines, for the host's header and footer setup and as this fragment's
         * content tag.
         */
        val TAG = SettingFragment::class.java.simpleName

        private const val ARG_KEY_NOTICE_ID = "notice_id"
        /**
         * The same code serves as the loader id and as the tag checked on the returned response.
         */
        private val LOGOUT_API_ID = Const.API.Logout.code

        /**
         * Without arguments, the screen always shows the settings list.
         */
        fun newInstance(): Fragment {
            return SettingFragment()
        }

        /**
         * The topic id is stored in arguments, which survive recreation, and onCreateView reads it
         * once to open that topic.
         */
        fun newInstance(topicId: Int): Fragment {
            val args = Bundle()
            args.putInt(ARG_KEY_NOTICE_ID, topicId)
            val fragment = SettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
