/*
 * Runs a recording test screen with one pager page per audio input source. Each page has a
 * RecordSourcePageController that records PCM from a PcmStreamProvider into a dump file in that
 * source's test directory, and lists and plays back the files found there. Provider callbacks
 * reach the controller through RecordStreamListener: audio bytes are written under the
 * controller's lock, and UI changes are posted through runOnUiThreadSafe. Controllers are
 * registered by source in `controllers` when a page is instantiated and released when it is
 * destroyed. Starting a recording on one page first stops recording on every other registered
 * page.
 */
package com.aldazo.contutor.newproject.view.practice

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseActivity
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProvider
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProviderFactory
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode
import com.aldazo.contutor.utils.permission.PermissionUtil
import java.io.FileOutputStream
import unnamed.ActivityDeviceRecordTestBinding
import unnamed.ItemPcmFileBinding
import unnamed.PcmTestAudio
import unnamed.PcmTestFileInfo
import unnamed.RecordInputModeMapper
import unnamed.ViewRecordSourcePageBinding

class DeviceRecordTestActivity : BaseActivity<ActivityDeviceRecordTestBinding>() {

    override fun getViewBinding(): ActivityDeviceRecordTestBinding {
        return ActivityDeviceRecordTestBinding.inflate(layoutInflater)
    }

    /**
     * The indices 0, 1 and 2 are positions in sourceConfigs (JIELI, DEVICE_AUDIO, PHONE), and the
     * pager adapter uses those same positions for its pages.
     */
    override fun addListener() {
        super.addListener()

        binding.tabJieli.setOnClickListener {
            binding.vpRecordSources.currentItem = 0
        }
        binding.tabDeviceAudio.setOnClickListener {
            binding.vpRecordSources.currentItem = 1
        }
        binding.tabPhone.setOnClickListener {
            binding.vpRecordSources.currentItem = 2
        }
    }

    /**
     * `source` supplies the test directory, display name, file token and default sample rate.
     * `mode` is what PcmStreamProviderFactory builds the provider from, and `tip` is the help text
     * shown on the page.
     */
    data class RecordSourcePageConfig(
        val source: RecordInputModeMapper,
        val mode: RecordInputMode,
        val tip: String
    )

