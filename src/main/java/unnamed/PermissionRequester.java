/*
 * Sorts requested runtime permissions into two ordered sets, normal and special, for one host,
 * which is either an activity or a fragment. A permission goes in the special set when
 * SpecialPermissions lists it. Then, based on the device API level and the app's targetSdk,
 * background location or notification access may be moved back to the normal set. The result is a
 * PermissionRequest that holds the host and both sets.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限请求
 *
 */
public final class PermissionRequester {
   /**
    * Exactly one of activity and fragment is set, depending on which constructor ran; the other
    * stays null.
    */
   @Nullable
   public FragmentActivity activity;
   @Nullable
   public Fragment fragment;

   public PermissionRequester(@NotNull FragmentActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      this.activity = activity;
   }

   public PermissionRequester(@NotNull Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      this.fragment = fragment;
   }

   @NotNull
   public final PermissionRequest permissions(@NotNull List<String> permissions) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      // LinkedHashSet keeps first-seen order and drops duplicates, so listing the same permission
      // twice still requests it once.
      Set<String> normalPermissions = new LinkedHashSet<>();
      Set<String> specialPermissions = new LinkedHashSet<>();
      int sdkVersion = Build.VERSION.SDK_INT;
      int targetSdkVersion;
      // An activity host is checked first; otherwise the fragment must be present.
      if (this.activity != null) {
         Context context = this.activity;
         Intrinsics.checkNotNull(context);
         targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
      } else {
         Fragment hostFragment = this.fragment;
         Intrinsics.checkNotNull(hostFragment);
         // requireContext throws IllegalStateException when the fragment is not attached, so call
         // this only on an attached fragment.
         targetSdkVersion = hostFragment.requireContext().getApplicationInfo().targetSdkVersion;
      }

      Iterator<String> iterator = permissions.iterator();

      while(iterator.hasNext()) {
         String permission = iterator.next();
         if (SpecialPermissions.getAllSpecialPermissions().contains(permission)) {
            specialPermissions.add(permission);
         } else {
            normalPermissions.add(permission);
         }
      }

      // API 29，以及 API 30 且 targetSdk 低于 30 时，后台定位按普通权限请求
      if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
            && (sdkVersion == 29 || sdkVersion == 30 && targetSdkVersion < 30)) {
         // Example: on API 30 with targetSdk 29 the permission moves to the normal set, while on
         // API 30 with targetSdk 30 it stays special.
         specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
         normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
      }

      // API 33 及以上且 targetSdk 不低于 33 时，通知权限按普通权限请求
      if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && sdkVersion >= 33 && targetSdkVersion >= 33) {
         specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
         normalPermissions.add("android.permission.POST_NOTIFICATIONS");
      }

      // Both sets are passed on as built here, together with whichever host field is non-null.
      return new PermissionRequest(this.activity, this.fragment, normalPermissions, specialPermissions);
   }

   @NotNull
   public final PermissionRequest permissions(@NotNull String... permissions) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      // The varargs array is copied into a list and then goes through the list overload.
      return this.permissions(CollectionsKt.listOf(Arrays.copyOf(permissions, permissions.length)));
   }
}
