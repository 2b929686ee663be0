package com.aldazo.contutor.newproject.view.feature.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.guid.NewStudentGuideActivity
import com.aldazo.contutor.newproject.view.login.LoginBySmsActivity
import com.aldazo.contutor.newproject.view.practice.DeviceRecordTestActivity
import com.aldazo.contutor.newproject.view.practice.PracticeTestActivity
import com.aldazo.contutor.utils.SPUtils
import com.aldazo.contutor.utils.StatusBarUtils
import com.aldazo.contutor.view.feedback.FeedbackActivity
import com.aldazo.contutor.view.mine.SettingActivity
import kotlinx.coroutines.launch
import unnamed.AppConstants
import unnamed.DeviceConnectionManager
import unnamed.FragmentMineBinding
import unnamed.GlobalDeviceState

/**
 * 我的页面 Fragment
 * 
 * 功能：
 * 1. 显示用户信息和登录状态
 * 2. 提供设备管理入口
 * 3. 提供设置和关于入口
 * 4. 提供操作指引入口
 * 5. 提供关于信息入口
 * 6. 显示连接设备的连接状态
 */

class MineFragment : BaseFragment<FragmentMineBinding>(), View.OnClickListener {



    override fun getPageName(): String {
        return "mi"
    }

    override fun initView() {
        super.initView()
        StatusBarUtils.setStatusBarBlackText(activity, false)
        
        // Set click listeners
        binding.businessInfoLayout.setOnClickListener(this)
        binding.tvOperationGuide.setOnClickListener(this)
        binding.rowDeviceManager.setOnClickListener(this)
        binding.rowSetting.setOnClickListener(this)
        binding.rowFeedback.setOnClickListener(this)
        binding.btnAbout.setOnClickListener(this)
        binding.rowOperationGuide.setOnClickListener(this)
        binding.rowDeviceRecordTest.setOnClickListener(this)
        binding.rowTheme.setOnClickListener(this)
    }

    override fun provideViewBinding(container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(layoutInflater, container, false)
    }

    override fun onPrepareData() {
        // No heavy data to prepare
    }

    override fun onResume() {
        // Running this on every resume means that returning from the login page shows the new
        // login state without any extra callback.
        super.onResume()
        // Update user info whenever the page is shown
        renderUserInfo()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Ensure status bar color is correctly set when fragment is active
        StatusBarUtils.setStatusBarBlackText(activity, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner rather than the fragment. It therefore stops
        // with the view and never writes to the binding after the view is destroyed.
        observeDeviceState()
    }

    /** Observe DeviceConnectionManager.state and refresh the device status label. */
    private fun observeDeviceState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses whenever the view drops below STARTED. On resume, the latest
            // StateFlow value is delivered again, so the status tag catches up.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                DeviceConnectionManager.state.collect { state ->
                    renderDeviceStatus(state)
                }
            }
        }
    }

    /** Lightweight device connection status tag. */
    private fun renderDeviceStatus(state: GlobalDeviceState) {
        val isConnected = state.isConnected
        // These are the same strings and colours as tvStatus in DeviceManagerActivity, so both
        // pages show a connection in the same way.
        binding.tvDeviceStatus.text = getString(if (isConnected) R.string.mine_status_connected else R.string.mine_status_disconnected)
        binding.tvDeviceStatus.setTextColor(ContextCompat.getColor(requireContext(),
            if (isConnected) R.color.permission_promise_bullet_color else R.color.gray_999999))
    }

    private fun renderUserInfo() {
        if (isLoggedIn()) {
            val userInfo = getLoginUserInfo()
            binding.tvPhone.text = userInfo
            // The tip text is only set in the logged-out branch. Here the view is just hidden.
            binding.tvRegisterLogin.visibility = View.GONE
        } else {
            binding.tvPhone.text = getString(R.string.mine_login_register)
            binding.tvRegisterLogin.text = getString(R.string.mine_login_sync_tip)
            binding.tvRegisterLogin.visibility = View.VISIBLE
        }
    }

    private fun getLoginUserInfo(): String {
        // An e-mail login (LoginActivity) stores its address under KEY_LOGIN_EMAIL, not a mobile.
        return SPUtils.getInstance().getString("KEY_LOGIN_MOBILE")!!
            .ifEmpty { SPUtils.getInstance().getString("KEY_LOGIN_EMAIL")!! }
    }

    private fun isLoggedIn(): Boolean {
        val token = SPUtils.getInstance().getString("KEY_TOKEN")
        val userInfo = getLoginUserInfo()
        // Both the token and the stored mobile (or e-mail) must be non-empty. A token alone does not
        // count as logged in, and the mobile is read even when the token is empty.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userInfo)
    }

    override fun onClick(v: View) {
        // A click on a registered view whose id matches no branch below does nothing.
        when (v.getId()) {
            R.id.login_layout -> {
                // When the user is already logged in, this tap is a no-op.
                if (!isLoggedIn()) {
                    // Not logged in, navigate to login
                    toLogin()
                }
            }
            R.id.btn_about -> {
                // Navigate to About page
                val intent = Intent(getActivity(), AboutActivity::class.java)
                startActivity(intent)
            }
            R.id.row_device_manager -> {
                 startActivity(Intent(getActivity(), DeviceManagerActivity::class.java))
            }
            R.id.row_setting -> {
                // Settings entry — route to the existing settings page.
                startActivity(Intent(getActivity(), SettingActivity::class.java))
            }
            R.id.row_feedback -> {
                // Feedback entry — route directly to the feedback page.
                startActivity(Intent(getActivity(), FeedbackActivity::class.java))
            }
            R.id.row_operation_guide -> {
                // 操作指引 entry — route to the existing practice test page.
                startActivity(Intent(getActivity(), PracticeTestActivity::class.java))
            }
            R.id.row_device_record_test -> {
                // Device record test entry — route to the device record test page.
                startActivity(Intent(getActivity(), DeviceRecordTestActivity::class.java))
            }
            R.id.row_theme -> {
                // Theme entry (row with ic_theme) — route to the theme page.
                startActivity(Intent(getActivity(), ThemeActivity::class.java))
            }
            R.id.tv_operation_guide -> {
                // Link entry — route directly to the new-student guide page.
                startActivity(Intent(getActivity(), NewStudentGuideActivity::class.java))
            }
        }
    }

    private fun toLogin() {
        // Navigate to login page
        val intent = Intent(getActivity(), LoginBySmsActivity::class.java)
        intent.putExtra(AppConstants.EXTRA_LOGIN_TYPE, 0)
        startActivity(intent)
    }

    companion object {
        /**
         * Create a new instance of MineFragment
         * 
         * @return New MineFragment instance
         */
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
