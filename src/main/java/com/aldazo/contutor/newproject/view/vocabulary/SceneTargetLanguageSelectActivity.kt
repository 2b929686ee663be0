/*
 * Lets the user pick a target language from a searchable list and hands it back to the caller as
 * an activity result. The caller builds the launch intent with createIntent, initParams reads
 * those extras, and initView loads the full list once into languages. Search text filters that
 * list, and renderLanguages redraws the adapter and the count. Tapping a row returns its code and
 * label with RESULT_OK; if the row matches the source language, a toast is shown and the screen
 * stays open.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseActivity
import com.aldazo.contutor.bean.ai.TransLanguageData
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.view.ai.trans.TransLanguageAdapter
import com.jieli.component.utils.ToastUtil
import unnamed.SceneTargetLanguageSelectBinding

class SceneTargetLanguageSelectActivity : BaseActivity<SceneTargetLanguageSelectBinding>() {

    /**
     * Extra keys are read by initParams, and the result keys are what the caller reads after this
     * activity finishes with RESULT_OK.
     */
    companion object {
        const val EXTRA_SELECTED_LANGUAGE_CODE = "extra_selected_language_code"
        const val EXTRA_SELECTED_LANGUAGE_LABEL = "extra_selected_language_label"
        const val EXTRA_SOURCE_LANGUAGE_CODE = "extra_source_language_code"
        const val RESULT_LANGUAGE_CODE = "result_language_code"
        const val RESULT_LANGUAGE_LABEL = "result_language_label"

        /**
         * The selected label is passed to the adapter on every render, and the source code is what
         * each tapped row is checked against.
         */
        fun createIntent(
            context: Context,
            selectedLanguageCode: String,
            selectedLanguageLabel: String,
            sourceLanguageCode: String
        ): Intent {
            return Intent(context, SceneTargetLanguageSelectActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_LANGUAGE_CODE, selectedLanguageCode)
                putExtra(EXTRA_SELECTED_LANGUAGE_LABEL, selectedLanguageLabel)
                putExtra(EXTRA_SOURCE_LANGUAGE_CODE, sourceLanguageCode)
            }
        }
    }

    private lateinit var adapter: TransLanguageAdapter
    private var languages: List<TransLanguageData> = emptyList()
    private var selectedLanguageCode: String = ""
    private var selectedLanguageLabel: String = ""
    private var sourceLanguageCode: String = ""

    /**
     * Two codes count as the same language when, after trimming, they are equal ignoring case or
     * share the base before the first '-' or '_'. For example 'en-US' and 'EN_gb' both reduce to
     * 'en'. A blank side never matches, so an empty source code lets every row through.
     */
    private fun isSameLanguage(first: String, second: String): Boolean {
        val a = first.trim()
        val b = second.trim()
        if (a.isBlank() || b.isBlank()) {
            return false
        }
        return a.equals(b, ignoreCase = true) || normalizeLanguageCode(a) == normalizeLanguageCode(b)
    }

    /**
     * Cuts at '-' first, then at '_', so 'zh_Hant-TW' becomes 'zh_Hant' and then 'zh'.
     */
    private fun normalizeLanguageCode(code: String): String {
        return code.trim().substringBefore("-").substringBefore("_").lowercase()
    }

    /**
     * Every list change goes through here so the adapter and the count label stay in step; the
     * count shows the size of the list passed in, which after a search is the filtered size.
     */
    private fun renderLanguages(list: List<TransLanguageData>) {
        adapter.setData(list, selectedLanguageLabel, 2)
        binding.tvLanguageNum.text = getString(R.string.string_language_num, list.size.toString())
    }

    /**
     * A missing extra becomes an empty string, so the adapter gets an empty label and
     * isSameLanguage rejects no row.
     */
    override fun initParams() {
        super.initParams()
        selectedLanguageCode = intent?.getStringExtra(EXTRA_SELECTED_LANGUAGE_CODE).orEmpty()
        selectedLanguageLabel = intent?.getStringExtra(EXTRA_SELECTED_LANGUAGE_LABEL).orEmpty()
        sourceLanguageCode = intent?.getStringExtra(EXTRA_SOURCE_LANGUAGE_CODE).orEmpty()
    }

    override fun getViewBinding(): SceneTargetLanguageSelectBinding {
        return SceneTargetLanguageSelectBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("选择目标语言")
        binding.titleBar.hideBottomLine()

        binding.rvLanguages.layoutManager = LinearLayoutManager(this)
        adapter = TransLanguageAdapter(this)
        binding.rvLanguages.adapter = adapter

        // Loaded once; searching filters this list instead of reloading it, and clearing the
        // search renders it again.
        languages = AiLangUtil.parseSegmentLanguageData(this)
        renderLanguages(languages)

        adapter.setOnItemClickListener { _, data ->
            val selectedCode = data.iatLanguage.orEmpty()
            // A row with a null code yields an empty string, which isSameLanguage never treats as
            // a match, so that empty code is returned.
            if (isSameLanguage(sourceLanguageCode, selectedCode)) {
                ToastUtil.showToastShort(getString(R.string.trans_select_same_tip))
                return@setOnItemClickListener
            }
            val result = Intent().apply {
                putExtra(RESULT_LANGUAGE_CODE, selectedCode)
                // The label comes from the same AiLangUtil.getValue lookup on keyName that the
                // search matches against, not from defaultName.
                putExtra(RESULT_LANGUAGE_LABEL, AiLangUtil.getValue(this@SceneTargetLanguageSelectActivity, data.keyName))
            }
            setResult(RESULT_OK, result)
            finish()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both the query and the candidate names are lowercased, so matching is a
                // case-insensitive substring test. A blank or whitespace-only query shows the
                // whole list and hides the clear button.
                val text = s?.toString().orEmpty().trim().lowercase()
                binding.btnClear.visibility = if (text.isBlank()) View.INVISIBLE else View.VISIBLE
                val filtered = if (text.isBlank()) {
                    languages
                } else {
                    // Match either the default name or the localized name
                    languages.filter {
                        val default = it.defaultName.orEmpty().lowercase()
                        default.contains(text) ||
                            AiLangUtil.getValue(this@SceneTargetLanguageSelectActivity, it.keyName).lowercase().contains(text)
                    }
                }
                renderLanguages(filtered)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Resets the field, the list and the clear button together.
        binding.btnClear.setOnClickListener {
            binding.etSearch.setText("")
            renderLanguages(languages)
            binding.btnClear.visibility = View.INVISIBLE
        }
    }
}
