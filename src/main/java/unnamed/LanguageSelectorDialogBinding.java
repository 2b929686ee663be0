/*
 * Gives typed access to the views of the dialog_home_language_selector layout. Both inflate
 * overloads inflate that layout and hand the root to bind, which looks up every required child by
 * id in a fixed order and returns a binding only when all of them are found. The first id that
 * cannot be found stops the lookups and raises a NullPointerException that names the missing
 * resource. The returned binding keeps the root and each child as a final field, and getRoot gives
 * back that root. The binding never changes after construction, so callers read the views from it
 * directly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;

public final class LanguageSelectorDialogBinding implements ViewBinding {
   /**
    * The same object that was passed to bind, cast to FrameLayout, so the layout's root must be a
    * FrameLayout.
    */
   @NonNull
   public final FrameLayout rootView;
   @NonNull
   public final ImageView btnCloseLanguageSelector;
   @NonNull
   public final ImageView btnLanguageSheetExchange;
   @NonNull
   public final LinearLayout btnLanguageSheetFrom;
   @NonNull
   public final LinearLayout btnLanguageSheetTo;
   @NonNull
   public final ImageView iconIntelligentRecognitionSwitch;
   @NonNull
   public final ImageView ivClearEdit;
   @NonNull
   public final RelativeLayout rlSearch;
   /**
    * RecyclerView comes from androidx, so the view with this id in the layout must be that class
    * or a subclass for the cast in bind to succeed.
    */
   @NonNull
   public final RecyclerView rvLanguageSelector;
   @NonNull
   public final EditText searchEdit;
   @NonNull
   public final TextView title;
   @NonNull
   public final TextView tvLanguageSheetFromDefaultName;
   @NonNull
   public final TextView tvLanguageSheetFromDefaultTitle;
   @NonNull
   public final TextView tvLanguageSheetFromLocalizedName;
   @NonNull
   public final TextView tvLanguageSheetToDefaultName;
   @NonNull
   public final TextView tvLanguageSheetToDefaultTitle;
   @NonNull
   public final TextView tvLanguageSheetToLocalizedName;
   /**
    * Declared as plain View, so bind does no cast for it and a view of any type under this id is
    * accepted.
    */
   @NonNull
   public final View viewLanguageSelectorMask;

   /**
    * Private, so instances come only from bind after every required view has been found non-null.
    */
   private LanguageSelectorDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCloseLanguageSelector, @NonNull ImageView btnLanguageSheetExchange, @NonNull LinearLayout btnLanguageSheetFrom, @NonNull LinearLayout btnLanguageSheetTo, @NonNull ImageView iconIntelligentRecognitionSwitch, @NonNull ImageView ivClearEdit, @NonNull RelativeLayout rlSearch, @NonNull RecyclerView rvLanguageSelector, @NonNull EditText searchEdit, @NonNull TextView title, @NonNull TextView tvLanguageSheetFromDefaultName, @NonNull TextView tvLanguageSheetFromDefaultTitle, @NonNull TextView tvLanguageSheetFromLocalizedName, @NonNull TextView tvLanguageSheetToDefaultName, @NonNull TextView tvLanguageSheetToDefaultTitle, @NonNull TextView tvLanguageSheetToLocalizedName, @NonNull View viewLanguageSelectorMask) {
      this.rootView = rootView;
      this.btnCloseLanguageSelector = btnCloseLanguageSelector;
      this.btnLanguageSheetExchange = btnLanguageSheetExchange;
      this.btnLanguageSheetFrom = btnLanguageSheetFrom;
      this.btnLanguageSheetTo = btnLanguageSheetTo;
      this.iconIntelligentRecognitionSwitch = iconIntelligentRecognitionSwitch;
      this.ivClearEdit = ivClearEdit;
      this.rlSearch = rlSearch;
      this.rvLanguageSelector = rvLanguageSelector;
      this.searchEdit = searchEdit;
      this.title = title;
      this.tvLanguageSheetFromDefaultName = tvLanguageSheetFromDefaultName;
      this.tvLanguageSheetFromDefaultTitle = tvLanguageSheetFromDefaultTitle;
      this.tvLanguageSheetFromLocalizedName = tvLanguageSheetFromLocalizedName;
      this.tvLanguageSheetToDefaultName = tvLanguageSheetToDefaultName;
      this.tvLanguageSheetToDefaultTitle = tvLanguageSheetToDefaultTitle;
      this.tvLanguageSheetToLocalizedName = tvLanguageSheetToLocalizedName;
      this.viewLanguageSelectorMask = viewLanguageSelectorMask;
   }

   /**
    * Narrows the ViewBinding return type to FrameLayout, so callers can use the root without a
    * cast.
    */
   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates without a parent; the root then gets no layout params from a container and is not
    * attached anywhere.
    */
   @NonNull
   public static LanguageSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
    * root.
    */
   @NonNull
   public static LanguageSelectorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false keeps the inflated root as the return value while
      // still letting parent supply layout params; attaching happens by hand below.
      View root = inflater.inflate(R.layout.dialog_home_language_selector, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // Binding runs after any attach, so a missing view is reported even though the root may
      // already sit in parent.
      return bind(root);
   }

   /**
    * rootView must be the root of this layout; children are found by id under it, and each one is
    * cast to the type its field expects.
    */
   @NonNull
   public static LanguageSelectorDialogBinding bind(@NonNull View rootView) {
      // id is assigned before each lookup so that, when a lookup returns null and the nesting
      // falls through, it still holds the failing id; for example, if btn_language_sheet_to is
      // absent, id equals R.id.btn_language_sheet_to, and none of the later lookups run.
      int id = R.id.btn_close_language_selector;
      ImageView btnCloseLanguageSelector = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLanguageSelector != null) {
         id = R.id.btn_language_sheet_exchange;
         ImageView btnLanguageSheetExchange = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (btnLanguageSheetExchange != null) {
            id = R.id.btn_language_sheet_from;
            LinearLayout btnLanguageSheetFrom = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnLanguageSheetFrom != null) {
               id = R.id.btn_language_sheet_to;
               LinearLayout btnLanguageSheetTo = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
               if (btnLanguageSheetTo != null) {
                  id = R.id.icon_intelligent_recognition_switch;
                  ImageView iconIntelligentRecognitionSwitch = (ImageView)ViewBindings.findChildViewById(rootView, id);
                  if (iconIntelligentRecognitionSwitch != null) {
                     id = R.id.iv_clear_edit;
                     ImageView ivClearEdit = (ImageView)ViewBindings.findChildViewById(rootView, id);
                     if (ivClearEdit != null) {
                        id = R.id.rl_search;
                        RelativeLayout rlSearch = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                        if (rlSearch != null) {
                           id = R.id.rv_language_selector;
                           RecyclerView rvLanguageSelector = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                           if (rvLanguageSelector != null) {
                              id = R.id.search_edit;
                              EditText searchEdit = (EditText)ViewBindings.findChildViewById(rootView, id);
                              if (searchEdit != null) {
                                 id = R.id.title;
                                 TextView title = (TextView)ViewBindings.findChildViewById(rootView, id);
                                 if (title != null) {
                                    id = R.id.tv_language_sheet_from_default_name;
                                    TextView tvLanguageSheetFromDefaultName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvLanguageSheetFromDefaultName != null) {
                                       id = R.id.tv_language_sheet_from_default_title;
                                       TextView tvLanguageSheetFromDefaultTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (tvLanguageSheetFromDefaultTitle != null) {
                                          id = R.id.tv_language_sheet_from_localized_name;
                                          TextView tvLanguageSheetFromLocalizedName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                          if (tvLanguageSheetFromLocalizedName != null) {
                                             id = R.id.tv_language_sheet_to_default_name;
                                             TextView tvLanguageSheetToDefaultName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                             if (tvLanguageSheetToDefaultName != null) {
                                                id = R.id.tv_language_sheet_to_default_title;
                                                TextView tvLanguageSheetToDefaultTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvLanguageSheetToDefaultTitle != null) {
                                                   id = R.id.tv_language_sheet_to_localized_name;
                                                   TextView tvLanguageSheetToLocalizedName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                   if (tvLanguageSheetToLocalizedName != null) {
                                                      id = R.id.view_language_selector_mask;
                                                      // No cast here, since the field type is View.
                                                      View viewLanguageSelectorMask = ViewBindings.findChildViewById(rootView, id);
                                                      if (viewLanguageSelectorMask != null) {
                                                         // Reached only when all seventeen child lookups
                                                         // succeed; the root cast happens at this point, so a
                                                         // root that is not a FrameLayout fails with
                                                         // ClassCastException only after every child has been
                                                         // found.
                                                         return new LanguageSelectorDialogBinding((FrameLayout)rootView, btnCloseLanguageSelector, btnLanguageSheetExchange, btnLanguageSheetFrom, btnLanguageSheetTo, iconIntelligentRecognitionSwitch, ivClearEdit, rlSearch, rvLanguageSelector, searchEdit, title, tvLanguageSheetFromDefaultName, tvLanguageSheetFromDefaultTitle, tvLanguageSheetFromLocalizedName, tvLanguageSheetToDefaultName, tvLanguageSheetToDefaultTitle, tvLanguageSheetToLocalizedName, viewLanguageSelectorMask);
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id left in id into its resource name for the message; it
      // throws if the id is not a known resource.
      String missingId = rootView.getResources().getResourceName(id);
      // A NullPointerException signals that the inflated layout lacks a view this binding
      // requires.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
