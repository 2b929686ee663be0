/*
 * Shows a startup screen where the user must tick an agreement before the app asks for its startup
 * permissions. restoreState binds the agreement text and paints the checkbox, and afterInitData
 * wires the clicks. agreementChecked is the shared state: toggleAgreement flips it,
 * syncAgreementViews draws it, and handlePrimaryAction reads it before sending request 1001.
 * onRequestPermissionsResult stores the outcome. On a full grant it records the privacy flag,
 * makes sure a UID exists, starts statistics and goes back to SplashActivity. Otherwise it lists
 * the denied permissions in a dialog, which offers a settings shortcut only when some denials are
 * permanent.
 */
package com.aldazo.contutor.newproject.view.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.newproject.view.splash.SplashActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.permission.PermissionUtil;

import java.util.List;
import java.util.UUID;

import androidx.core.app.ActivityCompat;
import unnamed.ActivityPermissionBinding;
import unnamed.AgreementTextBinder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PermissionDialogBuilder;
import unnamed.PermissionSettingsNavigator;
import kotlin.jvm.internal.SourceDebugExtension;
import unnamed.ProduceManager;

@SourceDebugExtension("SMAP\nPermissionActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PermissionActivity.kt\ncom/aldazo/contutor/newproject/view/permission/PermissionActivity\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,148:1\n1915#2,2:149\n*S KotlinDebug\n*F\n+ 1 PermissionActivity.kt\ncom/aldazo/contutor/newproject/view/permission/PermissionActivity\n*L\n97#1:149,2\n*E\n")
public final class PermissionActivity extends BaseActivity<ActivityPermissionBinding> {
    /**
     * Request code sent by handlePrimaryAction; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1001;
    /**
     * Starts false on each new instance, so the primary action is blocked until the user taps one
     * of the two toggle views.
     */
    public boolean agreementChecked;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    @NotNull
    public ActivityPermissionBinding getViewBinding() {
        ActivityPermissionBinding inflate = ActivityPermissionBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // The agreement text is bound first, then the checkbox image is set from agreementChecked,
        // so the two views agree from the first frame.
        super.restoreState(savedInstanceState);
        setupAgreementText();
        syncAgreementViews();
    }

    @Override
    public void afterInitData() {
        // Views layoutAgreement and ivAgreementCheck both call toggleAgreement, so a tap on either
        // one flips the same flag once.
        super.afterInitData();
        this.binding.layoutAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggleAgreement();
            }
        });
        this.binding.ivAgreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggleAgreement();
            }
        });
        this.binding.btnPermissionAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                handlePrimaryAction();
            }
        });
        this.binding.ivPermissionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closes the screen without requesting permissions and without writing any
                // preference.
                finish();
            }
        });
    }

    private final void setupAgreementText() {
        TextView textView = this.binding.tvAgreementText;
        Intrinsics.checkNotNullExpressionValue(textView, "tvAgreementText");
        AgreementTextBinder.bindAgreementText(this, textView);
    }

    private final void toggleAgreement() {
        // The flag and the image are always updated together here, so the checkbox never shows a
        // stale state.
        this.agreementChecked = !this.agreementChecked;
        syncAgreementViews();
    }

    private final void syncAgreementViews() {
        this.binding.ivAgreementCheck.setImageResource(this.agreementChecked ? R.mipmap.permission_checkbox_checked : R.mipmap.permission_checkbox_unchecked);
    }

    private final void handlePrimaryAction() {
        // Without the agreement the user only sees a short toast (duration 0 is the short length)
        // and no system permission prompt appears.
        if (!this.agreementChecked) {
            Toast.makeText(this, R.string.startup_permission_agreement_warning, Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtil.INSTANCE.getStartupPermissions(), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtil permissionUtil = PermissionUtil.INSTANCE;
            boolean allGranted = permissionUtil.areAllPermissionsGranted(grantResults);
            SPUtils.getInstance().putBoolean("SP_KEY_PERMISSIONSGRANTED", allGranted);
            if (allGranted) {
                persistPrivacyAgreement();
                returnToSplashActivity();
                return;
            }
            List<String> permanentlyDeniedNames = permissionUtil.getPermanentlyDeniedStartupPermissionNames(this, permissions, grantResults);
            if (!permanentlyDeniedNames.isEmpty()) {
                showPermissionDeniedDialog(permanentlyDeniedNames, true);
                return;
            }
            List<String> deniedNames = permissionUtil.getDeniedStartupPermissionNames(this, permissions, grantResults);
            if (!deniedNames.isEmpty()) {
                showPermissionDeniedDialog(deniedNames, false);
            }
        }
    }

    /**
     * The body is the prefix, then one line per name, then the suffix. For the names A and B it
     * becomes prefix, newline, A, newline, B, newline, suffix. The confirm callback opens the
     * app's permission settings only when openSettings is true.
     */
    private final void showPermissionDeniedDialog(List<String> permissionNames, boolean openSettings) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(getString(R.string.startup_permission_denied_message_prefix));
        for (String permissionName : permissionNames) {
            contentBuilder.append("\n");
            contentBuilder.append(permissionName);
        }
        contentBuilder.append("\n").append(getString(R.string.startup_permission_denied_message_suffix));
        String content = contentBuilder.toString();
        PermissionDialogBuilder dialogBuilder = new PermissionDialogBuilder(this);
        // Only a permanent denial leads the user to the app's permission settings
        dialogBuilder.setDialogTitle(openSettings ? getString(R.string.startup_permission_permanently_denied_title) : getString(R.string.startup_permission_denied_title)).setDialogContent(content).setOnConfirmClickListener(() -> {
            if (openSettings) {
                PermissionSettingsNavigator.openAppPermissionSettings(PermissionActivity.this);
            }
        }).show();
    }

    /**
     * The privacy flag is stored before statistics are initialised. A new random UUID is written
     * only when the stored UID is null or empty, so an existing id survives later grants.
     */
    private final void persistPrivacyAgreement() {
        SPUtils.getInstance().putBoolean("KEY_DEVICE_PRIVACY_POLICY", true);
        String uid = SPUtils.getInstance().getString("KEY_UID");
        if (uid == null || uid.length() == 0) {
            String uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().putString("KEY_UID", uuid);
        }
        ProduceManager.initStatistics(this);
    }

    private final void returnToSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        // If a SplashActivity is already in the task, CLEAR_TOP removes the activities above it
        // and SINGLE_TOP hands it this intent instead of creating a new instance; finish then
        // drops this screen even if none existed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
