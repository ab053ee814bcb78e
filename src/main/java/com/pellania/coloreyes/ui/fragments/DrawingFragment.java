/*
 * Shows a preview of one image, found through a content URI saved in default shared preferences,
 * and wires the continue, share and preview views to one click listener. onCreateView inflates the
 * layout and binds its three views. onViewCreated looks up the image row using MyImagesViewModel's
 * projection and row mapper, stores it in selectedImage and has Glide draw it with a cross-fade.
 * onResume and onViewCreated also set MainActivity state: navigation mode, toolbar buttons and
 * title.
 */
package com.pellania.coloreyes.ui.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import app.actions.ImageItem;
import app.media.DrawerFragment;
import app.media.DrawingClickListener;
import app.media.MyImagesViewModel;

import databinding.FragmentDrawingBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Preview screen for the image last saved under "key_eiu"; the binding is valid only between
 * onCreateView and onDestroyView.
 */
public final class DrawingFragment extends DrawerFragment {
   public FragmentDrawingBinding binding;
   /**
    * Null when no URI is saved, the query finds no row, or the lookup throws; replaced on each
    * onViewCreated.
    */
   public ImageItem selectedImage;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      this.requireActivity();
      View view = inflater.inflate(R.layout.fragment_drawing, container, false);
      // id follows the view being looked up, so the exception names the first missing one. For
      // example, if but_share is absent, the message names but_share.
      int id = R.id.but_continue;
      Button continueButton = view.findViewById(R.id.but_continue);
      if (continueButton != null) {
         id = R.id.but_share;
         ImageButton shareButton = view.findViewById(R.id.but_share);
         if (shareButton != null) {
            id = R.id.image_preview;
            ImageView imagePreview = view.findViewById(R.id.image_preview);
            if (imagePreview != null) {
               // Assumes the layout root is a ScrollView; any other root type throws
               // ClassCastException.
               ScrollView root = (ScrollView) view;
               this.binding = new FragmentDrawingBinding(root, continueButton, shareButton, imagePreview);
               return root;
            }
         }
      }
      // Reached only when one of the three required views is missing.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // After this, binding is null and nothing may dereference it until onCreateView runs again.
      this.binding = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      this.getMainActivity().setNavigationMode(false);
      // Exactly one branch runs on each resume: the deep link on first run, otherwise
      // maybeShowInterstitial.
      if (this.getMainActivity().getFirstRun()) {
         this.getMainActivity().handleDeepLink();
      } else {
         this.getMainActivity().maybeShowInterstitial();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getMainActivity().getApplicationContext());
      // The null default means a missing key skips the query entirely.
      String savedUri = preferences.getString("key_eiu", null);
      ImageItem image;
      if (savedUri != null) {
         Uri uri = Uri.parse(savedUri);

         Cursor cursor = null;
         try {
            String[] projection = MyImagesViewModel.projection;
            MainActivity activity = this.getMainActivity();
            Intrinsics.checkNotNullExpressionValue(uri, "uri");
            // Asks only for the projection columns, with no selection or sort order; a null cursor
            // leaves image null.
            cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
               // Only the first row is mapped, and an empty result gives null.
               if (cursor.moveToFirst()) {
                  image = MyImagesViewModel.ImageRowMapper.fromCursor(activity, cursor);
               } else {
                  image = null;
               }

               // The cursor is closed on normal paths; the catch below closes it when the row
               // mapper throws.
               cursor.close();
            } else {
               image = null;
            }
         } catch (Exception e) {
            // Any exception from the query or the mapper leaves image null, so the preview loads a
            // null URI.
            if (cursor != null) cursor.close();
            image = null;
         }
      } else {
         image = null;
      }

      this.selectedImage = image;
      RequestManager requestManager = Glide.with(this);
      image = this.selectedImage;
      Uri imageUri = null;
      if (image != null) {
         imageUri = image.mediaUri();
      }

      // Glide receives a null model when no image was found.
      RequestBuilder<Drawable> request = requestManager.load(imageUri);
      // Cross-fade lasts 300 ms.
      request = request.transition(DrawableTransitionOptions.withCrossFade(300));
      FragmentDrawingBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      // Glide.with(this) ties the request to this fragment's lifecycle.
      request.into(currentBinding.imagePreview);
      // One listener instance, built with this fragment, serves all three views.
      DrawingClickListener clickListener = new DrawingClickListener(this);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      currentBinding.butContinue.setOnClickListener(clickListener);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      currentBinding.butShare.setOnClickListener(clickListener);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      currentBinding.imagePreview.setOnClickListener(clickListener);
      // Same menu and toolbar reset as HelpFragment: items are reset, then hidden, then toolbar
      // buttons are updated with false.
      this.resetMenuItems();
      this.hideMenuItems();
      this.getMainActivity().updateToolbarButtons(false);
      // The title changes only when an image was found; otherwise the previous title stays.
      if (this.selectedImage != null) {
         MainActivity activity = this.getMainActivity();
         ImageItem currentImage = this.selectedImage;
         Intrinsics.checkNotNull(currentImage);
         activity.setTitleText(currentImage.title);
      }

   }

   /**
    * Left empty, so calling openDrawer on this fragment does nothing.
    */
   @Override
   public final void openDrawer() {
   }
}