    /**
     * Holds all recording and playback state for one page. It is inner so it can call the
     * activity's toast, checkPermissions and stopOtherControllers helpers.
     */
    inner class RecordSourcePageController(
        val config: RecordSourcePageConfig,
        val pageBinding: ViewRecordSourcePageBinding
    ) {
        /**
         * A new provider is created on each startRecord. After a stop it stays non-null until the
         * next start or release replaces or releases it.
         */
        var provider: PcmStreamProvider? = null
        /**
         * Guarded by synchronized(this) both here and in RecordStreamListener.onPcmData. While it
         * is null, incoming audio is dropped.
         */
        var dumpStream: FileOutputStream? = null
        /**
         * Empty until the first recording on this page, so closeDumpFile only relabels the file
         * line after a file has been created.
         */
        var dumpFileName: String = ""
        /**
         * Reset to 0 on each start and increased by onPcmData. It drives the live size label and
         * the final size label.
         */
        var bytesWritten: Long = 0L
        /**
         * Set true by startRecord and by the listener's onStart. Set false by stopRecord, onStop
         * and onError.
         */
        var recording: Boolean = false

        var playbackThread: Thread? = null
        /**
         * Absolute path of the file currently being played. Rows compare against it to show their
         * stop state, and playback callbacks check it to tell whether they are stale.
         */
        var playingPath: String? = null

        val files: MutableList<PcmTestFileInfo> = mutableListOf()
        /**
         * The adapter receives this same `files` instance, so refreshFiles mutates it in place and
         * then notifies the adapter instead of handing over a new list.
         */
        val fileAdapter = FileListAdapter(files) { item -> playOrStop(item) }

        /**
         * Called once per page from instantiateItem. It shows the tip followed by the absolute
         * path of the test directory, wires the four buttons, then renders the idle state and
         * loads any existing files.
         */
        fun bind() {
            pageBinding.tvRecordTip.text =
                config.tip +
                        "\n目录：" +
                        PcmTestAudio.recordTestDir(this@DeviceRecordTestActivity, config.source)
                            .absolutePath

            pageBinding.rvRecordFiles.layoutManager = LinearLayoutManager(this@DeviceRecordTestActivity)
            pageBinding.rvRecordFiles.adapter = fileAdapter

            pageBinding.btnRecordStart.setOnClickListener {
                startRecord()
            }

            pageBinding.btnRecordStop.setOnClickListener {
                stopRecord()
            }

            pageBinding.btnRecordRefresh.setOnClickListener {
                refreshFiles()
            }

            pageBinding.btnPlaybackStop.setOnClickListener {
                stopPlayback()
            }

            renderIdle()
            refreshFiles()
        }

        /**
         * Stops recording and playback, then clears the listener before releasing the provider, so
         * this page's controller is no longer attached to it. Once provider is null and recording
         * is false, a second call returns early inside stopRecord.
         */
        fun release() {
            stopRecord()
            stopPlayback()
            provider?.setListener(null)
            provider?.release()
            provider = null
        }

        private fun renderIdle() {
            pageBinding.tvRecordStatus.text = "未开始录音"
            pageBinding.tvRecordFile.text = "文件：未生成"
            updateActionButtons()
        }

        /**
         * Exactly one of start and stop is enabled at any time. The disabled button is also dimmed
         * to half alpha. It is public because RecordStreamListener calls it.
         */
        fun updateActionButtons() {
            pageBinding.btnRecordStart.isEnabled = !recording
            pageBinding.btnRecordStop.isEnabled = recording
            pageBinding.btnRecordStart.alpha = if (recording) 0.5f else 1f
            pageBinding.btnRecordStop.alpha = if (recording) 1f else 0.5f
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refreshFiles() {
            val newFiles = PcmTestAudio.listPcmFiles(
                PcmTestAudio.recordTestDir(this@DeviceRecordTestActivity, config.source)
            )

            files.clear()
            files.addAll(newFiles)

            if (playingPath != null && files.none { it.file.absolutePath == playingPath }) {
                playingPath = null
            }

            fileAdapter.notifyDataSetChanged()
            pageBinding.tvRecordEmpty.visibility =
                if (files.isEmpty()) View.VISIBLE else View.GONE
            pageBinding.tvRecordEmpty.text =
                "暂无${config.source.displayName}测试录音"
        }

        /**
         * Runs in this order: reject a second start, check permissions, stop other pages'
         * recordings and this page's playback, create and open the dump file, replace the
         * provider, then mark the page as recording. When permissions are missing they are
         * requested and the method returns, so the user has to tap start again.
         */
        fun startRecord() {
            if (recording) {
                toast("正在录音：${config.source.displayName}")
                return
            }

            if (!checkPermissions()) {
                pageBinding.tvRecordStatus.text = "请先授予录音/蓝牙权限"
                return
            }

            stopOtherControllers(this)
            stopPlayback()

            val dumpFile = PcmTestAudio.createRecordTestFile(
                this@DeviceRecordTestActivity,
                config.source
            )
            dumpFileName = dumpFile.absolutePath
            bytesWritten = 0L
            pageBinding.tvRecordFile.text = "文件：$dumpFileName"
            pageBinding.tvRecordStatus.text = "启动中..."

            // Opened with append set to false, so the new file starts empty. It is opened before
            // the provider starts so the first onPcmData already finds a stream.
            dumpStream = FileOutputStream(dumpFile, false)

            // A provider left over from an earlier recording is detached and released before the
            // new one replaces it.
            provider?.setListener(null)
            provider?.release()
            provider = PcmStreamProviderFactory.create(
                this@DeviceRecordTestActivity,
                config.mode
            ).apply {
                setListener(RecordStreamListener(this@DeviceRecordTestActivity, this@RecordSourcePageController))
                start()
            }

            // Set immediately rather than waiting for onStart, so the buttons switch at once and a
            // second tap is rejected.
            recording = true
            updateActionButtons()
        }

        /**
         * Returns early only when the page is idle and has no provider. Because the provider stays
         * non-null after stopping, later calls (for example from stopOtherControllers) still run,
         * and they are harmless because closeDumpFile tolerates a null stream.
         */
        fun stopRecord() {
            if (!recording && provider == null) return

            provider?.stop()
            recording = false
            closeDumpFile()
            updateActionButtons()
            refreshFiles()
        }

        /**
         * Takes the same lock as onPcmData, so a chunk is never written while the stream is being
         * closed, and chunks arriving afterwards see null and are skipped. It can run twice for
         * one recording (from stopRecord and from onStop or onError); the second run finds the
         * stream already null.
         */
        fun closeDumpFile() {
            synchronized(this) {
                try {
                    dumpStream?.flush()
                    dumpStream?.close()
                } catch (ignored: Throwable) {
                    // Errors while closing the dump file are ignored
                }
                dumpStream = null
            }

            if (dumpFileName.isNotBlank()) {
                pageBinding.tvRecordFile.text = "文件：$dumpFileName"
            }
        }

        /**
         * Tapping the row that is playing stops it. Tapping any other row stops the current
         * playback and starts that file on a new thread. Playback is refused while recording.
         */
        private fun playOrStop(item: PcmTestFileInfo) {
            if (recording) {
                toast("录音中，请先停止录音")
                return
            }

            if (playingPath == item.file.absolutePath) {
                stopPlayback()
                return
            }

            stopPlayback()

            playingPath = item.file.absolutePath
            fileAdapter.notifyDataSetChanged()
            pageBinding.tvRecordStatus.text = "正在播放：${item.file.name}"

            // stopPlayback only interrupts this thread and does not wait for it. That is why both
            // callbacks below act only if playingPath still names this item, so an older thread
            // finishing late cannot reset the state of a newer playback.
            playbackThread = Thread {
                try {
                    PcmTestAudio.playPcmFileBlocking(
                        this@DeviceRecordTestActivity,
                        item.file,
                        item.sampleRate
                    ) { Thread.currentThread().isInterrupted }

                    runOnUiThreadSafe {
                        if (playingPath == item.file.absolutePath) {
                            pageBinding.tvRecordStatus.text = "播放完成"
                            stopPlayback()
                        }
                    }
                } catch (e: Exception) {
                    runOnUiThreadSafe {
                        if (playingPath == item.file.absolutePath) {
                            toast("播放失败：${e.message ?: ""}")
                            pageBinding.tvRecordStatus.text = "播放失败：${e.message ?: ""}"
                            stopPlayback()
                        }
                    }
                }
            }.apply {
                // Names the thread after the source's fileToken followed by "RecordPlayback".
                name = "${config.source.fileToken}RecordPlayback"
                start()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun stopPlayback() {
            playbackThread?.interrupt()
            playbackThread = null
            playingPath = null
            fileAdapter.notifyDataSetChanged()
        }

        /**
         * Inner so that its view holders can read the enclosing controller's playingPath directly.
         */
        inner class FileListAdapter(
            private val items: MutableList<PcmTestFileInfo>,
            private val onPlayClick: (PcmTestFileInfo) -> Unit
        ) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
                return FileViewHolder(
                    ItemPcmFileBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun getItemCount(): Int = items.size

            inner class FileViewHolder(
                private val binding: ItemPcmFileBinding
            ) : RecyclerView.ViewHolder(binding.root) {

                fun bind(item: PcmTestFileInfo) {
                    // Because the comparison uses the absolute path, a full notifyDataSetChanged
                    // is enough to move the stop label to the right row.
                    val playing = item.file.absolutePath == playingPath
                    binding.tvFileName.text = item.file.name
                    binding.tvFileDetail.text = item.detailText
                    binding.btnFilePlay.text = if (playing) "停止" else "播放"
                    binding.btnFilePlay.setBackgroundResource(
                        if (playing) {
                            R.drawable.bg_home_language_sheet_tab_selected
                        } else {
                            R.drawable.bg_home_language_sheet_tab_unselected
                        }
                    )

                    // The button and the whole row both call the same callback, so tapping either
                    // one toggles playback.
                    binding.btnFilePlay.setOnClickListener {
                        onPlayClick(item)
                    }

                    binding.root.setOnClickListener {
                        onPlayClick(item)
                    }
                }
            }
        }
    }

    /**
     * Not an inner class, so the activity and the controller are passed in explicitly. UI work is
     * posted through runOnUiThreadSafe, while the file write in onPcmData runs on whichever thread
     * delivers the data.
     */
    class RecordStreamListener(
        private val activity: DeviceRecordTestActivity,
        private val controller: RecordSourcePageController
    ) : PcmStreamProvider.Listener {

        override fun onStart() {
            activity.runOnUiThreadSafe {
                controller.recording = true
                controller.pageBinding.tvRecordStatus.text = "录音中：0B"
                controller.updateActionButtons()
            }
        }

        override fun onPcmData(data: ByteArray) {
            // An empty chunk changes nothing, so it returns before taking the lock or checking
            // progress.
            if (data.isEmpty()) return

            try {
                synchronized(controller) {
                    // synchronized is inline, so this return leaves onPcmData itself. With no open
                    // stream, the progress update below is skipped too.
                    val stream = controller.dumpStream ?: return
                    stream.write(data)
                    controller.bytesWritten += data.size
                }
            } catch (e: Exception) {
                activity.runOnUiThreadSafe {
                    controller.pageBinding.tvRecordStatus.text = "写入失败：${e.message ?: ""}"
                }
            }

            // Two bytes per sample for mono PCM16. The label updates when this chunk crossed a
            // multiple of one second of audio. For example, at 16000 Hz that is 32000 bytes; with
            // 640-byte chunks, a total of 32000 gives a remainder of 0, which is less than 640, so
            // it updates, while 32640 gives 640 and does not.
            val bytesPerSecond = controller.config.source.defaultSampleRate * 2L
            if (controller.bytesWritten % bytesPerSecond < data.size) {
                activity.runOnUiThreadSafe {
                    controller.pageBinding.tvRecordStatus.text =
                        "录音中：${PcmTestAudio.formatFileSize(controller.bytesWritten)}"
                }
            }
        }

        /**
         * The stop code is not used. It clears the recording flag, closes the file, shows the
         * final size and reloads the list.
         */
        override fun onStop(code: Int) {
            activity.runOnUiThreadSafe {
                controller.recording = false
                controller.closeDumpFile()
                controller.pageBinding.tvRecordStatus.text =
                    "录音已停止：${PcmTestAudio.formatFileSize(controller.bytesWritten)}"
                controller.updateActionButtons()
                controller.refreshFiles()
            }
        }

        /**
         * Resets the page the same way as onStop, but shows the provider's message instead of the
         * size.
         */
        override fun onError(message: String) {
            activity.runOnUiThreadSafe {
                controller.recording = false
                controller.closeDumpFile()
                controller.pageBinding.tvRecordStatus.text = "录音失败：$message"
                controller.updateActionButtons()
                controller.refreshFiles()
            }
        }
    }

    /**
     * Each page view is also the object key returned to the ViewPager. Its controller is
     * registered by source when the page is created, and is removed and released in destroyItem.
     */
    inner class RecordSourcePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return sourceConfigs.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pageBinding = ViewRecordSourcePageBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
            val controller = RecordSourcePageController(
                sourceConfigs[position],
                pageBinding
            )

            // Registered before bind so that stopOtherControllers can reach this page as soon as
            // it exists.
            controllers[controller.config.source] = controller
            controller.bind()

            container.addView(pageBinding.root)
            return pageBinding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val source = sourceConfigs[position].source
            val controller = controllers.remove(source)
            controller?.release()
            container.removeView(obj as View)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return sourceConfigs[position].source.displayName
        }
    }

    /**
     * The list order fixes page positions 0 to 2, which the tab click listeners and
     * updateTabSelection rely on. Only the PHONE entry's tip states 44100 Hz; the other two state
     * 16000 Hz.
     */
    private val sourceConfigs = listOf(
        RecordSourcePageConfig(
            source = RecordInputModeMapper.JIELI,
            mode = RecordInputMode.JIELI,
            tip = "杰理录音：16000Hz/mono/PCM16，依赖已连接的杰理设备。"
        ),
        RecordSourcePageConfig(
            source = RecordInputModeMapper.DEVICE_AUDIO,
            mode = RecordInputMode.DEVICE_AUDIO,
            tip = "设备录音：16000Hz/mono/PCM16，优先使用蓝牙耳机/有线耳机/USB音频输入。"
        ),
        RecordSourcePageConfig(
            source = RecordInputModeMapper.PHONE,
            mode = RecordInputMode.PHONE,
            tip = "手机录音：44100Hz/mono/PCM16，使用手机麦克风。"
        )
    )

    /**
     * Holds one entry per instantiated page. It is used to stop other recordings and to release
     * everything in onDestroy.
     */
    private val controllers = mutableMapOf<RecordInputModeMapper, RecordSourcePageController>()


    private fun setupPager() {
        binding.vpRecordSources.adapter = RecordSourcePagerAdapter()
        // A limit equal to the page count keeps all pages instantiated, so a recording continues
        // while its page is off screen.
        binding.vpRecordSources.offscreenPageLimit = sourceConfigs.size

        binding.vpRecordSources.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }
        })
        // Highlights the tab for the first page when the pager is set up.
        updateTabSelection(0)
    }

    private fun updateTabSelection(
        selectedIndex: Int
    ) {
        val selectedBg = R.drawable.bg_home_language_sheet_tab_selected
        val unselectedBg = R.drawable.bg_home_language_sheet_tab_unselected

        // The two colour resources are read once per call and reused for all three tabs.
        val selectedColor = getColor(R.color.text_important_color)
        val unselectedColor = getColor(R.color.text_important_color_02)

        // The order tabJieli, tabDeviceAudio, tabPhone must match the page indices used by the
        // click listeners in addListener.
        listOf(
            binding.tabJieli,
            binding.tabDeviceAudio,
            binding.tabPhone
        ).forEachIndexed { index, view ->
            val selected = index == selectedIndex
            view.setBackgroundResource(
                if (selected) selectedBg else unselectedBg
            )
            view.setTextColor(
                if (selected) selectedColor else unselectedColor
            )
        }
    }



    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)

        // The title is set and then the pager is built, which creates the pages and their
        // controllers.
        binding.titleBar.setTitle("录音来源测试")
        binding.titleBar.hideBottomLine()
        setupPager()
    }

    /**
     * Uses identity comparison (!==), so only the page that is starting survives. At most one page
     * records at a time.
     */
    private fun stopOtherControllers(current: RecordSourcePageController) {
        controllers.values.filter { it !== current }.forEach { controller ->
            controller.stopRecord()
        }
    }

    /**
     * Returns true only when both the record and connect checks pass. BLUETOOTH_CONNECT is added
     * to the request only on Android S and later. A false result always means a request was sent
     * and the caller must wait for the user.
     */
    private fun checkPermissions(): Boolean {
        val hasRecord = PermissionUtil.isRecordPermission(this)
        val hasBluetooth = PermissionUtil.isHasConnectPermission(this)

        if (hasRecord && hasBluetooth) return true

        val permissions = mutableListOf<String>()

        if (!hasRecord) {
            permissions += Manifest.permission.RECORD_AUDIO
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasBluetooth) {
            permissions += Manifest.permission.BLUETOOTH_CONNECT
        }

        requestPermissions(permissions.toTypedArray(), REQUEST_PERMISSION_CODE)
        return false
    }

    /**
     * Re-checks both permissions through PermissionUtil instead of reading grantResults. It only
     * shows a toast, so recording does not start automatically.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            val granted = PermissionUtil.isRecordPermission(this) &&
                    PermissionUtil.isHasConnectPermission(this)
            Toast.makeText(
                this,
                if (granted) "权限已授予，请重新点击开始录音" else "录音权限或蓝牙权限未授予",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Releases every controller, stopping recording and playback, before calling the base class's
     * onDestroy.
     */
    override fun onDestroy() {
        controllers.values.forEach { controller ->
            controller.release()
        }
        super.onDestroy()
    }

    private fun toast(content: String) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
    }

    /**
     * The activity state is checked before posting and again when the block runs, because the
     * activity can finish in between. A dropped block is simply skipped.
     */
    private fun runOnUiThreadSafe(block: () -> Unit) {
        if (!isFinishing && !isDestroyed) {
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    block()
                }
            }
        }
    }

    companion object {
        /**
         * Matches this screen's permission request in onRequestPermissionsResult.
         */
        const val REQUEST_PERMISSION_CODE = 2201
    }
}
