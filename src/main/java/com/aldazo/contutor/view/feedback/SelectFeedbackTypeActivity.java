/*
 * Shows a vertical list of feedback types and returns the tapped one to the caller as a RESULT_OK
 * result under FeedbackActivity.EXTRA_PROBLEM_TYPE, then finishes. The list is requested through
 * the type presenter. An empty result or any failure loads a three-item local list instead. A
 * no-network layout with a retry button covers the list when no network is found. Both the fetched
 * list and the fallback hide that layout and show the list.
 */
package com.aldazo.contutor.view.feedback;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.contutor.utils.CommonUtils;
import com.jieli.component.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectFeedbackTypeBinding;
import unnamed.FeedbackContract;
import unnamed.FeedbackTypePresenter;
import unnamed.SelectFeedbackTypeAdapter;
import unnamed.NetworkMonitor;

/**
 * 问题分类
 */
public class SelectFeedbackTypeActivity extends BaseActivity<SelectFeedbackTypeBinding> implements FeedbackContract.TypeView {
    public SelectFeedbackTypeAdapter typeAdapter;
    public FeedbackTypePresenter typePresenter;
    /**
     * Holds only the local fallback list; fetched lists go straight into the adapter.
     */
    public List<FeedbackTypeBean> typeList;

    @Override
    public SelectFeedbackTypeBinding getViewBinding() {
        return SelectFeedbackTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        typePresenter = new FeedbackTypePresenter(this);
        // When offline, still requests below, but first shows binding.layoutNoNet with a hint.
        if (!NetworkMonitor.isNetworkAvailable(this)) {
            ToastUtil.showToastShort(getString(R.string.loading_no_net_view_text_hint));
            binding.layoutNoNet.setVisibility(View.VISIBLE);
        }
        binding.tvRetry.setOnClickListener(v -> {
            // Retry only when a network is available. Hiding binding.layoutNoNet first means the result
            // callbacks decide what is shown next.
            if (!NetworkMonitor.isNetworkAvailable(SelectFeedbackTypeActivity.this)) {
                ToastUtil.showToastShort(getString(R.string.loading_no_net_view_text_hint));
                return;
            }
            binding.layoutNoNet.setVisibility(View.GONE);
            typePresenter.refreshData();
        });
        typePresenter.refreshData();
        binding.titleBar.setTitle(R.string.feedback_type, this);
        binding.titleBar.hideBottomLine();

        typeAdapter = new SelectFeedbackTypeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvFeedbackType.setLayoutManager(layoutManager);
        binding.rvFeedbackType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped bean itself goes into the Intent, so this putExtra overload requires
            // FeedbackTypeBean to be Parcelable or Serializable.
            FeedbackTypeBean bean = typeAdapter.getItem(position);
            Intent intent = new Intent();
            // Uses the key constant declared in FeedbackActivity, so the caller reading the result
            // must use the same key.
            intent.putExtra(FeedbackActivity.EXTRA_PROBLEM_TYPE, bean);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Any failure loads the fallback, which hides binding.layoutNoNet. The offline view shown at
     * start therefore lasts only until the first result or failure arrives.
     */
    @Override
    public void loadFail(int code, String message) {
        setLocalData();
    }

    @Override
    public void setDataSuccess(List<FeedbackTypeBean> typeBean, boolean isCache, boolean isRefresh) {
        if (!CommonUtils.isEmpty(typeBean)) {
            // Hiding the no-network layout here clears it when a retry succeeds.
            binding.layoutNoNet.setVisibility(View.GONE);
            binding.rvFeedbackType.setVisibility(View.VISIBLE);
            typeAdapter.setList(typeBean);
        } else {
            setLocalData();
        }
    }

    /**
     * Fallback list with three types, one more than FeedbackActivity's fallback. It also hides
     * binding.layoutNoNet and shows the list.
     */
    private void setLocalData() {
        typeList = new ArrayList<>();
        FeedbackTypeBean bean0 = new FeedbackTypeBean();
        bean0.setLabel(getString(R.string.feedback_type_one));
        bean0.setType("7");
        typeList.add(bean0);

        FeedbackTypeBean bean1 = new FeedbackTypeBean();
        bean1.setLabel(getString(R.string.feedback_type_two));
        bean1.setType("8");
        typeList.add(bean1);

        FeedbackTypeBean bean2 = new FeedbackTypeBean();
        bean2.setLabel(getString(R.string.feedback_type_three));
        bean2.setType("1");
        typeList.add(bean2);

        binding.layoutNoNet.setVisibility(View.GONE);
        binding.rvFeedbackType.setVisibility(View.VISIBLE);
        typeAdapter.setList(typeList);
    }
}
