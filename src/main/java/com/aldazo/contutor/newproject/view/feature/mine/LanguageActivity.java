/*
 * Lists every Language constant by its string resource and switches the app language when one is
 * tapped. The tapped position indexes languageResIds, which is built in Language.values() order.
 * updateLanguage then maps that resource ID back to a code by searching the enum. After
 * LanguageUtil applies the change, the activity recreates and the app is relaunched from its
 * launcher intent before the process ends.
 */
package com.aldazo.contutor.newproject.view.feature.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.Language;
import com.aldazo.contutor.utils.LanguageUtil;

import unnamed.LanguageAdapter;
import unnamed.LanguageBinding;

public class LanguageActivity extends BaseActivity<LanguageBinding> {

    @Override
    public LanguageBinding getViewBinding() {
        return LanguageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        LanguageUtil.setLanguage(this);
        binding.titleBar.setTitle(R.string.text_select_language, this);
        binding.titleBar.hideBottomLine();

        Language[] languages = Language.values();
        int[] languageResIds = new int[languages.length];
        for (int i = 0; i < Language.values().length; i++) {
            languageResIds[i] = Language.values()[i].getStringResId();
        }
        LanguageAdapter adapter = new LanguageAdapter(this);
        adapter.setData(languageResIds);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> updateLanguage(languageResIds[position]));
    }

    private void updateLanguage(int languageResId) {
        // Stays null if no constant has this resource ID. With unique IDs, position 2 yields the
        // code of Language.values()[2]. If two constants share an ID, the first match wins.
        String languageCode = null;
        for (Language language : Language.values()) {
            if (languageResId == language.getStringResId()) {
                languageCode = language.getCode();
                break;
            }
        }
        LanguageUtil.changeLanguage(this, languageCode, "");
        recreate();
        restartApplication(getApplicationContext());
    }


    private void restartApplication(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task and drops
        // the existing back stack.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        context.startActivity(mStartActivity);
        // Ends the process right after the start request, so the launcher activity comes up in a
        // new process rather than this one.
        System.exit(0);
    }
}
