package com.pellania.coloreyes.ui.fragments;

import android.content.SharedPreferences;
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

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import app.actions.ImageItem;
import app.media.DrawerFragment;
import media.DrawingClickListener;
import app.media.MyImagesViewModel;

import d5.sh0;

import q8.f_2;

/**
 * Preview screen for the image last saved under "key_eiu"; the binding is valid only between C and
 * E.
 */
public final class DrawingFragment extends DrawerFragment {
   public static final int DEFAULT_INDEX;
   public sh0 binding;
   public ImageItem selectedImage;

   static {
      DEFAULT_INDEX = 0;
   }

   @Override
   public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      f_2.e(inflater, "inflater");
      // Runs before inflation so preparation is finished before the view exists.
      this.prepareView();
      View view = inflater.inflate(R.layout.fragment_drawing, container, false);
      int id = R.id.but_continue;
      Button continueButton = (Button) b1.d_2.c(R.id.but_continue, view);
      if (continueButton != null) {
         id = R.id.but_share;
         ImageButton shareButton = (ImageButton) b1.d_2.c(R.id.but_share, view);
         if (shareButton != null) {
            id = R.id.image_preview;
            ImageView imagePreview = (ImageView) b1.d_2.c(R.id.image_preview, view);
            if (imagePreview != null) {
               ScrollView root = (ScrollView) view;
               this.binding = new sh0(root, continueButton, shareButton, imagePreview);
               return root;
            }
         }
      }
      // Reports the first child id that was missing, because id is advanced before each lookup.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public void E() {
      this.L = true;
      // Dropping the binding when the view is destroyed keeps the old view hierarchy from being
      // retained.
      this.binding = null;
   }

   @Override
   public void J() {
      super.J();
      this.getMainActivity().setNavigationMode(false);
      // On first run the deep link is handled instead of any interstitial; both are never
      // attempted together.
      if (this.getMainActivity().firstRun) {
         this.getMainActivity().handleDeepLink();
      } else {
         this.getMainActivity().maybeShowInterstitial();
      }

   }

   @Override
   public void N(View view, Bundle savedInstanceState) {
      f_2.e(view, "view");
      SharedPreferences preferences = h1.a_2.a(this.getMainActivity().getApplicationContext());
      // A missing key yields null, which skips the lookup and leaves the preview without an image.
      String savedUri = preferences.getString("key_eiu", (String)null);
      Uri defaultUri = null;
      ImageItem image;
      if (savedUri != null) {
         Uri uri = Uri.parse(savedUri);

         // Any failure, such as lost permission or a deleted image, is treated like a missing
         // image rather than crashing the screen.
         try {
            String[] projection = MyImagesViewModel.projection;
            MainActivity activity = this.getMainActivity();
            f_2.d(uri, "uri");
            Cursor cursor = activity.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null);
            if (cursor != null) {
               if (cursor.moveToFirst()) {
                  image = MyImagesViewModel.ImageRowMapper.fromCursor(activity, cursor);
               } else {
                  image = null;
               }

               // The cursor is closed on normal paths; an exception thrown by the row mapper skips
               // this close.
               cursor.close();
            } else {
               image = null;
            }
         } catch (Exception e) {
            image = null;
         }
      } else {
         image = null;
      }

      this.selectedImage = image;
      h_2 requestManager = com.bumptech.glide.b_2.d(this);
      image = this.selectedImage;
      Uri imageUri = defaultUri;
      if (image != null) {
         imageUri = image.getUri();
      }

      // With no selected image the load uses a null URI, so the image view is left empty.
      g_2 request = new g_2<>(requestManager.h, requestManager, Drawable.class, requestManager.i);
      request.M = imageUri;
      request.O = true;
      i_2 transition = new w2.c_2();
      // A 300 ms cross-fade when the preview appears.
      transition.h = new f3.a_2(300, false);
      request.L = transition;
      sh0 currentBinding = this.binding;
      f_2.b(currentBinding);
      request.s((ImageView)currentBinding.d_4);
      // One listener serves all three views; it has to tell them apart by the view it receives.
      DrawingClickListener clickListener = new DrawingClickListener(this);
      currentBinding = this.binding;
      f_2.b(currentBinding);
      ((Button)currentBinding.b).setOnClickListener(clickListener);
      currentBinding = this.binding;
      f_2.b(currentBinding);
      ((ImageButton)currentBinding.c).setOnClickListener(clickListener);
      currentBinding = this.binding;
      f_2.b(currentBinding);
      ((ImageView)currentBinding.d_4).setOnClickListener(clickListener);
      this.clearColors();
      this.clearSelection();
      this.getMainActivity().updateToolbarButtons(false);
      // The title is changed only when an image was resolved; otherwise the previous title stays.
      if (this.selectedImage != null) {
         MainActivity activity = this.getMainActivity();
         ImageItem currentImage = this.selectedImage;
         f_2.b(currentImage);
         activity.setTitleText(currentImage.title);
      }

   }

   @Override
   public final void onAction() {
   }
}
