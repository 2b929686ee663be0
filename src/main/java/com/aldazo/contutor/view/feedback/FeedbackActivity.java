/*
 * Collects a feedback type, a content text and a contact text, and sends them as a
 * SaveFeedbackBean through the submit presenter. The type list comes from the type presenter; an
 * empty result or a failure falls back to a local two-item list. Each list render selects its
 * first item. The activity serves as the view for both presenters, so they share loadFail, and the
 * submitting flag decides which request a failure belongs to. The submit button's enabled state is
 * recomputed after every text change and every type selection.
 */
package com.aldazo.contutor.view.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.contutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.contutor.utils.CommonUtils;
import com.jieli.component.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackContract;
import unnamed.FeedbackSubmitPresenter;
import unnamed.FeedbackTypePresenter;
import unnamed.FeedbackTypeAdapter;
import unnamed.FeedbackBinding;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackBinding> implements FeedbackContract.SubmitView, FeedbackContract.TypeView {
    public static final String EXTRA_PROBLEM_TYPE = "problem_type";

    public FeedbackSubmitPresenter submitPresenter;
    public FeedbackTypePresenter typePresenter;
    public FeedbackTypeAdapter typeAdapter;
    /**
     * Stays null until a type list has been rendered; both the submit checks and the button state
     * require it to be non-null.
     */
    public FeedbackTypeBean selectedType;
    /**
     * Set just before the submit request and cleared on its success or failure; loadFail reads it
     * to tell a submit failure from a type-list failure.
     */
    public boolean submitting;

    @Override
    public FeedbackBinding getViewBinding() {
        return FeedbackBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        submitPresenter = new FeedbackSubmitPresenter(this);
        typePresenter = new FeedbackTypePresenter(this);
        binding.titleBar.setTitle(R.string.user_feedback, this);
        binding.titleBar.hideBottomLine();

        typeAdapter = new FeedbackTypeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvFeedbackType.setLayoutManager(layoutManager);
        binding.rvFeedbackType.setAdapter(typeAdapter);
        // Clicks go through selectType, which ignores out-of-range positions.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> selectType(position));
        typePresenter.refreshData();

        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the untrimmed length, so "  ab" shows 4, while the trimmed
                // checks treat whitespace-only text as empty.
                binding.tvContentCount.setText(getString(R.string.mine_feedback_count_format, s.length()));
                refreshSubmitEnable();
            }
        });
        binding.etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitEnable();
            }
        });
        binding.btnSubmit.setOnClickListener(v -> handleSubmitClick());
    }

    @Override
    public void setDataSuccess(List<FeedbackTypeBean> typeBean, boolean isCache, boolean isRefresh) {
        if (!CommonUtils.isEmpty(typeBean)) {
            renderTypeList(typeBean);
        } else {
            setLocalData();
        }
    }

    @Override
    public void setDataSuccess(String typeBean, boolean isCache, boolean isRefresh) {
        submitting = false;
        ToastUtil.showToastShort(getString(R.string.feedback_submit_success));
        finish();
    }

    @Override
    public void loadFail(int code, String message) {
        // A failure while a submit is pending is reported as a submit failure and leaves the type
        // list untouched; any other failure loads the local types.
        if (submitting) {
            submitting = false;
            ToastUtil.showToastShort(getString(R.string.feedback_submit_fail));
            return;
        }
        setLocalData();
    }

    private void handleSubmitClick() {
        // Checks run in a fixed order (type, then text in binding.etContent, then
        // binding.etContact), and only the first missing item is reported. Whitespace-only text
        // counts as empty.
        if (selectedType == null) {
            ToastUtil.showToastShort(getString(R.string.select_feedback_type));
            return;
        }
        if (TextUtils.isEmpty(binding.etContent.getText().toString().trim())) {
            ToastUtil.showToastShort(getString(R.string.feedback_comment));
            return;
        }
        if (TextUtils.isEmpty(binding.etContact.getText().toString().trim())) {
            ToastUtil.showToastShort(getString(R.string.feedback_contact));
            return;
        }

        // Values are trimmed again here, so surrounding whitespace is never sent.
        SaveFeedbackBean bean = new SaveFeedbackBean();
        bean.setContent(binding.etContent.getText().toString().trim());
        bean.setType(selectedType.getType());
        bean.setContactInfo(binding.etContact.getText().toString().trim());
        // Set before the request so that a failure reported during it goes down the submit branch
        // of loadFail.
        submitting = true;
        submitPresenter.refreshData(bean);
    }

    /**
     * Uses the same three conditions as handleSubmitClick, so the button is enabled only when a
     * click would pass every check.
     */
    private void refreshSubmitEnable() {
        boolean selected = selectedType != null;
        boolean contentEmpty = TextUtils.isEmpty(binding.etContent.getText().toString().trim());
        boolean contactEmpty = TextUtils.isEmpty(binding.etContact.getText().toString().trim());
        binding.btnSubmit.setEnabled(selected && !contentEmpty && !contactEmpty);
    }

    /** 刷新反馈类型列表，并默认选中第一条。 */
    private void renderTypeList(List<FeedbackTypeBean> typeBean) {
        typeAdapter.setList(typeBean);
        // On an empty list, selectType returns at its bounds check and selectedType keeps its
        // earlier value.
        selectType(0);
    }

    private void selectType(int position) {
        // The null check covers calls made before initView has created the adapter.
        if (typeAdapter == null || position < 0 || position >= typeAdapter.getItemCount()) {
            return;
        }
        typeAdapter.setSelectedPosition(position);
        selectedType = typeAdapter.getItem(position);
        refreshSubmitEnable();
    }

    /**
     * Built on each call and passed through renderTypeList, so the first of the two types becomes
     * selected.
     */
    private void setLocalData() {
        List<FeedbackTypeBean> typeBeanList = new ArrayList<>();

        FeedbackTypeBean bean0 = new FeedbackTypeBean();
        bean0.setLabel(getString(R.string.feedback_type_one));
        bean0.setType("7");
        typeBeanList.add(bean0);

        FeedbackTypeBean bean1 = new FeedbackTypeBean();
        bean1.setLabel(getString(R.string.feedback_type_two));
        bean1.setType("8");
        typeBeanList.add(bean1);
        renderTypeList(typeBeanList);
    }
}
