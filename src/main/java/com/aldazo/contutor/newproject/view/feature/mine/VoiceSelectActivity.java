/*
 * Lists voice options in a VoiceAdapter and marks the stored one as selected. A tap saves its list
 * position through VoiceGenderProvider and moves the mark, so the stored value is the position
 * itself; for example, tapping the second row saves 1.
 */
package com.aldazo.contutor.newproject.view.feature.mine;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;

import unnamed.VoiceAdapter;
import unnamed.VoiceGenderProvider;
import unnamed.VoiceSelectBinding;

public class VoiceSelectActivity extends BaseActivity<VoiceSelectBinding> {

    public VoiceAdapter adapter;

    @Override
    public VoiceSelectBinding getViewBinding() {
        return VoiceSelectBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setTitle(R.string.mine_setting_voice_select, this);
        binding.titleBar.hideBottomLine();
        adapter = new VoiceAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        // The saved value is used directly as a row position, which matches what the click handler
        // stores.
        adapter.setSelectedValue(VoiceGenderProvider.currentValue());
        adapter.setOnItemClickListener(position -> {
            VoiceGenderProvider.save(position);
            adapter.setSelectedValue(position);
        });
    }
}
